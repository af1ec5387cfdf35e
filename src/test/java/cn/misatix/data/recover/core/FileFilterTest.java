/*
 * Checks RecoverFilePresenter2.applyFilter on five files whose size and age are set to chosen
 * values. A proxy view gives the presenter an activity context and catches the list passed to
 * showFilterResult. filter clears that list, starts the filter and idles the main looper until a
 * result comes back, then returns the file names in the order given.
 */
package cn.misatix.data.recover.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import cn.belvotor.chat.recovery.manager.RecoverFileContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.misatix.data.http.core.bean.other.FileSelectBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileFilterTest {
    private RecoverFilePresenter2 presenter;
    private List<FileSelectBean> result;
    private final List<FileSelectBean> files = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        presenter = new RecoverFilePresenter2();
        // The proxy view returns the activity for getViewContext, keeps the list passed to
        // showFilterResult, and returns null for every other method.
        presenter.attachView((RecoverFileContract.RecoverFileView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{RecoverFileContract.RecoverFileView.class}, (proxy, method, a) -> {
                    if (method.getName().equals("getViewContext")) {
                        return activity;
                    }
                    if (method.getName().equals("showFilterResult")) {
                        result = (List<FileSelectBean>) a[0];
                    }
                    return null;
                }));
        File dir = Files.createTempDirectory("docs").toFile();
        long day = 24L * 3600 * 1000;
        // Each entry is a name, a size in bytes and an age in days.
        Object[][] specs = {{"old.pdf", 300, 40}, {"big.pdf", 5000, 2}, {"small.pdf", 100, 1}, {"notes.doc", 2000, 1}, {"archive.zip", 800, 1}};
        for (Object[] spec : specs) {
            File file = new File(dir, (String) spec[0]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[(Integer) spec[1]]);
            }
            // Backdates the file by its age, so old.pdf is 40 days old and the rest 1 or 2 days.
            file.setLastModified(System.currentTimeMillis() - (Integer) spec[2] * day);
            FileSelectBean bean = new FileSelectBean();
            bean.setFile(file);
            files.add(bean);
        }
    }

    private List<String> filter(int sort, long timeMin, long sizeMin, long sizeMax, String format) throws InterruptedException {
        // Cleared first, so the loop below waits for this call's result and not the previous
        // one's.
        result = null;
        presenter.applyFilter(files, sort, timeMin, System.currentTimeMillis(), sizeMin, sizeMax, format, false);
        long end = System.currentTimeMillis() + 10000;
        // Up to 10 s, running main-looper tasks every 20 ms until showFilterResult has been
        // called.
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> names = new ArrayList<>();
        for (FileSelectBean bean : result) {
            names.add(bean.getFile().getName());
        }
        return names;
    }

    /** Last 7 days, pdf only, sorted by size, largest first. */
    @Test
    public void filtersByDateAndFormatAndSortsBySize() throws Exception {
        long week = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        // Sort 0 puts the largest first: big.pdf (5000 bytes, 2 days) before small.pdf (100
        // bytes); old.pdf is 40 days old and falls out. A maximum of -1 sets no upper bound.
        assertEquals(Arrays.asList("big.pdf", "small.pdf"), filter(0, week, 0, -1, "pdf"));
    }

    /** Size bounds take [min, max); several formats are given comma-separated; "其他" leaves archives out. */
    @Test
    public void sizeRangeAndFormatLists() throws Exception {
        // Sort 1 puts the smallest first. small.pdf at 100 is kept by the inclusive minimum, and
        // big.pdf at 5000 is dropped by the exclusive maximum.
        assertEquals(Arrays.asList("small.pdf", "old.pdf", "notes.doc"), filter(1, 0, 100, 5000, "pdf,doc"));
        // With no bounds, every file except archive.zip is listed, ordered 100, 300, 2000, 5000.
        assertEquals(Arrays.asList("small.pdf", "old.pdf", "notes.doc", "big.pdf"), filter(1, 0, 0, -1, "其他"));
    }
}
