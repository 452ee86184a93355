package com.elneria.international.widget.trend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.chart.ClickableArea;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

/**
 * 折线图: draws each series as a path through its visible points (drawPath, which subclasses
 * replace) and remembers the series index of the first visible point.
 */
public class LineChartElneria extends XYChart {
	public static final String TYPE = "Line";
	/** Legend swatch width in pixels. */
	private static final int SHAPE_WIDTH = 30;
	/** Half the side of the square a tap must hit around a point, in pixels. */
	private static final int CLICK_TOLERANCE = 20;
	/** Series index of the first point handed to the last drawSeries. */
	private int startIndex;

	public LineChartElneria(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer);
	}

	public int getStartIndex() {
		return startIndex;
	}

	@Override
	public void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer,
			float yAxisValue, int seriesIndex, int startIndex) {
		this.startIndex = startIndex;
		float lineWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(seriesRenderer.getLineWidth());
		paint.setColor(seriesRenderer.getColor());
		paint.setStyle(Paint.Style.STROKE);
		drawPath(canvas, points, paint, false);
		paint.setStrokeWidth(lineWidth);
	}

	@Override
	protected ClickableArea[] clickableAreasForPoints(List<Float> points, List<Double> values, float yAxisValue,
			int seriesIndex, int startIndex) {
		int length = points.size();
		ClickableArea[] areas = new ClickableArea[length / 2];
		for (int i = 0; i < length; i += 2) {
			float x = points.get(i);
			float y = points.get(i + 1);
			areas[i / 2] = new ClickableArea(new RectF(x - CLICK_TOLERANCE, y - CLICK_TOLERANCE, x + CLICK_TOLERANCE,
					y + CLICK_TOLERANCE), values.get(i), values.get(i + 1));
		}
		return areas;
	}

	@Override
	public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex,
			Paint paint) {
		canvas.drawLine(x, y, x + SHAPE_WIDTH, y, paint);
	}

	@Override
	public int getLegendShapeWidth(int seriesIndex) {
		return SHAPE_WIDTH;
	}

	@Override
	public String getChartType() {
		return TYPE;
	}
}
