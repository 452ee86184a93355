/*
 * Fills a line chart with one baby weight point per record and labels each point on the x axis by
 * its date value. The points sit at their list index on the x axis. The chart's vertical range
 * runs from 0 to the heaviest weight plus 40. The visible window starts at the first point and
 * spans at most 20 points, and the user can scroll to reach the rest.
 */
package com.elneria.baby.home.helper;

import android.graphics.Color;
import android.util.Log;

import com.elneria.baselib.utils.DensityUtils;
import com.elneria.common.bean.datasync.BabyDataRecords;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yzn.com.hellochart.model.Axis;
import yzn.com.hellochart.model.AxisValue;
import yzn.com.hellochart.model.Line;
import yzn.com.hellochart.model.LineChartData;
import yzn.com.hellochart.model.PointValue;
import yzn.com.hellochart.model.ValueShape;
import yzn.com.hellochart.model.Viewport;
import yzn.com.hellochart.view.LineChartView;

/**
 * 图表填充数据
 */
public class ChartViewHelper {

    private static final String TAG = "Tools";

    /**
     * listBody must not be empty, because Collections.max and Collections.min throw
     * NoSuchElementException on an empty list.
     */
    public static void setChartViewData(List<BabyDataRecords> listBody, LineChartView weightChartView) {
        List<PointValue> pointValues = new ArrayList<>();//折点列表
        List<AxisValue> mAxisList = new ArrayList<>();
        List<Float> compareList = new ArrayList<>();
        for (int i = 0; i < listBody.size(); i++) {
            // The x position is the record's index, not its date, so points are evenly spaced
            // however far apart the dates are.
            pointValues.add(new PointValue(i, listBody.get(i).getWeight()));
            mAxisList.add(new AxisValue(i).setLabel("" + listBody.get(i).getDateInt()));
            //添加比较值
            compareList.add(listBody.get(i).getWeight());
        }
        int size = listBody.size();
        //比较出最大最小的两个点
        Float max = Collections.max(compareList);
        Float min = Collections.min(compareList);
        Log.e(TAG, "最大的点：" + max);
        Log.e(TAG, "最小的点：" + min);
        Log.e(TAG, "数据点：" + size);
        Line line = new Line(pointValues);//定一个新的折线对象，并将折点传进去
        List<Line> lines = new ArrayList<>();//定义折线的链表
        line.setHasLabels(true);//设置显示点的标签
        line.setShape(ValueShape.HOLLOWCIRCLE);//折点的样式
        line.setPointRadius(6);//折点的半径
        line.setCubic(true);//是否平滑曲线
        line.setFilled(false);//是否填充数据
        line.setHasLines(true);//是否有线
        line.setHasPoints(true);//是否有点
        line.setColor(Color.parseColor("#ffffff"));//设置折线的颜色
        line.setStrokeWidth(2);//设置绘制的线宽
        line.setPointStrokeWidth(DensityUtils.dip2px(weightChartView.getContext(), 2));
        line.setPointColor(Color.parseColor("#0047C7"));
        lines.add(line);
        LineChartData lineData = new LineChartData();//定一个新的折线显示对象
        lineData.setValueLabelBackgroundColor(Color.TRANSPARENT);
        lineData.setValueLabelBackgroundAuto(false);
        lineData.setValueLabelsTextColor(Color.WHITE);
        lineData.setLines(lines);//将上面设置的折线的对象添加进去显示
        lineData.setBaseValue(Float.NEGATIVE_INFINITY);
        //对x,y轴坐标线条的操作设置
        Axis xAxis = new Axis();//定义x轴对象
        xAxis.setTextSize(12);//设置字体大小
        xAxis.setTextColor(Color.parseColor("#666666"));//设置字体颜色
        //设置是否有这些线
        xAxis.setHasLines(false);
        xAxis.setValues(mAxisList);//将刚才设置的链表添加进去
        Axis yAxis = new Axis();//定义y轴对象属性
        yAxis.setTextSize(12);
        yAxis.setTextColor(Color.parseColor("#666666"));
        yAxis.setHasLines(false);
        lineData.setAxisXBottom(xAxis);
        lineData.setAxisYLeft(yAxis);
        weightChartView.setInteractive(true);
        //设置是否可以拖动
        weightChartView.setScrollEnabled(true);
        //设置上面设置的折线显示对象添加到折线视图中
        weightChartView.setLineChartData(lineData);
        // Works on a copy of the chart's maximum viewport, so horizontal bounds taken from the
        // data stay as they were until this code changes them.
        Viewport v = new Viewport(weightChartView.getMaximumViewport());

        //Top表示上边，Bottom表示下边，Left表示左边，Right表示右边
        v.top = max + 40;
        v.bottom = 0;

        // The maximum viewport is set while left and right still hold their original values; only
        // after this are they narrowed for the current viewport on the same object.
        weightChartView.setMaximumViewport(v);

        // With 30 records, right becomes 20, so indexes 0 to 20 show at first. With 8 records,
        // right is 8.
        v.left = 0;
        //横向可显示的数据点数目，最多20个
        if (size > 20) {
            v.right = 20;
        } else {
            v.right = size;
        }
        weightChartView.setCurrentViewport(v);
    }
}
