/*
 * Lets the user pick a weight unit, kg as 0 or lb as 1, and saves it to the server with
 * "user/updateUnit". Tapping a row only changes select and moves the arrow, and nothing is sent
 * until the title-right save. On success, the cached user is updated and persisted. Local weight
 * caches and the elneriaBigTags folder are then deleted, NumUtils.WEIGHTUNIT is reset, observers
 * are notified with code 5, and the screen closes.
 */
package com.elneria.international.activity.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.localFile.FilesTool;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.widget.common.FontTextView;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class WeightUnitAct extends ElneriaActivity implements View.OnClickListener{
	
	private FontTextView titleLeft;
	private FontTextView titleMiddleUp;
	private FontTextView titleRight;
	private RelativeLayout kgLayout;
	private RelativeLayout lbLayout;
	private FontTextView kgText;
	private FontTextView lbText;
	
	/**
	 * The current choice, shared by the row taps and the save. It starts from the "select" intent
	 * extra, which defaults to 0 (kg).
	 */
	private int select;
	private ElneriaApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_weight_unit);
		app = (ElneriaApplication) getApplication();
		initView();
		initEvent();
		select = getIntent().getIntExtra("select", 0);
		
		// Must run after initView, because refreshSelectorState uses kgText and lbText, which are
		// assigned there.
		refreshSelectorState(select);
	}
	
	private void initView() {
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		titleRight = (FontTextView) findViewById(R.id.title_right);
		kgLayout = (RelativeLayout) findViewById(R.id.kg_layout);
		lbLayout = (RelativeLayout) findViewById(R.id.lb_layout);
		
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleMiddleUp.setText(getString(R.string.me_88));
		titleRight.setText(getString(R.string.S_action_save));
		titleRight.setTextColor(Color.parseColor("#474747"));
		
		kgText = (FontTextView) findViewById(R.id.kg_text);
		lbText = (FontTextView) findViewById(R.id.lb_text);
		
	}
	
	private void initEvent() {
		titleLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		kgLayout.setOnClickListener(this);
		lbLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// When offline, the error toast is shown and no request or loading dialog starts.
			if (NetWorkUtils.isNetworkConnected(WeightUnitAct.this.getApplicationContext())) {
				updateUnit(select);
			} else {
				showTopErrorToast(getString(R.string.S_toasttype_error),
						getString(R.string.S_error_networkerrow), 2500);
			}
			break;
		case R.id.kg_layout:
			select = 0;
			refreshSelectorState(0);
			break;
		case R.id.lb_layout:
			select = 1;
			refreshSelectorState(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Only 0 and 1 move the arrow. Any other value leaves both rows as they are, though updateUnit
	 * would still send that value unchanged.
	 */
	private void refreshSelectorState(int select) {
		switch (select) {
		case 0:
			kgText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_blue, 0);
			lbText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			break;
		case 1:

			lbText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_blue, 0);
			kgText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			break;
		default:
			break;
		}

	}
	/**
	 * position is sent as "weightUnit" and, on success, is stored on the current user.
	 */
	private void updateUnit(final int position) {
		showDialogLoading();
		RequestEntity requestEntity = new RequestEntity("user/updateUnit");
		requestEntity.addParam("userId", app.getUser_id());
		requestEntity.addParam("weightUnit", position);
		ElneriaCallBack elneriaCallBack = new ElneriaCallBack() {

			@Override
			public void onErrorMessage(Call call, ResponseEntity response, int requestCode) {
				// Any failure shows the generic network error, whatever the response contains.
				dissMissDialogLoading();
				showTopErrorToast(getString(R.string.S_toasttype_error),
						getString(R.string.S_error_networkerrow), 2500);
			}

			@Override
			public void onResponseSuccess(ResponseEntity response, int requestCode) {
				dissMissDialogLoading();
				// The in-memory user is changed first, and UserSP then persists that same object,
				// so both copies hold the new unit.
				app.getCurrentUser().setWeightUnit(position);
				UserSP.putUser(getApplicationContext(),app.getCurrentUser());

				// 清除本地Cache文件
				SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(WeightUnitAct.this);

				// The elneriaBigTags folder under the app's external Downloads directory is deleted
				// recursively along with the cache cleared above.
				File file = new File(WeightUnitAct.this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/elneria/elneriaBigTags");
				FilesTool.RecursionDeleteFile(file);
				// These two steps run only after the cache files and folder are deleted.
				NumUtils.WEIGHTUNIT = null;
				DynamicDataChange.getInstance().notifyDataChange(5);
				finish();
			}

            @Override
            public void onBeforem(Request request, int requestCode) {

            }

            @Override
			public void onAfterm(int requestCode) {
			}
		};
		// Uses the application context for the request, while the callbacks still use this
		// activity for toasts and finish.
		OkHttpUtilsElneria.OkPost(WeightUnitAct.this.getApplicationContext(), requestEntity, elneriaCallBack);
	}

}
