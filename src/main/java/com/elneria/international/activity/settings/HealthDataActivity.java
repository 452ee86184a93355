/*
 * Settings screen that keeps four health-data sync links (Huawei Health Kit, Google Fit, Samsung
 * Health and Fitbit) in step with a server-side list of switches, and starts weight or
 * blood-pressure export. On creation it seeds a six-slot switch list and fetches the server's
 * switches. When the reply arrives, a toggle is shown on where the server flag is set and the
 * local authorization also holds: Health Kit state, a Fitbit login, or a stored preference. A
 * toggle click either unlinks at once or shows a confirm dialog that starts the platform's own
 * authorization. The outcome returns through onActivityResult, onAuthFinished, onHwAuthFinished or
 * a Handler, which push current body data to the platform and call setSwitch, which posts the
 * whole list back to the server. Export first asks the server whether the bound email is verified,
 * then opens the export screen or the account screen for the chosen data type.
 */
package com.elneria.international.activity.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.fitbit.authentication.AccessToken;
import com.fitbit.authentication.AuthenticationHandler;
import com.fitbit.authentication.AuthenticationManager;
import com.fitbit.authentication.AuthenticationResult;
import com.fitbit.authentication.LogoutTaskCompletionHandler;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.hihealth.result.HealthKitAuthResult;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.BloodPressure;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.googleFit.GoogleFitBuilder;
import com.elneria.healthKit.HealthKitServer;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaFragmentActivity;
import com.elneria.international.activity.settings.entity.SwitchBean;
import com.elneria.international.activity.trend.ExportActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.elneria.international.widget.toast.ElneriaToast;
import com.elneria.livedata.HealthSwitchData;
import com.elneria.sHealth.SamsungHealthService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;

/**
 * 数据同步与管理
 */
