/*
 * Fixed build constants for a release build with debug turned off.
 */
package cn.belvotor.chat.recovery.manager;

public final class LottieBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.airbnb.lottie";

  public static final String BUILD_TYPE = "release";
}
