/*
 * Registration-success screen that starts background syncing for the new user and offers either
 * adding a device or going home. initView wires the buttons and calls appStart, which uploads an
 * activity log and downloads the user's roles into the database. It also builds a sentence whose
 * tail after the question mark is a tappable link. Every exit except adding a device goes through
 * goHome, which deletes timeline rows for the current role on the shared pool and then opens the
 * main tabs as a new task.
 */
package com.elneria.international.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

import okhttp3.Call;

public class RegisterSuccessActivity extends ElneriaActivity implements View.OnClickListener {


    /**
     * Set once in onCreate and read in goHome to find the current role.
     */
    private ElneriaApplication app;
    private ImageView sign_up_title_left;
    private FontTextView regist_success_add_device;
    private FontTextView regist_success_tv;
    private FontTextView have_no_device;
    private DialogFactory dialogFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_success_layout);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        app = AppUtil.getApp(this);
        initView();
    }

    private void initView() {
        sign_up_title_left = (ImageView) findViewById(R.id.sign_up_title_left);
        sign_up_title_left.setOnClickListener(this);
        regist_success_add_device = (FontTextView) findViewById(R.id.regist_success_add_device);
        regist_success_add_device.setOnClickListener(this);
        regist_success_tv = (FontTextView) findViewById(R.id.regist_success_tv);
        regist_success_tv.setOnClickListener(this);
        have_no_device = (FontTextView) findViewById(R.id.have_no_device);
        have_no_device.setOnClickListener(this);
        // Syncing starts as soon as the views exist; the user id comes from the application
        // object.
        appStart(this,AppUtil.getApp(RegisterSuccessActivity.this).getUser_id());
        // LinkMovementMethod delivers taps to the ClickableSpan set below; without it the link
        // text does nothing.
        have_no_device.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps the tapped link from flashing a background colour.
        have_no_device.setHighlightColor(getResources().getColor(R.color.transparent));
        have_no_device.setText(updateTextStyleSignIn());
    }

    @Override
    public void onClick(View v) {
        // Same quick-repeat guard as the other login screens, keyed by view id.
        if (clickUtil.isFastDoubleClick(800, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.sign_up_title_left:
                goHome();
                break;
            case R.id.regist_success_add_device:
                Intent intent = new Intent(this, SelectDeviceTypeAddActivity.class);
                startActivity(intent);
                break;
            case R.id.regist_success_tv:
                showDialog();
                break;
        }
    }

    public void showDialog() {
    }

    public void goHome() {
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {

            @Override
            public Object doSth() {
                if (app != null && app.getCurrentRole() != null) {
                    OperationDB.deleteTimeLineByRoleIdAndType(RegisterSuccessActivity.this, app.getCurrentRole().getRole_id(), 5);
                }
                return null;
            }

            @Override
            public void doUi(Object object) {
                Intent intent = new Intent(RegisterSuccessActivity.this, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        goHome();
    }

    public void appStart(Context mContext, long user_id) {
        // A missing context or a non-positive id, such as 0 before a user is set, skips both
        // requests.
        if (mContext == null || user_id <= 0)
            return;
        // The outcome of the activity log upload is ignored in both callbacks.
        CommonBodyIndexUtil.uploadActive_log(mContext, user_id, new UniversalCallBack() {
            @Override
            public void callBackSuccess(ResponseEntity responseEntity, int method_type) {

            }

            @Override
            public void callBackError(Call call, ResponseEntity responseEntity, int method_type) {

            }
        });
        // On failure nothing is stored and the cached role is kept.
        CommonBodyIndexUtil.downloadRole(mContext, user_id,  new UniversalCallBack() {

            @Override
            public void callBackSuccess(ResponseEntity responseEntity, int method_type) {
                // Stores every returned role for this user, then clears the in-memory current role
                // so the previously cached object is dropped.
                OperationDB_Role.updateAllRolesAndRoleInfos(mContext,responseEntity.getResp(),user_id);
                AppUtil.getApp(mContext).setCurrentRole(null);
            }

            @Override
            public void callBackError(Call call, ResponseEntity responseEntity, int method_type) {
            }
        });
    }

    private SpannableStringBuilder updateTextStyleSignIn() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String str = getResources().getString(R.string.Sign_signup_adddevice_nodevice);
        String substr = str;
        // Chinese and Japanese strings use the full-width question mark and others the ASCII one;
        // the chosen mark must occur in the string, because indexOf returning -1 makes substring
        // throw.
        if(PhoneUtils.isChinese() || PhoneUtils.isJapen()){
            substr = str.substring(0, str.indexOf("？"));
        }else{
            substr = str.substring(0,str.indexOf("?"));
        }
        builder.append(str);
        // This subclass turns underlining off in updateDrawState, so the span adds no underline
        // despite its type.
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan sub = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                goHome();
            }
        };
        // The styled range starts one past the question mark and runs to the end: in "No device?
        // Skip" the mark sits at 9, so the link covers indexes 10 to 15, " Skip".
        builder.setSpan(sub, 1+substr.length(), str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(underlineSpan, 1+substr.length(), str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The colour span uses EXCLUSIVE_EXCLUSIVE, while the click and underline spans use
        // EXCLUSIVE_INCLUSIVE and would grow over text appended at the end.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0078DE")), 1+substr.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

}
