/*
 * Holds one installed app's name, package, path, version, icon, flags and size, filled field by
 * field through setters. The class implements neither Serializable nor Parcelable, so it cannot be
 * put into an Intent or Bundle as it is.
 */
package cn.misatix.data.http.core.bean.other;

import android.graphics.drawable.Drawable;

/**
 * An installed app shown in the app list.
 */
public class AppInfoBean {
    private String name;
    private String packageName;
    private String packagePath;
    private String versionName;
    private int versionCode;
    /**
     * A Drawable reference, held as the same object that was passed to setIcon.
     */
    private Drawable icon;
    /**
     * Both booleans start false until their setters are called.
     */
    private boolean system;
    private boolean selected;
    /**
     * A long, so values above Integer.MAX_VALUE fit. It reads 0 until setSize is called.
     */
    private long size;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSystem() {
        return system;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getSize() {
        return size;
    }

    /**
     * Setters store values as given, with no checks, so null names or negative sizes are kept
     * unchanged.
     */
    public void setSize(long size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
