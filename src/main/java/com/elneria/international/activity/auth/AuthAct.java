/*
 * Shows the third-party login authorization screen for the app's main role and relays the result
 * back to the calling client app. onCreate fills the fields from the application and the
 * ThirdPartyModel instance, builds the views, then asks AuthPresenter for the client's details.
 * The presenter answers through the AuthView callbacks: authLoginSucceed fills the client name,
 * icon and scope; the bind button sends an approval request; authGetTokenSucceed stores the tokens
 * and hands them back with code "200". Failures either show a toast or open AuthErrorAct, and
 * closing or pressing back returns code "201" with empty token values.
 */
package com.elneria.international.activity.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.ThirdPartyModel;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.presenter.auth.AuthPresenter;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.auth.AuthWeightUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.viewmodel.auth.AuthView;
import com.elneria.international.widget.dialog.DialogFactory;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户授权第三方登陆
 *
 */
public class AuthAct extends BaseActivity<AuthView, AuthPresenter> implements AuthView,View.OnClickListener{
    /**
     * Set once in initData and read by initViews, onClick and the statistics calls, so initData
     * must run before any of them.
     */
    private ElneriaApplication app;
    private RoleEntity mainRole;
    private ThirdPartyModel model;

    private SimpleDraweeView mRoleHeadImg;
    private SimpleDraweeView mAppImg;
    private SimpleDraweeView mThirdpartyImg;
    private TextView mRoleNameText;
    private TextView mThirdpartyNameText;
    private TextView mOtherRoleText;
    private Button mBindBtn;
    private TextView mRemindText;
    private TextView mScopeText;

    private TextView mTitltTv;
    private TextView mBackImgv;

