package com.elneria.pk_flutter_ui.dialog.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Text styling taken from the Dart side.
 */
public class TextInfo {

    /**
     * Applies a font by name: a font file of that name under assets/fonts (.ttf or .otf) when the app
     * ships one, else the system family of that name; a name containing "Bold", "Semibold" or
     * "Medium" is drawn bold.
     */
    public static void setTypeface(Context context, TextView textView, String font) {
        if (TextUtils.isEmpty(font)) {
            return;
        }
        Typeface typeface = null;
        for (String ext : new String[]{".ttf", ".otf"}) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font + ext);
                break;
            } catch (RuntimeException e) {
                // not shipped under this name
            }
        }
        String lower = font.toLowerCase();
        int style = lower.contains("bold") || lower.contains("medium") ? Typeface.BOLD : Typeface.NORMAL;
        if (typeface == null) {
            typeface = Typeface.create(font, style);
        }
        textView.setTypeface(typeface, style);
    }
}
