/*
 * Goal-selection view with one callback for a successful body goal update.
 */
package com.elneria.international.viewmodel.settings;

import com.elneria.international.viewmodel.base.BaseView;

/**
 * 目标选择
 *
 */
public interface BodyGoalSettingView extends BaseView {

    void updateBodyGoalSuccess();
}
