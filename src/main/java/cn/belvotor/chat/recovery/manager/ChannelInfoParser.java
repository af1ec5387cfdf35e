/*
 * Reads a JSON object from a file into a string map and splits the "channel" entry out of it.
 * parseChannelFile builds a ChannelInfo from that value and the remaining keys. If the text cannot
 * be read or parsed, each step returns null instead of throwing.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelInfoParser {
    public static final String CHANNEL_KEY = "channel";

    public static ChannelInfo parseChannelFile(File file) {
        Map<String, String> jsonMap = readJsonMap(file);
        if (jsonMap == null) {
            return null;
        }
        // If the key is absent, the ChannelInfo gets a null channel and the whole map as extras.
        String remove = jsonMap.get(CHANNEL_KEY);
        jsonMap.remove(CHANNEL_KEY);
        return new ChannelInfo(remove, jsonMap);
    }

    public static Map<String, String> readJsonMap(File file) {
        try {
            String readFileText = readFileText(file);
            if (readFileText == null) {
                return null;
            }
            JSONObject jSONObject = new JSONObject(readFileText);
            Iterator<String> keys = jSONObject.keys();
            Map<String, String> hashMap = new HashMap();
            while (keys.hasNext()) {
                String obj = keys.next().toString();
                hashMap.put(obj, jSONObject.getString(obj));
            }
            return hashMap;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFileText(File file) {
        // Passes the file to PayloadReader with a fixed numeric argument; a null result makes both
        // other methods return null.
        return PayloadReader.readString(file, 1903654775);
    }
}
