/*
 * Draws value labels and point markers over a trend chart from a flat list of screen coordinates
 * supplied by the caller. When drawDirectLine is set, onDraw clips each segment to the canvas and
 * labels its end points with series values. It also draws a marker of a colored disc and white dot
 * at each point. Otherwise, when type is 0, it labels only the points whose value equals the
 * chart's max or min. Point j of the list (entries 2j and 2j+1) maps to series index startIndex +
 * j, so the points, start index and series must be set before drawing. Label text goes through
 * NumUtils with trendType, unitType and the group's isNewData flag.
 */
package com.elneria.international.widget.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.ScreenUtils;

import java.util.List;

import org.achartengine.model.Point;
import org.achartengine.model.XYSeries;

public class TrendTextView extends TextView {
	private List<Float> points;// x、y交替存放的点坐标
	private XYSeries xyseries;
	private Paint paint;//线的颜色
	private int type = -1;//0圆滑
	private int typeColor;
	private CubicLineChartElneria cubicLineChartElneria;

	/**
	 * Applied to paintShinning each time setPaint copies the line color.
	 */
	private int alphaShinning = 255;

	// 圆滑线后面的圆点
	private Point p1 = new Point();
	private Point p2 = new Point();
	private Point p3 = new Point();
	private Paint paintText;
	private boolean drawDirectLine;
	private int drawTimes;
	private Context mContext;
	private TrendGroup trendGroup;
	/**
	 * Screen width in pixels, used as the clipping width instead of the canvas width.
	 */
	private int width;
	/**
	 * Series index of the first point in points.
	 */
	private int startIndex;
	private int trendType;
	private int unitType;
	private Paint paintCircle;
	private int radius;
	private Paint paintAround;
	private int radiusAround;
	/**
	 * Every marker and label in direct mode is shifted left by this many pixels.
	 */
	private float xOffset;
	private Paint paintShinning;
	private int radiusShinning;
	/**
	 * Shared buffer returned by calculateDrawPoints; each call overwrites it, so callers must read
	 * it before the next call.
	 */
	private final float[] floats;
	/**
	 * When true, non-cubic direct drawing hides labels on the group's indexMax and indexMin
	 * points.
	 */
	public boolean isHideText;
	private float offsetShinning;

	public int getTrendType() {
		return trendType;
	}

	public void setTrendType(int trendType) {
		this.trendType = trendType;
	}

	public int getUnitType() {
		return unitType;
	}

	public void setUnitType(int unitType) {
		this.unitType = unitType;
	}

	public void setValueTextSize(float valueTextSize) {
		paintText.setTextSize(valueTextSize);
	}

	/**
	 * Read once at construction from the app's current role.
	 */
	long currentRoleId;

	public TrendTextView(Context context, TrendGroup trendGroup) {
		super(context);

		this.mContext = context;
		this.trendGroup = trendGroup;
		width = ScreenUtils.getScreenSize(mContext)[0];

		paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setTextSize(context.getResources().getDimension(R.dimen.analyze_linechart));

		paintCircle = new Paint();
		paintCircle.setAntiAlias(true);
		paintCircle.setColor(Color.WHITE);
		paintCircle.setStyle(Paint.Style.FILL);

		paintAround = new Paint();
		paintAround.setAntiAlias(true);
		paintAround.setStyle(Paint.Style.FILL);
		radius = mContext.getResources().getDimensionPixelOffset(R.dimen.chart_circle_radius);
		// The disc is 1.5 times the dot radius, floored: a radius of 7 gives 10.
		radiusAround = (int) Math.floor(radius * 1.5);

		// On a 1080 px screen this is 1080 / 7.4 * 0.6, about 87.6 px; setType(0) sets it to 0.
		xOffset = width / 7.4f * 0.6f;

		currentRoleId = AppUtil.getApp(mContext).getCurrentRole().getRole_id();
		paintShinning = new Paint();
		paintShinning.setAntiAlias(true);
		paintShinning.setStyle(Paint.Style.STROKE);
		paintShinning.setStrokeWidth(radius * 0.5f);
		radiusShinning = radiusAround;
		offsetShinning = context.getResources().getDimension(R.dimen.offsetshinning);

		floats = new float[4];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawDirectLine) {
			drawDirect(canvas);

		} else {
			if (type == 0) {
				drawCubic(canvas);
			}
		}

