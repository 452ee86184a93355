/*
 * Shows a web page inside an ElneriaWebView and lets the page drive the title bar, back handling
 * and picture uploads through JS callbacks. The start URL and flags come from the launching
 * intent. initViews pushes the start URL onto urlQueue and loads it, and onPageStarted pushes each
 * new distinct URL and sets isBack. The left button, the back key and deleteHistory all go through
 * disposeBack. It either calls a page JS function, asks the application to close stacked screens,
 * pops urlQueue and loads the new top, or finishes. Uploads run from a popup to the picture picker
 * to the presenter, and the uploaded URL returns to the page via javascript:getImg.
 */
package com.elneria.international.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.browserlibrary.ElneriaJSCallbackListener;
import com.elneria.browserlibrary.ElneriaWebView;
import com.elneria.browserlibrary.RightIconItem;
import com.elneria.browserlibrary.RightTextItem;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.presenter.settings.ChromePresenter;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.DeviceUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.utils.photo.PictureSelectUtil;
import com.elneria.international.utils.photo.UriUtils;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.settings.ChromeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Stack;

/**
 * Acts as the ChromeView that the presenter reports back to, as the JS callback listener of its
 * web view, and as the listener for its own popups. So most public methods here are called by the
 * page, the presenter or a popup rather than by other code in this class.
 */
