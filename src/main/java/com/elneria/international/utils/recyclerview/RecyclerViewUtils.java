/*
 * Sets up shared display options for a RecyclerView (grid layout manager, spacing decoration, no
 * nested scrolling) and for a SimpleDraweeView (rounding and a thin border). Both methods are
 * stateless and change only the view passed in.
 */
package com.elneria.international.utils.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.international.R;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.widget.common.SpaceItemDecoration;

public class RecyclerViewUtils {

    public static void initRecyclerViewGridConfig(Context context, RecyclerView view, int grid,
                                                  int space) {
        view.setLayoutManager(new GridLayoutManager(context, grid));
        // A new decoration is added on every call, so calling this twice on one view stacks the
        // spacing.
        view.addItemDecoration(new SpaceItemDecoration(
                ModUtils.dip2px(context, space), 2));
        view.setNestedScrollingEnabled(false);
    }

    /**
     * @param round 是否显示为圆形
     */
    public static void initImageView(Context mContext, SimpleDraweeView view, boolean
            round) {
        RoundingParams roundingParams = new RoundingParams();
        // The border colour and its 0.5 width are set in both cases; only the circle setting
        // depends on round.
        roundingParams.setRoundAsCircle(round);
        roundingParams.setBorder(mContext.getResources().getColor(R.color.setting_header_img_border), 0.5f);
        view.getHierarchy().setRoundingParams(roundingParams);

    }
}
