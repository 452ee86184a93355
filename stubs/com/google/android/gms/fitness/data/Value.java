// Stand-in for Google Fit (play-services-fitness is not served by any registry): one field value of
// a data point.
package com.google.android.gms.fitness.data;

public final class Value {

    private final int format;
    private boolean set;
    private float floatValue;
    private int intValue;

    Value(int format) {
        this.format = format;
    }

    public void setFloat(float value) {
        floatValue = value;
        set = true;
    }

    public void setInt(int value) {
        intValue = value;
        set = true;
    }

    public float asFloat() {
        return floatValue;
    }

    public int asInt() {
        return intValue;
    }

    public boolean isSet() {
        return set;
    }

    public int getFormat() {
        return format;
    }

    @Override
    public String toString() {
        if (!set) {
            return "unset";
        }
        return format == Field.FORMAT_INT32 ? String.valueOf(intValue) : String.valueOf(floatValue);
    }
}
