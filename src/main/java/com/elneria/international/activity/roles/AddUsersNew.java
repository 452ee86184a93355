/*
 * Shows a screen of four profile kinds and forwards the caller's intent extras to the screen that
 * matches the user's choice. The three choices that open AddUsers add an ageType of 1, 2 or 4. The
 * under-2 choice opens the baby weight tips screen instead, unless fromType is 2, in which case a
 * toast is shown. The activity registers with the default EventBus in onCreate and unregisters in
 * onDestroy. Between those calls, a role-created or data-assigned event closes it, so it does not
 * stay on the back stack once the add flow is done.
 */
package com.elneria.international.activity.roles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.international.R;
import com.elneria.international.activity.baby.BabyWeightTipsActivity;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.widget.common.FontTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddUsersNew extends ElneriaActivity implements
		View.OnClickListener {
	private FontTextView save_btn;
	public static final int SELECTEREQUESTCODE = 1001;
	public static final int SELECTCOUNTRYRESULTADDUSERCODE = 1002;
	public static final int CREATEROLESUCCESS=1010;
	public static final String SELECTEREKEY = "selectRace";
	public static final String IMAGE_UNSPECIFIED = "image/*";

	private int checksexID = -1;
	private int raceIndex = -1;
	private int sex = 0;
	private float heightFloat;
	private String headPath = "" ;
	private String birthdayString;

	private EditText nick_name;
	private FontTextView gender_text;
	private FontTextView height_text;
	private FontTextView race_text;
	private FontTextView tv_country;
	private FontTextView birthday_text;

	private ImageView small_camera;
	private SimpleDraweeView user_header_image;

	private RelativeLayout rl_under2;
	private RelativeLayout rl_older2;
	private RelativeLayout rl_adult;
	private RelativeLayout rl_pet;

	private ElneriaApplication app;
	protected PopupWindowUtil popupWindowUtil;
	private RoleEntity cacheRole;
	private RelativeLayout country_layout;
	private FontTextView country_text;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_add_users_new);

		initTitle();
		initView();
		// The guard is needed because EventBus throws if the same subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

	}

	private void initTitle() {
		FontTextView title = (FontTextView) findViewById(R.id.title_middle_up);

		title.setText(getString(R.string.Adduser_choose_age_title));

		FontTextView title_left_btn = (FontTextView) findViewById(R.id.title_left);
		title_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title_left_btn.setBackgroundResource(R.drawable.icon_back_black_selector);

	}

	private void initView() {
		rl_under2 = ((RelativeLayout) findViewById(R.id.rl_under2));
		rl_under2.setOnClickListener(this);

		rl_older2 = ((RelativeLayout) findViewById(R.id.rl_older2));
		rl_older2.setOnClickListener(this);

		rl_adult = ((RelativeLayout) findViewById(R.id.rl_adult));
		rl_adult.setOnClickListener(this);

		rl_pet = ((RelativeLayout) findViewById(R.id.rl_pets));
		rl_pet.setOnClickListener(this);


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_under2:
				// A missing fromType reads as 0, so only an explicit 2 blocks the under-2 choice.
				if (getIntent().getIntExtra("fromType", 0) == 2) {
					showToast(getResources().getString(R.string.Adduser_choose_age_bpalert));
				} else {
					Intent intent = new Intent(this, BabyWeightTipsActivity.class);
					intent.putExtra("fromType", getIntent().getIntExtra("fromType", 0));
					// Missing ids read as 0 and a missing type as -1. The defaults are passed on
					// as they are, so the next screen sees the same values it would see on this
					// one.
					intent.putExtra("local_id", getIntent().getLongExtra("local_id", 0));
					intent.putExtra("timeLine_id", getIntent().getLongExtra("timeLine_id", 0));
					intent.putExtra("type",getIntent().getIntExtra("type",-1));
					intent.putExtra("timeline",getIntent().getStringExtra("timeline"));
					startActivity(intent);
				}
				break;
			case R.id.rl_older2:
				// The next three cases build the same extras and differ only in ageType (1, 2 or
				// 4). All three start AddUsers with request code 0.
				Intent intent = new Intent(this, AddUsers.class);
				intent.putExtra("fromType", getIntent().getIntExtra("fromType", 0));
				intent.putExtra("local_id", getIntent().getLongExtra("local_id", 0));
				intent.putExtra("timeLine_id", getIntent().getLongExtra("timeLine_id", 0));
				intent.putExtra("type",getIntent().getIntExtra("type",-1));
				intent.putExtra("ageType", 1);
				intent.putExtra("timeline",getIntent().getStringExtra("timeline"));
				startActivityForResult(intent, 0);

				break;
			case R.id.rl_adult:
				intent = new Intent(this, AddUsers.class);
				intent.putExtra("fromType", getIntent().getIntExtra("fromType", 0));
				intent.putExtra("local_id", getIntent().getLongExtra("local_id", 0));
				intent.putExtra("timeLine_id", getIntent().getLongExtra("timeLine_id", 0));
				intent.putExtra("type",getIntent().getIntExtra("type",-1));
				intent.putExtra("ageType", 2);
				intent.putExtra("timeline",getIntent().getStringExtra("timeline"));
				startActivityForResult(intent,0);
				break;
			case R.id.rl_pets:
				intent = new Intent(this, AddUsers.class);
				intent.putExtra("fromType", getIntent().getIntExtra("fromType", 0));
				intent.putExtra("local_id", getIntent().getLongExtra("local_id", 0));
				intent.putExtra("timeLine_id", getIntent().getLongExtra("timeLine_id", 0));
				intent.putExtra("type",getIntent().getIntExtra("type",-1));
				intent.putExtra("ageType", 4);
				intent.putExtra("timeline",getIntent().getStringExtra("timeline"));
			  startActivityForResult(intent, 0);
				break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering only when registered avoids the exception EventBus raises for a subscriber
		// it does not know.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	/**
	 * Because the subscription is sticky, an event that was posted before onCreate registered is
	 * still delivered on registration and closes the screen at once. The main thread mode makes
	 * finish run on the UI thread.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Event event){
		String action = event.getAction();
		// Actions other than the two below are ignored. A null action would throw here, because a
		// switch on a String dereferences it.
		switch(action){
			case "role_create_success":
			case "event_match_data_assign_to_new":
				finish();
				break;
		}
	}
}
