/*
 * Base Application that sets up shared services at process start and holds app-wide state.
 * onCreate publishes the static instance first. It then starts ARouter and injects
 * languageChangerService, starts Fresco and the logger, and runs the subclass's initModuleApp
 * hook. After that it sets up crash reporting, runs initModuleData and installs an RxJava error
 * handler. The current user, current role and main role are read from stored preferences on first
 * access and cached in public fields, and today's body index is read from the database the same
 * way. Static helpers return localized unit labels with fixed fallbacks.
 */
package com.elneria.common.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.elneria.common.R;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.UserSP;
import com.elneria.language.changer.service.service.ILanguageChangerService;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;

public abstract class BaseApplication extends Application {

    /**
     * Set at the start of onCreate; the static unit getters read it through getInstance.
     */
    public static BaseApplication instance ;

    @Autowired
    public ILanguageChangerService languageChangerService;


    public RoleEntity currentRole ;

    public RoleEntity mainRole ;

    public UserEntity currentUser ;

    public List<RoleEntity> mAllRole ;

    public BodyIndexEntity lastBodyIndex ;

    public BodyIndexEntity todayBody = null;

    public Activity activity;


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any setup so that code run by the later steps can already reach the
        // application through getInstance.
        instance = this;
        //注册路由相关
        initARouter();
        // Must come after initARouter, because injection looks up the language changer service
        // through the started router.
        ARouter.getInstance().inject(this);


        Fresco.initialize(this);

        //初始化日志插件
        initLogger();

        //初始化库app
        initModuleApp(this);

        // The crash reporter's device model becomes "BRAND MODEL userId roleId" and its user id
        // becomes "userId roleId". With no stored user the userId part is 0.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        StringBuilder sb = new StringBuilder();
        sb.append(android.os.Build.BRAND)
                .append(" ")
                .append(android.os.Build.MODEL)
                .append(" ").append(getUser_id()).append(" ").append(getCurrentRole().getRole_id());
        strategy.setDeviceModel(sb.toString());
        // Clears the builder so the same instance can build the user id string.
        sb.setLength(0);
        sb.append(getUser_id()).append(" ").append(getCurrentRole().getRole_id());
        CrashReport.setUserId(sb.toString());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        //初始化库数据
        initModuleData(this);

