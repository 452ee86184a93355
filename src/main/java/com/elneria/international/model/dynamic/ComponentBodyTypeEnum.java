package com.elneria.international.model.dynamic;

/**
 * The body-composition item of a report, by its report_type code (ReportEntity.GetBodyType, the
 * server's report_type). Codes 1 to 11 are the composition items, 12 to 14 the items the app
 * builds itself (balance, weight with heart rate, vitality), 15 to 17 the baby records and 1001
 * the blood-pressure report. Any other code maps to NONE.
 */
public enum ComponentBodyTypeEnum {
    NONE(0, "none"),
    MUSCLE(1, "muscle"),
    FAT(2, "fat"),
    BONE(3, "bone"),
    WEIGHT(4, "weight"),
    INFAT(5, "visceral_fat"),
    WATER(6, "water"),
    PROTEIN(7, "protein"),
    BMR(8, "bmr"),
    BMI(9, "bmi"),
    SKELETALMUSCLE(10, "skeletal_muscle"),
    MUSCLEBUILDING(11, "muscle_building"),
    BALANCE(12, "balance"),
    WEIGHT_HEART_RATE(13, "weight_heart_rate"),
    VITALITY(14, "vitality"),
    BABYHEIGHT(15, "baby_height"),
    BABYWEIGHT(16, "baby_weight"),
    BABYHEAD(17, "baby_head"),
    SBP(1001, "blood_pressure");

    private final int index;
    private final String name;

    ComponentBodyTypeEnum(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public static ComponentBodyTypeEnum getEmnuByIndex(int index) {
        for (ComponentBodyTypeEnum type : values()) {
            if (type.index == index) {
                return type;
            }
        }
        return NONE;
    }
}
