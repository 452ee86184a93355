package com.elneria.pk_flutter_ui.dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elneria.pk_flutter_ui.R;
import com.elneria.pk_flutter_ui.dialog.bean.PkitemBean;
import com.elneria.pk_flutter_ui.dialog.utils.TextInfo;

import java.util.List;

/**
 * Rows of the bottom sheet, each styled as its item asks (text, color, size, font, alpha).
 */
public class PkSheetAdapter extends ArrayAdapter<PkitemBean> {

    private final int resource;

    public PkSheetAdapter(Context context, int resource, List<PkitemBean> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        TextView text = view.findViewById(R.id.text);
        PkitemBean item = getItem(position);
        text.setText(item.getTitle());
        if (!TextUtils.isEmpty(item.getTitleColor())) {
            text.setTextColor(Color.parseColor(item.getTitleColor()));
        }
        if (item.getFontSize() != -1) {
            text.setTextSize(item.getFontSize());
        }
        if (!TextUtils.isEmpty(item.getFont())) {
            TextInfo.setTypeface(getContext(), text, item.getFont());
        }
        text.setAlpha((float) item.getAlpha());
        return view;
    }
}
