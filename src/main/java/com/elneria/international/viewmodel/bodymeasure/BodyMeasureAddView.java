/*
 * Adds two parameterless success callbacks, uploadSuccess and updateSuccess, to BaseView.
 */
package com.elneria.international.viewmodel.bodymeasure;

import com.elneria.international.viewmodel.base.BaseView;

public interface BodyMeasureAddView extends BaseView {

    void uploadSuccess();

    void updateSuccess();

}
