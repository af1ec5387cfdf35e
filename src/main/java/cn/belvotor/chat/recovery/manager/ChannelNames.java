package cn.belvotor.chat.recovery.manager;

/**
 * HUAWEI and HUAWEI_LEGACY hold the same string, so a channel value cannot tell them apart.
 */
public class ChannelNames {
    /**
     * Baidu sem. (VALUE="baidusem")
     */
    public static final String BAIDU_SEM = "baidusem";

    /**
     * Huawei. (VALUE="huawei")
     */
    public static final String HUAWEI = "huawei";

    /**
     * (VALUE="huawei")
     */
    public static final String HUAWEI_LEGACY = "huawei";

    /**
     * Vivo. (VALUE="vivo")
     */
    public static final String VIVO = "vivo";

    /**
     * Oppo. (VALUE="oppo")
     */
    public static final String OPPO = "oppo";

    /**
     * Qq yingyongbao. (VALUE="qqyingyongbao")
     */
    public static final String QQ_YINGYONGBAO = "qqyingyongbao";

    /**
     * Xiaomi. (VALUE="xiaomi")
     */
    public static final String XIAOMI = "xiaomi";

    /**
     * Samsung. (VALUE="samsung")
     */
    public static final String SAMSUNG = "samsung";

    /**
     * Baidu. (VALUE="baidu")
     */
    public static final String BAIDU = "baidu";

    /**
     * Baidu sem 2. (VALUE="baidusem2")
     */
    public static final String BAIDU_SEM2 = "baidusem2";

    /**
     * Baidu sem 3. (VALUE="baidusem3")
     */
    public static final String BAIDU_SEM3 = "baidusem3";

    /**
     * Google. (VALUE="google")
     */
    public static final String GOOGLE = "google";

    /**
     * Honor. (VALUE="honor")
     */
    public static final String HONOR = "honor";

    /**
     * Unlike the others, this value does not match its constant name.
     */
    public static final String OFFICIAL = "zld";
}
