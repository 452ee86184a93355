/*
 * Supplies a wheel with item views: a view for each index, a placeholder view with no data, an
 * item count, and registration of observers for data-set change notifications.
 */
package com.elneria.baby.trend.widget.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface CotrlWheelViewAdapter {
    
    View getItem(int index, View convertView, ViewGroup parent);
    
    View getEmptyItem(View convertView, ViewGroup parent);
    
    int getItemsCount();
   
    void registerDataSetObserver(DataSetObserver observer);
    
    void unregisterDataSetObserver(DataSetObserver observer);

}
