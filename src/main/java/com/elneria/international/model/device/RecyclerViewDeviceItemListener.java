/*
 * Callback for a clicked device row, receiving the clicked view and its model.
 */
package com.elneria.international.model.device;

import android.view.View;

public interface RecyclerViewDeviceItemListener {
    void onItemClick(View view, DeviceBaseModel data);
}
