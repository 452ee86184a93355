// Stand-in for Google Fit (play-services-fitness is not served by any registry): a named field of a
// data type with its value format.
package com.google.android.gms.fitness.data;

public class Field {

    public static final int FORMAT_INT32 = 1;
    public static final int FORMAT_FLOAT = 2;

    public static final Field FIELD_WEIGHT = new Field("weight", FORMAT_FLOAT);
    public static final Field FIELD_HEIGHT = new Field("height", FORMAT_FLOAT);
    public static final Field FIELD_PERCENTAGE = new Field("percentage", FORMAT_FLOAT);

    private final String name;
    private final int format;

    Field(String name, int format) {
        this.name = name;
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public int getFormat() {
        return format;
    }

    @Override
    public String toString() {
        return name;
    }
}
