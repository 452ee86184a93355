/*
 * A provider contract for uploading body and baby weights and for computing basic body data.
 * Weights arrive as strings, and each upload reports through an UploadBodyWeightCallback tied to a
 * LifecycleOwner.
 */
package com.elneria.data.sync.service.service;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IUploadBodyWeightService extends IProvider {
    /**
     * Takes both a weight and a raw weight string, plus a record time, flag and isMatchItem1.
     */
    void uploadBodyWeight(LifecycleOwner owner, String weight, String rawWeight, long recordTime, int flag, boolean isMatchItem1, UploadBodyWeightCallback callback);

    void uploadBodyWeight1(LifecycleOwner owner, String weight, String rawWeight, long recordTime, int flag, boolean isMatchItem1, UploadBodyWeightCallback callback);

    /**
     * The baby variant of the upload. It takes match data and the baby id along with isForceSync.
     */
    void uploadBabyWeight1(LifecycleOwner owner, String weight, String matchdata, long babyId, int flag, boolean isForceSync, UploadBodyWeightCallback callback);

    void uploadBabyWeight(LifecycleOwner owner, String weight, long babyId, int flag, boolean isForceSync, UploadBodyWeightCallback callback);

    /**
     * Builds a String result from a weight string, height, age, role id, baby id, a state string
     * and isForceSync.
     */
    String calculateBasicData(Context context, String weightStr, float height, int age, long role, long babyId, String state, boolean isForceSync);

}
