/*
 * Shows the result of a data export as success or failure, according to the isSucess extra, and
 * retries on request. onCreate binds the views first, then calls exportSuccess or exportFailed,
 * which swap the icon, the texts and which of the two buttons is visible. The retry button resends
 * the same request ExportActivity uses, chosen by isBlood, and onSuccess or onFail redraws this
 * screen in place. The success button posts FinishEvent(true) before finishing, so ExportActivity,
 * still waiting underneath, closes as well.
 */
package com.elneria.international.activity.trend;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.FinishEvent;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;

import org.greenrobot.eventbus.EventBus;

public class ExportStateActivity extends ElneriaActivity implements CommonBackInterface, View.OnClickListener{

	private static final String TAG = "ExportStateActivity";
    private ElneriaApplication app;
    private CommonCallBack callBack;
    private RelativeLayout title_layout;

    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private View blue_title_layout;

    private RoleEntity cacheRole;
    private String language;
    private boolean isSucess;
    private boolean isBlood;
    private UserEntity user;
    private ImageView resist_success_iv;
    private View export_include_state;
    private ImageView iv_export_state;
    private FontTextView tv_export_state;
    private FontTextView tv_export_notice;
    private FontTextView btn_export_state_success,btn_export_state_failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_export_state);
        app = AppUtil.getApp(this);
        cacheRole = app.getCurrentRole();
        user = app.getCurrentUser();
        callBack = new CommonCallBack(this);
        language = SharedPreferenceUtils.getCurrentLanguage(this);
        // Both extras default to false, so a launch without them shows the failure state for body
        // data.
        isSucess = getIntent().getBooleanExtra("isSucess",false);
        isBlood = getIntent().getBooleanExtra("isBlood",false);
        initView();
        // This must follow initView, because both branches write to the views it looks up.
        if(isSucess){
            exportSuccess();
        }else{
            exportFailed();
        }
    }

    private void initView(){
        initTitle();
        initExportStateLayout();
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
        titleLeft.setOnClickListener(this);
    }

    private void initExportStateLayout(){
        export_include_state = findViewById(R.id.export_include_state);
        iv_export_state = findViewById(R.id.iv_export_state);
        tv_export_state = findViewById(R.id.tv_export_state);
        tv_export_notice = findViewById(R.id.tv_export_notice);
        btn_export_state_success = findViewById(R.id.btn_export_state_success);
        btn_export_state_failed = findViewById(R.id.btn_export_state_failed);
        resist_success_iv = findViewById(R.id.resist_success_iv);
        btn_export_state_failed.setOnClickListener(this);
        btn_export_state_success.setOnClickListener(this);
    }

    private void exportSuccess(){
        resist_success_iv.setVisibility(View.VISIBLE);
        iv_export_state.setImageResource(R.drawable.bind_nick);
        tv_export_state.setText(getResources().getString(R.string.Set_healthdata_success_result));
        // The notice is the success description with the current user's email appended, the same
        // address export() sends to.
        tv_export_notice.setText(getResources().getString(R.string.Set_healthdata_success_desc)+user.getEmail());
        btn_export_state_success.setVisibility(View.VISIBLE);
        btn_export_state_failed.setVisibility(View.GONE);
        btn_export_state_success.setText(getResources().getString(R.string.guide_03));
    }

    private void exportFailed(){
        // The failure state hides the success image and shows only the failed button, whose tap
        // retries the export.
        resist_success_iv.setVisibility(View.GONE);
        iv_export_state.setImageResource(R.drawable.error_icon);
        tv_export_state.setText(getResources().getString(R.string.export_failes));
        tv_export_notice.setText(getResources().getString(R.string.export_try_again));
        btn_export_state_success.setVisibility(View.GONE);
        btn_export_state_failed.setVisibility(View.VISIBLE);
        btn_export_state_failed.setText(getResources().getString(R.string.upgrade_02));
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_export_state_failed:
            // Retrying reuses this screen; the loading dialog stays up until onSuccess or onFail,
            // or until export() returns early.
            getElneriaLoading().show();
            export();
			break;
        case R.id.btn_export_state_success:
            // The event is posted before finish so the subscribed ExportActivity receives it on
            // the main thread and closes too. The title back button, by contrast, finishes only
            // this screen.
            FinishEvent event = new FinishEvent(true);
            EventBus.getDefault().post(event);
			 finish();
			break;
		case R.id.title_left:
			 finish();
			break;
		default:
			break;
		}
	}

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        // The result redraws this screen in place instead of opening a new one, then the loading
        // dialog is hidden.
        exportSuccess();
        getElneriaLoading().dismiss();
    }

    @Override
    public void onFail(ResponseEntity responseEntity) {
        exportFailed();
        getElneriaLoading().dismiss();
    }

    /**
     * These use the same two endpoints and parameters as ExportActivity: OkGetBlood for blood
     * pressure and OkGet for body index.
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

    public void export(){

        // Sends nothing and hides the dialog when there is no app or main role. It also sends
        // nothing when the user's email is empty.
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
}
