/*
 * Reports whether the device declares any camera, using the package manager's system feature list.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraChecker {

    public static boolean hasCamera(Context context){
        return context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
