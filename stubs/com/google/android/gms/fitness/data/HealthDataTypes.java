// Stand-in for Google Fit (play-services-fitness is not served by any registry): the health data
// types the app writes.
package com.google.android.gms.fitness.data;

public final class HealthDataTypes {

    public static final DataType TYPE_BLOOD_PRESSURE = new DataType("com.google.blood_pressure", "blood_pressure",
            HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC, HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC,
            HealthFields.FIELD_BODY_POSITION, HealthFields.FIELD_BLOOD_PRESSURE_MEASUREMENT_LOCATION);

    private HealthDataTypes() {
    }
}
