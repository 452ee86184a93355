package com.elneria.international.recyclerview.itemlistener;

/**
 * RecycleView滚动到底部
 */
public interface OnBottomListener {
    //回弹距离
    public void onDistance(float dy, int distanceSummy,int scrollDistance);
    //到达底部
    public void onBottom();
}
