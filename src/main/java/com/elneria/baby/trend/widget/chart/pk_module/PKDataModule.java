/*
 * Holds one PKDataDTO in data, read and replaced through its getter and setter.
 */
package com.elneria.baby.trend.widget.chart.pk_module;

public class PKDataModule{


    private PKDataDTO data;

    public PKDataDTO getData() {
        return data;
    }

    public void setData(PKDataDTO data) {
        this.data = data;
    }



}
