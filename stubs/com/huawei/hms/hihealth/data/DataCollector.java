// Stand-in for Huawei Health Kit (HMS is not served by any registry): who produced a stream of
// samples (app package, data type, stream name, raw or derived).
package com.huawei.hms.hihealth.data;

import android.content.Context;

public class DataCollector {

    private final String packageName;
    private final DataType dataType;
    private final String dataStreamName;
    private final int dataGenerateType;

    private DataCollector(Builder builder) {
        packageName = builder.packageName;
        dataType = builder.dataType;
        dataStreamName = builder.dataStreamName;
        dataGenerateType = builder.dataGenerateType;
    }

    public String getPackageName() {
        return packageName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getDataStreamName() {
        return dataStreamName;
    }

    public int getDataGenerateType() {
        return dataGenerateType;
    }

    public static final class Builder {
        private String packageName;
        private DataType dataType;
        private String dataStreamName = "";
        private int dataGenerateType;

        public Builder setPackageName(Context context) {
            packageName = context.getPackageName();
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setDataStreamName(String name) {
            dataStreamName = name;
            return this;
        }

        public Builder setDataGenerateType(int type) {
            dataGenerateType = type;
            return this;
        }

        public DataCollector build() {
            if (dataType == null) {
                throw new IllegalStateException("Data type is required");
            }
            return new DataCollector(this);
        }
    }
}
