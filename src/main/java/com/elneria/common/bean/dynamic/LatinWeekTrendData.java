/*
 * Builds one week of chart data for a role from body readings. Each constructor gets the week's
 * start and end times from a week flag through DateFormatUtils, takes the readings from the
 * database or from the caller, and passes them to init. init folds the readings into seven daily
 * slots of weight, fat and muscle, plus one averaged entity per day, and builds the axis labels.
 * It then derives first, last, min, max and average values into fields inherited from
 * LatinChartData. updateData later overwrites one day's slot with a single new reading.
 */
package com.elneria.common.bean.dynamic;

import android.content.Context;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.utils.date.DateFormatUtils;

import java.util.ArrayList;

/**
 * 周趋势的数据
 * 只能计算7天，并根据每天的平均值生成曲线，不能按每日的所有数据生成曲线
 * 
 *
 */
public class LatinWeekTrendData extends LatinChartData {
    
    /**
     * 按周标记从数据库读取该角色的数据
     * 
     * @param indexFlag
     * @param roleEntity
     * @param context
     */
    
    public LatinWeekTrendData(int indexFlag, RoleEntity roleEntity, Context context) {
        // This changes the caller's role object: for ages above 60 the fat goal is set to -1
        // before the readings are loaded.
        if(roleEntity.getAge() > 60){
            roleEntity.setGoal_fat(-1);
        }
        this.indexFlag = indexFlag;
        long[] weekStartTimeAndEndTimeByFlag = DateFormatUtils.getWeekStartTimeAndEndTimeByFlag(indexFlag);
        startTime = weekStartTimeAndEndTimeByFlag[0];
        endTime = weekStartTimeAndEndTimeByFlag[1];
        
        // For the current week (flag 0) the query ends at the end of today rather than at the
        // week's end time.
        if(indexFlag == 0){
            long[] todayTimeArr = DateFormatUtils.getDayStartTimeAndEndTimeByFlag(0);
            bodyIndexEntitys = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(context, startTime, todayTimeArr[1], roleEntity.getRole_id());
        }else{
            bodyIndexEntitys = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(context, startTime, endTime, roleEntity.getRole_id());
        }
        
        init(bodyIndexEntitys);
    }
    
    /**
     * 从外部传入bodyentity而不是在里面搜索
     * @param indexFlag
     * @param bodyIndexEntitys
     */
    public LatinWeekTrendData(int indexFlag, ArrayList<BodyIndexEntity> bodyIndexEntitys) {
      
            this.indexFlag = indexFlag;
            long[] weekStartTimeAndEndTimeByFlag = DateFormatUtils.getWeekStartTimeAndEndTimeByFlag(indexFlag);
            startTime = weekStartTimeAndEndTimeByFlag[0];
            endTime = weekStartTimeAndEndTimeByFlag[1];
    
            // The list is kept as given, so init needs it sorted by ascending time with every
            // reading inside the week's seven days.
            this.bodyIndexEntitys = bodyIndexEntitys;
            
            init(bodyIndexEntitys);
    }
    
    
    
