/*
 * Lazily creates one shared Observable. releaseMySelf drops all observers and clears the shared
 * instance, so the next getInstance call builds a fresh one.
 */
package com.elneria.common.utils.observer;

import java.util.Observable;

public class DynamicDataChange extends Observable {

    private static DynamicDataChange instance;

    public static DynamicDataChange getInstance(){
        if(instance == null){
            instance = new DynamicDataChange();
        }

        return instance;
    }

    public void notifyDataChange(Object o) {
        // Without setChanged, Observable.notifyObservers sends nothing to the observers.
        setChanged();
        notifyObservers(o);
    }

    public void notifyInteger(Integer o) {
        setChanged();
        notifyObservers(o);
    }

    public void releaseMySelf(){
        deleteObservers();
        if (instance == this) {
            instance = null;
        }
    }
}