		// The labels and markers are drawn before the TextView's own content, which therefore
		// appears on top.
		super.onDraw(canvas);
	}

	private void drawCubic(Canvas canvas) {
		int length = points.size();
		for (int i = 0; i < length; i += 2) {

			// p2 holds the current point, but labels are placed at the chart's own max and min
			// coordinates, not at p2.
			p2.setX(points.get(i));
			p2.setY(points.get(i + 1));
			// startIndex + (i >> 1) turns the list index into the series index. Labels appear only
			// on points whose value exactly equals the chart's max or min.
			float point = getOnePoint(xyseries.getY(startIndex + (i >> 1)));
			String saveText;
			if (point == cubicLineChartElneria.getValueMax()) {
				saveText = caclutSaveOnePoint(point);
				// The label is centred by taking half its measured width (truncated to int and
				// shifted) and sits one text height above the anchor.
				canvas.drawText(saveText, cubicLineChartElneria.getxMax() - ((int) paintText.measureText(saveText) >> 1),
						cubicLineChartElneria.getyMax() - paintText.getTextSize(), paintText);
			} else if (point == cubicLineChartElneria.getValueMin()) {
				saveText = caclutSaveOnePoint(point);
				canvas.drawText(saveText, cubicLineChartElneria.getxMin() - ((int) paintText.measureText(saveText) >> 1),
						cubicLineChartElneria.getyMin() - paintText.getTextSize(), paintText);
			}

		}
	}

	/**
	 * Linear interpolation between the points whose x sits at list indexes x1 and x2, written into
	 * p. With (0,0) and (10,20) and k = 0.5, p becomes (5,10).
	 */
	private void calc(List<Float> points, Point p, int x1, int x2, float k) {
		float x1X = points.get(x1);
		float x1Y = points.get(x1 + 1);
		float x2X = points.get(x2);
		float x2Y = points.get(x2 + 1);

		float x = x1X + (x2X - x1X) * k;
		float y = x1Y + (x2Y - x1Y) * k;

		p.setX(x);
		p.setY(y);
	}

	/**
	 * 线段的每个端点若超出[0, screenHeight]，则沿该线段移到屏幕上下边界（x限制在[0, screenWidth]内），
	 * 否则保持原样.
	 *
	 * @param x0
	 *            x0起始点
	 * @param y0
	 *            y0初始点
	 * @param x1
	 *            x1终点
	 * @param y1
	 *            y1终点
	 * @param screenHeight
	 *            屏幕高度
	 * @param screenWidth
	 *            屏幕宽度
	 * @return 裁剪后的 {x0, y0, x1, y1}
	 */
	private float[] calculateDrawPoints(float x0, float y0, float x1, float y1, int screenHeight, int screenWidth) {
		float x0C;
		float y0C;
		float x1C;
		float y1C;

		// k is the segment slope. The start point moves to where the line meets y = screenHeight,
		// at x0 + (screenHeight - y0) / k. For (0,1200) to (100,800) with height 1000, k = -4 and
		// the point becomes (50,1000). If that x is off the left or right edge, x is clamped and y
		// is taken on the line at that x.
		if (y0 > screenHeight) {
			float k = (y1 - y0) / (x1 - x0);
			x0C = (screenHeight - y0 + k * x0) / k;
			if (x0C < 0) {
				x0C = 0;
				y0C = y0 - k * x0;
			} else if (x0C > screenWidth) {
				x0C = screenWidth;
				y0C = y0 + k * screenWidth - k * x0;
			} else {
				y0C = screenHeight;
			}
		} else if (y0 < 0) {
			float k = (y1 - y0) / (x1 - x0);
			x0C = (-y0 + k * x0) / k;
			if (x0C < 0) {
				x0C = 0;
				y0C = y0 - k * x0;
			} else if (x0C > screenWidth) {
				x0C = screenWidth;
				y0C = y0 + k * screenWidth - k * x0;
			} else {
				y0C = 0;
			}
		} else {
			x0C = x0;
			y0C = y0;
		}

		// The end point uses the same line equation, computed from the start point's original
		// coordinates.
		if (y1 > screenHeight) {
			float k = (y1 - y0) / (x1 - x0);
			x1C = (screenHeight - y0 + k * x0) / k;
			if (x1C < 0) {
				x1C = 0;
				y1C = y0 - k * x0;
			} else if (x1C > screenWidth) {
				x1C = screenWidth;
				y1C = y0 + k * screenWidth - k * x0;
			} else {
				y1C = screenHeight;
			}
		} else if (y1 < 0) {
			float k = (y1 - y0) / (x1 - x0);
			x1C = (-y0 + k * x0) / k;

			if (x1C < 0) {
				x1C = 0;
				y1C = y0 - k * x0;
			} else if (x1C > screenWidth) {
				x1C = screenWidth;
				y1C = y0 + k * screenWidth - k * x0;
			} else {
				y1C = 0;
			}
		} else {
			x1C = x1;
			y1C = y1;
		}

		floats[0] = x0C;
		floats[1] = y0C;
		floats[2] = x1C;
		floats[3] = y1C;

		return floats;
	}

	private void drawDirect(Canvas canvas) {
		int screenHeight = canvas.getHeight();
		// For type 0 the marker becomes one dot in the line color. This changes radiusAround and
		// paintCircle for every later draw.
		if (type == 0) {
			radiusAround = radius;
			paintCircle.setColor(paintAround.getColor());
		}
		int size = points.size();
		// Fewer than four coordinates means a single point, which gets only its marker and label.
		if (size < 4) {// 一个点
			canvas.drawCircle(points.get(0) - xOffset, points.get(1), radiusAround, paintAround);
			canvas.drawCircle(points.get(0) - xOffset, points.get(1), radius, paintCircle);

			String saveText = caclutSaveOnePoint(xyseries.getY(startIndex));

			canvas.drawText(saveText, points.get(0) - xOffset - ((int) paintText.measureText(saveText) >> 1),
					points.get(1) - paintText.getTextSize(), paintText);
			return;
		}
		float[] floats = calculateDrawPoints(points.get(0), points.get(1), points.get(2), points.get(3), screenHeight, width);

		// Type 0 or group trend type 5 labels both ends with no hiding and no top-edge adjustment.
		// Other types hide max and min labels when isHideText is set and push labels down with
		// getDY.
		if (type == 0 || trendGroup.getTrendType() == 5) {
			String saveText = caclutSaveOnePoint(xyseries.getY(startIndex));
			canvas.drawText(saveText, floats[0] - xOffset - ((int) paintText.measureText(saveText) >> 1),
					floats[1] - paintText.getTextSize(), paintText);

			saveText = caclutSaveOnePoint(xyseries.getY(startIndex + 1));
			canvas.drawText(saveText, floats[2] - xOffset - ((int) paintText.measureText(saveText) >> 1),
					floats[3] - paintText.getTextSize(), paintText);
		} else {
			if (!isHideText || !(startIndex == trendGroup.indexMax || startIndex == trendGroup.indexMin)) {
				String saveText = caclutSaveOnePoint(xyseries.getY(startIndex));

				canvas.drawText(saveText, floats[0] - xOffset - ((int) paintText.measureText(saveText) >> 1), getDY(floats[1] - paintText.getTextSize()), paintText);
			}
			if (!isHideText || !(startIndex + 1 == trendGroup.indexMax || startIndex + 1 == trendGroup.indexMin)) {
				String saveText = caclutSaveOnePoint(xyseries.getY(startIndex + 1));

				canvas.drawText(saveText, floats[2] - xOffset - ((int) paintText.measureText(saveText) >> 1), getDY(floats[3] - paintText.getTextSize()), paintText);
			}

		}

		canvas.drawCircle(floats[0] - xOffset, floats[1], radiusAround, paintAround);
		canvas.drawCircle(floats[0] - xOffset, floats[1], radius, paintCircle);

		int end = points.size();
		// Each pass handles the segment from point j/2-1 to j/2, labelling its end and marking its
		// start. With 3 points (6 entries) only j = 4 runs; the last point's marker is drawn after
		// the loop.
		for (int j = 4; j < end; j += 2) {
			// 线段两端都在屏幕外同一侧时跳过
			if (points.get(j - 1) < 0 && points.get(j + 1) < 0) {
				continue;
			}
			if (points.get(j - 1) > screenHeight && points.get(j + 1) > screenHeight) {
				continue;
			}
			// The label and marker use the clipped coordinates, so a point off screen is drawn on
			// the screen edge.
			floats = calculateDrawPoints(points.get(j - 2), points.get(j - 1), points.get(j), points.get(j + 1), screenHeight, width);
			String saveText = caclutSaveOnePoint(xyseries.getY(startIndex + (j >> 1)));
			if (type == 0 || trendGroup.getTrendType() == 5) {
				canvas.drawText(saveText, floats[2] - xOffset - ((int) paintText.measureText(saveText) >> 1), floats[3] - paintText.getTextSize(), paintText);
			} else if (!isHideText || !(startIndex + (j >> 1) == trendGroup.indexMax || startIndex + (j >> 1) == trendGroup.indexMin)) {
				canvas.drawText(saveText, floats[2] - xOffset - ((int) paintText.measureText(saveText) >> 1), getDY(floats[3] - paintText.getTextSize()), paintText);
			}

			canvas.drawCircle(floats[0] - xOffset, floats[1], radiusAround, paintAround);
			canvas.drawCircle(floats[0] - xOffset, floats[1], radius, paintCircle);
		}
		canvas.drawCircle(points.get(points.size() - 2) - xOffset, points.get(points.size() - 1), radiusAround, paintAround);
		canvas.drawCircle(points.get(points.size() - 2) - xOffset, points.get(points.size() - 1), radius, paintCircle);
	}
	/**
	 * Keeps the text below the top edge: a baseline of 20 with text size 30 gives -10, so the
	 * baseline is moved to 30.
	 */
	private float getDY(float y) {
		if (y - paintText.getTextSize() <= 0) {
			return paintText.getTextSize();
		} else {
			return y;
		}
	}

	/**
	 * The value is narrowed to float before formatting, so float precision applies.
	 */
	public String caclutSaveOnePoint(double num) {
		return NumUtils.getChangedUnitNum(getOnePoint(num), trendType, unitType, trendGroup.isNewData);
	}

	public CubicLineChartElneria getCubicLineChartElneria() {
		return cubicLineChartElneria;
	}

	public void setCubicLineChartElneria(CubicLineChartElneria cubicLineChartElneria) {
		this.cubicLineChartElneria = cubicLineChartElneria;
	}

	public void setPoints(List<Float> points) {
		this.points = points;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setDrawDirectLine(boolean drawDirectLine) {
		this.drawDirectLine = drawDirectLine;
	}

	public void setXYSeries(XYSeries xyseries) {
		this.xyseries = xyseries;

	}

	/**
	 * Only the color is taken from the given paint; the shinning stroke's alpha is then set back
	 * to alphaShinning.
	 */
	public void setPaint(Paint paint) {
		this.paint = paint;
		paintText.setColor(paint.getColor());
		paintAround.setColor(paint.getColor());

		if (paintShinning != null) {
			paintShinning.setColor(paint.getColor());
			paintShinning.setAlpha(alphaShinning);
		}
	}

	/**
	 * Only type 0 clears the offset; setting another type later does not restore it.
	 */
	public void setType(int type) {
		this.type = type;
		if (type == 0) {
			xOffset = 0;
		}
	}

	public void setTypeColor(int color) {
		this.typeColor = color;
	}

	public int getTypeColor() {
		return typeColor;
	}

	/**
	 * Drawing or calling setPaint after this would use the nulled paints.
	 */
	public void release() {
		paintCircle = null;
		paintAround = null;
		paintShinning = null;
		paintText = null;
		trendGroup = null;
	}

	/**
	 * The same narrowing is used when comparing with the chart's max and min, so those exact
	 * comparisons are made in float.
	 */
	private float getOnePoint(double num) {
		return (float) num;
	}

}
