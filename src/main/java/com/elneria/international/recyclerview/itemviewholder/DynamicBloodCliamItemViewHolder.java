/*
 * Binds a prompt card with a fixed title, body and bottom text from the entry's S3ItemEntity, plus
 * yes and no buttons. One listener handles the yes, no and bottom-text clicks, and each of those
 * views carries the bound HolderEntity as its tag, so the listener tells the choice by view and
 * the row by tag.
 */
package com.elneria.international.recyclerview.itemviewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.R;
import com.elneria.international.model.dynamic.HolderEntity;

public class DynamicBloodCliamItemViewHolder extends RecyclerView.ViewHolder {
    Context mContext;
    private TextView title,item_yes,item_no,textContent,bootom_text;


    int posiont;

    public DynamicBloodCliamItemViewHolder(Context context, View itemView, View.OnClickListener listener) {
        super(itemView);

        mContext = context;

        title = (TextView) itemView.findViewById(R.id.cliam_titel);
        item_yes = (TextView) itemView.findViewById(R.id.cliam_yes);
        item_no = (TextView) itemView.findViewById(R.id.cliam_no);
        textContent = (TextView) itemView.findViewById(R.id.content);
        bootom_text = (TextView) itemView.findViewById(R.id.bootom_text);

        bootom_text.setOnClickListener(listener);
        item_yes.setOnClickListener(listener);
        item_no.setOnClickListener(listener);


    }

    public void refrashView(TimeLineEntity timeLineEntity , HolderEntity entity) {
        item_yes.setTag(entity);
        item_no.setTag(entity);
        bootom_text.setTag(entity);

        title.setText(mContext.getString(R.string.Tip_intelligentmatch_1));
        // Body and bottom text are set only when the entry and its item entity exist; otherwise
        // these views keep the text they showed before.
        if (timeLineEntity != null&&timeLineEntity.getS3ItemEntity() != null) {
            textContent.setText(timeLineEntity.getS3ItemEntity().textContent);
            bootom_text.setText(timeLineEntity.getS3ItemEntity().bottomText);
        }



    }


}