        setRxJavaErrorHandler();
    }

    private void initARouter( ){
        try {
            ARouter.init(this);
        }catch (Exception e){
            // The process exits if the router cannot start.
            System.exit(0);
        }
    }


    private void initLogger() {
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)  // Whether to show thread info or not
                .methodCount(3)         // How many method line to show
                .methodOffset(7)        // Hides internal method calls up to offset
                .tag("elneria")   // Global tag for every log
                .build();
        // This adapter's isLoggable always returns false, so Logger calls print nothing through
        // it.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });

    }


    public static BaseApplication getInstance(){
        return instance;
    }



    public Activity getActivityContext() {
        return activity;
    }

    public void setActivityContext(Activity activity) {
        this.activity = activity;
    }

    private void setRxJavaErrorHandler() {
        //捕获rxjava异常，处理sdk导致的异常。
        RxJavaPlugins.setErrorHandler(throwable -> {
            throwable.printStackTrace();
            Log.e("MyApplication", "MyApplication setRxJavaErrorHandler " + throwable.getMessage());
        });
    }

    public static String getWeightUnit() {
        Context context = BaseApplication.getInstance();
        String weightunit = "kg";
        if (context != null) {
            // Reads the localized label from the application; "kg" is returned only when no
            // instance exists.
            weightunit =context.getString(R.string.unit_kg);
        }
        return weightunit;
    }

    public static String getLBUnit() {
        String lbunit="lb";
        // Reads from the activity last stored by setActivityContext. Returns "lb" when no activity
        // is stored.
        if (BaseApplication.getInstance().getActivityContext() != null) {
            lbunit = BaseApplication.getInstance().getActivityContext().getString(R.string.weightunit_weightunit_weightunit_lb);
        }
        return lbunit;
    }

    public static String getCMUnit() {
        String cmunit ="cm";
        Context context = BaseApplication.getInstance();
        if (context != null) {
            cmunit = context.getString(R.string.unit_cm);
        }
        return cmunit;
    }

    public static String getFTUnit() {
        String ftunit = "ft";
        Context context = BaseApplication.getInstance();
        if (context != null) {
            ftunit = context.getString(R.string.unit_ft_a);
        }
        return ftunit;
    }

    public static String getINUnit() {

        String inunit="in";
        if (BaseApplication.getInstance().getActivityContext() != null) {
            inunit = BaseApplication.getInstance().getActivityContext().getString(R.string.lengthunit_lengthunit_lengthunit_in);
        }
        return inunit;

    }

    /**
     * Returns 0 when no user is stored.
     */
    public long getUser_id() {
        long uid = 0;
        if (getCurrentUser() != null) {
            uid = getCurrentUser().getUser_id();
        }

        return uid;
    }

    /**
     * The current role's id; 0 when no role is stored.
     */
    public long getRole_id() {
        return getCurrentRole() != null ? getCurrentRole().getRole_id() : 0;
    }

    public UserEntity getCurrentUser() {
        // Cached after the first non-null read; a null result is read again on the next call.
        if (currentUser == null) {
            currentUser = UserSP.getUser(this);
        }
        return currentUser;
    }

    public RoleEntity getCurrentRole() {
        if (currentRole == null) {
            currentRole = RoleSP.getCurrentRole(this);
        }
        return currentRole;
    }

    public void setMainRole(RoleEntity role) {
        this.mainRole = role;
    }

    public RoleEntity getMainRole() {
        if (mainRole == null) {
            mainRole = RoleSP.getMainRole(this);
        }
        return mainRole;
    }

    /**
     * Stores the role in memory and in preferences. When its id matches the user's own role id, it
     * also becomes the main role and is saved as such. A null role clears only the in-memory
     * field.
     */
    public void setCurrentRole(RoleEntity role) {
        this.currentRole = role;
        if (this.currentRole != null) {
            RoleSP.putCurrentRole(this, this.currentRole);
            if (getCurrentUser() != null && role.getRole_id() == getCurrentUser().getRole_id()) {
                mainRole = role;
                RoleSP.putMainRole(this, mainRole);
            }
        }
    }

    /**
     * A role is the main role when its id equals the current user's role id. With no stored user
     * the result is false.
     */
    public boolean isThisRoleIsMainRole(long role_id) {
        if (getCurrentUser() != null && role_id == getCurrentUser().getRole_id()) {
            return true;
        }
        return false;
    }

    public List<RoleEntity> getAllRole() {
        return mAllRole;
    }

    public void setAllRole(List<RoleEntity> mAllRole) {
        this.mAllRole = mAllRole;
    }

    public BodyIndexEntity getLastBodyIndex() {
        return lastBodyIndex;
    }

    public void setLastBodyIndex(BodyIndexEntity lastBodyIndex) {
        this.lastBodyIndex = lastBodyIndex;
    }

    public BodyIndexEntity getTodayBody() {
        // Never returns null. It queries the body index for the current role with the current
        // time, and uses an empty BodyIndexEntity when there is no role or no record. The result
        // stays cached until setTodyBody replaces it.
        if (todayBody == null) {
            if (getCurrentRole() != null) {
                todayBody = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp2(this, getCurrentRole().getRole_id(), System.currentTimeMillis());
            }

            if (todayBody == null) {
                todayBody = new BodyIndexEntity();
            }
        }

        return todayBody;
    }

    /**
     * Also sets lastBodyIndex, so both fields refer to the same entity.
     */
    public void setTodyBody(BodyIndexEntity newBody){
        this.todayBody = newBody ;
        lastBodyIndex = newBody;
    }

    /**
     * 初始化app的方法
     * @param application
     */
    public abstract void initModuleApp(Application application);

    /**
     * 初始化DATA的方法
     * @param application
     */
    public abstract void initModuleData(Application application);
}
