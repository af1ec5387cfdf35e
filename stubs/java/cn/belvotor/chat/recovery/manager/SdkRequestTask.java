// Stand-in for the payment SDK's request task (its server is not served here): builds the request, and answers as an unreachable server does.
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of one type and method, tagged with the task's version.
 */
public abstract class SdkRequestTask {
    public abstract String getVersion();

    public abstract JSONObject createRequestBody() throws JSONException;

    public JSONObject buildRequest(String type, String method) throws JSONException {
        JSONObject action = new JSONObject();
        action.put("type", type);
        action.put("method", method);
        return new JSONObject().put("action", action);
    }

    /**
     * Builds the envelope and body of the request; no server is reached from here, so the answer
     * is null, as for a server that can't be reached.
     */
    public Envelope load(Context context) throws JSONException {
        Envelope request = new Envelope(new JSONObject().put("api_version", getVersion()).toString(), createRequestBody().toString());
        ErrorReporter.debug("msp", "no server for request" + request);
        return null;
    }
}
