/*
 * Draws the frame around a trend chart inside an ImageView: a grey strip at the bottom, the axes
 * with max/min/average labels, an optional target line, vertical scale lines with date labels, and
 * the current month or year in the strip. Callers hand in a CubicLineChartElneria through
 * setChart, which supplies the renderer and x bounds. They also pass the on-screen points as a
 * flat x,y list, plus the series and a start index that map each point to a yyyyMMdd label.
 * onGlobalLayout captures the real size once and invalidates. onDraw then runs bottom strip, axes,
 * x labels and bottom text in that order, because each step reads yTemp or currentDate as left by
 * the step before it. While labels are placed, the leftmost and rightmost labelled indices are
 * pushed to the TrendGroup.
 */
package com.elneria.international.widget.trend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.device.ScreenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.achartengine.model.Point;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Besides painting, the view acts as a global-layout listener so it can size itself after the
 * first layout pass.
 */
public class TrendView extends ImageView implements
        ViewTreeObserver.OnGlobalLayoutListener {
    private Paint paintAxes, paintB, paintBT, paintAnalyze, paintAxesText, paintXText, paintDashLine, paintScaleLine;
    private Bitmap bitmapTag;
    /**
     * marginB and marginT are fixed once in initAxesParameter: twice the bottom-strip height and
     * twice the axis text size.
     */
    private int marginB, marginT, width, height;

    /**
     * Label step along the x axis: only series indices divisible by this value get a scale line
     * and date in the curved mode, set to ceil(x range / 7).
     */
    private int multiple;
    /**
     * Midpoint of min and max after NumUtils.caclutSaveOnePoint, recomputed whenever setMin or
     * setMax runs.
     */
    private float avg;
    /**
     * Target value in data units; zero is the marker for no target, so onDrawAxes skips the target
     * line and band.
     */
    private float tagY;
    private String tagString;

    private int trendType;

    private CubicLineChartElneria chart;

    private XYSeries xyseries;
    private double xMin, xMax;
    private float xOffset;
    private float xOffsetAnalysis;
    private int unitType;
    /**
     * Integer value range of the plot: max maps to yStart and min to the bottom of the plot area
     * in getYValue.
     */
    private int max, min;
    private TrendGroup trendGroup;

    private XYMultipleSeriesRenderer renderer;

    private TextView tvK, tvB, tvM;

    private ImageView imageView;
    private RelativeLayout layout;

    /**
     * Series indices of the leftmost and rightmost labelled points of the current frame, forwarded
     * to the TrendGroup.
     */
    private int indexLeft, indexRight;

    /**
     * Flat list of screen coordinates, x at even positions and y at odd ones, so its size is twice
     * the point count.
     */
    private List<Float> points;

    /**
     * Pixel x of the leftmost and rightmost drawn date labels; reset to width and 0 at the start
     * of each drawXSpace.
     */
    private float xLeft, xRight;

    /**
     * yyyyMMdd integer of the label picked as the current date, used to detect month changes in
     * drawDirectText.
     */
    private int currentDateInt;// 当前显示的时间

    private String currentDate;// 当前显示的时间
    private String monthdate;
    private String yeardate;
    /**
     * 获得今天 得日期
     */
    private String today;
    private Date date;
    private SimpleDateFormat formatter_d;
    private SimpleDateFormat formatter_yyyyMMdd;
    private static final String YYYYMMDD = "yyyyMMdd";
    private static final String D_RI = "d日";
    private static final String M_YUE = "M月";
    private static final String M_YUE_D_RI = "M月d日";

    private static final String D = "d";

    private float xTextOffset;

    /**
     * Height in pixels of the bottom strip; the x axis sits one such height above it.
     */
    private int heightBottom;// 下边X轴高度

    /**
     * Holds the strip top after onDrawBottom, then the x axis y after onDrawAxes; date labels and
     * scale lines start from this value.
     */
    private int yTemp;// 虚线Y轴位置

    private boolean drawDirectLine;// 是否按直线绘制

    /**
     * Series index of the first entry in points; point pair k maps to series index startIndex + k.
     */
    private int startIndex;
    /**
     * yStart is the top of the plot area (twice the axis text size, or 0 in the analysis layout);
     * heightXAxes is its height.
     */
    private float yStart, heightXAxes;

    private int walkT;// 步行类型
    float widthHalfBar;// 半个柱图宽度

    private Paint paintLine;
    private Point p1 = new Point();
    private Point p2 = new Point();
    private Point p3 = new Point();
    private float offsetY;
    private String unit = "";

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public int getTrendType() {
        return trendType;
    }

    /**
     * 设置默认相关显示的基础数据
     */
    public void setTrendType(int trendType) {
        this.trendType = trendType;
    }

    public float getxOffset() {
        return xOffset;
    }

    public int getType() {
        return type;
    }

    private Context context;

    /**
     * Only 0 and non-zero are told apart: 0 skips the bottom strip, axes and date labels and draws
     * the target in the analysis style.
     */
    private int type = 1;// 0 为分析页图表 显示位置布局不同

    /**
     * Shared output buffer of calculateDrawPoints: clipped start x, start y, end x, end y;
     * overwritten on every call.
     */
    private float[] drawPoints;// 用于计算绘制直线交点

    private Path path;

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Uses the screen width until onGlobalLayout replaces it with the view's own width.
        width = ScreenUtils.getScreenSize(context)[0];
        OFFSET = width / 7.4F;
        paintLine = new Paint();
        paintLine.setColor(Color.parseColor("#FF9037"));
        paintLine.setAntiAlias(true);
        paintLine.setStrokeWidth(2F);
        drawPoints = new float[4];
        // OFFSETLEFT and OFFSETRIGHT read the same dimension, so the analysis target line has
        // equal margins on both sides.
        OFFSETLEFT = (int) getResources().getDimension(
                R.dimen.analyze_chart_margin);
        analyze_chart_str_width = (int) getResources().getDimension(
                R.dimen.analyze_chart_str_width);
        analyze_chart_str_margin = (int) getResources().getDimension(
                R.dimen.analyze_chart_str_margin);
        OFFSETRIGHT = (int) getResources().getDimension(
                R.dimen.analyze_chart_margin);
        offsetY = (int) getResources().getDimension(R.dimen.offsety);


        newFormat_yyyyMM = ElneriaApplication.getContext().getString(R.string.V_date_3);
        newFormat_yyyy = ElneriaApplication.getContext().getString(R.string.t_trend_time7);
        // Must run before the next statement, which formats through the Date and formatter created
        // there; today's yyyyMMdd is fixed once here and getDate compares labels against it.
        initTimeFormat();
        current_YYYYMMDD = Long.parseLong(changeTimeStampToFormatTime(
                System.currentTimeMillis(), YYYYMMDD));
        format_old_month = new SimpleDateFormat("M");
        format_new_month = DateFormatUtils.getDateFormat(ElneriaApplication.getContext().getString(R.string.t_trend_time8));
        format_yyyyMM = new SimpleDateFormat("yyyyMM");
        format_yyyy = DateFormatUtils.getDateFormat("yyyy");

        format_new = DateFormatUtils.getDateFormat(newFormat_yyyyMM);
        format_new_yyyy = DateFormatUtils.getDateFormat(newFormat_yyyy);
        format_new_Md = DateFormatUtils.getDateFormat(ElneriaApplication.getContext().getString(R.string.V_date_2));
        // The listener fires after layout so that getWidth and getHeight are non-zero when the x
        // offsets and plot height are derived.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        initData();
        // initBottomParameter has to come before initAxesParameter, because the latter doubles
        // heightBottom into the bottom margin.
        initBottomParameter();
        initAxesParameter();
    }

    private void initData() {
        path = new Path();
    }

    private void initAxesParameter() {
        paintDashLine = new Paint();
        paintDashLine.setAntiAlias(true);
        paintDashLine.setStyle(Paint.Style.STROKE);
        paintDashLine.setStrokeWidth(0.5F);

        paintAxes = new Paint();
        paintAxes.setAntiAlias(true);
        paintAxes.setStrokeWidth(1F);
        paintAxes.setColor(Color.parseColor("#AEB4BF"));
        paintAxes.setTextSize(getResources().getDimension(R.dimen.paintY));

        paintAxesText = new Paint();
        paintAxesText.setAntiAlias(true);
        paintAxesText.setColor(Color.parseColor("#AEB4BF"));
        paintAxesText.setTextSize(getResources().getDimension(R.dimen.paintY));
        // Example: heightBottom 40 gives a bottom margin of 80, covering the strip plus the band
        // between the axis and the strip.
        setMarginBottom(heightBottom << 1);
        int textsize = (int) paintAxes.getTextSize();
        setMarginTop(textsize << 1);

        paintScaleLine = new Paint();
        paintScaleLine.setAntiAlias(true);
        paintScaleLine.setColor(Color.parseColor("#7DD9D9D9"));
        // Two text lines on top hold the max label and the unit, so with a 24 px text size the
        // plot starts at y = 48.
        yStart = (int) (paintAxes.getTextSize()) << 1;

        paintXText = new Paint();
        paintXText.setAntiAlias(true);
        paintXText.setTextSize(getResources().getDimension(
                R.dimen.x_text_size));
        paintXText.setColor(Color.parseColor("#AEB4BF"));

        paintAnalyze = new Paint();
        paintAnalyze.setAntiAlias(true);
        paintAnalyze.setColor(Color.parseColor("#3153575a"));
    }

    private void initBottomParameter() {
        paintB = new Paint();
        paintB.setColor(Color.parseColor("#EEEFF3"));
        paintBT = new Paint();
        paintBT.setAntiAlias(true);
        paintBT.setColor(Color.parseColor("#996D747E"));
        paintBT.setTextSize(getResources().getDimension(
                R.dimen.x_text_size_small));
        heightBottom = (int) getResources().getDimension(R.dimen.heightbottom);

    }

    /**
     * 释放画笔
     */
    private void releaseResources() {
        paintB = null;
        paintBT = null;
        paintAxes = null;
        paintScaleLine = null;
        paintAxesText = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The analysis-layout hook draws nothing.
        if (type == 0) {// 分析页图表
            drawAnalyzeBoundsLine(canvas);
        }

        // Order matters: onDrawBottom sets yTemp to the strip top, onDrawAxes moves it to the axis
        // line, and drawXSpace draws from there. drawXSpace also sets currentDate, which
        // onDrawBottomText prints last.
        onDrawBottom(canvas);
        onDrawAxes(canvas);
        drawXSpace(canvas);
        onDrawBottomText(canvas);
        super.onDraw(canvas);
    }

    /**
     * 获得默认柱状图 像素宽度浓度 单位像素
     */

    protected float getHalfDiffX(List<Float> list, int i, int j) {
        float f = 0.0F;
        float barWidth = renderer.getBarWidth();
        if (barWidth > 0.0F) {
            f = barWidth / 2.0F;
        } else {
            // Divisor is i - 2 when i > 2 and i itself for i of 2; a zero gap falls back to 10 so
            // the width never collapses to zero.
            int k = i;
            if (i > 2) {
                k = i - 2;
            }
            float f2 = (list.get(i - 2).floatValue() - list.get(0)
                    .floatValue())
                    / k;
            if (f2 == 0F) {
                f2 = 10F;
            }
            // Example: list[4] - list[0] = 200 with i = 6 gives gap 50; j = 2 and bar spacing 0.5
            // give 50 / 2 / 1.5 ≈ 16.7.
            f = (float) (f2 / j / (1.0D + renderer.getBarSpacing()));
        }
        return f;
    }

    @Override
    public void onGlobalLayout() {
        height = getHeight();
        width = getWidth();
        // Layout passes that report zero height are ignored; the first non-zero one fixes the
        // offsets and plot height, and the listener is then removed. Later size changes do not
        // recompute them.
        if (height > 0) {
            setXSpace();
            // Example: height 600, heightBottom 40, yStart 48 leave 600 - 80 - 48 = 472 px for the
            // plot.
            heightXAxes = height - (heightBottom << 1) - yStart;
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
            invalidate();
        }
    }

    /**
     * Treats NaN, either infinity and Double.MAX_VALUE as no value.
     */
    public boolean isNullValue(double value) {
        return (Double.isNaN(value)) || (Double.isInfinite(value))
                || (value == 1.7976931348623157E+308D);
    }

    private void drawAnalyzeBoundsLine(Canvas canvas) {
    }

    private void setXSpace() {
        // The y axis sits at 0.6 of a seventh-plus slot: width 1080 gives 1080 / 7.4 * 0.6 ≈ 87.6
        // px; the bottom-strip text starts at the same x.
        xOffset = (width / 7.4f) * 0.6f;
        xTextOffset = (width / 7.4f) * 0.6f;
        // The analysis layout shifts the same offset right by the left chart margin.
        xOffsetAnalysis = xOffset + OFFSETLEFT;
    }

    /**
     * Needs a chart set beforehand; the stored bounds are updated either way.
     */
    public void setSpace(double minX, double maxX) {
        CubicLineChartElneria lineChart = chart;
        // Converts the chart's left pixel margin into x units, in proportion to the rendered x
        // range over the drawable width.
        double offset = Math.abs((lineChart.getRenderXMax() - lineChart.getRenderXMin()) * lineChart.getLeft() / (lineChart.getRight() - lineChart.getLeft()));
        double space = minX;
        // The label step is recomputed only when the renderer's axis range reaches past the padded
        // rendered range; otherwise the step from setChart stays. Example: minX 0, maxX 30 gives
        // ceil(30 / 7) = 5.
        if (renderer.getXAxisMin() > lineChart.getRenderXMin() - offset || renderer.getXAxisMax() < lineChart.getRenderXMax() + offset) {
            space = maxX;
            space = Math.ceil((space - minX) / 7.0D);
            multiple = (int) space;
        }
        setXBounds(minX, maxX);
    }

    public void setXBounds(double xMin, double xMax) {
        this.xMin = xMin;
        this.xMax = xMax;
    }

    public void setRender(XYMultipleSeriesRenderer renderer) {
        this.renderer = renderer;
    }

    public void setAxesColor(int color) {
        if (paintDashLine != null) {
            paintDashLine.setColor(color);
        }
    }

    /**
     * Must be called before drawing: it installs the renderer that every label lookup goes
     * through. Example: x axis 0 to 20 gives multiple ceil(20 / 7) = 3.
     */
    public void setChart(CubicLineChartElneria chart) {
        this.chart = chart;
        setRender(chart.getRenderer());
        xMin = this.renderer.getXAxisMin();
        xMax = this.renderer.getXAxisMax();
        multiple = (int) Math.ceil((this.xMax - this.xMin) / 7.0D);
        setSpace(this.xMin, this.xMax);
    }

    public void setType(int type) {
        this.type = type;
        // The analysis layout drops the top label rows. heightXAxes takes the height known at call
        // time, which is 0 before the first layout. onGlobalLayout later recomputes it with yStart
        // now 0.
        if (this.type == 0) {
            this.yStart = 0.0F;
            this.heightXAxes = this.height;
        }
    }

    private int typeColor;

    public void setTypeColor(int typeColor) {
        this.typeColor = typeColor;
    }

    public int getTypeColor() {
        return this.typeColor;
    }

    public void setxOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setPoints(List<Float> points) {
        this.points = points;
    }

    public void setDrawDirectLine(boolean drawDirectLine) {
        this.drawDirectLine = drawDirectLine;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setXYSeries(XYSeries xyseries) {
        this.xyseries = xyseries;
    }

    public void setViews(TextView tvK, TextView tvB,
                         TextView tvM) {
        this.tvK = tvK;
        this.tvB = tvB;
        this.tvM = tvM;
    }

    /**
     * Half bar width is truncated to int before halving. Example for width 1080: type 6 gives 120
     * >> 1 = 60, type 7 gives 192 >> 1 = 96, any other gives 207 >> 1 = 103. It uses the width
     * held at call time.
     */
    public void setwalkType(int walkT) {
        this.walkT = walkT;
        switch (walkT) {
            case 6:
                widthHalfBar = ((int) (width / 9.0F) >> 1);
                break;

            case 7:
                widthHalfBar = ((int) (width / 5.6F) >> 1);
                break;
            default:
                widthHalfBar = (int) (width / 5.2F) >> 1;
                break;
        }

    }

    /**
     * 获取底部的高度
     */
    public int getMarginBottom() {
        return marginB;
    }

    private void setMarginBottom(int marginB) {
        this.marginB = marginB;
    }

    public int getMarginTop() {
        return this.marginT;
    }

    private void setMarginTop(int marginT) {
        this.marginT = marginT;
    }

    public void setTrendGroup(TrendGroup trendGroup) {
        this.trendGroup = trendGroup;
    }

    /**
     * Linear map from value to pixel y: max lands on yStart and min on yStart + heightXAxes.
     * Example: min 50, max 100, yStart 48, height 472 puts 75 at 48 + 236 = 284.
     */
    private float getYValue(float value) {
        return yStart + this.heightXAxes * (value - getMaxV())
                / (getMinV() - getMaxV());
    }

    private float getMinV() {
        return this.min;
    }

    private float getMaxV() {
        return this.max;
    }

    private String getTaget() {
        return this.tagString;
    }

    private float getTargetY() {
        return this.tagY;
    }

    /**
     * Needs the TrendGroup set beforehand, since formatting the target reads its isNewData flag.
     */
    public void setTarget(int trendType, String unit, float tagValue) {
        this.trendType = trendType;
        this.unit = unit;
        this.tagString = getChangedUnitNum(tagValue);

        // A zero target clears tagY, and a zero tagY means no target is drawn.
        if (tagValue != 0.0F) {

            this.tagY = tagValue;
        } else {
            this.tagY = 0.0F;
        }
        switch (trendType) {
            case 1:
                bitmapTag = BitmapFactory.decodeResource(getResources(),
                        R.drawable.goal_weight);
                break;
            case 2:
            default:
                bitmapTag = BitmapFactory.decodeResource(getResources(),
                        R.drawable.goal_fat);
                break;
        }
        // Types other than 1 and 2 take the fat bitmap too: drawing uses only its height, for the
        // band above the target line. The scaled size is a fixed 18 x 23 px.
        bitmapTag = Bitmap.createScaledBitmap(bitmapTag, 18, 23, true);
    }

    /**
     * 将时间轴 与 轴线绘制出来
     */
    private void drawXSpace(Canvas canvas) {
        // The analysis layout has no time axis, so only the other layout gets scale lines and
        // dates.
        if (type == 0) {
            return;//分析页不需要显示时间刻度轴
        }
        if ((this.chart == null) || (this.chart.getDataset() == null)
                || (this.chart.getDataset().getSeriesAt(0) == null)) {

            return;
        }
        if ((this.points == null) || (this.points.isEmpty())) {
            return;
        }
        if (this.renderer == null) {
            return;
        }
        if (this.xyseries == null) {
            return;
        }
        // Starting xLeft at the width and xRight at 0 lets setXLeftAndRight shrink and grow them
        // to this frame's extreme labels.
        this.xLeft = this.width;
        this.xRight = 0.0F;
        int i = this.points.size();
        // A scale line at the first point is drawn only when that point lies right of the y axis.
        if (this.points.get(0).floatValue() > this.xOffset) {
            canvas.drawLine(this.points.get(0).floatValue(), this.yTemp,
                    this.points.get(0).floatValue(), 0.0F, this.paintScaleLine);
        }
        // Fewer than four coordinates is a single point: only its date is drawn, centred on its x,
        // and it becomes the current date when past the axis.
        if (points.size() < 4) {// 坐标少于 4 直接落在两点上
            String str = getDate(xyseries.getX(startIndex));
            if (!"".equals(str)) {
                // Labels are centred by subtracting half the measured width, truncated to int. The
                // baseline sits one text size below the x axis.
                canvas.drawText(
                        str,
                        (this.points.get(0).floatValue() - ((int) this.paintXText
                                .measureText(str) >> 1)),
                        this.yTemp + this.paintXText.getTextSize(),
                        this.paintXText);
            }

            if (this.points.get(0).floatValue() > this.xOffset
                    && renderer.getXTextLabel(xyseries.getX(startIndex)) != null) {
                setCurrentDate(renderer.getXTextLabel(xyseries
                        .getX(startIndex)));
            }

            return;
        }

        // The straight-line mode labels every visible point with day numbers. The curved mode
        // labels every multiple-th index with full dates.
        if (this.drawDirectLine) {
            drawDirectText(canvas, i, "", false, false);
        } else {
            drawCubicText(canvas, i, "", false, false);
        }

    }

    /**
     * 添加动感线显示字段
     *
     * @param canvas
     * @param size           坐标数组长度
     * @param text
     * @param drawn
     * @param currentDateSet 是否已设置当前显示时间
     */
    private void drawCubicText(Canvas canvas, int size, String text,
                               boolean drawn, boolean currentDateSet) {
        // A first point already right of the axis seeds the current date from the second series
        // entry. This is only a start value, and no labelled point overrides it afterwards once it
        // is set.
        if ((!currentDateSet) && (this.points.get(0).floatValue() > this.xOffset)
                && (this.renderer.getXTextLabel(this.xyseries.getX(this.startIndex + 1)) != null)) {
            setCurrentDate(this.renderer.getXTextLabel(this.xyseries.getX(this.startIndex + 1)));
            currentDateSet = true;
        }
        // Last valid series index; labels too close to it are skipped so the closing label below
        // does not collide with them.
        int i = xyseries.getList().size() - 1;
        int j = 0;
        // Each step reads one x,y pair; p2 is written before any skip, so after the loop it still
        // holds the last pair.
        for (; j < size; j += 2) {
            this.p2.setX(this.points.get(j).floatValue());
            this.p2.setY(this.points.get(j + 1).floatValue());
            int k = j >> 1;
            // Example: startIndex 3 and multiple 5 label pair k = 2 (index 5) and k = 7 (index
            // 10), the latter only if 15 is below the last index.
            if (((this.startIndex + k) % this.multiple != 0) || (this.startIndex + k + this.multiple >= i)
                    || (this.p2.getX() > this.width)) {
                continue;
            }

            if (this.p2.getX() <= this.xOffset) {
                continue;
            }
            canvas.drawLine(this.p2.getX(), this.yTemp,
                    this.p2.getX(), 0.0F, this.paintScaleLine);
            String str = getDate(this.xyseries.getX(this.startIndex + k));
            if (!"".equals(str)) {
                if (!currentDateSet) {
                    setCurrentDate(this.renderer.getXTextLabel(this.xyseries.getX(this.startIndex + k)));
                    currentDateSet = true;
                }
                canvas.drawText(str, this.p2.getX()
                                - ((int) this.paintXText.measureText(str) >> 1),
                        this.yTemp + this.paintXText.getTextSize(),
                        this.paintXText);
                setXLeftAndRight(this.p2.getX(), this.startIndex + k);
            }
        }

        // Closes the axis with the last point's date and scale line whenever that point is on
        // screen past the y axis. The label is centred on p2, which is the last pair here.
        if (this.points.get(size - 2).floatValue() > this.xOffset
                && this.points.get(size - 2).floatValue() <= this.width) {
            String str = getDate(this.xyseries.getX(startIndex + (points.size() >> 1) - 1));
            canvas.drawText(str, this.p2.getX() - ((int) this.paintXText.measureText(str) >> 1), this.yTemp + this.paintXText.getTextSize(), this.paintXText);
            canvas.drawLine(this.points.get(this.points.size() - 2)
                            .floatValue(), this.yTemp,
                    this.points.get(this.points.size() - 2).floatValue(), 0.0F,
                    this.paintScaleLine);

            setXLeftAndRight(p2.getX(), startIndex + (points.size() >> 1) - 1);
        }

        // Unless TrendGroup.ISNOTCHANGEDATE is set, the group is told that the visible left and
        // right indices may have moved.
        if (!TrendGroup.ISNOTCHANGEDATE) {
             trendGroup.slideOrZoomLeftRightIndexChange();
        }
    }

    private Long current_YYYYMMDD;
    private final SimpleDateFormat format_old_month;
    private final SimpleDateFormat format_new_month;

    private String newFormat_yyyyMM;
    private String newFormat_yyyy;

    private SimpleDateFormat format_yyyyMM;

    private final int OFFSETLEFT;
    private final int analyze_chart_str_width;
    private final int analyze_chart_str_margin;

    private final int OFFSETRIGHT;

    private final SimpleDateFormat format_yyyy;

    private SimpleDateFormat format_new;

    private final SimpleDateFormat format_new_yyyy;

    private final SimpleDateFormat format_new_Md;

    private final int TWO = 3;

    private final float OFFSET;

    /**
     * Turns a bare month number into the localized month pattern from the resources. Example: "3"
     * is parsed with pattern "M" and reformatted. A null or unparseable input gives "".
     */
    public String changeOldTimeStringToNewTimeString(String oldTimeString) {
        if (oldTimeString != null) {
            try {
                return format_new_month.format(format_old_month.parse(oldTimeString));
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }

        }
        return "";

    }

    /**
     * 直线绘制
     *
     * @param canvas
     * @param size           坐标数组长度
     * @param text
     * @param drawn
     * @param currentDateSet 是否已设置当前显示时间
     */
    private void drawDirectText(Canvas canvas, int size, String text,
                                boolean drawn, boolean currentDateSet) {

        // Holds the yyyyMMdd of the last point whose month was announced; 0 means none yet, and
        // the current date is then used instead.
        int date0 = 0;
        String dateStr = getDate(this.xyseries.getX(this.startIndex + 0));
        if ((!"".equals(dateStr))
                && (this.points.get(0).floatValue() > this.xOffset)) {
            canvas.drawText(
                    dateStr,
                    (this.points.get(0).floatValue() - ((int) this.paintXText
                            .measureText(dateStr) >> 1)),
                    this.yTemp + this.paintXText.getTextSize(), this.paintXText);
            if (!currentDateSet) {
                setCurrentDate(this.renderer.getXTextLabel(this.xyseries
                        .getX(this.startIndex)));
                currentDateSet = true;
            }

            // 标签为 yyyyMMdd 格式
            date0 = Integer.parseInt(this.renderer
                    .getXTextLabel(this.xyseries.getX(this.startIndex)));

            int  tempCurrentDate = this.currentDateInt;
            // Dividing by 100 leaves yyyyMM, so the month label is drawn only when this point's
            // month is later than the current month.
            if (tempCurrentDate / 100 < date0 / 100 ) {
                // date / 100 % 100 extracts the month: 20230201 gives 2.
                String monthYear = changeOldTimeStringToNewTimeString(String
                        .valueOf(date0 / 100 % 100));// 拿到季月份数字
                canvas.drawText(
                        monthYear,
                        (this.points.get(0).floatValue() - ((int) this.paintBT
                                .measureText(monthYear) >> 1)),
                        this.height - (this.heightBottom >> 1)
                                + ((int) (this.paintBT.descent() - this.paintBT
                                .ascent()) >> 2), this.paintBT);
            } else {
                date0 = tempCurrentDate;
            }

        }
        // Second point: its x is at index 2 of the flat list.
        dateStr = getDate(this.xyseries.getX(this.startIndex + 1));

        if ((!"".equals(dateStr))
                && (this.points.get(2).floatValue() > this.xOffset)) {

            canvas.drawText(
                    dateStr,
                    (this.points.get(2).floatValue() - ((int) this.paintXText
                            .measureText(dateStr) >> 1)),
                    this.yTemp + this.paintXText.getTextSize(), this.paintXText);
            if (!currentDateSet) {
                setCurrentDate(this.renderer.getXTextLabel(this.xyseries
                        .getX(this.startIndex + 1)));
                currentDateSet = true;
            }

            int temp = Integer.parseInt(this.renderer.getXTextLabel(this.xyseries
                    .getX(this.startIndex + 1)));
            if (date0 == 0) {
                date0 = currentDateInt;
            }
            // Example: date0 20230131 and temp 20230201 compare 202301 < 202302, so the month of
            // temp is shown under the point.
            if (date0 / 100 < temp / 100) {
                String monthYear = changeOldTimeStringToNewTimeString(String
                        .valueOf(temp / 100 % 100));// 拿到季月份数字
                float f = this.points.get(2).floatValue()
                        - ((int) this.paintBT.measureText(monthYear) >> 1);
                // The month label is skipped if its left edge would overlap the current-date text
                // that starts at the y axis.
                if (f > this.xOffset
                        + this.paintXText.measureText(getCurrentDate())) {
                    canvas.drawText(
                            monthYear,
                            f,
                            this.height
                                    - (this.heightBottom >> 1)
                                    + ((int) (this.paintBT.descent() - this.paintBT
                                    .ascent()) >> 2), this.paintBT);
                }
                date0 = temp;
            }
        }

        // Pairs from the third point on; each forms a segment with the pair before it, ending at
        // series index startIndex + i / 2.
        for (int i = 4; i < size; i += 2) {
            // Segments lying wholly above the top edge or wholly below the view height are
            // skipped, with no scale line or label.
            if ((this.points.get(i - 1).floatValue() < 0.0F)
                    && (this.points.get(i + 1).floatValue() < 0.0F)) {
                continue;
            }

            if ((this.points.get(i - 1).floatValue() > this.height)
                    && (this.points.get(i + 1).floatValue() > this.height)) {
                continue;
            }

            // Clips the segment to the visible band, so scale lines and labels use its on-screen
            // start and end x.
            calculateDrawPoints(this.points.get(i - 2).floatValue(),
                    this.points.get(i - 1).floatValue(), this.points.get(i)
                            .floatValue(), this.points.get(i + 1).floatValue(),
                    this.height, this.width);
            if (this.drawPoints[0] > this.xOffset) {
                canvas.drawLine(this.drawPoints[0], this.yTemp,
                        this.drawPoints[0], 0.0F, this.paintScaleLine);
            }
            String monthYear;
            dateStr = getDate(this.xyseries.getX(this.startIndex + (i >> 1)));
            if (!"".equals(dateStr) && this.drawPoints[2] > this.xOffset) {
                if (!currentDateSet && this.drawPoints[2] > this.xOffset) {
                    setCurrentDate(this.renderer.getXTextLabel(this.xyseries
                            .getX(this.startIndex + (i >> 1))));
                    currentDateSet = true;
                }

                canvas.drawText(
                        dateStr,
                        (this.drawPoints[2] - ((int) this.paintXText
                                .measureText(dateStr) >> 1)),
                        this.yTemp + this.paintXText.getTextSize(),
                        this.paintXText);

                int temp = Integer.parseInt(this.renderer.getXTextLabel(this.xyseries.getX(this.startIndex + (i >> 1))));
                if (date0 == 0) {
                    date0 = currentDateInt;
                }
                // date0 moves forward only when a month label is actually drawn. A suppressed
                // month change therefore lets the next point of a later month try again.
                if (date0 / 100 < temp / 100) {
                    monthYear = changeOldTimeStringToNewTimeString(String.valueOf(temp / 100 % 100));// 拿到季月份数字
                    // The month text must clear the current-date text in the strip plus half its
                    // own width before it is drawn.
                    if (drawPoints[2] > this.xTextOffset
                            + this.paintXText.measureText(getCurrentDate()) + ((int) this.paintBT.measureText(monthYear) >> 1)) {
                        canvas.drawText(
                                monthYear,
                                drawPoints[2] - ((int) this.paintBT.measureText(monthYear) >> 1),
                                this.height - (this.heightBottom >> 1)
                                        + ((int) (this.paintBT.descent() - this.paintBT
                                        .ascent()) >> 2), this.paintBT);
                        date0 = temp;
                    }
                }
            }
        }

        // The last point always gets a scale line when it is right of the y axis, even if it
        // carries no label.
        if (this.points.get(this.points.size() - 2).floatValue() > this.xOffset) {
            canvas.drawLine(
                    this.points.get(this.points.size() - 2).floatValue(),
                    this.yTemp,
                    this.points.get(this.points.size() - 2).floatValue(), 0.0F,
                    this.paintScaleLine);
        }

    }

    public float getXLeft() {
        return xLeft;
    }

    public float getXRight() {
        return xRight;
    }

    public int getIndexLeft() {
        return indexLeft;
    }

    public int getIndexRight() {
        return indexRight;
    }

    /**
     * Short-circuit matters: xLeft is lowered only for x at or right of the axis, and xRight
     * raised only for x within the width. On a tie the index is overwritten with the later one.
     * Both indices go to the TrendGroup on every call, so it must be set.
     */
    private void setXLeftAndRight(float xLen, int index) {
        if ((xLen >= xOffset) && (xLeft = Math.min(xLeft, xLen)) == xLen) {//回来的是 xLeft
            indexLeft = index;
        }
        if ((xLen <= width) && (xRight = Math.max(xRight, xLen)) == xLen) {//回来的是 xRight
            indexRight = index;
        }

        trendGroup.setIndexLeft(indexLeft);
        trendGroup.setIndexRight(indexRight);
    }

    // 当前显示时间
    private void setCurrentDate(String dateLabel) {

        // Expects a yyyyMMdd label. The straight-line mode shows month and year; the curved mode
        // shows the year only.
        int i = Integer.parseInt(dateLabel);
        this.currentDateInt = i;
        if (this.drawDirectLine) {
            // 获得yyyyMMdd yyyyMM
            String val = String.valueOf(((int) Math.floor(i / 10000)) * 100
                    + (int) (Math.floor(i / 100) % 100));
            dateLabel = changeOldToNew_CurrentData(val);// 拿到季月份数字
            this.currentDate = dateLabel;

        } else {
            // 获得yyyy
            String val = String.valueOf((int) Math.floor(i / 10000));
            dateLabel = changeOldToNew_CurrentData_yyyy(val);
            this.currentDate = dateLabel;
        }

    }



    /**
     * Parses a yyyyMM string; null or a parse failure yields an empty label.
     */
    private String changeOldToNew_CurrentData(String oldTimeString) {
        if (oldTimeString != null) {
            try {
                return format_new.format(format_yyyyMM.parse(oldTimeString));
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }

        }
        return "";

    }

    /**
     * Parses a four-digit year string; null or a parse failure yields an empty label.
     */
    private String changeOldToNew_CurrentData_yyyy(String oldTimeString) {
        if (oldTimeString != null) {
            try {
                return format_new_yyyy.format(format_yyyy.parse(oldTimeString));
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }

        }
        return "";


    }

    /**
     * One Date and one formatter per pattern are created here and reused by
     * changeTimeStampToFormatTime, which overwrites the Date each time.
     */
    private void initTimeFormat() {
        today = ElneriaApplication.getContext().getString(R.string.V_date_4_today);
        date = new Date();
        formatter_d = new SimpleDateFormat(D);
        formatter_yyyyMMdd = new SimpleDateFormat(YYYYMMDD);
    }

    /**
     * Only "d" gets its own formatter; any other pattern string falls back to yyyyMMdd.
     */
    private String changeTimeStampToFormatTime(long timeMillis, String format) {
        date.setTime(timeMillis);
        switch (format) {
            case D:
                return formatter_d.format(date);
            case YYYYMMDD:
                return formatter_yyyyMMdd.format(date);
            default:
                return formatter_yyyyMMdd.format(date);
        }
    }

    /**
     * An empty result means the entry has no label, and callers then draw nothing. Today's date
     * shows the localized today word. The straight-line mode shows the day number (20230215 gives
     * "15"), and the curved mode the full localized month-day.
     */
    private String getDate(double x) {

        String dateString = this.renderer.getXTextLabel(x);
        if (dateString == null) {
            return "";
        }
        int date = Integer.parseInt(dateString);
        // The Long field is unboxed, so the comparison is numeric.
        if (date == current_YYYYMMDD) {
            dateString = today;
        } else {
            if (this.drawDirectLine) {
                dateString = String.valueOf(date % 100);
            } else {
                dateString = String.valueOf(date);
                dateString = changeToFormatStr(dateString);
            }
        }

        return dateString;
    }

    /**
     * Reparses a yyyyMMdd string into the localized month-day pattern; any exception yields "".
     */
    private String changeToFormatStr(String oldTimeString) {

        try {
            return format_new_Md.format(formatter_yyyyMMdd
                    .parse(oldTimeString));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 计算线段裁剪到可见区域后的端点
     */
    private void calculateDrawPoints(float x1, float y1,
                                     float x2, float y2, int height,
                                     int width) {
        float newX, newY, slope;

        if (y1 > height) {
            slope = (y2 - y1) / (x2 - x1);
            // Rearranged form of x1 + (height - y1) / slope, the x where the line reaches the
            // bottom edge.
            newX = (height - y1 + x1 * slope) / slope;
            if (newX < 0.0F) {
                newX = 0.0F;
                // y of the line at x = 0, from y = y1 + slope * (x - x1).
                newY = y1 - x1 * slope;
            } else if (newX > width) {
                newX = width;
                newY = y1 + slope * width - x1 * slope;
            } else {
                newY = height;
            }
        } else if (y1 < 0.0F) {
            slope = (y2 - y1) / (x2 - x1);
            newX = (x1 * slope - y1) / slope;
            if (newX < 0.0F) {
                newX = 0.0F;
                newY = y1 - x1 * slope;
            } else if (newX > width) {
                newX = width;
                newY = y1 + slope * width - x1 * slope;
            } else {
                newY = 0.0F;
            }
        } else {
            // An endpoint already inside the band is kept unchanged.
            newX = x1;
            newY = y1;
        }

        if (y2 > height) {
            slope = (y2 - y1) / (x2 - x1);
            x2 = (height - y1 + slope * x1) / slope;
            if (x2 < 0.0F) {
                y2 = y1 - slope * x1;
                x2 = 0.0F;
            } else if (x2 > width) {
                x2 = width;
                y2 = y1 + slope * width - x1
                        * slope;
            } else {
                y2 = height;
            }
        } else if (y2 < 0.0F) {
            slope = (y2 - y1) / (x2 - x1);
            x2 = (slope * x1 - y1) / slope;
            if (x2 < 0.0F) {
                y2 = y1 - slope * x1;
                x2 = 0.0F;
            } else if (x2 > width) {
                x2 = width;
                y2 = y1 + slope * width - slope
                        * x1;
            } else {
                y2 = 0.0F;
            }
        }

        // Results are written to the shared buffer, so callers must read them before the next
        // call.
        this.drawPoints[0] = newX;
        this.drawPoints[1] = newY;
        this.drawPoints[2] = x2;
        this.drawPoints[3] = y2;
    }



    public void setUnit(String unit) {
        this.unit = unit;
    }

    private String getUnit() {
        return this.unit;
    }

    /**
     * Either setter recomputes the average, so after both calls it reflects the final min and max
     * whatever their order.
     */
    public void setMin(int min) {
        this.min = min;

        this.avg = NumUtils.caclutSaveOnePoint((this.min + this.max) / 2.0F);
    }

    public void setMax(int max) {
        this.max = max;
        this.avg = NumUtils.caclutSaveOnePoint((this.min + this.max) / 2.0F);
    }

    private String getChangedUnitNum(float num) {

        // Formatting depends on trend type, unit type and the group's data flag, so the TrendGroup
        // must be set before any label is formatted.
        return NumUtils.getChangedUnitNum(num, trendType, unitType, trendGroup.isNewData);
    }

    private void onDrawAxes(Canvas canvas) {
        if (type != 0) {
            // 绘制坐标轴
            this.yTemp = this.height - (this.heightBottom << 1);
            canvas.drawLine(0.0F, this.yTemp, this.width, this.yTemp,
                    this.paintAxes);
            canvas.drawLine(this.xOffset, 0.0F, this.xOffset, this.yTemp,
                    this.paintAxes);

            // 最大值
            String maxStr = getChangedUnitNum(this.max);

            // With a percent unit a formatted maximum of "100.0" is shortened to "100".
            if ("%".equals(getUnit())) {
                if ("100.0".equals(maxStr)) {
                    maxStr = "100";
                }
            }

            // Labels are right-aligned 10 px left of the y axis and clamped to x >= 1, so a wide
            // label is pinned to the left edge instead of being cut off.
            float maxStrX = this.xOffset - paintAxesText.measureText(maxStr)
                    - 10.0F;// 刻度坐标系数据X坐标
            maxStrX = (maxStrX < 1) ? 1 : maxStrX;
            float maxStrY = paintAxesText.getTextSize(); // 最大刻度Y 位置
            canvas.drawText(maxStr, maxStrX, maxStrY, this.paintAxesText);
            // 单位
            canvas.drawText(
                    this.getUnit(),
                    this.xOffset - paintAxesText.measureText(this.getUnit())
                            - 10.0F, (int) paintAxesText.getTextSize() << 1,
                    this.paintAxesText);

            // 最小刻度数字
            String minStr = getChangedUnitNum(this.min);
            float minStrX = this.xOffset - paintAxesText.measureText(minStr)
                    - 10.0F;

            // A minimum formatted as "0.0" is not drawn, nor is its unit.
            if (!"0.0".equals(minStr)) {
                canvas.drawText(minStr, minStrX, this.heightXAxes
                        - (int) paintAxesText.getTextSize(), this.paintAxesText);
                canvas.drawText(
                        this.getUnit(),
                        this.xOffset - paintAxesText.measureText(this.getUnit())
                                - 10.0F, this.heightXAxes,
                        this.paintAxesText);
            }

        }

        float y = 0;
        float tempY = 0;
        if (this.getTargetY() != 0.0F) {
            y = getYValue(getTargetY());
            // tempY is the top of the band reserved above the target line: the tag bitmap height,
            // one text line and 10 px.
            tempY = y - bitmapTag.getHeight()
                    - this.paintAxes.getTextSize() - 10;

            if (type == 0) {
                // 目标绘制
                this.yStart = 0;
                this.heightXAxes = height;

                // The larger text size stays on paintAxes for all later draws.
                this.paintAxes.setTextSize(this.getResources().getDimension(
                        R.dimen.analyze_number_size));
                Path path = new Path();
                float localPos = y;
                // The dashed line is kept at least 5 px inside the canvas top and bottom.
                if (localPos < 5) {
                    localPos = 5;
                }
                if (localPos > canvas.getHeight() - 5) {
                    localPos = canvas.getHeight() - 5;
                }
                Rect bounds = new Rect();
                paintAxes.getTextBounds(getTaget(), 0, getTaget().length(),
                        bounds);
                // The target text is right-aligned to end at the left margin plus the label width.
                // The dashed line starts a further margin to the right and runs to the right
                // margin.
                int targetX = OFFSETLEFT + analyze_chart_str_width;
                int circleX = targetX + analyze_chart_str_margin;
                targetX = targetX - bounds.width();
                path.moveTo(circleX, localPos);
                path.lineTo(this.width - OFFSETRIGHT, localPos);
                if (this.trendType != 19) {
                    canvas.drawPath(path, this.paintDashLine);
                }

                if(trendType==1){
                    this.paintAxes.setColor(Color.parseColor("#0499F4"));
                }else{
                    this.paintAxes.setColor(Color.parseColor("#ff8b24"));
                }

                // The text baseline puts the text's vertical centre on the line. It is clamped so
                // the text stays inside the view.
                float targetY = y + bounds.height() / 2.0F;
                if (targetY > this.getHeight()) {
                    targetY = this.getHeight() - 5;
                }
                if (targetY < bounds.height()) {
                    targetY = bounds.height();
                }

                targetX = (targetX < 0) ? 0 : targetX;
                if (this.trendType != 19) {
                    canvas.drawText(this.getTaget(), targetX, targetY,
                            this.paintAxes);
                }
            }
        }
        // 画平均值
        if (this.type != 0) {
            float avgStrY = getYValue(avg);

            // The average is drawn only outside the band from tempY to one text line below the
            // target. Without a target both are 0, so it shows whenever it lies below the first
            // text line.
            if (avgStrY < tempY || avgStrY > y + paintAxesText.getTextSize()) {

                String target = getChangedUnitNum(this.avg);
                float avgStrX = this.xOffset
                        - paintAxesText.measureText(target) - 10.0F;// 平均值刻度坐标系数据X坐标
                avgStrX = (avgStrX < 1) ? 1 : avgStrX;
                canvas.drawText(target, avgStrX, avgStrY,
                        this.paintAxesText);
            }
        }
    }

    private void onDrawBottom(Canvas canvas) {
        if (type == 0) {
            return;
        }

        // Strip of one heightBottom at the bottom; yTemp is moved again by onDrawAxes in the same
        // frame.
        this.yTemp = this.height - this.heightBottom;
        canvas.drawRect(0.0F, this.yTemp, this.width, this.height,
                this.paintB);
    }

    private void onDrawBottomText(Canvas canvas) {
        if (type == 0) {
            return;
        }
        // The baseline sits at the strip's vertical middle plus a quarter of the text height,
        // roughly centring the text.
        if (this.drawDirectLine) { // 直线画
            canvas.drawText(
                    this.getCurrentDate(),
                    xTextOffset,
                    this.height
                            - (this.heightBottom >> 1)
                            + ((int) (this.paintBT.descent() - this.paintBT
                            .ascent()) >> 2), this.paintBT);
        } else {

            canvas.drawText(
                    this.getCurrentDate(),
                    xTextOffset,
                    this.height
                            - (this.heightBottom >> 1)
                            + ((int) (this.paintBT.descent() - this.paintBT
                            .ascent()) >> 2), this.paintBT);
        }

    }

    /**
     * Returns "" until drawXSpace has set a date, so the strip text can be drawn before any label
     * is known.
     */
    private String getCurrentDate() {
        return this.currentDate == null ? "" : this.currentDate;
    }

    /**
     * Clears the caller's list stored by setPoints, recycles the tag bitmap and drops every paint
     * and reference.
     */
    public void release() {
        if (this.points != null) {
            this.points.clear();
        }

        this.points = null;
        this.xyseries = null;
        this.trendGroup = null;
        this.p1 = null;
        this.p2 = null;
        this.p3 = null;
        this.paintB = null;
        this.paintBT = null;
        this.paintAxes = null;
        this.paintAxesText = null;
        this.paintAnalyze = null;
        this.paintScaleLine = null;
        this.paintXText = null;
        this.paintDashLine = null;
        this.path = null;
        if (bitmapTag != null) {
            bitmapTag.recycle();
        }
        this.bitmapTag = null;

        this.renderer = null;
        this.chart = null;
        paintLine = null;
        tvK = null;
        tvB = null;
        tvM = null;
    }
}
