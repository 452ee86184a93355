/*
 * Builds dialogs from a caller-supplied layout, shows them at once, fills TextViews with fixed ids
 * from the given texts and routes button clicks to a listener. The three MaterialDialog builders
 * share the public dialog field. Each one overwrites it, and their click handlers read it at click
 * time, so a callback receives the dialog this instance built most recently. The full-screen
 * builder instead keeps a plain Dialog in a local variable and sizes it to the screen through
 * ScreenUtils. None of the click handlers dismiss the dialog; that is left to the listener.
 */
package com.elneria.baselib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elneria.baselib.R;
import com.elneria.baselib.utils.ScreenUtils;

/**
 * 创建 提示对话框
 */
public class CustomAlertDialog {
    /**
     * Reassigned by createCustomDialog and by both createPuteDialog overloads. It stays null until
     * one of them runs, and createFullDialog leaves it unchanged.
     */
    public MaterialDialog dialog;
    /**
     * 创建提示对话框
     *
     * @param context
     * @param layoutId      布局文件id
     * @param title         标题
     * @param content       内容
     * @param confirmBtnStr 确认按钮文字
     * @param cancelBtnStr  取消按钮文字
     * @param cancelable    是否能被取消
     */
    public MaterialDialog createCustomDialog(Context context,
                                             @LayoutRes int layoutId,
                                             String title,
                                             String content,
                                             String confirmBtnStr,
                                             String cancelBtnStr,
                                             boolean cancelable,
                                             final OnMaterialDialogListener dialogListener) {

        // customView(layoutId, false) places the layout without a scroll wrapper, and cancelable
        // controls dismissal by back press and outside touch. The layout must contain TextViews
        // with ids dialog_title, dialog_content, btn_confirm and btn_cancel, because each lookup
        // below is used without a null check and a missing id throws NullPointerException at
        // setText.
        dialog = new MaterialDialog.Builder(context).customView(layoutId, false).cancelable(cancelable).build();
        dialog.show();
        View view = dialog.getCustomView();
        TextView titleTV = view.findViewById(R.id.dialog_title);
        TextView contentTV = view.findViewById(R.id.dialog_content);
        TextView confirmBtn = view.findViewById(R.id.btn_confirm);
        TextView cancelBtn = view.findViewById(R.id.btn_cancel);
        titleTV.setText(title);
        contentTV.setText(content);
        confirmBtn.setText(confirmBtnStr);
        cancelBtn.setText(cancelBtnStr);
        //确认按钮点击事件
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here dialog is the field, not a local, so this passes whatever the field holds
                // when the button is clicked; dialogListener must be non-null or the click throws.
                dialogListener.onConfirmClick(dialog);
            }
        });
        //取消按钮点击事件
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onCancelClick(dialog);
            }
        });
        return dialog;
    }

    /**
     * 创建只有一个按钮的提示对话框
     *
     * @param context
     * @param layoutId    布局id
     * @param title       标题
     * @param content     内容
     * @param btnStr      按钮文字内容
     * @param cancelable  是否可以被取消
     * @param dialogListener
     */
    public MaterialDialog createPuteDialog(Context context,
                                           @LayoutRes int layoutId,
                                           String title,
                                           String content,
                                           String btnStr,
                                           boolean cancelable,
                                           final OnMaterialDialogListener2 dialogListener) {

        // Same flow as createCustomDialog, but the layout needs only dialog_title, dialog_content
        // and btn_confirm; a btn_cancel in the layout gets no click handler here.
        dialog = new MaterialDialog.Builder(context).customView(layoutId, false).cancelable(cancelable).build();
        dialog.show();
        View view = dialog.getCustomView();
        TextView titleTV = view.findViewById(R.id.dialog_title);
        TextView contentTV = view.findViewById(R.id.dialog_content);
        TextView confirmBtn = view.findViewById(R.id.btn_confirm);
        titleTV.setText(title);
        contentTV.setText(content);
        confirmBtn.setText(btnStr);
        //确认按钮点击事件
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onConfirmClick(dialog);
            }
        });
        return dialog;
    }

    /**
     * Leaves every text as the layout defines it and wires only btn_confirm, which must exist in
     * the layout.
     */
    public MaterialDialog createPuteDialog(Context context,
                                           @LayoutRes int layoutId,
                                           boolean cancelable,
                                           final OnMaterialDialogListener2 dialogListener) {

        dialog = new MaterialDialog.Builder(context).customView(layoutId, false).cancelable(cancelable).build();
        dialog.show();
        View view = dialog.getCustomView();
        TextView confirmBtn = view.findViewById(R.id.btn_confirm);
        //确认按钮点击事件
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onConfirmClick(dialog);
            }
        });
        return dialog;
    }
    /**
     * 全屏弹出框
     *
     * @param context
     * @param layoutId
     * @param cancelable
     * @param dialogListener
     * @return
     */
    public Dialog createFullDialog(Context context,
                                   @LayoutRes int layoutId,
                                   boolean cancelable,
                                   final OnDialogListener2 dialogListener) {
        // This local shadows the field, so the click handler below passes exactly this Dialog and
        // the field is not touched.
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(cancelable);//返回键是否关闭
        dialog.setContentView(layoutId);
        // Clearing the decor background and padding, then setting the minimum size to the screen
        // dimensions, lets the content fill the whole screen instead of the default inset dialog
        // window.
        dialog.getWindow().getDecorView().setBackground(null);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().getDecorView().setMinimumHeight(ScreenUtils.getScreenHeight(context));
        dialog.getWindow().getDecorView().setMinimumWidth(ScreenUtils.getScreenwidth(context));
        dialog.show();
        // Looked up after setContentView; btn_confirm must be present in the layout or
        // setOnClickListener throws NullPointerException.
        TextView confirmBtn = dialog.findViewById(R.id.btn_confirm);
        //确认按钮点击事件
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onConfirmClick(dialog);
            }
        });
        return dialog;
    }

    /**
     * material对话框点击回调
     */
    public interface OnMaterialDialogListener {
        void onConfirmClick(MaterialDialog dialog);

        void onCancelClick(MaterialDialog dialog);
    }

    /**
     * 按钮单独使用回调
     */
    public interface OnMaterialDialogListener2 {
        void onConfirmClick(MaterialDialog dialog);
    }


    /**
     * dialog点击回调
     */
    public interface OnDialogListener2 {
        void onConfirmClick(Dialog dialog);
    }
}
