package com.elneria.baby.home.service.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 婴儿模块服务
 */

public interface IBabyHomeService  extends IProvider {
    /**
     * 跳转至婴儿主页
     */
    void navigationToBabyHomeActivity();
}
