/*
 * Builds one month of body-index chart data with one slot per calendar day. Readings for a role
 * are either loaded from the database or passed in. init then groups consecutive readings of the
 * same day into per-day averages and derives first, last, min, max and weight-weighted average
 * figures into the fields inherited from LatinChartData. Because only consecutive readings are
 * grouped, the list is expected in time order. Both constructors set indexFlag, startTime and
 * endTime before calling init, which reads them, and updateData later overwrites a single day with
 * a new reading.
 */
package com.elneria.common.bean.dynamic;

import android.content.Context;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.utils.date.DateFormatUtils;

import java.util.ArrayList;

public class LatinMonthTrendData extends LatinChartData{
    private static  int count = 0;
    public LatinMonthTrendData(int flag, RoleEntity roleEntity, Context context){
        // For roles older than 60 the goal fat on the passed-in RoleEntity is set to -1, so the
        // caller's object is changed as a side effect.
        if(roleEntity.getAge() > 60) {
            roleEntity.setGoal_fat(-1);
        }
        indexFlag = flag;
        // longs[0] and longs[1] are the start and end timestamps of the month chosen by flag; init
        // uses them for day indexing and for the number of days.
        long[] longs = DateFormatUtils.getMonthStartTimeAndEndTimeByFlag(flag);
        startTime = longs[0];
        endTime =longs[1];
        // For flag 0 the query stops at the end of today instead of the month end, while every
        // other flag queries the whole month.
        if(flag==0){
            bodyIndexEntitys = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(context, startTime, DateFormatUtils.getDayStartTimeAndEndTimeByFlag(0)[1], roleEntity.getRole_id());
        }else {
            bodyIndexEntitys = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(context, startTime, endTime, roleEntity.getRole_id());
        }
        init(bodyIndexEntitys);
    }
    /**
     * Uses caller-supplied readings instead of querying, keeps them as bodyIndexEntitys and,
     * unlike the other constructor, leaves the role's goal fat untouched.
     */
    public LatinMonthTrendData(int flag, ArrayList<BodyIndexEntity> entities){
        indexFlag = flag;
        long[] longs = DateFormatUtils.getMonthStartTimeAndEndTimeByFlag(flag);
        startTime = longs[0];
        endTime =longs[1];
        bodyIndexEntitys = entities;
        init(entities);
    }

