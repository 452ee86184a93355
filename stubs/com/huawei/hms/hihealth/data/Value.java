// Stand-in for Huawei Health Kit (HMS is not served by any registry): one field value of a sample.
package com.huawei.hms.hihealth.data;

public class Value {

    private boolean set;
    private float floatValue;

    public void setFloatValue(float value) {
        floatValue = value;
        set = true;
    }

    public float asFloatValue() {
        return floatValue;
    }

    public boolean isSet() {
        return set;
    }

    @Override
    public String toString() {
        return set ? String.valueOf(floatValue) : "unset";
    }
}
