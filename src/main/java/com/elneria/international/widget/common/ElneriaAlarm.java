/*
 * Turns a measurement reminder into an AlarmManager alarm that broadcasts to
 * AlarmBroadCastReceiver at the reminder's time of day. settingAlarm picks a daily repeating alarm
 * when the reminder has a non-empty week string, and a one-time alarm otherwise. Both paths build
 * the same intent and a PendingIntent keyed by the reminder id. cancelAlarm rebuilds a
 * PendingIntent with that same id and receiver, so it finds whichever alarm was scheduled for that
 * reminder.
 */
package com.elneria.international.widget.common;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.alarm.AlarmBroadCastReceiver;
import com.elneria.international.model.settings.RemindObject;

import java.util.Calendar;

public class ElneriaAlarm {

    /**
     * Schedules one alarm at the reminder's hour and minute today, or tomorrow once that time has
     * passed. A time such as "08:30" gives
     * hour 8 and minute 30, and any further ":" parts are ignored. Non-numeric parts throw
     * NumberFormatException.
     */
    public static void settingOneAlarm(Activity activity, RemindObject.MeasureRemindListBean measureRemind) {
        if (measureRemind == null)
            return;
        String arg[] = measureRemind.getTime().split(":");
        if (arg != null && arg.length >= 2 && arg[1] != null && arg[0] != null) {
            int hour = Integer.parseInt(arg[0]);
            int minute = Integer.parseInt(arg[1]);
            ElneriaLog.i("naozhong", "设置一次性闹钟--hour=" + hour + "--minute=" + minute + "--ben==" + measureRemind);
            // 获取当前日历实例
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Only the hour and minute are replaced, so the seconds and milliseconds stay those of
            // the current moment.
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(activity, AlarmBroadCastReceiver.class);
            // These extras carry the reminder to the receiver. The id is also the request code
            // below, so each reminder owns its own PendingIntent. Scheduling the same id again
            // replaces the earlier alarm, and FLAG_UPDATE_CURRENT refreshes the extras.
            intent.putExtra("id", measureRemind.getId());
            intent.putExtra("weekIndex", measureRemind.getWeekIndex());
            intent.putExtra("title", measureRemind.getTitle());
            intent.putExtra("desc", measureRemind.getDesc());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            PendingIntent pendingIntent;
            // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
            // on those versions.
            if (Build.VERSION.SDK_INT >= 31) {
                pendingIntent = PendingIntent.getBroadcast(activity, measureRemind.getId(),
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(activity, measureRemind.getId(),
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // API 23 and up uses setAndAllowWhileIdle so the alarm can fire during Doze. API 19 to
            // 22 uses setExact because plain set is inexact from 19, and older versions use set,
            // which is exact there.
            if (Build.VERSION.SDK_INT >= 23) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        pendingIntent);
            } else if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }


    /**
     * Chooses the alarm kind by the week field: any non-empty string gives a daily repeating
     * alarm, and null or empty gives a one-time alarm.
     */
    public static void settingAlarm(Activity activity, RemindObject.MeasureRemindListBean measureRemind) {
        if(measureRemind.getWeek() != null && !measureRemind.getWeek().equals("")){
            // 设置重复闹钟
            settingRepeatingAlarm(activity, measureRemind);
        }else{
            // 设置一次性闹钟
            settingOneAlarm(activity, measureRemind);
        }

    }


    //设置重复闹钟
    public static void settingRepeatingAlarm(Activity activity, RemindObject.MeasureRemindListBean measureRemind) {
        if (measureRemind == null)
            return;
        // Parsed as in settingOneAlarm: the first two ':' parts are the hour and minute.
        String arg[] = measureRemind.getTime().split(":");
        if (arg != null && arg.length >= 2 && arg[1] != null && arg[0] != null) {
            int hour = Integer.parseInt(arg[0]);
            int minute = Integer.parseInt(arg[1]);
            ElneriaLog.i("naozhong", "设置重复闹钟--hour=" + hour + "--minute=" + minute);
            // 获取当前日历实例
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            // If today's hour:minute has already passed, the first trigger moves to tomorrow. For
            // example, at 21:10 a time of "07:05" first fires tomorrow at 07:05, then about every
            // 24 hours.
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(activity, AlarmBroadCastReceiver.class);
            intent.putExtra("id", measureRemind.getId());
            intent.putExtra("weekIndex", measureRemind.getWeekIndex());
            intent.putExtra("title", measureRemind.getTitle());
            intent.putExtra("desc", measureRemind.getDesc());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= 31) {
                pendingIntent = PendingIntent.getBroadcast(activity, measureRemind.getId(),
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(activity, measureRemind.getId(),
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // setInexactRepeating lets the system shift each daily delivery to batch it with other
            // alarms, so firings land near the set minute but not exactly on it.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        }

    }



    /**
     * Cancels the alarm of one reminder id. PendingIntent matching compares the request code and
     * the intent's component and action but not its extras, so this bare intent matches the one
     * built when scheduling.
     */
    public static void cancelAlarm(Activity activity, int id) {
        ElneriaLog.i("naozhong", "取消了闹钟--id=" + id);
        Intent intent = new Intent(activity, AlarmBroadCastReceiver.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent = PendingIntent.getBroadcast(activity, id,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(activity, id,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Removes any pending trigger for that PendingIntent and does nothing when none is set.
        alarmManager.cancel(pendingIntent);
    }

}
