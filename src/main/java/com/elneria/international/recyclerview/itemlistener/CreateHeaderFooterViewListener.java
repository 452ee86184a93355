/*
 * Callbacks that receive a header or footer view once it is created.
 */
package com.elneria.international.recyclerview.itemlistener;

import android.view.View;

public interface CreateHeaderFooterViewListener {
    void createHeaderView(View view);
    void createFooterView(View view);
}
