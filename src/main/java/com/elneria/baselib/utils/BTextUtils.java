/*
 * Sets a TextView's text to a string plus an icon, placed before or after it. The string is
 * wrapped in a SpannableString carrying a CenterAlignImageSpan of the drawable, and that span copy
 * and the plain string are appended in the chosen order. The view is cleared first, so repeated
 * calls replace the text instead of adding to it, and overflow is ellipsized at the end.
 */
package com.elneria.baselib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.elneria.baselib.widget.CenterAlignImageSpan;

/**
 * @desc： 显示带图标的文本
 */
public class BTextUtils {
    /**
     * 在文本前显示图标
     */
    public static void setDrawableInTxt(Context mContext, String text, int drawableId, TextView textView) {
        SpannableString mSpannableString = new SpannableString(text);
        Drawable d = mContext.getResources().getDrawable(drawableId);
        // A fresh Drawable has empty bounds; sizing it to its minimum dimensions gives the span an
        // area to draw in.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        CenterAlignImageSpan span = new CenterAlignImageSpan(d);
        // The span covers every character of its copy, from 0 to text.length().
        mSpannableString.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText("");
        textView.append(mSpannableString);
        textView.append(text);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 在文本后显示图标
     */
    public static void setDrawableAfterTxt(Context mContext, String text, int drawableId, TextView textView) {
        SpannableString mSpannableString = new SpannableString(text);
        Drawable d = mContext.getResources().getDrawable(drawableId);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        CenterAlignImageSpan span = new CenterAlignImageSpan(d);
        mSpannableString.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText("");
        textView.append(text);
        textView.append(mSpannableString);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
