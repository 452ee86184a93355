/*
 * Shows a web page whose URL arrives in the launching Intent, and reacts to callbacks that the
 * page raises through ElneriaJSCallbackListener: title styling, left and right title buttons,
 * confirm popups, history pops, child pages, image uploads and sharing. In-page navigation is
 * tracked on the urlQueue stack. onPageStarted pushes each new URL, and disposeBack pops backNum
 * entries (or one) and reloads the new top, finishing when the stack empties. When closeWebView is
 * positive, disposeBack asks the application to close several pages instead. Page-driven state
 * such as backNum, closeWebView, isHidden, isHandle and isForbigLink is reset on every non-stack
 * page start, so a page must re-send its controls after each load. On creation it also asks the
 * server whether log files should be uploaded; uoload sends them from a worker thread, and
 * pendingUploads counts the results still outstanding so the callback that reaches zero can
 * dismiss the loading dialog.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.kakao.util.KakaoParameterException;
import com.elneria.browserlibrary.ElneriaJSCallbackListener;
import com.elneria.browserlibrary.ElneriaWebView;
import com.elneria.browserlibrary.RightIconItem;
import com.elneria.browserlibrary.RightTextItem;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.login.FaceBookEvent;
import com.elneria.international.activity.login.RegistActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.ali.AliYunUploadFiles;
import com.elneria.international.internet.ali.ElneriaAliYunUploadCallBack;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.presenter.settings.ChromePresenter;
import com.elneria.international.thirdPart.ThirdPartLogin;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.DeviceUtils;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.utils.photo.PictureSelectUtil;
import com.elneria.international.utils.photo.UriUtils;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.settings.ChromeView;
import com.elneria.international.widget.common.FontTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 网页容器界面：加载传入的 url，并处理 H5 通过 JS 回调的标题栏、分享、上传图片等操作
 * */

