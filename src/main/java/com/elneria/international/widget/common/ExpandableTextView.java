package com.elneria.international.widget.common;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows at most a few lines (ending in "...") until toggled open, and shows all of it
 * until toggled shut.
 */
public class ExpandableTextView extends AppCompatTextView {

    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;

    private int mMaxLinesOnShrink = 3;
    private int expandState = STATE_SHRINK;
    private int layoutWidth = 0;

    public ExpandableTextView(Context context) {
        super(context);
        applyState();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyState();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyState();
    }

    private void applyState() {
        if (expandState == STATE_EXPAND) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(mMaxLinesOnShrink);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * How many lines show while shut.
     */
    public void setmMaxLinesOnShrink(int maxLines) {
        mMaxLinesOnShrink = Math.max(1, maxLines);
        applyState();
    }

    /**
     * Opens a shut text, shuts an open one.
     */
    public void toggle() {
        expandState = expandState == STATE_EXPAND ? STATE_SHRINK : STATE_EXPAND;
        applyState();
    }

    /**
     * STATE_EXPAND (1) when open, STATE_SHRINK (0) when shut.
     */
    public int getExpandState() {
        return expandState;
    }

    /**
     * Whether the whole text needs more lines than a shut text shows, so that an open/shut arrow
     * is worth showing.
     */
    public boolean isShowImage() {
        int width = getWidth() > 0 ? getWidth() : layoutWidth;
        width -= getPaddingLeft() + getPaddingRight();
        CharSequence text = getText();
        if (width <= 0 || TextUtils.isEmpty(text)) {
            return false;
        }
        StaticLayout layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getLineCount() > mMaxLinesOnShrink;
    }

    /**
     * Shows text, shut, laid out for width (for a row whose view has not been measured yet).
     */
    public void updateForRecyclerView(CharSequence text, int width) {
        layoutWidth = width;
        expandState = STATE_SHRINK;
        applyState();
        setText(text);
    }
}
