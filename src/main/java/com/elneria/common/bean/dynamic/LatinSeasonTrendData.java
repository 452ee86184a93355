/*
 * Builds one season of body-index chart data with one slot per week. The season bounds from
 * DateFormatUtils are moved to whole-week boundaries, and readings are loaded for that range or
 * passed in. init groups consecutive readings of the same week into weight-weighted averages
 * stored as BodyIndexEntityWeekAVG, together with a per-week count of days that had readings. A
 * second pass derives first, last, min, max and average figures into the LatinChartData fields.
 * The aligned bounds are written back into seasonTime, which getSeasonTime returns and whose
 * entries 3 to 5 supply the three month labels.
 */
package com.elneria.common.bean.dynamic;

import android.content.Context;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.utils.date.DateFormatUtils;

import java.util.ArrayList;

public class LatinSeasonTrendData extends LatinChartData {
    private long[] seasonTime;

    public long[] getSeasonTime(){
        return seasonTime;
    }

    /**
     * Milliseconds in one day, 86,400,000. Because the field is a long, week offsets such as
     * i*7*DAYSCEONDS are computed in long arithmetic.
     */
    private final long DAYSCEONDS = 24*60*60*1000;
    /**
     * Per week, the number of separate days that had a reading; the value is handed to each
     * BodyIndexEntityWeekAVG.
     */
    private int[]weekWeightingDay;
    /**
     * Per week, its start time and its end time, which is one second before the next week starts.
     */
    private long[][]weekStartTimeAndEndTime;
    public LatinSeasonTrendData(int flag, RoleEntity roleEntity, Context context){
        if(roleEntity.getAge() > 60) {
            roleEntity.setGoal_fat(-1);
        }
        indexFlag = flag;
        seasonTime = DateFormatUtils.getSeasonStartTimeAndTimeAndDays(flag);

        startTime = seasonTime[0];
        endTime = seasonTime[1];
        // align the season start and end to whole weeks
        int week = DateFormatUtils.getWeekendByTimestamp(startTime);
        // When the value for the start is 4 or less, the start moves back to the start of its week
        // so that week is included. Otherwise it moves to one second after that week's end, which
        // is the start of the next week.
        if(week<=4){
            startTime = DateFormatUtils.getWeekStartTimeAndEndTimeByFlag(DateFormatUtils.getWeekFlagByTimestamp(startTime))[0];
        }else {
            startTime = DateFormatUtils.getWeekStartTimeAndEndTimeByFlag(DateFormatUtils.getWeekFlagByTimestamp(startTime))[1]+1000;
        }
        // Written back so that getSeasonTime returns the aligned bounds.
        seasonTime[0] =  startTime;
        week = DateFormatUtils.getWeekendByTimestamp(endTime);
        // The end mirrors the start: above 4 it extends to its week's end, otherwise it moves to
        // one second before its week's start, which drops that week.
        if(week>4){
            endTime = DateFormatUtils.getWeekStartTimeAndEndTimeByFlag(DateFormatUtils.getWeekFlagByTimestamp(endTime))[1];
        }else {
            endTime = DateFormatUtils.getWeekStartTimeAndEndTimeByFlag(DateFormatUtils.getWeekFlagByTimestamp(endTime))[0]-1000;
        }
        seasonTime[1] = endTime;

        bodyIndexEntitys = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(context, startTime, endTime,roleEntity.getRole_id());
        init(bodyIndexEntitys, startTime, endTime,seasonTime);
    }


    /**
     * Takes readings and bounds from the caller as given. seasonTime must have at least six
     * entries, because init reads indexes 3 to 5 for the labels.
     */
    public LatinSeasonTrendData(int flag, ArrayList<BodyIndexEntity> entities, long seasonStartTime, long seasonEndTime, long[] seasonTime){
        indexFlag = flag;
        this.seasonTime = seasonTime;
        startTime = seasonStartTime;
        endTime = seasonEndTime;
        bodyIndexEntitys = entities;
        init(entities, seasonStartTime, seasonEndTime,seasonTime);
    }

