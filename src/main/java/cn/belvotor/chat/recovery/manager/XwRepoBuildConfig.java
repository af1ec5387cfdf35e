/*
 * Holds fixed build metadata for a bundled library module: its package name, a deprecated
 * application ID equal to it, release type, empty flavor, version code and name, with debug off.
 */
package cn.belvotor.chat.recovery.manager;

public final class XwRepoBuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.xw.repo";
  @Deprecated
  public static final String APPLICATION_ID = LIBRARY_PACKAGE_NAME;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "2.2.7";
  public static final boolean DEBUG = false;
}
