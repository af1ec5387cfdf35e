/*
 * Checks that FileScanViewModel, given file types and a root path, finds matching documents in
 * shared storage. Files are placed under external storage, the scan's state changes are collected
 * from its LiveData, and the main looper runs until END_SCAN is seen. The files it selected are
 * then compared by name.
 */
package cn.misatix.data.recover.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileScanViewModelTest {

    /**
     * Creates any missing parent folders and writes 64 zero bytes, so each file is a real,
     * non-empty file.
     */
    private static void place(File root, String path) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
    }

    /** The document scan lists the files of the asked types placed in storage, not DCIM or the data center. */
    @Test
    public void scanFindsDocumentsPlacedInStorage() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        place(root, "Download/report.pdf");
        // An upper-case extension in a nested folder, which the scan must still match against
        // "doc".
        place(root, "Documents/deep/notes.DOC");
        place(root, "Music/song.mp3");
        // A pdf in DCIM and one in 数据中心 are expected to be skipped even though their type was
        // asked for.
        place(root, "DCIM/scan.pdf");
        place(root, "数据中心/old.pdf");
        FileScanViewModel viewModel = new FileScanViewModel(RuntimeEnvironment.getApplication());
        List<ImageScan.ImageScanState> states = new ArrayList<>();
        viewModel.getScanLiveData().observeForever(scan -> states.add(scan.getState()));
        viewModel.setFileTypes(Arrays.asList("pdf", "doc"));
        viewModel.setPaths(Collections.singletonList(root.getAbsolutePath()));
        viewModel.startScan();
        long end = System.currentTimeMillis() + 10000;
        // Up to 10 s, running the main looper every 20 ms until the scan reports END_SCAN.
        while (!states.contains(ImageScan.ImageScanState.END_SCAN) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> names = new ArrayList<>();
        for (FileSelectBean bean : viewModel.getSelectedFiles()) {
            names.add(bean.getFile().getName());
        }
        // Sorted so the check does not depend on the order the scan found the files in.
        Collections.sort(names);
        assertEquals(Arrays.asList("notes.DOC", "report.pdf"), names);
    }
}
