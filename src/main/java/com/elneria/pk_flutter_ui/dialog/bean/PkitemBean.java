package com.elneria.pk_flutter_ui.dialog.bean;

/**
 * One row of the bottom sheet as the Dart side describes it: text, its style, and whether it is the
 * title (top) or the cancel button (blank). position is the row's index in the list sent.
 */
public class PkitemBean {

    private String title;
    private String titleColor;
    private String font;
    /** Text size in sp; -1 keeps the layout's size. */
    private int fontSize = -1;
    private double alpha = 1;
    private boolean top;
    private boolean blank;
    private int radius = 15;
    private int position;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public double getAlpha() {
        return alpha;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isBlank() {
        return blank;
    }

    public void setBlank(boolean blank) {
        this.blank = blank;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
