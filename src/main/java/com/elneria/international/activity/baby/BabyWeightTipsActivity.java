/*
 * Shows a baby agreement screen whose agree button counts down before it is enabled. A Timer ticks
 * every second from launch. Each tick is posted to the UI thread, where it decrements time and
 * relabels the button; the final tick stops the timer, enables the button and gives it the blue
 * rounded background. The underlined link in the text opens an agreement page when the device is
 * online. Agreeing closes this screen and opens BabyAddUserActivity with the launch extras passed
 * along; disagreeing or going back just closes it.
 */
package com.elneria.international.activity.baby;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.noober.background.drawable.DrawableCreator;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.OkUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;

import java.util.Timer;
import java.util.TimerTask;

public class BabyWeightTipsActivity extends ElneriaActivity implements View.OnClickListener {
    private TextView tv_title, tv_url;
    private FontTextView titleMiddleUp;
    private FontTextView titleLeft;
    private FontTextView button;
    private FontTextView passwordStatus;
    private boolean showPassword = false;
    private TextView tv_disagree, tv_agree;
    private ElneriaApplication app;

    private Drawable agreeDrawable, dissagreeDrawable;

    private Timer timer;

    /**
     * Seconds left on the countdown, changed only on the UI thread. Starting at 9 with an
     * immediate first tick, the label shows (8) at once, and the ninth tick, about 8 seconds
     * later, reaches 0 and enables the button.
     */
    int time = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_baby_weight_tips);
        app = AppUtil.getApp(this);
        initTitle();
        initView();

    }

    private void initView() {
        tv_agree = findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(this);
        tv_disagree = findViewById(R.id.tv_disagree);
        tv_disagree.setOnClickListener(this);

        // The 36 dp corner radius is converted to pixels. This blue drawable replaces the agree
        // button's background when the countdown reaches zero.
        agreeDrawable = new DrawableCreator.Builder()
                .setCornersRadius(ModUtils.dip2px(this, 36))
                .setSolidColor(Color.parseColor("#0056F1"))
                .build();
        dissagreeDrawable = new DrawableCreator.Builder()
                .setCornersRadius(ModUtils.dip2px(this, 36))
                .setSolidColor(Color.parseColor("#E0E0E7"))
                .build();

        tv_url = findViewById(R.id.tv_url);
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
        // highlight keeps the pressed link from being tinted.
        tv_url.setMovementMethod(LinkMovementMethod.getInstance());
        tv_url.setHighlightColor(getResources().getColor(R.color.transparent));
        tv_url.setText(updateTextStyle());

        timer = new Timer();
        // A delay of 0 runs the first tick at once, then one every 1000 ms. A TimerTask can be
        // scheduled only once, so the timerTask field cannot serve a second call of this method.
        timer.schedule(timerTask, 0, 1000);
    }

    private SpannableStringBuilder updateTextStyle() {
        // The instruction text is inserted into the agreement sentence and then found again with
        // indexOf. The spans below need it to be present, because a start of -1 makes setSpan
        // throw, and only its first occurrence is styled.
        String s = String.format(getResources().getString(R.string.Adduser_baby_agreement_readandroid), getString(R.string.Adduser_baby_agreement_Instruction));
        String spanString = getString(R.string.Adduser_baby_agreement_Instruction);  // 可点击部分文字
        SpannableStringBuilder mSpanableStr = new SpannableStringBuilder();
        mSpanableStr.append(s);
        UnderlineSpan cs = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        mSpanableStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // When offline, a tap shows a top error toast for 2500 ms instead of opening the
                // page.
                if (!HttpUtils.isNetworkConnected(BabyWeightTipsActivity.this)) {
                    Resources r = getResources();
                    String errorTitle = r.getString(R.string.S_toasttype_error);
                    String errorMsg = r.getString(R.string.Sign_signin_forgetpwd_errornetwork);
                    showTopErrorToast(errorTitle, errorMsg, 2500);
                } else {
                    WebViewUtils.jumpSimpleUrl(BabyWeightTipsActivity.this, OkUtils.follow("https://app.scale-vendor.example/baby/useAgreement.html"));
                }
            }
        }, s.indexOf(spanString), (s.indexOf(spanString) + spanString.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The underline and the blue colour cover the same range as the clickable span.
        mSpanableStr.setSpan(cs, s.indexOf(spanString), (s.indexOf(spanString) + spanString.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpanableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#0078DE")), s.indexOf(spanString), (s.indexOf(spanString) + spanString.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpanableStr;
    }

    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            //每隔1000ms执行一次
            if (tv_agree != null) {
                // Timer ticks run on the timer's own thread, so the decrement and the relabel are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //执行UI更新
                        time--;
                        if (time <= 0) {
                            timer.cancel();
                            tv_agree.setEnabled(true);
                            tv_agree.setText(getString(R.string.Adduser_baby_agreement_agree1));
                            timer.cancel();
                            tv_agree.setBackground(agreeDrawable);
                        } else {
                            tv_agree.setText(getString(R.string.Adduser_baby_agreement_agree1) + "(" + time + ")");
                        }

                    }
                });
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the ticks when the screen is destroyed before the countdown ends.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initTitle() {
        tv_title=findViewById(R.id.tv_title);

        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps on the same view within 800 ms of the previous one are ignored.
        if (clickUtil.isFastDoubleClick(800, v.getId())) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_agree:
                // This screen is finished before the next one starts, so going back from
                // BabyAddUserActivity does not return here. Missing extras are passed on with the
                // defaults 0, 0, 0, -1 and null.
                finish();
                //同意跳转到账号创建页面
                Intent intent = new Intent(this, BabyAddUserActivity.class);
                intent.putExtra("fromType", getIntent().getIntExtra("fromType", 0));
                intent.putExtra("local_id", getIntent().getLongExtra("local_id", 0));
                intent.putExtra("timeLine_id", getIntent().getLongExtra("timeLine_id", 0));
                intent.putExtra("type", getIntent().getIntExtra("type", -1));
                intent.putExtra("timeline", getIntent().getStringExtra("timeline"));
                startActivity(intent);
                break;
            case R.id.tv_disagree:
                finish();
                break;
        }
    }
}
