/*
 * Binds one role in a roles list. The head image loader depends on whether the role is a baby. The
 * shown name is the remark name for roles linked to a remote user and the plain name otherwise.
 * The delete button and admin label depend on whether this is the app's main role and on edit
 * mode. The delete button and the row share one listener and carry the same adapter entity as
 * their tag.
 */
package com.elneria.international.recyclerview.itemviewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.international.R;
import com.elneria.international.recyclerview.adapter.RolesAdapter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.photo.PhotoUtil;
import com.elneria.international.widget.common.FontTextView;

public class RolesItemHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView imageHead;
    private FontTextView role_name;
    private ImageView roles_delete;
    private Context mContext;
    private RelativeLayout role_item_relative;
    private FontTextView item_role_admin;
    private FontTextView virtualtext;

    public RolesItemHolder(Context context, View itemView, View.OnClickListener listener) {
        super(itemView);
        mContext = context;
        imageHead = (SimpleDraweeView)itemView.findViewById(R.id.roles_item_head_img);
        role_name = (FontTextView) itemView.findViewById(R.id.item_role_name);
        roles_delete = (ImageView) itemView.findViewById(R.id.roles_delete);
        role_item_relative = (RelativeLayout) itemView.findViewById(R.id.role_item_relative);
        item_role_admin = (FontTextView) itemView.findViewById(R.id.item_role_admin);
        virtualtext = (FontTextView) itemView.findViewById(R.id.virtualtext);
        roles_delete.setOnClickListener(listener);
        role_item_relative.setOnClickListener(listener);
    }


    public void refreshView(RolesAdapter.RholderEntity rEntity) {
        if (rEntity.getEntity().isBaby()){
            PhotoUtil.initBabyHeadImage(mContext,imageHead,rEntity.getEntity().getHead_portrait_url(),rEntity.getEntity().getSex());
        }else {
            PhotoUtil.initHeadImage(mContext,imageHead,rEntity.getEntity().getHead_portrait_url(),rEntity.getEntity().getSex());
        }

        // A remote user id above 0 selects the remark name; 0 or a negative id selects the role's
        // own name.
        String name = rEntity.getEntity().getRemote_user_id()>0?rEntity.getEntity().getRemark_name():rEntity.getEntity().getName();
        // Cleared on every bind, so a recycled row never keeps text from another role.
        virtualtext.setText("");
        role_name.setText(name);
        role_item_relative.setTag(rEntity);
        roles_delete.setTag(rEntity);

        // The main role is marked as admin and never shows a delete button, even in edit mode.
        if (rEntity.getEntity().getRole_id() == AppUtil.getApp(mContext).getMainRole().getRole_id()){
            roles_delete.setVisibility(View.GONE);
            item_role_admin.setVisibility(View.VISIBLE);
        }else {
            item_role_admin.setVisibility(View.GONE);
            if (rEntity.getEntity().isEdit()){
                roles_delete.setVisibility(View.VISIBLE);
            }else {
                roles_delete.setVisibility(View.GONE);
            }
        }
    }

}
