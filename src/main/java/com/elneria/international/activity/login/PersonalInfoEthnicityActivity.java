/*
 * Lets the user choose one of four ethnicities and hands the choice back through EventBus. The
 * "ethnicity" extra (-1 when absent) preselects a row and enables Save. The adapter reports taps
 * through onItemClickRaceSelected, which stores the tapped module and enables Save only while it
 * is marked selected. Save posts a MessageEvent keyed "ethnicity" and finishes. A link in the
 * description opens the skin-colour screen; the activity stays registered from onStart to
 * onDestroy, so a "skin_color" event from that screen closes it too.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.adapter.PersonalEthnicityAdapter;
import com.elneria.international.model.login.EthnicityModule;
import com.elneria.international.widget.common.FontTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoEthnicityActivity extends ElneriaActivity implements PersonalEthnicityAdapter.OnItemClickListener, View.OnClickListener {
    //种族选择的适配器
    private PersonalEthnicityAdapter adapter;
    private RecyclerView rv_ethnicity;
    private List<EthnicityModule> ethnicityModules;
    private FontTextView ethnicity_save, ethnicity_procity_tv1, ethnicity_procity_tv2;
    private EthnicityModule ethnicityModule;
    private FontTextView ethnicity_des;
    private ImageView sign_up_title_left;
    private ScrollView sl_ethnicity;
    /**
     * Holds the race-type code of the preselected row as used in initDatas: 0, 1, 2 or 3, or -1
     * for none.
     */
    private int type = -1;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, and EventBus throws when the
        // same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_ethnicity_layout);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        // Read before initView, which uses it to decide whether Save starts enabled.
        type = getIntent().getIntExtra("ethnicity", -1);
        initView();
        initDatas();
    }

    private void initView() {
        ethnicity_procity_tv2 = (FontTextView) findViewById(R.id.ethnicity_procity_tv2);
        ethnicity_procity_tv2.setText("*"+getString(R.string.Sign_signup_ethnicity_ethnicitynotice));
        ethnicity_procity_tv1 = (FontTextView) findViewById(R.id.ethnicity_procity_tv1);
        ethnicity_procity_tv1.setText("*"+getString(R.string.Sign_signup_ethnicity_nochangingnotice));
        rv_ethnicity = (RecyclerView) findViewById(R.id.rv_ethnicity);
        ethnicity_save = (FontTextView) findViewById(R.id.ethnicity_save);
        ethnicity_save.setOnClickListener(this);
        sign_up_title_left = (ImageView) findViewById(R.id.sign_up_title_left);
        sign_up_title_left.setOnClickListener(this);
        adapter = new PersonalEthnicityAdapter();
        sl_ethnicity = (ScrollView) findViewById(R.id.sl_ethnicity);
        // Starts the page at the top.
        sl_ethnicity.scrollTo(0, 0);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_ethnicity.setAdapter(adapter);
        rv_ethnicity.setLayoutManager(manager);
        adapter.setOnItemClickListener(this);
        // With nothing preselected Save stays disabled and grey until a row is tapped.
        if (type == -1) {
            ethnicity_save.setEnabled(false);
            ethnicity_save.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
        } else {
            ethnicity_save.setEnabled(true);
            ethnicity_save.setBackground(getResources().getDrawable(R.drawable.agree_shape));
        }

        ethnicity_des = (FontTextView) findViewById(R.id.ethnicity_des);
        // LinkMovementMethod is what lets the ClickableSpan set in updateTextStyleSignIn receive
        // taps.
        ethnicity_des.setMovementMethod(LinkMovementMethod.getInstance());
        //防止选中时出现浅蓝色背影
        ethnicity_des.setHighlightColor(getResources().getColor(R.color.transparent));
        ethnicity_des.setText(updateTextStyleSignIn());
    }

    private void initDatas() {
        ethnicityModules = new ArrayList<>();
        //添加数据
        EthnicityModule male = new EthnicityModule();
        male.setEthnicity(getResources().getString(R.string.Sign_signup_ethnicity_white));
        male.setEthnicityDesc(getResources().getString(R.string.Sign_signup_ethnicity_whitedesc));
        male.setRaceType(1);
        male.setSelect(type == 1 ? true : false);
        male.setColorText(Color.parseColor("#1C1C1C"));
        ethnicityModules.add(male);
        EthnicityModule female = new EthnicityModule();
        female.setEthnicity(getResources().getString(R.string.Sign_signup_ethnicity_asian));
        female.setEthnicityDesc(getResources().getString(R.string.Sign_signup_ethnicity_asiandesc));
        female.setRaceType(0);
        female.setSelect(type == 0 ? true : false);
        female.setColorText(Color.parseColor("#1C1C1C"));
        ethnicityModules.add(female);
        EthnicityModule latino = new EthnicityModule();
        latino.setEthnicity(getResources().getString(R.string.Sign_signup_ethnicity_latino));
        latino.setEthnicityDesc(getResources().getString(R.string.Sign_signup_ethnicity_latinodesc));
        latino.setRaceType(2);
        latino.setSelect(type == 2 ? true : false);
        latino.setColorText(Color.parseColor("#FFFFFF"));
        ethnicityModules.add(latino);
        EthnicityModule black = new EthnicityModule();
        black.setEthnicity(getResources().getString(R.string.Sign_signup_ethnicity_black));
        black.setEthnicityDesc(getResources().getString(R.string.Sign_signup_ethnicity_blackdesc));
        black.setRaceType(3);
        black.setSelect(type == 3 ? true : false);
        black.setColorText(Color.parseColor("#FFFFFF"));
        ethnicityModules.add(black);

        // adapter is already set because initView runs before initDatas.
        if (adapter != null) {
            adapter.setDatas(ethnicityModules);
        }
        // Pointing ethnicityModule at the preselected row lets Save work without a new tap.
        if (type == 0) {
            ethnicityModule = female;
        } else if (type == 1) {
            ethnicityModule = male;
        } else if (type == 2) {
            ethnicityModule = latino;
        } else if (type == 3) {
            ethnicityModule = black;
        }

    }

    /**
     * Joins two strings and makes everything after the first full stop a blue, non-underlined link
     * to the skin-colour screen. The stop is "。" for Chinese or Japanese and "." otherwise, and it
     * must appear in the joined text or substring(0, -1) throws. Example: "Pick one.See colours"
     * gives temp "Pick one" (8 chars), so the span runs from 9 to 20 and covers "See colours".
     */
    private SpannableStringBuilder updateTextStyleSignIn() {
        String preHide = getResources().getString(R.string.Sign_signup_ethnicity_desc);
        String albumName = getResources().getString(R.string.Sign_signup_ethnicity_color);
        String source = preHide + albumName;
        String temp;
        //中文和日语使用 。
        if (PhoneUtils.isChinese() || PhoneUtils.isJapen()) {
            temp = source.substring(0, source.indexOf("。"));
        } else {
            temp = source.substring(0, source.indexOf("."));
        }

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(source);
        //设置部分文字点击事件
        UnderlineSpan underlineSpanclean = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Clears the underline from the link's drawing state.
                ds.setUnderlineText(false);
            }
        };
        Object clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(PersonalInfoEthnicityActivity.this, PersonalInfoEthnicitySkinColorActivity.class);
                startActivity(intent);
            }
        };

        // The +1 skips the full stop itself, so the link starts on the character after it.
        int startClean = temp.length() + 1;
        int endClean = source.length();
        style.setSpan(clickableSpan, startClean, endClean, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(underlineSpanclean, startClean, endClean, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#0078DE")), startClean, endClean, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    @Override
    public void onItemClickRaceSelected(View view, int position, Object data) {
        // Save follows the selected flag of the tapped item as the adapter left it, so tapping a
        // row that ends up unselected disables Save again.
        ethnicityModule = (EthnicityModule) data;
        if (ethnicityModule != null && ethnicityModule.isSelect()) {
            ethnicity_save.setEnabled(true);
            ethnicity_save.setBackground(getResources().getDrawable(R.drawable.agree_shape));
        } else {
            ethnicity_save.setEnabled(false);
            ethnicity_save.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
        }
    }

    @Override
    public void onClick(View view) {
        if (clickUtil.isFastDoubleClick(800, view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.sign_up_title_left:
                finish();
                break;
            case R.id.ethnicity_save:
                // With no module stored, Save does nothing. With a stored but unselected module,
                // the screen closes without posting.
                if (ethnicityModule != null) {
                    if (ethnicityModule.isSelect()) {
                        MessageEvent message = new MessageEvent();
                        message.setKey("ethnicity");
                        //添加你需要传递的object对象
                        message.setObject(ethnicityModule);
                        EventBus.getDefault().post(message);
                    }
                    finish();
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            // getKey() must be non-null here. "skin_color" comes from the skin-colour screen's
            // Save, so both screens close together.
            if (event.getKey().equals("skin_color")) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy, not onStop, keeps this screen subscribed while the
        // skin-colour screen covers it, so it can still catch the "skin_color" event.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
