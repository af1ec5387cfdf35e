/*
 * A subclass of the SDK's OSSClient that adds nothing: its constructor hands the context,
 * endpoint, credential provider and configuration straight to OSSClient.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

/**
 * The Aliyun OSS client the log upload uses.
 */
public class OssClient extends OSSClient {
    public OssClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration configuration) {
        super(context, endpoint, credentialProvider, configuration);
    }
}
