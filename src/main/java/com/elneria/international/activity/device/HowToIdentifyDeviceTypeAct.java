/*
 * Help screen on telling device versions apart, with a contact address in its tip text. When the
 * localized tip contains that address, a ClickableSpan underlines it, colors it white and opens a
 * mail composer addressed to it when tapped. If the text lacks the address, remindThree keeps
 * whatever text the layout gave it.
 */
package com.elneria.international.activity.device;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.widget.common.FontTextView;

/**
 * 如何区分设备版本
 */

public class HowToIdentifyDeviceTypeAct extends ElneriaActivity implements View.OnClickListener{
    private FontTextView remindThree;
    private RelativeLayout titleLayout;

    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_how_to_identify_device_type);

        initView();
    }

    private void initView() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
        titleLeft.setOnClickListener(this);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleMiddleUp.setText(getString(R.string.S_tips));
        // White title on a transparent bar with the divider hidden, to match the white back icon.
        titleMiddleUp.setTextColor(getResources().getColor(R.color.white));
        remindThree = (FontTextView)findViewById(R.id.remind_three);
        titleLayout=(RelativeLayout)findViewById(R.id.blue_title_layout);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent_color));
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);

        // The search is for a fixed address inside the localized string; a translation that omits
        // it gets no link.
        String cs = getString(R.string.adddevice_60);
        int str_per=cs.indexOf("info@device.example");
        if(str_per>=0){
            SpannableStringBuilder style = new SpannableStringBuilder(cs);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    go2Email();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    //底部划线
                    ds.setUnderlineText(true);
                    //字体颜色
                    ds.setColor(Color.parseColor("#FFFFFF"));
                }
            };
            // The end offset adds 19, the character count of the searched text, so exactly that
            // text becomes clickable. EXCLUSIVE_INCLUSIVE would extend the link over text inserted
            // right after it.
            style.setSpan(clickableSpan,str_per,str_per+19,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            remindThree.setText(style);
            //点击时的背景色
            remindThree.setHighlightColor(getResources().getColor(R.color.alpha_50_white));
            //点击事件生效
            remindThree.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits handlers to mail apps, and the recipient goes
     * in EXTRA_EMAIL. With no mail app the ActivityNotFoundException is caught and the tap does
     * nothing.
     */
    private void go2Email(){
        Intent data=new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:"));
        data.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@device.example"});
        try{
            startActivity(data);
        }catch (ActivityNotFoundException e){
        }
    }
}
