package com.elneria.international;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.common.bean.dynamic.ThirdPartyModel;
import com.elneria.common.db.DbFactory;
import com.elneria.common.db.GreenDaoManager;
import com.elneria.common.db.old.DBHelper;
import com.elneria.international.db.OldDBHelper;
import com.elneria.international.utils.OkUtils;
import com.lokalise.sdk.Lokalise;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Base of the app's tests: the app under Robolectric, pointed at one stand-in server that runs
 * for the whole test run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start();
        }
        System.setProperty(OkUtils.SERVER_PROPERTY, server.url());
    }

    /** Exceptions that ended a thread of the app during the test. */
    private static final java.util.List<Throwable> CRASHES = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * The crash reporter the app starts ends the process when a thread dies of an exception; here
     * such an exception fails the test instead.
     */
    @Before
    public void catchCrashes() {
        CRASHES.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> CRASHES.add(e));
    }

    @After
    public void failOnCrash() {
        if (!CRASHES.isEmpty()) {
            throw new AssertionError("a thread of the app died", CRASHES.get(0));
        }
    }

    @Before
    public void pointAtServer() throws Exception {
        server.reset();
        OkUtils.setServer(server.url());
    }

    private static final java.util.Locale LOCALE = java.util.Locale.getDefault();

    /**
     * What the app keeps in statics for the life of its process, as a fresh start of the app has
     * it; at the start of a test, as threads of the last one may still set it.
     */
    @Before
    public void startAsANewProcess() throws Exception {
        com.elneria.international.app.ElneriaApplication.startTime = "";
        com.elneria.international.app.ElneriaApplication.endTime = "";
        com.elneria.international.app.ElneriaApplication.isShowWindow = false;
        com.elneria.international.app.ElneriaApplication.isNewData = false;
        com.elneria.international.app.ElneriaApplication.isDownLoadBodyIndex = false;
        com.elneria.international.app.ElneriaApplication.isShowFingerPassword = false;
        com.elneria.international.app.ElneriaApplication.isShowLocalPassword = false;
        com.elneria.international.app.ElneriaApplication.mapReboot.clear();
        // the live data of the trend tabs and of the health-data switches, which keep the last
        // test's values and the observers of its screens
        take(com.elneria.livedata.TrendSwitchData.class, "instance");
        take(com.elneria.livedata.HealthSwitchData.class, "instance");
        // the units and date patterns cached from the last test's settings and language
        com.elneria.common.utils.num.NumUtils.refresh();
        com.elneria.international.utils.number.NumUtils.refresh();
        com.elneria.common.utils.date.DateFormatUtils.refresh();
    }

    /** What the app and its stand-ins keep in statics, which outlive the test that set it. */
    @After
    public void forgetStaticState() throws Exception {
        settleRequests();
        endTimers();
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ThirdPartyModel.instance = null;
        UMShareAPI.setScriptedResult(null);
        Lokalise.setLocale(null);
        java.util.Locale.setDefault(LOCALE);
        com.elneria.common.utils.PhoneUtils.clearCacheLanguage();
        com.elneria.international.utils.PhoneUitl.clearCacheLanguage();
        // the process-wide pool: its tasks end with the test, as they would with the process
        Object pool = take(com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor.class, "poolExecutor");
        if (pool != null) {
            java.util.concurrent.ExecutorService executor =
                    ((com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor) pool).getPoolExecutor();
            executor.shutdownNow();
            // what its last tasks hand to the main thread runs now, not in the next test
            executor.awaitTermination(2, java.util.concurrent.TimeUnit.SECONDS);
            try {
                idle();
            } catch (RuntimeException e) {
                // a screen the test left behind failed on a late result
            }
        }
        dropDatabaseSingletons();
        dropListeners();
        stopRouter();
    }

    /**
     * ARouter is started once per process and keeps the application that started it and the
     * services it made for it; it is stopped after each test, so that the next test's application
     * starts it for itself. Before its first start getInstance throws and nothing is done.
     */
    private static void stopRouter() {
        try {
            ARouter router = ARouter.getInstance();
            LogisticsCenter.suspend();
            router.destroy();
        } catch (InitException e) {
            // not started in this test
        }
    }

    /**
     * The timers the test started end with it, as they would with the process: the pool's delayed
     * tasks and RxJava's (the home's 15 s poll of the measurements runs until its screen stops).
     */
    private static void endTimers() throws Exception {
        Object scheduled = take(com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor.class, "scheduledExecutorService");
        if (scheduled != null) {
            ((java.util.concurrent.ExecutorService) scheduled).shutdownNow();
        }
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
    }

    /**
     * The app's process-wide notifiers and helpers keep the observers and listeners the test's
     * screens registered (a screen the test leaves open never unregisters them) and values of
     * the test's user; they are dropped, so that none of them acts in the next test.
     */
    private static void dropListeners() throws Exception {
        String[][] singletons = {
                {"com.elneria.common.utils.observer.DynamicDataChange", "instance"},
                {"com.elneria.observer.dynamic.DynamicDataChange", "instance"},
                {"com.elneria.international.utils.NotifyUtils", "instance"},
                {"com.elneria.network.netmonitor.NetStateReceiver", "sReceiver"},
                {"com.elneria.sHealth.SamsungHealthService", "service"},
                {"com.elneria.sHealth.SamsungHealthHelper", "service"},
                {"com.elneria.international.activity.ota.module.OtaManager", "instance"},
                {"com.elneria.aplink.v1.LSDApLinker", "instance"},
                {"com.elneria.international.bluetoothscan.CheckDeviceAndWifiConfig", "instance"},
                {"com.elneria.healthKit.HealthKitServer", "app"},
                {"com.fitbit.authentication.AuthenticationManager", "currentAccessToken"},
                {"com.elneria.common.sp.SharedPreferenceUtils", "showOptionButtons"},
                {"com.elneria.international.utils.sp.SharedPreferenceUtils", "showOptionButtons"}};
        for (String[] singleton : singletons) {
            Object value = take(Class.forName(singleton[0]), singleton[1]);
            if (value instanceof java.util.Observable) {
                ((java.util.Observable) value).deleteObservers();
            }
        }
        java.lang.reflect.Field observers = Class.forName("com.elneria.network.netmonitor.NetStateReceiver").getDeclaredField("sObservers");
        observers.setAccessible(true);
        ((java.util.List<?>) observers.get(null)).clear();
        java.lang.reflect.Field tasks = com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor.class.getDeclaredField("futureMap");
        tasks.setAccessible(true);
        ((java.util.Map<?, ?>) tasks.get(null)).clear();
        setStatic("com.elneria.healthKit.HealthKitServer", "isAuth", false);
        setStatic("com.fitbit.authentication.AuthenticationManager", "ownUserId", 0L);
    }

    /**
     * Lets the requests the test left running end and their answers reach the main thread, so that
     * none lands in the next test's screens; what they do there is past the test's checks.
     */
    private static void settleRequests() throws Exception {
        java.util.List<okhttp3.Dispatcher> dispatchers = new java.util.ArrayList<>(java.util.Arrays.asList(
                com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher(),
                com.elneria.international.ThreadPoolExecutor.OkHttpHelp.getInstance().getOkHttpClient().dispatcher()));
        // the Retrofit layer's client (ApiManager's), once the test has made it: the home's sync runs on it
        java.lang.reflect.Field instance = com.elneria.common.network.manager.ApiManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object api = instance.get(null);
        if (api != null) {
            java.lang.reflect.Field retrofit = api.getClass().getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            dispatchers.add(((okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(api)).callFactory()).dispatcher());
        }
        long end = System.currentTimeMillis() + 5000;
        try {
            do {
                idle();
                Thread.sleep(20);
            } while (System.currentTimeMillis() < end && dispatchers.stream()
                    .anyMatch(d -> d.runningCallsCount() + d.queuedCallsCount() > 0));
            idle();
        } catch (RuntimeException | InterruptedException e) {
            // a screen the test left behind failed on a late answer
        }
    }

    /**
     * The app keeps its database helpers in static singletons that hold the database of the
     * application that opened them; every test has a new application and data directory, so they
     * are dropped after each test.
     */
    private static void dropDatabaseSingletons() throws Exception {
        GreenDaoManager manager = (GreenDaoManager) take(GreenDaoManager.class, "mDaoManager");
        if (manager != null) {
            manager.closeDataBase();
        }
        DBHelper helper = (DBHelper) take(DBHelper.class, "dbHelper");
        if (helper != null) {
            helper.close();
        }
        take(DbFactory.class, "mInstance");
        take(OldDBHelper.class, "mInstance");
    }

    /** The value of a static field, which is then set to null. */
    private static Object take(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        field.set(null, null);
        return value;
    }

    private static void setStatic(String type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, letting the server's answers arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits while the shell's home syncs behind its progress dialog: once done, the home puts its
     * first card back and has the latest weighing stored.
     */
    protected static void awaitHomeSync(Activity shell) {
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(dialog ->
                dialog.isShowing() && dialog.findViewById(R.id.dialog_progress_progressbar) != null
                        && ((android.content.ContextWrapper) dialog.getContext()).getBaseContext() == shell));
    }

    /** Runs the main looper with the clock moving on until the condition holds (timeout: real time, ms). */
    protected static void until(BooleanSupplier condition, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the view, down and up inside it: a disabled view takes it and does nothing. */
    protected static void tap(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Draws the window once, as the display would: the charts place their labels and Fresco's
     * drawees fetch their pictures while drawing.
     */
    protected static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
                Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** The activity the app started last, or null. */
    protected static Intent nextStarted() {
        return Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of every shown TextView under view, one per line. */
    protected static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
