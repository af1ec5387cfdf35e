package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import cn.belvotor.chat.recovery.manager.LocalStore;
import cn.belvotor.chat.recovery.manager.PrefsUtil;
import cn.belvotor.chat.recovery.manager.StorageUtil;
import cn.belvotor.chat.recovery.manager.StringUtil;
import cn.belvotor.chat.recovery.manager.ValueCodec;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a {
    /**
     * Reads one value from the JSON object stored under name and decodes it with the shared codec
     * key. Returns null for blank arguments, an empty store, a blank value or any exception.
     */
    public static String a(String name, String key) {
        // Locks on the class so this read cannot interleave with the JSON store update in the
        // writer below.
        synchronized (a.class) {
            if (StringUtil.isBlank(name) || StringUtil.isBlank(key)) {
                return null;
            }
            try {
                String stored = LocalStore.read(name);
                if (StringUtil.isBlank(stored)) {
                    return null;
                }
                // getString throws when the key is absent, and the catch turns that into null.
                String string = new JSONObject(stored).getString(key);
                if (StringUtil.isBlank(string)) {
                    return null;
                }
                return ValueCodec.decode(ValueCodec.getKey(), string);
            } catch (Throwable unused) {
                return null;
            }
        }
    }

    /**
     * The preferences counterpart of the reader above. It returns null for a null context, blank
     * names, a blank stored value or a failed decode.
     */
    public static String a(Context context, String prefsName, String key) {
        String decoded;
        if (context == null || StringUtil.isBlank(prefsName) || StringUtil.isBlank(key)) {
            return null;
        }
        try {
            String stored = PrefsUtil.getString(context, prefsName, key, "");
            return (StringUtil.isBlank(stored) || (decoded = ValueCodec.decode(ValueCodec.getKey(), stored)) == null) ? null : decoded;
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Encodes the value and stores it under key. Blank names or a null context make this a no-op,
     * and failures are swallowed.
     */
    public static void a(Context context, String prefsName, String key, String value) {
        if (StringUtil.isBlank(prefsName) || StringUtil.isBlank(key) || context == null) {
            return;
        }
        try {
            String encoded = ValueCodec.encode(ValueCodec.getKey(), value);
            Map<String, String> values = new HashMap<>();
            values.put(key, encoded);
            PrefsUtil.putStrings(context, prefsName, values);
        } catch (Throwable unused) {
        }
    }

    public static void a(String name, String key, String value) {
        synchronized (a.class) {
            if (!StringUtil.isBlank(name) && !StringUtil.isBlank(key)) {
                try {
                    String stored = LocalStore.read(name);
                    JSONObject jSONObject = new JSONObject();
                    if (StringUtil.isNotBlank(stored)) {
                        // Stored text that does not parse as JSON is replaced by an empty object
                        // instead of aborting.
                        try {
                            jSONObject = new JSONObject(stored);
                        } catch (Exception unused) {
                        }
                    }
                    jSONObject.put(key, ValueCodec.encode(ValueCodec.getKey(), value));
                    jSONObject.toString();
                    try {
                        System.clearProperty(name);
                    } catch (Throwable unused2) {
                    }
                    if (StorageUtil.isExternalStorageAvailable()) {
                        String relativePath = ".SystemConfig" + File.separator + name;
                        try {
                            if (StorageUtil.isExternalStorageAvailable()) {
                                File file = new File(Environment.getExternalStorageDirectory(), relativePath);
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                            }
                        } catch (Exception unused3) {
                        }
                    }
                } catch (Throwable unused4) {
                }
            }
        }
    }
}
