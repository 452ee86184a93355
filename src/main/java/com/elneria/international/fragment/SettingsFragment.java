/*
 * Builds the account screen for the app's current role and shows one of three sections: main user,
 * baby or pet, or another member. The section is chosen by comparing the current role with the
 * main role held in the application object. onCreateView caches the root view and registers for
 * EventBus and local broadcasts. onViewCreated then runs initTitle, initView (which calls
 * refreshUI to pick and fill a section) and initEvents, in that order. Row clicks go through
 * onClick, which drops fast repeats, logs many items to analytics and opens the matching activity
 * or web page, while logout goes through a bottom dialog and the presenter, which calls back
 * loginOutSuccess.
 */
package com.elneria.international.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.profile.ProfileManager;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.baby.BabyModeSelectActivity;
import com.elneria.international.activity.baby.BabyUnitSelectActivity;
import com.elneria.international.activity.base.BaseFragment;
import com.elneria.international.activity.bodymeasure.BodyMeasureFlutterActivity;
import com.elneria.international.activity.device.AddProductAct;
import com.elneria.international.activity.login.ChangeLanguageActivity;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.settings.AboutAct;
import com.elneria.international.activity.settings.BindEmailActivity;
import com.elneria.international.activity.settings.BodyGoalSettingActivity;
import com.elneria.international.activity.settings.GeneralSettingsAct;
import com.elneria.international.activity.settings.HealthDataActivity;
import com.elneria.international.activity.settings.MeasurementReminderAct;
import com.elneria.international.activity.settings.ElneriaLaboratory;
import com.elneria.international.activity.settings.UpdateAccountEmailActivity;
import com.elneria.international.activity.settings.UserProfileAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.presenter.fragment.SettingsFragmentPresenter;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.OkUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.photo.PhotoUtil;
import com.elneria.international.utils.sp.MmkvUtils;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.fragment.SettingsFragmentView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the view the presenter drives and as the one click listener for the rows. Each
 * section's row fields are filled only by that section's initialiser, so fields for a section that
 * was never built stay null.
 */
