/*
 * A BaseViewHolder whose item view is the root of a ViewBinding, keeping the binding so adapters
 * reach the row's views through typed fields.
 */
package com.elneria.common.base;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 持有 ViewBinding 的 ViewHolder
 *
 * @param <VB> 条目的 ViewBinding
 */
public class BaseViewBindingHolder<VB extends ViewBinding> extends BaseViewHolder {
    public final VB viewBind;

    public BaseViewBindingHolder(@NonNull VB viewBind) {
        super(viewBind.getRoot());
        this.viewBind = viewBind;
    }

}
