/*
 * Binds a list of balance-test measurements to swipeable RecyclerView rows, each showing a rounded
 * duration, the start date and time, and a level label tinted by section. Once attached to a
 * RecyclerView, the adapter registers an ItemSlideHelper with itself as the callback. The helper
 * then asks it for a row's swipe width and for the row under a touch point. Taps on the row body
 * and on the delete area go to an optional OnItemClickListener with the bound bean, and the delete
 * tap also passes the position the row was bound at.
 */
package com.elneria.international.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.model.dynamic.SportAbilityModel;
import com.elneria.international.recyclerview.tools.ItemSlideHelper;
import com.elneria.international.utils.Mod.ModUtils;

import java.util.List;

public class BalanceAbilityHistoryAdapter  extends RecyclerView.Adapter<BalanceAbilityHistoryAdapter.AbilityViewHolder> implements ItemSlideHelper.Callback{

    private List<SportAbilityModel.MeasureBean> mBeanList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Tint for the level label, picked by section minus one, so section must lie from 1 to 5;
     * section 3 gives index 2, "#AEFAEE".
     */
    public static final String[] colorArray = {"#FF674A", "#F78857", "#AEFAEE", "#8FFCC7", "#60D473"};
    /**
     * Optional; while it is null, row and delete taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public BalanceAbilityHistoryAdapter(Context context, List<SportAbilityModel.MeasureBean> beanList) {
        mContext = context;
        mBeanList = beanList;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public AbilityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_balance_ability_history, parent, false);
        return new AbilityViewHolder(mContext,view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull AbilityViewHolder holder, final int position) {
        final SportAbilityModel.MeasureBean bean = mBeanList.get(position);
        holder.item_athletic_ability_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(bean);
                }
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDelete(position, bean);
                }
            }
        });
        // keepTime is divided by 1000 and rounded half up: 2500 gives 2.5 and then 3, while 2400
        // gives 2.4 and then 2.
        int minute = Math.round(bean.getKeepTime() /1000.0f);
        // The number is joined with the localized unit string before ModUtils sizes the text, and
        // both size arguments come from the same integer resource.
        holder.item_balance_ability_title_txt.setText(ModUtils.setNumberSize2(mContext,minute +mContext.getString(R.string.v_minutes),mContext.getResources().getInteger(R.integer.balance_time_3),mContext.getResources().getInteger(R.integer.balance_time_3)));

        // The 1000L factor widens startTime to long, so the product cannot overflow int. Dates in
        // the current year use the V_date_2 pattern and others use V_date_1; both are followed by
        // a space and the dyn_item_time pattern.
        if (DateCalculateUtils.isThisYear(bean.getStartTime() * 1000L)) {
            holder.item_balance_ability_content_txt.setText(DateFormatUtils.timeStamp2Date(bean.getStartTime()*1000L, mContext.getString(R.string.V_date_2)) + " "
                    + DateFormatUtils.timeStamp2Date(bean.getStartTime()*1000L, mContext.getString(R.string.dyn_item_time)));
        }else {
            holder.item_balance_ability_content_txt.setText(DateFormatUtils.timeStamp2Date(bean.getStartTime()*1000L, mContext.getString(R.string.V_date_1)) + " "
                    + DateFormatUtils.timeStamp2Date(bean.getStartTime()*1000L, mContext.getString(R.string.dyn_item_time)));
        }

        holder.item_balance_ability_state_txt.setText(ModUtils.getLevelString(mContext,bean.getScoreDescription()));
        holder.item_balance_ability_state_txt.setTextColor(Color.parseColor(colorArray[bean.getSection() - 1]));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mBeanList == null ? 0 : mBeanList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks from the row body and the delete area; onDelete also receives the position
     * captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onClick(SportAbilityModel.MeasureBean bean);
        void onDelete(int position, SportAbilityModel.MeasureBean bean);
    }

    public static class AbilityViewHolder extends RecyclerView.ViewHolder {

        public TextView item_balance_ability_title_txt;
        public TextView item_balance_ability_content_txt;
        public TextView item_balance_ability_state_txt;

        public RelativeLayout tv_delete;
        public RelativeLayout item_athletic_ability_layout;

        public View rootView;
        /**
         * Looks up the row widgets once so that binding does not repeat findViewById; the title,
         * content and level fields read the item_athletic_ability ids of the row layout.
         */
        public AbilityViewHolder(Context context, View view) {
            super(view);
            rootView = view;
            item_balance_ability_title_txt = view.findViewById(R.id.item_athletic_ability_title_txt);
            item_balance_ability_content_txt = view.findViewById(R.id.item_athletic_ability_content_txt);
            item_balance_ability_state_txt = view.findViewById(R.id.item_athletic_ability_level_txt);
            item_athletic_ability_layout = view.findViewById(R.id.item_athletic_ability_layout);

            tv_delete = view.findViewById(R.id.tv_delete);
        }


    }
    /**
     * Set in onAttachedToRecyclerView and read by getChildViewHolder and findTargetView, so those
     * two work only after the adapter is attached.
     */
    private RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Log.i("elneria","recyclerView=="+ recyclerView.toString());
        mRecyclerView = recyclerView;
        // The helper receives this adapter as its Callback, so swipe handling goes through
        // getHorizontalRange, getChildViewHolder and findTargetView below.
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(), this));
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof LinearLayout){
            LinearLayout viewGroup = (LinearLayout) holder.itemView;
            if (viewGroup.getChildCount()==2){
                return  viewGroup.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // Delegates to the attached RecyclerView to map a touched child view to its holder.
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        // Returns the child under the point in RecyclerView coordinates, or null when none is
        // there.
        return mRecyclerView.findChildViewUnder(x,y);
    }
}
