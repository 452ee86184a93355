/*
 * Provides the base for presenters: a single view reference that subclasses read through
 * getView(), plus role-related server calls shared by all of them. attachView sets the reference
 * and detachView clears it, which is why subclasses check getView() for null. appStart fires two
 * independent requests through CommonBodyIndexUtil, an activity-log upload and a role download.
 * deleteVirtualRole removes a role on the server and then mirrors the deletion in the local role
 * database. Subclasses supply init.
 */
package com.elneria.international.presenter.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.model.dynamic.DynamicFragmentHelp;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.dialog.DialogFactory;

import okhttp3.Call;

import org.json.JSONException;

public abstract class BasePresenter<T> {
    /**
     * A strong reference to the view. It stays set until detachView is called.
     */
    protected T mViewRef;
    
    public void attachView(T view) {
    	this.mViewRef = view;
    }
    
    protected T getView() {
    	return mViewRef;
    }
    
    public boolean isViewAttached() {
        return mViewRef != null;
    }
    
    /**
     * After this, getView() returns null and isViewAttached() returns false.
     */
    public void detachView() {
        if (mViewRef != null) {
        	mViewRef = null;
        }
    }
    
    protected abstract void init();


    public void appStart(final Context mContext, final long userId) {
        // A null context or a non-positive userId, such as 0, skips both requests.
        if(mContext == null ||userId <=0)
            return;
        //上传日志
        CommonBodyIndexUtil.uploadActive_log(mContext, userId, new UniversalCallBack() {
            @Override
            public void callBackSuccess(ResponseEntity result, int viewId) {

            }

            @Override
            public void callBackError(Call call, ResponseEntity result, int viewId) {

            }

        });

        //获取虚拟角色信息
        CommonBodyIndexUtil.downloadRole(mContext, userId, new UniversalCallBack() {
            @Override
            public void callBackSuccess(ResponseEntity result, int viewId) {
                // The downloaded roles replace the stored ones first. The app's current role is
                // then cleared, so it is not read from data that the database update has replaced.
                OperationDB_Role.updateAllRolesAndRoleInfos(mContext,result.getResp(),userId);
                AppUtil.getApp(mContext).setCurrentRole(null);
            }

            @Override
            public void callBackError(Call call, ResponseEntity result, int viewId) {

            }
        });

    }

    /**
     * 删除虚拟角色
     */
    public void deleteVirtualRole(final Context mContext,long userId,long roleId){
        CommonBodyIndexUtil.deleteRoleById(mContext, userId, roleId, new UniversalCallBack() {
            @Override
            public void callBackSuccess(ResponseEntity result, int viewId) {
                // Only a response whose method is role/deleteRole is acted on. Any other success
                // response is ignored.
                if("role/deleteRole".equals(result.getMethod())){
                    try {
                        // getLong throws JSONException if role_id is missing. The catch below then
                        // skips both the local deletion and the dialog.
                        long deltetedRoleId =result.getResp().getLong("role_id");
                        // A non-positive id or a null context skips the database removal and
                        // change notification, but the dialog below is still shown.
                        if(deltetedRoleId>0&& mContext!=null){
                            OperationDB_Role.deleteRoleByRoleId(mContext, deltetedRoleId);
                            DynamicDataChange.getInstance()
                                    .notifyDataChange(7);
                        }
                        // mContext is cast to Activity here, so this path requires an Activity
                        // context. The dialog's button listener does nothing beyond the dialog's
                        // own handling.
                        DynamicFragmentHelp.showOneButtonDialog((Activity)mContext, mContext.getString(R.string.noscale_09), mContext.getString(R.string.S_action_delete), Color.parseColor("#474747"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void callBackError(Call call, ResponseEntity result, int viewId) {
                // On failure, shows the server's message in a top error dialog built from the
                // given context.
                DialogFactory mDialogFactory = new DialogFactory(mContext, R.style.MyAlertDialog);
                mDialogFactory.createTopDialogError(R.layout.win_popup_window_top_error
                        , "Error", result.getMessage(), 2000);
                mDialogFactory.show();
            }
        });

    }
}
