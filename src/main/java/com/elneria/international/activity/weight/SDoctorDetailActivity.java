/*
 * Shows a doctor-style comparison commentary that arrives as a serialized ContrastAnalyzeEntity,
 * and lets the user share the page as an image. onCreate reads the record time and role from the
 * intent, then runs initTitle, initView, initData and initShare in that order. initView loads the
 * entity and binds the headline views, initData fills the four suggestion items from the entity's
 * doctorComment, and initShare fills the header and footer strips that appear in the shared
 * picture. Tapping the right title button starts elneriaShareThread, which answers through
 * mhandler; mhandler then opens ShareToImageAct with the saved image path.
 */
package com.elneria.international.activity.weight;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.weight.ContrastAnalyzeEntity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.photo.elneriaShareThread;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.widget.common.FontTextView;

/** S医生评论详情页 */
public class SDoctorDetailActivity extends ElneriaActivity implements View.OnClickListener {

	/**
	 * Intent extra key under which callers put the ContrastAnalyzeEntity that initView reads.
	 */
	public static final String DOCTOR_ENTITY = "doctor_entity";

	private ElneriaApplication app;
	private RelativeLayout contentLayout;
	private RelativeLayout share_bottom, share_top;
	private FontTextView titleLeft, titleRight;
	/**
	 * Timestamp from the "time" extra, 0 when the extra is absent; initShare formats it in the
	 * share header and mhandler checks it with DateUtils.isToday when sharing.
	 */
	private long time;
	/**
	 * Role from the "current_role" extra; initShare dereferences it without a check, so callers
	 * must supply it, and mhandler forwards it to the share screen.
	 */
	private RoleEntity currentRole;

	/**
	 * Null until initView reads it; initData reads its doctorComment without a check, so the
	 * DOCTOR_ENTITY extra must be present.
	 */
	private ContrastAnalyzeEntity doctorEntity;

	//item
	private SimpleDraweeView guess_food_img;
	private TextView guess_food_title;
	private TextView guess_food_info;
	private SimpleDraweeView guess_sport_img;
	private TextView guess_sport_title;
	private TextView guess_sport_info;
	private SimpleDraweeView advise_food_img;
	private TextView advise_food_title;
	private TextView advise_food_info;
	private SimpleDraweeView advise_sport_img;
	private TextView advise_sport_title;
	private TextView advise_sport_info;
	private TextView comment_tips;


	/**
	 * Receives the share thread's result on the main thread; only what == 1 is handled, and obj
	 * then holds the path of the captured image.
	 */
	private final Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (msg.what == 1) {// 报告的分享
				String path = (String) msg.obj;
				Intent intent = new Intent(SDoctorDetailActivity.this, ShareToImageAct.class);
				intent.putExtra("shareType", "weightDetailsActShare");
				intent.putExtra("shareParentType", "dynamic");
				intent.putExtra("path", path);
				app.getRole_id();
				app.getMainRole().getRole_id();
				intent.putExtra("current_role", currentRole);
				intent.putExtra("content", "");
				intent.putExtra(ShareAcivity.FROM_WHERE, 8);
				intent.putExtra("color", 1);
				intent.putExtra(ShareToImageAct.SHARECATEGORY, 0);
				// Tells the share screen whether the record falls on the current day; a missing
				// time extra (0) gives false.
				intent.putExtra(ShareToImageAct.ISTODAY, DateUtils.isToday(time));
				// Closes the loading dialog before leaving, then sets the left title visible and
				// the right one clickable so the page works when the user returns.
				dissMissDialogLoading();
				startActivity(intent);
				overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				titleLeft.setVisibility(View.VISIBLE);
				titleRight.setClickable(true);
				// The share button is shown only when the launching intent's "key" extra is
				// neither 1 nor 2; a missing extra reads as 0 and shows it.
				if (getIntent().getIntExtra("key", 0) != 2 && getIntent().getIntExtra("key", 0) != 1) {
					titleRight.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_sdoctor_detail);
		app = AppUtil.getApp(this);
		if (getIntent() != null) {
			time = getIntent().getLongExtra("time", 0);
			currentRole = (RoleEntity) getIntent().getSerializableExtra("current_role");
		}
		// Order matters: initView sets doctorEntity, which initData reads, and initShare needs the
		// currentRole read just above.
		initTitle();
		initView();
		initData();
		initShare();

		//定制版本及日本地区，去掉 评论
		if (PhoneUtils.isZYE(this) || PhoneUtils.isJapen()){
			findViewById(R.id.doctor_comment_details).setVisibility(View.GONE);
		}

	}

	private void initTitle() {

		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleLeft.setOnClickListener(this);

		FontTextView titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		titleMiddleUp.setText(R.string.report_20);
		findViewById(R.id.title_middle_down).setVisibility(View.GONE);

		titleRight = (FontTextView) findViewById(R.id.title_right);
		titleRight.setBackgroundResource(R.drawable.icon_share_black_selector);
		titleRight.setOnClickListener(this);

		findViewById(R.id.title_bottom_line).setVisibility(View.VISIBLE);
	}

