/*
 * Compile-time build constants: region, debug flag, build type, package and version strings, a
 * schema number and two key names.
 */
package cn.belvotor.chat.recovery.manager;

public final class SdkBuildConfig {
    
    public static final String REGION = "cn";
    /**
     * As static final compile-time constants, these values are inlined into callers, so changing
     * one requires recompiling the code that reads it.
     */
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.alipay.sdk";
    public static final String LIB_VERSION = "15.5.7";
    public static final String SDK_VERSION = "h.a.3.5.7";
    public static final String UTDID_SEC_KEY = "hasUtdidHasSecCn";
    public static final int SCHEMA_VERSION = 1;
    public static final String KEY_HAS_UTDID = "hasUtdid";
    public static final String KEY_HAS_SEC = "hasSec";
}
