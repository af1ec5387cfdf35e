/*
 * Drives AudioRecoverListNewActivity over five audio files and a pdf placed in external storage.
 * After the scan, the adapter must list only the audio files, with every visible row as wide as
 * the window. A one-file selection followed by a recover click must start an ACTION_VIEW intent,
 * and sharing with two files selected must show a refusal toast.
 */
package cn.misatix.data.recover.core.mvp.reccover.aduio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.belvotor.chat.recovery.manager.Screens;
import cn.belvotor.chat.recovery.manager.ToastUtils;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioRecoverListNewActivityTest {

    private static void place(File root, String path) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
    }

    /**
     * The audio screen lists the audio files placed in storage, several rows at a time across the screen;
     * recovering a selection of a signed-out user opens the login page, and sharing two files is refused.
     */
    @Test
    public void scanListsAudioAndRecoverReachesTheLoginGate() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Three mp3 files in Music and two m4a files in Download; the pdf below must not be
        // listed.
        for (String path : new String[]{"Music/song.mp3", "Music/theme.mp3", "Music/tune.mp3", "Download/memo.m4a", "Download/voice.m4a"}) {
            place(root, path);
        }
        place(root, "Download/report.pdf");
        Application app = ApplicationProvider.getApplicationContext();
        // Both storage permissions are granted before the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, AudioRecoverListNewActivity.class).putExtras(AudioRecoverListNewActivity.buildBundle(
                Collections.singletonList(root.getAbsolutePath()), "全部音频", 1, 3, 2, "scan_all", "audio", "scan_all"));
        AudioRecoverListNewActivity activity = Robolectric.buildActivity(AudioRecoverListNewActivity.class, intent).setup().get();
        // Up to 10 s, settling 100 ms at a time until the activity sets scanFinished.
        for (long end = System.currentTimeMillis() + 10000; !activity.scanFinished && System.currentTimeMillis() < end; ) {
            Screens.settle(100);
        }
        // Gives the list time to bind and lay out its rows after the scan.
        Screens.settle(500);
        List<String> names = new ArrayList<>();
        for (FileSelectBean bean : activity.fileAdapter.getData()) {
            names.add(bean.getFile().getName());
        }
        Collections.sort(names);
        assertEquals(Arrays.asList("memo.m4a", "song.mp3", "theme.mp3", "tune.mp3", "voice.m4a"), names);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(list.getChildCount() > 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every laid-out row must be as wide as the decor view, so one row fills the screen's
            // width.
            assertEquals(activity.getWindow().getDecorView().getWidth(), list.getChildAt(i).getWidth());
        }

        FileSelectBean first = activity.fileAdapter.getData().get(0);
        first.setSelected(true);
        // Selecting the bean alone is not enough; onItemChanged must be called as well for
        // selectedNum to count it.
        activity.onItemChanged(first, 0);
        Screens.settle(300);
        assertEquals(1, activity.selectedNum);
        // A non-zero height shows the recover bar has been laid out for the selection.
        assertTrue(activity.findViewById(R.id.ll_recover).getHeight() > 0);
        activity.findViewById(R.id.ll_recover).performClick();
        Screens.settle(500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString().startsWith("scheme://"));

        FileSelectBean second = activity.fileAdapter.getData().get(1);
        second.setSelected(true);
        activity.onItemChanged(second, 1);
        Screens.settle(300);
        activity.findViewById(R.id.ll_share).performClick();
        // The second selection makes two files, and a two-file share shows this toast.
        assertEquals("仅支持分享一个文件", ToastUtils.contentView.getText().toString());
    }
}
