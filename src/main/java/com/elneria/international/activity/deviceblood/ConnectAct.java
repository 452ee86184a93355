/*
 * Runs the phone side of linking a device through its own Wi-Fi hotspot, while showing a spinning
 * scan image and a counter. onCreate gives LSDApLinker the target network credentials and the
 * hotspot credentials, then starts it 200 ms later. The linker callbacks record the device MAC and
 * mark success. Once the phone leaves the hotspot network, request polls the server until it
 * reports the device logged in. The counter stops at 98 until that poll succeeds, and then runs to
 * 100. Every failure path calls showError1 or showError2, which stop the animation and both timers
 * and swap the scan layout for the failure layout.
 */
package com.elneria.international.activity.deviceblood;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.aplink.LinkedModule;
import com.elneria.aplink.LinkingError;
import com.elneria.aplink.LinkingProgress;
import com.elneria.aplink.OnLinkListener;
import com.elneria.aplink.v1.LSDApLinker;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.device.BloodManagerAct;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.Interface.BackResultInterface;
import com.elneria.international.presenter.device.BloodConfigurationPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.DeviceUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.common.MtimerTask;
import com.elneria.international.widget.toast.ElneriaToast;

/**
 * 连接activity
 */
public class ConnectAct extends ElneriaActivity implements View.OnClickListener, OnLinkListener {

    ElneriaApplication app;
    private BloodConfigurationPresenter presenter;
    private RelativeLayout scan_layout, failed_layout;
    private Button retry_btn;
    private ImageView mCircleImgv;
    private FontTextView countText;
    private FontTextView countUnit;
    private RelativeLayout layout;
    private FontTextView remind_text;
    private FontTextView remind_text2;
    private SimpleDraweeView device_image;
    private FontTextView device_model_text;
    private FontTextView device_name_text;
    private FontTextView change_device_text;
    private Button go_to_elneria;
    private MtimerTask mtimerTask;
    private MtimerTask timeOutTask;
    private final long scanTime = 1 * 1000;
    private ImageView image_view;
    private FontTextView error_first;
    private FontTextView error_second;
    private AnimatorSet scanSet;
    /**
     * False until request gets a true login status. Before that the counter stops at 98; after it
     * the counter may reach 100.
     */
    private boolean flag = false;
    /**
     * Value shown in countText, advanced only by handler's what == 1 branch.
     */
    int count = 0;
    /**
     * Set only by handlerTimeOut. It is read only in request, so the timeout matters only while
     * login status is being polled.
     */
    private boolean isTimeOut = false;
    private LSDApLinker mApLinker;
    /**
     * SSID of the device hotspot, passed to the linker. It is also compared with the reported SSID
     * to tell when the phone has left the hotspot.
     */
    String APName = "ELNERIA-AP";
	private String currentMac=null;//当前连接设备的mac地址，当lsd绑定成功的话会返回mac地址。
    /**
     * Set when the linker reports LinkingProgress.SUCCESS. Until then,
     * onWifiConnectivityChangedBeforeLink ignores every connectivity change.
     */
    private boolean isSuccess=false;

