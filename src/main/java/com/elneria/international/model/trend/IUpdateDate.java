package com.elneria.international.model.trend;

/**
 * 根据ChartView事件变更日期的接口
 *
 */
public interface IUpdateDate {

	/**
	 * 根据曲线图选择变更日期
	 * @param startTime
	 * @param endTime
	 */
	public void changeTimeByChartView(long startTime,long endTime);
	
	/**
	 * 显示日期弹出框
	 */
	public void popWindow(String dateText);

	/**
	 * 显示弹出框
	 * @param s3
	 */
	public void popWindow(int s3);
}
