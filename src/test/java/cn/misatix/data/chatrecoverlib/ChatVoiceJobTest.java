package cn.misatix.data.chatrecoverlib;

import static cn.misatix.data.chatrecoverlib.WeChatFixture.last;
import static cn.misatix.data.chatrecoverlib.WeChatFixture.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import cn.belvotor.chat.recovery.manager.AudioV2Bean;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist.AudioListContract;
import cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist.AudioListPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The voice messages job: WeChat's .amr files are found, kept in the voice table, and one is
 * played after conversion.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    public List<Object[]> calls = new ArrayList<>();

    @Test
    public void voiceListFindsAmrFilesAndPlaysOneAfterConversion() throws Exception {
        File voice = new File(tmp.getRoot(), "tencent/MicroMsg/voice2");
        for (String path : new String[]{"ab/cd/msg_1.amr", "ab/cd/msg_2.amr", "ef/msg_3.amr", "ef/readme.txt"}) {
            new File(voice, path).getParentFile().mkdirs();
            Files.write(new File(voice, path).toPath(), new byte[1606]);
        }
        AudioListPresenter presenter = new AudioListPresenter();
        presenter.attachView(view(AudioListContract.View.class, Robolectric.buildActivity(FragmentActivity.class).setup().get(), calls));

        List<AudioV2Bean> found = presenter.scanAmrFiles(Arrays.asList(voice.getPath()));
        assertEquals(3, found.size());
        presenter.loadAudios();
        Screens.settle(300);
        List<AudioV2Bean> stored = (List<AudioV2Bean>) last(calls, "showAudioList")[1];
        assertEquals(3, stored.size());
        assertEquals(1, stored.get(0).getDuration());

        presenter.downAudio(stored.get(0));
        Screens.settle(300);
        assertTrue(new File((String) last(calls, "showMessage")[1]).exists());
    }
}
