// Stand-in for the achartengine chart library (not served by any registry): the base of every chart a chart view paints.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.renderer.SimpleSeriesRenderer;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractChart implements Serializable {

    /** Paints the chart into the given rectangle of the canvas. */
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    public abstract void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y,
                                         int seriesIndex, Paint paint);

    public abstract int getLegendShapeWidth(int seriesIndex);

    /** Joins the x,y pairs of points with straight segments; circular closes the path. */
    protected void drawPath(Canvas canvas, List<Float> points, Paint paint, boolean circular) {
        if (points.size() < 2) {
            return;
        }
        Path path = new Path();
        path.moveTo(points.get(0), points.get(1));
        for (int i = 2; i + 1 < points.size(); i += 2) {
            path.lineTo(points.get(i), points.get(i + 1));
        }
        if (circular) {
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    /** NaN, the infinities and Double.MAX_VALUE stand for a missing value. */
    public boolean isNullValue(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) || value == Double.MAX_VALUE;
    }
}
