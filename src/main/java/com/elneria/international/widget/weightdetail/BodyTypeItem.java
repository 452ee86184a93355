/*
 * A row view that inflates its own layout to show an image and a label. Callers fill it with
 * setImgAndText or setText and can mark it as the current item with isHere.
 */
package com.elneria.international.widget.weightdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.international.R;

public class BodyTypeItem extends RelativeLayout {

    private ImageView bodyItemImg;
    private TextView bodyItemType;
    private RelativeLayout itemLayout;

    public BodyTypeItem(Context context) {
        this(context, null);
    }

    public BodyTypeItem(Context context, AttributeSet attrs){
        this(context, attrs, -1);
    }

    public BodyTypeItem(Context context,AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor inflates the layout through this one.
        itemLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_body_type, this);
        // Both ids must exist in item_body_type, because they are looked up in the layout just
        // inflated into this view.
        bodyItemType = (TextView)itemLayout.findViewById(R.id.body_item_content);
        bodyItemImg = (ImageView)itemLayout.findViewById(R.id.body_item_img);
    }

    public void setImgAndText(int img,String str) {
        this.bodyItemImg.setImageResource(img);
        this.bodyItemType.setText(str);
    }

    public void setText(String str){
        this.bodyItemType.setText(str);
    }

    /**
     * Only true changes the look; false leaves the background and text colour as they already are.
     */
    public void isHere(boolean here){
        if(here){
            // Inflating with this view as root returns that root, so itemLayout is this item
            // itself and the background covers the whole row.
            itemLayout.setBackgroundResource(R.drawable.current_body_item_bg);
            bodyItemType.setTextColor(0xff54556a);
        }
    }
}
