/*
 * Builds one child view per visible slot from the adapter each time the rows change, instead of
 * scrolling views: rebuildItems clears the layout and asks the adapter for the rows from
 * visibleItems/2 above the current row to those below it. The setters that change which rows show,
 * or how they look, call it. Touch handling turns vertical finger movement into whole-row steps of
 * setCurrentItem, and turns a tap on another slot into a jump to that row. onDraw paints the
 * middle band under the rows and dispatchDraw paints the right text over them. Both place the band
 * at slot visibleItems/2 of equal-height slots.
 */
package com.elneria.baby.trend.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel picker: shows a few rows of its adapter with the current row in the middle
 * band. Dragging moves the current row by one row per row height; the scroll listeners hear when
 * a drag starts and ends, the changing listeners each change of the current row and the
 * clicking listeners a tap on a row. A text can be shown right of the middle band.
 */
public class CotrlWheelView extends LinearLayout {

    /**
     * Used until setVisibleItems is called; five slots put the current row in slot 2, with two
     * rows above it and two below.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;

    private CotrlWheelViewAdapter viewAdapter;
    /**
     * Index of the adapter row in the middle slot; rebuildItems pulls it back to the last row when
     * the adapter shrinks, without telling the changing listeners.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    private boolean itemScale = false;
    /**
     * Slot height in pixels, set from the view height in onSizeChanged and 0 before the first
     * layout; it is the minimum height of rebuilt rows and the distance a drag must cover for one
     * row step.
     */
    private int itemHeight = 0;

    /**
     * Never null, since setRightText turns null into an empty string and dispatchDraw calls
     * length() on it.
     */
    private String rightText = "";
    private int rightTextColor = Color.BLACK;
    private int rightTextMargin = 0;
    private final Paint rightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept only so getViewBgID can return it; drawing uses centerDrawable.
     */
    private int viewBgId = 0;
    private Drawable centerDrawable;
    /**
     * Insets of the middle band, applied in onDraw to the drawable's bounds.
     */
    private final Rect currentMargin = new Rect();

    /**
     * Listeners are called in the order they were added; adding one twice makes it run twice per
     * event.
     */
    private final List<CotrlOnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<CotrlOnWheelScrollListener> scrollingListeners = new LinkedList<>();
    private final List<CotrlOnWheelClickedListener> clickingListeners = new LinkedList<>();

    /**
     * Drag state of the current gesture: lastTouchY is the previous move's y, downY is where the
     * finger went down, dragOffset holds the pixels dragged but not yet turned into whole row
     * steps, and isScrollingPerformed tells whether the drag passed the start threshold.
     */
    private float lastTouchY;
    private float downY;
    private float dragOffset;
    private boolean isScrollingPerformed;

    /**
     * Registered on the adapter by setViewAdapter; both callbacks rebuild all rows so the wheel
     * shows the adapter's new contents.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public CotrlWheelView(Context context) {
        super(context);
        init();
    }

    public CotrlWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CotrlWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * setWillNotDraw(false) is needed because a LinearLayout otherwise skips onDraw, which paints
     * the middle band; the right text size is 16sp converted to pixels for this display.
     */
    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setWillNotDraw(false);
        rightTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    /**
     * The observer is taken off the old adapter first, so that adapter's later changes no longer
     * rebuild this wheel; with a null adapter the rebuild just removes all rows.
     */
    public void setViewAdapter(CotrlWheelViewAdapter adapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = adapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems();
    }

    public CotrlWheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Rebuilds at once, but itemHeight keeps the old count's slot height until the next size
     * change, so drags still step by the old height while onDraw places the band by the new count;
     * a count of 0 builds no rows.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Moves to the row; out-of-range rows wrap round when cyclic and are ignored otherwise. */
    public void setCurrentItem(int index, boolean animated) {
        // animated is not used; an empty or missing adapter leaves the current row as it is.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            // With 12 rows, -1 becomes 11 and 25 becomes 1.
            if (isCyclic) {
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        // Changing listeners hear the old and new index only when the row really changes, and
        // before the rows are rebuilt, so a listener sees the new getCurrentItem while the old
        // rows are still on screen.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            rebuildItems();
        }
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        rebuildItems();
    }