public class SettingsFragment extends BaseFragment<SettingsFragmentView, SettingsFragmentPresenter> implements
		SettingsFragmentView, View.OnClickListener{

	private ElneriaApplication app;
	private SimpleDraweeView imageView = null;
	private SimpleDraweeView otherImageView = null;
	public static final int SETTINGPSD = 3002;
	
	private RelativeLayout rl_head, mTitleLayout, mMainUserLayout, mOtherUserLayout,mMyGoalLayout, mBabyUserLayout;
	private RelativeLayout mBodyMeasureLayout;
	private RelativeLayout mFriendLayout;
	private RelativeLayout message_layout;
	private RelativeLayout my_discover_layout;
	private RelativeLayout my_measurement_reminder_layout;
	private RelativeLayout my_laboratory_layout;
	private RelativeLayout mDeviceManagerLayout;
	private RelativeLayout mGeneralSettingsLayout;
	private RelativeLayout mHelpAndFeedbackLayout;
	private RelativeLayout mInformationLayout;
	private RelativeLayout mShopLayout;
	private RelativeLayout otherInformationLayout;
	private RelativeLayout mAboutpLayout;
	private RelativeLayout my_health_data_layout;
	private FontTextView logout_text;
	private RelativeLayout bangding_layout;

	private RelativeLayout weight_unit_layout;
	private RelativeLayout height_unit_layout;
	private TextView weight_unit_text;
	private TextView height_unit_text;
	private RelativeLayout mode_layout;
	private TextView mode_text;
	//other user
	private RelativeLayout mOtherMyGoalLayout;
	private RelativeLayout mOtherMyBodyMeasureLayout;

	private RelativeLayout mRigsterAccountLayout;
	/**
	 * Snapshots taken in onCreateView; roleEntity is re-read only on the "role_unit_change" bus
	 * event, so it can lag behind app.getCurrentRole() in between.
	 */
	private RoleEntity roleEntity;
	private UserEntity userEntity;
	private ImageView back;
	
	
	private View rootView;
	private TextView mRigsterText;
	private View red_help_feedback_text;
	private View red_device_manager_text;
	private View red_help_feedback;
	private DialogFactory dialogFactory;
	/**
	 * Holds the top popup shown after a role is deleted, so onPause can dismiss it.
	 */
	private DialogFactory dialog;
	private TextView nickNameTv;
	private TextView otherNickNameTv;
	/**
	 * Preference value read in initMainUserLayout: a non-empty string shows the discover row and
	 * is passed to the discovery page when that row is tapped.
	 */
	private String discoverUrl;
	private View red_message;
	private TextView middleText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPresenter().init();
		
	}

	/**
	 * Wraps the row label in a JSON object under one property key and sends it as a "MyFunction"
	 * analytics event; a JSONException from put is only logged, and that event is then dropped.
	 */
	public void trackItem(String item) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("title_of_my_function", item);
			SensorsDataAPI.sharedInstance().track("MyFunction", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation happens only on the first call; later view creations reuse the same tree, so
		// earlier visibility changes and found child views carry over.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_settings, container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Paired with the unregister in onDestroy rather than onDestroyView.
		EventBusUtils.register(this);
		app = AppUtil.getApp(activity);
		roleEntity = app.getCurrentRole();
		userEntity = app.getCurrentUser();
		
		// Registered on every onCreateView and unregistered in onDestroyView, so each view
		// lifecycle holds exactly one registration.
		initBroadcast();
		return rootView;
	}
	/**
	 * Listens for three app-defined actions: role details changed, role deleted and email bound.
	 */
	private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneria.setting.updateRoleMessage");
		filter.addAction("com.elneria.delete.role");
		filter.addAction("com.elneria.bind.email");
		// From Android 13 a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, while older versions use the
		// flag-less call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getContext().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver(mReceiver, filter);
		}
	}
	 /**
	  * Routes each action: a role update redraws the header and section, a bound email re-checks
	  * the banner, and a deleted role shows a notice and returns to the main role.
	  */
	 private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(final Context context, final Intent intent) {
	            final String action = intent.getAction();
	            
	            if ("com.elneria.setting.updateRoleMessage".equals(action)) {
					refreshUI();
				} else if ("com.elneria.delete.role".equals(action)) {
					dialog = new DialogFactory(getActivity(), R.style.MyAlertDialog);
					// The notice stays up for 5 * 1000 = 5000 ms.
					dialog.showTopCorrectPop(R.layout.win_popup_window_top_correct,getActivity().getString(R.string.home_13), 5 * 1000);
					dialog.show();
					// Inside the main tab host it only switches to tab index 1 and tells data
					// observers that the main role is current again; elsewhere the main tab screen
					// is restarted from scratch.
					if(getActivity() instanceof MainTabActivity){
						((MainTabActivity)getActivity()).setCurrentFragment(1);
						DynamicDataChange.getInstance().notifyDataChange(app.getMainRole());
					} else {
						Intent intent2main=new Intent(getActivity(), MainTabActivity.class);
						// The main role is read before clearAllData so it can be set as the
						// current role again afterwards.
						RoleEntity mainRole = app.getMainRole();
						app.clearAllData();
						app.setCurrentRole(mainRole);
						// CLEAR_TOP together with CLEAR_TASK starts the main tab screen in a fresh
						// task, with no screens left under it.
						intent2main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent2main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						getActivity().startActivity(intent2main);
						getActivity().finish();
					}
					
				}else if("com.elneria.bind.email".equals(action)){
					refreshBindEmail();
				}
	        }
	    };

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: initTitle sets mTitleLayout, initView picks the section and finds its
		// rows, and initEvents must run last because it reads those fields and their visibility.
		initTitle(view);
		initView(view);
		initEvents();
	}

	private void initView(View view) {
		rl_head = (RelativeLayout) view.findViewById(R.id.rl_head);
		rl_head.setOnClickListener(this);
		
		mOtherUserLayout = (RelativeLayout) view.findViewById(R.id.other_user_layout);
		mMainUserLayout = (RelativeLayout) view.findViewById(R.id.main_user_layout);
		mBabyUserLayout = (RelativeLayout) view.findViewById(R.id.baby_user_layout);
		logout_text = (FontTextView) view.findViewById(R.id.logout_text);
		imageView = (SimpleDraweeView) view.findViewById(R.id.my_header_image);
		nickNameTv = (TextView) view.findViewById(R.id.my_nickname_text);
		back = (ImageView) view.findViewById(R.id.back);
		// The back arrow closes the host activity; refreshUI shows it only for baby and pet roles.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		
		// Must come after imageView and back are assigned, because refreshUI uses both.
		refreshUI();
	}

    @Override
    protected SettingsFragmentPresenter createPresenter() {
        return new SettingsFragmentPresenter(this);
    }

    private void initTitle(View view) {
		mTitleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
		middleText = (TextView) mTitleLayout.findViewById(R.id.title_middle_up);
		middleText.setText(getString(R.string.S_me));
	}
	/**
	 * Only shows the device-manager and help dots when their flags are true; hiding them is left
	 * to onResume and the dismiss methods. red_message must already be found, which
	 * initMainUserLayout does before calling this.
	 */
	@Override 
	public void refreshRedDot(View view){
		red_device_manager_text = view.findViewById(R.id.red_device_manager_text);
		red_help_feedback_text = view.findViewById(R.id.red_help_feedback_text);

		Boolean red_device_manager_text_show = (Boolean) SharedPreferenceUtils.getValue(activity, "user_info",
				"red_device_manager_item", Boolean.class);
		Boolean red_help_feedback_text_show = (Boolean) SharedPreferenceUtils.getValue(activity, "user-Info",
				"red_tab_setting_item", Boolean.class);
		if (red_help_feedback_text_show) {
			red_help_feedback_text.setVisibility(View.VISIBLE);
		}
		if (red_device_manager_text_show) {
			red_device_manager_text.setVisibility(View.VISIBLE);
		}
		red_help_feedback = view.findViewById(R.id.red_help_feedback);

		boolean upgrade_help_reddot = (Boolean) SharedPreferenceUtils.getValue(activity,
				"upgrade_infor", "setting_help_reddot", Boolean.class);
		// The help dot appears only while its dismissed flag is false and the installed version
		// code equals 10036; otherwise it is removed from layout.
		if (!upgrade_help_reddot && (PhoneUtils.getApkVersionCode(activity) == 10036)) {
			red_help_feedback.setVisibility(View.VISIBLE);
		} else {
			red_help_feedback.setVisibility(View.GONE);
		}
		MmkvUtils.getInstance();
		 if(MmkvUtils.decodeBoolean("red_message")) {
			 red_message.setVisibility(View.VISIBLE);
		 } else {
			 red_message.setVisibility(View.GONE);
		 }

	}
	@Override
	public void onResume() {
		super.onResume();
		// Empties the discovery list cached on the application object each time the screen
		// returns, as long as the app reference is set.
		if (app != null) {
			if(app.getDiscoveryList() != null && app.getDiscoveryList().size() > 0){
				app.getDiscoveryList().clear();
			}
		}
		// Re-syncs the device-manager dot with its stored flag on every resume, so a change made
		// on another screen shows here.
		Boolean red_device_manager_text_show = (Boolean) SharedPreferenceUtils.getValue(activity, "user_info",
				"red_device_manager_item", Boolean.class);
		if (!red_device_manager_text_show) {
			dismissItemDeviceManagerRedPoint();
		} else {
			showDeviceManagerRedPoint();
		}
		// mode_text exists only after the baby/pet section has been built. The stored mode is
		// keyed by role id plus a suffix: a baby with role id 57 reads "57_role_change_model", and
		// a value of 2 picks the second-mode label while any other value picks the first. Non-baby
		// roles read the "_pet" key instead.
		if (mode_text != null) {
			if(app.getCurrentRole().isBaby()){
				int mode=(Integer)SharedPreferenceUtils.getValue(mContext, "role_share",
						AppUtil.getApp(mContext).getRole_id() + "_role_change_model", Integer.class);
				if(mode == 2){
					mode_text.setText(R.string.Me_me_me_mode2);
				} else {
					mode_text.setText(R.string.Me_me_me_mode1);
				}
			}else {
				int mode=(Integer)SharedPreferenceUtils.getValue(mContext, "role_share",
						AppUtil.getApp(mContext).getRole_id() + "_role_change_model_pet", Integer.class);
				if(mode == 2){
					mode_text.setText(R.string.Pets_weighing_model_direct_modelTitle);
				} else {
					mode_text.setText(R.string.Pets_weighing_model_2Step_modelTitle);
				}
			}
			
		}
	}

	/**
	 * No-op until refreshRedDot has found the dot.
	 */
	public void showDeviceManagerRedPoint() {
		if (red_device_manager_text != null) {
			red_device_manager_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * INVISIBLE rather than GONE, so the row keeps its layout width.
	 */
	public void dismissItemDeviceManagerRedPoint() {
		if (red_device_manager_text != null) {
			red_device_manager_text.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void showItemReddot() {
		if (red_help_feedback_text != null) {
			red_help_feedback_text.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void dismissItemReddot() {
		if (red_help_feedback_text != null) {
			red_help_feedback_text.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * The header picture loader and the back arrow depend on the role type: baby, pet, or anyone
	 * else. Then the section is chosen. When the current role id equals the main role id, the main
	 * section is built. Otherwise a baby or pet gets the baby section and anyone else the
	 * other-member section. Finally the goal and body rows are shown.
	 */
	@Override
	public void refreshUI() {
		String photo = app.getCurrentRole().getHead_portrait_url();
		if(app.getCurrentRole().isBaby()){
			back.setVisibility(View.VISIBLE);
			PhotoUtil.initBabyHeadImage(getCommonApplicationContext(), imageView, photo, app.getCurrentRole().getSex());
		} else if (app.getCurrentRole().isPet()){
			back.setVisibility(View.VISIBLE);
			PhotoUtil.initPetHeadImage(getCommonApplicationContext(), imageView, photo, app.getCurrentRole().getSex());
		}else {
			back.setVisibility(View.GONE);
			PhotoUtil.initHeadImage(getCommonApplicationContext(), imageView, photo, app.getCurrentRole().getSex());
		}
		initImageView(imageView);
		if(app!=null&&app.getMainRole()!=null){
			if(app.getRole_id() == app.getMainRole().getRole_id()){
				initMainUserLayout(mMainUserLayout);
			} else {
				if(app.getCurrentRole().isBaby() || app.getCurrentRole().isPet()){
					initBabyUserLayout(mBabyUserLayout);
				} else {
					initOtherUserLayout(mOtherUserLayout);
				}
			}
		}
		handlerHasDevice();
	}

	/**
	 * Called by the presenter once logout completes: opens the login screen, then finishes the
	 * host activity and shuts the app down through the application object.
	 */
	@Override
	public void loginOutSuccess() {
		startActivity(new Intent(mContext, LoginOrRegisterActivityNew.class));
		getmActivity().finish();
		app.exit();
	}
	/**
	 * Returns early until the main section has found the banner. The banner shows when the email
	 * is null or empty, or when it is the literal text "null" while MainTabActivity.isShowBinding
	 * is set; the flag affects only that last case.
	 */
	private void refreshBindEmail() {
		if(bangding_layout==null)return;
		if((app.getCurrentUser().getEmail()==null)||app.getCurrentUser().getEmail().equals("") || (app.getCurrentUser().getEmail().equals("null") && MainTabActivity.isShowBinding)){
			bangding_layout.setVisibility(View.VISIBLE);
		}else{
			bangding_layout.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the goal and body-measure rows of whichever section matches the current role; the null
	 * checks are needed because only the built section has these fields set.
	 */
	public void handlerHasDevice(){
		app.getCurrentUserHasLatin();
		app.getCurrentUser().isHasBpg();
		if(app.getRole_id() ==app.getMainRole().getRole_id()){
			if(mMyGoalLayout!=null){
				mMyGoalLayout.setVisibility(View.VISIBLE);
			} 
			if(mBodyMeasureLayout!=null){
				mBodyMeasureLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if(mOtherMyGoalLayout!=null){
				mOtherMyGoalLayout.setVisibility(View.VISIBLE);
			}
			if(mOtherMyBodyMeasureLayout!=null){
				mOtherMyBodyMeasureLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Hides the other two sections before showing this one. The bind banner, its close button and
	 * the message dot are looked up from the root view rather than the section view.
	 */
	private void initMainUserLayout(View view) {
		view.setVisibility(View.VISIBLE);
		mOtherUserLayout.setVisibility(View.GONE);
		mBabyUserLayout.setVisibility(View.GONE);
		image_canel = (ImageView) rootView.findViewById(R.id.image_canel);
		bangding_layout=(RelativeLayout)rootView.findViewById(R.id.bangding_layout);
		red_message = rootView.findViewById(R.id.red_message);
		image_canel.setOnClickListener(this);
		refreshBindEmail();
		mFriendLayout = (RelativeLayout) view.findViewById(R.id.my_friend_layout);
        message_layout = (RelativeLayout) view.findViewById(R.id.message_layout);
		message_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping clears a visible message dot, stores false so refreshRedDot keeps it
				// hidden, and tells the presenter before opening the message list.
				trackItem("消息通知"); 
				if(red_message.getVisibility() == View.VISIBLE) {
					 red_message.setVisibility(View.GONE);
					 MmkvUtils.getInstance();
					 MmkvUtils.encode("red_message", false);
					 mPresenter.updateMessageStatus();
				}
                WebViewUtils.jumpSimpleUrl(getmActivity(), (OkUtils.getServer() != null && OkUtils.getServer().startsWith("https://") ? "https://" : "http://") + getmHost() + "/message/messagelist.html?lang="+SharedPreferenceUtils.getCurrentLanguage(getmActivity()));
			}
		});
		my_discover_layout = (RelativeLayout) view.findViewById(R.id.my_discover_layout);
		// A missing or empty value hides the discover row.
		discoverUrl = (String) SharedPreferenceUtils.getValue(getmActivity(), "elneria_setting_oppen",
				"elneria_is_oppen_discovery", String.class);
		if (discoverUrl != null && !discoverUrl.equals("")) {
			my_discover_layout.setVisibility(View.VISIBLE);
		} else {
			my_discover_layout.setVisibility(View.GONE);
		}
		// The friends row is shown only when PhoneUtils.isKoCode is true; onMessageEvent re-checks
		// this when the country changes.
		if (PhoneUtils.isKoCode(getContext())) {
			mFriendLayout.setVisibility(View.VISIBLE);
		}else {
			mFriendLayout.setVisibility(View.GONE);
		}
		mMyGoalLayout = (RelativeLayout) view.findViewById(R.id.my_goal_layout);
		mDeviceManagerLayout = (RelativeLayout) view.findViewById(R.id.device_manager_layout);
		mGeneralSettingsLayout = (RelativeLayout) view.findViewById(R.id.general_settings_layout);
		mHelpAndFeedbackLayout = (RelativeLayout) view.findViewById(R.id.help_and_feedback);
		// A role with a remote user id above zero shows its remark name, any other its own name,
		// cut by subStringForName with a limit of 15.
		if(app.getCurrentRole().getRemote_user_id()>0){
			nickNameTv.setText(StringUtil.subStringForName(app.getCurrentRole().getRemark_name(), 15));
		} else {
			nickNameTv.setText(StringUtil.subStringForName(app.getCurrentRole().getName(), 15));
		}
		mShopLayout = (RelativeLayout) view.findViewById(R.id.my_shop_layout);
		mAboutpLayout = (RelativeLayout) view.findViewById(R.id.my_about_layout);
		mBodyMeasureLayout= (RelativeLayout) view.findViewById(R.id.my_body_measure_layout);
		my_health_data_layout = (RelativeLayout) view.findViewById(R.id.my_health_data_layout);
        my_laboratory_layout = (RelativeLayout) view.findViewById(R.id.my_laboratory_layout);
		my_measurement_reminder_layout = (RelativeLayout) view.findViewById(R.id.my_measurement_reminder_layout);
		// Called last because it needs red_message, which is found above.
		refreshRedDot(view);
	}

	private String getmHost() {
		return OkUtils.getServer() != null ? OkUtils.getServer().replaceFirst("^https?://", "") : RequestEntity.appver.equals("100") ?
				"test.scale-app.example:10090"
				: RequestEntity.isPreOnLine ?
				"pre.scale-app.example"
				: "app.scale-app.example";

}

	/**
	 * Drawee rounding: clips the picture to a circle and draws a 0.5-wide border in the header
	 * border colour.
	 */
	private void initImageView(SimpleDraweeView imageView){
		//定义圆形头像和边框
		RoundingParams roundingParams = new RoundingParams();
		roundingParams.setRoundAsCircle(true);
		roundingParams.setBorder(getResources().getColor(R.color.setting_header_img_border), 0.5f);
		imageView.getHierarchy().setRoundingParams(roundingParams);
	}
	/**
	 * Unlike the other sections, this one attaches its own click listeners, because initEvents
	 * only handles the main and other-member sections.
	 */
	private void initBabyUserLayout(RelativeLayout view) {
		mMainUserLayout.setVisibility(View.GONE);
		mOtherUserLayout.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		nickNameTv.setText(StringUtil.subStringForName(app.getCurrentRole().getName(), 15));
		mode_layout = (RelativeLayout) view.findViewById(R.id.mode_layout);
		mode_text = (TextView) view.findViewById(R.id.mode_text);
		if(app.getCurrentRole().isBaby()){
			int mode=(Integer)SharedPreferenceUtils.getValue(mContext, "role_share",
					AppUtil.getApp(mContext).getRole_id() + "_role_change_model", Integer.class);
			if(mode == 2){
				mode_text.setText(R.string.Me_me_me_mode2);
			} else {
				mode_text.setText(R.string.Me_me_me_mode1);
			}
		}else{
			int mode=(Integer)SharedPreferenceUtils.getValue(mContext, "role_share",
					AppUtil.getApp(mContext).getRole_id() + "_role_change_model_pet", Integer.class);
			if(mode == 2){
				mode_text.setText(R.string.Pets_weighing_model_direct_modelTitle);
			} else {
				mode_text.setText(R.string.Pets_weighing_model_2Step_modelTitle);
			}
		}
		mode_layout.setOnClickListener(this);
		weight_unit_layout = (RelativeLayout) view.findViewById(R.id.weight_unit_layout);
		weight_unit_layout.setOnClickListener(this);
		height_unit_layout = (RelativeLayout) view.findViewById(R.id.height_unit_layout);
		height_unit_layout.setOnClickListener(this);
		weight_unit_text = (TextView) view.findViewById(R.id.weight_unit_text);
		height_unit_text = (TextView) view.findViewById(R.id.height_unit_text);

		// A negative stored unit means none was chosen: the label is taken from the babyweight or
		// height string array at the default index NumUtils returns. Otherwise NumUtils supplies
		// the label for the chosen unit.
		if(roleEntity.getBabyWeightUnit()<0){
			weight_unit_text.setText(getResources().getStringArray(R.array.babyweight)[NumUtils.getBabyDefaultWeightUnit(app)]);
		} else {
			weight_unit_text.setText(NumUtils.getBabyWeightUnit(getContext()));
		}
		if(roleEntity.getBabyHeightUnit()<0){
			height_unit_text.setText(getResources().getStringArray(R.array.height)[NumUtils.getBabyDefaultHeightUnit(app)]);
		} else {
			height_unit_text.setText(NumUtils.getBabyBodyUnit(getContext()));
		}
		// Pets have no height unit, so that row is removed.
		if(app.getCurrentRole().isPet()){
			height_unit_layout.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the other-member section and fills its nickname the same way as the main section.
	 */
	private void initOtherUserLayout(RelativeLayout view) {
		mMainUserLayout.setVisibility(View.GONE);
		mBabyUserLayout.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		if(app.getCurrentRole().getRemote_user_id()>0){
			nickNameTv.setText(StringUtil.subStringForName(app.getCurrentRole().getRemark_name(), 15));
		} else {
			nickNameTv.setText(StringUtil.subStringForName(app.getCurrentRole().getName(), 15));
		}
		mOtherMyGoalLayout = (RelativeLayout) view.findViewById(R.id.other_my_goal_layout);
		mOtherMyBodyMeasureLayout = (RelativeLayout) view.findViewById(R.id.other_my_body_measure_layout);
		mRigsterAccountLayout = (RelativeLayout) view.findViewById(R.id.register_user_layout);
		mRigsterText = (TextView) view.findViewById(R.id.register_user_text);
		// 如果是本地用户，添加注册标志
		changeLocalUserUiDiff();
	}

	/**
	 * A remote user id above zero marks a registered account: the upgrade row is hidden and the
	 * text tagged 1. Local members see the row, and the text is tagged 2.
	 */
	private void changeLocalUserUiDiff() {
		if (app.getCurrentRole().getRemote_user_id() > 0) {
			mRigsterAccountLayout.setVisibility(View.GONE);
			mRigsterText.setTag(Integer.valueOf(1));
		} else {
			mRigsterAccountLayout.setVisibility(View.VISIBLE);
			mRigsterText.setTag(Integer.valueOf(2));
		}
	}

	/**
	 * Runs once per view creation, so a section that refreshUI builds later gets no listeners from
	 * here. Each block dereferences fields that exist only if that section was built, which the
	 * visibility check ensures.
	 */
	private void initEvents() {
	    mTitleLayout.setOnClickListener(this);
		if((mMainUserLayout.isShown()) || mMainUserLayout.getVisibility()==View.VISIBLE){
			mMainUserLayout.setOnClickListener(this);
			mMyGoalLayout.setOnClickListener(this);
			mBodyMeasureLayout.setOnClickListener(this);
            my_health_data_layout.setOnClickListener(this);
			mDeviceManagerLayout.setOnClickListener(this);
			mGeneralSettingsLayout.setOnClickListener(this);
			mHelpAndFeedbackLayout.setOnClickListener(this);
	        mShopLayout.setOnClickListener(this);
	        mFriendLayout.setOnClickListener(this);
	        my_discover_layout.setOnClickListener(this);
			mAboutpLayout.setOnClickListener(this);
			bangding_layout.setOnClickListener(this);
			my_laboratory_layout.setOnClickListener(this);
			my_measurement_reminder_layout.setOnClickListener(this);
            logout_text.setOnClickListener(this);
 		}
		if((mOtherUserLayout.isShown() ) || mOtherUserLayout.getVisibility()==View.VISIBLE){
			mOtherUserLayout.setOnClickListener(this);
			mOtherMyGoalLayout.setOnClickListener(this);
			mOtherMyBodyMeasureLayout.setOnClickListener(this);
			mRigsterAccountLayout.setOnClickListener(this);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Skipped while the activity is finishing; otherwise the delete-role notice is closed
		// whenever the screen leaves the foreground.
		if(dialog != null && !getActivity().isFinishing()){
			dialog.dismiss();
		}
		
	}
	
	/**
	 * Close button on the bind-email banner, found in initMainUserLayout.
	 */
	private ImageView image_canel;
	@Override
	public void onClick(View v) {
		// Repeat taps on the same view id within the helper's interval are ignored.
		if (clickUtil.isFastDoubleClick(v.getId())) {
			return;
		}
	    switch (v.getId()) {
		case R.id.rl_head:
			trackItem("查看和编辑个人资料");
			startActivity(new Intent(activity, UserProfileAct.class));
			break;
		case R.id.my_goal_layout:
		case R.id.other_my_goal_layout:
			trackItem("体重目标");
			startActivity(new Intent(activity, BodyGoalSettingActivity.class));

			break;
		case R.id.weight_unit_layout:
			// The same selector screen serves both units: type 0 selects weight, and 1 selects
			// height below.
			Intent intent = new Intent(activity,BabyUnitSelectActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		case R.id.height_unit_layout:
			Intent intent2 = new Intent(activity,BabyUnitSelectActivity.class);
			intent2.putExtra("type", 1);
			startActivity(intent2);
			break;
		case R.id.device_manager_layout:
			trackItem("设备管理");
			startActivity(new Intent(activity, AddProductAct.class));
			break;
		case R.id.other_my_body_measure_layout:
		case R.id.my_body_measure_layout:
			trackItem("体围");
			// Builds the Flutter route with the user id, role id, API base plus "v1/api/", app
			// version, a fixed colour, sex and units. For user 12 and role 34 it starts
			// "bodyGirthDetail?&userId=12&currentRoleId=34&baseUrl=".
			String uri = "bodyGirthDetail?&userId="+app.getCurrentUser().getUser_id()+"&currentRoleId="+app.getCurrentRole().getRole_id()+"&baseUrl="+ProfileManager.profile().getServiceBase()+"v1/api/&appVer="
					+ RequestEntity.getAppver() +"&mainColorStr=ff0056f1&sex="+app.getCurrentRole().getSex()
					+"&weightUnit="+NumUtils.getWeightUnit(getContext())+"&heightUnit="+NumUtils.getBodyUnit(getContext())+"&unit="+app.getCurrentUser().getHeightUnit();
			// Starts a new Flutter engine with that route, and the class is set on the Intent so
			// this activity opens.
			Intent intent1= BodyMeasureFlutterActivity.withNewEngine().initialRoute(uri).build(getActivity());
            intent1.setClass(getActivity(), BodyMeasureFlutterActivity.class);
			startActivity(intent1);
			break;
		case R.id.my_health_data_layout:
			trackItem("健康数据设置");
            startActivity(new Intent(getmActivity(), HealthDataActivity.class));
			break;
		case R.id.my_laboratory_layout:
			trackItem("有品实验室");
			startActivity(new Intent(getmActivity(), ElneriaLaboratory.class));
            break;
		case R.id.my_measurement_reminder_layout:
			startActivity(new Intent(getmActivity(), MeasurementReminderAct.class));
			break;
		case R.id.mode_layout:
			startActivity(new Intent(activity, BabyModeSelectActivity.class));
			break;
		case R.id.general_settings_layout:
			trackItem("设置");
			startActivity(new Intent(activity, GeneralSettingsAct.class));
			break;
		case R.id.help_and_feedback:
            trackItem("帮助与反馈");
			WebViewUtils.jumpHelpCenterActivity(getpActivity(), true);
			break;
		case R.id.image_canel:
			// Clears the static flag that refreshBindEmail checks for the literal "null" email,
			// then hides the banner at once.
			MainTabActivity.isShowBinding = false;
			if (bangding_layout != null) {
				bangding_layout.setVisibility(View.GONE);
			}
			break;
		case R.id.logout_text:
			// Logout is offered only while the main role is current.
			if(app.getCurrentRole().getRole_id()==app.getMainRole().getRole_id()){
				trackItem("退出登录");
				handlerLoginOutDialog();
			}
			break;

		case R.id.bangding_layout:
			trackItem("点击绑定邮箱，确保账户安全");
			Intent intentBind = new Intent(activity, BindEmailActivity.class);
			// Started from the host activity with request code 19, so the result goes to that
			// activity rather than this fragment.
			getmActivity().startActivityForResult(intentBind, 19);
			break;
		case R.id.my_shop_layout:
			trackItem("有品商店");
			WebViewUtils.jumpShopByCountry(getActivity());
			SuperPropertiesUtils.staticsBuyScale(7);
			break;
			
			//设置页到亲密好友
		case R.id.my_friend_layout:
			trackItem("亲密好友");
			// When isKoSP is true, the friends page opens directly. Otherwise a two-button tip
			// offers to open the language screen, passing the current language position and type
			// 2, with request code 0 on this fragment.
			if(PhoneUtils.isKoSP(activity)){
				WebViewUtils.jumpFriend(activity);
			}else{
				popupWindowUtil.showTipsDialogTwoBtn(getContext().getString(R.string.Me_friend_korean_switchdes), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, ChangeLanguageActivity.class);
						intent.putExtra("position", PhoneUtils.getLanguagePosition(SharedPreferenceUtils.getCurrentLanguage(activity)));
						intent.putExtra("type", 2);
						startActivityForResult(intent, 0);
					}
				});
			}
			break;
		case R.id.my_about_layout:
			trackItem("关于Vivanta");
			Intent intent7 = new Intent(getmActivity(), AboutAct.class);
			startActivity(intent7);
			break;
			
		case R.id.my_discover_layout:
			WebViewUtils.jumpDiscovery(activity, discoverUrl);
			break;

		case R.id.register_user_layout:
			trackItem("升级成注册账号");
			Intent intent8 = new Intent(getActivity(),UpdateAccountEmailActivity.class);
			startActivity(intent8);
		break;
	}
	}


	/**
	 * Shows a bottom dialog whose negative listener only dismisses and whose positive listener
	 * signs out.
	 */
	private void handlerLoginOutDialog() {
		String negativeTxt=getString(R.string.me_73);
		String positiveTxt=getString(R.string.S_action_cancel);
		dialogFactory=new DialogFactory(mContext,R.style.bottom_dialog);
		dialogFactory.createBottomDialog(R.layout.dialog_bottom_no_title,negativeTxt,positiveTxt,
				Color.parseColor("#FFFB8367"),Color.parseColor("#FFFB8367"));
		dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
                    // With app, current role and main role all present, the presenter logs out,
                    // the agree flag is reset and the static start and end times are blanked. If
                    // the main role is missing but a current role exists, only the config file is
                    // cleared, keyed by the phone number, else the email, else "".
                    if(app!=null&&(app.getCurrentRole()!=null)&&(app.getMainRole()!=null)){
						mPresenter.loginOut();
						SharedPreferenceUtils.saveAgreeFlag(mContext, false);
                        ElneriaApplication.startTime = "";
                        ElneriaApplication.endTime = "";
                    }else {
                        if(app!=null&&(app.getCurrentRole()!=null)){
				            String user = "";
					        if(!app.getCurrentUser().getPhone_no().equals("")){
						        user = app.getCurrentUser().getPhone_no();
                            }else if(!app.getCurrentUser().getEmail().equals("")){
						        user = app.getCurrentUser().getEmail();
					        }
					        mPresenter.clearConfigFile(user);
                        }
                    }
			}
		});
		dialogFactory.show();
	}

	/**
	 * Delivered on the main thread, so views can be touched directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Event event) {
		String action = event.getAction();
		switch (action) {
			case "event_country_refresh":
				// Null until the main section has been built; there is nothing to update before
				// then.
				if (mFriendLayout == null) {
					break;
				}
				if (PhoneUtils.isKoCode(getContext())) {
					mFriendLayout.setVisibility(View.VISIBLE);
				} else {
					mFriendLayout.setVisibility(View.GONE);
				}
				break;
			case "role_unit_change":
				if (mBabyUserLayout != null){
					// Re-reads the current role and uses its stored unit directly as an index into
					// the string arrays. For example, weight unit 1 shows babyweight[1], while a
					// negative value falls back to the default index.
					roleEntity = app.getCurrentRole();
					if(roleEntity.getBabyWeightUnit()<0){
						weight_unit_text.setText(getResources().getStringArray(R.array.babyweight)[NumUtils.getBabyDefaultWeightUnit(app)]);
					} else {
						weight_unit_text.setText(getResources().getStringArray(R.array.babyweight)[roleEntity.getBabyWeightUnit()]);
					}
					if(roleEntity.getBabyHeightUnit()<0){
						height_unit_text.setText(getResources().getStringArray(R.array.height)[NumUtils.getBabyDefaultHeightUnit(app)]);
					} else {
						height_unit_text.setText(getResources().getStringArray(R.array.height)[roleEntity.getBabyHeightUnit()]);
					}
				}
				break;
		}
	}


	@Override
	public void onDestroy() {
		// Pairs with the register call in onCreateView.
		EventBusUtils.unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Must happen before the view goes away, because onCreateView registers again on the next
		// view creation.
		getContext().unregisterReceiver(mReceiver);
		super.onDestroyView();
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
	}

	private void isShowLab() {
		my_laboratory_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing until the main section has found the dot view.
	 */
	public void showMessageReddot() {
		if (red_message != null) {
			red_message.setVisibility(View.VISIBLE);
		}
	}
}
