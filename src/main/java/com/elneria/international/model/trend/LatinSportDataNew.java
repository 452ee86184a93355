/*
 * Extends the empty LatinChartSportData base and keeps the role and Android Context passed to its
 * constructor in package-private fields.
 */
package com.elneria.international.model.trend;

import android.content.Context;

import com.elneria.common.bean.RoleEntity;

public class LatinSportDataNew extends LatinChartSportData {

    RoleEntity role;
    Context context;

    public LatinSportDataNew(RoleEntity role, Context context){
        this.role = role;
        this.context = context;

    }

    public void setStartTimeAndEndTime(long startTime, long endTime) {
    }

}
