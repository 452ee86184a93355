// Stand-in for the achartengine chart library (not served by any registry): point marker shapes.
package org.achartengine.chart;

public enum PointStyle {
    X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT
}
