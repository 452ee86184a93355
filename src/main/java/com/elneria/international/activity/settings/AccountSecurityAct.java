/*
 * Runs the account and security settings screen for the application's current role: email, phone,
 * Facebook binding, password, app lock, race, nickname, logout and account deletion. onCreate
 * calls initData first, which reads the application, current user and current role. initView then
 * decides which rows to show, depending on whether the role is the main role, and initEvent wires
 * clicks and asks the presenter for the email verification state, which comes back through
 * getEmailValidateState. Each row opens a child screen with its own request code, and
 * onActivityResult re-reads the user or role from the application and refreshes the matching row.
 * An EventBus FinishEvent makes the screen query the email state again.
 */
package com.elneria.international.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.lock.LockActivity;
import com.elneria.international.activity.login.FinishEvent;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;
import com.elneria.international.activity.login.SelectRaceActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.model.third.ThirdPartyInfo;
import com.elneria.international.presenter.settings.SettingsPresenter;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 账号与安全界面
 * 
 */


public class AccountSecurityAct extends BaseActivity<SettingsView, SettingsPresenter> implements SettingsView, View.OnClickListener {

    /**
     * Application object cast in initData. It supplies the current user, the current role and the
     * main role, and most branches compare cacheRole's role id with getMainRole() to choose
     * between main-role and other-role behaviour.
     */
    private ElneriaApplication app;
    /**
     * Request code used to start LockActivity; onActivityResult matches it and calls refreshPsd so
     * the lock row text follows the new setting.
     */
    public static final int SETTINGPASSWORD           = 3002;
    private FontTextView                  titleLeft;

    private FontTextView titleMiddleUp;
    private FontTextView linkedText;
    private FontTextView accountText;
    private FontTextView accountEmailText;
    private FontTextView accountEmailState;
    private FontTextView accountFacebookText;
    private FontTextView phoneText;
    private FontTextView accountFacebookTextIcon;
    private FontTextView   registerAccountText;
    private RelativeLayout  pwdLayout;
    private FontTextView   deleteAccountText;

    private RelativeLayout  emailLayout;

    private RelativeLayout  phoneLayout;
    private RelativeLayout  registerAccountLayout;
    private RelativeLayout  deleteAccountLayout;

    private RelativeLayout logout_layout;
    private RelativeLayout data_privacy_layout;
    /**
     * Incremented by the first button of the race dialog each time it sends a race-0 update to the
     * server.
     */
    private int                           changeRace = 0;
    /**
     * Shared by three dialogs. handlerDeleteUser and handlerLoginOutDialog build a new one on
     * every call and overwrite this field, while showDialogRace builds only when the field is null
     * and otherwise shows whatever dialog is already stored here.
     */
    private DialogFactory dialogFactory;

    /**
     * Built in initData around a weak reference to this activity; its success handler turns a
     * response's JSON list into infoList.
     */
    private UserProfileCallback profileCallback;

    private RelativeLayout                         facebookLayout;

    /**
     * Last verification flag reported by the presenter, passed as the "state" extra to
     * AccountActivity; it stays false until the first answer arrives.
     */
    private boolean                                emailValidateState;
    /**
     * Third-party bindings parsed by UserProfileCallback; it is null when the response had no
     * "list", and removeItem deletes from it by position.
     */
    private ArrayList<ThirdPartyInfo> infoList;

    /**
     * Snapshot of the application's current user taken in initData and re-read after the email
     * child screens return results 3 or 1.
     */
    private UserEntity                        user;
    /**
     * Snapshot of the application's current role; main-role checks compare its role id, and a
     * positive remote user id marks a role that has its own account. It is set to null in
     * releaseVariable.
     */
    private RoleEntity cacheRole;

    private int                               sex        = -1;
    private String                            headPath   = "";
    private String                                 modifyNickName;
    /**
     * Read per role from the "upgrade_infor" preferences; when true, the race row opens
     * SelectRaceActivity directly instead of the two-button race dialog.
     */
    private boolean                                isShowPop  = false;
    private RelativeLayout                         pwd_lock_layout;
    private TextView                               pwd_lock_text;
    private TextView 						       race_text;

