/*
 * Shows a list of EthnicityModule rows in a RecyclerView, each with a name, an expandable
 * description and a select icon. Tapping the icon marks only that row selected, then
 * notifyDataSetChanged rebinds every row and the listener is told. Tapping the description or its
 * arrow expands or collapses the text. getLine, run on each bind, shows the arrow only once the
 * text has been laid out. setDatas must be called before the list is shown, and click handlers are
 * attached only when a listener was already set at bind time.
 */
package com.elneria.international.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.R;
import com.elneria.international.model.login.EthnicityModule;
import com.elneria.international.widget.common.ExpandableTextView;
import com.elneria.international.widget.common.FontTextView;

import java.util.List;

public class PersonalEthnicityAdapter extends RecyclerView.Adapter<PersonalEthnicityAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private List<EthnicityModule> ethnicityModules;

    /**
     * A null or empty list is ignored, so the previous list and item count stay. No notify call is
     * made here, so the caller must refresh the view.
     */
    public void setDatas(List<EthnicityModule> mDatas) {
        if (mDatas != null && mDatas.size() > 0) {
            this.ethnicityModules = mDatas;
        }
    }

    @Override
    public PersonalEthnicityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_race_new, parent, false);
        context = parent.getContext();
        //实例化viewholder
        PersonalEthnicityAdapter.ViewHolder viewHolder = new PersonalEthnicityAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PersonalEthnicityAdapter.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }

        // The position indexes straight into the list; it is in range because getItemCount
        // returned this list's size.
        final EthnicityModule ethnicityModule = ethnicityModules.get(position);

        if (ethnicityModule == null) {
            return;
        }

        holder.race.setText(ethnicityModule.getEthnicity());
        holder.race_explain.setText(ethnicityModule.getEthnicityDesc());
        // The icon is read from the stored flag, so the full rebind after a tap redraws every
        // row's icon to match the model.
        holder.race_selected.setImageResource(ethnicityModule.isSelect() ? R.drawable.ethnicity_select : R.drawable.ethnicity_unselect);
        // Each bind registers a new layout listener for this row's description.
        getLine(holder.race_explain);

        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            holder.race_selected.setOnClickListener(v -> {
                // The position is read when the click happens, not at bind time, so it matches the
                // row's current place in the layout.
                int layoutPosition = holder.getLayoutPosition();
                boolean select = ethnicityModule.isSelect();
                // This flip is overwritten by the loop below, which sets the tapped index true
                // whatever it was. For example, tapping the already selected row 2 sets it false
                // here, and the loop then sets index 2 true again, so it stays selected.
                ethnicityModule.setSelect(!select);
                holder.race_selected.setImageResource(select?R.drawable.ethnicity_unselect:R.drawable.ethnicity_select);
                // Clears every other row so that at most one module is selected.
                for (int i = 0; i < ethnicityModules.size(); i++)
                    if (layoutPosition == i)
                        ethnicityModules.get(i).setSelect(true);
                    else ethnicityModules.get(i).setSelect(false);
                // A full rebind is needed because the row that was selected before may be anywhere
                // in the list.
                notifyDataSetChanged();//更新数据重绘view

                // The module passed is the one captured at bind time, together with the click-time
                // position.
                mOnItemClickListener.onItemClickRaceSelected(holder.itemView, layoutPosition, ethnicityModule);
            });

            // The text and the arrow (below) run the same toggle; expand state 1 shows the up
            // arrow, and any other value shows the down arrow.
            holder.race_explain.setOnClickListener(v -> {
                holder.race_explain.toggle();
                if (holder.race_explain.getExpandState() == 1)
                    holder.race_up.setImageResource(R.drawable.arrow_up);
                else holder.race_up.setImageResource(R.drawable.arrow_down);
            });

            holder.race_up.setOnClickListener(v -> {
                holder.race_explain.toggle();
                if (holder.race_explain.getExpandState() == 1)
                    holder.race_up.setImageResource(R.drawable.arrow_up);
                else holder.race_up.setImageResource(R.drawable.arrow_down);
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until a list has been set.
        return ethnicityModules != null ? Math.max(ethnicityModules.size(), 0) : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView race_selected;
        private ExpandableTextView race_explain;
        private ImageView race_up;
        private FontTextView race;

        public ViewHolder(View view) {
            super(view);
            race_selected = (ImageView) view.findViewById(R.id.race_selected);
            race_up = (ImageView) view.findViewById(R.id.race_up);
            race_explain = (ExpandableTextView) view.findViewById(R.id.race_explain);
            race = (FontTextView) view.findViewById(R.id.race);
        }
    }

    //单击事件的监听器
    public interface OnItemClickListener {
        /**
         * The third argument is typed Object; here it is always the EthnicityModule of the tapped
         * row.
         */
        void onItemClickRaceSelected(View view, int position, Object o);
    }

    /**
     * The listener removes itself after the first layout pass with a non-zero line count. A line
     * count of 0 means the text isn't laid out yet, so that pass is skipped. race_up must be under the text view's
     * parent. INVISIBLE keeps the arrow's space, so the row width does not shift.
     */
    private void getLine(final ExpandableTextView textView) {
        ViewTreeObserver observer = textView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //在这里获取文本行数，该方法会调用多次，getLineCount()为0时不处理
                if (textView.getLineCount() > 0) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The arrow is looked up through the text view's parent, not the holder,
                    // because only the text view is passed in.
                    View parentView = ((View) textView.getParent());
                    // Whether the arrow shows follows textView.isShowImage(), checked once the
                    // line count is known.
                    if (textView.isShowImage())
                        ((ImageView) parentView.findViewById(R.id.race_up)).setVisibility(View.VISIBLE);
                    else
                        ((ImageView) parentView.findViewById(R.id.race_up)).setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    //暴露给外部调用的方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Only rows bound after this call get click handlers; rows already bound get them on their
        // next bind.
        mOnItemClickListener = listener;
    }
}