	private void initView() {

		contentLayout = (RelativeLayout) findViewById(R.id.content_layout);

		SimpleDraweeView img_pingbao = (SimpleDraweeView) findViewById(R.id.img_ping_bao);
		FontTextView commentTv = (FontTextView) findViewById(R.id.doctor_compare_comment);
		SimpleDraweeView img_doctor = (SimpleDraweeView) findViewById(R.id.img_doctor);
		FontTextView doctorGuide = (FontTextView) findViewById(R.id.doctor_guide);



		if (getIntent() != null) {
			doctorEntity = (ContrastAnalyzeEntity) getIntent().getSerializableExtra(DOCTOR_ENTITY);
			if(doctorEntity != null){
				img_pingbao.setImageURI(Uri.parse(doctorEntity.pinbaoImgUrl));
				// Html.fromHtml(...).toString() keeps only the plain text, dropping markup and
				// styling before display.
				commentTv.setText(Html.fromHtml(doctorEntity.contrastChange).toString());
				img_doctor.setImageURI(Uri.parse(doctorEntity.doctorImgUrl));
				// The placeholder is replaced after the HTML is stripped, so each
				// {sDoctorLineBreak} becomes a CR LF pair plus one more LF, leaving a blank line
				// between paragraphs.
				doctorGuide.setText(Html.fromHtml(doctorEntity.doctorGuide).toString().replace("{sDoctorLineBreak}", "\r\n" + "\n"));//文本中有{sDoctorLineBreak}的地方换行
			}

		}

		//建议Item	
		guess_food_img = (SimpleDraweeView) findViewById(R.id.guess_food_img);
		guess_food_title = (TextView) findViewById(R.id.guess_food_title);
		guess_food_info = (TextView) findViewById(R.id.guess_food_info);
		guess_sport_img = (SimpleDraweeView) findViewById(R.id.guess_sport_img);
		guess_sport_title = (TextView) findViewById(R.id.guess_sport_title);
		guess_sport_info = (TextView) findViewById(R.id.guess_sport_info);
		advise_food_img = (SimpleDraweeView) findViewById(R.id.advise_food_img);
		advise_food_title = (TextView) findViewById(R.id.advise_food_title);
		advise_food_info = (TextView) findViewById(R.id.advise_food_info);
		advise_sport_img = (SimpleDraweeView) findViewById(R.id.advise_sport_img);
		advise_sport_title = (TextView) findViewById(R.id.advise_sport_title);
		advise_sport_info = (TextView) findViewById(R.id.advise_sport_info);
		comment_tips = (TextView) findViewById(R.id.comment_tips);
	}

	private void initData() {
		// Each of the four items gets a fixed local image URI plus a title and content from
		// doctorComment: the guess items hold the diet and exercise reasons, the advise items the
		// diet and exercise advice.
		guess_food_img.setImageURI(Uri.parse("res:///2131231252"));
		guess_food_title.setText(doctorEntity.doctorComment.dietReasonTitle);
		guess_food_info.setText(doctorEntity.doctorComment.dietReasonContent);
		guess_sport_img.setImageURI(Uri.parse("res:///2131231253"));
		guess_sport_title.setText(doctorEntity.doctorComment.exerciseReasonTitle);
		guess_sport_info.setText(doctorEntity.doctorComment.exerciseReasonContent);
		advise_food_img.setImageURI(Uri.parse("res:///2131230824"));
		advise_food_title.setText(doctorEntity.doctorComment.dietAdviseTitle);
		advise_food_info.setText(doctorEntity.doctorComment.dietAdviseContent);
		advise_sport_img.setImageURI(Uri.parse("res:///2131230825"));
		advise_sport_title.setText(doctorEntity.doctorComment.exerciseAdviseTitle);
		advise_sport_info.setText(doctorEntity.doctorComment.exerciseAdviseContent);
		// The closing comment text is also stripped of HTML markup before display.
		comment_tips.setText(Html.fromHtml(doctorEntity.doctorComment.comment).toString());
	}

	private void initShare() {
		share_top = (RelativeLayout) findViewById(R.id.share_top);
		share_bottom = (RelativeLayout) findViewById(R.id.share_bottom);
		ModUtils.changeNum(share_bottom);
		SimpleDraweeView img = (SimpleDraweeView) findViewById(R.id.share_headimg);

		ModUtils.initHeadImage(AppUtil.getApp(this), img, currentRole.getHead_portrait_url(),
				currentRole.getSex());

		TextView name = (TextView) findViewById(R.id.share_name);
		TextView shareTime = (TextView) findViewById(R.id.share_time);
		TextView shareText = (TextView) findViewById(R.id.share_celiang);
		String roleName = "";
		// A nonzero remote user id selects the role's remark name, otherwise its own name; the
		// chosen name then goes through subStringForName with a limit of 18.
		if (currentRole.getRemote_user_id() != 0) {
			roleName = currentRole.getRemark_name();
		} else {
			roleName = currentRole.getName();
		}
		name.setText(StringUtil.subStringForName(roleName, 18));
		// Formats time with the V_date_5 pattern; without a time extra this formats timestamp 0.
		shareTime.setText(DateFormatUtils.changeTimeStampToFormatTime(time, getString(R.string.V_date_5)));
		shareText.setText(getString(R.string.Share_2));

	}

	@Override public void onClick(View v) {
		// Taps that clickUtil reports as a repeat on the same view id within 800 ms are dropped,
		// so one tap cannot start two share threads or two finishes.
		if (clickUtil.isFastDoubleClick(800L, v.getId())) {
			return;
		}
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// A new share thread is made for each tap; it captures contentLayout with share_top
			// and share_bottom and posts the image path back to mhandler as message 1.
			elneriaShareThread shareTheardReport = new elneriaShareThread(this, mhandler, getElneriaLoading());
			shareTheardReport.share(contentLayout, share_top, share_bottom);
			break;
		}
	}

}
