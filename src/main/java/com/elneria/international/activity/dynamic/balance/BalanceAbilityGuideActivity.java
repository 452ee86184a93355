/*
 * Shows a balance-test guide screen with an illustration picked by the current role's sex, and
 * moves on to the importance reminder when the user taps the single action button. onCreate
 * inflates the layout, then initViews picks the image and wires the button, then setTitle sets up
 * the back button and hides the title line. The activity itself is the click listener for that
 * button.
 */
package com.elneria.international.activity.dynamic.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.model.dynamic.SportAbilityModel;
import com.elneria.international.presenter.BalanceAbilityMeasurePresenter;
import com.elneria.international.utils.app.AppUtil;

public class BalanceAbilityGuideActivity extends ElneriaActivity implements View.OnClickListener{

    private SimpleDraweeView balance_gif;
    private TextView balance_ability_desc_txt;
    private ImageView     menu_img;
    private TextView no_network_btn;
    private RelativeLayout no_network_layout;

    private SportAbilityModel.MeasureBean mLatestMeasureBean;
    private TextView measure_duration_txt;
    private BalanceAbilityMeasurePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_balance_ability_guide);
        initViews();
        setTitle();
    }

    private void initViews() {
        balance_gif = (SimpleDraweeView) findViewById(R.id.balance_gif);
        // A 1.0 ratio keeps the illustration square whatever width the layout gives it.
        balance_gif.setAspectRatio(1.0F);
        // A sex value of 1 selects the male illustration; any other value falls back to the female
        // one.
        if(AppUtil.getApp(this).getCurrentRole().getSex()==1){
            balance_gif.setImageResource(R.drawable.balance_ability_man);
        }else{
            balance_gif.setImageResource(R.drawable.balance_ability_women);
        }


        findViewById(R.id.go_to_elneria).setOnClickListener(this);

    }

    protected void setTitle() {
        findViewById(R.id.title_left).setBackgroundResource(R.drawable.icon_back_black_new);

        if (findViewById(R.id.title_left) != null) {
            findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // 隐藏灰线
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
    }

    /**
     * Only the go_to_elneria view uses this listener, so any click opens the reminder with its
     * default countdown and closes this guide so that back does not return here.
     */
    @Override
    public void onClick(View v) {
        // 重要性提醒页面
        startActivity(new Intent(this, BalanceAbilityImportanceReminder.class));
        finish();
    }

}
