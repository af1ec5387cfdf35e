/*
 * Runs the old zip recovery list screen under Robolectric on a temporary folder holding one zip
 * and one rar. The token and VIP flag are stored before the screen opens, so recovering goes
 * straight to the confirm dialog with no sign-in step. The test reuses names and write from the
 * new screen's test. It checks the scanned list, that list rows span the window width, that
 * choosing rar in the filter drawer narrows the list, and that only the filtered selection is
 * exported.
 */
package cn.misatix.data.recover.core.mvp.reccover.zip;

import static cn.misatix.data.recover.core.mvp.reccover.zip.ZipRecoverListNewActivityTest.names;
import static cn.misatix.data.recover.core.mvp.reccover.zip.ZipRecoverListNewActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import cn.belvotor.chat.recovery.manager.AppPaths2;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import cn.misatix.data.recover.core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ZipRecoverListOldActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The old zip screen scans, filters by format in its drawer and exports the selection for a VIP. */
    @Test
    public void scanFilterAndExportArchives() throws Exception {
        File dir = folder.newFolder("phone");
        write(new File(dir, "a.zip"));
        write(new File(dir, "b.rar"));
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These are stored before the screen is created, unlike in the new screen's test, so the
        // recover click never sees a visitor.
        SPUserUitl.set("token", "t");
        SPUserUitl.set("is_vip", 1);
        // buildBundle takes an int as its last argument, where createBundle takes two strings.
        Intent intent = new Intent(app, ZipRecoverListOldActivity.class).putExtras(ZipRecoverListOldActivity.buildBundle(
                new ArrayList<>(Collections.singletonList(dir.getAbsolutePath())), "压缩包", 1, false, "clear_all", 0));
        ZipRecoverListOldActivity screen = (ZipRecoverListOldActivity) Screens.open(intent);
        Screens.settle(2000);
        assertEquals("[a.zip, b.rar]", names(screen.fileAdapter.getData()));
        // This compares the second row of the recycler view with the window width. With fewer than
        // two rows, getChildAt returns null and the check throws.
        assertEquals(screen.getWindow().getDecorView().getWidth(), ((ViewGroup) screen.findViewById(R.id.recycler_view)).getChildAt(1).getWidth());

        click(screen, R.id.tv_filter); // opens the filter drawer
        // The checkbox is clicked without a settle; the list is only asserted after tv_sure
        // applies the choice.
        screen.findViewById(R.id.ck_format_rar).performClick();
        click(screen, R.id.tv_sure);
        assertEquals("[b.rar]", names(screen.fileAdapter.getData()));

        // The selection is made while only b.rar is listed, which is why a.zip must be missing
        // from the export folder afterwards.
        click(screen, R.id.tv_right);
        click(screen, R.id.ll_recover);
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(4000);
        assertTrue(new File(AppPaths2.EXPORT_DIR, "b.rar").exists());
        assertFalse(new File(AppPaths2.EXPORT_DIR, "a.zip").exists());
    }

    /**
     * The same click-then-settle helper as in the new screen's test, typed for the old activity.
     */
    private static void click(ZipRecoverListOldActivity screen, int id) {
        screen.findViewById(id).performClick();
        Screens.settle(600);
    }
}
