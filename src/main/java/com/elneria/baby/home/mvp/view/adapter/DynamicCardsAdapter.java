/*
 * Multi-type adapter for DynamicCard rows: getItemType returns each card's own type, which selects
 * among the four providers registered in the constructor, so each card is drawn by the provider
 * whose item type equals that value. The trend layout ids registered there send taps on those
 * views to the adapter's child click listener.
 */
package com.elneria.baby.home.mvp.view.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.elneria.baby.home.R;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.mvp.view.adapter.provider.BabyDynamicCardsProvider;
import com.elneria.baby.home.mvp.view.adapter.provider.BloodPressureDynamicCardsProvider;
import com.elneria.baby.home.mvp.view.adapter.provider.PetsDynamicCardsProvider;
import com.elneria.baby.home.mvp.view.adapter.provider.WeightDynamicCardsProvider;

import java.util.List;

public class DynamicCardsAdapter extends BaseProviderMultiAdapter<DynamicCard> {

    public DynamicCardsAdapter() {
        super();
        addItemProvider(new BabyDynamicCardsProvider());
        addItemProvider(new WeightDynamicCardsProvider());
        addItemProvider(new BloodPressureDynamicCardsProvider());
        addItemProvider(new PetsDynamicCardsProvider());
        addChildClickViewIds(R.id.weight_trends_layout);
        addChildClickViewIds(R.id.blood_pressure_trends_layout);
        addChildClickViewIds(R.id.pet_trends_layout);
    }

    @Override
    protected int getItemType(List<? extends DynamicCard> data, int position) {
        return data.get(position).getType();
    }

}
