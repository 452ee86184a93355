/*
 * Adds a single parameterless deleteSuccess callback to BaseView.
 */
package com.elneria.international.viewmodel.bodymeasure;

import com.elneria.international.viewmodel.base.BaseView;

public interface BodyMeasureDetailsView extends BaseView{


    void deleteSuccess();

}
