/*
 * Lets the user pick a weighing mode for the current role, which may be a baby or a pet: 1 is the
 * two-step mode and 2 the independent mode. The saved mode is read from the "role_share"
 * preferences under the role id plus "_role_change_model", or plus "_role_change_model_pet" for
 * pets, and shown by refreshSelectorState. A click updates the checks, the icons and the shared
 * field current, then updateMode sends current to the server. On success the mode the server
 * returns is saved, the weighing screen opens when isFrom is 1, and the activity finishes.
 * initView must run before refreshSelectorState, which uses the views it finds.
 */
package com.elneria.international.activity.baby;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elneria.baselib.widget.dialog.CustomBottomSheetDialog;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.baby.BabyModel;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.widget.common.FontTextView;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyModeSelectActivity extends ElneriaActivity {
    private ElneriaApplication app;
    private ImageView iv_first;
    private ImageView iv_second;
    private TextView tv_title;
    private TextView tv_tip;
    private ImageView image, image2;

    private CheckedTextView tv_hold;
    private CheckedTextView tv_alone;
    private RelativeLayout rl_hold, rl_alone;
    /**
     * Value of the "isFrom" extra, 0 when absent. A value of 1 leaves an unknown saved mode
     * unselected and opens weighing after a successful save; 0 sets the baby or pet headline in
     * initView.
     */
    private int isForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_baby_mode);
        app = (ElneriaApplication) getApplication();
        isForm = getIntent().getIntExtra("isFrom", 0);
        initTitle();
        initView();
        if (app.getCurrentRole().isBaby()) {
            // The stored Integer is unboxed into refreshSelectorState's int parameter.
            refreshSelectorState((Integer) SharedPreferenceUtils.getValue(this, "role_share", app.getRole_id() + "_role_change_model", Integer.class));
        } else {
            refreshSelectorState((Integer) SharedPreferenceUtils.getValue(this, "role_share", app.getRole_id() + "_role_change_model_pet", Integer.class));
        }
    }

    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;

    /**
     * Shows the saved mode without contacting the server. Status 1 checks hold and 2 checks alone.
     * Any other value clears both checks when isFrom is 1; otherwise it shows hold as checked and
     * sets current to 1 without saving it.
     */
    private void refreshSelectorState(int status) {
        current = status;
        switch (status) {
            case 1:// 两步
                iv_first.setVisibility(View.VISIBLE);
                iv_second.setVisibility(View.INVISIBLE);
                tv_hold.setChecked(true);
                tv_alone.setChecked(false);
                break;
            case 2:// 独立
                iv_first.setVisibility(View.INVISIBLE);
                iv_second.setVisibility(View.VISIBLE);
                tv_hold.setChecked(false);
                tv_alone.setChecked(true);
                break;
            default:
                if (isForm == 1) {
                    iv_first.setVisibility(View.INVISIBLE);
                    iv_second.setVisibility(View.INVISIBLE);
                    tv_hold.setChecked(false);
                    tv_alone.setChecked(false);
                } else {
                    current = 1;
                    iv_first.setVisibility(View.VISIBLE);
                    iv_second.setVisibility(View.INVISIBLE);
                    tv_hold.setChecked(true);
                    tv_alone.setChecked(false);
                }
                break;
        }
        if (app.getCurrentRole().isBaby()) { // 宝宝上秤
            // 增加限制条件 未满1岁不能选择独立测量
            if (app.getCurrentRole().getAge() < 1) {
                iv_second.setVisibility(View.INVISIBLE);
                tv_alone.setChecked(false);
                rl_alone.setClickable(false);
                rl_alone.setBackgroundResource(R.drawable.item_round_gray);
                image2.setImageResource(R.drawable.baby_alone_gray);
            }
        }


    }

    private void initTitle() {
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleMiddleUp.setText(R.string.Babyme_weighmode_weighmode_title);
        titleMiddleUp.setTextSize(16);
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

    private LinearLayout pet_hold_layout;
    private ImageView iv_pet_alone;

    /**
     * Baby roles show the two mode images. Pet roles hide them, show the pet layouts and replace
     * the title and both option labels with pet strings.
     */
    private void initView() {
        image = (ImageView) findViewById(R.id.image);
        image2 = (ImageView) findViewById(R.id.image2);
        tv_hold = (CheckedTextView) findViewById(R.id.tv_hold);
        tv_alone = (CheckedTextView) findViewById(R.id.tv_alone);


        rl_hold = (RelativeLayout) findViewById(R.id.rl_hold);
        rl_alone = (RelativeLayout) findViewById(R.id.rl_alone);

        iv_first = (ImageView) findViewById(R.id.iv_first);
        iv_second = (ImageView) findViewById(R.id.iv_second);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_tip = (TextView) findViewById(R.id.tv_tip);


        pet_hold_layout = (LinearLayout) findViewById(R.id.pet_hold_layout);
        iv_pet_alone = (ImageView) findViewById(R.id.iv_pet_alone);

        if (BaseApplication.getInstance().getCurrentRole().isBaby()) {
            image.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);

            pet_hold_layout.setVisibility(View.GONE);
            iv_pet_alone.setVisibility(View.GONE);

        } else {
            image.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);

            pet_hold_layout.setVisibility(View.VISIBLE);
            iv_pet_alone.setVisibility(View.VISIBLE);
            tv_title.setText(R.string.Pets_weighing_model_modelTitle);
            tv_hold.setText(R.string.Pets_weighing_model_2Step_modelTitle);
            tv_alone.setText(R.string.Pets_weighing_model_direct_modelTitle);
        }
        // The check test makes a tap on the already selected mode do nothing, so no request is
        // repeated.
        rl_hold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tv_hold.isChecked()) {
                    current = 1;
                    iv_first.setVisibility(View.VISIBLE);
                    iv_second.setVisibility(View.INVISIBLE);
                    tv_hold.setChecked(true);
                    tv_alone.setChecked(false);
                    updateMode();
                }
            }
        });
        // Babies switch to independent mode at once; pets must first confirm the dialog in
        // aloneWeighingDialogShow.
        rl_alone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tv_alone.isChecked()) {
                    if (BaseApplication.getInstance().getCurrentRole().isBaby()) {
                        current = 2;
                        iv_first.setVisibility(View.INVISIBLE);
                        iv_second.setVisibility(View.VISIBLE);
                        tv_alone.setChecked(true);
                        tv_hold.setChecked(false);
                        updateMode();
                    } else {
                        aloneWeighingDialogShow();
                    }
                }
            }
        });
        // Only when isFrom is 0 are the headline and tip set here: babies get the weighing mode
        // text, and pets get the pet title with the tip hidden.
        if (isForm == 0) {
            if (BaseApplication.getInstance().getCurrentRole().isBaby()) {
                tv_title.setText(R.string.Babyme_weighmode_weighmode_headline);
                tv_tip.setText(R.string.Babyme_weighmode_weighmode_desc);
            } else if (BaseApplication.getInstance().getCurrentRole().isPet()) {
                tv_title.setText(R.string.Pets_weighing_model_modelTitle);
                tv_tip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The mode that updateMode sends. It is written by refreshSelectorState, both click handlers
     * and the dialog's confirm button.
     */
    private int current;

    /**
     * Bottom sheet shown before a pet switches to independent mode. Confirm applies mode 2 and
     * saves it; cancel only closes the sheet.
     */
    public void aloneWeighingDialogShow() {
        BottomSheetDialog orderPhotoDialog = new CustomBottomSheetDialog().createCustomBottomSheet(this, R.layout.dialog_pet_alone_weight_tip, true, new CustomBottomSheetDialog.BottomSheetDialogListener() {
            @Override
            public void onConfirmClick(BottomSheetDialog dialog) {
                dialog.dismiss();
                current = 2;
                iv_first.setVisibility(View.INVISIBLE);
                iv_second.setVisibility(View.VISIBLE);
                tv_alone.setChecked(true);
                tv_hold.setChecked(false);
                updateMode();
            }

            @Override
            public void onCancelClick(BottomSheetDialog dialog) {
                dialog.dismiss();
            }
        });
        // With cancelable off, back and outside taps do not close the sheet, so the user must
        // choose confirm or cancel.
        orderPhotoDialog.setCancelable(false);
        TextView content = ((TextView) orderPhotoDialog.findViewById(R.id.content));
        // The dialog text gets "10" plus the current baby weight unit when that unit differs from
        // the LB unit, and "22" plus the unit when it matches.
        if (!NumUtils.getBabyWeightUnit(getContext()).equals(BaseApplication.getLBUnit())) {
            content.setText(String.format(getString(R.string.Pets_weighing_model_popdesc_android), "10" + NumUtils.getBabyWeightUnit(getContext())));
        } else {
            content.setText(String.format(getString(R.string.Pets_weighing_model_popdesc_android), "22" + NumUtils.getBabyWeightUnit(getContext())));
        }
        orderPhotoDialog.show();
    }

    /**
     * Sends roleId and current as a GET. The loading dialog is dismissed on both error and
     * success. On error the screen keeps the new selection but the saved preference is unchanged.
     */
    private void updateMode() {
        showDialogLoading();
        RequestEntity bodyRequest = new RequestEntity("baby/updateBabyWeightMode");
        bodyRequest.addParam("roleId", app.getRole_id());
        bodyRequest.addParam("weighingMode", current);
        OkHttpUtilsElneria.OkGet(this, bodyRequest, new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, ResponseEntity responseEntity, int callbackType) {
                dissMissDialogLoading();
            }

            @Override
            public void onResponseSuccess(ResponseEntity responseEntity, int callbackType) {
                dissMissDialogLoading();
                JSONObject resp = responseEntity.getResp();
                try {
                    // The saved value is the server's weightingMode, not current.
                    int weightingMode = resp.getInt("weightingMode");
                    if (BaseApplication.getInstance().getCurrentRole().isBaby()) {
                        SharedPreferenceUtils.putValue(BabyModeSelectActivity.this, "role_share", app.getRole_id() + "_role_change_model", weightingMode);
                    } else {
                        SharedPreferenceUtils.putValue(BabyModeSelectActivity.this, "role_share", app.getRole_id() + "_role_change_model_pet", weightingMode);
                    }
                    // When opened with isFrom 1, the weighing screen is opened before this
                    // activity finishes.
                    if (isForm == 1) {
                        BabyModel.gotoWeight(BabyModeSelectActivity.this);
                    }
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfterm(int callbackType) {

            }

            @Override
            public void onBeforem(Request req, int callbackType) {

            }
        });
    }
}
