/*
 * Holds one health report as downloaded: its server id, time, year and month, title, image and
 * page addresses, and report kind, with no logic of its own. HealthReportContentEntity in
 * TimeLineIndex carries the same values, with reportId in place of id plus an extra type field.
 */
package com.elneria.common.bean.datasync;

/**
 * 健康报告（周报/月报），由角色数据同步下载；reportTime 为毫秒
 */
public class HealthReportsData {
    private long id;
    private long reportTime;
    private int year;
    private int month;
    private String title;
    private String imgUrl;
    private String pageUrl;
    private int reportType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }
}
