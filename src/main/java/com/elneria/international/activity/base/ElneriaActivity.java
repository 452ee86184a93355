package com.elneria.international.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.utils.ClickUtils;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.lokalise.sdk.LokaliseContextWrapper;

/**
 * Base of the app's screens: the double-click guard, the pop-up helper, the loading dialog, the
 * top toasts, and the screen's strings in the language the user chose.
 */
public class ElneriaActivity extends AppCompatActivity {

    public ClickUtils clickUtil;
    public PopupWindowUtil popupWindowUtil;
    public Activity mActivity;

    /**
     * The loading dialog of this screen, for helpers that show it while they work.
     */
    protected Dialog loadingDialog;

    private Dialog elneriaLoading;

    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            super.attachBaseContext(LokaliseContextWrapper.wrap(newBase));
        } catch (Exception e) {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the screen's @Autowired fields (e.g. the language-changer service) before its own
        // onCreate reads them.
        ARouter.getInstance().inject(this);
        mActivity = this;
        clickUtil = new ClickUtils();
        popupWindowUtil = new PopupWindowUtil(this);
        loadingDialog = getElneriaLoading();
        if (BaseApplication.getInstance() != null) {
            BaseApplication.getInstance().setActivityContext(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setStatus();
    }

    /**
     * Styles the status bar once the screen's content is set; screens that need a special one
     * override this.
     */
    public void setStatus() {
    }

    @Override
    protected void onDestroy() {
        dissMissDialogLoading();
        releaseVariable();
        releaseImg();
        super.onDestroy();
    }

    /**
     * The application context; screens cast it to ElneriaApplication.
     */
    public Context getContext() {
        return getApplicationContext();
    }

    public Activity getmActivity() {
        return this;
    }

    /**
     * This screen, as a context.
     */
    public Context getpActivity() {
        return this;
    }

    public Context getCommonApplicationContext() {
        return getApplicationContext();
    }

    public void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies language (a code such as "en" or "zh_HK") to the app.
     */
    public void switchLanguage(String language) {
        ModUtils.switchLanguage(this, language);
    }

    /**
     * The loading dialog of this screen, made on first use.
     */
    public Dialog getElneriaLoading() {
        if (elneriaLoading == null) {
            elneriaLoading = LoadingDialog.create(this);
        }
        return elneriaLoading;
    }

    public void showDialogLoading() {
        if (!isFinishing()) {
            Dialog dialog = getElneriaLoading();
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void dissMissDialogLoading() {
        if (elneriaLoading != null && elneriaLoading.isShowing()) {
            elneriaLoading.dismiss();
        }
    }

    public void showLoading() {
        showDialogLoading();
    }

    public void dissMissLoading() {
        dissMissDialogLoading();
    }

    /**
     * A red banner at the top with a title and a message; duration in ms (0 or less: 30 s).
     */
    public void showTopErrorToast(String title, String msg, int duration) {
        if (popupWindowUtil != null && !isFinishing()) {
            popupWindowUtil.showTopErrorPop(title, msg, duration);
        }
    }

    /**
     * The same banner, shown over the window of view.
     */
    public void showTopErrorToast(String title, String msg, int duration, View view) {
        if (popupWindowUtil != null && !isFinishing()) {
            popupWindowUtil.showTopErrorPop(title, msg, duration, view);
        }
    }

    /**
     * A banner at the top confirming msg; duration in ms (0 or less: 30 s).
     */
    public void showTopCorrectToast(String msg, int duration) {
        if (popupWindowUtil != null && !isFinishing()) {
            try {
                popupWindowUtil.showTopCorrectPop(msg, duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the confirming banner, then closes activity when it has been up for duration ms.
     */
    public void showTopCorrectToastAndFinishAct(String msg, int duration, final Activity activity) {
        showTopCorrectToast(msg, duration);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }, Math.max(0, duration));
    }

    public void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called once from onDestroy; screens drop what they hold here.
     */
    protected void releaseVariable() {
        popupWindowUtil = null;
    }

    /**
     * Called once from onDestroy, after releaseVariable; screens drop their images here.
     */
    protected void releaseImg() {
    }
}
