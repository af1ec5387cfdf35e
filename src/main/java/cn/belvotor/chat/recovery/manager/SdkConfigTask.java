/*
 * Request task reporting version 5.0.0, whose body comes from the parent's buildRequest with
 * "sdkConfig" and "obtain".
 */
package cn.belvotor.chat.recovery.manager;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigTask extends SdkRequestTask {
    @Override
    public String getVersion() {
        return "5.0.0";
    }

    @Override
    public JSONObject createRequestBody() throws JSONException {
        return super.buildRequest("sdkConfig", "obtain");
    }
}
