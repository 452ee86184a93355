/*
 * Callbacks from timeline list rows: taps, two kinds of right-click and deletes carry the row's
 * TimeLineEntity, while onRefreshList and onSelectData carry no record.
 */
package com.elneria.international.recyclerview.itemlistener;

import android.view.View;

import com.elneria.common.bean.dynamic.TimeLineEntity;

/**
 * RecycleView条目监听器
 *
 */
public interface RecyclerViewItemListener {
    void onItemClick(View view, TimeLineEntity model);
    void onItemRightClick(View view,int position, TimeLineEntity model);
    void onItemBloodRightClick(View view,int position, TimeLineEntity model);
    void onItemDelete(View ignoreView, int position, TimeLineEntity model);
    void onRefreshList();
    void onSelectData(View view);
}
