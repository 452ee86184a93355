/*
 * Callback for the date dialog: a chosen slash-format range, or an error.
 */
package com.elneria.international.widget.dialog;

public interface DataSelectInterface {

    void selectDate(String startDateStr,String endDateStr);

    void selectError();
}
