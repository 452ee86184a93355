/*
 * Holds the display settings for one tool entry as a Serializable bean: text fields, integer
 * values for image, text color, visibility, line limit and lock region status, a lock MAC string
 * and a click flag. It has no logic beyond plain getters, setters and a toString.
 */
package com.elneria.international.model.dynamic;

import java.io.Serializable;

/**
 * tools实体
 */
public class ToolsEntity implements Serializable {

    /**
     * String fields start empty rather than null, so readers get "" until a setter runs, while the
     * int fields default to zero.
     */
    private String title = "";
    private String message = "";
    private String timeMessage = "";
    private int image;
    private int textColor;
    private int timeMessageVisibility;
    private int iknownVisibility;
    private String lockMac = "";
    private int maxLines;
    private int lockRegionStatus;

    /**
     * Starts as true; the accessor pair is isClick and setClick, so bean tools see the property as
     * click.
     */
    private boolean isClick = true;

    public int getIknownVisibility() {
        return iknownVisibility;
    }

    public void setIknownVisibility(int iknownVisibility) {
        this.iknownVisibility = iknownVisibility;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTimeMessageVisibility() {
        return timeMessageVisibility;
    }

    public void setTimeMessageVisibility(int timeMessageVisibility) {
        this.timeMessageVisibility = timeMessageVisibility;
    }

    public int getLockRegionStatus() {
        return lockRegionStatus;
    }

    public void setLockRegionStatus(int lockRegionStatus) {
        this.lockRegionStatus = lockRegionStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimeMessage() {
        return timeMessage;
    }

    public void setTimeMessage(String timeMessage) {
        this.timeMessage = timeMessage;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    @Override
    public String toString() {
        // Prints every field, with lockRegionStatus first instead of in declaration order.
        return "ToolsEntity{" +
                "lockRegionStatus=" + lockRegionStatus +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", timeMessage='" + timeMessage + '\'' +
                ", image=" + image +
                ", textColor=" + textColor +
                ", timeMessageVisibility=" + timeMessageVisibility +
                ", lockMac='" + lockMac + '\'' +
                ", maxLines=" + maxLines +
                ", isClick=" + isClick +
                ", iknownVisibility=" + iknownVisibility +
                '}';
    }
}
