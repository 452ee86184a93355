// Stand-in for Google Fit (play-services-fitness is not served by any registry): one timed reading
// with a value for each field of its data type.
package com.google.android.gms.fitness.data;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataSource dataSource;
    private final Value[] values;
    private long timestampNanos;
    private long startNanos;

    DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
        List<Field> fields = dataSource.getDataType().getFields();
        values = new Value[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new Value(fields.get(i).getFormat());
        }
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(new DataPoint(dataSource));
    }

    public DataPoint setTimestamp(long timestamp, TimeUnit unit) {
        timestampNanos = unit.toNanos(timestamp);
        return this;
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit unit) {
        startNanos = unit.toNanos(startTime);
        timestampNanos = unit.toNanos(endTime);
        return this;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(timestampNanos, TimeUnit.NANOSECONDS);
    }

    public long getTimestamp(TimeUnit unit) {
        return unit.convert(timestampNanos, TimeUnit.NANOSECONDS);
    }

    public Value getValue(Field field) {
        int index = dataSource.getDataType().indexOf(field);
        if (index < 0) {
            throw new IllegalArgumentException(field + " is not a field of " + dataSource.getDataType());
        }
        return values[index];
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DataPoint{").append(getDataType().getName()).append('@')
                .append(getTimestamp(TimeUnit.MILLISECONDS));
        List<Field> fields = getDataType().getFields();
        for (int i = 0; i < values.length; i++) {
            sb.append(' ').append(fields.get(i)).append('=').append(values[i]);
        }
        return sb.append('}').toString();
    }

    public static final class Builder {
        private final DataPoint point;

        private Builder(DataPoint point) {
            this.point = point;
        }

        public Builder setTimestamp(long timestamp, TimeUnit unit) {
            point.setTimestamp(timestamp, unit);
            return this;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit unit) {
            point.setTimeInterval(startTime, endTime, unit);
            return this;
        }

        public Builder setFloatValues(float... values) {
            if (values.length != point.values.length) {
                throw new IllegalArgumentException("Expected " + point.values.length + " values");
            }
            for (int i = 0; i < values.length; i++) {
                // This stub's Value accepts a float for a field of any format, so values for the
                // int fields of the blood-pressure type are taken here too; Google Fit's
                // Value.setFloat throws IllegalStateException when the field is not in float
                // format.
                point.values[i].setFloat(values[i]);
            }
            return this;
        }

        public Builder setField(Field field, float value) {
            point.getValue(field).setFloat(value);
            return this;
        }

        public Builder setField(Field field, int value) {
            // This stub stores the int whatever the field's format; Google Fit's Value.setInt
            // throws IllegalStateException when the field is not in int format.
            point.getValue(field).setInt(value);
            return this;
        }

        public DataPoint build() {
            return point;
        }
    }
}
