// Stand-in for the yzn.com.hellochart line-chart library (a hellocharts fork; not served by any registry): point marker shapes.
package yzn.com.hellochart.model;

public enum ValueShape {
    CIRCLE, SQUARE, DIAMOND, HOLLOWCIRCLE
}
