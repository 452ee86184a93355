/*
 * Lets the user pick one of four ethnicity options and either hands the choice back to the caller
 * or saves it to the current role on the server. The incoming "race" extra preselects a row and
 * sets whether the save button starts enabled. Taps on list rows and skin-colour events from the
 * linked description screen both update the shared selection fields `ethnicityModule` and
 * `currentRace`. Those fields are then read on save. EventBus registration runs from onStart to
 * onDestroy, so skin-colour events can arrive while the activity is alive.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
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

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.dynamic.UpgradeRaceAct;
import com.elneria.international.adapter.PersonalEthnicityAdapter;
import com.elneria.international.model.login.EthnicityColorModule;
import com.elneria.international.model.login.EthnicityModule;
import com.elneria.international.presenter.login.WriteInfoPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.login.WriteInfoView;
import com.elneria.international.widget.common.FontTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectRaceActivityNew extends BaseActivity<WriteInfoView, WriteInfoPresenter>
        implements WriteInfoView, PersonalEthnicityAdapter.OnItemClickListener, View.OnClickListener {
    private FontTextView ethnicity_procity_tv2;
    private FontTextView ethnicity_procity_tv1;
    private RecyclerView rv_ethnicity;
    private FontTextView ethnicity_des;
    private FontTextView ethnicity_save;
    private ScrollView sl_ethnicity;
    private ImageView sign_up_title_left;

    private int key;
    /**
     * Starts as -1 but is always overwritten in onCreate from the "race" extra, which falls back
     * to 0 when absent.
     */
    private int race = -1;
    /**
     * Race type of the latest selection, set from row taps, skin-colour events and the save
     * handler.
     */
    private int currentRace = -1;
    private PersonalEthnicityAdapter adapter;
    /**
     * Row currently chosen. It stays null until a preselected race of 0–3, a row tap or a matching
     * skin-colour event sets it, and save does nothing while it is null.
     */
    private EthnicityModule ethnicityModule;
    private List<EthnicityModule> ethnicityModules;

    public static final String FROM = "fromKey";
    private RoleEntity cacheRole;


    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run several times over the activity's life, so registration is guarded to
        // avoid registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_ethnicity_layout);
        cacheRole = (RoleEntity) getIntent().getSerializableExtra("cacheRole");
        key = getIntent().getIntExtra("key", 0);
        race = getIntent().getIntExtra("race", 0);
        initView();
        initDatas();
    }

    private void initView() {
        ethnicity_procity_tv2 = this.findViewById(R.id.ethnicity_procity_tv2);
        ethnicity_procity_tv2.setText("*" + getString(R.string.Sign_signup_ethnicity_ethnicitynotice));
        ethnicity_procity_tv1 = this.findViewById(R.id.ethnicity_procity_tv1);
        ethnicity_procity_tv1.setText("*" + getString(R.string.Sign_signup_ethnicity_nochangingnotice));
        rv_ethnicity = this.findViewById(R.id.rv_ethnicity);

        ethnicity_save = this.findViewById(R.id.ethnicity_save);
        ethnicity_save.setOnClickListener(this);
        sign_up_title_left = this.findViewById(R.id.sign_up_title_left);
        sign_up_title_left.setOnClickListener(this);
        adapter = new PersonalEthnicityAdapter();
        sl_ethnicity = this.findViewById(R.id.sl_ethnicity);
        sl_ethnicity.scrollTo(0, 0);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_ethnicity.setAdapter(adapter);
        rv_ethnicity.setLayoutManager(manager);
        adapter.setOnItemClickListener((PersonalEthnicityAdapter.OnItemClickListener) this);


        // Only an explicit -1 leaves save disabled; any other incoming race, including the default
        // 0, enables it before the user has chosen.
        if (race == -1) {
            ethnicity_save.setEnabled(false);
            ethnicity_save.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
        } else {
            ethnicity_save.setEnabled(true);
            ethnicity_save.setBackground(getResources().getDrawable(R.drawable.agree_shape));
        }


        ethnicity_des = findViewById(R.id.ethnicity_des);
        ethnicity_des.setMovementMethod(LinkMovementMethod.getInstance());
        ethnicity_des.setHighlightColor(getResources().getColor(R.color.transparent));
        ethnicity_des.setText(updateTextStyleSignIn());
    }

    /**
     * Builds the four rows in display order white, asian, latino, black, with race types 1, 0, 2,
     * 3. A row is preselected when its type equals the incoming race. For example, race 2 marks
     * the latino row selected and makes it the current module. A race outside 0–3 selects nothing
     * and leaves `ethnicityModule` null.
     */
    private void initDatas() {
        ethnicityModules = new ArrayList<>();
        EthnicityModule white = new EthnicityModule();
        white.setEthnicity(getResources().getString(R.string.Sign_signup_ethnicity_white));
        white.setEthnicityDesc(getResources().getString(R.string.Sign_signup_ethnicity_whitedesc));
        white.setRaceType(1);
        white.setSelect(race == 1 ? true : false);
        white.setColorText(Color.parseColor("#1C1C1C"));
        ethnicityModules.add(white);

        EthnicityModule asian = new EthnicityModule();
        asian.setEthnicity(getResources().getString(R.string.Sign_signup_ethnicity_asian));
        asian.setEthnicityDesc(getResources().getString(R.string.Sign_signup_ethnicity_asiandesc));
        asian.setRaceType(0);
        asian.setSelect(race == 0 ? true : false);
        asian.setColorText(Color.parseColor("#1C1C1C"));
        ethnicityModules.add(asian);

        EthnicityModule latino = new EthnicityModule();
        latino.setEthnicity(getResources().getString(R.string.Sign_signup_ethnicity_latino));
        latino.setEthnicityDesc(getResources().getString(R.string.Sign_signup_ethnicity_latinodesc));
        latino.setRaceType(2);
        latino.setSelect(race == 2 ? true : false);
        latino.setColorText(Color.parseColor("#FFFFFF"));
        ethnicityModules.add(latino);
        EthnicityModule black = new EthnicityModule();
        black.setEthnicity(getResources().getString(R.string.Sign_signup_ethnicity_black));
        black.setEthnicityDesc(getResources().getString(R.string.Sign_signup_ethnicity_blackdesc));
        black.setRaceType(3);
        black.setSelect(race == 3 ? true : false);
        black.setColorText(Color.parseColor("#FFFFFF"));
        ethnicityModules.add(black);
        // The adapter is created in initView, which onCreate runs first, so it is set by this
        // point.
        if (adapter != null) {
            adapter.setDatas(ethnicityModules);
        }

        if (race == 0) {
            ethnicityModule = asian;
        } else if (race == 1) {
            ethnicityModule = white;
        } else if (race == 2) {
            ethnicityModule = latino;
        } else if (race == 3) {
            ethnicityModule = black;
        }

    }

    /**
     * Builds the description text with its tail as a link. The two strings are joined, and the
     * link starts one character after the first "." (or "。" in Chinese and Japanese locales) and
     * runs to the end. For example, "Abc. See colours" gives one = "Abc", so the span covers
     * indexes 4 to 16, " See colours". The joined text must contain that full stop, otherwise
     * indexOf returns -1 and substring throws.
     */
    private SpannableStringBuilder updateTextStyleSignIn() {
        String getResetPassOne = getResources().getString(R.string.Sign_signup_ethnicity_desc);
        String getResetPassTwo = getResources().getString(R.string.Sign_signup_ethnicity_color);
        String all = getResetPassOne + getResetPassTwo;
        String one;
        if (!PhoneUtils.isChinese() && !PhoneUtils.isJapen()) {
            one = all.substring(0, all.indexOf("."));
        } else {
            one = all.substring(0, all.indexOf("。"));
        }

        SpannableStringBuilder textString = new SpannableStringBuilder();
        textString.append(all);

        // Clearing the underline in updateDrawState removes the underline a ClickableSpan would
        // otherwise draw over the same range.
        UnderlineSpan noLineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // Opens the skin-colour screen. That screen's choice comes back through onMessageEvent,
        // not as an activity result.
        textString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SelectRaceActivityNew.this, PersonalInfoEthnicitySkinColorActivity.class);
                startActivity(intent);
            }

        }, one.length() + 1, all.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        textString.setSpan(noLineSpan, one.length() + 1, all.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //文字颜色
        textString.setSpan(
                new ForegroundColorSpan(Color.parseColor("#0056F1")),
                one.length() + 1,
                all.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textString;
    }


    @Override
    public void onItemClickRaceSelected(View itemView, int position, Object data) {
        EthnicityModule pEthnicityModule = (EthnicityModule) data;
        ethnicityModule = pEthnicityModule;

        if (ethnicityModule != null && ethnicityModule.isSelect()) {
            ethnicity_save.setEnabled(true);
            ethnicity_save.setBackground(getResources().getDrawable(R.drawable.agree_shape));
        } else {
            ethnicity_save.setEnabled(false);
            ethnicity_save.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
        }
        currentRace = ethnicityModule.getRaceType();

    }


    @Override
    public void onClick(View v) {
        // Taps on the same view within 800 ms are ignored, so a double tap cannot send two updates
        // or finish twice.
        if (clickUtil.isFastDoubleClick(800L, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.ethnicity_save:
                if (ethnicityModule != null && ethnicityModule.isSelect()) {
                    currentRace = ethnicityModule.getRaceType();
                    // Guards against a module whose race type was never set to a valid
                    // non-negative value.
                    if (currentRace < 0) {
                        return;
                    }
                    // This local shadows the `key` field and reads "fromKey", the same name as the
                    // FROM constant. A value of 1 means the caller only wants the choice back as
                    // result code 1001 with "selectRace", and nothing is sent to the server.
                    int key = getIntent().getIntExtra("fromKey", 0);
                    if (key == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("selectRace", currentRace);
                        setResult(1001, intent);
                        finish();
                        return;
                    }

                    // Otherwise the race is written onto the app's current role and pushed through
                    // the presenter. The loading dialog stays up until updateSuccess dismisses it.
                    showLoading();
                    RoleEntity role = AppUtil.getApp(this).getCurrentRole();
                    role.setRace(currentRace);
                    mPresenter.updateRoleMessageToServer(role);

                }
                break;
            case R.id.sign_up_title_left:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        if (!messageEvent.getKey().equals("skin_color")) {
            return;
        }
        ethnicity_save.setEnabled(true);
        ethnicity_save.setBackground(getResources().getDrawable(R.drawable.agree_shape));
        EthnicityColorModule ethnicityColorModule = (EthnicityColorModule) messageEvent.getObject();
        currentRace = ethnicityColorModule.getRaceType();
        boolean findFlag = false;
        int mIndex = 0;
        // Finds the first row whose race type matches the event. The second loop then makes that
        // row the only selected one, so the list never shows two selected rows.
        for (int i = 0, length = ethnicityModules.size(); i < length; i++) {
            EthnicityModule module = ethnicityModules.get(i);
            if (module.getRaceType() == ethnicityColorModule.getRaceType()) {
                findFlag = true;
                mIndex = i;
                break;
            }

        }
        if (findFlag) {
            for (int i = 0, length = ethnicityModules.size(); i < length; i++) {
                if (i == mIndex) {
                    ethnicityModules.get(i).setSelect(true);
                    ethnicityModule = ethnicityModules.get(i);
                    ethnicityModule.setSelect(true);
                } else {
                    ethnicityModules.get(i).setSelect(false);
                }
            }
        }


        // The select flags were changed in place on the adapter's list, so a full refresh is
        // needed to redraw the rows.
        adapter.notifyDataSetChanged();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected WriteInfoPresenter createPresenter() {
        return new WriteInfoPresenter(this);
    }

    @Override
    public void updateSuccess() {
        dissMissLoading();
        Intent intent = new Intent(this, UpgradeRaceAct.class);
        if (getIntent() != null) {
            intent.putExtra("changeCount", 0);
        }
        startActivity(intent);

    }


    @Override
    public void createRoleSuccess() {

    }

}
