// Stand-in for the yzn.com.hellochart line-chart library (a hellocharts fork; not served by any registry): a listener that ignores everything.
package yzn.com.hellochart.listener;

import yzn.com.hellochart.model.PointValue;

public class DummyLineChartOnValueSelectListener implements LineChartOnValueSelectListener {
    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
    }

    @Override
    public void onValueDeselected() {
    }

    @Override
    public void onMaxValue(int linePosition, PointValue value, int pointIndex, float rawX, float rawY) {
    }
}
