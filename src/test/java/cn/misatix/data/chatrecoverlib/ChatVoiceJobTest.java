/*
 * Drives the voice-message presenter and the preview screen under Robolectric. The first test
 * builds a voice folder with three .amr files and one other file, each with a chosen modification
 * time. It then runs scan, load, day grouping and download through a presenter whose view is a
 * recording proxy, and reads every result back from the recorded calls. The second test shadows
 * the .amr conversion so that it blocks on a latch until the preview activity is destroyed, then
 * checks that no media player was kept. Screens.settle follows each asynchronous step so
 * background work ends before the assertions read the calls.
 */
package cn.misatix.data.chatrecoverlib;

import static cn.misatix.data.chatrecoverlib.WeChatFixture.last;
import static cn.misatix.data.chatrecoverlib.WeChatFixture.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import cn.belvotor.chat.recovery.manager.AudioV2Bean;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.misatix.data.chatrecoverlib.core.bean.AudioGroupBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist.AudioListContract;
import cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist.AudioListPresenter;
import cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist.AudioPreviewActivity;

import com.weicheng.amrconvert.AmrConvertUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The voice messages job: WeChat's .amr files are found, kept in the voice table, grouped by day,
 * and one is played after conversion.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceJobTest {
    /**
     * Gives each test a fresh root, so files written for one test never feed the scan of another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Each call made on the proxy view is appended as the method name followed by its arguments,
     * so index 1 of an entry is the first argument; last() picks the newest entry with a given
     * name.
     */
    public List<Object[]> calls = new ArrayList<>();

    @Test
    public void voiceListFindsAmrFilesGroupsThemByDayAndPlaysOne() throws Exception {
        File voice = new File(tmp.getRoot(), "tencent/MicroMsg/voice2");
        // Times and paths pair up by index; the last two files share a time, so only the file name
        // tells them apart.
        String[] times = {"2024-08-03 10:00", "2024-08-02 08:05", "2024-08-01 20:00", "2024-08-01 20:00"};
        String[] paths = {"ab/cd/msg_1.amr", "ab/cd/msg_2.amr", "ef/msg_3.amr", "ef/readme.txt"};
        for (int i = 0; i < paths.length; i++) {
            File file = new File(voice, paths[i]);
            file.getParentFile().mkdirs();
            // Each file gets 1606 zero bytes; the loaded entries below report a duration of 1 for
            // this size.
            Files.write(file.toPath(), new byte[1606]);
            // The modification time is what the grouping reads. It is parsed in the default time
            // zone, the same zone the assertion formats in, so the round trip gives back the same
            // string.
            file.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(times[i]).getTime());
        }
        AudioListPresenter presenter = new AudioListPresenter();
        presenter.attachView(view(AudioListContract.View.class, Robolectric.buildActivity(FragmentActivity.class).setup().get(), calls));

        // Four files are written but only three are found: ef/readme.txt is skipped while the .amr
        // files in both nested folders are kept.
        List<AudioV2Bean> found = presenter.scanAmrFiles(Arrays.asList(voice.getPath()));
        assertEquals(3, found.size());
        // loadAudios delivers its result asynchronously through showAudioList, so the list is only
        // read after settling.
        presenter.loadAudios();
        Screens.settle(300);
        List<AudioV2Bean> stored = (List<AudioV2Bean>) last(calls, "showAudioList")[1];
        assertEquals(3, stored.size());
        assertEquals(1, stored.get(0).getDuration());

        // 08-02 08:05 lies within 24 h of the 08-03 group's start of day, yet opens its own group.
        presenter.refreshAudioGroups(stored, 0, false);
        Screens.settle(300);
        List<AudioGroupBean> groups = (List<AudioGroupBean>) last(calls, "showAudioGroups")[1];
        assertEquals(3, groups.size());
        for (int i = 0; i < 3; i++) {
            // Groups come out newest first, in the order of times: group 0 has the title
            // "2024-08-03", the first 10 characters of its time, and its first entry keeps the
            // full minute.
            assertEquals(times[i].substring(0, 10), groups.get(i).getTitle());
            assertEquals(times[i], new SimpleDateFormat("yyyy-MM-dd HH:mm").format(groups.get(i).getData().get(0).getTimestamp()));
        }

        // downAudio reports the written file's path through showMessage, and the test checks that
        // a file exists there.
        presenter.downAudio(stored.get(0));
        Screens.settle(300);
        assertTrue(new File((String) last(calls, "showMessage")[1]).exists());
    }

    /** Closing the preview while the .amr is still converting leaves no player behind. */
    @Test
    @Config(shadows = SlowConversion.class)
    public void closingThePreviewDuringConversionStartsNoPlayer() throws Exception {
        // Gives every source a 1000 ms duration with no preparation delay, so the shadow player
        // can prepare whatever file the screen would play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        File amr = tmp.newFile("msg_1.amr");
        Files.write(amr.toPath(), new byte[1606]);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AudioPreviewActivity.class)
                .putExtras(AudioPreviewActivity.buildArguments(amr.getPath()));
        // setup() runs create, start and resume, which starts the conversion; the conversion then
        // blocks in SlowConversion.
        ActivityController<AudioPreviewActivity> screen = Robolectric.buildActivity(AudioPreviewActivity.class, intent).setup();
        // The screen is torn down while the conversion is still waiting on the latch.
        screen.pause().stop().destroy();
        // The latch is released only after destroy, so the conversion finishes after the screen is
        // gone, and the assertion checks that no player was created from its result.
        SlowConversion.closed.countDown();
        Screens.settle(300);
        assertNull(screen.get().mediaPlayer);
    }

    /** A conversion that ends only once the screen is closed. */
    @Implements(AmrConvertUtils.class)
    public static class SlowConversion {
        /**
         * Static because the shadow method is static; a single countDown releases the await.
         */
        public static final CountDownLatch closed = new CountDownLatch(1);

        @Implementation
        protected static boolean amrToMp3(Context context, String amrPath, String mp3Path) throws Exception {
            // Waits at most 5 seconds, so the test cannot hang. The result of await is ignored,
            // and the copy runs either way.
            closed.await(5, TimeUnit.SECONDS);
            // Copies the bytes unchanged to mp3Path, so a file exists where the screen expects the
            // converted output.
            Files.copy(new File(amrPath).toPath(), new File(mp3Path).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        }
    }
}
