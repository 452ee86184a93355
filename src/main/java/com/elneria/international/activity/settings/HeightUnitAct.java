/*
 * Lets the user pick a height unit from a list and saves the choice to the server before applying
 * it locally. The starting index arrives as the "select" extra. Item taps move both the select
 * field and the adapter's highlight, and the save button posts select as heightUnit to
 * user/updateUnit. Only after a successful response is the current user's height unit changed,
 * written through UserSP and announced with DynamicDataChange; a failure only shows a toast and
 * keeps the screen open.
 */
package com.elneria.international.activity.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.adapter.ChangeLanguageAdapter;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.widget.common.FontTextView;

import okhttp3.Call;
import okhttp3.Request;

public class HeightUnitAct extends ElneriaActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	private FontTextView titleLeft;
	private FontTextView titleMiddleUp;
	private FontTextView titleRight;
	private ListView listview;
	private ChangeLanguageAdapter adapter;
	private ElneriaApplication app;
	/**
	 * Index into R.array.height that is sent as the unit value itself, so the array's order
	 * decides what the server receives; for example, tapping the second row sends 1.
	 */
	private int select;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_height_unit);
		app = (ElneriaApplication) getApplication();
		if(getIntent()!=null){
			// Without the extra, the first row (index 0) is preselected.
			select = getIntent().getIntExtra("select", 0);
		}
		initTitle();
		initView();
	}

	
	private void initTitle() {
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleLeft.setOnClickListener(this);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		titleRight = (FontTextView) findViewById(R.id.title_right);
		titleMiddleUp.setText(getString(R.string.me_89));
		titleRight.setTextColor(Color.parseColor("#474747"));
		titleRight.setText(getString(R.string.S_action_save));
		titleRight.setOnClickListener(this);
	}
	private void initView() {
		listview = (ListView) findViewById(R.id.change_language_listview);
		adapter = new ChangeLanguageAdapter(this,getResources().getStringArray(R.array.height),select);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// A repeat click that clickUtil reports for the same view id (800 is passed as the
		// interval) is dropped, so a quick second tap on save is ignored rather than sending the
		// request again.
		if(clickUtil.isFastDoubleClick(800,v.getId()))
			return;
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// The network check runs before anything is sent; when offline, no loading dialog
			// appears and only the error toast is shown.
			if(NetWorkUtils.isNetworkConnected(getApplicationContext())) {
				updateUnit(select);
			}else {
				showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
			}
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		select = position;
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
		
	}


	/**
	 * position is final so the callback stores the same value that was sent, even if select
	 * changes while the request is in flight.
	 */
	private void updateUnit(final int position){
		showDialogLoading();
		RequestEntity entity = new RequestEntity("user/updateUnit");
		entity.addParam("userId", app.getUser_id());
		entity.addParam("heightUnit", position);

		OkHttpUtilsElneria.OkPost(this.getApplicationContext(), entity,new ElneriaCallBack() {
			@Override
			public void onResponseSuccess(ResponseEntity responseEntity , int tag) {
				dissMissDialogLoading();
				// The local user is updated only here, after success, so a failed request leaves
				// the local unit unchanged; the updated user is then saved to preferences.
				app.getCurrentUser().setHeightUnit(position);
				UserSP.putUser(getApplicationContext(), app.getCurrentUser());
				// NumUtils.BODYTUNIT is reset to null and listeners are notified with code 3
				// before the screen closes.
				NumUtils.BODYTUNIT=null;
				DynamicDataChange.getInstance().notifyDataChange(3);
				HeightUnitAct.this.finish();
			}
			@Override
			public void onErrorMessage(Call call, ResponseEntity responseEntity, int tag) {
				// Every error dismisses the dialog and shows the same network-error text, while
				// select keeps the user's choice so save can be tapped again.
				dissMissDialogLoading();
				showTopErrorToast(getString(R.string.S_toasttype_error),
						getString(R.string.S_error_networkerrow), 2500);
			}
			@Override
			public void onBeforem(Request request, int tag) {
			}
			@Override
			public void onAfterm(int tag) {
			}
		});
	}
	
}
