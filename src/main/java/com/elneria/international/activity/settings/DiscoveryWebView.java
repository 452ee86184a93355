/*
 * Shows one web page in an in-app browser view under a native title bar that the page's script
 * reshapes: the title text and colours, the left button's look and back behaviour, and right-side
 * icons, red dots or a text item. Load events from the view feed a stack of URLs, reset per-page
 * settings and switch to a no-network layout when offline. A page's photo request runs through a
 * popup, the camera or gallery, optional cropping or rotation and saving, and a presenter upload,
 * and the result is handed back to the page as a script call. Closing goes through disposeBack,
 * which detaches the view's clients and finishes. A child instance can return a back count and a
 * refresh request that the opener acts on in onActivityResult.
 */
package com.elneria.international.activity.settings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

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
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.DeviceUtils;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.utils.photo.BitmapUtil;
import com.elneria.international.utils.photo.PhotoUtil;
import com.elneria.international.utils.photo.PictureSelectUtil;
import com.elneria.international.utils.photo.UriUtils;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.settings.ChromeView;
import com.elneria.international.widget.dialog.DialogFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Stack;

/**
 * Hosts one page in a ElneriaWebView. The page drives the title bar, back handling and photo upload
 * through the ElneriaJSCallbackListener callbacks below. Nested pages open as new instances of this
 * activity through startActivityForResult.
 */
public class DiscoveryWebView extends BaseActivity<ChromeView, ChromePresenter> implements ChromeView, View.OnClickListener, ElneriaJSCallbackListener, PopupWindowUtil.RoleInfoChangeInterface, PopupWindowUtil.SelectListener {
    /**
     * Right-most icon slot, paired with titleRightRedPointTwo. A click sends its RightIconItem tag
     * to the view, or opens the overflow popup when the tag is anything else, such as the "more"
     * string.
     */
    private SimpleDraweeView titleImageRight;
    private SimpleDraweeView titleCollectImageRight;//右侧第二个图标
    /**
     * Right-side text item. controlRight shows it only for actionType 1, and a click sends the
     * view's current RightTextItem back to the page.
     */
    private TextView titleRightText;
    private TextView titleRightRedPointOne;//右侧第二个图标的红点
    private TextView titleRightRedPointTwo;//右侧第一个图标的红点
    private TextView titleRightRedPointThree;//右侧文字旁的红点
    private TextView middleTextView;
    /**
     * A TextView acting as the left button. It shows either the back-icon background with empty
     * text or a text label with no background, chosen by disposeLeftButtonByType.
     */
    private TextView titleImageLeft;

    /**
     * Shown in place of the web view when no connection is found at start or at a page start. Its
     * button retries with noNetUrl.
     */
    private RelativeLayout noNetworkLayout;
    private ElneriaWebView webView;
    private RelativeLayout mTitleLayout;
    /**
     * Starting URL from the "url" extra. onPageStarted compares each started URL with it to set
     * isBack, so it must be read before the first load.
     */
    private String url;
    /**
     * Loaded URLs, seeded with the starting URL and grown by onPageStarted only when a new URL
     * differs from the top. releaseVariable sets it to null, which is why readers check it first.
     */
    private Stack<String> urlQueue = new Stack<String>();
    private TextView reload_btn;

    /**
     * Set by controlLeft from isShow. While true, the back key is consumed without any action on
     * non-stack-back pages.
     */
    private boolean isHidden = false;
    /**
     * Set by keyBack. When true and isHandle is false, the back key calls the page function named
     * by keyBackFunction instead of closing.
     */
    private boolean isKeyBack;
    private String keyBackFunction;
    /**
     * executeNext from controlLeft. When true, the back key falls through to disposeBack even if a
     * key-back function is registered.
     */
    private boolean isHandle = false;
    private ProgressBar progressBar;
    private String leftJsFunction = "";
    private String link;
    private int animation;
    /**
     * When true, onPageFinished calls the page's infoRefresh after every finished load. It is set
     * by controlLeft, deleteHistory or a child's CLOSE_WEBVIEW_RESULT.
     */
    private boolean isRefreshPage;
    /**
     * Set by markedRefresh and read by onRestart to reload once the user returns. onPageStarted
     * clears it for non-stack-back instances.
     */
    private boolean marked_need_refresh;
    private boolean isFriendHome = false;
    //当前选择的头像 changeUserHeader为true也即表示为上传用户头像
    private boolean changeUserHeader = false;
    //最大选择数量
    private int maxNum;
    //是否上传身体照片
    private boolean bodyImg = false;
    /**
     * Local path of the next photo to upload. Picker callbacks set it directly, and saveScalePhoto
     * replaces it with its written copy.
     */
    private String operationPath = "";
    private TextView titleCancel;
    /**
     * URL that the no-network retry loads. It starts as the intent URL and follows each started
     * page, even one that started offline.
     */
    private String noNetUrl;

