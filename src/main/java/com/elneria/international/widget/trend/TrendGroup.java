/*
 * Hosts a line chart of one body-measurement trend built on achartengine, with a TrendTextView
 * overlay and two popups that mark the highest and lowest points. setDate is the main entry. It
 * builds a fresh renderer, series and chart view through addChartViewLine and plots the given
 * points at x = 0 to n-1 with day labels in yyyyMMdd form. It then derives the y range from
 * minValue and maxValue, which a setMaxMinValues overload must fill beforehand, and starts a
 * background thread that loads older history. That history reaches the main thread through
 * handlerLoadingData, which prepends it at negative x; findDataSomeDay then appends any days after
 * the last original label. A separate handler loop, driven by the isMoving flag that pan and zoom
 * set, hides the max/min popups while the chart moves and shows them again once it rests.
 */
package com.elneria.international.widget.trend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.TrendEntity;
import com.elneria.common.bean.dynamic.TrendMaxAndMin;
import com.elneria.common.bean.dynamic.TrendVule;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.model.trend.IUpdateDate;
import com.elneria.international.model.trend.TrendModelNew;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.ScreenUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

/**
 * @功能描述 体重，体脂，肌肉等趋势图表
 */
public class TrendGroup extends RelativeLayout {
    public static boolean ISMOVING;
    /**
     * Static, so it is shared by every TrendGroup; setDate sets it to true and goToToday sets it
     * to false, and nothing else in this class reads it.
     */
    public static boolean ISNOTCHANGEDATE;
    /**
     * Receives the visible day range and popup clicks; it may be null, which
     * slideOrZoomLeftRightIndexChange checks for.
     */
    private IUpdateDate callback;
    private Map<Integer, Boolean> listGoal;
    private RoleEntity currentRole;//当前用户
    /**
     * Holds exactly one series, matched by exactly one series renderer, which checkParameters
     * requires.
     */
    private XYMultipleSeriesDataset dataset;// 折线的点值数据
    /**
     * The points of the single line. x is the position in display order: 0 is the first point
     * passed to setDate, negative x is prepended history, and x of sizeDefault or more is appended
     * newer days.
     */
    private XYSeries series;// 线数据记录对象
    /**
     * Replaced on every setDate; asynchronous loads compare the renderer they captured against
     * this field and drop their result if it has changed.
     */
    private XYMultipleSeriesRenderer renderer;//-----主要是折线点的样式和坐标的样式的设置对象
    private XYSeriesRenderer xyseriesr;//----单点的样式对象
    private GraphicalViewElneria mView;//-----主要用于显示点线图表视图
    /**
     * Set by setMaxMin together with the pixel positions; this class does not read them.
     */
    public int indexMax;
    public int indexMin;
    private BarChartElneria chartBar;
    public CubicLineChartElneria chart;
    /**
     * The data extremes; setYMax only ever raises maxValue and setYMin only ever lowers minValue,
     * and getMaxValue/getMinValue round them to whole numbers for the chart range.
     */
    private double maxValue;//最大值
    private double minValue;//最小值
    private TrendView trendView;
    private DecimalFormat df;
    private int trendType;//图表类型
    /**
     * After setDate this equals sizeDefault, the number of points originally passed in.
     */
    private int sum;//传进来的数据元素个数
    private String trendTypeString;
    private int bodyMeasureType;
    /**
     * When true, every trend type except 1 reads getSecond_value instead of getValue for points
     * and extremes, and the units shown for types 2 and 3 change with it.
     */
    public boolean isNewData;
    private double scaleMax;
    private double scaleMin;
    private LinearLayout llMax;
    private LinearLayout llMin;
    private int xMax;//------x坐标轴对应的实际像素值
    private int xMaxWalk;
    private int xMin;//------x坐标轴对应的实际像素值
    public int yMax;//-----y坐标轴对应的实际像素值
    public int yMin;//-----y坐标轴对应的实际像素值
    /**
     * Values of the extreme points from setMaxMin; equal values keep both popups hidden, and they
     * supply the popup text when maxIndex or minIndex is unset.
     */
    private float valueMax;
    private float valueMin;
    /**
     * Day label of the max and min points, set in setMaxMinViewShow and passed to popWindow on a
     * popup click; null when the matching index is -1.
     */
    private String maxDate;
    private String minDate;
    private TextView tvToToday;
    private long startCurrent;
    private long endCurrent;
    /**
     * Count of points given to setDate; appended days start at this x, and sizeDefault - 1 is the
     * x of the last original point.
     */
    private int sizeDefault;
    private TrendModelNew trendMode;
    public boolean isNewData() {
        return isNewData;
    }

    public int getTrendType() {
        return trendType;
    }

    public void setCallback(IUpdateDate callback) {
        this.callback = callback;
    }

    public IUpdateDate getCallback() {
        return callback;
    }

    private double vMax;//数据对应的x轴虚拟坐标的最大值
    private double vMin;//数据对应的x轴虚拟坐标的最小值
    /**
     * Default only; setDate overwrites it with vMax - vMin.
     */
    private double space = 7;
    /**
     * Defaults to 1; any value other than ANALYSIS enables pan, zoom and history loading.
     */
    private int type = 1;//ANALYSIS为体检分析
    /**
     * Series item indexes of the visible left and right edges, set from outside and read by
     * slideOrZoomLeftRightIndexChange.
     */
    private int indexLeft;
    private int indexRight;
    private boolean isLoading;
    /**
     * Averaging period passed to the model queries for types 1 to 3 and 19 to 23.
     */
    private int periodType;

