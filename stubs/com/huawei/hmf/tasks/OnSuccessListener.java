// Stand-in for Huawei's HMF task library (HMS is not served by any registry).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
