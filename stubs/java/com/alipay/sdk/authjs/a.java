// Stand-in for the Alipay SDK (not served here): a message of its JS bridge (call or callback).
package com.alipay.sdk.authjs;

import org.json.JSONObject;

public class a {
    public enum a_2 { NONE_ERROR, FUNCTION_NOT_FOUND, INVALID_PARAMETER, RUNTIME_ERROR }

    private final String type;
    private String clientId;
    private String bundleName;
    private String func;
    private JSONObject param;

    public a(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void OooO0O0(String clientId) {
        this.clientId = clientId;
    }

    public String OooO0o() {
        return clientId;
    }

    public void OooO0oO(String bundleName) {
        this.bundleName = bundleName;
    }

    public void OooO(String func) {
        this.func = func;
    }

    public String OooOO0() {
        return func;
    }

    public void OooO0OO(JSONObject param) {
        this.param = param;
    }

    public JSONObject OooOOO0() {
        return param;
    }
}
