/*
 * Binds one analysis card per AnalyzeItemsEntity, each holding a title, overview text, a growth
 * chart and a nested list of tips. convert chooses one of three chart builders by item type:
 * weight, length or head circumference. Each builder draws the reference curves from dataModule
 * against dates derived from the role's birthday. It limits the x axis to the month window stored
 * by setMonth, then overlays the baby's own points after converting and clamping them.
 * mRoleEntity, startMonth and endMonth are shared by every bind, and changing them through
 * setMonth or notifyDataChanged triggers a full refresh.
 */
package com.elneria.baby.trend.mvp.view.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elneria.baby.trend.R;
import com.elneria.baby.trend.bean.DataSourceBean;
import com.elneria.baby.trend.databinding.BabyAnalyzeItemLayoutBinding;
import com.elneria.baby.trend.helper.HeadCircChartViewAnalyzeHelper;
import com.elneria.baby.trend.helper.LengthChartViewAnalyzeHelper;
import com.elneria.baby.trend.helper.WeightChartViewAnalyzeHelper;
import com.elneria.baby.trend.utils.LocalDateUtils;
import com.elneria.baby.trend.widget.chart.pk_charts.PKLineChart;
import com.elneria.baby.trend.widget.chart.pk_module.PKDataModule;
import com.elneria.common.base.BaseViewBindingAdapter;
import com.elneria.common.base.BaseViewBindingHolder;
import com.elneria.common.bean.AnalyzeDataList;
import com.elneria.common.bean.AnalyzeItemsEntity;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.num.NumUtils;

import java.util.ArrayList;
import java.util.List;

public class BabyAnalyzeAdapter extends BaseViewBindingAdapter<AnalyzeItemsEntity, BabyAnalyzeItemLayoutBinding> {

    /**
     * Source of the birthday every chart is dated from, and handed to each tips adapter; while it
     * is null, no chart is built.
     */
    private RoleEntity mRoleEntity;
    /**
     * Each field is overwritten on every bind of its chart type, so it refers only to the most
     * recently built chart.
     */
    private WeightChartViewAnalyzeHelper weightChartViewAnalyzeHelper;
    private LengthChartViewAnalyzeHelper lengthChartViewAnalyzeHelper;
    private HeadCircChartViewAnalyzeHelper headCircChartViewAnalyzeHelper;
    /**
     * Holds the reference series drawn behind the user's points: weight, height and
     * head-circumference lists.
     */
    private PKDataModule dataModule;
    /**
     * Month indexes into the birthday-based date list, both inclusive; the span endMonth -
     * startMonth decides how the x axis is cut.
     */
    private int startMonth;
    private int endMonth;
    private BabyAnalyzeTipsAdapter mBabyAnalyzeTipsAdapter;

    public BabyAnalyzeAdapter(int layoutResId, List<AnalyzeItemsEntity> data,RoleEntity mRoleEntity, PKDataModule dataModule) {
        super(layoutResId, data);
        this.mRoleEntity = mRoleEntity;
        this.dataModule = dataModule;
    }

    @Override
    public BabyAnalyzeItemLayoutBinding createViewBinding(LayoutInflater inflater, ViewGroup parent) {
        return BabyAnalyzeItemLayoutBinding.inflate(inflater, parent, false);
    }

    /**
     * Stores the window first, so every row rebound by the refresh reads the new months.
     */
    public void setMonth(int startMonth, int endMonth) {
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        super.notifyDataSetChanged();
    }

    /**
     * Replaces the role that chart builders and new tips adapters read when rows are next bound.
     */
    public void notifyDataChanged(RoleEntity mRoleEntity) {
        super.notifyDataSetChanged();
        this.mRoleEntity = mRoleEntity;
    }

