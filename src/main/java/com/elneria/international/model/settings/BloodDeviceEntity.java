package com.elneria.international.model.settings;

/**
 * A blood-pressure monitor model of the catalogue (device/getDeviceList): its name, picture, model
 * number and nation, the last two being what loadDeviceDetails is asked with.
 */
public class BloodDeviceEntity {

    private String name;
    private String normalViewUrl;
    private int model;
    private int nation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNormalViewUrl() {
        return normalViewUrl;
    }

    public void setNormalViewUrl(String normalViewUrl) {
        this.normalViewUrl = normalViewUrl;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getNation() {
        return nation;
    }

    public void setNation(int nation) {
        this.nation = nation;
    }
}
