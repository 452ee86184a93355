/*
 * Parses strings to numbers, falling back to a default. Also splits decimal strings into integer
 * and fractional parts and turns a decimal string into a reduced fraction with a recursive
 * greatest-common-divisor routine.
 */
package com.elneria.baselib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字操作工具
 */

public class NumberUtils {

    public static float toFloat(String text, float defaultValue) {
        if (text == null) return defaultValue;
        float ret = defaultValue;
        try {
            // On a parse failure ret keeps the default, e.g. toFloat("abc", 1f) returns 1.0;
            // Float.parseFloat trims whitespace while the int and long parsers do not, so toInt("
            // 7") returns 0.
            ret = Float.parseFloat(text);
        } catch (Exception e) {
        }
        return ret;
    }

    public static float toFloat(String text) {
        return toFloat(text, 0);
    }

    public static long toLong(String text, long defaultValue) {
        if (text == null) return defaultValue;
        long ret = defaultValue;
        try {
            ret = Long.parseLong(text);
        } catch (Exception e) {
        }
        return ret;
    }

    public static long toLong(String text) {
        return toLong(text, 0);
    }

    public static int toInt(String text, int defaultValue) {
        if (text == null) return defaultValue;
        int ret = defaultValue;
        try {
            ret = Integer.parseInt(text);
        } catch (Exception e) {
        }
        return ret;
    }

    public static int toInt(String text) {
        return toInt(text, 0);
    }

    /**
     * 判断字符串是否为小数字符串
     */
    public static boolean isDecimals(String numstr) {
        String regex = "-?[0-9]+\\.?[0-9]*";
        // The whole string must match: "-3.5" and "12." pass, ".5" and "1e3" do not; a null string
        // throws.
        return numstr.matches(regex);
    }

    /**
     * 获取一个数的整数部分，需要注意的是如果是负数的话，向下取整和直接去除小数点位是有区别
     */
    public static int getIntegerPart(String str) {
        // DOWN truncates toward zero, so "-2.7" gives -2, not the -3 a floor would give.
        return new BigDecimal(str).setScale(0, RoundingMode.DOWN).intValue();
    }

    /**
     * 获取一个数的小数部分
     */
    public static float getFractionalPart(String str) {
        BigDecimal number = new BigDecimal(str);
        // The fraction keeps the input's sign: "-2.75" gives -0.75.
        return number.subtract(number.setScale(0, RoundingMode.DOWN)).floatValue();
    }


    public static String getFractionalPartStr(String str) {
        BigDecimal number = new BigDecimal(str);
        // The input's scale is kept, so "3.50" gives "0.50".
        return number.subtract(number.setScale(0, RoundingMode.DOWN)).toString();
    }

    /**
     * 获取小数换为分子分母的形式
     *
     * @return 第一个数为分子，第二个数为分母
     */
    public static String[] getNumeratorDenominator(String str) {
        String[] numeratorDenominator = new String[2];
        // The string must contain a dot followed by digits or split[1] does not exist; "-1.25"
        // splits into "-1" and "25".
        String[] split = str.split("\\.");
        int zheng = Math.abs(Integer.parseInt(split[0]));
        int xiao = Integer.parseInt(split[1]);
        double pow = split[1].length();
        // With two fraction digits, 1 * 100 + 25 = 125; the sign comes from the text, not the
        // parsed int, so "-0.5" still gives -5.
        int i = (int) (zheng * Math.pow(10, pow) + xiao);
        if (split[0].startsWith("-")) {
            i = -i;
        }
        int j = (int) Math.pow(10, pow);
        //计算最大公约数
        int mt = getGongYueShu(Math.abs(i), j);
        // gcd(125, 100) = 25, so "-1.25" yields {"-5", "4"}.
        numeratorDenominator[0] = String.valueOf(i / mt);
        numeratorDenominator[1] = String.valueOf(j / mt);
        return numeratorDenominator;
    }

    /**
     * 计算最大公约数
     */
    public static int getGongYueShu(int i, int j) {
        // Euclid's algorithm: gcd(125, 100) recurses to gcd(100, 25), where 100 % 25 == 0 returns
        // 25; the smaller argument must be nonzero or the modulo throws.
        int m = 0, n = 0;
        //使用两个数中较大的数作为被除数，减少一次比较过程
        if (i < j) {
            m = j;
            n = i;
        } else {
            m = i;
            n = j;
        }
        //判断余数是否为0
        if (m % n == 0) {
            //返回较小的数
            return n;
        } else {
            //递归调用
            return getGongYueShu(n, m % n);
        }
    }
}
