package com.elneria.browserlibrary;

/**
 * One icon button the web page puts on the right of the title bar (JS bridge "rightIcon" list).
 */
public class RightIconItem {

    /** Text the page attaches to the item. */
    private String content;
    /** Red dot style: 2 shows redDotNum in the dot. */
    private int redDotType;
    /** Number shown in the red dot. */
    private int redDotNum;
    /** Address of the icon picture. */
    private String iconUrl;
    /** Label of the item. */
    private String iconName;
    /** Id the page uses to change the item later. */
    private int id;
    /** JS function called on a tap when type is 0. */
    private String functionName;
    /** 0: a tap calls functionName in the page; otherwise nativeType names an app action. */
    private int type;
    /** Whether the red dot is shown. */
    private boolean redDotShow;
    /** App action for a tap when type is not 0. */
    private int nativeType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRedDotType() {
        return redDotType;
    }

    public void setRedDotType(int redDotType) {
        this.redDotType = redDotType;
    }

    public int getRedDotNum() {
        return redDotNum;
    }

    public void setRedDotNum(int redDotNum) {
        this.redDotNum = redDotNum;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRedDotShow() {
        return redDotShow;
    }

    public void setRedDotShow(boolean redDotShow) {
        this.redDotShow = redDotShow;
    }

    public int getNativeType() {
        return nativeType;
    }

    public void setNativeType(int nativeType) {
        this.nativeType = nativeType;
    }
}
