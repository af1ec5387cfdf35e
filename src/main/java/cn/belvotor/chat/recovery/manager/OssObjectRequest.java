/*
 * Extends the OSS SDK's base request with a mutable object key, set at construction and changeable
 * through setObjectKey.
 */
package cn.belvotor.chat.recovery.manager;

import com.alibaba.sdk.android.oss.model.OSSRequest;

public class OssObjectRequest extends OSSRequest {
    public String objectKey;

    public OssObjectRequest(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
