/*
 * Presenter for the settings screen. Each public action forwards a view request to
 * SettingsDataModel, usually after showing a loading indicator. Server replies come back through
 * onSuccess or onFail, which pick a view callback by the response's method string. Logout runs as
 * a chain: loginOut uploads mixed data; the upload reply is written back into local tables; a
 * logout request follows; the logout reply clears files and the database through a thread pool
 * task. Facebook binding is also a chain across thirdPartLoginSuccess, thirdPartGetUserInfoSuccess
 * and the binding reply, with the fields in between carrying state from step to step.
 */
package com.elneria.international.presenter.settings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.orhanobut.logger.Logger;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.activity.settings.UserProfileAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.SettingsDataModel;
import com.elneria.international.internet.ali.AliYunUploadFiles;
import com.elneria.international.internet.ali.ElneriaAliYunUploadCallBack;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.thirdPart.ThirdPartLogin;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.v2.arithmetic.ReportDirect;
import com.umeng.socialize.bean.SHARE_MEDIA;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its view must be an Activity, because init casts it to one; deleteRole also casts it to
 * UserProfileAct.
 */
public class SettingsPresenter extends BasePresenter<SettingsView> implements CommonBackInterface, ThirdPartLogin.ThirdPartLoginListener {
    private static final String TAG = SettingsPresenter.class.getSimpleName();
    private AliYunUploadFiles aliYun;
    private SettingsDataModel dataModel;
    private ThirdPartLogin thirdPart;

    /**
     * attachView must run before init, because init reads getView() to build the helpers.
     */
    public SettingsPresenter(SettingsView view) {
        attachView(view);
        init();
    }

    @Override
    protected void init() {
        // Throws ClassCastException if the attached view is not an Activity.
        thirdPart = new ThirdPartLogin((Activity) getView());
        thirdPart.setThirdPartLoginListener(this);
        // elneriaCallBack is a field initializer, which runs before the constructor body. It is
        // therefore already set when it is handed over here.
        aliYun = new AliYunUploadFiles(getView().getCommonApplicationContext(), "picoocheadportrait", elneriaCallBack, null);
        // The data model gets this presenter as its CommonBackInterface, so its network results
        // arrive in onSuccess and onFail.
        dataModel = new SettingsDataModel(getView().getCommonApplicationContext(), this);
    }


    /**
     * Logout does not send the logout request here: it first uploads pending data for the main
     * role and user, and onSuccess sends the logout only after that upload succeeds. If the upload
     * fails, onFail hides the loading and shows a toast, and the user stays logged in.
     */
    public void loginOut() {
        getView().showLoading();
        dataModel.mixUpload(((ElneriaApplication) getView().getCommonApplicationContext()).getMainRole().getRole_id(), ((ElneriaApplication) getView().getCommonApplicationContext()).getUser_id());
    }

    /**
     * @Title: updateRoleMessageToServer
     * @Description:更新role数据
     * @param mApplication
     * @param object
     * @param isUpdateLocal 是否需要更新本地role表
     */
    public void updateRoleMessageToServer(ElneriaApplication mApplication, RoleEntity object, boolean isUpdateLocal) {
        //如果修改了目标体重，也就是改变了或者确定了减肥目标，需要更改change_goal_weight_time
        if(object.getGoal_weight()!= mApplication.getCurrentRole().getGoal_weight()){
            // These steps run only when the goal weight differs from the current role's goal
            // weight.
            object.setChange_goal_weight_time(System.currentTimeMillis());
            // Target change is goal minus the weight from getTodayBody, e.g. goal 60 and weight 65
            // give -5.
            object.setWeight_change_target(object.getGoal_weight()-mApplication.getTodayBody().getWeight());
            long todayBodyTime = mApplication.getTodayBody().getTime();
            // Day count between now and the time of the record returned by getTodayBody.
            long daysBetweenStartToday = DateCalculateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), todayBodyTime);

