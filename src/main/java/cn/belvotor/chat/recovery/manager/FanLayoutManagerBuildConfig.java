/*
 * Holds fixed build metadata for a bundled library module: its package name, release build type,
 * empty flavor, version code and name, with debug off.
 */
package cn.belvotor.chat.recovery.manager;

public final class FanLayoutManagerBuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.cleveroad.fanlayoutmanager";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.5";
  public static final boolean DEBUG = false;
}
