/*
 * Positions run headers first, then the wrapped rows, then footers. Each header and footer slot
 * gets its own negative view type, counted down from a base, so subclasses create and bind them by
 * slot. Wrapped rows keep the wrapped adapter's types and get their list position minus the header
 * count. Both counts are fixed at construction, and a null wrapped adapter counts as empty,
 * leaving only headers and footers.
 */
package com.elneria.international.recyclerview.adapter.widget;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter with a fixed number of header rows before its rows and footer rows after
 * them. The wrapped adapter's own changes are passed on, shifted past the headers.
 */
public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header slot i gets type -1000 - i and footer slot j gets -2000 - j. This needs the wrapped
     * adapter to use no types in these ranges, and headerCount under 1000 so header types stay out
     * of the footer range.
     */
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;

    private final int headerCount;
    private final int footerCount;
    private final RecyclerView.Adapter wrapped;

    public RecyclerViewAdapter(int headerCount, int footerCount, RecyclerView.Adapter adapter) {
        this.headerCount = headerCount;
        this.footerCount = footerCount;
        this.wrapped = adapter;
        if (wrapped != null) {
            // The observer relays the wrapped adapter's change notices to whatever list shows this
            // wrapper.
            wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Wrapped position 0 is list position headerCount, so every range is shifted
                    // by it; with 2 headers, a change at wrapped position 3 is reported at 5.
                    notifyItemRangeChanged(positionStart + RecyclerViewAdapter.this.headerCount, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + RecyclerViewAdapter.this.headerCount, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + RecyclerViewAdapter.this.headerCount, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + RecyclerViewAdapter.this.headerCount, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is reported as a full refresh rather than as shifted positions.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrapped;
    }

    /**
     * The viewType passed in is the slot-encoded type, e.g. -1001 for the second header.
     */
    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    /**
     * Here position is the header's slot index, from 0.
     */
    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Here position counts from the first footer, from 0.
     */
    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    private int wrappedCount() {
        return wrapped != null ? wrapped.getItemCount() : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount + wrappedCount() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount) {
            // With headerCount 2, positions 0 and 1 give types -1000 and -1001.
            return TYPE_HEADER - position;
        }
        int inner = position - headerCount;
        if (inner < wrappedCount()) {
            return wrapped.getItemViewType(inner);
        }
        // With 2 headers and 3 wrapped rows, position 5 is footer slot 0 (type -2000) and position
        // 6 is slot 1 (type -2001).
        return TYPE_FOOTER - (inner - wrappedCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only types inside a slot range count as header or footer; any other type, including a
        // negative one outside both ranges, goes to the wrapped adapter.
        if (viewType <= TYPE_HEADER && viewType > TYPE_HEADER - headerCount) {
            return onCreateHeaderViewHolder(inflater, parent, viewType);
        }
        if (viewType <= TYPE_FOOTER && viewType > TYPE_FOOTER - footerCount) {
            return onCreateFooterViewHolder(inflater, parent, viewType);
        }
        // With no wrapped adapter, every position yields a header or footer type, so this line is
        // reached only when one is set.
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < headerCount) {
            onBindHeaderViewHolder(holder, position);
            return;
        }
        int inner = position - headerCount;
        if (inner < wrappedCount()) {
            // The wrapped adapter is given its own position, not the list position.
            wrapped.onBindViewHolder(holder, inner);
        } else {
            // The footer index counts from the first footer.
            onBindFooterViewHolder(holder, inner - wrappedCount());
        }
    }
}
