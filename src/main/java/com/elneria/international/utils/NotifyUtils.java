package com.elneria.international.utils;

import java.util.Observable;
import java.util.Observer;

/**
 * App-wide notices (e.g. a language switch): screens register while they live and get every
 * notice in update.
 */
public class NotifyUtils extends Observable {

    private static volatile NotifyUtils instance;

    public static NotifyUtils getDefault() {
        if (instance == null) {
            synchronized (NotifyUtils.class) {
                if (instance == null) {
                    instance = new NotifyUtils();
                }
            }
        }
        return instance;
    }

    public void register(Observer observer) {
        addObserver(observer);
    }

    public void unregister(Observer observer) {
        deleteObserver(observer);
    }

    public void notifyDataChange(Object data) {
        setChanged();
        notifyObservers(data);
    }
}
