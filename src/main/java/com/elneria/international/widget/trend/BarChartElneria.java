/*
 * Draws bar-chart series for AChartEngine and keeps a TrendView in step with it. drawSeries passes
 * the screen points, start index, first series and renderer to the TrendView, draws one bar per
 * x/y pair, then invalidates that view. Bar fill comes from paintGoal or the series paint,
 * depending on trendView's color type and the goal map. setInCenter uses distance to reset and
 * snap the x-axis window, then repaints the host GraphicalViewElneria. Before drawing, setView and
 * setGoalColor must be called, and setGoal as well when the type color is 6. setDistance and
 * setHostView must come before setInCenter, and release nulls these references.
 */
package com.elneria.international.widget.trend;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

import java.util.List;
import java.util.Map;

import org.achartengine.chart.ClickableArea;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * The bar chart rendering class.
 */
public class BarChartElneria extends XYChart {

	private static final int SHAPE_WIDTH = 12;
	public static final String TYPE = "Bar";
	//判断是哪一种柱形图
	protected Type mType = Type.DEFAULT;
	private GraphicalViewElneria graphicalView;
	private TrendView trendView;
	/**
	 * Keys are x values of series 0 cast to int. When trendView's color type is 6, each drawn x
	 * must have an entry, because the Boolean is unboxed.
	 */
	private Map<Integer, Boolean> listGoal;
	private Paint paintGoal;// 用于第六种颜色 选中体重
	/**
	 * Width of the visible x window that setInCenter applies, in axis units.
	 */
	private double distance;

