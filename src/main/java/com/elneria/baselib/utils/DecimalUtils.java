package com.elneria.baselib.utils;

import java.math.BigDecimal;

/**
 * @Description 做数据转换用的
 */
public class DecimalUtils {

    /**
     * 保存1位小数点
     */
    public static float caclutSaveOnePoint(double number) {
        // This rounds the double's shortest decimal form half up to one place, so 2.25 becomes 2.3.
        BigDecimal bd = BigDecimal.valueOf(number);
        BigDecimal result = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        return (float) result.doubleValue();
    }

}
