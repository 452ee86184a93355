package com.elneria.international.widget.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows its first foldLines lines (3 by default) ending in an ellipsis, and unfolds to
 * its whole length when tapped; a second tap folds it again.
 */
public class FolderTextView extends AppCompatTextView implements View.OnClickListener {
    private int foldLines = 3;
    private boolean folded = true;

    public FolderTextView(Context context) {
        this(context, null);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FolderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        applyFold();
    }

    @Override
    public void onClick(View v) {
        folded = !folded;
        applyFold();
    }

    private void applyFold() {
        if (folded) {
            setMaxLines(foldLines);
            setEllipsize(TextUtils.TruncateAt.END);
        } else {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        }
    }
}
