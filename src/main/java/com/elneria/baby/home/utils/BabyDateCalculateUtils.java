/*
 * Formats a baby's age between two yyyyMMdd date strings as localized text, choosing singular or
 * plural month and day units from string resources.
 */
package com.elneria.baby.home.utils;

import android.content.Context;

import com.elneria.baby.home.R;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BabyDateCalculateUtils {

    /**
     * Returns "--" for a missing or too-short birth date or reference date; otherwise it splits
     * the span into years, months and days and reports total months plus leftover days.
     */
    public static String getAgeFromBirth(Context context, String birthDay ,String yearMonth) {
        if (birthDay == null || "".equals(birthDay)){
            return "--";
        }

        if (birthDay.length() < 8 || yearMonth.length() < 8) {
            return "--";
        }

        DateTimeFormatter formatter=DateTimeFormat.forPattern("yyyyMMdd");
        LocalDate birth=DateTime.parse(birthDay , formatter).toLocalDate();
        LocalDate current=DateTime.parse(yearMonth , formatter).toLocalDate();
        // A yearMonthDay period from 20230115 to 20230318 is 0 years, 2 months, 3 days, so
        // ageAllMonth is 2 and the result uses the plural month unit, then 3 with the plural day
        // unit.
        Period age = new Period(birth,current, PeriodType.yearMonthDay());

        int ageYear= age.getYears();
        int ageMonth= age.getMonths();
        int ageDay= age.getDays();
        int ageAllMonth = ageYear * 12 + ageMonth;
        // Two or more months take the plural month unit and exactly one takes the singular; a day
        // count of 1 takes the singular day unit, and any other count takes the plural.
        if (ageAllMonth >= 2) {
            if (ageDay==0){
                return ageAllMonth+context.getResources().getString(R.string.Babyhome_home_home_months);
            }else if (ageDay==1){
                return ageAllMonth+" "+context.getResources().getString(R.string.Babyhome_home_home_months)+" "+ageDay+" "+context.getResources().getString(R.string.Babyhome_home_home_day);
            }else{
                return ageAllMonth+" "+context.getResources().getString(R.string.Babyhome_home_home_months)+" "+ageDay+" "+context.getResources().getString(R.string.Babyhome_home_home_days);
            }
        }else if (ageAllMonth >= 1){
            if (ageDay==0){
                return ageAllMonth+context.getResources().getString(R.string.Babyhome_home_home_month);
            }else if (ageDay==1){
                return ageAllMonth+" "+context.getResources().getString(R.string.Babyhome_home_home_month)+" "+ageDay+" "+context.getResources().getString(R.string.Babyhome_home_home_day);
            }else{
                return ageAllMonth+" "+context.getResources().getString(R.string.Babyhome_home_home_month)+" "+ageDay+" "+context.getResources().getString(R.string.Babyhome_home_home_days);
            }
        }else {
            // Under one month only days are shown; zero days, or a negative count when the
            // reference date is before the birth date, gives the birthday string.
            if (ageDay==1){
                return ageDay+context.getResources().getString(R.string.Babyhome_home_home_day);
            }else if(ageDay>1){
                return ageDay+context.getResources().getString(R.string.Babyhome_home_home_days);
            }else{
                return context.getResources().getString(R.string.Babyhome_home_home_birthday);
            }

        }
    }
}