    /**
     * 利用获取到的数据进行初始化
     */
    private void init(ArrayList<BodyIndexEntity> bodyIndexEntitys){
        
        // Seven fixed slots, with index 0 as the week's start day. Weight, fat and muscle start at
        // -1 so the later > 0 checks treat them as empty, and each slot gets a placeholder entity
        // so none is null.
        daysCount = 7;
        weightArray = new float[daysCount];
        avgBodyIndexEntitys = new BodyIndexEntity[daysCount];
        bodyFatArray = new float[daysCount];
        muscleArray = new float[daysCount];
        timeArray = new long[daysCount];
        timeStrArray = new String[daysCount];
        for (int i = 0; i < daysCount; i++) {
            weightArray[i] = -1.0f;
            bodyFatArray[i] = -1.0f;
            muscleArray[i] = -1.0f;
            timeArray[i] = 1;
            timeStrArray[i] = "";
            
            avgBodyIndexEntitys[i] = new BodyIndexEntity(weightArray[i], bodyFatArray[i], muscleArray[i], -1, timeArray[i]);
        }
        
        if(bodyIndexEntitys.size() != 0){
            // The day index counts whole days of 86,400,000 ms since startTime; a reading 2.5 days
            // after the start lands in slot 2. A reading outside the week gives an index outside
            // 0..6, and the array writes then throw.
            int beforeDays = (int) ((bodyIndexEntitys.get(0).getTime() - startTime) / (24 * 3600 * 1000));
            // Day index of the current moment, used to tell whether the last reading belongs to
            // today.
            long todayIndex = (System.currentTimeMillis() - startTime) / (24 * 3600 * 1000);
            float tempWeight = 0;
            float tempFat = 0;
            float tempBmr = 0;
            float tempMuscle = 0;
            float weightingNum = 0;//体重组数
            float fatingNum = 0;//脂肪组数
            // Readings are grouped by runs of equal day index, so they must come in ascending time
            // order. On the first reading beforeDays already equals its own day, so the sums start
            // from zero in the else branch.
            for(int i=0;i<bodyIndexEntitys.size();i++){
                BodyIndexEntity entity = bodyIndexEntitys.get(i);
                
                int afterDays = (int) ((entity.getTime() - startTime) / (24 * 3600 * 1000));

                if(beforeDays != afterDays){//到了不同天后就重新记录为新的一天的体重
                    // Closes the previous day. Weight is the plain mean, while fat and muscle are
                    // weighted by weight: 60 kg at 20 and 62 kg at 22 give w = 61 and f = (1200 +
                    // 1364) / 2 / 61 ≈ 21.0.
                    float w = tempWeight / weightingNum;
                    weightArray[beforeDays] = w;
                    // Fat, muscle and bmr are divided by the number of readings with positive fat,
                    // not by all readings of the day.
                    float f = tempFat/fatingNum / w;
                    float m = tempMuscle/fatingNum/ w ;
                    float b = tempBmr/fatingNum;
                    // If no reading that day had positive fat, the divisor is zero and f comes out
                    // NaN or non-positive, so the fat and muscle slots stay at -1.
                    if(f > 0){
                        bodyFatArray[beforeDays] = f;
                        muscleArray[beforeDays] = m;
                    }
                    
                    // timeArray still holds 1 here; the real day timestamp is set on these
                    // entities in the labelling loop below.
                    avgBodyIndexEntitys[beforeDays] = new BodyIndexEntity(w, f, m, b, timeArray[beforeDays]);
                    
                    // Starts the new day's sums from this reading.
                    tempWeight = entity.getWeight();
                    fatingNum = entity.getBody_fat() > 0 ? 1 : 0;
                    tempFat = entity.getBody_fat() * entity.getWeight();
                    tempBmr = entity.getBmr();
                    tempMuscle = entity.getMuscle_race() * entity.getWeight();
                    weightingNum = 1;
                }else{//同一天求和
                    tempWeight += entity.getWeight();
                    tempFat += entity.getBody_fat() * entity.getWeight();
                    tempBmr += entity.getBmr();
                    tempMuscle += entity.getMuscle_race() * entity.getWeight();
                    fatingNum = entity.getBody_fat() > 0 ? fatingNum + 1 : fatingNum;
                    weightingNum ++;
                }
                
                // The last reading's day is never closed by the day-change branch, so it is
                // written here.
                if(i == bodyIndexEntitys.size() - 1){
                    // For today the latest reading is shown as it is, instead of the day's
                    // average.
                    if(todayIndex == afterDays){//今天的数据直接取最后一条
                        weightArray[afterDays] = entity.getWeight();
                        if(entity.getBody_fat() > 0)
                            bodyFatArray[afterDays] = entity.getBody_fat();
                        muscleArray[afterDays] = entity.getMuscle_race();
                        
                        avgBodyIndexEntitys[afterDays] = new BodyIndexEntity(entity.getWeight(), entity.getBody_fat(), entity.getMuscle_race(), entity.getBmr(), timeArray[afterDays]);
                    }else{
                        float w = tempWeight / weightingNum;
                        weightArray[afterDays] = w;
                        float b = tempBmr/fatingNum;
                        float f = tempFat/fatingNum / w ;
                        float m = tempMuscle/fatingNum/ w ;
                        if(f > 0){
                            bodyFatArray[afterDays] = f;
                            muscleArray[afterDays] = m;
                        }
                        
                        avgBodyIndexEntitys[afterDays] = new BodyIndexEntity(w, f, m, b, timeArray[afterDays]);
                    }
                }
                beforeDays = afterDays;
            }
        }else{
            // With no readings only the times and labels are filled, and the early return leaves
            // every statistics field untouched.
            for (int i = 0; i < timeArray.length; i++) {
                timeArray[i] = startTime + (24 * 3600 * 1000) * i;
                
                if(i == 0){//为了获取第一个月
                    firstXAxisStr = DateFormatUtils.changeTimeStampToFormatTime(timeArray[i], "MM月");
                }
                
                String timeStr = DateFormatUtils.changeTimeStampToFormatTime(timeArray[i], "dd");
                if(timeStr.equals("01") || i == 0)
                    timeStrArray[i] = DateFormatUtils.changeTimeStampToFormatTime(timeArray[i], "MM月dd日");
                else
                    timeStrArray[i] = timeStr;
                
                avgBodyIndexEntitys[i].setTime(timeArray[i]);
            }
            return;
        }
        
        //设置日期idx和日期数组，并统计其中的各个指数最值
        weightingDaysNum = 0;
        // Sentinels above any expected value, so the first real value replaces them; any that
        // nothing replaced are turned back into -1 at the end.
        minWeight = 1000;
        minFat = 110;
        minMuscle = 110;
        int maxWeightIdx = 0;
        int minWeightIdx = 0;
        float totalWeight = 0;
        float totalFat = 0;
        int totalWeightNum = 0;
        int totalFatNum = 0;
        int totalMuscleNum = 0;
        float totalMuscle = 0;
        float totalFatWeight = 0;
        float totalMuscleWeight = 0;
        for (int i = 0; i < timeArray.length; i++) {
            //每个时间戳等于开始时间戳加上下标数
            timeArray[i] = startTime + (24 * 3600 * 1000) * i;
            if(avgBodyIndexEntitys[i] != null)
                avgBodyIndexEntitys[i].setTime(timeArray[i]);
            if(i == 0){
                firstXAxisStr = DateFormatUtils.changeTimeStampToFormatTime(timeArray[i], "MM月");
            }
          
            // Labels show only the day number, except on slot 0 and on the first of a month. A
            // week starting on 29 January gives 01月29日, 30, 31, 02月01日, 02, 03, 04.
            String timeStr = DateFormatUtils.changeTimeStampToFormatTime(timeArray[i], "dd");
            if(timeStr.equals("01") || i == 0){
                timeStrArray[i] = DateFormatUtils.changeTimeStampToFormatTime(timeArray[i], "MM月dd日");
            }else{
                timeStrArray[i] = timeStr;
            }
            
            if(weightArray[i] > 0){
                weightingDaysNum += 1;
                // firstWeight, firstFat and firstMuscle are taken only while they are not
                // positive, so the earliest day with data wins unless the inherited field was
                // already positive.
                if(firstWeight <= 0){
                    firstWeight = weightArray[i];
                }
                lastWeight = weightArray[i];
                // maxWeight, maxFat and maxMuscle are compared against whatever the inherited
                // fields hold, because init does not reset them.
                if(weightArray[i] > maxWeight){
                    maxWeight = weightArray[i];
                    maxWeightIdx = i;
                }
                if(weightArray[i] < minWeight){
                    minWeight = weightArray[i];
                    minWeightIdx = i;
                }
                totalWeight += weightArray[i];
                totalWeightNum ++;
            }
            if(bodyFatArray[i] > 0){
                if(firstFat <= 0){
                    firstFat = bodyFatArray[i];
                }
                lastFat = bodyFatArray[i];
                if(bodyFatArray[i] > maxFat){
                    maxFat = bodyFatArray[i];
                }
                if(bodyFatArray[i] < minFat){
                    minFat = bodyFatArray[i];
                }
                 // Fat is weighted by that day's weight, then divided by the summed weight of the
                 // days that have fat.
                 totalFat += (bodyFatArray[i] * weightArray[i]);
                 totalFatNum ++ ;
                 totalFatWeight += weightArray[i];
            }
            if(muscleArray[i] > 0){
                if(firstMuscle <= 0){
                    firstMuscle = muscleArray[i];
                }
                lastMuscle = muscleArray[i];
                if(muscleArray[i] > maxMuscle){
                    maxMuscle = muscleArray[i];
                }
                if(muscleArray[i] < minMuscle){
                    minMuscle = muscleArray[i];
                }
                // Muscle is averaged the same way as fat, weighted by each day's weight.
                totalMuscle += (muscleArray[i] * weightArray[i]);
                totalMuscleNum ++ ;
                totalMuscleWeight += weightArray[i];
            }
        }

        // If no day has a weight above zero, both indices stay 0 and slot 0's entity is used.
        maxWeightBody = avgBodyIndexEntitys[maxWeightIdx];//前面maxWeight就是通过该下标给出，这里只不过是通过数组直接取值了
        minWeightBody = avgBodyIndexEntitys[minWeightIdx];
        if(totalWeightNum > 0){
            avgWeight = totalWeight / totalWeightNum;
        }
        // Days at 60 kg with 20 and 62 kg with 22 give (1200 + 1364) / 122 ≈ 21.02, slightly above
        // the plain mean of 21.
        if(totalFatNum > 0){
            avgFat = totalFat / totalFatWeight;//按体重加权求平均
        }
        if(totalMuscleNum > 0){
            avgMuscle = totalMuscle / totalMuscleWeight;//按体重加权求平均
        }
        
        if(minWeight >= 1000){
            minWeight = -1;
        }
        if(minFat >= 110){
            minFat = -1;
        }
        if(minMuscle >= 110){
            minMuscle = -1;
        }
    }
    
