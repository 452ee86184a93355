/*
 * Holds the details of one share action as public fields, set through one of two constructors: a
 * share type and parent type, an optional title and content, a numeric category and a today flag.
 */
package com.elneria.international.model.share;

public class ShareEntity {
    public String shareType;
    public String shareParentType;
    public String title;
    public String content;
    public int ShareCategory;
    public boolean isToday;

    /**
     * Leaves title and content null. Use the six-argument constructor when both are known.
     */
    public ShareEntity(String shareType, String shareParentType, int shareCategory, boolean isToday) {
        this.shareType = shareType;
        this.shareParentType = shareParentType;
        ShareCategory = shareCategory;
        this.isToday = isToday;
    }

    public ShareEntity(String shareType, String shareParentType, String title, String content, int shareCategory, boolean isToday) {
        this.shareType = shareType;
        this.shareParentType = shareParentType;
        this.title = title;
        this.content = content;
        ShareCategory = shareCategory;
        this.isToday = isToday;
    }
}
