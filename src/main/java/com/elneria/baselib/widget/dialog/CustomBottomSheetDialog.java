/*
 * Builds bottom sheet dialogs with the BottomSheetDialogStyle theme from a caller's layout, makes
 * the Material sheet frame transparent so the layout's own background shows, and can open the
 * sheet fully expanded. Optional btn_confirm and btn_cancel views are wired to a listener. Both
 * builders store the new dialog in mDialog, but they differ in what the click callbacks receive:
 * the two-button variant captures its own dialog in a final local, while the confirm-only variant
 * reads mDialog when clicked. The dialog is returned without being shown, so the caller must call
 * show().
 */
package com.elneria.baselib.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elneria.baselib.R;

/**
 * 创建 底部滑动 框
 */
public class CustomBottomSheetDialog {
    /**
     * Every create call replaces this. The BottomSheetDialogListener2 overload's click callback
     * reads it when clicked, so it gets the dialog last built by this instance.
     */
    private BottomSheetDialog mDialog;

    public BottomSheetDialog createCustomBottomSheet(Context context,
                                                     int layoutId,
                                                     boolean setExpandState,
                                                     final BottomSheetDialogListener dialogListener) {
        mDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogStyle);
        // Final copy for the click handlers below, so each callback receives this dialog even if a
        // later create call replaces mDialog.
        final BottomSheetDialog dialog = mDialog;
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        mDialog.setContentView(view);
        // design_bottom_sheet is the Material frame that BottomSheetDialog wraps the content in;
        // it exists once setContentView has run, and a null result would throw on the next line.
        View bottomSheet = mDialog.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);
        //展开bottomSheet
        if (setExpandState) {
            // After setContentView the inflated view's parent is that sheet frame, which carries
            // the BottomSheetBehavior; forcing STATE_EXPANDED shows the full layout instead of
            // stopping at the peek height.
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) (view.getParent()));
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        TextView cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
        // Both buttons are optional: a layout without btn_cancel or btn_confirm simply gets no
        // handler for it.
        if (cancelBtn != null) {
            //取消按钮点击事件
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogListener.onCancelClick(dialog);
                }
            });
        }
        TextView confirmBtn = (TextView) view.findViewById(R.id.btn_confirm);
        if (confirmBtn != null) {
            //确认按钮点击事件
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogListener.onConfirmClick(dialog);
                }
            });
        }
        return mDialog;
    }


    public BottomSheetDialog createCustomBottomSheet(Context context,int layoutId,boolean setExpandState,
                                                     final BottomSheetDialogListener2 dialogListener){
        mDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        mDialog.setContentView(view);
        View bottomSheet = mDialog.getWindow().findViewById(R.id.design_bottom_sheet);
        // A ColorDrawable of color 0 has zero alpha, which gives the same transparent frame as the
        // resource used by the first overload.
        bottomSheet.setBackgroundDrawable(new ColorDrawable(0x0000));
        //展开bottomSheet
        if (setExpandState) {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) (view.getParent()));
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        TextView confirmBtn = (TextView) view.findViewById(R.id.btn_confirm);
        if (confirmBtn != null) {
            //确认按钮点击事件
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogListener.onConfirmClick(mDialog);
                }
            });
        }
        return mDialog;
    }


    /**
     * 回调接口
     */
    public interface BottomSheetDialogListener {
        void onConfirmClick(BottomSheetDialog dialog);

        void onCancelClick(BottomSheetDialog dialog);
    }

    /**
     * 点击按钮回调
     */
    public interface BottomSheetDialogListener2 {
        void onConfirmClick(BottomSheetDialog dialog);
    }
}
