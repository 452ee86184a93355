/*
 * Extends the raw IBaseView, so onSuccess takes Object here; it adds a deletion message callback.
 */
package com.elneria.international.viewmodel.view;

public interface BalanceAbilityMeasureView extends IBaseView {

    void onDeleted(String message);

}
