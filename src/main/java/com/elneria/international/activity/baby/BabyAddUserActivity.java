/*
 * Runs the screen for creating a baby profile: the nickname, sex, birthday and race are gathered
 * through a child activity, a popup and a date picker into the shared cacheRole, and each change
 * calls isNull to enable the save button. Saving uploads the role. On success the role is written
 * to the local database, and for a baby role it then either becomes the current role, or, when the
 * screen was opened from a pending measurement claim, receives that weight record through the
 * assign and upload services. The ARouter injection in onCreate must happen before those two
 * services are used.
 */
package com.elneria.international.activity.baby;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.baby.home.service.service.IMatchDataAssignService;
import com.elneria.baby.home.service.service.MatchDataAssignCallBack;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.data.sync.service.service.IUploadBodyWeightService;
import com.elneria.data.sync.service.service.UploadBodyWeightCallback;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.login.SelectRaceActivityNew;
import com.elneria.international.activity.settings.ModifyNickNameActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.DynamicFragment.DynClaimLabel;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynClaimLabelListener;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.presenter.roles.AddUsersPresenter;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.viewmodel.role.AddUserView;
import com.elneria.international.widget.common.FontTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.norlevik.datepicker.DataPicker;
import com.norlevik.datepicker.IDateTimePicker;
import com.norlevik.datepicker.OnDatePickListener;
import com.norlevik.datepicker.core.LanguageType;
import com.norlevik.datepicker.option.PickOption;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyAddUserActivity extends BaseActivity<AddUserView, AddUsersPresenter> implements View.OnClickListener,PopupWindowUtil.AddUserChangeInterface, AddUserView {

	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Compared with the launching intent's fromType extra, which defaults to 0 when missing, so a
	 * launch without that extra also takes the claim-lookup branch in parseSuccess.
	 */
	public static final int ISFROMS3 = 0;

	public static final String SELECTEREKEY = "selectRace";

	/**
	 * Request code of the race picker; onActivityResult reads the chosen index under SELECTEREKEY.
	 */
	public static final int SELECTEREQUESTCODE = 1001;
	public static final int SELECTCOUNTRYRESULTADDUSERCODE = 1002;
	public static final int CREATEROLESUCCESS = 1010;

	private ElneriaApplication app;

	private SimpleDraweeView user_header_image;
	private TextView nick_name;
	private FontTextView gender_text,birthday_text;
	private FontTextView height_text,race_text;
	private FontTextView save_btn;
	private FontTextView tv_country;
	private FontTextView country_text;
	private RelativeLayout rl_under2,rl_older2,rl_adult,country_layout;
	/**
	 * The value -1 means no sex chosen yet; sex is what is saved, and checksexID is kept equal to
	 * it.
	 */
	private int checksexID = -1;
	/**
	 * -1 until a race is picked; the race picker also receives it as the current selection.
	 */
	private int raceIndex = -1;
	private int sex = -1;
	private String headPath = "";
	private RoleEntity cacheRole;
	private float heightFloat;

	private DynClaimLabel claimLabel;

    private ImageView small_camera;
	/**
	 * Birthday in yyyyMMdd form, written back into cacheRole on save so the last picked date wins.
	 */
	private String birthdayString;
	/**
	 * Milliseconds of the last picked birthday; 0 means none yet, so the picker opens on today.
	 */
	private long currentTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_baby_add_users);
		// Fills matchDataAssignService and uploadBodyWeightService by their route paths;
		// parseSuccess depends on this.
		ARouter.getInstance().inject(this);
		initTitle();
		initView();
		initData();
	}
	@Override
	protected AddUsersPresenter createPresenter() {
		return new AddUsersPresenter(this,this);
	}
	/**
	 * Creates the popup helper and a fresh cacheRole for each launch, with both unit fields set to
	 * -1 and the user id taken from the application.
	 */
	private void initData() {
		popupWindowUtil = new PopupWindowUtil(this);
		app = AppUtil.getApp(this);
		cacheRole = new RoleEntity();
		cacheRole.setBabyWeightUnit(-1);
		cacheRole.setBabyHeightUnit(-1);
		cacheRole.setUser_id(app.getUser_id());
	}

	private void initTitle(){
		FontTextView tv_top_title = (FontTextView) findViewById(R.id.title_middle_up);
		tv_top_title.setText(getString(R.string.Adduser_profile_profile_title));
		FontTextView title_left_tv=(FontTextView)findViewById(R.id.title_left);
		title_left_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_left_tv.setBackgroundResource(R.drawable.icon_back_black_selector);
	}

	private void initView() {
		nick_name = (TextView) findViewById(R.id.nick_name);
		birthday_text = (FontTextView) findViewById(R.id.weight_unit_text);
		height_text = (FontTextView) findViewById(R.id.height_text);
		race_text = (FontTextView) findViewById(R.id.race_text);
		gender_text = (FontTextView) findViewById(R.id.gender_text);
		save_btn = (FontTextView) findViewById(R.id.save_btn);

		FontTextView title_left_tv=(FontTextView)findViewById(R.id.title_left);
		title_left_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_left_tv.setBackgroundResource(R.drawable.icon_back_black_selector);
		tv_country = (FontTextView) findViewById(R.id.tv_country);
		country_text = (FontTextView) findViewById(R.id.country_text);
		country_layout = (RelativeLayout) findViewById(R.id.country_layout);
	}

	@Override
	public void onClick(View v) {
		// Ignores a second tap on the same view within 800 ms.
		if (clickUtil.isFastDoubleClick(800,v.getId())) {
			return;
		}

		// Ignores taps while the sex popup is open, so two pickers cannot stack.
		if (popupWindowUtil.getPopupWindow() != null && popupWindowUtil.getPopupWindow().isShowing()) {
			return;
		}
		switch (v.getId()) {
			// This id opens the birthday picker; birthday_text is also bound to the
			// weight_unit_text view in initView.
			case R.id.weight_unit_layout:

				PickOption pickOption = PickOption.getPickDefaultOptionBuilder(BabyAddUserActivity.this)
						.setMiddleTitleText(getString(R.string.Adduser_profile_profile_birthday))
						.build();
				Date currentDate = new Date();
				// Builds the value passed as upperTimeStr: two years before now plus one day,
				// formatted yyyyMMdd like the other two dates.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				calendar.add(Calendar.YEAR, -2);
				calendar.add(Calendar.DAY_OF_MONTH, 1);

				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
				long curTime = calendar.getTimeInMillis();

				String today = simpleDateFormat.format(currentDate);
				String defaultTimeStr = simpleDateFormat.format(currentDate);
				if(currentTime!=0)
					defaultTimeStr = simpleDateFormat.format(currentTime);
				String upperTimeStr  = simpleDateFormat.format(curTime);
				// Maps the phone language to the picker language, with EN for any language not
				// matched.
				LanguageType languageType = LanguageType.ZH;
				if(PhoneUtils.isChinese()){
					languageType = LanguageType.ZH;
				}else if(PhoneUtils.isKoSP(this)){
					languageType = LanguageType.KO;
				}else if(PhoneUtils.isEnglish()){
					languageType = LanguageType.EN;
				}else if (PhoneUtils.isRu()){
					languageType = LanguageType.RU;
				}else if (PhoneUtils.isUk()){
					languageType = LanguageType.UK;
				}else{
					languageType = LanguageType.EN;
				}

				DataPicker.pickDate(BabyAddUserActivity.this, defaultTimeStr, upperTimeStr, today, pickOption, languageType, new OnDatePickListener() {
					@Override
					public void onDatePicked(IDateTimePicker picker) {
						// Stores the raw time for the next reopen, shows it in the V_date format
						// and keeps the yyyyMMdd form in both cacheRole and birthdayString.
						currentTime = picker.getTime();
						String result_date = popupWindowUtil.formatDate(picker.getTime(),"yyyy-MM-dd");
						String textStr=DateFormatUtils.changeOldTimeStringToNewTimeString(result_date,"yyyy-MM-dd", getString(R.string.V_date));
						birthday_text.setText(textStr);
						cacheRole.setBirthday(DateFormatUtils.changeOldTimeStringToNewTimeString(result_date,"yyyy-MM-dd", "yyyyMMdd"));
						birthdayString = cacheRole.getBirthday();
						isNull();
					}
				});
				break;


			case R.id.race_layout:

				// The race picker gets an empty RoleEntity, fromKey 1, the current race index and
				// the typed nickname; the result returns with SELECTEREQUESTCODE.
				Intent intent = new Intent(this, SelectRaceActivityNew.class);
				Bundle bundle = new Bundle();
				RoleEntity mDataClaimRoleEntity = new RoleEntity();
				bundle.putSerializable("cacheRole", mDataClaimRoleEntity);
				intent.putExtras(bundle);
				intent.putExtra("fromKey", 1);
				intent.putExtra("race", raceIndex);
				intent.putExtra("currentName", nick_name.getText().toString());
				startActivityForResult(intent, SELECTEREQUESTCODE);
				break;
			case R.id.mode_layout:
				// The chosen sex comes back through selectSex.
				popupWindowUtil.getPopupWindowBabySex(0, sex, this);
				break;
			case R.id.save_btn:

				// Copies every field into cacheRole just before upload; virtual is set to 2 and
				// is_athlete to false.
				cacheRole.setName(nick_name.getText().toString());
				cacheRole.setSex(sex);
				cacheRole.setBirthday(birthdayString);
				cacheRole.setTime(System.currentTimeMillis());
				cacheRole.setRace(raceIndex);
				cacheRole.setIs_athlete(false);
				cacheRole.setVirtual(2);
				// Claim context comes from the launching intent: fromType defaults to 0, local_id
				// and timeLine_id to 0, type to -1.
				addRole(cacheRole, getIntent().getStringExtra("timeline"),getIntent().getIntExtra("fromType",0),getIntent().getLongExtra("local_id", 0),getIntent().getLongExtra("timeLine_id", 0),getIntent().getIntExtra("type", -1));
				break;
			case R.id.nickname_layout:
				Intent intent1 = new Intent(this, ModifyNickNameActivity.class);
				intent1.putExtra("nickName", cacheRole.getName());
				// Request code 10 is matched in onActivityResult to read back the nickName extra.
				startActivityForResult(intent1, 10);
				//设置昵称
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the loading dialog, then uploads the role; an error dismisses it and shows the server
	 * message for 2.5 s.
	 */
	public void addRole(final RoleEntity entity, final String timelinefinal, final int typeFrom, final long local_id, final long timeLine_id, final int type ){
		showDialogLoading();
		CommonBodyIndexUtil.addRoleUpload(this, entity, new UniversalCallBack() {
			@Override
			public void callBackError(Call call, ResponseEntity e, int id) {
				dissMissLoading();
				showTopErrorToast(getString(R.string.S_toasttype_error), e.getMessage(), 2500);
			}

			@Override
			public void callBackSuccess(ResponseEntity response, int id) {
				dissMissLoading();
				// Only a reply for role/uploadRole is processed; any other method just closes the
				// loading dialog.
				if(response.getMethod().equals("role/uploadRole")) {//角色创建成功。
					track("2岁以下");
					try {
						// Any exception while parsing, including JSONException, turns into a
						// Parsing exception toast, and the screen stays open.
						parseSuccess(response.getResp(),timelinefinal,typeFrom,entity,local_id,timeLine_id,type,-1);
					} catch (Exception e1) {
						dissMissLoading();
						showTopErrorToast(getString(R.string.S_toasttype_error), "Parsing exception", 2500);
					}
				}
			}
		});
	}

	/**
	 * 角色创建成功后的处理
	 *
	 * @param dataJson
	 * @throws JSONException
	 */
	private void parseSuccess(JSONObject dataJson, final String timeline, int typeFrom, final RoleEntity cacheRole, long local_id, long timeLine_id, int type, int weight_status) throws JSONException {

		// role_id and server_time must exist in the reply, or getLong throws and addRole shows the
		// parsing toast.
		long role_id = dataJson.getLong("role_id");
		long server_time = dataJson.getLong("server_time");
		cacheRole.setRole_id(role_id);
		cacheRole.setServer_time(server_time);
		cacheRole.setMaximum_weighing_time(5);
		// The claim and upload below use the local id returned by insertRoleDB, not the server
		// role_id.
		final long maxId=OperationDB_Role.insertRoleDB(this, cacheRole);
		// If the insert returns 0 or less, or the role is not a baby, nothing more happens and the
		// screen stays open.
		if (maxId > 0) {
			if (cacheRole.isBaby()){

				if(typeFrom==ISFROMS3){
					// The claim is looked up under the role that is current before the switch, so
					// this must run before setCurrentRole(cacheRole) below.
					DataClaimEntitiy mDataClaimEntitiy = OperationDB.selectDataClaimByLocalId(this, app.getCurrentRole().getRole_id(), local_id);
					if(mDataClaimEntitiy!=null){
						app.setCurrentRole(cacheRole);
						mDataClaimEntitiy.setRole_id(maxId);
						mDataClaimEntitiy.setTimeLineId(timeLine_id);
						mDataClaimEntitiy.setPosition(-3);
						mDataClaimEntitiy.setDynType(type);
						mDataClaimEntitiy.setToOtherRole(true);

						// Hands the timeline JSON to the assign service for the new local id; the
						// follow-up runs in its callbacks.
						matchDataAssignService.assignBodyWeight1(this, "", timeline, maxId, new MatchDataAssignCallBack() {
							@Override
							public void onAssignStarted() {

							}

							@Override
							public void onAssignSuccess(long firstDynId) {
								// Parses the same timeline JSON again to get the measurement's
								// weight, resistance, match time and local time for the weight
								// calculation.
								TimeLineIndex timeLineIndex = GsonUtils.GsonToBean(timeline, TimeLineIndex.class);
								String basicData = uploadBodyWeightService.calculateBasicData(BabyAddUserActivity.this, GsonUtils.BeanToJson(cacheRole), timeLineIndex.getWeightMatchContentEntity().getWeight(), timeLineIndex.getWeightMatchContentEntity().getElectric_resistance(), timeLineIndex.getWeightMatchContentEntity().getMatch_time(), 0L, "rerecords.getMac()", false);
								//测量时间早于宝宝生日，不能分配
								if (timeLineIndex.getLocalTime() - DateFormatUtils.getDateStringToLong("yyyyMMdd", cacheRole.getBirthday()) < 0) {
									showToast(getResources().getString(R.string.Home_feed_body_smart_assignfailbirth));
									dissMissLoading();
									EventBusUtils.postEvent(new Event<RoleEntity>("event_match_data_assign_to_new",cacheRole));
									getmActivity().finish();
									getmActivity().overridePendingTransition(R.anim.activity_dwon,R.anim.dialog_exit);
								} else {
									// Age in months under 24 sets underTwoYears; for example 23
									// months gives true and 24 gives false.
									boolean underTwoYears = DateFormatUtils.getBabyMonth(timeLineIndex.getLocalTime(), cacheRole.getBirthday()) < 24;
									uploadBodyWeightService.uploadBabyWeight1(BabyAddUserActivity.this, basicData, GsonUtils.BeanToJson(timeLineIndex), maxId, timeLineIndex.getWeightMatchContentEntity().getClaim_id(), underTwoYears, new UploadBodyWeightCallback() {
										@Override
										public void onUploadSuccess(String result) {
											dissMissLoading();
											EventBusUtils.postEvent(new Event<RoleEntity>("event_match_data_assign_to_new",cacheRole));
											getmActivity().finish();
											getmActivity().overridePendingTransition(R.anim.activity_dwon,R.anim.dialog_exit);
										}

										@Override
										public void onUploadError(Throwable t) {
											dissMissLoading();
											// setCurrentRole has an empty body in this class, so
											// only the event and the close take effect here.
											setCurrentRole(cacheRole);
											EventBusUtils.postEvent(new Event<RoleEntity>("role_create_success",cacheRole));
											getmActivity().finish();
											getmActivity().overridePendingTransition(R.anim.activity_dwon,R.anim.dialog_exit);
										}

										@Override
										public void onUploadStarted() {

										}
									});
								}
							}

							@Override
							public void onAssignError(Throwable t) {
								// An assign error only closes the loading dialog; the role is
								// saved but the screen stays open.
								dissMissLoading();
							}
						});
					}else{
						// With no matching claim the new role becomes current; the sticky event
						// also reaches receivers that register later.
						app.setCurrentRole(cacheRole);
						finish();
						EventBusUtils.postStickyEvent(new Event<String>("role_create_success"));
					}
				}else{
					app.setCurrentRole(cacheRole);
					finish();
					EventBusUtils.postStickyEvent(new Event<String>("role_create_success"));
				}

			}
		}
	}

	/**
	 * Callback for an assign step: success closes with the assign event carrying the role, and an
	 * error closes with role_create_success so the baby's feed can still open.
	 */
	private final MatchDataAssignCallBack mMatchDataAssignCallBack = new MatchDataAssignCallBack() {
		@Override
		public void onAssignStarted() {

		}

		@Override
		public void onAssignSuccess(long firstDynId) {
			dissMissLoading();
			EventBusUtils.postEvent(new Event<RoleEntity>("event_match_data_assign_to_new",cacheRole));
			getmActivity().finish();
			getmActivity().overridePendingTransition(R.anim.activity_dwon,R.anim.dialog_exit);
		}

		@Override
		public void onAssignError(Throwable t) {
			dissMissLoading();
			//保证可以进入宝宝的动态界面
			setCurrentRole(cacheRole);
			EventBusUtils.postEvent(new Event<RoleEntity>("role_create_success",cacheRole));
			getmActivity().finish();
			getmActivity().overridePendingTransition(R.anim.activity_dwon,R.anim.dialog_exit);
		}
	};

	/**
	 * Set by ARouter.inject in onCreate from this route path; null before that.
	 */
	@Autowired(name = "/babyhome/MatchDataAssignServiceImpl")
	IMatchDataAssignService matchDataAssignService;

	@Autowired(name = "/roleDataSync/WeightDataUploadServiceImpl")
	IUploadBodyWeightService uploadBodyWeightService;


	/**
	 * 更新认领数据
	 *
	 * @param entity
	 */
	public void updateDataClaim(DataClaimEntitiy entity, long local_id, long timeLine_id, final RoleEntity cacheRole) {
		claimLabel = new DynClaimLabel(this, this);
		claimLabel.clickYesButton(entity, local_id, timeLine_id, new DynClaimLabelListener() {
			@Override
			public void backSDoctorData(BigTagModel bigTagModel) {
				OverClaim(cacheRole);
			}

			@Override
			public void Error(String receiptEntity) {
				OverClaim(cacheRole);
			}

			@Override
			public void onDestroyAct() {
				OverClaim(cacheRole);
			}

			@Override
			public void deletItem(ArrayList<Integer> positionArrays) {

			}
		});
	}
	/**
	 * Closes the screen, notifies DynamicDataChange observers with the role and posts the sticky
	 * role_create_success event.
	 */
	private void OverClaim(RoleEntity cacheRole){
		finish();
		DynamicDataChange.getInstance().notifyDataChange(cacheRole);
		EventBusUtils.postStickyEvent(new Event<String>("role_create_success"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result returns before super is called.
		if (resultCode == RESULT_CANCELED) {
			return;
		} else {
			// Nickname result; isNull runs again because the name is one of the four required
			// fields.
			if (requestCode == 10 && data != null) {
				cacheRole.setName(data.getStringExtra("nickName"));
				nick_name.setText(cacheRole.getName());
				isNull();
			}


			// The race result is read without a null check on data; a missing extra gives index 0.
			if (requestCode == SELECTEREQUESTCODE) {
				int index = data.getIntExtra(SELECTEREKEY, 0);
				Log.i("elneria78", "选择人种回调a=" + index);
				raceIndex = index;
				race_text.setText(ModUtils.getRaceText(this,index));
				isNull();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void takePhoto() {
    }


    @Override
    public void selectFromPhone() {
    }

    /**
     * Popup path for the birthday; dateStr must be yyyy-MM-dd, the same conversion the date picker
     * callback uses.
     */
    @Override
    public void selectDate(String dateStr) {
        //选择日期
       String textStr=DateFormatUtils.changeOldTimeStringToNewTimeString(dateStr,"yyyy-MM-dd", getString(R.string.V_date));
       birthday_text.setText(textStr);
       cacheRole.setBirthday(DateFormatUtils.changeOldTimeStringToNewTimeString(dateStr,"yyyy-MM-dd", "yyyyMMdd"));
       birthdayString = cacheRole.getBirthday();
        isNull();

    }

    @Override
    public void selectSex(int sex, String sexStr) {
        //选择性别
		if (sex < 0) {
			showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.ethnicity_profile_type_05), 2500);
			return;
		}
        this.sex = sex;
        checksexID = sex;
        gender_text.setText(sexStr);
        isNull();
    }

    @Override
    public void selectHeight(int height) {

    }

    /**
     * Enables save only when the gender, nickname, birthday and race texts are all non-empty; each
     * setter above calls it after changing one of them.
     */
    private void isNull() {
        if (gender_text.getText().equals("")  ||  nick_name.getText().toString().equals("") || birthday_text.getText().equals("")
				|| race_text.getText().equals("")) {
            save_btn.setBackgroundResource(R.drawable.adduser_corners_disable);
            save_btn.setClickable(false);
            save_btn.setEnabled(false);
        } else {

            save_btn.setBackgroundResource(R.drawable.adduser_corners_on);
            save_btn.setClickable(true);
            save_btn.setEnabled(true);
        }
    }

	@Override
	public void setCurrentRole(RoleEntity entity) {

	}



	/**
	 * Sends a CreateRoleSuccess analytics event with the role_type property; if building the JSON
	 * fails, the trace is printed and no event is sent.
	 */
	private void track(String role_type){
		try {
			JSONObject properties = new JSONObject();
			properties.put("role_type",role_type);

			SensorsDataAPI.sharedInstance().track("CreateRoleSuccess", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Popup path for race, setting the same raceIndex that the race picker result sets.
     */
    @Override
    public void selectRace(int index, String name) {
        //选择人种
        raceIndex = index;
        race_text.setText(name);
        isNull();
    }

	@Override
	public void aliYunHeadCallBack(String url) {

	}

}