    /**
     * 将数据加载部分数据转移到异步
     */
    private final Handler handlerLoadingData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // These fields become null after release or clearData, so a load that arrives
                // afterwards is dropped.
                if (series == null || df == null || renderer == null
                        || mView == null) {
                    return;
                }
                // arg1 0 carries older history to prepend; arg1 1 carries newer days to append.
                switch (msg.arg1) {
                    case 0:
                        TrendEntity entity = (TrendEntity) msg.obj;
                        int sizeNow = entity.getTredData().size();
                        List list = entity.getTredData();
                        // Walks from newest to oldest and inserts each point at index 0, so the
                        // series stays sorted by x: with three items, x -1, -2 and -3 are inserted
                        // in that order and end up as -3, -2, -1 ahead of the existing point at 0.
                        for (int i = sizeNow - 1; i > -1; i--) {
                            if (list.get(i) != null){
                                // Type 1 always plots getValue; the second value is used only for
                                // other types, and only when isNewData is set.
                                if (isNewData&& 1 != trendType) {
                                    series.add(0, i - sizeNow, Double.parseDouble("" + ((TrendVule) list.get(i)).getSecond_value(mContext)));
                                }else {
                                    series.add(0, i - sizeNow, Double.parseDouble("" + ((TrendVule) list.get(i)).getValue()));
                                }
                            }
                            // The label stores the day as a number string, which findDataSomeDay,
                            // slideOrZoomLeftRightIndexChange and setMaxMinViewShow later parse
                            // back with Long.parseLong.
                            renderer.addXTextLabel(i - sizeNow, Long.toString(
                                    entity.getTredData().get(i)
                                    .getLocal_time_index()));
                        }
                        // Once history is in place, looks for days after the last point originally
                        // given to setDate (x = sizeDefault - 1) and appends them.
                        findDataSomeDay(renderer.getXTextLabel(Double.valueOf("" + (sizeDefault - 1))));
                        break;
                    case 1:
                        TrendEntity giveBe = (TrendEntity) msg.obj;
                        int sum = giveBe.getTredData().size();
                        List li = giveBe.getTredData();
                        for (int j = 0; j < sum; j++) {
                            if(li.get(j)!=null){
                                if (isNewData&& 1 != trendType) {
                                    // Appends right after the original points: with sizeDefault 5,
                                    // two new days land at x 5 and 6.
                                    series.add(j + sizeDefault, Double.parseDouble("" + ((TrendVule) li.get(j)).getSecond_value(mContext)));
                                }else {
                                    series.add(j + sizeDefault, Double.parseDouble("" + ((TrendVule) li.get(j)).getValue()));
                                }
                            }
                            renderer.addXTextLabel(sizeDefault + j, Long.toString(giveBe.getTredData().get(j).getLocal_time_index()));
                        }
                        break;
                }
                // Redraws the chart so the points just added appear.
                mView.invalidate();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }

    };
    private int unitType;//单位
    private boolean  isMoving;//缩放、移动标识
    /**
     * Clears the chart title and both axis titles.
     */
    protected void setChartSettings() {
        renderer.setChartTitle("");//从上往下的几个标题内容设置
        renderer.setXTitle("");
        renderer.setYTitle("");
    }

    /**
     * Queries the model for days strictly after the label x, up to today. A non-null result goes
     * to handlerLoadingData as an append (arg1 1). Sending a message instead of changing the
     * series here matters because this method also runs on the history-loading thread.
     */
    protected void findDataSomeDay(final String x) {
        TrendModelNew tmn = new TrendModelNew(mContext, currentRole.getRole_id(), "weight");
        // Starts one day after the last shown point, so that day is not loaded twice.
        long startDay = getTheDay(Long.parseLong(x), 1);
        // Ends at today, formatted by the same getFormatDateL that getTheDay uses to build day
        // numbers.
        long endDay = DateFormatUtils.getFormatDateL(System.currentTimeMillis());
        TrendEntity entity = null;
        // Types 1 to 3 and 19 to 23 are averaged per periodType, and 9 to 14 read one body-measure
        // column with no period. Any other type leaves entity null, so nothing is appended.
        switch (trendType) {
            case 1://体重
                entity = tmn.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(currentRole.getRole_id(), startDay, endDay, "weight", periodType, "asc");
                break;
            case 2://体脂
                entity = tmn.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(currentRole.getRole_id(), startDay, endDay, "body_fat", periodType, "asc");
                break;
            case 3://肌肉
                entity = tmn.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(currentRole.getRole_id(), startDay, endDay, "muscle_race", periodType, "asc");
                break;
            case 9:
                entity = tmn.getMeasurDataByType(currentRole.getRole_id(), startDay, endDay, "chest_measure", "asc");
                break;
            case 10:
                entity = tmn.getMeasurDataByType(currentRole.getRole_id(), startDay, endDay, "waist_measure", "asc");
                break;
            case 11:
                entity = tmn.getMeasurDataByType(currentRole.getRole_id(), startDay, endDay, "rump_measure", "asc");
                break;
            case 12:
                entity = tmn.getMeasurDataByType(currentRole.getRole_id(), startDay, endDay, "thigh_measure", "asc");
                break;
            case 13:
                entity = tmn.getMeasurDataByType(currentRole.getRole_id(), startDay, endDay, "arm_measure", "asc");
                break;
            case 14:
                entity = tmn.getMeasurDataByType(currentRole.getRole_id(), startDay, endDay, "leg_measure", "asc");
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                // These types query by trendTypeString, which only the name-based setMaxMinValues
                // overload sets.
                entity = tmn.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(currentRole.getRole_id(), startDay, endDay, trendTypeString, periodType, "asc");
                break;

            default:
                break;
        }
        if (entity == null) {
            return;
        }
        Message msg = new Message();
        msg.obj = entity;
        msg.arg1 = 1;
        handlerLoadingData.sendMessage(msg);
    }

    /**
     * Caches the screen size, which later scales margins and x padding, and the two popup
     * background drawables.
     */
    public TrendGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        df = new DecimalFormat("0.0");
        int[] xy = ScreenUtils.getScreenSize(mContext);
        width = xy[0];
        height = xy[1];

        daySpace = 0.5254237f;
        weekSpace = 21.0f / 44.0f;
        // Shifting left by one doubles the paintY dimension; the same top margin offsets the
        // chart, the overlay and both popups.
        TOPMARGIN = (int)getResources().getDimension(R.dimen.paintY) << 1;
        drawable_max_bg = mContext.getResources().getDrawable(R.drawable.max_bg);
        drawable_min_bg = mContext.getResources().getDrawable(R.drawable.min_bg);
    }

    /**
     * 移动标识
     * @param isMoving
     */
    public void setMovingFlag(boolean isMoving) {
        this.isMoving = isMoving;
    }

    public LinearLayout getLlMax() {
        return llMax;
    }

    public void setLlMax(LinearLayout llMax) {
        this.llMax = llMax;
    }

    public LinearLayout getLlMin() {
        return llMin;
    }

    public void setLlMin(LinearLayout llMin) {
        this.llMin = llMin;
    }

    /**
     * Compared with type. ANALYSIS disables pan and zoom, skips history loading, and uses its own
     * margins, value text size and range padding.
     */
    public final static int ANALYSIS = 0;
    private static final int AGO = 0;
    private static final int FUTURE = 1;
    public static final int CALENDAR = 10001;
    /**
     * Interval in milliseconds for the popup show/hide loop and its polling thread.
     */
    private static final int LOOP_TIME = 300;

    /**
     * Builds a new renderer, series, chart and chart view, replacing any earlier chart view and
     * overlay among the children. It also lays out the chart view and a new TrendTextView overlay
     * according to type.
     */
    private void addChartViewLine(Context context, TrendView trendview,
                                  final int trendType) {
        // Starts with a single placeholder point (0, 0); setDate replaces it through addXYSeries
        // right after this call returns.
        int length = 1;
        double[] values = new double[length];
        double[] xvalue = new double[length];

        for (int i = 0; i < length; i++) {
            xvalue[i] = i;
        }
        for (int i = 0; i < length; i++) {
            values[i] = i;
        }

        PointStyle style = PointStyle.POINT;

        // A new renderer on each call also makes any history load still holding the previous
        // renderer discard its result.
        renderer = new XYMultipleSeriesRenderer();
        setChartCoreSettings(renderer);
        xyseriesr = new XYSeriesRenderer();
        renderer.addSeriesRenderer(xyseriesr);
        setRendererLine(renderer, Color.RED, style);
        series = new XYSeries("");
        dataset = new XYMultipleSeriesDataset();// 点线数据源对象
        dataset.addSeries(series);// 添加折线的点对同意序列的集合
        addXYSeries(xvalue, values);// 折线上点的（xy）集合对象

        // Throws if the dataset and renderer series counts differ; here each holds one.
        checkParameters(dataset, renderer);//校验数据源与渲染器
        chart = new CubicLineChartElneria(context, dataset, renderer, 0.2f);
        // The overlay gets this group so it can reach back into it.
        ttv = new TrendTextView(mContext, this);
        if (type == ANALYSIS) {
            ttv.setValueTextSize(context.getResources().getDimension(R.dimen.analyze_linechart));
        }
        ttv.setType(type);
        // Also fixes unitType, which changeUnit later uses for the popup text.
        setDrawUnitAndDataType(context, trendType);
        ttv.setTypeColor(trendType);
        trendview.setTrendGroup(this);
        chart.setView(this, trendview, ttv);
        mView = new GraphicalViewElneria(context, chart);
        mView.setType(type);
        // Panning reports the new x bounds to trendView and flags movement, so the popup loop
        // hides the max/min boxes.
        mView.addPanListener(new PanListener() {
            @Override
            public void panApplied() {
                trendView.setXBounds(renderer.getXAxisMin(),
                        renderer.getXAxisMax());
                isMoving = true;
            }
        });
        // Zooming passes the new x span to the chart's fill length, updates the to-today view and
        // trendView spacing, and flags movement.
        mView.addZoomListener(new ZoomListener() {
            @Override
            public void zoomApplied(ZoomEvent zoomEvent) {
                chart.setDirectLine(renderer.getXAxisMax()
                        - renderer.getXAxisMin());
                setTodayViewShow();
                trendView.setSpace(renderer.getXAxisMin(),
                        renderer.getXAxisMax());
                isMoving = true;
            }

            @Override
            public void zoomReset() {

            }
        }, true, true);
        // Drops the chart view from an earlier call before adding the new one.
        removeGraphView();
        LayoutParams lp = null;
        this.addView(mView);
        // Left inset for the analysis layout: width / 7.4 * 0.6 plus a dimension. For example, a
        // width of 1080 gives about 87.6 px before the dimension is added.
        float left = width / 7.4f * 0.6f+getResources().getDimension(R.dimen.analyze_trendview_left_margin);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mView.getLayoutParams();
        // Normal mode insets the top by TOPMARGIN and the bottom by twice heightbottom; analysis
        // mode insets the left by the value above and the right by a quarter of it.
        if (type != ANALYSIS){
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.topMargin = TOPMARGIN;
            lp.bottomMargin = (int)getResources().getDimension(R.dimen.heightbottom)<<1;
        } else {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.leftMargin = (int) left;
            lp.rightMargin = lp.leftMargin >> 2;
        }
        mView.setLayoutParams(lp);
        // Removes the previous overlay before the new one is added.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TrendTextView) {
                View widget = view;
                removeView(view);
            }
        }
        RelativeLayout.LayoutParams layout =(RelativeLayout.LayoutParams)ttv.getLayoutParams();
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // In normal mode the overlay takes the chart's vertical insets and a left inset of width *
        // 0.6 / 7.4, without the extra dimension.
        if (type != ANALYSIS){
            lp.leftMargin = (int)(width * 0.6 / 7.4);
            lp.topMargin = TOPMARGIN;
            lp.bottomMargin = (int)getResources().getDimension(R.dimen.heightbottom)<<1;
        }else{
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.leftMargin = (int)left;
        }
        ttv.setLayoutParams(lp);
        addView(ttv);
        // The popups exist only after setMaxMinViews. When they are set, they are raised above the
        // chart view and overlay just added; llMin is assumed to be set together with llMax.
        if(llMax==null){
            return;
        }
        llMax.bringToFront();
        llMin.bringToFront();
    }

    /**
     * Picks the overlay unit: the user's weight unit for types 1 to 3 and the height unit for
     * every other type. Those other types reach ttv as type 5; only the parameter changes, not the
     * trendType field.
     */
    private void setDrawUnitAndDataType(Context context, int trendType) {
        if (trendType != 1 && trendType != 2 && trendType != 3) {
            trendType = 5;
            ttv.setUnitType(AppUtil.getApp(context).getCurrentUser().getHeightUnit());
        } else {
            //-- 1 体重，2 体脂，3 肌肉
            ttv.setUnitType(AppUtil.getApp(context).getCurrentUser().getWeightUnit());
        }
        this.unitType = ttv.getUnitType();
        ttv.getTrendType();
        ttv.setTrendType(trendType);
    }

    /**
     * 左右滑动或缩放
     * 的时候执行的方法。
     */
    public void slideOrZoomLeftRightIndexChange() {
        // Turns the visible edge indexes into their day labels and reports them to callback. It
        // does nothing when either index is outside the series, and only logs a label that fails
        // to parse.
        try {
            if(series.getList().size() > this.getIndexLeft() && series.getList().size() > this.getIndexRight()) {
                String timestampLeft = renderer.getXTextLabel(series.getX(this.getIndexLeft()));
                String timestampRight = renderer.getXTextLabel(series.getX(this.getIndexRight()));
                long leftTimeStamp = Long.parseLong(timestampLeft);
                long rightTimeStamp = Long.parseLong(timestampRight);
                if(this.callback!=null) {
                    this.callback.changeTimeByChartView(leftTimeStamp, rightTimeStamp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the to-today view when the visible right edge is left of the newest point, e.g. a
     * range max of 9 with a series max x of 12. Otherwise it hides the view through alpha.
     */
    protected void setTodayViewShow() {
        if(tvToToday==null||renderer==null||series==null){
            return;
        }

        if (renderer.getXAxisMax() < series.getMaxX()) {
            tvToToday.setAlpha(1.0f);
        } else {
            tvToToday.setAlpha(0f);
        }

    }


    /**
     * 图表基础设置
     * @param renderer
     */
    private void setChartCoreSettings(XYMultipleSeriesRenderer renderer) {
        // The chart's own margins, axes, grid, labels, legend and zoom buttons are all turned off
        // here.
        renderer.setMargins(new int[] { 0, 0, 0, 0 });//（上、左、下、右）
        renderer.setMarginsColor(Color.TRANSPARENT);
        renderer.setZoomButtonsVisible(false);
        renderer.setShowAxes(false);
        renderer.setShowGridX(false);
        renderer.setShowGrid(false);
        renderer.setShowCustomTextGridX(false);
        renderer.setShowLabels(false);
        renderer.setShowLegend(false);
        renderer.setXLabels(0);
        renderer.setYLabels(0);
    }

    /**
     *判断渲染器属性和点集数据源是否为空操作
     * @param dataset
     * @param renderer
     */
    private static void checkParameters(XYMultipleSeriesDataset dataset,
                                        XYMultipleSeriesRenderer renderer) {
        if ((((dataset == null) || (renderer == null)) || (dataset
                .getSeriesCount() != renderer.getSeriesRendererCount()))) {
            throw new IllegalArgumentException(
                    "Dataset and renderer should be not null and should have the same number of series");
        }
    }

    /**
     * 给折线点集合数据源赋值    for循环添加点数据到折线中
     * @param xvalue
     * @param values
     */
    public void addXYSeries(double[] xvalue, double[] values) {
        // Clears the old points first; values must be at least as long as xvalue.
        int length = xvalue.length;
        series.clear();
        for (int k = 0; k < length; k++) {
            series.add(xvalue[k], values[k]);
        }
    }

    /**
     * 渲染器设置
     * @param renderer
     * @param color
     * @param style
     */
    protected void setRendererLine(XYMultipleSeriesRenderer renderer,
                                   int color, PointStyle style) {
        renderer.setAxisTitleTextSize(16);//相关标题的字体大小
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(getResources().getDimension(R.dimen.lablesize));    //刻度字大小
        renderer.setGridColor(color);//网格线颜色
        renderer.setPointSize(5f);//--点样式
       // Analysis charts stay fixed; other charts pan and zoom along x only.
       if (type == ANALYSIS) {
            renderer.setPanEnabled(false, false);//--移动图表X--Y
            renderer.setZoomEnabled(false, false);//移动放缩 X - Y
        } else {
            renderer.setPanEnabled(true, false);//--移动图表X--Y
            renderer.setZoomEnabled(true, false);//移动放缩 X - Y
        }
        xyseriesr.setColor(color);//折线点颜色
        xyseriesr.setLineWidth(3f);//折线宽度
        xyseriesr.setPointStyle(style);
    }

    private final float  xOffset = 0.567F;
    private int width;
    private int height;
    private Context mContext;
    private TrendTextView ttv;
    private float daySpace;
    private float weekSpace;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Replaces the points with values placed at x = 0, 1, 2 and so on.
     */
    protected void buildBarDataset(double[] values) {
        int length = values.length;
        series.clear();
        for (int k = 0; k < length; k++) {
            series.add(k, values[k]);
        }
    }

    /**
     * Forwards to trendView, so this only works after setDate has set it.
     */
    public void setViews(TextView view, TextView view1, TextView view2) {
        trendView.setViews(view, view1, view2);
    }

    public void setwalkType(int walkType) {
        trendView.setwalkType(walkType);
    }

    /**
     * 图表滑动到最新数据
     */
    public void goToToday() {
        // Keeps the current visible span and shifts the range so that its right edge is
        // chart.getRenderXMax plus the span scaled by chart left over chart width. Example: span
        // 8, left 50, width 400 and render max 12 give right 13, so the range becomes 5 to 13.
        if (chart == null) {
            return;
        }
        if (renderer == null) {
            return;
        }
        if (chart instanceof CubicLineChartElneria) {
            double right = -((renderer.getXAxisMin() - renderer.getXAxisMax()) * chart.getLeft() / chart.getWidth())
                    + chart.getRenderXMax();
            chart.getRenderer().setRange(new double[]{right - (renderer.getXAxisMax() - renderer.getXAxisMin()), right,
                    renderer.getYAxisMin(), renderer.getYAxisMax()});
            // Flags movement so the popup loop hides and then repositions the max/min boxes for
            // the new range.
            ISNOTCHANGEDATE = false;
            mView.invalidate();
            trendView.invalidate();
            isMoving = true;
        }
    }

    public void setToToday(TextView tvToToday) {
        this.tvToToday = tvToToday;
    }

    /**
     * 设置新数据
     */
    public void setDate(RoleEntity currentRole1, TrendEntity trendEntity, int trendType, final int periodType,
                        TrendView trendview) {
        // Any failure is only logged, leaving whatever part of the chart was built so far.
        try {
            this.currentRole = currentRole1;
            this.trendType = trendType;
            this.periodType = periodType;
            trendView = trendview;
            // Brings back a trendView that an earlier state hid.
            if(trendView != null && trendView.getVisibility() != View.VISIBLE)trendView.setVisibility(View.VISIBLE);
            this.trendEntity = trendEntity;
            showView();
            // In analysis mode, checkMinMaxRange works with half of the analysis chart height
            // dimension.
            if (type == ANALYSIS) {
                height = mContext.getResources().getDimensionPixelOffset(R.dimen.analyze_chartview_height) >> 1;
            }
            ISNOTCHANGEDATE = true;
            // Must come before the points are filled in, because it replaces series and renderer.
            addChartViewLine(mContext, trendView, trendType);
            PointStyle style = PointStyle.POINT;
            // sum and sizeDefault both record the original count; history later sits at negative x
            // and newer days at x of sizeDefault or more.
            sum = trendEntity.getTredData().size();
            sizeDefault = sum;
            double[] xvalue = new double[sum];
            double[] values = new double[sum];

            for (int i = 0; i < sum; i++) {
                xvalue[i] = i;
            }
            for (int i = 0; i < sum; i++) {
                values[i] = trendEntity.getTredData().get(i).getValue();
                if (isNewData&& 1 != trendType) {
                    values[i] = Double.parseDouble(""+trendEntity.getTredData().get(i).getSecond_value(mContext));
                }else {
                    values[i] = Double.parseDouble(""+trendEntity.getTredData().get(i).getValue());
                }
            }
            addXYSeries(xvalue, values);//折线点设置
            setChartSettings();//设置折线标题、标题
            int lineColor;
            switch (trendType) {
                case 1://体重
                    lineColor = Color.parseColor("#0056F1");//定义线颜色
                    // setYMin only lowers and setYMax only raises, so passing the goal to both
                    // just widens the range to include it: with data from 60 to 70 and a goal of
                    // 55, min becomes 55 and max stays 70.
                    if (currentRole.getGoal_weight() > 0) {
                        setYMin(Double.parseDouble((String.valueOf(currentRole
                                .getGoal_weight()))));
                        setYMax(Double.parseDouble((String.valueOf(currentRole
                                .getGoal_weight()))));
                    }
                    // Only types 1, 2, 3, 19 and the default case set trendView's color type, and
                    // the default case uses 5; types 20 to 23 leave it unchanged.
                    trendView.setTypeColor(1);
                    break;
                case 2://体脂
                    lineColor = Color.parseColor("#ff8b24");
                    if (currentRole.getGoal_fat() > 0) {
                        setYMin(Double.parseDouble((String.valueOf(currentRole.getGoal_fat()))));
                        setYMax(Double.parseDouble((String.valueOf(currentRole.getGoal_fat()))));
                    }
                    trendView.setTypeColor(2);
                    break;
                case 3://肌肉
                    lineColor = Color.parseColor("#6486ea");
                    trendView.setTypeColor(3);
                    break;
                case 19:
                    trendView.setTypeColor(19);
                    if (type == ANALYSIS) {
                        lineColor = Color.parseColor("#ff8b24");
                    } else {
                        lineColor = Color.parseColor("#0056F1");
                    }
                    break;
                case 20:
                case 21:
                    lineColor = Color.parseColor("#EC9B3B");
                    break;
                case 22:
                    lineColor = Color.parseColor("#0056F1");
                    break;
                case 23:
                    lineColor = Color.parseColor("#6587EB");
                    break;
                default:
                    lineColor = Color.parseColor("#02c2c5");//定义线颜色
                    trendView.setTypeColor(5);
                    break;
            }
	    /* 设置自定义颜色 */
            setRendererLine(renderer, lineColor, style);
            // Fat and muscle are padded by a fraction of the data instead of by pixel spacing, and
            // setYMax caps them at 100 while setYMin stops at 0.
            if(trendType == 2 || trendType == 3) {
                float rangemaxAndMinInterval;
                if(type == ANALYSIS) {
                    rangemaxAndMinInterval = 2f;
                }else{
                    rangemaxAndMinInterval = 2.5f;
                }
                // Single-point or narrow data pads by max / interval: max 30, min 28 and interval
                // 2.5 give a pad of 12 and a range of 16 to 42. Wider data pads by (max - min) /
                // interval: 40 and 20 give a pad of 8 and a range of 12 to 48.
                if(this.sum == 1 || this.getMaxValue() - this.getMinValue() < 5) {
                    float pad = getMaxValue() / rangemaxAndMinInterval;
                    this.setYMax(Double.parseDouble(String.valueOf(getMaxValue() + pad)));
                    this.setYMin(Double.parseDouble(String.valueOf(getMinValue() - pad)));
                } else {
                    float pad = (getMaxValue() - getMinValue()) / rangemaxAndMinInterval;
                    this.setYMax(Double.parseDouble(String.valueOf(getMaxValue() + pad)));
                    this.setYMin(Double.parseDouble(String.valueOf(getMinValue() - pad)));
                }
            }else{
                // All other types get pixel-based padding from checkMinMaxRange.
                checkMinMaxRange();
            }
            // Rounds the range outward to whole numbers and hands it to trendView before setTarget
            // sets units.
            correctMinAndMax();
            setTarget(trendType);

            // Each point's x label is its day number, which the later asynchronous loads and the
            // callbacks read back.
            for (int i = 0; i < sum; i++) {
                renderer.addXTextLabel(i, Long.toString(trendEntity.getTredData().get(i).getLocal_time_index()));//设置x轴的对应标注--- i 是处于0 ----(元素个数)
            }

            // Both branches set vMin to -1 and space to sum + 1.
            vMax = sum;//共有多少个元素
            if (sum >= 8) {
                vMin = -1;
                space = vMax - vMin;
            } else {
                vMin = -1;
                space = vMax - vMin;
            }
            // Converts the analyze_line_margin pixel dimension into x units: a 40 px margin, width
            // 1080 and sum 9 give 40 * 10 / 1080 ≈ 0.37 extra on each side.
            if (type == ANALYSIS) {
                float dimension = getResources().getDimension(R.dimen.analyze_line_margin);
                float spacing = (float) (dimension * (vMax - vMin) / (float) width);
                renderer.setRange(new double[]{vMin - spacing, vMax + spacing, getMinValue(), getMaxValue()});
            } else if (sum >= 8) {
                float spacing = (float) (width / 7.4f * space / (float) width);
                renderer.setRange(new double[]{vMin - spacing, vMax + spacing, getMinValue(), getMaxValue()});
            } else {
                // With fewer than 8 points, x simply runs from -1 to sum.
                renderer.setRange(new double[]{vMin, vMax, getMinValue(), getMaxValue()});
            }
            chart.setDirectLine(renderer.getXAxisMax()
                    - renderer.getXAxisMin());//---根据xAxisMax - xAxisMin设置曲线下面的填充区域长度
            chart.setFillColors(trendType);
            trendview.setAxesColor(lineColor);
            trendview.setChart(chart);
            // Captured so the loader can tell whether setDate ran again and replaced the renderer
            // before the query returned.
            final XYMultipleSeriesRenderer loadRenderer = renderer;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (type != ANALYSIS)//--体检分析类型外才加载历史数据
                        addDataLongLongTimeAgo2Series(loadRenderer, trendType, periodType);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将最大最小值取整并同步给TrendView
     */
    private void correctMinAndMax() {
        // setYMax only raises and setYMin only lowers, so ceil and floor widen the range to whole
        // numbers: 72.3 and 58.6 become 73 and 58.
        this.setYMax((int) Math.ceil(getMaxValue()));
        this.setYMin((int) Math.floor(getMinValue()));
        if(trendView != null) {
            trendView.setMax(getMaxValue());
            trendView.setMin(getMinValue());
        }
    }

    /**
     * 修正.
     */
    private void checkMinMaxRange() {
        // Pads the range so that y pixels of empty band sit above the max and below the min.
        // Example: a usable height of 600 and y of 50 leave 500 px; data from 60 to 80 gives
        // spacing 50 * 20 / 500 = 2 and a range of 58 to 82.
        int maxHeight = height;
        float y = mContext.getResources().getDimensionPixelOffset(R.dimen.cubic_popup_height);
        if(type == ANALYSIS) {
            y = mContext.getResources().getDimensionPixelOffset(R.dimen.analyze_edge);
        } else {
            // In normal mode the chart's top and bottom insets are not part of the plot height.
            maxHeight = maxHeight - TOPMARGIN - ((int)getResources().getDimension(R.dimen.heightbottom)<<1);
        }
        int realHeight = maxHeight - ((int) y << 1);
        float spacing = y * (getMaxValue()  - getMinValue()) / (float) realHeight;
        if ((sum != 1) && (getMaxValue() != getMinValue())) {
            this.setYMax(getMaxValue() + spacing);
            this.setYMin(getMinValue() - spacing);
        } else {
            // A single point or a flat line has no span to scale, so a third of the max is used
            // instead: 60 gives a range of 40 to 80.
            float pad = getMaxValue() / 3.0f;
            this.setYMax(Double.parseDouble(String.valueOf(getMaxValue() + pad)));
            this.setYMin(Double.parseDouble(String.valueOf(getMinValue() - pad)));

        }
    }

    /**
     * Removes chart views added by earlier addChartViewLine calls.
     */
    private void removeGraphView() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof GraphicalViewElneria) {
                GraphicalViewElneria widget = (GraphicalViewElneria) view;
                removeView(view);
            }
        }
    }

    /**
     * 设置目标值与单位
     * @param areTarget    图表类型
     */
    private void setTarget(int areTarget) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        // Type 1 shows the goal weight with the weight unit and type 2 the goal fat; other types
        // set only a unit: empty for 19, 21 and 23, kcal for 20, a percent sign for 22, and the
        // body unit by default.
        switch (areTarget) {
            case 1://体重
                trendView.setTarget(areTarget, NumUtils.getWeightUnit(mContext),
                        NumUtils.caclutSaveOnePoint(currentRole.getGoal_weight()));
                break;
            case 2://体脂
                float goalFat = currentRole.getGoal_fat();
                // Under isNewData the fat target carries the weight unit; otherwise it carries a
                // percent sign.
                trendView.setTarget(areTarget,isNewData?getWeigtUnit():"%", NumUtils.caclutSaveOnePoint(goalFat));
                break;
            case 3://肌肉
                if (isNewData) {
                    trendView.setUnit(getWeigtUnit());
                } else {
                    trendView.setUnit("%");
                }
                trendView.setTrendType(areTarget);
                break;
            case 19:case 21:
                case 23:
                trendView.setUnit("");
                trendView.setTrendType(areTarget);
                break;
            case 20:
                trendView.setUnit("kcal");
                trendView.setTrendType(areTarget);
                break;
            case 22:
                trendView.setUnit("%");
                trendView.setTrendType(areTarget);
                break;
            default:
                trendView.setUnit(NumUtils.getBodyUnit(mContext));
                break;
        }
    }

    String getWeigtUnit() {
        return NumUtils.getWeightUnit(getContext());
    }

    /**
     * The last entity passed to setDate.
     */
    private TrendEntity trendEntity;
    /**
     * 加载当前最早日期之前的历史数据，显示在图上
     */
    private void addDataLongLongTimeAgo2Series(XYMultipleSeriesRenderer
                                                       renderer, int trendType, int periodType) {
        // Runs on the thread that setDate starts. It loads everything from a fixed start day up to
        // the day before the first shown point, then hands the result to the main handler.
        try{
            if(currentRole == null)return;
            TrendModelNew tmn = new TrendModelNew(mContext,
                    currentRole.getRole_id(), "weight");
            TrendEntity giveBe = null;
            // The label at x 0 is the oldest point given to setDate, so the query ends one day
            // before it.
            String x = renderer.getXTextLabel(0d);
            long endDay = getTheDay(Long.parseLong(x), -1);
            // Unlike findDataSomeDay, any type outside 1 to 3 and 9 to 14 falls back to the
            // trendTypeString query here.
            switch (trendType){
                case 1://体重
                    giveBe = tmn.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(currentRole.getRole_id(), 20130310, endDay, "weight", periodType, "asc");
                    break;
                case 2://体脂
                    giveBe = tmn.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(currentRole.getRole_id(), 20130310, endDay, "body_fat", periodType, "asc");
                    break;
                case 3://肌肉
                    giveBe = tmn.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(currentRole.getRole_id(), 20130310, endDay, "muscle_race", periodType, "asc");
                    break;
                case 9:
                    giveBe = tmn.getMeasurDataByType(currentRole.getRole_id(), 20130310, endDay, "chest_measure", "asc");
                    break;
                case 10:
                    giveBe = tmn.getMeasurDataByType(currentRole.getRole_id(), 20130310, endDay, "waist_measure", "asc");
                    break;
                case 11:
                    giveBe = tmn.getMeasurDataByType(currentRole.getRole_id(), 20130310, endDay, "rump_measure", "asc");
                    break;
                case 12:
                    giveBe = tmn.getMeasurDataByType(currentRole.getRole_id(), 20130310, endDay, "thigh_measure", "asc");
                    break;
                case 13:
                    giveBe = tmn.getMeasurDataByType(currentRole.getRole_id(), 20130310, endDay, "arm_measure", "asc");
                    break;
                case 14:
                    giveBe = tmn.getMeasurDataByType(currentRole.getRole_id(), 20130310, endDay, "leg_measure", "asc");
                    break;
                default:
                    giveBe = tmn.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(currentRole.getRole_id(), 20130310, endDay, trendTypeString, periodType, "asc");
                    break;
            }

            // Drops the result if setDate has since built a new renderer.
            if (renderer != this.renderer) return;
            // With no history, it goes straight to loading newer days after the last original
            // point.
            if(giveBe == null ){
                findDataSomeDay(renderer.getXTextLabel((double)sizeDefault - 1));
            }else{
                final Message msg = new Message();
                msg.obj = giveBe;
                msg.arg1 = 0;
                // The renderer is compared again when the runnable runs on the handler's thread,
                // since setDate may run between this check and that moment.
                handlerLoadingData.post(new Runnable() {
                    @Override
                    public void run() {
                        if (renderer == TrendGroup.this.renderer) {
                            handlerLoadingData.handleMessage(msg);
                        }
                    }
                });
            }

        }catch (NumberFormatException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * timeStamp[long类型的19710101]
     偏移天数
     * return yyyyMMdd
     */
    private long getTheDay(long timeStamp,int deviation) {
        // Parses a yyyyMMdd number and moves it by deviation days through Calendar, so month and
        // year boundaries roll over, then formats it back: -1 gives the previous day and 1 the
        // next.
        long ts = DateFormatUtils.getDateStringToLong("yyyyMMdd", timeStamp + "");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        calendar.add(Calendar.DAY_OF_MONTH, deviation);
        long day= DateFormatUtils.getFormatDateL(calendar.getTimeInMillis());
        return day;
    }

    private long getEndMonth(long timeStamp) {
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }

    /**
     * Rounds down to an int, so the chart's lower bound is always a whole number.
     */
    private int getMinValue(){
	    return (int) Math.floor(minValue);
    }

    /**
     * Stores the popups and makes a click on a visible popup open the callback's popup window for
     * that point's day label.
     */
    public void setMaxMinViews(LinearLayout maxViews,LinearLayout minViews){
        this.llMax = maxViews;
        this.llMin = minViews;
        maxViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An alpha of 0 means the popup is hidden, so clicks on it are ignored.
                if(maxViews.getAlpha() == 0) return;
                if (!TextUtils.isEmpty(maxDate)) {
                    getCallback().popWindow(maxDate);
                }
            }
        });
        minViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(minViews.getAlpha() == 0) return;
                if (!TextUtils.isEmpty(minDate)) {
                    getCallback().popWindow(minDate);
                }
            }
        });
    }

    /**
     * Records the on-screen positions, values and indexes of the extremes; coordinates are
     * truncated to whole pixels.
     */
    public void setMaxMin(float xMax,float yMax,float xMin,float yMin,float valueMax,float valueMin,int indexMax,int indexMin){
        this.xMax = (int) xMax;
        this.yMax = (int) yMax;
        this.xMin = (int) xMin;
        this.yMin = (int)yMin;
        this.valueMax = valueMax;
        this.valueMin = valueMin;
        this.indexMax = indexMax;
        this.indexMin = indexMin;
    }


    /**
     * Reads the extremes for a named trend from the model and stores the name that the queries for
     * types 19 to 23 and the fallback queries use. The second values are chosen by the trendType
     * already stored, which setDate only assigns later.
     */
    public void setMaxMinValues(TrendModelNew trendModel,String trendName,final int paramGoal){
        this.trendMode=trendModel;
        trendTypeString = trendName;
        TrendMaxAndMin maxAndMin = trendMode.getMaxAndMinValueByTypeName(trendName, paramGoal);
        if(isNewData&& 1 != trendType){
            this.minValue = maxAndMin.getMinValue_second();
            this.maxValue = maxAndMin.getMaxValue_second();
        }else {
            this.minValue = maxAndMin.getMinValue();
            this.maxValue = maxAndMin.getMaxValue();
        }
        // The values were just assigned, so these calls only cap types 2 and 3 at 100, clamp the
        // min at 0 and push the rounded values to trendView.
        this.setYMax(this.maxValue);
        this.setYMin(this.minValue);
    }

    /**
     * Same as the name-based overload but looked up by a numeric body-measure type, and
     * trendTypeString is left unchanged.
     */
    public void setMaxMinValues(TrendModelNew trendModel , int bodyMeasureType, final int paramGoal){
        this.trendMode=trendModel;
        this.bodyMeasureType = bodyMeasureType;
        TrendMaxAndMin maxAndMin = trendMode.getMaxAndMinValueByTypeName(bodyMeasureType, paramGoal);
        if(isNewData&& 1 != trendType){
            this.minValue = maxAndMin.getMinValue_second();
            this.maxValue = maxAndMin.getMaxValue_second();
        }else {
            this.minValue = maxAndMin.getMinValue();
            this.maxValue = maxAndMin.getMaxValue();
        }
        this.setYMax(this.maxValue);
        this.setYMin(this.minValue);
    }

    /**
     * Takes the extremes from the entity's own min and max items, not from the model.
     */
    public void setMaxMinValues(TrendEntity trendEntity){
        if(isNewData&& 1 != trendType){
            this.minValue = trendEntity.getMinTrend().getSecond_value(mContext);
            this.maxValue = trendEntity.getMaxTrend().getSecond_value(mContext);
        }else {
            this.minValue = trendEntity.getMinTrend().getValue();
            this.maxValue = trendEntity.getMaxTrend().getValue();
        }
        this.setYMax(this.maxValue);
        this.setYMin(this.minValue);
    }

    /**
     * 设置最大值对于的当前数据序列号index值。
     * @param maxIndex 当前获取到最大值数据的索引
     */
    public void setMaxIndex(int maxIndex){
        this.maxIndex = maxIndex;
    }
    /**
     * -1 means unset; setMaxMinViewShow then shows valueMax/valueMin and no dates.
     */
    private int maxIndex = -1;
    private int minIndex = -1;
    /**
     * 设置最小值对于的当前数据序列号index值。
     * @param minIndex 当前获取到最小值数据的索引
     */
    public void setMinIndex(int minIndex){
        this.minIndex = minIndex;
    }

    private void setShowColor(TextView ton,TextView low,int tonColor,int lowColor){
        ton.setTextColor(tonColor);
        low.setTextColor(lowColor);
    }

    /**
     * 图表顶部留白
     */
    private final int TOPMARGIN;

    private final Drawable drawable_max_bg;
    private final Drawable drawable_min_bg;
    /**
     * 设置最大最小值view
     */

    protected void setMaxMinViewShow(){
        // Reached through the popup loop; it shows nothing while the chart or renderer is null.
        if(this.chart == null) return;
        if(this.renderer == null) return;
        // The popups stay hidden when max equals min, when there are fewer than 4 points, or when
        // the visible x span is 4 or less.
        if(this.valueMax == this.valueMin) {
            llMax.setAlpha(0f);
            llMin.setAlpha(0f);
            return;
        }
       if(this.chart.getDataset().getSeriesAt(0).getList().size() < 4) {
           llMax.setAlpha(0f);
           llMin.setAlpha(0f);
           return;
       }
        if(this.renderer.getXAxisMax() - this.renderer.getXAxisMin() <= 4.0) {
            llMax.setAlpha(0f);
            llMin.setAlpha(0f);
            return;
        }
	// Already shown, so nothing is recomputed until a hide resets the alpha.
	if(llMin.getAlpha() == 1.0f)return;
         try{
	     TextView maxTV = (TextView) this.llMax.findViewById(R.id.maxvalue);
	     TextView minTV = (TextView) this.llMin.findViewById(R.id.minvalue);
	     TextView maxDateTv = (TextView) this.llMax.findViewById(R.id.max_date);
	     TextView minDateTv = (TextView) this.llMin.findViewById(R.id.min_date);
	     // llHeight starts as direct_popup_height and becomes cubic_popup_height when dates are
	     // shown.
	     int llHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.direct_popup_height);
	     int paddingTop = mContext.getResources().getDimensionPixelOffset(R.dimen.cubic_popup_height);
                 // With both indexes set, the text comes from the series points; otherwise it
                 // comes from valueMax and valueMin.
                 if(maxIndex != -1 && minIndex != -1 && (maxIndex <= this.series.getItemCount() && minIndex <= this.series.getItemCount())) {
                     double maxV = this.series.getY(this.maxIndex);
                     double minV = this.series.getY(this.minIndex);
	         maxTV.setText(mContext.getResources().getString(R.string.analysis_20) + " "+changeUnit(NumUtils.caclutSaveOnePoint(maxV)));
	         minTV.setText(mContext.getResources().getString(R.string.analysis_19) + " "+changeUnit(NumUtils.caclutSaveOnePoint(minV)));
	     } else {
                         float maxV = this.valueMax;
                         float minV = this.valueMin;

                         float max = NumUtils.caclutSaveOnePoint(maxV);
                         float min = NumUtils.caclutSaveOnePoint(minV);
                         maxTV.setText(mContext.getResources().getString(R.string.analysis_20) + " "+changeUnit(max));
                         minTV.setText(mContext.getResources().getString(R.string.analysis_19) + " "+changeUnit(min));
	     }

                 // maxDate and minDate feed the click handlers set up in setMaxMinViews.
                 this.maxDate = maxIndex != -1 ? this.renderer.getXTextLabel(this.series.getX(this.maxIndex)) : null;
                 this.minDate = minIndex != -1 ? this.renderer.getXTextLabel(this.series.getX(this.minIndex)) : null;
	     // Dates are shown only when more than 8 x units are visible and both indexes are set; the
	     // labels are parsed and formatted with the V_date_2 pattern.
	     if(renderer.getXAxisMax() - renderer.getXAxisMin() > 8.0 && maxIndex != -1 && minIndex != -1){
                         String timestampLeft = this.renderer.getXTextLabel(this.series.getX(this.maxIndex));
                         String timestampRight = this.renderer.getXTextLabel(this.series.getX(this.minIndex));
                         long leftTimeStamp = Long.parseLong(timestampLeft);
                         long rightTimeStamp = Long.parseLong(timestampRight);
	         maxDateTv.setAlpha(1.0f);
	         minDateTv.setAlpha(1.0f);
                         maxDateTv.setText(DateFormatUtils.formatLongDate(leftTimeStamp, mContext.getString(R.string.V_date_2)));
                         minDateTv.setText(DateFormatUtils.formatLongDate(rightTimeStamp, mContext.getString(R.string.V_date_2)));
                         llHeight = paddingTop;
	     } else {
	         maxDateTv.setAlpha(0f);
	         minDateTv.setAlpha(0f);
	     }
	     //根据每个类型的不同，进行颜色的切换
         int tonColor=Color.parseColor("#FA5161");
	     int lowColor=Color.parseColor("#32B16C");
	     // Types 2, 19 and 23 give the max text the first color and the min text the second; 3 and
	     // 20 to 22 swap them; other types swap them only when weight_change_target is above 0.
	     switch (this.trendType){
                     case 2:
                     case 19:
                     case 23:
                         setShowColor(maxTV,minTV,tonColor,lowColor);
                         break;
                     case 3:
                     case 20:
                     case 21:
                     case 22:
                         setShowColor(maxTV,minTV,lowColor,tonColor);
                         break;
	         default:
		    if (this.currentRole.getWeight_change_target() > 0) {
			    setShowColor(maxTV,minTV,lowColor,tonColor);
		    } else {
			    setShowColor(maxTV,minTV,tonColor,lowColor);
		    }
                     break;
	     }



             // Full alpha is also the shown state that loopShow, isShown and the click handlers
             // test for.
             llMin.setAlpha(1.0f);
             llMax.setAlpha(1.0f);
	     //限制控件的top
	     LayoutParams layoutParams = (LayoutParams)llMin.getLayoutParams();
             // Creates params when the popup has none yet.
             if(layoutParams == null) layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

             layoutParams.height = llHeight;
	     layoutParams.leftMargin = 0;
	     layoutParams.rightMargin = 0;
             // Centres the min popup on xMin if its right half fits. With width 1080 and popup
             // width 200, xMin 500 gives a left margin of 400, while xMin 1000 needs 1100 px, so
             // the popup aligns to the parent's right edge instead.
             int tipsShowLTouchable = xMin + (llMin.getLayoutParams().width>>1);
             if( getWidth() - tipsShowLTouchable >= 0 ){
                 layoutParams.leftMargin = xMin-(llMin.getLayoutParams().width>>1);
                 layoutParams.rightMargin = 0;
		    // A rule value of 0 removes the opposite alignment, so only one side rule stays.
		    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
		    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	     }else{
                 layoutParams.leftMargin = 0;
                 layoutParams.rightMargin = 0;
		    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	     }
             // Placed just below the min point; if it would pass the bottom edge, it moves above
             // the point by its own height and takes the max_bg background.
             layoutParams.topMargin = yMin + TOPMARGIN;
             if(layoutParams.topMargin + layoutParams.height >= getHeight()){
                 layoutParams.topMargin -= layoutParams.height;
		llMin.setBackgroundResource(R.drawable.max_bg);
	     }else{
		llMin.setBackgroundResource(R.drawable.min_bg);
	     }
	     llMin.setLayoutParams(layoutParams);
	     layoutParams = (LayoutParams)llMax.getLayoutParams();
	     if(layoutParams == null) layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	     layoutParams.height = llHeight;
	     layoutParams.leftMargin = 0;
	     layoutParams.rightMargin = 0;
             // The max popup follows the same horizontal rule around xMax.
             int tipsShowLTouchableMax = xMax + (llMax.getLayoutParams().width>>1);
             if(getWidth()-tipsShowLTouchableMax >= 0 ){
                 layoutParams.leftMargin = xMax - (llMax.getLayoutParams().width>>1);
                 layoutParams.rightMargin = 0;
		    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	     }else{
                 layoutParams.leftMargin = 0;
                 layoutParams.rightMargin = 0;
		    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	     }
             // The max popup sits above the max point; at or above the top edge it is pinned at
             // -13 px.
             layoutParams.topMargin = yMax + TOPMARGIN - llMax.getLayoutParams().height;
             if(layoutParams.topMargin <= 0) {
                 layoutParams.topMargin = -13;
             }
	     llMax.setLayoutParams(layoutParams);
             if(ttv!=null){
                 // Tells the overlay to hide its own value text while the popups show.
                 ttv.isHideText = true;
                 ttv.invalidate();
             }
         }catch (Exception e){
             e.printStackTrace();
	 }

    }

    private String changeUnit(float value){
        // Converts a value for display using the trend type, the unit type chosen in
        // setDrawUnitAndDataType, and isNewData.
        return NumUtils.getChangedUnitNum(value, trendType, unitType,isNewData) ;//单位转换接口
    }

    /**
     * Hides both popups if they are shown and lets the overlay draw its text again.
     */
    protected void setMaxMinViewHide(){
        if(llMin == null){
	    return;
	}
        if(llMax == null) return;
        if(llMin.getAlpha() == 0f) return;
            llMin.setAlpha(0f);
            llMax.setAlpha(0f);
            if(ttv!=null)ttv.isHideText = false;
    }

    /**
     * Rounds up to an int, so the chart's upper bound is always a whole number.
     */
    private int getMaxValue(){
        return (int)Math.ceil(maxValue);
    }

    /**
     * Set by release; handlerShowMinAndMax then ignores its messages and stops rescheduling.
     */
    private boolean isRelase;
    private Thread threadShowMaxMin;
    /**
     * Read by the polling thread on each pass; volatile makes the false written by release visible
     * there.
     */
    private volatile boolean isShowManAndMinTips = false;

    /**
     * Only raises the max, so a smaller argument is ignored. Types 2 and 3 are then capped at 100,
     * and trendView gets the rounded-up value.
     */
    private void setYMax(double yMax) {
        if(this.maxValue>yMax)yMax = this.maxValue;
        this.maxValue = yMax;
        if((trendType == 2 || trendType == 3) && maxValue >= 100) {
            this.maxValue = 100;
        }
        if(trendView != null) {
            this.trendView.setMax(getMaxValue());
        }
    }

    /**
     * Only lowers the min and never lets it go below 0; trendView gets the rounded-down value.
     */
    private void setYMin(double yMin) {
        if(this.minValue < yMin)yMin = this.minValue;
        this.minValue = yMin;
        if(minValue <= 0) this.minValue = 0;
        if(trendView != null) {
            this.trendView.setMin(this.getMinValue());
        }
    }

    /**
     * 控制最大最小值提示框的显示与隐藏，并循环检测
     */
    private final Handler handlerShowMinAndMax = new Handler() {
        // HIDE and SHOW act and LOOP only keeps the cycle going. Each handled message schedules
        // the next one, so after one start the loop runs until release.
        public void handleMessage(Message msg) {
            if(isRelase) return;
            switch (msg.what) {
                case HIDE:
                    setMaxMinViewHide();
                    break;
                case SHOW:
                    setMaxMinViewShow();
                    break;
                default:
                    break;
            }
            //延时继续检测
            loopShow();
        }
    };

    /**
     * Message codes for handlerShowMinAndMax; LOOP carries no action of its own.
     */
    private final int HIDE = 0;//最大值、最小值文本UI显示标示
    private final int SHOW = 1;
    private final int LOOP = 2;

    /**
     * Movement while the popups show hides them at once. Movement otherwise just clears the flag
     * and waits. Hidden popups with no movement are shown after LOOP_TIME. Trace: a pan sets
     * isMoving, the next tick hides, and the following tick sees alpha 0 and schedules SHOW 300 ms
     * later.
     */
    private void loopShow() {
        if(isMoving && llMin != null && llMin.getAlpha() == 1.0f) {
            isMoving = false;
            handlerShowMinAndMax.sendEmptyMessageDelayed(HIDE, 0);
        } else if(isMoving) {//当在图表上面有缩放、拖动
            isMoving = false;
            handlerShowMinAndMax.sendEmptyMessageDelayed(LOOP, LOOP_TIME);
        } else if(llMin != null && llMin.getAlpha() == 0.0f) {
            handlerShowMinAndMax.sendEmptyMessageDelayed(SHOW, LOOP_TIME);
        } else {
            handlerShowMinAndMax.sendEmptyMessageDelayed(LOOP, LOOP_TIME);
        }
    }

    /**
     * 轮询线程：移动时隐藏、静止后显示最大最小值
     *
     * */
    public void addShowMinAndMaxListeneringNew() {
        // A polling alternative to loopShow that runs on its own thread and posts HIDE or SHOW to
        // the same handler.
        isShowManAndMinTips = true;
        // Only one polling thread is created; later calls just set the flag again.
        if(threadShowMaxMin==null){
            threadShowMaxMin = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        long stampTime = System.currentTimeMillis();
                        while (isShowManAndMinTips) {
                            if(TrendGroup.this.isMoving){
                                TrendGroup.this.isMoving = false;
                                stampTime = System.currentTimeMillis();
                                Message msg = handlerShowMinAndMax.obtainMessage();
                                msg.what=HIDE;
                                handlerShowMinAndMax.sendMessage(msg);
                            }
                            // Shows the popups once more than 500 ms have passed since the last
                            // movement (or since the thread started) and the min popup is not at
                            // full alpha.
                            if(System.currentTimeMillis() - stampTime > 500 &&llMin!=null){
                                if(!isShown(llMin)){
                                    Message msg = handlerShowMinAndMax.obtainMessage();
                                    msg.what=SHOW;
                                    handlerShowMinAndMax.sendMessage(msg);
                                }
                            }
                            Thread.sleep(LOOP_TIME);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            threadShowMaxMin.start();
        }
    }

    /**
     * Counts a view as shown only at full alpha; any partial alpha counts as hidden.
     */
    private boolean isShown(View view){
        if(view==null) return false;
        if(view.getAlpha()==1.0f) return true;
        else return false;
    }

    /**
     * 处理数据并显示最大和最小点
     */
    public void addShowMinAndMaxListenering() {
        //隐藏掉原有已经存在的消息体数据。
        handlerShowMinAndMax.removeMessages(LOOP);
        // Clearing SHOW and HIDE as well as LOOP keeps a single cycle alive when this method is
        // called again.
        handlerShowMinAndMax.removeMessages(SHOW);
        handlerShowMinAndMax.removeMessages(HIDE);
        loopShow();
    }

    private int getIndexLeft() {
        return indexLeft;
    }

    public void setIndexLeft(int indexLeft) {
        this.indexLeft = indexLeft;
    }

    private int getIndexRight() {
        return indexRight;
    }

    public void setIndexRight(int indexRight) {
        this.indexRight = indexRight;
    }

    /**
     * Stops both popup mechanisms, releases the chart, bar chart, trendView and overlay, and drops
     * references. Handlers that still fire find isRelase set, null fields or a changed renderer,
     * and return.
     */
    public void release(){
        this.isRelase = true;
        this.isShowManAndMinTips = false;
        // Nulling the reference does not stop the thread; the cleared flag ends its loop after the
        // current sleep.
        this.threadShowMaxMin = null;
        this.handlerShowMinAndMax.removeMessages(LOOP);
        this.handlerShowMinAndMax.removeMessages(SHOW);
        this.handlerShowMinAndMax.removeMessages(HIDE);
        this.mContext = null;
        this.series = null;
        this.mView = null;
        this.dataset = null;
        this.renderer = null;
        if(this.chart!=null){
            chart.release();
        }
        this.chart = null;
        if(chartBar!=null){
            chartBar.release();
        }
        chartBar = null;
        xyseriesr = null;
        currentRole = null;
        if(this.trendView != null)this.trendView.release();
        this.trendView = null;
        df = null;
        if(listGoal!=null){
            listGoal.clear();
        }
        listGoal = null;
        if(llMax!=null){
            llMax.removeAllViews();
        }
        llMax = null;
        if(llMin!=null){
            llMin.removeAllViews();
        }
        llMin = null;
        if(ttv!=null){
            ttv.release();
        }
        ttv = null;
    }

    /**
     * 释放图表数据
     */
    public void clearData(){
        // Drops series and renderer, so pending loads and the null checks that test them return.
        // It also hides the chart, overlay and popups; showView later makes the chart and overlay
        // visible again but not the popups.
        series = null;
        renderer = null;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof GraphicalViewElneria) {
                view.setVisibility(View.GONE);
            }
            if (view instanceof TrendTextView) {
                view.setVisibility(View.GONE);
            }
        }
        if(llMax!=null)llMax.setVisibility(View.GONE);
        if(llMin!=null)llMin.setVisibility(View.GONE);
    }

    /**
     * 显示视图
     */
    private void showView() {
        // For types 1 to 3 outside analysis, and for types 9 to 14 in either mode, hides the
        // texticon and nodata children. It then makes every chart view and overlay child visible.
        if (type != ANALYSIS && (trendType == 2 || trendType == 3 ||
                trendType == 1)) {
            findViewById(R.id.texticon).setVisibility(View.GONE);
            findViewById(R.id.nodata).setVisibility(View.GONE);
        }
        if (trendType == 12 ||
                trendType == 11||
                trendType == 9||
                trendType == 10||
                trendType == 13 ||
                trendType == 14) {
            findViewById(R.id.texticon).setVisibility(View.GONE);
            findViewById(R.id.nodata).setVisibility(View.GONE);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof GraphicalViewElneria) {
                view.setVisibility(View.VISIBLE);
            }
            if (view instanceof TrendTextView) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
