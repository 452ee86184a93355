/*
 * Gives a wheel one view per row: getItem makes the row view from itemResourceId, finds its text
 * view through itemTextResourceId and fills it with the subclass's getItemText, while
 * getItemsCount is left to the subclass. Only rows made in code as TextViews get this adapter's
 * text colour, size, centring and single line; inflated rows keep the style of their layout.
 * Wheels register DataSetObservers here, and a subclass calls notifyDataChangedEvent or
 * notifyDataInvalidatedEvent after changing its rows so that each registered wheel rebuilds them.
 */
package com.elneria.baby.trend.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Base of the wheel adapters that show one text a row: each row is inflated from the item
 * layout and its text put into the text view with the item text id (or into the row itself when
 * that id is 0 and the row is a TextView).
 */
public abstract class adpAbstractWheelTextAdapter implements CotrlWheelViewAdapter {

    /** The row is a plain TextView made in code. */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /**
     * As a layout id it gives a blank View; as a text id it means the row view itself is the text
     * view.
     */
    protected static final int NO_RESOURCE = 0;
    public static final int DEFAULT_TEXT_COLOR = 0xFF101010;
    /**
     * In sp, since TextView.setTextSize(float) reads its argument as sp.
     */
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Defaults to 0, so empty slots are blank Views unless this is set.
     */
    protected int emptyItemResourceId;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;
    /**
     * Created on the first registration.
     */
    private List<DataSetObserver> datasetObservers;

    /**
     * Rows default to code-made TextViews that hold their own text.
     */
    protected adpAbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected adpAbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, NO_RESOURCE);
    }

    protected adpAbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        itemResourceId = itemResource;
        itemTextResourceId = itemTextResource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** The text of the row at index. */
    protected abstract CharSequence getItemText(int index);

    public int getTextColor() {
        return textColor;
    }

    /**
     * These setters only change what later views get; none of them notifies observers, so rows
     * already shown keep their old look until the wheel rebuilds.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getItemResource() {
        return itemResourceId;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public int getItemTextResource() {
        return itemTextResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public int getEmptyItemResource() {
        return emptyItemResourceId;
    }

    public void setEmptyItemResource(int emptyItemResourceId) {
        this.emptyItemResourceId = emptyItemResourceId;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null, and the wheel puts a blank View in that slot.
        if (index >= 0 && index < getItemsCount()) {
            // The wheel passes null, so a new view is made on each call.
            if (convertView == null) {
                convertView = getView(itemResourceId, parent);
            }
            // Null when itemTextResourceId is 0 and the row is not a TextView, or when the id is
            // not in the layout; the row is then returned without text.
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }
                textView.setText(text);
                // getView colours code-made TextViews black, and configureTextView then replaces
                // that with textColor.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(emptyItemResourceId, parent);
        }
        // Styled only when the empty resource is the code-made TextView; with the default of 0 the
        // slot is a blank View.
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
            configureTextView((TextView) convertView);
        }
        return convertView;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
    }

    private TextView getTextView(View view, int textResource) {
        TextView text = null;
        if (textResource == NO_RESOURCE && view instanceof TextView) {
            text = (TextView) view;
        } else if (textResource != NO_RESOURCE) {
            text = view.findViewById(textResource);
        }
        return text;
    }

    private View getView(int resource, ViewGroup parent) {
        switch (resource) {
            case NO_RESOURCE:
                return new View(context);
            case TEXT_VIEW_ITEM_RESOURCE:
                TextView textView = new TextView(context);
                textView.setTextColor(Color.BLACK);
                return textView;
            // attachToRoot is false because the wheel adds the row itself with its own
            // LayoutParams.
            default:
                return inflater.inflate(resource, parent, false);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The same observer may be added twice and is then notified twice.
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    /** Tells the wheels showing this adapter that the rows changed. */
    protected void notifyDataChangedEvent() {
        // The wheel's observer rebuilds all its rows on either event.
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onChanged();
            }
        }
    }

    /** Tells the wheels showing this adapter that the rows are no longer valid. */
    protected void notifyDataInvalidatedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onInvalidated();
            }
        }
    }
}
