/*
 * Keeps one shared session key and id, stored in KeyStorage under the device's IMSI and IMEI. The
 * first getInstance call loads both values, creates a time-based id if none is stored, and writes
 * them back. save persists changes made through the setters, and clearStored deletes the stored
 * entry.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.text.TextUtils;

public class SessionKeyStore {

    public String key;
    public String id;
    public static SessionKeyStore instance;

    /**
     * Takes the hex form of the current time in milliseconds and keeps at most its last 10 digits.
     * For example, 123456789ab becomes 23456789ab.
     */
    public static String generateTimeSuffix() {
        String str = Long.toHexString(System.currentTimeMillis());
        if (str.length() > 10) {
            str = str.substring(str.length() - 10);
        }
        return str;
    }

    /**
     * Synchronized, so concurrent first calls create and load one instance. The key may stay
     * empty, which isKeyEmpty reports.
     */
    public synchronized static SessionKeyStore getInstance() {
        if (instance == null) {
            instance = new SessionKeyStore();

            Context context = AppEnvironment.getInstance().getContext();
            KeyStorage storage = new KeyStorage(context);

            String imsi = DeviceInfo.getInstance(context).getImsi();
            String imei = DeviceInfo.getInstance(context).getImei();

            instance.key = storage.readKey(imsi, imei);
            instance.id = storage.readId(imsi, imei);

            if (TextUtils.isEmpty(instance.id)) {

                instance.id = generateTimeSuffix();
            }

            // The values are written back even when loaded, so a newly made id is persisted at
            // once.
            storage.saveKeys(imsi, imei, instance.key, instance.id);
            storage.close();
        }
        return instance;
    }

    /**
     * Only the stored copy is removed. An instance that already exists keeps its key and id.
     */
    public static void clearStored() {
        Context context = AppEnvironment.getInstance().getContext();
        String imsi = DeviceInfo.getInstance(context).getImsi();
        String imei = DeviceInfo.getInstance(context).getImei();
        KeyStorage storage = new KeyStorage(context);
        storage.removeKeys(imsi, imei);
        storage.close();
    }

    public String getKey() {
        return key;
    }

    /**
     * Failures while saving are ignored, and the storage is closed in every case.
     */
    public void save(Context context) {
        KeyStorage storage = new KeyStorage(context);
        try {
            storage.saveKeys(DeviceInfo.getInstance(context).getImsi(),
                    DeviceInfo.getInstance(context).getImei(), key, id);
        } catch (Exception e) {

        } finally {
            storage.close();
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public boolean isKeyEmpty() {
        return TextUtils.isEmpty(key);
    }

    public void setId(String sessionId) {
        this.id = sessionId;
    }
}
