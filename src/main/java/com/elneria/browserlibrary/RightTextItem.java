package com.elneria.browserlibrary;

/**
 * The text button the web page puts on the right of the title bar (JS bridge text mode): the
 * fields of an icon item, with its text, colour and opacity.
 */
public class RightTextItem extends RightIconItem {

    /** Button text. */
    private String text;
    /** Text colour, e.g. "#ff0000". */
    private String textColor;
    /** Alpha from "0" to "1". */
    private String opacity;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getOpacity() {
        return opacity;
    }

    public void setOpacity(String opacity) {
        this.opacity = opacity;
    }
}
