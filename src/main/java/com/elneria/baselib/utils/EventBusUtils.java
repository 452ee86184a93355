/*
 * Thin static wrappers over the default EventBus for registration, normal and sticky posting, and
 * sticky lookup and removal. Register and unregister check the current state first, so a second
 * call to either does nothing.
 */
package com.elneria.baselib.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus的工具类
 */
public class EventBusUtils {
    /**
     * 注册
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 反注册
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * 发布事件
     */
    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 发布粘性事件
     */
    public static void postStickyEvent(Object event) {
        // A sticky post keeps this as the latest event of its type, so subscribers registered
        // later still receive it.
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 取消事件发布
     */
    public static void cancelDelivery(Object event) {
        // EventBus accepts this only from a subscriber handling that event on the posting thread;
        // elsewhere it throws.
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * 获取最近的粘性事件
     */
    public static <T> T getStickyEvent(Class<T> eventType) {
        return EventBus.getDefault().getStickyEvent(eventType);
    }

    /**
     * 移除指定的粘性事件
     */
    public static void removeStickyEvent(Object event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 移除指定的粘性事件
     */
    public static <T> void removeStickyEvent(Class<T> eventType) {
        // Removal goes through the stored instance; with no sticky event of that type nothing
        // happens.
        T event = getStickyEvent(eventType);
        if (event != null) {
            removeStickyEvent(event);
        }
    }

    /**
     * 移除指所有粘性事件
     */
    public static void removeStickyEvent() {
        EventBus.getDefault().removeAllStickyEvents();
    }
}
