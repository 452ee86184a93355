/*
 * Base contract that all view interfaces here extend: show and dissMiss loading, toasts by
 * resource id or text, timed top toasts, and getters for a Context and an Activity.
 */
package com.elneria.international.viewmodel.base;

import android.app.Activity;
import android.content.Context;

public interface BaseView {

    void showLoading();

    void dissMissLoading();

    void showToast(int id);

    void showToast(String msg);

    void showTopErrorToast(String title, String msg, int duration);

    void showTopCorrectToast(String msg, int duration);

    Context getCommonApplicationContext();

    Activity getmActivity();
}
