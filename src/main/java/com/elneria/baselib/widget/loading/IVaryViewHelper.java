/*
 * Contract for inflating layouts against a helper's context, showing one in place of the host view
 * and restoring it.
 */
package com.elneria.baselib.widget.loading;

import android.content.Context;
import android.view.View;

public interface IVaryViewHelper {
    View getView();

    Context getContext();

    View inflate(int layoutId);

    void showLayout(View view);

    void restoreView();

    View getCurrentLayout();
}
