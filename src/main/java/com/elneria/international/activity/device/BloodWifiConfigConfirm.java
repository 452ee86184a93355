/*
 * Handles the step before Wi-Fi setup of a blood pressure device. The screen shows the device
 * image, and a checkbox must be ticked before the next button works. Pressing next checks six
 * permissions and requests all of them if any is missing. Once they are granted, Android 10 and
 * later show a confirmation panel whose sure button continues; older versions go straight to
 * BloodConfigAct, which receives the same MAC, entity, origin and jumpType extras. The back button
 * first closes that panel if it is showing, and otherwise finishes.
 */
package com.elneria.international.activity.device;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.example.aplibrary.tools.MLog;
import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.widget.common.FontTextView;

public class BloodWifiConfigConfirm extends ElneriaActivity implements View.OnClickListener {
    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private LinearLayout connect_relative;
    private String bloodPressureMac;
    /**
     * Device record from the "bloodentity" extra; setTitle reads its image URL and goToNext
     * forwards it, so the extra must be present.
     */
    private BloodPressureEntity bloodPressureEntity;
    private ImageView imageView;
    private String ssid;
    private String password;
    private ElneriaApplication app;
    private String fromString;
    private int jumpType;
    private CheckBox wifi_checkbox;
    private Button next_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_blood_wifi_confirm);
        initData();
        // initData must run before setTitle, which loads the entity's image. initView must run
        // before initEvent, which attaches a listener to next_btn.
        setTitle();
        initView();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                permission();
                break;
            case R.id.title_left:
                // A GONE next_btn is how the back button tells that the confirmation panel is
                // open. Back then restores the button and checkbox and hides the panel instead of
                // leaving.
                if(next_btn.getVisibility() == View.GONE){
                    next_btn.setVisibility(View.VISIBLE);
                    wifi_checkbox.setVisibility(View.VISIBLE);
                    connect_relative.setVisibility(View.GONE);
                }else {
                    finish();
                }
                break;
        }
    }

    private void permission() {
        // If any one of the six checks fails, all six are requested together under request code 1,
        // which onRequestPermissionsResult matches.
        if (!PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) || !PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                || !PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_WIFI_STATE) || !PermissionUtil.checkPermission(this, Manifest.permission.CHANGE_WIFI_STATE)
                || !PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || !PermissionUtil.checkPermission(this, Manifest.permission.WAKE_LOCK)) {
            PermissionUtil.requestPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.WAKE_LOCK}, 1);
        } else {
            // isVersion10 also hides the button and checkbox when it returns true, so the panel
            // replaces them.
            if(isVersion10()){
                connect_relative.setVisibility(View.VISIBLE);
            }else {
                goToNext();
            }
        }
    }

    /**
     * Hides next_btn and wifi_checkbox when the result is true, as the panel is then shown. The back
     * handling relies on next_btn being GONE to detect the panel. SDK 29 is Android 10.
     */
    private boolean isVersion10(){
        boolean version10 = Build.VERSION.SDK_INT >= 29;
        if (version10) {
            next_btn.setVisibility(View.GONE);
            wifi_checkbox.setVisibility(View.GONE);
        }
       return version10;
    }

    private void goToNext() {
        // The extras reuse the keys read in initData, so BloodConfigAct receives the same values
        // this screen got.
        Intent intent = new Intent(this, BloodConfigAct.class);
        intent.putExtra("deviceMac", bloodPressureMac);
        intent.putExtra("bloodentity", bloodPressureEntity);
        intent.putExtra("from", fromString);
        intent.putExtra("jumpType", jumpType);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only the first result is checked, which matches ACCESS_FINE_LOCATION from the
            // request array. Example: location granted but storage denied still continues. An
            // empty result array, as when the request is cancelled, does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(isVersion10()){
                    connect_relative.setVisibility(View.VISIBLE);
                }else {
                    goToNext();
                }
            }
        }
        // Logs the request code, the result count and whether the first permission was granted,
        // for every request code.
        MLog.i("yangzhinan","requestCode="+requestCode+"---grantResults="+grantResults.length+"--"+(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED));
    }

    private void initData() {
        app = (ElneriaApplication) getApplication();
        bloodPressureMac = getIntent().getStringExtra("deviceMac");
        bloodPressureEntity = getIntent().getParcelableExtra("bloodentity");
        fromString = getIntent().getStringExtra("from");
        jumpType = getIntent().getIntExtra("jumpType", 0);
    }

    private void setTitle() {
        // The colour's alpha is zero, so the title bar is fully transparent over the screen's
        // background.
        findViewById(R.id.blue_title_layout).setBackgroundColor(Color.parseColor("#00000000"));
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        titleMiddleUp.setTextColor(Color.parseColor("#FFFFFF"));
        titleMiddleUp.setText(R.string.adddevice_setwifisteptwo_1);
        imageView = (ImageView) findViewById(R.id.image);
        Glide.with(this)
                .load(bloodPressureEntity.getImageUrl())
                .into(imageView);
    }

    private void initEvent() {
        titleLeft.setOnClickListener(this);
        next_btn.setOnClickListener(this);
    }

    private void initView() {
        connect_relative = (LinearLayout) findViewById(R.id.connect_relative);
        // The sure button sits inside the panel, which is shown only after permissions pass, so it
        // continues without checking them again.
        connect_relative.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNext();
            }
        });
        wifi_checkbox = (CheckBox) findViewById(R.id.wifi_checkbox);
        next_btn = (Button) findViewById(R.id.next_btn);
        wifi_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Ticking enables next_btn and unticking disables it; until the box is first
                // toggled, the button keeps the state set in the layout.
                if (b){
                    next_btn.setEnabled(true);
                    return;
                }
                next_btn.setEnabled(false);
            }
        });
    }
}