    /** 是否有指纹识别服务 */
    private boolean                         isFinger;
    /**
     * initData must run before initView and initEvent because both read app, user and cacheRole.
     * isFinger is computed first because refreshPsd, called from initView, branches on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_account_securitye);
        isFinger= isFinger();//判断是否支持指纹
        initData();
        initView();
        initEvent();
    }
	/**
	 * Fingerprint support as reported by ModUtils; onCreate stores the result in the field of the
	 * same name, which refreshPsd and the lock intent read.
	 */
	public boolean isFinger(){
		return ModUtils.isFinger(this);
	}

    @Override
    protected void onResume() {
        super.onResume();
        refreshPsd();//刷新密码显示

        // For the main role, the email is re-read on every resume so the row matches the
        // application's user after a child screen. It is cut to 15 by subStringForName.
        if (cacheRole.getRole_id() == app.getMainRole().getRole_id() && !TextUtils.isEmpty(user.getEmail())){
            accountEmailText.setText(StringUtil.subStringForName(user.getEmail(),15));
        }
    }

    @Override
    public void onClick(View v) {
        // Each row that expects a reply uses its own request code (11 email, 12 password, 13
        // Facebook, 16 register, 19 bind email, 10 nickname, SETTINGPASSWORD lock), which
        // onActivityResult switches on.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.data_privacy_layout://数据与隐私政策
                intent = new Intent(AccountSecurityAct.this,DataPrivacyPolicyAct.class);
                startActivity(intent);
                break;
            case R.id.title_left :
                finish();
                break;
            case R.id.email_layout :
                // The main role sends its own user id as both "userid" and "verifyUserId" and,
                // without an email, goes to BindEmailActivity instead. Other roles send the main
                // user id as "userid" and the role's remote user id as "verifyUserId".
                if(this.cacheRole.getRole_id() == this.app.getMainRole().getRole_id()){
                    if(!TextUtils.isEmpty(user.getEmail())){
                        intent = new Intent(AccountSecurityAct.this, AccountActivity.class);
                        intent.putExtra("email", user.getEmail());
                        intent.putExtra("state", emailValidateState);
                        intent.putExtra("userid", user.getUser_id());
                        intent.putExtra("verifyUserId", user.getUser_id());
                        startActivityForResult(intent, 11);
                    }else {
                        intent = new Intent(AccountSecurityAct.this, BindEmailActivity.class);
                        startActivityForResult(intent, 19);
                    }
                }else{
                    if(!TextUtils.isEmpty(cacheRole.getEmail())){
                        intent = new Intent(AccountSecurityAct.this, AccountActivity.class);
                        // The email extra is added only for a role with a positive remote user id,
                        // so a role with an email but remote id 0 opens AccountActivity without
                        // it.
                        if(cacheRole.getRemote_user_id() > 0){
                            intent.putExtra("email", cacheRole.getEmail());
                        }
                        intent.putExtra("state", emailValidateState);
                        intent.putExtra("userid", user.getUser_id());
                        intent.putExtra("verifyUserId", cacheRole.getRemote_user_id());
                        startActivityForResult(intent, 11);
                    }else {
                        // A non-main role without an email cannot bind one here; it only gets an
                        // error toast shown for 2500 ms.
                        showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.me_131), 2500);
                    }
                }
                break;


            case R.id.pwd_layout :
                intent = new Intent(AccountSecurityAct.this, ChangePasswordActivity.class);
                startActivityForResult(intent, 12);
                break;
            case R.id.facebook_layout :
                intent = new Intent(AccountSecurityAct.this, BindOrUnBindActivity.class);

                intent.putExtra("facebookId", user.getFacebook_id());
                // The screen name is read from preferences keyed by the application's user id as a
                // string, the same key disposeThirdBind reads to label the Facebook row.
                intent.putExtra("screenName", SharedPreferenceUtils.getThirdPartFacebook(AccountSecurityAct.this,app.getUser_id()+""));
                startActivityForResult(intent, 13);
                break;
            case R.id.logout_layout :
                // handlerLoginOut opens the logout dialog only when the current role is the main
                // role; otherwise the tap does nothing.
                handlerLoginOut();
                break;
            case R.id.pwd_lock_layout:
                intent = new Intent(AccountSecurityAct.this, LockActivity.class);
                // The lock type is read fresh from preferences so LockActivity starts from the
                // stored type, together with the fingerprint flag computed in onCreate.
                int psdType = SharedPreferenceUtils.getPsdType(this);
                intent.putExtra("isFinger", isFinger);
                intent.putExtra("psdType", psdType);
                startActivityForResult(intent, SETTINGPASSWORD);
                break;
            case R.id.register_account_layout :
                intent = new Intent(AccountSecurityAct.this, UpdateAccountEmailActivity.class);
                startActivityForResult(intent, 16);
                break;
            case R.id.title_right :
                // title_right gets this listener in initView only when the current role is the
                // main role, so only then can this case run.
                handlerDeleteUser();
                break;
            case R.id.nickname_layout ://修改昵称
            	intent=new Intent(this,ModifyNickNameActivity.class);
            	// A role with its own remote account is shown by its remark name, any other role
            	// by its name; the role id tells ModifyNickNameActivity which role to change.
            	if(cacheRole.getRemote_user_id() > 0){
                    intent.putExtra("nickName", cacheRole.getRemark_name());
				}else{
                    intent.putExtra("nickName", cacheRole.getName());
				}
            	intent.putExtra("roleId", cacheRole.getRole_id());
            	startActivityForResult(intent, 10);
				break;
            case R.id.race_layout ://人种选择
                //需要弹窗提示时直接跳转到选择种族界面，否则弹出选择类型dialog
                if(this.isShowPop){
                intent=new Intent(this,SelectRaceActivity.class);
                intent.putExtra("fromKey", 2);
                startActivity(intent);
                }else{
                    showDialogRace();
                }
        	default :
				break;	

        }
    }

    /** 刷新锁是否开启的信息  */
    private void refreshPsd(){
        // Chooses the lock row text from three inputs. With fingerprint support, type 0 shows
        // password_05 when open and password_03 when closed, and any other type shows password_06
        // whatever the open flag. Without fingerprint support, only the open flag matters.
        // Example: isFinger true, psdType 1, isOpen false gives password_06.
        boolean isOpen = SharedPreferenceUtils.isOpenPsd(this);
        int psdType = SharedPreferenceUtils.getPsdType(this);
        if(isFinger){
            if(psdType == 0){
                if (isOpen) {
                    pwd_lock_text.setText(getString(R.string.password_05));
                } else {
                    pwd_lock_text.setText(getString(R.string.password_03));
                }
            }else{
                pwd_lock_text.setText(getString(R.string.password_06));
            }
        }else{
            if (isOpen) {
                pwd_lock_text.setText(R.string.password_02);
            } else {
                pwd_lock_text.setText(R.string.password_03);
            }
        }
        // Writes the fingerprint flag computed in onCreate back to preferences on each refresh.
        SharedPreferenceUtils.setFinger(this, isFinger);
    }

    private void handlerDeleteUser() {
        // A new bottom dialog replaces dialogFactory on every call. The confirm button only opens
        // CancellationAccountAct and dismisses; this method sends no request itself.
        dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_bottom_no_title, getString(R.string.Account_cancellation),
                getString(R.string.S_action_cancel), Color.parseColor("#A3A3A3"), Color.parseColor("#D0021B"));

        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(AccountSecurityAct.this, CancellationAccountAct.class);
                startActivity(intent);

                dialog.dismiss();

            }
        });
        dialogFactory.show();
    }

    private void showDialogRace() {
        // The dialog is built once while dialogFactory is null. Its title is the race text of
        // cacheRole at build time, so a later race change keeps the old title until the field is
        // replaced.
        if(dialogFactory == null) {
            dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
            dialogFactory.createBottomDialogThreeButton(R.layout.dialog_bottom_three_button, ModUtils.getRaceText(this, this.cacheRole.getRace())
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Offline, the tap shows a network error toast and leaves the dialog
                            // open with the race unchanged. Online, it sets race 0 on the cached
                            // role, sends the whole role through the presenter with flag true and
                            // dismisses.
                            if (!HttpUtils.isNetworkConnected(AccountSecurityAct.this)) {
                                showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.S_error_networkerrow), 2500);
                            } else {
                                changeRace = changeRace + 1;
                                cacheRole.setRace(0);
                                mPresenter.updateRoleMessageToServer(app, cacheRole, true);
                                dialogFactory.dismiss();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same destination and fromKey 2 as the isShowPop path in onClick.
                            Intent intent = new Intent(AccountSecurityAct.this, SelectRaceActivity.class);
                            intent.putExtra("fromKey", 2);
                            startActivity(intent);
                            dialogFactory.dismiss();
                        }
                    });
        }
        dialogFactory.show();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        race_text = (TextView) findViewById(R.id.race_text);
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);

        accountEmailText = (FontTextView) findViewById(R.id.account_email_text);
        accountEmailState = (FontTextView) findViewById(R.id.account_email_state);
        accountText = (FontTextView) findViewById(R.id.account_text);
        emailLayout = (RelativeLayout) findViewById(R.id.email_layout);
        pwdLayout = (RelativeLayout) findViewById(R.id.pwd_layout);

        accountFacebookText = (FontTextView) findViewById(R.id.account_facebook_text);
        linkedText = (FontTextView) findViewById(R.id.linked_text);
        facebookLayout = (RelativeLayout) findViewById(R.id.facebook_layout);
        accountFacebookTextIcon = (FontTextView) findViewById(R.id.account_facebook_left_icon);

        phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        phoneText = (FontTextView) findViewById(R.id.phone_text);

        registerAccountLayout = (RelativeLayout) findViewById(R.id.register_account_layout);
        registerAccountText=(FontTextView) findViewById(R.id.register_account_text);
        deleteAccountLayout = (RelativeLayout) findViewById(R.id.delete_account_layout);

        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);

        pwd_lock_layout = (RelativeLayout)findViewById(R.id.pwd_lock_layout);

        titleMiddleUp.setText(getString(R.string.me_setting_01));

        pwd_lock_text = (TextView) findViewById(R.id.pwd_lock_text);

        data_privacy_layout = (RelativeLayout)findViewById(R.id.data_privacy_layout);

        TextView title_right = (TextView) findViewById(R.id.title_right);

        logout_layout = (RelativeLayout)findViewById(R.id.logout_layout);

        // title_right gets the click listener and the dot background only for the main role; for
        // other roles it stays without a listener.
        if(this.app.getCurrentRole().getRole_id() == this.app.getMainRole().getRole_id()){
            title_right.setOnClickListener(this);
            title_right.setBackgroundResource(R.drawable.setting_infor_dian);
        }
        if(this.app != null && this.app.getMainRole() != null){
            if(this.cacheRole.getRole_id() == this.app.getMainRole().getRole_id()){
                // For the main role, the phone row appears only when a phone number exists. The
                // email row shows the email cut to 15 by subStringForName and reveals the password
                // row; without an email it shows setting_01 in blue and hides the password row.
                if(!TextUtils.isEmpty(user.getPhone_no())){
                    phoneLayout.setVisibility(View.VISIBLE);
                    phoneText.setText(user.getPhone_no());
                }
                if(!TextUtils.isEmpty(user.getEmail())){
                    accountEmailText.setText(StringUtil.subStringForName(user.getEmail(),15));//显示邮箱
                    pwdLayout.setVisibility(View.VISIBLE);//密码修改显示
                }else {
                    pwdLayout.setVisibility(View.GONE);//密码修改隐藏
                    accountEmailText.setTextColor(Color.parseColor("#00AFF0"));
                    accountEmailText.setText(getString(R.string.setting_01));
                }
            }else {
                // Other roles: with a remote account, the row shows the role's email, or
                // setting_01 in blue when empty, plus its phone, and hides the register entry.
                // With remote id 0, the account title and email row are hidden and the register
                // entry is shown instead.
                if(cacheRole.getRemote_user_id() > 0){
                    if(!TextUtils.isEmpty(cacheRole.getEmail())){
                        accountEmailText.setText(StringUtil.subStringForName(cacheRole.getEmail(),15));//显示邮箱
                    }else {
                        accountEmailText.setTextColor(Color.parseColor("#00AFF0"));
                        accountEmailText.setText(getString(R.string.setting_01));
                    }
                    if(!TextUtils.isEmpty(cacheRole.getPhone_no())){
                        phoneLayout.setVisibility(View.VISIBLE);
                        phoneText.setText(cacheRole.getPhone_no());
                    }
                    registerAccountLayout.setVisibility(View.GONE);//注册入口隐藏
                }else {
                    accountText.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.GONE);
                    registerAccountLayout.setVisibility(View.VISIBLE);
                }
                // Every non-main role loses the password and Facebook rows and gets the delete
                // row, whatever its remote id.
                pwdLayout.setVisibility(View.GONE);//密码修改隐藏
                linkedText.setVisibility(View.GONE);//facebook隐藏
                facebookLayout.setVisibility(View.GONE);//facebook布局
                deleteAccountLayout.setVisibility(View.VISIBLE);//显示删除小孩账号
            }
        }
        String accountStr = getString(R.string.profile_01) + "\n" + getString(R.string.profile_02);
        // Sets the lock text for the first display; onResume runs refreshPsd again on every return
        // to the screen.
        refreshPsd();
    }

    /** 按所有子项的高度设置ListView的高度 */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Does nothing when the list or its adapter is null.
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is inflated fresh, with no recycled view, and measured with spec 0, which is
        // UNSPECIFIED in both directions, so it reports its natural height.
        for (int position = 0; position < adapter.getCount(); position++) {
            View item = adapter.getView(position, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Adds one divider between each pair of rows. Example: 3 rows of 48 px with a 2 px divider
        // give 144 + 2 × 2 = 148 px.
        layoutParams.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(layoutParams);
    }

    private void initEvent() {
        titleLeft.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        pwdLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        registerAccountLayout.setOnClickListener(this);
        deleteAccountLayout.setOnClickListener(this);
        pwd_lock_layout.setOnClickListener(this);//锁设置

        data_privacy_layout.setOnClickListener(this);//数据与隐私政策

        logout_layout.setOnClickListener(this);
        // Sets the Facebook row icon and label from the user's Facebook id before any child screen
        // can change it.
        disposeThirdBind(user.getFacebook_id());
        // Queries the email verification state 200 ms later on a Handler created on the main
        // thread, only when there is an email to check and the network is up. The main role sends
        // its user id twice; other roles need a remote user id and send the main user id plus the
        // role's remote id. The answer arrives in getEmailValidateState.
        if(this.cacheRole.getRole_id() == this.app.getMainRole().getRole_id()){
            if(!android.text.TextUtils.isEmpty(this.user.getEmail()) && HttpUtils.isNetworkConnected(this)){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.getEmailValidateState(user.getUser_id(), user.getUser_id());
                    }
                },200);
            }
        }else{
            if(cacheRole.getRemote_user_id() > 0 && !TextUtils.isEmpty(cacheRole.getEmail()) && HttpUtils.isNetworkConnected(this)){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.getEmailValidateState(user.getUser_id(), cacheRole.getRemote_user_id());
                    }
                },200);
            }
        }

    }

    private void initData() {
        app = (ElneriaApplication) getApplicationContext();
        // An early return leaves cacheRole, user, isShowPop and profileCallback at their defaults;
        // initView and initEvent still run after this method.
        if (this.app == null || this.app.getCurrentRole() == null || this.app.getCurrentUser() == null){
            return;
        }
        // The preference key ends with the role id, so for role 42 the key is "isShowPopUp42" in
        // the "upgrade_infor" store.
        isShowPop=(Boolean)SharedPreferenceUtils.getValue(AccountSecurityAct.this, "upgrade_infor", "isShowPopUp"+this.app.getCurrentRole().getRole_id(), Boolean.class);
        cacheRole = this.app.getCurrentRole();
        user = this.app.getCurrentUser();

        profileCallback = new UserProfileCallback(this);
    }

    private void handlerLoginOut() {
        // Logout is offered only when the current role is the main role.
        if(this.app.getCurrentRole().getRole_id() == this.app.getMainRole().getRole_id()){
            handlerLoginOutDialog();
        }
    }

    private void handlerLoginOutDialog() {
        dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_bottom_no_title, getString(R.string.me_73),
                getString(R.string.S_action_cancel), Color.parseColor("#FFFB8367"), Color.parseColor("#FFFB8367"));

        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before any branch runs. With both current and main roles
                // present, the presenter logs out, the agree flag is cleared and the application's
                // start and end times are emptied; the presenter then answers through
                // loginOutSuccess or loginOutFail.
                dialog.dismiss();
                if(AccountSecurityAct.this.app != null && AccountSecurityAct.this.app.getCurrentRole() != null && AccountSecurityAct.this.app.getMainRole() != null){
                    mPresenter.loginOut();
                    SharedPreferenceUtils.saveAgreeFlag(AccountSecurityAct.this,false);
                    ElneriaApplication.startTime = "";
                    ElneriaApplication.endTime = "";
                }else if(AccountSecurityAct.this.app != null && AccountSecurityAct.this.app.getCurrentRole() != null){
                    String loginName = "";
                    if(!AccountSecurityAct.this.app.getCurrentUser().getPhone_no().equals("")){
                        loginName = AccountSecurityAct.this.app.getCurrentUser().getPhone_no();
                    }else if(!AccountSecurityAct.this.app.getCurrentUser().getEmail().equals("")){
                        loginName = AccountSecurityAct.this.app.getCurrentUser().getEmail();
                    }

                    mPresenter.clearConfigFile(loginName);
                }

            }
        });
        dialogFactory.show();
    }

    private ArrayList<ThirdPartyInfo> handleRequestThirdpartySucceed(JSONObject resp) throws JSONException {
        // Returns null when "list" is missing or JSON null, otherwise the parsed list. The cast
        // holds because parseThirdpartyList always builds an ArrayList.
        if (!resp.isNull("list")) {
            return (ArrayList<ThirdPartyInfo>) parseThirdpartyList(resp.getJSONArray("list"));
        }
        return null;
    }

    private List<ThirdPartyInfo> parseThirdpartyList(JSONArray jsonArray) throws JSONException {
        // A null array gives an empty list. Every element must carry all six keys, because
        // getString and getLong throw JSONException for a missing key, which aborts the whole
        // parse.
        List<ThirdPartyInfo> infos = new ArrayList<ThirdPartyInfo>();
        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                ThirdPartyInfo info = new ThirdPartyInfo();
                info.clientId = obj.getString("clientId");
                info.clientIconUrl = obj.getString("icon");
                info.clientName = obj.getString("name");
                info.bindTime = obj.getLong("bindTimeStamp");
                info.tips = obj.getString("tips");
                info.scopeStr = obj.getString("scope");
                infos.add(info);
            }
        }

        return infos;
    }

    private void handlerGetThirdPartyInfoSucceed(ArrayList<ThirdPartyInfo> infos) {
        // Replaces the stored list, including with null.
        infoList = infos;
    }

    private void removeItem(int position) {
        // Expects infoList to be set and position to be within its size.
        infoList.remove(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from any child screen is ignored, before any request code is
        // examined.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case 28 :
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    // A missing "position" extra removes the first entry.
                    int position = data.getIntExtra("position", 0);
                    removeItem(position);
                }
                break;
            // Any non-cancelled result from the lock screen refreshes the lock text, even without
            // data.
            case SETTINGPASSWORD :
                refreshPsd();
                break;
            default :
                break;
        }

        // Every branch below needs a result intent; a child that sets a result code without data
        // is ignored here, as is code 13 without data.
        if(data == null){
            return ;
        }

        if (requestCode == 13) {  // 绑定第三方facebook
            if(data != null){
                disposeThirdBind(data.getStringExtra("facebookId"));
            }
        } else if (requestCode == 11) {
            // Result 3 from AccountActivity means the stored user or role changed, so both are
            // re-read and the matching email is shown. Then, for any non-cancelled result, the
            // verification state is queried again with the same id pairing as initEvent.
            if(resultCode == 3){
                this.user = this.app.getCurrentUser();
                this.cacheRole = this.app.getCurrentRole();
                if(this.cacheRole.getRemote_user_id() > 0){
                    if(!TextUtils.isEmpty(this.app.getCurrentRole().getEmail())){
                        accountEmailText.setText(StringUtil.subStringForName(this.app.getCurrentRole().getEmail(),15));//显示邮箱
                    }
                }else{
                    if(!TextUtils.isEmpty(this.user.getEmail())) {
                        accountEmailText.setText(StringUtil.subStringForName(this.user.getEmail(),15));//显示邮箱
                    }
                }
            }
            if(this.cacheRole.getRemote_user_id() > 0){
                if(HttpUtils.isNetworkConnected(this)){
                    mPresenter.getEmailValidateState(this.user.getUser_id(), this.cacheRole.getRemote_user_id());
                }
            }else{
                if(HttpUtils.isNetworkConnected(this)){
                    mPresenter.getEmailValidateState(this.user.getUser_id(), this.user.getUser_id());
                }
            }
        }else if(requestCode == 16){
            if(resultCode == 1) {//绑定注册邮箱后，隐藏注册入口，显示账号栏
                // The role is re-read so the newly registered email and remote id are used; the
                // state is queried only once the role has a positive remote user id.
                this.cacheRole = this.app.getCurrentRole();
                accountEmailText.setText(StringUtil.subStringForName(this.app.getCurrentRole().getEmail(), 15));
                registerAccountLayout.setVisibility(View.GONE);
                accountText.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.VISIBLE);
                if(cacheRole.getRemote_user_id() > 0){
                    if(HttpUtils.isNetworkConnected(this)){
                        mPresenter.getEmailValidateState(this.user.getUser_id(), this.cacheRole.getRemote_user_id());
                    }
                }
            }
        }else if(requestCode == 19){
            if(resultCode == 1) {//绑定邮箱后，显示邮箱和密码修改
                this.user = this.app.getCurrentUser();
                if(!TextUtils.isEmpty(this.user.getEmail())){
                    accountEmailText.setText(StringUtil.subStringForName(this.user.getEmail(),15));
                    // The same blue that initView set, since the six-digit form "#00AFF0" parses
                    // as fully opaque.
                    accountEmailText.setTextColor(Color.parseColor("#FF00AFF0"));
                    pwdLayout.setVisibility(View.VISIBLE);
                    if(cacheRole.getRemote_user_id() > 0){
                        if(HttpUtils.isNetworkConnected(this)){
                            mPresenter.getEmailValidateState(this.user.getUser_id(), this.cacheRole.getRemote_user_id());
                        }
                    }else{
                        if(HttpUtils.isNetworkConnected(this)){
                            mPresenter.getEmailValidateState(this.user.getUser_id(), this.user.getUser_id());
                        }
                    }
                }
            }
        }else if(requestCode == 12){
            if(resultCode == 1){
                // Shows the child screen's "message" extra as a success toast for 2500 ms.
                showTopCorrectToast(data.getStringExtra("message"), 2500);
            }
        }
    }

    @Override
    public void loginOutSuccess() {
        // Opens the login screen, finishes this activity and then calls the application's exit.
        Intent intent = new Intent(this, LoginOrRegisterActivityNew.class);
        startActivity(intent);
            this.getmActivity().finish();

            app.exit();
    }

    @Override
    public void loginOutFail() {

    }



    @Override
    public void updateRoleMessageSuccess() {

    }

    @Override
    public void sendEmailValidateSuccess(String message) {

    }

    @Override
    public void verifyEmailResult(boolean isFlag) {

    }

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    /**
     * Static nested class holding only a weak reference, so a pending request does not keep the
     * activity alive. Each handler returns at once when the activity is gone. On success it hides
     * the loading dialog and stores the parsed third-party list; a JSON error is printed and
     * leaves infoList unchanged.
     */
    static class UserProfileCallback extends ElneriaCallBack {

        WeakReference<AccountSecurityAct> reference;
        UserProfileCallback(AccountSecurityAct activity) {
            reference = new WeakReference<AccountSecurityAct>(activity);
        }

        @Override
        public void onErrorMessage(Call call, ResponseEntity error, int requestCode) {

            if (reference == null || reference.get() == null)
                return;

            // On error only the loading dialog is hidden; infoList keeps its previous value.
            reference.get().dissMissDialogLoading();
        }

        @Override
        public void onBeforem(Request request, int requestCode) {

        }

        @Override
        public void onAfterm(int requestCode) {

        }

        @Override
        public void onResponseSuccess(ResponseEntity resp, int requestCode) {
            if (reference == null || reference.get() == null)
                return;

            reference.get().dissMissDialogLoading();

            try {
                ArrayList<ThirdPartyInfo> infos = reference.get().handleRequestThirdpartySucceed(resp.getResp());
                reference.get().handlerGetThirdPartyInfoSucceed(infos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void releaseVariable() {
        // Drops the role snapshot after the base class cleanup; code that runs after this must not
        // rely on cacheRole.
        super.releaseVariable();
        cacheRole = null;
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    @Override
    public void aliYunHeadCallBack(String headPath) {
        // Stores the uploaded head image URL on the cached role and sends the whole role through
        // the presenter with flag false, where the race update uses true.
        this.cacheRole.setHead_portrait_url(headPath);
        mPresenter.updateRoleMessageToServer(app, cacheRole, false);
    }

    @Override
    public void updateAccountSuccess(long user_id, String email, String phone_no, String national_no) {
    }

    @Override
    public void changeEmailSuccess(String email) {
    }

    @Override
    public void changePwdSuccess(String message) {

    }

    @Override
    public void getEmailValidateState(boolean emailValidateState) {
        // Keeps the flag for the next AccountActivity launch and shows the unverified hint only
        // while the email is not verified.
        this.emailValidateState = emailValidateState;

        if(emailValidateState){
            accountEmailState.setVisibility(View.GONE);//邮箱已验证，隐藏未验证提示
        }else{
            accountEmailState.setVisibility(View.VISIBLE);//邮箱未验证，显示提示
        }
    }

    @Override
    public void bindThirdSuccess(String clientId, String clientName, String tips, String scope,
                                 int bindTimeStamp) {
    }

    @Override
    public void unbindThirdSuccess(int clientType) {
    }

    @Override
    public void bindEmailSuccess() {

    }

    @Override
    public void bindEmailThirdSuccess() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers on every start unless already registered; unregistering happens only in
        // onDestroy, so the screen keeps receiving events while stopped.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);//注册EventBus
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);//反注册EventBus
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        // Any FinishEvent, delivered on the main thread, repeats initEvent's verification query
        // under the same conditions but without the 200 ms delay.
        if(event != null) {
            if(cacheRole.getRole_id() == this.app.getMainRole().getRole_id()){
                if(!android.text.TextUtils.isEmpty(user.getEmail()) && HttpUtils.isNetworkConnected(this)){
                    mPresenter.getEmailValidateState(user.getUser_id(), user.getUser_id());
                }
            }else{
                if(cacheRole.getRemote_user_id() > 0 && !TextUtils.isEmpty(cacheRole.getEmail()) && HttpUtils.isNetworkConnected(this)){
                    mPresenter.getEmailValidateState(user.getUser_id(), cacheRole.getRemote_user_id());
                }
            }
        }
    }

    /*******************************************        工具方法        *******************************************/
    private void disposeThirdBind(String facebookId) {
        // A non-empty Facebook id gives the coloured icon and a label taken from the stored screen
        // name for the application's user id, falling back to the user's Facebook name. An empty
        // id gives the black icon and me_14.
        if (!TextUtils.isEmpty(facebookId)) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_small_fb);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set to its minimum size first or the icon may not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            accountFacebookTextIcon.setCompoundDrawables(drawable, null, null, null);
            if(!TextUtils.isEmpty(SharedPreferenceUtils.getThirdPartFacebook(AccountSecurityAct.this,app.getUser_id()+""))){
                accountFacebookText.setText(SharedPreferenceUtils.getThirdPartFacebook(AccountSecurityAct.this,app.getUser_id()+""));
            }else {
                accountFacebookText.setText(user.getFacebookName());
            }
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_small_fb_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            accountFacebookTextIcon.setCompoundDrawables(drawable, null, null, null);
            accountFacebookText.setText(getString(R.string.me_14));
        }
    }
}
