/*
 * Mutable holder pairing a double value with a time kept as a raw String, with no parsing or
 * checks; toString prints both fields, with the time in quotes.
 */
package com.elneria.baby.trend.bean;

public class DataSourceBean {
    private double dataSource;
    private String dataTime;

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public double getDataSource() {
        return dataSource;
    }

    public void setDataSource(double dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public String toString() {
        return "DataSourceBean{" +
                "dataSource=" + dataSource +
                ", dataTime='" + dataTime + '\'' +
                '}';
    }
}
