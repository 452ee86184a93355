package com.elneria.international.presenter.device;

/**
 * 设备相关MVP基础接口
 * */
public interface IDeviceBase {
	/**
	 * 请求成功通用回调
	 * */
	void succeed(Object obj);
	/**
	 * 请求失败通用回调
	 * */
	void failed(Object obj);
}
