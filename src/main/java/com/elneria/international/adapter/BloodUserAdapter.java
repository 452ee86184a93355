/*
 * Extends the role list with single selection. Tapping a row's image marks that entry checked, a
 * posted pass unchecks the others, and the whole list is redrawn. Row taps from the parent adapter
 * are switched off, and the last chosen entry is kept for getCheckEntity.
 */
package com.elneria.international.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.elneria.international.R;
import com.elneria.international.model.device.DistributionRoleEntity;

import java.util.ArrayList;

public class BloodUserAdapter extends BloodDistributionAdapter {

    private SelectItem selectItem;

    private DistributionRoleEntity checkEntity;

    public DistributionRoleEntity getCheckEntity() {
        return checkEntity;
    }

    public interface SelectItem{
        void select();
    }

    public void setSelectItem(SelectItem selectItem) {
        this.selectItem = selectItem;
    }

    public BloodUserAdapter(Context context, ArrayList<DistributionRoleEntity> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void onBindViewHolder(DistributionHolder holder, final int position) {
        // Tapping an already checked entry does nothing. Otherwise select() is called, and the
        // entry is recorded and flipped to checked.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data.get(position).isCheck()){
                    return;
                }
                if (selectItem != null){
                    selectItem.select();
                }
                checkEntity = data.get(position);
                data.get(position).setCheck(!data.get(position).isCheck());
                // A Handler built without a Looper uses the current thread's, so the clearing and
                // notifyDataSetChanged run after this click returns rather than during it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        changeData(position);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        if (data != null && data.get(position).isCheck()) {
            holder.imageView.setBackgroundResource(R.drawable.select_race_on);
        }else {
            holder.imageView.setBackgroundResource(R.drawable.select_race_off);
        }

        super.onBindViewHolder(holder, position);
        // Runs after super binds, because the parent sets the row click listener there; only the
        // image tap stays active.
        holder.itemLayout.setOnClickListener(null);
    }

    /**
     * Leaves the entry at position as it is and unchecks all others. For example, with entries 0
     * and 2 checked and position 2, only entry 2 stays checked.
     */
    private synchronized void changeData(int position) {
        if (data != null){
            for (int i = 0; i < data.size(); i++) {
                DistributionRoleEntity distributionRoleEntity = data.get(i);
                if (position != i){
                    distributionRoleEntity.setCheck(false);
                }
            }
        }
    }
}
