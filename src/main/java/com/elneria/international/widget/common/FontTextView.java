package com.elneria.international.widget.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elneria.international.utils.number.NumUtils;

/**
 * The app's text view: a named typeface, and figures drawn with the whole part large and the rest
 * (decimals, unit) smaller.
 */
public class FontTextView extends AppCompatTextView {

    /**
     * The small part's size as a share of the text size.
     */
    private static final float SMALL_PART = 0.6f;

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the typeface "fonts/" + name from the assets when there is one; otherwise the bold or
     * the normal system typeface, after the name.
     */
    public void setmTypeface(String name) {
        Typeface typeface = null;
        if (name != null) {
            try {
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + name);
            } catch (Exception e) {
                typeface = null;
            }
        }
        if (typeface == null) {
            boolean bold = name != null && name.toLowerCase().contains("bold");
            typeface = bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        }
        setTypeface(typeface);
    }

    /**
     * A figure such as "65.3": the part before the point large, the point and decimals smaller.
     */
    public void setTextValue(String value) {
        setTextValue(getContext(), value);
    }

    public void setTextValue(Context context, String value) {
        if (value == null) {
            setText("");
            return;
        }
        setText(NumUtils.setNumberSize(context, value, getTextSize(), getTextSize() * SMALL_PART));
    }

    /**
     * A figure and its unit joined by "^", such as "120^mmHg": the part before "^" large, the rest
     * smaller; the "^" is not shown.
     */
    public void setTextValueString(String value) {
        if (value == null) {
            setText("");
            return;
        }
        setText(NumUtils.setNumberSizeString(value, getTextSize(), getTextSize() * SMALL_PART));
    }

    /**
     * A length in the user's unit, such as "70.5cm " or "28\" ": the whole part large, the rest
     * smaller.
     */
    public void setTextValueLength(Context context, String value) {
        if (value == null) {
            setText("");
            return;
        }
        setText(NumUtils.setNumberSizeByLength(context, value, getTextSize(), getTextSize() * SMALL_PART));
    }
}
