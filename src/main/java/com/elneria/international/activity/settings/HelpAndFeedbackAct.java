/*
 * Settings menu that routes to the help center, feedback and user agreement pages through
 * WebViewUtils, and to AboutAct. It also manages a one-time red dot on the feedback row. The dot
 * is shown only when the "setting_help_feedback_reddot" flag in the "upgrade_infor" preferences is
 * not true and the installed version code equals 10036, and opening feedback sets that flag so the
 * dot stays hidden afterwards. On every resume the screen empties the application's discovery list
 * if it holds anything.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;

public class HelpAndFeedbackAct extends ElneriaActivity implements
		View.OnClickListener {
	private FontTextView titleLeft;
	private FontTextView titleMiddleUp;
	private RelativeLayout helpLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout serviceLayout;
	private RelativeLayout aboutLayout;
	private View red_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_help_and_feedback);
		app = AppUtil.getApp(this);

		initView();
		initEvent();
	}

	private void initView() {
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		helpLayout = (RelativeLayout) findViewById(R.id.help_layout);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
		serviceLayout = (RelativeLayout) findViewById(R.id.service_layout);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleMiddleUp.setText(getString(R.string.me_6));
        red_feedback=findViewById(R.id.red_feedback);
		// getValue returns an Object that is null when nothing was stored, so both null and false
		// count as unread.
		Object read= SharedPreferenceUtils.getValue(this,"upgrade_infor","setting_help_feedback_reddot", Boolean.class);
		if(read==null||!((Boolean) read)){
			// A version code other than 10036 hides the dot even when it is unread, so opening
			// feedback on those builds does not write the flag.
			if(PhoneUtils.getApkVersionCode(this) == 10036){
				red_feedback.setVisibility(View.VISIBLE);
			}else{
				red_feedback.setVisibility(View.GONE);
			}
		}else{
			red_feedback.setVisibility(View.GONE);
		}

	}

	private void initEvent() {
		titleLeft.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left:// 返回
				finish();
				break;
			case R.id.help_layout:
				WebViewUtils.jumpHelpCenterActivity(HelpAndFeedbackAct.this);// 跳转H5的《帮助中心》
				break;
			case R.id.feedback_layout:
				WebViewUtils.jumpFeedbackActivity(HelpAndFeedbackAct.this);// 跳转H5的《意见反馈》
				// The flag is written only while the dot is showing, so later taps skip the
				// preference write.
				if(red_feedback.getVisibility()==View.VISIBLE) {
					SharedPreferenceUtils.putValue(this, "upgrade_infor", "setting_help_feedback_reddot",true);
					red_feedback.setVisibility(View.GONE);
				}
				break;
			case R.id.service_layout:
				WebViewUtils.jumpAppAgreementActivity(HelpAndFeedbackAct.this);// 跳转H5的《用户协议》
				break;
			case R.id.about_layout:
				startActivity(new Intent(this, AboutAct.class));
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// The size check skips clearing an already empty list, and a null list is left alone.
		if(app.getDiscoveryList() != null && app.getDiscoveryList().size() > 0){
			app.getDiscoveryList().clear();
		}
	}

	/**
	 * Assigned in onCreate from AppUtil.getApp and read in onResume, which runs after onCreate.
	 */
	private ElneriaApplication app;



}
