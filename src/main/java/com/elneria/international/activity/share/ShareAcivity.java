/*
 * Builds a pop-up screen that shows the current role's milestone cards in a swipeable pager and
 * shares the visible card to a chosen social channel or saves it as a photo. Startup reads the
 * intent, loads the milestone JSON stored for a server id, and builds one page, one background
 * view and one colour/text entry per milestone item. A tap on a share button is debounced and then
 * passed to startShare. startShare colours the header from the current card and hands the views to
 * elneriaShareThread. That thread reports back through MyHandler, which calls handlerStart and
 * then startFenXiang for the channel. Buttons are disabled while a share runs and re-enabled by
 * settingImageIcon from callbacks, onResume, onActivityResult and failure paths.
 */
package com.elneria.international.activity.share;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kakao.util.KakaoParameterException;
import com.elneria.baby.home.widget.PagerIndicatorView;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.MilestoneEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ClickUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.ali.AliYunUploadFiles;
import com.elneria.international.internet.ali.ElneriaAliYunUploadCallBack;
import com.elneria.international.thirdPart.ThirdPartLogin;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.utils.photo.elneriaShareThread;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.stream.Collectors;

public class ShareAcivity extends ElneriaActivity implements View.OnClickListener  {
	/**
	 * Channel keys used by handlerStart, startFenXiang and the upload callback's request id; 0x05
	 * is not assigned.
	 */
	private final int sinaKey = 0x00;
	private final int weiXinKey = 0x01;
	private final int weiXinCrileKey = 0x02;
	private final int qqZoneKey = 0x03;
	private final int savePhotoKey = 0x04;
	private final int LINE = 0x06;
	private final int Instagram = 0x07;
	private final int TWITTERKEY = 0x08;
	/**
	 * Public channel keys; they follow the same numbering as the private keys above.
	 */
	public static final int FACICEBOOKMESSAGEKEY = 0x09;
	public static final int WHATSAPPSKEY = 0x0A;
    /**
     * Intent extra names read in init, initData, initShareMileStone and onDestroy.
     */
    public static String BIG_SHARE_CONTENT = "big_share_content";
    public static String BODYINDEX_ENTITY = "bodyindex_entity";
	public static String FROM_WHERE = "from_where";
	public static String IS_MILESTONE = "is_milestone";
	public static String IS_MILE_AND_PINBAO = "is_mile_and_pinbao";
	public static String MILESTONE_SERVERID = "milestone_serverid";
	public static String MILESTONE_TYPE = "milestone_type";
	public static String MILESTONE_POSITION = "milestone_position";

	/**
	 * Possible values for the FROM_WHERE extra; whatever arrives is kept in shareContentIndex and
	 * passed to ThirdPartLogin and to every statistics call.
	 */
	public static final int FROM_DYNAMIC = 101;
	public static final int FROM_POPUP = 102;
	public static final int FROM_WEIGHT_DETAIL = 103;

	/**
	 * Defaults to 0 when the FROM_WHERE extra is absent.
	 */
	private int shareContentIndex;
	private ImageView share_close;
	private PagerIndicatorView mPagerIndicatorView;
	private SimpleDraweeView share_headimg;
	private String mShareContent;
	private TextView share_name;
	private TextView share_time;
	private View view;
	/**
	 * Animation duration in milliseconds and horizontal pivot fraction, set in initAnim and reused
	 * by onBackPressed so the exit mirrors the entry.
	 */
	private int time;
	private float dx;
	private View mask ;
	
	private ViewPager share_vp  ;
	private LinearLayout share_ll   ;
	private RelativeLayout share_top ;
	private RelativeLayout share_bottom;

	private View[] dots ;
	private int shareParentType ;
	private BodyIndexEntity mBodyIndexEntity;

	/**
	 * Holds one inflated page per milestone item; it is index-aligned with mShareViews, so pager
	 * position N maps to background view N.
	 */
	ArrayList<View> mPagers ;
	
	private ArrayList<RelativeLayout> mShareViews;
	/**
	 * Keyed by the exact GradientDrawable object set as a card background, so startShare can
	 * recover that card's foreground colour and share text from getBackground().
	 */
	private HashMap<GradientDrawable,ShareBean> gradientHashMap;
	private LayoutInflater mInflater;

