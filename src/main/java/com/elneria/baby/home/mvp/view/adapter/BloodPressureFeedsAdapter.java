/*
 * Sets up a BaseNodeAdapter that keeps the given TimeLineIndex and hands it, with the flag true,
 * to its one BloodPressureDynamicFeedsProvider.
 */
package com.elneria.baby.home.mvp.view.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.elneria.baby.home.mvp.view.adapter.provider.BloodPressureDynamicFeedsProvider;
import com.elneria.common.bean.datasync.TimeLineIndex;

import java.util.List;

public class BloodPressureFeedsAdapter extends BaseNodeAdapter {
    TimeLineIndex parentData ;

    public BloodPressureFeedsAdapter(TimeLineIndex parentData) {
        this.parentData = parentData;
        addNodeProvider(new BloodPressureDynamicFeedsProvider( true ,parentData) );
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        // Every position gets type 5 regardless of data, so all rows go to the provider registered
        // for that type.
        return  5;
    }
}
