package cn.misatix.data.recover.core.mvp.reccover.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import appserver.AppServer;
import cn.belvotor.chat.recovery.manager.AppPaths2;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.belvotor.chat.recovery.manager.StartTest;
import cn.belvotor.chat.recovery.manager.ToastUtils;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.file.FileDelEvent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.reccover.videopreview.VideoPreviewNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The video list: it scans the folders it is given for videos, lists them and recovers the
 * selection, behind the login and VIP checks the code has.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecoverListNewActivityTest {
    public AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        server.stop();
        System.clearProperty("http.base_url");
    }

    public VideoRecoverListNewActivity scan(File dir, String... videos) throws Exception {
        assertTrue(dir.mkdirs());
        for (String name : videos.length == 0 ? new String[]{"beach.mp4"} : videos) {
            write(new File(dir, name));
        }
        write(new File(dir, "song.mp3"));
        List<String> paths = new ArrayList<>();
        paths.add(dir.getParent());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VideoRecoverListNewActivity.class)
                .putExtras(VideoRecoverListNewActivity.getBundle(paths, "视频", 1, 3, 2, "scan_all", "video", "scan_all"));
        VideoRecoverListNewActivity activity = Robolectric.buildActivity(VideoRecoverListNewActivity.class, intent).setup().get();
        Screens.settle(3000);
        return activity;
    }

    /** The scan lists the videos only, and a user who is not logged in is sent to log in on recover. */
    @Test
    public void scansListsAndGatesRecover() throws Exception {
        VideoRecoverListNewActivity activity = scan(new File(Environment.getExternalStorageDirectory(), "Movies/trip"));
        List<FileSelectBean> listed = activity.videoAdapter.getData();
        assertEquals(1, listed.size());
        assertEquals("beach.mp4", listed.get(0).getFile().getName());
        assertEquals("视频(1)", ((TextView) activity.findViewById(R.id.tv_title_two)).getText().toString());

        listed.get(0).setSelected(true);
        activity.findViewById(R.id.ll_recover).performClick();
        Screens.settle(500);
        assertEquals("请先登录", ToastUtils.contentView.getText().toString());
    }

    /**
     * A logged-in VIP (set by the test) confirms the export of two videos: both are copied to the
     * output folder, the main screen shows one progress dialog whose text follows the steps, and
     * none is left once the result shows.
     */
    @Test
    public void vipRecoversTheSelectedVideo() throws Exception {
        StartTest.agreeAndOpenMain();
        VideoRecoverListNewActivity activity = scan(new File(Environment.getExternalStorageDirectory(), "Movies/party"), "beach.mp4", "clip.mp4");
        Map<String, Object> login = server.state.login("2", "openid-1", "union-1", "测试用户", "", "", "", "");
        SPUserUitl.set("token", login.get("token"));
        SPUserUitl.set("is_vip", 1);
        File copy = new File(AppPaths2.videoDir, "beach.mp4");
        copy.delete();
        assertEquals(List.of("扫描完成，共扫描到2个视频"), progressTexts());
        Screens.dialog().findViewById(R.id.tv_cancel).performClick();

        activity.videoAdapter.getData().get(0).setSelected(true);
        activity.videoAdapter.getData().get(1).setSelected(true);
        activity.findViewById(R.id.ll_recover).performClick();
        Screens.settle(500);
        Dialog confirm = Screens.dialog();
        assertEquals("确认导出选中视频吗？", ((TextView) confirm.findViewById(R.id.tv_dialog_content)).getText().toString());
        confirm.findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(1500);
        assertTrue(copy.exists());
        assertEquals(List.of("已导出2个文件"), progressTexts());

        Screens.settle(2500);
        assertEquals("成功导出2个视频", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), progressTexts());
    }

    /** The texts of the result and progress dialogs showing, each dialog once. */
    private static List<String> progressTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : new LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
            TextView content = dialog.findViewById(R.id.tv_content);
            if (dialog.isShowing() && content != null) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    /** With the new export config and no banner lines from the server, the notice shows the free exports left. */
    @Test
    public void noticeShowsFreeExportsWithoutBannerLines() throws Exception {
        SPCommonUtil.set("export_config_mode", 2);
        SPCommonUtil.set("export_config_new", "{\"select_count_max\": 3}");
        SPCommonUtil.set("one_watch_ad_free_export_num", 2);
        VideoRecoverListNewActivity activity = scan(new File(Environment.getExternalStorageDirectory(), "Movies/trip"));
        assertTrue(Screens.texts(activity).contains("剩余免费导出2个文件"));
    }

    /** The format filter keeps the videos of the chosen extension; "全部" shows them all again. */
    @Test
    public void filtersByFormat() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies/mixed");
        VideoRecoverListNewActivity activity = scan(dir, "beach.mp4", "clip.avi");
        assertEquals(2, activity.videoAdapter.getData().size());

        VideoRecoverListNewActivity.setAllLabel(activity, "avi");
        VideoRecoverListNewActivity.invokeStopScanText(activity);
        Screens.settle(500);
        assertEquals(1, activity.videoAdapter.getData().size());
        assertEquals("clip.avi", activity.videoAdapter.getData().get(0).getFile().getName());

        VideoRecoverListNewActivity.setAllLabel(activity, "全部");
        VideoRecoverListNewActivity.invokeStopScanText(activity);
        Screens.settle(500);
        assertEquals(2, activity.videoAdapter.getData().size());
    }

    /** Tapping a listed mp4 opens the video preview with its path. */
    @Test
    public void tapOpensPreview() throws Exception {
        VideoRecoverListNewActivity activity = scan(new File(Environment.getExternalStorageDirectory(), "Movies/tap"));
        activity.recyclerView.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPreviewNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.videoAdapter.getData().get(0).getFile().getAbsolutePath(), next.getStringExtra(VideoPreviewNewActivity.KEY_FOR_PATH));
    }

    /** A video deleted from its preview (a new bean for the same file) leaves the list too. */
    @Test
    public void previewDeleteLeavesTheList() throws Exception {
        VideoRecoverListNewActivity activity = scan(new File(Environment.getExternalStorageDirectory(), "Movies/seen"));
        FileSelectBean deleted = new FileSelectBean();
        deleted.setFile(activity.videoAdapter.getData().get(0).getFile());
        RxBus.getInstance().post(new FileDelEvent(deleted));
        Screens.settle(300);
        assertEquals(0, activity.videoAdapter.getData().size());
    }

    /** A logged-in VIP (set by the test) deletes the selected video from the storage and the list. */
    @Test
    public void vipDeletesTheSelectedVideo() throws Exception {
        VideoRecoverListNewActivity activity = scan(new File(Environment.getExternalStorageDirectory(), "Movies/old"));
        Map<String, Object> login = server.state.login("2", "openid-1", "union-1", "测试用户", "", "", "", "");
        SPUserUitl.set("token", login.get("token"));
        SPUserUitl.set("is_vip", 1);
        File video = activity.videoAdapter.getData().get(0).getFile();

        activity.videoAdapter.getData().get(0).setSelected(true);
        activity.findViewById(R.id.ll_delete).performClick();
        Screens.settle(500);
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(1500);
        assertFalse(video.exists());
        assertEquals(0, activity.videoAdapter.getData().size());
    }

    private static void write(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
    }
}
