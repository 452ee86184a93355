/*
 * Marker view for the weight fragment; it adds nothing to BaseView.
 */
package com.elneria.international.viewmodel.fragment;

import com.elneria.international.viewmodel.base.BaseView;

public interface WeightFragmentView extends BaseView {
}
