// Stand-in for Samsung Health's data resolver (SDK not served by any registry): inserts and deletes
// records of a data type on the platform; without the write permission a request fails.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands insert and delete requests straight to SamsungHealthPlatform, so records change before the
 * call returns; the holder carries the count, or STATUS_FAILED with count 0 when write permission
 * is missing; store and handler are unused.
 */
public class HealthDataResolver {

    private final HealthDataStore store;
    private final Handler handler;

    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
        this.handler = handler;
    }

    public HealthResultHolder<HealthResultHolder.BaseResult> insert(InsertRequest request) {
        int count = SamsungHealthPlatform.insert(request.dataType, request.data);
        return new HealthResultHolder<>(result(count));
    }

    public HealthResultHolder<HealthResultHolder.BaseResult> delete(DeleteRequest request) {
        int count = SamsungHealthPlatform.delete(request.dataType, request.filter);
        return new HealthResultHolder<>(result(count));
    }

    private static HealthResultHolder.BaseResult result(int count) {
        if (count < 0) {
            return new HealthResultHolder.BaseResult(HealthResultHolder.BaseResult.STATUS_FAILED, 0);
        }
        return new HealthResultHolder.BaseResult(HealthResultHolder.BaseResult.STATUS_SUCCESSFUL, count);
    }

    public static class Filter {
        private final String property;
        private final Object value;

        private Filter(String property, Object value) {
            this.property = property;
            this.value = value;
        }

        public static Filter eq(String property, Object value) {
            return new Filter(property, value);
        }

        /**
         * Numbers match by value across types, so a stored long 5 matches a filter Integer 5; a
         * missing property never matches.
         */
        boolean matches(HealthData data) {
            Object stored = data.get(property);
            if (stored instanceof Number && value instanceof Number) {
                return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
            }
            return stored != null && stored.equals(value);
        }
    }

    public static class InsertRequest {
        private final String dataType;
        private final List<HealthData> data = new ArrayList<>();

        private InsertRequest(String dataType) {
            this.dataType = dataType;
        }

        public void addHealthData(HealthData healthData) {
            data.add(healthData);
        }

        public void addHealthData(List<HealthData> list) {
            data.addAll(list);
        }

        public static class Builder {
            private String dataType;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public InsertRequest build() {
                if (dataType == null) {
                    throw new IllegalStateException("No data type");
                }
                return new InsertRequest(dataType);
            }
        }
    }

    public static class DeleteRequest {
        private final String dataType;
        private final Filter filter;

        private DeleteRequest(String dataType, Filter filter) {
            this.dataType = dataType;
            this.filter = filter;
        }

        public static class Builder {
            private String dataType;
            private Filter filter;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            /**
             * The filter may stay null, and SamsungHealthPlatform.delete then removes every record
             * of the type.
             */
            public DeleteRequest build() {
                if (dataType == null) {
                    throw new IllegalStateException("No data type");
                }
                return new DeleteRequest(dataType, filter);
            }
        }
    }
}
