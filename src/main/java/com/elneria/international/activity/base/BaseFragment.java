/*
 * Gives each fragment a presenter and a lasting handle on its host. onAttach stores the context,
 * and also the activity when the context is one, so getmActivity, getpActivity and
 * getCommonApplicationContext fall back to these once getActivity returns null. onCreate builds
 * the click and pop-up helpers and the presenter, and onDestroy detaches the presenter.
 * showLoading and dissMissLoading pass on to the inherited dialog methods.
 */
package com.elneria.international.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.elneria.common.utils.ClickUtils;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.viewmodel.base.BaseView;

/**
 * A fragment with a presenter: createPresenter runs in onCreate and the presenter is attached to
 * this fragment until onDestroy.
 */
public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends ElneriaFragment
        implements BaseView {

    protected P mPresenter;
    /**
     * The hosting screen, kept after the fragment leaves it.
     */
    public Activity activity;
    public Context mContext;
    public ClickUtils clickUtil;
    public PopupWindowUtil popupWindowUtil;

    protected abstract P createPresenter();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clickUtil = new ClickUtils();
        // Runs after onAttach, so getmActivity already returns the host here.
        popupWindowUtil = new PopupWindowUtil(getmActivity());
        mPresenter = createPresenter();
        // A presenter that is already attached to a view is left with it and is not re-attached to
        // this fragment.
        if (mPresenter != null && !mPresenter.isViewAttached()) {
            // Unchecked cast: the subclass must implement V. A mismatch only shows up later, when
            // the presenter uses the view.
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * The hosting screen; the one last attached when the fragment has left it.
     */
    @Override
    public Activity getmActivity() {
        Activity current = getActivity();
        return current != null ? current : activity;
    }

    /**
     * The hosting screen as a context.
     */
    public Context getpActivity() {
        Context current = getActivity();
        return current != null ? current : mContext;
    }

    @Override
    public Context getCommonApplicationContext() {
        Activity current = getmActivity();
        // Prefers the live host, then the context from the last onAttach; it returns null only if
        // the fragment was never attached.
        return current != null ? current.getApplicationContext() : (mContext != null ? mContext.getApplicationContext() : null);
    }

    @Override
    public void showLoading() {
        showDialogLoading();
    }

    @Override
    public void dissMissLoading() {
        dissMissDialogLoading();
    }

    @Override
    public void showToast(int id) {
        // Skips the toast when no context is available, rather than passing null to Toast.
        if (getpActivity() != null) {
            Toast.makeText(getpActivity(), id, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(String msg) {
        if (getpActivity() != null) {
            Toast.makeText(getpActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
