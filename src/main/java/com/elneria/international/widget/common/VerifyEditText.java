/*
 * Builds six single-digit EditText cells in a row and moves focus between them. Each cell's
 * TextWatcher moves focus forward after a digit arrives, then checks the joined code again. Each
 * cell's key listener handles delete in an empty cell by clearing the previous cell and focusing
 * it. The completed flag, shared by all cells, remembers whether the code was full, so uncomplete
 * is sent only when a full code loses a digit.
 */
package com.elneria.international.widget.common;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of an e-mail verification code: one cell per digit. Typing a digit moves to the next cell,
 * deleting in an empty cell moves back, and the listeners hear when every cell is filled
 * (complete) or a filled code loses a digit (uncomplete).
 */
public class VerifyEditText extends LinearLayout {

    /**
     * Digits of the codes the server sends.
     */
    private static final int CODE_LENGTH = 6;

    public interface InputCompleteListener {
        void complete(String content);

        void uncomplete(String content);
    }

    /**
     * Cells in left-to-right order; the index captured in the closures below is the cell's
     * position here.
     */
    private final List<EditText> cells = new ArrayList<>();
    private final List<InputCompleteListener> listeners = new ArrayList<>();
    /**
     * True after the code was last seen full. It makes uncomplete fire once per loss rather than
     * on every edit of a partial code.
     */
    private boolean completed;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 44 dp square cells with 4 dp margins on each side, so neighbours sit 8 dp apart.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < CODE_LENGTH; i++) {
            final int index = i;
            final EditText cell = new EditText(context);
            cell.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The length filter keeps each cell to one character.
            cell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            cell.setLayoutParams(params);
            cell.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The last cell keeps focus when filled, and an emptied cell (length 0) does
                    // not move focus.
                    if (s.length() > 0 && index < CODE_LENGTH - 1) {
                        cells.get(index + 1).requestFocus();
                    }
                    notifyListeners();
                }
            });
            cell.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN is handled, so one press of delete acts once and not again
                    // on release. Clearing the previous cell runs its watcher, which sends
                    // uncomplete if the code had been full. Returning true stops the key from
                    // reaching the empty cell.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && cell.length() == 0 && index > 0) {
                        EditText previous = cells.get(index - 1);
                        previous.setText("");
                        previous.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            cells.add(cell);
            addView(cell);
        }
    }

    public void addInputCompleteListener(InputCompleteListener listener) {
        listeners.add(listener);
    }

    /**
     * The digits typed so far, in order.
     */
    public String getContent() {
        StringBuilder builder = new StringBuilder();
        for (EditText cell : cells) {
            // Empty cells add nothing, so the length of the result counts filled cells rather than
            // marking their places.
            builder.append(cell.getText());
        }
        return builder.toString();
    }

    public void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void notifyListeners() {
        String content = getContent();
        // complete is sent on every change that leaves all six cells filled, not only the first.
        if (content.length() == CODE_LENGTH) {
            completed = true;
            for (InputCompleteListener listener : listeners) {
                listener.complete(content);
            }
        } else if (completed) {
            completed = false;
            for (InputCompleteListener listener : listeners) {
                listener.uncomplete(content);
            }
        }
    }
}
