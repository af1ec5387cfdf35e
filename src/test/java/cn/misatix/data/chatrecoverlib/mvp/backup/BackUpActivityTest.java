/*
 * Checks the auto-backup flow of BackUpActivity under Robolectric. startPolling opens the screen
 * with a set manufacturer and overlay permission granted, then starts the backup through its
 * button and dialog, after which the screen waits for the accessibility service. turnServiceOn
 * writes the secure settings that mark the app's AblService as enabled. One test places a backup
 * tar where the app reads it and expects the account's nickname to be listed; the other closes
 * every screen before enabling the service and expects no BackUpCompleteEvent.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import cn.belvotor.chat.recovery.manager.AppPaths;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.WeChatFixture;
import cn.misatix.data.chatrecoverlib.autoservice.AblService;
import cn.misatix.data.chatrecoverlib.core.event.BackUpCompleteEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackUpActivityTest {
    /**
     * Holds the work folder makeTar builds its database in.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Auto-backup waits for the accessibility service; once it is on, the new backup is read and its account listed. */
    @Test
    public void turningTheServiceOnGoesOnToTheAccountList() throws Exception {
        BackUpActivity activity = startPolling();
        // The tar is written after polling has started but before the service is on, so it is the
        // backup found once the service turns on.
        WeChatFixture.makeTar(new File(AppPaths.HUAWEI_DIR, "20230301_090000/com.tencent.mm_decrypt.tar"), tmp.newFolder());
        turnServiceOn(activity);
        Screens.settle(4000);

        // Screens.follow moves to the screen the backup flow started, where the account list shows
        // the nickname.
        assertTrue(Screens.texts(Screens.follow(activity)).contains("昵称：张三"));
    }

    /** Leaving the screen before the service is on ends the poll: no backup starts later. */
    @Test
    public void leavingTheScreenEndsThePoll() {
        BackUpActivity activity = startPolling();
        Screens.closeAll();
        List<Object> runs = new ArrayList<>();
        // Subscribes after the screens are closed, so any later completed backup would land in
        // runs.
        RxBus.getDefault().toObservable(BackUpCompleteEvent.class).subscribe(runs::add);
        turnServiceOn(activity);
        Screens.settle(4000);

        assertEquals(0, runs.size());
    }

    private BackUpActivity startPolling() {
        // The manufacturer value selects the backup route that reads from AppPaths.HUAWEI_DIR.
        ShadowBuild.setManufacturer("HUAWEI");
        // Overlay permission is granted up front, so starting does not stop to ask for it.
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BackUpActivity.class)
                .putExtras(BackUpActivity.newArguments("微信聊天记录导出", true));
        BackUpActivity activity = (BackUpActivity) Screens.open(intent);
        activity.findViewById(R.id.tv_backup).performClick();
        Screens.settle(300);
        // The start button in the dialog begins the wait for the service; callers settle
        // afterwards.
        Screens.dialog().findViewById(R.id.tv_start).performClick();
        return activity;
    }

    private static void turnServiceOn(BackUpActivity activity) {
        ContentResolver resolver = activity.getContentResolver();
        // Both settings are written: the enabled flag and the service list in "package/class"
        // form.
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                activity.getPackageName() + "/" + AblService.class.getCanonicalName());
    }
}
