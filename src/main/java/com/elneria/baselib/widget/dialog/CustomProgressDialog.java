/*
 * Dialog subclass that doubles as a factory: createDialog builds a separate themed, non-cancelable
 * dialog from the stored Context, centered, full width and wrapping its height, and returns it for
 * the caller to show.
 */
package com.elneria.baselib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.elneria.baselib.R;

public class CustomProgressDialog extends Dialog {

    /**
     * Set only by the one-argument constructor. On an instance made with the theme constructor it
     * stays null, and createDialog would pass that null on.
     */
    private Context context = null;
    private CustomProgressDialog customProgressDialog = null;

    public CustomProgressDialog(Context context){
        super(context);
        this.context = context;
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomProgressDialog createDialog(int layoutId){
        customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(layoutId);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        customProgressDialog.setCancelable(false);
        return customProgressDialog;
    }
}
