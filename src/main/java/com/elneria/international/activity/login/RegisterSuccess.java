/*
 * Shown after registration, it offers binding a device or skipping to the home screen. On creation
 * it places the explanation text by screen height, asks the presenter to run its start-up work for
 * the current user, and registers as an observer so that a language change rebuilds the screen.
 * Skipping goes through a confirmation dialog that records an analytics event; goHome then clears
 * timeline rows for the current role on the shared pool and restarts the main tab screen as a
 * fresh task. Hardware keys are swallowed, so the buttons are the only way out.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.db.old.OperationDB;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.device.SelectProductAct;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.dynamic.NotifyEvent;
import com.elneria.international.presenter.login.EmailRegisterPdPresenter;
import com.elneria.international.utils.NotifyUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.ScreenUtils;
import com.elneria.international.viewmodel.login.EmailRegisterPdView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSuccess extends BaseActivity<EmailRegisterPdView, EmailRegisterPdPresenter>
        implements View.OnClickListener, EmailRegisterPdView, Observer {
    /**
     * Default used until onCreate reads the real height from ScreenUtils (the second element of
     * its size array).
     */
    int screenHeight = 1280;//初始屏幕分辨率为1280
    /**
     * Held for goHome, which reads the current role from it.
     */
    private ElneriaApplication app;
    /**
     * Built on the first skip tap and reused afterwards, so the same dialog instance is shown each
     * time.
     */
    DialogFactory dialogFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_success);
        app = AppUtil.getApp(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.next_tiaoguo).setOnClickListener(this);
        screenHeight = ScreenUtils.getScreenSize(this)[1];
        TextView textView = (TextView) findViewById(R.id.explain_text1);
        RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is a fixed fraction of the screen height, truncated to int: 1280 px gives
        // 305 and 1920 px gives 457.
        layoutParams.setMargins(0, (int) (screenHeight*0.2383808f), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setLayoutParams(layoutParams);

        // The presenter comes from createPresenter through the base class; the null check skips
        // the start-up call if none exists.
        if (mPresenter != null) {
            mPresenter.appStart(this,AppUtil.getApp(this).getUser_id());
        }
        // Pairs with the unregister in onDestroy; without it, update would never receive the
        // language switch.
        NotifyUtils.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyUtils.getDefault().unregister(this);
    }

    @Override
    protected EmailRegisterPdPresenter createPresenter() {
        return new EmailRegisterPdPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                startActivity(new Intent(RegisterSuccess.this, SelectProductAct.class));
                break;
            case R.id.next_tiaoguo:
                if (dialogFactory == null) {
                    dialogFactory = new DialogFactory(this, R.style.bookmark_dialog);
                    // The first listener confirms the skip and the second only dismisses; both
                    // buttons use the same blue.
                    dialogFactory.createTwoButton(R.layout.regist_dialog, getString(R.string.register_alert_01),
                            getString(R.string.register_alert_03), getString(R.string.register_alert_02), Color.parseColor("#00AFF0"), Color.parseColor("#00AFF0"), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Tracking happens before goHome, whose new task clears this
                                    // screen.
                                    staticsSkioBindDevice("跳过");
                                    goHome();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogFactory.dismiss();
                                }
                            });
                }
                dialogFactory.show();
                break;
        }

    }

    private void staticsSkioBindDevice(String skipBindDevice_Reason) {
        // A JSONException while building the properties is printed and swallowed, so the skip
        // still goes ahead.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reason", skipBindDevice_Reason);
            SensorsDataAPI.sharedInstance().track("ClickSkipBindDevice", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true marks every key as handled, back included, so the system never closes this
     * screen from a key press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截所有按键事件
        return true;
    }

    public void goHome() {
        // The timeline deletion sits in doSth and the navigation in doUi of a task submitted to
        // the shared pool.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {

            @Override
            public Object doSth() {
                // Without an application object or a current role, nothing is deleted, but the
                // navigation still happens.
                if (app != null && app.getCurrentRole() != null) {
                    OperationDB.deleteTimeLineByRoleIdAndType(RegisterSuccess.this, app.getCurrentRole().getRole_id(), 5);
                }
                return null;
            }

            @Override
            public void doUi(Object object) {
                Intent intent = new Intent(RegisterSuccess.this, MainTabActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the back stack, so back from the main
                // tabs cannot return to the registration screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

    }

    @Override
    public void verifyEmailResult(boolean tag) {
    }

    @Override
    public void goInputMessageAct(long userId) {
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a language switch triggers a rebuild so the strings reload; other notifications are
        // ignored.
        if (arg instanceof NotifyEvent.LanguageSwitch){
            recreate();
        }
    }
}
