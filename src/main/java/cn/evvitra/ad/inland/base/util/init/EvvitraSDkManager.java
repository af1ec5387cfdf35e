package cn.evvitra.ad.inland.base.util.init;

import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

/**
 * Mediation-wide settings; personalised ads follow the user's switch ("personal_ad_on").
 */
public class EvvitraSDkManager {
    /**
     * Created eagerly, so getInstance always returns this same object.
     */
    public static final EvvitraSDkManager INSTANCE = new EvvitraSDkManager();

    public static EvvitraSDkManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnablePersonalizedAdState() {
        // Reads the saved switch, with true passed as the default when nothing is stored.
        return (Boolean) SPCommonUtil.get("personal_ad_on", true);
    }
}
