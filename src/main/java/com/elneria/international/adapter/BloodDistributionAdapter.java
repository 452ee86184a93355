/*
 * Shows role entries as RecyclerView rows with a circular avatar, name, birthday and converted
 * height, using a layout id supplied by the caller. Binding skips null entries and takes the
 * avatar from the entry URL or from a default drawable chosen by sex. A row tap reports the
 * adapter, the entry and the position to the registered listener. addDataSource swaps the whole
 * list and notifies removal, insertion and change, in that order. The list field is protected so
 * that BloodUserAdapter can read entries and change them in place.
 */
package com.elneria.international.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.model.device.DistributionRoleEntity;
import com.elneria.international.widget.common.FontTextView;

import java.util.ArrayList;

public class BloodDistributionAdapter extends RecyclerView.Adapter<BloodDistributionAdapter.DistributionHolder> {

    /**
     * Shared with BloodUserAdapter, which toggles the entries' check flags in place and redraws.
     */
    protected ArrayList<DistributionRoleEntity> data;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private int layoutId;

    public interface OnItemClickListener {
        void onRoleItemClick(BloodDistributionAdapter adapter, DistributionRoleEntity entity, int position);
    }

    public BloodDistributionAdapter(Context context, ArrayList<DistributionRoleEntity> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public DistributionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DistributionHolder(context, inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(DistributionHolder holder, final int position) {
        final DistributionRoleEntity entity = data.get(position);
        if (entity != null) {
            // The rounding is reapplied on every bind, so every avatar is drawn as a circle.
            initImageView(holder.head, true);
            if (!TextUtils.isEmpty(entity.getHeadPortraitUrl()))
                holder.head.setImageURI(Uri.parse(entity.getHeadPortraitUrl()));
            else {
                if (entity.getSex() == 1) {
                    holder.head.setImageURI(Uri.parse("res:///" + R.drawable.photot_default_man_160px));
                } else {
                    holder.head.setImageURI(Uri.parse("res:///" + R.drawable.photo_default_woman_160px));
                }

            }
            if (!TextUtils.isEmpty(entity.getName()))
                holder.name.setText(entity.getName());
            if (!TextUtils.isEmpty(entity.getBirthday()))
                holder.birthday.setText(entity.getBirthday());
            // Height is shown only when it is positive, and NumUtils.changeLengthUnitTwo formats
            // it.
            if (entity.getHeight() > 0)
                holder.height.setText(NumUtils.changeLengthUnitTwo(context, entity.getHeight()));
            // The listener is read at tap time, so setOnItemClickListener has to be called before
            // the rows are tapped.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRoleItemClick(BloodDistributionAdapter.this, entity, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class DistributionHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView head;
        FontTextView name, birthday, height;
        RelativeLayout itemLayout;
        ImageView imageView;

        public DistributionHolder(Context context, View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            head = (SimpleDraweeView) itemView.findViewById(R.id.header_image);
            name = (FontTextView) itemView.findViewById(R.id.name);
            birthday = (FontTextView) itemView.findViewById(R.id.birthday);
            height = (FontTextView) itemView.findViewById(R.id.height);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    public void addDataSource(ArrayList<DistributionRoleEntity> data) {
        // The removal reads getItemCount before the field is replaced, so it covers the old size.
        // With 3 old rows and 5 new ones, this notifies removal of 3 at 0, insertion of 5 at 0,
        // then a change of those 5.
        notifyItemRangeRemoved(0, getItemCount());
        this.data = data;
        notifyItemRangeInserted(0, data.size());
        notifyItemRangeChanged(0, this.data.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Replaces the hierarchy's rounding with new RoundingParams whose circle flag is isCircle.
     */
    private void initImageView(SimpleDraweeView mSimpleDraweeView, boolean isCircle) {
        RoundingParams params = new RoundingParams();
        params.setRoundAsCircle(isCircle);
        mSimpleDraweeView.getHierarchy().setRoundingParams(params);
    }
}