    /**
     * Requires startTime and endTime to be set. Slots are whole days since startTime, so a reading
     * 2.5 days after the start goes to index 2, and any reading past the last day is clamped to
     * daysCount-1.
     */
    private void init(ArrayList<BodyIndexEntity> entities){
        daysCount = DateFormatUtils.getHowManyDaysOnAmonth(endTime);
        weightArray = new float[daysCount];
        avgBodyIndexEntitys = new BodyIndexEntity[daysCount];
        bodyFatArray = new float[daysCount];
        muscleArray = new float[daysCount];
        timeArray = new long[daysCount];
        // -1 marks a day with no data, and later code tests for > 0 to skip such days. timeArray
        // holds a placeholder 1 until the real day starts are filled in below.
        for (int i = 0; i<daysCount; i++){
            weightArray[i] = -1;
            bodyFatArray[i] = -1;
            muscleArray[i] = -1;
            timeArray[i] =1;
            avgBodyIndexEntitys[i] = new BodyIndexEntity(weightArray[i], bodyFatArray[i], muscleArray[i], -1, timeArray[i]);
        }

        // With no readings only the day timestamps and three axis labels are set: index 0, index
        // 14 (the 15th day) and the last day. None of the summary fields are touched and the
        // placeholder entities keep their -1 values.
        if(entities.size()==0){
            timeStrArray = new String[3];
            for (int i = 0; i<timeArray.length; i++){
                timeArray[i] = startTime+i*86400000L;
                if(i==0){
                    timeStrArray[0] =DateFormatUtils.changeTimeStampToFormatTime(timeArray[i],"dd");
                }else if(i==14){
                    timeStrArray[1] =DateFormatUtils.changeTimeStampToFormatTime(timeArray[i],"dd");
                }else if(i==timeArray.length-1){
                    timeStrArray[2] =DateFormatUtils.changeTimeStampToFormatTime(timeArray[i],"dd");
                }
                avgBodyIndexEntitys[i].setTime(timeArray[i]);
            }
            return;
        }

        // Iday is the day index of the group being accumulated. Seeding it with the first
        // reading's day sends that reading to the else branch, so it is accumulated instead of
        // closing an empty group.
        int Iday = Math.min((int)((entities.get(0).getTime()- startTime)/(86400000L)), daysCount-1);
        // Index of today counted from the month start; it can equal a reading's day only while the
        // month is the current one.
        long nowDays = (System.currentTimeMillis()- startTime)/(86400000L);
        float entityCount = 0;
        float weightCount = 0;
        float weightSum = 0;
        float fatSum = 0;
        float fatWeightSum = 0;
        float bmrSum = 0;
        float muscleSum = 0;
        for (int i=0; i<entities.size(); i++){
            BodyIndexEntity entity = entities.get(i);
            int day = Math.min((int)((entity.getTime()-startTime)/(86400000L)), daysCount-1);
            // A day that recurs after another day starts a fresh group and overwrites the earlier
            // average stored in that slot, which is why time order matters.
            if(Iday!=day){
                // a new day starts: store the average of the previous day's readings
                float weight = weightSum/Math.max(weightCount,1);
                weightArray[Iday] = weight;
                // Fat and muscle are weight-weighted: fat is the sum of weight × percentage divided
                // by the total weight of the readings that had fat; muscle is its sum divided by
                // the number of readings that had fat, then by the mean weight. For example, 60 kg
                // at 20 % and 80 kg at 25 % give 3200 / 140 ≈ 22.9. Math.max keeps the divisor
                // at least 1 when no reading had fat.
                float fat = fatSum/Math.max(fatWeightSum,1);
                float bmr = bmrSum/Math.max(entityCount,1);
                float muscle = muscleSum/Math.max(entityCount,1)/weight;
                // lastMuscle is provisional here; the summary pass below overwrites it with the
                // last day whose muscle is above 0.
                lastMuscle = muscle;
                // A day without any fat reading still gets its weight but keeps -1 for fat and
                // muscle in the chart arrays.
                if(fat>0){
                    bodyFatArray[Iday] = fat;
                    muscleArray[Iday] = muscle;
                }
                avgBodyIndexEntitys[Iday] = new BodyIndexEntity(weight, fat, muscle, bmr,timeArray[Iday]);
                // The accumulators restart from the current reading, which opens the new day's
                // group.
                entityCount = entity.getBody_fat()>0 ? 1:0;
                weightCount = 1;
                weightSum = entity.getWeight();
                fatSum = entity.getBody_fat() * weightSum;
                fatWeightSum = entity.getBody_fat()>0 ? weightSum : 0;
                bmrSum = entity.getBmr();
                muscleSum = entity.getMuscle_race() * weightSum;
            }else{
                weightSum=weightSum+entity.getWeight();
                fatSum = fatSum+(entity.getWeight()*entity.getBody_fat());
                bmrSum = bmrSum+entity.getBmr();
                muscleSum = muscleSum+(entity.getWeight()*entity.getMuscle_race());
                if(entity.getBody_fat()>0){
                    entityCount=entityCount+1;
                    fatWeightSum = fatWeightSum+entity.getWeight();
                }
                weightCount++;
            }
            if(i==entities.size()-1){
                // today's value is the latest reading, earlier days use the average
                if(nowDays == day){
                    lastMuscle = entity.getMuscle_race();
                    weightArray[day] = entity.getWeight();
                    if(entity.getBody_fat()>0){
                        bodyFatArray[day] = entity.getBody_fat();
                        muscleArray[day] = entity.getMuscle_race();
                    }
                    avgBodyIndexEntitys[day] = new BodyIndexEntity(entity.getWeight(), entity.getBody_fat(), entity.getMuscle_race(),entity.getBmr(), timeArray[day]);
                }else{
                    // Same averaging as the day-change branch, applied to the final group when it
                    // is not today.
                    float weight = weightSum/Math.max(weightCount,1);
                    weightArray[day] = weight;
                    float fat = fatSum/Math.max(fatWeightSum,1);
                    float bmr = bmrSum/Math.max(entityCount,1);
                    float muscle = muscleSum/Math.max(entityCount,1)/weight;
                    lastMuscle = muscle;
                    if(fat>0){
                        bodyFatArray[day] = fat;
                        muscleArray[day] = muscle;
                    }
                    avgBodyIndexEntitys[day] = new BodyIndexEntity(weight, fat, muscle, bmr,timeArray[day]);
                }
            }
            Iday = day;
        }
        timeStrArray = new String[3];
        // Summary pass over days. minWeight starts at 1000 and minFat and minMuscle at 110 as
        // sentinels, and each is reset to -1 at the end if no day lowered it.
        weightingDaysNum = 0;
        minWeight = 1000;
        minFat = 110;
        minMuscle = 110;
        int maxIndex = 0;
        int minIndex = 0;
        int weightCountIndex = 0;
        int fatCountIndex = 0;
        int muscleCountIndex = 0;
        float weightS = 0;
        float fatS = 0;
        float muscleS = 0;
        for(int i = 0; i<timeArray.length;i++){
            timeArray[i] = startTime+i*86400000L;
            if(avgBodyIndexEntitys[i]!=null){
                avgBodyIndexEntitys[i].setTime(timeArray[i]);
            }
            if(i==0){
                timeStrArray[0] =DateFormatUtils.changeTimeStampToFormatTime(timeArray[i],"dd");
            }else if(i==14){
                timeStrArray[1] =DateFormatUtils.changeTimeStampToFormatTime(timeArray[i],"dd");
            }else if(i==timeArray.length-1){
                timeStrArray[2] =DateFormatUtils.changeTimeStampToFormatTime(timeArray[i],"dd");
            }

            if(weightArray[i]>0){
                weightingDaysNum++;
                // firstWeight, like firstFat and firstMuscle, is set only while it is still 0 or
                // less, so it keeps the earliest day with data.
                if(firstWeight<=0){
                    firstWeight = weightArray[i];
                }
                lastWeight = weightArray[i];
                if(weightArray[i]>maxWeight){
                    maxWeight = weightArray[i];
                    maxIndex = i;
                }
                if(weightArray[i]<minWeight){
                    minWeight = weightArray[i];
                    minIndex = i;
                }
                weightS = weightS+weightArray[i];
                weightCountIndex++;
            }
            if(bodyFatArray[i]>0){
                if(firstFat<=0){
                    firstFat = bodyFatArray[i];
                }
                lastFat = bodyFatArray[i];
                if(bodyFatArray[i]>maxFat){
                    maxFat = bodyFatArray[i];
                }
                if(bodyFatArray[i]<minFat){
                    minFat = bodyFatArray[i];
                }
                // Fat is summed as fat times that day's weight and later divided by the count and
                // then by avgWeight, giving a weight-weighted mean: days of 50 kg at 30 and 70 kg
                // at 20 give 2900 / 2 / 60 ≈ 24.2.
                fatS = fatS+bodyFatArray[i]*weightArray[i];
                fatCountIndex++;
            }
            if(muscleArray[i]>0){
                if(firstMuscle<=0){
                    firstMuscle = muscleArray[i];
                }
                lastMuscle = muscleArray[i];
                if(muscleArray[i]>maxMuscle){
                    maxMuscle = muscleArray[i];
                }
                if(muscleArray[i]<minMuscle){
                    minMuscle = muscleArray[i];
                }
                muscleS = muscleS+muscleArray[i]*weightArray[i];
                muscleCountIndex++;
            }
        }
        // If no day has a weight above 0, both indexes stay 0 and point at day 0's entity.
        maxWeightBody = avgBodyIndexEntitys[maxIndex];
        minWeightBody = avgBodyIndexEntitys[minIndex];
        if(weightCountIndex>0){
            avgWeight = weightS/weightCountIndex;
        }
        if(fatCountIndex>0){
            avgFat = fatS/fatCountIndex/avgWeight;
        }
        if(muscleCountIndex>0){
            avgMuscle = muscleS/muscleCountIndex/avgWeight;
        }
        if(minWeight>=1000){
            minWeight = -1;
        }
        if(minFat>=110){
            minFat = -1;
        }
        if(minMuscle>=110){
            minMuscle = -1;
        }

    }

    /**
     * Puts a single reading into its day slot, clamped to the last day, and replaces whatever that
     * day held. weightingDaysNum grows only when the slot had no weight, and the min, max, first,
     * last and average fields keep the values init computed.
     */
    public void updateData(BodyIndexEntity entity, RoleEntity roleEntity){
        int nowDay = (int)DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(entity.getTime(),startTime);
        if(nowDay>daysCount-1){
            nowDay = (daysCount-1);
        }

        if(weightArray[nowDay]<=0){
            weightingDaysNum++;
        }

        weightArray[nowDay] = entity.getWeight();
        if(entity.getBody_fat()>0){
            bodyFatArray[nowDay] = entity.getBody_fat();
        }else{
            bodyFatArray[nowDay] = -1;
        }
        // Muscle is stored even when the reading has no fat, whereas init keeps -1 for such days.
        muscleArray[nowDay] = entity.getMuscle_race();
        avgBodyIndexEntitys[nowDay] = entity;
    }
}
