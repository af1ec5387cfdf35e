/*
 * Provides two static factories: one wraps an access key, secret and security token in the SDK's
 * STS token provider, and the other returns a ClientConfiguration with SDK defaults.
 */
package cn.belvotor.chat.recovery.manager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

/**
 * OSS credentials from the server's temporary STS account, and the default client settings.
 */
public class OssCredentialsProvider {

    public static OSSCredentialProvider createStsCredentials(String accessKey, String accessKeySecret, String securityToken) {
        return new OSSStsTokenCredentialProvider(accessKey, accessKeySecret, securityToken);
    }

    public static ClientConfiguration defaultClientConfig() {
        // Each call returns a new configuration, so one caller's changes do not affect another's.
        return new ClientConfiguration();
    }
}