public class ElneriaWebViewAct extends BaseActivity<ChromeView, ChromePresenter> implements CommonBackInterface,ChromeView, View.OnClickListener,
		ElneriaJSCallbackListener, PopupWindowUtil.RoleInfoChangeInterface, PopupWindowUtil.SelectListener {


	/**
	 * MIME wildcard that matches any image type.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private ElneriaApplication app;
	private ElneriaWebView webView;
	private RelativeLayout mTitleLayout;
	private RelativeLayout noNetworkLayout;//无网络层布局
	private TextView titleCancel;//关闭
	private TextView titleImageLeft;//title左侧按钮点击区域
	private SimpleDraweeView titleImageRight;//title右侧按钮点击区域
	private SimpleDraweeView titleCollectImageRight;//title右侧按钮点击区域
	private TextView titleRightRedPointOne;// title第一个图标上红点
	private TextView titleRightRedPointTwo;// title第二个图标上红点
	private TextView titleRightRedPointThree;// title第三个图标上红点
	private TextView titleRightText;//title右上角文本区域
	/**
	 * First URL taken from the Intent; onPageStarted compares every started URL with it to decide
	 * whether back should pop the stack or leave the screen.
	 */
	private String url;//界面url
	/**
	 * Most recently started URL; the no-network retry button reloads it, so it starts equal to url
	 * in initData.
	 */
	private String noNetUrl;//界面url
	private TextView middleTextView;//标题区域
	private ProgressBar progressBar;//进度条
	/**
	 * Number of pages to close on the next back, set by the page through controlLeft or
	 * deleteHistory; when positive it takes priority over popping urlQueue in disposeBack.
	 */
	private int closeWebView;//单次关闭指定页面
	private LinearLayout protocolLayout;
	/**
	 * True while the current page differs from the initial url, which makes back pop urlQueue
	 * instead of finishing the activity.
	 */
	private boolean isBack;//是否进行回撤操作
	/**
	 * Stays -1 unless a login or register screen passed a jumpType; any value above -1 enables the
	 * agreement buttons in initViews.
	 */
	private int jumpType = -1;//跳转类型
	private boolean leftClose;
	/**
	 * When true, shouldOverrideUrlLoading blocks ordinary links and openWebView does nothing;
	 * cleared on every non-stack page start.
	 */
	private boolean isForbigLink;//关闭所有超链接
	private boolean isLoginView;//是否是登录页跳转

	public String cacheOperationPath;
	/**
	 * Selects the cropping variants of the camera and gallery pickers in takePhoto and
	 * selectFromPhone.
	 */
	private boolean changeUserHeader = false;//是否是修改头像 ，true修改头像，false不是修改头像
	private int maxNum;//上传图片个数
	private String operationPath = "";//操作图片的地址
	/**
	 * Set or cleared together with changeUserHeader in uploadImg; each picker callback clears it
	 * again after starting an upload.
	 */
	private boolean bodyImg = false;//bodyImg 开启上传http图片

	private int type;

	private String link;
	private int animation;
	private boolean isHelp;

	private boolean isRegist;

	/**
	 * When set, onPageFinished calls the page's infoRefresh() function, and disposeBack passes it
	 * on when closing several pages.
	 */
	private boolean isRefreshPage;//刷新界面
	/**
	 * Set through markedRefresh; onRestart then reloads the page once the user comes back to this
	 * screen.
	 */
	private boolean marked_need_refresh;//刷新界面

	/**
	 * Values of jumpType passed in by the login and register screens; FROM_LOGIN_CLICK_TEXT keeps
	 * the OK label on the agree button and skips the result on disagree.
	 */
	public static final int FROM_LOGIN_OR_REGISTER_CLICK_TEXT = 0;
	public static final int FROM_LOGIN_OR_REGISTER_CLICK_EMAIL_REGISTER = 1;
	public static final int FROM_LOGIN_OR_REGISTER_CLICK_FACEBOOK = 2;
	public static final int FROM_LOGIN_CLICK_TEXT = 3;

	/**
	 * Request code for child web pages opened by openWebView.
	 */
	public static final int OPEN_WEBVIEW_REQUEST = 6;
	/**
	 * Result code a child page returns to ask this page to pop history or reload; onActivityResult
	 * matches on it rather than on the request code.
	 */
	public static final int CLOSE_WEBVIEW_RESULT = 7;
	/**
	 * Public share keys that share a numbering space with the private keys below and are matched
	 * by the same switch in startFenXiang.
	 */
	public static final int FACICEBOOKMESSAGEKEY = 9;
	public static final int WHATSAPPSKEY = 10;
	/**
	 * How many urlQueue entries the next back pops; zero means a single pop. disposeBack resets it
	 * to zero after popping.
	 */
	private int backNum;
	private PopupWindowUtil popupWindowUtil;

	private TextView reload_btn;

	private boolean isHealth = false;
	private List<String> pathList;
	/**
	 * When true, back walks the WebView's own history, and onPageStarted skips its resets and
	 * stack bookkeeping.
	 */
	private boolean isStackBack;//是否是栈回撤操作
	/**
	 * When non-empty, controlLeft cannot hide the left button, and a back with no stack history
	 * and no close count does nothing.
	 */
	private String push_tag;//push过来的标签
	/****栈操作****/
	private Stack<String> urlQueue = new Stack<>();
	/**
	 * Icon holder of the share popup, stored by the popup's backImage callback; null until
	 * showPopWindow has run.
	 */
	private PopupWindowUtil.ImageHolder imageEntity;
	/**
	 * Left-button style from controlLeft: 0 back or close icon, 1 close text (or back icon when
	 * jumpType is above -1), 2 cancel text.
	 */
	private int iconType;
	/**
	 * When true, the hardware back key is swallowed in non-stack mode.
	 */
	private boolean isHidden = false;
	/**
	 * When true and leftJsFunction is set, back runs that page function instead of navigating.
	 */
	private boolean isHandle = false;
	private String leftJsFunction = "";
	/**
	 * Set through keyBack; when true, the back key calls keyBackFunction on the page, unless
	 * isHandle is also set.
	 */
	private boolean isKeyBack;
	private String keyBackFunction;
	/**
	 * Page function names stored by popUp; confirm() calls confirmFunction when the user accepts.
	 */
	private String cancelFunction;
	private String confirmFunction;
	private PopupWindowUtil util;
	/**
	 * True once the upload callback that brings pendingUploads to zero or below has run.
	 */
	private boolean isLastOne;//是否在这个分组的最后一个
	/**
	 * Count of log-file upload results still awaited; uoload sets it before the worker starts, and
	 * both upload callbacks decrement it atomically.
	 */
	private final AtomicInteger pendingUploads = new AtomicInteger();

	/**
	 * Sends a GET for "userLog" through callBack, so the answer lands in this activity's onSuccess
	 * or onFail; callBack must be assigned before this call, which onCreate does.
	 */
	public void getLogUpload() {//此功能是检测是否需要上传Log文件
		RequestEntity userLogRequestEntity = new RequestEntity("userLog");
		userLogRequestEntity.addParam("token", "YOUR_USER_LOG_TOKEN");
		OkHttpUtilsElneria.OkGet(this, userLogRequestEntity, callBack);
	}

	/**
	 * URL used by the share targets; it is filled only in health mode in setTitle and stays empty
	 * otherwise.
	 */
	private String httpFileUrl = "";
	private ThirdPartLogin thirdPart;
	/**
	 * Launcher icon decoded anew on each share and handed to the share helpers as the image.
	 */
	private Bitmap bitm;
	/**
	 * Private share keys matched in startFenXiang; value 1 has no named case there and is handled
	 * by the literal case 1.
	 */
	private final int sinaKey = 0;
	private final int weiXinKey = 1;
	private final int weiXinCrileKey = 2;
	private final int qqZoneKey = 3;
	private final int savePhotoKey = 4;
	private final int LINE = 6;
	private final int Instagram = 7;
	private final int TWITTERKEY = 8;
	private TextView uploadLog;
	/**
	 * Server answer from onSuccess on whether logs may be uploaded; uoload returns at once when it
	 * is false.
	 */
	private boolean isCanUPload;
	private CommonCallBack callBack;

	/**
	 * Restores the default title bar when the page reports a title: it hides every right-side
	 * icon, badge and text, resets the left icon, and shortens the title with
	 * StringUtil.subStringForName to 12 for Chinese or Korean settings and 20 otherwise. An empty
	 * title leaves the bar untouched.
	 */
	private void recoveryTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			titleImageRight.setVisibility(View.GONE);
			titleCollectImageRight.setVisibility(View.GONE);
			titleRightRedPointOne.setVisibility(View.GONE);
			titleRightRedPointTwo.setVisibility(View.GONE);
			titleRightRedPointThree.setVisibility(View.GONE);
			titleRightText.setVisibility(View.GONE);
			titleImageLeft.setVisibility(View.VISIBLE);
			titleImageLeft.setText("");
			titleImageLeft.setBackgroundResource(leftClose ? R.drawable.icon_close_black_selector : R.drawable.icon_back_black_selector);
			if (!TextUtils.isEmpty(title)) {
				if (PhoneUtils.isChinese() || PhoneUtils.isKoSP(this)) {
					middleTextView.setText(StringUtil.subStringForName(title, 12));
				} else {
					middleTextView.setText(StringUtil.subStringForName(title, 20));
				}
				middleTextView.setTextColor(Color.parseColor("#474747"));
				middleTextView.setAlpha(1.0f);
				mTitleLayout.setAlpha(1.0f);
			}
		}
	}

	/**
	 * Order matters here: isHealth and initData must run before setTitle and initViews, which read
	 * leftClose, jumpType, type and url; callBack must exist before getLogUpload uses it.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_elneria_webview);
		app = AppUtil.getApp(this);
		// Absolute path of a cache image inside the app's external cache directory.
		cacheOperationPath = new File(this.getExternalCacheDir(), "/elneria/cacheOperation.png").getAbsolutePath();
		popupWindowUtil=new PopupWindowUtil(this);
        // Health mode applies only when the typeFrom extra equals 27; a missing extra defaults to
        // 0, which is not health mode.
        isHealth=getIntent()==null?false:getIntent().getIntExtra("typeFrom", 0)== 27? true:false;
		isHelp = getIntent().getBooleanExtra("isHelp", false);
		isRegist = getIntent().getBooleanExtra("isRegist", false);
		switchLanguage(SharedPreferenceUtils.getCurrentLanguage(this));
		AndroidBug5497Workaround.assistActivity(this);
		thirdPart = new ThirdPartLogin(this);
		thirdPart.setLister(lister);
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
		// Registers this activity with the application object; disposeBack later calls
		// removeDiscoveryActivityByCount on the same object to close several pages at once.
		app.addDiscoveryActivity(this);
		callBack= new CommonCallBack(this);
		getLogUpload();
		isLastOne = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads only when the page asked for it through markedRefresh; child views are removed
		// before the reload.
		if (marked_need_refresh&&webView!=null) {
			webView.removeAllViews();
			webView.reload();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from a share app lands here, so the share icons are re-enabled and
		// recoloured.
		settingImageIcon();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reads all launch extras; missing booleans default to false and missing ints to -1, so a
	 * plain launch with only "url" gets back-icon, non-stack behaviour.
	 */
	protected void initData() {
		url = getIntent().getStringExtra("url");
		jumpType = getIntent().getIntExtra("jumpType", -1);
		leftClose = getIntent().getBooleanExtra("leftClose", false);
		noNetUrl = url;
		push_tag = getIntent().getStringExtra("push_tag");
		isStackBack = getIntent().getBooleanExtra("isStackBack", false);
		type = getIntent().getIntExtra("type", -1);
		isLoginView = this.getIntent().getBooleanExtra("isLoginView", false);
		pathList=new ArrayList<>();
	}

	/**
	 * Binds the title bar widgets and their click handlers; initViews and the JS callbacks write
	 * to these views, so this must run first. Health mode uses white icons, hides the divider line
	 * and keeps the URL for sharing.
	 */
	protected void setTitle() {
		mTitleLayout = (RelativeLayout) this.findViewById(R.id.mtitel_layout);
		mTitleLayout.setBackgroundResource(R.color.white);
		middleTextView = (TextView) this.findViewById(R.id.title_middle);
		titleImageLeft = (TextView) this.findViewById(R.id.title_left);
		titleImageLeft.setBackgroundResource(isHealth?(leftClose?R.drawable.icon_close_white_selector:R.drawable.icon_back_white_selector):(leftClose ? R.drawable.icon_close_black_selector : R.drawable.icon_back_black_selector));
		titleCancel = (TextView) findViewById(R.id.discovery_title_cancel);
		titleCancel.setText(getString(R.string.S_action_close));
		titleCancel.setOnClickListener(this);
		titleImageLeft.setOnClickListener(this);
		titleImageRight = (SimpleDraweeView) this.findViewById(R.id.title_right);
		titleImageRight.setOnClickListener(this);
		titleCollectImageRight = (SimpleDraweeView) this.findViewById(R.id.title_right_collect);
		titleCollectImageRight.setOnClickListener(this);
		titleRightRedPointOne=(TextView) this.findViewById(R.id.title_right_red_point_one);
		titleRightRedPointTwo=(TextView) this.findViewById(R.id.title_right_red_point_two);
		titleRightRedPointThree=(TextView) this.findViewById(R.id.title_right_red_point_three);
		titleRightText = (TextView) this.findViewById(R.id.title_right_text);
		titleRightText.setOnClickListener(this);
		uploadLog=(TextView) this.findViewById(R.id.tv_upload_log);
		uploadLog.setVisibility(View.GONE);
		uploadLog.setOnClickListener(this);
		if (isHealth) {
			RelativeLayout bannerTitleLayout = (RelativeLayout) this.findViewById(R.id.mtitel_layout);
			View viewLine = findViewById(R.id.title_bottom_line);
			viewLine.setVisibility(View.GONE);
			httpFileUrl = getIntent().getStringExtra("url");
			ThirdPartLogin.map = PhoneUtils.isAvilibleTwo(this);
		}
        // Type 38 takes its title from the "title" extra instead of waiting for the page title.
        if (type == 38) {
            String title = getIntent().getStringExtra("title");
            middleTextView.setText(title);
        }

	}

	/**
	 * Sets up the agreement bar and loads the first page. When the device is offline the URL is
	 * not pushed, so after a retry urlQueue stays empty, since onPageStarted only pushes onto a
	 * non-empty stack. isBack therefore stays false, and back finishes the activity.
	 */
	protected void initViews() {
		noNetworkLayout = (RelativeLayout) this.findViewById(R.id.no_network_layout);
		// The agree and disagree buttons get listeners only when a login or register screen
		// launched this page; the bar is visible at start only for registration.
		if (jumpType >-1) {
			protocolLayout = (LinearLayout) this.findViewById(R.id.agreement_layout);
			if (isRegist) {
				protocolLayout.setVisibility(View.VISIBLE);
			}else {
				protocolLayout.setVisibility(View.GONE);
			}
			FontTextView agreeBtn =(FontTextView) this.findViewById(R.id.agree);
			agreeBtn.setOnClickListener(this);
			FontTextView notAgreeBtn =(FontTextView) this.findViewById(R.id.not_agree);
			notAgreeBtn.setOnClickListener(this);
			if (jumpType == FROM_LOGIN_CLICK_TEXT) {
				agreeBtn.setText(R.string.S_action_ok);
			}
		}
		reload_btn = (TextView) this.findViewById(R.id.no_network_btn);
		reload_btn.setOnClickListener(this);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		webView = (ElneriaWebView) this.findViewById(R.id.webView);
		webView.setJsCallbackListener(this);
		if (!NetWorkUtils.isNetworkConnected(this)) {
			webView.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);
			middleTextView.setText(getString(R.string.S_toasttype_error));
			progressBar.setVisibility(View.GONE);
		}else {
			if (url != null) {
				// The initial URL becomes the bottom of the stack; disposeBack finishes the
				// activity once it is popped.
				urlQueue.push(url);
				webView.loadUrl(url);
			}
		}
		// Relabels the agreement buttons for every jumpType except FROM_LOGIN_CLICK_TEXT, which
		// keeps the OK label set above.
		if (jumpType != FROM_LOGIN_CLICK_TEXT) {
			((FontTextView) findViewById(R.id.agree)).setText(R.string.Sign_signup_signup_agree);
		}
		((FontTextView) findViewById(R.id.not_agree)).setText(R.string.Sign_signup_signup_disagree);
	}


	protected void initEvents() {
		reload_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				noNetworkLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				disposeBack();
				break;
			case R.id.title_right:
				closeSoftInput();
				// controlRight tags the view with a RightIconItem when there are one or two icons;
				// with "more" or no tag, the click opens the icon list popup instead.
				if (v.getTag() != null && v.getTag() instanceof RightIconItem) {
					disposeItemClick(webView.getType(), (RightIconItem) v.getTag());
				} else {
					webView.disposeRightIconPop(this,mTitleLayout);
				}
				break;
			case R.id.title_right_collect:
				closeSoftInput();
				if (v.getTag() != null && v.getTag() instanceof RightIconItem) {
					disposeItemClick(webView.getType(), (RightIconItem) v.getTag());
				}
				break;
			case R.id.tv_upload_log:
				getElneriaLoading().show();
				uoload();
				break;
			// Agreeing stores the flag, then either tells the login screen through EventBus or
			// opens registration, and closes this page in both cases.
			case R.id.agree://「同意」
				SharedPreferenceUtils.saveAgreeFlag(this, true);
				if (isLoginView) {
					EventBus.getDefault().post(new FaceBookEvent(true));
				} else {
					Intent Intent = new Intent(ElneriaWebViewAct.this, RegistActivity.class);
					startActivity(Intent);
				}
				ElneriaWebViewAct.this.finish();
				break;
			case R.id.not_agree://「不同意」
				// Disagreeing returns agree=false with the jumpType to the caller, except when
				// launched from the login text link.
				SharedPreferenceUtils.saveAgreeFlag(this, false);
				if (isLoginView) {
					EventBus.getDefault().post(new FaceBookEvent(false));
				}
				if (jumpType!=FROM_LOGIN_CLICK_TEXT) {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("agree", false);
					returnIntent.putExtra("jumpType", jumpType);
					ElneriaWebViewAct.this.setResult(RESULT_OK, returnIntent);
				}
				ElneriaWebViewAct.this.finish();
				break;
			case R.id.no_network_btn:
				// The retry button reloads the last started URL only if the network is back;
				// otherwise it shows an error toast for 2500 ms.
				if (NetWorkUtils.isNetworkConnected(this)) {
					noNetworkLayout.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					if (urlQueue != null) {
						webView.loadUrl(noNetUrl);
					}
				} else {
					showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.S_error_networkerrow), 2500);
				}

				break;
			default:
				break;
		}
	}

	@Override
    protected ChromePresenter createPresenter() {
        return new ChromePresenter(this);
	}

	@Override
	public void onDownloadStart(String url) {
		// 此处调用该系统自带的方法，传入下载连接
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	@Override
	public void onProgressChanged(int progress) {
		if (progressBar != null) {
			progressBar.setProgress(progress);
		}
	}

	@Override
	public void onReceivedTitle(String url, String title) {
		recoveryTitle(title);
	}

	@Override
	public void onPageStarted(String url) {
		Log.i("------"," "+url);
		if (url.contains("permissionsDes.html")||url.contains("privacy.html")||url.contains("agreement.html")) {
			if (protocolLayout != null) {
				protocolLayout.setVisibility(View.GONE);
			}
		}else if (url.contains("agreementList.html")) {
			if (!isRegist&&protocolLayout != null) {
				protocolLayout.setVisibility(View.VISIBLE);
			}
		}
		if (!isStackBack) {//非栈操作，复位设置
			this.backNum = 0;
			closeWebView = 0;
			isHidden = false;
			isHandle = false;
			marked_need_refresh=false;
			if (titleCollectImageRight!=null) {
				titleCollectImageRight.setVisibility(View.GONE);
			}
			isForbigLink = false;
			noNetUrl = url;
			titleImageLeft.setBackgroundResource(isHealth?(leftClose?R.drawable.icon_close_white_selector:R.drawable.icon_back_white_selector):(leftClose ? R.drawable.icon_close_black_selector : R.drawable.icon_back_black_selector));
			if (!HttpUtils.isNetworkConnected(this)) {
				noNetworkLayout.setVisibility(View.VISIBLE);
				middleTextView.setText(getString(R.string.S_toasttype_error));
				webView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				if (urlQueue!=null&&urlQueue.size() >0) {
					// Reloads and repeated starts of the current top are not pushed, so the stack
					// does not grow on refresh.
					if (url!=null&&!url.equals(urlQueue.peek())) {
						urlQueue.push(url);
					}
					if (url!=null&&url.equals(this.url)) {
						isBack = false;
					} else {
						isBack = true;
					}
				}
				// Pages carrying eventName=fatBurn hide the close text; disposeBack hides it again
				// when returning to a page without that marker.
				if (url!=null&&url.contains("eventName=fatBurn")) {
					titleCancel.setVisibility(View.GONE);
				}
			}
		}
	}


	@Override
	public void onPageFinished() {
		if (isRefreshPage) {
			webView.loadUrl("javascript:infoRefresh()");
		}
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void shouldOverrideUrlLoading(String url) {
		try {
			if (url.startsWith("mailto")) {
				webView.setShouldOverrideUrlLoading(true);
				Uri uri = Uri.parse(url);
				Intent mail = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(mail);
			}else if (url.startsWith("tel:")) {
				webView.setShouldOverrideUrlLoading(true);
				Intent dialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(dialIntent);
			} else if(url.startsWith("taobao:")){
				webView.setShouldOverrideUrlLoading(true);
				Intent taobaoIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				// The shop and chat schemes start the external app in a new task.
				taobaoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(taobaoIntent);
			}else if(url.startsWith("tmall:")){
				webView.setShouldOverrideUrlLoading(true);
				Intent taobaoIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				taobaoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(taobaoIntent);
			}else if(url.startsWith("weixin:")){
				webView.setShouldOverrideUrlLoading(true);
				Intent weixinIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				weixinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(weixinIntent);
			}else if(url.startsWith("openapp.jdmobile:")){
				webView.setShouldOverrideUrlLoading(true);
				Intent jdIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				jdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(jdIntent);

			} else {
				webView.setShouldOverrideUrlLoading(isForbigLink);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void controlTitle(String title, String titleTextColor, String titleFontTransparent, String titleColor, String barTransparent) {
		ElneriaLog.i("-----","  "+title);
		if (!TextUtils.isEmpty(title)) {
			if (PhoneUtils.isChinese() || PhoneUtils.isKoSP(this)) {
				middleTextView.setText(StringUtil.subStringForName(title, 12));
			} else {
				middleTextView.setText(StringUtil.subStringForName(title, 20));
			}
		}
		if (!TextUtils.isEmpty(titleTextColor)) {
			middleTextView.setTextColor(Color.parseColor(titleTextColor));
		} else {
			middleTextView.setTextColor(Color.parseColor("#474747"));
		}
		if (!TextUtils.isEmpty(titleFontTransparent)) {
			middleTextView.setAlpha(Float.parseFloat(titleFontTransparent));
		} else {
			middleTextView.setAlpha(1.0f);
		}
		if (!TextUtils.isEmpty(titleColor)) {
			mTitleLayout.setBackgroundColor(Color.parseColor(titleColor));
		} else {
			mTitleLayout.setBackgroundColor(Color.parseColor("#00AFF0"));
		}
		if (!TextUtils.isEmpty(barTransparent)) {
			mTitleLayout.setAlpha(Float.parseFloat(barTransparent));
		} else {
			mTitleLayout.setAlpha(1.0f);
		}

		// The status bar is restyled only when the page gives a title colour; the bottom
		// navigation bar is hidden when present, and init() applies both settings.
		if (!TextUtils.isEmpty(titleColor)) {//设置状态栏
			ImmersionBar.with(this).statusBarColor(titleColor).statusBarDarkFont(true);
			if (ImmersionBar.isNavigationAtBottom(this)) {
				ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
			}
			ImmersionBar.with(this).init();
		}
	}

	@Override
	public void controlLeft(int showType, int popCount, int closePageCount, boolean isHidden, boolean isHandle, String functionName, boolean isRefreshPage) {
		iconType = showType;
		this.backNum = popCount;
		closeWebView = closePageCount;
		this.isHidden=isHidden;
		if (TextUtils.isEmpty(push_tag)) {//当页面为push过来的界面的时候不可进行隐藏操作
			if (this.isHidden) {
				titleImageLeft.setVisibility(View.GONE);
			} else {
				titleImageLeft.setVisibility(View.VISIBLE);
			}
		}
		disposeLeftButtonByType(iconType);
		this.isHandle = isHandle;
		leftJsFunction = functionName;
		this.isRefreshPage = isRefreshPage;
	}

	/**
	 * Values other than 0, 1 and 2 leave the left button as it was.
	 */
	private void disposeLeftButtonByType(int iconType){
		if (iconType==0) {
			titleImageLeft.setText("");
			titleImageLeft.setBackgroundResource(leftClose ? R.drawable.icon_close_black_selector : R.drawable.icon_back_black_selector);
		} else if (iconType==1) {
			if (jumpType > -1) {
				titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
			} else {
				titleImageLeft.setBackground(null);
				titleImageLeft.setText(getString(R.string.S_action_close));
			}
		}else if (iconType==2) {
			titleImageLeft.setBackground(null);
			titleImageLeft.setText("取消");
		}
	}

	@Override
	public void controlRight(int showType, RightTextItem rightTextItem, ArrayList<RightIconItem> rightIconItemList) {
		int iconCount = rightIconItemList.size();
		RelativeLayout.LayoutParams paramsOne = (RelativeLayout.LayoutParams) titleRightRedPointOne.getLayoutParams();
		RelativeLayout.LayoutParams paramsTwo = (RelativeLayout.LayoutParams) titleRightRedPointTwo.getLayoutParams();
		RelativeLayout.LayoutParams paramsThree = (RelativeLayout.LayoutParams) titleRightRedPointThree.getLayoutParams();

		if (showType==0) {
			if (iconCount>0) {
				titleRightText.setVisibility(View.GONE);
				if (iconCount==1) {
					titleCollectImageRight.setVisibility(View.GONE);
					titleImageRight.setVisibility(View.VISIBLE);
					titleImageRight.setImageURI(Uri.parse(rightIconItemList.get(0).getIconUrl()));
					// Red dot type 2 draws a 16x12 dp badge with the count; any other type draws a
					// plain 8x8 dp dot.
					if (rightIconItemList.get(0).isRedDotShow()) {
						titleRightRedPointTwo.setVisibility(View.VISIBLE);
						if (rightIconItemList.get(0).getRedDotType()==2) {
							paramsTwo.width = ModUtils.dip2px(this, 16f);
							paramsTwo.height = ModUtils.dip2px(this, 12f);
							titleRightRedPointTwo.setLayoutParams(paramsTwo);
							titleRightRedPointTwo.setText(""+rightIconItemList.get(0).getRedDotNum());
						}else {
							paramsTwo.width = ModUtils.dip2px(this, 8f);
							paramsTwo.height = ModUtils.dip2px(this, 8f);
							titleRightRedPointTwo.setText("");
							titleRightRedPointTwo.setLayoutParams(paramsTwo);
						}

					}else {
						titleRightRedPointTwo.setVisibility(View.GONE);
					}
					titleImageRight.setTag(rightIconItemList.get(0));
					int nativeType = rightIconItemList.get(0).getNativeType();
				}else if (iconCount==2) {
					titleImageRight.setImageURI(Uri.parse(rightIconItemList.get(0).getIconUrl()));
					titleImageRight.setVisibility(View.VISIBLE);
					int nativeType = rightIconItemList.get(0).getNativeType();
					if (rightIconItemList.get(0).isRedDotShow()) {
						titleRightRedPointTwo.setVisibility(View.VISIBLE);
						if (rightIconItemList.get(0).getRedDotType()==2) {
							paramsTwo.width = ModUtils.dip2px(this, 16f);
							paramsTwo.height = ModUtils.dip2px(this, 12f);
							titleRightRedPointTwo.setLayoutParams(paramsTwo);
							titleRightRedPointTwo.setText(""+rightIconItemList.get(0).getRedDotNum());
						}else {
							paramsTwo.width = ModUtils.dip2px(this, 8f);
							paramsTwo.height = ModUtils.dip2px(this, 8f);
							titleRightRedPointTwo.setText("");
							titleRightRedPointTwo.setLayoutParams(paramsTwo);
						}

					}else {
						titleRightRedPointTwo.setVisibility(View.GONE);
					}
					titleCollectImageRight.setImageURI(Uri.parse(rightIconItemList.get(1).getIconUrl()));
					titleCollectImageRight.setVisibility(View.VISIBLE);
					if (rightIconItemList.get(1).isRedDotShow()) {
						titleRightRedPointOne.setVisibility(View.VISIBLE);
						if (rightIconItemList.get(1).getRedDotType()==2) {
							paramsOne.width = ModUtils.dip2px(this, 16f);
							paramsOne.height = ModUtils.dip2px(this, 12f);
							titleRightRedPointOne.setLayoutParams(paramsOne);
							titleRightRedPointOne.setText(""+rightIconItemList.get(1).getRedDotNum());
						}else {
							paramsOne.width = ModUtils.dip2px(this, 8f);
							paramsOne.height = ModUtils.dip2px(this, 8f);
							titleRightRedPointOne.setText("");
							titleRightRedPointOne.setLayoutParams(paramsOne);
						}

					}else {
						titleRightRedPointOne.setVisibility(View.GONE);
					}
					titleImageRight.setTag(rightIconItemList.get(0));
					titleCollectImageRight.setTag(rightIconItemList.get(1));
				}else {
					titleCollectImageRight.setVisibility(View.GONE);
					titleImageRight.setVisibility(View.VISIBLE);
					// The "more" tag is not a RightIconItem, so onClick opens the full icon popup
					// from the WebView.
					titleImageRight.setTag("more");
				}
			}
		}else if (showType==1) {
			titleCollectImageRight.setVisibility(View.GONE);
			titleImageRight.setVisibility(View.GONE);
			titleRightText.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(rightTextItem.getText())) {
				titleRightText.setText(rightTextItem.getText());
			}
			if (!TextUtils.isEmpty(rightTextItem.getTextColor())) {
				titleRightText.setTextColor(Color.parseColor(rightTextItem.getTextColor()));
			} else {
				titleRightText.setTextColor(Color.parseColor("#ffffff"));
			}
            if (!TextUtils.isEmpty(rightTextItem.getOpacity())) {
                titleRightText.setAlpha(Float.parseFloat(rightTextItem.getOpacity()));
            } else {
                titleRightText.setAlpha(1.0f);
            }
			if (rightTextItem.isRedDotShow()) {
				titleRightRedPointThree.setVisibility(View.VISIBLE);
				if (rightTextItem.getRedDotType()==2) {
					paramsThree.width = ModUtils.dip2px(this, 16f);
					paramsThree.height = ModUtils.dip2px(this, 12f);
					titleRightRedPointThree.setLayoutParams(paramsThree);
					titleRightRedPointThree.setText(""+rightTextItem.getRedDotNum());
				}else {
					paramsThree.width = ModUtils.dip2px(this, 8f);
					paramsThree.height = ModUtils.dip2px(this, 8f);
					titleRightRedPointThree.setText("");
					titleRightRedPointThree.setLayoutParams(paramsThree);
				}
			}else {
				titleRightRedPointThree.setVisibility(View.GONE);
			}
		}else {
			titleCollectImageRight.setVisibility(View.GONE);
			titleImageRight.setVisibility(View.GONE);
			titleRightText.setVisibility(View.GONE);
			titleRightRedPointOne.setVisibility(View.GONE);
			titleRightRedPointTwo.setVisibility(View.GONE);
			titleRightRedPointThree.setVisibility(View.GONE);
		}
	}

	@Override
	public void modifyRight(int showType) {
		if (showType == 0) {
			int listSize = webView.getIconList().size();
			RelativeLayout.LayoutParams paramsTwo = (RelativeLayout.LayoutParams) titleRightRedPointTwo.getLayoutParams();
			RelativeLayout.LayoutParams paramsOne = (RelativeLayout.LayoutParams) titleRightRedPointOne.getLayoutParams();
			if (listSize == 1) {
				titleImageRight.setImageURI(Uri.parse(webView.getIconList().get(0).getIconUrl()));
				if (webView.getIconList().get(0).isRedDotShow()) {
					titleRightRedPointTwo.setVisibility(View.VISIBLE);
					if (webView.getIconList().get(0).getRedDotType()==2) {
						paramsTwo.width = ModUtils.dip2px(this, 16f);
						paramsTwo.height = ModUtils.dip2px(this, 12f);
						titleRightRedPointTwo.setLayoutParams(paramsTwo);
						titleRightRedPointTwo.setText(""+webView.getIconList().get(0).getRedDotNum());
					}else {
						paramsTwo.width = ModUtils.dip2px(this, 8f);
						paramsTwo.height = ModUtils.dip2px(this, 8f);
						titleRightRedPointTwo.setText("");
						titleRightRedPointTwo.setLayoutParams(paramsTwo);
					}

				}else {
					titleRightRedPointTwo.setVisibility(View.GONE);
				}
			} else if (listSize == 2) {
				titleImageRight.setImageURI(Uri.parse(webView.getIconList().get(0).getIconUrl()));
				if (webView.getIconList().get(0).isRedDotShow()) {
					titleRightRedPointTwo.setVisibility(View.VISIBLE);
					if (webView.getIconList().get(0).getRedDotType()==2) {
						paramsTwo.width = ModUtils.dip2px(this, 16f);
						paramsTwo.height = ModUtils.dip2px(this, 12f);
						titleRightRedPointTwo.setLayoutParams(paramsTwo);
						titleRightRedPointTwo.setText(""+webView.getIconList().get(0).getRedDotNum());
					}else {
						paramsTwo.width = ModUtils.dip2px(this, 8f);
						paramsTwo.height = ModUtils.dip2px(this, 8f);
						titleRightRedPointTwo.setText("");
						titleRightRedPointTwo.setLayoutParams(paramsTwo);
					}

				}else {
					titleRightRedPointTwo.setVisibility(View.GONE);
				}
				titleCollectImageRight.setImageURI(Uri.parse(webView.getIconList().get(1).getIconUrl()));
				titleCollectImageRight.setVisibility(View.VISIBLE);
				if (webView.getIconList().get(1).isRedDotShow()) {
					titleRightRedPointOne.setVisibility(View.VISIBLE);
					if (webView.getIconList().get(1).getRedDotType()==2) {
						paramsOne.width = ModUtils.dip2px(this, 16f);
						paramsOne.height = ModUtils.dip2px(this, 12f);
						titleRightRedPointOne.setLayoutParams(paramsOne);
						titleRightRedPointOne.setText(""+webView.getIconList().get(1).getRedDotNum());
					}else {
						paramsOne.width = ModUtils.dip2px(this, 8f);
						paramsOne.height = ModUtils.dip2px(this, 8f);
						titleRightRedPointOne.setText("");
						titleRightRedPointOne.setLayoutParams(paramsOne);
					}

				}else {
					titleRightRedPointOne.setVisibility(View.GONE);
				}
			}
		}else {
			if (!TextUtils.isEmpty(webView.getRightTextItem().getText())) {
				titleRightText.setText(webView.getRightTextItem().getText());
			}
			if (!TextUtils.isEmpty(webView.getRightTextItem().getTextColor())) {
				titleRightText.setTextColor(Color.parseColor(webView.getRightTextItem().getTextColor()));
			}else {
				titleRightText.setTextColor(Color.parseColor("#ffffff"));
			}
            if (!TextUtils.isEmpty(webView.getRightTextItem().getOpacity())) {
                titleRightText.setAlpha(Float.parseFloat(webView.getRightTextItem().getOpacity()));
            }else {
                titleRightText.setAlpha(1f);
            }
		}

	}

	@Override
	public void uploadImg(int maxNum, String functionName) {
		closeSoftInput();
		this.maxNum = maxNum;
		if (!TextUtils.isEmpty(functionName)) {
			if ("userHeader".equals(functionName)) {
				changeUserHeader = true;
				bodyImg = false;
			} else if ("bodyImg".equals(functionName)) {
				bodyImg = true;
				changeUserHeader = false;
			}
		}
		popupWindowUtil.getPopupWindowPhoto(1,this);
	}

	@Override
	public void setTitleShow(boolean isShow) {
		if (isShow) {
			mTitleLayout.setVisibility(View.VISIBLE);
		} else {
			mTitleLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void deleteHistory(int popCount, int closePageCount, boolean isRefreshPage) {
		try {
			this.backNum = popCount;
			this.closeWebView = closePageCount;
			this.isRefreshPage = isRefreshPage;
			noNetworkLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			disposeBack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void openWebView(String url, int showType) {
		if (!isForbigLink) {
			try {
				link = url;
				animation = showType;
				Intent intent = new Intent();
				intent.setClass(this, ElneriaWebViewAct.class);
				intent.putExtra("url", link);
				this.startActivityForResult(intent, OPEN_WEBVIEW_REQUEST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void keyBack(boolean isKeyBack, String functionName) {
		this.isKeyBack = isKeyBack;
		this.keyBackFunction = functionName;
	}

	@Override
	public void forBigLink(boolean isForbigLink) {
		this.isForbigLink = isForbigLink;
	}

	@Override
	public void markedRefresh(){
		marked_need_refresh=true;
	}

	@Override
	public void popUp(int izPopUp, String extraOne, String extraTwo, String extraThree, String title, String extraFour, String message, String confirmColor, String confirmFunction, String confirmText, String cancelColor, String cancelFunction) {
		if (izPopUp == 1) {
			this.confirmFunction = confirmFunction;
			this.cancelFunction = cancelFunction;
			popupWindowUtil.showDeletePop(title,message,confirmText,Color.parseColor(TextUtils.isEmpty(confirmColor) ? "#474747" : confirmColor),Color.parseColor(TextUtils.isEmpty(cancelColor) ? "#474747" : cancelColor),this);
		}
	}

	@Override//打开浏览器
	public void openBrowser(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}

	@Override
	public void copyContent(String contentValue) {
	}

	@Override
	public void aliYunHeadCallBack(String url) {
		String hash = StringUtil.spliteStrArray(new String[]{url}, ",");
		try {
			webView.loadUrl("javascript:getImg([\"" + hash + "\"])");
		} catch (Exception e) {
			e.printStackTrace();
		}
		dissMissDialogLoading();
	}

	@Override
	public void takePhoto() {
		if (changeUserHeader) {
			PictureSelectUtil.with(this).camera().crop().setCallback(new PictureSelectUtil.OnCallback() {
				@Override
				public void onCallback(Uri uri) {
					Log.i("------"," --- "+uri.getPath());
					showDialogLoading();
					operationPath = uri.getPath();
					mPresenter.asyncUploadPhotoToAliYun(operationPath);
					bodyImg = false;
				}
			}).selectCamera();
		}else {
			PictureSelectUtil.with(this).camera().setCallback(new PictureSelectUtil.OnCallback() {
				@Override
				public void onCallback(Uri uri) {
					Log.i("------"," --- "+uri.getPath());
					showDialogLoading();
					operationPath = uri.getPath();
					mPresenter.asyncUploadPhotoToAliYun(operationPath);
					bodyImg = false;
				}
			}).selectCamera();
		}

	}

	@Override
	public void selectFromPhone() {
		if (changeUserHeader) {
			PictureSelectUtil.with(this).gallery().crop().setCallback(new PictureSelectUtil.OnCallback() {
				@Override
				public void onCallback(Uri uri) {
					showDialogLoading();
					operationPath = UriUtils.getPathByUri(ElneriaWebViewAct.this, uri);
					mPresenter.asyncUploadPhotoToAliYun(operationPath);
					bodyImg = false;
				}
			}).selectGallery();
		}else {
			PictureSelectUtil.with(this).gallery().setCallback(new PictureSelectUtil.OnCallback() {
				@Override
				public void onCallback(Uri uri) {
					showDialogLoading();
					operationPath = UriUtils.getPathByUri(ElneriaWebViewAct.this, uri);
					mPresenter.asyncUploadPhotoToAliYun(operationPath);
					bodyImg = false;
				}
			}).selectGallery();
		}
	}

	@Override
	public void lockStatuRefresh() {
		DynamicDataChange.getInstance().notifyDataChange(11);
	}

	@Override
	public void commentStatusCallback(String statusCode) {
		if (statusCode != null) {
			try {
				JSONObject jsonObject = new JSONObject(statusCode);
				if (jsonObject.getInt("code") == 1) {
					showTopCorrectToast(jsonObject.getString("desc"),2500);
				}else {
					showTopErrorToast(getString(R.string.S_toasttype_error),jsonObject.getString("desc"),2500);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void confirm() {
		if (!TextUtils.isEmpty(confirmFunction)) {
			webView.loadUrl("javascript:" + confirmFunction + "()");
		}
	}

	@Override
	public void gotoWeiXin() {
	}

	@Override
	public void gotoHuanXin() {
	}

	@Override
	public void addWaist(long userId, long waist, String waistTime,long timezone) {
	}

	@Override
	public void selectHeight(int keyWV) {
	}

	@Override
	public void changeInfo(String tag, String value) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!HttpUtils.isNetworkConnected(this)) return super.onKeyDown(keyCode, event);
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (!isStackBack) {//非栈操作
				if (isHidden) {
					return true;
				}
				if (isKeyBack&&!isHandle) {
					webView.loadUrl("javascript:" + keyBackFunction + "()");
					return true;
				}
				disposeBack();
				return false;
			}else {//栈操作
				if (webView.canGoBack()) {
					webView.goBack();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Checks its cases in order: a page-handled back runs leftJsFunction; a close count closes
	 * several pages through the application; a stack back pops and reloads; otherwise a non-push
	 * page finishes. Example: with [A,B,C] and backNum 2, C and B are popped and A loads; with
	 * backNum 0, only C is popped and B loads.
	 */
	private void disposeBack() {
		if (isHandle&&!TextUtils.isEmpty(leftJsFunction)) {
			webView.loadUrl("javascript:" + leftJsFunction + "()");
			return;
		}
		if (closeWebView>0) {
			app.removeDiscoveryActivityByCount(closeWebView,backNum,isRefreshPage);
		}else if (isBack) {
			if (urlQueue != null && !urlQueue.isEmpty()) {
				if (urlQueue.size()>=2&&!urlQueue.get(urlQueue.size()-2).contains("eventName=fatBurn")) {
					titleCancel.setVisibility(View.GONE);
				}
				progressBar.setVisibility(View.VISIBLE);
				if (backNum>0) {
					// The loop also stops on an empty stack, so a backNum larger than the history
					// just empties it, and the activity then finishes below.
					for (int i=0;i<backNum && !urlQueue.isEmpty();i++){
						urlQueue.pop();
					}
				}else {
					urlQueue.pop();
				}

				if (!urlQueue.isEmpty()) {
					webView.loadUrl(urlQueue.peek());
				}else {
					finish();
				}
				// Counts are single-use: they are cleared after a pop so the next back defaults to
				// one step.
				this.backNum = 0;
				closeWebView = 0;
			}
		}else if (TextUtils.isEmpty(push_tag)) {
			progressBar.setVisibility(View.GONE);
			ElneriaWebViewAct.this.finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (data == null) {
			return;
		} else {
			switch (resultCode) {
				case CLOSE_WEBVIEW_RESULT:
					if (data!=null&&data.getIntExtra("backNum",0)>0) {
						backNum = data.getIntExtra("backNum",0);
						disposeBack();
					}
					if (data!=null&&data.getBooleanExtra("isRefreshPage",false)) {
						webView.removeAllViews();
						webView.reload();
						isRefreshPage = data.getBooleanExtra("isRefreshPage",false);
					}
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Writes the bitmap as a JPEG at quality 90 to a fixed file under the external Pictures
	 * directory, overwriting the previous one, and points operationPath at it only if the stream
	 * opened. requireNonNull throws when external storage is unavailable.
	 */
	private void saveScalePhoto(Bitmap bitmap) {
		File filePath = new File(Objects.requireNonNull(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)).getAbsolutePath() + "/elneria/cacheScaleOperation.png");
		filePath.getParentFile().mkdirs();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath.getPath());
			(bitmap).compress(Bitmap.CompressFormat.JPEG, 90, fos);
			operationPath = filePath.getPath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void releaseVariable() {
		WebViewUtils.clearParams();
		if (webView!=null){
			webView.clearCache(true);
			webView.removeAllViews();
			((ViewGroup)webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		if (urlQueue!=null) {
			urlQueue.clear();
			urlQueue = null;
		}
		backNum = 0;
		closeWebView = 0;
	}

	/**
	 * webType 0 means icon mode: a type 0 item calls its page function, and other item types with
	 * nativeType 0 open the share popup. Any other webType runs the right text item's function
	 * when its type is 0.
	 */
	public void disposeItemClick(int webType,RightIconItem item) {
		if (webType == 0) {
			if (item != null) {
				if (item.getType() == 0) {
					if (!TextUtils.isEmpty(item.getFunctionName())) {
						webView.loadUrl("javascript:" + item.getFunctionName() + "()");
					}
				} else {
					if (item.getNativeType()==0) {
						showPopWindow();
					}
				}
			}
		}else {
			if (webView.getRightTextItem().getType()==0 && !TextUtils.isEmpty(webView.getRightTextItem().getFunctionName())) {
				webView.loadUrl("javascript:" + webView.getRightTextItem().getFunctionName() + "()");
			}
		}
	}

	/**
	 * Builds a fresh share popup each time; imageEntity must already be set through backImage when
	 * a button is clicked. The first buttons are disabled and greyed on click until
	 * settingImageIcon restores them. The Korean layout starts with KakaoTalk, the others with
	 * Facebook, and the later slots shift to match.
	 */
	private void showPopWindow() {
		util=new PopupWindowUtil(this);
		util.showFenXiang(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.share0:
						imageEntity.share0.setEnabled(false);
						if (PhoneUtils.isKoCode(ElneriaWebViewAct.this)) {//韩国
							imageEntity.share0.setImageResource(R.drawable.share_kakao_off);
							startFenXiang(0);
						}else {
							imageEntity.share0.setImageResource(R.drawable.share_facebook_off);
							startFenXiang(1);
						}
						break;
					case R.id.share1:
						imageEntity.share1.setEnabled(false);
						if (PhoneUtils.isKoCode(ElneriaWebViewAct.this)) {
							imageEntity.share1.setImageResource(R.drawable.share_facebook_off);
							startFenXiang(1);
						}else {
							imageEntity.share1.setImageResource(R.drawable.share_twitter_off);
							startFenXiang(8);
						}
						break;
					case R.id.share2:
						imageEntity.share2.setEnabled(false);
						if (PhoneUtils.isKoCode(ElneriaWebViewAct.this)) {
							imageEntity.share2.setImageResource(R.drawable.share_twitter_off);
							startFenXiang(8);
						}
						break;
					case R.id.share3:
						if (PhoneUtils.isKoCode(ElneriaWebViewAct.this)) {
							startFenXiang(qqZoneKey);
						}else {
							startFenXiang(WHATSAPPSKEY);
						}
						break;
					case R.id.share4:
						if (PhoneUtils.isKoCode(ElneriaWebViewAct.this)) {
							startFenXiang(WHATSAPPSKEY);
						}else {
							startFenXiang(savePhotoKey);
						}
						break;
					case R.id.share5:
						startFenXiang(LINE);
						break;
					case R.id.share6:
						startFenXiang(savePhotoKey);
						break;
				}
			}
		}, new PopupWindowUtil.CallBackLister() {
			@Override
			public void backImage(PopupWindowUtil.ImageHolder imageEntity) {
				ElneriaWebViewAct.this.imageEntity = imageEntity;

			}
		});
	}

	/**
	 * When a share finishes, the share icons are re-enabled and recoloured.
	 */
	private ThirdPartLogin.CallBackLister lister = new ThirdPartLogin.CallBackLister() {
		@Override
		public void shareCallBack(int type) {
			settingImageIcon();
		}
	};

	/**
	 * Each key starts one share target with the launcher icon and records a statistics event
	 * through SuperPropertiesUtils; keys 2 and 4 do nothing. A Kakao parameter error is shown in a
	 * long toast.
	 */
	public void startFenXiang(int key) {
		bitm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

			switch (key) {
				case sinaKey:
					try {
						thirdPart.shareKaKaoUrl(httpFileUrl,bitm,getIntent().getStringExtra("title"));
					} catch (KakaoParameterException e) {
						Toast.makeText(this, "error=" + e.getMessage(), Toast.LENGTH_LONG).show();
					}
					SuperPropertiesUtils.staticsStartShare(5, 11, false, false);
					break;
				case weiXinCrileKey:
					break;
				case qqZoneKey:
					thirdPart.shareInstagram(bitm);
					SuperPropertiesUtils.staticsStartShare(3, 11, false, false);
					break;
				case savePhotoKey:
					break;
				case FACICEBOOKMESSAGEKEY:
					thirdPart.shareMessage(bitm);
					SuperPropertiesUtils.staticsStartShare(8, 11, false, false);
					break;
				case WHATSAPPSKEY:
					thirdPart.shareWhatsApp(bitm);
					SuperPropertiesUtils.staticsStartShare(9, 11, false, false);
					break;
				case LINE:
					thirdPart.shareLine(httpFileUrl);
					SuperPropertiesUtils.staticsStartShare(6, 11, false, false);
					break;
				case TWITTERKEY:
					thirdPart.shareTritterUrl(bitm, httpFileUrl);
					SuperPropertiesUtils.staticsStartShare(2, 11, false, false);
					break;
				case 1:
					thirdPart.shareFaceBookurl(httpFileUrl, bitm);
					SuperPropertiesUtils.staticsStartShare(1, 11, false, false);
					break;
				default:
					break;
			}

	}

	/**
	 * Hides the keyboard only when some view has focus; the title icon clicks call it before
	 * acting.
	 */
	private void closeSoftInput(){//收起键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View currentFocus = this.getCurrentFocus();
		if (currentFocus!=null){
			imm.hideSoftInputFromWindow(currentFocus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * Runs on the UI thread, so both onResume and the share callback can call it; it closes the
	 * popup and re-enables the first three share buttons before restoring their colours.
	 */
	private void settingImageIcon() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (imageEntity != null) {
					if (util != null) {
						util.dismissPopupWindow();
					}
					imageEntity.share0.setEnabled(true);
					imageEntity.share1.setEnabled(true);
					imageEntity.share2.setEnabled(true);
					setBottomIcon();
				}
				setBottomIcon();
			}
		});

	}

	/**
	 * The Korean layout has three leading icons to restore, the others two.
	 */
	private void setBottomIcon() {
		if (imageEntity != null) {
			if (PhoneUtils.isKoCode(ElneriaWebViewAct.this)) {//韩国
				imageEntity.share0.setImageResource(R.drawable.share_kakao);
				imageEntity.share1.setImageResource(R.drawable.share_facebook);
				imageEntity.share2.setImageResource(R.drawable.share_twitter);
			}else {
				imageEntity.share0.setImageResource(R.drawable.share_facebook);
				imageEntity.share1.setImageResource(R.drawable.share_twitter);
			}
		}
	}

	@Override
	public void keyBoardChange(boolean isOpen,String functionName) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public void saveImgToAlbum(String imageUrl) {
	}

	@Override
	public void selectDate(String parameter) {
	}

	@Override
	public void onSuccess(ResponseEntity responseEntity) {
		if (responseEntity==null) {
			return;
		}
		if (responseEntity.getJsonObject()!=null) {
			JSONObject data = responseEntity.getJsonObject();
			if (data != null) {
				try {
					if (data.getInt("code") == 200) {//判断是否需要上传文件Log  false不需要，true 需要
						isCanUPload = data.getBoolean("resp");
						isHaveLog(isCanUPload);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onFail(ResponseEntity responseEntity) {
		if (responseEntity == null) return ;
		if (responseEntity.getJsonObject() != null && !TextUtils.isEmpty(responseEntity.getJsonObject().toString())) {
			uploadLog.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts the files first and sets pendingUploads before the worker starts, so no callback can
	 * decrement the counter before it is set. The worker then uploads one file every 800 ms.
	 * Example: three files set the counter to 3, and the third callback brings it to 0 and sets
	 * isLastOne.
	 */
	public void uoload() {
		if (!isCanUPload) {
			return;
		}
		String logPath = ElneriaFileUtils.getSDPath() + "/elneria/log/";
		File file = new File(logPath);
		if (file.exists() || file.isDirectory()) {// 判断是否存在该文件夹
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				final AliYunUploadFiles addUtils = new AliYunUploadFiles(this, "picoocheadportrait",elneriaCallBack, null);
				int count = 0;
				for (File f : files) {
					if (f.isFile()) {
						count++;
					}
				}
				pendingUploads.set(count);
				new Thread(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < files.length; i++) {
							File f = files[i];
							if (f.isFile()) {
								if (f.exists()) {
									ElneriaLog.i("--------","-----onSuccess--1---进来了-"+f.getPath());
									addUtils.asyncUploadLogToALiYun(f.getPath());
									try {
										Thread.sleep(800);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}).start();
			}
		}
	}

	/**
	 * The upload button shows only on help pages, only when the server allows uploads, and only
	 * when the log directory has entries. A missing directory leaves its visibility unchanged.
	 */
	public void isHaveLog(boolean isHave) {
		String logPath = ElneriaFileUtils.getSDPath() + "/elneria/log/";
		File file = new File(logPath);
		if (file.exists() || file.isDirectory()) {// 判断是否存在该文件夹
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				if (isHelp) {
					uploadLog.setVisibility(isHave ? View.VISIBLE : View.GONE);
				}else {
					uploadLog.setVisibility(View.GONE);
				}
			}else {
				uploadLog.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The success callback deletes every file in the log directory once the last result arrives,
	 * then dismisses the loading dialog. The failure callback dismisses it immediately, whatever
	 * the count.
	 */
	private ElneriaAliYunUploadCallBack elneriaCallBack = new ElneriaAliYunUploadCallBack() {

		@Override
		public void onSuccess(PutObjectRequest request, PutObjectResult result,
							  String accessKeyId, String bucketName) {
			isLastOne = pendingUploads.decrementAndGet() <= 0;
			String logPath = ElneriaFileUtils.getSDPath() + "/elneria/log/";
			File file = new File(logPath);
			if (isLastOne && (file.exists() || file.isDirectory())) {// 判断是否存在该文件夹
				File[] files = file.listFiles();
				if (files != null && files.length > 0) {
					for (File f : files) {
						if (f.isFile()) {
							if (f.exists()) {
								f.delete();
							}
						}
					}
				}
			}
			if (isLastOne) { //最后一个上传完毕后Dissmiss
				getElneriaLoading().dismiss();
			}
		}

		@Override
		public void onFailured(PutObjectRequest request,ClientException clientException, ServiceException serviceException,
							   String accessKeyId) {
			ElneriaLog.i("--------","-----onFailured--1---进来了-");
			isLastOne = pendingUploads.decrementAndGet() <= 0;
			getElneriaLoading().dismiss();
		}
	};

	protected void initController() {
	}

	@Override
	public void needShowRedPoint(int type, String msg) {}

	@Override
	public void  jumpFriend(String userId, boolean isPayHSPlan, String notes, String avatar, String nickName, int industry){

	}

	@Override
	public void deleteAccountSuccess(boolean result) {

	}

	@Override
	public void deleteAccountDialogShow(boolean isShow) {

	}

	@Override
	public void deleteAccountCancel(boolean isBackTip) {

	}

	@Override
	public void onItemClick(int position, RightIconItem rightIconItem) {

	}

	@Override
	public void goPay(String IGProductId, String productId, double amount,
					  boolean izSubscribe, String currency){

	}
}
