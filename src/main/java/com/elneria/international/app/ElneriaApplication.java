package com.elneria.international.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.BloodPressure;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.bean.dynamic.DynBabyDataEntity;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.common.profile.ProfileManager;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.sp.UserSP;
import com.elneria.international.activity.lock.FingerCheckActivity;
import com.elneria.international.activity.lock.PwdSettingActivity;
import com.elneria.international.fragment.DynamicFragment;
import com.elneria.international.profile.ProfileFactory;
import com.elneria.international.utils.OkUtils;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.sp.MmkvUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * The application: process-wide state on top of BaseApplication (the current user and roles, the
 * latest measurements, the open screens, flags shared between screens) and the start of the
 * module apps that AppConfig.moduleApps names.
 */
public class ElneriaApplication extends BaseApplication {

    /**
     * The date range chosen on the trend screens, as formatted text; "" when none is chosen.
     */
    public static String startTime = "";
    public static String endTime = "";

    /**
     * The milestone pop-up shows once per process.
     */
    public static boolean isShowWindow = false;
    public static boolean isNewData = false;
    public static boolean isDownLoadBodyIndex = false;
    /**
     * Set at start when the lock asks for the fingerprint or the local password; the check screen
     * clears it.
     */
    public static boolean isShowFingerPassword = false;
    public static boolean isShowLocalPassword = false;
    /**
     * Role ids (keyed by their text) whose baby data were reloaded in this process.
     */
    public static Map<String, Long> mapReboot = new HashMap<String, Long>();

    /**
     * The Wi-Fi credentials given while adding a Wi-Fi scale.
     */
    public String ssid;
    public String pwd;
    public String bssid;
    /**
     * The model chosen from the catalogue and the one read from a QR code.
     */
    public int selectModel;
    public int scanModel;
    /**
     * Whether the Bluetooth scan skips S3 scales, set by the chosen attend mode.
     */
    public boolean filterS3 = true;
    public boolean qrcodeSucceed;
    public boolean isFailed;
    /**
     * The tab index of the main screen last chosen.
     */
    public int clickFragment;
    /**
     * Where the weight figure of the feed header was last drawn.
     */
    public int kgMarginTop;
    public int kgMarginLeft;
    public int mdyn_rl_height;
    public int mdyn_viewpager_height;

    private BloodPressure bloodPressure;
    private BodyMeasureEntity lastBodyMeasure;
    private DynBabyDataEntity todayBabyData;
    private DynamicFragment dynamicFragment;

    private final List<Activity> activityList = new ArrayList<Activity>();
    private final Stack<Activity> discoveryList = new Stack<Activity>();

    /**
     * The modules whose generated route tables registerRouteGroups loads: ARouter's own services
     * (autowiring) and the app's.
     */
    private static final String[] ROUTE_MODULES = {"arouterapi", "app"};

    private onForegroundListener foregroundListener;
    private int startedActivities;
    private boolean wentToBackground;

    /**
     * Told when the app comes back to the foreground after all its screens were stopped.
     */
    public interface onForegroundListener {
        void onForeground();
    }

