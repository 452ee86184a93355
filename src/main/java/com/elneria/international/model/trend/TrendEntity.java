/*
 * Carries one chart series of TrendVule points with its time range and optional max and min
 * points. The max and min points stay null until set and are not derived from the series here.
 */
package com.elneria.international.model.trend;

import com.elneria.international.utils.number.NumUtils;

import java.util.List;

public class TrendEntity {
    public TrendEntity() {
        super();
    }
    private long startTime;
    private long endTime;
    private TrendVule MaxTrend = null;

    private TrendVule MinTrend = null;

    private List<TrendVule> tredData = null;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public TrendVule getMaxTrend() {
        return MaxTrend;
    }

    public void setMaxTrend(TrendVule maxTrend) {
        MaxTrend = maxTrend;
    }

    public TrendVule getMinTrend() {
        return MinTrend;
    }

    public void setMinTrend(TrendVule minTrend) {
        MinTrend = minTrend;
    }

    public List<TrendVule> getTredData() {
        return tredData;
    }

    public void setTredData(List<TrendVule> tredData) {
        // Each point's value is passed through NumUtils.caclutSaveOnePoint and written back into
        // the caller's own objects before the list is kept. A null list throws
        // NullPointerException from this loop.
        for (TrendVule trendVule : tredData) {
            trendVule.setValue(NumUtils.caclutSaveOnePoint(trendVule.getValue()));
        }
        this.tredData = tredData;
    }
}
