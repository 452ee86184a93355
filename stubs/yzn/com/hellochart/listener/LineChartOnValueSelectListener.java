// Stand-in for the yzn.com.hellochart line-chart library (a hellocharts fork; not served by any registry): told when a point is touched and where a maximum point was drawn.
package yzn.com.hellochart.listener;

import yzn.com.hellochart.model.PointValue;

public interface LineChartOnValueSelectListener {
    void onValueSelected(int lineIndex, int pointIndex, PointValue value);

    void onValueDeselected();

    /** A point marked as a maximum was drawn at (rawX, rawY), in view pixels. */
    void onMaxValue(int linePosition, PointValue value, int pointIndex, float rawX, float rawY);
}
