/*
 * Supplies the timeline screen with data. It forwards sync requests to the role data sync service
 * and reads timeline records from the local database, decoding each record's JSON content into a
 * BabyContentEntity. It also calls the remote height-reminder API, groups records by date into
 * timeline nodes and builds the weight line chart. The chart path runs getLineData, which pulls
 * positive-weight records through the recursive getList, pads them with synthetic end points, maps
 * them onto a fixed x scale and styles the line. Only getList reads the current role from
 * BaseApplication; the other queries take the role id as an argument.
 */
package com.elneria.baby.home.mvp.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Build;

import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.elneria.baby.home.api.BabyHomeApiService;
import com.elneria.baby.home.bean.UpdateHeight;
import com.elneria.baby.home.helper.MyValueFormatter;
import com.elneria.baby.home.mvp.contract.BabyDynamicContract;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseModel;
import com.elneria.common.bean.datasync.TimeLineData;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.db.DbFactory;
import com.elneria.common.network.manager.ApiManager;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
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
import java.util.Set;
import java.util.stream.Collectors;

public class BabyDynamicModel implements BabyDynamicContract.Model {

    @Override
    public void requestMeasureData(IRoleDataSyncService roleDataSyncService,
                                   LifecycleOwner owner,
                                   long startTimeStamp,
                                   long endTimeStamp,
                                   String orderBy,
                                   boolean asc,
                                   long role_id,
                                   RoleDataSyncCallback roleDataSyncCallback){
        // Every argument is passed through unchanged; results arrive through the callback, not a
        // return value.
        roleDataSyncService.syncRoleData(owner,startTimeStamp,endTimeStamp,orderBy,asc,role_id,roleDataSyncCallback);
    }
    @Override
    public List<TimeLineIndex> queryAppointTypeData(int limit1,
                                                    int limit2,
                                                    int typeA,
                                                    long role_id,
                                                    int typeB) {
        List<TimeLineIndex> timelineIndexes = DbFactory.getInstance().getTimeLineIndexDbOperate()
                .getTimeLineIndex(limit1,limit2,typeA,role_id,typeB);
        // Each record's JSON content is parsed and attached, so callers can read its fields
        // through getBabyContentEntity without parsing again.
        for (TimeLineIndex timelineIndex : timelineIndexes) {
            TimeLineIndex.BabyContentEntity babyContentEntity = GsonUtils.GsonToBean(timelineIndex.getContent(), TimeLineIndex.BabyContentEntity.class);
            timelineIndex.setBabyContentEntity(babyContentEntity);
        }
        return timelineIndexes;
    }

    @Override
    public List<TimeLineIndex> queryBabyFeedsData(int limit1, int limit2, long currentRoleId, int currentType) {
        List<TimeLineIndex> timelineIndexes = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndexOfBaby(limit1,limit2,currentRoleId,currentType);
        // Decodes content the same way as queryAppointTypeData, over the per-baby query.
        for (TimeLineIndex timelineIndex : timelineIndexes) {
            TimeLineIndex.BabyContentEntity babyContentEntity = GsonUtils.GsonToBean(timelineIndex.getContent(), TimeLineIndex.BabyContentEntity.class);
            timelineIndex.setBabyContentEntity(babyContentEntity);
        }
        return timelineIndexes;
    }

