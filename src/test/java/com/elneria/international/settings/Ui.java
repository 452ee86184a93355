package com.elneria.international.settings;

import android.app.Dialog;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Taps on the dialogs and pop-ups the settings screens show. */
final class Ui {

    private Ui() {
    }

    /** Taps the view of that id on the dialog shown last. */
    static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Confirms the date the date picker (DataPicker's dialog: cancel, title, confirm on its top bar) shows. */
    static void confirmDatePicker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
        android.view.ViewGroup root = (android.view.ViewGroup) content.getChildAt(0);
        ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /** Types a code into the code cells of a VerifyEditText. */
    static void typeCode(android.view.ViewGroup cells, String code) {
        for (int i = 0; i < code.length(); i++) {
            ((android.widget.EditText) cells.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    /** Taps the view of that id on the pop-up window shown last. */
    static void tapInPopup(int id) {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
    }
}
