/*
 * Shows one linked third-party account, read from the Parcelable "model" extra, and lets the user
 * unbind it. The account's icon, name, bind time, tips and granted scopes are displayed. Unbinding
 * goes through a bottom confirmation dialog, then a network check, a loading indicator and a GET
 * to "oauth/resource/unBind" with the user id and client id. ThirdPartyCallback reports back to
 * the activity. Success finishes with RESULT_OK and the list position, and an error hides the
 * loading indicator and shows a toast.
 */
package com.elneria.international.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.third.ThirdPartyInfo;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/** 解除绑定第三方
 */
public class ThirdpartyUnbindAct extends ElneriaActivity implements
		View.OnClickListener {

	private FontTextView mBackImgv;
	private FontTextView mTitleTv;
	private Button mUnbindBtn;
	private TextView mRemindText;
	private TextView mScopeText;
	private SimpleDraweeView mThirdpartyImg;
	private FontTextView mThirdpartyNameText;
	private FontTextView mBindTimeText;
	private DialogFactory factory;
	private ElneriaApplication app;
	/**
	 * Read once in initData and used by initViews, the dialog text and the unbind request. It must
	 * be set before any of them run.
	 */
	private ThirdPartyInfo info;
	/**
	 * Index of this account in the caller's list. It defaults to 0 when absent and is sent back on
	 * success.
	 */
	private int position;
	private ThirdPartyCallback callback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_thirdparty_unbind);

		// initData must come first because initViews reads info, and setTitle must come before
		// initEvents because initEvents uses mBackImgv.
		initData();

		setTitle();

		initViews();

		initEvents();

	}

	protected void initViews() {

		mThirdpartyImg = (SimpleDraweeView) findViewById(R.id.thirdparty_img);

		mThirdpartyNameText = (FontTextView) findViewById(R.id.thirdparty_name_text);

		mBindTimeText = (FontTextView) findViewById(R.id.bind_time_text);

		mUnbindBtn = (Button) findViewById(R.id.unbind_btn);
		
		mRemindText = (TextView) findViewById(R.id.remind_text);
		
		mScopeText = (TextView) findViewById(R.id.scope_text);

		mThirdpartyImg.setImageURI(Uri.parse(info.clientIconUrl));
		mThirdpartyNameText.setText(info.clientName);
		// bindTime is treated as seconds and scaled to milliseconds. The 1000L makes the product a
		// long, so a large value does not overflow int arithmetic.
		mBindTimeText.setText(getString(R.string.profile_03,DateFormatUtils.changeTimeStampToFormatTime(info.bindTime*1000L, getString(R.string.V_date_5))));
		mUnbindBtn = (Button) findViewById(R.id.unbind_btn);
		// A null tips field shows as blank text.
		mRemindText.setText(info.tips==null?"":info.tips);
		handleScopeJson(info.scopeStr);
		mScopeText.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	protected void setTitle() {

		mBackImgv = (FontTextView) findViewById(R.id.title_left);

		mTitleTv = (FontTextView) findViewById(R.id.title_middle_up);
		mTitleTv.setText(R.string.profile_01);
		mBackImgv.setBackgroundResource(R.drawable.icon_back_black_selector);
	}

	protected void initEvents() {

		mBackImgv.setOnClickListener(this);
		mUnbindBtn.setOnClickListener(this);

	}

	protected void initData() {
		app = (ElneriaApplication) ThirdpartyUnbindAct.this.getApplication();
		callback = new ThirdPartyCallback(this);
		info = getIntent().getParcelableExtra("model");
		position = getIntent().getIntExtra("position", 0);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.unbind_btn:
			openUnbindRemindDialog();
			break;
		default:
			break;
		}

	}
	/**
	 * Parses str as a JSON object and puts each value on its own line, in the object's key
	 * iteration order. Example: {"a":"Read profile","b":"Post"} shows "Read profile\nPost". Input
	 * that fails to parse leaves the scope text unchanged.
	 */
	private void handleScopeJson(String str){
		StringBuilder builder=new StringBuilder();
		JSONObject scopeJson=null;
		try {
			scopeJson=new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(scopeJson!=null){
        Iterator<String> json=scopeJson.keys();
        if(json!=null){
        	for(;json.hasNext();){
                final String key=json.next();
                try {
					builder.append(scopeJson.getString(key));
					  // A newline is added only when another key follows, so the text has no
					  // trailing blank line.
					  if (json.hasNext()){
		                	builder.append("\n");
		                }
				} catch (JSONException e) {
					e.printStackTrace();
				}
               
        	}
        mScopeText.setText(builder.toString());
		ElneriaLog.i("TAG", "scopestr = "+ builder.toString());
        }
		}
	}
	/**
	 * Builds the confirmation dialog on first use and reuses it afterwards. The isShowing check
	 * keeps a second tap from showing it twice.
	 */
	private void openUnbindRemindDialog() {
		
		if (factory == null) {
			String oneStr = getString(R.string.profile_13);
			String twoStr = getString(R.string.profile_14,info.clientName);
			factory = new DialogFactory(this, R.style.bottom_dialog);
			factory.createBottomDialog(R.layout.dialog_bottom, oneStr + "\n" + twoStr,
					getString(R.string.profile_15), getString(R.string.profile_16));
			factory.setPositiveButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog is dismissed before the request starts, so only the loading
					// indicator is visible while it runs.
					dialog.dismiss();
					unbindThirdparty();
				}
			});
			factory.setNegativeButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		if (!factory.isShowing()) {
			factory.show();
		}

	}

	private void unbindThirdparty() {

		// When offline, only a toast is shown and no loading indicator is started, so there is
		// nothing to dismiss.
		if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
			unbindThrid();
		} else {
			showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
		}

	}
	private void unbindThrid() {
		// The loading indicator started here is dismissed in either showFailed or unbindSucceed,
		// depending on how the callback ends.
		showDialogLoading();
		unBindThirdparty(app.getUser_id(), info.clientId);
	}
	public void unBindThirdparty(long userId, String clientId){
		RequestEntity entity = new RequestEntity("oauth/resource/unBind");
		entity.addParam("userId", userId);
		entity.addParam("clientId", clientId);
		OkHttpUtilsElneria.OkGet(getApplicationContext(), entity, callback);
	}
	private void showFailed(){
		dissMissDialogLoading();
		showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
	}
	private void unbindSucceed(){
		dissMissDialogLoading();
		Intent intent = new Intent();
		intent.putExtra("position", position);
		// The caller gets RESULT_OK along with the position, which identifies which account was
		// unbound.
		setResult(RESULT_OK, intent);
		finish();
	}
	private void closeDialog() {
		if (null != factory && factory.isShowing()) {
			factory.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the confirmation dialog if it is still showing when the activity is destroyed,
		// so its window does not outlive the activity.
		closeDialog();
	}

	/**
	 * A static class holding only a WeakReference, so a pending request does not keep the activity
	 * alive. If the activity has been collected, both result callbacks return without doing
	 * anything.
	 */
	static class ThirdPartyCallback extends ElneriaCallBack{

		WeakReference<ThirdpartyUnbindAct> reference;

		ThirdPartyCallback(ThirdpartyUnbindAct contex) {
			reference = new WeakReference<ThirdpartyUnbindAct>(contex);
		}

		@Override
		public void onAfterm(int id) {

		}
		@Override
		public void onBeforem(Request request, int id) {
			
		}
		@Override
		public void onErrorMessage(Call call, ResponseEntity error, int id) {
			// The reference is checked before use because the activity may already be gone when
			// the response arrives.
			if (reference == null || reference.get() == null) {
				return;
			}
			ThirdpartyUnbindAct view = reference.get();
			view.showFailed();
		}
		@Override
		public void onResponseSuccess(ResponseEntity response, int id) {
			if (reference == null || reference.get() == null) {
				return;
			}
			ThirdpartyUnbindAct view = reference.get();
			view.unbindSucceed();

		}
	}
}