    private int iconType;
    private int closeWebView;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int OPEN_WEBVIEW_REQUEST = 6;
    public static final int CLOSE_WEBVIEW_RESULT = 7;
    /**
     * Capture target for body photos below Android Q. It is built once when the class loads, from
     * the external storage root.
     */
    public static final String cacheOperationPath = Environment.getExternalStorageDirectory().getPath() + "/elneria/cacheOperation.png";
    /**
     * Page count from controlLeft, deleteHistory or a child's result. In onActivityResult any
     * positive value closes this instance, so deleteHistory(2, ...) in a child closes the child
     * and then its opener.
     */
    private int backNum = 0;
    /**
     * Set by forBigLink and cleared at each page start. While true, openWebView does nothing and
     * ordinary URLs are reported to the view as overridden.
     */
    private boolean isForbigLink = false;

    private ElneriaApplication app;
    /**
     * After a page start with a non-empty stack, false only when the started URL equals the
     * starting url, otherwise true.
     */
    private boolean isBack;
    /**
     * From the "isStackBack" extra. When true, onPageStarted skips all per-page resets and the
     * back key steps back through the view's own history.
     */
    private boolean isStackBack;
    /**
     * When this extra is non-empty, controlLeft leaves the left button's visibility as it was.
     */
    private String push_tag;
    private TextView top_tab_friend_add_icon;

    @Override
    protected ChromePresenter createPresenter() {
        // The presenter gets this activity as its view, and the upload paths below call it through
        // mPresenter.
        return new ChromePresenter(this);
    }

    protected void initController() {

    }

    @Override
    protected void releaseVariable() {
        // Clears WebViewUtils' parameters, then detaches the view from its parent before destroy()
        // and drops the reference. The URL stack is emptied and set to null, and both page
        // counters return to zero.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because setTitle and initViews look up their views in it.
        setContentView(R.layout.win_friend_webbview);

        /** 设置此activity的语言*/
        String currentLanguage = SharedPreferenceUtils.getCurrentLanguage(this);
        switchLanguage(currentLanguage);
        app = AppUtil.getApp(this);
        AndroidBug5497Workaround.assistActivity(this);
        // initData must run before initViews, which reads url. setTitle must run before initViews,
        // which writes the error title into middleTextView when offline.
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
        // Registers this instance with the application only after setup has finished.
        app.addDiscoveryActivity(this);
    }

    protected void initData() {
        url = getIntent().getStringExtra("url");
        // Seeding noNetUrl here lets the retry button load the first page when the activity opened
        // offline and onPageStarted never ran.
        noNetUrl = url;

        push_tag = getIntent().getStringExtra("push_tag");

        isStackBack = getIntent().getBooleanExtra("isStackBack", false);
        isFriendHome = getIntent().getBooleanExtra("isHome", false);
    }

