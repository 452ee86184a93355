/*
 * Collects the profile fields for a new role and submits it through the presenter. The role is a
 * person when ageType is 1 or 2 (2 is the default) and a pet when ageType is 4. Popup windows,
 * date-picker dialogs and child activities feed the chosen values into labels, into the shared
 * cacheRole and into a few fields that are copied into cacheRole on save. After every change,
 * isNull decides from the label texts whether the save button is enabled. Saving a pet first
 * checks that the adoption date is not before the birthday, then sends an analytics event and
 * calls addRole with extras from the launching intent. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.elneria.international.activity.roles;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.device.CountryListAct;
import com.elneria.international.activity.login.SelectRaceActivityNew;
import com.elneria.international.activity.settings.ModifyNickNameActivity;
import com.elneria.international.app.ElneriaApplication;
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
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

//添加角色（家人或宠物）
public class AddUsers extends BaseActivity<AddUserView,AddUsersPresenter> implements AddUserView,PopupWindowUtil.AddUserChangeInterface {
    /**
     * 选择人种回传的key
     */
    public static final String SELECTEREKEY = "selectRace";
    /**
     * 选择人种回调
     */
    public final static int SELECTEREQUESTCODE = 1001;
    public static final int CREATEROLESUCCESS = 1010;
    /**
     * 选择国家返回的结果码
     */
    public static final int SELECTCOUNTRYRESULTADDUSERCODE = 1002;
    /**
     * 通过排序 了解那个性别选中了
     */
    private int checksexID = -1;
    /**
     * Nickname label; its text is also read on save as the role name and by isNull.
     */
    private TextView nick_name;
    /**
     * isNull reads the text of gender_text, adopt_text and race_text to decide whether saving is
     * allowed.
     */
    private FontTextView gender_text,adopt_text,country_text,tv_country,race_text;
    private TextView tv_des;
    /**
     * adopt_layout is shown and height_layout and race_layout are hidden only for pets.
     */
    private RelativeLayout adopt_layout,height_layout,country_layout,race_layout;
    private FontTextView height_text,birthday_text;
    private ImageView small_camera;
    /**
     * Created in initData; it shows the sex and height popups and formats picked dates, and its
     * popups report back through the selectSex, selectHeight and selectDate callbacks.
     */
    protected PopupWindowUtil popupWindowUtil;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private ElneriaApplication app;

    /**
     * 选择人种的位置
     */
    private int raceIndex = -1;
    /**
     * Sex passed to the popups as the current choice and copied to cacheRole on save; it starts at
     * 0 for people and is set to -1 for pets in initView.
     */
    private int sex = 0;
    /**
     * Height from selectHeight; it stays 0 when the user never picks one.
     */
    private float heightFloat;
    /**
     * birthdayString holds the yyyyMMdd form of the birthday; adoptString holds the adoption date
     * as formatted with the "yyyy-MM-dd" pattern. Both stay null until picked.
     */
    private String birthdayString, adoptString;
    private String headPath = "";
    /**
     * Read from the "ageType" intent extra with a default of 2; the value 4 switches the screen,
     * the birthday range and the save rules to the pet variant.
     */
    private int ageType;
    private FontTextView profile_text;
    private FontTextView save_btn;
    private RoleEntity cacheRole;
    /**
     * Epoch millis of the last picked birthday, 0 until one is picked; used as the picker's
     * default date and in the pet save check.
     */
    private long currentTime;
    /**
     * Epoch millis of the last picked adoption date, 0 until picked; same roles as currentTime but
     * for the adoption picker.
     */
    private long currentTimeAdopt;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        // initData must run before initView, because initView branches on ageType. cacheRole must
        // exist before its country code is set, and initCountry reads that code, so it runs last.
        // Registration is guarded so the activity is never registered with EventBus twice.
        super.onCreate(saveInstanceState);
        setContentView(R.layout.win_add_users);
        initData();
        initView();
        // The new role starts with the main role's country code, so the country row shows the main
        // role's country until another is chosen.
        cacheRole.setCountryCode(app.getMainRole().getCountryCode());
        initCountry();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Binds the views. For a pet it swaps the titles, hides the description, shows the adoption
     * row and hides the height and race rows.
     */
    private void initView() {
        tv_des = (TextView) findViewById(R.id.tv_des);
        profile_text = (FontTextView) findViewById(R.id.profile_text);
        nick_name = (TextView) findViewById(R.id.nick_name);
        birthday_text = (FontTextView) findViewById(R.id.weight_unit_text);
        height_text = (FontTextView) findViewById(R.id.height_text);
        race_text = (FontTextView)findViewById(R.id.race_text);
        gender_text = (FontTextView) findViewById(R.id.gender_text);
        FontTextView title_middle_up = (FontTextView) findViewById(R.id.title_middle_up);
        title_middle_up.setText(getString(R.string.home_05));
        save_btn = (FontTextView) findViewById(R.id.save_btn);
        FontTextView title_left = (FontTextView)findViewById(R.id.title_left);
        title_left.setOnClickListener(onClickListener);
        title_left.setBackgroundResource(R.drawable.icon_back_black_selector);

        tv_country = (FontTextView) findViewById(R.id.tv_country);
        country_text = (FontTextView) findViewById(R.id.country_text);
        country_layout = (RelativeLayout) findViewById(R.id.country_layout);

        adopt_text = (FontTextView) findViewById(R.id.adopt_text);
        adopt_layout = (RelativeLayout) findViewById(R.id.adopt_layout);
        height_layout = (RelativeLayout) findViewById(R.id.height_layout);
        race_layout = (RelativeLayout) findViewById(R.id.race_layout);
        if(ageType == 4){
            profile_text.setText(getResources().getString(R.string.Pets_add_info_infotitle));
            title_middle_up.setText(getResources().getString(R.string.Pets_add_info_pagetitle));
            tv_des.setVisibility(View.GONE);
            adopt_layout.setVisibility(View.VISIBLE);
            height_layout.setVisibility(View.GONE);
            race_layout.setVisibility(View.GONE);
            // For pets, save sends -1 as the sex unless selectSex stores a non-negative choice.
            sex =-1 ;
        }
    }

    /**
     * Redraws the country label from cacheRole. An empty or null code shows the generic "other
     * country" string instead of a country name.
     */
    private void initCountry() {
        country_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        country_text.setTextColor(Color.parseColor("#A3A3A3"));
        //如果有countryCode,就显示
        if (!TextUtils.isEmpty(cacheRole.getCountryCode())){
            country_text.setText(ModUtils.getCountryString(AddUsers.this, cacheRole.getCountryCode()));
        }else {
            country_text.setText(getString(R.string.Me_profile_profile_othercountry));
        }
    }

    private void initData() {
        popupWindowUtil = new PopupWindowUtil(this);
        app = AppUtil.getApp(this);
        cacheRole = new RoleEntity();
        cacheRole.setUser_id(app.getUser_id());
        // When the extra is missing, the person variant with ageType 2 is used.
        ageType = getIntent().getIntExtra("ageType",2);
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected AddUsersPresenter createPresenter() {
        return new AddUsersPresenter(this,this);
    }

    /**
     * Attached to the left title button, so the back arrow closes the screen.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Dispatches clicks by view id; each branch opens one picker or child screen, or saves.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode_layout:
                dismissKeyboard();
                if(ageType == 4){
                    // Pets get their own sex popup; both popups receive the current sex and report
                    // back through selectSex.
                    popupWindowUtil.getPopupWindowPetSex(0, sex, this);
                }else{
                    popupWindowUtil.getPopupWindowSex(0, sex, this);
                }
                break;
            case R.id.nickname_layout:
                Intent intent2 = new Intent(AddUsers.this, ModifyNickNameActivity.class);
                intent2.putExtra("nickName", cacheRole.getName());
                // Request code 10 is handled in onActivityResult, which copies the returned
                // "nickName" into cacheRole and the label.
                startActivityForResult(intent2, 10);
                break;
            case R.id.weight_unit_layout:
                //取消键盘显示
                dismissKeyboard();

                PickOption pickDefaultOptionBuilder = PickOption.getPickDefaultOptionBuilder(this)
                        .setMiddleTitleText(getString(R.string.Adduser_profile_profile_birthday))
                        .build();
                // All three calendars start at the current time and are then shifted by whole
                // years according to ageType.
                Date date1_2 = new Date();
                Calendar startCalendar_2 = Calendar.getInstance();
                Calendar defaultCalendar_2 = Calendar.getInstance();
                Calendar endCalendar_2 = Calendar.getInstance();
                startCalendar_2.setTime(date1_2);
                defaultCalendar_2.setTime(date1_2);
                endCalendar_2.setTime(date1_2);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

                // For ageType 1 the picker allows births from 16 years ago up to 2 years ago and
                // defaults to 10 years ago. For ageType 2 it allows 100 to 16 years ago and
                // defaults to 17 years ago. Pets allow 100 years ago up to today and default to 2
                // years ago. Any other value leaves all three bounds at today.
                switch (ageType) {
                    case 4:
                        startCalendar_2.add(Calendar.YEAR, -100);//拿到最小日期
                        defaultCalendar_2.add(Calendar.YEAR, -2);//拿到的是默认日期
                        endCalendar_2.add(Calendar.YEAR, 0);//拿到的是最大日期
                        break;
                    case 1:
                        defaultCalendar_2.add(Calendar.YEAR, -10);
                        startCalendar_2.add(Calendar.YEAR, -16);
                        endCalendar_2.add(Calendar.YEAR, -2);
                        break;
                    case 2:
                        defaultCalendar_2.add(Calendar.YEAR, -17);
                        startCalendar_2.add(Calendar.YEAR, -100);
                        endCalendar_2.add(Calendar.YEAR, -16);
                        break;
                }
                String start2 = simpleDateFormat.format(startCalendar_2.getTimeInMillis());
                String default2 = simpleDateFormat.format(defaultCalendar_2.getTimeInMillis());
                String end2 = simpleDateFormat.format(endCalendar_2.getTimeInMillis());

                // Once a birthday has been picked, reopening the picker starts from that date
                // instead of the age-based default.
                if (currentTime != 0) {
                    default2= simpleDateFormat.format(currentTime);
                }

                // The picker language is chosen in the order Chinese, Korean, English, Russian,
                // Ukrainian; when none of these matches, English is used.
                DataPicker.pickDate(this, default2, start2, end2, pickDefaultOptionBuilder,
                        PhoneUtils.isChinese() ? LanguageType.ZH : PhoneUtils.isKoSP(this) ? LanguageType.KO :
                                PhoneUtils.isEnglish() ? LanguageType.EN :
                                        PhoneUtils.isRu() ? LanguageType.RU :
                                                PhoneUtils.isUk() ? LanguageType.UK : LanguageType.EN,
                        new OnDatePickListener() {
                            @Override
                            public void onDatePicked(IDateTimePicker picker) {
                                // Kept so the picker can reopen on this date and so save can
                                // compare it with the adoption date.
                                currentTime = picker.getTime();

                                String datePicked = popupWindowUtil.formatDate(picker.getTime(),
                                        "yyyy-MM-dd");

                                String showDate = DateFormatUtils.changeOldTimeStringToNewTimeString(datePicked,
                                        "yyyy-MM-dd", getString(R.string.V_date));
                                // The label shows the date in the pattern from R.string.V_date,
                                // while cacheRole stores the yyyyMMdd form below.
                                birthday_text.setText(showDate);

                                datePicked = DateFormatUtils.changeOldTimeStringToNewTimeString(datePicked,
                                        "yyyy-MM-dd", "yyyyMMdd");
                                cacheRole.setBirthday(datePicked);
                                birthdayString = cacheRole.getBirthday();
                                isNull();
                            }
                        });


                break;

            // The adoption date uses the pet birthday bounds: at most 100 years back, no later
            // than today, and a default of 2 years ago. The dialog title reuses the birthday
            // string.
            case R.id.adopt_layout:
                dismissKeyboard();

                PickOption pickDefaultOptionBuilder2 = PickOption.getPickDefaultOptionBuilder(this)
                        .setMiddleTitleText(getString(R.string.Adduser_profile_profile_birthday))
                        .build();
                Calendar startCalendar2 = Calendar.getInstance();
                Calendar defaultCalendar2 = Calendar.getInstance();
                Calendar endCalendar2 = Calendar.getInstance();
                startCalendar2.setTime(new Date());
                defaultCalendar2.setTime(new Date());
                endCalendar2.setTime(new Date());

                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd");

                startCalendar2.add(Calendar.YEAR, -100);//拿到最小日期
                defaultCalendar2.add(Calendar.YEAR, -2);//拿到的是默认日期
                endCalendar2.add(Calendar.YEAR, 0);//拿到的是最大日期
                String start = simpleDateFormat1.format(startCalendar2.getTimeInMillis());
                String defaultDate = simpleDateFormat1.format(defaultCalendar2.getTimeInMillis());
                String end = simpleDateFormat1.format(endCalendar2.getTimeInMillis());

                if (currentTimeAdopt != 0) {
                    defaultDate= simpleDateFormat1.format(currentTimeAdopt);
                }

                DataPicker.pickDate(this, defaultDate, start, end, pickDefaultOptionBuilder2,
                        PhoneUtils.isChinese() ? LanguageType.ZH : PhoneUtils.isKoSP(this) ? LanguageType.KO :
                                PhoneUtils.isEnglish() ? LanguageType.EN :
                                        PhoneUtils.isRu() ? LanguageType.RU :
                                                PhoneUtils.isUk() ? LanguageType.UK : LanguageType.EN,
                        new OnDatePickListener() {
                            @Override
                            public void onDatePicked(IDateTimePicker picker) {
                                currentTimeAdopt = picker.getTime();

                                String datePicked = popupWindowUtil.formatDate(picker.getTime(),
                                        "yyyy-MM-dd");

                                String showDate = DateFormatUtils.changeOldTimeStringToNewTimeString(datePicked,
                                        "yyyy-MM-dd", getString(R.string.V_date));
                                adopt_text.setText(showDate);

                                // Unlike the birthday, the adoption date is stored in its
                                // "yyyy-MM-dd" formatted form, without conversion to yyyyMMdd.
                                cacheRole.setAdoptedDate(datePicked);
                                adoptString = cacheRole.getAdoptedDate();
                                isNull();
                            }
                        });

                break;
            case R.id.height_layout:
                dismissKeyboard();
                // The stored length unit is wrapped in a one-element array for the height popup.
                String[] unitCode = {SharedPreferenceUtils.getLengthUnit(AddUsers.this)};
                // checksexID is -1 until a sex is chosen, and heightFloat is 0 until a height is
                // chosen.
                popupWindowUtil.getPopupWindowHeight(checksexID, heightFloat,unitCode, this);
                break;
            case R.id.save_btn:
                // Save copies every collected value into cacheRole; the name is taken from the
                // label text, not from the nickname result.
                cacheRole.setName(nick_name.getText().toString());
                cacheRole.setSex(sex);
                cacheRole.setBirthday(birthdayString);
                cacheRole.setHeight(heightFloat);
                cacheRole.setTime(System.currentTimeMillis());
                cacheRole.setRace(raceIndex);
                cacheRole.setIs_athlete(false);
                if(ageType == 4){
                    //属于类型改变
                    cacheRole.setVirtual(4);
                    cacheRole.setAdoptedDate(adoptString);
                    // The check only applies after an adoption date has been picked. If no
                    // birthday was picked, currentTime is 0 and no positive adoption time is below
                    // it. For example, a birthday picked at time T and an adoption one day before
                    // T shows the error toast for 2500 ms and sends nothing.
                    if (currentTimeAdopt < currentTime && currentTimeAdopt != 0 ) {
                        showTopErrorToast(getString(R.string.S_toasttype_error),getString(R.string.Pets_add_info_save_dateerror),2500);
                        return;
                    }
                }
                // track runs before addRole, so the analytics event is sent whatever the request's
                // outcome.
                showLoading();
                track();
                // Extras come from the launching intent with these defaults: "timeline" null,
                // "fromType" 0, "local_id" and "timeLine_id" 0, and "type" -1.
                mPresenter.addRole(cacheRole,getIntent().getStringExtra("timeline"),getIntent().getIntExtra("fromType",0),getIntent().getLongExtra("local_id",0l),getIntent().getLongExtra("timeLine_id",0l),getIntent().getIntExtra("type",-1));
                break;

            case R.id.country_layout:
                Intent intent = new Intent(AddUsers.this, CountryListAct.class);
                // The chosen country comes back under request code 32 and is applied only when the
                // result code is SELECTCOUNTRYRESULTADDUSERCODE.
                intent.putExtra("cacheRole", cacheRole);
                intent.putExtra("from",1);
                startActivityForResult(intent, 32);
                break;

            case R.id.race_layout:
                dismissKeyboard();
                Intent intent7 = new Intent(this,SelectRaceActivityNew.class);
                Bundle bundle2 = new Bundle();
                // The race screen receives a new empty RoleEntity, plus the current raceIndex and
                // the name shown in the nickname label. Its result arrives under
                // SELECTEREQUESTCODE.
                bundle2.putSerializable("cacheRole",new RoleEntity());
                intent7.putExtras(bundle2);
                intent7.putExtra("fromKey",1);
                intent7.putExtra("selecteRace",raceIndex);
                intent7.putExtra("currentName",nick_name.getText().toString());
                startActivityForResult(intent7,SELECTEREQUESTCODE);
                break;
        }
    }

    /**
     * Sends a "CreateRoleSuccess" analytics event. ageType 2 gets one role_type label, and every
     * other value, pets included, gets the other. A JSON failure is printed and the event is
     * skipped.
     */
    private void track() {
        try {
            JSONObject object = new JSONObject();
            if (ageType == 2){
                object.put("role_type", "16岁以上");//选择类型
            }else {
                object.put("role_type", "2-16岁");//选择类型
            }
            SensorsDataAPI.sharedInstance().track("CreateRoleSuccess", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Popup callback for a birthday given as yyyy-MM-dd. It updates the label and cacheRole like
     * the date picker does, but it does not set currentTime, so the pet date check and the picker
     * default ignore this date.
     */
    @Override
    public void selectDate(String date) {

        String showDate = DateFormatUtils.changeOldTimeStringToNewTimeString(date,"yyyy-MM-dd", getString(R.string.V_date));
        birthday_text.setText(showDate);

        date = DateFormatUtils.changeOldTimeStringToNewTimeString(date,"yyyy-MM-dd", "yyyyMMdd");
        cacheRole.setBirthday(date);

        birthdayString = cacheRole.getBirthday();
        isNull();
    }

    @Override
    public void selectHeight(int height) {
        height_text.setText(NumUtils.changeLengthUnitTwo(AddUsers.this,(float) height));
        heightFloat = height;
        isNull();
    }

    @Override
    public void selectSex(int type, String sexType) {
        // A negative type shows an error toast and keeps the previous sex, checksexID and label.
        if (type >= 0){
            sex = type;
            checksexID = type;
            gender_text.setText(sexType);
            isNull();
        }else {
            showTopErrorToast(getString(R.string.S_toasttype_error),getString(R.string.ethnicity_profile_type_05),2500);
        }

    }

    @Override
    public void selectRace(int position, String raceType) {
        raceIndex = position;
        race_text.setText(raceType);
        isNull();
    }



    public void dismissKeyboard()
    {
    }

    public void showKeyboard()
    {
    }


    @Override
    public void takePhoto() {

    }

    @Override
    public void selectFromPhone() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child screen changes nothing
        // here.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 10:
                if(data != null){
                    cacheRole.setName(data.getStringExtra("nickName"));
                    nick_name.setText(cacheRole.getName());
                    isNull();
                }
                break;
            case SELECTEREQUESTCODE:
                // A missing extra yields race 0. The index is turned back into display text
                // through ModUtils rather than taken from the child screen.
                int retuenRace = data.getIntExtra(SELECTEREKEY, 0);
                Log.i("elneria78","选择人种回调a="+retuenRace);
                raceIndex = retuenRace;
                String race = ModUtils.getRaceText(this,raceIndex);
                race_text.setText(race);
                isNull();
                break;
            case 32:
                // Other non-cancel result codes under request 32 leave the country unchanged.
                if (resultCode == SELECTCOUNTRYRESULTADDUSERCODE) {
                    cacheRole.setCountryCode(data.getStringExtra("selectCountry"));
                    initCountry();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void aliYunHeadCallBack(String head_portrait) {
        cacheRole.setHead_portrait_url(head_portrait);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the guarded registration in onCreate, so the destroyed
        // activity receives no more events.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    /**
     * Enables or disables the save button after each field change. People need all five labels
     * non-empty. Pets are checked against the placeholder strings shown before anything is picked.
     */
    private void isNull(){
        if(ageType != 4){
            if (!gender_text.getText().equals("") && !nick_name.getText().toString().equals("") && !birthday_text.getText().equals("") && !height_text.getText().equals("") && !race_text.getText().equals("")) {
                save_btn.setBackgroundResource(R.drawable.adduser_corners_on);
                save_btn.setClickable(true);
                save_btn.setEnabled(true);
            } else{
                save_btn.setClickable(false);
                save_btn.setEnabled(false);
                save_btn.setBackgroundResource(R.drawable.adduser_corners_disable);
            }
        }else{
            // 宠物：已填昵称，且生日和领养日至少填了一个
            if (!nick_name.getText().toString().equals(getString(R.string.Pets_add_info_nickname_add)) && (!birthday_text.getText().toString().equals(getString(R.string.Pets_add_info_birthday_add)) || !adopt_text.getText().toString().equals(getString(R.string.Pets_add_info_acqDay_add)))) {
                save_btn.setBackgroundResource(R.drawable.adduser_corners_on);
                save_btn.setClickable(true);
                save_btn.setEnabled(true);
            } else {
                save_btn.setClickable(false);
                save_btn.setEnabled(false);
                save_btn.setBackgroundResource(R.drawable.adduser_corners_disable);
            }
        }
    }

    @Override
    public void setCurrentRole(RoleEntity role) {
        // All application data is cleared before the new role is set as the current one.
        app.clearAllData();
        app.setCurrentRole(role);
    }

    /**
     * Because the subscription is sticky, an event posted before onCreate registers is still
     * delivered, on the main thread; a "role_create_success" action is received with no further
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(Event event) {
        switch (event.getAction()) {
            case "role_create_success":
                break;
        }
    }
}
