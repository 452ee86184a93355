/*
 * A fragment for the milestone acquire screen whose view is built from
 * HomeFragmentMilestoneAcquireBinding rather than from a layout resource id.
 */
package com.elneria.baby.home.mvp.view.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.elneria.baby.home.databinding.HomeFragmentMilestoneAcquireBinding;
import com.elneria.common.base.BaseCommonActivity;
import com.elneria.common.base.BaseCommonFragment;

public class MilestoneAcquireFragment extends BaseCommonFragment<HomeFragmentMilestoneAcquireBinding> {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected HomeFragmentMilestoneAcquireBinding getViewBinding(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters and the view is not
        // added to it here.
        return HomeFragmentMilestoneAcquireBinding.inflate(inflater,parent,false);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public Context geContext() {
        return null;
    }

    @Override
    public BaseCommonActivity getActivity1() {
        return null;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return null;
    }
}
