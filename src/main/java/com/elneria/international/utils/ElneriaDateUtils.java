package com.elneria.international.utils;

import com.elneria.common.utils.date.DateFormatUtils;

/**
 * Date formatting for log lines: the DateFormatUtils helpers, plus a timestamp with the default
 * pattern.
 */
public class ElneriaDateUtils extends DateFormatUtils {

    /**
     * The time of timestamp (ms) as "yyyy-MM-dd HH:mm:ss".
     */
    public static String changeTimeStampToFormatTime(long timestamp) {
        return changeTimeStampToFormatTime(timestamp, "yyyy-MM-dd HH:mm:ss");
    }
}
