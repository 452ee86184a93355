/*
 * Shows bottom-sheet confirmation dialogs during device adding, using one DialogFactory per
 * instance. Each handler method rebuilds the dialog's text and listeners before showing it.
 * Positive buttons dismiss and then navigate to the main tabs, the QR scan screen or device
 * detail; negative buttons only dismiss. fromString is forwarded to the scan screen as the "from"
 * extra.
 */
package com.elneria.international.utils.device;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;

import com.elneria.international.R;
import com.elneria.international.activity.device.DeviceDetailAct;
import com.elneria.international.activity.device.ScanQrcodeActNew;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.widget.dialog.DialogFactory;

/**
 * 组装Dialog 包含业务（界面跳转等）
 */
public class DialogUtils {

    /**
     * The Activity that starts every navigation and supplies the strings.
     */
    private Activity act;
    private Resources res;
    /**
     * Shared by all dialog methods. It is set to null by dismissDialog.
     */
    private DialogFactory dialogFactory;
    private String fromString;

    public DialogUtils(Activity act, String fromString) {
        this.act = act;
        res = act.getResources();
        this.fromString = fromString;
        dialogFactory = new DialogFactory(act,  R.style.bottom_dialog);
    }

    /**
     * fromString stays null here, so a later go2ScanQrcodeAct sends a null "from" extra.
     */
    public DialogUtils(Activity act) {
        this.act = act;
        res = act.getResources();
        dialogFactory = new DialogFactory(act,  R.style.bottom_dialog);
    }

    /**
     * 退出扫描
     */
    public void handlerScanExitDialog() {
        // Title, message and cancel label; the confirm button leaves scanning for the main screen.
        dialogFactory.createBottomDialog(R.layout.dialog_bottom, res.getString(R.string.adddevice_63),
                res.getString(R.string.adddevice_65), res.getString(R.string.S_action_cancel));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                go2Main();
            }
        });

        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        dialogFactory.show();
    }

    public void handlerDeviceConfigingExitDialog(final boolean isEdit) {
        String str = res.getString(R.string.adddevice_68);
        // isEdit picks both the title and where confirming goes: device detail when editing,
        // otherwise back to QR scanning.
        if(isEdit){
            str = res.getString(R.string.adddevice_68_1);
        }
        dialogFactory.createBottomDialog(R.layout.dialog_bottom, str,
                res.getString(R.string.adddevice_69), res.getString(R.string.S_action_cancel));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                if(isEdit){
                    go2DeviceDetailAct();
                }else{
                    go2ScanQrcodeAct();
                }
            }
        });

        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        dialogFactory.show();
    }

    /**
     * 配网期间用户选择更换设备
     */
    public void handlerDeviceConfigChangeDeviceDialog() {
        dialogFactory.createBottomDialog(R.layout.dialog_bottom, res.getString(R.string.adddevice_71),
                res.getString(R.string.adddevice_72), res.getString(R.string.S_action_cancel));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();

                // Confirming a device change returns to the QR scan screen, carrying the same
                // "from" value.
                go2ScanQrcodeAct();
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        dialogFactory.show();
    }


    /**
     * 去首页
     */
    private void go2Main() {
        Intent intent = new Intent(act, MainTabActivity.class);
        // CLEAR_TASK together with NEW_TASK clears the whole task, so the main tab screen becomes
        // its only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(intent);
    }

    private void go2ScanQrcodeAct() {
        Intent intent = new Intent(act, ScanQrcodeActNew.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing scan screen in the stack is reused:
        // activities above it finish and it receives the new intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from", fromString);
        act.startActivity(intent);
    }

    private void go2DeviceDetailAct() {
        Intent intent = new Intent(act, DeviceDetailAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        act.startActivity(intent);
    }

    /**
     * The field is nulled only when a visible dialog was closed. After that, the handler methods
     * must not be called on this instance.
     */
    public void dismissDialog(){
        if(dialogFactory != null){
            if(dialogFactory.isShowing()){
                dialogFactory.dismiss();
                dialogFactory  = null;
            }
        }
    }

}
