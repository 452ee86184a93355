/*
 * Shows a product picker with two rows: one opens DeviceManagerAct and the other opens
 * BloodManagerAct. The activity observes NotifyUtils from onCreate until onDestroy, and on a
 * LanguageSwitch event it recreates itself and opens BloodManagerAct. A bottom dialog can send the
 * user to ChangeLanguageActivity to pick another language.
 */
package com.elneria.international.activity.device;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.login.ChangeLanguageActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.dynamic.NotifyEvent;
import com.elneria.international.utils.NotifyUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

import java.util.Observable;
import java.util.Observer;

public class AddProductAct extends ElneriaActivity implements View.OnClickListener,Observer{
	private ElneriaApplication app;
	private FontTextView mTitleTextView,mBackImageView;
	private RelativeLayout latin_layout,blood_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_addproduct);
		initData();
		setTitle();
		initView();
		initEvent();
		// Paired with the unregister in onDestroy, so the notifier stops calling update once this
		// activity is destroyed.
		NotifyUtils.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		NotifyUtils.getDefault().unregister(this);
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.latin_layout:
			startActivity(new Intent(AddProductAct.this, DeviceManagerAct.class));
			break;
		case R.id.blood_layout:
			if (hasSupportLanguage(this)) {
				startActivity(new Intent(AddProductAct.this, BloodManagerAct.class));
			} else {
				startActivity(new Intent(AddProductAct.this, BloodManagerAct.class));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 当前语言是否在支持的语言列表中
	 * @param mContext
	 * @return
	 */
	public static boolean hasSupportLanguage(Context mContext) {
		// isHasThisLanguage returns -1 when the saved current language is not in the list, so any
		// other index counts as supported.
		int number = PhoneUtils.isHasThisLanguage(SharedPreferenceUtils.getCurrentLanguage(mContext));
		return number != -1;
	}

	/**
	 * 弹出切换语言的底部弹框，确认后跳转到语言设置页
	 */
	private void showLanguageDialog() {
		// The confirm button dismisses the dialog and starts ChangeLanguageActivity with type 3
		// under request code 0; the cancel button only dismisses it.
		DialogFactory bottomDialog = new DialogFactory(this, R.style.bottom_dialog);
		bottomDialog.createBottomDialog(R.layout.dialog_bottom, this.getString(R.string.adddevice_selectmodel_5), this.getString(R.string.ethnicity_profile_layer_03), this.getString(R.string.ethnicity_profile_layer_05));
		bottomDialog.setPositiveButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(AddProductAct.this,ChangeLanguageActivity.class);
				intent.putExtra("type", 3);
				AddProductAct.this.startActivityForResult(intent, 0);
			}
		});
		bottomDialog.setNegativeButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		bottomDialog.show();
	}
	
	private void initData(){
		app = (ElneriaApplication) getApplication();
	}
	
	private void setTitle(){
		mTitleTextView = (FontTextView) findViewById(R.id.title_middle_up);
		mTitleTextView.setText(R.string.me_4);
		mBackImageView = (FontTextView) findViewById(R.id.title_left);
		mBackImageView.setBackgroundResource(R.drawable.icon_back_black_selector);
	}
	
	private void initView(){
		latin_layout = (RelativeLayout) this.findViewById(R.id.latin_layout);
		blood_layout = (RelativeLayout) this.findViewById(R.id.blood_layout);
	}
	
	private void initEvent(){
		mBackImageView.setOnClickListener(this);
		latin_layout.setOnClickListener(this);
		blood_layout.setOnClickListener(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// recreate() rebuilds this screen so its texts load in the new language, and
		// BloodManagerAct is then started on top of it.
		if (data instanceof NotifyEvent.LanguageSwitch) {
			recreate();
			startActivity(new Intent(this, BloodManagerAct.class));
		}
	}
}
