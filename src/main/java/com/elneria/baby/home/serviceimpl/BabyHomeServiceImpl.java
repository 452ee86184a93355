/*
 * Routed provider for IBabyHomeService that opens the baby home screen through ArouterUtils by its
 * route path.
 */
package com.elneria.baby.home.serviceimpl;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.elneria.baby.home.service.service.IBabyHomeService;
import com.elneria.baselib.utils.ArouterUtils;

@Route(path = "/babyhome/BabyHomeServiceImpl")
public class BabyHomeServiceImpl implements IBabyHomeService {

    @Override
    public void navigationToBabyHomeActivity() {
        ArouterUtils.navigation("/babyhome/BabyHomeActivity");
    }

    @Override
    public void init(Context context) {

    }
}
