/*
 * Builds the authorization value sent with app-server requests. getCommonParams gathers app and
 * device fields, plus user fields when logged in, into a JSON object. getEncryptAESStr turns any
 * text into Base64 of its AES cipher text, and callers chain the two by passing the first result
 * to the second. Neither method keeps state between calls, so each call reads the current settings
 * and a changed login or key takes effect on the next request.
 */
package cn.misatix.data.http.core.http;

import android.util.Base64;

import cn.misatix.data.http.core.HttpCoreBaseLibInitializer;
import cn.misatix.data.http.core.config.HttpConstants;
import cn.misatix.data.http.core.utils.HttpDataChannelUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The authorization parameter of every app-server request: the common params as JSON, AES
 * encrypted (AES/ECB/PKCS5Padding) with the key setting and Base64 encoded.
 */
public class HttpHelperImpl {

    /**
     * package_name, platform, channel, version, equipment_id; a logged-in user adds token and uid.
     */
    public static String getCommonParams() {
        // LinkedHashMap keeps insertion order, so the JSON keys always come out in the order put
        // below, package_name first.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("package_name", HttpCoreBaseLibInitializer.getInstance().getPackageName());
        params.put("platform", "android");
        params.put("channel", HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()));
        params.put("version", AppUtils.getAppVersionName());
        params.put("equipment_id", SimplifyUtil.getAndroidID());
        // token and uid are added only while logged in, so a logged-out request carries just the
        // five app and device fields.
        if (SimplifyUtil.checkLogin()) {
            params.put("token", SimplifyUtil.getToken());
            params.put("uid", SimplifyUtil.getUserId());
        }
        return new Gson().toJson(params);
    }

    public static String getEncryptAESStr(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the UTF-8 bytes of the key setting, so the setting must encode to 16, 24
            // or 32 bytes or init throws.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HttpConstants.getAesKey().getBytes(StandardCharsets.UTF_8), "AES"));
            // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the form
            // field.
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null content or an unusable key, surfaces as an unchecked
            // IllegalStateException wrapping the cause.
            throw new IllegalStateException(e);
        }
    }
}
