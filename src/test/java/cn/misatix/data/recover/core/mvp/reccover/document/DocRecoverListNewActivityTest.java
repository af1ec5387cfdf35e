/*
 * Drives DocRecoverListNewActivity over a folder holding a pptx, a pdf and an mp3, with a local
 * AppServer running and storage permissions granted. The scan must list the two documents, and
 * after the type label is set to pdf and invokeExpandTips runs, only the pdf remains. Recovering
 * it with no user signed in must show the login toast.
 */
package cn.misatix.data.recover.core.mvp.reccover.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import appserver.AppServer;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The document list: it scans the folders it is given for documents, lists them, narrows them by
 * format, and sends a recover request of a user who is not logged in to the login gate.
 */
@RunWith(RobolectricTestRunner.class)
public class DocRecoverListNewActivityTest {
    public AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
        // The http.base_url property is cleared so a value set during this test cannot reach later
        // tests.
        System.clearProperty("http.base_url");
    }

    @Test
    public void scansListsFiltersAndGatesRecover() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Documents/work");
        // mkdirs returns false if the folder already exists, so the test needs a fresh
        // Documents/work.
        assertTrue(dir.mkdirs());
        write(new File(dir, "plan.pptx"));
        write(new File(dir, "report.pdf"));
        write(new File(dir, "song.mp3"));
        List<String> paths = new ArrayList<>();
        // The parent, Documents, is passed, so the scan must go down into work to find the files.
        paths.add(dir.getParent());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DocRecoverListNewActivity.class)
                .putExtras(DocRecoverListNewActivity.getBundle(paths, "文档", 1, 4, 2, "clear_all", "doc", "scan_all"));
        DocRecoverListNewActivity activity = Robolectric.buildActivity(DocRecoverListNewActivity.class, intent).setup().get();
        // Waits 3 s for the scan and the list to finish.
        Screens.settle(3000);
        // song.mp3 is left out because it is not a document.
        assertEquals(List.of("plan.pptx", "report.pdf"), names(activity.fileAdapter.getData()));

        DocRecoverListNewActivity.setAllTypeLabel(activity, "pdf");
        // The label alone does not change the list; the list is narrowed only after
        // invokeExpandTips runs.
        DocRecoverListNewActivity.invokeExpandTips(activity);
        Screens.settle(1000);
        List<FileSelectBean> listed = activity.fileAdapter.getData();
        assertEquals(List.of("report.pdf"), names(listed));

        listed.get(0).setSelected(true);
        activity.findViewById(R.id.ll_recover).performClick();
        Screens.settle(500);
        // No user signs in during this test, so recover shows the login toast instead of
        // exporting.
        assertEquals("请先登录", ToastUtil.contentView.getText().toString());
    }

    /**
     * Sorted so the comparison does not depend on scan order.
     */
    private static List<String> names(List<FileSelectBean> beans) {
        List<String> names = new ArrayList<>();
        for (FileSelectBean bean : beans) {
            names.add(bean.getFile().getName());
        }
        Collections.sort(names);
        return names;
    }

    private static void write(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes 2048 zero bytes, so every file has the same non-zero size.
            out.write(new byte[2048]);
        }
    }
}
