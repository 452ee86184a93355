// Stand-in for Huawei Health Kit (HMS is not served by any registry): a named field of a data type.
package com.huawei.hms.hihealth.data;

public class Field {

    public static final Field FIELD_BODY_WEIGHT = new Field("body_weight");
    public static final Field FIELD_BMI = new Field("bmi");
    public static final Field FIELD_BODY_FAT = new Field("body_fat");
    public static final Field FIELD_BODY_FAT_RATE = new Field("body_fat_rate");
    public static final Field FIELD_BASAL_METABOLISM = new Field("basal_metabolism");
    public static final Field FIELD_MUSCLE_MASS = new Field("muscle_mass");
    public static final Field FIELD_MOISTURE_RATE = new Field("moisture_rate");
    public static final Field FIELD_BONE_SALT = new Field("bone_salt");
    public static final Field FIELD_PROTEIN_RATE = new Field("protein_rate");

    private final String name;

    /**
     * A field here carries only a name; the Health Kit Field also has a value format (such as
     * float or int), which this stub lacks.
     */
    Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
