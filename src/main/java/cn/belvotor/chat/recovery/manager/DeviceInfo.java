/*
 * Gathers device identifiers (IMEI, IMSI and Wi-Fi MAC address) once, through a lazily created
 * shared instance, and offers static helpers for network type and locale. Both identifiers are
 * turned into 15-character strings padded with zeros, and getDeviceId joins them as "IMEI|IMSI".
 * Getters fill in all-zero values when a field is empty, so callers always get a 15-character
 * identifier back.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alipay.sdk.util.d;

public class DeviceInfo {
    public static final String DEFAULT_MAC = "00:00:00:00:00:00";
    public String macAddress;
    public String imei;
    public String imsi;

    public static DeviceInfo instance;

    /**
     * Any exception is printed and the fields stay as far as they got. The finally block then
     * makes sure macAddress is never empty, falling back to DEFAULT_MAC.
     */
    public DeviceInfo(Context context) {
        try {
            TelephonyManager telManager = (TelephonyManager) context.getApplicationContext().getSystemService(
                    Context.TELEPHONY_SERVICE);
            String imei = telManager.getDeviceId();
            this.setImei(imei);
            this.setImsi(telManager.getSubscriberId());

            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            this.macAddress = info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (TextUtils.isEmpty(this.macAddress)) {
                this.macAddress = DEFAULT_MAC;
            }
        }
    }

    /**
     * The context from the first call builds the instance. Contexts passed later are ignored.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * A mobile network maps its subtype through d.a, Wi-Fi maps to d.WIFI, and no network, any
     * other type or an exception maps to d.NONE. The context itself must be non-null, because it
     * is used outside the try.
     */
    public static d getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network != null && network.getType() == ConnectivityManager.TYPE_MOBILE) {
                int networkType = network.getSubtype();
                return d.a(networkType);
            } else if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
                return d.WIFI;
            } else {
                return d.NONE;
            }
        } catch (Exception e) {
        }
        return d.NONE;

    }

    public String getMacAddress2() {
        return macAddress;
    }

    /**
     * Takes the first 8 characters of getDeviceId, which always come from the 15-character IMEI
     * part.
     */
    public static String getShortDeviceId(Context context) {
        return getInstance(context).getDeviceId().substring(0, 8);
    }

    /**
     * read the locale of the device.
     */
    public static String getLocale(Context context) {
        // A null context or any failure reading the configuration gives "". Otherwise the result
        // follows Locale.toString, such as "en_US".
        if (context == null) {
            return "";
        }
        try {
            Configuration mConf = context.getResources().getConfiguration();
            return mConf.locale.toString();
        } catch (Throwable ignore) {
            return "";
        }
    }

    public String getImsi() {
        if (TextUtils.isEmpty(this.imsi)) {
            this.imsi = "000000000000000";
        }
        return this.imsi;
    }

    /**
     * Non-null values are padded with zeros or cut to 15 characters, so "12345" becomes
     * "123450000000000". Null is stored as null, and getImsi later turns it into zeros.
     */
    public void setImsi(String imsi) {
        String _sIMEI = "000000000000000";
        if (imsi != null) {
            imsi = (imsi + _sIMEI).substring(0, _sIMEI.length());
        }
        this.imsi = imsi;
    }

    /**
     * Replaces every non-digit with '0' and pads or cuts the value to 15 digits.
     */
    public void setImei(String imei) {
        if (imei != null) {
            // The check runs on the bytes of the platform charset, so a multi-byte character
            // becomes several '0' digits. For example, "12a4" becomes "1204", then
            // "120400000000000".
            byte[] _bIMSI = imei.getBytes();
            for (int i = 0; i < _bIMSI.length; i++) {
                if (_bIMSI[i] < '0' || _bIMSI[i] > '9') {

                    _bIMSI[i] = '0';
                }
            }
            imei = (new String(_bIMSI) + "000000000000000").substring(0, "000000000000000".length());
        }
        this.imei = imei;
    }

    public String getImei() {
        if (TextUtils.isEmpty(this.imei)) {
            this.imei = "000000000000000";
        }
        return this.imei;
    }

    /**
     * The result is 31 characters, such as "120400000000000|000000000000000".
     */
    public String getDeviceId() {
        StringBuilder deviceId = new StringBuilder();
        deviceId.append(getImei());
        deviceId.append("|");
        String imsi = getImsi();
        if (TextUtils.isEmpty(imsi)) {
            imsi = "000000000000000";
        }
        deviceId.append(imsi);
        return deviceId.toString();
    }
}
