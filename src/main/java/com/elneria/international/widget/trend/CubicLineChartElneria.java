/*
 * Draws the first series of an achartengine dataset either as a smoothed cubic curve or as
 * straight segments clipped to the canvas, and can fill the area below with a vertical gradient.
 * drawPath is the entry point. It passes the projected pixel points to the attached TrendView and
 * TrendTextView, resets edge tracking, calls drawCubic or drawDirect according to drawDirectLine
 * (which setDirectLine decides), and then invalidates both views. While drawing, helpers record
 * the highest and lowest points with their positions and series indices, the leftmost and
 * rightmost visible points, and a rolling window of recent points, and push these into the
 * TrendGroup.
 */
package com.elneria.international.widget.trend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.elneria.international.R;
import com.elneria.international.utils.device.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.Point;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Cubic line chart rendering.
 */
public class CubicLineChartElneria extends LineChartElneria {
    /**
     * The chart type.
     */
    public static final String TYPE = "Cubic";
    /**
     * Threshold used by setDirectLine, compared both with the series length and with its ptr
     * argument.
     */
    public static final int SEVEN = 8;
    /**
     * The multiplier time the spline of the first point to use.
     */
    public static float firstMultiplier;
    /**
     * The multiplier time the spline of the second point to use.
     */
    public static float secondMultiplier;

    /**
     * 记录Path所描述的最上边点值数据
     */
    private float valueMax;
    /**
     * 记录Path所描述的最下边点值数据
     */
    private float valueMin;

    /**
     * Canvas positions of the extreme points: xMax/yMax hold the highest point and xMin/yMin the
     * lowest. In cubic mode they are chosen by pixel y, where a smaller y is higher on screen.
     */
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;
    /**
     * Scratch points reused for every spline segment, so drawCubic creates no objects per point.
     */
    private Point p1 = new Point();
    private Point p2 = new Point();
    private Point p3 = new Point();
    /**
     * Last point list given to drawPath, as flat x,y pairs; it stays null until the first draw.
     */
    private List listPoints;

    /**
     * Fill shader, built from colors on first use and reused on every later draw.
     */
    private LinearGradient mLinearGradient;
    /**
     * Two gradient stops set by setFillColors, top colour first.
     */
    private int[] colors;
    /**
     * Whether the chart is drawn with straight segments instead of a cubic spline.
     */
    public boolean drawDirectLine;
    /**
     * 记录画点过程中绘制的点值x、y
     */
    private List<Float> drawPoints = new ArrayList<Float>(1);
    /**
     * 记录可以绘制文字的点索引, 可以用于获取左右有效点
     */
    public List<Integer> textPoints = new ArrayList<>(1);
    /**
     * Smallest and largest on-screen x seen in the current draw; drawPath resets them so any
     * tracked point replaces them.
     */
    private float xLeft;
    private float xRight;
    /**
     * Views fed by drawPath and the tracking helpers; all three come from setView.
     */
    private TrendGroup trendGroup;
    private TrendView trendView;
    private TrendTextView trendTextView;

    /**
     * First entry of the size ScreenUtils reports; it serves as the right cutoff for edge and
     * extreme tracking and as the base for the side margins.
     */
    int width;
    /**
     * Side margins of width/7.4 in from each edge; a width of 1080 gives about 145.9 and 934.1.
     */
    private double xMinBounds;
    private double xMaxBounds;

    /**
     * Left cutoff for setXLeftAndRight, set to 0.6 of the side margin, which is about 87.6 for a
     * width of 1080.
     */
    private float xOffset;

    /**
     * Series indices of the highest and lowest points, sent to TrendGroup along with their
     * positions.
     */
    private int indexMax;
    private int indexMin;

    /**
     * Series indices of the points at xLeft and xRight.
     */
    private int indexLeft;
    private int indexRight;

    /**
     * fillPaint carries the gradient for the area under the line; drawDirect gives paintAround and
     * paintText the line's colour.
     */
    private Paint fillPaint;
    private Paint paintText;
    private Paint paintCircle;
    private Paint paintAround;
    private int radius;
    private int radiusAround;

    private Paint paintMax;
    private Paint paintMin;
    private Bitmap btMax;
    private Bitmap btMin;
    private DecimalFormat df;
    /**
     * Shared result buffer for calculateDrawPoints; each call overwrites it, so callers must read
     * all four values before calling again.
     */
    private float[] floats;

