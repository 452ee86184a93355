/*
 * Weight detail view: refresh from a Bundle, a body index save success, and a failure flag.
 */
package com.elneria.international.viewmodel.weight;

import android.os.Bundle;

import com.elneria.international.viewmodel.base.BaseView;

public interface WeightDetailView extends BaseView {
    void refreshView(Bundle bundle) ;
    void keepBodyIndexSuccess() ;
    void requestFail(boolean error);
}
