/*
 * Carries one success flag, set at construction and read directly as a public field.
 */
package com.elneria.international.model;

public class FinishEvent {

    public boolean isSuccess;

    public FinishEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

}
