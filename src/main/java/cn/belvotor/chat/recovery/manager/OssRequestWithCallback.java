/*
 * OSS request that carries a bucket name, an object key and an optional OssCallback, all three
 * assigned through the setters by the three-argument constructor. checkCRC is never assigned here,
 * so it stays false unless a caller sets it.
 */
package cn.belvotor.chat.recovery.manager;

import com.alibaba.sdk.android.oss.model.OSSRequest;

public class OssRequestWithCallback extends OSSRequest {
    public OssCallback callback;

    public String bucketName;

    public String objectKey;

    public boolean checkCRC;

    public OssRequestWithCallback(String bucketName, String objectKey) {
        // Delegates with a null callback, which setCallback can attach later.
        this(bucketName, objectKey, null);
    }

    public void setCallback(OssCallback callback) {
        this.callback = callback;
    }

    public OssCallback getCallback() {
        return callback;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public OssRequestWithCallback(String bucketName, String objectKey, OssCallback callback) {
        setBucketName(bucketName);
        setObjectKey(objectKey);
        setCallback(callback);
    }
}
