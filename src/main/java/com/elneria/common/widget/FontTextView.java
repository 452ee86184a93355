package com.elneria.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the module screens that can take a typeface from the assets by name.
 */
public class FontTextView extends AppCompatTextView {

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
}
