package com.elneria.baby.home.mvp.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.elneria.baby.home.bean.DynamicCard;

/**
 * Cards match by id. Their contents match by the content of the first timeline entry.
 */
public class DiffDemoCallback extends DiffUtil.ItemCallback<DynamicCard> {

    @Override
    public boolean areItemsTheSame(DynamicCard oldItem, DynamicCard newItem) {
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(DynamicCard oldItem, DynamicCard newItem) {

        // An empty old list always counts as changed. When the old list is not empty, the new
        // card's list needs an entry at index 0.
        return oldItem.getTimeLineIndex().size()==0?false:oldItem.getTimeLineIndex().get(0).getContent().equals(newItem.getTimeLineIndex().get(0).getContent());
    }

    @Nullable
    @Override
    public Object getChangePayload(@NonNull DynamicCard oldItem, @NonNull DynamicCard newItem) {
        return null;
    }

}
