package com.elneria.international.recyclerview.adapterInterface;

/**
 * 无限加载, 交互接口
 */
public interface EndlessAdapter {

    /**
     * 是否开启加载更多功能
     * @param status 开关状态
     */
    void setEndlessEnabled(boolean status);

    /**
     * 以完成数据加载,但还有未加载完成的数据,继续触发加载更多
     * @param status true 表示元素个数未达预期,继续加载
     */
    void onNext(boolean status);

    /**
     * 以完成数据加载, 但数据已经全量加载完成
     */
    void onNext();

    /**
     * 设置剩余元素个数触发加载更多(线程), 比如liet为20个元素, 阀值为5 表示剩余15个元素的时候触发加载更多事件
     * @param itemCount 元素未加载的触发数量
     */
    void setEndlessThreshold(int itemCount);

    /**
     * return 获取剩余元素未加载的触发加载更多数量,比如liet为20个元素, 阀值为5 表示剩余15个元素的时候触发加载更多事件
     */
    int getEndlessThreshold();

    /**
     * 设置加载更多元素监听器
     * @param l OnEndlessListener
     */
    void setOnEndlessListener(OnEndlessListener l);

    /**
     * Called when the remaining item count reaches the threshold. The implementation then reports
     * its result through onNext(boolean) if more data may follow, or onNext() if everything is
     * loaded.
     */
    interface OnEndlessListener {
        /**
         * 当触发阀值后调用此接口,数据未加载完成
         * @param adapter 适配器
         */
        void onReachThreshold(EndlessAdapter adapter);
    }
}
