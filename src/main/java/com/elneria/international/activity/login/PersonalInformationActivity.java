/*
 * Collects a new account's profile (name, gender, birthday, height and ethnicity) and uploads it
 * as the main role. Intent extras prefill some fields. The rest arrive through EventBus
 * MessageEvents or the selectDate callback; each one stores the value, updates its label and
 * reruns initDatas, so the save button is enabled only once all five fields are set. Saving sends
 * the height unit and the role to the server, and onSuccess stores the returned role id in the
 * application, the database and preferences before opening the success screen. Leaving asks for
 * confirmation, then clears stored user and role data.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.login.EthnicityColorModule;
import com.elneria.international.model.login.EthnicityModule;
import com.elneria.common.utils.AppUtils;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.widget.common.FontTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Objects;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @packagename com.elneria.international.activity.login
 * * 个人信息界面
 * @classname PersonalInformationActivity
 */
public class PersonalInformationActivity extends ElneriaActivity implements View.OnClickListener, CommonBackInterface, PopupWindowUtil.RoleInfoChangeInterface {
    /**
     * Intent extra key; when true the screen shows a welcome popup and, on quit, restarts the
     * login screen and exits the app.
     */
    public static final String SHOW_WELCOME_NOTIFY = "show_welcome_notify";
    private ImageView sign_up_title_left;
    private FontTextView privacy_notice_text;
    private RelativeLayout rl_info_name, rl_info_gender, rl_info_birthday, rl_info_height, rl_info_ethnicity;
    private FontTextView info_name_add, info_gender_add, info_birthday_add, info_height_add, info_ethnicity_add;
    private EditText et_code;
    private FontTextView personal_info_save;
    /**
     * -1 means not chosen yet; 1 is shown as male and 0 as female, and any other value keeps the
     * "select" label.
     */
    private int gender = -1;
    /**
     *  名字
     */
    private String name = "";
    /**
     *  出生日期
     */
    private String birthday = "";
    /**
     *  身高
     */
    private int height = 0;
    /**
     * Taken from the "userID" extra, falling back to the application's current user id when the
     * extra is missing or 0.
     */
    private long userID;
    /**
     * Formatted height text shown in the label; checkInfo searches it for the cm or ft unit string
     * to decide which unit to send.
     */
    private String heightStr = "";
    /**
     * 人种 喝 皮肤颜色标识
     */
    private int raceType = -1;
    private ElneriaApplication app;
    private CommonCallBack callBack;
    /**
     * Built in checkInfo from the current fields; onSuccess fills in the server time and role id
     * and then persists it.
     */
    private RoleEntity cacheRole;
    private EthnicityModule ethnicity;
    private EthnicityColorModule ethnicityColorModule;
    private String profileImageUrl;
    private String code;
    private String userName;
    boolean showWelcomeNotify = false;

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information_layout);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        initView();
        intentDats();
        initDatas();
    }

    private void initView() {
        et_code = (EditText) findViewById(R.id.et_code);
        sign_up_title_left = (ImageView) findViewById(R.id.sign_up_title_left);
        sign_up_title_left.setOnClickListener(this);
        privacy_notice_text = (FontTextView) findViewById(R.id.privacy_notice_text);
        privacy_notice_text.setOnClickListener(this);
        rl_info_name = (RelativeLayout) findViewById(R.id.rl_info_name);
        rl_info_name.setOnClickListener(this);
        rl_info_gender = (RelativeLayout) findViewById(R.id.rl_info_gender);
        rl_info_gender.setOnClickListener(this);
        rl_info_birthday = (RelativeLayout) findViewById(R.id.rl_info_birthday);
        rl_info_birthday.setOnClickListener(this);
        rl_info_height = (RelativeLayout) findViewById(R.id.rl_info_height);
        rl_info_height.setOnClickListener(this);
        rl_info_ethnicity = (RelativeLayout) findViewById(R.id.rl_info_ethnicity);
        rl_info_ethnicity.setOnClickListener(this);

        info_name_add = (FontTextView) findViewById(R.id.info_name_add);
        info_gender_add = (FontTextView) findViewById(R.id.info_gender_add);
        info_birthday_add = (FontTextView) findViewById(R.id.info_birthday_add);
        info_height_add = (FontTextView) findViewById(R.id.info_height_add);
        info_ethnicity_add = (FontTextView) findViewById(R.id.info_ethnicity_add);

        personal_info_save = (FontTextView) findViewById(R.id.personal_info_save);
        personal_info_save.setOnClickListener(this);
    }

    private void intentDats() {
        // Each extra is copied only when non-empty, so any field without an extra keeps its unset
        // default (empty name or birthday, gender -1).
        if (getIntent() != null) {
            if(!TextUtils.isEmpty(getIntent().getStringExtra("screen_name"))) {
                name = getIntent().getStringExtra("screen_name");
                //  昵称
                info_name_add.setText(name);
            }
            if(!TextUtils.isEmpty(getIntent().getStringExtra("profile_image_url"))) {
                profileImageUrl = getIntent().getStringExtra("profile_image_url");
            }

            if(!TextUtils.isEmpty(getIntent().getStringExtra("username"))) {
                userName = getIntent().getStringExtra("username");
            }

            // The "sex" extra is a string, so it is parsed into an int; for example "1" becomes
            // gender 1 and shows the male label.
            if(!TextUtils.isEmpty(getIntent().getStringExtra("sex"))){
                //  性别返回的是字符串,转成int型
                gender = Integer.parseInt(Objects.requireNonNull(getIntent().getStringExtra("sex")));
                String sex = getResources().getString(R.string.Sign_signup_profile_select);
                if (gender == 1) {
                    sex = getResources().getString(R.string.Sign_signup_profile_gendermale);
                } else if (gender == 0) {
                    sex = getResources().getString(R.string.Sign_signup_profile_genderfemale);
                }
                info_gender_add.setText(sex);
            }
            // The birthday extra is stored as given and is not written to a label here; uploadRole
            // later reads it as yyyyMMdd.
            if(!TextUtils.isEmpty(getIntent().getStringExtra("birthday"))) {
                birthday = getIntent().getStringExtra("birthday");
            }

            showWelcomeNotify = getIntent().getBooleanExtra(SHOW_WELCOME_NOTIFY, false);
            if (showWelcomeNotify) {
                // The popup is posted 100 ms later rather than shown inside onCreate. It shows the
                // user's email, falls back to the phone number, and uses a generic message when
                // both are empty.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserEntity user = AppUtil.getApp(PersonalInformationActivity.this).getCurrentUser();
                        String emailAddress = "";
                        if (!TextUtils.isEmpty(user.getEmail()))
                            emailAddress = user.getEmail();
                        else
                            emailAddress = user.getPhone_no();

                        String message = TextUtils.isEmpty(emailAddress)
                                ? getResources().getString(R.string.login_53)
                                : getResources().getString(R.string.login_52, emailAddress);

                        popupWindowUtil.showTopCorrectPop(message, getResources().getString(R.string.login_51), 2500);
                    }
                }, 100);
            }else {
                // Outside the welcome flow, a feedback flag of 1 is stored under
                // "new_regist_feedback" plus the user id extra (0 if absent) in the
                // "upgrade_infor" preferences.
                SharedPreferenceUtils.putValue(PersonalInformationActivity.this, "upgrade_infor", "new_regist_feedback" + getIntent().getLongExtra("userID", 0), 1);
            }
        }

    }

    private void initDatas() {
        // Runs again after every field change, so the callback object is recreated and userID is
        // read again each time.
        app = (ElneriaApplication) getApplicationContext();
        callBack = new CommonCallBack(this);
        userID = getIntent().getLongExtra("userID", 0);
        if (userID == 0) {
            userID = AppUtil.getApp(PersonalInformationActivity.this).getUser_id();
        }


        //按钮不可点击判断
        if (TextUtils.isEmpty(name)) {
            personal_info_save.setEnabled(false);
            personal_info_save.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
        } else if (gender == -1) {
            personal_info_save.setEnabled(false);
            personal_info_save.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
        } else if (TextUtils.isEmpty(birthday)) {
            personal_info_save.setEnabled(false);
            personal_info_save.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
        } else if (height == 0) {
            personal_info_save.setEnabled(false);
            personal_info_save.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
        } else if (raceType == -1) {
            personal_info_save.setEnabled(false);
            personal_info_save.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
        } else {
            personal_info_save.setEnabled(true);
            personal_info_save.setBackground(getResources().getDrawable(R.drawable.agree_shape));
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks on the same view within 800 ms are ignored, which stops double taps from opening
        // two screens or sending two uploads.
        if (clickUtil.isFastDoubleClick(800, v.getId())) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.sign_up_title_left:
                disposeBack();
                break;
            case R.id.privacy_notice_text:
                WebViewUtils.jumpAppPrivacy(PersonalInformationActivity.this, 1, false);
                break;
            case R.id.rl_info_name:
                intent = new Intent(PersonalInformationActivity.this, PersonalInforNameActivity.class);
                // An empty name is not passed, so the name screen opens blank for a first entry.
                if (!TextUtils.isEmpty(name)) {
                    intent.putExtra("name", name);
                }
                startActivity(intent);
                break;
            case R.id.rl_info_gender:
                // Gender and height pickers are popups. Their results come back as "gender" and
                // "height" MessageEvents, handled in onMessageEvent.
                if (popupWindowUtil != null) {
                    popupWindowUtil.getSexPopupWindowHaveEventBus(gender);
                }
                break;
            case R.id.rl_info_birthday:
                if (popupWindowUtil != null) {
                    // Birthday is picked through a popup that calls back into selectDate with a
                    // yyyy-MM-dd string.
                    popupWindowUtil.getBirthDayPopWindowWithTipsDialog(TextUtils.isEmpty(birthday) ? "" : birthday, PersonalInformationActivity.this);
                }
                break;
            case R.id.rl_info_height:
                if (popupWindowUtil != null) {
                    // The current gender and height are passed so the picker can open on the
                    // existing values; both cm and ft units are offered.
                    popupWindowUtil.getPopupWindowHeightHaveEventBus(gender, height, new String[]{NumUtils.UNIT_CM, NumUtils.UNIT_FT});
                }
                break;
            case R.id.rl_info_ethnicity:
                intent = new Intent(PersonalInformationActivity.this, PersonalInfoEthnicityActivity.class);
                // raceType is -1 when nothing has been chosen yet.
                intent.putExtra("ethnicity", raceType);
                startActivity(intent);
                break;
            case R.id.personal_info_save:
                checkInfo();
                break;
            default:
                break;

        }

    }

    private void checkInfo() {

        // Without a network connection nothing is built or sent, and an error popup is shown
        // instead.
        if (HttpUtils.isNetworkConnected(this)) {
            cacheRole = new RoleEntity();
            cacheRole.setUser_id(userID);
            cacheRole.setName(name);
            cacheRole.setSex(gender);
            cacheRole.setBirthday(birthday);
            cacheRole.setHeight(height);
            cacheRole.setTime(System.currentTimeMillis());
            // New roles are always uploaded as non-athletes, with the device's country code.
            cacheRole.setIs_athlete(false);
            cacheRole.setRace(raceType);
            cacheRole.setCountryCode(AppUtils.getCountry(this));
            if (!TextUtils.isEmpty(profileImageUrl)) {
                cacheRole.setHead_portrait_url(profileImageUrl);
            }
            // 高度单位：0 为厘米，1 为英尺
            if (heightStr.contains(getResources().getString(R.string.unit_cm))) {
                updateUnit(0);
                uploadRole(cacheRole, 0);
            } else if (heightStr.contains(getResources().getString(R.string.unit_ft_a))) {
                updateUnit(1);
                uploadRole(cacheRole, 1);
            }
        } else {
            popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error), getResources().getString(R.string.Sign_signup_profile_errornet), 2500);
        }
    }

    /**
     * Receives picker and sub-screen results on the main thread. Events with a null key or null
     * object and unknown keys are ignored. Each handled key reruns initDatas to update the save
     * button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)    //在ui线程执行
    public void onMessageEvent(MessageEvent event) {
        if (event == null)
            return;
        if (event.getKey() != null && event.getObject() != null) {
            switch (event.getKey()) {
                case "name":
                    name = (String) event.getObject();
                    info_name_add.setText(name);    //昵称
                    initDatas();
                    break;
                case "gender":
                    // The object is cast straight to the expected type for each key, so a "gender"
                    // or "height" event must carry an Integer.
                    gender = (int) event.getObject();
                    String sex = getResources().getString(R.string.Sign_signup_profile_select);
                    if (gender == 1) {
                        sex = getResources().getString(R.string.Sign_signup_profile_gendermale);
                    } else if (gender == 0) {
                        sex = getResources().getString(R.string.Sign_signup_profile_genderfemale);
                    }
                    info_gender_add.setText(sex);   //性别
                    initDatas();
                    break;
                case "height":
                    height = (int) event.getObject();
                    // The label shows the formatted text, and the same text later selects the
                    // height unit in checkInfo.
                    heightStr = NumUtils.changeLengthUnitInt(PersonalInformationActivity.this, height);
                    info_height_add.setText(heightStr); //身高
                    initDatas();
                    break;
                case "ethnicity":
                    ethnicity = (EthnicityModule) event.getObject();
                    if (ethnicity != null) {
                        raceType = ethnicity.getRaceType();
                        info_ethnicity_add.setText(ethnicity.getEthnicity());//人种
                    }
                    initDatas();
                    break;
                // A skin colour choice replaces any earlier ethnicity choice, since both write
                // raceType and the same label.
                case "skin_color":
                    ethnicityColorModule = (EthnicityColorModule) event.getObject();
                    if (ethnicityColorModule != null) {
                        raceType = ethnicityColorModule.getRaceType();
                        info_ethnicity_add.setText(ethnicityColorModule.getEthnicity());//人种颜色
                    }
                    initDatas();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The soft keyboard is closed first so the confirmation popup is not covered. Cancelling
     * leaves everything as it is.
     */
    private void disposeBack() {
        ModUtils.closeSoftInput(this);
        popupWindowUtil.showDeletePop(getString(R.string.Sign_signup_profile_quitnotice), getString(R.string.Sign_signup_profile_quit), getString(R.string.Sign_signup_profile_cancel), Color.parseColor("#FA785A"), Color.parseColor("#A3A3A3"), new PopupWindowUtil.SelectListener() {
            @Override
            public void confirm() {
                // Confirming quits registration: the "user-Info" and "role_info" preference files
                // and the application's cached data are cleared before leaving.
                SharedPreferenceUtils.clearFile(getApplication(), "user-Info");
                SharedPreferenceUtils.clearFile(getApplication(), "role_info");
                ((ElneriaApplication) getApplication()).clearAllData();
                // In the welcome flow the login screen is started with CLEAR_TOP and the app
                // exits. Otherwise a FinishEvent names LoginOrRegisterActivityNew and only this
                // screen finishes.
                if (showWelcomeNotify) {
                    Intent intent = new Intent(PersonalInformationActivity.this, LoginOrRegisterActivityNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    ((ElneriaApplication) getApplication()).exit();
                } else {
                    EventBus.getDefault().post(new FinishEvent("LoginOrRegisterActivityNew"));
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        disposeBack();
    }

    /**
     * Required by one of the implemented callback interfaces; photo selection has no use on this
     * screen.
     */
    @Override
    public void selectFromPhone() {
    }

    @Override
    public void takePhoto() {
    }

    /**
     * Left empty because height arrives through the "height" MessageEvent instead.
     */
    @Override
    public void selectHeight(int height) {
    }

    /**
     * Shows the loading dialog that onSuccess or onFail dismisses. This request's own success
     * callback does nothing, and only its failure dismisses the dialog and shows a network error.
     */
    private void updateUnit(final int type) {
        showDialogLoading();
        RequestEntity requestEntity = new RequestEntity("user/updateUnit");
        requestEntity.addParam("userId", userID);
        requestEntity.addParam("heightUnit", type);

        OkHttpUtilsElneria.OkPost(getApplicationContext(), requestEntity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(final ResponseEntity entity, int id) {

            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity entity, int id) {
                dissMissDialogLoading();
                showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
            }

            @Override
            public void onAfterm(int id) {

            }

            @Override
            public void onBeforem(Request request, int id) {

            }
        });
    }

    public void uploadRole(RoleEntity mainRole, int heightUnit) {
        RequestEntity role = new RequestEntity("role/uploadRole");
        role.addParam("user_id", mainRole.getUser_id());
        role.addParam("role_name", mainRole.getName());
        role.addParam("sex", mainRole.getSex());
        // Height is divided by 100 as a float, so 175 is sent as 1.75.
        role.addParam("height", mainRole.getHeight() / 100f);
        // The stored yyyyMMdd birthday is converted for the server, for example 19900521 to
        // 1990-05-21.
        role.addParam("birthday", DateFormatUtils.changeOldTimeStringToNewTimeString(mainRole.getBirthday(), "yyyyMMdd", "yyyy-MM-dd"));
        role.addParam("is_athlete", mainRole.isIs_athlete() ? 1 : 0);
        role.addParam("head_portrait_url", mainRole.getHead_portrait_url());
        // Goal fat and goal weight start at 0, and upgrade_status is sent as 2.
        role.addParam("goal_fat", 0);
        role.addParam("goal_weight", 0);
        role.addParam("race", mainRole.getRace());
        role.addParam("heightUnit", heightUnit);
        role.addParam("upgrade_status", 2);
        role.addParam("countryCode", AppUtils.getCountry(PersonalInformationActivity.this));
        role.addParam("countryAuthority", mainRole.isCountryAuthority());

        // The response goes to callBack, which reports back through onSuccess or onFail.
        OkHttpUtilsElneria.OkPhp2JavaGet(this, role, callBack);
    }

    @Override
    public void onSuccess(ResponseEntity entity) {
        // The loading dialog is dismissed for any successful response, but only the role upload
        // response is processed.
        dissMissDialogLoading();
        if ("role/uploadRole".equals(entity.getMethod())) {
            try {
                // Missing or non-numeric "server_time" or "role_id" values throw, and the catch
                // below turns that into a network error toast.
                long server_time = entity.getResp().getLong("server_time");
                long role_id = entity.getResp().getLong("role_id");
                cacheRole.setServer_time(server_time);
                cacheRole.setRole_id(role_id);

                ElneriaApplication app = AppUtil.getApp(PersonalInformationActivity.this);
                // The main role is cleared in the application and the new role becomes current. It
                // is then written to the database and saved in preferences as both the current and
                // the main role.
                app.setMainRole(null);
                app.setCurrentRole(cacheRole);

                // The server role id becomes the analytics login id.
                SensorsDataAPI.sharedInstance().login(String.valueOf(cacheRole.getRole_id()));

                OperationDB_Role.insertRoleDB(this, cacheRole);
                RoleSP.putCurrentRole(this, cacheRole);
                RoleSP.putMainRole(this, cacheRole);

                UserEntity user = app.getCurrentUser();
                // The user's role id is updated and saved only when a current user exists.
                if (user != null) {
                    user.setRole_id(role_id);
                    UserSP.putUser(this, user);
                }

                startActivity(new Intent(this, RegisterSuccessActivity.class));
            } catch (Exception e) {
                Resources resources = getResources();
                showTopErrorToast(resources.getString(R.string.S_toasttype_error), resources.getString(R.string.S_error_networkerrow), 2500);
            }
        }
    }

    @Override
    public void onFail(ResponseEntity entity) {
        dissMissDialogLoading();
        Resources resources = getResources();
        // The server's message is shown when present; otherwise, or when entity is null, the
        // generic network error text is used.
        String mes = entity != null && !TextUtils.isEmpty(entity.getMessage()) ?
                entity.getMessage() : resources.getString(R.string.S_error_networkerrow);
        showTopErrorToast(resources.getString(R.string.S_toasttype_error), mes, 2500);
    }

    @Override
    public void selectDate(String date) {
        //  生日
        birthday = DateFormatUtils.changeOldTimeStringToNewTimeString(date, "yyyy-MM-dd", "yyyyMMdd");
        String birthdayStr = DateFormatUtils.changeOldTimeStringToNewTimeString(date, "yyyy-MM-dd", getString(R.string.V_date));
        info_birthday_add.setText(birthdayStr);
        initDatas();
    }
}
