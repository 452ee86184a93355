/*
 * Shows two product tiles. Both tiles open ScanQrcodeActNew, and an int extra "type" tells which
 * product was picked: 0 for the latin tile and 1 for blood pressure. The activity registers with
 * NotifyUtils as an Observer for as long as it exists. When a language-switch event arrives, it
 * recreates itself and starts the scan screen with type 1. A bottom dialog helper can send the
 * user to ChangeLanguageActivity for a result.
 */
package com.elneria.international.activity.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.login.ChangeLanguageActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.dynamic.NotifyEvent;
import com.elneria.international.utils.NotifyUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer lets NotifyUtils deliver events to update, and only LanguageSwitch events are acted on.
 */
public class SelectProductAct extends ElneriaActivity implements View.OnClickListener, Observer {
    private ElneriaApplication app;
    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private FontTextView remind_text;
    private ImageView latin_icon,blood_pressure_icon;
    private FontTextView lation_text,blood_pressure_text;
    private RelativeLayout latin_layout,blood_pressure_layout;
    /**
     * setTitle must run before initEvent, because it assigns titleLeft, which initEvent wires to
     * this listener. The register call here is balanced by the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_select_product);
        initData();
        setTitle();
        initView();

        initEvent();
        NotifyUtils.getDefault().register(this);
    }

    /**
     * Balances the register in onCreate, so this instance no longer takes part in notifications
     * once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyUtils.getDefault().unregister(this);
    }


    @Override
    public void onClick(View arg0) {

        switch (arg0.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            case R.id.latin_layout:
                // The scan screen receives type 0 for this tile, and the blood pressure tile below
                // sends 1.
                Intent intent = new Intent(this,ScanQrcodeActNew.class);
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            case R.id.blood_pressure_layout:
                // Whatever hasSupportLanguage returns, both branches start the scan screen with
                // type 1.
                if(AddProductAct.hasSupportLanguage(this)){
                    Intent i = new Intent(this,ScanQrcodeActNew.class);
                    i.putExtra("type",1);
                    startActivity(i);
                }else{
                    Intent i = new Intent(this,ScanQrcodeActNew.class);
                    i.putExtra("type",1);
                    startActivity(i);
                }
                break;
        }
    }

    private void initData(){
        app = (ElneriaApplication)getApplication();
    }

    /**
     * Shows a bottom dialog. The positive button dismisses it and then opens
     * ChangeLanguageActivity with type 3, expecting a result under request code 0. The negative
     * button only dismisses the dialog.
     */
    private void showLanguageDialog(){
        DialogFactory factory = new DialogFactory(this, R.style.bottom_dialog);
        factory.createBottomDialog(R.layout.dialog_bottom, getString( R.string.adddevice_selectmodel_5),
                getString(R.string.ethnicity_profile_layer_03) , getString(R.string.ethnicity_profile_layer_05));
        factory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(SelectProductAct.this, ChangeLanguageActivity.class);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 0);
            }
        });
        factory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        factory.show();
    }

    /**
     * Styles the shared title bar with a transparent background, a white back icon and white title
     * text, and hides its bottom line.
     */
    private void setTitle(){
        findViewById(R.id.blue_title_layout).setBackgroundColor(Color.parseColor("#00000000"));
        titleLeft = findViewById(R.id.title_left);
        titleMiddleUp = findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        titleMiddleUp.setTextColor(Color.parseColor("#FFFFFF"));
        titleMiddleUp.setText(R.string.adddevice_7);
    }

    /**
     * Only the two tile layouts later receive click listeners. The icons and texts are looked up
     * here but are not changed by the code in this class.
     */
    private void initView(){
        remind_text = findViewById(R.id.remind_text);
        latin_icon = (ImageView) findViewById(R.id.latin_icon);
        lation_text = (FontTextView) findViewById(R.id.lation_text);
        latin_layout = (RelativeLayout) findViewById(R.id.latin_layout);
        blood_pressure_icon =(ImageView) findViewById(R.id.blood_pressure_icon);
        blood_pressure_text = (FontTextView) findViewById(R.id.blood_pressure_text);
        blood_pressure_layout = (RelativeLayout) findViewById(R.id.blood_pressure_layout);
    }

    private void initEvent(){
        titleLeft.setOnClickListener(this);
        latin_layout.setOnClickListener(this);
        blood_pressure_layout.setOnClickListener(this);
    }



    /**
     * Events of any other type are ignored. recreate() does not end this method, so the
     * startActivity call that follows still runs from this instance.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof NotifyEvent.LanguageSwitch) {
            recreate();
            // after recreating for the new language, open the scan screen again from here
            Intent intent = new Intent(this,ScanQrcodeActNew.class);
            intent.putExtra("type",1);
            startActivity(intent);
        }
    }
}