	private int jumpType=0;
    /**
     * The value "Setting" sends go_to_elneria back to BloodManagerAct; any other value, including
     * null, goes to MainTabActivity.
     */
    private String fromString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.win_connect);
        app = AppUtil.getApp(this);
        initView();
        initData();
        // The listener is attached before start, which runs later on the handler, so no linker
        // callback can fire before this activity receives it.
        mApLinker = LSDApLinker.getInstance(this);
        mApLinker.init();
        mApLinker.setOnLinkListener(this);
        String name=getIntent().getStringExtra("wifiName");
        String psd=getIntent().getStringExtra("wifiPsd");
		// Defaults to -1 when absent; go_to_elneria does anything only for jumpType 1.
		jumpType=getIntent().getIntExtra("jumpType",-1);
        fromString = getIntent().getStringExtra("fromString");
        // The first two values are the network the device should join. The last two are the
        // credentials of the device's own hotspot.
        mApLinker.setSsid(name);
        mApLinker.setPassword(psd);
        mApLinker.setApSsid(APName);
        mApLinker.setApPassword("ELNERIA-AP");

        // Posted to handler, so onDestroy's removeCallbacksAndMessages drops the start if the
        // screen closes within 200 ms. An exception from start is only logged and nothing changes
        // on screen.
        handler.postDelayed(new Runnable(){
            public void run() {
                try {
                    mApLinker.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    ElneriaLog.i("bloodConnect","异常===="+e.getMessage());
                }
            }
        }, 200);

    }

    @Override
    public void onClick(View v) {
        // Many views register this listener in initView, but only the ids below do anything;
        // clicks on the rest fall through.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.retry_btn:
                finish();
                break;
            case R.id.bottomBt:
                ElneriaToast.showBlackToast(this, "toast");
                Intent intent=new Intent(this,ConnectOpenPermissionAct.class);
                startActivity(intent);

                break;
			case R.id.go_to_elneria:
				// Without jumpType 1 the button does nothing. onCreate sets -1 when the extra is
				// absent.
				if(jumpType==1){
                    // Clear-top plus single-top returns to an existing BloodManagerAct in the
                    // stack, removing this screen and any others above it.
                    if("Setting".equals(fromString)){
                        Intent intent1= new Intent(this,BloodManagerAct.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    //清除Task栈顶所有的Activity
                        intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  // 如果要启动的实例正位于栈顶，则重用该实例，否者重新创建.
                        startActivity(intent1);
                    }else {
                        // currentMac is still null here unless onLinked has run. The application's
                        // activity list is closed before MainTabActivity is started with NEW_TASK.
                        CommonBodyIndexUtil.triggerTipsNetwork(this, currentMac);
                        AppUtil.getApp(ConnectAct.this).closeAllActivity();
                        Intent intent1 = new Intent(this, MainTabActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //关键的一句，将新的activity置为栈顶
                        intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 如果要启动的实例正位于栈顶，则重用该实例，否者重新创建.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    }
				}
				break;

        }
    }

    private void initView() {
        // "#00000000" makes the title bar fully transparent, so the screen background shows behind
        // the white title text.
        findViewById(R.id.blue_title_layout).setBackgroundColor(Color.parseColor("#00000000"));
        FontTextView title_left = (FontTextView) findViewById(R.id.title_left);
        FontTextView title_middle_up = (FontTextView) this.findViewById(R.id.title_middle_up);
        title_left.setBackgroundResource(R.drawable.icon_back_white_selector);
        title_left.setOnClickListener(this);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        title_middle_up.setTextColor(Color.parseColor("#FFFFFF"));
        title_middle_up.setText(R.string.measure_2);
        scan_layout = (RelativeLayout) findViewById(R.id.scan_layout);
        failed_layout = (RelativeLayout) findViewById(R.id.failed_layout);
        findViewById(R.id.retry_btn).setOnClickListener(this);
        mCircleImgv = (ImageView) findViewById(R.id.scan_img);
        mCircleImgv.setOnClickListener(this);
        countText = (FontTextView) findViewById(R.id.countText);
        countText.setOnClickListener(this);
        countUnit = (FontTextView) findViewById(R.id.countUnit);
        countUnit.setOnClickListener(this);
        layout = (RelativeLayout) findViewById(R.id.layout);
        layout.setOnClickListener(this);
        remind_text = (FontTextView) findViewById(R.id.remind_text);
        remind_text.setOnClickListener(this);
        remind_text2 = (FontTextView) findViewById(R.id.remind_text2);
        remind_text2.setOnClickListener(this);
        device_image = (SimpleDraweeView) findViewById(R.id.device_image);
        device_image.setOnClickListener(this);
        device_model_text = (FontTextView) findViewById(R.id.device_model_text);
        device_model_text.setOnClickListener(this);
        device_name_text = (FontTextView) findViewById(R.id.device_name_text);
        device_name_text.setOnClickListener(this);
        change_device_text = (FontTextView) findViewById(R.id.change_device_text);
        change_device_text.setOnClickListener(this);
        go_to_elneria = (Button) findViewById(R.id.go_to_elneria);
        go_to_elneria.setOnClickListener(this);
        image_view = (ImageView) findViewById(R.id.image_view);
        image_view.setOnClickListener(this);
        error_first = (FontTextView) findViewById(R.id.error_first);
        error_first.setOnClickListener(this);
        error_second = (FontTextView) findViewById(R.id.error_second);
        error_second.setOnClickListener(this);
        retry_btn = (Button) findViewById(R.id.retry_btn);
        retry_btn.setOnClickListener(this);
    }

    private void initData() {
        scanAnim(false);
        // The counter timer drives handler. The second timer drives handlerTimeOut after 60 * 1000
        // = 60 000 ms. Both are stopped in showError1, showError2 and onDestroy, and request also
        // stops the timeout timer.
        mtimerTask=new MtimerTask(handler,700+100,true,10);
        mtimerTask.startTimer();

		timeOutTask=new MtimerTask(handlerTimeOut,60*1000,false,10);
		timeOutTask.startTimer();
    }

    /**
     * The rotation ends up repeating indefinitely for either isLoop value, because the last
     * setRepeatCount call wins. scanSet is kept so the error paths and onDestroy can cancel it.
     */
    public void scanAnim(boolean isLoop) {
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(
                "alpha", 0.1f, 1f);
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofFloat(
                "rotation", 0f, 360f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(
                "scaleX", 0.1f, 1f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(
                "scaleY", 0.1f, 1f);
        // 透明度动画
        ObjectAnimator objAlpha = ObjectAnimator.ofPropertyValuesHolder(
                mCircleImgv, pvhAlpha);
        objAlpha.setDuration(1000);
        objAlpha.setRepeatCount(ValueAnimator.INFINITE);
        // 旋转动画
        ObjectAnimator objRotate = ObjectAnimator.ofPropertyValuesHolder(
                mCircleImgv, pvhRotate);
        objRotate.setRepeatMode(ObjectAnimator.RESTART);
        objRotate.setRepeatCount(isLoop ? ValueAnimator.INFINITE : 1);
        // A linear interpolator keeps the spin at constant speed, one full 360° turn every 1000
        // ms.
        objRotate.setInterpolator(new LinearInterpolator());
        objRotate.setDuration(1000);
        objRotate.setRepeatCount(ObjectAnimator.INFINITE);
        scanSet = new AnimatorSet();
        scanSet.play(objRotate);
        scanSet.start();
        scanSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

			}
			
			@Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * A static subclass that only delegates to Handler. The two instances below override
     * handleMessage with their own behaviour.
     */
    public static class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * This handler also runs the delayed linker start and request's 500 ms retries, so clearing it
     * in onDestroy cancels all three kinds of pending work.
     */
    private Mhandler handler = new Mhandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // For example, at count 97 a tick gives 98, and further ticks keep 98 while flag
                // is false. Once flag is true, ticks give 99 and then 100, and the next tick stops
                // mtimerTask.
                if (!flag) {
                    if (count >= 98) {
                    } else {
                        count++;
                    }

                } else {
                    if (count < 100) {
                        count++;
                    } else {
                        mtimerTask.stopTimer();
                    }
                }
                countText.setText("" + count);
            }
        }
    };

	/**
	 * The timeout only sets isTimeOut and shows nothing. The failure page appears when the next
	 * poll in request comes back false.
	 */
	private Mhandler handlerTimeOut= new Mhandler(){
    	 @Override
          public void handleMessage(Message msg) {
              if (msg.what == 1) {
				  isTimeOut=true;
				  ElneriaLog.i("bloodConnect","连接超时了");
              }
          }
	};

    /**
     * Reached from onError, from LinkingProgress.FAILURE, from leaving the hotspot with no MAC,
     * and from a false poll after the timeout. The null checks let it run at any point after
     * initData.
     */
    private void showError1() {
        if (scanSet != null) {
            scanSet.cancel();
        }
        if (mtimerTask != null) {
            mtimerTask.stopTimer();
        }
        if (timeOutTask != null) {
            timeOutTask.stopTimer();
        }
        failed_layout.setVisibility(View.VISIBLE);
        scan_layout.setVisibility(View.GONE);
        DeviceUtils.handleErrorHelpText(false, this, 1, true, error_second, null);
        image_view.setBackgroundResource(R.drawable.connection_failed);
		ElneriaLog.i("bloodConnect","错误1====");
    }

    /**
     * Same teardown as showError1, but with a different image and error_first text. It is used
     * only when the login-status request itself fails.
     */
    private void showError2() {
        if (scanSet != null) {
            scanSet.cancel();
        }
        if (mtimerTask != null) {
            mtimerTask.stopTimer();
        }
        if (timeOutTask != null) {
            timeOutTask.stopTimer();
        }
        failed_layout.setVisibility(View.VISIBLE);
        scan_layout.setVisibility(View.GONE);
        DeviceUtils.handleErrorHelpText(false, this, 1, false, error_second, null);
        image_view.setBackgroundResource(R.drawable.connect_error1_image);
        error_first.setText(R.string.adddevice_55);
    }

    @Override
    public void onWifiConnectivityChangedBeforeLink(boolean b, String s, WifiInfo wifiInfo) {
		if(!isSuccess){
			return;
		}
		// For example, a reported SSID of "ELNERIA-AP" means the phone is still on the hotspot, so
		// nothing happens. Any other SSID starts polling if a MAC was captured, and otherwise
		// shows the failure page.
		if(!s.equals(APName)){
			if(currentMac!=null){
				request(currentMac);
			}else {
				showError1();
			}
		}
    }

	@Override
	public void onLinked(LinkedModule linkedModule) {
		// Only stored here. It becomes the argument for request once the phone leaves the hotspot,
		// and for triggerTipsNetwork.
		currentMac=linkedModule.getMac();
        ElneriaLog.i("bloodConnect","获取到mac地址="+currentMac);
	}

	@Override
	public void onError(LinkingError linkingError) {
        ElneriaLog.i("bloodConnect","获取到mac地址出现错误失败页面1=");
		showError1();
	}

	@Override
	public void onProgress(LinkingProgress linkingProgress) {
      // Only FAILURE and SUCCESS are acted on; any other progress value is ignored.
      if(linkingProgress== LinkingProgress.FAILURE){
		  ElneriaLog.i("bloodConnect","连接ap失败=");
		  showError1();
	  }else if(linkingProgress== LinkingProgress.SUCCESS){
		  isSuccess=true;
	  }
	}

	@Override
	public void onTimeOut() {

	}

	@Override
	protected void onDestroy() {
		// These calls assume initData and onCreate finished, since the fields are used without
		// null checks.
		scanSet.cancel();
		mtimerTask.stopTimer();
		timeOutTask.stopTimer();
		handler.removeCallbacksAndMessages(null);
		// The listener is cleared before stop, so callbacks raised by stopping no longer reach
		// this finished activity.
		mApLinker.setOnLinkListener(null);
		mApLinker.stop();
		// This activity's toString() is the key passed to the pool when shutting down its tasks.
		PicThreadPoolExecutor.getThreadPooll().shutDownTask(toString());
		super.onDestroy();
	}

	@Override
	public void onFinished() {

	}

	/**
	 * Polls the login status every 500 ms while it is false, until the 60 s timeout sets
	 * isTimeOut. For example, a request made at 61 s that answers false shows the failure page. A
	 * true result ends polling, stops the timeout and sets flag, so the counter runs on to 100. A
	 * null result would throw on unboxing.
	 */
	private  void request(final String mac){
        CommonBodyIndexUtil.bloodLoginStatus(this, mac, new BackResultInterface<Boolean, String>(){
			@Override
			public void result(Boolean loginStatus) {
				super.result(loginStatus);
				if(!loginStatus){
					if(isTimeOut){
						showError1();
					}else {
						// Retrying through handler means onDestroy's removeCallbacksAndMessages
						// drops a pending retry.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								request(mac);
							}
						},500);
					}
				}else {
					flag=true;
					timeOutTask.stopTimer();
				}
			}

			@Override
			public void error(String msg) {
				showError2();
				ElneriaLog.i("bloodConnect","请求接口失败===="+msg);
			}
		});
	}

}
