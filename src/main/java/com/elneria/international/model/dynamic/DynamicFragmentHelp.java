/*
 * Static helpers for the dynamic timeline screen. They build timeline entries and store them in
 * the local database, show one- and two-button dialogs, and run the virtual timeline animation,
 * which waits eight seconds before notifying observers. They also decide through per-role
 * SharedPreferences counters when to show a weight-goal tip, and upload a virtual role before
 * saving it locally. The timeline builders return the entity with its id set from the database
 * insert. The role upload reports its result through an AddRoleInterface.
 */
package com.elneria.international.model.dynamic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.bean.dynamic.WaveEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.AddRoleInterface;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.base.BaseView;
import com.elneria.international.widget.dialog.DialogFactory;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class DynamicFragmentHelp {

    /**
     * 生成时光机
     */
    public static TimeLineEntity getTimeLineEntiy(Context context, long role_id, String content, int type, boolean onlyfuzhu) {
        TimeLineEntity timeLineEntity = new TimeLineEntity();
        timeLineEntity.setRole_id(role_id);
        long currentTimeMillis = System.currentTimeMillis();
        timeLineEntity.setLocal_time(currentTimeMillis);
        String date = DateFormatUtils.changeTimeStampToFormatTime(currentTimeMillis, "yyyyMMdd");
        timeLineEntity.setDate(date);
        timeLineEntity.setType(type);
        timeLineEntity.setContent(content);
        // Stays 0 when nothing is inserted, so the returned entity then carries id 0 instead of a
        // database row id.
        long insertTimeLineIndexDB = 0;
        WaveEntity waveEntity = new WaveEntity();
        // With onlyfuzhu set, a row is inserted only if this role has no timeline entry of this
        // type yet, which keeps at most one such entry per role and type.
        if (onlyfuzhu) {
            if (OperationDB.queryTimeLineCountByRoleIdAndType(context, role_id, type) == 0) {
                insertTimeLineIndexDB = OperationDB.insertTimeLineIndexDB(context, timeLineEntity);
            }
        } else {
            insertTimeLineIndexDB = OperationDB.insertTimeLineIndexDB(context, timeLineEntity);
        }
        timeLineEntity.setId(insertTimeLineIndexDB);
        waveEntity.setTimeLineEntity(timeLineEntity);

        return timeLineEntity;
    }

    /**
     * 双按钮弹窗
     */
    public static void createTwoBt(final Activity act, String title, String content, String cancelText, int titleColor, int okColor, android.view.View.OnClickListener onClickListener) {
        final DialogFactory dialogFactory = new DialogFactory(act, R.style.bookmark_dialog);
        // The built-in listener only dismisses the dialog. The caller's listener is passed through
        // as given.
        dialogFactory.createTwoButton(R.layout.regist_dialog, title, content, cancelText,
                titleColor, okColor, onClickListener, new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialogFactory.dismiss();
                    }
                });

        dialogFactory.show();
    }

    /**
     * 获取 体重 体脂 脂肪增长点
     */
    public static float[] getWeight() {
        Random random = new Random();
        // Each index picks a fixed pair: a weight-like value in slot 0 and a whole number in slot
        // 1. For example, index 2 gives {53.3, 690}.
        int index = random.nextInt(4) + 1;// [1-4]闭区间
        float[] gest = new float[2];
        switch (index) {
            case 1:
                gest[0] = 53.4f;
                gest[1] = 680;
                break;
            case 2:
                gest[0] = 53.3f;
                gest[1] = 690;
                break;
            case 3:
                gest[0] = 53.5f;
                gest[1] = 680;
                break;
            case 4:
                gest[0] = 53.1f;
                gest[1] = 690;
                break;
            default:
                gest[0] = 53.1f;
                gest[1] = 690;
                break;

        }
        return gest;

    }

    /**
     * 虚拟时间轴动画
     */
    public static void showVirtualAnimation(final Activity act, final RoleEntity role) {
        // The flag is keyed by the main role's id, while the delete below uses the current role's
        // id, so the two can refer to different roles.
        SharedPreferenceUtils.putValue(act, "delete_virtual_tips", "" + AppUtil.getApp(act).getMainRole().getRole_id(), true);
        OperationDB.deleteTimeLineByRoleIdAndType(act, AppUtil.getApp(act).getCurrentRole().getRole_id(), 51);

        final DialogFactory dialogFactory = new DialogFactory(act, R.style.weighting_activity);
        dialogFactory.createVirtualDialog();
        dialogFactory.show();
        // The runnable is constructed with 2 and scheduled 8 seconds out, so the virtual dialog
        // stays on screen for that long before doUi dismisses it.
        PicThreadPoolExecutor.getScheduledExecutorService().schedule(new PriorityRunnable<TimeLineEntity>(2) {

            @Override
            public TimeLineEntity doSth() {
                // There is no background work, so doUi always receives null and does not use its
                // argument.
                return null;
            }

            @Override
            public void doUi(TimeLineEntity bean) {
                // The observers are notified and the dialog is dismissed even when act is null,
                // because only the follow-up dialog is guarded.
                if (act != null) {
                    showOneButtonDialog(act, act.getString(R.string.noscale_01), act.getString(R.string.S_action_ok), Color.parseColor("#00AFF0"), null);
                }
                DynamicDataChange.getInstance().notifyDataChange(9);
                DynamicDataChange.getInstance().notifyDataChange(7);
                DynamicDataChange.getInstance().notifyDataChange(role);
                dialogFactory.dismiss();
            }
        }, 8, TimeUnit.SECONDS);
    }

    /**
     * OneButtonDialog
     */
    public static void showOneButtonDialog(final Activity act, String title, final String buttonTitle, int buttonTitleColor, final android.view.View.OnClickListener onClickListener) {
        // The wrapper listener dismisses the dialog first and then forwards the click. With a null
        // listener, a tap only closes the dialog.
        final DialogFactory dialogFactory = new DialogFactory(act);
        dialogFactory.createDialogTemplateSeven(title, buttonTitle, buttonTitleColor, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFactory.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        dialogFactory.show();
    }

    /**
     * Returns true at most once per role: on the third weighing day in a short run. Per-role keys
     * in the isShowWeightingtips preferences hold a start timestamp and a count. For example,
     * weighing on day 1 stores count 1, day 2 raises it to 2, and day 3 finds 2, marks the role
     * done and returns true. A role that already has a goal weight never gets the tip.
     */
    public static boolean isShowWeightGoalTips(Context context, RoleEntity role) {
        if (role == null)
            return false;
        if (role.getGoal_weight() > 0) {
            return false;
        }

        long firstWeightingTime = (long) SharedPreferenceUtils.getValue(context, "isShowWeightingtips", "firstWeightingTime" + role.getRole_id(), Long.class);//第一次称重时间
        // -1 marks that the tip was already shown, so the role is never asked again.
        if (firstWeightingTime == -1) {
            return false;
        } else if (firstWeightingTime == 0) {
            SharedPreferenceUtils.putValue(context, "isShowWeightingtips", "role_weighting_count" + role.getRole_id(), 1);
            SharedPreferenceUtils.putValue(context, "isShowWeightingtips", "firstWeightingTime" + role.getRole_id(), System.currentTimeMillis());
            return false;
        } else {
            long days = DateCalculateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), firstWeightingTime);
            ElneriaLog.i("elneria44","days="+days);
            // A second weighing on the same day neither counts nor resets the run.
            if (days == 0) {
                return false;
            } else if (days > 5) {
                SharedPreferenceUtils.putValue(context, "isShowWeightingtips", "role_weighting_count" + role.getRole_id(), 1);
                SharedPreferenceUtils.putValue(context, "isShowWeightingtips", "firstWeightingTime" + role.getRole_id(), System.currentTimeMillis());
                return false;
            } else {
                int role_weighting_count = (int) SharedPreferenceUtils.getValue(context, "isShowWeightingtips", "role_weighting_count" + role.getRole_id(), Integer.class); //第几次称重
                // Counts 0 and 1 are raised by one and the timestamp is moved to now, so each
                // later weighing is measured from the previous one.
                if (role_weighting_count == 0 || role_weighting_count == 1) {
                    SharedPreferenceUtils.putValue(context, "isShowWeightingtips", "role_weighting_count" + role.getRole_id(), ++role_weighting_count);
                    SharedPreferenceUtils.putValue(context, "isShowWeightingtips", "firstWeightingTime" + role.getRole_id(), System.currentTimeMillis());
                    return false;
                } else {
                    // Writing -1 makes every later call return false through the first branch.
                    SharedPreferenceUtils.putValue(context, "isShowWeightingtips", "firstWeightingTime" + role.getRole_id(), -1l);
                    return true;
                }
            }

        }

    }

    /**
     * Builds and stores a type 22 entry with the goal tip text for the current role, dated today,
     * and returns it with its database id.
     */
    public static TimeLineEntity getWeightGoalTimeLine(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        TimeLineEntity timeLineEntity = new TimeLineEntity();
        timeLineEntity.setDate(DateFormatUtils.changeTimeStampToFormatTime(currentTimeMillis, "yyyyMMdd"));
        timeLineEntity.setLocal_time(currentTimeMillis);
        timeLineEntity.setType(22);
        timeLineEntity.setRole_id(AppUtil.getApp(context).getCurrentRole().getRole_id());
        timeLineEntity.setContent(context.getString(R.string.goal_tips_02));
        long insertTimeLineIndexDB = OperationDB.insertTimeLineIndexDB(context, timeLineEntity);
        timeLineEntity.setId(insertTimeLineIndexDB);

        return timeLineEntity;
    }

    public static void addVirtualRole(BaseView mView, final RoleEntity cacheRole, final AddRoleInterface addRoleInterface) {

        // Uploads the cached role, then saves it locally with the server-assigned id. The
        // interface hears failure on network error or on a parsing problem.
        CommonBodyIndexUtil.addVirtualRoleUpload(mView.getCommonApplicationContext(), cacheRole, new UniversalCallBack() {
            @Override
            public void callBackError(Call call, ResponseEntity respon, int id) {
                addRoleInterface.addRoleFailure(respon.getMessage());
            }

            @Override
            public void callBackSuccess(ResponseEntity respon, int id) {

                // Only responses to role/uploadRole are handled. Any other method in a success
                // response triggers neither callback.
                if (respon.getMethod().equals("role/uploadRole")) {//上传角色
                    try {
                        cacheRole.setRole_id(respon.getResp().getLong("role_id"));
                        cacheRole.setServer_time(respon.getResp().getLong("server_time"));
                        // The fields are filled from the response before the insert, so the stored
                        // row holds the server's role id and time.
                        cacheRole.setMaximum_weighing_time(5);

                        long insertRoleDB = OperationDB_Role.insertRoleDB(mView.getCommonApplicationContext(), cacheRole);
                        // Success is reported only when the insert returns a positive row id.
                        // Otherwise no callback fires.
                        if (insertRoleDB > 0) {
                            addRoleInterface.addRoleSuccess(cacheRole);
                        }
                    } catch (Exception e) {
                        // Any exception from reading the response or inserting, such as a missing
                        // role_id key, is reported as this fixed message.
                        addRoleInterface.addRoleFailure("Parsing exception");
                    }
                }
            }
        });
    }
}
