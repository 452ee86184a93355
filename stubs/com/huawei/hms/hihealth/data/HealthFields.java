// Stand-in for Huawei Health Kit (HMS is not served by any registry): the blood-pressure fields.
package com.huawei.hms.hihealth.data;

public final class HealthFields {

    public static final Field FIELD_SYSTOLIC_PRESSURE = new Field("systolic_pressure");
    public static final Field FIELD_DIASTOLIC_PRESSURE = new Field("diastolic_pressure");
    public static final Field FIELD_SPHYGMUS = new Field("sphygmus");

    private HealthFields() {
    }
}
