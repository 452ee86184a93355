/*
 * BaseQuickAdapter subclass whose view holders wrap a ViewBinding. Each new holder is built from
 * the binding the subclass returns from createViewBinding, using an inflater from the parent's
 * context, so item views come from that binding and are not inflated from layoutResId here.
 */
package com.elneria.common.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 将ViewBinding与BaseQuickAdapter结合
 */
public abstract class BaseViewBindingAdapter<T, VB extends ViewBinding> extends BaseQuickAdapter<T, BaseViewBindingHolder<VB>> {

    public BaseViewBindingAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseViewBindingAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public BaseViewBindingHolder<VB> onCreateDefViewHolder(ViewGroup parent, int viewType) {
        VB viewBinding = createViewBinding(LayoutInflater.from(parent.getContext()), parent);
        return new BaseViewBindingHolder<>(viewBinding);
    }

    /**
     * 这个方法用于创建binding对象
     *
     * @param layoutInflater layoutInflater
     * @param parent         parent
     * @return binding
     */
    public abstract VB createViewBinding(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent);
}
