/*
 * Mutable bean for one ethnicity entry in a picker. It carries display text (ethnicity name, skin
 * color, description), a text color int, a race type, and two UI flags for whether its skin-color
 * section is expanded and whether it is selected. Both flags start false, as Java booleans
 * default.
 */
package com.elneria.international.model.login;

public class EthnicityModule {
    //人种
    private String ethnicity;
    //肤色
    private String skinColor;
    //肤色描述
    private String ethnicityDesc;
    //字的颜色
    private int colorText;
    //肤色是否展开，默认false
    private boolean isExpand;
    //当前模块是否被选中
    private boolean isSelect;
    private int raceType;

    public String getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getSkinColor() {
        return skinColor;
    }

    public void setSkinColor(String skinColor) {
        this.skinColor = skinColor;
    }

    public String getEthnicityDesc() {
        return ethnicityDesc;
    }

    public void setEthnicityDesc(String ethnicityDesc) {
        this.ethnicityDesc = ethnicityDesc;
    }

    public int getColorText() {
        return colorText;
    }

    public void setColorText(int colorText) {
        this.colorText = colorText;
    }

    /**
     * isExpand and isSelect are independent; setting one never changes the other, so callers keep
     * them consistent.
     */
    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getRaceType() {
        return raceType;
    }

    public void setRaceType(int raceType) {
        this.raceType = raceType;
    }
}