    /**
     * Caches the screen width, paints and both decoded bitmaps. It also writes the two static
     * spline multipliers, so building another instance changes them for every instance; a
     * firstMultiplier of 0.3 makes secondMultiplier 0.7.
     */
    public CubicLineChartElneria(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
                                float firstMultiplier) {
        super(dataset, renderer);
        width = ScreenUtils.getScreenSize(context)[0];
        df = new DecimalFormat("0.0");
        xMinBounds = width / 7.4f;
        xMaxBounds = width - xMinBounds;
        CubicLineChartElneria.firstMultiplier = firstMultiplier;
        CubicLineChartElneria.secondMultiplier = 1 - firstMultiplier;
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setTextSize(context.getResources().getDimension(R.dimen.linechart));
        paintCircle = new Paint();
        paintCircle.setAntiAlias(true);
        paintCircle.setColor(Color.WHITE);
        paintCircle.setStyle(Paint.Style.FILL);
        paintAround = new Paint();
        paintAround.setAntiAlias(true);
        paintAround.setStyle(Paint.Style.FILL);
        radius = context.getResources().getDimensionPixelOffset(R.dimen.chart_circle_radius);
        radiusAround = radius * 2;
        paintMax = new Paint();
        paintMax.setAntiAlias(true);
        paintMax.setColor(Color.RED);
        paintMin = new Paint();
        paintMin.setAntiAlias(true);
        paintMin.setColor(Color.GREEN);
        btMax = BitmapFactory.decodeResource(context.getResources(), R.drawable.analyze_time_backgroud);
        btMin = BitmapFactory.decodeResource(context.getResources(), R.drawable.data_clam_up);
        floats = new float[4];
    }

    public TrendGroup getTrendGroup() {
        return trendGroup;
    }

    public void setTrendGroup(TrendGroup trendGroup) {
        this.trendGroup = trendGroup;
    }

    public float getxMax() {
        return xMax;
    }

    public void setxMax(float xMax) {
        this.xMax = xMax;
    }

    public float getyMax() {
        return yMax;
    }

    public void setyMax(float yMax) {
        this.yMax = yMax;
    }

    public float getxMin() {
        return xMin;
    }

    public void setxMin(float xMin) {
        this.xMin = xMin;
    }

    public float getyMin() {
        return yMin;
    }

    public void setyMin(float yMin) {
        this.yMin = yMin;
    }

    /**
     * Returns the last drawn point list, or null before any draw.
     */
    public List getPoints() {
        if (listPoints != null)
            return listPoints;
        else
            return null;
    }

    public float getWidth() {
        return width;
    }


    @Override
    protected void drawPath(Canvas canvas, List<Float> points, Paint paint, boolean circular) {
        // The views get this frame's points, start index, series and mode before drawing, so their
        // redraw after invalidate matches what is drawn here.
        this.listPoints = points;
        trendView.setPoints(points);
        trendView.setStartIndex(getStartIndex());
        trendView.setXYSeries(getDataset().getSeriesAt(0));
        trendView.setDrawDirectLine(drawDirectLine);
        trendTextView.setPoints(points);
        trendTextView.setStartIndex(getStartIndex());
        trendTextView.setXYSeries(getDataset().getSeriesAt(0));
        trendTextView.setPaint(paint);
        trendTextView.setCubicLineChartElneria(this);
        trendTextView.setDrawDirectLine(drawDirectLine);
        xOffset = width / 7.4f * 0.6f;
        // Start values that any tracked x replaces: the left edge starts at the far right and the
        // right edge at zero.
        xLeft = width;
        xRight = 0;
        if (drawDirectLine) {
            drawDirect(canvas, points, paint, circular);
        } else {
            drawCubic(canvas, points, paint, circular);
        }
        trendView.invalidate();
        trendTextView.invalidate();
        trendGroup.setTodayViewShow();
    }

