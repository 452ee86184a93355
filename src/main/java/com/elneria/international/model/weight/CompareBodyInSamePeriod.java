/*
 * Finds an averaged body-index record to compare a measurement against, taken from the same trend
 * time period on an earlier day. It first looks up the nearest normal record before the start of
 * the measurement's calendar day, then asks the database for a same-period average on that
 * record's date. If none is found, it keeps trying earlier dates counted back from the current
 * timestamp. The body fat of a found average is rounded to one decimal before it is returned;
 * otherwise the result is null.
 */
package com.elneria.international.model.weight;

import android.content.Context;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.date.DateFormatUtils;

import java.math.BigDecimal;

/**
 * Only a static method, so callers use it without making an instance.
 */
public class CompareBodyInSamePeriod  {

    /**
     *
     * @param mContext 上下文
     * @param roleEntity 角色信息
     * @param mCurBodyIndexEntity 当前要对比的数据体信息
     * @param hasWeight 传给同周期均值查询的标志
     * @return 同周期对比均值数据，找不到时返回 null
     */
    public static BodyIndexEntity getCompareBodyInCurPeriod(Context mContext, RoleEntity roleEntity, BodyIndexEntity mCurBodyIndexEntity, boolean hasWeight) {
        //当前创建时间戳
        long curCreateTimestamp = mCurBodyIndexEntity.getTime();
        //当前趋势时间段类别标志
        int curTrendTimePeriod = mCurBodyIndexEntity.getTrendTimePeriod();

        //当前数据体所在日历天开始时间戳
        long curCalendarStartTimestamp = DateCalculateUtils.getDayStartTimeAndEndTimeByTimestamp(curCreateTimestamp)[0];
        //查找当前数据体时间戳之前离得最近的一条数据体
        BodyIndexEntity lastBodyIndexEntity = OperationDB_BodyIndex.selectNormalBodyindexBeforeTimestamp(mContext, roleEntity.getRole_id(), curCalendarStartTimestamp);
        // With no earlier record the method returns null without running any average query.
        if(lastBodyIndexEntity != null){
            //存在上次数据体
            long lastCreateTimestamp = lastBodyIndexEntity.getTime();
            //距上次身体数据自然天
            long daysFromValidCreate = DateCalculateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(curCreateTimestamp, lastCreateTimestamp);
            //先按上次数据所在日期查找
            int validCreateDate = Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(lastCreateTimestamp, "yyyyMMdd"));

            /**找同周期有效数据，最多往前找到距当前第7天**/
            do{
                //对比返回的均值数据实体类
                BodyIndexEntity mBodyIndexEntityValid = OperationDB_BodyIndex.queryContrastAvgBodyIndexForSamePeriod(mContext, validCreateDate, curTrendTimePeriod, roleEntity.getRole_id(), hasWeight);
                //判断数据有效性
                if(mBodyIndexEntityValid != null){
                    // 格式化 bodyfat
                    float formatBodyFat = new BigDecimal(mBodyIndexEntityValid.getBody_fat()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    // HALF_UP to one decimal, applied to the float's exact binary value: 23.46
                    // becomes 23.5. The rounded value is written back into the returned entity.
                    mBodyIndexEntityValid.setBody_fat(formatBodyFat);
                    // The first non-null average wins; earlier dates are not queried after that.
                    return mBodyIndexEntityValid;
                }
                // Trace with a gap of 3 days: the last record's date is queried first, then the
                // counter becomes 4, 5, 6 and 7, giving the dates 4 to 7 days before now, and the
                // loop stops at 8. With a gap of 7 or more, only the last record's date is
                // queried.
                daysFromValidCreate++;
                // A day is 86400000 ms. The offset is counted from the current timestamp, not from
                // the last record, and the result is formatted as a yyyyMMdd integer to match the
                // query's date argument.
                validCreateDate = Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(curCreateTimestamp - 86400000L * daysFromValidCreate, "yyyyMMdd"));
            } while(daysFromValidCreate <= 7);
        }

        // Reached when there is no earlier record or when every date tried gave no average.
        return null;
    }
}
