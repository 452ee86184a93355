/*
 * Shows an explanation screen before binding a third-party device and leads on to the device
 * preparation flow. initData reads the "from" tag and a parcelable model record from the intent.
 * initView fills a text with a tappable privacy link. The next button forwards those same extras,
 * plus a jump type derived from the model's attend mode and the isRetry flag, to
 * AddDevicePrepareAct.
 */
package com.elneria.international.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.widget.common.FontTextView;

public class ThirdDeviceBind extends ElneriaActivity implements View.OnClickListener {
    private ElneriaApplication app;
    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private Button next_btn;
    private String from;
    private Latin_mac_record_entity model;
    private FontTextView remind_text2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_third_device_bind);
        initData();
        setTitle();
        initView();
        initEvent();
    }
    private void initData() {
        app = (ElneriaApplication) getApplication();
        if(getIntent()!=null){
            from = getIntent().getStringExtra("from");
            // Needed by the next button, which reads the model's attend mode without a null check.
            model = getIntent().getParcelableExtra("model");
        }
    }
    private void setTitle() {
        // Makes the shared title bar transparent and switches the back icon, title text and bottom
        // line to suit a coloured page background.
        findViewById(R.id.blue_title_layout).setBackgroundColor(Color.parseColor("#00000000"));
        titleLeft = (FontTextView)findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView)findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        titleMiddleUp.setTextColor(Color.parseColor("#FFFFFF"));
        titleMiddleUp.setText(R.string.adddevice_86);
    }

    private void initView() {
        next_btn = (Button) findViewById(R.id.next_btn);
        remind_text2 = (FontTextView) findViewById(R.id.remind_text2);
        // adddevice_90 is formatted into adddevice_89, so the finished sentence contains the link
        // text that getClickableSpan marks.
        String data = String.format(getString(R.string.adddevice_89), getString(R.string.adddevice_90));
        remind_text2.setText(getClickableSpan(data));
        // Without LinkMovementMethod the span would draw but taps on it would not reach its
        // onClick.
        remind_text2.setMovementMethod(LinkMovementMethod.getInstance());
    }
    // Makes the adddevice_90 part of the text an underlined link to the app data privacy page
    private SpannableString getClickableSpan(String data) {
        SpannableString spanableInfo = new SpannableString(data);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewUtils.jumpAppDataPrevateActivity(ThirdDeviceBind.this);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the default link colour is not applied; the link keeps
                // the normal text colour and only gains an underline.
                ds.setUnderlineText(true);
            }
        };
        // The span covers the first occurrence of the link text. For example, if it begins at
        // index 10 and is 7 characters long, it spans 10 to 17. If the text were absent, indexOf
        // would return -1 and setSpan would reject the range.
        spanableInfo.setSpan(clickableSpan,data.indexOf(getString(R.string.adddevice_90)) , data.indexOf(getString(R.string.adddevice_90))+getString(R.string.adddevice_90).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }
    private void initEvent() {
        titleLeft.setOnClickListener(this);
        next_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left://返回按钮
                finish();
                break;
            case R.id.next_btn:
                Intent intent = new Intent(this,AddDevicePrepareAct.class);
                // CLEAR_TOP with SINGLE_TOP reuses an AddDevicePrepareAct already in the stack
                // instead of stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // An attend mode of 5 maps to jump type 1, and every other mode maps to 0.
                intent.putExtra("jumpType",model.getAttendMode()==5?1:0);
                intent.putExtra("from",from);
                intent.putExtra("model",model);
                // The retry flag defaults to false when this screen was opened without it.
                intent.putExtra("isRetry",getIntent().getBooleanExtra("isRetry",false));
                startActivity(intent);
                break;
        }
    }
}