    private void init(ArrayList<BodyIndexEntity> entities, long seasonStartTime, long seasonEndTime, long[] seasonTime){
        startTime = seasonStartTime;
        endTime = seasonEndTime;
        // daysCount holds the number of weeks in the season
        daysCount = (int)(((endTime+5000)-startTime)/(DAYSCEONDS*7));
        firstXAxisStr = DateFormatUtils.changeTimeStampToFormatTime(seasonStartTime,"yyyy年");
        timeStrArray = new String[]{(int)seasonTime[3]+"月",(int)seasonTime[4]+"月",(int)seasonTime[5]+"月"};
        weightArray = new float[daysCount];
        avgBodyIndexEntitys = new BodyIndexEntityWeekAVG[daysCount];
        bodyFatArray = new float[daysCount];
        muscleArray = new float[daysCount];
        timeArray = new long[daysCount];
        weekWeightingDay = new int[daysCount];
        weekStartTimeAndEndTime = new long[daysCount][2];
        for (int i = 0; i<daysCount; i++){
            weightArray[i] = -1;
            bodyFatArray[i] = -1;
            muscleArray[i] = -1;
            weekWeightingDay[i] = 0;
            timeArray[i] =i*7*DAYSCEONDS+seasonStartTime;
            weekStartTimeAndEndTime[i][0]=  timeArray[i];
            weekStartTimeAndEndTime[i][1]=  timeArray[i]+7*DAYSCEONDS-1000;
        }
        // With no readings the weeks keep -1 values and null entities. The first label takes the
        // year of the unaligned season start, which can differ from firstXAxisStr when alignment
        // moved the start into the previous year.
        if(entities.size()==0){
            timeStrArray = new String[3];
            long[] last_season_time = DateFormatUtils.getSeasonStartTimeAndTimeAndDays(indexFlag);
            timeStrArray[0] =DateFormatUtils.changeTimeStampToFormatTime(last_season_time[0],"yyyy年")+seasonTime[3]+"月";
            timeStrArray[1] =seasonTime[4]+"月";
            timeStrArray[2] =seasonTime[5]+"月";
            return;
        }

        BodyIndexEntity entity0 = entities.get(0);
        // A week index is w minus the reading's week-of-year value. The first reading uses the
        // same formula, so it accumulates instead of closing an empty group.
        int w = DateFormatUtils.getWeekOfYearByTimestamp(seasonStartTime);
        int Iday = w - DateFormatUtils.getWeekOfYearByTimestamp(entity0.getTime());
        // nowDay is seeded from the season end, so the first reading counts as a new day unless
        // the two day distances match. Afterwards it holds the last counted reading's distance in
        // days from now.
        long nowDay = DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(seasonEndTime+10000, entity0.getTime());
        float entityCount = 0;
        float weightCount = 0;
        float weightSum = 0;
        float fatSum = 0;
        float muscleSum = 0;
        for (int i=0; i<entities.size(); i++){
            BodyIndexEntity entity = entities.get(i);
            int day = -(DateFormatUtils.getWeekOfYearByTimestamp(entity.getTime())-w);
            // The index never drops below the previous reading's index, so a reading that maps to
            // an earlier week is merged into the current one.
            if(Iday > day){
                day = Iday;
            }
            // count the distinct days with a reading in each week
            long nightDay = DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), entity.getTime());
            // A reading whose whole-day distance from now differs from the last counted one adds a
            // day to its week. For weeks outside the array nothing is counted and nowDay is left
            // unchanged.
            if(nowDay!=nightDay){
                if(day<this.weekWeightingDay.length){
                    this.weekWeightingDay[day] = this.weekWeightingDay[day] + 1;
                    nowDay = nightDay;
                }
            }
            // Closing a week divides the summed weight times fat by the number of readings with
            // fat and then by the mean weight: 64 kg at 25 and 56 kg at 20 give 2720 / 2 / 60 ≈
            // 22.7. Muscle is averaged the same way.
            if(Iday!=day){
                float weight = weightSum/weightCount;
                weightArray[Iday] = weight;
                float fat = fatSum/entityCount/weight;
                float muscle = muscleSum/entityCount/weight;
                if(fat>0){
                    bodyFatArray[Iday] = fat;
                    muscleArray[Iday] = muscle;
                }
                // The week's entity records its bounds and the number of days counted for it so
                // far.
                avgBodyIndexEntitys[Iday] = new BodyIndexEntityWeekAVG(weight, fat, muscle,  timeArray[Iday],weekStartTimeAndEndTime[Iday][0],weekStartTimeAndEndTime[Iday][1],weekWeightingDay[Iday]);
                entityCount = entity.getBody_fat()>0 ? 1:0;
                weightCount = 1;
                weightSum = entity.getWeight();
                fatSum = entity.getBody_fat() * weightSum;
                muscleSum = entity.getMuscle_race() * weightSum;
            }else{
                weightSum=weightSum+entity.getWeight();
                fatSum = fatSum+(entity.getWeight()*entity.getBody_fat());
                muscleSum = muscleSum+(entity.getWeight()*entity.getMuscle_race());
                if(entity.getBody_fat()>0){
                    entityCount=entityCount+1;
                }
                weightCount++;
            }
            // The final group is always written here, even when it began with this reading. Unlike
            // the month data, there is no special case for today.
            if(i==entities.size()-1){
                float weight = weightSum/weightCount;
                weightArray[day] = weight;
                float fat = fatSum/entityCount/weight;
                float muscle = muscleSum/entityCount/weight;
                if(fat>0){
                    bodyFatArray[day] = fat;
                    muscleArray[day] = muscle;
                }
                avgBodyIndexEntitys[day] = new BodyIndexEntityWeekAVG(weight, fat, muscle,  timeArray[day],weekStartTimeAndEndTime[day][0],weekStartTimeAndEndTime[day][1],weekWeightingDay[day]);
            }
            Iday = day;
        }

        // Labels are rebuilt the same way as in the empty case.
        timeStrArray = new String[3];
        long[] last_season_time = DateFormatUtils.getSeasonStartTimeAndTimeAndDays(indexFlag);
        timeStrArray[0] =DateFormatUtils.changeTimeStampToFormatTime(last_season_time[0],"yyyy年")+seasonTime[3]+"月";
        timeStrArray[1] =seasonTime[4]+"月";
        timeStrArray[2] =seasonTime[5]+"月";
        // Summary pass over weeks. The sentinels 1000 and 110 turn into -1 if no week lowers them,
        // and avgFat and avgMuscle are weighted by each week's mean weight and divided by
        // avgWeight.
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
            timeArray[i] = i*7*DAYSCEONDS+seasonStartTime;
            // Weeks without readings have no entity at this point, hence the null check.
            if(avgBodyIndexEntitys[i]!=null){
                avgBodyIndexEntitys[i].setTime(timeArray[i]);
            }

            if(weightArray[i]>0){
                weightingDaysNum++;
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
                fatS = fatS+(bodyFatArray[i]*weightArray[i]);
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
                muscleS = muscleS+(muscleArray[i]*weightArray[i]);
                muscleCountIndex++;
            }
        }
        // If no week has a weight above 0, both fall back to index 0, whose entity may be null.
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
     * Writes one reading into the arrays at an index counted in days since the aligned start,
     * clamped to the last week slot. weightingDaysNum grows only if that slot had no weight, and
     * avgBodyIndexEntitys, weekWeightingDay and the summary fields stay as init left them.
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
        // Muscle is stored even when the reading has no fat.
        muscleArray[nowDay] = entity.getMuscle_race();
    }
}
