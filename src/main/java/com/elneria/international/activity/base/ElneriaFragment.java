package com.elneria.international.activity.base;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.elneria.international.utils.popupwindow.PopupWindowUtil;

/**
 * Base of the app's fragments: the loading dialog of the hosting screen.
 */
public class ElneriaFragment extends Fragment {

    private Dialog elneriaLoading;

    /**
     * The loading dialog, made on first use; null while the fragment has no screen.
     */
    public Dialog getElneriaLoading() {
        if (elneriaLoading == null) {
            Activity activity = getActivity();
            if (activity instanceof ElneriaActivity) {
                elneriaLoading = ((ElneriaActivity) activity).getElneriaLoading();
            } else if (activity != null) {
                elneriaLoading = LoadingDialog.create(activity);
            }
        }
        return elneriaLoading;
    }

    public void showDialogLoading() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = getElneriaLoading();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dissMissDialogLoading() {
        if (elneriaLoading != null && elneriaLoading.isShowing()) {
            elneriaLoading.dismiss();
        }
    }

    /**
     * A red banner at the top of the hosting screen; duration in ms (0 or less: 30 s).
     */
    public void showTopErrorToast(String title, String msg, int duration) {
        Activity activity = getActivity();
        if (activity instanceof ElneriaActivity) {
            ((ElneriaActivity) activity).showTopErrorToast(title, msg, duration);
        } else if (activity != null) {
            new PopupWindowUtil(activity).showTopErrorPop(title, msg, duration);
        }
    }

    /**
     * A confirming banner at the top of the hosting screen; duration in ms (0 or less: 30 s).
     */
    public void showTopCorrectToast(String msg, int duration) {
        Activity activity = getActivity();
        if (activity instanceof ElneriaActivity) {
            ((ElneriaActivity) activity).showTopCorrectToast(msg, duration);
        } else if (activity != null) {
            try {
                new PopupWindowUtil(activity).showTopCorrectPop(msg, duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        dissMissDialogLoading();
        releaseVariable();
        releaseImg();
        super.onDestroy();
    }

    /**
     * Called once from onDestroy; fragments drop what they hold here.
     */
    protected void releaseVariable() {
    }

    /**
     * Called once from onDestroy, after releaseVariable; fragments drop their images here.
     */
    protected void releaseImg() {
    }
}
