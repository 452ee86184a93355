/*
 * Keeps an e-mail suggestion list in step with the text and passes each change on to registered
 * listeners. Every constructor calls init, which adds one TextWatcher; after each edit it first
 * rebuilds the dropdown adapter from the text, then calls each listener with the edited text.
 * Suggestions come only from the fixed domain list, joined to whatever comes before the single
 * "@".
 */
package com.elneria.international.widget.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field for e-mail addresses and passwords: once "@" is typed it offers the common mail
 * domains after it, and it tells its listeners after every change of the text.
 */
public class AutoCompleteEditText extends AppCompatAutoCompleteTextView {

    /**
     * Told after each change of the text.
     */
    public interface TextChangeListener {
        void emailAfterTextChanged(Editable s);
    }

    private static final String[] MAIL_DOMAINS = {
            "gmail.com", "hotmail.com", "outlook.com", "yahoo.com", "icloud.com", "live.com",
            "aol.com", "gmx.de", "web.de", "mail.ru", "yandex.ru", "naver.com", "qq.com", "163.com"
    };

    private final List<TextChangeListener> listeners = new ArrayList<TextChangeListener>();

    public AutoCompleteEditText(Context context) {
        super(context);
        init();
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a threshold of 1, any non-empty text may show the dropdown, so short input such as
        // "a@" still gets offers.
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSuggestions(s.toString());
                // Iterates a copy, so a listener that adds another listener during the call does
                // not disturb the loop.
                for (TextChangeListener listener : new ArrayList<TextChangeListener>(listeners)) {
                    listener.emailAfterTextChanged(s);
                }
            }
        });
    }

    public void addTextChangeListener(TextChangeListener listener) {
        // Null and repeated listeners are ignored, so each listener is told once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * "name@g" offers "name@gmail.com" and the other domains starting with "g"; no "@", no offer.
     */
    private void updateSuggestions(String text) {
        int at = text.indexOf('@');
        // An index of -1 (no "@") or 0 (nothing before it) clears the list, and so does any second
        // "@".
        if (at <= 0 || text.indexOf('@', at + 1) >= 0) {
            setAdapter(null);
            return;
        }
        String name = text.substring(0, at);
        String typed = text.substring(at + 1).toLowerCase();
        List<String> offers = new ArrayList<String>();
        for (String domain : MAIL_DOMAINS) {
            // An exact match is left out, so a chosen suggestion fills in the full domain and
            // clears the list on the change it causes.
            if (domain.startsWith(typed) && !domain.equals(typed)) {
                offers.add(name + "@" + domain);
            }
        }
        setAdapter(offers.isEmpty() ? null
                : new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, offers));
    }
}
