/*
 * Holds two strings, an envelope part and a body, and can parse the body as a JSON object. The
 * fields are public and mutable, so the getters and setters are optional.
 */
package cn.belvotor.chat.recovery.manager;

import android.text.TextUtils;

import org.json.JSONObject;

public class Envelope {

    public String envelop;

    public String body;

    public Envelope(String envelop, String body) {
        this.envelop = envelop;
        this.body = body;
    }

    public String getEnvelop() {
        return envelop;
    }

    public void setEnvelop(String envelop) {
        this.envelop = envelop;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Returns null for an empty or null body, and also for a body that is not valid JSON, because
     * parse errors are swallowed.
     */
    public JSONObject toJsonObject() {
        if (TextUtils.isEmpty(this.body)) {
            return null;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(this.body);
        } catch (Exception e) {
        }
        return json;
    }

    public String toString() {
        return "\nenvelop:" + envelop + "\nbody:" + body;
    }

}
