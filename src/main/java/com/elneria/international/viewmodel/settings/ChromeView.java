/*
 * View with one callback that delivers a head image result string.
 */
package com.elneria.international.viewmodel.settings;

import com.elneria.international.viewmodel.base.BaseView;

public interface ChromeView extends BaseView{
    void aliYunHeadCallBack(String result);
}
