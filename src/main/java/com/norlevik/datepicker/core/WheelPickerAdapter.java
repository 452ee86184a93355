/*
 * Minimal data source contract: item count, emptiness check, and DataSetObserver registration for
 * change notifications.
 */
package com.norlevik.datepicker.core;

import android.database.DataSetObserver;

public interface WheelPickerAdapter {

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    int getCount();

    boolean isEmpty();
}
