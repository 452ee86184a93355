/*
 * A LinearLayout subclass that adds nothing: each of its three constructors passes its arguments
 * straight to the matching LinearLayout constructor.
 */
package com.elneria.international.widget.trend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {
	
	public CustomLinearLayout(Context context , AttributeSet attrs , int defStyle) {
		super(context , attrs , defStyle);
	}

	public CustomLinearLayout(Context context , AttributeSet attrs) {
		super(context , attrs);
	}

	public CustomLinearLayout(Context context) {
		super(context);
	}
	
}
