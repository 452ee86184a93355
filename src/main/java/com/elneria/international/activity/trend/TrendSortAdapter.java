/*
 * Binds each tab to a row showing its name and supplies drag support, which the sort screen
 * switches on to let rows be reordered.
 */
package com.elneria.international.activity.trend;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.international.R;
import com.elneria.international.model.trend.TabModel;

import java.util.List;

public class TrendSortAdapter extends BaseQuickAdapter<TabModel, BaseViewHolder> implements DraggableModule {

    public TrendSortAdapter(int layoutResId, List<TabModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabModel item) {
        // getName() is used as a string resource id, so the label is resolved from the app's
        // resources.
        helper.setText(R.id.tv_name, getContext().getResources().getString(item.getName()));
    }

    @Override
    public BaseDraggableModule addDraggableModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseDraggableModule(baseQuickAdapter);
    }
}
