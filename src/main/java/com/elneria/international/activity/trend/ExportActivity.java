/*
 * Lets the user request an email export of either blood-pressure or body-index data, chosen by the
 * isBlood intent extra. onCreate reads the isBlood, isBind, isVerification and email extras before
 * initView, because initDataView uses them to pick one of three states: bound and verified (export
 * button plus agreement row), bound but unverified (verify button), or unbound (bind button). The
 * export button sends a GET through OkHttpUtilsElneria with this activity's CommonCallBack. Its
 * onSuccess or onFail opens ExportStateActivity with the outcome. The activity stays registered on
 * EventBus from onStart until onDestroy, so a successful FinishEvent posted by the result screen
 * closes it too.
 */
package com.elneria.international.activity.trend;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.settings.AccountActivity;
import com.elneria.international.activity.settings.BindEmailActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.FinishEvent;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.widget.common.FontTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExportActivity extends ElneriaActivity implements CommonBackInterface, View.OnClickListener {

	private static final String TAG = "ExportStateActivity";
    private ElneriaApplication app;
    /**
     * Routes network results back to this activity's onSuccess and onFail.
     */
    private CommonCallBack callBack;
    private RelativeLayout title_layout;

    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private View blue_title_layout;

    private RoleEntity cacheRole;
    private FontTextView tv_export_title,tv_export_content,tv_agree;

    private FontTextView export_email_title;
    private FontTextView export_email_content;

    private TextView btn_go_export,btn_go_bind,btn_go_vertify;
    private LinearLayout linear_export_agree;
    private ImageView iv_agree;
    private String language;
    /**
     * These flags come from the launching intent, and each defaults to false when its extra is
     * absent.
     */
    private boolean isBlood,isVerification,isBind;
    /**
     * Only taps on iv_agree flip this flag, and only that handler changes whether the export
     * button is enabled.
     */
    private boolean isAgree = false;
    /**
     * The email passed in the intent is only shown on screen; export() sends user.getEmail()
     * instead.
     */
    private String email;
    private UserEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_export);
        app = AppUtil.getApp(this);
        cacheRole = app.getCurrentRole();
        user = app.getCurrentUser();
        callBack = new CommonCallBack(this);
        language = SharedPreferenceUtils.getCurrentLanguage(this);
        // These are read before initView because initDataView branches on them.
        isBlood = getIntent().getBooleanExtra("isBlood",false);
        isVerification = getIntent().getBooleanExtra("isVerification",false);
        isBind = getIntent().getBooleanExtra("isBind",false);
        email = getIntent().getStringExtra("email");
        initView();
    }

    /**
     * The view lookups in initTitle and initExportDateLayout must run before initDataView, which
     * writes into the views they fetch.
     */
    private void initView(){
        initTitle();
        initExportDateLayout();
        initDataView();
    }

    /**
     * 初始化标题信息
     */
    private void initTitle(){
        blue_title_layout = findViewById(R.id.blue_title_layout);
        // A fully transparent background lets the layout behind the title bar show through.
        blue_title_layout.setBackgroundColor(Color.parseColor("#00000000"));
        titleLeft = findViewById(R.id.title_left);
        titleMiddleUp = findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleMiddleUp.setText(getString(R.string.trend_export_text));
        titleLeft.setOnClickListener(this);
    }

    private void initExportDateLayout(){
        tv_export_title = findViewById(R.id.tv_export_title);
        tv_export_content = findViewById(R.id.tv_export_content);
        export_email_title = findViewById(R.id.export_email_title);
        export_email_content = findViewById(R.id.export_email_content);
        iv_agree = findViewById(R.id.iv_agree);
        iv_agree.setOnClickListener(this);
        tv_agree = findViewById(R.id.tv_agree);
        btn_go_export = findViewById(R.id.btn_go_export);
        btn_go_export.setOnClickListener(this);
        btn_go_bind = findViewById(R.id.btn_go_bind);
        btn_go_bind.setOnClickListener(this);
        btn_go_vertify = findViewById(R.id.btn_go_vertify);
        btn_go_vertify.setOnClickListener(this);
        linear_export_agree = findViewById(R.id.linear_export_agree);
    }

    /**
     * Picks texts and visibility for three cases. Example: with isBind true and isVerification
     * false, the unverified-email title and only the verify button are shown, and the email text
     * is set but hidden.
     */
    private void initDataView(){
        tv_agree.setText(getResources().getString(R.string.export_agree_notice));
        if(isBlood){
            tv_export_title.setText(getResources().getString(R.string.export_blood_data));
            tv_export_content.setText(getResources().getString(R.string.trend_export_blood_content));
        }else{
            tv_export_title.setText(getResources().getString(R.string.export_body_data));
            tv_export_content.setText(getResources().getString(R.string.trend_export_body_content));
        }

        if(isBind){
            if(isVerification){
                //已认证邮箱：
                export_email_title.setText(getResources().getString(R.string.me_18));
                // A missing email extra becomes an empty string instead of leaving the layout's
                // default text.
                if(!TextUtils.isEmpty(email)){
                    export_email_content.setText(email);
                }else{
                    export_email_content.setText("");
                }
                btn_go_export.setText(getResources().getString(R.string.ethnicity_profile_layer_03));
                export_email_content.setVisibility(View.VISIBLE);
                linear_export_agree.setVisibility(View.VISIBLE);
                btn_go_export.setVisibility(View.VISIBLE);
                // In this state only the export button and the agreement row are visible; the bind
                // and verify buttons are hidden.
                btn_go_vertify.setVisibility(View.GONE);
                btn_go_bind.setVisibility(View.GONE);
            }else{
                //邮箱未验证
                export_email_title.setText(getResources().getString(R.string.export_not_vertify_email));
                if(!TextUtils.isEmpty(email)){
                    export_email_content.setText(email);
                }else{
                    export_email_content.setText("");
                }
                btn_go_export.setText(getResources().getString(R.string.ethnicity_profile_layer_03));
                export_email_content.setVisibility(View.GONE);
                linear_export_agree.setVisibility(View.GONE);
                btn_go_export.setVisibility(View.GONE);
                btn_go_vertify.setVisibility(View.VISIBLE);
                btn_go_bind.setVisibility(View.GONE);
            }
        }else{
            // With no bound email, only the bind button is shown, so the user can attach an email
            // before exporting.
            export_email_title.setText(getResources().getString(R.string.export_no_bind_email));
            if(!TextUtils.isEmpty(email)){
                export_email_content.setText(email);
            }else{
                export_email_content.setText("");
            }
            btn_go_export.setText(getResources().getString(R.string.ethnicity_profile_layer_03));
            export_email_content.setVisibility(View.GONE);
            linear_export_agree.setVisibility(View.GONE);
            btn_go_export.setVisibility(View.GONE);
            btn_go_vertify.setVisibility(View.GONE);
            btn_go_bind.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btn_go_bind:
            Intent intent = new Intent(ExportActivity.this, BindEmailActivity.class);
            startActivity(intent);
            break;
		case R.id.btn_go_export:
            // Connectivity is checked before the loading dialog is shown, so an offline tap only
            // shows an error toast and sends no request.
            if (NetWorkUtils.isNetworkConnected(this)) {
                getElneriaLoading().show();
                export();
            } else {
                showTopErrorToast(getString(R.string.S_toasttype_error),getString(R.string.S_error_networkerrow),2500);
            }
			break;
        case R.id.btn_go_vertify:
            Intent intent2 = new Intent(ExportActivity.this, AccountActivity.class);
            // Passes the current user's email, the verification flag, and the user id under both
            // userid and verifyUserId.
            intent2.putExtra("email", user.getEmail());
            intent2.putExtra("state", isVerification);
            intent2.putExtra("userid", user.getUser_id());
            intent2.putExtra("verifyUserId", user.getUser_id());
            startActivity(intent2);
            break;
		case R.id.title_left:
			 finish();
			break;
        case R.id.iv_agree:
            // Each tap flips the agreement. Checking it enables the export button with the agree
            // background; unchecking disables it with a gray background.
            isAgree = !isAgree;
            if(isAgree){
                iv_agree.setImageDrawable(getResources().getDrawable(R.drawable.radio_agree));
                btn_go_export.setEnabled(true);
                btn_go_export.setBackgroundResource(R.drawable.agree_shape);
            }else{
                iv_agree.setImageDrawable(getResources().getDrawable(R.drawable.radio_notagree));
                btn_go_export.setEnabled(false);
                btn_go_export.setBackgroundResource(R.drawable.bg_gray_shape);
            }
			break;
		default:
			break;
		}
	}
	/**
	 * The blood-pressure export goes through OkGetBlood, while body data uses OkGet. Both send
	 * email and lang parameters and report to callBack.
	 */
	public void exportBloodData(String email, String language){
        RequestEntity requestEntity = new RequestEntity("dataExport/bloodPressure");
        requestEntity.addParam("email", email);
        requestEntity.addParam("lang", language);
        OkHttpUtilsElneria.OkGetBlood(this, requestEntity, callBack);
	}

    public void exportBodyData(String email, String language){
        RequestEntity requestEntity = new RequestEntity("dataExport/bodyIndex");
        requestEntity.addParam("email", email);
        requestEntity.addParam("lang", language);
        OkHttpUtilsElneria.OkGet(this, requestEntity, callBack);
    }

    /**
     * Returns early and hides the loading dialog when there is no application or main role.
     * Otherwise a request is sent only if the current user has a non-empty email, and isBlood
     * chooses the endpoint.
     */
    public void export(){

        if (app == null||app.getMainRole()==null) {
            getElneriaLoading().dismiss();
            return;
        }else if(!TextUtils.isEmpty(user.getEmail())){
            if(isBlood){
                exportBloodData(user.getEmail(), language);
            }else{
                exportBodyData(user.getEmail(), language);
            }
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        // The loading dialog is hidden first, then the response body is logged as JSON when one is
        // present.
        getElneriaLoading().dismiss();
        if(responseEntity.getResp()!=null){
            Logger.t(TAG).json(responseEntity.getResp().toString());
        }

        // Either outcome opens ExportStateActivity, and this activity stays on the stack until a
        // FinishEvent closes it.
        Intent intent = new Intent(ExportActivity.this, ExportStateActivity.class);
        intent.putExtra("isSucess",true);
        intent.putExtra("isBlood",isBlood);
        startActivity(intent);
    }

    @Override
    public void onFail(ResponseEntity responseEntity) {
        getElneriaLoading().dismiss();
        Intent intent = new Intent(ExportActivity.this, ExportStateActivity.class);
        intent.putExtra("isSucess",false);
        intent.putExtra("isBlood",isBlood);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check keeps repeated onStart calls from registering twice, which
        // EventBus reports as an error.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 事件接受响应输出
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event){
        // Only a FinishEvent with isSuccess set closes this screen; ExportStateActivity posts one
        // from its success button.
        if(event != null&&event.isSuccess ){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onStop keeps the screen listening for FinishEvent
        // while ExportStateActivity is in front.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
