/*
 * Shows one role's profile and pushes most edits to the server through SettingsPresenter, covering
 * head image, nickname, gender, birthday, adoption date, race, height, country, e-mail and linked
 * accounts. onCreate runs initData, which picks the role and snapshots its saved values, then
 * initView and initEvent, which fill the rows and wire the clicks; onResume refreshes the race row
 * each time. Edits arrive from row clicks, date pickers, popup callbacks and onActivityResult, and
 * most of them write into cacheRole before calling updateRoleMessageToServer. The presenter
 * answers through the SettingsView callbacks, and updateRoleMessageSuccess then spreads the saved
 * role to the local database, the app, observers and a broadcast. The linked-apps list is fetched
 * on its own through UserProfileCallback.
 */
package com.elneria.international.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.googleFit.GoogleFitBuilder;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.device.CountryListAct;
import com.elneria.international.activity.login.SelectRaceActivityNew;
import com.elneria.international.adapter.ThirdpartyAdapter;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.third.ThirdPartyInfo;
import com.elneria.international.presenter.settings.SettingsPresenter;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.utils.photo.PhotoUtil;
import com.elneria.international.utils.photo.PictureSelectUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.norlevik.datepicker.DataPicker;
import com.norlevik.datepicker.IDateTimePicker;
import com.norlevik.datepicker.OnDatePickListener;
import com.norlevik.datepicker.core.LanguageType;
import com.norlevik.datepicker.option.PickOption;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileAct extends BaseActivity<SettingsView, SettingsPresenter> implements SettingsView, OnClickListener,
	PopupWindowUtil.RoleInfoChangeInterface, PopupWindowUtil.SelectListener, PopupWindowUtil.AddUserChangeInterface {
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Extra key under which the country screen returns the picked code; onActivityResult reads it
	 * for request 31 only when the result code equals SELECTCOUNTRYRESULTCODE.
	 */
	public static final String SELECTCOUNTRYKEY = "selectCountry";
	/**
	 * Bottom dialog shared by handlerDeleteUser, showDialog and showDialogRace; it is created
	 * lazily by whichever of them runs first.
	 */
	private DialogFactory dialogFactory;
    public static final int SELECTCOUNTRYRESULTCODE = 1001;
	private TextView race_text;
	private FontTextView country_text;
	private FontTextView gender_text;
	private FontTextView nicknameText, adoptionDateText;
	private FontTextView birthdayText;
	private FontTextView heightText;
	private FontTextView phoneText;
	private FontTextView accountText, accountEmailText, tv_birthday;
	private FontTextView accountEmailState;
	private FontTextView accountFacebookText, tv_country;
	private FontTextView accountFacebookTextIcon;
	private FontTextView linkedText;

	private FontTextView deleteAccountText;
	private FontTextView registerAccountText;
	private FontTextView titleLeft;
	private FontTextView titleMiddleUp;
	private SimpleDraweeView headImage;
	private RelativeLayout profile_layout;
	private RelativeLayout athletes_layout;
	private RelativeLayout gender_layout;
	private RelativeLayout nicknameLayout;
	private RelativeLayout adoptionDateLayout;
	private RelativeLayout birthdayLayout;
	private RelativeLayout raceLayout;
	private RelativeLayout heightLayout;
	private RelativeLayout emailLayout;
	private RelativeLayout pwdLayout;
	private RelativeLayout facebookLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout registerAccountLayout;
	private RelativeLayout deleteAccountLayout;
	private RelativeLayout country_layout;

	private UserEntity user;
	private UserProfileCallback profileCallback;
	/**
	 * Gender as shown on screen; -1 until initView copies it from cacheRole, then 1 reads as male
	 * and any other value as female.
	 */
	private int sex=-1;
	/**
	 * Adoption date in milliseconds, parsed in initData and replaced by the adoption picker; when
	 * it is 0 the birthday picker skips its order check.
	 */
	private long currentTimeAdopt;
	/**
	 * Birthday in milliseconds; when it is 0 the adoption picker skips its order check, otherwise
	 * an adoption date earlier than this is refused.
	 */
	private long currentTime;
	private TextView thirdpartyText;
	private ListView listView;
	private RelativeLayout emptyLayout;
	/**
	 * Linked apps last handed to listView; removeItem edits this same list after an unbind.
	 */
	private ArrayList<ThirdPartyInfo> infoList;
	//修改昵称页返回的昵称
	private String modifyNickName;
	/**
	 * Last verification state fetched for the shown e-mail; passed to AccountActivity and used to
	 * show or hide accountEmailState.
	 */
	private boolean emailValidateState;

	/**
	 * Birthday as yyyyMMdd, used as the starting date of the birthday picker.
	 */
	private String birthdayString;
	/**
	 * Adoption date as yyyyMMdd, used as the starting date of the adoption picker.
	 */
	private String adoptionDateString;
	/**
	 * Height last picked, given to the height popup as its starting value and scaled by 0.01
	 * before it goes to GoogleFitBuilder.
	 */
	private float heightFloat;
	/**
	 * Role being edited: the selected_role extra, or else the app's current role; edits are
	 * written into it before being sent.
	 */
	private RoleEntity cacheRole;
	/** Height, birthday and goal weight as last saved, for the history check. */
	private float previousHeight;
	private String previousBirthday;
	private float previousGoalWeight;
	private ElneriaApplication app;
	/**
	 * Value of the isFrom extra; 0 makes updateRoleMessageSuccess also store the saved role as the
	 * current role.
	 */
	private int isFrom;
	/**
	 * Counts race resets from showDialogRace; while above zero, each successful save marks the
	 * role's upgradeState as 1 in preferences.
	 */
	private int changeRace =0;
	/**
	 * Read from preferences in initData; chooses which prompt the race row shows while no race is
	 * set.
	 */
	private boolean isShowPop =false;
	/**
	 * Change count handed to SelectRaceActivityNew: -1 while no race is set, 0 or 1 from the race
	 * dialogs, otherwise the stored upgradeState_change_count.
	 */
	private int changeCount=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_user_profile);
		initData();
		initView();
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initRace();
	}

	@Override
	public void onClick(View v) {
		// Each case handles one row; the adoption, gender and athletes rows only reach here when
		// initView registered this listener, and the race row only when initRace did.
		switch (v.getId()) {
			case R.id.adoption_date_layout:
				// Adoption range: minTime is 100 years before today and endTime is today, so a
				// future adoption date can't be picked.
				final PickOption mAdoptionOption = PickOption.getPickDefaultOptionBuilder(this).setMiddleTitleText(getString(R.string.Adduser_profile_profile_birthday)).build();
				Calendar calendar = Calendar.getInstance();
				Calendar calendar1= Calendar.getInstance();
				Calendar calendar2= Calendar.getInstance();
				calendar.setTime(new Date());
				calendar1.setTime(new Date());
				calendar2.setTime(new Date());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				calendar.add(Calendar.YEAR, -100);
				calendar1.add(Calendar.YEAR,-2);
				calendar2.add(Calendar.YEAR,0);//增加0年
				String minTime = sdf.format(calendar.getTimeInMillis());
				String startTime = sdf.format(calendar1.getTimeInMillis());
				String endTime = sdf.format(calendar2.getTimeInMillis());
				// The language comes from the first device check that matches, in this order, and
				// falls back to English; every branch replaces the ZH start value.
				LanguageType language = LanguageType.ZH;
				if (PhoneUtils.isChinese()) {
					language = LanguageType.ZH;
				} else if (PhoneUtils.isKoSP(UserProfileAct.this)) {
					language = LanguageType.KO;
				} else if (PhoneUtils.isEnglish()) {
					language = LanguageType.EN;
				} else if (PhoneUtils.isRu()){
					language = LanguageType.RU;
				} else if (PhoneUtils.isUk()){
					language = LanguageType.UK;
				} else {
					language = LanguageType.EN;
				}
				// The picker opens on adoptionDateString (yyyyMMdd) and is bounded by minTime and
				// endTime.
				DataPicker.pickDate(UserProfileAct.this, adoptionDateString, minTime, endTime, mAdoptionOption, language, new OnDatePickListener() {

					@Override
					public void onDatePicked(IDateTimePicker picker) {
						// cacheRole and adoptionDateString take the picked date before the checks
						// below; a pick refused by the birthday check is undone there.
						long previousTimeAdopt = currentTimeAdopt;
						String previousAdoptedDate = cacheRole.getAdoptedDate();
						String previousAdoptionDateString = adoptionDateString;
						currentTimeAdopt = picker.getTime();
						String dateStrings = popupWindowUtil.formatDate(picker.getTime(), "yyyy-MM-dd");
						String newDateString  = DateFormatUtils.changeOldTimeStringToNewTimeString(dateStrings,
								"yyyy-MM-dd", getString(R.string.V_date));
						cacheRole.setAdoptedDate(dateStrings);
						adoptionDateString = DateFormatUtils.changeOldTimeStringToNewTimeString(cacheRole.getAdoptedDate(),
								"yyyy-MM-dd", "yyyyMMdd");
						if (!HttpUtils.isNetworkConnected(UserProfileAct.this)) {
							showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(
									R.string.S_error_networkerrow), 2500);
						} else {
							// With no birthday (currentTime 0) any adoption date passes. Example:
							// birthday 2021-05-10 and picked adoption 2021-05-01 give
							// currentTimeAdopt < currentTime, so the three saved previous values
							// are restored and the error toast shows.
							if (currentTime != 0) {
								if (currentTimeAdopt < currentTime) {
									currentTimeAdopt = previousTimeAdopt;
									cacheRole.setAdoptedDate(previousAdoptedDate);
									adoptionDateString = previousAdoptionDateString;
									showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.Pets_me_profile_acqDay_add_error), 2500);
									return;
								}
							}
							// Re-applies the date stored above and sends the role;
							// updateRoleMessageSuccess handles the rest once the server accepts
							// it.
							adoptionDateText.setText(newDateString);
							cacheRole.setAdoptedDate(dateStrings);
							adoptionDateString = DateFormatUtils.changeOldTimeStringToNewTimeString(cacheRole.getAdoptedDate(),
									"yyyy-MM-dd", "yyyyMMdd");
							mPresenter.updateRoleMessageToServer(app, cacheRole, false);
						}
					}
				});
			break;
			case R.id.athletes_layout:
				Intent intent = new Intent(UserProfileAct.this, AthletesInforAct.class);
				startActivity(intent);
				break;
			case R.id.pwd_layout:
				Intent intent_changepwd = new Intent(this, ChangePasswordActivity.class);
				startActivityForResult(intent_changepwd, 12);
				break;
			case R.id.mode_layout:
				popupWindowUtil.getPopupWindowPetSex(0, sex, this);
				break;
			case R.id.profile_layout: //修改头像
				// The first argument and the boolean tell the photo popup its mode and whether a
				// head URL is already set; the listener passed here is the delete path, which asks
				// for confirmation first.
				popupWindowUtil.getPopupWindowPhoto(1, UserProfileAct.this, TextUtils.isEmpty(cacheRole.getHead_portrait_url()), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindowUtil.dismissPopupWindow();
						if (!HttpUtils.isNetworkConnected(UserProfileAct.this)) {
							showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(
									R.string.S_error_networkerrow), 2500);
						} else {
							popupWindowUtil.showButtonDialog(getString(R.string.Me_profile_deleteavatar_title), getString(R.string.Me_profile_deleteavatar_desc), new OnClickListener() {
								@Override
								public void onClick(View v) {
									// An empty URL plus a server save removes the head image; the
									// default head is drawn at once from the current role's sex,
									// before the save answers.
									cacheRole.setHead_portrait_url("");
									mPresenter.updateRoleMessageToServer(app, cacheRole, false);
									PhotoUtil.initHeadImage(UserProfileAct.this.getCommonApplicationContext(), headImage, "", app.getCurrentRole().getSex());
								}
							}, null);
						}
					}
				});
				break;
			case R.id.country_layout:
				// The country list gets the whole role and from=2, and answers with
				// SELECTCOUNTRYRESULTCODE under request 31.
				Intent departure_intent = new Intent(UserProfileAct.this, CountryListAct.class);
				Bundle departure_bundle = new Bundle();
				departure_bundle.putSerializable("cacheRole", cacheRole);
				departure_bundle.putInt("from", 2);
				departure_intent.putExtras(departure_bundle);
				startActivityForResult(departure_intent, 31);
				break;
			case R.id.race_layout:
				// A negative race opens the race picker directly; an existing race first asks the
				// server how many upgrades were used, through requestRaceCount.
				if(cacheRole.getRace() < 0){
					Intent race_Data_intent =new Intent(UserProfileAct.this, SelectRaceActivityNew.class);
					race_Data_intent.putExtra("fromKey",2);
					race_Data_intent.putExtra("changeCount", changeCount);
					race_Data_intent.putExtra("key",1);
					race_Data_intent.putExtra("race",cacheRole.getRace());
					startActivity(race_Data_intent);
				}else{
					requestRaceCount();
				}
				break;
			case R.id.height_layout:
				// Offers cm and ft units; the chosen value comes back through selectHeight.
				popupWindowUtil.getPopupWindowHeight(sex, heightFloat, new String[] {NumUtils.UNIT_CM, NumUtils.UNIT_FT}, this);
				break;
			case R.id.email_layout:
				// The main role uses the signed-in user's e-mail: none bound opens
				// BindEmailActivity (19), otherwise AccountActivity (11). Other roles use their
				// own e-mail and verify against remote_user_id; without an e-mail they only get an
				// error toast.
				if (cacheRole.getRole_id() == app.getMainRole().getRole_id()) {
					if (TextUtils.isEmpty(user.getEmail())) {
						Intent intent_bind_email = new Intent(this, BindEmailActivity.class);
						startActivityForResult(intent_bind_email, 19);
					}else{
						Intent intent_email = new Intent(this, AccountActivity.class);
						intent_email.putExtra("email", user.getEmail());
						intent_email.putExtra("state", emailValidateState);
						intent_email.putExtra("userid", user.getUser_id());
						intent_email.putExtra("verifyUserId", user.getUser_id());
						startActivityForResult(intent_email, 11);
					}
				} else {
					if (!TextUtils.isEmpty(cacheRole.getEmail())) {
						Intent intent_email = new Intent(this, AccountActivity.class);
						if (cacheRole.getRemote_user_id() > 0) {
							intent_email.putExtra("email", cacheRole.getEmail());
						}
						intent_email.putExtra("state", emailValidateState);
						intent_email.putExtra("userid", user.getUser_id());
						intent_email.putExtra("verifyUserId", cacheRole.getRemote_user_id());
						startActivityForResult(intent_email, 11);
					} else {
						showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(
								R.string.me_131), 2500);
					}
				}
				break;
			case R.id.nickname_layout:
				Intent intent_nickname = new Intent(this, ModifyNickNameActivity.class);
				// Roles linked to a remote user show and edit the remark name; local roles edit
				// their own name.
				if (cacheRole.getRemote_user_id() > 0) {
					intent_nickname.putExtra("nickName", cacheRole.getRemark_name());
				} else {
					intent_nickname.putExtra("nickName", cacheRole.getName());
				}
				intent_nickname.putExtra("roleId", cacheRole.getRole_id());
				startActivityForResult(intent_nickname, 10);
				break;
			case R.id.title_right://delete
				handlerDeleteUser();
					break;
			case R.id.delete_account_layout:
				// Roles tied to a remote user get a warning that names their e-mail. Deletion goes
				// through mPresenter.deleteRole, either from the button dialog here or from the
				// delete popup through confirm().
				if (cacheRole.getRemote_user_id() > 0) {
					popupWindowUtil.showDeletePop(String.format(getString(R.string.me_115), cacheRole.getEmail()), getString(R.string.S_action_delete), getString(R.string.S_action_cancel), Color.parseColor("#FB8367"), Color.parseColor("#A3A3A3"), UserProfileAct.this);
					popupWindowUtil.showButtonDialog(getString(R.string.Me_profile_deleteavatar_title), String.format(getString(R.string.me_115), cacheRole.getEmail()), new OnClickListener() {
						@Override
						public void onClick(View v) {
							//删除角色
							mPresenter.deleteRole(cacheRole, UserProfileAct.this);
						}
					}, null);
				} else {
					//弹一个弹框
					popupWindowUtil.showButtonDialog(getString(R.string.Me_profile_deleteavatar_title), getString(R.string.me_114), new OnClickListener() {
						@Override
						public void onClick(View v) {
							//删除角色
							mPresenter.deleteRole(cacheRole, UserProfileAct.this);
						}
					}, null);
				}
				break;
			case R.id.register_account_layout:
				startActivityForResult(new Intent(UserProfileAct.this, UpdateAccountEmailActivity.class), 16);
				break;
			case R.id.facebook_layout:
				Intent intent_bind = new Intent(this, BindOrUnBindActivity.class);
				intent_bind.putExtra("facebookId", user.getFacebook_id());
				intent_bind.putExtra("screenName", SharedPreferenceUtils.getThirdPartFacebook(UserProfileAct.this, app.getUser_id() + ""));
				startActivityForResult(intent_bind, 13);
				break;
			case R.id.title_left:
				finish();
				break;
			case R.id.weight_unit_layout:
                // The birthday row uses the weight_unit ids; in initView birthdayText is looked up
                // as weight_unit_text.
                final PickOption mBirthdayOption = PickOption.getPickDefaultOptionBuilder(this).setMiddleTitleText(getString(R.string.Adduser_profile_profile_birthday)).build();
				Calendar calendar3 = Calendar.getInstance();
                Calendar calendar4= Calendar.getInstance();
                Calendar calendar5= Calendar.getInstance();
                calendar3.setTime(new Date());
                calendar4.setTime(new Date());
                calendar5.setTime(new Date());
                SimpleDateFormat sdf02 = new SimpleDateFormat("yyyyMMdd");

                int ageState=app.getCurrentRole().getAgeState();
                // Range by ageState: for 1 or 2, non-pets pick from 100 years ago to 2 years ago
                // and pets up to today; for 0 both bounds become empty strings; for any other
                // value start and end both stay at today.
                if(ageState==1||ageState==2) {
                    if (!app.getCurrentRole().isPet()) {
                        calendar3.add(Calendar.YEAR, -100);
                        calendar5.add(Calendar.YEAR, -2);
                    } else {
                        calendar3.add(Calendar.YEAR, -100);
                        calendar5.add(Calendar.YEAR, 0);//增加0年
                    }
                }
                String startTime01 = sdf02.format(calendar3.getTimeInMillis());
                String endTime01 = sdf02.format(calendar5.getTimeInMillis());
                if(app.getCurrentRole().getAgeState()==0){
                    startTime01 = "";
                    endTime01 = "";
                }
                LanguageType language02 = LanguageType.ZH;
                if (PhoneUtils.isChinese()) {
                    language02 = LanguageType.ZH;
                } else if (PhoneUtils.isKoSP(UserProfileAct.this)) {
                    language02 = LanguageType.KO;
                } else if (PhoneUtils.isEnglish()) {
                    language02 = LanguageType.EN;
                } else if (PhoneUtils.isRu()){
                    language02 = LanguageType.RU;
                } else if (PhoneUtils.isUk()){
                    language02 = LanguageType.UK;
                } else {
                    language02 = LanguageType.EN;
                }
                // The picker opens on birthdayString (yyyyMMdd) with the bounds chosen above.
                DataPicker.pickDate(UserProfileAct.this, birthdayString, startTime01, endTime01, mBirthdayOption, language02, new OnDatePickListener() {

                    @Override
                    public void onDatePicked(IDateTimePicker picker) {
                        long previousTime = currentTime;
                        String previousBirthday = cacheRole.getBirthday();
                        String previousBirthdayString = birthdayString;
                        currentTime = picker.getTime();
                        String dateStrings = popupWindowUtil.formatDate(picker.getTime(), "yyyy-MM-dd");
                        String newDateString  = DateFormatUtils.changeOldTimeStringToNewTimeString(dateStrings,
                                "yyyy-MM-dd", getString(R.string.V_date));
                        cacheRole.setBirthday(DateFormatUtils.changeOldTimeStringToNewTimeString(dateStrings, "yyyy-MM-dd", "yyyyMMdd"));
                        birthdayString = cacheRole.getBirthday();
                        if (!HttpUtils.isNetworkConnected(UserProfileAct.this)) {
                            showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(
                                    R.string.S_error_networkerrow), 2500);
                        } else {
                            // Mirrors the adoption check: once an adoption date is set, a later
                            // birthday is undone. Example: adoption 2020-03-01 and picked birthday
                            // 2020-04-01 give currentTime > currentTimeAdopt, so the previous
                            // birthday is restored and the error toast shows.
                            if (currentTimeAdopt != 0) {
                                if (currentTime > currentTimeAdopt) {
                                    currentTime = previousTime;
                                    cacheRole.setBirthday(previousBirthday);
                                    birthdayString = previousBirthdayString;
                                    showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.Pets_me_profile_birthday_add_error), 2500);
                                    return;
                                }
                            }
                            birthdayText.setText(newDateString);
                            cacheRole.setBirthday(DateFormatUtils.changeOldTimeStringToNewTimeString(dateStrings, "yyyy-MM-dd", "yyyyMMdd"));
                            birthdayString = cacheRole.getBirthday();
                            mPresenter.updateRoleMessageToServer(app, cacheRole, false);
                        }
                    }
                });

				break;
		default:
			break;
		}
	}

	/**
	 * Asks role/getRoleExpand how many race upgrades the role has used. A count of 0, or a
	 * response with no body, offers the change dialog; any other count shows the lock popup. A
	 * body without raceUpgradeCount, or with a value that fails to parse, only closes the loading
	 * dialog.
	 */
	private void requestRaceCount(){
		showDialogLoading();
		RequestEntity requestEnty = new RequestEntity("role/getRoleExpand");
		OkHttpUtilsElneria.OkGet(getApplicationContext(), requestEnty, new ElneriaCallBack() {
			@Override
			public void onBeforem(Request request, int tag) {

			}
			@Override
			public void onErrorMessage(Call arg0, ResponseEntity arg1, int tag) {
				dissMissDialogLoading();
				showTopErrorToast(getString(R.string.S_toasttype_error), arg1.getMessage(), 2500);
			}
			@Override
			public void onResponseSuccess(ResponseEntity arg0, int tag) {
				dissMissDialogLoading();
				if(arg0.getResp() != null) {
					JSONObject rspObject = arg0.getResp();
					if (rspObject.has("raceUpgradeCount")) {
						try {
							int raceUpgradeCount = rspObject.getInt("raceUpgradeCount");
							if (raceUpgradeCount == 0) {
								showDialogRaceNew();
							} else {
								popupWindowUtil.getLockPopupWindow(null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else{
					showDialogRaceNew();
				}
			}
			@Override
			public void onAfterm(int tag) {
			}
		});
	}

	/**
	 * Builds the account-cancellation bottom dialog only while dialogFactory is null, so its
	 * content is set at creation and later calls just show the existing factory. Confirming opens
	 * CancellationAccountAct; cancel only dismisses.
	 */
	private void handlerDeleteUser() {
		if(dialogFactory == null){
			dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
			dialogFactory.createBottomDialog(R.layout.dialog_bottom_no_title, getString(R.string.Account_cancellation), getString(R.string.S_action_cancel), Color.parseColor("#A3A3A3"),Color.parseColor("#D0021B"));
			dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(UserProfileAct.this,CancellationAccountAct.class);
					UserProfileAct.this.startActivity(intent);
					dialog.dismiss();
				}
			});
		}
		dialogFactory.show();
	}

	/**
	 * Asks to confirm changing the current race, whose name goes into the message; confirming sets
	 * changeCount to 1 and opens SelectRaceActivityNew with the current race. Does nothing when
	 * popupWindowUtil is null.
	 */
	private void showDialogRaceNew(){
		if(popupWindowUtil != null){
			String raceName = ModUtils.getRaceText(this, cacheRole.getRace());
			popupWindowUtil.showButtonDialog(true,
					getString(R.string.reset_race_1,raceName),
					getString(R.string.ethnicity_profile_layer_02_2),
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							changeCount=1;
							Intent intent = new Intent(UserProfileAct.this,SelectRaceActivityNew.class);
							intent.putExtra("fromKey",2);
							intent.putExtra("changeCount", changeCount);
							intent.putExtra("key",1);
							intent.putExtra("race",cacheRole.getRace());
							startActivity(intent);
						}
					}, null);
		}
	}

	/**
	 * Unlike the other two builders, this one reconfigures the shared factory on every call with
	 * the one-button race notice, and both buttons only dismiss. initRace routes race-row taps
	 * here once the change count reaches 1.
	 */
	private void showDialog(){
		if(dialogFactory == null){
			dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
		}
		dialogFactory.createBottomDialogOneBt(R.layout.dialog_bottom_one_bt, getString(R.string.Race_notification), getString(R.string.authorize_06));
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogFactory.show();
	}


	/**
	 * Three-button race dialog, built only when dialogFactory is still null. The first action
	 * resets race to 0, counts it in changeRace and saves with the flag set to true, so
	 * updateRoleMessageSuccess then records upgradeState 1. The second action sets changeCount to
	 * 0 and opens SelectRaceActivityNew.
	 */
	private void showDialogRace() {
		if(dialogFactory == null){
			dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
			String raceName=ModUtils.getRaceText(this, cacheRole.getRace());
			dialogFactory.createBottomDialogThreeButton(R.layout.dialog_bottom_three_button, raceName,new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!HttpUtils.isNetworkConnected(UserProfileAct.this)) {
						showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(
								R.string.S_error_networkerrow), 2500);
					} else {
						changeRace = changeRace+1;
						cacheRole.setRace(0);
						mPresenter.updateRoleMessageToServer(app,cacheRole, true);
						dialogFactory.dismiss();
					}

				}
			},new OnClickListener() {
				@Override
				public void onClick(View v) {
					changeCount=0;
					Intent intent = new Intent(UserProfileAct.this,SelectRaceActivityNew.class);
					intent.putExtra("fromKey",2);
					intent.putExtra("changeCount",changeCount);
					UserProfileAct.this.startActivity(intent);
					dialogFactory.dismiss();
				}
			});
		}
		dialogFactory.show();
	}
	/**
	 * Looks up the views and fills them from cacheRole, so initData must already have set
	 * cacheRole and app. Baby and pet roles hide the height, country and athlete rows; only pets
	 * get the adoption date row, a tappable gender row and no race row.
	 */
	private void initView() {
		race_text = (TextView) findViewById(R.id.race_text);
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		headImage = (SimpleDraweeView) findViewById(R.id.head_image);
		athletes_layout = (RelativeLayout) findViewById((R.id.athletes_layout));
		gender_text = (FontTextView) findViewById(R.id.gender_text);
		profile_layout = (RelativeLayout) findViewById(R.id.profile_layout);
		profile_layout.setOnClickListener(this);
		tv_birthday = (FontTextView) findViewById(R.id.tv_birthday);
		// Picks the PhotoUtil loader by role kind: baby, pet, or any other role.
		String url = cacheRole.getHead_portrait_url();
		if(cacheRole.isBaby()) {
			PhotoUtil.initBabyHeadImage(UserProfileAct.this.getCommonApplicationContext(), headImage, url, cacheRole.getSex());
		}else if(cacheRole.isPet()){
			PhotoUtil.initPetHeadImage(UserProfileAct.this.getCommonApplicationContext(), headImage, url, cacheRole.getSex());
		} else {
			PhotoUtil.initHeadImage(UserProfileAct.this.getCommonApplicationContext(), headImage, url, cacheRole.getSex());
		}
		initImageView(true);
		sex = cacheRole.getSex();
		// Pets and people use different gender labels; sex 1 is male and every other value shows
		// the female label.
		if(!cacheRole.isPet()) {
			if (sex == 1) {
				gender_text.setText(getResources().getString(R.string.Sign_signup_profile_gendermale));
			} else {
				gender_text.setText(getResources().getString(R.string.Sign_signup_profile_genderfemale));
			}
		}
		else{
			if (sex == 1) {
				gender_text.setText(getResources().getString(R.string.Pets_add_info_sex_addMale));
			} else {
				gender_text.setText(getResources().getString(R.string.Pets_add_info_sex_addFemale));
			}

		}
		nicknameText = (FontTextView) findViewById(R.id.nickname_text);
		nicknameLayout = (RelativeLayout) findViewById(R.id.nickname_layout);
		// 15 is the length limit passed to subStringForName for the shown name.
		if (cacheRole.getRemote_user_id() > 0) {
			nicknameText.setText(StringUtil.subStringForName(cacheRole.getRemark_name(), 15));
		} else {
			nicknameText.setText(StringUtil.subStringForName(cacheRole.getName(), 15));
		}
		birthdayText = (FontTextView) findViewById(R.id.weight_unit_text);
		birthdayLayout = (RelativeLayout) findViewById(R.id.weight_unit_layout);
		adoptionDateLayout = (RelativeLayout) findViewById(R.id.adoption_date_layout);
		adoptionDateText = (FontTextView) findViewById(R.id.adoption_date_text);
		raceLayout = (RelativeLayout) findViewById(R.id.race_layout);
		gender_layout= (RelativeLayout) findViewById(R.id.mode_layout);

		heightText = (FontTextView) findViewById(R.id.height_text);
		heightLayout = (RelativeLayout) findViewById(R.id.height_layout);
		accountEmailText = (FontTextView) findViewById(R.id.account_email_text);
		accountEmailState = (FontTextView) findViewById(R.id.account_email_state);
		accountText = (FontTextView) findViewById(R.id.account_text);
		emailLayout = (RelativeLayout) findViewById(R.id.email_layout);
		pwdLayout = (RelativeLayout) findViewById(R.id.pwd_layout);
		accountFacebookText = (FontTextView) findViewById(R.id.account_facebook_text);
		linkedText = (FontTextView) findViewById(R.id.linked_text);
		facebookLayout = (RelativeLayout) findViewById(R.id.facebook_layout);
		accountFacebookTextIcon = (FontTextView) findViewById(R.id.account_facebook_left_icon);
		phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
		phoneText = (FontTextView) findViewById(R.id.phone_text);
		registerAccountLayout = (RelativeLayout) findViewById(R.id.register_account_layout);
		registerAccountText = (FontTextView) findViewById(R.id.register_account_text);
		deleteAccountLayout = (RelativeLayout) findViewById(R.id.delete_account_layout);

		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleMiddleUp.setText(getString(R.string.me_8));

		// Birthdays may be stored as yyyyMMdd or yyyy-MM-dd; an empty result from the first format
		// tries the second, and empty from both shows the add-birthday prompt.
		String time = DateFormatUtils.changeOldTimeStringToNewTimeString(cacheRole.getBirthday(), "yyyyMMdd", getString(R.string.V_date));
		if ("".equals(time)) {
			time = DateFormatUtils.changeOldTimeStringToNewTimeString(cacheRole.getBirthday(),
					"yyyy-MM-dd", getString(R.string.V_date));
		}
		birthdayString = cacheRole.getBirthday();
		if(!TextUtils.isEmpty(time)) {
			birthdayText.setText(time);
		}else{
			birthdayText.setText(getResources().getString(R.string.Pets_me_profile_birthday_add));
		}
		heightText.setText(NumUtils.changeLengthUnitTwo(this, cacheRole.getHeight()));
		heightFloat = cacheRole.getHeight();
		thirdpartyText = (FontTextView) findViewById(R.id.thirdparty_text);
		listView = (ListView) findViewById(R.id.listview);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		tv_country = (FontTextView) findViewById(R.id.tv_country);
		country_text = (FontTextView) findViewById(R.id.country_text);
		country_layout = (RelativeLayout) findViewById(R.id.country_layout);
		if(cacheRole != null){
			initCountry();//国家初始化
		}

		// 不是主帐号才能删除角色
		if (app.getMainRole().getRole_id() != cacheRole.getRole_id()) {
			deleteAccountLayout.setVisibility(View.VISIBLE);
		}

		// The athlete row follows the app's current role, not cacheRole; the baby and pet blocks
		// below hide it again.
		if(app.getCurrentRole().isIs_athlete()==true){
			athletes_layout.setVisibility(View.VISIBLE);
			athletes_layout.setOnClickListener(this);
		}else {
			athletes_layout.setVisibility(View.GONE);
		}

		if(cacheRole.isBaby()){
			heightLayout.setVisibility(View.GONE);
			country_layout.setVisibility(View.GONE);
			athletes_layout.setVisibility(View.GONE);
			birthdayText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		if(cacheRole.isPet()){
			heightLayout.setVisibility(View.GONE);
			country_layout.setVisibility(View.GONE);
			athletes_layout.setVisibility(View.GONE);
			adoptionDateLayout.setVisibility(View.VISIBLE);
			adoptionDateLayout.setOnClickListener(this);
			gender_layout.setOnClickListener(this);
			raceLayout.setVisibility(View.GONE);
			String birthday = DateFormatUtils.changeOldTimeStringToNewTimeString(cacheRole.getAdoptedDate(), "yyyy-MM-dd", getString(R.string.V_date));
			if(!TextUtils.isEmpty(birthday)) {
				adoptionDateText.setText(birthday);
			}else{
				adoptionDateText.setText(getResources().getString(R.string.Pets_me_profile_acqDay_add));
			}
			// Kept as yyyyMMdd so DataPicker can open the adoption picker on it.
			adoptionDateString = DateFormatUtils.changeOldTimeStringToNewTimeString(cacheRole.getAdoptedDate(), "yyyy-MM-dd", "yyyyMMdd");
		}else {
			// Non-pets get no listener on the gender row, and its trailing drawable is cleared.
			gender_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * Main role with country authority: the row is tappable and shows a prompt with the trailing
	 * icon. Main role without it: the row is locked and shows the name for its country code, or
	 * the other-country text when the code is empty. Any other role shows the main role's country,
	 * locked. Runs again after each successful save.
	 */
	private void initCountry() {
		if (cacheRole.getRole_id() == app.getMainRole().getRole_id()) {
			if(cacheRole.isCountryAuthority()){
				country_layout.setOnClickListener(this);
				country_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dyn_item_image_fluctuation, 0);
				country_text.setText(getString(R.string.ethnicity_profile_type_05));
			}else{
				country_layout.setOnClickListener(null);
				country_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				if(!TextUtils.isEmpty(cacheRole.getCountryCode())){
					country_text.setText(ModUtils.getCountryString(UserProfileAct.this, cacheRole.getCountryCode()));
				}else{
					country_text.setText(getString(R.string.Me_profile_profile_othercountry));
				}
			}
		}else{
			country_layout.setOnClickListener(null);
			country_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			if(!TextUtils.isEmpty(app.getMainRole().getCountryCode())){
				country_text.setText(ModUtils.getCountryString(UserProfileAct.this, app.getMainRole().getCountryCode()));
			}else{
				country_text.setText(getString(R.string.Me_profile_profile_othercountry));
			}
		}
	}

	/**
	 * Sets the race row's text, icon and click handler from two preference values keyed by the
	 * current role id. With no finished upgrade and no race yet, non-babies get a tappable prompt.
	 * Otherwise the race name shows, and the row keeps the normal click with an arrow while the
	 * change count is below 1; after that a tap only opens the notice dialog, and babies get no
	 * response.
	 */
	private void initRace() {
		int race = cacheRole.getRace();
		if(app == null){
			return;
		}
		if (app.getCurrentRole() == null) {
			return;
		}
		// Casts unbox the stored value; the key is suffixed with the role id, so each role keeps
		// its own upgrade record.
		int upgrade_state = (int) SharedPreferenceUtils.getValue(UserProfileAct.this, "upgrade_infor", "upgradeState"+ app.getCurrentRole().getRole_id(), Integer.class);

		// An upgrade_state of 1 is what updateRoleMessageSuccess writes after a race reset.
		if( upgrade_state !=  1   && app.getCurrentRole().getRace() <=0){
			if(!cacheRole.isBaby()) {
				changeCount=-1;
				findViewById(R.id.race_layout).setOnClickListener(this);
				race_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dyn_item_image_fluctuation, 0);
				race_text.setText(isShowPop ? R.string.ethnicity_profile_type_05:R.string.ethnicity_profile_type_02);
			}else{
				race_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				race_text.setText(ModUtils.getRaceText(this, race));
			}
		} else {
			race_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			race_text.setText(ModUtils.getRaceText(this, race));
			 changeCount = (int) SharedPreferenceUtils.getValue(UserProfileAct.this, "upgrade_infor", "upgradeState_change_count"+ app.getCurrentRole().getRole_id(), Integer.class);

			if(changeCount<1 && cacheRole.isBaby()==false) {
				findViewById(R.id.race_layout).setOnClickListener(this);
				race_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setting_next, 0);
			} else {
				findViewById(R.id.race_layout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (cacheRole.isBaby()){
							return;
						}
						showDialog();
					}
				});
				race_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
		
	}

	/**
	 * Runs after initView, so country_layout gets this listener even where initCountry set none,
	 * until initCountry runs again after a save. E-mail state requests are posted 200 ms later
	 * through a Handler on the calling thread's looper.
	 */
	private void initEvent() {
		country_layout.setOnClickListener(this);
		titleLeft.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		heightLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		pwdLayout.setOnClickListener(this);
		facebookLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		registerAccountLayout.setOnClickListener(this);
		deleteAccountLayout.setOnClickListener(this);

		disposeThirdBind(user.getFacebook_id());
		// Other roles check their own e-mail against remote_user_id, and only with a remote user,
		// an e-mail and a network; the main role checks the user's e-mail and also loads the
		// linked-apps list.
		if (!(cacheRole.getRole_id() == app.getMainRole().getRole_id())) {
			if(cacheRole.getRemote_user_id() > 0 && !TextUtils.isEmpty(cacheRole.getEmail()) && HttpUtils.isNetworkConnected(this)) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mPresenter.getEmailValidateState(user.getUser_id(), cacheRole.getRemote_user_id());
					}
				}, 200);
			}
		}else{
			if(!TextUtils.isEmpty(user.getEmail()) && HttpUtils.isNetworkConnected(this)) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mPresenter.getEmailValidateState(user.getUser_id(), user.getUser_id());
					}
				}, 200);
			}
			requestThirdparyList(user.getUser_id());
		}
		// Baby birthdays can't be edited: the listener set above is removed again.
		if(cacheRole.isBaby()){
			birthdayLayout.setOnClickListener(null);
		}
	}

	/**
	 * Returns early when app or its current role is missing, leaving user, profileCallback and the
	 * date baselines unset. The saved-values snapshot and both date baselines come from the app's
	 * current role, even when cacheRole came from the intent.
	 */
	private void initData() {
		Intent intent = getIntent();
		cacheRole = (RoleEntity) intent.getSerializableExtra("selected_role");
		isFrom = intent.getIntExtra("isFrom", 0);
		app = (ElneriaApplication) getApplicationContext();
		if(app == null){
			return;
		}
		if(app.getCurrentRole() == null){
			return;
		}
		isShowPop = (boolean) SharedPreferenceUtils.getValue(UserProfileAct.this, "upgrade_infor", "isShowPopUp"+app.getCurrentRole().getRole_id(),Boolean.class);

		if (cacheRole == null) {
			cacheRole = app.getCurrentRole();
		}
		rememberSavedValues(app.getCurrentRole());

		if (app.getCurrentUser() != null) {
			user = app.getCurrentUser();
		}
		profileCallback = new UserProfileCallback(this);
		// Birthday is parsed as yyyyMMdd and adoption date as yyyy-MM-dd, the same formats the
		// pickers write into cacheRole.
		currentTime = DateFormatUtils.getDateStringToLong("yyyyMMdd",app.getCurrentRole().getBirthday());
		currentTimeAdopt = DateFormatUtils.getDateStringToLong("yyyy-MM-dd",app.getCurrentRole().getAdoptedDate());
	}

	/**
	 * Snapshot compared in updateRoleMessageSuccess to decide on a history row; refreshed there
	 * only when the saved role becomes the current role.
	 */
	private void rememberSavedValues(RoleEntity role) {
		previousHeight = role.getHeight();
		previousBirthday = role.getBirthday();
		previousGoalWeight = role.getGoal_weight();
	}

	/**
	 * isClip true makes the drawee hierarchy round the head image into a circle.
	 */
	private void initImageView(boolean isClip) {
		RoundingParams params = new RoundingParams();
		params.setRoundAsCircle(isClip);
		headImage.getHierarchy().setRoundingParams(params);
	}

	/**
	 * GET oauth/resource/getBindList for the user, answered through profileCallback. Offline it
	 * goes straight to the failure path, which sets the empty view for the main role.
	 */
	private void requestThirdparyList(long userId) {
		if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
			showDialogLoading();
			RequestEntity requestEnty = new RequestEntity("oauth/resource/getBindList");
			requestEnty.addParam("userId", userId);
			OkHttpUtilsElneria.OkGet(getApplicationContext(), requestEnty, profileCallback);
		} else {
			handlerGetThirdPartyInfoFailed();
		}
	}

	/**
	 * Gender popup callback. A non-negative which is stored as the new sex, select becomes the
	 * label, and the role is saved; the head is redrawn with the pet loader, as only pet roles get
	 * a gender listener. A negative which shows an error toast.
	 */
	@Override
	public void selectSex(int which, String select) {
		if(which >= 0){
			sex = which;
			gender_text.setText(select);
			cacheRole.setSex(which);
			mPresenter.updateRoleMessageToServer(app,cacheRole,false);
			PhotoUtil.initPetHeadImage(UserProfileAct.this.getCommonApplicationContext(), headImage, cacheRole.getHead_portrait_url(), cacheRole.getSex());
		}else{
			showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.ethnicity_profile_type_05), 2500);
		}
	}

	/**
	 * Returns null when list is missing or JSON null; initThirdpartyList treats null like an empty
	 * list.
	 */
	private ArrayList<ThirdPartyInfo> handleRequestThirdpartySucceed(JSONObject resp) throws JSONException {
		if (!resp.isNull("list")) {
			JSONArray jArray = resp.getJSONArray("list");
			ArrayList<ThirdPartyInfo> list = (ArrayList<ThirdPartyInfo>) parseThirdpartyList(jArray);
			return list;
		}
		return null;
	}

	/**
	 * Each key is read with getString or getLong, so one item lacking a field throws
	 * JSONException; UserProfileCallback catches it and nothing new is shown.
	 */
	private List<ThirdPartyInfo> parseThirdpartyList(JSONArray jArray) throws JSONException {
		List<ThirdPartyInfo> list = new ArrayList<ThirdPartyInfo>();
		if (null != jArray) {
			int len = jArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject json = jArray.getJSONObject(i);
				ThirdPartyInfo model = new ThirdPartyInfo();
				model.clientId = json.getString("clientId");
				model.clientIconUrl = json.getString("icon");
				model.clientName = json.getString("name");
				model.bindTime = json.getLong("bindTimeStamp");
				model.tips = json.getString("tips");
				model.scopeStr = json.getString("scope");
				list.add(model);
			}
		}
		return list;
	}

	/**
	 * Keeps the list so removeItem can edit it later.
	 */
	private void handlerGetThirdPartyInfoSucceed(ArrayList<ThirdPartyInfo> jArray) {
		this.infoList = jArray;
		initThirdpartyList(jArray);
	}

	/**
	 * A null or empty list falls back to the empty view. For roles other than the main role the
	 * adapter is still set but the list is hidden.
	 */
	private void initThirdpartyList(ArrayList<ThirdPartyInfo> list) {
		if (list != null && !list.isEmpty()) {
			ThirdpartyAdapter adapter = new ThirdpartyAdapter(this, list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ThirdPartyInfo model = (ThirdPartyInfo) parent.getItemAtPosition(position);
					Intent intent = new Intent(UserProfileAct.this, ThirdpartyUnbindAct.class);
					intent.putExtra("model", model);
					intent.putExtra("position", position);
					startActivityForResult(intent, 28);
				}
			});
			// Only the main role's connected apps are listed.
			if(cacheRole.getRole_id() != app.getMainRole().getRole_id()) {
				listView.setVisibility(View.GONE);
			}
			setListViewHeightBasedOnChildren(listView);
		} else {
			handlerGetThirdPartyInfoFailed();
		}
	}

	/**
	 * Sizes the ListView to the full height of its rows: each row is built and measured with
	 * unspecified width and height, then the dividers between rows are added. Only called with a
	 * non-empty adapter, so count - 1 is never negative.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

			View listItem = listAdapter.getView(i, null, listView);

			listItem.measure(0, 0); // 计算子项View 的宽高

			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();

		// Example: 3 rows of 120 px with a 2 px divider give 360 + 2 * 2 = 364 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		listView.setLayoutParams(params);
	}

	/**
	 * Shows emptyLayout only for the main role; other roles get no empty view.
	 */
	private void handlerGetThirdPartyInfoFailed() {
		if(cacheRole != null) {
			if (cacheRole.getRole_id() == app.getMainRole().getRole_id()) {
				listView.setEmptyView(emptyLayout);
			}
		}
	}

	/**
	 * position comes from the ThirdpartyUnbindAct result; rebuilding recomputes the list height,
	 * or shows the empty view once the last app is gone.
	 */
	private void removeItem(int position) {
		infoList.remove(position);
		initThirdpartyList(infoList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		if (requestCode == 28 && resultCode == RESULT_OK) {
			if(data == null) return ;
			removeItem(data.getIntExtra("position", 0));
			return;
		}

		if (requestCode == 10) {
			if(data != null) {
				// The nickname waits in modifyNickName and is written into cacheRole only in
				// updateRoleMessageSuccess, once the server accepts it.
				modifyNickName = data.getStringExtra("nickName");
				mPresenter.updateRoleMessageToServer(app, cacheRole, modifyNickName, false);
			}
		}
		if (requestCode == 13) {
			if(data != null) {
				disposeThirdBind(data.getStringExtra("facebookId"));
			}
		}
		if (requestCode == 11) {
			// Result code 3 reloads user and role from the app and updates the e-mail text; the
			// verification state below is refetched for any other non-cancel result as well.
			if (resultCode == 3) {
				user = app.getCurrentUser();
				cacheRole = app.getCurrentRole();
				if (cacheRole.getRemote_user_id() > 0) {
					if (!TextUtils.isEmpty(app.getCurrentRole().getEmail())) {
						accountEmailText.setText(StringUtil.subStringForName(app.getCurrentRole().getEmail(), 15));
					}
				} else if (!TextUtils.isEmpty(user.getEmail())) {
					accountEmailText.setText(StringUtil.subStringForName(user.getEmail(), 15));
				}
			}

			if(cacheRole.getRemote_user_id() > 0) {
				if(HttpUtils.isNetworkConnected(this)) {
					mPresenter.getEmailValidateState(user.getUser_id(), cacheRole.getRemote_user_id());
				}
			}else{
				if(HttpUtils.isNetworkConnected(this)) {
					mPresenter.getEmailValidateState(user.getUser_id(), user.getUser_id());
				}
			}
		}
		if(requestCode == 16) {
			// After an account is registered the role's own e-mail is shown, the register and
			// e-mail rows hide and accountText appears.
			if (resultCode == 1) {
				cacheRole = app.getCurrentRole();
				accountEmailText.setText(StringUtil.subStringForName(app.getCurrentRole().getEmail(), 15));

				registerAccountLayout.setVisibility(View.GONE);
				accountText.setVisibility(View.VISIBLE);
				emailLayout.setVisibility(View.GONE);
				if(cacheRole.getRemote_user_id() > 0) {
					if(HttpUtils.isNetworkConnected(this))
						mPresenter.getEmailValidateState(user.getUser_id(), cacheRole.getRemote_user_id());
				}
			}
		}
		if (requestCode == 19) {
			if (resultCode == 1) {
				user = app.getCurrentUser();
				if (!TextUtils.isEmpty(user.getEmail())) {
					accountEmailText.setText(StringUtil.subStringForName(user.getEmail(), 15));
					accountEmailText.setTextColor(Color.parseColor("#FF00AFF0"));
					pwdLayout.setVisibility(View.GONE);
					if(cacheRole.getRemote_user_id() > 0) {
						if(HttpUtils.isNetworkConnected(this))
							mPresenter.getEmailValidateState(user.getUser_id(), cacheRole.getRemote_user_id());
					}else{
						if(HttpUtils.isNetworkConnected(this)) {
							mPresenter.getEmailValidateState(user.getUser_id(), user.getUser_id());
						}
					}
				}
			}
		}

		if (requestCode == 12) {
			if(resultCode == 1){
				// data carries the success message to show.
				showTopCorrectToast(data.getStringExtra("message"), 2500);
			}
		}

		if(requestCode == 31){
			// The picked code is saved with countryAuthority cleared, so for the main role
			// initCountry after the save shows the country name and locks the row.
			if(resultCode == SELECTCOUNTRYRESULTCODE){
				String countryCode = data.getStringExtra(SELECTCOUNTRYKEY);
				cacheRole.setCountryCode(countryCode);
				cacheRole.setCountryAuthority(false);
				mPresenter.updateRoleMessageToServer(app, cacheRole, false);
			}
		}
	}

	@Override
	public void selectDate(String dateString) {
		if (!HttpUtils.isNetworkConnected(this)) {
			showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(
					R.string.S_error_networkerrow), 2500);
		} else {
			String time = DateFormatUtils.changeOldTimeStringToNewTimeString(dateString, "yyyy-MM-dd", getString(R.string.V_date));
			birthdayText.setText(time);
			cacheRole.setBirthday(DateFormatUtils.changeOldTimeStringToNewTimeString(dateString, "yyyy-MM-dd", "yyyyMMdd"));
			birthdayString = cacheRole.getBirthday();
			mPresenter.updateRoleMessageToServer(app,cacheRole,false);
		}
	}

	@Override
	public void takePhoto() {
		PictureSelectUtil.with(this).camera().crop().setCallback(new PictureSelectUtil.OnCallback() {
			@Override
			public void onCallback(Uri uri) {
				if (uri != null){
					Log.i("------", " --- " + uri.getPath());
					headImage.setImageURI(uri);
					if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
						showDialogLoading();
						mPresenter.asyncUploadHeadToAliYun(uri.getPath());
					} else {
						showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
					}
				}
			}
		}).selectCamera();
	}

	@Override
	public void selectFromPhone() {
		PictureSelectUtil.with(this).gallery().crop().setCallback(new PictureSelectUtil.OnCallback() {
			@Override
			public void onCallback(Uri uri) {
				Log.i("------1", " --- " + uri.getPath());
				headImage.setImageURI(uri);
				if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
					showDialogLoading();
					mPresenter.asyncUploadHeadToAliYun(uri.getPath());
				} else {
					showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
				}
			}
		}).selectGallery();
	}

	@Override
	public void selectRace(int which, String select) {

	}

	@Override
	public void selectHeight(int which) {
		if(!HttpUtils.isNetworkConnected(this)){
			showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(
					R.string.S_error_networkerrow), 2500);
		}else{
			heightText.setText(NumUtils.changeLengthUnitTwo(this, (float) which));
			heightFloat = which;
			cacheRole.setHeight(heightFloat);
			mPresenter.updateRoleMessageToServer(app, cacheRole, false);
			if(SharedPreferenceUtils.getS_healthAuth(this, "google_fit_auth") == 1){
				GoogleFitBuilder googleFitBuilder = new GoogleFitBuilder(UserProfileAct.this);
				googleFitBuilder.insertHeightData(heightFloat * 0.01f);
			}
		}
	}

	@Override
	protected SettingsPresenter createPresenter() {
		return new SettingsPresenter(this);
	}

	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		cacheRole = null;
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();

	}

	@Override
	public void verifyEmailResult(boolean needBind) {

	}

	@Override
	public void updateAccountSuccess(long userId, String email, String password, String result) {

	}

	@Override
	public void updateRoleMessageSuccess() {
		if(changeRace>0){
			SharedPreferenceUtils.putValue(UserProfileAct.this, "upgrade_infor", "upgradeState"+ app.getCurrentRole().getRole_id(), 1);
		    initRace();
		}
		initCountry();
		if (!TextUtils.isEmpty(modifyNickName)) {
			if (cacheRole.getRemote_user_id() > 0) {
				cacheRole.setRemark_name(modifyNickName);
				nicknameText.setText(StringUtil.subStringForName(cacheRole.getRemark_name(), 15));
			} else {
				cacheRole.setName(modifyNickName);
				nicknameText.setText(StringUtil.subStringForName(cacheRole.getName(), 15));
			}
			showTopCorrectToast(getString(R.string.me_toast_09), 2500);
			modifyNickName = null;
		}

		// A history row is added only when goal_fat is set and height, birthday or goal weight
		// differ from the snapshot. Example: snapshot height 170, saved 172, goal_fat 18 adds one
		// row.
		if (cacheRole.getGoal_fat() > 0) {
			if (cacheRole.getHeight() != previousHeight
					|| !cacheRole.getBirthday().equals(previousBirthday)
					|| cacheRole.getGoal_weight() != previousGoalWeight) {
				OperationDB_Role.insertToRoleInfos(this, cacheRole);
			}
		}
		// The role record itself is updated on every save, history row or not.
		OperationDB_Role.updateRoleDB(this, cacheRole);
		if(isFrom ==0 || cacheRole.getRole_id() == app.getCurrentRole().getRole_id()) {
			RoleSP.putCurrentRole(UserProfileAct.this, cacheRole);
			app.setCurrentRole(cacheRole);
			// Re-snapshot so the next save compares against these values.
			rememberSavedValues(cacheRole);
		}
		DynamicDataChange.getInstance().notifyDataChange(4);// 通知观察者修改信息
		EventBusUtils.postEvent(new Event<RoleEntity>("role_info_change", cacheRole));
		Intent intent = new Intent();
		intent.putExtra("CURRENT_ROLE_ID", cacheRole.getRole_id());
		intent.setAction("com.elneria.setting.updateRoleMessage");
		sendBroadcast(intent);
		dissMissDialogLoading();
	}

	/**
	 * Reads role_id from the response; only a positive id deletes the local role, sends the delete
	 * broadcast, posts role_delete_success with whether it was the app's current role, and closes
	 * the screen. A missing role_id is caught and logged, and the screen stays open.
	 */
	public void deleteRoleSuccess(ResponseEntity responseEntity) {
		JSONObject object = responseEntity.getResp();
		try {
			long role_id = object.getLong("role_id");
			if (role_id > 0) {
				OperationDB_Role.deleteRoleByRoleId(this, role_id);
				Intent intent = new Intent();
				intent.setAction("com.elneria.delete.role");
				sendBroadcast(intent);

				EventBusUtils.postEvent(new Event<>("role_delete_success", role_id == BaseApplication.getInstance().getCurrentRole().getRole_id()));

				finish();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void loginOutFail() {

	}

	@Override
	public void loginOutSuccess() {

	}

	@Override
	public void aliYunHeadCallBack(String ossUrl) {
		cacheRole.setHead_portrait_url(ossUrl);
		mPresenter.updateRoleMessageToServer(app, cacheRole, false);
	}

	@Override
	public void confirm() {
		mPresenter.deleteRole(cacheRole, UserProfileAct.this);
	}

	/**
	 * Shows the server message in a top error dialog for 5000 ms.
	 */
	public void deleteRoleFaild(String result) {
		DialogFactory dialog = new DialogFactory(this,R.style.MyAlertDialog);
        dialog.createTopDialogError(R.layout.win_popup_window_top_error, "Error", result, 5000);
		dialog.show();
	}

	@Override
	public void bindEmailSuccess() {

	}

	@Override
	public void bindEmailThirdSuccess() {

	}

	@Override
	public void getEmailValidateState(boolean state) {
		emailValidateState = state;
		if (emailValidateState) {
			accountEmailState.setVisibility(View.GONE);
		} else {
			accountEmailState.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void sendEmailValidateSuccess(String email) {
	}

	@Override
	public void changePwdSuccess(String result) {

	}

	@Override
	public void bindThirdSuccess(String clientId, String accessToken, String clientIconUrl,
			String clientName, int position) {

	}

	@Override
	public void unbindThirdSuccess(int position) {

	}

	@Override
	public void changeEmailSuccess(String result) {

	}

	/**
	 * An empty id shows the black icon and the not-linked text. Otherwise the coloured icon and
	 * the name saved in preferences for this user id, or the user's own facebook name when none is
	 * saved. setBounds is needed because setCompoundDrawables, unlike the IntrinsicBounds variant,
	 * draws with the bounds already set.
	 */
	private void disposeThirdBind(String facebookId) {
		if (!TextUtils.isEmpty(facebookId)) {
			Drawable fb_normal = this.getResources().getDrawable(R.drawable.icon_small_fb);
			fb_normal.setBounds(0, 0, fb_normal.getMinimumWidth(), fb_normal.getMinimumHeight());
			accountFacebookTextIcon.setCompoundDrawables(fb_normal, null, null, null);
			if (!TextUtils.isEmpty(SharedPreferenceUtils.getThirdPartFacebook(UserProfileAct.this, app.getUser_id()+""))) {
				accountFacebookText.setText(SharedPreferenceUtils.getThirdPartFacebook(UserProfileAct.this, app.getUser_id()+""));
			} else {
				accountFacebookText.setText(user.getFacebookName());
			}
		} else {
			Drawable fb_normal = this.getResources().getDrawable(R.drawable.icon_small_fb_black);
			fb_normal.setBounds(0, 0, fb_normal.getMinimumWidth(), fb_normal.getMinimumHeight());
			accountFacebookTextIcon.setCompoundDrawables(fb_normal, null, null, null);
			accountFacebookText.setText(getString(R.string.me_14));
		}
	}

	/**
	 * Static, holding only a WeakReference to the activity, so a pending linked-apps request
	 * doesn't keep a closed screen alive; each callback skips its work once the activity is gone.
	 * Both paths close the loading dialog; success parses and shows the list, error falls back to
	 * the empty view.
	 */
	static class UserProfileCallback extends ElneriaCallBack {
		WeakReference<UserProfileAct> reference;

		UserProfileCallback(UserProfileAct act) {
			reference = new WeakReference<UserProfileAct>(act);
		}

		@Override
		public void onErrorMessage(Call arg0, ResponseEntity arg1, int tag) {
			if (reference != null && reference.get() != null) {
				reference.get().dissMissDialogLoading();
				reference.get().handlerGetThirdPartyInfoFailed();
			}
		}

		@Override
		public void onResponseSuccess(ResponseEntity arg0, int tag) {
			if (reference != null && reference.get() != null) {
				reference.get().dissMissDialogLoading();
				try {
					// A JSONException from parsing leaves the list as it was; the loading dialog
					// is already closed by then.
					reference.get().handlerGetThirdPartyInfoSucceed(reference.get().handleRequestThirdpartySucceed(arg0.getResp()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onAfterm(int tag) {

		}

		@Override
		public void onBeforem(Request arg0, int tag) {

		}
	}
}
