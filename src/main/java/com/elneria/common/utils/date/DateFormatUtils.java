/*
 * Parses, formats and compares dates for the app. It turns date strings and yyyyMMdd numbers into
 * Calendar or millisecond values, and formats timestamps with a locale chosen from the app
 * language. It also computes ages, day and month gaps, and the start and end of days, weeks,
 * months and quarters relative to the current time. Most formatting goes through getDateFormat,
 * which builds a new SimpleDateFormat on every call, while a few methods use the US or default
 * locale instead. Two static patterns, V_date_1 and V_date_2, are loaded from string resources by
 * refresh when the class loads, and the yyyyMMdd formatting helpers read them. Many methods read
 * the clock and the default time zone, so their results change with the time and the device zone.
 */
package com.elneria.common.utils.date;

import android.content.Context;
import android.text.TextUtils;

import com.elneria.common.R;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.utils.PhoneUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * All members are static; the class keeps no per-instance state apart from the two shared pattern
 * strings.
 */
public class DateFormatUtils {

    /**
     * Evaluated in int arithmetic; 86,400,000 fits in an int, so nothing overflows before widening
     * to long.
     */
    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000;
    /**
     * Seven days in milliseconds, 604,800,000; a week's end is derived from its start with this
     * value.
     */
    public static final long WEEK_MILLIS = 7 * 24L * 60L * 60L * 1000L;
    public static final long minu_MILLIS = 60L * 1000L;
    public static final long hour_MILLIS = 60L * 60L * 1000L;

    /**
     * getCalendar tries these in order. SimpleDateFormat.parse(String) accepts a string whose
     * leading part matches, so the longer patterns must come first. If yyyy-MM-dd came first, it
     * would accept a full date-time and silently drop the time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMdd"};

    /**
     * Selector values for formatLongDateNew: this one picks the V_date_1 pattern, the next picks
     * V_date_2.
     */
    public final static int yyyy_year_M_month_d_day = 0x0001;//2011年12月23日
    public final static int M_month_d_day = 0x02;//12月23日
    /**
     * Date patterns filled by refresh from string resources. getFormatTime and getFormatTimeNew
     * use V_date_1 for dates outside the current year and V_date_2 for dates inside it.
     */
    public static String V_date_1;
    public static String V_date_2;

    private final static Locale Locale_Russia = new Locale("RUS", "ru", "");//俄

    static {
        // Runs once at class load, so the two patterns are set before any formatter reads them,
        // provided the application instance already exists.
        refresh();
    }

    public static SimpleDateFormat getDateFormat(String pattern){
        // A new formatter is built on every call, so callers never share one SimpleDateFormat,
        // which is not thread-safe. Only the locale varies; the pattern is used as given.
        Locale locale = Locale.ENGLISH;
        // Any language code not listed here keeps the English default set above.
        switch (PhoneUtils.getLanguage()){
            case "zh":
                locale = Locale.CHINESE;
                break;
            case "en":
                locale = Locale.ENGLISH;
                break;
            case "fr":
                locale = Locale.FRENCH;
                break;
            case "de":
                locale = Locale.GERMAN;
                break;
            case "it":
                locale = Locale.ITALY;
                break;
            case "ja":
                locale = new Locale("ja","JA");
                break;
            case "ko":
                locale = Locale.KOREAN;
                break;
            case "zh_HK":
                locale = new Locale("zh", "HK");
                break;
            case "pt":
                locale = new Locale("pt", "PT");
                break;
            case "ru":
                locale = Locale_Russia;
                break;
            case "es":
                locale = new Locale("es", "ES");
                break;
            case "tr":
                locale = new Locale("tr", "TR");
                break;
            case "uk":
                locale = new Locale("uk", "UK");
                break;
            case "vi":
                locale = new Locale("vi", "VI");
                break;
            case "ro":
                locale = new Locale("ro", "RO");
                break;
        }
        return new SimpleDateFormat(pattern , locale);
    }

    /**
     * 根据测量时间和生日返回婴儿的月龄
     *
     * @param measureTime
     * @param babyBirthday
     * @return
     */
    public static int getBabyMonth(long measureTime, String babyBirthday) {
        // Only the year and month parts of the difference count and leftover days are dropped, so
        // 1 year, 3 months and 20 days gives 15.
        int[] twoTimeDiffer = getTwoTimeDiffer(measureTime, babyBirthday);
        int year = twoTimeDiffer[0];
        int month = twoTimeDiffer[1];
        int amonth = 0;
        amonth = year * 12 + month;
        return amonth;
    }