	private ElneriaApplication mApp;
	/**
	 * Static and holding only a weak reference, so a queued message does not keep a finished
	 * activity alive; once the activity is collected, messages are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<ShareAcivity> ref;
		MyHandler(ShareAcivity acivity){
			ref = new WeakReference<ShareAcivity>(acivity);
		}
		@Override
		public void handleMessage(Message msg) {
			if(ref == null || ref.get() == null){
				return;
			}
			// The loading dialog is dismissed for every message, whatever its what value.
			ref.get().dissMissDialogLoading();
				
			// A what of 2 carries the rendered bitmap in obj, plus a "path" string and the tapped
			// button's "viewId" in the data bundle; handlerStart needs bitm and path to be stored
			// first.
			if(msg.what == 2){
                ref.get().bitm = (Bitmap) msg.obj;
				Bundle bundle = msg.getData();
				ref.get().path = bundle.getString("path");
				int viewId = bundle.getInt("viewId");
				ref.get().handlerStart(viewId);
			}
			
			super.handleMessage(msg);
		}
	}
	private MyHandler handler ;
	private ClickUtils clickUtil;
	private Intent mIntent;
	/**
	 * File path of the rendered share image, filled in by MyHandler and used by the Kakao,
	 * Facebook, Instagram and Twitter calls.
	 */
	private String path = "";
	private String httpFileUrl = "";
	private ThirdPartLogin thirdPart;
	/**
	 * Last rendered share bitmap; it is kept so the permission result can still save it after the
	 * user grants storage access.
	 */
	private Bitmap bitm;
	private boolean isShare = false;
	private AliYunUploadFiles aliYun;
	private RoleEntity mCurrentRole;
	/**
	 * Timestamp shown in the header when sharing; stays 0 when no BODYINDEX_ENTITY extra was
	 * passed.
	 */
	private long mBodytime;
	DialogFactory dialogFactory;
	
	/**
	 * The order matters: FROM_WHERE is read before init so ThirdPartLogin gets it; share0 to
	 * share6 must be found before setBottomIcon; initViews must run before initData, initEvents
	 * and initAnim, which all use those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_share);
		shareContentIndex = getIntent().getIntExtra(FROM_WHERE, 0);
		init();
        share0 = (ImageView) findViewById(R.id.share0);
        share1 = (ImageView) findViewById(R.id.share1);
        share2 = (ImageView) findViewById(R.id.share2);
        share3 = (ImageView) findViewById(R.id.share3);
        share4 = (ImageView) findViewById(R.id.share4);
        share5 = (ImageView) findViewById(R.id.share5);
        share6 = (ImageView) findViewById(R.id.share6);
		shareContentIndex = getIntent().getIntExtra(FROM_WHERE, 0);
		mPagerIndicatorView=(PagerIndicatorView) findViewById(R.id.piv_indicator);
		setBottomIcon();
		initViews();
		initData();
		initEvents();
		initAnim();

	}

	/**
	 * Creates the helpers the rest of the screen uses and reads the role and body-index data from
	 * the intent.
	 */
	private void init() {
		handler= new MyHandler(this);
		thirdPart = new ThirdPartLogin(this);
		thirdPart.setShareContentIndex(shareContentIndex);
		// Each share-completion callback from ThirdPartLogin re-enables the share buttons and
		// restores their icons.
		lister = new ThirdPartLogin.CallBackLister() {
			@Override
			public void shareCallBack(int type) {
                settingImageIcon();
			}
		};
		thirdPart.setLister(lister);
		ThirdPartLogin.map = PhoneUtils.isAvilibleTwo(this);
		mInflater = LayoutInflater.from(this);
		clickUtil =new ClickUtils();
		mApp = (ElneriaApplication) getApplication();
		// elneriaCallBack is a field initializer, so it already exists when the constructor has
		// finished and is non-null here.
		aliYun = new AliYunUploadFiles(ShareAcivity.this,
				"picoocheadportrait", elneriaCallBack, null);
		dialogFactory =new DialogFactory(this);
		thirdPart.setShareParentType(shareParentType);

		mIntent = getIntent();
		mCurrentRole = mApp.getCurrentRole();
		this.mBodyIndexEntity = (BodyIndexEntity)mIntent.getSerializableExtra(BODYINDEX_ENTITY);
		if(this.mBodyIndexEntity != null)
			this.mBodytime = this.mBodyIndexEntity.getTime();
 

	}

