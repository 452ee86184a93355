/*
 * Carries a time range, a maximum and a minimum TrendVule, and a list of TrendVule points. Only
 * the list setter does work: it passes each point's value through NumUtils.caclutSaveOnePoint
 * before keeping the list.
 */
package com.elneria.common.bean.dynamic;

import com.elneria.common.utils.num.NumUtils;

import java.util.List;

public class TrendEntity {
	
	private long startTime;
	private long endTime;
	/**
	 * Both extremes start null and stay null until their own setters run; setTredData does not
	 * fill them.
	 */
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
	/**
	 * tredData must not be null, because the for-each loop dereferences it. Values are rewritten
	 * on the caller's own objects, so the caller's list sees the changed values as well.
	 */
	public void setTredData(List<TrendVule> tredData) {
		for(TrendVule t:tredData){
			t.setValue(NumUtils.caclutSaveOnePoint(t.getValue()));
		}
		this.tredData = tredData;
		
	}
	
	
	
}
