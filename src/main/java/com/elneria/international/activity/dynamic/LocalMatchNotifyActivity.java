/*
 * Shows a full-screen notice naming a role, with its head image and a checkbox, then closes with a
 * shrinking animation. The role is loaded before the views are bound, because the text and image
 * read it. Pressing the button stores the checkbox state under the role's id. It then starts the
 * animation, whose end listener sets result 2 and finishes the activity.
 */
package com.elneria.international.activity.dynamic;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.photo.PhotoUtil;

public class LocalMatchNotifyActivity extends ElneriaActivity implements
		View.OnClickListener {
	private RoleEntity assignRole;
	private RelativeLayout mainLayout;
	private CheckBox checkBox;
	private ScaleAnimation closeAnimation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_local_match_notify);
		// Stretches the window to fill the screen and sets windowAnimations to 0, so the notice
		// shows without a window transition.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.windowAnimations = 0;
		onWindowAttributesChanged(lp);
		
		// Must run before initViews, which reads assignRole for the image and the text.
		initData();
		initViews();
		initAnim();
	}

	protected void initViews() {
		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		SimpleDraweeView imgView = (SimpleDraweeView) findViewById(R.id.head_img);
		PhotoUtil.initHeadImage(this, imgView, assignRole.getHead_portrait_url(), assignRole.getSex());
		TextView tv = (TextView) findViewById(R.id.notify_content);
		// Roles bound to a remote user are shown by their remark name
		tv.setText(getString(R.string.guide_01,assignRole.getRemote_user_id()>0?assignRole.getRemark_name() : assignRole.getName()));
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		findViewById(R.id.btn_i_know).setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The change is only logged; the stored value is read from the checkbox when the
				// button is clicked.
				Log.i("elneria67","isChecked="+isChecked);
			}
		});
	}
	private void initAnim(){
		// Shrinks the layout from full size to zero on both axes, pivoting at 10% of its own width
		// and height, near its top-left corner.
		closeAnimation = new ScaleAnimation(1.0f,0.0f,1.0f,0.0f,Animation.RELATIVE_TO_SELF,0.1f,Animation.RELATIVE_TO_SELF,0.1f);
		closeAnimation.setDuration(300);
		// AnticipateInterpolator makes the layout swell slightly before it shrinks.
		closeAnimation.setInterpolator(new AnticipateInterpolator());
		// Keeps the layout at zero size after the animation, so it does not flash back before the
		// activity closes.
		closeAnimation.setFillAfter(true);
		closeAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				setResult(2);
				finish();
				overridePendingTransition(-1,-1); 
			}
		});
	}
	protected void initData() {
		// A missing "roleId" extra gives -1; when no role is found, the app's current role is used
		// instead.
		assignRole = OperationDB_Role.selectRoleDB(this, getIntent().getLongExtra("roleId", -1));
		if (assignRole == null) {
			assignRole = AppUtil.getApp(this).getCurrentRole();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_i_know:
			// Saves whether the box is checked, keyed by the role id as text (role 42 gives "42").
			SharedPreferenceUtils.putValue(this, "local_match_assign_notify_type", assignRole.getRole_id()+"", checkBox.isChecked());
			finishActivity();
			break;

		default:
			break;
		}
	}
	public void finishActivity(){
		// Only starts the animation; the activity is finished by the animation's end listener.
		mainLayout.startAnimation(closeAnimation);
	}
	@Override
	public void onBackPressed() {
		// Back is ignored; the notice closes only through its button
	}
}
