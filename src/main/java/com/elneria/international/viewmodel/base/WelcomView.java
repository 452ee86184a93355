/*
 * Adds to BaseView a success callback and a failure callback, each given min and Max strings.
 */
package com.elneria.international.viewmodel.base;

public interface WelcomView extends BaseView {
    void getScaleScopeSucceed(String min,String Max);
    void getScaleScopeFailed(String min,String Max);
}
