package com.elneria.pk_flutter_ui.dialog.utils;

/**
 * Settings shared by the dialogs of this module.
 */
public class PkDialogSettings {

    /** Logs dialog events and swallowed errors when true. */
    public static boolean DEBUGMODE = false;
}
