/*
 * Carries one string through EventBus; ForgetPasswordActivityNew's subscriber finishes when it
 * equals "LoginActivityNew" or "email" and ignores anything else.
 */
package com.elneria.international.activity.login;

public class FinishEvent {
    private String goWhiceActivity;

    public FinishEvent(String goWhiceActivity) {
        this.goWhiceActivity = goWhiceActivity;
    }

    public String getGoWhiceActivity() {
        return goWhiceActivity;
    }

    public void setGoWhiceActivity(String goWhiceActivity) {
        this.goWhiceActivity = goWhiceActivity;
    }
}
