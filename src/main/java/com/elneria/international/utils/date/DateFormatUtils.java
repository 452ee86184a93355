package com.elneria.international.utils.date;

/**
 * Date helpers, the same as com.elneria.common.utils.date.DateFormatUtils.
 */
public class DateFormatUtils extends com.elneria.common.utils.date.DateFormatUtils {
}
