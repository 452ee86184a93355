/*
 * Registers an ARouter provider that opens the trend screen or the analyze screen through
 * ArouterUtils. Each call builds a new Bundle with show_back set to true. The class keeps no
 * state, so either method can be called in any order and init has nothing to prepare.
 */
package com.elneria.baby.trend.serviceimpl;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Bundle;

import com.elneria.baby.trend.service.service.IBabyTrendService;
import com.elneria.baselib.utils.ArouterUtils;

@Route(path = "/babytrend/BabyTrendServiceImpl")
public class BabyTrendServiceImpl implements IBabyTrendService {
    @Override
    public void navigationToBabyTrendActivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_back", true);
        ArouterUtils.navigation("/babytrend/BabyTrendActivity", bundle);
    }

    @Override
    public void navigationToBabyAnalyzeActivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_back", true);
        ArouterUtils.navigation("/babyanalyze/BabyAnalyzeActivity", bundle);
    }

    /**
     * The body is empty, so both navigation methods work the same whether or not this has run.
     */
    @Override
    public void init(Context context) {

    }
}
