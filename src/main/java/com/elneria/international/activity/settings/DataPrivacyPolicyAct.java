/*
 * Shows the data privacy text with two tappable parts: the help phrase opens an in-app page
 * through WebViewUtils, and the contact address opens a mail composer. onCreate sets the layout,
 * finds the views and hooks the back button. It builds the spanned text last, since initText
 * writes into texttop, which initView finds.
 */
package com.elneria.international.activity.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.widget.common.FontTextView;

public class DataPrivacyPolicyAct extends ElneriaActivity implements View.OnClickListener {

    private ElneriaApplication app;
    private FontTextView titleLeft, titleMiddleUp;
    private TextView texttop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_data_privacy);
        initData();
        initView();
        initEvent();

        initText();
    }

    private void initView() {

        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleMiddleUp.setText(getString(R.string.setting_04));
        texttop = (TextView) findViewById(R.id.texttop);
    }

    private void initEvent() {
        titleLeft.setOnClickListener(this);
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
     * Link style for the help phrase: blue text with no underline; a tap opens the data privacy
     * page through WebViewUtils.
     */
    private ClickableSpan           clickableSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#00AFF0"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            WebViewUtils.jumpAppDataPrevateActivity(DataPrivacyPolicyAct.this);
        }

    };
    private ClickableSpan           clickableSpanEmail = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#00AFF0"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps, and the
            // address is passed as the recipient through EXTRA_EMAIL.
            Intent data=new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:"));
            data.putExtra(Intent.EXTRA_EMAIL, new String[]{"dpo@ab.example"});
            try {
                startActivity(data);
            } catch (ActivityNotFoundException e) {
                // No mail app installed; the tap does nothing.
            }
        }

    };
    private void initText() {
        String msg=getString(R.string.setting_06);
        String helpText=getString(R.string.setting_06_help);
        int length=helpText.length();
        // indexOf returns -1 when the translated message lacks the help phrase or the address; the
        // matching span is then skipped.
        int begin=msg.indexOf(helpText);
        int emailBegin = msg.indexOf("dpo@ab.example");
        //准备一个带文本信息的SpannableString对象
        SpannableString ss = new SpannableString(msg);
        //调用Spannable接口中的setSpan方法，为SpannableString添加超链接
        if (begin >= 0) {
            ss.setSpan(clickableSpan, begin,begin + length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (emailBegin >= 0) {
            // 14 is the length of the address literal searched for above, so the span covers
            // exactly that address.
            ss.setSpan(clickableSpanEmail,emailBegin,emailBegin+14,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The spans draw with their colour on their own, but taps reach their onClick only through
        // the LinkMovementMethod set just below.
        texttop.setText(ss);
        //调用setMovementMethod方法，响应点击事件
        texttop.setMovementMethod(LinkMovementMethod.getInstance());
    }
    protected void initData() {
        app = (ElneriaApplication) getApplication();

    }
}
