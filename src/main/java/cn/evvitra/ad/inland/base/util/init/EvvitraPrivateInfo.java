package cn.evvitra.ad.inland.base.util.init;

/**
 * The privacy answers given to ad networks: the app shares no location, phone state or device
 * ids with them.
 */
public class EvvitraPrivateInfo {

    public static boolean isCanUseLocation() {
        return false;
    }

    public static double getLocationLat() {
        return 0;
    }

    public static double getLocationLon() {
        return 0;
    }

    public static boolean isCanUsePhoneState() {
        return false;
    }

    public static String getImei() {
        return "";
    }

    public static String getOaid() {
        return "";
    }
}
