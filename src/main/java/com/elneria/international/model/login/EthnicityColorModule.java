/*
 * Mutable holder for one selectable ethnicity option: its label, a color int, a picture int, a
 * race type and a selection flag. Plain getters and setters store values as given, with no checks
 * and no link between fields. Toggling isSelect is left to the caller.
 */
package com.elneria.international.model.login;

public class EthnicityColorModule {
    private String ethnicity;
    private int colorId;
    private int raceType;
    private int picture;
    //是否被选中
    private boolean isSelect;

    public int getPicture() {
        return picture;
    }

    public void setPicture(int picture) {
        this.picture = picture;
    }

    public int getRaceType() {
        return raceType;
    }

    public void setRaceType(int raceType) {
        this.raceType = raceType;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }
}
