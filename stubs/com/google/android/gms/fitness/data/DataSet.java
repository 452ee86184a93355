// Stand-in for Google Fit (play-services-fitness is not served by any registry): the points of one
// data source that are inserted together.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {

    private final DataSource dataSource;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(new DataSet(dataSource));
    }

    public DataPoint createDataPoint() {
        return new DataPoint(dataSource);
    }

    public void add(DataPoint point) {
        if (point.getDataSource() != dataSource) {
            throw new IllegalArgumentException("Point belongs to another data source");
        }
        points.add(point);
    }

    public List<DataPoint> getDataPoints() {
        return Collections.unmodifiableList(points);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public boolean isEmpty() {
        return points.isEmpty();
    }

    @Override
    public String toString() {
        return "DataSet{" + dataSource + " " + points + "}";
    }

    public static final class Builder {
        private final DataSet set;

        private Builder(DataSet set) {
            this.set = set;
        }

        public Builder add(DataPoint point) {
            set.add(point);
            return this;
        }

        /**
         * Every call here returns the same set and the builder stays usable afterwards, while
         * Google Fit allows build only once and rejects adds after it.
         */
        public DataSet build() {
            return set;
        }
    }
}
