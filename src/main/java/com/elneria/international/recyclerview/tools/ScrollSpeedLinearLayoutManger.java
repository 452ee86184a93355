package com.elneria.international.recyclerview.tools;

import android.content.Context;

/**
 * The list layout of the feed and the pop-ups: the home module's one, with its fast smooth scroll.
 */
public class ScrollSpeedLinearLayoutManger extends com.elneria.baby.home.mvp.ScrollSpeedLinearLayoutManger {

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }
}
