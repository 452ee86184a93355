/*
 * Binds each country row of a BaseQuickAdapter list, showing its name and marking the checked
 * entry.
 */
package com.elneria.international.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.international.R;
import com.elneria.international.model.device.CountryEntity;

/**
 * Country row of the settings picker: the name, with the checked row drawn in the selected colours.
 */
public class CountryListAdapter extends BaseQuickAdapter<CountryEntity, BaseViewHolder> {

    public CountryListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountryEntity item) {
        // An empty name leaves whatever text the reused row last showed.
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.content, item.getName());
        }
        // Both branches set the background and the text colour, because rows are reused and a
        // previously checked row's colours would otherwise stay.
        if (item.isChecked()) {
            helper.setBackgroundResource(R.id.content, R.drawable.country_setting_selected_bg);
            helper.setTextColor(R.id.content, Color.parseColor("#ffffff"));
        } else {
            helper.setBackgroundResource(R.id.content, R.drawable.country_setting_default_bg);
            helper.setTextColor(R.id.content, Color.parseColor("#474747"));
        }
    }
}