    /**
     * Binds the title bar views and wires their clicks to onClick. The bar starts with the back
     * icon and the discover title, which onReceivedTitle and controlTitle later replace.
     */
    protected void setTitle() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        mTitleLayout.setBackgroundResource(R.color.title_background_color);
        middleTextView = (TextView) findViewById(R.id.title_middle);
        titleImageLeft = (TextView) findViewById(R.id.title_left);
        titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleCancel = (TextView) findViewById(R.id.discovery_title_cancel);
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
        top_tab_friend_add_icon = (TextView) findViewById(R.id.top_tab_friend_add_icon);
        middleTextView.setText(R.string.discover);
    }

    protected void initViews() {

        noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network_layout);
        reload_btn = (TextView) findViewById(R.id.no_network_btn);
        reload_btn.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (ElneriaWebView) findViewById(R.id.webView);
        // 设置Web视图
        webView.setJsCallbackListener(this);
        boolean networIsAvailable = NetWorkUtils.isNetworkConnected(this);
        // Offline, nothing is pushed or loaded. The URL waits in noNetUrl until the retry button
        // finds a connection.
        if (!networIsAvailable) {
            webView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            middleTextView.setText(getString(R.string.S_toasttype_error));
            progressBar.setVisibility(View.GONE);
        } else {
            if (url != null) {
                // The push happens before the load, so onPageStarted sees the same URL on top and
                // does not push it again. For example, with url A the stack becomes [A], and the
                // start event for A leaves it at [A].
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
            // Reloading happens on any connection. Otherwise an error toast shows for 2500 ms and
            // the error layout stays.
            case R.id.no_network_btn:
                if (NetWorkUtils.isNetworkConnected(this)) {
                    noNetworkLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    // The retry loads noNetUrl, the last page that started, not the top of the
                    // stack. After releaseVariable has cleared the stack, nothing loads.
                    if (urlQueue != null) {
                        webView.loadUrl(noNetUrl);
                    }
                } else {
                    showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.S_error_networkerrow), 2500);
                }
                break;
            // The left title button and the close label always close the activity. They do not
            // consult backNum, leftJsFunction or the page back function.
            case R.id.title_left:
            case R.id.discovery_title_cancel:
                noNetworkLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                disposeBack();
                break;
            // The keyboard is closed first. A RightIconItem tag goes to the view's item handler,
            // and any other tag, including "more" for three or more icons, opens the overflow
            // popup anchored under the title layout.
            case R.id.title_right:
                closeSoftInput();
                if (v.getTag() != null && (v.getTag() instanceof RightIconItem)) {
                    webView.disposeItemClick(webView.getType(), (RightIconItem) v.getTag());
                } else {
                    webView.disposeRightIconPop(this, mTitleLayout);
                }
                break;
            // The second icon acts only when it carries a RightIconItem tag, which controlRight
            // sets only in the two-icon case.
            case R.id.title_right_collect:
                closeSoftInput();
                if (v.getTag() != null && (v.getTag() instanceof RightIconItem)) {
                    webView.disposeItemClick(webView.getType(), (RightIconItem) v.getTag());
                }
                break;
            case R.id.title_right_text:
                closeSoftInput();
                // The item comes from the view's current state rather than from a view tag, so
                // modifyRight's updates take effect without re-tagging.
                webView.disposeItemClick(webView.getType(), webView.getRightTextItem());
                break;
            case R.id.top_tab_friend_add_icon:
                WebViewUtils.jumpAddFriend(this);
                break;
        }
    }


    @Override
    public void onDownloadStart(String downUrl) {
        // Download requests are not saved here. The URL is handed to the system as an ACTION_VIEW
        // intent.
        Uri uri = Uri.parse(downUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onProgressChanged(int pro) {
        // Progress can arrive after releaseVariable or before binding, so the bar is null-checked.
        if (progressBar != null) {
            progressBar.setProgress(pro);
        }
    }

    @Override
    public void onReceivedTitle(String mWebViewUrl, String title) {
        // Each received title resets the right side and the left button through recoveryTitle.
        // Right icons or a custom left button set before the title arrives are therefore hidden
        // again.
        recoveryTitle(title);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only pages that called markedRefresh, and only when the user comes back to this
        // activity. The flag stays set until the next page start clears it.
        if (marked_need_refresh) {
            if (webView != null) {
                webView.removeAllViews();
                webView.reload();
            }
        }
    }

    @Override
    public void onPageStarted(String url) {
        // Stack-back instances keep the previous page's settings and do not touch the stack or the
        // offline layout.
        if (!isStackBack) {
            // Per-page settings return to their defaults, so a new page starts with a visible back
            // button and no custom back handling.
            closeWebView = 0;
            backNum = 0;
            isHidden = false;
            isHandle = false;
            marked_need_refresh = false;
            if (titleCollectImageRight != null) {
                titleCollectImageRight.setVisibility(View.GONE);
            }

            isForbigLink = false;
            // Recorded before the connection check, so an offline start leaves the retry button
            // pointing at the page that failed.
            noNetUrl = url;
            titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
            boolean networIsAvailable = HttpUtils.isNetworkConnected(this);
            if (!networIsAvailable) {
                noNetworkLayout.setVisibility(View.VISIBLE);
                middleTextView.setText(getString(R.string.S_toasttype_error));

                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                // Pushes only a URL that differs from the top. From [A], starting B gives [A, B],
                // and a reload of B leaves [A, B].
                if (urlQueue != null && urlQueue.size() > 0) {
                    if (url != null && !url.equals(urlQueue.peek())) {
                        urlQueue.push(url);
                    }
                    // The parameter shadows the field, so DiscoveryWebView.this.url is the
                    // starting URL from the intent.
                    if (url != null && url.equals(DiscoveryWebView.this.url)) {
                        isBack = false;
                    } else {
                        isBack = true;

                    }
                }
                // The close label is hidden for matching pages. No shown code makes it visible
                // again in this instance.
                if (url != null && url.contains("eventName=fatBurn")) {
                    titleCancel.setVisibility(View.GONE);
                }
            }
        }


    }

    @Override
    public void onPageFinished() {
        // While isRefreshPage is true, every finished load calls the page's infoRefresh, including
        // reloads started by a child's result.
        if (isRefreshPage) {
            webView.loadUrl("javascript:infoRefresh()");
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void shouldOverrideUrlLoading(final String url) {
        try {
            if (url.startsWith("mailto")) {
                webView.setShouldOverrideUrlLoading(true);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(intent);
            } else if (url.startsWith("tel:")) {
                webView.setShouldOverrideUrlLoading(true);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else if (url.startsWith("taobao:")) {
                webView.setShouldOverrideUrlLoading(true);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (url.startsWith("tmall:")) {
                webView.setShouldOverrideUrlLoading(true);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (url.startsWith("weixin:")) {
                webView.setShouldOverrideUrlLoading(true);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (url.startsWith("openapp.jdmobile:")) {
                webView.setShouldOverrideUrlLoading(true);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else {
                webView.setShouldOverrideUrlLoading(isForbigLink);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void controlTitle(String title, String textColor, String textAlpha, String bgColor, String bgColorAlpha) {
        if (!TextUtils.isEmpty(title)) {
            /**中英文配置*/
            if (PhoneUtils.isChinese()  || PhoneUtils.isKoSP(DiscoveryWebView.this)) {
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
        if (!TextUtils.isEmpty(textAlpha)) {
            middleTextView.setAlpha(Float.parseFloat(textAlpha));
        } else {
            middleTextView.setAlpha(1f);
        }
        if (!TextUtils.isEmpty(bgColor)) {
            mTitleLayout.setBackgroundColor(Color.parseColor(bgColor));
        } else {
            mTitleLayout.setBackgroundColor(Color.parseColor("#00AFF0"));
        }
        if (!TextUtils.isEmpty(bgColorAlpha)) {
            mTitleLayout.setAlpha(Float.parseFloat(bgColorAlpha));
        } else {
            mTitleLayout.setAlpha(1f);
        }
    }

    @Override
    public void controlLeft(int type, int actionType, int pageNum, boolean isShow, boolean executeNext, String jsCallBack, boolean refresh) {
        iconType = type;    //图标类型
        backNum = actionType;    //返回页数
        closeWebView = pageNum;    //关闭webview页数
        isHidden = isShow;    //是否隐藏左侧按钮（true为隐藏）
        if (TextUtils.isEmpty(push_tag)) {
            if (isHidden) {
                titleImageLeft.setVisibility(View.GONE);
            } else {
                titleImageLeft.setVisibility(View.VISIBLE);
            }
        }
        disposeLeftButtonByType(type);
        isHandle = executeNext;    //是否继续执行原有功能
        leftJsFunction = jsCallBack;    //自定义函数
        isRefreshPage = refresh;    //是否刷新页面

    }

    /**
     * Type 0 restores the back icon and clears the text. Types 1 and 2 remove the background and
     * show a fixed label. Any other type leaves the button as it was.
     */
    private void disposeLeftButtonByType(int type) {
        switch (type) {
            case 0:
                titleImageLeft.setText("");
                titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
                break;
            case 1:
                titleImageLeft.setBackground(null);
                titleImageLeft.setText("\u5173\u95ed");
                break;
            case 2:
                titleImageLeft.setBackground(null);
                titleImageLeft.setText("\u53d6\u6d88");
                break;
        }
    }

    @Override
    public void controlRight(int actionType, RightTextItem rightTextItem, ArrayList<RightIconItem> iconList) {
        int iconNum = iconList.size();
        RelativeLayout.LayoutParams twoLayoutParams = (RelativeLayout.LayoutParams) titleRightRedPointTwo.getLayoutParams();
        RelativeLayout.LayoutParams oneLayoutParams = (RelativeLayout.LayoutParams) titleRightRedPointOne.getLayoutParams();
        RelativeLayout.LayoutParams threeLayoutParams = (RelativeLayout.LayoutParams) titleRightRedPointThree.getLayoutParams();
        if (actionType == 0)//右侧有图标
        {
            if (iconNum > 0) {
                titleRightText.setVisibility(View.GONE);
                // The right-most slot pairs with red dot two and the second slot with red dot one,
                // so a single icon uses dot two.
                if (iconNum == 1)//如果有且仅有一个，rightImage显示在rightTwo的位置
                {
                    titleCollectImageRight.setVisibility(View.GONE);
                    titleImageRight.setVisibility(View.VISIBLE);
                    titleImageRight.setImageURI(Uri.parse(iconList.get(0).getIconUrl()));
                    if (iconList.get(0).isRedDotShow())//判断红点
                    {
                        titleRightRedPointTwo.setVisibility(View.VISIBLE);
                        //小红点为8dp,大红点高度为12dp，宽度为16dp
                        if (iconList.get(0).getRedDotType() == 2) {
                            // The layout params are changed in place and reassigned so the new
                            // size is applied. ModUtils.dip2px converts dp for this screen.
                            twoLayoutParams.width = ModUtils.dip2px(this, 16f);
                            twoLayoutParams.height = ModUtils.dip2px(this, 12f);
                            titleRightRedPointTwo.setLayoutParams(twoLayoutParams);
                            titleRightRedPointTwo.setText("" + iconList.get(0).getRedDotNum());
                        } else {
                            twoLayoutParams.width = ModUtils.dip2px(this, 8f);
                            twoLayoutParams.height = ModUtils.dip2px(this, 8f);
                            titleRightRedPointTwo.setText("");
                            titleRightRedPointTwo.setLayoutParams(twoLayoutParams);
                        }

                    } else {
                        titleRightRedPointTwo.setVisibility(View.GONE);
                    }
                    titleImageRight.setTag(iconList.get(0));
                    switch (iconList.get(0).getNativeType()) {
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            break;
                        case 4:
                            break;
                    }
                } else if (iconNum == 2) {
                    titleImageRight.setImageURI(Uri.parse(iconList.get(0).getIconUrl()));
                    titleImageRight.setVisibility(View.VISIBLE);
                    switch (iconList.get(0).getNativeType()) {
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            break;
                        case 4:
                            break;
                    }
                    if (iconList.get(0).isRedDotShow())//判断红点
                    {
                        titleRightRedPointTwo.setVisibility(View.VISIBLE);
                        if (iconList.get(0).getRedDotType() == 2) {
                            twoLayoutParams.width = ModUtils.dip2px(this, 16f);
                            twoLayoutParams.height = ModUtils.dip2px(this, 12f);
                            titleRightRedPointTwo.setLayoutParams(twoLayoutParams);
                            titleRightRedPointTwo.setText("" + iconList.get(0).getRedDotNum());
                        } else {
                            twoLayoutParams.width = ModUtils.dip2px(this, 8f);
                            twoLayoutParams.height = ModUtils.dip2px(this, 8f);
                            titleRightRedPointTwo.setText("");
                            titleRightRedPointTwo.setLayoutParams(twoLayoutParams);
                        }
                    } else {
                        titleRightRedPointTwo.setVisibility(View.GONE);
                    }
                    // The second icon goes into the collect slot and is tagged separately, so a
                    // click on it dispatches its own item.
                    titleCollectImageRight.setImageURI(Uri.parse(iconList.get(1).getIconUrl()));
                    titleCollectImageRight.setVisibility(View.VISIBLE);
                    if (iconList.get(1).isRedDotShow())//判断红点
                    {
                        titleRightRedPointOne.setVisibility(View.VISIBLE);
                        //小红点为8dp,大红点高度为12dp，宽度为16dp
                        if (iconList.get(1).getRedDotType() == 2) {
                            oneLayoutParams.width = ModUtils.dip2px(this, 16f);
                            oneLayoutParams.height = ModUtils.dip2px(this, 12f);
                            titleRightRedPointOne.setLayoutParams(oneLayoutParams);
                            titleRightRedPointOne.setText("" + iconList.get(1).getRedDotNum());
                        } else {
                            oneLayoutParams.width = ModUtils.dip2px(this, 8f);
                            oneLayoutParams.height = ModUtils.dip2px(this, 8f);
                            titleRightRedPointOne.setText("");
                            titleRightRedPointOne.setLayoutParams(oneLayoutParams);
                        }

                    } else {
                        titleRightRedPointOne.setVisibility(View.GONE);
                    }
                    titleImageRight.setTag(iconList.get(0));
                    titleCollectImageRight.setTag(iconList.get(1));
                } else //更多
                {
                    titleCollectImageRight.setVisibility(View.GONE);
                    titleImageRight.setVisibility(View.VISIBLE);
                    // A String tag fails the RightIconItem check in onClick, which sends clicks to
                    // the overflow popup.
                    titleImageRight.setTag("more");
                }
            }

        } else if (actionType == 1)//只有文字
        {
            titleCollectImageRight.setVisibility(View.GONE);
            titleImageRight.setVisibility(View.GONE);
            titleRightText.setVisibility(View.VISIBLE);
            // An empty text keeps the previous label. An empty colour falls back to white and an
            // empty opacity to 1.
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
                titleRightText.setAlpha(1f);
            }
            if (rightTextItem.isRedDotShow())//判断红点
            {
                titleRightRedPointThree.setVisibility(View.VISIBLE);

                if (rightTextItem.getRedDotType() == 2) {
                    threeLayoutParams.width = ModUtils.dip2px(this, 16f);
                    threeLayoutParams.height = ModUtils.dip2px(this, 12f);
                    titleRightRedPointThree.setLayoutParams(threeLayoutParams);
                    titleRightRedPointThree.setText("" + rightTextItem.getRedDotNum());
                } else {
                    threeLayoutParams.width = ModUtils.dip2px(this, 8f);
                    threeLayoutParams.height = ModUtils.dip2px(this, 8f);
                    titleRightRedPointThree.setText("");
                    titleRightRedPointThree.setLayoutParams(threeLayoutParams);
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
        int iconSize = 0;
        if (type == 0) {
            iconSize = webView.getIconList().size();
            RelativeLayout.LayoutParams twoLayoutParams = (RelativeLayout.LayoutParams) titleRightRedPointTwo.getLayoutParams();
            RelativeLayout.LayoutParams oneLayoutParams = (RelativeLayout.LayoutParams) titleRightRedPointOne.getLayoutParams();
            if (iconSize == 1) {
                titleImageRight.setImageURI(Uri.parse(webView.getIconList().get(0).getIconUrl()));
                if (webView.getIconList().get(0).isRedDotShow())//判断红点
                {
                    titleRightRedPointTwo.setVisibility(View.VISIBLE);
                    //小红点为8dp,大红点高度为12dp，宽度为16dp
                    if (webView.getIconList().get(0).getRedDotType() == 2) {
                        twoLayoutParams.width = ModUtils.dip2px(this, 16f);
                        twoLayoutParams.height = ModUtils.dip2px(this, 12f);
                        titleRightRedPointTwo.setLayoutParams(twoLayoutParams);
                        titleRightRedPointTwo.setText("" + webView.getIconList().get(0).getRedDotNum());
                    } else {
                        twoLayoutParams.width = ModUtils.dip2px(this, 8f);
                        twoLayoutParams.height = ModUtils.dip2px(this, 8f);
                        titleRightRedPointTwo.setText("");
                        titleRightRedPointTwo.setLayoutParams(twoLayoutParams);
                    }

                } else {
                    titleRightRedPointTwo.setVisibility(View.GONE);
                }
            } else if (iconSize == 2) {
                titleImageRight.setImageURI(Uri.parse(webView.getIconList().get(0).getIconUrl()));

                if (webView.getIconList().get(0).isRedDotShow())//判断红点
                {
                    titleRightRedPointTwo.setVisibility(View.VISIBLE);
                    if (webView.getIconList().get(0).getRedDotType() == 2) {
                        twoLayoutParams.width = ModUtils.dip2px(this, 16f);
                        twoLayoutParams.height = ModUtils.dip2px(this, 12f);
                        titleRightRedPointTwo.setLayoutParams(twoLayoutParams);
                        titleRightRedPointTwo.setText("" + webView.getIconList().get(0).getRedDotNum());
                    } else {
                        twoLayoutParams.width = ModUtils.dip2px(this, 8f);
                        twoLayoutParams.height = ModUtils.dip2px(this, 8f);
                        titleRightRedPointTwo.setText("");
                        titleRightRedPointTwo.setLayoutParams(twoLayoutParams);
                    }
                } else {
                    titleRightRedPointTwo.setVisibility(View.GONE);
                }
                titleCollectImageRight.setImageURI(Uri.parse(webView.getIconList().get(1).getIconUrl()));
                titleCollectImageRight.setVisibility(View.VISIBLE);
                if (webView.getIconList().get(1).isRedDotShow())//判断红点
                {

                    titleRightRedPointOne.setVisibility(View.VISIBLE);
                    //小红点为8dp,大红点高度为12dp，宽度为16dp
                    if (webView.getIconList().get(1).getRedDotType() == 2) {
                        oneLayoutParams.width = ModUtils.dip2px(this, 16f);
                        oneLayoutParams.height = ModUtils.dip2px(this, 12f);
                        titleRightRedPointOne.setLayoutParams(oneLayoutParams);
                        titleRightRedPointOne.setText("" + webView.getIconList().get(1).getRedDotNum());
                    } else {
                        oneLayoutParams.width = ModUtils.dip2px(this, 8f);
                        oneLayoutParams.height = ModUtils.dip2px(this, 8f);
                        titleRightRedPointOne.setText("");
                        titleRightRedPointOne.setLayoutParams(oneLayoutParams);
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
                titleRightText.setAlpha(1f);
            }
        }

    }

    @Override
    public void uploadImg(int maxNum, String type) {
        //关闭软键盘
        closeSoftInput();
        this.maxNum = maxNum;
        if (!TextUtils.isEmpty(type)) {
            if ("userHeader".equals(type)) {//上传头像
                changeUserHeader = true;
                bodyImg = false;
            } else if ("bodyImg".equals(type)) {//上传BodyImg
                bodyImg = true;
                changeUserHeader = false;
            }
        }
        popupWindowUtil.getPopupWindowPhoto(1, this);
    }

    @Override
    public void aliYunHeadCallBack(String str) {
        // The upload result is joined by StringUtil.spliteStrArray and passed to the page's getImg
        // as a one-element array. A result of x becomes javascript:getImg(["x"]).
        str = StringUtil.spliteStrArray(new String[]{str}, ",");
        try {
            webView.loadUrl("javascript:getImg([\"" + str + "\"])");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes the loading dialog that the picker callbacks opened before uploading.
        dissMissDialogLoading();
    }

    @Override
    public void changeInfo(String type, String info) {

    }

    @Override
    public void jumpFriend(String friendId, boolean isFat, String id, String identity, String belongGroupId, int visitRecord) {

    }

    @Override
    public void selectDate(String date) {

    }

    @Override
    public void selectHeight(int sex) {

    }

    @Override
    public void copyContent(String text) {

    }

    @Override
    public void keyBoardChange(boolean isShow, String value) {

    }

    @Override
    public void lockStatuRefresh() {

    }

    @Override
    public void goPay(String productId, String descPriceCode, double price, boolean payResult, String currency) {

    }

    @Override
    public void commentStatusCallback(String status) {

    }

    @Override
    public void onItemClick(int pos, RightIconItem rightIconItem) {

    }

    @Override
    public void saveImgToAlbum(String imgUrl) {

    }

    @Override
    public void confirm() {
        if (!TextUtils.isEmpty(confirmFunction)) {
            webView.loadUrl("javascript:" + confirmFunction + "()");
        }
    }

    @Override
    public void setTitleShow(boolean isShow) {
        if (isShow) {
            mTitleLayout.setVisibility(View.VISIBLE);
        } else {
            mTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the page's back, close and refresh settings, hands the back count and refresh request
     * to the page that opened this one as CLOSE_WEBVIEW_RESULT, then closes this activity. Any
     * exception is printed and the activity stays open.
     */
    @Override
    public void deleteHistory(int backCount, int closeWebView, boolean needRefresh) {
        try {
            backNum = backCount;
            this.closeWebView = closeWebView;
            isRefreshPage = needRefresh;
            setResult(CLOSE_WEBVIEW_RESULT, new Intent().putExtra("backNum", backCount).putExtra("isRefreshPage", needRefresh));
            noNetworkLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            disposeBack();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addWaist(long timestamp, long model, String addWaistDeviceId, long weightNum) {

    }

    @Override
    public void openWebView(String url, int type) {
        if (!isForbigLink) {
            try {
                link = url;
                animation = type;
                Intent intent = new Intent();
                intent.setClass(DiscoveryWebView.this, DiscoveryWebView.class);
                intent.putExtra("url", link);
                startActivityForResult(intent, OPEN_WEBVIEW_REQUEST);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openBrowser(String url) {

    }

    @Override
    public void needShowRedPoint(int type, String dataSource) {

    }

    @Override
    public void forBigLink(boolean isForBigLink) {
        // Read by openWebView and shouldOverrideUrlLoading, and reset to false by the next
        // non-stack-back page start.
        isForbigLink = isForBigLink;
    }

    @Override
    public void gotoHuanXin() {

    }

    @Override
    public void gotoWeiXin() {

    }

    @Override
    public void markedRefresh() {
        // Defers the reload to onRestart instead of reloading now.
        marked_need_refresh = true;
    }

    @Override
    public void keyBack(boolean available, String function) {
        // The function name is put unchanged into a javascript: URL by onKeyDown.
        isKeyBack = available;
        keyBackFunction = function;
    }

    @Override
    public void deleteAccountCancel(boolean cancel) {

    }

    @Override
    public void deleteAccountDialogShow(boolean dialogShow) {

    }

    @Override
    public void deleteAccountSuccess(boolean success) {

    }

    @Override
    public void popUp(int type, String title2, String h2, String pic_url, String title, String cont, String ok_button_text,
                      String ok_button_bg_color, String ok_function, String cancel_button_text, String cancel_button_bg_color, String cancel_function) {
        switch (type) {
            case 0:
                break;
            case 1:
                confirmFunction = ok_function;
                cancelFunction = cancel_function;
                popupWindowUtil.showDeletePop(title, ok_button_text, cancel_button_text, Color.parseColor(TextUtils.isEmpty(ok_button_bg_color) ? "#474747" : ok_button_bg_color), Color.parseColor(TextUtils.isEmpty(cancel_button_bg_color) ? "#474747" : cancel_button_bg_color), this);
                break;
        }
    }

    /**
     * Set by popUp type 1 and called by confirm.
     */
    private String confirmFunction;
    private String cancelFunction;

    @Override
    public void takePhoto() {
        if (changeUserHeader) {
            PictureSelectUtil.with(this).camera().crop().setCallback(new PictureSelectUtil.OnCallback() {
                @Override
                public void onCallback(Uri uri) {
                    Log.i("------", " --- " + uri.getPath());
                    showDialogLoading();
                    operationPath = uri.getPath();
                    mPresenter.asyncUploadPhotoToAliYun(operationPath);
                    bodyImg = false;
                }
            }).selectCamera();
        } else {
            PictureSelectUtil.with(this).camera().setCallback(new PictureSelectUtil.OnCallback() {
                @Override
                public void onCallback(Uri uri) {
                    Log.i("------", " --- " + uri.getPath());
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
                    operationPath = UriUtils.getPathByUri(DiscoveryWebView.this, uri);
                    mPresenter.asyncUploadPhotoToAliYun(operationPath);
                    bodyImg = false;
                }
            }).selectGallery();
        } else {
            PictureSelectUtil.with(this).gallery().setCallback(new PictureSelectUtil.OnCallback() {
                @Override
                public void onCallback(Uri uri) {
                    showDialogLoading();
                    operationPath = UriUtils.getPathByUri(DiscoveryWebView.this, uri);
                    mPresenter.asyncUploadPhotoToAliYun(operationPath);
                    bodyImg = false;
                }
            }).selectGallery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (changeUserHeader) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // On Android Q and later the file sits in the app's own pictures
                            // directory, otherwise in the external storage root. onActivityResult
                            // reads temp.jpg from the same paths.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this, new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.jpg")));
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this, new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                        }
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intent, 7);
                    } else if (bodyImg) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // The parent folder is created first, because the capture app writes
                            // into this path and onActivityResult reads the same path back.
                            File capture = new File(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_PICTURES)).getPath() + "/elneria/cacheOperation.png");
                            capture.getParentFile().mkdirs();// 创建文件夹
                            intent.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    ElneriaFileUtils.getUriForFile(this, capture)
                            );
                        } else {
                            new File(cacheOperationPath).getParentFile().mkdirs();// 创建文件夹
                            intent.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    ElneriaFileUtils.getUriForFile(DiscoveryWebView.this, new File(cacheOperationPath))
                            );
                        }
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intent, 7);
                    }
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        DialogFactory.showPermissionDialog(this, getString(R.string.permission_take_photo), Manifest.permission.CAMERA, 3, false);
                    } else {
                        PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, 3);
                    }
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (changeUserHeader) {
                        // The avatar pick is limited to images by IMAGE_UNSPECIFIED. The
                        // body-photo pick passes the images content URI without a type.
                        Intent it = new Intent(Intent.ACTION_PICK, null);
                        it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                        // 设置为可以读取URI的模式
                        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(it, 8);
                    } else if (bodyImg) {
                        // 调用相册
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intent, 8);
                    }
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        DialogFactory.showPermissionDialog(this, getString(R.string.permission_take_photo), Manifest.permission.CAMERA, 4, false);
                    } else {
                        PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, 4);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request 7 is handled before the null check on data, because a capture written to
     * EXTRA_OUTPUT may return no data. Request 7 is handled only when the capture succeeded;
     * resultCode is not checked for request 8.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 7 is a capture from request 3, read back from the file it was told to write.
        if (requestCode == 7 && resultCode == RESULT_OK) {//拍照
            if (changeUserHeader) {
                // The captured avatar is sent to PhotoUtil.startPhotoZoom with 250 as its size
                // argument, and its result is handled elsewhere.
                PhotoUtil.startPhotoZoom(
                        DiscoveryWebView.this,
                        ElneriaFileUtils.getUriForFile(
                                DiscoveryWebView.this,
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/temp.jpg") : new File(Environment.getExternalStorageDirectory() + "/temp.jpg")
                        ),
                        250
                );
            } else if (bodyImg) {
                // The capture is loaded, rotated by the degree BitmapUtil reads from the same
                // file, saved as a copy, and the copy is uploaded. A bitmap that cannot be loaded
                // ends the method here.
                Bitmap bitmap;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String path = Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_PICTURES)).getPath() + "/elneria/cacheOperation.png";
                    bitmap = BitmapUtil.getImage(this, path);
                    if (bitmap == null) {
                        return;
                    }
                    bitmap = BitmapUtil.rotaingImageView(BitmapUtil.readPictureDegree(path), bitmap);
                } else {
                    bitmap = BitmapUtil.getImage(this, cacheOperationPath);
                    if (bitmap == null) {
                        return;
                    }
                    bitmap = BitmapUtil.rotaingImageView(BitmapUtil.readPictureDegree(cacheOperationPath), bitmap);
                }
                saveScalePhoto(bitmap);
                mPresenter.asyncUploadPhotoToAliYun(operationPath);
                bodyImg = false;

            }

        }
        // Returning on null data also skips the child-result handling below.
        if (data == null) {
            return;
        }
        // 读取相册缩放图片
        if (requestCode == 8) {
            if (changeUserHeader) {
                PhotoUtil.startPhotoZoom(DiscoveryWebView.this, data.getData(), 250);
            } else if (bodyImg) {
                String path = BitmapUtil.getImageAbsolutePath(this, data.getData());
                Bitmap myBitmap = BitmapUtil.getImage(this, path);
                if (myBitmap == null) {
                    return;
                }
                myBitmap = BitmapUtil.rotaingImageView(BitmapUtil.readPictureDegree(path), myBitmap);
                saveScalePhoto(myBitmap);
                mPresenter.asyncUploadPhotoToAliYun(operationPath);
                bodyImg = false;
            }

        }
        // A child's positive back count closes this instance as well. Its refresh flag reloads
        // this page and sets isRefreshPage, so the reload's onPageFinished calls infoRefresh.
        if (resultCode == CLOSE_WEBVIEW_RESULT) {
            if (data != null && data.getIntExtra("backNum", 0) > 0) {
                backNum = data.getIntExtra("backNum", 0);
                disposeBack();
            }
            if (data != null && data.getBooleanExtra("isRefreshPage", false)) {
                webView.removeAllViews();
                webView.reload();
                isRefreshPage = data.getBooleanExtra("isRefreshPage", false);
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to cacheScaleOperation.png in the elneria folder of
     * the same base directory used for captures. operationPath changes only after the stream
     * opens. If opening fails, the exception is printed and the previous path stays to be
     * uploaded.
     */
    private void saveScalePhoto(Bitmap takePhoto) {
        String dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_PICTURES)).getPath() + "/elneria/";
        } else {
            dir = Environment.getExternalStorageDirectory().getPath() + "/elneria/";
        }
        new File(dir).mkdirs();// 创建文件夹
        String fileName = dir + "cacheScaleOperation.png";// 照片命名
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            takePhoto.compress(Bitmap.CompressFormat.JPEG, 90, out);
            operationPath = fileName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    // The stream is flushed and closed in finally, so it is released whether or
                    // not compress succeeded.
                    out.flush();
                    out.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Removes both clients and turns script off before finish, so the closing page's load and
     * script events are no longer delivered through them. Every close path in this activity goes
     * through here.
     */
    private void disposeBack() {
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Hides every right-side item and restores a visible left back icon with empty text. Text
     * colour and both alphas return to defaults only when the title is non-empty, and the bar's
     * background colour is not reset.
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
            /**中英文配置*/
            if (PhoneUtils.isChinese()  || PhoneUtils.isKoSP(DiscoveryWebView.this)) {
                middleTextView.setText(StringUtil.subStringForName(title, 12));
            } else {
                middleTextView.setText(StringUtil.subStringForName(title, 20));
            }
            middleTextView.setTextColor(Color.parseColor("#474747"));
            middleTextView.setAlpha(1f);
            mTitleLayout.setAlpha(1f);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isNetAvailable = HttpUtils.isNetworkConnected(this);
        if (!isNetAvailable) {
            return super.onKeyDown(keyCode, event);

        }
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (!isStackBack) {
                if (isHidden) {
                    return true;
                } else if (isKeyBack && !isHandle) {//是否劫持点击事件，如果不是，走主流程
                    webView.loadUrl("javascript:" + keyBackFunction + "()");
                    return true;
                } else {//执行主流程
                    disposeBack();
                    // The activity is already finishing, so returning false passes the key on
                    // without any extra handling here.
                    return false;
                }
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the keyboard for the focused view's window. When nothing has focus, nothing happens.
     */
    private void closeSoftInput() {
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE));
        View view = getCurrentFocus();
        if (view != null) {
            manager.hideSoftInputFromWindow(view
                    .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }
}