    private void drawCubic(Canvas canvas, List<Float> points, Paint paint, boolean circular) {
        // Builds the spline stroke, plus a copy closed down to the canvas bottom for the fill.
        // yMax starts at Float.MAX_VALUE and yMin at 0 so that the first tracked point wins both
        // pixel-y comparisons in setMinMaxCubic.
        Path path = new Path();
        Path circularPath = new Path();
        valueMax = 0;
        yMax = Float.MAX_VALUE;
        yMin = 0;
        valueMin = Float.MAX_VALUE;
        int canvasheight = canvas.getHeight();
        float x = points.get(0);
        float y = points.get(1);
        path.moveTo(x, y);
        circularPath.moveTo(x, y);
        int length = points.size();
        // In circular mode the last two points (four floats) are left out of the spline.
        if (circular) {
            length = length - 4;
        }
        XYSeries series = getDataset().getSeriesAt(0);
        int seriesNr = series.getItemCount();
        setMinMaxCubic(x, y, getStartIndex());
        float value = (float) series.getY(getStartIndex());
        valueMax = valueMax > value ? valueMax : value;
        valueMin = valueMin < value ? valueMin : value;
        // points holds x,y pairs, so each step moves to the next point
        for (int i = 0; i < length; i += 2) {
            // Stops when the series index for this step would pass the item count, so the series
            // is never read beyond its end.
            if (getStartIndex() + (i / 2) >= seriesNr) {
                break;
            }
            // Neighbour indices clamp at the end: on the last point both fall back to existing
            // indices, so the segment shrinks instead of reading past the list.
            int nextIndex = i + 2 < length ? i + 2 : i;
            int afterNextIndex = i + 4 < length ? i + 4 : nextIndex;
            // p1 lies secondMultiplier of the way from this point to the next, p2 is the next
            // point, and the segment ends at p3, which lies firstMultiplier of the way from the
            // next point to the one after. With 0.5, the points (0,0), (10,20), (20,0) give p1
            // (5,10), p2 (10,20) and p3 (15,10).
            calc(points, p1, i, nextIndex, secondMultiplier);
            p2.setX(points.get(nextIndex));
            p2.setY(points.get(nextIndex + 1));
            calc(points, p3, nextIndex, afterNextIndex, firstMultiplier);
            path.cubicTo(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY());
            circularPath.cubicTo(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY());

            // While TrendGroup.ISMOVING is true, only the start point tracked before the loop
            // counts toward the extremes.
            if (!TrendGroup.ISMOVING) {
                float valueY = (float) series.getY(getStartIndex() + (i / 2));
                valueMax = valueMax > valueY ? valueMax : valueY;
                valueMin = valueMin < valueY ? valueMin : valueY;
                setMinMaxCubic(p2.getX(), p2.getY(), getStartIndex() + (nextIndex / 2));
            }
        }
        trendGroup.setMaxMin(xMax, yMax, xMin, yMin, valueMax, valueMin
                , indexMax, indexMin);
        // Closes the fill area by dropping from the last point's x to the canvas bottom and
        // returning at the first point's x.
        circularPath.lineTo(points.get(points.size() - 2), canvasheight);
        circularPath.lineTo(points.get(0), canvasheight);
        if (mLinearGradient == null && colors != null) {
            mLinearGradient = new LinearGradient(0, 0, 0, canvasheight, colors, (float[]) null, Shader.TileMode.MIRROR);
        }
        circularPath.close();
        fillPaint.setShader(mLinearGradient);
        //type 0 不填充
        if (trendGroup.getType() != 0) {
            canvas.drawPath(circularPath, fillPaint);
        }
        canvas.drawPath(path, paint);

    }

    public float getValueMax() {
        return valueMax;
    }

    public float getValueMin() {
        return valueMin;
    }


    /**
     * X range of the whole series as achartengine reports it, regardless of what is on screen.
     */
    public double getRenderXMin() {
        return getDataset().getSeriesAt(0).getMinX();
    }

    public double getRenderXMax() {
        return getDataset().getSeriesAt(0).getMaxX();
    }

    public double getLeft() {
        return xMinBounds;
    }

    public double getRight() {
        return xMaxBounds;
    }

    public List getDrawPoints() {
        return drawPoints;
    }

    /**
     * Maps a position in textPoints to its series index, then to that point's x value, then to the
     * renderer's label; index must be below textPoints' current size, which is at most ten.
     */
    public String getXText(int index) {
        return getRenderer().getXTextLabel(getDataset().getSeriesAt(0).getX(textPoints.get(index)));
    }

