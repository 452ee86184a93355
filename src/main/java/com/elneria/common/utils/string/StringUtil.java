/*
 * Builds styled text for Android views by locating a substring and attaching bold, color,
 * underline or click spans over it. Also holds plain string helpers for truncating names, joining
 * arrays and inserting colons into MAC addresses. Each span helper copies data into a new
 * spannable and styles only the first occurrence of its match. A missing match leaves the copy
 * unstyled.
 */
package com.elneria.common.utils.string;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

public class StringUtil {

    /**
     * <p>设置字符串中特定字段加粗.</p>
     *
     * @param context    the current context.
     * @param matchs     需要加粗的字段的数组.
     * @param data 文本内容.
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder setStringBold2(Context context, String data, String[] matchs) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(data);
        for (String match : matchs) {
            // indexOf finds only the first occurrence, so for data "a b a" and match "a" only the
            // range 0 to 1 turns bold.
            int index = data.indexOf(match);
            if (index != -1) {
                // EXCLUSIVE_INCLUSIVE lets text later inserted right after the match inherit the
                // bold style, though not text inserted before it.
                ssb.setSpan(new StyleSpan(Typeface.BOLD), index, index + match.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return ssb;
    }
    /**
     * <p> 一个字段添加点击事件</p>
     *
     * @param mat 点击的字段.
     * @param data 文本内容.
     * @param clickSpan 点击事件空间
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder getClickableSpan(String data,String mat,ClickableSpan clickSpan){
        SpannableStringBuilder sp= new SpannableStringBuilder(data);
        // An empty mat is contained at index 0 and yields a zero-length span. A null mat throws
        // NullPointerException here.
        if (data.contains(mat)) {
            int index = data.indexOf(mat);
            sp.setSpan(clickSpan, index, index + mat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }
    /**
     * <p> 一个字段添加点击事件带颜色</p>
     *
     * @param mat 点击的字段.
     * @param data 文本内容.
     * @param color 字段颜色.
     * @param clickSpan 点击事件空间
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder getClickableSpanAndColor(String data,String mat,int color,ClickableSpan clickSpan){
        SpannableStringBuilder sp= new SpannableStringBuilder(data);
        if (data.contains(mat)) {
            int index = data.indexOf(mat);
            sp.setSpan(clickSpan, index, index + mat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The color span covers the same range as the click span, so the clickable text is
            // exactly the colored text.
            sp.setSpan(new ForegroundColorSpan(color), index, index+mat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }
    /**
     * <p>设置字段的颜色</p>
     *
     * @param data 文本内容.
     * @param match 需要变色的字段.
     * @param color 字段颜色.
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder changeSpanColor(String data, String match, int color) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(data);
        int index = data.indexOf(match);
        if (index != -1) {
            ssb.setSpan(new ForegroundColorSpan(color), index, index + match.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }
    /**
     * <p>SpannableString设置下划线，和添加点击事件的方法</p>
     *
     * @param data 文本内容.
     * @return SpannableString
     */
    public static SpannableString getUnderLineAndClickSpan(String data,String uMatch,String cMatch,ClickableSpan clickSpan){
        SpannableString sp= new SpannableString(data);
        if (data.contains(uMatch)) {
            int index = data.indexOf(uMatch);
            // The underline and click ranges are located independently, so they may differ,
            // overlap or coincide.
            sp.setSpan(new UnderlineSpan(), index, index + uMatch.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (data.contains(cMatch)) {
            int index = data.indexOf(cMatch);
            sp.setSpan(clickSpan, index, index + cMatch.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * Truncates to desLength characters and appends three dots, so "abcdef" with 4 gives
     * "abcd..."; names at or under desLength are returned unchanged.
     */
    public static String subStringForName(String name, int desLength) {
        String stringForName = name;
        if (name.length() > desLength) {
            stringForName = name.substring(0, desLength) + "...";
        }
        return stringForName;
    }

    public static String spliteStrArray(String[] arrs, String split) {
        // Stays null for an empty array; {"a","b","c"} with "," becomes "a,b,c".
        String result = null;
        for (int i = 0; i < arrs.length; i++) {
            if (i == 0) {
                result = arrs[i];
            } else {
                result = result + split + arrs[i];
            }
        }
        return result;
    }
    /**
     * Mac地址转换
     */
    public static String stringToMac(String str) {
        // Null or empty input returns a fixed all-zero address rather than an empty string.
        if (TextUtils.isEmpty(str)) {
            return "00:00:00:00:00:00";
        }
        StringBuilder mac = new StringBuilder(str);
        int index = 2;
        // Each insert shifts the rest of the text by one, hence the step of 3. A colon goes after
        // every two characters but never at the end: "A1B2C3D4E5F6" becomes "A1:B2:C3:D4:E5:F6",
        // and "ABC" becomes "AB:C".
        while(index< mac.length()){
            mac.insert(index, ":");
            index += 3;
        }
        return mac.toString();
    }
}
