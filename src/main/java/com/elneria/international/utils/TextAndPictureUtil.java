/*
 * Builds a text whose first character is covered by a drawable sized from dp to pixels, through
 * one lazily created shared instance.
 */
package com.elneria.international.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Builds a text led by a small picture, e.g. the arrhythmia mark before the blood-pressure tip.
 */
public class TextAndPictureUtil {
    /**
     * Created on the first getInstance call; that method is synchronized, so only one instance is
     * ever made.
     */
    private static TextAndPictureUtil instance;

    private TextAndPictureUtil() {
    }

    public static synchronized TextAndPictureUtil getInstance() {
        if (instance == null) {
            instance = new TextAndPictureUtil();
        }
        return instance;
    }

    /**
     * The drawable drawable, widthDp by heightDp, followed by a space and text.
     */
    public CharSequence getText(Context context, String text, int drawable, int widthDp, int heightDp) {
        // The image span covers only index 0, so the second space keeps the picture apart from the
        // text; "Tip" becomes "  Tip".
        SpannableString spannable = new SpannableString("  " + text);
        Drawable picture = ContextCompat.getDrawable(context, drawable);
        // When the drawable cannot be loaded, the plain text comes back without the leading
        // spaces.
        if (picture == null) {
            return text;
        }
        // The dp value is converted and truncated, so 12 dp at density 2.0 gives 24 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, context.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics());
        picture.setBounds(0, 0, width, height);
        spannable.setSpan(new ImageSpan(picture, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
