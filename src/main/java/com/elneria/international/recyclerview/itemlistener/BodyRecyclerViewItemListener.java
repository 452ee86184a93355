/*
 * Callbacks for tapping, right-clicking or deleting a list row, passing the row view and its
 * untyped data.
 */
package com.elneria.international.recyclerview.itemlistener;

import android.view.View;

/**
 * 身体数据项的监听器
 */
public interface BodyRecyclerViewItemListener {
    void onItemClick(View view, Object bean);
    void onItemRightClick(View view,int position, Object bean);
    void onItemDelete(View view,int position, Object bean);
}
