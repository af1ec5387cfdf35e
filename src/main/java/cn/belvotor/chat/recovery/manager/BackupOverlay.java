package cn.belvotor.chat.recovery.manager;

import android.app.Activity;

/**
 * The auto-backup run of the second ROM family (see BackupProgressOverlay).
 */
public class BackupOverlay extends BackupProgressOverlay {
    public void initView(Activity activity) {
        createOverlay(activity);
    }
}