    @Override
    public void onCreate() {
        OkUtils.initServer();
        // The Retrofit layer's hosts (ApiManager, BaseUrlInterceptor): this app's profile, or the
        // server the setting names.
        ProfileManager.inst.factory(() -> OkUtils.followServer(new ProfileFactory().createProfile()));
        super.onCreate();
        if (languageChangerService == null) {
            registerRouteGroups();
        }
        MmkvUtils.init(this);
        try {
            FirebaseApp.initializeApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                if (startedActivities == 1 && wentToBackground) {
                    wentToBackground = false;
                    if (foregroundListener != null) {
                        foregroundListener.onForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                if (startedActivities <= 0) {
                    startedActivities = 0;
                    wentToBackground = !activity.isChangingConfigurations();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
                discoveryList.remove(activity);
            }
        });
    }

    /**
     * ARouter finds its route tables by scanning the app's dex files; where there are none to scan
     * (a JVM host), nothing is found. The generated root table is then loaded here, each of its
     * groups added under the root's group name, and this application's routed fields injected
     * again. Without a generated table
     * nothing happens.
     */
    private void registerRouteGroups() {
        boolean found = false;
        for (String module : ROUTE_MODULES) {
            try {
                Class<?> root = Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module);
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<String, Class<? extends IRouteGroup>>();
                ((IRouteRoot) root.newInstance()).loadInto(groups);
                for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                    LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
                }
                found = true;
            } catch (ClassNotFoundException e) {
                // this module has no generated route table in the build
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (found) {
            // ARouter looked its interceptor service up as it started, before these groups were
            // there: it is looked up again, else no activity opens by its path
            try {
                Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                        .getDeclaredMethod("afterInit");
                afterInit.setAccessible(true);
                afterInit.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ARouter.getInstance().inject(this);
        }
    }

    public static Context getContext() {
        return getInstance();
    }

    public static ElneriaApplication getInstance() {
        return (ElneriaApplication) BaseApplication.getInstance();
    }

    /**
     * Switches the app language through the language service, when one is registered.
     */
    public static void switchLanguage(String language) {
        ElneriaApplication app = getInstance();
        if (app != null && app.languageChangerService != null) {
            app.languageChangerService.switchLanguage(language);
        }
    }

    /**
     * Creates each module app AppConfig.moduleApps names and runs its initModuleApp; a module
     * that is not in the build is skipped.
     */
    @Override
    public void initModuleApp(Application application) {
        for (String name : AppConfig.moduleApps) {
            BaseApplication moduleApp = createModuleApp(name);
            if (moduleApp != null) {
                moduleApp.initModuleApp(application);
            }
        }
    }

    @Override
    public void initModuleData(Application application) {
        for (String name : AppConfig.moduleApps) {
            BaseApplication moduleApp = createModuleApp(name);
            if (moduleApp != null) {
                moduleApp.initModuleData(application);
            }
        }
    }

    private static BaseApplication createModuleApp(String name) {
        try {
            return (BaseApplication) Class.forName(name).newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The current role's id; 0 when there is none.
     */
    public long getRole_id() {
        RoleEntity role = getCurrentRole();
        return role != null ? role.getRole_id() : 0;
    }

    /**
     * Whether the current user has a scale bound to the account.
     */
    public boolean getCurrentUserHasLatin() {
        UserEntity user = getCurrentUser();
        return user != null && user.getHas_device() > 0;
    }

    /**
     * Stores the user, in memory and in the preferences.
     */
    public void setUser(UserEntity user) {
        this.currentUser = user;
        if (user != null) {
            UserSP.putUser(this, user);
        }
    }

    public boolean isMainRole() {
        return isThisRoleIsMainRole(getRole_id());
    }

    public boolean currentRoleIsMainRole() {
        return isMainRole();
    }

    /**
     * The push token of this install; null when the push service is not available.
     */
    public String getPushToken() {
        try {
            return FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends the user and current-role properties to the analytics SDK, which adds them to every
     * later event.
     */
    public void registerSuperProperties() {
        try {
            RoleEntity current = getCurrentRole();
            JSONObject properties = new JSONObject();
            properties.put("uid", SuperPropertiesUtils.getUid(getCurrentUser()));
            properties.put("role_type", SuperPropertiesUtils.getCurrentRoleType(current, getMainRole()));
            properties.put("role_id", SuperPropertiesUtils.getCurrentRoleId(current));
            if (current != null) {
                properties.put("race", SuperPropertiesUtils.getCurrentRoleRace(current));
            }
            properties.put("gender", SuperPropertiesUtils.getCurrentRoleSex(current));
            properties.put("age", SuperPropertiesUtils.getCurrentRoleAge(current));
            properties.put("height", SuperPropertiesUtils.getCurrentRoleHeight(current));
            properties.put("age_characteristic", SuperPropertiesUtils.getAgeCharacteristic(current));
            properties.put("is_athlete", SuperPropertiesUtils.isAthlete(current));
            properties.put("app_language", SuperPropertiesUtils.getCurrentlanguage(SharedPreferenceUtils.getCurrentLanguage(this)));
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The current role's latest blood pressure, loaded once and kept until cleared; when there is
     * none, an empty one (dbp 0, which callers read as "none"), not kept, so that a reading stored
     * later is found.
     */
    public BloodPressure getBloodPressure() {
        if (bloodPressure == null && getCurrentRole() != null) {
            bloodPressure = getLastBloodPressure();
        }
        return bloodPressure != null ? bloodPressure : new BloodPressure();
    }

    public void setBloodPressure(BloodPressure bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    /**
     * The current role's latest blood pressure read from the database now; null when none.
     */
    public BloodPressure getLastBloodPressure() {
        return OperationDB_BloodPressure.selectBloodPressureBeforeTimestamp(this, getRole_id(), System.currentTimeMillis());
    }

    /**
     * The current role's latest girth record, loaded once and kept until cleared.
     */
    public BodyMeasureEntity getLastBodyMeasure() {
        if (lastBodyMeasure == null && getCurrentRole() != null) {
            lastBodyMeasure = OperationDB_BodyMeasure.selectLastBodyMeasure(this, getRole_id());
        }
        return lastBodyMeasure;
    }

    public void setLastBodyMeasure(BodyMeasureEntity lastBodyMeasure) {
        this.lastBodyMeasure = lastBodyMeasure;
    }

    public void setTodayBabyData(DynBabyDataEntity todayBabyData) {
        this.todayBabyData = todayBabyData;
    }

    public DynamicFragment getDynamicFragment() {
        return dynamicFragment;
    }

    public void setDynamicFragment(DynamicFragment dynamicFragment) {
        this.dynamicFragment = dynamicFragment;
    }

    public void clearDynamicFragment() {
        this.dynamicFragment = null;
    }

    /**
     * Drops what is held in memory for the user and roles; the next reads load them again from
     * the preferences and the database.
     */
    public void clearAllData() {
        currentUser = null;
        currentRole = null;
        mainRole = null;
        mAllRole = null;
        todayBody = null;
        lastBodyIndex = null;
        bloodPressure = null;
        lastBodyMeasure = null;
        todayBabyData = null;
    }

    /**
     * Empties the preference files of the signed-in user (user, roles, download flags) and drops
     * the data in memory; the language and the device id stay.
     */
    public void clearFile() {
        SharedPreferenceUtils.clearFile(this, UserSP.USER_INFO);
        SharedPreferenceUtils.clearFile(this, RoleSP.ROLE_INFO);
        SharedPreferenceUtils.clearFile(this, "user_info");
        SharedPreferenceUtils.clearFile(this, "is_download_complete");
        clearAllData();
    }

    /**
     * Keeps the screen, so that closeAllActivity and exit can close it.
     */
    public void addActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * Closes every kept screen.
     */
    public void closeAllActivity() {
        List<Activity> list = new ArrayList<Activity>(activityList);
        activityList.clear();
        for (Activity activity : list) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Leaves the signed-in state: closes the kept screens and the web pages and drops the data in
     * memory. Screens started just before stay open.
     */
    public void exit() {
        closeAllActivity();
        while (!discoveryList.isEmpty()) {
            Activity activity = discoveryList.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        clearAllData();
    }

    /**
     * The open web pages, newest on top.
     */
    public Stack<Activity> getDiscoveryList() {
        return discoveryList;
    }

    public void addDiscoveryActivity(Activity activity) {
        if (activity != null) {
            discoveryList.push(activity);
        }
    }

    /**
     * Closes the count newest web pages. The last one closed hands backNum and isRefreshPage to
     * the page below it as result 7 (CLOSE_WEBVIEW_RESULT), which steps back that many pages in
     * its history.
     */
    public void removeDiscoveryActivityByCount(int count, int backNum, boolean isRefreshPage) {
        for (int i = 0; i < count && !discoveryList.isEmpty(); i++) {
            Activity activity = discoveryList.pop();
            if (activity == null) {
                continue;
            }
            if (i == count - 1 || discoveryList.isEmpty()) {
                Intent data = new Intent();
                data.putExtra("backNum", backNum);
                data.putExtra("isRefreshPage", isRefreshPage);
                activity.setResult(7, data);
            }
            activity.finish();
        }
    }

    /**
     * Opens the local password check over activity.
     */
    public void startPwdCheckActivity(Activity activity) {
        Intent intent = new Intent(activity, PwdSettingActivity.class);
        intent.putExtra("title", PwdSettingActivity.TITLE_CHECK);
        activity.startActivity(intent);
    }

    /**
     * Opens the fingerprint check over activity.
     */
    public void startFingerCheckActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FingerCheckActivity.class));
    }

    public void setForegroudListener(onForegroundListener listener) {
        this.foregroundListener = listener;
    }
}
