/*
 * Fixed build settings: debugging off, a release build type, and a module name string.
 */
package cn.belvotor.chat.recovery.manager;

public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String MODULE_NAME = "cn.misatix.app.general.module";
}
