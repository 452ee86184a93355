/*
 * A WebView that lets its own pages drive the host app. It enables JavaScript and exposes a bridge
 * object named "mobileApp", and commands arrive at a Handler that parses each JSON payload and
 * calls the matching ElneriaJSCallbackListener method. The host of the first non-script URL passed
 * to loadUrl is remembered, and the Handler drops commands while the current page is on any other
 * host. Page, title, progress and download events are forwarded to the same listener, so
 * setJsCallbackListener must be called before pages load. Right-side title-bar state (an icon list
 * or one text item) is built by the parse methods and edited in place by the modify methods.
 */
package com.elneria.browserlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elneria.browserlibrary.widget.PopWindowWidgets;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every constructor stores the context and creates an empty icon list before calling init, so
 * parsing starts from a non-null list.
 */
public class ElneriaWebView extends WebView {
	private static final String TAG = ElneriaWebView.class.getSimpleName();
	/**
	 * Created by disposeRightIconPop and reused by disposeRightIconPopModify, so it stays null
	 * until the first of those runs.
	 */
	private PopWindowWidgets popWindowWidgets;
	/**
	 * Receives every bridge command and page event; calls on it are not null-checked, so it has to
	 * be set before any page loads or any command arrives.
	 */
	private ElneriaJSCallbackListener jsCallbackListener;
	/**
	 * Returned from MyWebViewClient.shouldOverrideUrlLoading for each URL; the default false lets
	 * the WebView load links itself, and true makes the view stop those loads.
	 */
	private boolean shouldOverrideUrlLoading;
	/**
	 * Filled by parseIconList and edited by modifyRightIcon; message 36 clears it before parsing,
	 * so each new icon set replaces the old one instead of appending to it.
	 */
	private ArrayList<RightIconItem> iconList;
	/**
	 * Replaced by parseIconText on each text-mode message 36 and edited in place by
	 * modifyRightText; it stays null until one of those or the setter assigns it.
	 */
	private RightTextItem rightTextItem;
	/**
	 * Set from the "iconType" of message 36, where any value other than 0 is handled as text mode.
	 */
	private int type;// 0：图标模式   1：文字模式
	/**
	 * Set from message 37's "iconType" just before controlRightInfo reads it to choose which item
	 * to edit.
	 */
	private int modifyType;//修改类型 0：图标模式   1：文字模式
	/**
	 * Static, so the flag is shared by every instance of this view.
	 */
	public static boolean SHOW_LOG = true;
	private Context context;
	private WebSettings settings;
	/**
	 * Set by message 25 through forBigLink or by setForbigLink; here it is only read by its
	 * getter.
	 */
	private boolean isForbigLink = false;
	/** The host of the first page the app loads here: only its pages reach the mobileApp bridge. */
	private String appHost;
	public ElneriaWebView(final Context context, AttributeSet attrs){
		
		
		
		super(context, attrs);
		this.context = context;
		iconList = new ArrayList<RightIconItem>();
		init();

	}

	public ElneriaWebView(Context context) {
		super(context);
		this.context = context;
		iconList = new ArrayList<RightIconItem>();
		init();
	}

