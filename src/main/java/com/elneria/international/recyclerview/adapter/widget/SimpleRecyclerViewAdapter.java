/*
 * Base for adapters that narrow RecyclerViewAdapter's view-type-aware header and footer create
 * callbacks to two-argument abstract ones, passing the fixed values 1 and 1 to its constructor.
 */
package com.elneria.international.recyclerview.adapter.widget;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SimpleRecyclerViewAdapter extends RecyclerViewAdapter {
    public SimpleRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        super(1, 1, adapter);
    }

    public SimpleRecyclerViewAdapter() {
        // The no-argument form passes a null wrapped adapter.
        this(null);
    }

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * The viewType is dropped, so every footer type gets the same holder kind.
     */
    public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return this.onCreateFooterViewHolder(inflater, parent);
    }

    /**
     * Binding does nothing by default, so header and footer content is set only when created.
     */
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent);

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return this.onCreateHeaderViewHolder(inflater, parent);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }


}
