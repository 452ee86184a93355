/*
 * Guides the user through a weighing before the weighing screen opens. Opening the screen turns
 * the sound setting on, and the toggle writes every later change back through BabyModel. The step
 * images and texts depend on whether the current role is a baby. The continue button opens scale
 * selection when both isHasDeviceByAttendMode and isHasNotS3Lite report true for mode 5 and the
 * current user. Otherwise it goes straight to BabyWeightingActivity.
 */
package com.elneria.international.activity.baby;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elneria.common.app.BaseApplication;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.activity.goweight.WeightingScaleSelectActivity;
import com.elneria.international.baby.BabyModel;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;

public class BabyWeightingGuideActivity extends ElneriaActivity {

    private ToggleButton tg_voice;
    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private ImageView iv_step1, iv_step2, iv_step3;
    private TextView tv_all, tv_adult, tv_baby;
    private TextView weighting_tips1, weighting_tips2;
    private RelativeLayout rl_voice;


    private TextToSpeech mTts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_weighting_guide);

        initTitle();
        initView();
    }

    private void initTitle() {
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleMiddleUp.setTextSize(16f);
        titleMiddleUp.setTextColor(Color.parseColor("#020820"));
        titleMiddleUp.setmTypeface(getString(R.string.din_bold));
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
    protected void onDestroy() {
        // Resets the static WeightingActivity.isOpen flag whenever this screen is destroyed,
        // including after it finishes itself on continue.
        WeightingActivity.isOpen = false;
        super.onDestroy();
    }

    private  void initView(){

        // The sound status is forced on each time the screen opens, whatever it was before. The
        // toggle is checked to match before its listener is attached, so setting it causes no
        // extra write.
        BabyModel.putSoundStatus(this, true);
        rl_voice = findViewById(R.id.rl_voice);

        tg_voice = findViewById(R.id.tg_voice);
        tg_voice.setChecked(true);
        tg_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BabyModel.putSoundStatus(BabyWeightingGuideActivity.this, isChecked);
            }
        });


        //是否添加过广播设备
        final boolean isHasBroadCastDevice = OperationDB_Latin_record.isHasDeviceByAttendMode(this, 5, AppUtil.getApp(this).getUser_id());
        // Both lookups run once here and are captured by the click listener, so a device added
        // while this screen is open is not seen until the screen is reopened.
        final boolean isHasBlueDevice = OperationDB_Latin_record.isHasNotS3Lite(this, 5, AppUtil.getApp(this).getUser_id());

        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the previous one are ignored.
                if (clickUtil.isFastDoubleClick(1000)) return;
                // The user chooses a scale only when both lookups are true; isHolderBaby is passed
                // as true to the selection screen.
                if (isHasBroadCastDevice && isHasBlueDevice) {
                    //用户在我们的数据库中查询到广播 & 蓝牙宝宝模式体脂秤
                    Intent intent = new Intent(BabyWeightingGuideActivity.this, WeightingScaleSelectActivity.class);
                    intent.putExtra("isHolderBaby", true);
                    startActivity(intent);
                    overridePendingTransition(-1, -1);
                    finish();
                } else {
                    // Passes jumpType on, or 0 when the launching intent had none. On either path
                    // this screen finishes after starting the next one.
                    startActivity(new Intent(BabyWeightingGuideActivity.this, BabyWeightingActivity.class).putExtra("jumpType", getIntent().getIntExtra("jumpType", 0)));
                    finish();
                }
            }
        });

        iv_step1 = findViewById(R.id.iv_step1);
        iv_step2 = findViewById(R.id.iv_step2);
        iv_step3 = findViewById(R.id.iv_step3);
        tv_all = findViewById(R.id.tv_all);
        tv_adult = findViewById(R.id.tv_adult);
        tv_baby = findViewById(R.id.tv_baby);
        weighting_tips1 = findViewById(R.id.weighting_tips1);
        weighting_tips2 = findViewById(R.id.weighting_tips2);
        // Baby roles get the baby step images and texts; any other role gets the pet images and
        // the Pets_ strings.
        if (BaseApplication.getInstance().getCurrentRole().isBaby()) {
            iv_step1.setImageResource(R.drawable.icon_babytip_step1);
            iv_step2.setImageResource(R.drawable.icon_babytip_step2);
            iv_step3.setImageResource(R.drawable.icon_babytips_step3);
            tv_all.setText(R.string.Babyrecord_weight_firstuse_step1desc);
            tv_adult.setText(R.string.Babyrecord_weight_firstuse_step2desc);
            tv_baby.setText(R.string.Babyrecord_weight_firstuse_babyweight);
            weighting_tips1.setText(R.string.Babyrecord_weight_firstuse_desc);
            weighting_tips2.setText(R.string.Babyrecord_weight_firstuse_desc2);
        } else {
            iv_step1.setImageResource(R.drawable.icon_2step_man_dog);
            iv_step2.setImageResource(R.drawable.icon_2step_man);
            iv_step3.setImageResource(R.drawable.icon_2step_dog);
            tv_all.setText(R.string.Pets_weigh_firstuse_step1Desc);
            tv_adult.setText(R.string.Pets_weigh_firstuse_step2Desc);
            tv_baby.setText(R.string.Pets_weigh_firstuse_result);
            weighting_tips1.setText(R.string.Pets_weigh_firstuse_desc1);
            weighting_tips2.setText(R.string.Pets_weigh_firstuse_desc2);
        }
    }


}
