/*
 * Shows a body-type chart for one measurement and lets the user share it as an image. onCreate
 * reads the body type, sex, age, the isOld flag, a timestamp and a RoleEntity from the launching
 * Intent. It then builds the title and chart axes and marks the matching BodyTypeItem in either a
 * nine-item or a five-item grid. It also fills a share header and footer with the role's avatar,
 * name and measurement time. Tapping the right title button hands the content layout plus those
 * header and footer views to elneriaShareThread. When the thread posts message what == 1 with an
 * image path, mhandler opens ShareToImageAct.
 */
package com.elneria.international.activity.weight;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.dynamic.BodyTypeArray;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.photo.elneriaShareThread;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.weightdetail.BodyTypeItem;

/**
 * 体型
 */
public class BodyTypeActivity extends ElneriaActivity implements View.OnClickListener{

	/**
	 * Intent extra keys that callers use to fill these values; "time", "current_role" and "key"
	 * are read with literal keys instead.
	 */
	public static final String SEX = "sex";
	public static final String AGE = "age";
	public static final String BODY_TYPE = "bodyType";
	public static final String IS_OLD = "isOld";
	public static final String BODY_CONTENT = "bodyContent";
	
	private ElneriaApplication app;
	private FontTextView titleLeft, titleRight;
	private LinearLayout contentLayout;
	private RelativeLayout share_top, share_bottom;
	/**
	 * Body type number from 1 to 9 compared against each grid item; the default 0 marks no item.
	 */
	private int bodyType;
	private int age;
	private int sex;
	/**
	 * When true, the five-item layout and its taller vertical axis are used instead of the
	 * nine-item layout.
	 */
	private boolean isOld;
	/**
	 * Used only to measure label text for the axis offset, never to draw.
	 */
	private Paint paint;
	/**
	 * Measurement timestamp, shown in the share footer and tested with DateUtils.isToday when
	 * sharing.
	 */
	private long time;
	/**
	 * initShare calls getters on this without a null check, so the activity must be launched with
	 * a "current_role" extra.
	 */
	private RoleEntity currentRole;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_body_type);
		app = AppUtil.getApp(this);
		Intent intent = getIntent();
		bodyType = intent.getIntExtra(BODY_TYPE, 0);
		isOld =intent.getBooleanExtra(IS_OLD, false);
		age = intent.getIntExtra(AGE, 0);
		// Sex defaults to 1 when absent, while the other numeric extras default to 0.
		sex = intent.getIntExtra(SEX, 1);
		time = intent.getLongExtra("time", 0);
		currentRole = (RoleEntity) getIntent().getSerializableExtra("current_role");
		// initPaint must run before initView, which measures text with paint; initShare reads
		// currentRole, so it needs the extras read above.
		initTitle();
		initPaint();
		initView();
		initShare();
	}
	
	private void initTitle(){
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleLeft.setOnClickListener(this);
		FontTextView title = (FontTextView) findViewById(R.id.title_middle_up);
		// Uses the same bodyType, sex and age lookup as the grid labels, so the title matches the
		// highlighted item's text.
		title.setText(BodyTypeArray.getBodyTypeStrInner(bodyType, sex, age));
		titleRight = (FontTextView) findViewById(R.id.title_right);
		titleRight.setBackgroundResource(R.drawable.icon_share_new);
		titleRight.setOnClickListener(this);
		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
	}
	
	private void initPaint(){
		paint = new Paint();
		paint.setTextSize(getResources().getDimension(R.dimen.text_size_11));
	}
	
	private void initView(){
		FontTextView leftCoor = (FontTextView) findViewById(R.id.left_coordinate);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftCoor.getLayoutParams();
		// Negative left margin equal to half the S_fat label width minus 1dp, pulling the label
		// left across the axis. For example, a 40px label with 1dp = 3px gives -(20 - 3) = -17.
		int mgl = - (int) (paint.measureText(getString(R.string.S_fat)) / 2 - ModUtils.dip2px(this, 1));
		params.setMargins(mgl, 0, 0, 0);
		leftCoor.setLayoutParams(params);
		
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		
		FontTextView explain = (FontTextView) findViewById(R.id.explain);
		explain.setText(getIntent().getStringExtra(BODY_CONTENT));
		
		// bottomMgh is both the extra length added to the bottom axis and the amount removed from
		// the usable width.
		int bottomMgh = ModUtils.dip2px(this, 14);
		// Splits the width left after 98dp and 14dp into three equal columns using integer
		// division. For example, a 1080px screen at 3px per dp gives (1080 - 294 - 42) / 3 =
		// 248px.
		int coorWidth = (ModUtils.getWindowWidth(this) - ModUtils.dip2px(this, 98) - bottomMgh) / 3;
		ImageView coorBottom = (ImageView) findViewById(R.id.coordinate_bottom);
		ImageView coorHorMiddle = (ImageView) findViewById(R.id.coordinate_hor_middle);
		ImageView 	coorHorTop = (ImageView) findViewById(R.id.coordinate_hor_top);
		RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) coorBottom.getLayoutParams();
		// The bottom axis spans the margin plus one column, while the middle and top horizontal
		// segments span one column each.
		bottomParams.width = bottomMgh + coorWidth;
		coorBottom.setLayoutParams(bottomParams);
		RelativeLayout.LayoutParams coorHorMiddleParams = (RelativeLayout.LayoutParams) coorHorMiddle.getLayoutParams();
		coorHorMiddleParams.width = coorWidth;
		coorHorMiddle.setLayoutParams(coorHorMiddleParams);
		RelativeLayout.LayoutParams coorHorTopParams = (RelativeLayout.LayoutParams) coorHorTop.getLayoutParams();
		coorHorTopParams.width = coorWidth;
		coorHorTop.setLayoutParams(coorHorTopParams);
		// In the old layout the vertical segments get a fixed height from resources and the bottom
		// axis grows by bottomMgh, mirroring the width rule. The chart container is also resized,
		// and the young layout is hidden in favour of the old one.
		if(isOld){
			int coorHeight = getResources().getDimensionPixelSize(R.dimen.body_item_old_coordinate_height);
			ImageView coorVerMiddle = (ImageView) findViewById(R.id.coordinate_ver_middle);
			ImageView 	coorVerTop = (ImageView) findViewById(R.id.coordinate_ver_top);
			RelativeLayout.LayoutParams coorVerMiddleParams = (RelativeLayout.LayoutParams) coorVerMiddle.getLayoutParams();
			RelativeLayout.LayoutParams coorVerTopParams = (RelativeLayout.LayoutParams) coorVerTop.getLayoutParams();
			bottomParams.height = bottomMgh + coorHeight;
			coorVerMiddleParams.height = coorHeight;
			coorVerTopParams.height = coorHeight;
			// bottomParams is applied again because its height changed after the width was set.
			coorBottom.setLayoutParams(bottomParams);
			coorVerMiddle.setLayoutParams(coorVerMiddleParams);
			coorVerTop.setLayoutParams(coorVerTopParams);
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.body_type_layout);
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) layout.getLayoutParams();
			params2.height = getResources().getDimensionPixelSize(R.dimen.body_item_old_layout_height);
			layout.setLayoutParams(params2);
			findViewById(R.id.young_layout).setVisibility(View.GONE);
			findViewById(R.id.old_layout).setVisibility(View.VISIBLE);
		}
		initBodyItemView();
		
	}
	
	private void initShare(){
		share_top = (RelativeLayout) findViewById(R.id.share_top);
		share_bottom = (RelativeLayout) findViewById(R.id.share_bottom);
		ModUtils.changeNum(share_bottom);
		SimpleDraweeView head_image = (SimpleDraweeView) findViewById(R.id.share_headimg);
		ModUtils.initHeadImage(AppUtil.getApp(this), head_image, currentRole.getHead_portrait_url(), currentRole.getSex());
		
		TextView name = (TextView) findViewById(R.id.share_name);
		TextView time_celiang = (TextView) findViewById(R.id.share_time);
		TextView celiang = (TextView) findViewById(R.id.share_celiang);
		// Shows the remark name when getRemote_user_id is non-zero and the plain name otherwise,
		// passed through subStringForName with 18.
		name.setText(StringUtil.subStringForName(currentRole.getRemote_user_id()!=0?currentRole.getRemark_name():currentRole.getName(), 18));
		// Formats the measurement timestamp with the pattern held in V_date_5.
		time_celiang.setText(DateFormatUtils.changeTimeStampToFormatTime(time, getString(R.string.V_date_5)));
		celiang.setText(getString(R.string.Share_1));
	}
	
	private void initBodyItemView(){
		// The old grid shows only body types 1, 2, 7, 5 and 9. The view ids do not follow the
		// variable numbering (oldBodyType3 is old_typeItem7), so the number passed to
		// getBodyTypeStrInner and isHere is what ties each item to a type. Any other bodyType
		// leaves all five unmarked.
		if(isOld){
			BodyTypeItem oldBodyType1 = (BodyTypeItem) findViewById(R.id.old_typeItem1);
			BodyTypeItem oldBodyType2 = (BodyTypeItem) findViewById(R.id.old_typeItem2);
			BodyTypeItem oldBodyType3 = (BodyTypeItem) findViewById(R.id.old_typeItem7);
			BodyTypeItem oldBodyType4 = (BodyTypeItem) findViewById(R.id.old_typeItem5);
			BodyTypeItem oldBodyType5 = (BodyTypeItem) findViewById(R.id.old_typeItem9);
			oldBodyType1.setImgAndText(R.drawable.body_types_3_1, BodyTypeArray.getBodyTypeStrInner(1, sex, age));
			oldBodyType2.setImgAndText(R.drawable.body_types_3_2, BodyTypeArray.getBodyTypeStrInner(2, sex, age));
			oldBodyType3.setImgAndText(R.drawable.body_types_1_1, BodyTypeArray.getBodyTypeStrInner(7, sex, age));
			oldBodyType4.setImgAndText(R.drawable.body_types_2_2, BodyTypeArray.getBodyTypeStrInner(5, sex, age));
			oldBodyType5.setImgAndText(R.drawable.body_types_1_3, BodyTypeArray.getBodyTypeStrInner(9, sex, age));
			oldBodyType1.isHere(bodyType == 1);
			oldBodyType2.isHere(bodyType == 2);
			oldBodyType3.isHere(bodyType == 7);
			oldBodyType4.isHere(bodyType == 5);
			oldBodyType5.isHere(bodyType == 9);
		}else{
			// The full grid maps item n to body type n, each with its own drawable; isHere is true
			// for exactly the item equal to bodyType, or none when bodyType is outside 1 to 9.
			BodyTypeItem bodyType1 = (BodyTypeItem) findViewById(R.id.typeItem1);
			BodyTypeItem bodyType2 = (BodyTypeItem) findViewById(R.id.typeItem2);
			BodyTypeItem bodyType3 = (BodyTypeItem) findViewById(R.id.typeItem3);
			BodyTypeItem bodyType4 = (BodyTypeItem) findViewById(R.id.typeItem4);
			BodyTypeItem bodyType5 = (BodyTypeItem) findViewById(R.id.typeItem5);
			BodyTypeItem bodyType6 = (BodyTypeItem) findViewById(R.id.typeItem6);
			BodyTypeItem bodyType7 = (BodyTypeItem) findViewById(R.id.typeItem7);
			BodyTypeItem bodyType8 = (BodyTypeItem) findViewById(R.id.typeItem8);
			BodyTypeItem bodyType9 = (BodyTypeItem) findViewById(R.id.typeItem9);
			bodyType1.setImgAndText(R.drawable.body_types_3_1, BodyTypeArray.getBodyTypeStrInner(1, sex, age));
			bodyType2.setImgAndText(R.drawable.body_types_3_2, BodyTypeArray.getBodyTypeStrInner(2, sex, age));
			bodyType3.setImgAndText(R.drawable.body_types_3_3, BodyTypeArray.getBodyTypeStrInner(3, sex, age));
			bodyType4.setImgAndText(R.drawable.body_types_2_1, BodyTypeArray.getBodyTypeStrInner(4, sex, age));
			bodyType5.setImgAndText(R.drawable.body_types_2_2, BodyTypeArray.getBodyTypeStrInner(5, sex, age));
			bodyType6.setImgAndText(R.drawable.body_types_2_3, BodyTypeArray.getBodyTypeStrInner(6, sex, age));
			bodyType7.setImgAndText(R.drawable.body_types_1_1, BodyTypeArray.getBodyTypeStrInner(7, sex, age));
			bodyType8.setImgAndText(R.drawable.body_types_1_2, BodyTypeArray.getBodyTypeStrInner(8, sex, age));
			bodyType9.setImgAndText(R.drawable.body_types_1_3, BodyTypeArray.getBodyTypeStrInner(9, sex, age));
			bodyType1.isHere(bodyType == 1);
			bodyType2.isHere(bodyType == 2);
			bodyType3.isHere(bodyType == 3);
			bodyType4.isHere(bodyType == 4);
			bodyType5.isHere(bodyType == 5);
			bodyType6.isHere(bodyType == 6);
			bodyType7.isHere(bodyType == 7);
			bodyType8.isHere(bodyType == 8);
			bodyType9.isHere(bodyType == 9);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped when clickUtil reports a fast repeat on this view id with 800 as the
		// interval, which keeps a double tap from starting two shares.
		if(clickUtil.isFastDoubleClick(800, v.getId()))
			return ;
		switch(v.getId()){
			case R.id.title_left:
				finish();
				break;
			case R.id.title_right:
                // The thread receives mhandler and the loading dialog; its result comes back
                // asynchronously through handleMessage, not from share().
                elneriaShareThread thread = new elneriaShareThread(BodyTypeActivity.this, mhandler, getElneriaLoading());
				thread.share(contentLayout, share_top, share_bottom);
				break;
		}
	}
	
	/**
	 * Created during construction on the main thread, so messages posted from the share thread are
	 * handled on the UI thread. Only what == 1 is handled, and msg.obj is cast to the String image
	 * path.
	 */
	private final Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				String path = (String) msg.obj;
				Intent intent = new Intent(BodyTypeActivity.this,
                        ShareToImageAct.class);
				intent.putExtra("shareType", "weightDetailsActShare");
				intent.putExtra("shareParentType", "dynamic");
				intent.putExtra("path", path);
				intent.putExtra(ShareAcivity.FROM_WHERE, 3);
				app.getRole_id();
				app.getMainRole().getRole_id();
				intent.putExtra("current_role", currentRole);
				intent.putExtra("content", "");
				intent.putExtra("color", 1);
                intent.putExtra(ShareToImageAct.SHARECATEGORY, 0);
				// Passes whether the measurement time falls on the current day.
				intent.putExtra(ShareToImageAct.ISTODAY, DateUtils.isToday(time));
				// The loading dialog is dismissed before ShareToImageAct is started.
				dissMissDialogLoading();
				startActivity(intent);
				overridePendingTransition(R.anim.dialog_enter,
						R.anim.activity_up);
				// Restores the title buttons after sharing; the right button is made visible again
				// unless the launching "key" extra is 1 or 2, and it stays shown under the default
				// of 0.
				titleLeft.setVisibility(View.VISIBLE);
				titleRight.setClickable(true);
				if(getIntent().getIntExtra("key",0)!=2 
						&& getIntent().getIntExtra("key",0)!=1)
					titleRight.setVisibility(View.VISIBLE);
			}
		}
	};
	
}
