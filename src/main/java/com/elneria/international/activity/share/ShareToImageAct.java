/*
 * Shows an image file whose path arrives in the intent, scaled to fit its container, and lets the
 * user send it to third-party apps through ThirdPartLogin or save it to the gallery. The bottom
 * icon row depends on PhoneUtils.isKoCode: seven icons with Kakao first and LINE, or five icons. A
 * tap disables its icon and shows its "off" drawable, then startFenXiang dispatches on a share key
 * and records statistics. settingImageIcon re-enables the icons later, from share callbacks,
 * upload results, onResume, onActivityResult or the permission dialog. Saving below Android Q
 * first needs the storage permission, requested with code 1.
 */
package com.elneria.international.activity.share;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.kakao.util.KakaoParameterException;
import com.orhanobut.logger.Logger;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.ali.AliYunUploadFiles;
import com.elneria.international.internet.ali.ElneriaAliYunUploadCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.thirdPart.ThirdPartLogin;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.widget.dialog.DialogFactory;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;

/**
 * 转发图片的页面
 * 
 */
public class ShareToImageAct extends ElneriaActivity implements View.OnClickListener {

	// 体重分享到哪里对象
	private final int sinaKey = 0;
	/**
	 * Share keys used as case labels in startFenXiang; the platform each one drives is set by that
	 * switch (weiXinKey goes to Facebook, qqZoneKey to Instagram, sinaKey to Kakao), not by the
	 * key's name.
	 */
	private final int weiXinKey = 1;
	private final int weiXinCrileKey = 2;
	private final int qqZoneKey = 3;
	private final int savePhotoKey = 4;
	private final int LINE = 6;
	private final int Instagram = 7;
	private final int TWITTERKEY = 8;
	/**
	 * Public so that other classes can use the same key values.
	 */
	public final static int FACICEBOOKMESSAGEKEY = 9;
	public final static int WHATSAPPSKEY = 10;


	private ImageView image;
	private RoleEntity currentRole;
	private RoleEntity mainRole;
	private String path;
	/**
	 * Full-resolution decode of the file at path, used as the share and save payload; it is
	 * separate from the downsampled bitmap shown on screen, and onDestroy recycles it.
	 */
	private Bitmap bitm;
	DialogFactory dialogFactory;
	private ImageView share0, share1, share2, share3, share4,share5,share6;
	private ThirdPartLogin thirdPart;
	/**
	 * Read from the intent under ShareAcivity.FROM_WHERE (default 0); passed to ThirdPartLogin and
	 * to every statistics call.
	 */
	private int shareContentIndex;
	private int shareParentType;

	private String titel = "有品•ELNERIA 智能健康优品";
	private String content = "超好用超智能的健康产品—PICOOC智能秤&健康app，快来看看吧";
	/**
	 * Values for the SHARECATEGORY extra; initShareContent picks the share text from them.
	 */
	public static final int CATEGORY_DETAIL_WEIGHT = 0;
	public static final int CATEGORY_DETAIL_BODYMEASURE = 1;
	public static final int CATEGORY_DETAIL_PODEMETER = 2;
	public static final int CATEGORY_TREND_PODEMETER = 3;
	public static final int CATEGORY_TREND_WEIGHT = 4;
	public static final int CATEGORY_TREND_MUSCLE = 5;
	public static final int CATEGORY_TREND_BODYMEASURE = 6;
	public static final int CATEGORY_ANALYZE = 7;
	public static final int CATEGORY_TREND_FAT = 8;
	public static String SHARECATEGORY = "shareCategory";
	public static String ISTODAY = "isToday";
	private int mShareCategory;
	/**
	 * Set whenever a share icon is tapped.
	 */
	private boolean isShare = false;
	private String mShareContent;

