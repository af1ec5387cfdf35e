/*
 * Runs the single-video preview under Robolectric through a confirmed export, an export whose
 * source has vanished, and deletion. setUp writes a short text file named lost.mp4, since the
 * checks compare only bytes, and empties FileProvider's static root cache. open passes the path
 * through buildArgsBundle. The export is looked for as a same-named file in AppPaths2.videoDir.
 * The failure and delete tests listen on RxBus for RecoverProgressAdEvent and FileDelEvent.
 */
package cn.misatix.data.recover.core.mvp.reccover.videopreview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import cn.belvotor.chat.recovery.manager.AppPaths2;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.event.file.FileDelEvent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import cn.misatix.data.recover.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewJobTest {
    private File video;

    @Before
    public void setUp() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        video = new File(dir, "lost.mp4");
        Files.write(video.toPath(), "not really a movie".getBytes());
        SPCommonUtil.set("check_mode", 0);
        SPUserUitl.set("token", "t0k3n");
        // FileProvider keeps the roots it resolved in a static map; each test has its own storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // setAccessible is needed because sCache is a private field of the library class.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private VideoPreviewNewActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VideoPreviewNewActivity.class)
                .putExtras(VideoPreviewNewActivity.buildArgsBundle(video.getAbsolutePath(), 1, true));
        return (VideoPreviewNewActivity) Screens.open(intent);
    }

    /** A free video is copied into the video export folder once the user confirms. */
    @Test
    public void freeVideoIsExportedAfterConfirm() throws Exception {
        VideoPreviewNewActivity activity = open();
        activity.findViewById(R.id.ll_recover).performClick();
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(3500);

        // The copy keeps the source's file name, which is how the test finds it.
        File copy = new File(AppPaths2.videoDir, video.getName());
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(copy.toPath()));
    }

    /** A video that is gone when the copy runs closes the progress wheel and says the export failed. */
    @Test
    public void failedExportClosesTheWheel() {
        List<Boolean> wheel = new ArrayList<>();
        Disposable sub = RxBus.getInstance().toObservable(RecoverProgressAdEvent.class).subscribe(e -> wheel.add(e.isShowDialog()));
        VideoPreviewNewActivity activity = open();
        // The file is deleted after the preview opens, so only the copy step fails.
        assertTrue(video.delete());
        activity.findViewById(R.id.ll_recover).performClick();
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(300);
        sub.dispose();

        // The wheel must be shown once and hidden once, even though the copy failed.
        assertEquals(List.of(true, false), wheel);
        assertEquals("导出失败", ToastUtil.contentView.getText().toString());
    }

    /** Deleting from the preview removes the file, tells the video list and closes the preview. */
    @Test
    public void deleteRemovesFileAndTellsTheList() {
        List<File> removed = new ArrayList<>();
        // FileDelEvent wraps a bean, and getFile on that bean yields the deleted File.
        Disposable sub = RxBus.getInstance().toObservable(FileDelEvent.class).subscribe(e -> removed.add(e.getFile().getFile()));
        VideoPreviewNewActivity activity = open();
        activity.findViewById(R.id.ll_delete).performClick();
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(300);
        sub.dispose();

        assertFalse(video.exists());
        assertEquals(1, removed.size());
        // The event must name the same absolute path the preview was opened with.
        assertEquals(video.getAbsolutePath(), removed.get(0).getAbsolutePath());
        assertTrue(activity.isFinishing());
    }
}
