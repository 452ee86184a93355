/*
 * Success callback for a Void insert task: it logs a fixed message and then logs every point of
 * the sample set passed to its constructor.
 */
package com.elneria.healthKit;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.hihealth.data.SampleSet;

class BmpSuccessListener2 implements OnSuccessListener<Void> {
    final SampleSet sampleSet;

    BmpSuccessListener2(SampleSet sampleSet) {
        this.sampleSet = sampleSet;
    }

    @Override
    public void onSuccess(Void aVoid) {


        HealthKitServer.logger("Success insert a Bmp into HMS core");
        HealthKitServer.showSampleSet(this.sampleSet);
    }
}
