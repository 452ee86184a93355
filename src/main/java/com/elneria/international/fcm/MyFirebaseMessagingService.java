/*
 * Handles incoming Firebase Cloud Messaging data messages by parsing the payload into JSON and
 * branching on its "method" string. Depending on whether the app is in the foreground, a handled
 * method becomes a package-scoped broadcast, an event-bus post, a short sound, or a system
 * notification. Every method here that posts a notification first cancels all of the app's
 * notifications, posts with id 1, and uses PendingIntent request code 1121, so the newest one
 * replaces the older ones. The mBuilder field is shared by those methods, so state from one
 * notification can carry into the next. Static dispose helpers write timeline rows of types 17, 18
 * and 26 through OperationDB and report them to DynamicDataChange.
 */
package com.elneria.international.fcm;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.logger.Logger;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.bean.dynamic.WaveEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.ScreenUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Payload "method" value that triggers the kick-out branch in onMessageReceived.
     */
    private static String KITOUT = "kick_user_login";
    /**
     * Public constants for a notification channel id and name, both holding the same string; the
     * builders below pass the literal channel id "ELNERIA".
     */
    public static final String NOTICATIONCHANNELID = "com.elneria.international";
    public static final String NOTICATIONCHANNELNAME = "com.elneria.international";
    /**
     * Shared by every notification method of this instance: it stays null until the first build,
     * and is replaced only when a method is given a non-empty message.
     */
    private NotificationCompat.Builder mBuilder = null;
    /**
     * Epoch millis of the last accepted new_matching_data push, used for a 5 second throttle; the
     * initial 0 lets the first push through because the current time minus 0 is far above 5000.
     */
    private long lastMatchTime = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.t(TAG).d("From: " + remoteMessage.getFrom() +
                "   remoteMessage.getData().size(): " + remoteMessage.getData().size());

        // A message with an empty data map skips the whole dispatch and only reaches the
        // notification-payload log below.
        if (remoteMessage.getData().size() > 0) {
            // FCM data values are strings, so nested objects such as "param" arrive as JSON text
            // and must be parsed again.
            JSONObject dataJson = new JSONObject(remoteMessage.getData());
            Logger.t(TAG).json(dataJson.toString());
            ElneriaApplication app = AppUtil.getApp(getApplication());
            try {
                JSONObject param = null;
                // org.json's get throws JSONException when the key is absent, so a payload without
                // "param" goes straight to the catch block and no method branch runs.
                if (dataJson.get("param") != null) {
                    // The value is cast to String and parsed a second time, because it carries an
                    // object encoded as text.
                    param = new JSONObject((String) dataJson.get("param"));
                }
                // getString throws when "method" is missing, which also ends in the catch block.
                String method = dataJson.getString("method");
                // The foreground case broadcasts key 2 with the inviter's user name. The
                // background case shows a notification whose text formats R.string.me_134 with
                // that name.
                if (TextUtils.equals(method, "new_invite")) {
                    if (ModUtils.isRunningForeground(getApplicationContext())) {
                        Intent intent = new Intent();
                        // setPackage limits delivery to receivers inside this package, so other
                        // apps cannot receive these extras.
                        intent.setPackage("com.elneria.international");
                        intent.putExtra("key", 2);
                        intent.putExtra("username", param.getString("userName"));
                        // new_invite, invite_success and the kick branch share this action;
                        // receivers tell them apart by the "key" extra (2, 4 and 1).
                        intent.setAction("com.elneria.v2.iskick.out");
                        getApplicationContext().sendBroadcast(intent);
                    } else {
                        // notificationMessage returns silently when isClosedNoticeAll reports
                        // true, so in that case the background invite produces nothing.
                        notificationMessage(getApplicationContext(), null, dataJson.getString("title"),
                                getApplicationContext().getResources().getString(R.string.me_134, param.getString("userName")));
                    }
                } else if (TextUtils.equals(method, "invite_success")) {
                    // Same foreground/background split as new_invite, but with key 4 and the push
                    // title passed as "description".
                    if (ModUtils.isRunningForeground(getApplicationContext())) {
                        Intent intent = new Intent();
                        intent.setPackage("com.elneria.international");
                        intent.putExtra("description", dataJson.getString("title"));
                        intent.putExtra("key", 4);
                        intent.setAction("com.elneria.v2.iskick.out");
                        getApplicationContext().sendBroadcast(intent);
                    } else {
                        notificationMessage(getApplicationContext(), null, dataJson.getString("title"), dataJson.getString("description"));
                    }
                } else if (TextUtils.equals(method, "get_feedback")) {
                } else if (TextUtils.equals(method, KITOUT)) {
                    // getRunningTasks(1) returns at most one entry, the top task; on recent
                    // Android versions it only reports the caller's own tasks.
                    ActivityManager am = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                    // An empty task list yields an empty class name, so the DialogAct check below
                    // is false and handling continues.
                    ComponentName cn = tasks.isEmpty() ? null : tasks.get(0).topActivity;
                    String shortName = cn == null ? "" : cn.getClassName();
                    // The kick broadcast is dropped while DialogAct is the top activity.
                    if (shortName.endsWith("com.elneria.international.activity.lock.DialogAct")) {
                        return;
                    }
                    // No application object, or a user id of 0 or below, means no logged-in user,
                    // so there is nothing to kick.
                    if (app == null || app.getUser_id() <= 0)
                        return;
                    // Only the user the push targets is kicked: getLong parses the string value,
                    // so "42" matches a logged-in user id of 42.
                    if (app.getUser_id() == dataJson.getLong("user_id")) {
                        Intent intent = new Intent();
                        intent.setPackage("com.elneria.international");
                        intent.putExtra("description", dataJson.getString("title"));
                        Logger.t(TAG).i("elneria", "------------------推送消息==" + dataJson);
                        // key 1 marks a kick-out, and "from" tags its source for the receiver.
                        intent.putExtra("key", 1);
                        intent.putExtra("from", "push_invite");
                        intent.setAction("com.elneria.v2.iskick.out");
                        getApplicationContext().sendBroadcast(intent);
                    }
                } else if (TextUtils.equals(method, "new_matching_data")) {
                    String description = dataJson.getString("description");
                    String userId = dataJson.getString("user_id");
                    String roleId = param.getString("role_id");
                    String claimId = param.getString("claim_id");
                    // The three ids go into the DataClaimPushJump singleton before the isUser
                    // check, so they are stored even when no user is logged in or the push is
                    // later throttled.
                    DataClaimPushJump.getInstance(getApplicationContext()).setUserId(Long.valueOf(userId));
                    DataClaimPushJump.getInstance(getApplicationContext()).setRoleId(Long.valueOf(roleId));
                    DataClaimPushJump.getInstance(getApplicationContext()).setClaimId(Long.valueOf(claimId));
                    // isUser reads the stored user id; without a positive id no sound,
                    // notification or refresh happens.
                    if (isUser(getApplicationContext())) {
                        // Throttle example: a push accepted at t=100000 stores that time; one at
                        // 103000 gives 3000 < 5000 and returns, which also skips
                        // disposeMatchingPush; one at 106000 gives 6000 and is accepted.
                        if ((System.currentTimeMillis() - lastMatchTime) < 5 * 1000)
                            return;
                        lastMatchTime = System.currentTimeMillis();
                        if (ModUtils.isRunningForeground(getApplicationContext())) {
                            // 播放音效
                            Handler handler = new Handler(getMainLooper());
                            // Posting to the main looper runs playback on the UI thread 30 ms
                            // later instead of on the messaging thread.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // MediaPlayer.create returns a player that is already
                                    // prepared, so start can follow without prepare.
                                    MediaPlayer player = MediaPlayer.create(getApplicationContext(), R.raw.calendar);
                                    player.setLooping(false);
                                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            // Releasing on completion frees the player's native
                                            // resources; nothing else keeps a reference to it.
                                            mp.release();
                                        }
                                    });
                                    player.start();
                                }
                            }, 30);
                        } else {
                            // 进入后台显示推送
                            if (!isClosedNoticeAll(getApplicationContext()))
                                matchingNotificationMessage(getApplicationContext(), null, dataJson.getString("title"), description, userId, roleId, claimId);
                        }
                        // Runs for every accepted matching push, in the foreground and the
                        // background, after the sound or notification has been scheduled.
                        disposeMatchingPush(getApplicationContext());
                    }
                }else if (TextUtils.equals(method, "long_time_no_used")) {
                } else if (TextUtils.equals(method, "current_device_bind_more")) {
                } else if (TextUtils.equals(method, "fresh_data")) {
                } else if (TextUtils.equals(method, "update_ad_content")) {
                    // This is the only call made for update_ad_content.
                    ScreenUtils.getScreenSizeByPixels(getApplicationContext());
                } else if (TextUtils.equals(method, "open_url")) {
                } else if(TextUtils.equals(method, "open_discover_url")){
                }else if (TextUtils.equals(method,"remind_modify_role_height")) {
                }else if(TextUtils.equals(method,"message_notification")){
                } else if(TextUtils.equals(method,"message_msg")){
                }else if(TextUtils.equals(method,"bpg_measure")){
                    //接收血压血糖推送
                    if (ModUtils.isRunningForeground(getApplicationContext())) {
                        // In the foreground the blood data push only triggers an in-app refresh;
                        // in the background it becomes a notification.
                        getBloodData();
                    } else {
                        notificationMessage(getApplicationContext(), null, dataJson.getString("title"), dataJson.getString("description"));
                    }

                }
            } catch (JSONException e) {
                // A missing key or a malformed nested "param" ends handling of this message here;
                // nothing is retried.
                e.printStackTrace();
                Logger.t(TAG).v("push exception e: " + e + "  e.getMessage(): " + e.getMessage());
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Only the body of a notification payload is logged; this method builds nothing from
            // it.
            Logger.t(TAG).d("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Posts notification id 1 with a fixed title and the given text, replacing an empty text with
     * a default string. Before API 31 a click sends a broadcast that carries the "type" extra.
     * From API 31 a click opens the package's launch activity, so that extra is not delivered.
     */
    @SuppressLint("MissingPermission")
    private void showMsgNotify(Context context, int key, String description) {
        NotificationManager nm;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only id 1.
        nm.cancelAll();
        Intent intent = new Intent("com.elneria.msg.notification.has.been.click");
        intent.putExtra("type", key);
        PendingIntent pIntent;
        // From API 31 a PendingIntent must declare its mutability; the launch intent is wrapped
        // with FLAG_IMMUTABLE.
        if (Build.VERSION.SDK_INT >= 31) {

            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.elneria.international");
            pIntent = PendingIntent.getActivity(context, 1121, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code and an equal intent, so the newest values win.
            pIntent = PendingIntent.getBroadcast(context, 1121, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (TextUtils.isEmpty(description))
            description = "picocc推送";
        mBuilder = new NotificationCompat.Builder(context, "ELNERIA");
        mBuilder.setContentTitle("有品·ELNERIA").setContentText(description);

        mBuilder.setContentIntent(pIntent);
        mBuilder.setTicker("有品·ELNERIA")//
                .setWhen(System.currentTimeMillis())//
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setOngoing(false);
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Id 1 is shared with every other notify call in this class, so this replaces whatever
        // notification is currently shown.
        nm.notify(1, notification);
    }

    /**
     * Follows the same posting pattern as showMsgNotify. The description, url, include_id and
     * push_tag extras only reach a receiver on the broadcast path used below API 31.
     */
    @SuppressLint("MissingPermission")
    private void notificationOpenUrlMessage(Context context, String description, String url, int include_id, String push_tag) {
        System.out.println("推送" + url);
        NotificationManager nm;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        Intent intent = new Intent("com.elneria.openurl.notification.has.been.click");
        intent.putExtra("description", description);
        intent.putExtra("url", url);
        intent.putExtra("include_id", include_id);
        intent.putExtra("push_tag", push_tag);
        PendingIntent pIntent;
        if (Build.VERSION.SDK_INT >= 31) {

            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.elneria.international");
            pIntent = PendingIntent.getActivity(context, 1121, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pIntent = PendingIntent.getBroadcast(context, 1121, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (TextUtils.isEmpty(description))
            description = "picocc推送";
        mBuilder = new NotificationCompat.Builder(context, "ELNERIA");
        mBuilder.setContentTitle("有品·ELNERIA").setContentText(description);

        mBuilder.setContentIntent(pIntent);
        mBuilder.setTicker("有品·ELNERIA")//
                .setWhen(System.currentTimeMillis())//
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setOngoing(false);

        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        nm.notify(1, notification);
    }


    /**
     * Returns true when the "user_id" stored as a Long in the "user-Info" preferences is above 0.
     */
    private boolean isUser(Context context) {
        Long id = (Long) SharedPreferenceUtils.getValue(context, "user-Info", "user_id", Long.class);
        return id > 0;
    }

    /**
     * Writes the same read flag under three keys prefixed with the current user id; for user 42
     * the keys are "42Dynamic", "42Left" and "42Setting" in the "feedback_msg_is_read"
     * preferences.
     */
    private void feedbackIsRead(Context context, boolean isRead) {
        ElneriaApplication pc = AppUtil.getApp(context);
        long user_id = pc.getUser_id();
        SharedPreferenceUtils.putValue(context, "feedback_msg_is_read", user_id + "Dynamic",
                isRead);
        SharedPreferenceUtils.putValue(context, "feedback_msg_is_read", user_id + "Left",
                isRead);
        SharedPreferenceUtils.putValue(context, "feedback_msg_is_read", user_id + "Setting",
                isRead);
    }

    /**
     * Cancels all of the app's notifications and fills a Notification with a ticker, the default
     * sound, a vibration pattern and auto-cancel.
     */
    private void showFeedNotify(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
        Notification noti = new Notification();
        noti.tickerText = "PICOOC小管家回复~";
        noti.defaults = Notification.DEFAULT_SOUND;
        noti.when = System.currentTimeMillis();
        // Android vibration patterns alternate off and on times: here it waits 1000 ms, vibrates
        // 10 ms, pauses 100 ms, then vibrates 1000 ms.
        noti.vibrate = new long[]{1000, 10, 100, 1000};
        noti.flags = Notification.FLAG_AUTO_CANCEL;
    }

    /**
     * Refreshes listeners after a matching push: DynamicDataChange receives change code 6, and the
     * event bus gets an "event_match_data_push" event.
     */
    private void disposeMatchingPush(Context context) {
        ElneriaApplication pc = AppUtil.getApp(context);
        long ui = pc.getUser_id();
        DynamicDataChange.getInstance().notifyDataChange(6);
        EventBusUtils.postEvent(new Event<>("event_match_data_push"));
    }

    /**
     * Records a type-18 timeline entry for the main role, keeping at most one row per "mac" value.
     * It returns early when there is no application, no main role, or no "mac" in extra. It
     * updates the row with that mac if one exists and otherwise inserts a new row. Listeners are
     * told only when the current role is the main role.
     */
    public static void disposeBindMorePush(Context context, String extra) {
        ElneriaApplication pc = AppUtil.getApp(context);
        if (pc == null || pc.getMainRole() == null) return;
        String mac = "";
        try {
            mac = new JSONObject(extra).getString("mac");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        TimeLineEntity de = new TimeLineEntity();
        de.setLocal_time(System.currentTimeMillis());
        de.setDate(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
        de.setType(18);
        de.setContent(extra);
        de.setRole_id(pc.getMainRole().getRole_id());
        long id = 0;
        WaveEntity we = new WaveEntity();
        // Only rows of type 18 for the main role are candidates for the mac match.
        ArrayList<TimeLineEntity> timeLineEntities = OperationDB.queryTimeLineByType(context, pc.getMainRole().getRole_id(), 18);
        if (timeLineEntities != null && timeLineEntities.size() > 0) {
            for (TimeLineEntity timeLineEntity : timeLineEntities) {
                // The first row whose mac equals the payload's mac is reused; an id of 0
                // afterwards means no such row was found.
                if (android.text.TextUtils.equals(timeLineEntity.getMac(), mac)) {
                    id = timeLineEntity.getId();
                    break;
                }
            }
        }
        if (id != 0) {
            // The update path passes the found id and wraps the entity as an update; the insert
            // path below takes the new row id and wraps it as a new entity.
            OperationDB.updateTimeLineIndex(context, id, de);
            we.setUpdateEntity(de);
        } else {
            id = OperationDB.insertTimeLineIndexDB(context, de);
            we.setTimeLineEntity(de);
        }
        de.setId(id);
        // initDynData runs after setId, so the entity has its final id when it is prepared.
        de.initDynData();
        // Both sides compare role ids, for example 5 == 5; a null current role means no
        // notification.
        if (pc.getCurrentRole() != null && pc.getCurrentRole().getRole_id() == pc.getMainRole().getRole_id())
            DynamicDataChange.getInstance().notifyDataChange(we);

    }


    /**
     * Uses the same DynamicDataChange code 6 as disposeMatchingPush but posts
     * "event_blood_pressure_data_push", so event-bus listeners can tell the two apart.
     */
    private void getBloodData() {
        DynamicDataChange.getInstance().notifyDataChange(6);
        EventBusUtils.postEvent(new Event<>("event_blood_pressure_data_push"));
    }

    /**
     * Variant of disposeBindMorePush used by the background notification path. It also sets
     * local_id, calls the update overload that takes no row id when a mac matches, and sends no
     * change notification.
     */
    private void disposeBindMorePushBg(Context context, String extra) {
        ElneriaApplication pc = AppUtil.getApp(context);
        String mac = "";
        try {
            mac = new JSONObject(extra).getString("mac");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        TimeLineEntity de = new TimeLineEntity();
        de.setLocal_time(System.currentTimeMillis());
        de.setLocal_id(pc.getUser_id());
        de.setDate(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
        de.setType(18);
        de.setContent(extra);
        de.setRole_id(pc.getMainRole().getRole_id());
        ArrayList<TimeLineEntity> timeLineEntities = OperationDB.queryTimeLineByType(context, pc.getMainRole().getRole_id(), 18);
        if (timeLineEntities != null && timeLineEntities.size() > 0) {
            for (TimeLineEntity timeLineEntity : timeLineEntities) {
                if (android.text.TextUtils.equals(timeLineEntity.getMac(), mac)) {
                    // Returning here skips the insert below, so a matching mac never adds a second
                    // row.
                    OperationDB.updateTimeLineIndex(context, de);
                    return;
                }
            }
        }
        OperationDB.insertTimeLineIndexDB(context, de);
    }

    /**
     * Keeps a single type-17 timeline entry per main role: an existing one is updated, otherwise
     * one is inserted. The entity takes whatever value that call returns as its id, and listeners
     * are told only when the current role is the main role.
     */
    public static void disposeLongTimeNoUsedPush(Context context, String extra) {
        ElneriaApplication pc = AppUtil.getApp(context);
        if( pc == null || pc.getMainRole() == null) return;
        TimeLineEntity timeLineEntity = new TimeLineEntity();
        timeLineEntity.setLocal_time(System.currentTimeMillis());
        timeLineEntity.setLocal_id(pc.getUser_id());
        timeLineEntity.setDate(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd"));
        timeLineEntity.setType(17);
        timeLineEntity.setRole_id(pc.getMainRole().getRole_id());
        timeLineEntity.setContent(extra);
        long r;
        // Unlike the type-18 and type-26 helpers, initDynData runs here before the row is written.
        timeLineEntity.initDynData();
        WaveEntity watvce = new WaveEntity();

        // The choice depends only on the count of type-17 rows for the role, not on the content of
        // extra.
        if (OperationDB.getTimeLineCountByType(context, timeLineEntity.getRole_id(), 17) > 0) {
            r = OperationDB.updateTimeLineIndex(context, timeLineEntity);
            watvce.setUpdateEntity(timeLineEntity);
        } else {
            r = OperationDB.insertTimeLineIndexDB(context, timeLineEntity);
            watvce.setTimeLineEntity(timeLineEntity);
        }
        timeLineEntity.setId(r);

        if (pc.getCurrentRole() != null && pc.getCurrentRole().getRole_id() == pc.getMainRole().getRole_id())
            DynamicDataChange.getInstance().notifyDataChange(watvce);

    }

    /**
     * Background variant of disposeLongTimeNoUsedPush with no null checks on the application or
     * main role. It marks the WaveEntity with setEstablish(true), sets the id only on insert, and
     * notifies DynamicDataChange whatever the current role is.
     */
    private void disposeLongTimeNoUsedPushBg(Context context, String extra) {
        ElneriaApplication pc = AppUtil.getApp(context);
        TimeLineEntity timeLineEntity = new TimeLineEntity();
        timeLineEntity.setLocal_time(System.currentTimeMillis());
        timeLineEntity.setLocal_id(pc.getUser_id());
        timeLineEntity.setDate(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
        timeLineEntity.setType(17);
        timeLineEntity.setRole_id(pc.getMainRole().getRole_id());
        timeLineEntity.setContent(extra);
        long r;
        timeLineEntity.initDynData();
        WaveEntity watvce = new WaveEntity();
        watvce.setEstablish(true);
        if (OperationDB.getTimeLineCountByType(context, timeLineEntity.getRole_id(), 17) > 0) {
            OperationDB.updateTimeLineIndex(context, timeLineEntity);
            watvce.setUpdateEntity(timeLineEntity);
        } else {
            r = OperationDB.insertTimeLineIndexDB(context, timeLineEntity);
            timeLineEntity.setId(r);
            watvce.setTimeLineEntity(timeLineEntity);
        }

        DynamicDataChange.getInstance().notifyDataChange(watvce);
    }

    /**
     * Records a type-26 timeline entry for the main role. It reuses the row whose children role id
     * equals the "role_id" in extra and inserts one otherwise; a missing or non-numeric role_id
     * ends the method. Example: for extra {"role_id":7}, a stored row whose getChildrenRoleId is 7
     * is updated in place.
     */
    public static void disposeUpdateHeightPush(Context context, String extra) {
        ElneriaApplication pc = AppUtil.getApp(context);
        if (pc == null || pc.getMainRole() == null) return;
        long roleIdTag = 0;
        try {
            roleIdTag = new JSONObject(extra).getLong("role_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }


        TimeLineEntity de = new TimeLineEntity();
        de.setLocal_id(pc.getUser_id());
        de.setRole_id(pc.getMainRole().getRole_id());
        de.setLocal_time(System.currentTimeMillis());
        de.setDate(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
        de.setContent(extra);
        de.setType(26);
        long id = 0;
        WaveEntity we = new WaveEntity();
        ArrayList<TimeLineEntity> timeLineEntities = OperationDB.queryTimeLineByType(context, pc.getMainRole().getRole_id(), 26);
        if (timeLineEntities != null && timeLineEntities.size() > 0) {
            for (TimeLineEntity timeLineEntity : timeLineEntities) {
                // initDynData is called on each candidate before its getChildrenRoleId is read.
                timeLineEntity.initDynData();
                if (timeLineEntity.getChildrenRoleId() == roleIdTag) {
                    id = timeLineEntity.getId();
                    break;
                }
            }
        }
        // Matching on a child role id of 0 would also leave id at 0, and that case takes the
        // insert path.
        if (id != 0) {
            OperationDB.updateTimeLineIndex(context, id, de);
            we.setUpdateEntity(de);
        } else {
            id = OperationDB.insertTimeLineIndexDB(context, de);
            we.setTimeLineEntity(de);
        }
        de.setId(id);
        de.initDynData();
        if (pc.getCurrentRole() != null && pc.getCurrentRole().getRole_id() == pc.getMainRole().getRole_id())
            DynamicDataChange.getInstance().notifyDataChange(we);

    }

    /**
     * Posts the given title and message as notification id 1, unless isClosedNoticeAll reports
     * true; in that case it returns before cancelAll, so existing notifications stay. Below API 31
     * a click sends a broadcast limited to this package; from API 31 it opens the launch activity.
     */
    public void notificationMessage(Context context, String codeStr, String title, String message) {
        Log.d("----------->", "-------------->" + message);
        if (isClosedNoticeAll(getApplicationContext()))
            return;
        NotificationManager nm;

        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();

        Intent intent = new Intent("com.elneria.notification.has.been.click.v3");
        intent.setPackage(context.getPackageName());
        PendingIntent pIntent;
        if (Build.VERSION.SDK_INT >= 31) {

            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.elneria.international");
            pIntent = PendingIntent.getActivity(context, 1121, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pIntent = PendingIntent.getBroadcast(context, 1121, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        mBuilder = new NotificationCompat.Builder(context, "ELNERIA");
        mBuilder.setContentTitle(title).setContentText(message);

        mBuilder.setContentIntent(pIntent);
        mBuilder.setTicker(title)//
                .setWhen(new Date().getTime())//
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setOngoing(false);

        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        nm.notify(1, notification);
    }

    /**
     * Posts the long-time-not-used notification, then records the type-17 timeline entry through
     * disposeLongTimeNoUsedPushBg and stores extra in DataClaimPushJump. The last two steps run
     * whether or not anything was posted.
     */
    @SuppressLint("MissingPermission")
    public void longtimeNousedNotificationMessage(Context context, String codeStr, String title, String message, String extra) {
        NotificationManager nm;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        Intent intent = new Intent("com.elneria.longtimeNoused.notification.has.been.click");
        PendingIntent pIntent;
        if (Build.VERSION.SDK_INT >= 31) {

            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.elneria.international");
            pIntent = PendingIntent.getActivity(context, 1121, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pIntent = PendingIntent.getBroadcast(context, 1121, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // When message is null or empty the builder is not rebuilt. The builder left by the
        // previous notification of this service instance, if any, is posted again, with its old
        // title, text and intent.
        if(!(message != null &&  !message.equals(""))){
        }else{
            mBuilder = new NotificationCompat.Builder(context, "ELNERIA");
            mBuilder.setContentTitle(title).setContentText(message);
            mBuilder.setContentIntent(pIntent);
            mBuilder.setTicker(title)//
                    .setWhen(new Date().getTime())//
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true)
                    .setOngoing(false);
        }
        // Guards the case where the message was empty and no earlier builder exists in this
        // instance.
        if (mBuilder != null) {
            Notification notification = mBuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            nm.notify(1, notification);
        }
        disposeLongTimeNoUsedPushBg(context, extra);
        DataClaimPushJump.getInstance(context).setParamStr(extra);

    }


    /**
     * Posts the matching notification with the ids as extras for the broadcast path below API 31,
     * using notifi_icon as the small icon. The builder is rebuilt only for a non-empty message.
     */
    @SuppressLint("MissingPermission")
    public void matchingNotificationMessage(Context context, String codeStr, String title, String message, String userId, String roleId, String claimId) {
        NotificationManager nm;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();

        Intent intent = new Intent("com.elneria.matching.notification.has.been.click");
        intent.putExtra("userId", userId);
        intent.putExtra("roleId", roleId);
        intent.putExtra("claimId", claimId);
        intent.setPackage(context.getPackageName());
        PendingIntent pIntent;

        if (Build.VERSION.SDK_INT >= 31) {

            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.elneria.international");
            pIntent = PendingIntent.getActivity(context, 1121, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pIntent = PendingIntent.getBroadcast(context, 1121, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if(!(message != null &&  !message.equals(""))){
        }else {
            mBuilder = new NotificationCompat.Builder(context, "ELNERIA");
            mBuilder.setContentTitle(title).setContentText(message);
            mBuilder.setContentIntent(pIntent);
            mBuilder.setTicker(title)//
                    .setWhen(new Date().getTime())//
                    .setSmallIcon(R.drawable.notifi_icon)
                    .setAutoCancel(true)
                    .setOngoing(false);
        }
        // With an empty message and no earlier builder in this instance, nothing is posted.
        if(mBuilder != null) {
            Notification notification = mBuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            nm.notify(1, notification);
        }
    }

    /**
     * Same flow as longtimeNousedNotificationMessage for the bind-more case: it posts when a
     * builder exists, then records the type-18 entry through disposeBindMorePushBg and stores
     * extra in DataClaimPushJump.
     */
    @SuppressLint("MissingPermission")
    public void bindMoreNotificationMessage(Context context, String codeStr, String title, String message, String extra) {
        NotificationManager nm;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        Intent intent = new Intent("com.elneria.bindmore.notification.has.been.click");
        PendingIntent pIntent;

        if (Build.VERSION.SDK_INT >= 31) {

            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.elneria.international");
            pIntent = PendingIntent.getActivity(context, 1121, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pIntent = PendingIntent.getBroadcast(context, 1121, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if(!(message != null &&  !message.equals(""))){
        }else{
            mBuilder = new NotificationCompat.Builder(context, "ELNERIA");
            mBuilder.setContentTitle(title).setContentText(message);
            mBuilder.setContentIntent(pIntent);
            mBuilder.setTicker(title)//
                    .setWhen(new Date().getTime())//
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true)
                    .setOngoing(false);
        }
        if (mBuilder != null) {
            Notification notification = mBuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            nm.notify(1, notification);
        }
        disposeBindMorePushBg(context, extra);
        DataClaimPushJump.getInstance(context).setParamStr(extra);
    }


    /**
     * Same flow for the height-update case. Its record step calls the static
     * disposeUpdateHeightPush, which refreshes listeners only when the current role is the main
     * role.
     */
    private void updateHeightNotificationMessage(Context context, String codeStr, String title, String message, String extra) {
        NotificationManager nm;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        Intent intent = new Intent("com.elneria.update.height.notification.has.been.click");
        PendingIntent pIntent;

        if (Build.VERSION.SDK_INT >= 31) {

            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.elneria.international");
            pIntent = PendingIntent.getActivity(context, 1121, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pIntent = PendingIntent.getBroadcast(context, 1121, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if(!(message != null &&  !message.equals(""))){
        }else {
            mBuilder = new NotificationCompat.Builder(context, "ELNERIA");
            mBuilder.setContentTitle(title).setContentText(message);
            mBuilder.setContentIntent(pIntent);
            mBuilder.setTicker(title)//
                    .setWhen(new Date().getTime())//
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true)
                    .setOngoing(false);
        }
        if (mBuilder != null) {
            Notification notification = mBuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            nm.notify(1, notification);
        }
        disposeUpdateHeightPush(context, extra);
        DataClaimPushJump.getInstance(context).setParamStr(extra);
    }

    /**
     * Reads three flags from the "push_status_off" preferences, keyed by user id plus a suffix,
     * each defaulting to true. It returns true only when all three are stored as false. For user
     * 42 with "42data_macth_push5" never written, that read gives true, so the method returns
     * false and notificationMessage still posts.
     */
    boolean isClosedNoticeAll(Context context) {
        boolean dm = true;
        boolean mm = true;
        boolean sm = true;
        dm = SharedPreferenceUtils.getBooleanValue(context, "push_status_off",
                BaseApplication.getInstance().getUser_id() + "data_macth_push4", true);
        mm = SharedPreferenceUtils.getBooleanValue(context, "push_status_off",
                BaseApplication.getInstance().getUser_id() + "data_macth_push5", true);
        sm = SharedPreferenceUtils.getBooleanValue(context, "push_status_off",
                BaseApplication.getInstance().getUser_id() + "data_macth_push6", true);
        if (dm || mm || sm)
            return false;
        return true;
    }

    /**
     * The body is empty, so a call does nothing.
     */
    private void notifyRefreshFeedback(Context context) {
    }
}
