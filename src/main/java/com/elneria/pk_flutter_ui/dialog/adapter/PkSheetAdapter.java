/*
 * Fills each row of the sheet from its PkitemBean. Row views are recycled, so the text view's own
 * color, size and typeface are saved on it once. Whenever an item leaves a style field unset,
 * those saved values are put back. This keeps a style from the item the view showed before from
 * leaking into the next one.
 */
package com.elneria.pk_flutter_ui.dialog.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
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
        // The defaults are stored as a tag under R.id.text on the first bind of each view, before
        // any item has changed them.
        Object[] defaults = (Object[]) text.getTag(R.id.text);
        if (defaults == null) {
            defaults = new Object[]{text.getTextColors(), text.getTextSize(), text.getTypeface()};
            text.setTag(R.id.text, defaults);
        }
        PkitemBean item = getItem(position);
        text.setText(item.getTitle());
        if (!TextUtils.isEmpty(item.getTitleColor())) {
            // Color.parseColor reads forms like "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on a string it cannot read.
            text.setTextColor(Color.parseColor(item.getTitleColor()));
        } else {
            text.setTextColor((ColorStateList) defaults[0]);
        }
        if (item.getFontSize() != -1) {
            // An item's size is in sp, but getTextSize saved pixels, so the default is restored
            // with COMPLEX_UNIT_PX. A 14sp default at scale 3 is saved as 42 and restored as 42px.
            text.setTextSize(item.getFontSize());
        } else {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) defaults[1]);
        }
        if (!TextUtils.isEmpty(item.getFont())) {
            TextInfo.setTypeface(getContext(), text, item.getFont());
        } else {
            text.setTypeface((Typeface) defaults[2]);
        }
        // Alpha is set on every bind, so a recycled row never keeps the previous item's alpha.
        text.setAlpha((float) item.getAlpha());
        return view;
    }
}
