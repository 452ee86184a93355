// Stand-in for the achartengine chart library (not served by any registry): base of the round (pie-like) charts; holds their renderer.
package org.achartengine.chart;

import org.achartengine.renderer.DefaultRenderer;

public abstract class RoundChart extends AbstractChart {
    protected DefaultRenderer mRenderer;

    public RoundChart(DefaultRenderer renderer) {
        mRenderer = renderer;
    }

    public DefaultRenderer getRenderer() {
        return mRenderer;
    }
}
