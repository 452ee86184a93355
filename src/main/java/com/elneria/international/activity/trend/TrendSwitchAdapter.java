/*
 * Binds each tab to a row with its name and a toggle, writes toggle changes into the tab's status,
 * and refuses a change that would leave every tab off. Accepted changes go to a ToggleListener,
 * which the switch screen uses to post the list. On each bind the checked state is set from the
 * model between removing the old change listener and attaching a new one.
 */
package com.elneria.international.activity.trend;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.international.R;
import com.elneria.international.model.trend.TabModel;
import com.elneria.international.widget.toast.ElneriaToast;

import java.util.List;

public class TrendSwitchAdapter extends BaseQuickAdapter<TabModel, BaseViewHolder> {
    public TrendSwitchAdapter(int layoutResId, List<TabModel> data) {
        super(layoutResId, data);
    }

    public TrendSwitchAdapter(int layoutResId) {
        super(layoutResId);
    }

    CompoundButton.OnCheckedChangeListener myCheckListener;

    public void setonMyCheckListener(CompoundButton.OnCheckedChangeListener myCheckListener) {
        this.myCheckListener = myCheckListener;
    }
    TrendSwitchAdapter.ToggleListener toggleListener;
    /**
     * Called with the item's position, the toggle view and the new checked state, after the tab's
     * status has already been updated.
     */
    public  interface ToggleListener {
        void onCheckedChanged(int position, View view, boolean isChecked);
    }
    public void setonToggleListener(TrendSwitchAdapter.ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TabModel item) {
        helper.setText(R.id.tv_name, getContext().getResources().getString(item.getName()));
        ToggleButton toggleButton = helper.getView(R.id.btn_switch);
        // drop the recycled view's listener so binding does not count as a user toggle
        toggleButton.setOnCheckedChangeListener(null);
        // The toggle is set from the model, so a recycled row shows this tab's status and not the
        // previous tab's.
        if(item.isStatus()){
            toggleButton.setChecked(true);
        }else{
            toggleButton.setChecked(false);
        }
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Looked up at tap time from the item, so the position is current even if rows
                // have moved since binding.
                int position = getItemPosition(item);
                // With no listener set, a tap changes only the toggle; the model's status is left
                // as it was.
                if (toggleListener != null) {
                    if(isChecked){
                        item.setStatus(true);
                    }else{
                        item.setStatus(false);
                    }
                    // Despite its name this ends true when any tab is on: once an on tab is seen
                    // it stays true. For statuses off, on, off it goes false, true, true.
                    boolean isAllChecked=false;
                    for (int i = 0; i < getData().size(); i++) {
                        if(isAllChecked==false&&!getData().get(i).isStatus()){
                            isAllChecked=false;
                        }else{
                            isAllChecked=true;
                        }
                    }
                    // at least one tab must stay switched on
                    if(isAllChecked==false){
                        // Restores both the model and the toggle, then returns before the
                        // listener, so nothing is posted for the refused change.
                        item.setStatus(true);
                        buttonView.setChecked(true);
                        ElneriaToast.showBlackToast(getContext(), getContext().getString(R.string.Scale_trend_switch_toast));
                        return;
                    }
                    toggleListener.onCheckedChanged(position, buttonView, isChecked);//回顶给我们使用者
                }
            }
        });
    }
}