	public ElneriaWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		iconList = new ArrayList<RightIconItem>();
		init();
	}
	public ArrayList<RightIconItem> getIconList() {
		return iconList;
	}

	public void setIconList(ArrayList<RightIconItem> iconList) {
		this.iconList = iconList;
	}

	public boolean isShouldOverrideUrlLoading() {
		return shouldOverrideUrlLoading;
	}

	public void setShouldOverrideUrlLoading(boolean shouldOverrideUrlLoading) {
		this.shouldOverrideUrlLoading = shouldOverrideUrlLoading;
	}

	/** webview获取右图标 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public RightTextItem getRightTextItem() {
		return rightTextItem;
	}

	public void setRightTextItem(RightTextItem rightTextItem) {
		this.rightTextItem = rightTextItem;
	}

	public boolean isForbigLink() {
		return isForbigLink;
	}

	public void setForbigLink(boolean isForbigLink) {
		this.isForbigLink = isForbigLink;
	}

	/**
	 * Runs once from each constructor. It turns on scripting and script-opened windows, sets zoom
	 * and layout defaults, picks a default zoom from screen density, and then installs the clients
	 * and the bridge. The view's context must be an Activity, because the density is read through
	 * its window manager; any other Context throws ClassCastException at the cast.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "DefaultLocale" })
	private void init() {
		settings = this.getSettings();
		settings.setJavaScriptEnabled(true);// 设置支持javascript
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许JS弹窗
		// 扩大比例的缩放
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setSupportZoom(true);// 设置是否支持变焦
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 设置缩放比例  //动态调屏比例
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// Only the exact densities listed get their own zoom. For example, 240, 213 and 320 dpi
		// map to FAR, and 120 dpi maps to CLOSE. A density such as 480 dpi matches no branch and
		// falls to MEDIUM, the same as 160.
		int mDensity = mDisplayMetrics.densityDpi;
		if (mDensity == 240) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if(mDensity == 320){
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if(mDensity == 213){
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else{
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置布局
		settings.setBlockNetworkImage(false);
		// Mixed content mode exists only from API 21, so older devices keep the WebView default.
		if (Build.VERSION.SDK_INT >= 21)
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		setBackgroundColor(Color.parseColor("#eeeff3"));
		setWebViewClient(new MyWebViewClient());// 实现页面跳转功能
		setWebChromeClient(new MyChromeWebClient());// 解决js 的alert 之类的弹窗无法弹出问题
		setDownloadListener(new MyWebViewDownLoadListener());// 解决js的下载事件
		// mHandler is a field initializer, so it is already built when a constructor reaches init,
		// and the bridge is handed a non-null Handler.
		addJavascriptInterface(new ElneriaJSinterface(mHandler), "mobileApp");//得到javascript的返回值
	}
	
	/**
	 * Records the host only once, from the first URL that does not start with "javascript:".
	 * Script calls such as disposeItemClick's "javascript:name()" therefore never change it. If
	 * the first URL yields a null host, appHost stays null and the next non-script URL is tried.
	 */
	@Override
	public void loadUrl(String url) {
		if (appHost == null && url != null && !url.startsWith("javascript:")) {
			appHost = Uri.parse(url).getHost();
		}
		super.loadUrl(url);
	}

	/**
	 * Writes the static flag, so the change applies to every instance.
	 */
	public	void setShowLog(boolean showlog){
		SHOW_LOG = showlog;
	}
	public void setJsCallbackListener(ElneriaJSCallbackListener jsCallbackListener) {
		this.jsCallbackListener = jsCallbackListener;
	}
	/**
	 * Created without a Looper argument, so it runs on the Looper of the thread that constructs
	 * the view, the thread where getUrl and the listener callbacks are called. In each message,
	 * what selects the command and obj carries its argument, usually JSON text.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A page the user followed a link to on another host does not drive the app.
			if (appHost == null || getUrl() == null || !appHost.equals(Uri.parse(getUrl()).getHost())) {
				// Until loadUrl has recorded a host, or while getUrl is null, every command is
				// dropped as well.
				return;
			}
			// obj may be null for commands that carry no argument, such as 29, 30 and 32, so it is
			// only logged when present.
			if (msg.obj != null) {
				ElneriaWebViewLog.i(TAG, "handleMessage msg.what: " + msg.what + "   "+ "msg.obj: " + msg.obj.toString());
			}
			// A what value with no case reaches default and is ignored. A JSONException in any
			// case only prints a trace and skips that single command.
			switch (msg.what) {
			// Cases 1, 2 and 4 cast obj straight to boolean, so the sender must post a Boolean
			// object.
			case 1:
				deleteAccountCancel((boolean) msg.obj); // 注销账号页面点击取消
				break;
			case 2:
				deleteAccountSuccess((boolean) msg.obj); // 注销账号页面注销成功
				break;
			case 4:
				deleteAccountShowDialog((boolean) msg.obj); // 注销账号页面显示对话框
				break;
			case 5: // 新好友 add friend
				// "hasRightImg" and "hasLeftImg" gate the image strings, which otherwise stay
				// empty. All other keys are required, and a missing one skips jumpFriend.
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					String rightImg = "";
					String leftImg = "";
					if (jsonObject.getBoolean("hasRightImg")) {
						rightImg = jsonObject.getString("rightImg");
					}
					if (jsonObject.getBoolean("hasLeftImg")) {
						leftImg = jsonObject.getString("leftImg");
					}
					jumpFriend(jsonObject.getString("title"),
							jsonObject.getBoolean("rightDisplay"), rightImg,
							leftImg, jsonObject.getString("url"),
							jsonObject.getInt("animation"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 14: // 上传头像 upload picture
				try {
					JSONObject jsonObject14 = new JSONObject(msg.obj.toString());
					// isNull is true both for an absent key and for JSON null, so maxNum falls
					// back to 0 in either case, while imageType falls back to "" only when the key
					// is absent.
					int maxNum14 = 0;
					String imageType14 = "";
					if (!jsonObject14.isNull("maxNum")) {
						maxNum14 = jsonObject14.getInt("maxNum");
					}
					if (jsonObject14.has("imageType")) {
						imageType14 = jsonObject14.getString("imageType");
					}
					uploadImg(maxNum14, imageType14);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 15: // 是否显示标题bar setTitleShow
				try {
					JSONObject jsonObject15 = new JSONObject(msg.obj.toString());
					setTitleShow(jsonObject15.getBoolean("display"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 16: // 图片保存入相册 saveImgToAlbum
				try {
					JSONObject jsonObject16 = new JSONObject(msg.obj.toString());
					saveImgToAlbum(jsonObject16.getString("url"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 19: // 删除历史记录 deleteHistory
				try {
					JSONObject jsonObject19 = new JSONObject(msg.obj.toString());
					// reload defaults to false when it is absent or null; backNum and closeWebview
					// are required.
					boolean reload = false;
					if (!jsonObject19.isNull("reload")) {
						reload = jsonObject19.getBoolean("reload");
					}
					deleteHistory(jsonObject19.getInt("backNum"),
							jsonObject19.getInt("closeWebview"), reload);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 20: // 跳转到新链接 openWebView
				try {
					JSONObject jsonObject20 = new JSONObject(msg.obj.toString());
					openWebView(jsonObject20.getString("link"),
							jsonObject20.getInt("animation"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 21: // 手机回退键 keyBack
				try {
					JSONObject jsonObject21 = new JSONObject(msg.obj.toString());
					keyBack(jsonObject21.getBoolean("controlBtn"),
							jsonObject21.getString("function"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 23: // 修改角色信息页面角色信息回调 changeInfo
				try {
					JSONObject jsonObject23 = new JSONObject(msg.obj.toString());
					changeInfo(jsonObject23.getString("roleHeight"),
							jsonObject23.getString("roleBirth"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 24: // 添加腰臀围 addWaist
				try {
					JSONObject jsonObject24 = new JSONObject(msg.obj.toString());
					addWaist(jsonObject24.getLong("roleId"),
							jsonObject24.getLong("serverId"),
							jsonObject24.getString("girthNum"),
							jsonObject24.getLong("time"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 25: // 加载原始链接 forBigLink
				try {
					JSONObject jsonObject25 = new JSONObject(msg.obj.toString());
					forBigLink(jsonObject25.getBoolean("type"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 26: // 键盘变化 keyBoardChange
				try {
					JSONObject jsonObject26 = new JSONObject(msg.obj.toString());
					keyBoardChange(jsonObject26.getBoolean("type"),jsonObject26.getString("function"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 27: // 购买确定 goPay
				try {
					JSONObject jsonObject27 = new JSONObject(msg.obj.toString());
					goPay(jsonObject27.getString("orderId"),jsonObject27.getString("url"), jsonObject27.getDouble("price"),jsonObject27.getBoolean("isRefresh"),jsonObject27.getString("function"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 28: // 复制内容到剪切板 copyContent
				try {
					JSONObject jsonObject28 = new JSONObject(msg.obj.toString());
					copyContent(jsonObject28.getString("content"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 29: // 转跳到微信 gotoWinXin
				gotoWinXin();
				break;
			case 30: //打开环信聊天界面
				gotoHuanXin();
				break;
			case 31: // 推送状态判断 needShowRedPoint
				try {
					JSONObject jsonObject31 = new JSONObject(msg.obj.toString());
					needShowRedPoint(jsonObject31.getInt("type"),jsonObject31.getString("function"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 32: //标记刷新
				markedRefresh();
				break;
			case 34://控制title
				try {
					JSONObject jsonObject34 = new JSONObject(msg.obj.toString());
					controlTitle(jsonObject34.getString("title"),jsonObject34.getString("color"),jsonObject34.getString("opacity"),jsonObject34.getString("backgroundColor"),jsonObject34.getString("backgroundOpacity"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 35: //控制左边图标
				try {
					JSONObject jsonObject35 = new JSONObject(msg.obj.toString());
					// Only the keys tested with isNull are optional. "functionName" becomes
					// required once "isHandle" is present, and "iconType", "backNum" and
					// "closeWebview" are always required.
					boolean hidden35 = false;
					boolean isHandle35 = false;
					boolean isRefreshPage35 = false;
					String functionName35 = "";
					if (!jsonObject35.isNull("hidden")) {
						hidden35 = jsonObject35.getBoolean("hidden");
					}
					if (!jsonObject35.isNull("isHandle")) {
						isHandle35 = jsonObject35.getBoolean("isHandle");
						functionName35 = jsonObject35.getString("functionName");
					} 
					if (!jsonObject35.isNull("isRefreshPage")) {
						isRefreshPage35 = jsonObject35.getBoolean("isRefreshPage");
					} 
					controlLeft(jsonObject35.getInt("iconType"),jsonObject35.getInt("backNum"),jsonObject35.getInt("closeWebview"),hidden35,isHandle35,functionName35,isRefreshPage35);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 36: //控制右边图标（原始方式） control Right
				try {
					// Clearing comes before parsing, so if the JSON later fails, the old icons are
					// already gone and controlRight is not called.
					if(iconList != null){
						iconList.clear();
					}
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					// "rightStr" is read before the mode is known, so the payload must carry it
					// even in icon mode. Otherwise the command is dropped with the icon list
					// already cleared.
					JSONObject itemObject = jsonObject.getJSONObject("rightStr");
					// Stored in the field, so getType reports the mode of the last message 36.
					type = (jsonObject.getInt("iconType"));
					if (type == 0) {
						parseIconList(jsonObject);
					} else {
						parseIconText(itemObject);
					}
					// In icon mode, rightTextItem keeps whatever the last text-mode message left.
					// In text mode, iconList is passed empty.
					controlRight(type,rightTextItem,iconList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 37: //控制右边图标修改（单一修改） control Right Info
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					// modifyType must be stored before controlRightInfo runs, because that method
					// reads the field rather than taking a parameter.
					modifyType = jsonObject.getInt("iconType");
					controlRightInfo(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 38: //弹出窗口
				try {
					JSONObject jsonObject38 = new JSONObject(msg.obj.toString());
					// Every key of the four nested objects is required; a single missing one drops
					// the whole popup.
					int type38 = jsonObject38.getInt("type");
					JSONObject postObject3 = jsonObject38.getJSONObject("title");
					String title38 = postObject3.getString("content");
					String titleColor38 = postObject3.getString("color");
					String titleBackgroundColor38 = postObject3.getString("backgroundColor");
					JSONObject postObjectMain = jsonObject38.getJSONObject("main");
					String mainTitle38 = postObjectMain.getString("content");
					String mainTitleColor38 = postObjectMain.getString("color");
					JSONObject postObject38 = jsonObject38.getJSONObject("btn1");
					String btn138 = postObject38.getString("content");
					String btn1Color38 = postObject38.getString("color");
					String btn1Fun38 = postObject38.getString("function");
					JSONObject postObject382 = jsonObject38.getJSONObject("btn2");
					String btn238 = postObject382.getString("content");
					String btn2Color38 = postObject382.getString("color");
					String btn2Fun38 = postObject382.getString("function");
					popUp(type38,title38,titleColor38,titleBackgroundColor38,mainTitle38,mainTitleColor38,btn138,btn1Color38,btn1Fun38,btn238,btn2Color38,btn2Fun38);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 40: //打开外部浏览器 mobileApp.openBrowser(data.url)
				// There is no break after this block, so even when the JSON cannot be parsed,
				// control still falls into case 41 and the refresh lock is applied.
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					openBrowser(jsonObject.getString("url"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 随后同样锁定Tab切换刷新
			case 41: //锁定Tab切换刷新
				lockStatuRefresh();
				break;
			case 42: //更改评论状态
				// obj is cast to String and passed on unparsed, unlike most commands.
				jsCallbackListener.commentStatusCallback((String)msg.obj);
				break;
			
			case 43://webView跳转
			Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            	try {
					// optString yields "" when "url" is missing, so the intent is still sent, with
					// an empty Uri.
					String url = new JSONObject(msg.obj.toString()).optString("url");
					Uri data = Uri.parse(url);
					intent.setData(data);
	                try {
	                    intent.setData(data);
	                    // If no activity can handle the URI, startActivity throws, and the catch
	                    // retries with a fixed fallback address in the browsable category.
	                    context.startActivity(intent);
	                } catch (Exception e) {
	                    // 网址无效时，打开默认网页
	                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
	                    Uri unkonwUri = Uri.parse("http://www.scalevendor.example/en/index.html");
	                    intent.setData(unkonwUri);
	                    context.startActivity(intent);
	                }
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};
	/** 添加控制标题 */
	public void controlTitle(String title,String color,String opacity,String backgroundColor,String backgroundOpacity) {
		// Like the other one-line methods below, this forwards its arguments unchanged to the
		// listener, so the listener must be set.
		jsCallbackListener.controlTitle(title,color,opacity,backgroundColor,backgroundOpacity);
	}
	/** 控制左边图标 */
	public void controlLeft(int iconType,int backNum,int closeWebview,boolean hidden,boolean isHandle,String functionName,boolean isRefreshPage) {
		jsCallbackListener.controlLeft(iconType, backNum, closeWebview,hidden,isHandle,functionName,isRefreshPage);
	}
	/** 控制右边图标 */
	public void controlRight(int iconType,RightTextItem rightTextItem,ArrayList<RightIconItem> iconList) {
		jsCallbackListener.controlRight(iconType,rightTextItem,iconList);
	}
	/** 修改右边图标 (单一修改) */
	public void controlRightInfo(JSONObject object) throws JSONException {
		// The mode comes from the modifyType field set by message 37. A value of 0 edits one icon
		// matched by id, and any other value edits the single text item. The listener is told the
		// mode afterwards, even when nothing matched.
		if (modifyType == 0) {
			modifyRightIcon(object);
		} else {
			modifyRightText(object);
		}
		jsCallbackListener.modifyRight(modifyType);
	}
	/** 上传头像 */
	public void uploadImg(int maxNumNum, String imageType) {
		jsCallbackListener.uploadImg(maxNumNum, imageType);
	}
	/** 是否显示标题 */
	public void setTitleShow(boolean showTitle) {
		jsCallbackListener.setTitleShow(showTitle);
	}
	/** 图片保存入相册 */
	public void saveImgToAlbum(String imgUrl) {
		jsCallbackListener.saveImgToAlbum(imgUrl);
	}
	/** 删除历史界面 */
	public void deleteHistory(int backNum, int closeWebview, boolean reload) {
		jsCallbackListener.deleteHistory(backNum, closeWebview, reload);
	}
	/** 跳转到新链接 */
	public void openWebView(String url, int animation) {
		jsCallbackListener.openWebView(url, animation);
	}
	/** 手机回退键 */
	public void keyBack(boolean controlBtn, String function) {
		jsCallbackListener.keyBack(controlBtn, function);
	}
	/** 新朋友 */
	public void jumpFriend(String title, boolean rightShow, String rightImg,
                           String leftImg, String rightText, int animation) {
		jsCallbackListener.jumpFriend(title, rightShow, rightImg, leftImg,
				rightText, animation);
	}
	/** 修改角色信息页面角色信息回调 */
	public void changeInfo(String roleHeight, String roleBirth) {
		jsCallbackListener.changeInfo(roleHeight, roleBirth);
	}
	/** 添加腰臀围 */
	public void addWaist(long roleId, long serverId, String numList, long time) {
		jsCallbackListener.addWaist(roleId, serverId, numList, time);
	}
	/** 强制进入大链接 */
	public void forBigLink(boolean isForbigLink) {
		// The flag is stored before the listener is told, so a listener that calls isForbigLink
		// sees the new value.
		this.isForbigLink = isForbigLink;
		jsCallbackListener.forBigLink(isForbigLink);
	}
	/** 键盘变化 */
	public void keyBoardChange(boolean type,String function) {
		jsCallbackListener.keyBoardChange(type,function);
	}
	/** 购买确定 */
	public void goPay(String orderId,String url,double price,boolean isSixin,String function) {
		// isSixin receives the "isRefresh" value from message 27.
		jsCallbackListener.goPay(orderId, url, price, isSixin, function);
	}
	/** 转跳到微信 */
	public void gotoWinXin() {
		jsCallbackListener.gotoWeiXin();
	}
	/** 复制内容到剪切板 */
	public void copyContent(String content) {
		jsCallbackListener.copyContent(content);
	}
	/** 转跳到环信界面 */
	public void gotoHuanXin() {
		jsCallbackListener.gotoHuanXin();
	}
	/** 推送状态判断  */
	public void needShowRedPoint(int type,String function) {
		jsCallbackListener.needShowRedPoint(type, function);
	}
	/** 标记刷新  */
	public void markedRefresh() {
		jsCallbackListener.markedRefresh();
	}
	/** 注销账号页面取消  */
	public void deleteAccountCancel(boolean type) {
		jsCallbackListener.deleteAccountCancel(type);
	}
	/** 注销账号页面注销成功  */
	public void deleteAccountSuccess(boolean type) {
		jsCallbackListener.deleteAccountSuccess(type);
	}
	/** 注销账号页面显示对话框  */
	public void deleteAccountShowDialog(boolean type) {
		jsCallbackListener.deleteAccountDialogShow(type);
	}
	/** 打开外部浏览器  */
	public void openBrowser(String url) {
		jsCallbackListener.openBrowser(url);
	}
	/**锁定Tab切换刷新*/
	public void lockStatuRefresh() {
		jsCallbackListener.lockStatuRefresh();
	}
	/**解析RIGHT模式 */
	public void parseIconList(JSONObject jsonObject) throws JSONException {
		// Each array element must carry every key read here. Numeric fields arrive as text, and an
		// empty string leaves that field at the item's default instead of being parsed. For
		// example, "redDotNum":"3" sets 3, while "" leaves it unset. Text that is not a number
		// makes Integer.parseInt throw NumberFormatException, which is not a JSONException.
		JSONArray postArray = jsonObject.getJSONArray("rightIcon");
		for (int i = 0; i < postArray.length(); i++) {
			RightIconItem rightIconItem = new RightIconItem();
			rightIconItem.setContent((postArray.getJSONObject(i)).getString("content"));
			if (!TextUtils.isEmpty(postArray.getJSONObject(i).getString("redDotType"))) {
				rightIconItem.setRedDotType(Integer.parseInt(postArray.getJSONObject(i).getString("redDotType")));
			}
			if (!TextUtils.isEmpty(postArray.getJSONObject(i).getString("redDotNum"))) {
				rightIconItem.setRedDotNum(Integer.parseInt(postArray.getJSONObject(i).getString("redDotNum")));
			}
			rightIconItem.setIconUrl((postArray.getJSONObject(i)).getString("iconUrl"));
			rightIconItem.setIconName((postArray.getJSONObject(i)).getString("iconName"));
			if (!TextUtils.isEmpty(postArray.getJSONObject(i).getString("id"))) {
				rightIconItem.setId(Integer.parseInt(postArray.getJSONObject(i).getString("id")));
			}
			rightIconItem.setFunctionName((postArray.getJSONObject(i)).getString("functionName"));
			if (!TextUtils.isEmpty(postArray.getJSONObject(i).getString("type"))) {
				rightIconItem.setType(Integer.parseInt(postArray.getJSONObject(i).getString("type")));
			}
			rightIconItem.setRedDotShow((postArray.getJSONObject(i)).getBoolean("redDotShow"));
			if (!TextUtils.isEmpty(postArray.getJSONObject(i).getString("nativeType"))) {
				rightIconItem.setNativeType(Integer.parseInt(postArray.getJSONObject(i).getString("nativeType")));
			}
			// Items are appended, so callers clear iconList first, as message 36 does.
			iconList.add(rightIconItem);
		}
	}
	/**解析文字模式 */
	public void parseIconText(JSONObject jsonObject) throws JSONException {
		// Always builds a fresh item, which discards earlier modifyRightText edits. Only iconUrl
		// and iconName are optional here; every other key must be present.
		rightTextItem = new RightTextItem();
		rightTextItem.setText(jsonObject.getString("str"));
		rightTextItem.setTextColor(jsonObject.getString("color"));
		rightTextItem.setOpacity(jsonObject.getString("opacity"));
		rightTextItem.setContent(jsonObject.getString("content"));
		if (!TextUtils.isEmpty(jsonObject.getString("redDotType"))) {
			rightTextItem.setRedDotType(Integer.parseInt(jsonObject
					.getString("redDotType")));
		}
		if (!TextUtils.isEmpty(jsonObject.getString("redDotNum"))) {
			rightTextItem.setRedDotNum(Integer.parseInt(jsonObject
					.getString("redDotNum")));
		}
		if (!jsonObject.isNull("iconUrl")) {
			rightTextItem.setIconUrl(jsonObject.getString("iconUrl"));
		}
		if (!jsonObject.isNull("iconName")) {
			rightTextItem.setIconName(jsonObject.getString("iconName"));
		}
		if (!TextUtils.isEmpty(jsonObject.getString("id"))) {
			rightTextItem.setId(Integer.parseInt(jsonObject.getString("id")));
		}
		rightTextItem.setFunctionName(jsonObject.getString("functionName"));
		if (!TextUtils.isEmpty(jsonObject.getString("type"))) {
			rightTextItem.setType(Integer.parseInt(jsonObject
					.getString("type")));
		}
		rightTextItem.setRedDotShow(jsonObject.getBoolean("redDotShow"));
		if (!TextUtils.isEmpty(jsonObject.getString("nativeType"))) {
			rightTextItem.setNativeType(Integer.parseInt(jsonObject
					.getString("nativeType")));
		}
	}
	/**单个修改右边图标*/
	public void modifyRightIcon(JSONObject jsonObject) throws JSONException {
		if(iconList !=null){
			for(RightIconItem item : iconList){
				// Ids are compared as text, so an item with id 5 matches "id":"5" but not "05".
				// Only the first matching item is edited, because of the break. "id" must be
				// present whenever the list is non-empty, since getString throws before any field
				// is touched.
				if(jsonObject.getString("id").equals(item.getId()+"")){
					if(!jsonObject.isNull("content")){
						item.setContent(jsonObject.getString("content"));
					}
					// Every field is optional: an absent or null key leaves the item's value as it
					// is, and numeric keys also skip empty strings.
					if(!jsonObject.isNull("redDotType") && !TextUtils.isEmpty(jsonObject.getString("redDotType"))){
						item.setRedDotType(Integer.parseInt(jsonObject.getString("redDotType")));
					}
					if(!jsonObject.isNull("redDotNum") && !TextUtils.isEmpty(jsonObject.getString("redDotNum"))){
						item.setRedDotNum(Integer.parseInt(jsonObject.getString("redDotNum")));
					}
					if(!jsonObject.isNull("iconUrl")){
						item.setIconUrl(jsonObject.getString("iconUrl"));
					}
					if(!jsonObject.isNull("iconName")){
						item.setIconName(jsonObject.getString("iconName"));
					}
					// The matched item can be given a new id, and later modify messages must then
					// use that id to find it.
					if(!jsonObject.isNull("id") && !TextUtils.isEmpty(jsonObject.getString("id"))){
						item.setId(Integer.parseInt(jsonObject.getString("id")));
					}
					if(!jsonObject.isNull("functionName")){
						item.setFunctionName(jsonObject.getString("functionName"));
					}
					if(!jsonObject.isNull("type") && !TextUtils.isEmpty(jsonObject.getString("type"))){
						item.setType(Integer.parseInt(jsonObject.getString("type")));
					}
					if(!jsonObject.isNull("redDotShow")){
						item.setRedDotShow(jsonObject.getBoolean("redDotShow"));
					}
					if(!jsonObject.isNull("nativeType") && !TextUtils.isEmpty(jsonObject.getString("nativeType"))){
						item.setNativeType(Integer.parseInt(jsonObject.getString("nativeType")));
					}
					break;
				}
			}
		}
	}
	/**单个修改文字*/
	public void modifyRightText(JSONObject jsonObject) throws JSONException {
		// Without a text item from parseIconText or the setter, this does nothing. Otherwise each
		// present, non-null key overwrites one field, with the same empty-string rule for numbers
		// as modifyRightIcon.
		if(rightTextItem !=null){
					if(!jsonObject.isNull("str")){
						rightTextItem.setText(jsonObject.getString("str"));
					}
					if(!jsonObject.isNull("color") ){
						rightTextItem.setTextColor(jsonObject.getString("color"));
					}
					if(!jsonObject.isNull("opacity") ){
						rightTextItem.setOpacity(jsonObject.getString("opacity"));
					}
					if(!jsonObject.isNull("content")){
						rightTextItem.setContent(jsonObject.getString("content"));
					}
					if(!jsonObject.isNull("redDotType") && !TextUtils.isEmpty(jsonObject.getString("redDotType"))){
						rightTextItem.setRedDotType(Integer.parseInt(jsonObject.getString("redDotType")));
					}
					if(!jsonObject.isNull("redDotNum") && !TextUtils.isEmpty(jsonObject.getString("redDotNum"))){
						rightTextItem.setRedDotNum(Integer.parseInt(jsonObject.getString("redDotNum")));
					}
					if(!jsonObject.isNull("iconUrl")){
						rightTextItem.setIconUrl(jsonObject.getString("iconUrl"));
					}
					if(!jsonObject.isNull("iconName")){
						rightTextItem.setIconName(jsonObject.getString("iconName"));
					}
					if(!jsonObject.isNull("id") && !TextUtils.isEmpty(jsonObject.getString("id"))){
						rightTextItem.setId(Integer.parseInt(jsonObject.getString("id")));
					}
					if(!jsonObject.isNull("functionName")){
						rightTextItem.setFunctionName(jsonObject.getString("functionName"));
					}
					if(!jsonObject.isNull("type") && !TextUtils.isEmpty(jsonObject.getString("type"))){
						rightTextItem.setType(Integer.parseInt(jsonObject.getString("type")));
					}
					if(!jsonObject.isNull("redDotShow")){
						rightTextItem.setRedDotShow(jsonObject.getBoolean("redDotShow"));
					}
					if(!jsonObject.isNull("nativeType") && !TextUtils.isEmpty(jsonObject.getString("nativeType"))){
						rightTextItem.setNativeType(Integer.parseInt(jsonObject.getString("nativeType")));
					}
				
		}
	}
	/**弹窗图标选择POP*/
	public void disposeRightIconPop(Context context, View view){
		// Builds a new popup over the current iconList on each call and keeps it for
		// disposeRightIconPopModify.
		popWindowWidgets = new PopWindowWidgets(
				context, iconList, view, jsCallbackListener
						);
		popWindowWidgets.getPopupWindowRightIcon();
	}
	/**弹窗修改*/
	public void disposeRightIconPopModify(){
		// Requires disposeRightIconPop to have run first, since popWindowWidgets is only assigned
		// there.
		popWindowWidgets.modifyPopData(iconList);
	}
	/**弹窗图标选择SHOW*/
	public void popUp(int type, String title, String titleColor,
			String titleBackgroundColor, String mainTitle,
			String mainTitleColor, String btn1, String btn1Color,
			String btn1Fun, String btn2, String btn2Color, String btn2Fun) {
		jsCallbackListener.popUp(type,title,titleColor,titleBackgroundColor,mainTitle,mainTitleColor,btn1,btn1Color,btn1Fun,btn2,btn2Color,btn2Fun);
	}
	
	
	/**图标点击 */
	public void disposeItemClick(int type,RightIconItem rightIconItem){
		// In icon mode, an item of type 0 with a function name runs "javascript:name()"; for
		// example, functionName "share" calls share() on the page. Any other mode uses the text
		// item, which must already exist.
		if(type == 0){
			if(rightIconItem == null){
			}else{
				if(rightIconItem.getType() == 0){
					if(!TextUtils.isEmpty(rightIconItem.getFunctionName()))
					loadUrl("javascript:"+rightIconItem.getFunctionName()+"()");
				}else{
					rightIconItem.getNativeType();
				}
			}
		}else{
			if(getRightTextItem().getType()==0){
				if(!TextUtils.isEmpty(getRightTextItem().getFunctionName())){
					loadUrl("javascript:"+getRightTextItem().getFunctionName()+"()");
				}
			}
			
		}
	}

	/** 重写ChromeWebClient类 */
	private class MyChromeWebClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			super.onProgressChanged(view, newProgress);
			// Each progress value is passed on as the WebView reports it.
			jsCallbackListener.onProgressChanged(newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// 自家页面不显示网页标题
			if (view.getUrl().contains("scalevendor")||  view.getUrl().contains("172.17.0.20")) {
				jsCallbackListener.onReceivedTitle(view.getUrl(), "");
			} else {
				jsCallbackListener.onReceivedTitle(view.getUrl(), title);
			}

		}

	}

	/** 重写DownLoadListener类 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength) {
			// Only the URL is forwarded; the user agent, disposition, MIME type and length are
			// not.
			jsCallbackListener.onDownloadStart(url);
		}
	}

	/** 重写WebViewClient类 */
	class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The listener hears the URL before the superclass handles the page start.
			jsCallbackListener.onPageStarted(url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			jsCallbackListener.onPageFinished();
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			jsCallbackListener.shouldOverrideUrlLoading(url);
			// The listener hears every URL, and the stored flag decides what happens next: false
			// lets the WebView load it, and true stops the load here.
			return shouldOverrideUrlLoading;
		}

	}

}
