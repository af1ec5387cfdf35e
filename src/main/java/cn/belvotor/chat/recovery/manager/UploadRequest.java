package cn.belvotor.chat.recovery.manager;

import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * An OSS upload of an object with the given access rights (and no content of its own).
 */
public class UploadRequest extends PutObjectRequest {
    public UploadRequest(String bucketName, String objectKey, String acl) {
        super(bucketName, objectKey, new byte[0]);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setHeader("x-oss-object-acl", acl);
        setMetadata(metadata);
    }
}
