/*
 * Binds the same yes/no prompt layout as the blood prompt holder, but the title depends on the
 * entry type. The yes, no and bottom-text views share one click listener and each is tagged with
 * the bound HolderEntity, so the listener can tell both the choice and the row.
 */
package com.elneria.international.recyclerview.itemviewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.R;
import com.elneria.international.model.dynamic.HolderEntity;

public class DynamicCliamItemViewHolder extends RecyclerView.ViewHolder {
    Context mContext;
    private TextView title,item_yes,item_no,textContent,bootom_text;


    int posiont;

    public DynamicCliamItemViewHolder(Context context, View itemView, View.OnClickListener listener) {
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
       // Type 23 entries take their title from the item entity's own title field; every other type
       // gets the fixed smart-prompt string.
       if (timeLineEntity.getType() == 23){
           title.setText(timeLineEntity.getS3ItemEntity().title);
       }else{
           title.setText(mContext.getString(R.string.Smart_title));
       }
        // Body and bottom text come from the item entity only when it is present; otherwise the
        // views keep their earlier text.
        if (timeLineEntity != null&&timeLineEntity.getS3ItemEntity() != null) {
            textContent.setText(timeLineEntity.getS3ItemEntity().textContent);
            bootom_text.setText(timeLineEntity.getS3ItemEntity().bottomText);
        }

    }


}
