/*
 * Entry screen for the athlete body mode; its layout depends on whether the current role is
 * already an athlete. A non-athlete sees three checkboxes and a next button that becomes active
 * only while bt1 is checked. Next then checks the role's age and either opens
 * AthletesSelectDateAct or shows an age error tip. An athlete sees only a bottom link to
 * AthletesDowngradeInfor. The class also holds a reusable bottom dialog and a store-page jump run
 * through PopupWindowUtil's confirm callback.
 */
package com.elneria.international.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

public class AthletesInforAct extends ElneriaActivity implements View.OnClickListener,PopupWindowUtil.SelectListener {
    private ElneriaApplication app;
    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private CheckBox bt1;
    private CheckBox bt2;
    private CheckBox bt3;
    private TextView next;
    private FontTextView bottom_text;
    private LinearLayout liner_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.win_athletes_infor);
        initView();
        initEvent();
        // app is set only after initView and initEvent, so initView reads the current role through
        // AppUtil.getApp directly. onClick can use the field because clicks come after onCreate
        // returns.
        app = AppUtil.getApp(this);
    }

    private void initView() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        findViewById(R.id.blue_title_layout).setBackground(null);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        bottom_text = (FontTextView) findViewById(R.id.bottom_text);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleMiddleUp.setText(getString(R.string.Me_laboratory_athlete_pagetitle));
        bt1 = (CheckBox) findViewById(R.id.bt1);
        bt2 = (CheckBox) findViewById(R.id.bt2);
        bt3 = (CheckBox) findViewById(R.id.bt3);
        bt1.setOnCheckedChangeListener(onCheckedChangeListener);
        bt2.setOnCheckedChangeListener(onCheckedChangeListener);
        bt3.setOnCheckedChangeListener(onCheckedChangeListener);
        next = (TextView) findViewById(R.id.next);
        bottom_text.setOnClickListener(this);

        // An athlete role sees only the downgrade link, with next hidden. A non-athlete sees the
        // checkboxes, and next gets its click listener only once bt1 is checked.
        boolean isAthlete = AppUtil.getApp(this).getCurrentRole().isIs_athlete();
        liner_layout = (LinearLayout)findViewById(R.id.liner_layout);
        if(isAthlete){
            liner_layout.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            bottom_text.setVisibility(View.VISIBLE);
        }else {
            bottom_text.setVisibility(View.GONE);
            liner_layout.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {
        titleLeft.setOnClickListener(this);
    }

    /**
     * Field initializers run when the activity object is built, so this listener already exists
     * when initView attaches it. It is shared by all three boxes and ignores which one changed:
     * only bt1 decides whether next is enabled, and bt2 and bt3 have no effect.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (bt1.isChecked()) {
                next.setBackgroundResource(R.drawable.button_solid_corners36_0056f1);
                // -1 is opaque white as an ARGB int and is used in both states; only the
                // background, clickability and listener differ.
                next.setTextColor(-1);
                next.setClickable(true);
                next.setOnClickListener(AthletesInforAct.this);
            } else {
                next.setBackgroundResource(R.drawable.button_solid_corners36_e0e0e7);
                next.setTextColor(-1);
                next.setClickable(false);
                // Removing the listener as well as clearing clickable keeps a tap on the grey
                // button from reaching onClick.
                next.setOnClickListener(null);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.next:
                // Age must be from 18 to 60 inclusive. At 18 or 60 the flow continues to date
                // selection; at 17 or 61 the age error tip shows instead.
                if(app.getCurrentRole().getAge() >= 18 && app.getCurrentRole().getAge() <= 60){
                    Intent intent = new Intent(this, AthletesSelectDateAct.class);
                    startActivity(intent);
                }else {
                    popupWindowUtil.showTipsDialog(getString(R.string.Me_laboratory_athlete_ageerror),getString(R.string.Me_laboratory_athlete_ageerror_okButton));
                }
                break;
            case R.id.bottom_text:
                Intent intents = new Intent(this, AthletesDowngradeInfor.class);
                startActivity(intents);//降级
                break;
        }
    }

    /**
     * Created on the first showDialog call and reused on later calls.
     */
    DialogFactory dialogFactory = null;
    /**
     * Each call sets the dialog content and both button handlers again before showing. Both
     * buttons only dismiss the dialog.
     */
    private void showDialog() {
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        }
        dialogFactory.createBottomDialogOneBt(R.layout.dialog_bottom_one_bt, getString(R.string.Athletic_body_model_toast), getString(R.string.ethnicity_profile_layer_05));

        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFactory.show();
    }

    @Override
    public void confirm() {
        ModUtils.navigateToMarket(AthletesInforAct.this, AthletesInforAct.this.getPackageName(),"com.android.vending");
    }
}