    /**
     * 传入1条BodyIndexEntity，更新最新的数据到Entity中
     * @param roleEntity
     */
    public void updateData(BodyIndexEntity bodyIndexEntity, RoleEntity roleEntity){
            // getWeekendByTimestamp minus one is used as the slot, so it must return 1 to 7 to
            // match the week's layout.
            int index = DateFormatUtils.getWeekendByTimestamp(bodyIndexEntity.getTime()) - 1;
            // A weighing day is counted only when the slot was empty, so repeated updates for one
            // day do not raise weightingDaysNum.
            if(weightArray[index] <= 0){
                weightingDaysNum += 1;
            }
            // The slot is overwritten with this single reading rather than re-averaged; min, max,
            // first, last and average values are not recomputed here.
            weightArray[index] = bodyIndexEntity.getWeight();
            // A fat value that is not positive resets the slot to -1 so it counts as empty, while
            // muscle is copied as it is.
            if(bodyIndexEntity.getBody_fat() > 0)
                bodyFatArray[index] = bodyIndexEntity.getBody_fat();
            else
                bodyFatArray[index] = -1;
            muscleArray[index] = bodyIndexEntity.getMuscle_race();
            timeArray[index] = bodyIndexEntity.getTime();
            avgBodyIndexEntitys[index] = bodyIndexEntity;
    }
}
