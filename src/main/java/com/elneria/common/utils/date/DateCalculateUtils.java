/*
 * Computes ages from birth-date strings, calendar-day differences and day bounds from millisecond
 * timestamps, and turns timestamps into period codes or display labels. Most methods work through
 * a Calendar in the device's default time zone, so their results follow that zone. The display
 * methods first widen second-based values to milliseconds. They then use the day-difference method
 * to choose a "today" or "yesterday" string resource, and otherwise format the value with a
 * resource pattern through DateFormatUtils. The year and day checks compare formatted text of the
 * value with that of the current time.
 */
package com.elneria.common.utils.date;

import android.content.Context;
import android.text.TextUtils;

import com.elneria.common.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期计算
 */
public class DateCalculateUtils {
	/**
	 * Each product is evaluated in int and then widened; the largest, 86,400,000, fits in an int.
	 */
	public static final long DAY_MILLIS = 24 * 60 * 60 * 1000;
	public static final long HOUR_MILLIS = 60 * 60 * 1000;
	public static final long MINU_MILLIS = 60 * 1000;
	/**
	 * An empty birthDay or one that fails to parse yields 0; otherwise the result is the number of
	 * whole years from the parsed date up to the current time.
	 */
	public static int  getAge(String birthDay,String format){
		Calendar cal = Calendar.getInstance();
		DateFormat sdf  = DateFormatUtils.getDateFormat(format);
		int age =0;
		if(TextUtils.isEmpty(birthDay) || birthDay.equals("")  )
			return age;

		Date birth  = null;
		try {
			 birth =  sdf.parse(birthDay);
		} catch (ParseException e) {
			e.printStackTrace();
			return age;
		}

		if(cal.before(birth)){
			throw  new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
		}
		// Calendar.MONTH is zero-based, hence the +1; the current fields must be read before
		// setTime replaces the calendar's time.
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow  =  cal.get(Calendar.MONTH) + 1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		cal.setTime(birth);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		// The year difference drops by one when the birthday has not yet come this year. Example:
		// year fields 24 apart, current month 3 day 10, birth month 3 day 15 gives 23; a birth
		// month of 5 also gives 23.
		age = yearNow - yearBirth;
		if(monthNow <= monthBirth){
			if(monthNow == monthBirth){
				if(dayOfMonthNow < dayOfMonthBirth) age--;
			}else{
				age--;
			}
		}
		
		return age;
	}
	//timeStamp是毫秒
	public static int getWeightAgeByBirthday(String birthDay, String format, long timeStamp) {
		Calendar cal = Calendar.getInstance();
		DateFormat sdf = DateFormatUtils.getDateFormat(format);
		int age = 0;
		Date birth = null;
		try {
			birth = sdf.parse(birthDay);
		} catch (ParseException e) {
			e.printStackTrace();
			return age;
		}

		if (cal.before(birth)) {
			throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
		}
		
		// From here on the reference time is timeStamp; the check above still used the real
		// current time.
		cal.setTime(new Date(timeStamp));
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		cal.setTime(birth);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		age = yearNow - yearBirth;
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth)
					age--;
			} else {
				age--;
			}
		}

		return age;
	}
	/**
	 * 传入时间戳返回格式化时间
	 * 
	 * @param time
	 * @param formatStyle
	 * @return
	 */
	public static String changeTimeStampToFormatTime(long time,String formatStyle){
		Date date = new Date(time);
		// Locale.CHINESE fixes the language of month and weekday names, while the time zone stays
		// the device default.
		SimpleDateFormat sf = new SimpleDateFormat(formatStyle, Locale.CHINESE);
		String formatTime = sf.format(date);
		return formatTime;
	}

	/**
	 * 获取TimeStamp的小时
	 * @param timeStamp 毫秒
	 */
	public static int getHourFromTimeStamp(long timeStamp){
		// Returns 0 to 23 in the default time zone.
		Calendar now = Calendar.getInstance();
		now.setTime(new Date(timeStamp));
		return now.get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * 计算两个时间戳日期表面天数差（两个日期共隔了几天）
	 * 注：两个时间戳相差23小时，但在日期上隔了一天，这种表现形式也算1天
	 * @param newTimeStamp
	 * @param oldTimeStamp
	 * @return 日期表面天数差
	 */
	public static long getHowManyDaysBetweenNewTimeStampAndOldTimeStamp( long newTimeStamp,
			long oldTimeStamp) {

		// Both instants are moved to midnight of their local day, so only calendar dates count.
		// Example: 01:00 on one day against 23:00 the day before gives 1, not 0.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(newTimeStamp);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		long newTime = calendar.getTimeInMillis();
		calendar.setTimeInMillis(oldTimeStamp);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		long oldTime = calendar.getTimeInMillis();
		// The millisecond field is never cleared, but the integer division by 1000 drops it.
		long secondInterval = (newTime / 1000) - oldTime / 1000;
		// Rounding to the nearest whole day absorbs daylight-saving hours, and a negative interval
		// (old after new) gives a negative day count.
		long dayInterval = Math.round(secondInterval / (60 * 60 * 24.0));
		return dayInterval;

	}
	public static long getHowManyDaysBetweenNewTimeStampAndOldTimeStamp2(long newTime,
			long oldTime,String formatStyle) {
		// Each long is turned into its decimal text and converted with formatStyle, so the numbers
		// are read as dates written in that pattern.
		long newTimeStamp = DateFormatUtils.changeFormatTimeToTimeStamp(String.valueOf(newTime), formatStyle);
		long oldTimeStamp = DateFormatUtils.changeFormatTimeToTimeStamp(String.valueOf(oldTime), formatStyle);
		return getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(newTimeStamp, oldTimeStamp);

	}
	
	/**
	 * 判断时间属于哪个时间副段,0：全天；1：早上；2：中午；3：下午；4：晚上
	 * @param timeStamp
	 * @return
	 */
	public static int getWeightPeriodsByTimeStamp(long timeStamp){
		// A value with fewer than 13 digits is taken as seconds. Example: a 10-digit value becomes
		// milliseconds after ×1000.
		if((timeStamp + "").length() < 13){
			timeStamp = timeStamp*1000L;
		}
		Calendar calendar = Calendar.getInstance( );
		calendar.setTimeInMillis(timeStamp);
		// Hour ranges map to codes: 0–3 → 0, 4–11 → 1, 12–15 → 2, 16–19 → 3, 20–23 → 4.
		if(calendar.get(Calendar.HOUR_OF_DAY)>=0&&calendar.get(Calendar.HOUR_OF_DAY)<=3){
			//0:点---3：59：59
			return 0;
		}
		if(calendar.get(Calendar.HOUR_OF_DAY)>=4&&calendar.get(Calendar.HOUR_OF_DAY)<=11){
			//4:点---11：59：59
			return 1;
		}
		if(calendar.get(Calendar.HOUR_OF_DAY)>=12&&calendar.get(Calendar.HOUR_OF_DAY)<=15){
			//12:点---15：59：59
			return 2;
		}
		if(calendar.get(Calendar.HOUR_OF_DAY)>=16&&calendar.get(Calendar.HOUR_OF_DAY)<=19){
			//16:点---19：59：59
			return 3;
		}
		if(calendar.get(Calendar.HOUR_OF_DAY)>=20&&calendar.get(Calendar.HOUR_OF_DAY)<=23){
			//20:点---23：59：59
			return 4;
		}
		return 0;
	}
	
	/**
	 * 20120105
	 * @param date
	 * @return
     */
	public static long[] getDayStartAndEnd( long date){
		// The decimal digits of date are read as year, month and day in yyyyMMdd form.
		SimpleDateFormat sdf = DateFormatUtils.getDateFormat("yyyyMMdd");
		Date myDate = null;
		try {
			myDate = sdf.parse(date + "");
		} catch (ParseException e) {
			e.printStackTrace();

		}
		// If parsing failed, myDate is still null, and the bounds of the local day that holds
		// epoch 0 are returned.
		return getDayStartTimeAndEndTimeByTimestamp(null == myDate ? 0l : myDate.getTime());
	}
	/**
	 * 根据一个时间戳，算出这一天刚开始与结束的时间戳
	 *
	 * @param timeMillis
	 * @return
	 */
	public static long[] getDayStartTimeAndEndTimeByTimestamp(long timeMillis) {
		// Index 0 holds the start of the local day and index 1 its end.
		long[] times = new long[2];
		Calendar mTodayCalendar = Calendar.getInstance();
		mTodayCalendar.setTimeInMillis(timeMillis);
		mTodayCalendar.set(Calendar.HOUR_OF_DAY, 0);
		mTodayCalendar.set(Calendar.MINUTE, 0);
		mTodayCalendar.set(Calendar.SECOND, 0);
		mTodayCalendar.set(Calendar.MILLISECOND, 0);
		times[0] = mTodayCalendar.getTimeInMillis();
		// The start has a zero millisecond field, and the end is 23:59:59 of a 24-hour
		// day. Example: a start of 00:00:00 gives an end 86,399,000 ms later.
		times[1] = times[0] + DAY_MILLIS - 1000;
		return times;
	}
	//始终返回空字符串
	public static String getTimeDisplay(long timeStamp,Context context)
	{
		getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(),timeStamp);
		return "";
	}

    /**
     * 滑动选择日期显示
     * @param context
     * @param timeStamp 秒
     * @return
     */
    public static String getDateTypeSection(Context context, long timeStamp) {
        long currentTimeMillis = System.currentTimeMillis();
        // Values under 13 digits are seconds and are scaled to milliseconds.
        if (String.valueOf(timeStamp).length() < 13) {
            timeStamp = timeStamp * 1000;
        }
        //现在时间-滑动选中时间
        int days = (int) getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(currentTimeMillis, timeStamp == 0 ? currentTimeMillis : timeStamp);
        if(0 == days)
            return context.getString(R.string.V_date_4_today);
        if(1 == days)
            return context.getString(R.string.V_date_4_yesterday);

        // Counts other than 0 or 1, including negative ones for future days, fall through to the
        // resource pattern.
        return DateFormatUtils.changeTimeStampToFormatTime(timeStamp,context.getString(R.string.V_date_4));
    }

    /**
     * 箭头点击日期显示（补充周几）
     * @param context
     * @param timeStamp 秒
     * @return
     */
    public static String getDateFormatting(Context context, long timeStamp) {
        // Same today/yesterday rule as getDateTypeSection; other dates get a date pattern plus a
        // separately formatted weekday, joined by a space.
        long currentTimeMillis = System.currentTimeMillis();
        if (String.valueOf(timeStamp).length() < 13) {
            timeStamp = timeStamp * 1000;
        }
        //现在时间-滑动选中时间
        int days = (int) getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(currentTimeMillis, timeStamp == 0 ? currentTimeMillis : timeStamp);
        if(0 == days)
            return context.getString(R.string.V_date_4_today);
        if(1 == days)
            return context.getString(R.string.V_date_4_yesterday);

        // The shorter type2 pattern is used for dates in the current year and type1 for all
        // others.
        if(isThisYear(timeStamp)) {
            return DateFormatUtils.changeTimeStampToFormatTime(timeStamp,context.getString(R.string.V_date_type2))
                    +" "+DateFormatUtils.changeTimeStampToFormatTime(timeStamp,context.getString(R.string.V_date_week));
        }
        return DateFormatUtils.changeTimeStampToFormatTime(timeStamp,context.getString(R.string.V_date_type1))
                +" "+DateFormatUtils.changeTimeStampToFormatTime(timeStamp,context.getString(R.string.V_date_week));
    }
    /**
     * Like getDateFormatting but with no weekday; every formatted result ends with a trailing
     * space.
     */
    public static String getDateFormattingNoWeek(Context context, long timeStamp) {
        long currentTimeMillis = System.currentTimeMillis();
        if (String.valueOf(timeStamp).length() < 13) {
            timeStamp = timeStamp * 1000;
        }
        //现在时间-滑动选中时间
        int days = (int) getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(currentTimeMillis, timeStamp == 0 ? currentTimeMillis : timeStamp);
        if(0 == days)
            return context.getString(R.string.V_date_4_today);
        if(1 == days)
            return context.getString(R.string.V_date_4_yesterday);

        if(isThisYear(timeStamp)) {
            // When the current-year pattern contains "/", the last character of the formatted text
            // is removed. Example: six characters keep their first five.
            if(context.getString(R.string.V_date_type2).contains("/")){
                String timeTemp = DateFormatUtils.changeTimeStampToFormatTime(timeStamp,context.getString(R.string.V_date_type2));
                String temp =  timeTemp.substring(0, timeTemp.length()-1);
                return temp + " " ;
            }else{
                return DateFormatUtils.changeTimeStampToFormatTime(timeStamp,context.getString(R.string.V_date_type2)) + " " ;
            }
        }
        return DateFormatUtils.changeTimeStampToFormatTime(timeStamp,context.getString(R.string.V_date_type1))
                +" ";
    }

    /**
     * 判断是否不同年份
     *
     * @param timeStamp1
     * @param timeStamp2
     * @return Math.abs(result) > 0 不同年
     */
    public static boolean isExceedYearNewMethod(long timeStamp1, long timeStamp2) {
        // True when the two instants fall in different calendar years of the default zone, in
        // either order.
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(timeStamp1));
        int timeStamp1Year = now.get(Calendar.YEAR);
        now.setTime(new Date(timeStamp2));
        int timeStamp2Year = now.get(Calendar.YEAR);
        int result = timeStamp1Year - timeStamp2Year;
        return Math.abs(result) > 0;
    }

    /**
     * 是否是今年
     * @param time
     * @return
     */
    public static boolean isThisYear(long time) {
        return isThisTime(time, "yyyy");
    }

    /**
     * 判断是否为今天(效率比较高)
     *
     * @param time 毫秒时间戳
     * @return true今天 false不是
     */
    public static boolean isThisDay(long time) {
        return isThisTime(time, "yyyy-MM-dd");
    }

    /**
     * Both the value and the current time are formatted with the same pattern and compared as
     * strings, so "yyyy" tests the year and "yyyy-MM-dd" tests the day. A new formatter is made on
     * each call, so calls share no formatter state.
     */
    private static boolean isThisTime(long time, String pattern) {
        Date date=new Date(time);
        SimpleDateFormat sdf=new SimpleDateFormat(pattern);
        if(sdf.format(date).equals(sdf.format(new Date()))) {//按pattern比较
            return true;
        }
        return false;
    }
}