    /**
     * 根据 先传入的参考日期，两个时间的差
     *
     * @param measureTime
     * @param age
     * @return
     */
    private static int[] getTwoTimeDiffer(long measureTime, String age) {
        // Returns {years, months, days} from the birthday, given as a yyyyMMdd string, up to
        // measureTime. The variables ending in 0 hold the reference date and the others the birth
        // date, both with 1-based months.
        int y0, y, m0, m, d0, d;
        Calendar calen = Calendar.getInstance();
        calen.setTimeInMillis(measureTime);
        y0 = calen.get(Calendar.YEAR);
        // Calendar.MARCH has the value 2, the same as the MONTH field index, so this reads the
        // 0-based month; adding 1 makes it 1-based.
        m0 = calen.get(Calendar.MARCH) + 1;
        d0 = calen.get(Calendar.DAY_OF_MONTH);

        // Tells whether the reference day is the last day of its month, which picks the outer
        // branch below.
        int maxDay0 = calen.getActualMaximum(Calendar.DATE);// 当前日最大的天数

        Calendar calen1 = Calendar.getInstance();
        // A birthday that fails to parse yields 0 from changeFormatTimeToTimeStamp, so the birth
        // calendar falls on the epoch in the default zone.
        calen1.setTimeInMillis(changeFormatTimeToTimeStamp(age, "yyyyMMdd"));
        y = calen1.get(Calendar.YEAR);
        m = calen1.get(Calendar.MARCH) + 1;
        d = calen1.get(Calendar.DAY_OF_MONTH);

        int maxDay1 = calen1.getActualMaximum(Calendar.DATE);// 当前日最大的天数

        int year = 0;
        int month = 0;
        int day = 0;
        if (d0 == maxDay0) {// 参考日期为本月最后一天
            // Both days are month ends, so the birth day counts as reached whatever the month
            // lengths. A 31st birth day and a reference on the 30th of a 30-day month give whole
            // months and day 0.
            if (d == maxDay1) {// 出生日期为本月最后一天
                if (m0 < m) {// 不足一月
                    year = y0 - y - 1;
                    month = m0 - m + 12;
                    day = 0;
                } else {// 满一月
                    year = y0 - y;
                    month = m0 - m;
                    day = 0;
                }
            } else {// 出生日期有加一天
                // The reference is a month end and the birth day is earlier, so the leftover days
                // are the plain difference d0 - d. Otherwise the birth day cannot be exceeded in
                // the reference month and the month counts as full.
                if (d < d0) {// 不足一月
                    year = y0 - y;
                    month = m0 - m;
                    if (month < 0) {
                        month += 12;
                        year = y0 - y - 1;
                    } else {
                        year = y0 - y;
                    }

                    day = d0 - d;
                } else {// 满一月
                    // Example for this branch: a birth on day 30 and a reference on day 28 of a
                    // 28-day month gives d >= d0, so only whole months count and day is 0.
                    year = y0 - y;

                    if (m0 < m) {// 不足一月
                        year -= 1;
                        month = m0 - m + 12;
                        day = 0;
                    } else {
                        month = m0 - m;
                        day = 0;
                    }
                }

            }
        } else {// 非本月最后一天,31的情况
            // The reference day precedes the birth day, so one month is borrowed and the birth
            // month's length is added to the days. For a birth on day 20 of a 28-day month and a
            // reference on day 10 three months later: month = 3 - 1 = 2, day = 10 + 28 - 20 = 18.
            if (d0 < d) {// 还存在天或月的继承，
                year = y0 - y;
                month = m0 - m - 1;
                // A negative month after borrowing means the birth month has not come round this
                // year, so 12 is added and a year dropped.
                if (month < 0) {
                    month += 12;
                    year = y0 - y - 1;
                } else {
                    year = y0 - y;
                }

                day = (d0 + maxDay1 - d);
            } else {// 不存在天或月的继承
                year = y0 - y;
                // The reference month lies earlier in the year than the birth month, so 12 months
                // are borrowed from the year count.
                if (m0 < m) {// 不足一月
                    year -= 1;
                    month = m0 - m + 12;
                    day = d0 - d;
                } else {
                    month = m0 - m;
                    day = d0 - d;
                }
            }
        }

        return new int[]{year, month, day};
    }

    /**
     * Formats the instant in the default zone as yyyyMMdd and reads it as a number. The resulting
     * 8-digit values sort in the same order as the dates for four-digit years.
     */
    public static long getFormatDateL(long dateMillios) {
        SimpleDateFormat sdf = getDateFormat("yyyyMMdd");
        String formateDate = sdf.format(new Date(dateMillios));
        return Long.parseLong(formateDate);
    }

    /**
     * Returns a non-lenient calendar for now, so an out-of-range field set later throws when the
     * calendar recomputes instead of rolling over.
     */
    public static Calendar getCurrentDateTime() {
        // 获取实例
        Calendar calendar = Calendar.getInstance();
        // 禁止对日期/时间计算的自动校正
        calendar.setLenient(false);
        return calendar;
    }