	/**
	 * The graphical representation of a bar chart.
	 * 
	 * @param dataset
	 *            the dataset
	 * @param renderer
	 *            the rendering
	 * @param type
	 *            the bar type
	 */
	public BarChartElneria(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer);
		mType = type;
	}

	/**
	 * These package constructors leave the dataset and renderer unset.
	 */
	BarChartElneria() {
	}

	BarChartElneria(Type type) {
		mType = type;
	}

	@Override
	protected ClickableArea[] clickableAreasForPoints(List<Float> points, List<Double> values, float yAxisValue,
			int seriesIndex, int startIndex) {
		// points holds alternating x and y screen coordinates, so there is one clickable area per
		// pair.
		int seriesNr = mDataset.getSeriesCount();
		int length = points.size();
		ClickableArea[] carray = new ClickableArea[length / 2];
		float halfDiffX = getHalfDiffX(points, length, seriesNr);
		for (int i = 0; i < length; i += 2) {
			float x = points.get(i);
			float y = points.get(i + 1);
			// A stacked bar is centered on x with width 2·halfDiffX. Default bars sit side by side
			// per series: with 2 series, halfDiffX 5 and x 100, series 0 spans 90–100 and series 1
			// spans 100–110.
			if (mType == Type.STACKED) {
				ClickableArea clickableArea = new ClickableArea(new RectF(x - halfDiffX, Math.min(y, yAxisValue), x
						+ halfDiffX, Math.max(y, yAxisValue)), values.get(i), values.get(i + 1));
				carray[i / 2] = clickableArea;
			} else {
				x = x - seriesNr * halfDiffX + seriesIndex * 2 * halfDiffX;
				ClickableArea clickableArea = new ClickableArea(new RectF(x, Math.min(y, yAxisValue), x + 2 * halfDiffX,
						Math.max(y, yAxisValue)), values.get(i), values.get(i + 1));
				carray[i / 2] = clickableArea;
			}
		}
		return carray;
	}

	/**
	 * The bar type.
	 * 
	 */
	public enum Type {
		DEFAULT, STACKED
	}

	/**
	 * Returns the chart type identifier.
	 * 
	 * @return the chart type
	 */
	public String getChartType() {
		return TYPE;
	}

	@Override
	public void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer,
			float yAxisValue, int seriesIndex, int startIndex) {
		int seriesNr = mDataset.getSeriesCount();
		int length = points.size();
		paint.setColor(seriesRenderer.getColor());
		paint.setStyle(Paint.Style.FILL);
		// The TrendView receives the same screen coordinates the bars use, so setView must have
		// been called before the chart draws.
		trendView.setPoints(points);//传入点的坐标
		trendView.setStartIndex(startIndex);
		trendView.setXYSeries(getDataset().getSeriesAt(0));
		trendView.setRender(mRenderer);
		float halfDiffX = getHalfDiffX(points, length, seriesNr);
		for (int i = 0; i < length; i += 2) {
			float x = points.get(i);
			float y = points.get(i + 1);
			// x is passed twice; the default-type branch of the next drawBar recomputes the left
			// edge from it.
			drawBar(i, startIndex, canvas, x, yAxisValue, x, y, halfDiffX, seriesNr, seriesIndex, paint);
		}
		// Restores the series color on the shared paint after the loop.
		paint.setColor(seriesRenderer.getColor());

		trendView.invalidate();

	}

	protected void drawBar(int index, int startIndex, Canvas canvas, float x, float yAxisValue, float xLeft,
			float yLeft, float halfDiffX, int seriesNr, int seriesIndex, Paint paint) {
		int scale = mDataset.getSeriesAt(seriesIndex).getScaleNumber();
		if (mType == Type.STACKED) {
			// In the private overload, left and right2 are the horizontal edges, while right and
			// top are the two vertical screen coordinates.
			drawBar(index, startIndex, canvas, x - halfDiffX, yLeft, xLeft + halfDiffX, yAxisValue, scale, seriesIndex,
					paint);
		} else {
			xLeft = x - seriesNr * halfDiffX + seriesIndex * 2 * halfDiffX;
			drawBar(index, startIndex, canvas, xLeft, yLeft, xLeft + 2 * halfDiffX, yAxisValue, scale, seriesIndex,
					paint);
		}
	}

	private void drawBar(int index, int startIndex, Canvas canvas, float left, float right, float right2, float top,
			int scale, int seriesnumber, Paint paint) {//底部是top,高的值是right
		// These swaps ensure left ≤ right2 and right ≤ top, so right is the upper edge on screen
		// and top the lower.
		if (left > right2) {//确保朝向上的
			float param = right2;
			right2 = left;
			left = param;
		}
		if (right > top) {
			float param = right;
			right = top;
			top = param;
		}
		SimpleSeriesRenderer renderer = mRenderer.getSeriesRendererAt(seriesnumber);
		if (renderer.isGradientEnabled()) {
			// These give the screen y positions of the gradient stop and start values; with no
			// gradient, this whole block is skipped.
			float gradientMinY = (float) toScreenPoint(new double[] { 0, renderer.getGradientStopValue() }, scale)[1];
			float gradientMaxY = (float) toScreenPoint(new double[] { 0, renderer.getGradientStartValue() }, scale)[1];
			// bar part lying between the two gradient limits
			float gradientTop = Math.max(gradientMinY, Math.min(right, top));
			float gradientBottom = Math.min(gradientMaxY, Math.max(right, top));
			int stopColor = renderer.getGradientStopColor();
			int startColor = renderer.getGradientStartColor();
			int topColor;
			if (right < gradientMinY) {
				paint.setColor(stopColor);
				canvas.drawRect(Math.round(left), Math.round(right), Math.round(right2), Math.round(gradientTop), paint);
				topColor = stopColor;
			} else {
				// The fraction is how far the clipped top lies from the start end. For example,
				// with gradientMaxY 400, gradientMinY 100 and gradientTop 250, it is 0.5, which
				// gives the color halfway between the two.
				topColor = getGradientPartialColor(stopColor, startColor, (gradientMaxY - gradientTop)
						/ (gradientMaxY - gradientMinY));
			}
			if (top > gradientMaxY) {
				paint.setColor(startColor);
				canvas.drawRect(Math.round(left), Math.round(gradientBottom), Math.round(right2), Math.round(top), paint);
			} else {
				startColor = getGradientPartialColor(startColor, stopColor, (gradientBottom - gradientMinY)
						/ (gradientMaxY - gradientMinY));
			}
			GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
					startColor, topColor });
			gradient.setBounds(Math.round(left), Math.round(gradientTop), Math.round(right2), Math.round(gradientBottom));
			gradient.draw(canvas);
		} else {
			// A bar under one pixel tall is stretched to one pixel; after the swap, right ≤ top,
			// so top becomes right + 1.
			if (Math.abs(right - top) < 1) {//两点之间的距离太近
				if (right < top)
					top = right + 1;
				else
					top = right - 1;
			}
			XYSeries series = getDataset().getSeriesAt(0);
			int max = series.getItemCount();
			// index counts coordinates, two per point, so index >> 1 is the point number. For
			// example, startIndex 10 and index 6 give item 13.
			int currentIndex = startIndex + (index >> 1);
			if (currentIndex >= max)
				return;
			// With color type 6, non-goal bars use the series-colored paint. With any other type,
			// every bar uses paintGoal, so setGoalColor must have been called.
			if (trendView.getTypeColor() == 6) {
				boolean isGoal = listGoal.get((int) getDataset().getSeriesAt(0).getX(currentIndex));
				if (!isGoal) {
					canvas.drawRect(Math.round(left), Math.round(right), Math.round(right2), Math.round(top), paint);
				} else {
					canvas.drawRect(Math.round(left), Math.round(right), Math.round(right2), Math.round(top), paintGoal);
				}
			} else {
				canvas.drawRect(Math.round(left), Math.round(right), Math.round(right2), Math.round(top), paintGoal);
			}
		}

	}

	/**
	 * Despite their names, minY and maxY are colors. Each channel is i·first + (1−i)·second, so i
	 * = 1 yields the first color and i = 0 the second.
	 */
	private int getGradientPartialColor(int minY, int maxY, float i) {
		int alpha1 = Color.alpha(minY);
		int alpha2 = Color.alpha(maxY);
		int a = Math.round(i * alpha1 + (1 - i) * alpha2);
		int r1 = Color.red(minY);
		int r2 = Color.red(maxY);
		int r = Math.round(i * r1 + (1 - i) * r2);
		int g1 = Color.green(minY);
		int g2 = Color.green(maxY);
		int g = Math.round(i * g1 + (1 - i) * g2);
		int b1 = Color.blue(minY);
		int b2 = Color.blue(maxY);
		int b = Math.round(i * b1 + (1 - i) * b2);
		return Color.argb(a, r, g, b);
	}

	@Override
	protected void drawChartValuesText(Canvas canvas, XYSeries series, XYSeriesRenderer renderer, Paint paint,
			List<Float> points, int seriesIndex, int startIndex) {
		int seriesNr = mDataset.getSeriesCount();
		int length = points.size();
		float halfDiffX = getHalfDiffX(points, length, seriesNr);
		for (int i = 0; i < length; i += 2) {
			// Values are read at startIndex + i/2, matching the pair index of the screen points.
			double value = series.getY(startIndex + i / 2);
			if (isNullValue(value)) {// 值为空就不画图
				continue;
			}
			float x = points.get(i);
			if (mType == Type.DEFAULT) {
				// For default bars, the label shifts by (2·seriesIndex − seriesNr +
				// 1.5)·halfDiffX. For example, one series with halfDiffX 5 moves it 2.5 to the
				// right.
				x += seriesIndex * 2 * halfDiffX - (seriesNr - 1.5f) * halfDiffX;
			}
			// Labels for non-negative values go above the bar end by the spacing. Negative ones go
			// below it by the text size plus the spacing, minus 3.
			if (value >= 0) {
				drawText(
						canvas,
						getLabel(renderer.getChartValuesFormat(), value),
						x,
						points.get(i + 1) - renderer.getChartValuesSpacing(),
						paint, 0);
			} else {
				drawText(
						canvas,
						getLabel(renderer.getChartValuesFormat(), value),
						x,
						points.get(i + 1) + renderer.getChartValuesTextSize()
								+ renderer.getChartValuesSpacing() - 3, paint,
						0);//柱子上写的值
			}
		}
	}

	@Override
	public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex,
			Paint paint) {
		// Draws a legend block SHAPE_WIDTH wide and 12 tall, centered on y.
		canvas.drawRect(x, y - 6, x + SHAPE_WIDTH, y + 6, paint);
	}

	@Override
	protected boolean isRenderNullValues() {
		return true;
	}

	/**
	 * Returns the legend shape width.
	 * 
	 * @param seriesIndex
	 *            the series index
	 * @return the legend shape width
	 */
	public int getLegendShapeWidth(int seriesIndex) {
		return SHAPE_WIDTH;
	}

	/**
	 * Calculates the half space between bars and returns it. This is half of
	 * the width of a bar.
	 * 
	 * @param points
	 *            X screen points
	 * @param length
	 *            the length of the points array
	 * @param seriesNr
	 *            the series count
	 * @return the half width of a bar
	 */
	protected float getHalfDiffX(List<Float> points, int length, int seriesNr) {
		// A positive bar width set on the renderer takes priority over the width computed from the
		// points.
		float barWidth = mRenderer.getBarWidth();
		if (barWidth > 0) {
			return barWidth / 2;
		}
		// The span from the first to the last x is divided by length − 2. For example, 5 points at
		// x 0 to 400 give 400/8 = 50; with 2 default-type series that becomes 25, and a bar
		// spacing of 0.25 gives 25/1.25 = 20.
		int len = length > 2 ? length - 2 : length;
		float width = (points.get(length - 2) - points.get(0)) / len;
		// A single point, or points all at one x, gives zero width, so 10 is used instead.
		if (width == 0) {
			width = 10;
		}
		float halfDiffX = width;
		if (mType != Type.STACKED) {
			halfDiffX = halfDiffX / seriesNr;
		}
		return (float) (halfDiffX / (getCoeficient() * (1 + mRenderer.getBarSpacing())));
	}

	/**
	 * Returns the coeficient that is used to divide the graph depending on the
	 * bar type.
	 * 
	 * @return the coeficient
	 */
	protected float getCoeficient() {
		// This class uses 1; subclasses can override it to narrow or widen the bars.
		return 1;
	}

	@Override
	public double getDefaultMinimum() {
		return 0;
	}

	public void setView(TrendView trendView) {
		this.trendView = trendView;
	}

	/**
	 * 使初始坐标质点在中心点
	 */
	public void setInCenter() {
		XYMultipleSeriesRenderer renderer = getRenderer();
		// When the window ends past distance, it is reset to [−0.5, distance + 0.5]. Otherwise, a
		// window starting left of the first x minus half of distance is moved to start there, less
		// 0.5.
		if (renderer.getXAxisMax() > distance) {// 放大情况下
			renderer.setRange(new double[] { -0.5d, distance + 0.5d, renderer.getYAxisMin(), renderer.getYAxisMax() });
		} else {
			if (renderer.getXAxisMin() < getDataset().getSeriesAt(0).getMinX() - ((int) distance >> 1)) {
				renderer.setRange(new double[] {
						getDataset().getSeriesAt(0).getMinX() - ((int) distance >> 1) - 0.5, getDataset().getSeriesAt(0).getMinX() - ((int) distance >> 1) + distance - 0.5,
						renderer.getYAxisMin(), renderer.getYAxisMax() });
			}
		}
		double round = Math.floor(renderer.getXAxisMin());
		double differFloor = round - renderer.getXAxisMin();
		double differCeil = renderer.getXAxisMin() - Math.ceil(renderer.getXAxisMin());
		// Snaps the window start to a half-integer and keeps its width at distance. For example, a
		// start of 3.2 or of 3.7 both become 3.5, while a whole-number start of 3 goes to the else
		// branch and becomes 2.5.
		if (Math.abs(differFloor) < Math.abs(differCeil)) {
			renderer.setRange(new double[] { renderer.getXAxisMin() + differFloor + 0.5d,
					renderer.getXAxisMin() + differFloor + distance + 0.5d, renderer.getYAxisMin(), renderer.getYAxisMax() });
		} else {
			renderer.setRange(new double[] { renderer.getXAxisMin() - differCeil - 0.5d,
					renderer.getXAxisMin() - differCeil + distance - 0.5d, renderer.getYAxisMin(), renderer.getYAxisMax() });
		}
		// Needs setHostView to have been called first.
		graphicalView.invalidate();
	}

	public void setHostView(GraphicalViewElneria graphicalView) {
		this.graphicalView = graphicalView;
	}

	public void setGoal(Map<Integer, Boolean> listGoal) {
		this.listGoal = listGoal;
	}

	public void setGoalColor(int colorRgb) {
		// Each call replaces the goal paint with a new anti-aliased Paint.
		paintGoal = new Paint();
		paintGoal.setColor(colorRgb);
		paintGoal.setAntiAlias(true);
	}

	/**
	 * @param distance
	 *            the distance to set
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void release() {
		this.trendView = null;
		if (listGoal != null) {
			// This clears the map object passed to setGoal, so the caller's map is emptied as
			// well.
			this.listGoal.clear();
		}
		this.listGoal = null;
		this.paintGoal = null;
		this.graphicalView=null;
	}

}
