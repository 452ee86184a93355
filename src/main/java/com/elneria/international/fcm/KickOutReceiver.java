/*
 * Dispatches broadcasts by action string. A kick-out opens DialogAct when a user is logged in and
 * appends a log line; package replacement clears a device table for one version code. Each
 * notification-click action acts only while the app is not in the foreground. It then scans
 * running tasks for one whose top activity is this app and moves it to the front, then runs a
 * follow-up for that branch, usually a MyFirebaseMessagingService handler fed with
 * DataClaimPushJump's paramStr. If no task is found, it starts WelcomeActivity instead. Two static
 * helpers give a debounce timer and a check for a running pedometer service.
 */
package com.elneria.international.fcm;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.orhanobut.logger.Logger;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.activity.lock.DialogAct;
import com.elneria.international.activity.start.WelcomeActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.localFile.ElneriaFileUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InlinedApi")
public class KickOutReceiver extends BroadcastReceiver {
	Context context;
    private static final String TAG = "KickOutReceiver";
    @SuppressWarnings("unused")
	@Override
    public void onReceive(final Context context, Intent intent) {
    	this.context = context;
		Logger.t(TAG).i("收到广播了" + intent.getAction());
    	if (intent.getAction().equals("com.elneria.v2.iskick.out")) {
    		final ElneriaApplication app=AppUtil.getApp(context);
    		// A missing app, a missing user or a user id of zero or less drops the kick-out
    		// silently, so no dialog is shown and nothing is logged.
    		if(app!=null&&app.getCurrentUser()!=null&&app.getCurrentUser().getUser_id()>0){
    			Intent tostart = new Intent(context, DialogAct.class);
    			// A missing "key" extra is passed on as 0.
    			tostart.putExtra("key", intent.getIntExtra("key", 0));
    			tostart.putExtra("description", intent.getStringExtra("description"));
    			tostart.putExtra("username", intent.getStringExtra("username"));
    			// Needed because the activity is started from a receiver context rather than from
    			// an activity.
    			tostart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			context.startActivity(tostart);
    			// Appends a yyyyMMdd HH:mm:ss timestamp and the "from" extra to push.txt under the
    			// elneria folder, with four newlines to separate entries.
    			ElneriaFileUtils.saveMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+"/elneria", "push.txt", DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+"\n from=="+intent.getStringExtra("from")+"\n\n\n\n");
    		}
		} else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
			Logger.t(TAG).i("接收到关机的广播了");
			return;
			
		} else if (intent.getAction().equals("com.elneria.notification.has.been.click.v3")) {

            // When the app is already in the foreground this click does nothing.
            if (!ModUtils.isRunningForeground(context)) {
                String pkgName = context.getPackageName();
                ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // The list is capped at 100 tasks; on newer Android versions getRunningTasks
                // returns only the caller's own tasks.
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
                for (int i = 0; i < tasks.size(); ++i) {
                    RunningTaskInfo task = tasks.get(i);
                    // The first task topped by this package wins, and returning here means
                    // WelcomeActivity starts only when no such task exists.
                    if (task.topActivity.getPackageName().equals(pkgName)) {
                        am.moveTaskToFront(task.id, 0);
                        return;
                    }
                }
                Intent mI=new Intent(context, WelcomeActivity.class);
                mI.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK  );
                context.startActivity(mI);
            }
		}else if(intent.getAction().equals("com.elneria.matching.notification.has.been.click")){

			ElneriaApplication app=AppUtil.getApp(context);
			String userId=intent.getStringExtra("userId");
			String roleId=intent.getStringExtra("roleId");
			String claimId=intent.getStringExtra("claimId");
			// Set before the foreground check, so the background flag is raised even when the app
			// is in the foreground and nothing else happens.
			DataClaimPushJump.getInstance(context).setBg(true);
			if (!ModUtils.isRunningForeground(context)) {
				final String pkgName = context.getPackageName();
				final ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<RunningTaskInfo> tasks =  am.getRunningTasks(100);
				for (int i = 0; i < tasks.size(); ++i) {
					final RunningTaskInfo task = tasks.get(i);
					if (task.topActivity.getPackageName().equals(pkgName)) {
						am.moveTaskToFront(task.id, 0);
						app.getUser_id();
						// After the task is moved forward, the launch intent for the hard-coded
						// package is started with RESET_TASK_IF_NEEDED.
						Intent launchIntent =  context.getPackageManager().getLaunchIntentForPackage("com.elneria.international");
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						context.startActivity(launchIntent);
						return;
					}
				}
				// Reached only when no task of this app exists: app data and the
				// is_download_complete preferences are wiped before the role is reloaded.
				app.clearAllData();
				SharedPreferenceUtils.clearFile(context, "is_download_complete");
				// Long.valueOf throws NumberFormatException if the roleId extra is missing or not
				// numeric.
				RoleEntity roleEntity =  OperationDB_Role.selectRoleDB(context, Long.valueOf(roleId));
				// current_role is replaced only when the role exists in the local database;
				// otherwise the stored role is left as it was.
				if (roleEntity!=null){
					SharedPreferenceUtils.clearFile(context, "current_role");
					RoleSP.putCurrentRole(context, roleEntity);
				}
				// The ids are kept on the shared holder for code that runs after the welcome
				// screen starts; userId and claimId must also parse as longs.
				DataClaimPushJump.getInstance(context).setUserId(Long.valueOf(userId));
				DataClaimPushJump.getInstance(context).setRoleId(Long.valueOf(roleId));
				DataClaimPushJump.getInstance(context).setClaimId(Long.valueOf(claimId));

				Intent mI=new Intent(context, WelcomeActivity.class);
				mI.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK  );
				context.startActivity(mI);
			}
		} else if (intent.getAction().equals("com.elneria.bindmore.notification.has.been.click")) {

			if (!ModUtils.isRunningForeground(context)) {
				String pkgName = context.getPackageName();
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
				for (int i = 0; i < tasks.size(); ++i) {
					RunningTaskInfo task = tasks.get(i);
					if (task.topActivity.getPackageName().equals(pkgName)) {
						am.moveTaskToFront(task.id, 0);

						// The bind-more handler runs only when an existing task was brought
						// forward; the welcome-screen path does not call it.
						MyFirebaseMessagingService.disposeBindMorePush(context, DataClaimPushJump.getInstance(context).getParamStr());
						return;
					}
				}
				Intent mI=new Intent(context, WelcomeActivity.class);
				mI.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK  );
				context.startActivity(mI);
			}
		} else if (intent.getAction().equals("com.elneria.longtimeNoused.notification.has.been.click")) {
			//长时间未使用
			if (!ModUtils.isRunningForeground(context)) {
				String pkgName = context.getPackageName();
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
				for (int i = 0; i < tasks.size(); ++i) {
					RunningTaskInfo task = tasks.get(i);
					if (task.topActivity.getPackageName().equals(pkgName)) {
						am.moveTaskToFront(task.id, 0);
						// The longtime_noused broadcast is sent before the handler runs with the
						// stored paramStr.
						context.sendBroadcast(new Intent("com.elneria.longtime_noused"));
						MyFirebaseMessagingService.disposeLongTimeNoUsedPush(context, DataClaimPushJump.getInstance(context).getParamStr());

						return;
					}
				}

				Intent mI=new Intent(context, WelcomeActivity.class);
				mI.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK  );
				context.startActivity(mI);
			}
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			//当前包替换完成
			PackageManager manager = context.getPackageManager();
			try {
				PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
				int versionCode = packageInfo.versionCode;
				// The intent's package is not checked, so every replace broadcast that reaches
				// here reads this app's own versionCode; only 36 clears the device records.
				if(versionCode == 36){
					OperationDB_Latin_record.deleteDevice(context);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// A lookup failure is only printed and the broadcast is otherwise ignored.
				e.printStackTrace();
			}
		} else if (intent.getAction().equals("com.elneria.openurl.notification.has.been.click")) {
			//获取通知栏参数数据
			String description = intent.getStringExtra("description");
			String url = intent.getStringExtra("url");
			// A missing include_id is passed on as 0.
			int include_id = intent.getIntExtra("include_id",0);
			String push_tag = intent.getStringExtra("push_tag");
			if (!ModUtils.isRunningForeground(context)) {
				String pkgName = context.getPackageName();
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
				// Stays true only when no task of this app was found; once a task is moved to the
				// front it becomes false, and that value is passed to startPushInterface.
				boolean isTop = true;
				for (int i = 0; i < tasks.size(); ++i) {
					RunningTaskInfo task = tasks.get(i);
					if (task.topActivity.getPackageName().equals(pkgName)) {
						am.moveTaskToFront(task.id, 0);
						isTop = false;
						break;
					}
				}
				Logger.t(TAG).i("Push 应用处于退出，开启");
				// A push_tag equal to the literal "push_tag" goes to startNotifyActivity; any
				// other value goes to startPushInterface.
				if(push_tag.equals("push_tag")){
					startNotifyActivity(description, url, include_id, push_tag);
				}else{
					startPushInterface(url,push_tag,isTop);

				}
			}else{
				if(push_tag.equals("push_tag")){
					startNotifyActivity(description, url, include_id, push_tag);
				}else{
					// In the foreground path no task was moved, so false is passed for isTop.
					startPushInterface(url,push_tag,false);

				}
			}
		} else if (intent.getAction().equals("open_discover_url")) {
			// Handled the same way as the openurl click action, with identical extras and routing.
			String description = intent.getStringExtra("description");
			String url = intent.getStringExtra("url");
			int include_id = intent.getIntExtra("include_id",0);
			String push_tag = intent.getStringExtra("push_tag");
			if (!ModUtils.isRunningForeground(context)) {
				String pkgName = context.getPackageName();
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
				boolean isTop = true;
				for (int i = 0; i < tasks.size(); ++i) {
					RunningTaskInfo task = tasks.get(i);
					if (task.topActivity.getPackageName().equals(pkgName)) {
						am.moveTaskToFront(task.id, 0);
						isTop = false;
						break;
					}
				}
				Logger.t(TAG).i("push 应用处于退出，开启");
				if(push_tag.equals("push_tag")){
					startNotifyActivity(description, url, include_id, push_tag);
				}else {
					startPushInterface(url, push_tag, isTop);

				}
			}else{
				if(push_tag.equals("push_tag")){
					startNotifyActivity(description, url, include_id, push_tag);
				}else{
					startPushInterface(url,push_tag,false);

				}
			}
		} else if (intent.getAction().equals("com.elneria.msg.notification.has.been.click")) {
			//消息阅读，暂无用
		} else if (intent.getAction().equals("com.elneria.update.height.notification.has.been.click")) {
			//更新身高推送
			if (!ModUtils.isRunningForeground(context)) {
				String pkgName = context.getPackageName();
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<RunningTaskInfo> tasks = am.getRunningTasks(100);
				for (int i = 0; i < tasks.size(); ++i) {
					RunningTaskInfo task = tasks.get(i);
					if (task.topActivity.getPackageName().equals(pkgName)) {
						am.moveTaskToFront(task.id, 0);
						// The update-height handler gets the stored paramStr only when an existing
						// task was brought forward.
						MyFirebaseMessagingService.disposeUpdateHeightPush(context,DataClaimPushJump.getInstance(context).getParamStr());
						return;
					}
				}
				// With no task of this app running, only the welcome screen starts, and no height
				// handler runs on this path.
				Intent mI=new Intent(context, WelcomeActivity.class);
				mI.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK  );
				context.startActivity(mI);
			}
		}

	}

	/**
	 * 打开通知栏跳转
	 * @param description
	 * @param openUrl
	 */
	private void startNotifyActivity(String description, final String openUrl, int includeId, String push_tag) {
	    Logger.t(TAG).i("openurl "+" 开启notifation页面");
	}

	/**
	 * push跳转
	 * @param openUrl
	 */
	private void startPushInterface(final String openUrl,final String push_tag,boolean isTop) {
		Logger.t(TAG).i("pushOpen ----startPushInterface----"+"url: "+ openUrl);
	}


	/**
	 * 距上次记录的时间不足指定毫秒数时返回true，否则记录当前时间并返回false
	 */
	private static long lastClickTime;
	/**
	 * Returns true when the gap since the last recorded time is strictly between 0 and time,
	 * without updating the record. For example, with time 500 and a record at 1000, a call at 1300
	 * gives 300 and returns true, and a call at 1600 gives 600, returns false and records 1600.
	 * The first call, and any gap of zero or less, records the current time and returns false.
	 */
	public static boolean fastResivice(long time) {
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		if (0 < timeD && timeD < time) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}
	
	/** 
	 * 遍历所有服务 
	 * @param context   
	 * @return true 存在
	 */  
	public static boolean isWorked(Context context) {  
	    ActivityManager myManager = (ActivityManager) context  
	            .getSystemService(Context.ACTIVITY_SERVICE);  
	    // Only the first 100 running services are examined.
	    ArrayList<RunningServiceInfo> runningService = (ArrayList<RunningServiceInfo>) myManager  
	            .getRunningServices(100);  
	    for (int i = 0; i < runningService.size(); i++) {  
	        // Matches on the exact class-name string, returning true at the first match and false
	        // when none of the listed services matches.
	        if (runningService.get(i).service.getClassName().toString()  
	                .equals("com.elneria.sport.PedometerService")) {
	            return true;  
	        }  
	    }  
	    return false;  
	}  

}