    /**
     * @param str
     * @return
     * @Description：中文时间字符串转换为yyyy-MM-dd格式
     */
    private static String fixDateString(String str) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // Splits on any of the three markers. String.split drops trailing empty strings, so a
        // string ending in 日 still gives three parts.
        String[] date = str.split("[年月日]");
        // No marker was found, so dash-separated input is tried instead.
        if (date.length == 1) {
            date = str.split("-");
        }
        // Expects at least three parts; fewer throw ArrayIndexOutOfBoundsException. A single-digit
        // month or day gets a leading zero, so "8" becomes "08".
        for (int i = 0; i < 3; i++) {
            if (date[i].length() == 1) {
                date[i] = "0" + date[i];
            }
        }
        return date[0] + "-" + date[1] + "-" + date[2];
    }

    /**
     * 带实时性
     *
     * @Title: getAge
     * @Description:
     * 返回年龄
     * @param birthDay
     * @return
     */
    public static int getAge(String birthDay, String format) {
        // Age in whole years at the current moment for a birthDay in the given format; a parse
        // failure returns 0.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = getDateFormat(format);
        Date date;
        try {
            date = sdf.parse(birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        if (cal.before(date)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(date);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        // Age drops by one while this year's birthday is still ahead: an earlier month, or the
        // same month with an earlier day. Born on month 6 day 20, checked on month 6 day 19 ten
        // calendar years later, gives 9.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                // monthNow<monthBirth
                age--;
            }
        }
        return age;
    }

    /**
     * Compares only year, month and day of month, in that order, and returns 1, -1 or 0. Time of
     * day and each calendar's zone are ignored, so two instants on the same calendar day compare
     * equal.
     */
    public static int compareCal(Calendar cal1, Calendar cal2) {
        // 判断输入年份与出生年份
        if (cal1.get(Calendar.YEAR) > cal2.get(Calendar.YEAR)) {
            return 1;
        } else if (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) {
            return -1;
        }
        // 年份正常 判断输入月份与出生月份
        if (cal1.get(Calendar.MONTH) > cal2.get(Calendar.MONTH)) {
            return 1;
        } else if (cal1.get(Calendar.MONTH) < cal2.get(Calendar.MONTH)) {
            return -1;
        }

        // 年,月份正常,判断日
        if (cal1.get(Calendar.DAY_OF_MONTH) > cal2.get(Calendar.DAY_OF_MONTH)) {
            return 1;
        } else if (cal1.get(Calendar.DAY_OF_MONTH) < cal2.get(Calendar.DAY_OF_MONTH)) {
            return -1;
        }
        // 年月日都一样的时候
        return 0;
    }

    /**
     * Counts months from b_cal's month to n_cal's month inclusive, ignoring days. The same month
     * gives 1, and December to the following January gives 1 * 12 + (0 - 11) + 1 = 2.
     */
    public static int getTotalDiffer(Calendar b_cal, Calendar n_cal) {
        int y = b_cal.get(Calendar.YEAR);
        int m = b_cal.get(Calendar.MARCH);// 0-11

        int y1 = n_cal.get(Calendar.YEAR);
        int m1 = n_cal.get(Calendar.MARCH);// 0-11

        return (y1 - y) * 12 + (m1 - m) + 1;
    }

    /**
     * 日期或时间戳的字符串转为Calendar
     *
     * @return
     */
    public static <T> Calendar getCalendar(T time) {
        // 获取实例
        Calendar calendar = Calendar.getInstance();
        // 禁止对日期/时间计算的自动校正
        calendar.setLenient(false);
        // Null input yields null rather than an exception.
        if (time == null) {
            return null;
        }

        // A Calendar is copied by its millisecond value into a new non-lenient instance in the
        // default zone, so the caller's object is never shared or changed.
        if (time instanceof Calendar) {
            // Calendar为拷贝克隆
            calendar.setTimeInMillis(((Calendar) time).getTimeInMillis());
            return calendar;
        } else if (time instanceof Date) {
            calendar.setTime((Date) time);
        } else if (time instanceof Long) {
            calendar.setTimeInMillis((Long) time);
        } else if (time instanceof String) {
            String str = (String) time;

            try {
                // 判断是否为 年月日 字符串 2016年08月08日
                Pattern pattern = Pattern.compile("\\d{4}年\\d{1,2}月\\d{1,2}日");
                if (pattern.matcher(str).find()) {
                    str = fixDateString(str);
                    calendar = getCalendarByPattern(str, "yyyy-MM-dd");
                } else {
                    // The first of PATTERNS that parses wins; see the order note on PATTERNS.
                    calendar = getCalendarByPatterns(str, PATTERNS);
                }
            } catch (Exception e) {
                // Any parse failure falls back to reading the string as epoch milliseconds. A
                // non-numeric string ends in an IllegalArgumentException that wraps the
                // NumberFormatException.
                try {
                    calendar.setTimeInMillis(Long.valueOf(str));
                } catch (NumberFormatException nfe) {
                    throw new IllegalArgumentException(nfe);
                }
            }
        } else {
            // Any other input type is rejected.
            throw new IllegalArgumentException();
        }
        return calendar;
    }

    /**
     * 日期字符串转为Calendar
     *
     * @param date
     * @return
     */
    public static Calendar getCalendarByPatterns(String date, String[] patterns) {
        // Returns the result of the first pattern that parses and swallows each failure.
        // IllegalArgumentException is thrown only after every pattern fails, and at once for an
        // empty array.
        for (String pattern : patterns) {
            try {
                return getCalendarByPattern(date, pattern);
            } catch (Exception e) {
                continue;
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * 日期字符串转为Calendar
     *
     * @param date
     * @return
     */
    public static Calendar getCalendarByPattern(String date, String pattern) {

        // Parses with a fixed US locale instead of getDateFormat, so results do not depend on the
        // app language. Non-lenient parsing rejects out-of-range fields such as month 13, and any
        // exception is rethrown as IllegalArgumentException.
        Calendar calendar = null;

        try {
            // 设置日期/时间模式
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            // 禁止对日期/时间计算的自动校正
            sdf.setLenient(false);
            // 解析字符串生成日期对象
            Date result = sdf.parse(date);

            // 获取实例
            calendar = Calendar.getInstance();
            // 禁止对日期/时间计算的自动校正
            calendar.setLenient(false);
            calendar.setTimeInMillis(result.getTime());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }

        return calendar;
    }

    /**
     * Both arguments are numbers written in the given pattern's form, such as yyyyMMdd values, not
     * epoch milliseconds. They are turned into strings and parsed, and a value that fails to parse
     * becomes 0 through getDateStringToLong. From there the count works as in
     * getHowManyDaysBetweenNewTimeStampAndOldTimeStamp.
     */
    public static long getHowManyDaysBetweenNewTimeStampAndOldTimeStamp2(long newtimeStamp, long oldTimeStamp, String format) {

        long newStamp = getDateStringToLong(format, newtimeStamp + "");
        long oldStamp = getDateStringToLong(format, oldTimeStamp + "");
        Calendar calendar1 = Calendar.getInstance();
        // 获取实例
        calendar1.setTimeInMillis(newStamp);// 测量时间
        // Moving to midnight makes the count depend only on the calendar days, not on the times
        // within them.
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        newStamp = calendar1.getTimeInMillis();

        calendar1.setTimeInMillis(oldStamp);// 测量时间
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        oldStamp = calendar1.getTimeInMillis();

        // Positive when the new day is later than the old one.
        return Math.round((newStamp / 1000 - oldStamp / 1000) / (24 * 3600.0));
    }

    /**
     * Whole calendar days from oldTimeStamp's day to newtimeStamp's day in the default zone. 23:00
     * on one day and 01:00 on the next gives 1, and the result is negative when the old day is
     * later.
     */
    public static long getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(long newtimeStamp, long oldTimeStamp) {

        Calendar calendar1 = Calendar.getInstance();// 获取实例
        calendar1.setTimeInMillis(newtimeStamp);// 测量时间
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        newtimeStamp = calendar1.getTimeInMillis();

        calendar1.setTimeInMillis(oldTimeStamp);// 测量时间
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        oldTimeStamp = calendar1.getTimeInMillis();

        // Each value is divided by 1000 before subtracting. This drops the milliseconds that the
        // hour/minute/second reset leaves behind, so both sides sit on whole seconds and the day
        // count does not depend on them. Rounding to whole days absorbs daylight-saving hours.
        return Math.round((newtimeStamp / 1000 - oldTimeStamp / 1000) / (24 * 3600.0));
    }

    /**
     * @param beginTime
     * @param endTime
     * @param type
     * @return
     * @Description:根据时间戳，返回日期范围字符串
     */
    public static String getBeginAndEndTimeStr(long beginTime, long endTime, int type) {
        // The year comparison uses changeTimeStampToFormatTime, which treats values with fewer
        // than 13 digits as seconds, so both second and millisecond inputs are accepted.
        String year = changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy");
        String beginyear = changeTimeStampToFormatTime(beginTime, "yyyy");
        String endyear = changeTimeStampToFormatTime(endTime, "yyyy");
        String beginAndEndTimeStr = "";
        // Both ends in the current year leave the year out. Both ends sharing another year show it
        // only on the begin side. Different years show it on both sides.
        if (year.equals(beginyear) && year.equals(endyear)) {
            //今年
            String begin = changeTimeStampToFormatTime(beginTime, "MM月dd日");
            String end = changeTimeStampToFormatTime(endTime, "MM月dd日");
            // Type 3 switches to week labels. The Chinese text and the digit in these patterns are
            // not pattern letters, so SimpleDateFormat copies them literally and fills in only MM
            // and yyyy.
            if (type == 3) {
                begin = changeTimeStampToFormatTime(beginTime, "MM月第1周");
                end = changeTimeStampToFormatTime(endTime, "MM月最后1周");
            }

            beginAndEndTimeStr = begin + "-" + end;
        } else {
            if (beginyear.equals(endyear)) {
                //同年
                String begin = changeTimeStampToFormatTime(beginTime, "yyyy年MM月dd日");
                String end = changeTimeStampToFormatTime(endTime, "MM月dd日");
                if (type == 3) {
                    begin = changeTimeStampToFormatTime(beginTime, "yyyy年MM月第1周");
                    end = changeTimeStampToFormatTime(endTime, "MM月最后1周");
                }
                beginAndEndTimeStr = begin + "-" + end;
            } else {
                //不同年
                String begin = changeTimeStampToFormatTime(beginTime, "yyyy年MM月dd日");
                String end = changeTimeStampToFormatTime(endTime, "yyyy年MM月dd日");
                if (type == 3) {
                    begin = changeTimeStampToFormatTime(beginTime, "yyyy年MM月第1周");
                    end = changeTimeStampToFormatTime(endTime, "yyyy年MM月最后1周");
                }
                beginAndEndTimeStr = begin + "-" + end;
            }

        }
        return beginAndEndTimeStr;
    }

    /**
     * @param timeStampMillis
     * @return
     * @Description:根据时间戳获取季度标识
     */
    public static int getSeasonFlagByTimeStamp(long timeStampMillis) {
        // Pins the day to 15, then divides the gap up to the current quarter's end by 90 days (3 ×
        // 30). A month in the current quarter gives 0. The 15th of the month just before the
        // current quarter lies about 106 days or more before that end, giving 1.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStampMillis);
        cal.set(Calendar.DAY_OF_MONTH, 15);
        timeStampMillis = cal.getTimeInMillis();
        long nowSeasonTimeStamp = getSeasonStartTimeAndTimeAndDays(System.currentTimeMillis())[1];
        return (int) ((nowSeasonTimeStamp - timeStampMillis) / (1000L * 60 * 60 * 24 * 30 * 3));
    }

    /**
     * @param timeStampMillis
     * @return
     * @Description:根据时间戳获取月的标志
     */
    public static int getMonthFlagByTimeStamp(long timeStampMillis) {
        // Months from the timestamp's month up to the current month, ignoring day and time. The
        // same month gives 0, earlier months are positive and later months negative.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStampMillis);
        int y = cal.get(Calendar.YEAR);
        int mh = cal.get(Calendar.MARCH);// 0-11

        Calendar cal1 = Calendar.getInstance();// 获取实例
        cal1.setTimeInMillis(System.currentTimeMillis());// 测量时间

        int y1 = cal1.get(Calendar.YEAR);
        int m1 = cal1.get(Calendar.MARCH);// 0-11

        return (y1 - y) * 12 + (m1 - mh);
    }

    /**
     * @param timeStampMillis
     * @return
     * @Description:根据时间戳获取当前的小时
     */
    public static int getHourByTimestamp(long timeStampMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStampMillis);
        int hour = cal.get(Calendar.HOUR_OF_DAY);// 0-23
        return hour;
    }

    /**
     * @param timeStampMillis
     * @return
     * @Description:根据时间戳获取当前第几周
     */
    public static int getWeekOfYearByTimestamp(long timeStampMillis) {
        long nowTimeStamp = System.currentTimeMillis();
        long nowWeekTimeStamp = getWeekFlagByTimestamp(nowTimeStamp);
        long selectedWeekTimeStamp = getWeekStartTimeAndEndTimeByTimeStamp(timeStampMillis)[0];
        return (int) ((nowWeekTimeStamp - selectedWeekTimeStamp) / (1000L * 60L * 60L * 24L * 7L));
    }

    /**
     * @param offset
     * @return
     * @Description:根据偏移量计算得到, 获取偏移量周开始时间和结束时间
     */
    public static long[] getWeekStartTimeAndEndTimeByFlag(int offset) {
        //重新得到对应偏移周的时间
        long newTimeStampForWeek = System.currentTimeMillis() - (offset * (1000L * 60L * 60L * 24L * 7L));
        // Start of the shifted day; the same two-slot array is reused for the week's start and
        // end. The week runs Monday to Sunday: on a Wednesday getWeekendByTimestamp gives 3, so
        // two days are subtracted, and the end falls seven days minus one second later.
        long[] timeAndDays = getDayStartTimeAndEndTimeByTimestamp(newTimeStampForWeek);
        int weekend = DateFormatUtils.getWeekendByTimestamp(newTimeStampForWeek);
        long weekStartTime = timeAndDays[0] - (weekend - 1) * (1000L * 60L * 60L * 24L);
        long weekEndTime = weekStartTime + 1000L * 60L * 60L * 24L * 7L - 1000L;
        timeAndDays[0] = weekStartTime;
        timeAndDays[1] = weekEndTime;
        return timeAndDays;
    }

    /**
     * @param timeStampMillis
     * @return
     * @Description:根据时间戳获取周的标志
     */
    public static int getWeekFlagByTimestamp(long timeStampMillis) {
        // Whole weeks between the Monday of the current week and the Monday of the timestamp's
        // week: last week gives 1, this week 0, next week -1.
        long nowWeekTimeStamp = getWeekStartTimeAndEndTimeByFlag(0)[0];
        long selectedWeekTimeStamp = getWeekStartTimeAndEndTimeByTimeStamp(timeStampMillis)[0];
        return (int) ((nowWeekTimeStamp - selectedWeekTimeStamp) / (1000L * 60L * 60L * 24L * 7L));
    }

    /**
     * @param timeStampMillis
     * @return
     * @Description:根据时间戳获取周开始时间和结束时间
     */
    public static long[] getWeekStartTimeAndEndTimeByTimeStamp(long timeStampMillis) {
        //根据时间戳返回星期几
        int weekend = DateFormatUtils.getWeekendByTimestamp(timeStampMillis);

        //退回到周一，再获取这一天的开始时间
        long weekStartTime = getDayStartTimeAndEndTimeByTimestamp(timeStampMillis - (weekend - 1) * 24 * 60 * 60 * 1000)[0];
        // The day shift above stays within int range, at most 6 × 86,400,000 = 518,400,000. The
        // end is the start plus seven days minus one second, Sunday 23:59:59 when no clock change
        // falls inside the week.
        long weekEndTime = weekStartTime + WEEK_MILLIS - 1000;
        return new long[]{weekStartTime, weekEndTime};
    }

    /**
     * @param timeStampMillis
     * @return
     * @Description:根据时间戳返回星期几 - 周一为1，周日为7
     */
    public static int getWeekendByTimestamp(long timeStampMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStampMillis);
        // Calendar.DAY_OF_WEEK counts Sunday as 1 through Saturday as 7. This maps it to
        // Monday-first numbering: Monday 2 becomes 1, Saturday 7 becomes 6 and Sunday becomes 7.
        int weekNumber = cal.get(Calendar.DAY_OF_WEEK);
        if (weekNumber != 1) {
            return weekNumber - 1;
        }
        return 7;
    }

    /**
     * @param timeStampMillis
     * @return
     * @Description:根据时间戳 返回这个时间的对应季度的数据 返回结果中 季度开始时间，结束时间，季度的天数，季度包含的三个月份
     */
    public static long[] getSeasonStartTimeAndTimeAndDays(long timeStampMillis) {
        // Result layout: [0] quarter start at 00:00:00, [1] quarter end at 23:59:59 on its last
        // day, [2] days in the quarter, [3] to [5] its three months, 1-based.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStampMillis);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);

        // Integer division maps 0-based months 0-2 to quarter 1, 3-5 to 2, 6-8 to 3 and 9-11 to 4;
        // month 7 gives 10 / 3 = 3.
        int num = (month + 3) / 3; //几月属于第几季度
        int[] days = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Gregorian leap-year rule: divisible by 4 but not by 100, or divisible by 400. It changes
        // only the first quarter's day count, 91 instead of 90, because that quarter's end uses
        // the March length.
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            days[1] = 29;
        }
        long startTime;
        long endTime;
        int days1 = 0;
        Calendar cal1 = Calendar.getInstance();
        long[] la = new long[6];
        switch (num) {
            case 1:
                days1 += days[0] + days[1] + days[2];
                // Calendar.set takes a 0-based month, so 0 is January and 2 is March.
                cal1.set(year, 0, 1, 0, 0, 0);
                startTime = cal1.getTimeInMillis();
                cal1.set(year, 2, days[2], 23, 59, 59);
                endTime = cal1.getTimeInMillis();
                la[3] = 1;
                la[4] = 2;
                la[5] = 3;
                break;
            case 2:
                days1 += days[3] + days[4] + days[5];

                cal1.set(year, 3, 1, 0, 0, 0);
                startTime = cal1.getTimeInMillis();
                cal1.set(year, 5, days[5], 23, 59, 59);
                endTime = cal1.getTimeInMillis();
                la[3] = 4;
                la[4] = 5;
                la[5] = 6;
                break;
            case 3:
                days1 += days[6] + days[7] + days[8];
                cal1.set(year, 6, 1, 0, 0, 0);
                startTime = cal1.getTimeInMillis();
                cal1.set(year, 8, days[8], 23, 59, 59);
                endTime = cal1.getTimeInMillis();
                la[3] = 7;
                la[4] = 8;
                la[5] = 9;
                break;
            case 4:
                days1 += days[9] + days[10] + days[11];
                cal1.set(year, 9, 1, 0, 0, 0);
                startTime = cal1.getTimeInMillis();
                cal1.set(year, 11, days[11], 23, 59, 59);
                endTime = cal1.getTimeInMillis();
                la[3] = 10;
                la[4] = 11;
                la[5] = 12;
                break;
            // Unreachable for months 0-11; it would leave zeros in every slot.
            default:
                startTime = 0;
                endTime = 0;
                break;
        }
        la[2] = days1;
        la[0] = startTime;
        la[1] = endTime;
        return la;
    }

    /**
     * @param flag
     * @return
     * @Description:根据季度标志返回这个季度的数据 返回结果中 季度开始时间，结束时间，季度的天数，季度包含的三个月份
     */
    public static long[] getSeasonStartTimeAndTimeAndDays(int flag) {
        // Java picks this overload for int arguments, while a long timestamp selects the other
        // one. From the 15th of the current month it steps back flag times 90 days and returns the
        // quarter containing that instant. With flag 1 it lands about three months earlier, inside
        // the previous quarter.
        long nowTime = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(nowTime);
        cal.set(Calendar.DAY_OF_MONTH, 15);
        long timeStamp = cal.getTimeInMillis() - flag * 1000L * 60 * 60 * 24 * 30 * 3;
        long[] la = getSeasonStartTimeAndTimeAndDays(timeStamp);
        return la;
    }

    /**
     * @param timeStampMillis
     * @return
     * @Description:返回一个月有多少天
     */
    public static int getHowManyDaysOnAmonth(long timeStampMillis) {
        // Day 5 exists in every month, so setting it keeps the calendar in the same month before
        // getActualMaximum reads a value from 28 to 31.
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(timeStampMillis);
        a.set(Calendar.DATE, 5);// 把日期设置为当月5号
        int maxDate = a.getActualMaximum(Calendar.DATE);// 当月最大的天数
        return maxDate;
    }

    /**
     * @param flag
     * @return
     * @Description:根据月偏移量计算得到, 获取偏移量月开始时间和结束时间
     */
    public static long[] getMonthStartTimeAndEndTimeByFlag(int flag) {
        long[] la = new long[2];
        // Moves flag months back from now, or forward for a negative flag. add clamps the day, so
        // day 31 moved into a 30-day month becomes 30 and no month is skipped.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.MONTH, -flag);
        int unti = date.getActualMinimum(Calendar.DAY_OF_MONTH);
        int max = date.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The start is the first day at 00:00:00 and the end the last day at 23:59:59.
        date.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), unti, 0, 0, 0);
        la[0] = date.getTimeInMillis();
        date.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), max, 23, 59, 59);
        la[1] = date.getTimeInMillis();
        return la;
    }

    /**
     * @param flag
     * @return
     * @Description:根据天偏移量计算得到, 获取偏移量天开始时间和结束时间
     */
    public static long[] getDayStartTimeAndEndTimeByFlag(int flag) {
        long[] la = new long[2];
        // Moves flag days back and cuts to midnight with milliseconds cleared. The end is
        // 86,399,000 ms later, which is 23:59:59.000 on a 24-hour day.
        Calendar a = Calendar.getInstance();
        a.add(Calendar.DATE, -flag);
        a.set(Calendar.HOUR_OF_DAY, 0);
        a.set(Calendar.MINUTE, 0);
        a.set(Calendar.SECOND, 0);
        a.set(Calendar.MILLISECOND, 0);
        la[0] = a.getTimeInMillis();
        la[1] = a.getTimeInMillis() + 1000 * 60 * 60 * 24 - 1000;
        return la;
    }

    /**
     * 时间戳 - > 具体时间
     *
     * @param time
     * @param pattern (yyyy-MM-dd HH:mm:ss)
     * @return
     */
    public static String changeTimeStampToFormatTime(long time, String pattern) {
        // Guesses the unit from the digit count. Fewer than 13 digits means seconds, so a 10-digit
        // seconds value is multiplied by 1000; 13 or more digits are used as milliseconds.
        String timestampString = time + "";
        Long timestamp;
        if (timestampString.length() < 13) {
            timestamp = time * 1000;
        } else {
            timestamp = time;
        }

        Date date = new Date(timestamp);
        SimpleDateFormat sdf = getDateFormat(pattern);
        String format = sdf.format(date);
        return format;
    }

    /**
     * 具体时间 - > 时间戳
     *
     * @param time
     * @param pattern (yyyy-MM-dd HH:mm:ss)
     * @return
     */
    public static long changeFormatTimeToTimeStamp(String time, String pattern) {
        // A string that does not match the pattern gives 0, the epoch.
        SimpleDateFormat sdf = getDateFormat(pattern);
        long result = 0;
        try {
            result = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param oldTime
     * @param oldPattern 当前时间的格式
     * @param newPattern 需要转换成的格式
     * @return
     * @Description:将旧格式的时间日期转为新格式的
     */
    public static String changeOldTimeStringToNewTimeString(String oldTime, String oldPattern, String newPattern) {
        // Null or unparsable input gives an empty string. Both formatters come from getDateFormat,
        // so any month or day names follow the app language.
        SimpleDateFormat sdf1 = getDateFormat(oldPattern);
        SimpleDateFormat sdf2 = getDateFormat(newPattern);
        if (oldTime != null) {
            try {
                sdf1.parse(oldTime);
                oldTime = sdf2.format(sdf1.parse(oldTime));
            } catch (ParseException e) {
                e.printStackTrace();
                oldTime = "";
            }
        } else {
            oldTime = "";
        }
        return oldTime;
    }

    /**
     * @param time
     * @param pattern             日期的格式
     * @return 根据系统当前显示日期格式的不同修改返回日期的格式
     * @Description:
     */
    public static String changeDateBySystemDateFormat(Context context, String time, String pattern) {
        // The output uses the device's short date format from android.text.format.DateFormat,
        // which follows the user's date-order setting. Null or unparsable input gives an empty
        // string.
        SimpleDateFormat sdf1 = getDateFormat(pattern);
        DateFormat sdf2 = android.text.format.DateFormat.getDateFormat(context);
        if (time != null) {
            try {
                time = sdf2.format(sdf1.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
                time = "";
            }
        } else {
            time = "";
        }
        return time;
    }

    /**
     * 根据Timestamp获得时间段
     *
     * @param measureTime
     * @return
     */
    public static int getWeightPeriodsByTimeStamp(long measureTime) {
        // Buckets the hour of day: 0-3 gives 0, 4-11 gives 1, 12-15 gives 2, 16-19 gives 3 and
        // 20-23 gives 4, the same mapping as getWeightPeriodsByHour.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(measureTime);
        if ((calendar.get(Calendar.HOUR_OF_DAY) >= 0) && (calendar.get(Calendar.HOUR_OF_DAY) <= 3)) {
            return 0;
        } else if ((calendar.get(Calendar.HOUR_OF_DAY) >= 4) && (calendar.get(Calendar.HOUR_OF_DAY) <= 11)) {
            return 1;
        } else if ((calendar.get(Calendar.HOUR_OF_DAY) >= 12) && (calendar.get(Calendar.HOUR_OF_DAY) <= 15)) {
            return 2;
        } else if ((calendar.get(Calendar.HOUR_OF_DAY) >= 16) && (calendar.get(Calendar.HOUR_OF_DAY) <= 19)) {
            return 3;
        } else if ((calendar.get(Calendar.HOUR_OF_DAY) >= 20) && (calendar.get(Calendar.HOUR_OF_DAY) <= 23)) {
            return 4;
        }
        return 0;
    }

    public static String getFormatTime(long mMDtime) {
        String dateStr = "";
        try {
            // mMDtime is a yyyyMMdd number, and a parse failure here returns an empty string.
            // Whether its string starts with the current year picks V_date_2 for the current year
            // and V_date_1 for other years.
            Calendar cal = Calendar.getInstance();
            int currentYear = cal.get(Calendar.YEAR);
            String nowTime = String.valueOf(mMDtime);
            cal.setTime(getDateFormat("yyyyMMdd").parse(nowTime));
            if (nowTime.startsWith(String.valueOf(currentYear))) {
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                dateStr = formatLongDate(mMDtime, V_date_2);
            } else {
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                dateStr = formatLongDate(mMDtime, V_date_1);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public static String formatLongDate(long longDate, String pattern) {
        String mLongheadDate = String.valueOf(longDate);
        String mLongTailDate;
        // One formatter is reused: it parses as yyyyMMdd, then applyPattern switches it to the
        // output pattern while keeping the locale chosen by getDateFormat.
        SimpleDateFormat sdfStart = getDateFormat("yyyyMMdd");
        try {
            java.util.Date dateStart = sdfStart.parse(mLongheadDate);
            sdfStart.applyPattern(pattern);
            mLongTailDate = sdfStart.format(dateStart);
        } catch (ParseException e) {
            e.printStackTrace();
            mLongTailDate = "";
        }
        return mLongTailDate;
    }

    public static boolean isExceedYear(long startDateNum, long endDateNum) {
        // True when the two yyyyMMdd numbers fall in different calendar years; a parse failure
        // returns false.
        SimpleDateFormat sdfStart = getDateFormat("yyyyMMdd");
        boolean isEccedYear = false;
        try {
            java.util.Calendar cal = java.util.Calendar.getInstance();
            java.util.Date startDate = sdfStart.parse(String.valueOf(startDateNum));
            cal.setTime(startDate);
            int yearStart = cal.get(java.util.Calendar.YEAR);
            java.util.Date endDate = sdfStart.parse(String.valueOf(endDateNum));
            cal.setTime(endDate);
            int yearEnd = cal.get(java.util.Calendar.YEAR);
            int interval = Math.abs(yearStart - yearEnd);
            isEccedYear = interval > 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isEccedYear;
    }

    public static String getFormatTimeNew(long mMDtime) {
        String dateStr = "";
        try {
            Calendar cal = Calendar.getInstance();
            int currentYear = cal.get(Calendar.YEAR);
            // The cast applies to mMDtime before the division. An 8-digit yyyyMMdd value fits an
            // int, and dividing by 10000 keeps its first four digits, the year. Unlike
            // getFormatTime, nothing is parsed before the pattern is chosen.
            int datayear = (int)mMDtime / 10000;
            if (datayear == currentYear) {
                dateStr = changeOldTimeStringToNewTimeString(String.valueOf(mMDtime), "yyyyMMdd", V_date_2);

            } else {
                dateStr = changeOldTimeStringToNewTimeString(String.valueOf(mMDtime), "yyyyMMdd", V_date_1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public static boolean isExceedYearNew(long startDateNum, long endDateNum) {
        boolean isEccedYear = false;
        try {

            // The same division keeps the year digits of each yyyyMMdd number. Any year difference
            // counts, even between adjacent days on either side of a new year.
            int yearStart = (int)startDateNum / 10000;
            int yearEnd = (int)endDateNum / 10000;
            int interval = Math.abs(yearStart - yearEnd);
            isEccedYear = interval > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEccedYear;
    }

    public static String formatLongDateNew(long longDate, int switchPatter) {
        String mLongTailDate;
        switch (switchPatter) {
            // Selector 0x0001 formats with V_date_1 and 0x02 with V_date_2; any other value gives
            // an empty string.
            case yyyy_year_M_month_d_day:
                mLongTailDate = changeOldTimeStringToNewTimeString(String.valueOf(longDate), "yyyyMMdd", V_date_1);
                break;
            case M_month_d_day:

                mLongTailDate = changeOldTimeStringToNewTimeString(String.valueOf(longDate), "yyyyMMdd", V_date_2);
                break;
            default:
                mLongTailDate = "";
                break;
        }
        return mLongTailDate;
    }

    /**
     * 字符串-long
     *
     * @param pattern // yyyyMMdd
     * @param year
     * @return
     */
    public static long getDateStringToLong(String pattern, String year) {
        // Any exception, including a pattern mismatch, gives 0.
        SimpleDateFormat sdf = getDateFormat(pattern);
        long time = 0;
        try {
            time = sdf.parse(year).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * @param timeStampMillis
     * @return
     * @Description:根据时间戳获取天开始时间和结束时间
     */
    public static long[] getDayStartTimeAndEndTimeByTimestamp(long timeStampMillis) {
        // Returns midnight of the timestamp's day with milliseconds cleared, and 23:59:59.000 of
        // that day. 1000 * 60 * 60 * 24 - 1000 = 86,399,000 stays within int range.
        long[] la = new long[2];
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(timeStampMillis);
        a.set(Calendar.HOUR_OF_DAY, 0);
        a.set(Calendar.MINUTE, 0);
        a.set(Calendar.SECOND, 0);
        a.set(Calendar.MILLISECOND, 0);
        la[0] = a.getTimeInMillis();
        la[1] = a.getTimeInMillis() + 1000 * 60 * 60 * 24 - 1000;
        return la;
    }

    public static String getFormatDate(long date) {
        String mDate = "";
        // yyyyMMdd string of the instant in the default time zone, formatted with the app-language
        // locale.
        SimpleDateFormat sdf = getDateFormat("yyyyMMdd");

        mDate = sdf.format(new Date(date));
        return mDate;
    }

    public static void refresh() {
        // When the application instance is still null nothing is assigned, and the fields keep
        // their previous values, which are null on first load.
        Context context = BaseApplication.getInstance();
        if (context != null) {
            V_date_1 = context.getString(R.string.V_date_1);
            V_date_2 = context.getString(R.string.V_date_2);
        }
    }

    public static boolean isLankMarkIconShow(long timeStampMillis) {
        Calendar a = Calendar.getInstance();
        // Calendar.set takes a 0-based month, hence the subtraction of 1. The comparison is
        // strict, so a timestamp equal to the cutoff returns false.
        a.set(2017, 11 - 1, 9);
        a.set(Calendar.HOUR_OF_DAY, 0);
        a.set(Calendar.MINUTE, 0);
        a.set(Calendar.SECOND, 0);

        return timeStampMillis > a.getTimeInMillis();
    }

    public static long calculateTime(long startTime) {
        long startDateNum = 0;
        long endDateNum = 0;
        // Subtracts the two yyyyMMdd numbers as plain integers, which equals the day count only
        // when both days share a month.
        startDateNum = DateFormatUtils.getFormatDateL(startTime);
        endDateNum = DateFormatUtils.getFormatDateL(System.currentTimeMillis());
        return endDateNum - startDateNum;

    }

    public static long getOldTime(int days) {
        // Returns the day that lies days days before today as a yyyyMMdd number. The formatter
        // uses the default locale rather than getDateFormat.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        Date thirdDate = c.getTime();
        long thirdNum = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(thirdDate));
        return thirdNum;
    }

    /**
     * 返回日期中间的所有日期，起始时间到结束时间，用在计算缓存的数据
     *
     * @param firstDate
     * @return
     */
    public static List<String> getDateList(long firstDate) {

        // Inclusive list of yyyyMMdd strings from firstDate's day to today. days is the
        // calendar-day gap, so a firstDate two days back gives three entries. A firstDate of 0 or
        // less, or one not before today, gives an empty list.
        int days = (int) DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), firstDate);
        List<String> dateList = new ArrayList<String>();
        if (firstDate > 0 && days > 0) {
            Calendar cal = Calendar.getInstance();
            // Days are stepped in GMT+8, while the formatter below uses the default zone.
            cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            cal.setTimeInMillis(firstDate);
            dateList.add(sdf.format(cal.getTime()));
            for (int i = 0; i < days; i++) {
                cal.add(Calendar.DATE, 1);
                dateList.add(sdf.format(cal.getTime()));
            }
        }

        return dateList;
    }

    /**
     * 时间戳 --》 字符串时间
     *
     * @param time
     * @param dateformat
     * @return
     */
    public static java.lang.String timeStamp2Date(long time, java.lang.String dateformat) {
        // A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss; the formatter uses the
        // default locale.
        if (dateformat == null || dateformat.isEmpty()) {
            dateformat = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(dateformat).format(new java.util.Date(time));
    }

    /**
     * 根据测量时间 返回年龄
     * @param measureTime
     * @param birthDay
     * @param format
     * @return
     */
    public static int getMeasureAge(long measureTime,String birthDay, String format) {
        // Applies the same age rule as getAge, but measured at measureTime instead of now and
        // parsed with the default locale. A parse failure returns 0.
        Calendar cal = Calendar.getInstance();// 获取实例
        cal.setTimeInMillis(measureTime);// 测量时间
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        java.util.Date date;
        try {
            date = sdf.parse(birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        if (cal.before(date)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(date);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                // monthNow<monthBirth
                age--;
            }
        }
        return age;
    }

    public static int daysBetween(java.util.Date smdate,java.util.Date bdate) throws ParseException{
        // Formatting and re-parsing as yyyy-MM-dd drops the time of day, so the gap is counted
        // between midnights. Integer division truncates, and the result is negative when smdate is
        // later.
        SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd");
        smdate = sd.parse(sd.format(smdate));
        bdate = sd.parse(sd.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        long between_days=(time2-time1)/(1000*3600*24);

        // Routes the long through a string, so a value outside int range throws
        // NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }

    public static int getWeightPeriodsByHour(int hour) {
        // Hours outside 0-23 fall through to 0, the same value as the 0-3 bucket.
        if ((hour >= 0) && (hour <= 3)) {
            return 0;
        } else if ((hour >= 4) && (hour <= 11)) {
            return 1;
        } else if ((hour >= 12) && (hour <= 15)) {
            return 2;
        } else if ((hour >= 16) && (hour <= 19)) {
            return 3;
        } else if ((hour >= 20) && (hour <= 23)) {
            return 4;
        }
        return 0;
    }
}
