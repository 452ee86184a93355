/*
 * Shows explanation strings as a vertical list of text rows. convert sets each row's text and its
 * bottom margin. The second-to-last row gets a larger gap when the list holds more than two items,
 * and every other row gets the smaller one. notifyDataChanged refreshes all rows and replaces the
 * stored role.
 */
package com.elneria.baby.trend.mvp.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elneria.baby.trend.R;
import com.elneria.baby.trend.databinding.BabyAnalyzeExplainItemLayoutBinding;
import com.elneria.common.base.BaseViewBindingAdapter;
import com.elneria.common.base.BaseViewBindingHolder;
import com.elneria.common.bean.RoleEntity;

import java.util.List;

public class BabyAnalyzeExplainAdapter extends BaseViewBindingAdapter<String, BabyAnalyzeExplainItemLayoutBinding> {
    /**
     * Set by the constructor and notifyDataChanged.
     */
    private RoleEntity mCurrentRole;

    public BabyAnalyzeExplainAdapter(int layoutResId, List<String> data, RoleEntity mCurrentRole) {
        super(layoutResId, data);
        this.mCurrentRole = mCurrentRole;
    }

    @Override
    public BabyAnalyzeExplainItemLayoutBinding createViewBinding(LayoutInflater inflater, ViewGroup parent) {
        return BabyAnalyzeExplainItemLayoutBinding.inflate(inflater, parent, false);
    }

    /**
     * Triggers a rebind of every row, then records the new role.
     */
    public void notifyDataChanged(RoleEntity mCurrentRole) {
        super.notifyDataSetChanged();
        this.mCurrentRole = mCurrentRole;
    }

    @Override
    protected void convert(BaseViewBindingHolder<BabyAnalyzeExplainItemLayoutBinding> helper, String item) {
        // Null or empty strings skip binding, so neither margin nor text is set for them.
        if (!TextUtils.isEmpty(item)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.viewBind.content.getLayoutParams();
            // With five items, position 3 gets the qb_px_24 margin and the others get qb_px_12.
            // With two or fewer items, every row gets qb_px_12.
            if (getData().size() > 2 && helper.getLayoutPosition() == getData().size() - 2) {
                params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.qb_px_24);
            } else {
                params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.qb_px_12);
            }
            // The params are set back on the view so the changed margin takes effect.
            helper.viewBind.content.setLayoutParams(params);

            helper.viewBind.content.setText(item);
        }
    }
}
