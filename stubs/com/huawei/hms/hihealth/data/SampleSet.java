// Stand-in for Huawei Health Kit (HMS is not served by any registry): the samples of one collector
// written together.
package com.huawei.hms.hihealth.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SampleSet {

    private final DataCollector dataCollector;
    private final List<SamplePoint> samplePoints = new ArrayList<>();

    private SampleSet(DataCollector dataCollector) {
        this.dataCollector = dataCollector;
    }

    public static SampleSet create(DataCollector dataCollector) {
        return new SampleSet(dataCollector);
    }

    public SamplePoint createSamplePoint() {
        return new SamplePoint(dataCollector);
    }

    public SampleSet addSample(SamplePoint samplePoint) {
        samplePoints.add(samplePoint);
        return this;
    }

    public List<SamplePoint> getSamplePoints() {
        return Collections.unmodifiableList(samplePoints);
    }

    public boolean isEmpty() {
        return samplePoints.isEmpty();
    }

    public DataType getDataType() {
        return dataCollector.getDataType();
    }

    public DataCollector getDataCollector() {
        return dataCollector;
    }

    @Override
    public String toString() {
        return "SampleSet{" + samplePoints + "}";
    }
}
