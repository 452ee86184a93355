// Stand-in for the yzn.com.hellochart line-chart library (a hellocharts fork; not served by any registry): the axes a chart may zoom along.
package yzn.com.hellochart.gesture;

public enum ZoomType {
    HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
}
