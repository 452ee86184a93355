/*
 * List footer that shows a loading image until setFinish(true) swaps it for a text view;
 * setFinish(false) swaps them back.
 */
package com.elneria.international.recyclerview.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.R;

public class BodyMeasureFooterHolder extends RecyclerView.ViewHolder{

    private ImageView footerLoad;

    private TextView text;

    public BodyMeasureFooterHolder(View itemView) {
        super(itemView);
        footerLoad=(ImageView)itemView.findViewById(R.id.footer_load);
        text=(TextView)itemView.findViewById(R.id.footer_text);
        // Starts in the loading state.
        footerLoad.setVisibility(View.VISIBLE);
        text.setVisibility(View.INVISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the space of both views, so the footer height stays the
     * same when switching.
     */
    public void setFinish(boolean finished){
        if(finished){
            footerLoad.setVisibility(View.INVISIBLE);
            text.setVisibility(View.VISIBLE);
        }else{
            footerLoad.setVisibility(View.VISIBLE);
            text.setVisibility(View.INVISIBLE);
        }
    }
}
