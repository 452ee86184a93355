/*
 * Settings screen that loads its layout and, when the application's current role is a baby, passes
 * that role's id to getBabyWeightModel.
 */
package com.elneria.international.activity.settings;

import android.os.Bundle;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.app.AppUtil;

public class SettingActivity extends ElneriaActivity {
	ElneriaApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// app must be set before initData runs, because initData reads the current role and the
		// role id from it.
		app = AppUtil.getApp(this);
		setContentView(R.layout.win_setting_activity);
		initData();
	}

	private void initData() {
		if (app.getCurrentRole().isBaby()) {
			getBabyWeightModel(app.getRole_id());
		}
	}

	public void getBabyWeightModel(long roleId) {
	}
}
