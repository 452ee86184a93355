// Stand-in for Huawei Health Kit (HMS is not served by any registry): the health data types.
package com.huawei.hms.hihealth.data;

public final class HealthDataTypes {

    public static final DataType DT_INSTANTANEOUS_BLOOD_PRESSURE = new DataType("com.huawei.instantaneous.blood_pressure",
            "https://www.huawei.com/healthkit/bloodpressure.write",
            HealthFields.FIELD_SYSTOLIC_PRESSURE, HealthFields.FIELD_DIASTOLIC_PRESSURE, HealthFields.FIELD_SPHYGMUS);

    private HealthDataTypes() {
    }
}
