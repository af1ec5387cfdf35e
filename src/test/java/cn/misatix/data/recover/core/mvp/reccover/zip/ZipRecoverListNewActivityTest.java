/*
 * Runs the new zip recovery list screen under Robolectric against a temporary folder that holds
 * two archives, a text file and a subfolder. The test opens the screen through Screens with a
 * bundle from createBundle, then checks the adapter's file names after the scan, after a format
 * filter, after recovering and after deleting. Screens.settle follows each step so that queued
 * work has run before anything is asserted. Recovering with no stored token starts an ACTION_VIEW
 * intent. After a token and is_vip are stored, the same click leads to a confirm dialog and then
 * an export. The static helpers names and write are package-visible so that the old screen's test
 * can reuse them.
 */
package cn.misatix.data.recover.core.mvp.reccover.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import cn.belvotor.chat.recovery.manager.AppPaths2;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import cn.misatix.data.recover.core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZipRecoverListNewActivityTest {
    /**
     * A fresh directory for each test, so the scan sees only the files made here.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The new zip screen scans a folder and lists its archives; recovering them asks a visitor to
     * log in first, while a logged-in VIP exports them to the export folder and then deletes them.
     */
    @Test
    public void scanListExportAndDeleteArchives() throws Exception {
        File dir = folder.newFolder("phone");
        File zip = write(new File(dir, "a.zip"));
        // This file gets the same four bytes as the archives, so leaving it out of the listing can
        // only rest on its name, not its content.
        write(new File(dir, "notes.txt"));
        // The folder must exist before write is called, since FileOutputStream cannot create
        // parent folders; the rar placed here shows that the scan goes into subfolders.
        new File(dir, "sub").mkdir();
        File rar = write(new File(dir, "sub/b.rar"));
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The single scan root is passed as a mutable ArrayList holding one absolute path; the
        // other arguments are passed as they stand.
        Intent intent = new Intent(app, ZipRecoverListNewActivity.class).putExtras(ZipRecoverListNewActivity.createBundle(
                new ArrayList<>(Collections.singletonList(dir.getAbsolutePath())), "压缩包", 1, false, "clear_all", "zip", "scan_all"));
        ZipRecoverListNewActivity screen = (ZipRecoverListNewActivity) Screens.open(intent);
        Screens.settle(2000);
        // The names are sorted by the names helper, so the order in which the scan finds the files
        // does not matter.
        assertEquals("[a.zip, b.rar]", names(screen.fileAdapter.getData()));
        // what the type popup does when "rar" and then "全部" are picked
        ZipRecoverListNewActivity.setAllLabel(screen, "rar");
        ZipRecoverListNewActivity.invokeUpdateStatus(screen);
        Screens.settle(1000);
        assertEquals("[b.rar]", names(screen.fileAdapter.getData()));
        // Resetting to the full list brings both archives back, and the later check that both were
        // exported depends on that.
        ZipRecoverListNewActivity.setAllLabel(screen, "全部");
        ZipRecoverListNewActivity.invokeUpdateStatus(screen);
        Screens.settle(1000);

        // This is the only selection click before the two recover attempts, so the selection it
        // makes has to survive the sign-in redirect.
        click(screen, R.id.tv_right_two);
        click(screen, R.id.ll_recover);
        // getNextStartedActivity also takes the intent off the queue, so it is not seen again
        // later.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        SPUserUitl.set("token", "t");
        SPUserUitl.set("is_vip", 1);
        click(screen, R.id.ll_recover);
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(4000);
        // Each archive is exported under its own file name.
        assertTrue(new File(AppPaths2.EXPORT_DIR, "a.zip").exists() && new File(AppPaths2.EXPORT_DIR, "b.rar").exists());

        click(screen, R.id.tv_right_two);
        click(screen, R.id.tv_delete);
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(1000);
        // Both originals have to be gone from disk, not only from the list.
        assertFalse(zip.exists() || rar.exists());
        assertEquals(0, screen.fileAdapter.getData().size());
    }

    /**
     * Joins the sorted file names with List.toString, for example "[a.zip, b.rar]"; an empty list
     * gives "[]".
     */
    static String names(List<FileSelectBean> beans) {
        List<String> names = new ArrayList<>();
        for (FileSelectBean bean : beans) {
            names.add(bean.getFile().getName());
        }
        Collections.sort(names);
        return names.toString();
    }

    private static void click(ZipRecoverListNewActivity screen, int id) {
        screen.findViewById(id).performClick();
        Screens.settle(600);
    }

    /**
     * Writes the zip local-header signature "PK\3\4", replacing any content already there, and
     * returns the same File so it can be used inline.
     */
    static File write(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        return file;
    }
}
