package com.elneria.international.activity.login;

/**
 * EventBus message from the profile pickers: the key names the field ("name", "gender",
 * "birthday", "height", "ethnicity", "skin_color") and the object holds the chosen value.
 */
public class MessageEvent {
    private String key;
    private Object object;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