    @Override
    protected void convert(BaseViewBindingHolder<BabyAnalyzeItemLayoutBinding> helper, AnalyzeItemsEntity item) {
        if (item != null) {
            helper.viewBind.title.setText(item.getTitle());
            helper.viewBind.content.setText(item.getOverviewText());
            PKLineChart mPKLineChart = helper.viewBind.chart;
            // An item with any data shows the chart and tips; an empty list shows only the
            // empty-state layout.
            if (item.getDataList().size() > 0) {
                helper.viewBind.contentLayout.setVisibility(View.VISIBLE);
                helper.viewBind.emptyLayout.setVisibility(View.GONE);
                // Type 1 is weight, 2 is length and 3 is head circumference; any other type leaves
                // the chart as it was.
                if (item.getType() == 1) {
                    initChartWeight(mPKLineChart, dataModule, item.getDataList(), startMonth, endMonth);
                } else if (item.getType() == 2) {
                    initChartLength(mPKLineChart, dataModule, item.getDataList(), startMonth, endMonth);
                } else if (item.getType() == 3) {
                    initChartHead(mPKLineChart, dataModule, item.getDataList(), startMonth, endMonth);
                }
                // A new tips adapter is built on each bind, from this item's content strings and
                // the current role.
                mBabyAnalyzeTipsAdapter = new BabyAnalyzeTipsAdapter(R.layout.baby_analyze_tips_layout, item.getContent(), mRoleEntity);
                helper.viewBind.tipsRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                helper.viewBind.tipsRv.setNestedScrollingEnabled(false);
                helper.viewBind.tipsRv.setAdapter(mBabyAnalyzeTipsAdapter);
            } else {
                helper.viewBind.contentLayout.setVisibility(View.GONE);
                helper.viewBind.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化体重图
     */
    private boolean initChartWeight(PKLineChart mPKLineChart, PKDataModule module, List<AnalyzeDataList> dataList, int startMonth, int endMonth) {
        // With no role there is no birthday to date the chart from, so nothing is drawn and false
        // is returned.
        if (mRoleEntity == null) {
            return false;
        }
        String strBirthday = mRoleEntity.getBirthday();
        // Label i names reference series i, so the module may hold at most nine weight series
        // before get(i) runs past this list.
        List<String> lineTextList = new ArrayList<>();
        lineTextList.add("2");
        lineTextList.add("5");
        lineTextList.add("10");
        lineTextList.add("25");
        lineTextList.add("50");
        lineTextList.add("75");
        lineTextList.add("90");
        lineTextList.add("95");
        lineTextList.add("98");

        // The full date list from the birthday; reference series are always matched against all of
        // it, whatever the window.
        List<String> dateAllList = LocalDateUtils.timeCollection(strBirthday, "yyyyMMdd");
        List<String> dateList = new ArrayList<>();
        int maxXValue = endMonth - startMonth;
        // For spans under three months the whole list is used; otherwise entries startMonth
        // through endMonth. For example, startMonth 2 and endMonth 8 give a span of 6, seven dates
        // and an axis count of 7. endMonth must be a valid index into dateAllList.
        if (maxXValue < 3) {
            dateList.addAll(dateAllList);
        } else {
            for (int m = startMonth; m < endMonth + 1; m++) {
                String title = dateAllList.get(m);
                dateList.add(title);
            }
        }


        // A new helper is built for each bind because the chart view belongs to a recycled row.
        weightChartViewAnalyzeHelper = new WeightChartViewAnalyzeHelper(getContext(), mPKLineChart, strBirthday);

        for (int i = 0; i < module.getData().getWeight().size(); i++) {
            List<DataSourceBean> listData = LocalDateUtils.assembleDataBean(module.getData().getWeight().get(i), dateAllList);
            // The first series sets up the chart through showLineChart; later series are added on
            // top of it in the same pale colour.
            if (i == 0) {
                weightChartViewAnalyzeHelper.showLineChart(listData, lineTextList.get(i), Color.parseColor("#C1D7FF"));
            } else {
                weightChartViewAnalyzeHelper.addLine(listData, lineTextList.get(i), Color.parseColor("#C1D7FF"));
            }
        }

        List<Long> dateHorizontal = new ArrayList<>();
        for (int m = 0; m < dateList.size(); m++) {
            // Parsed milliseconds are divided by 1000, so axis values are in seconds.
            long dateTime = LocalDateUtils.getDateStringToLong("yyyyMMdd", dateList.get(m)) / 1000;
            dateHorizontal.add(dateTime);
        }
        // The count passed is the span plus one, one slot per month in the window.
        weightChartViewAnalyzeHelper.setXAxisData(dateHorizontal, maxXValue + 1);

        //根据日志列表生成图标点数据
        List<DataSourceBean> listDataDiary = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            DataSourceBean bean = new DataSourceBean();
            // The integer date is turned into a string, parsed as yyyyMMdd and stored as seconds,
            // the same scale as the axis.
            bean.setDataTime("" + LocalDateUtils.getDateStringToLong("yyyyMMdd", dataList.get(i).getDateInt() + "") / 1000);
            // The value is converted to the user's weight unit first, then clamped against limits
            // for that unit.
            float weight = NumUtils.changeBabyWeightUnit(getContext(), dataList.get(i).getY());
            String unit = SharedPreferenceUtils.getBabyWeightUnit(getContext());
            // Out-of-range points are pinned just beyond the edge. In pounds, 40 becomes 37 and 2
            // becomes 3; in the other unit, 18 becomes 16.5 and 1 becomes 1.5.
            if (NumUtils.UNIT_LB.equals(unit)) {
                if (weight > 36) {
                    weight = 37;
                } else if (weight < 4) {
                    weight = 3;
                }
            } else {
                if (weight > 16) {
                    weight = (float) 16.5;
                } else if (weight < 2) {
                    weight = (float) 1.5;
                }
            }
            bean.setDataSource(weight);
            listDataDiary.add(bean);
        }
        // The user's points are drawn last, in a darker blue, so they stay above the reference
        // curves.
        weightChartViewAnalyzeHelper.addLines(listDataDiary, "user", Color.parseColor("#0056F1"));

        // The result reports whether any user point was plotted; convert does not read it.
        if (listDataDiary.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化身高图
     */
    private boolean initChartLength(PKLineChart mPKLineChart, PKDataModule module, List<AnalyzeDataList> dataList, int startMonth, int endMonth) {
        // As for weight, a missing role means no chart and a false result.
        if (mRoleEntity == null) {
            return false;
        }
        String strBirthday = mRoleEntity.getBirthday();
        List<String> lineTextList = new ArrayList<>();
        lineTextList.add("2");
        lineTextList.add("5");
        lineTextList.add("10");
        lineTextList.add("25");
        lineTextList.add("50");
        lineTextList.add("75");
        lineTextList.add("90");
        lineTextList.add("95");
        lineTextList.add("98");

        List<String> dateAllList = LocalDateUtils.timeCollection(strBirthday, "yyyyMMdd");
        List<String> dateList = new ArrayList<>();
        // The window follows the same rule as the weight chart, and endMonth must lie inside
        // dateAllList.
        int maxXValue = endMonth - startMonth;
        if (maxXValue < 3) {
            dateList.addAll(dateAllList);
        } else {
            for (int m = startMonth; m <= endMonth; m++) {
                String title = dateAllList.get(m);
                dateList.add(title);
            }
        }

        // Clears any zoom left on the chart view, which a recycled row may carry over from an
        // earlier bind.
        mPKLineChart.resetZoom();//重置缩放
        lengthChartViewAnalyzeHelper = new LengthChartViewAnalyzeHelper(getContext(), mPKLineChart, strBirthday);

        for (int i = 0; i < module.getData().getHeight().size(); i++) {
            List<DataSourceBean> listData = LocalDateUtils.assembleDataBean(module.getData().getHeight().get(i), dateAllList);
            if (i == 0) {
                // The trailing integers are passed to the helper's chart setup, alongside the
                // first series.
                lengthChartViewAnalyzeHelper.showLineChart(listData, lineTextList.get(i), Color.parseColor("#C1D7FF"), 105, 35, 15);
            } else {
                lengthChartViewAnalyzeHelper.addLine(listData, lineTextList.get(i), Color.parseColor("#C1D7FF"));
            }
        }

        List<Long> dateHorizontal = new ArrayList<>();
        for (int m = 0; m < dateList.size(); m++) {
            long dateTime = LocalDateUtils.getDateStringToLong("yyyyMMdd", dateList.get(m)) / 1000;
            dateHorizontal.add(dateTime);
        }
        lengthChartViewAnalyzeHelper.setXAxisData(dateHorizontal, maxXValue + 1);

        //根据日志列表生成图标点数据
        List<DataSourceBean> listDataDiary = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            DataSourceBean bean = new DataSourceBean();
            bean.setDataTime("" + LocalDateUtils.getDateStringToLong("yyyyMMdd", dataList.get(i).getDateInt() + "") / 1000);
            // The value is converted to the chosen length unit before clamping.
            float length = NumUtils.changeBabyLengthUnit(getContext(), dataList.get(i).getY());
            String unit = SharedPreferenceUtils.getBabyLengthUnit(getContext());
            // In inches, values above 38 become 39 and values below 16 become 15; otherwise, above
            // 100 becomes 102.5 and below 40 becomes 37.5.
            if (NumUtils.UNIT_IN.equals(unit)) {
                if (length > 38) {
                    length = 39;
                } else if (length < 16) {
                    length = 15;
                }
            } else {
                if (length > 100) {
                    length = (float) 102.5;
                } else if (length < 40) {
                    length = (float) 37.5;
                }
            }
            bean.setDataSource(length);
            listDataDiary.add(bean);
        }
        // The user's series is drawn in orange over the reference lines.
        lengthChartViewAnalyzeHelper.addLines(listDataDiary, "user", Color.parseColor("#FF8C34"));

        if (listDataDiary.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化头围图
     */
    private boolean initChartHead(PKLineChart mPKLineChart, PKDataModule module, List<AnalyzeDataList> dataList, int startMonth, int endMonth) {
        // Without a role no head chart is drawn and false is returned.
        if (mRoleEntity == null) {
            return false;
        }
        String strBirthday = mRoleEntity.getBirthday();
        List<String> lineTextList = new ArrayList<>();
        lineTextList.add("2");
        lineTextList.add("5");
        lineTextList.add("10");
        lineTextList.add("25");
        lineTextList.add("50");
        lineTextList.add("75");
        lineTextList.add("90");
        lineTextList.add("95");
        lineTextList.add("98");

        List<String> dateAllList = LocalDateUtils.timeCollection(strBirthday, "yyyyMMdd");
        List<String> dateList = new ArrayList<>();
        int maxXValue = endMonth - startMonth;
        if (maxXValue < 3) {
            dateList.addAll(dateAllList);
        } else {
            for (int m = startMonth; m <= endMonth; m++) {
                String title = dateAllList.get(m);
                dateList.add(title);
            }
        }

        // The head chart shares the same date window and axis rules as the other two charts.
        headCircChartViewAnalyzeHelper = new HeadCircChartViewAnalyzeHelper(getContext(), mPKLineChart, strBirthday);

        for (int i = 0; i < module.getData().getHeadCirc().size(); i++) {
            List<DataSourceBean> listData = LocalDateUtils.assembleDataBean(module.getData().getHeadCirc().get(i), dateAllList);
            if (i == 0) {
                // The numeric arguments go to the helper's chart setup together with the first
                // reference series.
                headCircChartViewAnalyzeHelper.showLineChart(listData, lineTextList.get(i), Color.parseColor("#C1D7FF"), 54, 28, 14);
            } else {
                headCircChartViewAnalyzeHelper.addLine(listData, lineTextList.get(i), Color.parseColor("#C1D7FF"));
            }
        }

        List<Long> dateHorizontal = new ArrayList<>();
        for (int m = 0; m < dateList.size(); m++) {
            long dateTime = LocalDateUtils.getDateStringToLong("yyyyMMdd", dateList.get(m)) / 1000;
            dateHorizontal.add(dateTime);
        }
        headCircChartViewAnalyzeHelper.setXAxisData(dateHorizontal, maxXValue + 1);

        //根据日志列表生成图标点数据
        List<DataSourceBean> listDataDiary = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            DataSourceBean bean = new DataSourceBean();
            bean.setDataTime("" + LocalDateUtils.getDateStringToLong("yyyyMMdd", dataList.get(i).getDateInt() + "") / 1000);
            // Head circumference uses the length conversion and the length unit setting.
            float length = NumUtils.changeBabyLengthUnit(getContext(), dataList.get(i).getY());
            String unit = SharedPreferenceUtils.getBabyLengthUnit(getContext());
            // In inches, above 21 becomes 21.5 and below 12 becomes 11.5; otherwise, above 52
            // becomes 53 and below 30 becomes 29.
            if (NumUtils.UNIT_IN.equals(unit)) {
                if (length > 21) {
                    length = (float) 21.5;
                } else if (length < 12) {
                    length = (float) 11.5;
                }
            } else {
                if (length > 52) {
                    length = 53;
                } else if (length < 30) {
                    length = 29;
                }
            }
            bean.setDataSource(length);
            listDataDiary.add(bean);
        }
        // The user's head series is drawn in teal.
        headCircChartViewAnalyzeHelper.addLines(listDataDiary, "user", Color.parseColor("#1CDDCA"));
        // True only when at least one user point was added.
        if (listDataDiary.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
