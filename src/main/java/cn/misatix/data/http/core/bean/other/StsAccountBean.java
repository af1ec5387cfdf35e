/*
 * Holds the seven strings an upload client needs, read through getters only. The endpoint, keys,
 * token and bucket set up the client, the folder sets where uploads go, and the base URL is for
 * building public links to them.
 */
package cn.misatix.data.http.core.bean.other;

/**
 * Temporary OSS upload account: endpoint, keys, token, bucket, upload folder and public base url.
 */
public class StsAccountBean {
    private String endpoint;
    private String accesskey;
    private String accesskeysecret;
    /**
     * The security token is returned with the key pair; both are Strings that may be null.
     */
    private String securitytoken;
    private String bucketname;
    /**
     * The folder and the base URL are returned as given, with no slash added or trimmed; join them
     * with that in mind.
     */
    private String file_dir;
    private String res_base_url;

    public String getEndpoint() {
        return endpoint;
    }

    public String getAccesskey() {
        return accesskey;
    }

    public String getAccesskeysecret() {
        return accesskeysecret;
    }

    public String getSecuritytoken() {
        return securitytoken;
    }

    public String getBucketname() {
        return bucketname;
    }

    public String getFile_dir() {
        return file_dir;
    }

    public String getRes_base_url() {
        return res_base_url;
    }
}
