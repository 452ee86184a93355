/*
 * String helpers for picker items: formString turns any item into display text, and indexOf finds
 * an item by comparing those texts rather than object identity.
 */
package com.norlevik.datepicker.core;

import android.text.TextUtils;

import com.norlevik.datepicker.widget.PickString;

import java.util.List;

public class WheelPickerUtil {

    /**
     * PickString items use a() rather than toString(); null yields null.
     */
    public static <T> String formString(T item) {
        if (item == null) {
            return null;
        } else if (item instanceof String) {
            return (String) item;
        } else if (item instanceof PickString) {
            return ((PickString) item).a();
        } else {
            return item.toString();
        }
    }

    public static <T> String getStringVal(int idx, List<T> list) {
        return formString(list.get(idx));
    }

    /**
     * Returns the first match; two null items compare equal via TextUtils.equals. An empty or null
     * list gives -1.
     */
    public static <T> int indexOf(T item, List<T> list) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        String stringValue = formString(item);
        for (int i = 0; i < list.size(); i++) {
            String str1 = formString(list.get(i));
            if (TextUtils.equals(stringValue, str1)) {
                return i;
            }
        }
        return -1;
    }
}