    private DialogFactory factory;
    /**
     * Space-joined scope keys from the last successfully parsed authLoginSucceed response; it
     * stays null until then and is sent as-is by requestBindThirdparty.
     */
    private String scope;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_auth);
        // Order matters: initViews reads mainRole and app from initData, and initEvents needs
        // mBackImgv, which only setTitle assigns.
        initData();
        setTitle();
        initViews();
        initEvents();
        requestAuthInfo(); //请求授权信息
    }

    protected void initViews() {
        mRoleHeadImg = (SimpleDraweeView) findViewById(R.id.role_head_img);
        mAppImg = (SimpleDraweeView) findViewById(R.id.app_img);
        mThirdpartyImg = (SimpleDraweeView) findViewById(R.id.thirdparty_img);
        mRoleNameText = (TextView) findViewById(R.id.role_name_text);
        mThirdpartyNameText = (TextView) findViewById(R.id.thirdparty_name_text);
        mOtherRoleText = (TextView) findViewById(R.id.other_role_text);
        mBindBtn = (Button) findViewById(R.id.bind_btn);
        mRemindText = (TextView) findViewById(R.id.remind_text);
        mScopeText = (TextView) findViewById(R.id.scope_text);
        //默认的用户数据
        ModUtils.setHeadImage(getResources(), mainRole.getHead_portrait_url(), mRoleHeadImg,
                mainRole.getSex(),true);
        ModUtils.setImage(true,mAppImg,R.drawable.ic_launcher);
        mRoleNameText.setText(mainRole.getName());
        //其他用户
        int roleNum = OperationDB_Role.queryRoleNum(getApplicationContext(),app.getUser_id(),mainRole.getRole_id());
        // The other-role link appears only when the role table reports at least one role for this
        // user id and main role id; with a count of zero it is GONE and cannot be clicked.
        mOtherRoleText.setVisibility(roleNum > 0 ? View.VISIBLE : View.GONE);
    }

    
    protected void setTitle(){
        // mBackImgv is assigned only here, so setTitle must run before initEvents registers the
        // click listener on it.
        mBackImgv = (TextView) findViewById(R.id.title_left);
        mTitltTv=(TextView) findViewById(R.id.title_middle_up);
        mTitltTv.setText(getString(R.string.authorize_01));
        mBackImgv.setBackgroundResource(R.drawable.icon_close_black_selector);
    }

    protected void initEvents() {
        mBackImgv.setOnClickListener(this);
        mBindBtn.setOnClickListener(this);
        mOtherRoleText.setOnClickListener(this);
    }

    protected void initData() {
        app = (ElneriaApplication) getApplication();
        mainRole = app.getMainRole();
        model = ThirdPartyModel.getInstance();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                //统计
                StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), mainRole.getRole_id(),
                        191000, 191002, 1, "");
                // Recording the statistic first and then calling the overridden onBackPressed
                // makes the close icon send the same "201" cancel result as the system back key.
                onBackPressed();
                break;
            case R.id.other_role_text: //选择其他用户
                openOtherRoleDialog();
                break;
            case R.id.bind_btn: //确定授权
                requestBindThirdparty();
                break;
        }
    }

    @Override
    public void authLoginSucceed(String clientIconUrl, String clientName, String remind_text, String scopeJson) {
        mRemindText.setText(remind_text);
        // This local variable hides the model field and fetches the instance again before storing
        // the client name and icon URL.
        ThirdPartyModel model =  ThirdPartyModel.getInstance();
        model.setClientName(clientName);
        model.setClientIconUrl(clientIconUrl);
        mThirdpartyImg.setImageURI(Uri.parse(clientIconUrl));
        // Keys are joined with single spaces for the approval request and values with newlines for
        // display, in iterator order; for {"a":"Read","b":"Write"} this gives scope "a b" and the
        // text "Read\nWrite", with no trailing separator because one is added only while another
        // key follows.
        StringBuilder keyBuilder = new StringBuilder();
        StringBuilder valueBuilder = new StringBuilder();
        JSONObject object;
        try {
            object = new JSONObject(scopeJson);
            Iterator<String> itr = object.keys();
            if (itr != null) {
                while (itr.hasNext()) {
                    String key = itr.next();
                    String value = object.getString(key);
                    keyBuilder.append(key);
                    valueBuilder.append(value);
                    if(itr.hasNext()) {
                        keyBuilder.append(" ");
                        valueBuilder.append("\n");
                    }
                }
                // scope and the scope text are updated only after the whole object has been read;
                // a JSONException leaves both unchanged.
                scope = keyBuilder.toString();
                mScopeText.setText(valueBuilder.toString());
                ElneriaLog.i("TAG","scope = " + scope);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The client name is set after the try block, so it still appears when the scope JSON
        // cannot be parsed.
        mThirdpartyNameText.setText(clientName);
    }

    /**
     * 网络等错误提示
     */
    @Override
    public void requestError() {
        //统计
        StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), mainRole.getRole_id(),
                191000, 191004, 1, "");
        // A network-level error only records a statistic and shows a toast; the screen stays open
        // so the user can retry with the bind button.
        showTopErrorToast(getString(R.string.S_toasttype_error),getString(R.string.authorize_08),2500);
    }

    /**
     * 因各种原因导致的错误，进入错误提示页
     * @param errorCode
     * @param errorMsg
     */
    @Override
    public void requestFailed(String errorCode, String errorMsg, String clientName) {
        // The toast is shown for every failure code, before the code is checked.
        showTopErrorToast(getString(R.string.S_toasttype_error),getString(R.string.authorize_08),2500);
        if ("1003".equals(errorCode)) { //已经授权
            //统计
            StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), mainRole.getRole_id(),
                    191000, 191008, 1, "");
        } else {
            // Any code other than "1003" passes the code, message and client name to AuthErrorAct,
            // which maps them to its error types, and this screen then finishes.
            Intent intent = new Intent(AuthAct.this,AuthErrorAct.class);
            intent.putExtra("clientName",clientName);
            intent.putExtra("errorCode",errorCode);
            intent.putExtra("errorMsg",errorMsg);
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * 返回token
     * @param accessToken
     * @param refreshToken
     * @param tokenType
     * @param expiresIn
     */
    @Override
    public void authGetTokenSucceed(String accessToken, String refreshToken, String tokenType, long expiresIn) {
        //统计
        StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), mainRole.getRole_id(),
                191000, 191001, 1, "");

        // The tokens are stored in the shared model before they are returned, so other screens
        // that read ThirdPartyModel can see them.
        ThirdPartyModel model =  ThirdPartyModel.getInstance();
        model.setAccessToken(accessToken);
        model.setRefreshToken(refreshToken);
        model.setExpiresIn(expiresIn);
        model.setTokenType(tokenType);

        //返回信息给第三方
        AuthWeightUtils.returnThirdpartyAuthInfo(this, model.getClientSchema(), "200", getString(R.string.thirdparty_oauth_succeed),
                accessToken, refreshToken, tokenType, expiresIn);
    }



    private void requestAuthInfo() {
        // When offline, the request is skipped with no toast, and the client details stay unfilled
        // until the screen is opened again.
        if (!NetWorkUtils.isNetworkConnected(getApplicationContext()))
            return;
        mPresenter.authLogin(app.getUser_id(), model.getClientId(), model.gettId());

    }

    /**
     * 绑定第三方
     */
    private void requestBindThirdparty() {
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            // Uses the scope from authLoginSucceed; the presenter's success reply arrives in
            // authGetTokenSucceed.
            mPresenter.authApproval(model.getClientId(), model.getClientSecret(), scope);
        } else {
            showTopErrorToast(getString(R.string.S_toasttype_error),getString(R.string.S_error_networkerrow),2500);
        }
    }



    private void openOtherRoleDialog() {
        // The dialog is built once and reused on later clicks; its only button just dismisses it.
        if (factory == null) {
            factory = new DialogFactory(this, R.style.bottom_dialog);
            factory.createModelTitleOneButton(R.layout.dialog_bottom_title_one_button, getString(R.string.authorize_04), getString(R.string.authorize_05), getString(R.string.authorize_06));
            factory.setPositiveButton( new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        // The isShowing check keeps a second click from showing a dialog that is already on
        // screen.
        if (!factory.isShowing()) {
            factory.show();
        }
    }

    private void closeDialog() {
        if (factory != null) {
            if (factory.isShowing()) {
                factory.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity does not finish itself here; the
        // client schema receives code "201" with empty tokens and a zero expiry.
        AuthWeightUtils.returnThirdpartyAuthInfo(this, model.getClientSchema(), "201", getString(R.string.thirdparty_oauth_cancel), "", "", "", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if it is still showing while the activity is destroyed.
        closeDialog();
    }

    @Override
    protected AuthPresenter createPresenter() {
        // BaseActivity calls this to get the presenter behind mPresenter, which requestAuthInfo
        // and requestBindThirdparty use.
        return new AuthPresenter(this);
    }
}
