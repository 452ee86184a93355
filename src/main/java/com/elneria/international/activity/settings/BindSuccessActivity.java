/*
 * Confirmation page shown after a bind. The "from" extra picks the headline: 1 the settings one, 2
 * the me one, and any other value uses the "title" extra when it is non-empty, otherwise the
 * layout text stays. Its one button posts a FinishEvent through EventBus and closes the page.
 */
package com.elneria.international.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.login.FinishEvent;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;

import org.greenrobot.eventbus.EventBus;

public class BindSuccessActivity extends ElneriaActivity implements View.OnClickListener{
	private FontTextView titleLeft,titleMiddleUp,button;
	private ElneriaApplication app;
	private boolean showPassword=false;
	private TextView tv_title;
    private  int from;
    private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_bind_email_success);
		app=AppUtil.getApp(this);
		if(getIntent()!=null){
          title=getIntent().getStringExtra("title");
		}
		initTitle();
	}
	private void initTitle(){
		tv_title=(TextView)findViewById(R.id.tv_title);
		titleLeft=(FontTextView) findViewById(R.id.title_left);
		titleMiddleUp=(FontTextView) findViewById(R.id.title_middle_up);
		button = (FontTextView) findViewById(R.id.button);
		button.setOnClickListener(this);
		// A missing extra yields 0, which reaches the default branch.
		from=getIntent().getIntExtra("from",0);
		switch (from){
			case 1:
				tv_title.setText(R.string.Me_settings_success_headline);
				break;
			case 2:
				tv_title.setText(R.string.Me_me_success_headline);
				break;
			default:
				if(!TextUtils.isEmpty(title))tv_title.setText(title);
				break;
		}
	}
	@Override
	public void onClick(View v) {
		if (clickUtil.isFastDoubleClick(800, v.getId())) {
			return;
		}
		switch (v.getId()) {
			case R.id.button:
				// Posted before finish(), so FinishEvent subscribers are told while this page
				// closes.
				EventBus.getDefault().post(new FinishEvent(""));
				finish();
				break;
		}
	}
}
