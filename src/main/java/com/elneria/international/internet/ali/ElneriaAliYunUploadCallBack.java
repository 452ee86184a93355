package com.elneria.international.internet.ali;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * How an upload of AliYunUploadFiles ended; called on the main thread.
 */
public abstract class ElneriaAliYunUploadCallBack {

    /**
     * The file is stored under objectKey and can be read at url.
     */
    public abstract void onSuccess(PutObjectRequest request, PutObjectResult result, String objectKey, String url);

    /**
     * The upload (or the storage credentials before it) failed; objectKey is the key it was meant
     * for. clientException covers local and network faults, serviceException the storage's refusals;
     * either may be null.
     */
    public abstract void onFailured(PutObjectRequest request, ClientException clientException,
                                    ServiceException serviceException, String objectKey);
}