    /**
     * Draws straight segments clipped to the canvas. With a single point (fewer than four floats)
     * it only records that point and draws nothing, and it sends no extremes to TrendGroup.
     */
    private void drawDirect(Canvas canvas, List<Float> points, Paint paint, boolean circular) {
        valueMax = 0;
        valueMin = Float.MAX_VALUE;
        XYSeries series = getDataset().getSeriesAt(0);
        paintAround.setColor(paint.getColor());
        paintText.setColor(paint.getColor());
        Path path = new Path();
        Path circularPath = new Path();
        int height = canvas.getHeight();
        // Canvas width, which shadows the screen-width field here, is used only for clipping.
        int width = canvas.getWidth();
        if (points.size() < 4) {
            addPoints(points.get(0), points.get(1), getStartIndex());

        } else {
            float[] calculateDrawPoints = calculateDrawPoints(points.get(0), points.get(1), points.get(2), points.get(3), height, width);
            path.moveTo(calculateDrawPoints[0], calculateDrawPoints[1]);
            float toX = calculateDrawPoints[2];
            float toY = calculateDrawPoints[3];
            path.lineTo(toX, toY);
            setXLeftAndRight(points.get(0), getStartIndex());
            circularPath.moveTo(calculateDrawPoints[0], calculateDrawPoints[1]);
            circularPath.lineTo(toX, toY);
            setXLeftAndRight(points.get(2), getStartIndex() + 1);
            // The first two points are always tracked; later points are tracked only while the
            // chart is not moving.
            setMinMaxDirect(points.get(0), points.get(1), (float) series.getY(getStartIndex() + 0), getStartIndex());
            setMinMaxDirect(points.get(2), points.get(3), (float) series.getY(getStartIndex() + 1), getStartIndex() + 1);
            addPoints(calculateDrawPoints[0], calculateDrawPoints[1], getStartIndex() + 0);
            addPoints(toX, toY, getStartIndex() + 1);
            //就画一根线，x0，y0,x1,y1 i+=2
            int length = points.size();
            // Each step joins the previous point (i-2, i-1) to point (i, i+1); i/2 is that point's
            // offset from the start index.
            for (int i = 4; i < length; i += 2) {
                //有效点判断
                if (points.get(i - 1) < 0 && points.get(i + 1) < 0) {//上方越界
                    continue;
                }
                if (points.get(i - 1) > height && points.get(i + 1) > height) {//下方越界
                    continue;
                }
                calculateDrawPoints = calculateDrawPoints(points.get(i - 2), points.get(i - 1), points.get(i), points.get(i + 1), height, width);
                float pointFromX = calculateDrawPoints[0];
                float pointFromY = calculateDrawPoints[1];
                float pointToX = calculateDrawPoints[2];
                float pointToY = calculateDrawPoints[3];

                // Without circular mode each segment starts its own subpath, so a skipped segment
                // leaves a gap rather than a line jumping across it.
                if (!circular) {
                    path.moveTo(pointFromX, pointFromY);
                }
                if (!TrendGroup.ISMOVING) {
                    setMinMaxDirect(calculateDrawPoints[2], calculateDrawPoints[3], (float) series.getY(getStartIndex() + (i / 2)), getStartIndex() + (i / 2));
                }
                path.lineTo(pointToX, pointToY);
                // The fill outline always joins segment ends, so the filled area stays one
                // connected shape even where the stroke has gaps.
                circularPath.lineTo(pointFromX, pointFromY);
                circularPath.lineTo(pointToX, pointToY);
                addPoints(calculateDrawPoints[2], calculateDrawPoints[3], getStartIndex() + (i / 2));
                setXLeftAndRight(calculateDrawPoints[2], getStartIndex() + (i / 2));
            }
            if (!TrendGroup.ISNOTCHANGEDATE) {
                trendGroup.slideOrZoomLeftRightIndexChange();
            }
            // Circular mode closes both the stroke and the fill outline back to the first point.
            if (circular) {
                path.lineTo(points.get(0), points.get(1));
                circularPath.lineTo(points.get(0), points.get(1));
            }
            circularPath.lineTo(points.get(points.size() - 2), height);
            circularPath.lineTo(points.get(0), height);

            if (mLinearGradient == null) {
                mLinearGradient = new LinearGradient(0, 0, 0, height, colors, (float[]) null, Shader.TileMode.MIRROR);
            }
            circularPath.close();
            fillPaint.setShader(mLinearGradient);
            //type 0 不填充
            if (trendGroup.getType() != 0) {
                canvas.drawPath(circularPath, fillPaint);
            }
            canvas.drawPath(path, paint);
            trendGroup.setMaxMin(xMax, yMax, xMin, yMin, valueMax, valueMin, indexMax, indexMin);
        }

    }

