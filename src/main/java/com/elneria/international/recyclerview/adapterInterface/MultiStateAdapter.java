/*
 * Declares an adapter whose item categories each carry a visibility status that callers can read,
 * set and observe through registered listeners.
 */
package com.elneria.international.recyclerview.adapterInterface;

import com.elneria.international.recyclerview.widget.Constants;

public interface MultiStateAdapter {

    /**
     * 返回指定类别的状态值
     */
    int getVisibility(int type, Constants.Type itemType);

    /**
     * 返回指定类别的状态值
     */
    int getVisibility(int type);

    /**
     * 设置指定类别的状态值
     */
    void setVisibility(int type, int status, Constants.Type itemType);

    /**
     * 设置指定类别的状态值
     */
    void setVisibility(int type, int status);

    /**
     * 添加可显示状态变化监听事件
     */
    void addOnVisibilityChanged(OnVisibilityChangedListener l);


    /**
     * Called with the adapter, the category and its new status whenever a category's visibility
     * changes.
     */
    interface OnVisibilityChangedListener {


        /**
         * 类别可显示状态发生变化的时候调用此方法
         */
        void onVisibilityChanged(MultiStateAdapter adapter, int type, int toVisibility);
    }
}
