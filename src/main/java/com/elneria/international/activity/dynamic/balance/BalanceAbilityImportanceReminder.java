/*
 * Warns about the balance test before it starts and forwards to the balance measurement. An
 * optional countdown relabels the confirm button on every tick through a handler fed by
 * MtimerTask. It is on by default and off when the caller passes isStartTimer false. The confirm
 * button opens the measurement with fromMeasure and isFinish set and closes this screen, while
 * tapping the outer layout or back just closes it.
 */
package com.elneria.international.activity.dynamic.balance;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.device.BloodConfigAct;
import com.elneria.international.utils.Mod.SportAbilityManager;
import com.elneria.international.widget.common.MtimerTask;

public class BalanceAbilityImportanceReminder extends ElneriaActivity {

    private TextView confirm_button;
    private TextView textView;
    private RelativeLayout relativeLayout;
    private boolean isStartTimer = true;
    private MtimerTask timeOutTask;
    /**
     * Ticks left in the countdown; starting at 8, the first tick shows "(7)" and the eighth tick
     * reaches 0.
     */
    private int      count       = 8;

    private BloodConfigAct.Mhandler    handlerTimeOut    = new BloodConfigAct.Mhandler() {

        @Override
        public void handleMessage(Message msg) {
            // Only messages with what equal to 1 count as ticks; at zero the label loses its
            // counter, the button is enabled and the timer is stopped.
            if (msg.what == 1) {
                count--;
                if (count <= 0) {
                    textView.setText(R.string.login_8);
                    textView.setEnabled(true);
                    if (timeOutTask != null) {
                        timeOutTask.stopTimer();
                    }
                } else {
                    textView.setText(getString(R.string.login_8) + "(" + count + ")");
                    ElneriaLog.i("bloodConnect", "1111连接超时了");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_ability_important_reminder);
        initViews();
        initEvents();
        // Views are bound before the extra is read because both branches change relativeLayout.
        if (getIntent() != null) {
            isStartTimer = getIntent().getBooleanExtra("isStartTimer", true);
        }
        if (isStartTimer) {
            timeOutTask = new MtimerTask(handlerTimeOut, 1000, true, 1000);
            timeOutTask.startTimer();
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The timer exists only when the countdown was started, hence the null check.
        if (timeOutTask != null) {
            timeOutTask.stopTimer();
        }
        super.onDestroy();
    }


    protected void initViews() {
        confirm_button = (TextView) findViewById(R.id.confirm_button);
        findViewById(R.id.layout).setOnClickListener(view -> finish());
        findViewById(R.id.back).setOnClickListener(view -> finish());
        // confirm_button and textView refer to the same view, so the countdown relabels the
        // confirm button itself.
        textView = (TextView) findViewById(R.id.confirm_button);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

    }

    protected void initEvents() {
        confirm_button.setOnClickListener(view -> {
            // 开始测量
            // 跳转到立即测量
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromMeasure", true);
            bundle.putBoolean("isFinish", true);
            SportAbilityManager.gotoBalance(BalanceAbilityImportanceReminder.this, bundle);
            finish();
        });
    }

}
