/*
 * Acts as the launch screen that decides where the app goes next. onCreate drops a duplicate
 * instance, loads the language map, clears cached files after an upgrade, may force a re-login for
 * old installs and records userId before disposeShow. disposeShow prepares the download folder and
 * migrates the old database through the thread pool, then myOcreate either handles a third-party
 * SDK request from the intent or refreshes device flags and routes through handler messages to the
 * main tab, profile setup or login. The third-party path fills the ThirdPartyModel singleton and
 * ends in the presenter callbacks getScaleScopeSucceed and getScaleScopeFailed.
 */
package com.elneria.international.activity.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.orhanobut.logger.Logger;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.ThirdPartyModel;
import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.activity.auth.AuthAct;
import com.elneria.international.activity.auth.AuthErrorAct;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.goweight.WeightingToThirdpartyActivity;
import com.elneria.international.activity.login.LoginActivityNew;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;
import com.elneria.international.activity.login.PersonalInformationActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OldDBHelper;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.db.OperationDB_User;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.presenter.base.WelcomePresenter;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.auth.AuthWeightUtils;
import com.elneria.international.utils.localFile.FilesTool;
import com.elneria.international.viewmodel.base.WelcomView;
import com.elneria.v2.arithmetic.ReportDirect;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class WelcomeActivity extends BaseActivity<WelcomView, WelcomePresenter>implements WelcomView {
    ElneriaApplication app;
    /**
     * Message codes for handler: CHECK_GO_WHERE runs checkGoWhereState, GO_MAINTAB opens the main
     * tab.
     */
    private final int CHECK_GO_WHERE = 1;
    private final int GO_MAINTAB = 2;
    /**
     * Read once in onCreate before disposeShow; myOcreate and checkGoWhereState use this snapshot
     * instead of asking app again.
     */
    private long userId;
    /**
     * Set only by handleThirdpartySdk; getScaleScopeSucceed dereferences it, so that callback
     * relies on the SDK path having run first.
     */
    private ThirdPartyModel thirdModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 对于希望启动的Activity已经在栈中时，之后每次再启动该Activity时都不会重新创建实例，而是重用已有的
         * Activity实例默认情况下，还是会将该Activity实例化一次
         */
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Finishing here keeps a launch that only brought the task forward from running the
            // startup work and navigation a second time.
            finish();
            return;
        }
        app = (ElneriaApplication) getContext();
        setContentView(R.layout.win_welcome);

        SharedPreferenceUtils.clearTrendAnalysis(getContext());
        String laguage = SharedPreferenceUtils.getCurrentLanguage(getApplicationContext());
        // The stored language code picks the asset file, e.g. a stored "en" loads
        // LanguageAri/ari_en.ini.
        ReportDirect.initLanguageMapForAndroid(this, "LanguageAri/ari_" + laguage + ".ini", laguage);
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(this);
        Logger.t("WelcomeActivity").v("Welcome GoogleApi result: " + result);
        if (result != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(result)) {
            }
        }
        try {
            // The stored code is read before it is updated, so both checks below compare the
            // previous launch's code; any exception skips them and startup continues.
            long elneriaVersionCode = (long) SharedPreferenceUtils.getValue(this, "elneria_app_version_code", "elneriaVersionCode", Long.class);
            long versionCode = PhoneUtils.getApkVersionCode(this);
            // Example: stored 10100 and installed 10200 saves 10200 and deletes the cached tag
            // folder; since 10100 is also below 10194, a user with an id above 0 is sent to login
            // and the rest of onCreate is skipped.
            if (elneriaVersionCode < versionCode) {
                SharedPreferenceUtils.putValue(this, "elneria_app_version_code", "elneriaVersionCode", versionCode);
                FilesTool.RecursionDeleteFile(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/elneria/elneriaBigTags"));
            }
            if (elneriaVersionCode < 10194 && app.getUser_id() > 0) {
                ModUtils.gotologin(this);
                return;
            }
        } catch (Exception e) {
        }

        Logger.t("WelcomeActivity").v("Welcome FirebaseInstanceId.getInstance().getToken(): " + FirebaseInstanceId.getInstance().getToken());
        app.addActivity(this);
        userId = app.getUser_id();
        // Resets the role and time range kept under role_trend_habit_new to 0 on every full start.
        SharedPreferenceUtils.putValue(this, "role_trend_habit_new", "role_id", 0l);
        SharedPreferenceUtils.putValue(this, "role_trend_habit_new", "start_time", 0L);
        SharedPreferenceUtils.putValue(this, "role_trend_habit_new", "end_time", 0L);
        disposeShow();

    }

    @Override
    protected WelcomePresenter createPresenter() {
        return new WelcomePresenter(this);
    }


    private void disposeShow() {
        // doSth does the folder and database work under priority 2; myOcreate is called from doUi,
        // so routing starts only after that step.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
            @Override
            public Object doSth() {
                // getExternalFilesDir returns null when shared storage is unavailable; folder
                // creation and migration are then skipped and startup still proceeds.
                if (getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null) {
                    File file = new File(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)).getAbsolutePath() + "/elneria");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    //初始化数据
                    OldDBHelper.getInstance(getApplicationContext()).moveDBToNewDB();
                }
                return null;
            }

            @Override
            public void doUi(Object o) {
                myOcreate();
            }
        });

    }

    private void myOcreate() {
        String sdkType = getIntent().getStringExtra("sdkType");
        handlerDeviceUpdateTableInfo();
        // A missing or empty sdkType extra means a normal launch; any other value goes to the
        // third-party flow.
        if (TextUtils.isEmpty(sdkType)) {
            if (userId > 0) {
                UserEntity userE = app.getCurrentUser();
                List<Latin_mac_record_entity> list = OperationDB_Latin_record.selectLatin_mac_record(this, userId);
                // Only the first scale record counts: its model becomes the user's has_device, and
                // if the user previously had none, the main role's type 51 timeline entries are
                // deleted first; the user is then saved to preferences and the database.
                if (list.size() > 0) {
                    int has_device = list.get(0).getLatin_model();
                    if (userE != null) {
                        if (userE.getHas_device() <= 0) {
                            OperationDB.deleteTimeLineByRoleIdAndType(this, app.getMainRole().getRole_id(), 51);
                        }
                        userE.setHas_device(has_device);
                        UserSP.putUser(this, userE);
                        OperationDB_User.updateUserHasDevice(this, userE);
                    }
                }
                List<?> bplist = OperationDB_BloodPressure.selectBloodPressureList(this, userId);
                // Any stored blood pressure record marks the user as owning a blood pressure
                // device, saved to preferences and the database.
                if (bplist.size() > 0) {
                    if (userE != null) {
                        userE.setHasBpgDevice(1);
                        UserSP.saveHasBpg(this, userE.getHasBpgDevice());
                        OperationDB_User.updateUserHasBpgDevice(this, userE);
                    }
                }
                if (app.getMainRole() != null && app.getMainRole().getRole_id() > 0) {
                    SensorsDataAPI.sharedInstance().login(String.valueOf(app.getMainRole().getRole_id()));
                }
                /**
                 * 判断进入主页还是设置页面
                 */
                handler.sendEmptyMessageDelayed(CHECK_GO_WHERE, 0);
                // CHECK_GO_WHERE is already queued with no delay; the red point request follows
                // 100 ms later on the same handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.getRedPointFromNet(app.getUser_id());
                    }
                }, 100);
                /***appStart**/
                mPresenter.appStart(this, userId);
                mPresenter.getUserBpgDeviceStatus();
            } else {
                // Without a user the screen stays for 1000 ms before checkGoWhereState sends it to
                // login or register.
                handler.sendEmptyMessageDelayed(CHECK_GO_WHERE, 1000);
            }
        } else {

            handleThirdpartySdk(sdkType);
        }

    }

    private void handlerDeviceUpdateTableInfo() {
        // The returned database is not kept; the call only opens DBHelper's database before the
        // queries in myOcreate.
        DBHelper.getInstance(getApplicationContext()).getWritableDatabase();
    }


    /**
     * 根据指纹/密码设置，标记启动后需要显示的解锁界面
     */

    private void checkPwd() {
        boolean isFinger = false;
        //支持指纹的手机，判断当前启用是否是指纹
        if (SharedPreferenceUtils.getFinger(this)) {
            isFinger = true;
        }
        // With fingerprint enabled, psd type 0 shows the local password only if it is open and any
        // other type shows the fingerprint screen; without fingerprint only an open local password
        // counts. The flags are only ever set to true here.
        if (isFinger) {
            if (SharedPreferenceUtils.getPsdType(this) == 0) {
                if (SharedPreferenceUtils.isOpenPsd(this)) {
                    ElneriaApplication.isShowLocalPassword = true;
                }
            } else {
                ElneriaApplication.isShowFingerPassword = true;
            }
        } else {
            if (SharedPreferenceUtils.isOpenPsd(this)) {
                ElneriaApplication.isShowLocalPassword = true;
            }
        }
    }


    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_GO_WHERE:
                    checkGoWhereState();
                    break;
                case GO_MAINTAB:
                    // checkPwd runs before MainTabActivity starts so the unlock flags are already
                    // set when it opens.
                    checkPwd();
                    Intent intent = new Intent(WelcomeActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                    break;

            }
        }
    };

    private void checkGoWhereState() {
        if (userId > 0) {
            // A user with a role waits another 1000 ms through GO_MAINTAB; without a role the
            // profile screen opens with show_welcome_notify true.
            if (app.getRole_id() > 0) {
                /**判断有没有角色**/
                handler.sendEmptyMessageDelayed(GO_MAINTAB, 1000);
            } else {
                /**创建完用户后，完善信息**/
                Intent intent2 = new Intent(WelcomeActivity.this, PersonalInformationActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent2.putExtra("show_welcome_notify", true);
                startActivity(intent2);
                finish();
            }
        } else {
            /**创建完账号后登录**/
            Intent intent = new Intent(WelcomeActivity.this, LoginOrRegisterActivityNew.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }


    private void handleThirdpartySdk(String sdkType) {
        try {
            thirdModel = ThirdPartyModel.getInstance();
            Intent intent = getIntent();
            String clientId = intent.getStringExtra("clientId");
            String accessToken = intent.getStringExtra("accessToken");
            String clientScheme = intent.getStringExtra("clientScheme");
            String clientSercret = intent.getStringExtra("clientSecret");
            String tId = intent.getStringExtra("tId");
            thirdModel.setType(sdkType);
            thirdModel.setClientId(clientId);
            thirdModel.setAccessToken(accessToken);
            thirdModel.setClientSchema(clientScheme);
            thirdModel.settId(tId);
            thirdModel.setClientSecret(clientSercret);
            // Token and secret are masked in the log; the other extras are printed as received.
            ElneriaLog.i("WelcomeActivity", "clientId = " + clientId + ", accessToken = ***" + ", clientScheme = " + clientScheme + ", clientSecret =***" + ", tId = " + tId + ", sdkType = " + sdkType);
            // No user goes to login, a user without a main role gets error type 0, "auth" opens
            // AuthAct, and "weight" asks the presenter for the scale scope when the user has a
            // scale record, else error type 8. Other sdkType values leave this screen open, and
            // exceptions are only printed.
            if (app.getUser_id() > 0) {
                if (app.getMainRole().getRole_id() > 0) { //具备体重计对应的角色id
                    if ("auth".equals(sdkType)) {
                        go2AuthAct();
                    } else if ("weight".equals(sdkType)) {
                        List<Latin_mac_record_entity> list = OperationDB_Latin_record.selectLatin_mac_record(getApplicationContext(), app.getCurrentUser().getUser_id());
                        if (app.getCurrentUserHasLatin() && list.size() > 0) {
                            mPresenter.getScaleScope(app.getUser_id(), accessToken);
                        } else { //启动称重失败（用户没有绑定体重秤）
                            go2AuthErrorAct(8, "", "");
                        }
                    }
                } else { //启动SDK失败（没有角色id）
                    go2AuthErrorAct(0, "", "");
                }
            } else { //没有账户
                go2LoginAct();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each go2 helper starts its screen with the same slide transition and finishes this one, so
     * back does not return here.
     */
    private void go2LoginAct() {
        startActivity(new Intent(this, LoginActivityNew.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }

    private void go2AuthAct() {
        startActivity(new Intent(this, AuthAct.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }

    /**
     * errorType values passed in this class: 0 no role, 3 Bluetooth reminder, 4 to 7 from server
     * codes, 8 no bound scale; errorCode and errorMsg are empty unless they come from the server.
     */
    private void go2AuthErrorAct(int errorType, String errorCode, String errorMsg) {
        Intent intent = new Intent(this, AuthErrorAct.class);
        intent.putExtra("errorType", errorType);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMsg", errorMsg);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }

    private void go2WeightingAct() {
        startActivity(new Intent(this, WeightingToThirdpartyActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }

    @Override
    public void getScaleScopeSucceed(String scope, String clientName) {
        // Scope and client name go onto the singleton filled in handleThirdpartySdk; when
        // isRemindBluetoothOpen returns true, error type 3 is shown instead of the weighting
        // screen.
        thirdModel.setScope(scope);
        thirdModel.setClientName(clientName);
        if (AuthWeightUtils.isRemindBluetoothOpen(getApplicationContext())) {  //蓝牙是否开启
            go2AuthErrorAct(3, "", "");
        } else { //允许启动称重
            go2WeightingAct();
        }
    }

    @Override
    public void getScaleScopeFailed(String msg, String code) {
        // An empty code reports statistic 201007 and returns result 202 with the generic error
        // text to the client scheme; 6999, 6998, 6997 and 6996 map to error types 4, 6, 5 and 7;
        // 6995 reports 201010 and returns that code and message; any other code does nothing.
        if (TextUtils.isEmpty(code)) { //code为空，则是网络问题
            StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), app.getMainRole().getRole_id(), 201000, 201007, 1, "");
            AuthWeightUtils.returnThirdpartyAuthInfo(this, ThirdPartyModel.getInstance().getClientSchema(), "202", getString(R.string.thirdparty_error), "", "", "", 0);//返回授权失败的信息
        } else if ("6999".equals(code)) { //启动称重失败
            go2AuthErrorAct(4, code, msg);
        } else if ("6998".equals(code)) { //用户取消称重
            go2AuthErrorAct(6, code, msg);
        } else if ("6997".equals(code)) { //合作方未申请许可链接（clientId、clientSecret问题）
            go2AuthErrorAct(5, code, msg);
        } else if ("6996".equals(code)) {//API上没有申请权限（合作方还没申请权限，授权会出现问题）
            go2AuthErrorAct(7, code, msg);
        } else if ("6995".equals(code)) { //第一次授权认证
            StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), app.getMainRole().getRole_id(), 201000, 201010, 1, "");
            AuthWeightUtils.returnThirdpartyAuthInfo(this, ThirdPartyModel.getInstance().getClientSchema(), code, msg, "", "", "", 0);//code：6995
        }
    }

}
