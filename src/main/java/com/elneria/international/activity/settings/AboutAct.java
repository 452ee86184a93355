package com.elneria.international.activity.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.internet.ali.AliYunUploadFiles;
import com.elneria.international.internet.ali.ElneriaAliYunUploadCallBack;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.OkUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.widget.common.FontTextView;

import java.io.File;
import java.util.Calendar;

/**
 * 关于
 */
public class AboutAct extends ElneriaActivity implements View.OnClickListener,
		PopupWindowUtil.SelectListener {

	private FontTextView titleLeft, titleMiddleUp, versionText, companyText;
	private RelativeLayout scoreLayout, officalLayout;
	private RelativeLayout agreementLayout;
	private FontTextView text;
	private TextView protocol_text,data_private_text,data_baby_text;
	private View redDot;
	private ImageView twitterImage, facebookImage, youtobeImage,imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_about);
		initView();
		initEvent();
	}

	private void initView() {
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		versionText = (FontTextView) findViewById(R.id.version_text);
		scoreLayout = (RelativeLayout) findViewById(R.id.score_layout);
		officalLayout = (RelativeLayout) findViewById(R.id.offical_layout);
		agreementLayout = (RelativeLayout) findViewById(R.id.agreement_layout);
		agreementLayout.setOnClickListener(this);
		text = (FontTextView) findViewById(R.id.text);
		companyText = (FontTextView) findViewById(R.id.company_text);
		// The end year is read from the device clock each time the screen is created, so the range
		// never needs editing.
		Calendar mCal = Calendar.getInstance();
		int year = mCal.get(Calendar.YEAR);
		companyText.setText("Copyright \u00A9 2013-" + year
				+ " Northwind Devices Inc." + "\nAll Rights Reserved.");
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleMiddleUp.setText(getString(R.string.Me_elneria_elneria_title));
		data_private_text = (TextView) findViewById(R.id.data_private_text);
		data_baby_text = (TextView) findViewById(R.id.data_baby_text);
		data_baby_text.setOnClickListener(this);
		StringBuilder sb = new StringBuilder();
		sb.append(getResources().getString(R.string.Me_elneria_elneria_appver));
		sb.append("V");
		// Every "i" is stripped from the reported version, so a value like "3.2.1i" shows as
		// "V3.2.1" after the label.
		sb.append(PhoneUtils.getApkVersion(getApplicationContext()).replace(
				"i", ""));
		versionText.setText(sb.toString());
		protocol_text = (TextView) findViewById(R.id.protocol_text);
		redDot = findViewById(R.id.red_dot);
		twitterImage = (ImageView) findViewById(R.id.twitter_image);
		facebookImage = (ImageView) findViewById(R.id.facebook_image);
		youtobeImage = (ImageView) findViewById(R.id.youtobe_image);
		imageView = (ImageView)findViewById(R.id.imageView);
		// Returning true consumes the long press, so no ordinary click is delivered after the
		// upload starts.
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				uoload();
				return true;
			}
		});
		// In the Korean region the three extra links get click handlers. Elsewhere they are set to
		// GONE, which also removes the space they take up.
		if(PhoneUtils.isKoCode(this)){
			findViewById(R.id.tv_image).setOnClickListener(this);
			findViewById(R.id.kakao_image).setOnClickListener(this);
			findViewById(R.id.kafe_image).setOnClickListener(this);

		}else{
			findViewById(R.id.tv_image).setVisibility(View.GONE);
			findViewById(R.id.kakao_image).setVisibility(View.GONE);
			findViewById(R.id.kafe_image).setVisibility(View.GONE);
		}
		// The rating bar stays visible only when isChinese returns true.
		if(! PhoneUtils.isChinese()){
			findViewById(R.id.ratbar).setVisibility(View.GONE);
		}
		if(PhoneUtils.isDe(getApplication())){
			text.setText("Qualität fürs Leben");
		}else{
			text.setText("Quality for Life");
		}

	}

 	private void initEvent() {
		titleLeft.setOnClickListener(this);
		scoreLayout.setOnClickListener(this);
		officalLayout.setOnClickListener(this);
		redDot.setOnClickListener(this);
		versionText.setOnClickListener(this);
		youtobeImage.setOnClickListener(this);
		facebookImage.setOnClickListener(this);
		twitterImage.setOnClickListener(this);
		protocol_text.setOnClickListener(this);
		data_private_text.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.score_layout:
			ModUtils.navigateToMarket(this, getPackageName(),
					"com.android.vending");
			break;
		case R.id.offical_layout:
			WebViewUtils.jumpOfficalByCountry(this);
			break;
		// The red dot and the version label open the same popup. Passing this activity as the
		// listener routes the popup's confirm to the store listing.
		case R.id.red_dot:
			popupWindowUtil.showDeletePop(String.format(getResources().getString(R.string.me_101),versionText.getText()),
					getString(R.string.me_102_1),
					getString(R.string.S_action_cancel),
					Color.parseColor("#00AFF0"),
					Color.parseColor("#A3A3A3"),
					AboutAct.this);
			break;
		case R.id.version_text:
			popupWindowUtil.showDeletePop(String.format(getResources().getString(R.string.me_101),versionText.getText()),
					getString(R.string.me_102_1),
					getString(R.string.S_action_cancel),
					Color.parseColor("#00AFF0"),
					Color.parseColor("#A3A3A3"),
					this);
			break;
		case R.id.twitter_image:
			// go2Twitter takes its URIs from string resources, so the argument passed here has no
			// effect on what opens.
			go2Twitter("com.elneria");
			break;
		case R.id.tv_image:
			go2TV(getString(R.string.about_tv));
			break;
		case R.id.kakao_image:
			go2TV(getString(R.string.about_kakao));
			break;
		case R.id.kafe_image:
			go2TV(getString(R.string.about_kafe));
			break;
		case R.id.facebook_image:
			getOpenFacebookIntent();
			break;
		case R.id.youtobe_image:
			// The empty argument does not matter, because go2Youtube picks its link by region.
			go2Youtube("");
			break;
		case R.id.protocol_text:
			WebViewUtils.jumpAppAgreementActivity(this);
			break;
		case R.id.data_private_text:
			WebViewUtils.jumpAppDataPrevateActivity(this);
			break;
		case R.id.agreement_layout:
			Intent intent = new Intent();
			intent.setClass(this, AgreementAndStatementActivity.class);
			startActivity(intent);
			break;
		case R.id.data_baby_text:
			WebViewUtils.jumpSimpleUrl(this,OkUtils.follow("https://app.vendor.example/baby/useAgreement.html"));
			break;
		default:
			break;
		}
	}
	/**
	 * When no app can handle the URI, the exception is swallowed and the tap does nothing.
	 */
	private void go2TV(String url) {
		try
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch(ActivityNotFoundException e)
		{
		}

	}
	/**
	 * getPackageInfo throws when the Facebook app is not installed, which selects the second
	 * resource URI. Because the catch takes any Exception, a failed first start also falls back.
	 * The fallback start itself is not guarded.
	 */
	private void getOpenFacebookIntent()
	{
		try {
			getPackageManager().getPackageInfo("com.facebook.katana", 0);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_facebook1))));
		} catch (Exception e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_facebook2))));
		}
	}

	/**
	 * The second URI is tried only when nothing handles the first one, and a failure on the second
	 * URI is not caught.
	 */
	private void go2Twitter(String url)
	{
		try
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_twitter1))));
		} catch(ActivityNotFoundException e)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_twitter2))));
		}

	}
	/**
	 * Setting the package limits the first attempt to the YouTube app. If that app is missing, the
	 * catch reopens the same region-chosen link without a package, so any handler such as a
	 * browser can take it.
	 */
	private void go2Youtube(String url)
	{

		try
		{
			Intent videoClient = new Intent(Intent.ACTION_VIEW);
			videoClient.setPackage("com.google.android.youtube");
			if (PhoneUtils.isKoCode(this)){
				videoClient.setData(Uri.parse("https://www.youtube.com/channel/UCjFP9izrQZTSu7TsAMqb7AQ"));//韩国
			}else{
                videoClient.setData(Uri.parse("https://youtu.be/0FBejHYVaHk"));
			}
			startActivity(videoClient);
		} catch(Exception e)
		{
			e.printStackTrace();
			if (PhoneUtils.isKoCode(this)){
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UCjFP9izrQZTSu7TsAMqb7AQ")));//韩国
			}else{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/0FBejHYVaHk")));
			}
		}

	}

	/**
	 * Called from the popup's confirm button, and opens the same store listing as the score row.
	 */
	@Override
	public void confirm() {
		ModUtils.navigateToMarket(this, getPackageName(),
				"com.android.vending");
	}
	/**
	 * The flag is volatile because the upload thread writes it and the upload callback reads it on
	 * another thread.
	 */
	private volatile boolean isLastOne;
	private ElneriaAliYunUploadCallBack elneriaCallBack = new ElneriaAliYunUploadCallBack() {

		@Override
		public void onSuccess(PutObjectRequest request, PutObjectResult result,
							  String elneriaPath, String prevateKey) {
			ElneriaLog.i("--------", "-----onSuccess--" + "1" + "---" + "进来了"
					+ "-");
			// After a successful upload, the uploaded file is deleted from the ota folder; the
			// files still waiting for their upload stay.
			String mPath = ElneriaFileUtils.getSDPath()+ "/elneria/ota/";
			File file = new File(mPath);

			// Only the file whose path equals the request's upload path is removed, so files still
			// being sent are left alone.
			if (file.exists() || file.isDirectory()) {
				File [] files = file.listFiles();
				if(files!=null && files.length>0){
					for (File f : files) {
						if(f.isFile()&&f.exists()&&f.getPath().equals(request.getUploadFilePath())) {
							f.delete();
						}
					}
				}
			}
			// The upload loop sets isLastOne, so this toast shows once the loop has marked its
			// final file as queued.
			if (isLastOne){
				showTopCorrectToast(getResources().getString(R.string.log_upload_success),1000);
			}



		}

		// A failure is only logged and the file stays in the folder, so the next long press sends
		// it again.
		@Override
		public void onFailured(PutObjectRequest request,
							   ClientException clientExcepion,
							   ServiceException serviceException, String prevatePath) {
			ElneriaLog.i("--------", "-----onFailured--" + "1" + "---" + "进来了"
					+ "-");
		}

	};
	/**
	 * Queues every plain file in the ota folder for upload through one uploader and pauses 800 ms
	 * after each one, on a thread of its own. When listFiles returns null or an empty array,
	 * nothing is uploaded.
	 */
	public void uoload(){
		String mPath = ElneriaFileUtils.getSDPath()+ "/elneria/ota/";
		File file = new File(mPath);
		if (file.exists() || file.isDirectory()) {
			final File [] files = file.listFiles();
			if(files!=null && files.length>0){
				// One uploader and one callback serve every file in this batch.
				final AliYunUploadFiles aliYunUploadFiles = new AliYunUploadFiles(AboutAct.this, "picoocheadportrait",elneriaCallBack,null);
				new Thread(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < files.length; i++) {
							File f = files[i];
							// The flag is set before the isFile check. With three entries it
							// becomes true at index 2, even if that entry is a directory.
							isLastOne = i == files.length-1;
							if(f.isFile()&&f.exists()) {
								ElneriaLog.i("--------", "-----onSuccess--" + "1" + "---" + "进来了"
										+ "-"+f.getPath());
								aliYunUploadFiles.asyncUploadOtaLogToALiYun(f.getPath());
								try {
									// The 800 ms pause spaces out the asynchronous uploads. An
									// interrupt is only logged, and the loop carries on with the
									// next file.
									Thread.sleep(800);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}).start();

			}
		}
	}
}
