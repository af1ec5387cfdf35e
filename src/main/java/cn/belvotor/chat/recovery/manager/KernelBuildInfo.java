/*
 * Holds fixed build constants: a release build type with debug off, an empty flavor, a package
 * name and version values.
 */
package cn.belvotor.chat.recovery.manager;

public final class KernelBuildInfo {
  public static final boolean DEBUG = false;
  public static final String KERNEL_PACKAGE = "com.scwang.smart.refresh.layout.kernel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
