/*
 * Base observer for dynamic-screen data. It forwards only Integer payloads to updateInteger and
 * ignores every other payload, including null.
 */
package com.elneria.observer.dynamic;

import java.util.Observable;
import java.util.Observer;

/***
 * 监听动态界面数据变更 的 观察者。
 */
public abstract class DynamicDataWatcher implements Observer {

    @Override
    public void update(Observable observable, Object data) {
	if(data instanceof Integer){
	    updateInteger(observable, (Integer) data);
	}
    }
    
    
    /**
     * 收到 Integer 类型的数据变更时调用
     * */
    protected abstract void updateInteger(Observable observable, Integer i);

}
