/*
 * Shows EthnicityColorModule rows as color swatches, tinting each swatch background with the
 * module's color and showing a check icon on the selected one. Tapping a swatch marks only that
 * position selected, rebinds all rows through notifyDataSetChanged and reports the module to the
 * listener. setDatas must be called first, and handlers are attached only if a listener was set
 * before binding.
 */
package com.elneria.international.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.R;
import com.elneria.international.model.login.EthnicityColorModule;
import com.elneria.international.widget.common.FontTextView;

import java.util.List;

public class PersonalEthnicityColorAdapter extends RecyclerView.Adapter<PersonalEthnicityColorAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private List<EthnicityColorModule> ethnicityModules;

    /**
     * A null or empty list is ignored, keeping the old list, and nothing is notified here.
     */
    public void setDatas(List<EthnicityColorModule> mDatas) {
        if (mDatas != null && mDatas.size() > 0) {
            this.ethnicityModules = mDatas;
        }
    }

    @Override
    public PersonalEthnicityColorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ethnicity_color_layout, null, false);
        //实例化viewholder
        PersonalEthnicityColorAdapter.ViewHolder viewHolder = new PersonalEthnicityColorAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PersonalEthnicityColorAdapter.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        final EthnicityColorModule ethnicityModule = ethnicityModules.get(position);
        if (ethnicityModule == null) {
            return;
        }
        // GONE hides the check icon and also removes the space it would take.
        if (ethnicityModule.isSelect()) {
            holder.ethnivity_color_item_iv.setVisibility(View.VISIBLE);
        }else{
            holder.ethnivity_color_item_iv.setVisibility(android.view.View.GONE);
        }
        // The cast requires the swatch background to be a GradientDrawable. The value from
        // getColorId() is used directly as the fill color.
        GradientDrawable gd = (GradientDrawable)holder.color.getBackground();
        gd.setColor(ethnicityModule.getColorId());
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            holder.color.setOnClickListener(v -> {
                // The position is taken at click time, so it matches the current layout.
                int layoutPosition = holder.getLayoutPosition();
                boolean select = ethnicityModule.isSelect();
                // The immediate flip and icon change are then overridden by the loop, which sets
                // the tapped index true in every case.
                ethnicityModule.setSelect(!select);
                if (!select) {
                    holder.ethnivity_color_item_iv.setVisibility(View.VISIBLE);
                }else{
                    holder.ethnivity_color_item_iv.setVisibility(android.view.View.GONE);
                }
                // Every other module is cleared, leaving exactly the tapped index selected.
                for (int i = 0; i < ethnicityModules.size(); i++)
                    if (layoutPosition == i)
                        ethnicityModules.get(i).setSelect(true);
                    else ethnicityModules.get(i).setSelect(false);
                // A full rebind redraws the check icon on whichever row held the selection before.
                notifyDataSetChanged();//更新数据重绘view

                mOnItemClickListener.onItemClickRaceSelected(holder.itemView, layoutPosition, ethnicityModule);
            });
        }
    }

    @Override
    public int getItemCount() {
        return ethnicityModules != null ? Math.max(ethnicityModules.size(), 0) : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private FontTextView color;
        private ImageView ethnivity_color_item_iv;
        public ViewHolder(View view) {
            super(view);
            color = (FontTextView) view.findViewById(R.id.ethnicity_color_item);
            ethnivity_color_item_iv=(ImageView)view.findViewById(R.id.ethnivity_color_item_iv);
        }
    }

    //单击事件的监听器
    public interface OnItemClickListener {
        /**
         * Receives the tapped row's view, its click-time position and its module.
         */
        void onItemClickRaceSelected(View view, int position, EthnicityColorModule ethnicityColorModule);
    }

    //暴露给外部调用的方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
