/*
 * Main screen view: string-typed success and failure callbacks, and a RadioGroup change hook that
 * also reports the previously checked id.
 */
package com.elneria.international.viewmodel.main;

import android.widget.RadioGroup;

import com.elneria.international.viewmodel.base.BaseView;

/**
 * Main页面接口
 *
 */
public interface MainView extends BaseView {
	void getDataSuccess(String json);
	void getDataFail(String json);
	void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int beforeCheck);

}
