/*
 * Supplies an empty divider row for a multi-type node list. It registers view type 7 with its own
 * layout and binds data binding once per holder. convert writes nothing because the row carries no
 * data.
 */
package com.elneria.baby.home.mvp.view.adapter.provider;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.baby.home.R;

public class BabyDividerProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 7;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_baby_divider;
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder holder, int viewType) {
        DataBindingUtil.bind(holder.getView(R.id.root_layout));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {

    }
}
