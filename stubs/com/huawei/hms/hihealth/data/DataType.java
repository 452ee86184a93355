// Stand-in for Huawei Health Kit (HMS is not served by any registry): a data type, its fields and
// the scope that writes it.
package com.huawei.hms.hihealth.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DataType {

    public static final DataType DT_INSTANTANEOUS_BODY_WEIGHT = new DataType("com.huawei.instantaneous.body_weight",
            "https://www.huawei.com/healthkit/heightweight.write",
            Field.FIELD_BODY_WEIGHT, Field.FIELD_BMI, Field.FIELD_BODY_FAT, Field.FIELD_BODY_FAT_RATE,
            Field.FIELD_BASAL_METABOLISM, Field.FIELD_MUSCLE_MASS, Field.FIELD_MOISTURE_RATE, Field.FIELD_BONE_SALT,
            Field.FIELD_PROTEIN_RATE);

    private final String name;
    private final String writeScope;
    private final List<Field> fields;

    DataType(String name, String writeScope, Field... fields) {
        this.name = name;
        this.writeScope = writeScope;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    public String getWriteScope() {
        return writeScope;
    }

    @Override
    public String toString() {
        return name;
    }
}
