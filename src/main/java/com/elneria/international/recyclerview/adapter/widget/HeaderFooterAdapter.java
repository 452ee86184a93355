/*
 * Supplies header and footer rows for a wrapped RecyclerView adapter, inflating each from a fixed
 * layout and passing its item view to a registered listener so the caller can fill it in. The most
 * recently created holders are kept in public fields and returned by the getters, which give null
 * until the matching create method has run. The listener must be set before the RecyclerView first
 * asks for a header or footer, because both create methods call it without a null check.
 */
package com.elneria.international.recyclerview.adapter.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.R;
import com.elneria.international.recyclerview.holder.FooterHolder;
import com.elneria.international.recyclerview.holder.HeaderHolder;
import com.elneria.international.recyclerview.itemlistener.CreateHeaderFooterViewListener;

public class HeaderFooterAdapter extends SimpleRecyclerViewAdapter {

    private CreateHeaderFooterViewListener createViewListener;
    public FooterHolder footerHolder;
    public HeaderHolder headerHolder;

    public void setCreateViewListener(CreateHeaderFooterViewListener createViewListener) {
        this.createViewListener = createViewListener;
    }

    public FooterHolder getFooterHolder() {
        return footerHolder;
    }

    public HeaderHolder getHeader() {
        return headerHolder;
    }

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public HeaderFooterAdapter(Context context, RecyclerView.Adapter wrapped) {
        super(wrapped);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Each call replaces the stored holder, so getFooterHolder only ever returns the latest
        // one.
        footerHolder = new FooterHolder(inflater, parent,R.layout.fragment_dyn_footer);
        createViewListener.createFooterView(footerHolder.getItemView());
        return footerHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        headerHolder = new HeaderHolder(inflater, parent,R.layout.fragment_dyn_header);
        // The listener sees the view right after inflation, before any binding, which is a no-op
        // here.
        createViewListener.createHeaderView(headerHolder.getItemView());
        return headerHolder;
    }

}
