/*
 * Turns an x-axis value, read as epoch seconds, into the number of whole calendar months since a
 * birth date given as a yyyyMMdd string. Both getFormattedValue overloads convert the birth string
 * to epoch milliseconds with getDateStringToLong, scale the axis value to milliseconds, and pass
 * both to spacingTime, which compares only year and month. A count of zero is replaced by
 * mZeroWords, and any other count, negative included, is printed as a plain number.
 */
package com.elneria.baby.trend.widget.chart.pk_formatter;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;

public class PKDayAxisValueFormatter extends ValueFormatter {

    private final BarLineChartBase<?> chart;
    /**
     * Parsed again on every label request, so it must match yyyyMMdd or LocalDate.parse throws.
     */
    private final String mBirth;
    private String mZeroWords;

    public PKDayAxisValueFormatter(BarLineChartBase<?> chart, String birth) {
        this.chart = chart;
        this.mBirth = birth;
        this.mZeroWords = "0";
    }

    public PKDayAxisValueFormatter(BarLineChartBase<?> chart, String birth, String zeroWords) {
        this.chart = chart;
        this.mBirth = birth;
        this.mZeroWords = zeroWords;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        // 秒级时间戳转毫秒，计算与出生日期相差的月数
        int differ = spacingTime(getDateStringToLong("yyyyMMdd", mBirth), (long) value * 1000);


        // Month 0 shows mZeroWords, which the two-argument constructor sets to "0". Keep both
        // overloads in step.
        if (0 == differ){
            return mZeroWords;
        }
        return (differ + "");
    }


    @Override
    public String getFormattedValue(float value) {

        // 秒级时间戳转毫秒，计算与出生日期相差的月数
        int differ = spacingTime(getDateStringToLong("yyyyMMdd", mBirth), (long) value * 1000);


        if (0 == differ){
            return mZeroWords;
        }
        return (differ + "");
    }

    /**
     * Formats both instants as yyyy-MM and parses them back, which drops day and time so only
     * calendar months count: 2020-01-31 to 2020-03-01 gives (2020-2020)*12 + 2 - 0 = 2, and a
     * second time earlier than the first gives a negative count.
     */
    public static int spacingTime(long time1, long time2) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String format = sdf.format(new Date(time1));
        String format1 = sdf.format(new Date(time2));


        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        try {
            Date birth = sdf.parse(format);
            Date now = sdf.parse(format1);
            startCalendar.setTime(birth);
            endCalendar.setTime(now);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int months = (endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)) * 12 +
                endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);

        return months;
    }

    /**
     * Reads time with pattern Fm and returns midnight of that day in the system default zone as
     * epoch milliseconds.
     */
    public static long getDateStringToLong(String Fm, String time) {
        //获取LocalDate
        LocalDate date = LocalDate.from(LocalDate.parse(time, DateTimeFormatter.ofPattern(Fm)));
        //LocalDate 转LocalDateTime ，增加0时，0分，0秒
        LocalDateTime localDate = date.atStartOfDay();
        //LocalDateTime 转 时间戳 ，使用系统默认时区
        Instant instant = localDate.atZone(ZoneId.systemDefault()).toInstant();
        return instant.toEpochMilli();
    }


}
