package com.elneria.baby.home.widget.speeddial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.elneria.baby.home.databinding.HomeSdFillFabBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The measure menu of the home screen: a main fab (layout home_sd_fill_fab) with action rows
 * above it that show while the menu is open. Tapping an action calls the
 * {@link OnActionSelectedListener}; the menu closes unless the listener returns true.
 */
public class SpeedDialView extends LinearLayout {

    private final List<FabWithLabelView> mFabWithLabelViews = new ArrayList<>();
    private FloatingActionButton mMainFab;
    private boolean mIsOpen = false;
    @Nullable
    private OnChangeListener mOnChangeListener;
    @Nullable
    private OnActionSelectedListener mOnActionSelectedListener;

    public SpeedDialView(Context context) {
        super(context);
        init(context);
    }

    public SpeedDialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeedDialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        setClipChildren(false);
        HomeSdFillFabBinding binding = HomeSdFillFabBinding.inflate(LayoutInflater.from(context), this);
        mMainFab = binding.sdFabFill;
        mMainFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen()) {
                    if (mOnChangeListener == null || !mOnChangeListener.onMainActionSelected()) {
                        close();
                    }
                } else {
                    open();
                }
            }
        });
    }

    public FloatingActionButton getMainFab() {
        return mMainFab;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public void open() {
        toggle(true, true);
    }

    public void open(boolean animate) {
        toggle(true, animate);
    }

    public void close() {
        toggle(false, true);
    }

    public void close(boolean animate) {
        toggle(false, animate);
    }

    public void toggle() {
        toggle(!mIsOpen, true);
    }

    private void toggle(boolean show, boolean animate) {
        if (show == mIsOpen) {
            return;
        }
        mIsOpen = show;
        for (FabWithLabelView view : mFabWithLabelViews) {
            if (show) {
                view.setVisibility(View.VISIBLE);
                if (animate) {
                    view.setAlpha(0f);
                    view.setTranslationY(view.getHeight() / 2f);
                    view.animate().alpha(1f).translationY(0f).setDuration(150).start();
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
        mMainFab.setRotation(show ? 45f : 0f);
        if (mOnChangeListener != null) {
            mOnChangeListener.onToggleChanged(show);
        }
    }

    /** Adds an action row above the earlier ones; the first added sits next to the main fab. */
    public void addActionItem(SpeedDialActionItem actionItem) {
        final FabWithLabelView row = new FabWithLabelView(getContext());
        row.setSpeedDialActionItem(actionItem);
        row.setVisibility(mIsOpen ? View.VISIBLE : View.GONE);
        row.setOnActionClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeedDialActionItem item = row.getSpeedDialActionItem();
                if (mOnActionSelectedListener != null) {
                    boolean keepOpen = mOnActionSelectedListener.onActionSelected(item);
                    if (!keepOpen) {
                        close(false);
                    }
                }
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        // rows are stacked above the main fab: newest at the top
        addView(row, 0, lp);
        mFabWithLabelViews.add(row);
    }

    public void setOnChangeListener(@Nullable OnChangeListener listener) {
        mOnChangeListener = listener;
    }

    public void setOnActionSelectedListener(@Nullable OnActionSelectedListener listener) {
        mOnActionSelectedListener = listener;
    }

    public interface OnChangeListener {
        /**
         * Called when the main fab is tapped while the menu is open.
         *
         * @return true to keep the menu open, false to close it
         */
        boolean onMainActionSelected();

        void onToggleChanged(boolean isOpen);
    }

    public interface OnActionSelectedListener {
        /**
         * @return true to keep the menu open, false to close it
         */
        boolean onActionSelected(SpeedDialActionItem actionItem);
    }
}
