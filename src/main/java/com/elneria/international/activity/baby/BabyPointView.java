/*
 * Compound view that inflates the baby_point_view layout and records, once, every child of its
 * root layout. setBallBg gives each recorded child the white point drawable.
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

public class BabyPointView extends FrameLayout {

    private final LinearLayout root;
    private List<View> viewList=new ArrayList<>();

    public BabyPointView(Context context) {
        this(context, null);
    }

    public BabyPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BabyPointView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        LayoutInflater.from(context).inflate(R.layout.baby_point_view, this, true);
        root = (LinearLayout) findViewById(R.id.root);
        // The list is filled only here, so children added to root later are not changed by
        // setBallBg.
        for (int i=0;i<root.getChildCount();i++){
            viewList.add(root.getChildAt(i));
        }


    }
    /**
     * Applies the white point drawable to every child recorded at construction; nothing here
     * reverts it.
     */
    public void setBallBg(){
        for (int i=0;i<viewList.size();i++){
            viewList.get(i).setBackgroundResource(R.drawable.shape_point_white);
        }
    }

}
