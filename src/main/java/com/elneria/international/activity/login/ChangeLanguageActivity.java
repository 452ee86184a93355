/*
 * Lets the user pick the app language from a list and, on save, applies it and moves on according
 * to how the screen was opened. onCreate reads the "type" extra and copies the stored language
 * into both language and temporaryLangusage. List taps change only language and the adapter's
 * highlight. The save button compares the two values: if they match it just closes, otherwise it
 * runs setLanguage. setLanguage needs a network connection, then stores the new language, clears
 * caches, reloads the per-language mapping, uploads the choice for logged-in users and navigates
 * by type.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.adapter.ChangeLanguageAdapter;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.model.dynamic.NotifyEvent;
import com.elneria.international.presenter.settings.SettingsPresenter;
import com.elneria.international.utils.NotifyUtils;
import com.elneria.international.utils.OkUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.localFile.FilesTool;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.v2.arithmetic.ReportDirect;

import java.io.File;

/**
 * 设置语言页面
 */

public class ChangeLanguageActivity extends BaseActivity<SettingsView, SettingsPresenter> implements SettingsView,View.OnClickListener, AdapterView.OnItemClickListener{
    private RelativeLayout rl_temp ,rl_bottom;
    private TextView tvLangSave;
    private ListView listView;
    private ChangeLanguageAdapter adapter;
    /**
     * Index of the highlighted row: set from the stored language in initView and from each tap in
     * onItemClick.
     */
    private int selectedPosition;
    /**
     * Language code currently chosen in the list; it differs from temporaryLangusage only after a
     * tap on another row.
     */
    private String language;
    private ElneriaApplication app;
    private int type;//圖形化引導語言切換的type為3
    private String temporaryLangusage;//暂存的语言选项，当再次点击语言保存后、判断下编辑的和未编辑时的语言是否相同

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_change_language);
        ImmersionBar.with(this).init();
        // If the extra is absent, type stays 0, and setLanguage then matches none of its three
        // branches: it applies the language but neither opens another screen nor finishes.
        if (getIntent()!=null){
            type = getIntent().getIntExtra("type",0);
        }
        app = AppUtil.getApp(ChangeLanguageActivity.this);
        // Both fields start from the same stored value, so saving without choosing a different row
        // only closes the screen.
        temporaryLangusage = language = SharedPreferenceUtils.getCurrentLanguage(this);
        initTitle();
        initView();
    }

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }


    private void initTitle() {
        TextView tvLeft = findViewById(R.id.lang_title_left);
        tvLeft.setText("");
        tvLeft.setBackgroundResource(R.drawable.back_left);
        tvLeft.setOnClickListener(this);

        TextView tvCent = findViewById(R.id.lang_title_middle_up);
        tvCent.setTextColor(getResources().getColor(R.color.white));
        tvCent.setText(getString(R.string.Sign_welcome_lang_title));

        tvLangSave = findViewById(R.id.lang_save_tv);
        tvLangSave.setOnClickListener(this);
    }


    private void initView() {
        listView = findViewById(R.id.change_language_listview);
        rl_bottom = findViewById(R.id.rl_bottom);
        rl_temp = findViewById(R.id.rl_temp);
        String[] mData;
        // Both branches compute the same position and load the same array, so the isHasBpg/type
        // check does not change what the list shows.
        if (!app.getCurrentUser().isHasBpg()&&type!=3){
            // Maps the stored language code to a row index, which the adapter receives as its
            // initial highlight.
            selectedPosition = PhoneUtils.getLanguagePosition(SharedPreferenceUtils.getCurrentLanguage(this));
            mData = this.getResources().getStringArray(R.array.language);

        }else {
            selectedPosition = PhoneUtils.getLanguagePosition(SharedPreferenceUtils.getCurrentLanguage(this));
            mData = this.getResources().getStringArray(R.array.language);
        }
        adapter = new ChangeLanguageAdapter(this, mData,selectedPosition);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps on the same view id within 800 ms are ignored, so a fast double tap on save cannot
        // run setLanguage twice.
        if (clickUtil.isFastDoubleClick(800L, view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.lang_title_left:
                ChangeLanguageActivity.this.finish();
                break;
            case R.id.lang_save_tv:
                saveSelectLanguage();
                break;
        }
    }


    private void saveSelectLanguage() {
        // Choosing the row of the already stored language also counts as unchanged and simply
        // finishes.
        if(temporaryLangusage.equals(language)){
            finish();
        }else{
            setLanguage();
        }
    }


    /**
     * 设置语言
     */
    private void setLanguage() {
        // Without a network connection nothing is stored or cleared, and the screen stays open
        // behind a 2500 ms error toast.
        if (!HttpUtils.isNetworkConnected(this)) {
            showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.S_error_networkerrow), 2500);
        } else {
            // The new code is stored before the cache clearing, resets and mapping reload that
            // follow.
            SharedPreferenceUtils.putCurrentLanguage(this, language);
            SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(this);
            PhoneUtils.clearCacheLanguage();
            PhoneUtils.clearCacheLanguage();
            OkUtils.setDomainName(null);
            NumUtils.refresh();
            // The mapping path is built from the code: for example, "fr" gives
            // "LanguageAri/ari_fr.ini".
            ReportDirect.initLanguageMapForAndroid(this, "LanguageAri/ari_" + language + ".ini", language);
            File temp=new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+ "/elneria/elneriaBigTags");
            // Deletes the folder under the app's external Downloads directory recursively, not
            // just the files directly inside it.
            FilesTool.RecursionDeleteFile(temp);
            // Only a positive user id triggers the upload, so before login nothing is sent; the
            // presenter's result callbacks are left empty here.
            if (app.getUser_id()>0) {//上传服务
                mPresenter.uploadLanguage(app.getUser_id(), language);
            }
            // 注册语言切换的属性

            app.registerSuperProperties();
            // The language is switched before any of the navigation below runs.
            ElneriaApplication.switchLanguage(language);
            if (type==1){//登录前直接回来语言选择界面
                Intent mIntent = new Intent(this,  LoginOrRegisterActivityNew.class);
                mIntent.putExtra("language",language);
                // With CLEAR_TOP, if the login screen is already in the back stack, every activity
                // above it, this one included, is removed.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
            }else if(type==2){//登录以后的语言切换
                Intent intent = new Intent(this, MainTabActivity.class);
                // Per-user flag in the "upgrade_infor" prefs: 0 or -1 leaves the counter alone;
                // any other value adds one to the max count, whose default is 3, so the first
                // increment stores 4.
                int showfeedback = (int) SharedPreferenceUtils.getValue(this, "upgrade_infor","new_regist_feedback" + app.getCurrentUser().getUser_id(), Integer.class);
                if (showfeedback != 0 && showfeedback != -1) {
                    int showCount = SharedPreferenceUtils.getIntValue(this, "upgrade_infor", "new_regist_feedback_max_count" + app.getCurrentUser().getUser_id(), 3);
                    SharedPreferenceUtils.putValue(this, "upgrade_infor", "new_regist_feedback_max_count" + app.getCurrentUser().getUser_id(), showCount + 1);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }else if (type==3){//引导页面语言切换
                // The guide flow starts no new screen; it closes this one and posts a
                // LanguageSwitch event for listeners.
                finish();
                NotifyUtils.getDefault().notifyDataChange(new NotifyEvent.LanguageSwitch());
            }
        }
    }



    /**
     * None of the SettingsView callbacks is used here; the presenter serves only for
     * uploadLanguage.
     */
    @Override
    public void loginOutSuccess() {

    }

    @Override
    public void loginOutFail() {

    }

    @Override
    public void changeEmailSuccess(String userEmail) {
    }

    @Override
    public void changePwdSuccess(String password) {
    }

    @Override
    public void updateAccountSuccess(long user_id, String user_name, String email, String userPwd) {

    }

    @Override
    public void unbindThirdSuccess(int code) {
    }

    @Override
    public void bindThirdSuccess(String openId, String type, String accessToken, String uid, int unionFlag) {
    }

    @Override
    public void bindEmailSuccess() {
    }

    @Override
    public void sendEmailValidateSuccess(String userEmail) {

    }

    @Override
    public void getEmailValidateState(boolean userValidate) {

    }

    @Override
    public void bindEmailThirdSuccess() {

    }

    @Override
    public void updateRoleMessageSuccess() {

    }

    @Override
    public void aliYunHeadCallBack(String url) {

    }

    @Override
    public void verifyEmailResult(boolean isExists) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap updates only the highlight and language; nothing is stored until save is pressed.
        selectedPosition = position;
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        // Both branches map the position to a code the same way.
        if (!app.getCurrentUser().isHasBpg()&&type!=3){
            language = PhoneUtils.getLanguageStrByPosition(position);
        }else {
            language = PhoneUtils.getLanguageStrByPosition(position);
        }
    }
}
