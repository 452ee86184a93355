// Stand-in for DiscreteScrollView (not served by any registry): a RecyclerView of pages that
// snaps one item into the centre, tells its listeners when a scroll starts and ends (with the
// centred item) and lets a transformer change items by their distance from the centre.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private final LinearLayoutManager mLayoutManager;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<ScrollStateChangeListener> mScrollStateChangeListeners = new ArrayList<>();
    private final List<OnItemChangedListener> mOnItemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer mItemTransformer;
    private int mItemTransitionTimeMillis = 150;
    private int mCurrentPosition = 0;
    private int mScrollStartPosition = NO_POSITION;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The pages are laid out by a LinearLayoutManager and snapped by a PagerSnapHelper, where
        // the library uses its own layout manager, so item placement and snapping follow those
        // platform classes.
        mLayoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        mSnapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING && mScrollStartPosition == NO_POSITION) {
                    mScrollStartPosition = mCurrentPosition;
                    ViewHolder holder = getViewHolder(mCurrentPosition);
                    for (ScrollStateChangeListener l : mScrollStateChangeListeners) {
                        l.onScrollStart(holder, mCurrentPosition);
                    }
                } else if (newState == SCROLL_STATE_IDLE) {
                    int position = findCenteredPosition();
                    if (position != NO_POSITION) {
                        mCurrentPosition = position;
                    }
                    ViewHolder holder = getViewHolder(mCurrentPosition);
                    mScrollStartPosition = NO_POSITION;
                    for (ScrollStateChangeListener l : mScrollStateChangeListeners) {
                        l.onScrollEnd(holder, mCurrentPosition);
                    }
                    for (OnItemChangedListener l : mOnItemChangedListeners) {
                        l.onCurrentItemChanged(holder, mCurrentPosition);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The stub never calls the onScroll method of ScrollStateChangeListener, while the
                // library reports scroll progress through it as items move.
                applyItemTransformer();
            }
        });
    }

    private int findCenteredPosition() {
        View snap = mSnapHelper.findSnapView(mLayoutManager);
        return snap == null ? NO_POSITION : getChildAdapterPosition(snap);
    }

    private void applyItemTransformer() {
        if (mItemTransformer == null) {
            return;
        }
        boolean horizontal = mLayoutManager.getOrientation() == HORIZONTAL;
        float center = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            float size = horizontal ? child.getWidth() : child.getHeight();
            float position = size == 0 ? 0 : (childCenter - center) / size;
            mItemTransformer.transformItem(child, position);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformer();
    }

    public void setOrientation(DSVOrientation orientation) {
        mLayoutManager.setOrientation(orientation.recyclerOrientation);
    }

    /**
     * The value is only stored and read back here, while the library uses it as the duration of
     * item transitions.
     */
    public void setItemTransitionTimeMillis(int millis) {
        mItemTransitionTimeMillis = millis;
    }

    public int getItemTransitionTimeMillis() {
        return mItemTransitionTimeMillis;
    }

    /**
     * The count becomes RecyclerView prefetch and view-cache sizes (at least 1 and 2), while the
     * library lays out that many extra items beyond the visible ones.
     */
    public void setOffscreenItems(int items) {
        mLayoutManager.setInitialPrefetchItemCount(Math.max(1, items));
        setItemViewCacheSize(Math.max(2, items));
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        mItemTransformer = transformer;
        applyItemTransformer();
    }

    public int getCurrentItem() {
        return mCurrentPosition;
    }

    @Nullable
    public ViewHolder getViewHolder(int position) {
        View view = mLayoutManager.findViewByPosition(position);
        return view == null ? null : getChildViewHolder(view);
    }

    @Override
    public void scrollToPosition(int position) {
        mCurrentPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        mCurrentPosition = position;
        super.smoothScrollToPosition(position);
    }

    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        mScrollStateChangeListeners.add(listener);
    }

    public void removeScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        mScrollStateChangeListeners.remove(listener);
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        mOnItemChangedListeners.add(listener);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {

        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
