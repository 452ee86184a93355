/*
 * Base activity that builds each screen inside a shared root layout and gives subclasses common UI
 * and lifecycle support. onCreate injects ARouter fields, sets the root layout and the status bar,
 * and calls initCommonView. That method inflates an optional title bar from a ViewStub and puts
 * either the subclass's ViewBinding root or its layout into the content container. The subclass's
 * initData and initView run after that. Overridable switches such as showTitleBar, useViewBinding,
 * useEventBus and useNetObserver decide which parts are set up, and the later lifecycle methods
 * undo each registration. It also implements the loading dialog, the loading, empty and error
 * views, toasts and the permission callbacks.
 */
package com.elneria.common.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.permissions.OnPermissionCallback;
import com.jaeger.library.StatusBarUtil;
import com.lokalise.sdk.LokaliseContextWrapper;
import com.elneria.baselib.manager.ActivityCollector;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.baselib.widget.dialog.CustomProgressDialog;
import com.elneria.common.R;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.helper.VaryViewHelperController;
import com.elneria.common.utils.ClickUtils;
import com.elneria.common.utils.PermissExplainUtils;
import com.elneria.network.netmonitor.NetChangeObserver;
import com.elneria.network.netmonitor.NetStateReceiver;
import com.elneria.network.netmonitor.NetUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public abstract class BaseCommonActivity<VB extends ViewBinding>
        extends RxAppCompatActivity
        implements IBaseView,
        OnPermissionCallback {

    public RelativeLayout mViewContent ;
    public ClickUtils clickUtil ;

    /**
     * Set by initCommonView only when useViewBinding returns true; otherwise it stays null.
     */
    public VB mViewBinding;

    private NetChangeObserver netChangeObserver = null;
    private TextView mRightBtn ;
    private TextView mMainTitle;
    protected ImageButton mBackBtn;
    protected VaryViewHelperController mVaryViewHelperController;
    protected CustomProgressDialog mLoadDialogView;
    protected Dialog loadingDialog;
    private ViewStub mViewTitlebar;
    protected TextView remindWords;
    private ImageView mLoginProgressBar;
    protected AnimationDrawable mAnimationDrawable;
    private View mDivider;
    private RelativeLayout mTitlebarLayout;
    private RelativeLayout mTitlebarContent;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_root);
        setImmersionStatusBar();
        // Runs before initData and initView, so both can already use mViewBinding and the title
        // bar views.
        initCommonView();
        initData();
        initView();

        // Created after initView, so showLoading and the empty and error views do nothing when
        // called from initData or initView. It wraps whatever getLoadingTargetView returns.
        mVaryViewHelperController = new VaryViewHelperController(getLoadingTargetView());
        if (useEventBus()) {
            EventBusUtils.register(this);
        }
        netChangeObserver();
        ActivityCollector.addActivity(this);
        // Makes this the activity whose resources BaseApplication uses for the lb and in unit
        // labels, until another activity's onCreate replaces it.
        BaseApplication.getInstance().setActivityContext(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            // Wraps the base context with Lokalise; if wrapping throws, the plain context is used
            // instead.
            super.attachBaseContext(LokaliseContextWrapper.wrap(newBase));
        } catch (Exception e) {
            super.attachBaseContext(newBase);
        }
    }

    protected void initCommonView() {
        clickUtil = new ClickUtils();

        // The title bar fields below stay null when showTitleBar is false. setTitleBarBg,
        // showRightBtn, setMainTitle and showDivider therefore need the title bar to be shown.
        mViewTitlebar = findViewById(R.id.view_titlebar);
        if (showTitleBar()) {
            // The layout from onBindToolbarLayout must contain the ids looked up below.
            mViewTitlebar.setLayoutResource(onBindToolbarLayout());
            View titlebar = mViewTitlebar.inflate();
            mTitlebarLayout = titlebar.findViewById(R.id.titlebar_layout);
            mTitlebarContent = titlebar.findViewById(R.id.titlebar_content);
            mBackBtn = titlebar.findViewById(R.id.back_btn);
            mRightBtn = titlebar.findViewById(R.id.right_btn);
            mMainTitle = titlebar.findViewById(R.id.main_title);
            mDivider = titlebar.findViewById(R.id.divider);
            if (showBackBtn()) {
                mBackBtn.setVisibility(View.VISIBLE);
                mBackBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            // With titlebarDownward, the title content gets a top margin of status_bar_height so
            // it sits below the translucent status bar from setImmersionStatusBar.
            if (titlebarDownward()) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitlebarContent.getLayoutParams();
                params.setMargins(params.leftMargin, (int) getResources().getDimension(R.dimen.status_bar_height),
                        params.rightMargin, params.bottomMargin);
                mTitlebarContent.setLayoutParams(params);
            }
        }

        mViewContent = findViewById(R.id.view_content);
        // Cleared so the container holds only this screen's content view.
        mViewContent.removeAllViews();

        if (useViewBinding()) {
            // ******初始化 viewBinding ******
            mViewBinding = getViewBinding();
            LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mViewContent.addView(mViewBinding.getRoot(), params);
        } else {
            // Inflated with the container as parent for its layout parameters but not attached,
            // then added once at MATCH_PARENT size.
            View mcontentView = LayoutInflater.from(this).inflate(getLayoutId(), mViewContent, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mViewContent.addView(mcontentView, layoutParams);
        }

        if (!showTitleBar()){
            showBackBtn();
        }
    }

    public void setTitleBarBg(int backgroountColor){
        mTitlebarLayout.setBackgroundColor(backgroountColor);
    }

    public int onBindToolbarLayout() {
        return R.layout.common_titlebar;
    }

    /**
     * Mode "left" puts the icon before the text and "right" after it. Any other value shows the
     * text without an icon. The mode must not be null.
     */
    public void showRightBtn(String text, int drawalRes, String mode) {
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(text);

        Drawable drawable = getResources().getDrawable(drawalRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
        if (mode.equals("left")) {
            mRightBtn.setCompoundDrawables(drawable, null, null, null);
        } else if (mode.equals("right")) {
            mRightBtn.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 标题
     *
     * @param title
     */
    public void setMainTitle(String title) {
        mMainTitle.setText(title);
    }

    public void showDivider() {
        mDivider.setVisibility(View.VISIBLE);
    }


    public boolean showTitleBar() {
        return true;
    }

    public boolean titlebarDownward() {
        return false;
    }

    public boolean useViewBinding() {
        return true;
    }

    public boolean showBackBtn() {
        return false;
    }


    /**
     * 显示异常view like errorView ,emptyView
     * 包括的区域为  contentView
     *
     * @return
     */
    public View getLoadingTargetView() {
        return mViewContent;
    }


    @Override
    public void showLoadingDialog(String message) {
        if (mLoadDialogView == null) {
            mLoadDialogView = new CustomProgressDialog(this).createDialog(R.layout.dialog_progress_custom_side);
            mLoginProgressBar = mLoadDialogView.findViewById(R.id.dialog_progress_progressbar);
            mAnimationDrawable = (AnimationDrawable) mLoginProgressBar.getBackground();
            remindWords = mLoadDialogView.findViewById(R.id.dialog_progress_content);
        }
        if (!TextUtils.isEmpty(message)) {
            remindWords.setText(message);
            remindWords.setVisibility(View.VISIBLE);
        } else {
            remindWords.setVisibility(View.GONE);
        }

        mAnimationDrawable.start();
        mLoadDialogView.show();
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    @Override
    public void hideLoadingDialog() {
        if (null != mLoadDialogView) {
            mLoadDialogView.dismiss();
        }
        if (null != mAnimationDrawable) {
            mAnimationDrawable.stop();
        }
    }


    /**
     * 显示 Loading View
     */
    @Override
    public void showLoading() {
        if (mVaryViewHelperController != null)
            mVaryViewHelperController.showLoading("正在加载");
    }

    /**
     * 隐藏 Loading View
     */
    @Override
    public void hideLoading() {
        if (mVaryViewHelperController != null)
            mVaryViewHelperController.restore();
    }

    @Override
    public void restoreVaryView() {
        hideLoading();
    }

    public void onLoadProgress(long progress, long total) {

    }

    @Override
    public void showError(int errorType, String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorCode(BaseModel model) {

    }

    @Override
    public void showEmptyView(int emptyType, String emptyMsg) {
        if (mVaryViewHelperController != null)
            mVaryViewHelperController.showEmpty(emptyType,emptyMsg);
    }

    @Override
    public void showDataErrorView(String errorMsg) {
        if (mVaryViewHelperController != null)
            mVaryViewHelperController.showError(errorMsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReload();
                }
            });
    }

    @Override
    public void showNetErrorView() {
        if (mVaryViewHelperController != null)
            mVaryViewHelperController.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReload();
                }
            });
    }

    @Override
    public void onReload() {
        hideLoading();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public abstract int getLayoutId();

    public abstract VB getViewBinding();

    protected abstract void initData();

    public abstract void initView();

    public boolean useEventBus() {
        return false;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }


    @Override
    public Context geContext() {
        return this;
    }


    @Override
    public BaseCommonActivity getActivity1() {
        return this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the timing state held by clickUtil when the activity stops.
        clickUtil.clearTime();
    }

    /**
     * 设置沉浸式状态栏
     */
    public void setImmersionStatusBar() {
        // Makes the status bar translucent over the content and switches it to light mode.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * 权限回调
     */
    @Override
    public void onGranted(List<String> permissions, boolean doNotAskAgain) {
    }

    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
        PermissExplainUtils.onDenied(permissions, doNotAskAgain);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The observer is added only while the activity is in the foreground and is removed again
        // in onPause.
        if (useNetObserver()) {
            NetStateReceiver.registerObserver(netChangeObserver);
        }
    }

    public boolean useNetObserver() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (useNetObserver()) {
            NetStateReceiver.removeRegisterObserver(netChangeObserver);
        }
    }


    @Override
    protected void onDestroy() {
        // Dismisses the dialog before super.onDestroy, while its window is still attached.
        hideLoadingDialog();
        super.onDestroy();
        if (useNetObserver()) {
            try {
                // Failures while unregistering the receiver are ignored.
                NetStateReceiver.unRegisterNetworkStateReceiver(this);
            } catch (Exception e) {
            }
        }

        if (useEventBus()) {
            EventBusUtils.unregister(this);
            EventBusUtils.removeStickyEvent();
        }
        ActivityCollector.removeActivity(this);
    }



    public void onNetworkDisConnected() {
    }

    public void onNetworkConnected(NetUtils.NetType type) {
    }

    public void netChangeObserver() {
        if(useNetObserver()) {
            // The receiver is registered here in onCreate and unregistered in onDestroy, while
            // this observer is added and removed in onResume and onPause. It forwards to
            // onNetworkConnected and onNetworkDisConnected, which are empty here.
            this.netChangeObserver = new NetChangeObserver() {
                @Override
                public void onNetConnected(NetUtils.NetType type) {
                    onNetworkConnected(type);
                }

                @Override
                public void onNetDisConnect() {
                    onNetworkDisConnected();
                }
            };
            NetStateReceiver.registerNetworkStateReceiver(this);
        }
    }

    @Override
    public Resources getResources() {
        // Each call resets the resource configuration to defaults, such as a font scale of 1.0,
        // while keeping the display metrics. System font size settings therefore do not change
        // text or dimensions. If the update throws, the error is printed and the resources are
        // returned unchanged.
        Resources res = super.getResources();
        try {
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;
    }




}
