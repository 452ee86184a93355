/*
 * Provides one lazily created shared Observable that pushes changes in dynamic-screen data to its
 * registered observers. releaseMySelf removes those observers and clears the shared instance.
 */
package com.elneria.observer.dynamic;

import java.util.Observable;

/**
 * 此类用于处理 动态界面数据变换的观察者，当动态有数据变更时，需要即时通知观察者
 */
public class DynamicDataChange extends Observable{
	
    private static DynamicDataChange instance = null;

    public static DynamicDataChange getInstance() {
	if (instance == null) {
	    instance = new DynamicDataChange();
	}
	return instance;
    }

    /**
     * 通知数据变更，刷新界面
     * **/
    public void notifyDataChange(Object object){
	// Observable only notifies after setChanged, so without this call the notification would be
	// silent.
	setChanged();
	notifyObservers(object);
    }
    
    public void notifyInteger(Integer i){
	setChanged();
	notifyObservers(i);
    }
    /**
     * 结束的时候清除数据
     * **/
    public void releaseMySelf() {
	deleteObservers();
	if (instance == this) {
	    instance = null;
	}
    }


}