	private ElneriaApplication app;
	/**
	 * Holds the URL returned by the last successful upload.
	 */
	private String httpFileUrl = "";
	private AliYunUploadFiles aliYun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_share_image);
		app = (ElneriaApplication) getApplication();
		dialogFactory = new DialogFactory(this);
		// Static field on ThirdPartLogin, assigned here before any share call can read it.
		ThirdPartLogin.map = PhoneUtils.isAvilibleTwo(this);
		currentRole = (RoleEntity) getIntent()
				.getSerializableExtra("current_role");
		shareContentIndex = getIntent().getIntExtra(ShareAcivity.FROM_WHERE,0);
		// Falls back to the application's current role; initShareContent calls getRole_id on both
		// roles, so both must be set before it runs.
		if (currentRole == null) {
			currentRole = app.getCurrentRole();
		}
		mainRole = app.getMainRole();
		// Must be created before initShareContent, which calls setShareParentType on it.
		thirdPart = new ThirdPartLogin(ShareToImageAct.this);
		thirdPart.setShareContentIndex(shareContentIndex);
		thirdPart.setLister(lister);
		getIntent();
		initShareContent();
		image = (ImageView) findViewById(R.id.image);
		path = getIntent().getStringExtra("path");
		Logger.i("------path---" + path);

		// The callback field is initialised when the activity object is built, before onCreate
		// runs, so it is already set here.
		aliYun = new AliYunUploadFiles(this, "picoocheadportrait",
				elneriaCallBack, null);
		//底部分享Icon初始化
		share0 = (ImageView) findViewById(R.id.share0);
		share1 = (ImageView) findViewById(R.id.share1);
		share2 = (ImageView) findViewById(R.id.share2);
		share3 = (ImageView) findViewById(R.id.share3);
		share4 = (ImageView) findViewById(R.id.share4);
		share5 = (ImageView) findViewById(R.id.share5);
		share6 = (ImageView) findViewById(R.id.share6);
		// Needs all seven share views found first, since it sets images and tags on them.
		setBottomIcon();
		final RelativeLayout share_img_rl = (RelativeLayout) findViewById(R.id.share_img_rl);
		ViewTreeObserver vto = share_img_rl.getViewTreeObserver();
		// Runs after layout, when the container's real height is known, and removes itself on
		// first call so the decode happens only once.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				ViewTreeObserver obs = share_img_rl.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
				int height = share_img_rl.getHeight();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// 仅解析出bitmap的宽高等信息而不是整张bitmap
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				// Example: a 4000px-tall image in a 1600px container gives ratio 2.5, so
				// inSampleSize becomes (int)(2.5 + 0.5) = 3; the decoder may round this down to a
				// power of two. A ratio of 1 or less keeps full size.
				float ratio = options.outHeight / (float) height;
				if (ratio > 1) {
					options.inSampleSize = (int) (ratio + 0.5f);
				} else {
					options.inSampleSize = 1;
				}
				ElneriaLog.i("share", "缩放比例" + ratio);
				options.inJustDecodeBounds = false;
				Bitmap bitmap1 = BitmapFactory.decodeFile(path, options);
				image.setImageBitmap(bitmap1);
			}
		});
		// Decoded at full size, independent of the display bitmap; decodeFile returns null if the
		// file cannot be decoded.
		bitm = BitmapFactory.decodeFile(path);
		Logger.i("------" + path);

		setTitle();
	}


	/**
	 * 初始化分享内容
	 */
	private void initShareContent(){
		// Picks the text by category, by the isToday flag for the detail categories, and by
		// whether the current role's id equals the main role's id (own data versus another
		// member's). A category outside the listed values leaves the text empty.
		Intent it = getIntent();
		mShareContent = "";
		// A missing extra defaults to 0, which selects CATEGORY_DETAIL_WEIGHT.
		mShareCategory = it.getIntExtra(SHARECATEGORY, 0);
		boolean istoday = it.getBooleanExtra(ISTODAY, false);
		ElneriaLog.i("share", "种类：" + mShareCategory + "  istoday"
				+ istoday);
		switch (mShareCategory){
			case CATEGORY_DETAIL_WEIGHT:
			/*
			 * 甲用户：健康生活第一步，从自曝体重开始，是朋友的都别拦我！#我和有品的日常#@有品
			 * 乙用户：我把它分享出来，是为了让你正是真相，人家说只有真爱才会这样！不要太感动~#请叫我雷锋#@有品
			 */
				if(istoday){
					if (currentRole.getRole_id() == mainRole.getRole_id()) {
						mShareContent = "健康生活第一步，从自曝体重开始，是朋友的都别拦我！#我和有品的日常#@有品PICOOC";
					} else {
						mShareContent = "我把它分享出来，是为了让你正是真相，人家说只有真爱才会这样！不要太感动~#请叫我雷锋#@有品PICOOC";
					}
				}else{
					if (currentRole.getRole_id() == mainRole.getRole_id()) {
						mShareContent = "为了不让脑子里进的水体现在体重上，我决定把体重拿出来晒晒太阳~#我和有品的日常#@有品PICOOC";
					} else {
						mShareContent = "为了不让脑子里进的水体现在体重上，要经常把体重拿出来晒晒太阳~不要太感动~#请叫我雷锋#@有品PICOOC";
					}
				}
				break;
			case CATEGORY_DETAIL_BODYMEASURE:
				/*
				 * 甲用户：晒体重有什么了不起，敢报三围才是真英雄，身材好不好，一看就知道#我和有品的日常#@有品
				 * 乙用户：晒体重有什么了不起，敢报三围才是真英雄，身材好不好，一看就知道！不要太感动~#请叫我雷锋#@有品
				 */
				if(istoday){
					if (currentRole.getRole_id() == mainRole.getRole_id()) {
						mShareContent = "晒体重有什么了不起，敢报三围才是真英雄，身材好不好，一看就知道#我和有品的日常#@有品PICOOC";
					} else {
						mShareContent = "晒体重有什么了不起，敢报三围才是真英雄，身材好不好，一看就知道！不要太感动~#请叫我雷锋#@有品PICOOC";
					}
				}else{
					if (currentRole.getRole_id() == mainRole.getRole_id()) {
						mShareContent = "让体围经常出来晒晒太阳，万一蒸发之后变瘦了呢~#我和有品的日常#@有品PICOOC";
					} else {
						mShareContent = "让体围经常出来晒晒太阳，万一蒸发之后变瘦了呢~不要太感动~#请叫我雷锋#@有品PICOOC";
					}
				}
				break;
			case CATEGORY_DETAIL_PODEMETER:
				/*
				 * 甲用户：看到这些数字，都觉得自己要变瘦了呢~#坚持，终将收获更好的自己#@有品
				 * 乙用户：看到曾经的自己，又一次动力满满啦！#坚持，终将收获更好的自己#@有品
				 */
				if(istoday){
					mShareContent = "看到这些数字，都觉得自己要变瘦了呢~#坚持，终将收获更好的自己#@有品PICOOC";
				}else{
					mShareContent = "看到曾经的自己，又一次动力满满啦！#坚持，终将收获更好的自己#@有品PICOOC";
				}
				break;
			case CATEGORY_TREND_PODEMETER:
				/*
				 * 甲用户：没有达标的日子，每一天都是灰暗的…（说白了就是懒）#坚持，终将收获更好的自己#@有品
				 */
				mShareContent = "没有达标的日子，每一天都是灰暗的…（说白了就是懒）#坚持，终将收获更好的自己#@有品PICOOC";
				break;
			case CATEGORY_TREND_WEIGHT:
				/*
				 * 甲用户：不管黑夜白昼，无论变胖变瘦，我都是我，颜色不一样的烟火#我和有品的日常#@有品
				 * 乙用户：不管黑夜白昼，无论变胖变瘦，你就是你，颜色不一样的烟火！不要太感动~#请叫我雷锋#@有品
				 */
				if(currentRole.getRole_id()==mainRole.getRole_id())
				{
					mShareContent = "不管黑夜白昼，无论变胖变瘦，我都是我，颜色不一样的烟火#我和有品的日常#@有品PICOOC";
				}else
				{
					mShareContent = "不管黑夜白昼，无论变胖变瘦，你就是你，颜色不一样的烟火！不要太感动~#请叫我雷锋#@有品PICOOC";
				}
				break;
			case CATEGORY_TREND_MUSCLE:
				/*
				 * 甲用户：要不是想显摆一下身材好，谁会没事儿分享这个？！#我和有品的日常#@有品
				 * 乙用户：要不是想显摆一下身材好，谁会没事儿分享这个？！不要太感动~#请叫我雷锋#@有品
				 */
				if(currentRole.getRole_id()==mainRole.getRole_id())
				{
					mShareContent = "要不是想显摆一下身材好，谁会没事儿分享这个？！#我和有品的日常#@有品PICOOC";
				}else
				{
					mShareContent = "要不是想显摆一下身材好，谁会没事儿分享这个？！不要太感动~#请叫我雷锋#@有品PICOOC";
				}
				break;
			case CATEGORY_TREND_BODYMEASURE:
				/*
				 * 太上相——不管黑夜白昼，无论变胖变瘦，我都是我，颜色不一样的烟火
				 * 其他——不管黑夜白昼，无论变胖变瘦，你就是你，颜色不一样的烟火！不要太感动~
				 */
				if(currentRole.getRole_id()==mainRole.getRole_id())
				{
					mShareContent = "不管黑夜白昼，无论变胖变瘦，我都是我，颜色不一样的烟火#我和有品的日常#@有品PICOOC";
				}else
				{
					mShareContent = "不管黑夜白昼，无论变胖变瘦，你就是你，颜色不一样的烟火！不要太感动~#请叫我雷锋#@有品PICOOC";
				}
				break;
			case CATEGORY_ANALYZE:
				/*
				 * 分析页面——这么贴心的tips，App君你绝壁是爱上你了！不要太感动~
				 * 有了有品PICOOC智能秤,妈妈再也不用担心我的身体`
				 */
				if(currentRole.getRole_id()==mainRole.getRole_id())
				{
					mShareContent = "有了有品PICOOC智能秤,妈妈再也不用担心我的身体`#我和有品的日常#@有品PICOOC";
				}else
				{
					mShareContent = "这么贴心的tips，App君你绝壁是爱上你了！不要太感动~#请叫我雷锋#@有品PICOOC";
				}
				break;
			case CATEGORY_TREND_FAT:
				/*
				 * 太上相——不管黑夜白昼，无论变胖变瘦，我都是我，颜色不一样的烟火
				 * 其他——不管黑夜白昼，无论变胖变瘦，你就是你，颜色不一样的烟火！不要太感动~
				 */
				if(currentRole.getRole_id()==mainRole.getRole_id())
				{
					mShareContent = "不管黑夜白昼，无论变胖变瘦，我都是我，颜色不一样的烟火#我和有品的日常#@有品PICOOC";
				}else
				{
					mShareContent = "不管黑夜白昼，无论变胖变瘦，你就是你，颜色不一样的烟火！不要太感动~#请叫我雷锋#@有品PICOOC";
				}
				break;
		}
		// The same short link is appended to every text, including the empty one left by an
		// unknown category.
		mShareContent += "http://t.cn/R5JN7ee";
		thirdPart.setShareParentType(shareParentType);
	}
	/**
	 * 点击的下面的图片
	 * 
	 * @param v
	 */
	public void shareClick(View v) {
		// Ignores a second tap on the same view within 800 ms.
		if (clickUtil.isFastDoubleClick(800, v.getId()))
			return;
		isShare = true;
		// Only the save icon carries a tag (set in setBottomIcon), so saving still works offline
		// while every other target needs a network connection.
		if(!HttpUtils.isNetworkConnected(this)&&v.getTag()==null)
		{
			showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
			return;
		}

		// Each position maps to a different platform per layout: in the Korean layout Kakao takes
		// share0 and every other target moves one slot right. Example: share2 means Twitter there
		// and Instagram otherwise. The tapped icon stays disabled until settingImageIcon runs.
		switch (v.getId()) {
		case R.id.share0:
			share0.setEnabled(false);
			if(PhoneUtils.isKoCode(this))
			{
				share0.setImageResource(R.drawable.share_kakao_off);
				startFenXiang(0);
			}else
			{
				share0.setImageResource(R.drawable.share_facebook_off);
				startFenXiang(1);
			}
			break;
		case R.id.share1:
			share1.setEnabled(false);
			if(PhoneUtils.isKoCode(this))
			{
				share1.setImageResource(R.drawable.share_facebook_off);
				startFenXiang(1);
			}else
			{
				share1.setImageResource(R.drawable.share_twitter_off);
				startFenXiang(TWITTERKEY);
			}
			break;
		case R.id.share2:
			share2.setEnabled(false);
			if(PhoneUtils.isKoCode(this))
			{
				share2.setImageResource(R.drawable.share_twitter_off);
				startFenXiang(TWITTERKEY);
			}else
			{
				share2.setImageResource(R.drawable.share_instagram_off);
				startFenXiang(qqZoneKey);
			}
			break;
		case R.id.share3:
			share3.setEnabled(false);
			if(PhoneUtils.isKoCode(this))
			{
				share3.setImageResource(R.drawable.share_instagram_off);
				startFenXiang(qqZoneKey);
			}else
			{
				share3.setImageResource(R.drawable.share_whatsapp_off);
				startFenXiang(WHATSAPPSKEY);
			}
			break;
		case R.id.share4:
			share4.setEnabled(false);
			if(PhoneUtils.isKoCode(this))
			{
				share4.setImageResource(R.drawable.share_whatsapp_off);
				startFenXiang(WHATSAPPSKEY);
			}else
			{
				share4.setImageResource(R.drawable.share_save_off);
				startFenXiang(savePhotoKey);
			}
			break;
		// share5 and share6 act only in the Korean layout; setBottomIcon hides them in the other
		// one.
		case R.id.share5:
			share5.setEnabled(false);
			if(PhoneUtils.isKoCode(this))
			{
				share5.setImageResource(R.drawable.share_line_off);
				startFenXiang(LINE);
			}
			break;
			case R.id.share6:
				share6.setEnabled(false);
				if(PhoneUtils.isKoCode(this))
				{
					share6.setImageResource(R.drawable.share_save_off);
					startFenXiang(savePhotoKey);
				}
				break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share SDK instance bound to this activity.
		UMShareAPI.get(this).release();
		if(bitm!=null)
		{
			bitm.recycle();
			bitm=null;
		}
	}

	/**
	 * @param bitmap
	 * @param width
	 *            缩放后的宽度
	 * @param height
	 *            缩放后的高度
	 * @return 缩放后的图片
	 */
	public static Bitmap zoomImage(Bitmap bitmap, double width, double height) {
		// 获取这个图片的宽和高
		float Width = bitmap.getWidth();
		float Height = bitmap.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) width) / Width;
		float scaleHeight = ((float) height) / Height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, (int) Width, (int) Height, matrix, true);
		return bmp;
	}

	/**
	 * Compresses to JPEG at quality 100 and returns the bytes; a failure while closing the stream
	 * is only printed.
	 */
	private static byte[] bmpToByteArray(final Bitmap bmp) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}



	/**
	 * Each branch calls one ThirdPartLogin method and reports a distinct channel code to
	 * statistics. A key with no case does nothing, so its icon stays disabled until the next
	 * reset.
	 */
	public void startFenXiang(final int key) {
		switch (key) {
			case sinaKey:
				try {
					thirdPart.shareKaKao(path,bitm);
				} catch (KakaoParameterException e) {
					// A Kakao parameter error re-enables the icons and shows the exception message
					// in a toast.
					settingImageIcon();
					Toast.makeText(ShareToImageAct.this, "error=" + e.getMessage(),Toast.LENGTH_LONG).show();
				}
				SuperPropertiesUtils.staticsStartShare(5, shareContentIndex,false, false);
				break;
			case FACICEBOOKMESSAGEKEY:
				thirdPart.shareMessage(bitm);
				SuperPropertiesUtils.staticsStartShare(8, shareContentIndex,false, false);
				break;
			case WHATSAPPSKEY:
				thirdPart.shareWhatsApp(bitm);
				SuperPropertiesUtils.staticsStartShare(9, shareContentIndex,false, false);
				break;
			case weiXinKey:
				thirdPart.shareFaceBook(bitm, path);
				SuperPropertiesUtils.staticsStartShare(1, shareContentIndex,false, false);
				break;
			case TWITTERKEY:
				thirdPart.shareTritter(bitm, path);
				SuperPropertiesUtils.staticsStartShare(2, shareContentIndex,false, false);
				break;
			case qqZoneKey:
				thirdPart.shareInstagram(path);
				SuperPropertiesUtils.staticsStartShare(3, shareContentIndex,false, false);
				break;
			case savePhotoKey:
				// From Android Q the image is saved without a permission check. Below Q,
				// WRITE_EXTERNAL_STORAGE is needed first; without it the dialog asks for it and
				// onRequestPermissionsResult finishes the save. Start and success are recorded
				// right after the save call, without waiting for its callback.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
					ModUtils.savePoto(this,bitm,lister);
					SuperPropertiesUtils.staticsStartShare(7,shareContentIndex,false,false);
					SuperPropertiesUtils.staticsResultOfShare(true, 7, shareContentIndex,false, false);
				}else
					{
					if (!PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						showDialog();
					} else {
						ModUtils.savePoto(this,bitm,lister);
						SuperPropertiesUtils.staticsStartShare(7,shareContentIndex,false,false);
						SuperPropertiesUtils.staticsResultOfShare(true, 7, shareContentIndex,false, false);
					}
				}
				break;
			case LINE:
				thirdPart.shareLine(bitm);
				SuperPropertiesUtils.staticsStartShare(6,shareContentIndex,false,false);
				break;
		}
	}
	/**
	 * Upload callback for aliYun. The tag must be the decimal form of a share key, since it is
	 * parsed as an int.
	 */
	private ElneriaAliYunUploadCallBack elneriaCallBack = new ElneriaAliYunUploadCallBack() {

		@Override
		public void onSuccess(PutObjectRequest request, PutObjectResult result,
				String tag, String backUrl) {
			// The URL is stored for every tag, including those the switch below ignores.
			httpFileUrl = backUrl;
			dissMissDialogLoading();
			switch (Integer.parseInt(tag)) {
				case sinaKey:
					if (thirdPart != null) {
						try {
							// The Kakao retry sends the local path and bitmap, not the uploaded
							// URL.
							thirdPart.shareKaKao(path,bitm);
						} catch (KakaoParameterException e) {
							settingImageIcon();
							Toast.makeText(ShareToImageAct.this, "error=" + e.getMessage(),Toast.LENGTH_LONG).show();
						}
					}
					break;
				case LINE:
					if (thirdPart != null) {
						// LINE is the one case that shares the uploaded URL instead of the bitmap.
						thirdPart.shareLine(backUrl);
					}
					break;

				default:
					break;
			}
			Log.i("elneriaCallBack", "reqestid=" + tag + "----backUrl=" + backUrl);
		}

		@Override
		public void onFailured(PutObjectRequest request, ClientException clientException,
				ServiceException serviceException, String tag) {
			// Logs the client exception's message if present, otherwise the service exception's
			// message, or an empty string.
			Log.i("elneriaError", clientException != null ? clientException.getMessage()
					: "-----" + (serviceException != null ? serviceException.getMessage() : ""));
			showTopErrorToast(
					getString(R.string.S_toasttype_error),
					getString(R.string.S_error_networkerrow),
					2500);
			// The same cleanup as on success, plus an icon reset, so the row does not stay
			// disabled.
			dissMissDialogLoading();
			settingImageIcon();
		}
	};

	/**
	 * Every share result re-enables the icons, whatever the value of i.
	 */
	private ThirdPartLogin.CallBackLister lister = new ThirdPartLogin.CallBackLister() {
		@Override
		public void shareCallBack(int i) {
			settingImageIcon();
		}
	};

	/**
	 * Posted to the UI thread because share and upload callbacks may arrive on other threads. It
	 * re-enables all seven icons; share5 and share6 stay hidden in the five-icon layout.
	 * setBottomIcon swaps each "off" drawable back to the normal image.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK, which handles the return from an external share
		// screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		ElneriaLog.i("result", "onActivityResult");
		settingImageIcon();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 1 matches the request made from showDialog.
		if (requestCode == 1)
		{
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				ModUtils.savePoto(this,bitm,lister);
				SuperPropertiesUtils.staticsStartShare(7,shareContentIndex,false,false);
				SuperPropertiesUtils.staticsResultOfShare(true, 7, shareContentIndex,false, false);
			} else {
				// Shows the permission dialog only when the system will no longer show its own
				// prompt.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
					DialogFactory.showPermissionDialog(this, getString(R.string.sace_picture), Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, false);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the row when the user comes back from an external app that sent no callback.
		settingImageIcon();
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default exit animation; it runs on every finish, including the one from the
		// back button.
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	protected void setTitle() {
		// Title bar and bottom bar get the same half-transparent grey so the image shows through.
		findViewById(R.id.share_bottom_ll).setBackgroundColor(Color.parseColor("#80474747"));
		RelativeLayout title = (RelativeLayout) findViewById(R.id.weight_first_titelayout);
		title.setBackgroundColor(Color.parseColor("#80474747"));
		TextView tvTitleCenter = (TextView) findViewById(R.id.title_middle);
		tvTitleCenter.setText(R.string.S_action_share);
		tvTitleCenter.setTextColor(getResources().getColor(R.color.white));
		TextView tvTitleLeft = (TextView) findViewById(R.id.title_left);
		tvTitleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
		tvTitleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same 800 ms debounce as the share icons.
				if (clickUtil.isFastDoubleClick(800, v.getId()))
					return;
				ShareToImageAct.this.finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Handles only title_left; other ids fall through to default.
		if (clickUtil.isFastDoubleClick(800, v.getId()))
			return;

		switch (v.getId()) {
			case R.id.title_left:
				this.finish();
				break;

			default:
				break;
		}
	}

	private void setBottomIcon(){
		// The layout choice must match shareClick, which reads the same flag to map positions to
		// platforms.
		if(PhoneUtils.isKoCode(this))
		{
			share0.setImageResource(R.drawable.share_kakao);
			share1.setImageResource(R.drawable.share_facebook);
			share2.setImageResource(R.drawable.share_twitter);
			share3.setImageResource(R.drawable.share_instagram);
			share4.setImageResource(R.drawable.share_whatsapp);
			share5.setImageResource(R.drawable.share_line);
			share6.setImageResource(R.drawable.share_save);
			// The tag marks the save icon, which lets shareClick skip the network check.
			share6.setTag("save");
		}else
		{
			share5.setVisibility(View.GONE);
			share6.setVisibility(View.GONE);
			share0.setImageResource(R.drawable.share_facebook);
			share1.setImageResource(R.drawable.share_twitter);
			share2.setImageResource(R.drawable.share_instagram);
			share3.setImageResource(R.drawable.share_whatsapp);
			share4.setImageResource(R.drawable.share_save);
			share4.setTag("save");
		}
	}
	/**
	 *  权限选择对话框
 	 */
	public void showDialog() {
		// A missing factory means no dialog, so the save neither proceeds nor re-enables the
		// icons.
		if(dialogFactory==null)
			return;
		dialogFactory.createDialogTitleOneButtonWithClose(R.layout.dialog_title_onebutton_layout, getResources().getString(R.string.sace_picture),new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming asks for the storage permission with request code 1, which
				// onRequestPermissionsResult handles.
				dialogFactory.dismiss();
				PermissionUtil.requestPermission(ShareToImageAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing without granting only re-enables the icon row.
				dialogFactory.dismiss();
				settingImageIcon();
			}
		});
		dialogFactory.show();
	}
}
