/*
 * Lists tip strings, each shown with an icon next to its text. Non-empty tips show the icon and
 * set the text; empty or null tips hide the icon. notifyDataChanged refreshes the rows and stores
 * a new role.
 */
package com.elneria.baby.trend.mvp.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elneria.baby.trend.databinding.BabyAnalyzeTipsLayoutBinding;
import com.elneria.common.base.BaseViewBindingAdapter;
import com.elneria.common.base.BaseViewBindingHolder;
import com.elneria.common.bean.RoleEntity;

import java.util.List;

public class BabyAnalyzeTipsAdapter extends BaseViewBindingAdapter<String, BabyAnalyzeTipsLayoutBinding> {
    /**
     * Stored from the constructor and from notifyDataChanged.
     */
    private RoleEntity mCurrentRole;


    public BabyAnalyzeTipsAdapter(int layoutResId, List<String> data, RoleEntity mCurrentRole) {
        super(layoutResId, data);
        this.mCurrentRole = mCurrentRole;
    }

    /**
     * Rebinds every row and then keeps the role passed in.
     */
    public void notifyDataChanged(RoleEntity mCurrentRole) {
        super.notifyDataSetChanged();
        this.mCurrentRole = mCurrentRole;
    }

    @Override
    public BabyAnalyzeTipsLayoutBinding createViewBinding(LayoutInflater inflater, ViewGroup parent) {
        return BabyAnalyzeTipsLayoutBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void convert(BaseViewBindingHolder<BabyAnalyzeTipsLayoutBinding> helper, String item) {
        // Only non-empty tips set the text; for an empty tip the icon is hidden and the text is
        // left unchanged.
        if (!TextUtils.isEmpty(item)) {
            helper.viewBind.tipsImg.setVisibility(View.VISIBLE);
            helper.viewBind.tips.setText(item);
        } else {
            helper.viewBind.tipsImg.setVisibility(View.GONE);
        }
    }
}
