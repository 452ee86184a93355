/*
 * Compound view that inflates the baby_line_view layout into itself and keeps references to its
 * line and circle children. setBg switches the line to the agree colour and the circle to the blue
 * point drawable.
 */
package com.elneria.international.activity.baby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elneria.international.R;

import java.util.ArrayList;
import java.util.List;

public class BabyLineView extends FrameLayout {

    private final LinearLayout root;
    private List<View> viewList=new ArrayList<>();
    private View line, circle;

    public BabyLineView(Context context) {
        this(context, null);
    }

    public BabyLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BabyLineView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.baby_line_view, this, true);
        root = (LinearLayout) findViewById(R.id.root);
        circle = findViewById(R.id.circle);
        line = findViewById(R.id.line);


    }
    /**
     * Only sets the highlighted look; nothing here restores the previous background.
     */
    public void setBg(){
        line.setBackgroundColor(getResources().getColor(R.color.color_agree));
        circle.setBackgroundResource(R.drawable.shape_point_blue);
    }

}
