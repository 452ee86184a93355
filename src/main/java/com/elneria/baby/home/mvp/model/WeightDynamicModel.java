/*
 * Serves the weight dynamic screen: it hands sync requests to the role data sync service, reads
 * timeline rows, tips and weight records from the local database and attaches their parsed JSON
 * content, and keeps per-role tip flags in shared preferences. packageTimeLineData groups timeline
 * rows into date sections for a node-based list. getLineData calls the recursive getList to fetch
 * recent daily weight averages, pads them with synthetic edge points and maps them onto a fixed x
 * range from 0 to 3.53 for an MPAndroidChart line. Several methods read the current role from
 * BaseApplication instead of taking it as a parameter.
 */
package com.elneria.baby.home.mvp.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;

import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.elneria.baby.home.api.BabyHomeApiService;
import com.elneria.baby.home.helper.MyValueFormatter;
import com.elneria.baby.home.mvp.contract.WeightDynamicContract;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseModel;
import com.elneria.common.bean.datasync.TimeLineData;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.TipsData;
import com.elneria.common.bean.datasync.WeightDataRecords;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.DbFactory;
import com.elneria.common.network.manager.ApiManager;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.data.storage.sp.SPUtils;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.RoleDataSyncCallback;

import io.reactivex.Observable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Holds no state of its own; every method works through the passed-in service or singletons
 * (DbFactory, ApiManager, SPUtils, BaseApplication).
 */
public class WeightDynamicModel implements WeightDynamicContract.Model {

    @Override
    public void requestMeasureData(IRoleDataSyncService iRoleDataSyncService, LifecycleOwner lifecycleOwner, long time1, long time2, String family_id, boolean isCrash, long clock, RoleDataSyncCallback roleDataSyncInterface) {
        // Pure delegation with no logic added; results reach the caller through the callback, not
        // a return value.
        iRoleDataSyncService.syncRoleData(lifecycleOwner,time1,time2,family_id,isCrash,clock,roleDataSyncInterface);
    }

