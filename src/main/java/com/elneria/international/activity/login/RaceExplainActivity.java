/*
 * Shows a screen with four race options and a next button, and sends the chosen race down one of
 * three paths picked by the "fromKey" extra. A value of 1 returns the choice to the caller as a
 * result. A value of 2 saves it on the app's current role through the presenter, which calls
 * updateSuccess. Any other value sets it on the role passed in and asks the presenter to create
 * that role, which calls createRoleSuccess. The selection lives in currentRace, and onClick and
 * changeSelectRace keep the option images in step with it.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elneria.common.bean.RoleEntity;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.dynamic.UpgradeRaceAct;
import com.elneria.international.presenter.login.WriteInfoPresenter;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.login.WriteInfoView;
import com.elneria.international.widget.common.FontTextView;

/**
 * 请选择人种说明
 */
public class RaceExplainActivity extends BaseActivity<WriteInfoView, WriteInfoPresenter> implements WriteInfoView, View.OnClickListener {

    private FontTextView nextButton;
    /**
     * Index of the option tapped on this screen, using the same numbering as race; -1 means
     * nothing has been tapped yet, and the next button does nothing until it changes.
     */
    private int currentRace = -1;
    private ImageView whiteSelectImg, asianSelectImg, hispanicSelectImg, blackSelectImg;
    /**
     * When this is 1, the option whose number equals race is locked as already held; any other
     * value leaves all four options open.
     */
    private int key;
    /**
     * Role passed in by the caller; only the create path reads it, so other paths may start this
     * screen without it.
     */
    private RoleEntity cacheRole;
    public int race;//人种：0.亚洲人 1.白人 2.西班牙裔 3.黑人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_race_explain);
        // The extras must be read before initView, because initView compares key and race to
        // decide which option to lock.
        cacheRole = (RoleEntity) getIntent().getExtras().getSerializable("cacheRole");
        key = getIntent().getIntExtra("key", 0);
        race = getIntent().getIntExtra("race", 0);
        initTitle();
        initView();
    }

    @Override
    protected WriteInfoPresenter createPresenter() {
        return new WriteInfoPresenter(this);
    }

    private void initTitle() {
        // Starts with a transparent bar, white title and white back icon; initViewColor replaces
        // these for fromKey 1 or 2.
        findViewById(R.id.title_layout).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_color));
        FontTextView title_left = (FontTextView) findViewById(R.id.title_left);
        title_left.setBackgroundResource(R.drawable.icon_back_white_selector);
        title_left.setOnClickListener(this);
        ((FontTextView) findViewById(R.id.title_middle_up)).setTextColor(getResources().getColor(android.R.color.white));
        findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
    }

    private void initView() {
        RelativeLayout white_layout = (RelativeLayout) findViewById(R.id.white_layout);
        whiteSelectImg = (ImageView) white_layout.findViewById(R.id.race_selected);
        white_layout.setOnClickListener(this);

        // Locks the option matching the role's present race: its text turns grey, the state label
        // shows, its selection image is hidden and its click listener is removed. A locked option
        // can never become currentRace. For example, key 1 and race 1 lock the white option and
        // leave the other three open.
        if (key == 1 && race == 1) {
            ((TextView) white_layout.findViewById(R.id.race)).setTextColor(Color.parseColor("#474747"));
            white_layout.findViewById(R.id.stateText).setVisibility(View.VISIBLE);
            whiteSelectImg.setVisibility(View.GONE);
            white_layout.setOnClickListener(null);
        }

        RelativeLayout asian_layout = (RelativeLayout) findViewById(R.id.asian_layout);
        ((ImageView) asian_layout.findViewById(R.id.race_img)).setImageResource(R.drawable.race_explain_asian);
        ((FontTextView) asian_layout.findViewById(R.id.race)).setText(R.string.login_62);
        asian_layout.setOnClickListener(this);
        asianSelectImg = (ImageView) asian_layout.findViewById(R.id.race_selected);
        if (key == 1 && race == 0) {
            ((TextView) asian_layout.findViewById(R.id.race)).setTextColor(Color.parseColor("#474747"));
            asian_layout.findViewById(R.id.stateText).setVisibility(View.VISIBLE);
            asianSelectImg.setVisibility(View.GONE);
            asian_layout.setOnClickListener(null);
        }

        RelativeLayout hispanic_layout = (RelativeLayout) findViewById(R.id.hispanic_layout);
        ((ImageView) hispanic_layout.findViewById(R.id.race_img)).setImageResource(R.drawable.race_explain_hispanic);
        ((FontTextView) hispanic_layout.findViewById(R.id.race)).setText(R.string.login_60);
        hispanicSelectImg = (ImageView) hispanic_layout.findViewById(R.id.race_selected);
        hispanic_layout.setOnClickListener(this);
        if (key == 1 && race == 2) {
            ((TextView) hispanic_layout.findViewById(R.id.race)).setTextColor(Color.parseColor("#474747"));
            hispanic_layout.findViewById(R.id.stateText).setVisibility(View.VISIBLE);
            hispanicSelectImg.setVisibility(View.GONE);
            hispanic_layout.setOnClickListener(null);
        }

        RelativeLayout black_layout = (RelativeLayout) findViewById(R.id.black_layout);
        ((ImageView) black_layout.findViewById(R.id.race_img)).setImageResource(R.drawable.race_explain_black);
        ((FontTextView) black_layout.findViewById(R.id.race)).setText(R.string.login_61);
        blackSelectImg = (ImageView) black_layout.findViewById(R.id.race_selected);
        black_layout.setOnClickListener(this);
        if (key == 1 && race == 3) {
            ((TextView) black_layout.findViewById(R.id.race)).setTextColor(Color.parseColor("#474747"));
            black_layout.findViewById(R.id.stateText).setVisibility(View.VISIBLE);
            blackSelectImg.setVisibility(View.GONE);
            black_layout.setOnClickListener(null);
        }

        nextButton = (FontTextView) findViewById(R.id.next);
        // initViewColor must run after this lookup, since it changes nextButton's background and
        // text and would fail while the field is still null.
        nextButton.setOnClickListener(this);
        initViewColor();
    }

    private void initViewColor() {
        // fromKey 1 and 2 get a light style: white bar, black back icon, a larger title, a pale
        // background and a disabled-looking next button; any other value only hides the top line.
        if (getIntent().getIntExtra("fromKey", 0) != 1 && getIntent().getIntExtra("fromKey", 0) != 2) {
            findViewById(R.id.topLine).setVisibility(View.GONE);
        } else {
            findViewById(R.id.topLine).setVisibility(View.VISIBLE);

            findViewById(R.id.title_layout).setBackgroundColor(ContextCompat.getColor(this, R.color.white));

            FontTextView title_left = ((FontTextView) findViewById(R.id.title_left));
            title_left.setBackgroundResource(R.drawable.icon_back_black_selector);
            TextView middleUp = (TextView) findViewById(R.id.title_middle_up);
            middleUp.setText(R.string.ethnicity_choose_01);
            middleUp.setTextSize(24);
            middleUp.setTextColor(getResources().getColor(R.color.body_measure_item_num_normal_text_color));

            TextView explain_text1 = (TextView) findViewById(R.id.explain_text1);
            TextView explain_text2 = (TextView) findViewById(R.id.explain_text2);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linerBg);
            linearLayout.setBackgroundColor(Color.parseColor("#F0F5FA"));
            explain_text2.setTextColor(getResources().getColor(R.color.btn_date_not));
            explain_text1.setTextColor(getResources().getColor(R.color.body_measure_item_num_normal_text_color));
            nextButton.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_disable2);
            // The label names what the button will do next: 2 gives one string, and 1 gives
            // another.
            if (getIntent().getIntExtra("fromKey", 0) == 2) {
                nextButton.setText(getString(R.string.ethnicity_choose_color_07));
            } else {
                nextButton.setText(getString(R.string.ethnicity_profile_layer_03));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.white_layout:
                // Each option tap restyles the next button so it looks enabled, even when the
                // tapped option is already selected.
                changeNextButtonStatues();
                // Tapping the option that is already selected changes nothing; a different option
                // first clears the old image in changeSelectRace, then gets the "on" image.
                if (currentRace != 1) {
                    changeSelectRace(1);
                    whiteSelectImg.setImageResource(R.drawable.select_race_on);
                }
                break;
            case R.id.asian_layout:
                changeNextButtonStatues();
                if (currentRace != 0) {
                    changeSelectRace(0);
                    asianSelectImg.setImageResource(R.drawable.select_race_on);
                }
                break;
            case R.id.hispanic_layout:
                changeNextButtonStatues();
                if (currentRace != 2) {
                    changeSelectRace(2);
                    hispanicSelectImg.setImageResource(R.drawable.select_race_on);
                }
                break;
            case R.id.black_layout:
                changeNextButtonStatues();
                if (currentRace != 3) {
                    changeSelectRace(3);
                    blackSelectImg.setImageResource(R.drawable.select_race_on);
                }
                break;
            case R.id.next:
                // Returns early while nothing is selected, so an untouched screen never sends a
                // race anywhere.
                if (currentRace < 0) {
                    return;
                }
                if (getIntent().getIntExtra("fromKey", 0) == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("selectRace", currentRace);
                    // The selection goes back under "selectRace" with result code 1002; finish
                    // does not end the method, so the statistics call below still runs.
                    setResult(1002, intent);
                    finish();
                } else if (getIntent().getIntExtra("fromKey", 0) == 2) {
                    // The loading indicator stays up until updateSuccess dismisses it, and the new
                    // race is written straight onto the current role object before the request is
                    // sent.
                    showLoading();
                    RoleEntity roleEntity = AppUtil.getApp(this).getCurrentRole();
                    roleEntity.setRace(currentRace);
                    mPresenter.updateRoleMessageToServer(roleEntity);
                } else {
                    // This path depends on the "cacheRole" extra being present; createRoleSuccess
                    // is reached only through the presenter.
                    cacheRole.setRace(currentRace);
                    mPresenter.createRole(cacheRole);
                }

                // Runs after all three branches, and reads the current role's id even on the
                // create path.
                StatisticsManager.statistics(getApplicationContext(), AppUtil.getApp(this).getUser_id(),
                        AppUtil.getApp(this).getCurrentRole().getRole_id(), 211000, 211002,
                        1, "");
                break;
        }
    }

    /**
     * Clears the "on" image of the old selection before storing the new index, so at most one
     * option shows as selected; when currentRace is -1, no case matches and only the assignment
     * happens. For example, going from 1 to 3 turns off the white image, sets currentRace to 3,
     * and onClick then turns on the black image.
     */
    private void changeSelectRace(int race) {
        switch (currentRace) {
            case 0:
                asianSelectImg.setImageResource(R.drawable.select_race_off);
                break;
            case 1:
                whiteSelectImg.setImageResource(R.drawable.select_race_off);
                break;
            case 2:
                hispanicSelectImg.setImageResource(R.drawable.select_race_off);
                break;
            case 3:
                blackSelectImg.setImageResource(R.drawable.select_race_off);
                break;
        }
        currentRace = race;
    }

    private void changeNextButtonStatues() {
        // Uses the same fromKey split as initViewColor, so the enabled style matches the theme
        // chosen at start-up: a themed text colour for the default style, and white text for
        // fromKey 1 or 2.
        if (getIntent().getIntExtra("fromKey", 0) != 1 && getIntent().getIntExtra("fromKey", 0) != 2) {
            nextButton.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_selector);
            nextButton.setTextColor(ContextCompat.getColor(this, R.color.login_or_register_bg_start_color));
        } else {
            nextButton.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_selector2);
            nextButton.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void createRoleSuccess() {
        // Opens the registration success screen once the role is created; this screen is not
        // finished here.
        startActivity(new Intent(this, RegisterSuccess.class));
    }

    @Override
    public void updateSuccess() {
        dissMissLoading();
        // Passes the caller's "changeCount" extra on to the next screen, using 0 when it is
        // missing.
        Intent intent = new Intent(this, UpgradeRaceAct.class);
        if (getIntent() != null) {
            intent.putExtra("changeCount", getIntent().getIntExtra("changeCount", 0));
        }
        startActivity(intent);
        if (getIntent().getIntExtra("fromKey", 0) == 2) {
            // The custom transition applies only when this screen was opened with fromKey 2, and
            // this screen is closed after the new one starts.
            overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
        }
        finish();
    }
}
