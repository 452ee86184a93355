/*
 * Event carrying a single public isAgree flag set at construction.
 */
package com.elneria.international.activity.login;

public class FaceBookEvent {
    public boolean isAgree;

    public FaceBookEvent(boolean isAgree) {
        this.isAgree = isAgree;
    }
}
