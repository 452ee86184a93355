// Stand-in for the achartengine chart library (not served by any registry): common range access of the pan and zoom tools.
package org.achartengine.tools;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public abstract class AbstractTool {
    protected AbstractChart mChart;
    protected XYMultipleSeriesRenderer mRenderer;

    public AbstractTool(AbstractChart chart) {
        mChart = chart;
        if (chart instanceof XYChart) {
            mRenderer = ((XYChart) chart).getRenderer();
        }
    }

    /** The current range {xMin, xMax, yMin, yMax}; a bound the renderer lacks comes from the last draw. */
    public double[] getRange(int scale) {
        if (mRenderer == null) {
            return new double[4];
        }
        double[] calc = mChart instanceof XYChart ? ((XYChart) mChart).getCalcRange(scale) : new double[4];
        return new double[]{
                mRenderer.isMinXSet() ? mRenderer.getXAxisMin() : calc[0],
                mRenderer.isMaxXSet() ? mRenderer.getXAxisMax() : calc[1],
                mRenderer.isMinYSet() ? mRenderer.getYAxisMin() : calc[2],
                mRenderer.isMaxYSet() ? mRenderer.getYAxisMax() : calc[3]};
    }

    protected void setXRange(double min, double max) {
        mRenderer.setXAxisMin(min);
        mRenderer.setXAxisMax(max);
    }

    protected void setYRange(double min, double max) {
        mRenderer.setYAxisMin(min);
        mRenderer.setYAxisMax(max);
    }
}
