package com.elneria.international.model.device;

import java.io.Serializable;

/**
 * One country of sysConfig/countryList: the letter code sent back to the server and the name shown.
 * checked marks the row chosen in the picker; it is set by the screen, not by the server.
 */
public class CountryEntity implements Serializable {

    private String letterCode;
    private String name;
    private boolean checked;

    public String getLetterCode() {
        return letterCode;
    }

    public void setLetterCode(String letterCode) {
        this.letterCode = letterCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
