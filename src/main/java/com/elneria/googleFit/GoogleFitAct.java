/*
 * Screen with one switch that connects the app to Google Fit or disconnects it. The switch state
 * is stored in shared preferences under GOOGLEFITAUTH, mirrored in isChecked and shown by the
 * switch image. A tap either cancels the link or, after a confirm dialog, asks the helper to
 * connect using the two listener fields. Those listeners finish the toggle. On failure or
 * suspension they store "off" and restart the activity with an errorMsg extra, which onStart shows
 * as a toast. isBackHome makes a connection that arrives after the screen was left do nothing.
 */
package com.elneria.googleFit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ClickUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaFragmentActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

public class GoogleFitAct extends ElneriaFragmentActivity implements View.OnClickListener {
    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private ImageView mySwitch;
    /**
     * Mirrors the stored state and picks the branch in both onClick and onConnected, so it must
     * change together with the stored value and the switch image.
     */
    private boolean isChecked = false;  //默认是false
    public static String TAG = "GoogleFitAct";
    protected ClickUtils clickUtil;
    private GoogleFitHelper googleFitHelper;

    /**
     * Also used as a prefix: onConnected appends the user id and main role id to it for a per-user
     * sync flag.
     */
    public static final String GOOGLEFITAUTH = "google_fit_auth";
    public static final int GOOGLEFITAUTHOFF=0;
    public static final int GOOGLEFITAUTHON=1;
    private BroadcastReceiver mReceiver;
    /**
     * Set by the home-key broadcast and by onStop, and cleared just before each connect request,
     * so only a connection the user asked for can change the switch.
     */
    private boolean isBackHome = false;
    private DialogFactory dialogFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_fit_layout);
        clickUtil = new ClickUtils();
        dialogFactory = new DialogFactory(this);
        initView();
        initHome();
    }

    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            ElneriaLog.i(TAG,"Connected!!!"+"isChecked="+isChecked);
            //用户点击了home键了，不做其他操作
            if(isBackHome){
                isBackHome = false;
                return;
            }

            ElneriaApplication elneriaApplication = AppUtil.getApp(GoogleFitAct.this);
            //已经有数据同步
            if(SharedPreferenceUtils.getS_healthAuth_byUser(GoogleFitAct.this, GOOGLEFITAUTH + elneriaApplication.getUser_id() + elneriaApplication.getMainRole().getRole_id())){
                SharedPreferenceUtils.saveS_healthAuth_byUser(GoogleFitAct.this,GOOGLEFITAUTH+elneriaApplication.getUser_id()+elneriaApplication.getMainRole().getRole_id(),
                        false);
                googleFitHelper.insertBodyWeight();
            }
            //开关是开，即取消授权步骤

            if(isChecked){
                caneclAuth();
            }else{
                //开关是关，即授权步骤
                dissMissLoading();
                // Turning on: store ON, update the mirror and the image, then notify observers
                // with the same code every state change in this class uses.
                SharedPreferenceUtils.saveS_healthAuth(GoogleFitAct.this, GOOGLEFITAUTH, GOOGLEFITAUTHON);
                isChecked=true;
                if (mySwitch!=null)
                     mySwitch.setImageResource(R.drawable.togglebutton_on);
                DynamicDataChange.getInstance().notifyDataChange(10);
            }

        }

        @Override
        public void onConnectionSuspended(int reason) {
            // Every suspension is treated as losing the link: the switch goes off and the screen
            // restarts with the message.
            dissMissLoading();
            String toastMsg = getString(com.elneria.common.R.string.adddevice_50);
            // If your connection to the sensor gets lost at some point,
            // you'll be able to determine the reason and react to it here.
            if (reason == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                ElneriaLog.i(TAG,"Connection lost.  Reason: Service Disconnected");
                toastMsg = "Service Disconnected";
            }
            SharedPreferenceUtils.saveS_healthAuth(GoogleFitAct.this, GOOGLEFITAUTH, GOOGLEFITAUTHOFF);
            isChecked=false;
            if (mySwitch!=null)
                mySwitch.setImageResource(R.drawable.togglebutton_off);
            DynamicDataChange.getInstance().notifyDataChange(10);
            reAuth(toastMsg);

        }
    };


    private GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            dissMissLoading();
            ElneriaLog.i(TAG,"Google Play services connection failed. Cause: " +
                    result.toString()+ "--errorCode=" + result.getErrorCode());
            // Stored as off before the message is chosen, so the restarted screen's refrashState
            // reads off.
            SharedPreferenceUtils.saveS_healthAuth(GoogleFitAct.this, GOOGLEFITAUTH, GOOGLEFITAUTHOFF);
            isChecked=false;
            if (mySwitch != null)
             mySwitch.setImageResource(R.drawable.togglebutton_off);
            String errorMessage = getString(com.elneria.common.R.string.adddevice_50);
            // First match wins: code 5005, then code 13, then the result's own non-empty message,
            // otherwise the default string.
            if(result!=null&&result.getErrorCode()== 5005){
                errorMessage = getString(com.elneria.baby.home.R.string.S_error_networkerrow);
            }else if(result!=null&&result.getErrorCode()==13){
                errorMessage = getString(com.elneria.common.R.string.authorize_08);
            }else if(result!=null&&result.getErrorMessage()!=null&&!result.getErrorMessage().equals("")){
                errorMessage = result.getErrorMessage();
            }

            DynamicDataChange.getInstance().notifyDataChange(10);
            reAuth(errorMessage);
        }
    };

    /**
     * 取消授权
     */
    private ResultCallback resultCallback = new ResultCallback<Status>() {
        // Whatever status arrives, this marks the switch off; the status code and message are only
        // logged.
        @Override
        public void onResult(Status status) {
            dissMissLoading();
            SharedPreferenceUtils.saveS_healthAuth(GoogleFitAct.this, GOOGLEFITAUTH, GOOGLEFITAUTHOFF);
            isChecked=false;
            mySwitch.setImageResource(R.drawable.togglebutton_off);
            ElneriaLog.i(TAG,"status.getStatusCode()= " +
                    status.getStatusCode()+ "---status.getStatusMessage()=" + status.getStatusMessage());
        }
    };

    private void initHome(){
        // This broadcast carries a "reason" extra. "homekey" sets isBackHome; "recentapps" is
        // matched but has no action.
        IntentFilter mBackFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mReceiver = new BroadcastReceiver() {
            final String SYSTEM_REASON = "reason";
            final String SYSTEM_HOME_KEY = "homekey";
            final String SYSTEM_RECENT_APPS = "recentapps";

            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        // home key处理点
                        isBackHome = true;
                        ElneriaLog.i(TAG,"homeBack"+isChecked);
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                        // long press Home key or "Recent Apps" buttonclick, 多任务(最近app)处理点
                    }
                }
            }
        };
        // Registered for the life of the activity and unregistered in onDestroy.
        registerReceiver(mReceiver, mBackFilter);
    }

    @Override
    protected void onStop() {
        ElneriaLog.i(TAG,"GoogleFit---onStop"+isChecked);
        // Leaving the screen by any route, not just the home key, marks a later connection as not
        // user-initiated.
        isBackHome = true;
        super.onStop();
    }

    private void initView() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        mySwitch = (ImageView) findViewById(R.id.my_switch);

        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleMiddleUp.setText(getString(com.elneria.common.R.string.fit_01));

        titleLeft.setOnClickListener(this);
        mySwitch.setOnClickListener(this);

        // Created before refrashState and before any tap, because onClick calls it without a null
        // check.
        googleFitHelper = new GoogleFitHelper(this);

        refrashState();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The 100 ms delay lets the restarted screen appear before the toast. The extra is removed
        // so a later onStart does not show the same message again.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(getIntent()!=null&&getIntent().getStringExtra("errorMsg")!=null&&!getIntent().getStringExtra("errorMsg").equals("")){
                    showTopErrorToast(getString(com.elneria.common.R.string.S_toasttype_error),getIntent().getStringExtra("errorMsg"),2500);
                    getIntent().removeExtra("errorMsg");
                }

            }
        },100);

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    private void refrashState() {
        if (mySwitch == null) {
            return;
        }
        // Any stored value other than GOOGLEFITAUTHON shows the switch as off.
        if (SharedPreferenceUtils.getS_healthAuth(this, GOOGLEFITAUTH) == GOOGLEFITAUTHON) {
            mySwitch.setImageResource(R.drawable.togglebutton_on);
            isChecked = true;
        } else {
            mySwitch.setImageResource(R.drawable.togglebutton_off);
            isChecked = false;
        }
        ElneriaLog.i(TAG,"refrashState---isChecked==!!!"+isChecked);
    }

    @Override
    public void onClick(View v) {
        // A second tap on the same view id within 800 ms is ignored, so a double tap cannot start
        // two connections.
        if(clickUtil.isFastDoubleClick(800, v.getId())){
            return;
        }

        switch (v.getId()) {
            case R.id.title_left: //返回键
                finish();
                break;
            case R.id.my_switch://Swtich功能
                ElneriaLog.i(TAG,"my_switch---onClick!!!");
                // The network is checked before both branches, so with no network neither cancel
                // nor connect is attempted.
                if (!HttpUtils.isNetworkConnected(GoogleFitAct.this)) {
                    showTopErrorToast(getString(com.elneria.common.R.string.S_toasttype_error), getString(com.elneria.common.R.string.adddevice_73), 2500);
                    return;
                }
                if (isChecked) {
                    //用户选择false，取消授权
                    if(googleFitHelper.getmClient()!=null) {
                        caneclAuth();
                    }else{
                        // Cleared so the coming onConnected is treated as user-initiated and not
                        // swallowed.
                        isBackHome = false;
                        googleFitHelper.authGoogleFit(connectionCallbacks,onConnectionFailedListener);
                    }
                } else {
                    // Turning on needs confirmation: the first listener only closes the dialog,
                    // and the second closes it and starts the connection.
                    dialogFactory.createTwoButton(R.layout.dialog_model_content_two_button, getString(com.elneria.common.R.string.setting_14),
                            getString(com.elneria.common.R.string.setting_14_01), getString(com.elneria.common.R.string.login_8), Color.parseColor("#00AFF0"), Color.parseColor("#00AFF0"), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogFactory.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogFactory.dismiss();
                                    //用户选择true，授权
                                    isBackHome = false;
                                    googleFitHelper.authGoogleFit(connectionCallbacks,onConnectionFailedListener);
                                }
                            });
                    dialogFactory.show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mReceiver) {
            unregisterReceiver(mReceiver);
        }
        // Only a client that is both present and connected is disconnected.
        if(googleFitHelper!=null&&googleFitHelper.getmClient()!=null){
            if(googleFitHelper.getmClient().isConnected()){
                googleFitHelper.getmClient().disconnect();
            }
        }


    }


    /**
     * 取消授权
     */
    private void caneclAuth(){
        // Needs a non-null client. cancelGoogleFitAuth runs while the client is still set; the
        // client is then released from auto-manage and set to null, so the next connect builds a
        // new one.
        googleFitHelper.cancelGoogleFitAuth();
        SharedPreferenceUtils.saveS_healthAuth(GoogleFitAct.this, GOOGLEFITAUTH, GOOGLEFITAUTHOFF);
        isChecked=false;
        mySwitch.setImageResource(R.drawable.togglebutton_off);
        dissMissLoading();
        googleFitHelper.getmClient().stopAutoManage(GoogleFitAct.this);
        googleFitHelper.setmClient(null);
        DynamicDataChange.getInstance().notifyDataChange(10);
    }



    private void reAuth(String errorMsg){



        // Every failure path restarts the screen instead of showing the message in place.
        reStartActivity(errorMsg);
    }

    private void reStartActivity(String errorMsg){
        // The current intent is reused so its extras survive; errorMsg is added to it and the
        // no-animation flag keeps the restart from being animated.
        Intent intent = getIntent();
        overridePendingTransition(-1, -1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("errorMsg",errorMsg);
        finish();
        overridePendingTransition(-1, -1);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
