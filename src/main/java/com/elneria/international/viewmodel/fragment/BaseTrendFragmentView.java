/*
 * Callbacks shared by trend fragment views: onRiJunClick plus an AdapterView-style item-click
 * handler, layered on BaseView.
 */
package com.elneria.international.viewmodel.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.elneria.international.viewmodel.base.BaseView;

public interface BaseTrendFragmentView extends BaseView {
	void onRiJunClick();
	void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
