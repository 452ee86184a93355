/*
 * View contract for the settings fragment: UI and red-dot refresh hooks, logout success, and
 * dissMissLoading redeclared from a supertype.
 */
package com.elneria.international.viewmodel.fragment;

import android.view.View;

import com.elneria.international.viewmodel.base.BaseView;

public interface SettingsFragmentView extends BaseView{
    void refreshUI();
    void refreshRedDot(View view);
    void showItemReddot();
    void dismissItemReddot();
    @Override
    void dissMissLoading();

	void loginOutSuccess();

}
