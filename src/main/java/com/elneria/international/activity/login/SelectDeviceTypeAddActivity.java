/*
 * Lets a newly registered user pick a kind of device to add, then opens the QR scanner with a type
 * extra that tells which kind was chosen. The header arrow closes the screen, and quick repeat
 * taps are dropped by the shared click guard. A bottom dialog method can send the user to the
 * language settings screen for a result.
 */
package com.elneria.international.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.device.AddProductAct;
import com.elneria.international.activity.device.ScanQrcodeActNew;
import com.elneria.international.widget.dialog.DialogFactory;

/**
 * 注册成功添加设备
 */

public class SelectDeviceTypeAddActivity extends ElneriaActivity implements View.OnClickListener {


    private ImageView sign_up_title_left;
    private RelativeLayout rl_select_bpm;
    private RelativeLayout rl_select_bfs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device_type_layout);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        initView();
    }

    private void initView() {
        sign_up_title_left = (ImageView) findViewById(R.id.sign_up_title_left);
        sign_up_title_left.setOnClickListener(this);
        rl_select_bpm = (RelativeLayout) findViewById(R.id.rl_select_bpm);
        rl_select_bpm.setOnClickListener(this);
        rl_select_bfs = (RelativeLayout) findViewById(R.id.rl_select_bfs);
        rl_select_bfs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickUtil.isFastDoubleClick(800, v.getId())){
            return;
        }
        switch (v.getId()) {
            case R.id.sign_up_title_left:
                finish();
                break;
            // The rl_select_bfs row opens the scanner with type 0.
            case R.id.rl_select_bfs:
                Intent intent = new Intent(this, ScanQrcodeActNew.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            // The rl_select_bpm row opens the scanner with type 1.
            case R.id.rl_select_bpm:
                if (AddProductAct.hasSupportLanguage(SelectDeviceTypeAddActivity.this)) {
                    Intent    mintent = new Intent(this, ScanQrcodeActNew.class);
                    mintent.putExtra("type", 1);
                    startActivity(mintent);
                } else {
                    Intent    sintent = new Intent(this, ScanQrcodeActNew.class);
                    sintent.putExtra("type", 1);
                    startActivity(sintent);
                }
                break;
        }
    }

    private void showLanguageDialog() {
        // Uses the bottom_dialog style and the dialog_bottom layout, with a title and two button
        // labels taken from string resources.
        DialogFactory dialogFactory = new DialogFactory(SelectDeviceTypeAddActivity.this, R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_bottom,
                getString(R.string.adddevice_selectmodel_5),
                getString(R.string.ethnicity_profile_layer_03),
                getString(R.string.ethnicity_profile_layer_05)
                );
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent mintent = new Intent(SelectDeviceTypeAddActivity.this, ChangeLanguageActivity.class);
                mintent.putExtra("type", 3);
                // The dialog is dismissed first, then the language screen is launched for a result
                // with request code 0 and type 3 in the extra.
                startActivityForResult(mintent, 0);

            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button only closes the dialog.
                dialog.dismiss();
            }
        });
        dialogFactory.show();
    }
}
