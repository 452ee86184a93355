/*
 * Observer base that passes only Integer notifications on to updateInteger, together with the
 * sending Observable; other argument types are ignored.
 */
package com.elneria.common.utils.observer;

import java.util.Observable;
import java.util.Observer;

public abstract class DynamicDataWatcher implements Observer {

    @Override
    public void update(Observable o, Object arg) {

        if (arg instanceof Integer) {
            updateInteger(o, (Integer) arg);
        }
    }

    protected abstract void updateInteger(Observable observable, Integer tag);
}
