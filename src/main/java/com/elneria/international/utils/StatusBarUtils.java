package com.elneria.international.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: a see-through status bar with the title bar pushed below it, and dark
 * status bar icons for light screens.
 */
public class StatusBarUtils {

    /**
     * Lets the content run under a transparent status bar and pads the title view by the status
     * bar height, so it stays below the bar. alpha (0-255) is the opacity of the title view's
     * background.
     */
    public static void setTranslucentStatusBar(Activity activity, View titleView, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (titleView != null) {
            int statusBarHeight = getStatusBarHeight(activity);
            if (titleView.getTag(titleView.getId()) == null) {
                ViewGroup.LayoutParams lp = titleView.getLayoutParams();
                if (lp != null && lp.height > 0) {
                    lp.height += statusBarHeight;
                    titleView.setLayoutParams(lp);
                }
                titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + statusBarHeight,
                        titleView.getPaddingRight(), titleView.getPaddingBottom());
                titleView.setTag(titleView.getId(), true);
            }
            if (titleView.getBackground() != null) {
                titleView.getBackground().mutate().setAlpha(Math.max(0, Math.min(255, alpha)));
            }
        }
    }

    /** Dark status bar icons, for screens with a light top. */
    public static void statusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
