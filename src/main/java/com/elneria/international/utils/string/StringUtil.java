/*
 * Builds styled text for Android views by wrapping a string in a SpannableStringBuilder or
 * SpannableString and attaching bold, colour, underline or clickable spans over the first match of
 * each target. It also has plain string helpers for truncating, joining with a separator and
 * inserting colons every two characters. Every method is static and keeps no state, and a target
 * that is not found leaves the text unstyled rather than failing.
 */
package com.elneria.international.utils.string;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

public class StringUtil {


    public static SpannableStringBuilder setStringBold2(Context context, String text, String[] array) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // Each entry is looked up on its own, so entries missing from text are skipped and an
        // entry that appears twice is bolded only at its first occurrence.
        for (String string : array) {
            int startIndex = text.indexOf(string);
            if (startIndex != -1) {
                style.setSpan(new StyleSpan(Typeface.BOLD), startIndex,
                        startIndex + string.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return style;
    }

    /*设置spanable文案下划线和外链*/
    public static SpannableStringBuilder getClickableSpan(String text, String target,
                                                          ClickableSpan clickableSpan) {
        SpannableStringBuilder mSpanableStringBuilder = new SpannableStringBuilder(text);
        // Only the first match gets the span; for example, text "Read the Terms" with target
        // "Terms" gives start 9 and end 14. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // out of the span.
        if (text.contains(target)) {
            int startIndex = text.indexOf(target);
            int endIndex = startIndex + target.length();
            mSpanableStringBuilder.setSpan(clickableSpan, startIndex,
                    endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return mSpanableStringBuilder;
    }

    /*设置spanable文案下划线和外链和颜色*/
    public static SpannableStringBuilder getClickableSpanAndColor(String text, String target,
                                                                  int color,
                                                                  ClickableSpan clickableSpan) {
        SpannableStringBuilder mSpanableStringBuilder = new SpannableStringBuilder(text);
        if (text.contains(target)) {
            int startIndex = text.indexOf(target);
            int endIndex = startIndex + target.length();
            mSpanableStringBuilder.setSpan(clickableSpan, startIndex,
                    endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // color goes straight to ForegroundColorSpan, so it must be a colour value, not a
            // resource id.
            mSpanableStringBuilder.setSpan(new ForegroundColorSpan(color), startIndex,
                    endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return mSpanableStringBuilder;
    }

  /*设置spanable文案颜色*/
    public static SpannableStringBuilder changeSpanColor(String text, String target, int color) {
        SpannableStringBuilder mSpanableStringBuilder = new SpannableStringBuilder(text);
        if (text.contains(target)) {
            int startIndex = text.indexOf(target);
            int endIndex = startIndex + target.length();
            mSpanableStringBuilder.setSpan(new ForegroundColorSpan(color), startIndex,
                    endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return mSpanableStringBuilder;
    }



    /**
     * 得到需要添加下划线和外链spanString
     *
     * @param messageString (需要设置下划线和添加外链的原生文本)
     * @param underline     (需要添加下划线的文本)
     * @param click         (需要添加外链的文本)
     */
    public static SpannableString getUnderLineAndClickSpan(String messageString,
                                                           String underline,
                                                           String click,
                                                           ClickableSpan clickableSpan) {
        SpannableString ss = new SpannableString(messageString);
        // The underline and click targets are matched separately, so either can be missing, and
        // they may cover the same range or different ranges.
        if (messageString.contains(underline)) {
            int startUnderLineIndex = messageString.indexOf(underline);
            int endUnderLineIndex = startUnderLineIndex + underline.length();
            ss.setSpan(new UnderlineSpan(), startUnderLineIndex, endUnderLineIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (messageString.contains(click)) {
            int startClickIndex = messageString.indexOf(click);
            ss.setSpan(clickableSpan, startClickIndex, startClickIndex + click.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }


    /**
     * 截取字符串，超出长度时末尾追加 "..."
     */
    public static String subStringForName(String input, int length) {
        // Null input throws here, and the result can be three characters longer than length; for
        // example, ("abcdef", 3) gives "abc...".
        if (input.length() <= length) {
            return input;
        }
        return input.substring(0, length) + "...";
    }

    public static String spliteStrArray(String[] array, String splitStr) {

        // An empty array leaves result null, and a one-element array returns that element with no
        // separator; {"a","b","c"} with "-" gives "a-b-c".
        String result = null;
        for (int i = 0; i < array.length; i++) {
            if (i == 0) {
                result = array[i];
            } else {
                result = result + splitStr + array[i];
            }
        }
        return result;
    }

    /*字符串转换为MAC地址*/
    public static String stringToMac(String result) {
        // Null or empty input returns an all-zero address string instead of an empty one.
        if (TextUtils.isEmpty(result)) {
            return "00:00:00:00:00:00";
        }
        StringBuilder str = new StringBuilder(result);
        // The bound is the growing builder length, and each insert shifts later text by one, so
        // stepping by 3 lands after every pair. "aabbccddeeff" becomes "aa:bb:cc:dd:ee:ff", and no
        // colon is added after the last pair.
        for (int i = 2; i < str.length(); i += 3) {
            str.insert(i, ":");
        }
        return str.toString();
    }


}
