// Stand-in for Huawei Health Kit (HMS is not served by any registry): one sample over a time span
// with a value for each field of its data type.
package com.huawei.hms.hihealth.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SamplePoint {

    private final DataCollector dataCollector;
    private final Map<Field, Value> values = new LinkedHashMap<>();
    private long startNanos;
    private long endNanos;

    SamplePoint(DataCollector dataCollector) {
        this.dataCollector = dataCollector;
        for (Field field : dataCollector.getDataType().getFields()) {
            values.put(field, new Value());
        }
    }

    public SamplePoint setTimeInterval(long startTime, long endTime, TimeUnit unit) {
        startNanos = unit.toNanos(startTime);
        endNanos = unit.toNanos(endTime);
        return this;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    public Value getFieldValue(Field field) {
        Value value = values.get(field);
        if (value == null) {
            throw new IllegalArgumentException(field + " is not a field of " + getDataType());
        }
        return value;
    }

    public DataType getDataType() {
        return dataCollector.getDataType();
    }

    public DataCollector getDataCollector() {
        return dataCollector;
    }

    @Override
    public String toString() {
        return "SamplePoint{" + getDataType() + "@" + getStartTime(TimeUnit.MILLISECONDS) + " " + values + "}";
    }
}