	/**
	 * Pops the content in with a 250 ms overshoot scale while the mask fades in at the same time.
	 */
	private void initAnim() {
        time = 250;
        dx = 0.9f;
		// With dx = 0.9 the pivot is at 90% of the width and 10% of the height, so the card grows
		// out of its top-right area.
		final ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, dx,
				Animation.RELATIVE_TO_SELF, 1 - dx);
		animation.setDuration(time);
		animation.setInterpolator(new OvershootInterpolator());
		view.startAnimation(animation);
		final AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(time);
		mask.setAnimation(alpha);
	}
	
	
	
	
	/**
	 * Looks up the container, mask, header, pager and dot views; they must exist before initData,
	 * initEvents and initAnim touch them.
	 */
	protected void initViews() {
		view = findViewById(R.id.share_content);
		mask = findViewById(R.id.mask);
		share_name = (TextView) findViewById(R.id.share_name);
		this.share_time   = (TextView) findViewById(R.id.share_time);
		share_close =(ImageView) findViewById(R.id.share_close);
		share_ll    = (LinearLayout) findViewById(R.id.share_ll);    //小圆点容器
		share_vp    = (ViewPager) findViewById(R.id.share_vp);
		share_headimg = (SimpleDraweeView) findViewById(R.id.share_headimg);
		share_bottom = (RelativeLayout) findViewById(R.id.share_bottom);
		share_top = (RelativeLayout) findViewById(R.id.share_top);
	}

	protected void initEvents() { 
		share_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Only scroll progress is forwarded; the indicator draws its moving dot from the
				// position plus the fractional offset.
				mPagerIndicatorView.onPageScrolled(position,positionOffset);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Only the mask and close button are handled in onClick; clicks on the pager and dot
		// container reach its default branch and do nothing.
		share_vp.setOnClickListener(this);
		share_ll.setOnClickListener(this);
		mask.setOnClickListener(this);
		share_close.setOnClickListener(this);
		
		
	}

	/**
	 * Fills the header from the current role, builds the pages, attaches the adapter and then
	 * jumps to the requested page.
	 */
	protected void initData() {
		mPagers = new ArrayList<View>();
		mShareViews = new ArrayList<RelativeLayout>();
		//设置头像
		ModUtils.initHeadImage(mApp, share_headimg,
				mCurrentRole.getHead_portrait_url(),
				mCurrentRole.getSex());
		// Uses the remark name when the role has a non-zero remote user id and the plain name
		// otherwise, shortened by subStringForName with a limit of 18.
		share_name.setText( StringUtil.subStringForName(mCurrentRole.getRemote_user_id() != 0 ?mCurrentRole.getRemark_name():mCurrentRole.getName(),18));
		mShareContent = mIntent.getStringExtra(BIG_SHARE_CONTENT);
		long  mileServerId = getIntent().getLongExtra(MILESTONE_SERVERID,0);
		// Both flags lead to the same page build; IS_MILE_AND_PINBAO is checked again in
		// onDestroy.
		if(mIntent.getBooleanExtra(IS_MILESTONE, false)) {
			initShareMileStone(mileServerId);
		} else if (mIntent.getBooleanExtra(IS_MILE_AND_PINBAO, false)) {
			initShareMileStone(mileServerId);
		}
		// Must run after the pages are built, because it sizes the dots from mPagers.
		initDots();
		share_vp.setAdapter(mShareAdapter);
		int position = getIntent().getIntExtra(MILESTONE_POSITION, 0);
		// The jump is posted, even with a zero delay, so it runs after the adapter is attached; an
		// out-of-range position leaves the pager on page 0.
		if (position < mPagers.size()){
			share_vp.postDelayed(new Runnable() {
				@Override
				public void run() {
					share_vp.setCurrentItem(position, false);
				}
			}, 0);
		
		}
		
	}

	/**
	 * Formats the millisecond timestamp with the pattern from R.string.V_date_5 into the header.
	 */
	private void setTime(long mTime){
		share_time.setText(DateFormatUtils.changeTimeStampToFormatTime(mTime,getString(R.string.V_date_5)));
	}


	
	/**
	 * Inflates one pager page per milestone item found in shared preferences for this server id.
	 */
	private void initShareMileStone(long serverId) {
		// Any exception, such as an unparsable colour string, ends the loop; pages built before it
		// stay in mPagers, and the indicator is not set up.
		try {
		String strJson= "";
		// A server id of 0 or less builds no pages, so the pager and dots stay empty.
		if(serverId <= 0){
			return;
		}else{
			// The preference key joins the prefix and the id, so server id 42 reads key
			// "share_milestone42" from the "role_share" file.
			strJson = (String) SharedPreferenceUtils.getValue(this, "role_share", "share_milestone" + serverId, String.class);
		}

		if(TextUtils.isEmpty(strJson)){
			return;
		}
		int  mileType = getIntent().getIntExtra(MILESTONE_TYPE, -1);
			gradientHashMap = new HashMap<>();
			MilestoneEntity milestoneEntity = new MilestoneEntity(strJson);
			ArrayList<MilestoneEntity.MileItem> list = milestoneEntity.list;
			// The MILESTONE_TYPE extra defaults to -1, which keeps every item; any other value
			// keeps only items of that type.
			if(mileType!=-1){
				list = (ArrayList<MilestoneEntity.MileItem>)list.stream().filter(item -> item.type == mileType).collect(Collectors.toList());
			}
			ElneriaLog.i("mile",strJson);
			for(int i=0; i < list.size(); i++){
				MilestoneEntity.MileItem mileItem  = list.get(i);
				String iconUrl = mileItem.emotionImage;
				String title = mileItem.title;
				String word = mileItem.word;
				// The word text uses "&&" as a line break: "A&&B" puts A in the message view and B
				// in the content view, while "A" or "A&&B&&C" show only A.
				String[] split = word.split("&&");
				int emotion = mileItem.emotion;
				String background = mileItem.background;
				String foreground = mileItem.foreground;
				String shareInfo = mileItem.shareInfo;

					final View pagerView = mInflater.inflate(R.layout.pager_share_milestone,
							null);
					FontTextView shareTitle = (FontTextView)pagerView.findViewById(R.id.share_milestone_title);
					SimpleDraweeView shareIcon = (SimpleDraweeView)pagerView.findViewById(R.id.share_milestone_img);
					FontTextView shareWord = (FontTextView)pagerView.findViewById(R.id.share_milestone_msg);
					FontTextView shareWordTwo = (FontTextView)pagerView.findViewById(R.id.share_milestone_content);
					if(split.length>0){
						if(split.length == 2){
							shareWord.setText(split[0]);
							shareWordTwo.setText(split[1]);
						}else{
							shareWord.setText(split[0]);
						}
					}

					RelativeLayout share_milestone_rl = (RelativeLayout) pagerView.findViewById(R.id.share_milestone_rl);
					// Both lists get one entry per item in the same order, which keeps them
					// index-aligned.
					mPagers.add(pagerView);
					mShareViews.add(share_milestone_rl);

					GenericDraweeHierarchy hierarchy = shareIcon.getHierarchy();
					//如果需求要对图片进行缩放对齐等操作需要再此处进行
					shareIcon.setImageURI(Uri.parse(iconUrl));
					shareTitle.setText(title);
					int backColor;
					int foreColor;
					// Colours are stored as hex without '#', so "FF8800" becomes "#FF8800"; an
					// empty value falls back to yellow.
					if (!TextUtils.isEmpty(background)){
						backColor = Color.parseColor("#"+background);
					}else {
						backColor = Color.YELLOW;
					}
						if(!TextUtils.isEmpty(foreground)){
							foreColor = Color.parseColor("#"+foreground);
						}else {
							foreColor = Color.YELLOW;
						}
					// The gradient runs from the foreground colour at the top to the background
					// colour at the bottom.
					GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{foreColor, backColor});
					ShareBean shareBean = new ShareBean(foreColor,shareInfo);
					// The key is this drawable instance, which startShare later gets back from
					// getBackground().
					gradientHashMap.put(gradientDrawable,shareBean);
					share_milestone_rl.setBackground(gradientDrawable);

			}
			// The indicator dot count follows the filtered item count, so it matches the pager's
			// page count.
			mPagerIndicatorView
					.setCount(list.size())
					.setMargin(9)
					.setNormalDotSize(6,6)
					.setNormalDotColor(getContext().getResources().getColor(R.color.white50))
					.setScrollDotWidth(24,6)
					.setScrollDotColor(getContext().getResources() .getColor(R.color.white))
					.show();

		}catch (Exception e){
			e.printStackTrace();
		}


	}
	
	
	/**
	 * Builds one 5dp dot with a 7dp left margin per page; with zero or one page no dots are made
	 * and dots stays null.
	 */
	private void initDots() {
		int size = mPagers.size();
		if(size <= 1){
			return;
		}
		dots = new View[size];
        int width = ModUtils.dip2px(this, 5);
        int left_margin = ModUtils.dip2px(this, 7);
		for (int i = 0; i < size; i++) {
			View dot = new View(this);
			//		安卓系统参照父布局进行布局参数的设置，如果需要自己创建则传入自己的对象；
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			//		设置左外边距  需要把px值换成dp值
			params.leftMargin = left_margin;
			dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.selector_dot_white);
			dot.setEnabled(false);
			dots[i] = dot;
			share_ll.addView(dot);
		}
		// The first dot starts selected, to match the pager's starting page.
		dots[0].setEnabled(true);
	}
	
	/**
	 * Enables only the dot at selectPosition and disables the rest; it needs dots to be non-null,
	 * so at least two pages.
	 */
	private void selectDots(int selectPosition) {
		int length = dots.length;
		for (int i = 0; i < length; i++) {
			if (i == selectPosition) {
				dots[i].setEnabled(true);
			} else {
				dots[i].setEnabled(false);
			}
		}
	}

	/**
	 * Entry point for a share-button tap; isShare is set even when the tap is rejected as a fast
	 * double click on the same view id.
	 */
	public void shareClick(View view){
		isShare = true;
		int viewId = view.getId();
		if(clickUtil.isFastDoubleClick(viewId)){
			return;
		}
		startShare(viewId);
	}

	/**
	 * Passed to ThirdPartLogin and to ModUtils.savePoto so each finished share or save re-enables
	 * the buttons.
	 */
	private ThirdPartLogin.CallBackLister lister ;
	// sinaKey: KakaoTalk, weiXinKey: Facebook, qqZoneKey: Instagram
	public void startFenXiang(int tag,Bitmap bitmap){
		// Sends the bitmap or file path to the channel for tag and records a start-share statistic
		// with a separate numeric code for each channel; an unknown tag does nothing.
		switch (tag) {
		case sinaKey:
			try {
				thirdPart.shareKaKao(path, bitmap);
			} catch (KakaoParameterException e) {
				// On a Kakao parameter error the buttons are re-enabled right away, and the
				// statistic below is still recorded.
				settingImageIcon();
				Toast.makeText(this,"error="+e.getMessage(),Toast.LENGTH_LONG).show();
			}
			SuperPropertiesUtils.staticsStartShare(5,shareContentIndex,false,false);
			break;

		case FACICEBOOKMESSAGEKEY:
			thirdPart.shareMessage(bitmap);
			SuperPropertiesUtils.staticsStartShare(8,shareContentIndex,false,false);
			break;
		case WHATSAPPSKEY:
			thirdPart.shareWhatsApp(bitmap);
			SuperPropertiesUtils.staticsStartShare(9,shareContentIndex,false,false);
			break;
		case weiXinKey:
			thirdPart.shareFaceBook(bitmap, path);
			SuperPropertiesUtils.staticsStartShare(1,shareContentIndex,false,false);
			break;
			
		case qqZoneKey:
			thirdPart.shareInstagram(path);
            SuperPropertiesUtils.staticsStartShare(3,shareContentIndex,false,false);
			break;
			
		case savePhotoKey://保存到相册
			try {
				// From API 29 the photo is saved without asking for storage permission; below
				// that, WRITE_EXTERNAL_STORAGE must be granted first or the explanation dialog is
				// shown.
				if (Build.VERSION.SDK_INT >= 29) {
					ModUtils.savePoto(this,bitmap,lister);
					SuperPropertiesUtils.staticsStartShare(7,shareContentIndex,false,false);
				}
				else {
					if (!PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
						showDialog();
					}else {
						ModUtils.savePoto(this,bitmap,lister);
						SuperPropertiesUtils.staticsStartShare(7,shareContentIndex,false,false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case LINE:
			thirdPart.shareLine(bitmap);
			SuperPropertiesUtils.staticsStartShare(6,shareContentIndex,false,false);
			break;
			
		case TWITTERKEY:
			thirdPart.shareTritter(bitmap, path);
			SuperPropertiesUtils.staticsStartShare(2,shareContentIndex,false,false);
			break;
		default:
			break;
		}
	}
	/**
	 * Explains why storage access is needed; confirming asks for the permission with request code
	 * 1, which onRequestPermissionsResult handles, and closing it re-enables the buttons.
	 */
	public void showDialog(){
		if(dialogFactory==null){
			return;
		}
		dialogFactory.createDialogTitleOneButtonWithClose(R.layout.dialog_title_onebutton_layout,getResources().getString(R.string.sace_picture), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogFactory.dismiss();
						PermissionUtil.requestPermission(ShareAcivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,1);
					}
				},

				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogFactory.dismiss();
						settingImageIcon();
					}
				});
		dialogFactory.show();
	}


	/**
	 * Maps the tapped button to a channel; the mapping depends on isKoSP and must match the icons
	 * set in setBottomIcon.
	 */
	private void handlerStart(int viewId){
			switch (viewId) {
		case R.id.share0:
            // Each button is disabled here until settingImageIcon turns it back on, so a second
            // tap cannot start a parallel share.
            share0.setEnabled(false);
			if(PhoneUtils.isKoSP(this)){
                share0.setImageResource(R.drawable.icon_share_kakao);
				startFenXiang(sinaKey,bitm);
			}else {
                share0.setImageResource(R.drawable.icon_share_facebook);
				startFenXiang(weiXinKey,bitm);
			}
			break;
		case R.id.share1:
            share1.setEnabled(false);
			if(PhoneUtils.isKoSP(this)){
                share1.setImageResource(R.drawable.icon_share_facebook);
				startFenXiang(weiXinKey,bitm);
			}else {
                share1.setImageResource(R.drawable.icon_share_twitter);
				startFenXiang(TWITTERKEY,bitm);
			}
			break;
		case R.id.share2:
            share2.setEnabled(false);
		 	if(PhoneUtils.isKoSP(this)){
                share2.setImageResource(R.drawable.icon_share_twitter);
				startFenXiang(TWITTERKEY,bitm);
			}else {
                share2.setImageResource(R.drawable.icon_share_instagram);
				startFenXiang(qqZoneKey,bitm);
			}
			break;
		case R.id.share3:
            share3.setEnabled(false);
			if(PhoneUtils.isKoSP(this)){
                share3.setImageResource(R.drawable.icon_share_instagram);
				startFenXiang(qqZoneKey, bitm);
			}else {
                share3.setImageResource(R.drawable.icon_share_whatsapp);
				startFenXiang(WHATSAPPSKEY,bitm);
			}
			break;
		case R.id.share4:
            share4.setEnabled(false);
			if(PhoneUtils.isKoSP(this)){
                share4.setImageResource(R.drawable.icon_share_whatsapp);
				startFenXiang(WHATSAPPSKEY,bitm);
			}else {
                share4.setImageResource(R.drawable.icon_share_save);
				startFenXiang(savePhotoKey, bitm);
			}
			break;
		case R.id.share5:
            share5.setEnabled(false);
			// share5 and share6 only act in the isKoSP layout; in the other layout they are hidden
			// and only the disable runs.
			if(PhoneUtils.isKoSP(this)){
                share5.setImageResource(R.drawable.icon_share_line);
				startFenXiang(LINE,bitm);
			}
			break;
		case R.id.share6:
            share6.setEnabled(false);
			if(PhoneUtils.isKoSP(this)){
                share6.setImageResource(R.drawable.icon_share_save);
				startFenXiang(savePhotoKey,bitm);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Prepares the current card for rendering; the share thread later reports back through handler
	 * with what 2.
	 */
	private void startShare(int viewId){

		int currentItem = share_vp.getCurrentItem();
		// The pager position indexes mShareViews, which relies on it being aligned with mPagers.
		RelativeLayout shareView = mShareViews.get(currentItem);
		Drawable foreColor = shareView.getBackground();
		int color;
		// The header colour comes from a plain colour background, from the mapped foreground
		// colour for a gradient card, or white for anything else.
		if(foreColor instanceof ColorDrawable){

			ColorDrawable drawable = (ColorDrawable)foreColor;
			 color = drawable.getColor();
		}else if (foreColor instanceof GradientDrawable){
			GradientDrawable gradientDrawable = (GradientDrawable)foreColor;
			 // The lookup works only because the key is the same drawable object stored in
			 // initShareMileStone.
			 color = gradientHashMap.get(gradientDrawable).foreColor;
		}else {
			color = Color.WHITE;
		}

		// The header and bottom bar are coloured and filled before they are passed to the thread,
		// so the rendered image includes them.
		share_top.setBackgroundColor(color);
		setTime(mBodytime);
		// Gradient cards share their own shareInfo text; any other background uses a fixed default
		// text, and a fixed suffix is then added in both cases.
		if(foreColor instanceof GradientDrawable){
			GradientDrawable gradientDrawable = (GradientDrawable)foreColor;
			mShareContent = gradientHashMap.get(gradientDrawable).shareInfo;
		}else {
			mShareContent = "#我和有品日常#@有品PICOOC";
		}
		mShareContent = mShareContent +"http://t.cn/R5JN7ee";
		new elneriaShareThread(this, handler, getElneriaLoading()).shareMilestone(shareView, share_top, share_bottom, viewId);
	}
	
	
	
	
	/**
	 * Plays the entry animation in reverse with an anticipate curve; super is not called, so the
	 * activity only finishes when the scale ends.
	 */
	@Override
	public void onBackPressed() {
		final ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, dx,
				Animation.RELATIVE_TO_SELF, 1 - dx);
		animation.setDuration(time);
		animation.setInterpolator(new AnticipateInterpolator());
		// Fill-after keeps the views hidden during the gap between the end of the animation and
		// finish.
		animation.setFillAfter(true);
		view.startAnimation(animation);
		final AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(time);
		alpha.setFillAfter(true);
		mask.setAnimation(alpha);
		
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {
				finish();
				overridePendingTransition(-1, -1);
			}
		});
        // The close event is posted at once, before the exit animation has finished.
        EventBusUtils.postEvent(new Event( "event_close_milestone_dialog"));
	}
	
	/**
	 * Holds a card's top colour and share text for lookup by background drawable.
	 */
	class ShareBean{
		public Integer foreColor;
		public String shareInfo;
		public ShareBean(Integer foreColor,String shareInfo){
			this.foreColor = foreColor;
			this.shareInfo = shareInfo;
		}
	}
	
	/**
	 * Pages are pre-built in mPagers and only attached or removed here, never inflated, so each
	 * view keeps its content while it is off screen.
	 */
	private PagerAdapter mShareAdapter  = new PagerAdapter() {
		@Override
		public int getCount() {
			return mPagers.size();
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View pagerView = mPagers.get(position);
			container.addView(pagerView);
			return pagerView;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	};

	private ImageView share0;
    private ImageView share1;
    private ImageView share2;
    private ImageView share3;
    private ImageView share4;
    private ImageView share5;
    private ImageView share6;
	/**
	 * Tapping the mask or the close icon runs the same animated exit as the back button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mask://空白处
		case R.id.share_close://关闭
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * When the screen was opened with IS_MILE_AND_PINBAO, the application-wide isShowWindow flag
	 * is cleared on destroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mIntent.getBooleanExtra(IS_MILE_AND_PINBAO,false)){
			ElneriaApplication.isShowWindow = false;
		}
	}

	/**
	 * Runs on the UI thread so it can be called from share, upload and save callbacks; it enables
	 * all seven buttons and restores their default icons.
	 */
	private void settingImageIcon(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                share0.setEnabled(true);
				share1.setEnabled(true);
				share2.setEnabled(true);
				share3.setEnabled(true);
				share4.setEnabled(true);
				share5.setEnabled(true);
				share6.setEnabled(true);
				setBottomIcon();
            }
        });
	}

	/**
	 * In the isKoSP layout seven channels are shown and share6 is the save button; otherwise five
	 * are shown, share5 and share6 are hidden, and share4 is the save button.
	 */
	private void setBottomIcon(){
		if(PhoneUtils.isKoSP(this)){
			share0.setImageResource(R.drawable.icon_share_kakao);
			share1.setImageResource(R.drawable.icon_share_facebook);
			share2.setImageResource(R.drawable.icon_share_twitter);
			share3.setImageResource(R.drawable.icon_share_instagram);
			share4.setImageResource(R.drawable.icon_share_whatsapp);
			share5.setImageResource(R.drawable.icon_share_line);
			share6.setImageResource(R.drawable.icon_share_save);
			share6.setTag("save");
		}else {
			share5.setVisibility(View.GONE);
			share6.setVisibility(View.GONE);
			share0.setImageResource(R.drawable.icon_share_facebook);
			share1.setImageResource(R.drawable.icon_share_twitter);
			share2.setImageResource(R.drawable.icon_share_instagram);
			share3.setImageResource(R.drawable.icon_share_whatsapp);
			share4.setImageResource(R.drawable.icon_share_save);
			share4.setTag("save");
		}

	}

	/**
	 * Returning from an external share app re-enables the buttons even when no callback arrived.
	 */
	@Override
	protected void onResume() {
        super.onResume();
        settingImageIcon();
    }

	/**
	 * Forwards the result to UMShareAPI so its share flow can finish, then re-enables the buttons.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data); 
		ElneriaLog.i("result","onActivityResult");
		settingImageIcon();
	}

	/**
	 * The upload callback passed to AliYunUploadFiles in init; the request id must be the decimal
	 * text of a channel key, or parseInt throws.
	 */
	private ElneriaAliYunUploadCallBack elneriaCallBack = new ElneriaAliYunUploadCallBack() {

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result,
                              String reqestid, String backUrl) {
			httpFileUrl = backUrl;
			dissMissDialogLoading();
			int i = Integer.parseInt(reqestid);
			switch (i) {
				// Kakao shares the local path and bitmap, while LINE gets the uploaded URL; any
				// other key only stores the URL and closes the loading dialog.
				case sinaKey:
					if(thirdPart!=null){
						try {
							thirdPart.shareKaKao(path, bitm);
						} catch (KakaoParameterException e) {
							settingImageIcon();
							Toast.makeText(getApplicationContext(),"error="+e.getMessage(),Toast.LENGTH_LONG).show();
						}
					}
					break;
				case LINE:
					if(thirdPart!=null){
						thirdPart.shareLine(backUrl);
					}
					break;
				default:
					break;
			}

			Log.i("elneriaCallBack", "reqestid="+reqestid+"----backUrl="+backUrl);
		}

		// On upload failure, logs whichever exception is present, shows a network error for 2500
		// ms and re-enables the buttons.
		@Override
		public void onFailured(PutObjectRequest request,
							   ClientException clientExcepion, ServiceException serviceException,
							   String reqestid) {
			// 请求异常
			Log.i("elneriaError", (clientExcepion != null) ? clientExcepion.getMessage() : "-----" + (serviceException != null ? serviceException.getMessage() : ""));
			showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
			dissMissDialogLoading();
			settingImageIcon();
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	switch (requestCode)
	{
		// Request code 1 comes from showDialog; when granted, the bitmap kept in bitm is saved and
		// the save statistic recorded.
		case 1:
		{
			// 如果请求被取消，这些结果数组是空的
			if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
			{
				ModUtils.savePoto(this,bitm,lister);
				SuperPropertiesUtils.staticsStartShare(7,shareContentIndex,false,false);
			}
			else
			{

				// When rationale should no longer be shown, the system will not ask again, so a
				// dialog is shown instead; otherwise nothing happens and the buttons stay disabled
				// until onResume.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
					//权限申请被拒绝不在提示弹框
					DialogFactory.showPermissionDialog(ShareAcivity.this,getString(R.string.sace_picture),Manifest.permission.WRITE_EXTERNAL_STORAGE,1,false);
				}
			}
			break;
		}
		default:
			break;
	}
	}
}
