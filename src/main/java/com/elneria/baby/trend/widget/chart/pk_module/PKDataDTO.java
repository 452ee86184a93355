package com.elneria.baby.trend.widget.chart.pk_module;

import java.util.List;

/**
 * The growth standard of one sex, as read from the assets girl_data.json and boy_data.json. Each
 * list holds the percentile curves 2, 5, 10, 25, 50, 75, 90, 95 and 98 in that order; a curve
 * holds one value per month of age from birth (month 0) on: weight in kg, height and head
 * circumference in cm.
 */
public class PKDataDTO {

    private List<List<Double>> weight;

    private List<List<Double>> height;

    private List<List<Double>> headCirc;

    public List<List<Double>> getWeight() {
        return weight;
    }

    public List<List<Double>> getHeight() {
        return height;
    }

    public List<List<Double>> getHeadCirc() {
        return headCirc;
    }
}
