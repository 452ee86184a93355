/*
 * Handles alarm broadcasts by posting one notification with the alarm title and description, but
 * only when the app is not in the foreground and, if weekdays are given, only on a listed day.
 * Boot-completed broadcasts only log their flag extra. notificationMessage first clears this app's
 * notifications and always posts under id 1, so at most one alarm notification is visible at a
 * time. Tapping it opens the app's launch activity on Android 12 and later, and otherwise sends a
 * broadcast restricted to this package.
 */
package com.elneria.international.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.orhanobut.logger.Logger;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.utils.Mod.ModUtils;

import java.util.Calendar;
import java.util.Date;

public class AlarmBroadCastReceiver extends BroadcastReceiver {
	/**
	 * Rebuilt on every notificationMessage call, so it holds no state between alarms.
	 */
	private NotificationCompat.Builder mBuilder = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent.getAction() && intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {//开机
			int flag = intent.getIntExtra("flag", 0);
			ElneriaLog.i("naozhong", "进来了--flag="+flag);
		} else {
			if (null != intent) {
				int id = intent.getIntExtra("id", -1);
				String weekIndex = intent.getStringExtra("weekIndex");
				String title=intent.getStringExtra("title");
				String desc=intent.getStringExtra("desc");

				ElneriaLog.i("naozhong", "进来了55555--weekIndex="+weekIndex+"--id="+id+"--title="+title+"---desc="+desc);

						ElneriaLog.i("naozhong", "刚刚提醒了");
						// An alarm that fires while the app is in the foreground is only logged
						// and produces no notification.
						if(ModUtils.isRunningForeground(context)){//前台
							Logger.i("------闹钟---前台");
						}else{
							Logger.i("------闹钟---后台");
							ElneriaLog.i("naozhong", "weekIndex="+weekIndex);
							// weekIndex is a comma-separated list of Calendar day numbers, 1 for
							// Sunday through 7 for Saturday, and an empty or missing value means
							// notify on any day. Example: "2,4" on a Wednesday, where DAY_OF_WEEK
							// is 4, matches and notifies, but on a Tuesday (3) nothing is posted.
							if (!TextUtils.isEmpty(weekIndex)) {
								String[] index = weekIndex.split(",");
								// 本地 星期（1-7）
								Calendar cal = Calendar.getInstance();
								int dayIndex = cal.get(Calendar.DAY_OF_WEEK);
								boolean isExit = false;
								for (int i = 0; i < index.length; i++) {
									// Each entry must equal the day number exactly as a string.
									if (index[i].equals("" + dayIndex)) {
										isExit = true;
										break;
									}
								}
								if (isExit) {// 当天存在需要提醒的，由源星期（1-7）决定
									notificationMessage(context,title,desc);
								}
							} else {
								notificationMessage(context,title,desc);
							}
						}
			}
		}
	}
	
	public void notificationMessage(Context context,String message,String description){
		Log.d("----------->", "-------------->"+description);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes every notification this app has posted, not only earlier alarms.
		manager.cancelAll();
		Intent intent = new Intent("com.elneria.notification.has.been.click.v3");
		intent.setPackage(context.getPackageName());
		PendingIntent broadcast = null;
		// From Android 12 a PendingIntent must declare its mutability, so this branch opens the
		// launch activity directly with FLAG_IMMUTABLE.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
			Intent intent1 = context.getPackageManager().getLaunchIntentForPackage("com.elneria.international");
			intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// Request code 1121 with FLAG_UPDATE_CURRENT replaces the extras of any existing
			// matching PendingIntent.
			broadcast = PendingIntent.getActivity(context, 1121, intent1,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
		}else {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			 broadcast = PendingIntent.getBroadcast(context, 1121, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		mBuilder = new NotificationCompat.Builder(context, "ELNERIA");
		mBuilder.setContentTitle(message).setContentText(description);
		mBuilder.setContentIntent(broadcast)
		.setTicker(message)
		.setWhen(new Date().getTime())
		.setSmallIcon(R.drawable.ic_launcher)
		.setAutoCancel(true)
		.setOngoing(false);

		Notification notification = mBuilder.build();
		
			// Sets the default alarm ringtone through the legacy sound field on the built
			// notification.
			notification.sound=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// The fixed id 1 makes each new alarm replace the previous notification.
		manager.notify(1, notification);
	}
}