            // A count of zero or less uses element 1 of the ideal fat array as the goal fat; an
            // older record makes the goal fat 0.
            if(daysBetweenStartToday <= 0){
                object.setGoal_fat(ReportDirect.GetIdealFatArray(object, mApplication.getTodayBody(), SharedPreferenceUtils.getCurrentLanguage(getView().getCommonApplicationContext()),
                        AppUtil.getApp(getView().getCommonApplicationContext()).getCurrentRole().getRace(),
                        SharedPreferenceUtils.getWeightUnitInt(getView().getCommonApplicationContext()), SharedPreferenceUtils.getLengthUnitInt(getView().getCommonApplicationContext()))[1]);
            }else{
                object.setGoal_fat(0);
            }
        }
        // The role's time is refreshed when height, birthday or goal weight changed; the birthday
        // is compared with equals, so object's birthday must not be null.
        if(object.getHeight()!=mApplication.getCurrentRole().getHeight()||!object.getBirthday().equals(mApplication.getCurrentRole().getBirthday())||
                object.getGoal_weight()!= mApplication.getCurrentRole().getGoal_weight()){
            object.setTime(System.currentTimeMillis());
        }
        // No loading is shown here; the result comes back through this presenter's onSuccess or
        // onFail.
        dataModel.updateRoleMessageToServer(object, isUpdateLocal);
    }

    /**
     * @Title: updateRoleMessageToServer
     * @Description:更新role数据
     * @param mApplication
     * @param object
     * @param nickName 新的nikeName值
     * @param isUpdateLocal 是否需要更新本地role表
     */
    public void updateRoleMessageToServer(ElneriaApplication mApplication, RoleEntity object, String nickName, boolean isUpdateLocal) {
        //如果修改了目标体重，也就是改变了或者确定了减肥目标，需要更改change_goal_weight_time
        if(object.getGoal_weight()!= mApplication.getCurrentRole().getGoal_weight()){
            // Same goal-weight handling as the overload without a nickname.
            object.setChange_goal_weight_time(System.currentTimeMillis());
            object.setWeight_change_target(object.getGoal_weight()-mApplication.getTodayBody().getWeight());
            long todayBodyTime = mApplication.getTodayBody().getTime();
            long daysBetweenStartToday = DateCalculateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), todayBodyTime);
            if(daysBetweenStartToday <= 0){
                object.setGoal_fat(ReportDirect.GetIdealFatArray(object, mApplication.getTodayBody(), SharedPreferenceUtils.getCurrentLanguage(getView().getCommonApplicationContext()),
                        AppUtil.getApp(getView().getCommonApplicationContext()).getCurrentRole().getRace(),
                        SharedPreferenceUtils.getWeightUnitInt(getView().getCommonApplicationContext()), SharedPreferenceUtils.getLengthUnitInt(getView().getCommonApplicationContext()))[1]);
            }else{
                object.setGoal_fat(0);
            }
        }
        if(object.getHeight()!=mApplication.getCurrentRole().getHeight()||!object.getBirthday().equals(mApplication.getCurrentRole().getBirthday())||
                object.getGoal_weight()!= mApplication.getCurrentRole().getGoal_weight()){
            object.setTime(System.currentTimeMillis());
        }
        // Differs from the other overload only in passing nickName on to the data model.
        dataModel.updateRoleMessageToServer(object, nickName,isUpdateLocal);
    }

    /**
     * 阿里云上传的回调
     */
    private ElneriaAliYunUploadCallBack elneriaCallBack = new ElneriaAliYunUploadCallBack() {
        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result, String objectKey, String endPoint) {
            // The null check makes a finished upload harmless after the view has been detached.
            if (getView() != null) getView().aliYunHeadCallBack(endPoint);
        }

        @Override
        public void onFailured(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException, String objectKey) {
        }


    };

    /**
     * @Title: asyncUploadHeadToAliYun
     * @Description: 上传文件到阿里云
     * @param filePath
     */
    public void asyncUploadHeadToAliYun(String filePath) {
        // The result comes back through elneriaCallBack.
        aliYun.asyncUploadHeadToAliYun(filePath);
    }

    /**
     * @param accountId
     * @Description: 获得邮箱验证状态
     */
    public void getEmailValidateState(long accountId, long role_id) {
        // No loading is shown; onSuccess answers a reply for email/getVerifyStatus by passing its
        // status boolean to the view.
        dataModel.getEmailValidateState(accountId, role_id);
    }

    /**
     * @Title: modifyPwd
     * @Description: 修改密码
     * @param accountId
     * @param oldPwd
     * @param newPwd
     */
    public void modifyPwd(long accountId, String oldPwd, String newPwd) {
        // The loading shown here is hidden by the matching onSuccess branch or by onFail.
        getView().showLoading();
        dataModel.modifyPwd(accountId, oldPwd, newPwd);
    }

    /**
     * @param emailType 邮件发送类型（0 邮箱激活， 1 邮箱换绑， 2密码找回， 3独立账户升级）
     * @param email     邮箱
     * @Description: 发送验证码
     */
    public void sendEmail(int emailType, String email) {
        getView().showLoading();
        // emailType values are listed in the method's parameter doc; the reply message goes to
        // sendEmailValidateSuccess.
        dataModel.sendEmail(emailType, email);
    }

    /**
     * @param oldEmail 旧邮箱
     * @param newEmail 新邮箱
     * @param code     验证码
     * @Description: 更换邮箱
     */
    public void changeEmail(String oldEmail, String newEmail, String code) {
        getView().showLoading();
        // On success the view receives the email field of the reply.
        dataModel.changeEmail(oldEmail, newEmail, code);
    }

    /**
     * @param userId
     * @param remoteUserId
     * @param email
     * @param password
     * @param oldName
     * @param newName
     * @param token
     * @param themeId
     * @param language
     * @param genger
     * @Description: 独立账户升级
     */
    public void upgradeIndependentAccount(long userId, long remoteUserId, String email, String password, String oldName, String newName, String token, int themeId, int language, int genger) {
        getView().showLoading();
        // On success the view receives user_id, email, remote_name and name from the reply.
        dataModel.upgradeIndependentAccount(userId, remoteUserId, email, password, oldName, newName, token, themeId, language, genger);
    }

    /**
     * @Description: 绑定邮箱
     */
    public void bindEmail(long userId, String email) {
        getView().showLoading();
        dataModel.bindEmail(userId, email);
    }

    /**
     * @Description: 绑定社交账户的邮箱
     */
    public void bindEmailThird(long userId, long remoteUserId, String email, String token) {
        getView().showLoading();
        dataModel.bindEmailThird(userId, remoteUserId, email, token);
    }

    /**
     * @Description: 验证邮箱
     */
    public void verifyEmail(String email) {
        getView().showLoading();
        dataModel.verifyEmail(email);
    }

    /**
     * @Description: 上传语言变更
     */
    public void uploadLanguage(long userId,String language) {
        // No loading and no matching onSuccess branch, so a success is only logged; a failure
        // still shows a toast through onFail.
        dataModel.uploadLanguage(userId,language);
    }

    @Override
    public void onSuccess(ResponseEntity response) {
        // Logging comes before the view check, so replies are logged even after the view is
        // detached.
        if (response.getResp() != null) {
            Logger.t(TAG).json(response.getResp().toString());
        }
        if (getView() == null) {
            return;
        }
        try {
            // Dispatch is by the request's method string; a method with no branch here is ignored.
            if (TextUtils.equals(response.getMethod(), "account/logout")) {
                // Clearing runs as a thread pool task, and the view is told about the logout only
                // when that task reaches doUi.
                clearConfigFile(AppUtil.getApp(getView().getCommonApplicationContext()).getCurrentUser().getEmail());
            } else if (TextUtils.equals(response.getMethod(), HttpUtils.UPLOADMIXDATA)) {
                // Server ids are written into the local rows first, and the logout request is sent
                // after that. parseMixUploadResult catches its own JSONException, so the logout is
                // sent even if parsing stops part way.
                parseMixUploadResult(response.getResp());
                dataModel.loginOut();
            }else if(TextUtils.equals(response.getMethod(), "role/updateRole")){
                getView().updateRoleMessageSuccess();
            }else if(TextUtils.equals(response.getMethod(), "email/getVerifyStatus")){
                JSONObject jsonObject = response.getResp();
                // A missing status key throws into the outer catch, so the view gets no answer.
                boolean isValidate = jsonObject.getBoolean("status");
                getView().getEmailValidateState(isValidate);
            }else if(TextUtils.equals(response.getMethod(), "account/thirdPartyBinding")){
                // Passes the fields stored during the Facebook flow in thirdPartLoginSuccess and
                // thirdPartGetUserInfoSuccess.
                getView().bindThirdSuccess(faceBookId, faceBookToken, screenName, profileImageUrl, thirdPartType);
            }else if(TextUtils.equals(response.getMethod(), "account/thirdPartyUnBinding")){
                // type tells the view which third-party account was unbound.
                int type = response.getResp().getInt("type");
                getView().unbindThirdSuccess(type);
            }
            else if(TextUtils.equals(response.getMethod(), "account/updateUserPassword")){
                getView().dissMissLoading();
                getView().changePwdSuccess(response.getMessage());
            }else if(TextUtils.equals(response.getMethod(), "email/send")){
                getView().dissMissLoading();
                getView().sendEmailValidateSuccess(response.getMessage());
            }else if(TextUtils.equals(response.getMethod(), "email/resetEmail")){
                getView().dissMissLoading();
                getView().changeEmailSuccess(response.getResp().getString("email"));
            }else if(TextUtils.equals(response.getMethod(), "account/upgradeIndependentAccount")){
                getView().dissMissLoading();
                getView().updateAccountSuccess(response.getResp().getLong("user_id"),response.getResp().getString("email"),response.getResp().getString("remote_name"),
                        response.getResp().getString("name"));
            }else if(TextUtils.equals(response.getMethod(), HttpUtils.PBINDINGUSEREMAIL)){
                getView().dissMissLoading();
                getView().bindEmailSuccess();
            }else if(TextUtils.equals(response.getMethod(), HttpUtils.THIRDPARTYBIND)){
                getView().dissMissLoading();
                getView().bindEmailThirdSuccess();
            }else if(TextUtils.equals(response.getMethod(), "account/isEmailRegister")){
                getView().dissMissLoading();
                // Defaults to false, and the inner catch keeps a missing isRegister key from
                // skipping verifyEmailResult.
                boolean isRegister = false;
                JSONObject object = response.getResp();
                try {
                    isRegister = object.getBoolean("isRegister");
                } catch (JSONException e) {
                }
                getView().verifyEmailResult(isRegister);
            }
        } catch (JSONException e) {
            // A missing key ends the branch here. Branches that dismissed the loading before
            // reading the JSON leave it hidden; the rest leave it as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseEntity response) {
        // response may be null here; string concatenation prints it as null, and the check below
        // falls back to the generic message.
        Logger.t(TAG).v("onFail() response: " + response);
        if (getView() != null) {
            getView().dissMissLoading();
            Resources res = getView().getCommonApplicationContext().getResources();
            String toastContent = null;
            // The server message is preferred; a null response or an empty message falls back to
            // the network error string.
            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                toastContent = response.getMessage();
            } else {
                toastContent = res.getString(R.string.S_error_networkerrow);
            }
            // 2500 is the display duration handed to the view's toast.
            getView().showTopErrorToast(res.getString(R.string.S_toasttype_error), toastContent, 2500);
        }
    }

    public void clearConfigFile(String userName) {
        // Priority 2 task: doSth clears the application's files and the database, then doUi hides
        // the loading and reports the logout. Both read getView() with no null check.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
            @Override
            public Object doSth() {
                AppUtil.getApp(getView().getCommonApplicationContext()).clearFile();
                DBHelper.clearDb(getView().getCommonApplicationContext());
                return null;
            }

            @Override
            public void doUi(Object result) {
                getView().dissMissLoading();
                getView().loginOutSuccess();
            }
        });
    }

    public void facebookLogin() {
        // The OAuth result comes back through thirdPartLoginSuccess, thirdPartError or
        // thirdPartCancel.
        thirdPart.oauthVerify((Activity) getView(), SHARE_MEDIA.FACEBOOK);
    }

    /**
     * State shared by the third-party binding flow: it is set across the two login listener
     * callbacks and read again when the binding reply reaches onSuccess.
     */
    private String faceBookId;
    private String faceBookToken;
    private String screenName;
    private String profileImageUrl;
    private int thirdPartType;

    @Override
    public void thirdPartLoginSuccess(String id, String token, Object type) {
        // A null id ends the flow before any loading is shown.
        if (id == null) return;
        // type must be a non-null Integer; unboxing another type or null throws.
        this.thirdPartType = (int) type;
        // Only type 9 stores the id and token; for any other type faceBookId and faceBookToken
        // keep their earlier values.
        if (thirdPartType == 9) {
            faceBookId = id;
            faceBookToken = token;
        }
        getView().showLoading();
        // Requests the user info from Facebook whatever the type, passing thirdPartType along.
        thirdPart.getUserInfor((Activity) getView(), SHARE_MEDIA.FACEBOOK, thirdPartType);
    }

    @Override
    public void thirdPartGetUserInfoSuccess(String nickName, String imageUrl) {
        screenName = nickName;
        profileImageUrl = imageUrl;
        //start to bandingThirdParty
        long userId = ((ElneriaApplication) getView().getCommonApplicationContext()).getUser_id();
        // Binding uses the stored id, token and screen name; the reply is handled in onSuccess's
        // account/thirdPartyBinding branch.
        dataModel.bindThridpart(userId, thirdPartType, faceBookId, faceBookToken, screenName);
    }

    @Override
    public void thirdPartError() {
        // Hides the loading started in thirdPartLoginSuccess.
        getView().dissMissLoading();
    }

    @Override
    public void thirdPartCancel() {
        // Same as an error: only the loading is hidden.
        getView().dissMissLoading();
    }

    public void unBindThridpart(long accountId, int source) {
        getView().showLoading();
        // On success the view gets the type field of the reply.
        dataModel.unBindThridpart(accountId, source);
    }

    /**
     * Three optional sections are handled in turn, and a missing key skips only that section. The
     * first updates body index rows, the second body measure rows, the third weight claims.
     */
    public void parseMixUploadResult(JSONObject jsonObject) {
        try {
            if (jsonObject.has("bodyIndexResult")) {
                JSONObject bodyIndexObject = jsonObject.getJSONObject("bodyIndexResult");
                if (bodyIndexObject.has("body_indexs")) {
                    JSONArray bodyIndexArray = bodyIndexObject.getJSONArray("body_indexs");
                    int length = bodyIndexArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject itemObject = bodyIndexArray.getJSONObject(i);
                        long id = itemObject.getLong("id");
                        long local_id = itemObject.getLong("local_id");
                        // Server times are multiplied by 1000 before storage, e.g. 1600000000
                        // becomes 1600000000000.
                        long server_time = itemObject.getLong("server_time") * 1000;
                        long role_id = itemObject.getLong("role_id");
                        // Each returned item links a local row, by local_id, to its server id and
                        // time.
                        OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(getView().getCommonApplicationContext(), id, local_id, server_time, role_id);
                    }
                }
            }
            if (jsonObject.has("bodyMeasureResult")) {
                JSONObject bodyIndexObject = jsonObject.getJSONObject("bodyMeasureResult");
                if (bodyIndexObject.has("measure_data")) {
                    JSONArray bodyIndexArray = bodyIndexObject.getJSONArray("measure_data");
                    int length = bodyIndexArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject itemObject = bodyIndexArray.getJSONObject(i);
                        long server_id = itemObject.getLong("server_id");
                        long server_time = itemObject.getLong("server_time") * 1000;
                        long local_id = itemObject.getLong("local_id");
                        // Argument order differs from the body index call: local id, time, then
                        // server id.
                        OperationDB_BodyMeasure.updateBodyMeasureServer_id(getView().getCommonApplicationContext(), local_id, server_time, server_id);
                    }
                }
            }
            if (jsonObject.has("locateMatchInfoResult")) {
                JSONArray array = jsonObject.getJSONArray("locateMatchInfoResult");
                // An empty claim array returns early; it is the last section, so nothing else is
                // skipped.
                if (array == null || array.length() <= 0) {
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject claimObject = array.getJSONObject(i);
                    // The numeric claimId is stored as its decimal string, e.g. 42 becomes "42".
                    String claimId = claimObject.getLong("claimId") + "";
                    long accountId = claimObject.getLong("userId");
                    long role_id = claimObject.getLong("roleId");
                    long matchTime = claimObject.getLong("matchTime") * 1000;
                    // Writes for an item are skipped if the view or its context is gone.
                    if(getView()!=null&&getView().getCommonApplicationContext()!=null){
                        OperationDB.updateWeightClaimClaimId(getView().getCommonApplicationContext(), accountId, role_id, matchTime, claimId);
                    }
                }
            }
        } catch (JSONException e) {
            // A bad item stops parsing there; rows already updated stay updated.
            e.printStackTrace();
        }
    }

    /**
     * Both branches report back by casting the view to UserProfileAct, so this is only usable from
     * that screen.
     */
    public void deleteRole(RoleEntity deleteRole, Context mContext) {
        getView().showLoading();
        // A positive remote user id selects the delete call that also sends that remote id.
        if (deleteRole.getRemote_user_id() > 0) {
            CommonBodyIndexUtil.deleteRoleByIdHasElneriaAccount(mContext, AppUtil.getApp(mContext).getCurrentUser().getUser_id(), deleteRole.getRemote_user_id(), deleteRole.getRole_id(), new UniversalCallBack() {
                @Override
                public void callBackSuccess(ResponseEntity entity, int method) {
                    // The result goes to the screen whatever the reply's method.
                    getView().dissMissLoading();
                    ((UserProfileAct) getView()).deleteRoleSuccess(entity);
                }

                @Override
                public void callBackError(Call call, ResponseEntity entity, int method) {
                    getView().dissMissLoading();
                    ((UserProfileAct)getView()).deleteRoleFaild(entity.getMessage());
                }
            });
        } else {
            CommonBodyIndexUtil.deleteRoleById(mContext, AppUtil.getApp(mContext).getCurrentUser().getUser_id(), deleteRole.getRole_id(), new UniversalCallBack() {
                @Override
                public void callBackSuccess(ResponseEntity entity, int method) {
                    getView().dissMissLoading();
                    // This branch reports success only for a role/deleteRole reply; any other
                    // method just hides the loading.
                    if ("role/deleteRole".equals(entity.getMethod()))
                        ((UserProfileAct) getView()).deleteRoleSuccess(entity);
                }

                @Override
                public void callBackError(Call call, ResponseEntity entity, int method) {
                    // entity must not be null here, since its message is read directly.
                    getView().dissMissLoading();
                    ((UserProfileAct) getView()).deleteRoleFaild(entity.getMessage());
                }
            });
        }
    }
}
