/*
 * Fixed build constants for a release build: debug off, no flavor, version code 1 and version name
 * "1.0".
 */
package cn.belvotor.chat.recovery.manager;

public final class PaintBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.scwang.smart.drawable.paint";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";
}
