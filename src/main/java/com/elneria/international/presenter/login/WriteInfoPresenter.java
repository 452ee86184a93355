/*
 * Creates a new role or updates an existing one on the server, then copies the result into the app
 * object, the role database and shared preferences. createRole caches the role. If the role has a
 * head-portrait path, createRole uploads the image first through AliYunUploadFiles, and the upload
 * callback replaces the path with the returned URL before calling uploadRole. Otherwise uploadRole
 * is called directly. The "role/uploadRole" reply fills in the server time and role id on the
 * cached role before it is stored. updateRoleMessageToServer sends a request whose
 * "role/updateRole" reply saves the app's current role.
 */
package com.elneria.international.presenter.login;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.login.WriteInfoDataModel;
import com.elneria.international.internet.ali.AliYunUploadFiles;
import com.elneria.international.internet.ali.ElneriaAliYunUploadCallBack;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.login.WriteInfoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class WriteInfoPresenter extends BasePresenter<WriteInfoView> implements CommonBackInterface {

    private WriteInfoDataModel dataModel;

    private AliYunUploadFiles aliYun;

    /**
     * Holds the same RoleEntity reference the caller passed in, so the id, server time and URL set
     * on it later also change the caller's object.
     */
    private RoleEntity cacheRole;

    /**
     * Set by createRole; the upload callback calls uploadRole only when this is true.
     */
    private boolean isCreateRole;

    public WriteInfoPresenter(WriteInfoView view){
        attachView(view);
        init();
    }

    @Override
    protected void init() {
        // Upload results come back to the inner AliYunCallBack, which shares this presenter's
        // cacheRole and dataModel.
        aliYun = new AliYunUploadFiles(getView().getCommonApplicationContext(),
                "picoocheadportrait",
                new AliYunCallBack(),null);
        dataModel = new WriteInfoDataModel(getView().getCommonApplicationContext(),this);
    }

    /**
     * 新建角色
     * @param roleEntity
     */
    public void createRole(RoleEntity roleEntity){
        isCreateRole = true;
        cacheRole = roleEntity;
        getView().showLoading();
        // An empty path means there is no picture, so the role goes straight to the server.
        // Otherwise the server call waits for the upload callback.
        if(TextUtils.isEmpty(roleEntity.getHead_portrait_url())){
            dataModel.uploadRole(roleEntity);
        }else{
            aliYun.asyncUploadHeadToAliYun(roleEntity.getHead_portrait_url());
        }
    }

    @Override
    public void onSuccess(ResponseEntity response) {
        // Loading is hidden for any reply, before its method is examined.
        getView().dissMissLoading();
        switch (response.getMethod()){
            case "role/uploadRole":
                long server_time=0;
                long role_id=0;
                // Any exception in this block, such as a missing server_time or role_id, shows the
                // network-error toast and skips createRoleSuccess. Steps that ran before the
                // failure stay applied.
                try{
                    server_time = response.getResp().getLong("server_time");
                    role_id = response.getResp().getLong("role_id");
                    cacheRole.setServer_time(server_time);
                    cacheRole.setRole_id(role_id);

                    ElneriaApplication app = AppUtil.getApp(getView().getCommonApplicationContext());
                    // The app's main role is cleared and the current role is set. Preferences then
                    // store the new role as both the current role and the main role.
                    app.setMainRole(null);
                    app.setCurrentRole(cacheRole);

                    //神策埋点 登录
                    SensorsDataAPI.sharedInstance().login(String.valueOf(cacheRole.getRole_id()));

                    OperationDB_Role.insertRoleDB(getView().getCommonApplicationContext(),cacheRole);
                    RoleSP.putCurrentRole(getView().getCommonApplicationContext(),cacheRole);
                    RoleSP.putMainRole(getView().getCommonApplicationContext(),cacheRole);
                    UserEntity currentUser = app.getCurrentUser();
                    // The current user is given the new role id and saved again only when one
                    // exists.
                    if(currentUser!=null){
                        currentUser.setRole_id(role_id);
                        UserSP.putUser(getView().getCommonApplicationContext(),currentUser);
                    }
                    getView().createRoleSuccess();
                }catch (Exception e){
                    Resources resources = getView().getCommonApplicationContext().getResources();
                    getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error),resources.getString(R.string.S_error_networkerrow),2500);
                }
                break;
            case "role/updateRole":
                // Saves whatever the app holds as its current role when the reply arrives, not the
                // entity that was sent.
                OperationDB_Role.updateRoleDB(getView().getCommonApplicationContext(),
                        AppUtil.getApp(getView().getCommonApplicationContext()).getCurrentRole());
                RoleSP.putCurrentRole(getView().getCommonApplicationContext(),AppUtil.getApp(getView().getCommonApplicationContext()).getCurrentRole());
                getView().updateSuccess();
                break;
        }
    }

    @Override
    public void onFail(ResponseEntity response) {
        getView().dissMissLoading();
        Resources resources = getView().getCommonApplicationContext().getResources();
        String toastMsg = "";
        if(response != null && !TextUtils.isEmpty(response.getMessage())){
            toastMsg = response.getMessage();
        }else{
            toastMsg = resources.getString(R.string.S_error_networkerrow);
        }
        getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error),toastMsg,2500);
    }

    private class AliYunCallBack extends ElneriaAliYunUploadCallBack {

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result, String object, String url) {
            // The uploaded URL replaces the local path before the role is sent to the server.
            cacheRole.setHead_portrait_url(url);
            if(isCreateRole){
                dataModel.uploadRole(cacheRole);
            }
        }

        @Override
        public void onFailured(PutObjectRequest request, ClientException clientException, ServiceException serviceException, String object) {
            // On upload failure the role is never sent, and the user sees the network-error toast.
            getView().dissMissLoading();
            Resources resources = getView().getCommonApplicationContext().getResources();
            getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error),resources.getString(R.string.S_error_networkerrow),2500);
        }
    }

    /**
     * Sends the role fields through OkPhp2JavaGet, and the reply reaches onSuccess or onFail
     * through CommonCallBack. No loading is shown here, although both handlers dismiss it.
     */
    public void updateRoleMessageToServer(RoleEntity entityToServer){
        RequestEntity request = new RequestEntity("role/updateRole");
        request.addParam("user_id", entityToServer.getUser_id());
        request.addParam("remote_user_id", entityToServer.getRemote_user_id());
        request.addParam("role_id", entityToServer.getRole_id());
        request.addParam("role_name", entityToServer.getName());
        request.addParam("remote_name", entityToServer.getRemark_name());
        // Divided by 100 as a float; for example, 175 is sent as 1.75.
        request.addParam("height", entityToServer.getHeight() / 100f);
        // Reformats the birthday, so "19900115" is sent as "1990-01-15".
        request.addParam("birthday", DateFormatUtils.changeOldTimeStringToNewTimeString(entityToServer.getBirthday(), "yyyyMMdd", "yyyy-MM-dd"));
        request.addParam("is_athlete", entityToServer.isIs_athleteInt());
        request.addParam("head_portrait_url", entityToServer.getHead_portrait_url());
        request.addParam("goal_weight", entityToServer.getGoal_weight());
        request.addParam("goal_fat", entityToServer.getGoal_fat());
        request.addParam("first_weight", entityToServer.getFirst_weight());
        request.addParam("first_fat", entityToServer.getFirst_fat());
        // Integer division by 1000L; for example, 1500000000999 is sent as 1500000000, and the
        // remainder is dropped.
        request.addParam("change_goal_weight_time", entityToServer.getChange_goal_weight_time() / 1000L);
        request.addParam("weight_change_target", entityToServer.getWeight_change_target());
        request.addParam("race", entityToServer.getRace());
        OkHttpUtilsElneria.OkPhp2JavaGet(getView().getCommonApplicationContext(),request, new CommonCallBack(this));
    }
}
