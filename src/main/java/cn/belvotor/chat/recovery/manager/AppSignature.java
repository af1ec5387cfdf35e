/*
 * An image-cache key built from the installed versionCode. Digest, equality and hash all use only
 * that string, so two keys are equal exactly when their version strings are, and a new version
 * gives a new key.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The key of the installed app version, so cached images are dropped after an update.
 */
public final class AppSignature implements Key {
    public final String version;

    public AppSignature(String version) {
        this.version = version;
    }

    public static Key getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The int versionCode becomes text; for example, version 12 feeds the bytes of "12" to
            // the digest.
            return new AppSignature(String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, the package name is used as the version
            // string, so that key never changes across updates.
            return new AppSignature(context.getPackageName());
        }
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(version.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppSignature && version.equals(((AppSignature) o).version);
    }

    @Override
    public int hashCode() {
        return version.hashCode();
    }
}
