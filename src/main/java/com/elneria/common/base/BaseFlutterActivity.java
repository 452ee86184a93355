/*
 * Flutter host activity with the same progress dialog as the common fragment. The first
 * showLoadingDialog builds the dialog and caches its image and text views, and later calls only
 * update the message and restart the image's frame animation. hideLoadingDialog dismisses the
 * dialog and stops the animation. onDestroy calls it before the superclass teardown, so no dialog
 * stays attached to a destroyed window.
 */
package com.elneria.common.base;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.baselib.widget.dialog.CustomProgressDialog;
import com.elneria.common.R;

import io.flutter.embedding.android.FlutterActivity;

public class BaseFlutterActivity extends FlutterActivity {

    protected CustomProgressDialog mLoadDialogView;


    //设置加载动画
    private ImageView mLoginProgressBar;
    protected AnimationDrawable mAnimationDrawable;
    protected TextView remindWords;


    public void showLoadingDialog(String message) {
        if (mLoadDialogView == null) {
            CustomProgressDialog dialog = new CustomProgressDialog(this);
            mLoadDialogView = dialog.createDialog(R.layout.dialog_progress_custom_side);
            mLoginProgressBar = mLoadDialogView.findViewById(R.id.dialog_progress_progressbar);
            mAnimationDrawable = (AnimationDrawable) mLoginProgressBar.getBackground();
            remindWords = mLoadDialogView.findViewById(R.id.dialog_progress_content);
        }

        // Null or empty text hides the message line; the no-argument overload relies on this.
        if (!TextUtils.isEmpty(message)) {
            remindWords.setText(message);
            remindWords.setVisibility(View.VISIBLE);
        } else {
            remindWords.setVisibility(View.GONE);
        }

        mAnimationDrawable.start();
        mLoadDialogView.show();

    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void hideLoadingDialog() {
        if (mLoadDialogView != null) {
            mLoadDialogView.dismiss();
        }
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }

}
