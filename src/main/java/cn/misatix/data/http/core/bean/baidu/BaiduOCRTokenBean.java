/*
 * The token has no setter, so only deserialization fills it.
 */
package cn.misatix.data.http.core.bean.baidu;

/**
 * Baidu OCR access token.
 */
public class BaiduOCRTokenBean {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
