/*
 * A two-step profile screen: the user first taps a sex icon, then the sex panel slides out and a
 * detail panel with birthday, height and an avatar slides in. The canBack flag says which way the
 * screen is going: true means the detail panel is shown or being shown. startAnimation reads it to
 * pick a direction, and the listener callbacks on the head-layout animation read it to lock and
 * unlock controls. Popup callbacks fill birthdayStr, heightFloat and the avatar fields, and the
 * Next button packs these into a RoleEntity for the country list screen.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.device.CountryListAct;
import com.elneria.international.activity.device.ScanQrcodeActNew;
import com.elneria.international.presenter.login.WriteInfoPresenter;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.animation.AnimationUtil;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.utils.photo.PictureSelectUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.viewmodel.login.WriteInfoView;
import com.elneria.international.widget.common.FontTextView;

/**
 * 身高 性别
 */
public class WriteSexActivity extends BaseActivity<WriteInfoView, WriteInfoPresenter> implements WriteInfoView, View.OnClickListener, Animation.AnimationListener, PopupWindowUtil.RoleInfoChangeInterface,
        TextWatcher {

    private FontTextView nameView;
    private FontTextView explainView;
    private ImageView nvImg;
    private ImageView nanImg;
    private LinearLayout detailLayout;
    private FontTextView detailExplainOne;
    private FontTextView detailExplainTwo;
    private FontTextView birthday;
    private ImageView birthdayCorrect;
    private FontTextView height;
    private ImageView heightCorrect;
    private FontTextView nextButton;
    private String nickName;
    /**
     * -1 means no sex chosen yet; the nan icon sets 1 and the nv icon sets 0, and the "sex" intent
     * extra can preset either.
     */
    private int sex = -1;
    private String userName;
    /**
     * Height in centimetres as received by selectHeight; it stays 0 until a height is picked, and
     * 0 is what the height popup then receives as the current value.
     */
    private float heightFloat;
    private long userID;
    /**
     * Holds the intent's birthday as given, or the yyyyMMdd form written by selectDate; this
     * value, not the displayed text, goes into the RoleEntity.
     */
    private String birthdayStr;
    private SimpleDraweeView moveHead;
    private RelativeLayout birthdayLayout;
    private RelativeLayout heightLayout;
    private RelativeLayout moveHeadLayout;
    private ImageView moveCamera;
    private ImageView moveSelectedSex;
    private LinearLayout sexLayout;
    //动画结束点
    private float selectedSexX;
    /**
     * Only the Y value is used, as the vertical offset the head layout travels between the tapped
     * icon and its own place.
     */
    private float selectedSexY;
    //取消和确定状态
    private boolean canBack = false;
    //头像
    private String profileImageUrl;
    //拍照或选择照片
    private String headPath = "";

    public static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Every translate and alpha animation in startAnimation uses this duration, so they finish
     * together and the single listener on the head-layout animation marks the end of the whole
     * transition.
     */
    private static final int DURATION = 700;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes text and images into the
        // views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_write_sex);
        initTitle();
        initView();
        initData();
    }

    @Override
    protected WriteInfoPresenter createPresenter() {
        return new WriteInfoPresenter(this);
    }

    private void initTitle() {
        // The title bar is made transparent and only the left button stays active; its taps reach
        // onClick under title_left.
        findViewById(R.id.blue_title_layout).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_color));
        FontTextView backBtn = (FontTextView)findViewById(R.id.title_left);
        backBtn.setBackgroundResource(R.drawable.icon_back_white_selector);
        backBtn.setOnClickListener(this);
        findViewById(R.id.title_middle_up).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
    }

    //初始化控件
    private void initView() {
        sexLayout = (LinearLayout)findViewById(R.id.sex_layout);
        nameView = (FontTextView)findViewById(R.id.name);
        explainView = (FontTextView)findViewById(R.id.explain);
        nanImg = (ImageView)findViewById(R.id.nan);
        nanImg.setOnClickListener(this);
        nvImg = (ImageView)findViewById(R.id.nv);
        nvImg.setOnClickListener(this);
        detailLayout = (LinearLayout)findViewById(R.id.detail_layout);
        detailExplainOne = (FontTextView)findViewById(R.id.detail_explain_one);
        detailExplainTwo = (FontTextView)findViewById(R.id.detail_explain_two);
        birthday = (FontTextView)findViewById(R.id.birthday);
        birthdayCorrect = (ImageView)findViewById(R.id.birthday_correct);
        height = (FontTextView)findViewById(R.id.height);
        heightCorrect = (ImageView)findViewById(R.id.height_correct);
        nextButton = (FontTextView)findViewById(R.id.next);
        // Both text views share one watcher, so a change to either one makes afterTextChanged
        // recheck both.
        birthday.addTextChangedListener(this);
        height.addTextChangedListener(this);
        // The birthday row uses the weight_unit_layout id, which onClick matches to open the
        // birthday picker.
        birthdayLayout = (RelativeLayout)findViewById(R.id.weight_unit_layout);
        birthdayLayout.setOnClickListener(this);
        heightLayout = (RelativeLayout)findViewById(R.id.height_layout);
        heightLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        moveHeadLayout = (RelativeLayout)findViewById(R.id.move_head_layout);
        moveHead = (SimpleDraweeView)findViewById(R.id.move_head);
        moveCamera = (ImageView)findViewById(R.id.move_camera);
        moveSelectedSex = (ImageView)findViewById(R.id.move_selected_sex);
        moveHead.setOnClickListener(this);
        // The avatar is drawn as a circle, whether it shows a remote URL, a placeholder or a
        // picked photo.
        initSimpleDraweeCircle(moveHead, true);
    }

    /**
     * 初始化圆图片
     */
    private void initSimpleDraweeCircle(SimpleDraweeView view, boolean roundAsCircle) {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(roundAsCircle);
        view.getHierarchy().setRoundingParams(roundingParams);
    }

    //初始化数据

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            userID  = intent.getLongExtra("userID", 0);
            nickName = intent.getStringExtra("nickName");
            // The isThirdParty extra only selects which greeting and explanation strings are
            // shown; the data read afterwards is the same in both cases.
            if (intent.getBooleanExtra("isThirdParty",false)) {
                nameView.setText(getResources().getString(R.string.login_26,nickName));
                explainView.setText(R.string.login_21);

                detailExplainOne.setText(R.string.login_28);
                detailExplainTwo.setText(R.string.login_29);

            }else {
                nameView.setText(getResources().getString(R.string.login_20,nickName));
                detailExplainOne.setText(R.string.login_22);
                detailExplainTwo.setText(R.string.login_23);
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("profile_image_url"))) {
                profileImageUrl = intent.getStringExtra("profile_image_url");
                moveHead.setImageURI(Uri.parse(profileImageUrl));
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("username"))) {
                userName = intent.getStringExtra("username");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("sex"))) {
                // The extra arrives as a string; 0 highlights the nv icon and 1 the nan icon,
                // while any other number is stored but changes no icon.
                sex = Integer.valueOf(getIntent().getStringExtra("sex"));
                if (sex == 0){
                    nvImg.setImageResource(R.drawable.icon_sex_nv);
                }else if (sex == 1){
                    nanImg.setImageResource(R.drawable.icon_sex_nan);
                }

            }
            if (!TextUtils.isEmpty(intent.getStringExtra("birthday"))) {
                birthdayStr = intent.getStringExtra("birthday");
                birthday.setText(birthdayStr);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that clickUtil reports as a fast repeat, with 800 as the window given for this
        // view id, is dropped before any case runs.
        if (clickUtil.isFastDoubleClick(800,v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_left:
                // With the detail panel showing, back closes any popup and locks the detail
                // controls, then clears canBack so startAnimation takes the reverse path;
                // otherwise the screen closes.
                if (canBack) {
                    popupWindowUtil.dismissPopupWindow();
                    birthdayLayout.setClickable(false);
                    heightLayout.setClickable(false);
                    nextButton.setClickable(false);
                    canBack = false;
                    startAnimation();
                }else {
                    finish();
                }
                break;
            case R.id.nan:
                // If male was already chosen, as after going back and tapping again, the floating
                // icon shows the selected image; otherwise it shows the choice image.
                if (sex == 1) {
                    moveSelectedSex.setImageResource(R.drawable.icon_sex_nan);
                }else {
                    moveSelectedSex.setImageResource(R.drawable.icon_sex_choose_nan);
                }
                // canBack must be true before startAnimation, because that flag selects the
                // forward transition.
                canBack = true;
                sex = 1;
                // A placeholder avatar is set only when neither a remote URL nor a local photo
                // path exists, so an existing avatar is kept.
                if (TextUtils.isEmpty(profileImageUrl) && TextUtils.isEmpty(headPath)) {
                    moveHead.setImageURI(Uri.parse("res:///2131231779"));
                }

                // The tapped icon's position is saved so the head layout can start its slide from
                // where the icon sits.
                selectedSexX = nanImg.getX();
                selectedSexY = nanImg.getY();
                startAnimation();
                break;
            case R.id.nv:
                if (sex == 0) {
                    moveSelectedSex.setImageResource(R.drawable.icon_sex_nv);
                }else {
                    moveSelectedSex.setImageResource(R.drawable.icon_sex_choose_nv);
                }
                canBack = true;
                sex = 0;
                if (TextUtils.isEmpty(profileImageUrl) && TextUtils.isEmpty(headPath)) {
                    moveHead.setImageURI(Uri.parse("res:///2131232367"));
                }
                selectedSexX = nvImg.getX();
                selectedSexY = nvImg.getY();
                startAnimation();
                break;
            case R.id.weight_unit_layout:
                // The current birthdayStr is passed so the picker can start at it; the chosen date
                // comes back through selectDate.
                popupWindowUtil.getBirthDayPopWindowWithTipsDialog(birthdayStr,this);
                break;
            case R.id.height_layout:
                // The popup gets the sex, the current height and the cm and ft unit choices; the
                // result comes back through selectHeight in centimetres.
                popupWindowUtil.getPopupWindowHeight(sex, heightFloat, new String[]{NumUtils.UNIT_CM,NumUtils.UNIT_FT}, this);
                break;
            case R.id.next:
                // Next does nothing unless both the birthday and height texts are non-empty, which
                // matches the enabled style set in afterTextChanged.
                if (!TextUtils.isEmpty(birthday.getText().toString()) && !TextUtils.isEmpty(height.getText().toString())) {
                    final RoleEntity cacheRole = new RoleEntity();
                    //存入数据缓存
                    cacheRole.setUser_id(userID);
                    cacheRole.setName(nickName);
                    cacheRole.setSex(sex);
                    cacheRole.setBirthday(birthdayStr);
                    cacheRole.setHeight(heightFloat);
                    cacheRole.setTime(System.currentTimeMillis());
                    cacheRole.setIs_athlete(false);

                    // A remote profile URL wins over a local photo path; the photo callbacks clear
                    // profileImageUrl, so a newly picked photo is the one saved.
                    if (!TextUtils.isEmpty(profileImageUrl)) {
                    	cacheRole.setHead_portrait_url(profileImageUrl);
                        Log.i("-------", "  "+profileImageUrl);
                    }else if (!TextUtils.isEmpty(headPath)) {
                    	cacheRole.setHead_portrait_url(headPath);
                    	Log.i("-------", "  "+headPath);
                    }    

                    Intent it = new Intent(WriteSexActivity.this,CountryListAct.class);
                    Bundle bundle = new Bundle();
                    // The role is passed to the country list as a Serializable extra under
                    // "cacheRole"; this screen stays open behind it.
                    bundle.putSerializable("cacheRole",cacheRole);
                    it.putExtras(bundle);
                    startActivity(it);
                }
                break;
            case R.id.move_head:
                // The chosen photo source comes back through takePhoto or selectFromPhone.
                popupWindowUtil.getPopupWindowPhoto(1, this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the title back button: from the detail panel it plays the
        // reverse transition instead of closing.
        if (canBack) {
            canBack = false;
            startAnimation();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Only the head-layout animation has this listener, so this runs once per transition and
        // locks every button until onAnimationEnd.
        popupWindowUtil.dismissPopupWindow();
        moveHeadLayout.setVisibility(View.VISIBLE);
        moveSelectedSex.setVisibility(View.VISIBLE);
        nanImg.setClickable(false);
        nvImg.setClickable(false);
        birthdayLayout.setClickable(false);
        heightLayout.setClickable(false);
        nextButton.setClickable(false);
        if (canBack) {
            // Going forward, the tapped icon is hidden because the floating copy stands in for it,
            // and the other icon stays visible as it slides away.
            if (sex == 1) {
                nanImg.setVisibility(View.INVISIBLE);
                nvImg.setVisibility(View.VISIBLE);
            }else {
                nanImg.setVisibility(View.VISIBLE);
                nvImg.setVisibility(View.INVISIBLE);
            }
        }else {
            // Going back, the sex icons are unlocked at once, the unchosen icon is reset to its
            // choice image, and the floating copy shows the chosen one.
            nanImg.setClickable(true);
            nvImg.setClickable(true);
            if (sex == 1) {
                nvImg.setImageResource(R.drawable.icon_sex_choose_nv);
                nvImg.setVisibility(View.VISIBLE);
                moveSelectedSex.setImageResource(R.drawable.icon_sex_nan);
            }else {
                nanImg.setImageResource(R.drawable.icon_sex_choose_nan);
                nanImg.setVisibility(View.VISIBLE);
                moveSelectedSex.setImageResource(R.drawable.icon_sex_nv);
            }
        }
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // After the forward slide, the detail controls are unlocked and the faded floating icon is
        // hidden; after the reverse slide, the detail and head layouts are hidden and the chosen
        // icon gets its selected image.
        if (canBack) {
            birthdayLayout.setClickable(true);
            heightLayout.setClickable(true);
            nextButton.setClickable(true);
            moveSelectedSex.setVisibility(View.INVISIBLE);
        }else {
            nanImg.setClickable(true);
            nvImg.setClickable(true);
            detailLayout.setVisibility(View.INVISIBLE);
            moveHeadLayout.setVisibility(View.INVISIBLE);
            if (sex == 1) {
                nanImg.setVisibility(View.VISIBLE);
                nanImg.setImageResource(R.drawable.icon_sex_nan);
            }else {
                nvImg.setVisibility(View.VISIBLE);
                nvImg.setImageResource(R.drawable.icon_sex_nv);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private void startAnimation(){
        //动画
        if (canBack) {
            // Forward: the sex panel moves from 0 to minus the window width, and the detail panel
            // moves from plus the width to 0; with a width of 1080 these are 0 to -1080 and 1080
            // to 0.
            TranslateAnimation leftLayout = AnimationUtil.createTranslateAnimation(0,0-ModUtils.getWindowWidth(this),0,0, DURATION);
            TranslateAnimation showLayout = AnimationUtil.createTranslateAnimation(ModUtils.getWindowWidth(this),0,0,0, DURATION);
            // Following the same argument pattern, the head layout starts selectedSexY below its
            // place and rises to it, for example from 400 to 0 when the tapped icon sat at Y 400.
            TranslateAnimation moveLayout = AnimationUtil.createTranslateAnimation(0,0,selectedSexY,0, DURATION);
            moveLayout.setAnimationListener(this);

            AlphaAnimation alphaOffSelectSex = AnimationUtil.createAlphaAnimation(1, 0, DURATION);
            alphaOffSelectSex.setFillAfter(false);

            AlphaAnimation alphaOnHead = AnimationUtil.createAlphaAnimation(0, 1, DURATION);
            AlphaAnimation alphaOnCamera = AnimationUtil.createAlphaAnimation(0, 1, DURATION);

            sexLayout.startAnimation(leftLayout);
            detailLayout.startAnimation(showLayout);
            // The detail panel becomes visible only on the forward path; the reverse path hides it
            // again in onAnimationEnd.
            detailLayout.setVisibility(View.VISIBLE);
            moveSelectedSex.startAnimation(alphaOffSelectSex);
            moveHead.startAnimation(alphaOnHead);
            moveCamera.startAnimation(alphaOnCamera);
            moveHeadLayout.startAnimation(moveLayout);
        }else {
            // Reverse: the sex panel comes back from minus the width to 0 while the detail panel
            // leaves toward plus the width, and the head layout sinks back to the icon's Y.
            TranslateAnimation showLayout = AnimationUtil.createTranslateAnimation(0-ModUtils.getWindowWidth(this),0,0,0, DURATION);
            // Without fill-after, the views snap back to their layout positions when the animation
            // ends, and the visibility changes in onAnimationEnd take over from there.
            showLayout.setFillAfter(false);
            TranslateAnimation leftLayout = AnimationUtil.createTranslateAnimation(0,ModUtils.getWindowWidth(this),0,0, DURATION);
            TranslateAnimation moveLayout = AnimationUtil.createTranslateAnimation(0,0,0,selectedSexY, DURATION);
            moveLayout.setFillAfter(false);
            moveLayout.setAnimationListener(this);

            AlphaAnimation alphaOnSelectSex = AnimationUtil.createAlphaAnimation(0, 1, DURATION);

            AlphaAnimation alphaOffHead = AnimationUtil.createAlphaAnimation(1, 0, DURATION);
            AlphaAnimation alphaOffCamera = AnimationUtil.createAlphaAnimation(1, 0, DURATION);

            sexLayout.startAnimation(showLayout);
            detailLayout.startAnimation(leftLayout);
            moveSelectedSex.startAnimation(alphaOnSelectSex);
            moveHead.startAnimation(alphaOffHead);
            moveCamera.startAnimation(alphaOffCamera);
            moveHeadLayout.startAnimation(moveLayout);
        }


    }


    @Override
    public void selectDate(String date) {
        // The picker returns yyyy-MM-dd; the stored form drops the dashes, so 1990-05-12 becomes
        // 19900512, while the shown text uses the localized V_date pattern.
        birthdayStr = DateFormatUtils.changeOldTimeStringToNewTimeString(date,"yyyy-MM-dd","yyyyMMdd");
        birthday.setText(DateFormatUtils.changeOldTimeStringToNewTimeString(date, "yyyy-MM-dd", getString(R.string.V_date)));
    }

    @Override
    public void takePhoto() {
        PictureSelectUtil.with(this).camera().crop().setCallback(new PictureSelectUtil.OnCallback() {
            @Override
            public void onCallback(Uri fileUri) {
                if (fileUri != null) {
                    Log.i("------", " --- " + fileUri.getPath());
                    if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
                        moveHead.setImageURI(fileUri);
                        // The local path replaces any remote URL, so Next saves this photo as the
                        // avatar.
                        headPath = fileUri.getPath();
                        profileImageUrl = null;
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
            public void onCallback(Uri fileUri) {
                Log.i("------", " --- " + fileUri.getPath());
                if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
                    moveHead.setImageURI(fileUri);
                    headPath = fileUri.getPath();
                    profileImageUrl = null;
                } else {
                    showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
                }
            }
        }).selectGallery();
    }

    @Override
    public void selectHeight(int cmHeight) {
        heightFloat = cmHeight;
        height.setText(NumUtils.changeLengthUnitInt(this, heightFloat));
    }

    /**
     * Left empty; nothing on this screen waits for an update result.
     */
    @Override
    public void updateSuccess() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each check mark follows its own field, so a filled birthday with an empty height shows
        // only the birthday mark.
        birthdayCorrect.setVisibility(TextUtils.isEmpty(birthday.getText()) ? View.INVISIBLE : View.VISIBLE);
        heightCorrect.setVisibility(TextUtils.isEmpty(height.getText()) ? View.INVISIBLE : View.VISIBLE);

        // Next gets the disabled look while either field is empty, for example after a date is
        // chosen but before a height is.
        if (TextUtils.isEmpty(birthday.getText()) || TextUtils.isEmpty(height.getText())) {
            nextButton.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_disable);
            nextButton.setTextColor(Color.WHITE);
        }else {
            nextButton.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_selector);
            nextButton.setTextColor(ContextCompat.getColor(this, R.color.login_or_register_bg_start_color));
        }
    }

    /**
     * Opens the QR scan screen after a role is created; this activity is not finished here.
     */
    @Override
    public void createRoleSuccess() {
        Intent it = new Intent(this, ScanQrcodeActNew.class);
        startActivity(it);
    }
}
