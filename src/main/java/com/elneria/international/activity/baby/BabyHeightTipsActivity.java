/*
 * Shows the fixed baby height tips screen from its layout, with no behaviour beyond the base
 * activity.
 */
package com.elneria.international.activity.baby;

import android.os.Bundle;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;

public class BabyHeightTipsActivity extends ElneriaActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_baby_height_tip);
    }

}
