/*
 * Base fragment that builds its view from a ViewBinding or a layout id, then gives subclasses
 * shared UI feedback: toasts, a progress dialog built on first use, and a state controller that
 * swaps a target view for loading, empty and error screens. onCreateView injects routed arguments,
 * inflates the view and optionally registers on the event bus. It then calls initData before
 * initView, and only afterwards creates the state controller. Retry clicks on error screens go to
 * onReload, and onDestroy undoes the event bus registration and dismisses the dialog.
 */
package com.elneria.common.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.baselib.widget.dialog.CustomProgressDialog;
import com.elneria.common.R;
import com.elneria.common.helper.VaryViewHelperController;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseCommonFragment<VB extends ViewBinding> extends RxFragment implements IBaseView {

    /**
     * Root view returned from onCreateView; it holds the binding root when useViewBinding is true,
     * else the view inflated from getLayoutId.
     */
    public View mView;

    /**
     * Built on the first showLoadingDialog call and reused afterwards; it is null until then, so
     * hide and destroy check it first.
     */
    private CustomProgressDialog mLoadDialogView;

    /**
     * Null until the end of onCreateView; every state method below checks it, so state calls made
     * from initData or initView do nothing.
     */
    protected VaryViewHelperController mVaryViewHelperController;

    /**
     * 根文件view
     */
    public VB mViewBinding;

    //设置加载动画
    private ImageView mLoginProgressBar;
    protected AnimationDrawable mAnimationDrawable;
    protected TextView remindWords;
    /**
     * Read both in onCreateView and in onDestroy, so an override must return the same value each
     * time for registration and unregistration to match.
     */
    public boolean useEventBus() {
        return false;
    }

    //使用viewBinding
    public boolean useViewBinding() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills this fragment's ARouter-injected fields from its arguments before initData and
        // initView can read them.
        ARouter.getInstance().inject(this);
        // When useViewBinding returns false, getViewBinding is never called and mViewBinding stays
        // null.
        if (useViewBinding()) {
            // The subclass must return a non-null binding here, since its root is read at once.
            this.mViewBinding = getViewBinding(inflater, container);
            mView = mViewBinding.getRoot();
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mView = inflater.inflate(getLayoutId(), container, false);
        }

        if (useEventBus()) {
            EventBusUtils.register(this);
        }

        // initData runs before initView, so data prepared there is ready when the views are
        // configured.
        initData();
        initView(mView);

        // Built after initView, so getLoadingTargetView can return a view from the inflated
        // layout; the default returns null.
        mVaryViewHelperController = new VaryViewHelperController(getLoadingTargetView());
        return mView;
    }

    protected abstract int getLayoutId();

    protected abstract VB getViewBinding(LayoutInflater inflater, ViewGroup container);

    protected abstract void initView(View view);

    protected abstract void initData();

    public View getLoadingTargetView() {
        return null;
    }



    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoadingDialog(String message) {
        if (mLoadDialogView == null) {
            CustomProgressDialog dialog = new CustomProgressDialog(getActivity());
            // The dialog's views are looked up once and cached, so later calls only update the
            // text and restart the animation.
            mLoadDialogView = dialog.createDialog(R.layout.dialog_progress_custom_side);
            mLoginProgressBar = (ImageView) mLoadDialogView.findViewById(R.id.dialog_progress_progressbar);
            mAnimationDrawable = (AnimationDrawable) mLoginProgressBar.getBackground();
            remindWords =  mLoadDialogView.findViewById(R.id.dialog_progress_content);
        }

        // A null or empty message hides the text line; the no-argument showLoadingDialog passes
        // null and shows only the animated image.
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
    public void showLoading() {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.showLoading("正在加载");
        }
    }

    @Override
    public void hideLoadingDialog() {
        if(mLoadDialogView!=null){
            mLoadDialogView.dismiss();
        }
    }

    @Override
    public void hideLoading() {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.restore();
        }
    }

    @Override
    public void restoreVaryView() {
        hideLoading();
    }

    /**
     * 错误提示
     */
    @Override
    public void showError(int errorType, String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }
    @Override
    public void onErrorCode(BaseModel model) {
    }

    /**
     * 展现空页面
     *
     * @param code
     * @param message
     */
    @Override
    public void showEmptyView(int code, String message) {
        if (mVaryViewHelperController != null) {
            // Padding is reapplied from getTargetViewPadding on every call, and its default of 0
            // adds no offset.
            mVaryViewHelperController.setTopPadding(getTargetViewPadding());
            mVaryViewHelperController.showEmpty(code, message);
        }
    }

    public int getTargetViewPadding() {
        return 0;
    }

    @Override
    public void showDataErrorView(String message) {
        if (mVaryViewHelperController != null) {
            // Tapping retry on the error screen calls onReload, which subclasses override to
            // refetch; the default only restores the content view.
            mVaryViewHelperController.showError(message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReload();
                }
            });
        }
    }

    @Override
    public void showNetErrorView() {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReload();
                }
            });
        }
    }

    @Override
    public void onReload() {
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBusUtils.unregister(this);
            EventBusUtils.removeStickyEvent();
        }

        // A dialog that is still showing is dismissed here so it does not outlive the fragment.
        if (mLoadDialogView != null) {
            mLoadDialogView.dismiss();
        }
    }

}
