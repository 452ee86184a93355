/*
 * Thin layer over TrendModelBase that stores the role id and an ascending sort order. Most
 * overloads only forward to base-class queries with those stored values filled in; overloads that
 * take role_id or descOrAsc pass the caller's values instead. The constructor loads the default
 * time period for the given role and body data type through the base class.
 */
package com.elneria.international.model.trend;

import android.content.Context;

import com.elneria.common.bean.dynamic.DaysCount;
import com.elneria.common.bean.dynamic.TrendEntity;
import com.elneria.common.bean.dynamic.TrendMaxAndMin;
import com.elneria.common.bean.dynamic.TrendModelBase;

import java.util.List;

public class TrendModelNew extends TrendModelBase {

    private String bodyDataType = "weight";
    /**
     * Sort order passed by the trend and measure overloads that omit one. It is never reassigned,
     * so those calls always sort ascending.
     */
    private String descOrAsc = "asc";
    private  long role_id;
    public TrendModelNew(Context context, long role_id, String bodyDataType){
        super(context, role_id);
        // Runs with the role_id argument, so it does not depend on this.role_id, which is only set
        // on the next line.
        getDefaultTimePeriod(role_id,bodyDataType);
        this.role_id = role_id;
    }

    /** 获取默认体脂或体重数据,默认为体重,  默认时间段 */
    public TrendEntity getTrendWeighOrFatOrMuscletData(long role_id, String bodyDataType){
        // Default time period, stored ascending order; the role id is the caller's.
        return getTrendDefaultData(role_id, bodyDataType, this.descOrAsc);
    }

    /** 获取默认体脂或体重数据,默认为体重, 指定时间段 */
    public TrendEntity getTrendWeighOrFatOrMuscletData(long role_id, String bodyDataType, int daysPeriod){
        return getTrendDefaultData(role_id, bodyDataType, daysPeriod, this.descOrAsc);
    }

    /** 获取有数据的时间段 */
    public List<DaysCount> getDefaultDaysPeriod() {
        return getDefaultTimePeriod();
    }

    /** 根据时间条件和时间段 获取 trend 数据 */
    public TrendEntity getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(long role_id, long startTime, long endTime, String bodyDataType, int daysPeriod , String descOrAsc){
        return getBodyTypeData_ByPeriodType(role_id, startTime, endTime, bodyDataType, daysPeriod , descOrAsc);
    }
    /** 根据时间条件和时间段 获取 trend 数据 */
    public TrendEntity getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(long startTime, long endTime, String bodyDataType, int daysPeriod ){
        // Stored role id and ascending order; only the time window, data type and period come from
        // the caller.
        return getBodyTypeData_ByPeriodType(this.role_id, startTime, endTime, bodyDataType, daysPeriod , this.descOrAsc);
    }



    /** 获取默认宠物体重数据 */
    public TrendEntity getTrendWeighOfPetsDefaultData(String bodyDataType){
          // Pet weight queries also use the stored role id and order.
          return getTrendWeighOfPetsDefaultData(this.role_id,bodyDataType,this.descOrAsc);
    }
    /** 根据指定时间段， descOrAsc 获取宠物的 体重数据*/
    public TrendEntity getTrendWeighOfPets(long startTime, long endTime){
        return getTrendWeighOfPets(this.role_id,startTime,endTime,this.descOrAsc);
    }




    /** 根据 bodyType 和默认 descOrAsc 获取默认时间段的数据 */
    public void getDefultDataFromMeasur(String bodyType) {
        // Returns nothing; the overloads below return the TrendEntity from the same base query.
        getMeasurDataDefult(this.role_id,bodyType,this.descOrAsc);
    }
    /** 根据 bodyType 和 descOrAsc 获取默认 measureData 数据 */
    public TrendEntity getDefultDataFromMeasur(long role_id,String bodyDataType,String descOrAsc) {
        return getMeasurDataDefult(role_id,bodyDataType,descOrAsc);
    }
    /** 根据 bodyType 和默认 descOrAsc 获取默认 measureData 数据 */
    public TrendEntity getDefultDataFromMeasur(long role_id,String bodyType) {
        return getMeasurDataDefult(role_id,bodyType,this.descOrAsc);
    }


    /** 根据时间条件 bodyType 和 descOrAsc 获取 measureData 数据 */
    public TrendEntity getMeasurDataByType(long role_id, long startTime, long endTime, String bodyDataType, String descOrAsc){
        return getMeasurData_ByType(role_id, startTime, endTime, bodyDataType, descOrAsc);
    }

    /** 根据时间条件 bodyType 和 descOrAsc 获取 measureData 数据 */
    public TrendEntity getMeasurDataByType(long startTime, long endTime, String bodyDataType ){
        return getMeasurData_ByType(this.role_id, startTime, endTime, bodyDataType, this.descOrAsc);
    }

    public TrendEntity getMeasureDataByType(long startTime,long endTime,int type){
        // Measure query keyed by an int type code rather than a type name, with the stored role id
        // and order.
        return getMeasurData_ByType(this.role_id, startTime, endTime,type,descOrAsc);
    }

    public TrendMaxAndMin getMaxAndMinValueByTypeName(String type,int range){
        // Passes the type name and range, together with the stored role id, to the base max/min
        // lookup.
        return getMaxAndMinValue(this.role_id,type,range);
    }

    public TrendMaxAndMin getMaxAndMinValueByTypeName(int measurType,int range){
        // Delegates to the base int-type lookup with the stored role id and the measure type.
        return getMaxAndMinValue(this.role_id,measurType);
    }

}
