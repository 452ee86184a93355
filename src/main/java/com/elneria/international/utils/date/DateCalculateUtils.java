package com.elneria.international.utils.date;

/**
 * Date arithmetic, the same as com.elneria.common.utils.date.DateCalculateUtils.
 */
public class DateCalculateUtils extends com.elneria.common.utils.date.DateCalculateUtils {
}