    /**
     * Keeps a rolling window of the last ten points (twenty floats), with their series indices
     * kept in step in textPoints. When the window grows past that, the oldest x, y and index are
     * removed from the front.
     */
    private void addPoints(Float x, Float y, int index) {
        drawPoints.add(x);
        drawPoints.add(y);
        textPoints.add(index);
        if (drawPoints.size() > 20) {
            drawPoints.remove(0);
            drawPoints.remove(0);
            textPoints.remove(0);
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
     * The left edge is the smallest x at or beyond xOffset and the right edge is the largest x not
     * beyond width; for equal x the later index wins. Both indices go to TrendGroup on every call,
     * even when they are unchanged.
     */
    private void setXLeftAndRight(float x, int index) {
        if (x >= xOffset) {
            xLeft = Math.min(xLeft, x);
            if (xLeft == x) {
                indexLeft = index;
            }
        }
        if (x <= width) {
            xRight = Math.max(xRight, x);
            if (xRight == x) {
                indexRight = index;
            }
        }
        trendGroup.setIndexLeft(indexLeft);
        trendGroup.setIndexRight(indexRight);

    }

    /**
     * Compares series values. When the TrendGroup type is not 0, points left of the TrendView
     * offset or right of width are ignored. Because of <= and >=, a later point with an equal
     * value takes over the extreme, and the first point sets both.
     */
    private void setMinMaxDirect(float x, float y, float value, int index) {
        if (trendGroup.getType() != 0) {
            if (x < trendView.getxOffset()) {
                return;
            }
            if (x > width) {
                return;
            }
        }

        if (value <= valueMin) {
            valueMin = value;
            yMin = y;
            xMin = x;
            indexMin = index;
            trendGroup.setMinIndex(indexMin);
        }
        if (value >= valueMax) {
            valueMax = value;
            yMax = y;
            xMax = x;
            indexMax = index;
            trendGroup.setMaxIndex(indexMax);
        }
    }

    /**
     * Compares pixel y instead of values: a larger y is lower on screen and becomes the minimum, a
     * smaller y becomes the maximum. It uses the same horizontal filter and tie rule as
     * setMinMaxDirect.
     */
    private void setMinMaxCubic(float x, float y, int index) {
        if (trendGroup.getType() != 0) {
            if (x < trendView.getxOffset()) {
                return;
            }
            if (x > width) {
                return;
            }
        }
        if (y >= yMin) {
            yMin = y;
            xMin = x;
            indexMin = index;
            trendGroup.setMinIndex(index);
        }
        if (y <= yMax) {
            yMax = y;
            xMax = x;
            indexMax = index;
            trendGroup.setMaxIndex(index);
        }

    }


    //若重合这两点中有一个点位于视图上或下边界外面，取该边界上对应的点替换界外的点，便于后续计算
    private float[] calculateDrawPoints(float currentX, float currentY, float nextX, float nextY, int height, int width) {
        // The line through both points is y = k*x + currentY - b, where k is the slope and b =
        // currentX*k. Each end outside 0..height moves to where the line crosses that edge, or to
        // x=0 or x=width if the crossing lies off the sides. For example, (10,120) to (20,80) with
        // height 100 gives k=-4, b=-40 and a crossing at x=15, so the start becomes (15,100).
        float drawX;
        float drawY;
        float drawToX;
        float drawToY;

        // current 界内  进一步判断 next
        drawX = currentX;
        drawY = currentY;
        if (currentY > height) {//current 在下
            float k = (nextY - currentY) / (nextX - currentX);
            float b = currentX * k;
            float x1 = (height - currentY + b) / k;

            //x1越界
            drawX = 0;
            drawY = currentY - b;
            if (x1 < 0) {
            } else if (x1 > width) {
                drawX = width;
                drawY = k * width + currentY - b;
            } else {
                drawX = x1;
                drawY = height;
            }
        } else if (currentY < 0) {//up
            float k1 = (nextY - currentY) / (nextX - currentX);
            float b1 = currentX * k1;
            float x11 = (0 - currentY + b1) / k1;
            //x11越界
            drawX = 0;
            drawY = currentY - b1;
            if (x11 < 0) {
            } else if (x11 > width) {
                drawX = width;
                drawY = k1 * width + currentY - b1;
            } else {
                drawX = x11;
                drawY = 0;
            }
        }

        //next
        drawToX = nextX;
        drawToY = nextY;
        if (nextY > height) {// to在下

            float k2 = (nextY - currentY) / (nextX - currentX);
            float b2 = currentX * k2;
            float x12 = (height - currentY + b2) / k2;
            //x12越界
            drawToX = 0;
            drawToY = currentY - b2;
            if (x12 < 0) {
            } else if (x12 > width) {
                drawToX = width;
                drawToY = k2 * width + currentY - b2;
            } else {
                drawToX = x12;
                drawToY = height;
            }
        } else if (nextY < 0) {//to在上

            float k3 = (nextY - currentY) / (nextX - currentX);
            float b3 = currentX * k3;
            float x13 = (0 - currentY + b3) / k3;
            //x13越界
            drawToX = 0;
            drawToY = currentY - b3;
            if (x13 < 0) {
            } else if (x13 > width) {
                drawToX = width;
                drawToY = k3 * width + currentY - b3;
            } else {
                drawToX = x13;
                drawToY = 0;
            }
        }


        floats[0] = drawX;
        floats[1] = drawY;
        floats[2] = drawToX;
        floats[3] = drawToY;
        return floats;
    }

    /**
     * Linear interpolation delta of the way from currentPoint to nextPoint, both indices of an x
     * in the flat list; delta 0 gives the first point and 1 the second.
     */
    private void calc(List<Float> points, Point point, int currentPoint, int nextPoint, float delta) {
        float x1 = points.get(currentPoint);
        float y1 = points.get(currentPoint + 1);
        float x2 = points.get(nextPoint);// >=currentPoint
        float y2 = points.get(nextPoint + 1);
        point.setX(x1 + ((x2 - x1) * delta));
        point.setY(y1 + ((y2 - y1) * delta));
    }

    // fewer than SEVEN series points, or ptr not above SEVEN: direct line.
    public void setDirectLine(double ptr) {
        // A series shorter than SEVEN is always drawn straight, whatever ptr is. With 30 points, a
        // ptr of 10 gives a cubic curve and a ptr of 8 gives straight lines.
        if (getDataset().getSeriesAt(0).getList().size() < SEVEN) {
            drawDirectLine = true;
            return;
        }
        if (ptr > SEVEN) {
            drawDirectLine = false;
        } else {
            drawDirectLine = true;
        }
    }

    /**
     * Chooses the top and bottom gradient stops by weightType; each bottom stop has alpha 00, so
     * the fill fades out toward the canvas bottom. The shader built from these is cached on the
     * first draw.
     */
    public void setFillColors(int weightType) {
        if (weightType == 2 || weightType == 20 || weightType == 21) {
            colors = new int[]{Color.parseColor("#ccff8b24"), Color.parseColor("#00ff8b24")};
        } else if (weightType == 3) {
            colors = new int[]{Color.parseColor("#cc6486ea"), Color.parseColor("#006486ea")};
        } else if (weightType == 1 || weightType == 19 || weightType == 22 || weightType == 23) {
            colors = new int[]{Color.parseColor("#0056F1"), Color.parseColor("#001daffa")};
        } else {
            colors = new int[]{Color.parseColor("#cc02c2c5"), Color.parseColor("#0002c2c5")};
        }
    }

    public void setTodayViewShow() {
        trendGroup.setTodayViewShow();
    }

    /**
     * Must be called before the first draw, because drawPath and the tracking helpers use all
     * three views.
     */
    public void setView(TrendGroup trendGroup, TrendView trendView, TrendTextView trendTextView) {
        this.trendView = trendView;
        this.trendTextView = trendTextView;
        this.trendGroup = trendGroup;
    }

    @Override
    public String getChartType() {
        return TYPE;
    }

    /**
     * Recycles both bitmaps and drops the paints, scratch points and views; the instance cannot
     * draw afterwards, since drawPath would reach the nulled views.
     */
    public void release() {
        p1 = null;
        p2 = null;
        p3 = null;
        mLinearGradient = null;
        fillPaint = null;
        paintText = null;
        paintCircle = null;
        paintAround = null;
        paintMax = null;
        paintMin = null;
        if (btMax != null)
            btMax.recycle();
        btMax = null;
        if (btMin != null)
            btMin.recycle();
        btMin = null;
        trendView = null;
        trendGroup = null;
        trendTextView = null;

    }

}