public class HealthDataActivity extends ElneriaFragmentActivity implements View.OnClickListener,
        CommonBackInterface, AuthenticationHandler,
            HealthKitServer.HwAuthHandler {

	/**
	 * Google Fit link state as shown on screen; the Google Fit toggle click reads it to choose
	 * between unlinking and the confirm dialog. It is set from the stored GOOGLEFITAUTH value in
	 * refrashState and in the switch reply, and by caneclAuth and onActivityResult.
	 */
	private boolean isChecked = false;
    /**
     * Fitbit link state; true only after a successful login result, or after a switch reply whose
     * server flag is on while AuthenticationManager reports a login. It decides whether a click
     * logs out or offers to log in.
     */
    private boolean isFitBitChecked = false;
	/**
	 * Values stored under the GOOGLEFITAUTH key in shared preferences; every check compares
	 * against GOOGLEFITAUTHON, so any other stored value reads as off.
	 */
	public static final int GOOGLEFITAUTHON = 1;
	public static final int GOOGLEFITAUTHOFF = 0;
    public static final String GOOGLEFITAUTH = "google_fit_auth";
    private UserEntity user;
    /**
     * Export type (0 weight, 1 blood pressure), kept while the email verification request is in
     * flight so that onSuccess can hand it to checkDevice.
     */
    private int currentType;
    private CommonCallBack callBack;
    /**
     * Whether the user has an email on the account; set by exportData and forwarded to
     * ExportActivity as the isBind extra.
     */
    private boolean isBind = false ;
    private boolean isBlood = false ;
    private FontTextView titleLeft;
    private FontTextView titleMiddleUp; 
    private ImageView google_fit_switch;  
    private ImageView hw_switch;
    private ImageView fitness_switch;
    private ImageView samsung_switch;
    private ToggleButton myfitness_switch;
    private RelativeLayout export_health_layout; // 导出数据
    private RelativeLayout google_fit_layout; // goolefit
    private RelativeLayout rl_body; // body
    private RelativeLayout rl_bd;
    /**
     * Notice rows: rl_error for Fitbit and rl_hw_text for Huawei. Each is shown when the server
     * reports the link on but the local login or authorization is missing.
     */
    private RelativeLayout rl_error;
    private RelativeLayout rl_hw_text;
    private RelativeLayout hw_layout;
    private RelativeLayout samsung_layout;
    private FontTextView tv_google_fit_notice;
    private FontTextView tv_data_privacy_notice;
    private ElneriaApplication app;
    private GoogleFitBuilder googleFitBuilder;
    private DialogFactory dialogFactory;
    /**
     * Server switch records, one per slot, written by the switch reply in the reply's array order.
     * By the setSwitch calls in this class, slot 0 is Huawei, 1 Google Fit, 3 Samsung and 5
     * Fitbit; slots 2 and 4 are carried through unchanged because setSwitch sends the whole list
     * on each change.
     */
    private List<SwitchBean> switchBeanList = new ArrayList<>();
    /**
     * Six flags, of which this class reads and writes only index 0, the Huawei link state. It
     * plays for Huawei the role that isChecked and isFitBitChecked play for Google Fit and Fitbit.
     */
    private List<Boolean> checkedList = new ArrayList<>();


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_data_layout);
		app = AppUtil.getApp(this);
        dialogFactory = new DialogFactory(this);
        callBack = new CommonCallBack(this);
		// initView already starts the switch request and reads preferences before googleFitBuilder
		// and user are assigned below, so code reached from initView must not rely on those two
		// fields.
		initView();
        // initData must fill switchBeanList and checkedList before the switch reply is handled,
        // because that reply writes entries by index with set, and set throws on an index the list
        // does not have.
        initData();
        googleFitBuilder = new GoogleFitBuilder(this);
        user = app.getCurrentUser();
        // Registered here and unregistered in releaseVariable. The two calls must stay paired:
        // Android reports a leaked receiver if the unregister is dropped, and unregisterReceiver
        // throws for a receiver that was never registered.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mReceiver, iFilter);
	}

    /**
     * Seeds six switch records with ids 1 through 6 (slot i holds id i + 1) and six false flags,
     * so every index that setSwitch and the switch reply touch exists.
     */
    private void initData() {
        for (int i = 1; i < 7; i++) {
            SwitchBean switchBean = new SwitchBean(i);
            switchBeanList.add(switchBean);
        }
        for (int j = 0; j < 6; j++) {
            checkedList.add(false);
        }

    }

    private void initView() {
            titleLeft = (FontTextView) findViewById(R.id.title_left);
            titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
            titleLeft.setBackgroundResource(R.drawable.left_back);
            titleMiddleUp.setText(getString(R.string.Set_healthdata_healthdata_title));
            titleMiddleUp.setTextSize(18);
            titleLeft.setOnClickListener(this);
            export_health_layout=(RelativeLayout)findViewById(R.id.export_health_layout);
            rl_body=(RelativeLayout)findViewById(R.id.rl_body);
            rl_bd=(RelativeLayout)findViewById(R.id.rl_bd);
            rl_body.setOnClickListener(this);
            rl_bd.setOnClickListener(this);
            rl_error = (RelativeLayout) findViewById(R.id.rl_error);
            rl_hw_text = (RelativeLayout) findViewById(R.id.rl_hw_text);
            samsung_layout = (RelativeLayout) findViewById(R.id.samsung_layout);
            samsung_layout.setOnClickListener(this);
            samsung_switch = (ImageView) findViewById(R.id.samsung_switch);
            samsung_switch.setOnClickListener(this);
            google_fit_layout= (RelativeLayout)findViewById(R.id.google_fit_layout);
            google_fit_layout.setOnClickListener(this);
            tv_google_fit_notice = (FontTextView) findViewById(R.id.tv_google_fit_notice);
            tv_google_fit_notice.setVisibility(View.GONE);
            google_fit_switch= (ImageView) findViewById(R.id.google_fit_switch);
            google_fit_switch.setOnClickListener(this);
            fitness_switch= (ImageView) findViewById(R.id.fitness_switch);
            fitness_switch.setOnClickListener(this);
            myfitness_switch = (ToggleButton) findViewById(R.id.myfitness_switch);
            hw_switch = (ImageView) findViewById(R.id.hw_switch);
            hw_switch.setOnClickListener(this);
            hw_layout = (RelativeLayout) findViewById(R.id.hw_layout);
            tv_data_privacy_notice = (FontTextView) findViewById(R.id.tv_data_privacy_notice);
            tv_data_privacy_notice.setOnClickListener(this);
            // Hides the rows for platforms this device lacks, requests the server switches, and
            // paints the Google Fit and Samsung toggles from stored preferences.
            showHealthLayout();
            requestSwitch();
            refrashState();
    }

    //更新历史状态
    private void updateHistory() {
        // The stored GOOGLEFITAUTHON marks slot 1, Google Fit, as on.
        if (SharedPreferenceUtils.getS_healthAuth(this, GOOGLEFITAUTH) == GOOGLEFITAUTHON) {
            switchBeanList.get(1).setStatus(true) ;
        }
    }

    //获取开关状态
    private void requestSwitch() {
        // The loading indicator is dismissed in both the error and success callbacks. On error the
        // toggles keep whatever refrashState painted.
        showLoading();
        RequestEntity entity = new RequestEntity("user/userExpand/getHealthDataSynSwitch");
        OkHttpUtilsElneria.OkGet(getContext(), entity, new ElneriaCallBack() {
            @Override
            public void onBeforem(Request request, int index) {

            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity error, int index) {
                dissMissLoading();
            }

            @Override
            public void onResponseSuccess(ResponseEntity resps, int index) {
                dissMissLoading();
                List<SwitchBean> switchList = new ArrayList<>();
                // The reply body is parsed as a JSON array of switch records, and each element
                // replaces the slot at the same index. The array must have at most six elements,
                // since set throws past the seeded size; a shorter reply leaves the later seeded
                // records in place.
                JsonArray asJsonArray = new JsonParser().parse(resps.getResps().toString()).getAsJsonArray();
                Gson gson = new Gson();
                for (int i = 0; i < asJsonArray.size(); i++) {
                    SwitchBean bean = gson.fromJson(asJsonArray.get(i), SwitchBean.class);
                    switchList.add(bean);
                    switchBeanList.set(i, bean);
                }

                // A server flag alone does not turn a toggle on, because each branch also checks
                // the local authorization. When the server says on but Health Kit is not
                // authorized, the Huawei notice row is shown instead. A false server flag leaves
                // the toggle as it was.
                if (switchBeanList.get(0).isStatus()) {
                    if (HealthKitServer.isAuth) {
                        hw_switch.setBackgroundResource(R.drawable.blue_swith_open);
                        checkedList.set(0, true);
                        rl_hw_text.setVisibility(View.GONE);
                    } else {
                        checkedList.set(0, false);
                        rl_hw_text.setVisibility(View.VISIBLE);
                    }
                }
                // Same rule for Fitbit in slot 5: the server flag counts only with an active
                // AuthenticationManager login; otherwise the rl_error notice appears.
                if (switchBeanList.get(5).isStatus()) {
                    if (AuthenticationManager.isLoggedIn()) {
                        fitness_switch.setBackgroundResource(R.drawable.blue_swith_open);
                        isFitBitChecked = true;
                        rl_error.setVisibility(View.GONE);
                    } else {
                        isFitBitChecked = false;
                        rl_error.setVisibility(View.VISIBLE);
                    }
                }
                // Google Fit in slot 1 is shown on only when the stored GOOGLEFITAUTH value is
                // GOOGLEFITAUTHON; the server flag just decides whether the preference is
                // consulted again.
                if (switchBeanList.get(1).isStatus()) {
                    if (SharedPreferenceUtils.getS_healthAuth(HealthDataActivity.this, GOOGLEFITAUTH) == GOOGLEFITAUTHON) {
                        google_fit_switch.setImageResource(R.drawable.blue_swith_open);
                        tv_google_fit_notice.setVisibility(View.GONE);
                        isChecked = true;
                    } else {
                        google_fit_switch.setImageResource(R.drawable.gray_switch_close);
                        isChecked = false;
                    }
                }
                //samsung
                if (ModUtils.checkIsSamsungDevice()) {
                    if (switchBeanList.get(3).isStatus()) {
                        if (SharedPreferenceUtils.getS_healthAuth(HealthDataActivity.this,
                                "SamsungHealth_Permission") == 1) {
                            samsung_switch.setImageResource(R.drawable.blue_swith_open);
                        } else {
                            samsung_switch.setImageResource(R.drawable.gray_switch_close);
                        }
                    }
                }
                ElneriaLog.d("healthSwitch", switchBeanList.toString());
            }

            @Override
            public void onAfterm(int index) {

            }
        });
    }

    /**
     * Changes one slot and then sends the whole list, so slot numbers must match the ones
     * requestSwitch reads. For example, setSwitch(5, false) after a Fitbit logout flips only the
     * sixth record before the post.
     */
    private void setSwitch(int pos, boolean isOpen) {
        switchBeanList.get(pos).setStatus(isOpen);
        requestUpdateSwitch(switchBeanList);
    }

    /**
     * Posts the full list as a JSON array. Only on success is it published through
     * HealthSwitchData; on error the local slot keeps its new value and the loading indicator is
     * simply closed.
     */
    private void requestUpdateSwitch(final List<SwitchBean> switchBean) {
        showLoading();
        RequestEntity entity = new RequestEntity("user/userExpand/setHealthDataSynSwitch");
        OkHttpUtilsElneria.OkPostJson(getContext(), entity, new Gson().toJson(switchBean), new ElneriaCallBack() {
            @Override
            public void onBeforem(Request request, int index) {

            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity error, int index) {
                dissMissLoading();
            }

            @Override
            public void onResponseSuccess(ResponseEntity resps, int index) {
                dissMissLoading();
                //保存状态
                HealthSwitchData.getInstance().postValue(switchBean);

            }

            @Override
            public void onAfterm(int index) {

            }
        });
    }

    /**
     * The Samsung row shows only when ModUtils detects a Samsung device. The Huawei row shows only
     * on Huawei devices, which also query Health Kit authorization by passing this activity.
     */
    private void showHealthLayout() {
            if (ModUtils.checkIsSamsungDevice()) {
                samsung_layout.setVisibility(View.VISIBLE);
            } else {
                samsung_layout.setVisibility(View.GONE);
            }

            if (ModUtils.isHuaWei()) {
                hw_layout.setVisibility(View.VISIBLE);
                HealthKitServer.getHealthAppAuthorization(this);
            } else {
                hw_layout.setVisibility(View.GONE);
            }
    }
    /**
     * Receiver for ACTION_CLOSE_SYSTEM_DIALOGS; it is registered in onCreate and removed in
     * releaseVariable.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {  
        static final String SYSTEM_REASON = "reason";  
        static final String SYSTEM_HOME_KEY = "homekey";  
        static final String SYSTEM_RECENT_APPS = "recentapps";  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);  

                if (reason != null) {  
                }  
            }  
        }  
    };

	/**
	 * Paints the Samsung and Google Fit toggles from shared preferences alone, without the server
	 * flags. The null check on google_fit_switch ends the method before the Google Fit part, after
	 * the Samsung part has already run.
	 */
	private void refrashState() {
		if(ModUtils.checkIsSamsungDevice()&&samsung_switch!=null){
			if(SharedPreferenceUtils.getS_healthAuth(this, "SamsungHealth_Permission")==1){
				samsung_switch.setImageResource(R.drawable.blue_swith_open);
			}else{
				samsung_switch.setImageResource(R.drawable.gray_switch_close);
			}
		}
		if(google_fit_switch==null){
			return;
		}
		if(SharedPreferenceUtils.getS_healthAuth(this, GOOGLEFITAUTH)==GOOGLEFITAUTHON){
			google_fit_switch.setImageResource(R.drawable.blue_swith_open);
			tv_google_fit_notice.setVisibility(View.GONE);
			isChecked = true;
		}else{
			google_fit_switch.setImageResource(R.drawable.gray_switch_close);
			isChecked = false;
		}
		ElneriaLog.i("-------","refrashState---isChecked==!!!"+isChecked);
	}
	@Override
	public void onClick(View view) {
        // A second click on the same view within 800 ms is dropped. Every handled click, the back
        // arrow included, needs a network connection; offline, only a 2500 ms error toast appears.
        if (clickUtil.isFastDoubleClick(800, view.getId())) return;
        // 有网络的时候才能点击编辑
        if (!HttpUtils.isNetworkConnected(HealthDataActivity.this)) {
            showTopErrorToast("", getString(R.string.Sign_signup_color_errornet), 2500);
        } else {
            switch (view.getId()) {
                case R.id.title_left:
                    finish();
                    break;
                case R.id.rl_body://导出数据体重
                    exportData(0);
                    break;
                case R.id.rl_bd://导出数据血压
                    exportData(1);
                    break;
                //samsung
                case R.id.samsung_switch:
                    // A stored 1 means Samsung Health is linked, so this click unlinks it: the
                    // preference goes to 0, the toggle turns grey and slot 3 is sent off.
                    // Otherwise a confirm dialog asks first.
                    if (SharedPreferenceUtils.getS_healthAuth(this, "SamsungHealth_Permission") == 1) {
                        SharedPreferenceUtils.saveS_healthAuth(this, "SamsungHealth_Permission", 0);
                        samsung_switch.setImageResource(R.drawable.gray_switch_close);
                        setSwitch(3, false);
                    } else {
                        String title = String.format(getResources().getString(R.string.Set_healthdata_healthdata_questiontitle),
                                getResources().getString(R.string.Set_healthdata_healthdata_questionsamsunghealth));
                        String content = String.format(getResources().getString(R.string.Set_healthdata_healthdata_questiondesc),
                                getResources().getString(R.string.Set_healthdata_healthdata_questionsamsunghealth));

                        dialogFactory.createDialogHealthData(R.layout.dialog_health_data_layout, title, content,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogFactory.dismiss();
                                        // The permission result arrives later on
                                        // requestSamsungPermissionHander, which stores the
                                        // preference and updates slot 3.
                                        SamsungHealthService.getInstance(HealthDataActivity.this).
                                                requestPermission(requestSamsungPermissionHander);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogFactory.dismiss();
                                        // Declining also clears the preference and sends slot 3
                                        // off, even when it was already off.
                                        if (samsung_switch != null) {
                                            samsung_switch.setImageResource(R.drawable.gray_switch_close);
                                        }
                                        SharedPreferenceUtils.saveS_healthAuth(HealthDataActivity.this, "SamsungHealth_Permission", 0);
                                        setSwitch(3, false);
                                    }
                                });
                        dialogFactory.show();

                    }

                    break;
                //fitbit
                case R.id.fitness_switch:
                    // When linked, logout runs first, and slot 5 is cleared only on success. On a
                    // logout error the toggle stays blue and nothing is sent.
                    if (isFitBitChecked) {
                        showLoading();
                        AuthenticationManager.logout(HealthDataActivity.this, new LogoutTaskCompletionHandler() {
                            @Override
                            public void logoutSuccess() {
                                dissMissLoading();
                                setSwitch(5, false);
                                isFitBitChecked = false;
                                fitness_switch.setBackgroundResource(R.drawable.gray_switch_close);
                            }

                            @Override
                            public void logoutError(String message) {
                                dissMissLoading();
                                fitness_switch.setBackgroundResource(R.drawable.blue_swith_open);
                            }
                        });
                    } else {
                        String title = String.format(getResources().getString(R.string.Set_healthdata_healthdata_questiontitle),
                                getString(R.string.Set_healthdata_healthdata_fitbit));
                        String content = String.format(getResources().getString(R.string.Set_healthdata_healthdata_questiondesc),
                                getResources().getString(R.string.Set_healthdata_healthdata_fitbit));
                        dialogFactory.createDialogHealthData(R.layout.dialog_health_data_layout, title, content,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogFactory.dismiss();
                                        // Login opens Fitbit's own flow, and its result comes back
                                        // through onActivityResult to onAuthFinished. If a login
                                        // already exists, this button only closes the dialog, and
                                        // the toggle stays as it was.
                                        if (!AuthenticationManager.isLoggedIn()) {
                                            AuthenticationManager.login(HealthDataActivity.this);
                                        }

                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isFitBitChecked = false;
                                        fitness_switch.setBackgroundResource(R.drawable.gray_switch_close);
                                        dialogFactory.dismiss();
                                    }
                                });
                        dialogFactory.show();
                    }

                    break;
                //googlefit
                case R.id.google_fit_switch:
                    // When isChecked is true, caneclAuth unlinks at once; when false, the Google
                    // Fit dialog appears, built from its own layout.
                    if (isChecked) {
                        caneclAuth();
                    } else {

                        String title = String.format(getResources().getString(R.string.Set_healthdata_healthdata_questiontitle),
                                getResources().getString(R.string.Set_healthdata_healthdata_questiongooglefit));
                        String content = String.format(getResources().getString(R.string.Set_healthdata_healthdata_questiondesc),
                                getResources().getString(R.string.Set_healthdata_healthdata_questiongooglefit));

                        dialogFactory.createDialogHealthData(R.layout.dialog_health_data_google_layout, title, content,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogFactory.dismiss();
                                        if (googleFitBuilder != null) {
                                            // With permission already held, the link is completed
                                            // here: store GOOGLEFITAUTHON, notify with change code
                                            // 10, push current weight and blood data, and send
                                            // slot 1 on. Without permission, GoogleLogin starts
                                            // sign-in and the rest happens in onActivityResult.
                                            if (googleFitBuilder.checkPermission()) {
                                                SharedPreferenceUtils.saveS_healthAuth(HealthDataActivity.this, GOOGLEFITAUTH,
                                                        GOOGLEFITAUTHON);
                                                DynamicDataChange.getInstance().notifyDataChange(10);
                                                googleFitBuilder.insertWeightData();
                                                googleFitBuilder.insertBloodData();
                                                if (google_fit_switch != null) {
                                                    google_fit_switch.setImageResource(R.drawable.blue_swith_open);
                                                    tv_google_fit_notice.setVisibility(View.GONE);
                                                }
                                                dissMissLoading();
                                                setSwitch(1, true);
                                            } else {
                                                googleFitBuilder.GoogleLogin();
                                            }
                                        }

                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogFactory.dismiss();
                                        // Declining runs the full unlink path, which also sends
                                        // slot 1 off to the server.
                                        caneclAuth();
                                    }
                                });
                        dialogFactory.show();

                    }
                    break;
                //huawei
                case R.id.hw_switch:
                    // Index 0 holds the Huawei state. Unlinking waits for Health Kit to cancel
                    // authorization and clears slot 0 only on success; on failure the toggle stays
                    // blue.
                    if (checkedList.get(0)) {
                        showLoading();
                        HealthKitServer.cancelAuthorization(HealthDataActivity.this, new OnSuccessListener() {
                            @Override
                            public void onSuccess(Object o) {
                                dissMissLoading();
                                setSwitch(0, false);
                                checkedList.set(0, false);
                                hw_switch.setBackgroundResource(R.drawable.gray_switch_close);


                            }

                        }, new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                dissMissLoading();
                                hw_switch.setBackgroundResource(R.drawable.blue_swith_open);
                            }
                        });

                    } else {

                        String title = String.format(getResources().getString(R.string.Set_healthdata_healthdata_questiontitle),
                                getString(R.string.Set_healthdata_healthdata_huaweihealth));
                        String content = String.format(getResources().getString(R.string.Set_healthdata_healthdata_questiondesc),
                                getResources().getString(R.string.Set_healthdata_healthdata_huaweihealth));
                        dialogFactory.createDialogHealthData(R.layout.dialog_health_data_layout, title, content,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogFactory.dismiss();
                                        // Starts Health Kit authorization; the result comes back
                                        // through onActivityResult and HealthKitServer to
                                        // onHwAuthFinished.
                                        HealthKitServer.requestAuth(HealthDataActivity.this);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        checkedList.set(0, false);
                                        hw_switch.setBackgroundResource(R.drawable.gray_switch_close);
                                        dialogFactory.dismiss();
                                    }
                                });
                        dialogFactory.show();

                    }

                    break;
                case R.id.tv_data_privacy_notice:
                    WebViewUtils.jumpAppPrivacy(this, 1, true);
                    break;

                default:
                    break;
            }
        }
	}
    @Override
    protected void releaseVariable() {
        // Undoes the registerReceiver from onCreate.
        super.releaseVariable();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Shared Google Fit unlink path, used by the toggle when on, by the dialog's decline button,
     * and by a sign-in result other than RESULT_OK in onActivityResult. It revokes Google Fit
     * access, stores GOOGLEFITAUTHOFF, greys the toggle, sends slot 1 off and notifies with change
     * code 10. googleFitBuilder is used without a null check, so this must run only after onCreate
     * has built it.
     */
    private void caneclAuth() {
		googleFitBuilder.cancelGoogleFitAuth();
		SharedPreferenceUtils.saveS_healthAuth(HealthDataActivity.this,
				GOOGLEFITAUTH, GOOGLEFITAUTHOFF);
		isChecked = false;
		google_fit_switch.setImageResource(R.drawable.gray_switch_close);
		tv_google_fit_notice.setVisibility(View.GONE);
		dissMissLoading();
		setSwitch(1, false);
		DynamicDataChange.getInstance().notifyDataChange(10);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Every result is forwarded to both the Fitbit and Health Kit libraries, with this
                // activity passed as their handler; this is how onAuthFinished and
                // onHwAuthFinished receive their outcomes. Request code 1 is then handled as the
                // Google Fit sign-in.
                AuthenticationManager.onActivityResult(app.getUser_id(),requestCode, resultCode, data, this);
                HealthKitServer.onActivityResult(this, requestCode, resultCode, data, this);
        // RESULT_OK with request code 1 completes the link: store GOOGLEFITAUTHON, push weight and
        // blood data, send slot 1 on and notify with code 10. Any other result code for request 1,
        // such as a cancelled sign-in, unlinks through caneclAuth.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (googleFitBuilder != null) {
                showLoading();
                isChecked =true;
                SharedPreferenceUtils.saveS_healthAuth(HealthDataActivity.this,
                        GOOGLEFITAUTH, GOOGLEFITAUTHON);
                googleFitBuilder.insertWeightData();
                googleFitBuilder.insertBloodData();
                if (google_fit_switch != null) {
                    google_fit_switch.setImageResource(R.drawable.blue_swith_open);
                    tv_google_fit_notice.setVisibility(View.GONE);
                }
                dissMissLoading();
                setSwitch(1,true);
                DynamicDataChange.getInstance().notifyDataChange(10);
            }
        } else if (googleFitBuilder != null && requestCode == 1) {
            caneclAuth();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created with the Callback-only Handler constructor, so it is bound to the Looper of the
     * thread that builds the activity, the main thread. Messages from SamsungHealthService are
     * therefore handled there and may touch views.
     */
    private final Handler requestSamsungPermissionHander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Samsung Health permission result
                case 10011:
                    try {
                        // msg.obj must be a Boolean. True stores 1 and paints the toggle blue,
                        // false stores 0 and paints it grey, and the same value is then sent as
                        // slot 3. A cast failure on this first check is caught and printed, and
                        // nothing changes.
                        if ((boolean) msg.obj) {
                            samsung_switch.setImageResource(R.drawable.blue_swith_open);
                            SharedPreferenceUtils.saveS_healthAuth(HealthDataActivity.this,
                                    "SamsungHealth_Permission", 1);
                        } else {
                            samsung_switch.setImageResource(R.drawable.gray_switch_close);
                            SharedPreferenceUtils.saveS_healthAuth(HealthDataActivity.this,
                                    "SamsungHealth_Permission", 0);

                        }
                        setSwitch(3, (boolean) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // msg.obj is a String here and is shown as-is in a toast.
                case 33102:

                    ElneriaToast.showBlackToast(HealthDataActivity.this, (String) msg.obj);
                    break;

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });


    /**
     * Type 0 exports weight and type 1 blood pressure. With a bound email, the type is stored in
     * currentType and the verification status is fetched; onSuccess then calls checkDevice(status,
     * currentType). Without an email, checkDevice(false, type) runs at once, so the account screen
     * opens when data exists. The method returns early if the app or its main role is missing.
     */
    public void exportData(int type) {
		if (app==null||app.getMainRole()==null)
			return ;
		if (!TextUtils.isEmpty(user.getEmail())) {
			//邮箱已绑定
			isBind =true;
			currentType= type;
			getEmailValidateState(user.getUser_id(), user.getUser_id());
		}else{
			isBind =false;
			checkDevice(false, type);
		}
	}
	/**
     * 检测是否有体重，血压数据
     * @param isVerification
     */
    public void checkDevice (boolean isVerification){
    	// Returns early unless the app, today's body record and a blood pressure record all exist.
    	if (app == null) {
    		return;
    	}
    	if (app.getTodayBody() == null) {
    		return;
    	}
    	if (app.getBloodPressure() == null) {
    		return;
    	}
    	// ModUtils.showHeadData decides from the weight and the getDbp value: 1 picks blood
    	// pressure, 2 lets the user choose in a bottom dialog, and any other value picks weight.
    	int index = ModUtils.showHeadData(app.getTodayBody().getWeight(), app.getBloodPressure().getDbp(), app);
        switch (index) {
			case 1:
				isBlood = true;
				// A verified email opens the export screen directly; otherwise the account screen
				// opens with the user id passed as both userid and verifyUserId.
				if (isVerification) {
					Intent intent = new Intent(HealthDataActivity.this, ExportActivity.class);
					intent.putExtra("isBlood", true);
					intent.putExtra("isVerification", isVerification);
					intent.putExtra("isBind", isBind);
					intent.putExtra("email", user.getEmail());
					startActivity(intent);
				}else{
					Intent intent = new Intent(HealthDataActivity.this, AccountActivity.class);
					intent.putExtra("email", user.getEmail());
					intent.putExtra("state", isVerification);
					intent.putExtra("userid", user.getUser_id());
					intent.putExtra("verifyUserId", user.getUser_id());
					startActivity(intent);
				}
				break;
			case 2:
				handlerLoginOutDialog(isVerification);
				break;
		
			default:
				isBlood = false;
				if (isVerification) {
					Intent intent = new Intent(HealthDataActivity.this, ExportActivity.class);
					intent.putExtra("isBlood", false);
					intent.putExtra("isVerification", isVerification);
					intent.putExtra("isBind", isBind);
					intent.putExtra("email", user.getEmail());
					startActivity(intent);
				}else{
					Intent intent = new Intent(HealthDataActivity.this, AccountActivity.class);
					intent.putExtra("email", user.getEmail());
					intent.putExtra("state", isVerification);
					intent.putExtra("userid", user.getUser_id());
					intent.putExtra("verifyUserId", user.getUser_id());
					startActivity(intent);
				}
				break;
		}

    	
    }
    
    /**
     * 检测是否有体重，血压数据
     * @param isVerification
     */
    public void checkDevice (boolean isVerification,int index){
    	if (app == null) {
    		return;
    	}
    	// Index 0 needs today's weight above 0, and index 1 needs a positive getDbp value. When
    	// the value is missing or not positive, a no-data tip is shown and nothing opens. Any
    	// other index does nothing.
    	switch (index) {
		case 0:
			if ((app.getTodayBody() == null)||(app.getTodayBody().getWeight()<=0)) {
				popupWindowUtil.showTextTips(getString(R.string.Set_healthdata_healthdata_nodata));  
	    		return;
	    	}
			isBlood =false ;
			// Same routing as the one-argument version. For example, exportData(1) with a bound
			// but unverified email makes onSuccess pass status false, so with a positive getDbp
			// value the case 1 branch opens AccountActivity with state false.
			if (isVerification) {
				Intent intent = new Intent(HealthDataActivity.this, ExportActivity.class);
				intent.putExtra("isBlood", false);
				intent.putExtra("isVerification", isVerification);
				intent.putExtra("isBind", isBind);
				intent.putExtra("email", user.getEmail());
				startActivity(intent);
			}else{
				Intent intent = new Intent(HealthDataActivity.this, AccountActivity.class);
				intent.putExtra("email", user.getEmail());
				intent.putExtra("state", isVerification);
				intent.putExtra("userid", user.getUser_id());
				intent.putExtra("verifyUserId", user.getUser_id());
				startActivity(intent);
			}
			
			break;
		case 1:
			if ((app.getBloodPressure() == null)||(app.getBloodPressure().getDbp()<=0)) {
				popupWindowUtil.showTextTips(getString(R.string.Set_healthdata_healthdata_nodata));
	    		return;
	    	}
			isBlood = true;
			if (isVerification) {
				Intent intent = new Intent(HealthDataActivity.this, ExportActivity.class);
				intent.putExtra("isBlood", true);
				intent.putExtra("isVerification", isVerification);
				intent.putExtra("isBind", isBind);
				intent.putExtra("email", user.getEmail());
				startActivity(intent);
			}else{
				Intent intent = new Intent(HealthDataActivity.this, AccountActivity.class);
				intent.putExtra("email", user.getEmail());
				intent.putExtra("state", isVerification);
				intent.putExtra("userid", user.getUser_id());
				intent.putExtra("verifyUserId", user.getUser_id());
				startActivity(intent);
			}
			
			break;
			default:
				break;
		}

    	
    }
    
  
	/**
	 * Lets the user pick the export type: the negative button exports weight (isBlood false) and
	 * the positive button exports blood pressure. It replaces the shared dialogFactory field with
	 * a bottom-styled one, so dialogs built later in onClick use this instance.
	 */
	private void handlerLoginOutDialog(final boolean isVerification){
		 dialogFactory = new DialogFactory(HealthDataActivity.this, R.style.bottom_dialog) ;
		 dialogFactory.createBottomShareThreeDialog(R.layout.dialog_bottom_export) ;
		 dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(HealthDataActivity.this, ExportActivity.class);
				intent.putExtra("isBlood", false);
				intent.putExtra("isVerification", isVerification);
				intent.putExtra("isBind", isBind);
				intent.putExtra("email", user.getEmail());
				startActivity(intent);
			}
		});
		 dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(HealthDataActivity.this, ExportActivity.class);
					intent.putExtra("isBlood", true);
					intent.putExtra("isVerification", isVerification);
					intent.putExtra("isBind", isBind);
					intent.putExtra("email", user.getEmail());
					startActivity(intent);
				}
			});
		 dialogFactory.show() ;
	}
	/*
	 * 获取邮件验证状态
	 */
	public void getEmailValidateState(long userid, long verifyuserid) {
		// Asks the server for the verification status for userId and verifyUserId; exportData
		// passes the same id for both. callBack was built with this activity as its
		// CommonBackInterface, which is how the reply reaches onSuccess or onFail.
		RequestEntity requestEntity = new RequestEntity(
				"email/getVerifyStatus");
		requestEntity.addParam("userId", userid);
		requestEntity.addParam("verifyUserId", verifyuserid);
		OkHttpUtilsElneria.OkGet(this, requestEntity, callBack);
	}
	@Override
    public void onSuccess(ResponseEntity entity) {
		// Reads the reply's boolean status field and continues the export with the type saved in
		// currentType. A missing or non-boolean field throws JSONException, which is printed, and
		// the export ends there.
		try {
			checkDevice(entity.getResp().getBoolean("status"),currentType );
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    @Override
    public void onFail(ResponseEntity entity) {
    }
    @Override
    public void onAuthFinished(final AuthenticationResult authenticationResult) {
        // Fitbit login result. On success, today's weight and body fat are each sent only when
        // above 0 and the record isNormal, stamped with the record time split into a yyyy-MM-dd
        // date and an HH:mm:ss time. Slot 5 is then sent on, the notice row hidden and the toggle
        // painted blue. On failure only the local state and the toggle go off, and the server slot
        // is not touched.
        if (authenticationResult.isSuccessful()) {
            // Your app is now authorized
            final AccessToken at = AuthenticationManager.getCurrentAccessToken();
            BodyIndexEntity entity= app.getTodayBody();

            if (entity!=null&&entity.getWeight()>0&&entity.isNormal()){
                AuthenticationManager.insertWeight(at,entity.getWeight(), DateFormatUtils.changeTimeStampToFormatTime(entity.getTime(),"yyyy-MM-dd"),DateFormatUtils.changeTimeStampToFormatTime(entity.getTime(),"HH:mm:ss"));
            }
            if (entity!=null&&entity.getBody_fat()>0&&entity.isNormal()){
                AuthenticationManager.insertFat(at,entity.getBody_fat(),DateFormatUtils.changeTimeStampToFormatTime(entity.getTime(),"yyyy-MM-dd"),DateFormatUtils.changeTimeStampToFormatTime(entity.getTime(),"HH:mm:ss"));
            }
            setSwitch(5, true);
            if (rl_error.getVisibility() == View.VISIBLE) {
                rl_error.setVisibility(View.GONE);
            }
            isFitBitChecked = true ;
            fitness_switch.setBackgroundResource(R.drawable.blue_swith_open);
        } else {
            isFitBitChecked = false;
            fitness_switch.setBackgroundResource(R.drawable.gray_switch_close);
        }
    }
    @Override
    public void onHwAuthFinished(HealthKitAuthResult result) {
        // Authorization status is queried again on every result, whether it succeeded or not.
        HealthKitServer.getHealthAppAuthorization(this);
        // On success the latest data is pushed: today's weight if above 0, heart rate when
        // isHeartRateNormal holds, and the last blood pressure if its getDbp value is positive.
        // Then the notice row is hidden, index 0 is marked on and slot 0 is sent on. A null or
        // failed result only turns the local state and toggle off.
        if (result != null && result.isSuccess()) {
            BodyIndexEntity entity = app.getTodayBody();
            if (entity != null && entity.getWeight() > 0) {
                HealthKitServer.insertWeight(this, entity);
            }
            if (entity != null && entity.isHeartRateNormal()) {
                HealthKitServer.insertBpm(this, entity);
            }

            BloodPressure blood = app.getLastBloodPressure();
            if (blood != null && blood.getDbp() > 0) {
                HealthKitServer.insertBlood(this, blood);
            }
            if (rl_hw_text.getVisibility() == View.VISIBLE) {
                rl_hw_text.setVisibility(View.GONE);
            }


            checkedList.set(0, true);
            hw_switch.setBackgroundResource(R.drawable.blue_swith_open);
            setSwitch(0, true);
        } else {
            checkedList.set(0, false);
            hw_switch.setBackgroundResource(R.drawable.gray_switch_close);
        }
    }


}