    /** Rows away from the middle are drawn smaller when on. */
    public void setItemScale(boolean itemScale) {
        this.itemScale = itemScale;
        rebuildItems();
    }

    public void setRightText(String rightText) {
        this.rightText = rightText == null ? "" : rightText;
        invalidate();
    }

    public void setRightTextColor(int color) {
        this.rightTextColor = color;
        invalidate();
    }

    /** The gap between the middle row's centre line and the right text, in pixels. */
    public void setRightTextMaging(int margin) {
        this.rightTextMargin = margin;
        invalidate();
    }

    /** The drawable of the middle band; 0 draws none. */
    public void setViewBgID(int resId) {
        this.viewBgId = resId;
        // The drawable is loaded once here; onDraw only sets its bounds and draws it.
        this.centerDrawable = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public int getViewBgID() {
        return viewBgId;
    }

    /** The wheel's background colour, as #RRGGBB or #AARRGGBB. */
    public void setBgColor(String color) {
        // Color.parseColor throws IllegalArgumentException on text it cannot read.
        setBackgroundColor(Color.parseColor(color));
    }

    /** Insets of the middle band inside its row, in pixels. */
    public void setCurrentMargin(int left, int top, int right, int bottom) {
        currentMargin.set(left, top, right, bottom);
        invalidate();
    }

    public void addChangingListener(CotrlOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(CotrlOnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(CotrlOnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(CotrlOnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(CotrlOnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(CotrlOnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (CotrlOnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (CotrlOnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (CotrlOnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    protected void notifyClickListenersAboutClick(int item) {
        for (CotrlOnWheelClickedListener listener : clickingListeners) {
            listener.onItemClicked(this, item);
        }
    }

    /** The adapter row shown at offset rows from the middle, or -1 for an empty slot. */
    private int itemAt(int offset) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return -1;
        }
        int index = currentItem + offset;
        // Cyclic: with 5 rows, current 0 and offset -2 give 3; the while loop lifts negative
        // indexes before the modulo, since Java's % keeps the sign. With fewer rows than slots,
        // the same row fills several slots.
        if (isCyclic) {
            while (index < 0) {
                index += count;
            }
            return index % count;
        }
        // Not cyclic: the same case gives -1, so slots before row 0 or past the last row are
        // empty.
        return index >= 0 && index < count ? index : -1;
    }

    /**
     * Throws away the rows and asks the adapter for fresh ones, passing null as the reusable view,
     * so each change costs one adapter call per slot.
     */
    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // Keeps the current row inside a shrunk adapter: 3 rows with current 7 gives 2, and an
        // empty adapter gives 0.
        if (currentItem >= viewAdapter.getItemsCount()) {
            currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
        }
        // Offsets run from -half to visibleItems - half - 1: 5 slots give -2..2 and 4 slots give
        // -2..1, so the current row is child visibleItems/2, the slot onDraw marks.
        int half = visibleItems / 2;
        for (int offset = -half; offset < visibleItems - half; offset++) {
            int index = itemAt(offset);
            // Empty slots and rows the adapter returns null for become blank views, so each slot
            // still takes its share of the height.
            View view = index >= 0 ? viewAdapter.getItem(index, null, this) : viewAdapter.getEmptyItem(null, this);
            if (view == null) {
                view = new View(getContext());
            }
            // itemHeight is 0 before the first onSizeChanged, so the first build relies on the
            // weights alone.
            if (itemHeight > 0) {
                view.setMinimumHeight(itemHeight);
            }
            if (itemScale && offset != 0) {
                // Scale and alpha fall by 0.15 per slot from the middle and stop at 0.6: offset 1
                // gives 0.85, offset 2 gives 0.7, and offset 3 would give 0.55 and is raised to
                // 0.6.
                float scale = Math.max(0.6f, 1f - 0.15f * Math.abs(offset));
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setAlpha(scale);
            }
            // Zero height with weight 1 shares the wheel's height equally among the slots.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
            addView(view, lp);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division: 500 px over 5 slots gives 100, and 503 px gives 100 too. The rows are
        // not rebuilt here, so the new minimum height only reaches rows built later.
        itemHeight = visibleItems > 0 ? h / visibleItems : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch from the rows, so the rows' own click or touch handlers never run and
        // taps are handled in onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Still returns true when disabled or without an adapter, so the touches are used up and
        // reach no other view.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        // Falls back to the height split by slot count, at least 1 px, so the step division below
        // never divides by 0.
        int rowHeight = itemHeight > 0 ? itemHeight : Math.max(1, getHeight() / Math.max(1, visibleItems));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastTouchY = event.getY();
                dragOffset = 0;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the gesture over once it turns
                    // vertical.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag starts only after moving more than a quarter row from downY, which is
                // 25 px for 100 px rows; the moves before that are not added to dragOffset,
                // because lastTouchY follows them.
                if (!isScrollingPerformed && Math.abs(event.getY() - downY) > rowHeight / 4f) {
                    isScrollingPerformed = true;
                    notifyScrollingListenersAboutStart();
                }
                if (isScrollingPerformed) {
                    dragOffset += event.getY() - lastTouchY;
                    // The cast truncates toward zero and the remainder stays in dragOffset. With
                    // 100 px rows, 230 px down gives 2 steps, leaves 30 and moves to currentItem -
                    // 2, so earlier rows come down; -150 gives -1 step, leaves -50 and moves to
                    // currentItem + 1.
                    int steps = (int) (dragOffset / rowHeight);
                    if (steps != 0) {
                        dragOffset -= steps * rowHeight;
                        int target = currentItem - steps;
                        if (!isCyclic) {
                            // Without the clamp, setCurrentItem would ignore an index past either
                            // end, so a fast drag would not reach the first or last row; cyclic
                            // wheels wrap there instead.
                            target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, target));
                        }
                        setCurrentItem(target);
                    }
                }
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag, whether ended or cancelled, only tells the scroll listeners it finished;
                // a cancel without a drag does nothing.
                if (isScrollingPerformed) {
                    isScrollingPerformed = false;
                    notifyScrollingListenersAboutEnd();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Maps the tap to a slot offset: 5 slots of 100 px and y 350 give slot 3,
                    // offset 1, the row below the current one. A tap on the middle slot gives
                    // offset 0 and only the click listeners hear it; a tap on an empty slot
                    // reaches no listener.
                    int offset = (int) Math.floor(event.getY() / rowHeight) - visibleItems / 2;
                    int index = itemAt(offset);
                    if (index >= 0) {
                        if (offset != 0) {
                            // A tap on another row is reported to the scroll listeners as a start
                            // and a finish around the jump, and the changing listeners hear the
                            // jump inside setCurrentItem.
                            notifyScrollingListenersAboutStart();
                            setCurrentItem(index);
                            notifyScrollingListenersAboutEnd();
                        }
                        notifyClickListenersAboutClick(index);
                    }
                    // Runs for every tap that was not a drag, empty slots included, firing the
                    // wheel's own OnClickListener if one is set.
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs before the children are drawn, so the band lies under the rows; 500 px and 5 slots
        // give 100 px rows and a band from 200 to 300 px, minus the insets.
        int rowHeight = getHeight() / Math.max(1, visibleItems);
        int top = rowHeight * (visibleItems / 2);
        if (centerDrawable != null) {
            centerDrawable.setBounds(currentMargin.left, top + currentMargin.top,
                    getWidth() - currentMargin.right, top + rowHeight - currentMargin.bottom);
            centerDrawable.draw(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The text is drawn after the children, so it lies over them.
        super.dispatchDraw(canvas);
        if (rightText.length() > 0) {
            int rowHeight = getHeight() / Math.max(1, visibleItems);
            int top = rowHeight * (visibleItems / 2);
            rightTextPaint.setColor(rightTextColor);
            Paint.FontMetrics fm = rightTextPaint.getFontMetrics();
            // Centres the text on the band with baseline = band centre - (ascent + descent) / 2,
            // so ascent -40 and descent 10 give band centre + 15; the text starts rightTextMargin
            // right of the wheel's centre line.
            float baseline = top + rowHeight / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(rightText, getWidth() / 2f + rightTextMargin, baseline, rightTextPaint);
        }
    }
}
