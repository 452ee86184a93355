/*
 * Node adapter for a timeline feed that mixes TimeLineData nodes with TimeLineIndex records.
 * getItemType turns each node into a view type number that picks one of the providers registered
 * in the constructor: data nodes get 0, records are mapped from their own type, and some record
 * types share a view type. The child click ids route taps on item bodies, delete buttons and
 * assign buttons to the adapter's child click listener.
 */
package com.elneria.baby.home.mvp.view.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.elneria.baby.home.R;
import com.elneria.baby.home.mvp.view.adapter.provider.BabyDividerProvider;
import com.elneria.baby.home.mvp.view.adapter.provider.BabyDynamicFeedsProvider;
import com.elneria.baby.home.mvp.view.adapter.provider.BloodPressureDynamicAvgProvider;
import com.elneria.baby.home.mvp.view.adapter.provider.BloodPressureDynamicFeedsProvider;
import com.elneria.baby.home.mvp.view.adapter.provider.BloodPressureIntelligentMatchFeedsProvider;
import com.elneria.baby.home.mvp.view.adapter.provider.DateDynamicFeedsProvider;
import com.elneria.baby.home.mvp.view.adapter.provider.HealthReportFeedsProvider;
import com.elneria.baby.home.mvp.view.adapter.provider.IntelligentMatchFeedsProvider;
import com.elneria.baby.home.mvp.view.adapter.provider.PetsDynamicFeedsProvider;
import com.elneria.baby.home.mvp.view.adapter.provider.WeightDynamicFeedsProvider;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineData;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.db.old.OperationDB_Role;

import java.util.List;

public class DynamicFeedsAdapter extends BaseNodeAdapter {
    public boolean canRefresh = true;

    public DynamicFeedsAdapter(RoleEntity entity) {
        super();
        addNodeProvider(new DateDynamicFeedsProvider());
        addNodeProvider(new BabyDynamicFeedsProvider());
        addNodeProvider(new WeightDynamicFeedsProvider());
        addNodeProvider(new HealthReportFeedsProvider());
        addNodeProvider(new IntelligentMatchFeedsProvider());
        addNodeProvider(new BloodPressureIntelligentMatchFeedsProvider());
        addNodeProvider(new BloodPressureDynamicFeedsProvider(false));
        // Unlike the other providers, this one is handed the list getData() returns at
        // construction time.
        addNodeProvider(new BloodPressureDynamicAvgProvider(getData()));
        addNodeProvider(new BabyDividerProvider());
        addNodeProvider(new PetsDynamicFeedsProvider());
        addChildClickViewIds(R.id.baby_dynamic_item);
        addChildClickViewIds(R.id.weight_dynamic_item);
        addChildClickViewIds(R.id.report_dynamic_item);
        addChildClickViewIds(R.id.blood_pressure_dynamic_item);
        addChildClickViewIds(R.id.blood_pressure_dynamic_avg_item);
        addChildClickViewIds(R.id.delete_weight_data);
        addChildClickViewIds(R.id.delete_report_data);
        addChildClickViewIds(R.id.delete_match_data);
        addChildClickViewIds(R.id.delete_match_data_bp);
        addChildClickViewIds(R.id.delete_blood_pressure_data);
        addChildClickViewIds(R.id.assign_other);
        addChildClickViewIds(R.id.assign_me);
        addChildClickViewIds(R.id.assign_new);
        addChildClickViewIds(R.id.assign_other_bp);
        addChildClickViewIds(R.id.assign_me_bp);
        addChildClickViewIds(R.id.assign_new_bp);
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        // TimeLineData nodes are checked first and always take view type 0.
        if (node instanceof TimeLineData) {
            return 0;
        } else if (node instanceof TimeLineIndex) {
            TimeLineIndex timeLineIndex = ((TimeLineIndex) node);
            // Several record types share a view type: 53 and 206 both give 5, 200 to 202 give 8,
            // 67 gives 9, and any unlisted type gives 4; e.g. a record of type 201 returns 8.
            switch (((TimeLineIndex) node).getType()) {
                case 0:
                    return 2;
                case 27:
                    return 3;
                case 208:
                    return 7;
                case 205:
                    return 6;
                case 64:
                    // Type 64 depends on the record's role: the role is loaded from the local role
                    // database by its role id, and a pet role gets view type 9, the same as type
                    // 67, otherwise 1. The lookup runs on every call for such rows.
                    if (OperationDB_Role.selectRoleDB(getContext(), timeLineIndex.getRoleId()).isPet()) {
                        return 9;
                    } else {
                        return 1;
                    }
                case 67:
                    return 9;
                case 53:
                    return 5;
                case 206:
                    return 5;
                case 200:
                case 201:
                case 202:
                    return 8;
                default:
                    return 4;
            }
        }
        // Nodes that are neither TimeLineData nor TimeLineIndex get -1.
        return -1;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

}
