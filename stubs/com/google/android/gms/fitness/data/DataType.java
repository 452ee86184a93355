// Stand-in for Google Fit (play-services-fitness is not served by any registry): a data type, its
// fields and the OAuth scopes that read or write it.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType {

    private static final String SCOPE_PREFIX = "https://www.googleapis.com/auth/fitness.";

    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", "body", Field.FIELD_WEIGHT);
    public static final DataType TYPE_HEIGHT = new DataType("com.google.height", "body", Field.FIELD_HEIGHT);
    public static final DataType TYPE_BODY_FAT_PERCENTAGE = new DataType("com.google.body.fat.percentage", "body",
            Field.FIELD_PERCENTAGE);

    private final String name;
    private final String scopeGroup;
    private final List<Field> fields;

    DataType(String name, String scopeGroup, Field... fields) {
        this.name = name;
        this.scopeGroup = scopeGroup;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    /**
     * A field that is not part of this type gives -1 here, unlike Google Fit's indexOf, which
     * throws IllegalArgumentException.
     */
    public int indexOf(Field field) {
        return fields.indexOf(field);
    }

    public String getReadScope() {
        return SCOPE_PREFIX + scopeGroup + ".read";
    }

    public String getWriteScope() {
        return SCOPE_PREFIX + scopeGroup + ".write";
    }

    @Override
    public String toString() {
        return "DataType{" + name + fields + "}";
    }
}
