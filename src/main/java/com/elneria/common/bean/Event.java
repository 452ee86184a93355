/*
 * Carries an action name and an optional payload of type T; the one-argument constructor leaves
 * data null, so receivers match on action and check data before use.
 */
package com.elneria.common.bean;

/**
 * EventBus消息：一个动作名，可带一份数据
 *
 * @param <T> 数据类型
 */
public class Event<T> {
    private String action;
    private T data;

    public Event(String action) {
        this.action = action;
    }

    public Event(String action, T data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
