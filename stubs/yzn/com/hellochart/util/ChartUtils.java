// Stand-in for the yzn.com.hellochart line-chart library (a hellocharts fork; not served by any registry): unit helpers.
package yzn.com.hellochart.util;

public abstract class ChartUtils {
    public static int dp2px(float density, int dp) {
        if (dp == 0) {
            return 0;
        }
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(float density, int px) {
        return (int) Math.ceil(px / density);
    }

    public static int sp2px(float scaledDensity, int sp) {
        if (sp == 0) {
            return 0;
        }
        return (int) (sp * scaledDensity + 0.5f);
    }
}
