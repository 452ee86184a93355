/*
 * Declares a routable provider contract with two calls that open baby screens.
 */
package com.elneria.baby.trend.service.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IBabyTrendService  extends IProvider {
    void navigationToBabyTrendActivity();
    void navigationToBabyAnalyzeActivity();
}