    @Override
    public TimeLineIndex getAppointDayData(long start_time, int role_id,int actionStatus) {
        TimeLineIndex timeLineIndex = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndex(start_time,role_id,actionStatus);
        // A missing record yields null rather than an empty object, so callers must null-check the
        // result.
        if(timeLineIndex!=null){
            TimeLineIndex.BabyContentEntity babyContentEntity = GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.BabyContentEntity.class);
            timeLineIndex.setBabyContentEntity(babyContentEntity);
            return timeLineIndex;
        }else{
            return null;
        }
    }

    @Override
    public Observable<BaseModel<UpdateHeight>> requestBabyHasGrown(Map<String,Object> params) {
        // Creates the service through ApiManager on each call and returns its Observable directly.
        return ApiManager.getInstance()
                .create(BabyHomeApiService.class)
                .getUpdateHeightRemind(params);
    }

    @Override
    public List<TimeLineData> packageTimeLineData(List<TimeLineIndex> timeLineIndices) {
        List<TimeLineData> timeLineDataList = new ArrayList<>();
        int sequence = 0;
        for (int i = 0; i < timeLineIndices.size(); i++) {
            TimeLineIndex timeLineIndex = timeLineIndices.get(i);
            // A new group starts at the first record and wherever the date differs from the
            // previous record, so dates [A, A, B] make two groups with positions 0 and 1.
            if(i==0||timeLineIndex.getDate()!=timeLineIndices.get(i-1).getDate()){
                List<BaseNode> timeLineIndices1 = new ArrayList<>();
                TimeLineData timeLineData = new TimeLineData();
                timeLineData.setLocalTime(timeLineIndex.getLocalTime());
                timeLineData.setDate(timeLineIndex.getDate());
                timeLineData.setPosition(sequence);
                // Both branches collect the records whose date matches this group's date; the
                // stream branch scans the whole list, the fallback scans from index i onward.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                    timeLineIndices1 = timeLineIndices.stream()
                            .filter(time -> time.getDate() == timeLineIndex.getDate())
                            .collect(Collectors.toList());
                }else {
                    for (int j = i;j<timeLineIndices.size();j++){
                        if(timeLineIndices.get(j).getDate()==timeLineIndex.getDate()){
                            timeLineIndices1.add(timeLineIndices.get(j));
                        }
                    }
                }
                timeLineData.setChildNode(timeLineIndices1);
                timeLineDataList.add(timeLineData);
                sequence++;
            }
        }
        return timeLineDataList;
    }
    /**
     * Recursively collects positive-weight records. For weights 5, 6, 7 in query order, the first
     * call keeps [5, 6], sees that 5 matches the first kept weight and 6 differs, fetches one
     * more, keeps 7 and stops, returning [5, 6, 7].
     */
    private List<TimeLineIndex> getList(List<TimeLineIndex> num,List<TimeLineIndex> finalNum,int limitNum){
        // The offset is num.size(), so each recursive call reads the rows after those already
        // fetched, limitNum at a time, for the current role.
        List<TimeLineIndex> timeLineIndices = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndexLimit(BaseApplication.getInstance().getCurrentRole().getRole_id(),num.size(),limitNum);
        for (int i = 0;i<timeLineIndices.size();i++){
            TimeLineIndex.BabyContentEntity babyContentEntity = GsonUtils.GsonToBean(timeLineIndices.get(i).getContent(), TimeLineIndex.BabyContentEntity.class);
            timeLineIndices.get(i).setBabyContentEntity(babyContentEntity);
        }
        // Only records with a positive average weight go into finalNum; num still records every
        // fetched row, so the offset moves past rejected ones.
        List<TimeLineIndex> timeLineIndexList = timeLineIndices.stream().filter(item->item.getBabyContentEntity().getAverageWeight()>0).collect(Collectors.toList());
        finalNum.addAll(timeLineIndexList);
        // Zero rows match neither branch, which ends recursion. A single row that has no positive
        // weight triggers a fetch of the next row.
        if(timeLineIndices.size()==1){
            num.addAll(timeLineIndices);
            if(timeLineIndexList.size()!=1){
                getList(num,finalNum,1);
            }
        }else if(timeLineIndices.size()==2){
            num.addAll(timeLineIndices);
            if(timeLineIndexList.size()==2){
                if(finalNum.get(0).getBabyContentEntity().getAverageWeight()==timeLineIndices.get(0).getBabyContentEntity().getAverageWeight()&&
                        timeLineIndices.get(0).getBabyContentEntity().getAverageWeight()==timeLineIndices.get(1).getBabyContentEntity().getAverageWeight()){
                    getList(num,finalNum,2);
                }else if(finalNum.get(0).getBabyContentEntity().getAverageWeight()==timeLineIndices.get(0).getBabyContentEntity().getAverageWeight()&&
                        timeLineIndices.get(0).getBabyContentEntity().getAverageWeight()!=timeLineIndices.get(1).getBabyContentEntity().getAverageWeight()){
                    getList(num,finalNum,1);
                }
            }else{
                getList(num,finalNum,2);
            }
        }
     return finalNum;
    }
    @Override
    public LineData getLineData(Context context,List<TimeLineIndex> timeLineIndices) {
        // The chart reads its own records through getList; the argument list only matters by being
        // empty, which blanks the chart.
        List<TimeLineIndex> timeLineIndexList = getList(new ArrayList<>(),new ArrayList<>(),2);
        if(timeLineIndices.size()==0){
            timeLineIndexList.clear();
        }
        // Reverses the collected order before plotting.
        Collections.reverse(timeLineIndexList);
        List<TimeLineIndex> timelneDateList = new ArrayList<>();
        if(timeLineIndexList.size()>0){
            // Collects the distinct weights across all records.
            Set<Float> lineIndices1 = timeLineIndexList.subList(0,timeLineIndexList.size())
                    .stream()
                    .map(e->e.getBabyContentEntity())
                    .collect(Collectors.toList())
                    .stream()
                    .map(e->e.getAverageWeight())
                    .collect(Collectors.toSet());
            // With more than one distinct weight, synthetic points are added around the real ones;
            // with one, the records are plotted as they are.
            if(lineIndices1.size()>1){
                Set<Float> lineIndices2 = timeLineIndexList.subList(1,timeLineIndexList.size())
                        .stream()
                        .map(e->e.getBabyContentEntity())
                        .collect(Collectors.toList())
                        .stream()
                        .map(e->e.getAverageWeight())
                        .collect(Collectors.toSet());
                // When every record after the first shares a single weight, a leading point is
                // prepended one unit further from the last weight; weights [3, 5, 5] give op -1
                // and a leading weight of 2.
                if(lineIndices2.size()<2){
                    int op = timeLineIndexList.get(0).getBabyContentEntity().getAverageWeight()<timeLineIndexList.get(timeLineIndexList.size()-1).getBabyContentEntity().getAverageWeight()?-1:1;
                    TimeLineIndex timeLineIndex = new TimeLineIndex();
                    TimeLineIndex.BabyContentEntity babyContentEntity = new TimeLineIndex.BabyContentEntity();
                    babyContentEntity.setAverageWeight(timeLineIndexList.get(0).getBabyContentEntity().getAverageWeight()+op);
                    timeLineIndex.setBabyContentEntity(babyContentEntity);
                    timelneDateList.add(timeLineIndex);
                }
                timelneDateList.addAll(timeLineIndexList);
                // A trailing point always follows: the last weight plus 1 if the second record is
                // below the last, else minus 1. For [3, 5, 5] the second equals the last, so the
                // trailing weight is 4. These synthetic entries get no local time here.
                float variation = timeLineIndexList.get(1).getBabyContentEntity().getAverageWeight()<timeLineIndexList.get(timeLineIndexList.size()-1).getBabyContentEntity().getAverageWeight()?1:-1;
                TimeLineIndex timeLineIndex = new TimeLineIndex();
                TimeLineIndex.BabyContentEntity babyContentEntity = new TimeLineIndex.BabyContentEntity();
                babyContentEntity.setAverageWeight(timeLineIndexList.get(timeLineIndexList.size()-1).getBabyContentEntity().getAverageWeight()+variation);
                timeLineIndex.setBabyContentEntity(babyContentEntity);
                timelneDateList.add(timeLineIndex);
            }else {
                timelneDateList.addAll(timeLineIndexList);
            }
        }
        List<Entry> values = new ArrayList<>();
        // X positions are fixed at 0, 1, 2.53 and 3.53, so every chart shape spans the same range;
        // an empty list plots a flat zero line.
        if(timelneDateList.size()==0){
            values.add(new Entry(0,0));
            values.add(new Entry(1,0));
            values.add(new Entry(2.53f,0));
            values.add(new Entry(3.53f,0));
        }
        // One record is repeated at all four positions; every entry except the one at 2.53 carries
        // "simulate" as its entry data.
        if(timelneDateList.size()==1){
            values.add(new Entry(0,NumUtils.changeBabyWeightUnitFloat(context, timelneDateList.get(0).getBabyContentEntity().getAverageWeight()),"simulate"));
            values.add(new Entry(1,NumUtils.changeBabyWeightUnitFloat(context, timelneDateList.get(0).getBabyContentEntity().getAverageWeight()),"simulate"));
            values.add(new Entry(2.53f,NumUtils.changeBabyWeightUnitFloat(context, timelneDateList.get(0).getBabyContentEntity().getAverageWeight())));
            values.add(new Entry(3.53f,NumUtils.changeBabyWeightUnitFloat(context, timelneDateList.get(0).getBabyContentEntity().getAverageWeight()),"simulate"));
        }
        // Two or three records plot the first record's weight at all four positions.
        if(timelneDateList.size()==2||timelneDateList.size()==3){
            values.add(new Entry(0,NumUtils.changeBabyWeightUnitFloat(context, timelneDateList.get(0).getBabyContentEntity().getAverageWeight())));
            values.add(new Entry(1,NumUtils.changeBabyWeightUnitFloat(context, timelneDateList.get(0).getBabyContentEntity().getAverageWeight())));
            values.add(new Entry(2.53f,NumUtils.changeBabyWeightUnitFloat(context, timelneDateList.get(0).getBabyContentEntity().getAverageWeight())));
            values.add(new Entry(3.53f,NumUtils.changeBabyWeightUnitFloat(context, timelneDateList.get(0).getBabyContentEntity().getAverageWeight())));
        }
        // Records from index 1 through the second-to-last are spread between x 1 and 2.53 in
        // proportion to the days elapsed since index 1.
        if(timelneDateList.size()>=4){
            timelneDateList.get(timelneDateList.size()-2).getLocalTime();
            timelneDateList.get(1).getLocalTime();
            int days = 0;
            try {
                // A ParseException leaves days at 0, which makes spaceMonth 0 and stacks all
                // middle points at x 1.
                days = DateFormatUtils.daysBetween(new Date(timelneDateList.get(1).getLocalTime()), new Date(timelneDateList.get(timelneDateList.size()-2).getLocalTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // For days = 10, spaceMonth is 0.153, so a record 5 days after index 1 lands at x
            // 1.765.
            float spaceMonth = days==0 ? 0 : (float) (1.53/days);
            timelneDateList.get(timelneDateList.size()-2).getLocalTime();
            timelneDateList.get(2).getLocalTime();
            for (int i = 0; i < timelneDateList.size(); i++) {
                TimeLineIndex timeLineIndex = timelneDateList.get(i);
                TimeLineIndex.BabyContentEntity babyContentEntity = timeLineIndex.getBabyContentEntity();
                // The last two indices are checked first, so they always take 2.53 and 3.53;
                // indices 0 and 1 fall to the final branch and use x 0 and 1.
                if(i==timelneDateList.size()-2){
                    values.add(new Entry(2.53f, NumUtils.changeBabyWeightUnitFloat(context, babyContentEntity.getAverageWeight())));
                }else if(i==timelneDateList.size()-1){
                    values.add(new Entry(3.53f, NumUtils.changeBabyWeightUnitFloat(context, babyContentEntity.getAverageWeight())));
                }else if(i>1&&i<timelneDateList.size()-1){
                    int l = 0;
                    try {
                        // A parse failure leaves l at 0 and places this point at x 1.
                        l = DateFormatUtils.daysBetween(new Date(timelneDateList.get(1).getLocalTime()), new Date(timelneDateList.get(i).getLocalTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    float x = 1+l*spaceMonth;
                    values.add(new Entry(x, NumUtils.changeBabyWeightUnitFloat(context,babyContentEntity.getAverageWeight())));
                } else{
                    values.add(new Entry(i, NumUtils.changeBabyWeightUnitFloat(context, babyContentEntity.getAverageWeight())));
                }
            }
        }
        // Entries are sorted by x because MPAndroidChart expects line entries in ascending x
        // order.
        ArrayList<Entry> sortValues = (ArrayList<Entry>) values.stream()
                .sorted(Comparator.comparing(e->e.getX()))
                .collect(Collectors.toList());
        LineDataSet set1 = new LineDataSet(sortValues, "DataSet 1");

        set1.setDrawIcons(false);
        set1.resetColors();
        // For a single record, the two-color arrays are cycled by entry index, so the line
        // segments and circles alternate between the two shades.
        if(timelneDateList.size()==1){
            set1.setColors(new int[]{Color.WHITE,0xb3ffffff});
            set1.setCircleColors(new int[]{Color.WHITE,0xff9bc4fb});
            set1.setCircleHoleColor(0xff0056f1);
        }else{
            // An all-zero y range, as for the empty placeholder, is drawn in translucent colors.
            if (set1.getYMax()==0&&set1.getYMin()==0){
                set1.setColor(0xb3ffffff);
                set1.setCircleColor(0xff9bc4fb);
                set1.setCircleHoleColor(0xff1b70f4);
            }else {
                set1.setColor(Color.WHITE);
                set1.setCircleColor(Color.WHITE);
                set1.setCircleHoleColor(0xff0056f1);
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
        set1.setValueTextColor(Color.WHITE);

            // The highlight line is dashed with 10 on, 5 off and no phase.
            set1.enableDashedHighlightLine(10f, 5f, 0f);

        // draw selection line as dashed

        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        // create a data object with the data sets
        LineData data = new LineData(set1);
        // MyValueFormatter formats the value labels drawn at each point.
        data.setValueFormatter(new MyValueFormatter());
        return data;
    }

}
