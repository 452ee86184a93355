/*
 * DiffUtil item callback for DynamicCard lists: cards match by id, and matched cards count as
 * unchanged only when the content of their first TimeLineIndex entry is equal; later entries are
 * not compared.
 */
package com.elneria.baby.home.mvp.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.elneria.baby.home.bean.DynamicCard;

public class DiffDemoCallback extends DiffUtil.ItemCallback<DynamicCard> {

    @Override
    public boolean areItemsTheSame(DynamicCard oldItem, DynamicCard newItem) {
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(DynamicCard oldItem, DynamicCard newItem) {

        // An empty old list always counts as changed. An empty new list also counts as
        // changed.
        return oldItem.getTimeLineIndex().size()==0||newItem.getTimeLineIndex().size()==0?false:oldItem.getTimeLineIndex().get(0).getContent().equals(newItem.getTimeLineIndex().get(0).getContent());
    }

    @Nullable
    @Override
    public Object getChangePayload(@NonNull DynamicCard oldItem, @NonNull DynamicCard newItem) {
        // A null payload makes RecyclerView rebind a changed card in full.
        return null;
    }

}
