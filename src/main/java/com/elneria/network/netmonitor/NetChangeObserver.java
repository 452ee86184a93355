/*
 * Callback for network changes: connected with a NetUtils.NetType, or no connection at all.
 */
package com.elneria.network.netmonitor;

public interface NetChangeObserver {
    /**
     * 网络连接连接时调用
     */
    public void onNetConnected(NetUtils.NetType type);

    /**
     * 当前没有网络连接
     */
    public void onNetDisConnect();

}
