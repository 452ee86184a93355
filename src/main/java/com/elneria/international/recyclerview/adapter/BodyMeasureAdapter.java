/*
 * Feeds a RecyclerView with typed items plus one trailing footer row. Each row's view type comes
 * from its item's getType, and positions past the data map to the footer. Date rows and
 * body-measure rows share one click listener, and body-measure rows also get a delete listener.
 * Both listeners read the row position from the view's tag and forward to the listener given
 * through setOnRecyclerViewItemClickListener. On attach the adapter installs an ItemSlideHelper
 * and answers its swipe and hit-test callbacks through the attached RecyclerView, so everything
 * slide-related works only after attachment.
 */
package com.elneria.international.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.bean.dynamic.Item;
import com.elneria.international.R;
import com.elneria.international.recyclerview.holder.BodyMeasureFooterHolder;
import com.elneria.international.recyclerview.itemlistener.BodyRecyclerViewItemListener;
import com.elneria.international.recyclerview.itemviewholder.BodyMeasureHolder;
import com.elneria.international.recyclerview.itemviewholder.DynamicDateItemViewHolder;
import com.elneria.international.recyclerview.tools.ItemSlideHelper;

import java.util.ArrayList;

public class BodyMeasureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {


    /**
     * The caller's list is kept as given, so later changes to it show once the adapter is
     * notified.
     */
    private ArrayList<Item> data;

    private ItemSlideHelper itemSlideHelper;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Set only when a FOOTER holder is created, and null until then.
     */
    private BodyMeasureFooterHolder mFooterHolder;

    private BodyRecyclerViewItemListener onItmListener;

    public BodyMeasureAdapter(Context context, ArrayList<Item> entities) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.data = entities;
    }

    RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // The helper exists only after attach, so closeExpandByInitiative must not be called
        // before this runs.
        itemSlideHelper = new ItemSlideHelper(mRecyclerView.getContext(), this);
        mRecyclerView.addOnItemTouchListener(itemSlideHelper);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, position 3 is past the list and becomes the footer.
        if (position >= data.size()) {
            return FOOTER;
        }
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still shows 1 row.
        return data.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Binding is chosen by holder class rather than view type, and the footer holder binds
        // nothing.
        if (holder instanceof BodyMeasureHolder) {
            Item item = data.get(position);
            ((BodyMeasureHolder) holder).refreshView((BodyMeasureEntity) item, position);
        } else if (holder instanceof BodyMeasureFooterHolder) {

        } else if (holder instanceof DynamicDateItemViewHolder) {
            ((DynamicDateItemViewHolder) holder).mTextView2.setText(data.get(position).getContent());
        }
    }

    /**
     * Must differ from every type returned by Item.getType, or that item would be built as a
     * footer.
     */
    public static final int FOOTER = 100;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        switch (viewType) {
            case 1:
                result = new DynamicDateItemViewHolder(mContext, mInflater.inflate(R.layout.fragment_dyn_item_time, parent, false), clickListener);
                break;
            case 2:
                result = new BodyMeasureHolder(mInflater.inflate(R.layout.listitem_body_measure, parent, false), mContext, clickListener, deleteListener);
                break;
            case FOOTER:
                // keep the footer holder so setFinish can reach it later
                result = new BodyMeasureFooterHolder(mInflater.inflate(R.layout.fragment_dyn_footer, parent, false));
                mFooterHolder = (BodyMeasureFooterHolder) result;
                break;
            // Unknown view types fall back to a footer layout, but that holder is not kept in
            // mFooterHolder.
            default:
                result = new BodyMeasureFooterHolder(mInflater.inflate(R.layout.fragment_dyn_footer, parent, false));
                break;
        }

        return result;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // no listener set or no data
            if (onItmListener == null || data == null) {
                return;
            }

            // The tag must hold the row position as an Integer for this cast to work.
            int position = (int) v.getTag();

            // Positions past the list, such as a stale tag, are ignored.
            if (position < data.size()) {
                BodyMeasureEntity mItem = (BodyMeasureEntity) data.get(position);
                // Stores the position on the entity so the listener receives it together with the
                // item.
                mItem.setPosition(position);

                onItmListener.onItemClick(v, mItem);
            }
        }
    };

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int position = (int) v.getTag();

            // A stale position refreshes the whole list instead of deleting; for example, a tag of
            // 2 after the list shrank to 2 items.
            if (position >= data.size()) {
                notifyDataSetChanged();
                return;
            }

            BodyMeasureEntity mDevice = (BodyMeasureEntity) data.get(position);

            // A listener must already be set here; the adapter itself removes nothing and leaves
            // the deletion to the listener.
            onItmListener.onItemDelete(v, position, mDevice);
        }

    };

    public void setOnRecyclerViewItemClickListener(BodyRecyclerViewItemListener mItemListener) {
        this.onItmListener = mItemListener;
    }

    /**
     * Does nothing until the footer row has been created.
     */
    public void setFinish(boolean isFinish) {
        if (mFooterHolder != null) {
            mFooterHolder.setFinish(isFinish);
        }
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // The slide range is the width of the second child, the action view, but only for a
        // LinearLayout row with exactly two children. If that view is 160 px wide, the row slides
        // up to 160 px; any other row gets 0 and does not slide.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if (viewGroup.getChildCount() == 2) {
                View actionView = viewGroup.getChildAt(1);
                return actionView.getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // Relies on mRecyclerView, which is set on attach.
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    /**
     * Collapses any expanded row through the helper; valid only after attach.
     */
    public void closeExpandByInitiative() {
        itemSlideHelper.closeExpandByInitiative();
    }
}