    @Override
    public List<TimeLineIndex> queryAppointTypeData(int roleId, int type, int limit, long time, int currentCount) {
        // Rows store their content as a JSON string; each is parsed into a WeightContentEntity so
        // callers can read weight fields directly.
        List<TimeLineIndex> timeLineIndexOfAppointType = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndex(roleId, type,limit,time,currentCount);
        for (TimeLineIndex timeLineIndex:timeLineIndexOfAppointType){
            timeLineIndex.setWeightContentEntity(GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.WeightContentEntity.class));
        }
        return timeLineIndexOfAppointType;
    }

    @Override
    public List<TimeLineIndex> queryWeightFeedsData(int roleId,int limit,long time,int currentCount) {
        // Same parsing as queryAppointTypeData, but through the weight-specific query, which takes
        // no type argument.
        List<TimeLineIndex> timeLineIndexOfWeight = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndexOfWeight(roleId, limit,time,currentCount);
        for (TimeLineIndex timeLineIndex:timeLineIndexOfWeight){
            timeLineIndex.setWeightContentEntity(GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.WeightContentEntity.class));
        }
        return timeLineIndexOfWeight;
    }

    @Override
    public TimeLineIndex getAppointDayData(long time, int roleId, int type) {
        // Unlike the weight queries, content here is parsed as BabyContentEntity; when no row
        // matches, null is returned without parsing.
        TimeLineIndex timeLineIndexOfAppointDay = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndex(time,roleId,type);
        if (timeLineIndexOfAppointDay!=null){
            timeLineIndexOfAppointDay.setBabyContentEntity(GsonUtils.GsonToBean(timeLineIndexOfAppointDay.getContent(), TimeLineIndex.BabyContentEntity.class));
        }
        return timeLineIndexOfAppointDay;
    }

    @Override
    public TimeLineIndex getLastNormalData(long time, int roleId, long localTime) {
        // Finds the row by local time and parses its content as weight data; null passes straight
        // through when nothing matches.
        TimeLineIndex lastNormalData = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndexByLocalId(time,roleId,localTime);
        if (lastNormalData!=null){
            lastNormalData.setWeightContentEntity(GsonUtils.GsonToBean(lastNormalData.getContent(), TimeLineIndex.WeightContentEntity.class));
        }
        return lastNormalData;
    }

    @Override
    public List<TimeLineData> packageTimeLineData(List<TimeLineIndex> timeLineIndexList) {
        // Builds one TimeLineData section per date change; position is the section's index in the
        // result. Once any 208 marker has been placed, canSplit stays true and gives every later
        // section data type 1.
        List<TimeLineData> timeLineDataList = new ArrayList<>();
        int index = 0;
        boolean canSplit = false;
        for(int i=0;i<timeLineIndexList.size();i++){
            TimeLineIndex timeLineIndex = timeLineIndexList.get(i);
            // A section opens only at the first row or when the date differs from the previous
            // row, so input is expected to arrive grouped by date.
            if (i==0 || timeLineIndex.getDate()!=timeLineIndexList.get(i-1).getDate()){
                List<BaseNode> timeLineIndices = new ArrayList<>();
                TimeLineData timeLineData = new TimeLineData();
                timeLineData.setLocalTime(timeLineIndex.getLocalTime());
                timeLineData.setDate(timeLineIndex.getDate());
                timeLineData.setPosition(index);
                if (canSplit){
                    timeLineData.setDataType(1);
                }
                if (i!=0){
                    // When a section opens with a type 64 row right after a non-64 row, the 208
                    // marker is appended to the end of the previous section, not placed in this
                    // one, and this section gets data type 1.
                    if (timeLineIndex.getType() == 64){
                        if (timeLineIndexList.get(i-1).getType() !=64){
                            TimeLineIndex pigTimeLineIndex = new TimeLineIndex();
                            pigTimeLineIndex.setType(208);
                            timeLineDataList.get(index - 1).getChildNode().add(pigTimeLineIndex);
                            timeLineData.setDataType(1);
                            canSplit = true;
                        }
                    }
                }

                // A group takes every later entry with the same date and puts a type 208 marker
                // before a type 64 entry that follows a non-64 entry.
                for (int j = i;j<timeLineIndexList.size();j++){
                    if (timeLineIndex.getDate() == timeLineIndexList.get(j).getDate()){
                        // Example: dates A, A, B with types 1, 64, 64 give section A = [row0, 208
                        // marker, row1] with data type 1, then section B = [row2], which gets data
                        // type 1 through canSplit but no new marker, since row1 is already type
                        // 64.
                        if (j>i && timeLineIndexList.get(j).getType() == 64){
                            if (timeLineIndexList.get(j-1).getType() !=64){
                                TimeLineIndex pigTimeLineIndex = new TimeLineIndex();
                                pigTimeLineIndex.setType(208);
                                timeLineIndices.add(pigTimeLineIndex);
                                timeLineData.setDataType(1);
                                canSplit = true;
                            }
                        }
                        timeLineIndices.add(timeLineIndexList.get(j));
                    }
                }
                timeLineData.setChildNode(timeLineIndices);
                index = index + 1;
                timeLineDataList.add(timeLineData);
            }
        }
        return timeLineDataList;
    }

    @Override
    public List<TipsData> getTipsData(long roleId) {
       return DbFactory.getInstance().getTipsDataDbOperate().getTipsData(roleId);
    }

    @Override
    public void addTipsData(Context context, int type, long currentTime) {
        // Types 1, 2 and 3 map to fixed text keys. Any other type leaves content unset but is
        // still saved, with the type kept as a string in method.
        TipsData tipsData = new TipsData();
        if (type == 1){
            tipsData.setContent("Home_notic_fatwave_desc");
        }
        else if (type == 2){
            tipsData.setContent("Home_notic_weightwave_desc");
        }
        else if (type ==3){
            tipsData.setContent("Home_notic_roleupgrade_desc");
        }
        tipsData.setMethod(type+"");
        // The role comes from the current role, not from the caller, and getCurrentRole() is
        // dereferenced directly.
        tipsData.setRoleId(BaseApplication.getInstance().getCurrentRole().getRole_id());
        tipsData.setCreateTime(currentTime);
        DbFactory.getInstance().getTipsDataDbOperate().saveTipsData(tipsData);
    }

    @Override
    public void deleteTipsData(TipsData tipsData) {
        DbFactory.getInstance().getTipsDataDbOperate().deleteTipsData(tipsData);
    }

    @Override
    public List<BodyIndexEntity> getBodyIndexEntity(int roleId, int sourceType,long localTime,int limit) {
        List<WeightDataRecords> dataRecords = DbFactory.getInstance().getWeightDataDbOperate().getNormalBodyDataRecords(localTime,roleId, sourceType);
        // Records are round-tripped through JSON to copy their matching fields into
        // BodyIndexEntity. The object-valued abnormal key is renamed to abnormal0 first, so Gson
        // does not bind that object to the abnormal name, which is set from getAbnormalString
        // below.
        String toJson = GsonUtils.BeanToJson(dataRecords);
        List<BodyIndexEntity> tempList = GsonUtils.jsonToList(toJson.replace("\"abnormal\":{", "\"abnormal0\":{"), BodyIndexEntity.class);


        // Pairs entities with records by index, which relies on the parsed list keeping the same
        // size and order as dataRecords. local_time gets the record value times 1000 while time
        // keeps it unscaled, e.g. 1700 becomes 1700000.
        for (int i = 0; i < tempList.size(); i++) {
            BodyIndexEntity bodyIndexEntity = tempList.get(i);
            WeightDataRecords weightDataRecords = dataRecords.get(i);
            bodyIndexEntity.setInfat(weightDataRecords.getVisceral_fat_level());
            bodyIndexEntity.setBmr(weightDataRecords.getBasic_metabolism());
            bodyIndexEntity.setAbnormal(weightDataRecords.getAbnormalString());
            bodyIndexEntity.setAbnormalFlag(weightDataRecords.getAbnormal_flag());
            bodyIndexEntity.setLocal_time(weightDataRecords.getLocal_time() * 1000L);
            bodyIndexEntity.setTime(weightDataRecords.getLocal_time());
            bodyIndexEntity.setBody_age(weightDataRecords.getBody_age());
            // Weight and the ratio fields are passed through NumUtils.caclutSaveOnePoint after the
            // JSON copy, overwriting the values copied from the record.
            bodyIndexEntity.setWeight(NumUtils.caclutSaveOnePoint(bodyIndexEntity.getWeight()));
            bodyIndexEntity.setBody_fat(NumUtils.caclutSaveOnePoint(bodyIndexEntity.getBody_fat()));
            bodyIndexEntity.setWater_race(NumUtils.caclutSaveOnePoint(bodyIndexEntity.getWater_race()));
            bodyIndexEntity.setBone_mass(NumUtils.caclutSaveOnePoint(bodyIndexEntity.getBone_mass()));
            bodyIndexEntity.setBmi(NumUtils.caclutSaveOnePoint(bodyIndexEntity.getBmi()));
            bodyIndexEntity.setProtein_race(NumUtils.caclutSaveOnePoint(bodyIndexEntity.getProtein_race()));
            // The id comes from the database row id, not from the JSON copy.
            bodyIndexEntity.setId(weightDataRecords.getDbId());

        }
        return tempList;
    }

    @Override
    public Observable<BaseModel> deleteMatchData(Map<String, Object> map) {
        // The Observable is returned as is; subscribing and threading are left to the caller.
        Observable<BaseModel> observable = ApiManager.getInstance().create(BabyHomeApiService.class).requestDeleteMatchData(map);
        return observable;
    }

    /**
     * Recursively pulls daily weight averages for the current role up to today's formatted date,
     * asking for dayCount more rows and using the count already collected as the offset. After a
     * batch of two it fetches two more if both new weights equal the first collected weight, or
     * one more if only the first new weight does. A batch of one, or two in any other case, ends
     * it; a batch of any other size is not added.
     */
    private List<TimeLineIndex> getList(List<TimeLineIndex> list,int dayCount){
        List<TimeLineIndex> dayList = DbFactory.getInstance().getWeightDataDbOperate().getWeightAvgData(BaseApplication.getInstance().getCurrentRole().getRole_id(), (int) DateFormatUtils.getFormatDateL(System.currentTimeMillis()),dayCount,list.size());
        if (dayList.size() == 1){
            list.addAll(dayList);
            return list;
        }else if (dayList.size() == 2){
            list.addAll(dayList);
            // On the first call list.get(0) is dayList.get(0) itself, so only the pair's equality
            // matters. Example with averages 50, 50, 50, 51, 52: call one adds 50, 50 and asks for
            // 2 at offset 2; that adds 50, 51, and as 50 matches the first but not 51 it asks for
            // 1 at offset 4, which adds 52 and stops.
            if (list.get(0).getWeightContentEntity().getWeight() == dayList.get(0).getWeightContentEntity().getWeight() && dayList.get(0).getWeightContentEntity().getWeight() == dayList.get(1).getWeightContentEntity().getWeight()){
                return getList(list,2);
            }else if (list.get(0).getWeightContentEntity().getWeight() == dayList.get(0).getWeightContentEntity().getWeight() && dayList.get(0).getWeightContentEntity().getWeight() != dayList.get(1).getWeightContentEntity().getWeight()){
                return getList(list,1);
            }else if (list.get(0).getWeightContentEntity().getWeight() == dayList.get(0).getWeightContentEntity().getWeight() || dayList.get(0).getWeightContentEntity().getWeight() == dayList.get(1).getWeightContentEntity().getWeight()){
                if (list.get(0).getWeightContentEntity().getWeight() != dayList.get(0).getWeightContentEntity().getWeight()){
                    if(dayList.get(0).getWeightContentEntity().getWeight() - dayList.get(1).getWeightContentEntity().getWeight()>0){

                    }else {

                    }
                }else {

                }
            }else {

            }
        }
        return list;
    }

    @Override
    public LineData getLineData(Context context,List<TimeLineIndex> currentDay) {
        // Starts the recursive fetch with a first batch of two rows. With no data for the current
        // day the fetched rows are discarded, leading to the flat zero chart below.
        List<TimeLineIndex> list = getList(new ArrayList<>(),2);
        if (currentDay.size() == 0){
            list.clear();
        }
        // Reversed before plotting, so index 0 becomes the last row fetched.
        Collections.reverse(list);
        List<TimeLineIndex> currentDayData = new ArrayList<>();
        if (list.size()>0){
            List<TimeLineIndex> list1 = list.subList(0, list.size());
            List<TimeLineIndex.WeightContentEntity> weightContentEntities1 = list1.stream().map(item -> item.getWeightContentEntity()).collect(Collectors.toList());
            // Distinct weights are counted. With one distinct value, or a single row, the rows are
            // plotted as they are; otherwise synthetic padding points are added around them.
            List<Float> weightList1 = weightContentEntities1.stream().map(item -> item.getWeight()).collect(Collectors.toSet()).stream().collect(Collectors.toList());
            if(weightList1.size() > 1){
                List<TimeLineIndex> list2 = list.subList(1, list.size());
                List<TimeLineIndex.WeightContentEntity> weightContentEntities2 = list2.stream().map(item -> item.getWeightContentEntity()).collect(Collectors.toList());
                List<Float> weightList2 = weightContentEntities2.stream().map(item -> item.getWeight()).collect(Collectors.toSet()).stream().collect(Collectors.toList());
                // When every weight after the first is the same, a synthetic leading point is
                // added one unit from the first weight, on the side away from the last weight.
                // Example: reversed weights 50, 52 give a leading 49, since 50 < 52.
                if (weightList2.size()<2){
                    int doWhatGesture = list.get(0).getWeightContentEntity().getWeight()<list.get(list.size()-1).getWeightContentEntity().getWeight()?-1:1;
                    TimeLineIndex index1 = new TimeLineIndex();
                    TimeLineIndex.WeightContentEntity weightContentEntity = new TimeLineIndex.WeightContentEntity();
                    weightContentEntity.setWeight(list.get(0).getWeightContentEntity().getWeight()+doWhatGesture);
                    index1.setWeightContentEntity(weightContentEntity);
                    currentDayData.add(index1);
                }
                currentDayData.addAll(list);
                //最后添加这列数据起伏的方向
                float doWhatGesture1 = currentDayData.get(1).getWeightContentEntity().getWeight()<currentDayData.get(currentDayData.size()-1).getWeightContentEntity().getWeight()?1:-1;
                TimeLineIndex index2 = new TimeLineIndex();
                TimeLineIndex.WeightContentEntity weightContentEntity1 = new TimeLineIndex.WeightContentEntity();
                weightContentEntity1.setWeight(list.get(list.size()-1).getWeightContentEntity().getWeight()+doWhatGesture1);
                index2.setWeightContentEntity(weightContentEntity1);
                currentDayData.add(index2);
            }else {
                currentDayData.addAll(list);
            }
        }
        // Every size case places points within x 0 to 3.53: 0 and 1 on the left, 2.53 and 3.53 on
        // the right, and date-placed data between 1 and 2.53.
        List<Entry> yVal = new ArrayList<Entry>();
        // No data: four points at y 0, which later selects the colour set for an all-zero line.
        if(currentDayData.size() == 0){
            yVal.add(new Entry(0,0));
            yVal.add(new Entry(1,0));
            yVal.add(new Entry(2.53f,0));
            yVal.add(new Entry(3.53f,0));
        }
        // One point: its weight, converted to the user's unit, is repeated at all four x
        // positions. The three padding points carry the "simulate" data tag; the 2.53 point does
        // not.
        if (currentDayData.size() == 1){
            //开始位置垫付数据
            yVal.add(new Entry(0, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context), currentDayData.get(0).getWeightContentEntity().getWeight()),"simulate"));
            yVal.add(new Entry(1, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),currentDayData.get(0).getWeightContentEntity().getWeight()),"simulate"));
            //中间位置设置曲线数据
            yVal.add(new Entry(2.53f, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),currentDayData.get(0).getWeightContentEntity().getWeight())));
            //结束位置垫付数据
            yVal.add(new Entry(3.53f, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),currentDayData.get(0).getWeightContentEntity().getWeight()),"simulate"));
        }
        // Two or three points occur only when all fetched weights are equal, because a list with
        // two distinct weights always gains at least two synthetic points. Repeating the first
        // weight therefore draws the true flat line.
        if(currentDayData.size() == 2 || currentDayData.size() == 3){
            //开始位置垫付数据
            yVal.add(new Entry(0, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),currentDayData.get(0).getWeightContentEntity().getWeight())));
            yVal.add(new Entry(1, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),currentDayData.get(0).getWeightContentEntity().getWeight())));
            //中间位置设置曲线数据
            yVal.add(new Entry(2.53f, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),currentDayData.get(0).getWeightContentEntity().getWeight())));
            //结束位置垫付数据
            yVal.add(new Entry(3.53f, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),currentDayData.get(0).getWeightContentEntity().getWeight())));
        }
        if (currentDayData.size() >= 4){
            float startDataPoint = 0;
            float endDataPoint = 0;

            int leapOne = 0;
            int leapTwo = 0;
            int needLength = 0;
            // Day gaps are measured only between indices 1, 2, size-3 and size-2, so index 0 and
            // the last index, which may be synthetic, are never passed to daysBetween. needLength,
            // the span from index 1 to size-2, is mapped onto the 1.53-wide range between x 1 and
            // 2.53.
            try {
                leapOne = DateFormatUtils.daysBetween(new Date(currentDayData.get(1).getLocalTime()),new Date(currentDayData.get(2).getLocalTime()));
                leapTwo = DateFormatUtils.daysBetween(new Date(currentDayData.get(currentDayData.size()-3).getLocalTime()),new Date(currentDayData.get(currentDayData.size()-2).getLocalTime()));
                needLength = DateFormatUtils.daysBetween(new Date(currentDayData.get(1).getLocalTime()),new Date(currentDayData.get(currentDayData.size()-2).getLocalTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            float xSpace;
            // Example: if index 1 to size-2 spans 9 days, xSpace is 1.53 / 9 = 0.17 x units per
            // day.
            xSpace = (float) (1.53 / needLength);

            startDataPoint = currentDayData.get(currentDayData.size() - 2).getLocalTime();
            endDataPoint = currentDayData.get(2).getLocalTime();
            //中间位置设置曲线数据
            for(int i=0;i<currentDayData.size();i++){
                TimeLineIndex.WeightContentEntity weightContentEntity= currentDayData.get(i).getWeightContentEntity();
                if (i == currentDayData.size()-2){
                    yVal.add(new Entry(2.53f, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context), weightContentEntity.getWeight())));
                }else if(i == currentDayData.size()-1){
                    yVal.add(new Entry(3.53f, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context), weightContentEntity.getWeight())));
                }
                else {
                    //再判断是不是第一个或者是倒数第二个
                    if (i > 1 && i<currentDayData.size()-1){
                        int interval = 0;
                        try {
                            interval = DateFormatUtils.daysBetween(new Date(currentDayData.get(1).getLocalTime()),new Date(currentDayData.get(i).getLocalTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // For index 2, when the whole span is at least 6 times its gap to index 1
                        // (integer ratio), its offset is stretched to 2 gaps, or 3 gaps at a ratio
                        // of 10 or more. Example: a 1-day gap in a 12-day span gives xSpace 0.1275
                        // and x = 1 + 1 * 0.1275 * 3 = 1.38.
                        if (i == 2 && leapOne>0){
                            int x=needLength/leapOne;
                            if (x>=6){
                                if (x>=10){
                                    yVal.add(new Entry(1+leapOne*xSpace*3, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),weightContentEntity.getWeight())));
                                }else {
                                    yVal.add(new Entry(1+leapOne*xSpace*2, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),weightContentEntity.getWeight())));
                                }
                            }else {
                                yVal.add(new Entry(1+interval*xSpace, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),weightContentEntity.getWeight())));
                            }
                        }else if (i>2 && i<currentDayData.size()-2){
                            if (leapTwo>0){
                                int x=needLength/leapTwo;
                                if (x>=6){
                                    if (x>=10){
                                        yVal.add(new Entry(1+interval*xSpace-leapTwo*xSpace*2, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),weightContentEntity.getWeight())));
                                    }else {
                                        yVal.add(new Entry(1+interval*xSpace-leapTwo*xSpace, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),weightContentEntity.getWeight())));
                                    }

                                }else {
                                    yVal.add(new Entry(1+interval*xSpace, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),weightContentEntity.getWeight())));
                                }

                            }else {
                                yVal.add(new Entry(1+interval*xSpace, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),weightContentEntity.getWeight())));
                            }
                        }
                        else {
                            // Reached only by index 2 when leapOne is not positive, so it sits at
                            // its plain day offset from x 1.
                            yVal.add(new Entry(1+interval*xSpace, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),weightContentEntity.getWeight())));
                        }
                    }else {
                        yVal.add(new Entry(i, NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(context),weightContentEntity.getWeight())));
                    }
                }
            }
        }
        // Sorted by x because MPAndroidChart expects entries in ascending x order, and the left
        // shifts above may move a point before an earlier one.
        List<Entry> collect = yVal.stream().sorted(Comparator.comparing(e -> e.getX())).collect(Collectors.toList());
        LineDataSet set1;
        // create a dataset and give it a type
        set1 = new LineDataSet(collect, "DataSet 1");
        set1.setDrawIcons(false);
        set1.resetColors();
        // One point gets per-segment colour arrays; the all-zero placeholder (y max and min both
        // 0) gets its own colours; any other curve gets the last set.
        if (currentDayData.size() == 1){
            set1.setColors(new int[]{0xffffffff,0xb3ffffff });
            set1.setCircleColors(new int[]{0xffffffff,0xff9bc4fb });
            set1.setCircleHoleColor(Color.argb(255,0,86,241));
        } else {
            if (set1.getYMax() == 0 && set1.getYMin() == 0){
                set1.setColor(0xb3ffffff);
                set1.setCircleColor(0xff9bc4fb);
                set1.setCircleHoleColor(Color.argb(255,27,112,244));
            }else {
                set1.setColor(0xffffffff);
                set1.setCircleColor(0xffffffff);
                set1.setCircleHoleColor(Color.argb(255,0,86,241));
            }
        }

        set1.setLineWidth(2f);
        set1.setCircleRadius(5f);
        set1.setDrawCircleHole(true);
        set1.setCircleHoleRadius(3f);
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);
        set1.setValueTextSize(12f);
        set1.setValueTextColor(0xFFFFFFFF);
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);//设置样式为弧形
        LineData data = new LineData(set1);
        // MyValueFormatter formats the value labels across the whole LineData.
        data.setValueFormatter(new MyValueFormatter());
        return data;
    }

    @Override
    public void saveFatFluctuateTipsTime(Context context,long time) {
        // The key joins the prefix, the current role id and the given time, so the flag is kept
        // separately per role and per time value.
        SPUtils.getInstance(context,"home_tips_data").put("fat_fluctuate_tips_time"+ BaseApplication.getInstance().getCurrentRole().getRole_id()+time,true);
    }

    @Override
    public boolean getFatFluctuateTipsTime(Context context,long time) {
        // Reads the flag written by saveFatFluctuateTipsTime; false when it was never saved.
        return SPUtils.getInstance(context,"home_tips_data").getBoolean("fat_fluctuate_tips_time"+BaseApplication.getInstance().getCurrentRole().getRole_id()+time,false);
    }

    @Override
    public void saveWeightFluctuateTipsTime(Context context,long time) {
        // Same key scheme as the fat tip flag, with its own prefix.
        SPUtils.getInstance(context,"home_tips_data").put("weight_fluctuate_tips_time"+ BaseApplication.getInstance().getCurrentRole().getRole_id()+time,true);
    }

    @Override
    public boolean getWeightFluctuateTipsTime(Context context,long time) {
        // False until saveWeightFluctuateTipsTime has stored the matching key.
        return SPUtils.getInstance(context,"home_tips_data").getBoolean("weight_fluctuate_tips_time"+BaseApplication.getInstance().getCurrentRole().getRole_id()+time,false);
    }
}
