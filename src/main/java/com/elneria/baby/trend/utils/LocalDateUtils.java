package com.elneria.baby.trend.utils;

import com.elneria.baby.trend.bean.DataSourceBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date helpers of the growth charts. Chart times are epoch seconds; dates are text in the given
 * pattern (the charts use yyyyMMdd).
 */
public class LocalDateUtils {

    /** The growth charts cover birth to 24 months. */
    public static final int MONTHS_OF_CHART = 24;

    /**
     * The dates of month 0 (the birthday) to month 24 after the birthday, in the birthday's
     * pattern: 25 dates.
     */
    public static List<String> timeCollection(String beginTime, String fm) {
        List<String> list = new ArrayList<>();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(fm);
        LocalDate begin = LocalDate.parse(beginTime, formatter);
        for (int i = 0; i <= MONTHS_OF_CHART; i++) {
            list.add(begin.plusMonths(i).format(formatter));
        }
        return list;
    }

    /**
     * Local midnight of the parsed day in the system default zone, in milliseconds.
     */
    public static long getDateStringToLong(String fm, String time) {
        LocalDate date = LocalDate.parse(time, DateTimeFormatter.ofPattern(fm));
        LocalDateTime localDate = date.atStartOfDay();
        Instant instant = localDate.atZone(ZoneId.systemDefault()).toInstant();
        return instant.toEpochMilli();
    }

    /**
     * Calendar months between two epoch-millisecond times, ignoring the day: Jan 31 to Feb 1
     * gives 1. Negative when time2 is earlier.
     */
    public static int spacingTime(long time1, long time2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String format = sdf.format(new Date(time1));
        String format1 = sdf.format(new Date(time2));
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        try {
            startCalendar.setTime(sdf.parse(format));
            endCalendar.setTime(sdf.parse(format1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)) * 12
                + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);
    }

    /**
     * Whole months completed between two epoch-millisecond times: Jan 31 to Feb 1 gives 0, Jan
     * 15 to Mar 15 gives 2.
     */
    public static int spacingMonths(long time1, long time2) {
        LocalDate start = Instant.ofEpochMilli(time1).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate end = Instant.ofEpochMilli(time2).atZone(ZoneId.systemDefault()).toLocalDate();
        return (int) java.time.temporal.ChronoUnit.MONTHS.between(start, end);
    }

    /**
     * The day the given number of months after the date.
     */
    public static LocalDate getAfterMonth(String time, int months, String fm) {
        LocalDate date = LocalDate.parse(time, DateTimeFormatter.ofPattern(fm));
        return date.plusMonths(months);
    }

    /**
     * Pairs value i of a standard curve with date i of the list (yyyyMMdd): the point's time is
     * the date's epoch seconds as text, its value the curve's. Extra values or dates are left out.
     */
    public static List<DataSourceBean> assembleDataBean(List<Double> values, List<String> timeList) {
        List<DataSourceBean> list = new ArrayList<>();
        if (values == null || timeList == null) {
            return list;
        }
        int size = Math.min(values.size(), timeList.size());
        for (int i = 0; i < size; i++) {
            DataSourceBean bean = new DataSourceBean();
            bean.setDataTime(String.valueOf(getDateStringToLong("yyyyMMdd", timeList.get(i)) / 1000));
            bean.setDataSource(values.get(i) == null ? 0 : values.get(i));
            list.add(bean);
        }
        return list;
    }
}
