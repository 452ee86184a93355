/*
 * Event name sent when one dynamic feed entry is deleted. Listeners match on the exact string.
 */
package com.elneria.baby.home.constants;

public class HomeEventAction {
    /**
     * 动态Feeds，删除了一条数据
     */
    public static final String EVENT_FEEDS_DELETE = "event_feeds_delete";
}