public class FriendWebView extends BaseActivity<ChromeView, ChromePresenter> implements ChromeView, View.OnClickListener,
		ElneriaJSCallbackListener, PopupWindowUtil.RoleInfoChangeInterface, PopupWindowUtil.SelectListener {
	/**
	 * Evaluated once, when the class is initialised, from the external storage root plus a fixed
	 * relative file name.
	 */
	public static final String cacheOperationPath = Environment.getExternalStorageDirectory().getPath()+"/elneria/cacheOperation.png";

	private ElneriaWebView webView;
	private TextView top_tab_friend_add_icon;
	private RelativeLayout noNetworkLayout;
	private RelativeLayout mTitleLayout;
	private ProgressBar progressBar;
	private SimpleDraweeView titleImageRight;
	private SimpleDraweeView titleCollectImageRight;
	private TextView titleRightRedPointOne;
	private TextView titleRightRedPointTwo;
	private TextView titleRightRedPointThree;
	private TextView titleCancel;
	private TextView titleRightText;
	private TextView titleImageLeft;
	private TextView middleTextView;
	private TextView reload_btn;

	/**
	 * Start URL from the intent. onPageStarted compares each started URL with it, and the start
	 * page itself leaves isBack false.
	 */
	private String url;
	/**
	 * Last link passed to openWebView, kept after the child screen is launched.
	 */
	private String link;
	/**
	 * When non-empty, controlLeft leaves the left button's visibility alone, and disposeBack does
	 * not finish the screen on the non-isBack path.
	 */
	private String push_tag;
	/**
	 * Last started URL (or the start URL before any page starts), which the retry button reloads.
	 */
	private String noNetUrl;

	/**
	 * When true, onPageStarted does nothing and the back key walks the WebView's own history
	 * instead of urlQueue.
	 */
	private boolean isStackBack;
	private ElneriaApplication app;
	/**
	 * Visited URLs with the current page on top; consecutive duplicates are never pushed.
	 * releaseVariable sets it to null, which is why callers check for null.
	 */
	private Stack<String> urlQueue = new Stack<String>();

	private int iconType;
	/**
	 * Pages to pop on the next back and screens to close through the application. Both are set by
	 * the page or by a child result, and cleared when a new page starts.
	 */
	private int backNum;
	private int closeWebView;
	private int animation;

	/**
	 * False while the current page is the start URL, so a back then finishes the screen; true for
	 * any later page, so a back pops urlQueue.
	 */
	private boolean isBack;
	/**
	 * Set when the page hides the left button; the back key is then swallowed.
	 */
	private boolean isHidden = false;
	/**
	 * With isKeyBack set and isHandle clear, the hardware back key runs keyBackFunction in the
	 * page instead of navigating.
	 */
	private boolean isKeyBack;
	/**
	 * With a non-empty leftJsFunction, disposeBack hands the whole back action to that page
	 * function.
	 */
	private boolean isHandle = false;
	private String keyBackFunction;
	private String leftJsFunction = "";
	/**
	 * Names of page functions for the native popup buttons; confirm() runs confirmFunction.
	 */
	private String confirmFunction;
	private String cancelFunction;
	/**
	 * While true, every finished load calls javascript:infoRefresh(). It is also passed to the
	 * application when screens are closed by count.
	 */
	private boolean isRefreshPage;

	/**
	 * Read by setTitle to show the add-friend icon, so it must be set in initData first.
	 */
	private boolean isFriendHome;// 是否好友页面
	/**
	 * Set by markedRefresh; onRestart then reloads the page. A new page start clears it again.
	 */
	private boolean marked_need_refresh;

	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request code used when openWebView starts a child FriendWebView.
	 */
	public static final int OPEN_WEBVIEW_REQUEST = 6;
	/**
	 * Result code that onActivityResult acts on; any other result code is ignored.
	 */
	public static final int CLOSE_WEBVIEW_RESULT = 7;

	/**
	 * Selects the cropping variant of the camera and gallery pickers; set by uploadImg.
	 */
	private boolean changeUserHeader=false;

	private boolean bodyImg=false;

	/**
	 * Maximum picture count from the last uploadImg call.
	 */
	private int maxNum;
	/**
	 * Local file path of the last picked or saved picture, passed to the presenter for upload.
	 */
	private String operationPath="";
	/**
	 * Set by the page through forBigLink and cleared on each page start. While true, openWebView
	 * returns early and ordinary links get this value as the web view's override flag.
	 */
	private boolean isForbigLink=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_friend_webbview);
		switchLanguage(SharedPreferenceUtils.getCurrentLanguage(this));
		app = AppUtil.getApp(this);
		AndroidBug5497Workaround.assistActivity(this);
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
		// Registers this screen with the application; the close paths later pop an entry from
		// app.getDiscoveryList().
		app.addDiscoveryActivity(this);
	}

	/**
	 * Missing extras give a null url and false flags, so a null url shows an empty web view.
	 */
	protected void initData() {
		url = getIntent().getStringExtra("url");
		// Seeds the retry target so the retry button works even if no page ever started.
		noNetUrl = url;
		push_tag = getIntent().getStringExtra("push_tag");
		isStackBack = getIntent().getBooleanExtra("isStackBack", false);
		isFriendHome = getIntent().getBooleanExtra("isHome", false);
	}

	protected void setTitle() {
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		mTitleLayout.setBackgroundResource(R.color.title_background_color);
		middleTextView = (TextView) findViewById(R.id.title_middle);
		titleImageLeft = (TextView) findViewById(R.id.title_left);
		titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleCancel=(TextView) findViewById(R.id.discovery_title_cancel);
		titleCancel.setText(getString(R.string.S_action_close));
		titleCancel.setOnClickListener(this);
		titleImageLeft.setOnClickListener(this);
		titleImageRight = (SimpleDraweeView) findViewById(R.id.title_right);
		titleImageRight.setOnClickListener(this);
		titleCollectImageRight = (SimpleDraweeView) findViewById(R.id.title_right_collect);
		titleCollectImageRight.setOnClickListener(this);
		titleRightRedPointOne = (TextView) findViewById(R.id.title_right_red_point_one);
		titleRightRedPointTwo = (TextView) findViewById(R.id.title_right_red_point_two);
		titleRightRedPointThree = (TextView) findViewById(R.id.title_right_red_point_three);
		titleRightText = (TextView) findViewById(R.id.title_right_text);
		titleRightText.setOnClickListener(this);

		top_tab_friend_add_icon=(TextView) findViewById(R.id.top_tab_friend_add_icon);
		top_tab_friend_add_icon.setOnClickListener(this);
		// The add-friend icon only appears on the friend home variant; every other launch hides
		// it.
		if(isFriendHome){
			top_tab_friend_add_icon.setVisibility(View.VISIBLE);
		}else{
			top_tab_friend_add_icon.setVisibility(View.GONE);
		}
	}

	protected void initController() {

	}

	protected void initViews() {
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network_layout);
		reload_btn = (TextView) findViewById(R.id.no_network_btn);
		reload_btn.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (ElneriaWebView) findViewById(R.id.webView);
		webView.setJsCallbackListener(this);
		// Offline at open: nothing is loaded and urlQueue stays empty. Because onPageStarted only
		// pushes onto a non-empty stack, a later retry never fills it and isBack stays false, so
		// back then finishes the screen.
		if (!NetWorkUtils.isNetworkConnected(this)) {
			webView.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);
			middleTextView.setText(getString(R.string.S_toasttype_error));
			progressBar.setVisibility(View.GONE);
		} else {
			if (url != null) {
				urlQueue.push(url);
				webView.loadUrl(url);
			}
		}
	}

	protected void initEvents() {
		reload_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_network_btn:
			// Connectivity is checked again on retry; while offline only an error toast is shown
			// for 2500 ms.
			if (NetWorkUtils.isNetworkConnected(this)) {
				noNetworkLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				if (urlQueue != null) {
					webView.loadUrl(noNetUrl);
				}
			} else {
				showTopErrorToast(getResources().getString(R.string.S_toasttype_error),
						getResources().getString(R.string.S_error_networkerrow), 2500);
			}
			break;
		case R.id.title_left:
			noNetworkLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			disposeBack();
			break;
		case R.id.title_right_text:
			break;
		// controlRight tags this view with a RightIconItem when one or two icons are shown. The
		// string tag "more" or no tag fails the instanceof check and opens the web view's icon
		// popup instead.
		case R.id.title_right:
			closeSoftInput();
			if (v.getTag() != null && v.getTag() instanceof RightIconItem) {
				webView.disposeItemClick(webView.getType(), (RightIconItem) v.getTag());
			} else {
				webView.disposeRightIconPop(this, mTitleLayout);
			}
			break;
		// Close always finishes this screen, whatever urlQueue holds, after popping one entry from
		// the application's list when it is non-empty.
		case R.id.discovery_title_cancel:
			if(app.getDiscoveryList().size()>0){
				app.getDiscoveryList().pop();
			}
			finish();
			break;
		case R.id.top_tab_friend_add_icon:
			WebViewUtils.jumpAddFriend(this);
			break;
		}
	}

	@Override
	public void onDownloadStart(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);

	}

	@Override
	public void onProgressChanged(int newProgress) {
		if (progressBar != null)
			progressBar.setProgress(newProgress);

	}

	@Override
	public void onReceivedTitle(String url, String title) {
		recoveryTitle(title);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(marked_need_refresh){
			if(webView!=null) {
				webView.removeAllViews();
				webView.reload();
			}
		}
	}

	

	@Override
	public void onPageStarted(String noNetUrl) {
		if (!isStackBack) {
			// Per-page settings from the previous page (back counts, hidden or handled left
			// button, refresh mark, forbidden links) are cleared so the new page starts from
			// defaults.
			backNum = 0;
			closeWebView = 0;
			isHidden = false;
			isHandle = false;
			marked_need_refresh=false;
			if(titleCollectImageRight!=null) {
				titleCollectImageRight.setVisibility(View.GONE);
			}
			isForbigLink=false;
			this.noNetUrl = noNetUrl;
			titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
			if (!HttpUtils.isNetworkConnected(this)) {
				noNetworkLayout.setVisibility(View.VISIBLE);
				middleTextView.setText(getString(R.string.S_toasttype_error));
				webView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				if (urlQueue != null && urlQueue.size() > 0) {
					if (noNetUrl != null && !noNetUrl.equals(urlQueue.peek())) {
						urlQueue.push(noNetUrl);
					}
					if (noNetUrl != null && noNetUrl.equals(url)) {
						isBack = false;
					} else {
						isBack = true;
					}
				}
				// Pages with this event parameter hide the close button. disposeBack shows it
				// again when the entry below the top lacks the parameter.
				if(noNetUrl!=null&&noNetUrl.contains("eventName=fatBurn")){
					titleCancel.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onPageFinished() {
		if(isRefreshPage){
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
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(intent);
			} else if (url.startsWith("tel:")) {
				webView.setShouldOverrideUrlLoading(true);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else if(url.startsWith("taobao:")){
				webView.setShouldOverrideUrlLoading(true);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// Only the third-party app schemes add FLAG_ACTIVITY_NEW_TASK; mail and phone
				// intents start in the current task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else if(url.startsWith("tmall:")){
				webView.setShouldOverrideUrlLoading(true);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else if(url.startsWith("weixin:")){
				webView.setShouldOverrideUrlLoading(true);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else if(url.startsWith("openapp.jdmobile:")){
				webView.setShouldOverrideUrlLoading(true);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else {
				// Any other URL passes isForbigLink as the flag, so its behaviour follows the
				// page's last forBigLink call.
				webView.setShouldOverrideUrlLoading(isForbigLink);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void controlTitle(String title, String textColor, String opacity, String bgColor, String alphaColor) {
		if (!TextUtils.isEmpty(title)) {
			// The title is cut with a limit of 12 for Chinese or Korean locale settings and 20
			// otherwise.
			if (PhoneUtils.isChinese() || PhoneUtils.isKoSP(this)) {
				middleTextView.setText(StringUtil.subStringForName(title, 12));
			} else {
				middleTextView.setText(StringUtil.subStringForName(title, 20));
			}
		}
		if (!TextUtils.isEmpty(textColor)) {
			middleTextView.setTextColor(Color.parseColor(textColor));
		} else {
			middleTextView.setTextColor(Color.parseColor("#474747"));
		}
		if (!TextUtils.isEmpty(opacity)) {
			middleTextView.setAlpha(Float.parseFloat(opacity));
		} else {
			middleTextView.setAlpha(1.0f);
		}
		if (!TextUtils.isEmpty(bgColor)) {
			mTitleLayout.setBackgroundColor(Color.parseColor(bgColor));
		} else {
			mTitleLayout.setBackgroundColor(Color.parseColor("#00AFF0"));
		}
		if (!TextUtils.isEmpty(alphaColor)) {
			mTitleLayout.setAlpha(Float.parseFloat(alphaColor));
		} else {
			mTitleLayout.setAlpha(1.0f);
		}

	}

	@Override
	public void controlLeft(int iconType, int backNum, int closeWebView, boolean isHidden, boolean isHandle,
							String leftJsFunction, boolean isRefreshPage) {
		this.iconType = iconType;
		this.backNum = backNum;
		this.closeWebView = closeWebView;
		this.isHidden = isHidden;
		if (TextUtils.isEmpty(push_tag)) {
			if (this.isHidden) {
				titleImageLeft.setVisibility(View.GONE);
			} else {
				titleImageLeft.setVisibility(View.VISIBLE);
			}
		}
		disposeLeftButtonByType(iconType);
		this.isHandle = isHandle;
		this.leftJsFunction = leftJsFunction;
		this.isRefreshPage=isRefreshPage;
	}

	/**
	 * Type 0 restores the back icon with no text; types 1 and 2 remove the background and show a
	 * fixed text label. Any other value leaves the button as it was.
	 */
	private void disposeLeftButtonByType(int iconType) {
		if (iconType == 0) {
			titleImageLeft.setText("");
			titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		} else if (iconType == 1) {
			titleImageLeft.setBackground(null);
			titleImageLeft.setText("关闭");
		} else if (iconType == 2) {
			titleImageLeft.setBackground(null);
			titleImageLeft.setText("取消");
		}
	}

	@Override
	public void controlRight(int rightItemType, RightTextItem rightTextItem, ArrayList<RightIconItem> iconList) {
		int count = iconList.size();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleRightRedPointOne.getLayoutParams();
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) titleRightRedPointTwo.getLayoutParams();
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) titleRightRedPointThree.getLayoutParams();
		if (rightItemType == 0) {
			if (count > 0) {
				titleRightText.setVisibility(View.GONE);
				// One icon shows in the main slot with badge two. Two icons put the first in the
				// main slot (badge two) and the second in the collect slot (badge one). Three or
				// more show only the main slot, tagged "more".
				if (count == 1) {
					titleCollectImageRight.setVisibility(View.GONE);
					titleImageRight.setVisibility(View.VISIBLE);
					titleImageRight.setImageURI(Uri.parse(iconList.get(0).getIconUrl()));
					if (iconList.get(0).isRedDotShow()) {
						titleRightRedPointTwo.setVisibility(View.VISIBLE);
						// Red dot type 2 is a 16 by 12 dp badge showing the count; any other type
						// is an 8 by 8 dp plain dot with its text cleared.
						if (iconList.get(0).getRedDotType() == 2) {
							params1.width = ModUtils.dip2px(this, 16);
							params1.height = ModUtils.dip2px(this, 12);
							titleRightRedPointTwo.setLayoutParams(params1);
							titleRightRedPointTwo.setText(iconList.get(0).getRedDotNum() + "");
						} else {
							params1.width = ModUtils.dip2px(this, 8);
							params1.height = ModUtils.dip2px(this, 8);
							titleRightRedPointTwo.setText("");
							titleRightRedPointTwo.setLayoutParams(params1);
						}
					} else {
						titleRightRedPointTwo.setVisibility(View.GONE);
					}
					titleImageRight.setTag(iconList.get(0));
					iconList.get(0).getNativeType();
				} else if (count == 2) {
					titleImageRight.setImageURI(Uri.parse(iconList.get(0).getIconUrl()));
					titleImageRight.setVisibility(View.VISIBLE);
					iconList.get(0).getNativeType();
					if (iconList.get(0).isRedDotShow()) {
						titleRightRedPointTwo.setVisibility(View.VISIBLE);
						if (iconList.get(0).getRedDotType() == 2) {
							params1.width = ModUtils.dip2px(this, 16);
							params1.height = ModUtils.dip2px(this, 12);
							titleRightRedPointTwo.setLayoutParams(params1);
							titleRightRedPointTwo.setText(iconList.get(0).getRedDotNum() + "");
						} else {
							params1.width = ModUtils.dip2px(this, 8);
							params1.height = ModUtils.dip2px(this, 8);
							titleRightRedPointTwo.setText("");
							titleRightRedPointTwo.setLayoutParams(params1);
						}
					} else {
						titleRightRedPointTwo.setVisibility(View.GONE);
					}
					titleCollectImageRight.setImageURI(Uri.parse(iconList.get(1).getIconUrl()));
					titleCollectImageRight.setVisibility(View.VISIBLE);
					if (iconList.get(1).isRedDotShow()) {
						titleRightRedPointOne.setVisibility(View.VISIBLE);
						if (iconList.get(1).getRedDotType() == 2) {
							params.width = ModUtils.dip2px(this, 16);
							params.height = ModUtils.dip2px(this, 12);
							titleRightRedPointOne.setLayoutParams(params);
							titleRightRedPointOne.setText(iconList.get(1).getRedDotNum() + "");
						} else {
							params.width = ModUtils.dip2px(this, 8);
							params.height = ModUtils.dip2px(this, 8);
							titleRightRedPointOne.setText("");
							titleRightRedPointOne.setLayoutParams(params);
						}
					} else {
						titleRightRedPointOne.setVisibility(View.GONE);
					}
					titleImageRight.setTag(iconList.get(0));
					titleCollectImageRight.setTag(iconList.get(1));
				} else {
					titleCollectImageRight.setVisibility(View.GONE);
					titleImageRight.setVisibility(View.VISIBLE);
					titleImageRight.setTag("more");
				}
			}
		} else if (rightItemType == 1) {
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
				if (rightTextItem.getRedDotType() == 2) {
					params2.width = ModUtils.dip2px(this, 16);
					params2.height = ModUtils.dip2px(this, 12);
					titleRightRedPointThree.setLayoutParams(params2);
					titleRightRedPointThree.setText(rightTextItem.getRedDotNum() + "");
				} else {
					params2.width = ModUtils.dip2px(this, 8);
					params2.height = ModUtils.dip2px(this, 8);
					titleRightRedPointThree.setText("");
					titleRightRedPointThree.setLayoutParams(params2);
				}
			} else {
				titleRightRedPointThree.setVisibility(View.GONE);
			}
		} else {
			titleCollectImageRight.setVisibility(View.GONE);
			titleImageRight.setVisibility(View.GONE);
			titleRightText.setVisibility(View.GONE);
			titleRightRedPointOne.setVisibility(View.GONE);
			titleRightRedPointTwo.setVisibility(View.GONE);
			titleRightRedPointThree.setVisibility(View.GONE);
		}

	}

	@Override
	public void modifyRight(int type) {
		if (type == 0) {
			int count = webView.getIconList().size();
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) titleRightRedPointTwo
					.getLayoutParams();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleRightRedPointOne.getLayoutParams();
			if (count == 1) {
				titleImageRight.setImageURI(Uri.parse(webView.getIconList().get(0).getIconUrl()));
				if (webView.getIconList().get(0).isRedDotShow()) {
					titleRightRedPointTwo.setVisibility(View.VISIBLE);
					if (webView.getIconList().get(0).getRedDotType() == 2) {
						params1.width = ModUtils.dip2px(this, 16);
						params1.height = ModUtils.dip2px(this, 12);
						titleRightRedPointTwo.setLayoutParams(params1);
						titleRightRedPointTwo.setText(webView.getIconList().get(0).getRedDotNum() + "");
					} else {
						params1.width = ModUtils.dip2px(this, 8);
						params1.height = ModUtils.dip2px(this, 8);
						titleRightRedPointTwo.setText("");
						titleRightRedPointTwo.setLayoutParams(params1);
					}
				} else {
					titleRightRedPointTwo.setVisibility(View.GONE);
				}
			} else if (count == 2) {
				titleImageRight.setImageURI(Uri.parse(webView.getIconList().get(0).getIconUrl()));
				if (webView.getIconList().get(0).isRedDotShow()) {
					titleRightRedPointTwo.setVisibility(View.VISIBLE);
					if (webView.getIconList().get(0).getRedDotType() == 2) {
						params1.width = ModUtils.dip2px(this, 16);
						params1.height = ModUtils.dip2px(this, 12);
						titleRightRedPointTwo.setLayoutParams(params1);
						titleRightRedPointTwo.setText(webView.getIconList().get(0).getRedDotNum() + "");
					} else {
						params1.width = ModUtils.dip2px(this, 8);
						params1.height = ModUtils.dip2px(this, 8);
						titleRightRedPointTwo.setText("");
						titleRightRedPointTwo.setLayoutParams(params1);
					}
				} else {
					titleRightRedPointTwo.setVisibility(View.GONE);
				}
				titleCollectImageRight.setImageURI(Uri.parse(webView.getIconList().get(1).getIconUrl()));
				titleCollectImageRight.setVisibility(View.VISIBLE);
				if (webView.getIconList().get(1).isRedDotShow()) {
					titleRightRedPointOne.setVisibility(View.VISIBLE);
					if (webView.getIconList().get(1).getRedDotType() == 2) {
						params.width = ModUtils.dip2px(this, 16);
						params.height = ModUtils.dip2px(this, 12);
						titleRightRedPointOne.setLayoutParams(params);
						titleRightRedPointOne.setText(webView.getIconList().get(1).getRedDotNum() + "");
					} else {
						params.width = ModUtils.dip2px(this, 8);
						params.height = ModUtils.dip2px(this, 8);
						titleRightRedPointOne.setText("");
						titleRightRedPointOne.setLayoutParams(params);
					}
				} else {
					titleRightRedPointOne.setVisibility(View.GONE);
				}
			}
		} else {
			if (!TextUtils.isEmpty(webView.getRightTextItem().getText())) {
				titleRightText.setText(webView.getRightTextItem().getText());
			}
			if (!TextUtils.isEmpty(webView.getRightTextItem().getTextColor())) {
				titleRightText.setTextColor(Color.parseColor(webView.getRightTextItem().getTextColor()));
			} else {
				titleRightText.setTextColor(Color.parseColor("#ffffff"));
			}
			if (!TextUtils.isEmpty(webView.getRightTextItem().getOpacity())) {
				titleRightText.setAlpha(Float.parseFloat(webView.getRightTextItem().getOpacity()));
			} else {
				titleRightText.setAlpha(1.0f);
			}
		}
	}

	@Override
	public void uploadImg(int num,String type) {
		closeSoftInput();
		maxNum=num;
		if(!TextUtils.isEmpty(type)){
			if("userHeader".equals(type)){
				changeUserHeader=true;
				bodyImg=false;
			}else if("bodyImg".equals(type)){
				bodyImg=true;
				changeUserHeader=false;
			}
		}
		popupWindowUtil.getPopupWindowPhoto(1,FriendWebView.this);

	}

	@Override
	public void lockStatuRefresh() {
		
	}

	@Override
	public void setTitleShow(boolean isShow) {
		if(isShow){
			mTitleLayout.setVisibility(View.VISIBLE);
		}else{
			mTitleLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void changeInfo(String type, String value) {
		
	}

	@Override
	public void saveImgToAlbum(String URL) {
		
	}

	@Override
	public void deleteHistory(int backNum, int closeWebView,boolean isRefreshPage) {
		try {
			this.backNum=backNum;
			this.closeWebView=closeWebView;
			this.isRefreshPage=isRefreshPage;
			noNetworkLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			disposeBack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void openBrowser(String URL) {
		
	}

	@Override
	public void copyContent(String text) {
		
	}

	@Override
	public void openWebView(String link,int animation) {
		if(isForbigLink){
			return;
		}
		try {
			this.link=link;
			this.animation=animation;
			Intent intent = new Intent();
			intent.setClass(this, FriendWebView.class);
			intent.putExtra("url", this.link);
			startActivityForResult(intent, OPEN_WEBVIEW_REQUEST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void needShowRedPoint(int iconType, String message) {
		
	}

	@Override
	public void keyBack(boolean isKeyBack,String functionName) {
		this.isKeyBack=isKeyBack;
		this.keyBackFunction=functionName;
	}

	@Override
	public void onItemClick(int position, RightIconItem rightItem) {
		
	}

	@Override
	public void addWaist(long date, long weight, String syncid, long movement) {
		
	}

	@Override
	public void gotoWeiXin() {
		
	}

	@Override
	public void selectDate(String mothed) {
		
	}

	@Override
	public void gotoHuanXin() {
		
	}

	@Override
	public void keyBoardChange(boolean isOpen, String inputStr) {
		
	}

	@Override
	public void goPay(String payType, String productId, double coin, boolean isImmediately, String lanuageId) {
		
	}

	@Override
	public void commentStatusCallback(String value) {
		
	}

	@Override
	public void deleteAccountCancel(boolean flag) {

	}

	@Override
	public void deleteAccountDialogShow(boolean flag) {

	}

	@Override
	public void deleteAccountSuccess(boolean flag) {

	}

	@Override
	public void forBigLink(boolean flag) {
		this.isForbigLink=flag;
	}

	@Override
	public void jumpFriend(String id, boolean is_mute, String userName, String avatar, String is_following,
			int tab_selected) {
		
	}

	@Override
	public void selectHeight(int len) {
		
	}

	@Override public void markedRefresh() {
		this.marked_need_refresh=true;
	}

	@Override
	public void popUp(int isNative,String title,String subtitle,String hint,String content,String contentColor,
					  String confirm_button_text,String confirm_button_color,String confirm_button_function,
					  String cancel_button_text,String cancel_button_color,String cancel_button_function) {
		if(isNative==1){
			this.confirmFunction=confirm_button_function;
			this.cancelFunction=cancel_button_function;
			popupWindowUtil.showDeletePop(content,confirm_button_text,cancel_button_text,Color.parseColor(TextUtils.isEmpty(confirm_button_color) ? "#474747" : confirm_button_color),Color.parseColor(TextUtils.isEmpty(cancel_button_color) ? "#474747" : cancel_button_color),this);
		}
	}

	@Override
	public void takePhoto() {
		if(changeUserHeader){
			PictureSelectUtil.with(this).camera().crop().setCallback(new PictureSelectUtil.OnCallback() {
				@Override
				public void onCallback(Uri uri) {
					Log.i("------"," --- "+uri.getPath());
					showDialogLoading();
					operationPath=uri.getPath();
					mPresenter.asyncUploadPhotoToAliYun(operationPath);
					bodyImg=false;
				}
			}).selectCamera();
		}else{
			PictureSelectUtil.with(this).camera().setCallback(new PictureSelectUtil.OnCallback() {
				@Override
				public void onCallback(Uri uri) {
					Log.i("------"," --- "+uri.getPath());
					showDialogLoading();
					operationPath=uri.getPath();
					mPresenter.asyncUploadPhotoToAliYun(operationPath);
					bodyImg=false;
				}
			}).selectCamera();
		}
	}

	@Override
	public void selectFromPhone() {
		// Gallery results are content URIs, so UriUtils turns them into a file path before upload,
		// unlike the camera path, which uses uri.getPath().
		if(changeUserHeader){
			PictureSelectUtil.with(this).gallery().crop().setCallback(new PictureSelectUtil.OnCallback() {
				@Override
				public void onCallback(Uri uri) {
					showDialogLoading();
					operationPath= UriUtils.getPathByUri(FriendWebView.this,uri);
					mPresenter.asyncUploadPhotoToAliYun(operationPath);
					bodyImg=false;
				}
			}).selectGallery();
		}else{
			PictureSelectUtil.with(this).gallery().setCallback(new PictureSelectUtil.OnCallback() {
				@Override
				public void onCallback(Uri uri) {
					showDialogLoading();
					operationPath= UriUtils.getPathByUri(FriendWebView.this,uri);
					mPresenter.asyncUploadPhotoToAliYun(operationPath);
					bodyImg=false;
				}
			}).selectGallery();
		}
	}


	@Override
	public void aliYunHeadCallBack(String url) {
		String urlStr= StringUtil.spliteStrArray(new String[]{url}, ",");
		try {
			webView.loadUrl("javascript:getImg([\"" + urlStr + "\"])");
		} catch (Exception e) {
			e.printStackTrace();
		}
		dissMissDialogLoading();
	}

	@Override
	public void confirm() {
		if(!TextUtils.isEmpty(confirmFunction)){
			webView.loadUrl("javascript:" + confirmFunction + "()");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(!HttpUtils.isNetworkConnected(this)){
			return super.onKeyDown(keyCode, event);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!isStackBack){
				if(isHidden){
					return true;
				}
				if(isKeyBack&&!isHandle){
					webView.loadUrl("javascript:"+keyBackFunction+"()");
					return true;
				}else{
					disposeBack();
					return false;
				}
			}else{
				if(webView.canGoBack()){
					webView.goBack();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Order of choices: a page handler, then screen closing by count, then the urlQueue pop, and
	 * finally finishing. Example: stack [A,B,C] with backNum 2 pops C and B and loads A; with
	 * backNum 0 only C is popped. The loop stops early on an empty stack, and an emptied stack
	 * finishes the screen.
	 */
	private void disposeBack() {
		if (isHandle && !TextUtils.isEmpty(leftJsFunction)) {
			webView.loadUrl("javascript:" + leftJsFunction + "()");
		} else {
			if (this.closeWebView > 0) {
				// The counts are not reset on this path; the next page start clears them.
				app.removeDiscoveryActivityByCount(this.closeWebView,this.backNum,isRefreshPage);
			} else {
				if (isBack) {
					if (urlQueue != null && !urlQueue.isEmpty()) {
						// Checks the entry just below the top, which is the page a single-step
						// back returns to.
						if(urlQueue.size()>=2&&!urlQueue.get(urlQueue.size()-2).contains("eventName=fatBurn")){
							titleCancel.setVisibility(View.VISIBLE);
						}
						progressBar.setVisibility(View.VISIBLE);
						if(backNum>0){
							for(int i=0;i<backNum&&!urlQueue.isEmpty();i++){
								urlQueue.pop();
							}
						}else{
							urlQueue.pop();
						}
						if (!urlQueue.isEmpty()) {
							webView.loadUrl(urlQueue.peek());
						} else {
							if(app.getDiscoveryList().size()>0){
								app.getDiscoveryList().pop();
							}
							finish();
						}
						backNum=0;
						closeWebView=0;
					}
				} else {
					// With a push_tag set, a back from the start page does nothing here.
					if(TextUtils.isEmpty(push_tag)){
						progressBar.setVisibility(View.GONE);
						if(app.getDiscoveryList().size()>0){
							app.getDiscoveryList().pop();
						}
						finish();
					}
				}
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == CLOSE_WEBVIEW_RESULT) {
			if (data != null) {
				if (data.getIntExtra("backNum", 0) > 0) {
					this.backNum = data.getIntExtra("backNum", 0);
					disposeBack();
				}
			}
			if (data != null) {
				if (data.getBooleanExtra("isRefreshPage", false)) {
					webView.removeAllViews();
					webView.reload();
					this.isRefreshPage=data.getBooleanExtra("isRefreshPage", false);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected ChromePresenter createPresenter() {
		return new ChromePresenter(this);
	}

	/**
	 * Hides all right items and restores the back icon. Title text, color and alpha are reset only
	 * for a non-empty title, and the title background color is never touched.
	 */
	private void recoveryTitle(String title) {
		titleImageRight.setVisibility(View.GONE);
		titleCollectImageRight.setVisibility(View.GONE);
		titleRightRedPointOne.setVisibility(View.GONE);
		titleRightRedPointTwo.setVisibility(View.GONE);
		titleRightRedPointThree.setVisibility(View.GONE);
		titleRightText.setVisibility(View.GONE);
		titleImageLeft.setVisibility(View.VISIBLE);
		titleImageLeft.setText("");
		titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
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

	@Override
	protected void releaseVariable() {
		WebViewUtils.clearParams();
		if (webView != null) {
			webView.clearCache(true);
			webView.removeAllViews();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		if (urlQueue != null) {
			urlQueue.clear();
			urlQueue = null;
		}
		backNum = 0;
		closeWebView = 0;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
	}
	
	/**
	 * 关闭键盘事件
	 */
	private void closeSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * From Android Q the app-specific pictures directory is used, and before Q the external
	 * storage root. The bitmap is written as JPEG at quality 90. operationPath changes only when
	 * the output file could be opened, and the stream is flushed and closed in every case where it
	 * was opened.
	 */
	private void saveScalePhoto(Bitmap bitmap){
		String local_scale_operationPath = "";
		String local_dir="";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			local_dir=Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_PICTURES)).getPath()+"/elneria/";
		}else{
			local_dir=Environment.getExternalStorageDirectory().getPath()+"/elneria/";
		}
		new File(local_dir).mkdirs();
		local_scale_operationPath = local_dir+"cacheScaleOperation.png";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(local_scale_operationPath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			operationPath=local_scale_operationPath;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
