package cn.belvotor.chat.recovery.manager;

import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * An OSS upload of the app's log (what LogRecorder recorded) with the given access rights.
 */
public class UploadRequest extends PutObjectRequest {
    public UploadRequest(String bucketName, String objectKey, String acl) {
        super(bucketName, objectKey, LogRecorder.content());
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setHeader("x-oss-object-acl", acl);
        setMetadata(metadata);
    }
}
