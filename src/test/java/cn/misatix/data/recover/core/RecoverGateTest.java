/*
 * Checks how RecoverFilePresenter2 handles an export request for users with and without VIP. A
 * proxy view logs each callback's name and arguments in two lists at matching positions, and three
 * selected pdfs are written to Download. handleExportRequest either shows the free-count dialog or
 * calls onExportSelected, and exportFiles then copies the chosen files into AppPaths2.picDir.
 */
package cn.misatix.data.recover.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import cn.belvotor.chat.recovery.manager.AppPaths2;
import cn.belvotor.chat.recovery.manager.RecoverFileContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RecoverGateTest {
    private final List<String> calls = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();
    private RecoverFilePresenter2 presenter;
    private final List<FileSelectBean> files = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Apart from getViewContext, every call's name and arguments are appended together, so
        // calls.indexOf finds the matching args entry.
        RecoverFileContract.RecoverFileView view = (RecoverFileContract.RecoverFileView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{RecoverFileContract.RecoverFileView.class}, (proxy, method, a) -> {
                    if (method.getName().equals("getViewContext")) {
                        return activity;
                    }
                    calls.add(method.getName());
                    args.add(a);
                    return null;
                });
        presenter = new RecoverFilePresenter2();
        presenter.attachView(view);
        // Both tests store the same token, so they differ only in is_vip.
        SPUserUitl.set("token", "t0k3n");
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            File file = new File(dir, "report" + i + ".pdf");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The content differs for each file, so the copies can be checked byte for byte.
                out.write(("page " + i).getBytes());
            }
            FileSelectBean bean = new FileSelectBean();
            bean.setFile(file);
            bean.setSelected(true);
            files.add(bean);
        }
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Up to 10 s, running the main looper every 20 ms until done holds.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A user without VIP asking for more files than are free is sent to the free-count dialog. */
    @Test
    public void nonVipUserReachesTheGate() throws Exception {
        SPUserUitl.set("is_vip", 0);
        presenter.handleExportRequest(files, 1, 1);
        // Waiting for either outcome lets a wrong branch end the wait at once instead of running
        // out the timeout.
        await(() -> calls.contains("showFreeNumDialog") || calls.contains("onExportSelected"));
        assertTrue(calls.toString(), calls.contains("showFreeNumDialog"));
        assertTrue(!calls.contains("onExportSelected"));
    }

    /** A VIP user's selection goes through, and recovering copies every file into the output folder. */
    @Test
    public void vipUserRecoversIntoOutputFolder() throws Exception {
        SPUserUitl.set("is_vip", 1);
        presenter.handleExportRequest(files, 1, 1);
        await(() -> calls.contains("onExportSelected"));
        // The first argument of the onExportSelected call, which is the list that got through the
        // request.
        List<FileSelectBean> selected = (List<FileSelectBean>) args.get(calls.indexOf("onExportSelected"))[0];
        assertEquals(3, selected.size());
        presenter.exportFiles(selected, 1, "导出");
        // exportFiles reports the third file only after its copy has returned.
        BooleanSupplier copied = () -> args.stream().anyMatch(a -> a != null && "已导出3个文件".equals(a[a.length - 1]));
        await(copied);
        assertTrue(calls.toString(), copied.getAsBoolean());
        for (int i = 0; i < 3; i++) {
            // Each copy in picDir must hold the "page i" text of the file it came from.
            assertEquals("page " + i, new String(java.nio.file.Files.readAllBytes(new File(AppPaths2.picDir, "report" + i + ".pdf").toPath())));
        }
    }
}
