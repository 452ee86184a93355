/*
 * A source-only int annotation that restricts annotated values to View.VISIBLE, INVISIBLE or GONE
 * for lint checks.
 */
package com.elneria.international.recyclerview.widget;

import android.view.View;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({View.VISIBLE, View.INVISIBLE, View.GONE})
public @interface Visibility {
}
