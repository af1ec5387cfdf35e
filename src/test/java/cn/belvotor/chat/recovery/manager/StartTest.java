/*
 * Checks the app's start on Robolectric against a local AppServer that is started before each test
 * and stopped after it, once Screens has destroyed every activity it opened. Most tests go through
 * agreeAndOpenMain, which launches the launcher activity, taps the privacy agree button, lets
 * three seconds pass and follows to the activity that was started. From there, openEntry taps a
 * Home entry, declines the access dialog if one shows, and follows to the entry's screen.
 * grantStorage has to run before entries that scan storage. Tests that change server state or stop
 * the server do it before launching, so the start-up requests see the change.
 */
package cn.belvotor.chat.recovery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import appserver.AppServer;

import cn.belvotor.chat.recovery.manager.ui.main.activity.MainActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.WeChatFixture;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpStep2Activity;
import cn.misatix.data.chatrecoverlib.mvp.backup.ReadDbFileActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist.AudioListV2Activity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ChatGroupActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.userlist.WxUserListActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.ordercoder.activity.ArtificialDataCheckoutActivity;
import cn.misatix.data.recover.core.mvp.reccover.aduio.AudioRecoverListNewActivity;
import cn.misatix.data.recover.core.mvp.reccover.aduio.AudioRecoverListOldActivity;
import cn.misatix.data.recover.core.mvp.reccover.document.DocRecoverListNewActivity;
import cn.misatix.data.recover.core.mvp.reccover.document.DocRecoverListOldActivity;
import cn.misatix.data.recover.core.mvp.reccover.photo.PhotoRecoverListNewActivity;
import cn.misatix.data.recover.core.mvp.reccover.photo.PhotoRecoverListOldActivity;
import cn.misatix.data.recover.core.mvp.reccover.video.VideoRecoverListNewActivity;
import cn.misatix.data.recover.core.mvp.reccover.zip.ZipRecoverListNewActivity;
import cn.misatix.data.recover.core.mvp.reccover.zip.ZipRecoverListOldActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/**
 * The start: launcher, privacy consent, main screen with the Home entries.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * A new server for each test, set in setUp; tests reach its state through server.state to
     * change configuration or inspect users and orders.
     */
    public AppServer server;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Starts before every test, so each launch reads the server's start-up data afresh.
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        // Destroys the screens before the server stops. It also empties the shared static list, so
        // one test's activities never reach the next test.
        Screens.closeAll();
        server.stop();
    }

    @Test
    public void freshLaunchShowsPrivacyDialog() {
        // With no stored agreement, the launcher activity shows the privacy dialog straight away.
        Activity wel = Screens.launch();
        assertTrue(Screens.dialog() instanceof PrivacyDialog);
        // Screens.texts also walks the dialog that is showing, so the dialog's button text counts
        // as text of the activity.
        assertTrue(Screens.texts(wel).contains("同意"));
    }

    @Test
    public void agreeingOpensMainWithHomeEntriesAndServerData() {
        Activity main = agreeAndOpenMain();

        // The default of false makes the check fail if the flag was never written, and not only if
        // it was written as false.
        assertTrue((Boolean) SPCommonUtil.get("is_agree_privacy", false));
        assertTrue(main instanceof MainActivity);
        List<String> texts = Screens.texts(main);
        // The collected texts are the failure message, so a failed run prints what the screen
        // showed.
        assertTrue(texts.toString(), texts.contains("微信语音恢复") && texts.contains("图片恢复") && texts.contains("我的"));
        // check_mode 0 and payment {"status":1} come from the stand-in server's start-up data.
        assertFalse(SimplifyUtil.checkMode());
        assertEquals(1, SPCommonUtil.get("payment", 0));
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        Activity main = agreeAndOpenMain();
        // Adds a shared storage directory and grants all-files access before any entry is tapped.
        grantStorage();

        // Each call taps on the same main activity and takes its next started intent, so one tap
        // is followed to exactly one screen.
        assertTrue(openEntry(main, R.id.rl_wx_amr1) instanceof AudioListV2Activity);
        assertTrue(openEntry(main, R.id.ll_home_audio) instanceof AudioRecoverListNewActivity);
        assertTrue(openEntry(main, R.id.ll_home_pic) instanceof PhotoRecoverListNewActivity);
        assertTrue(openEntry(main, R.id.ll_home_video) instanceof VideoRecoverListNewActivity);
        assertTrue(openEntry(main, R.id.ll_home_doc) instanceof DocRecoverListNewActivity);
        assertTrue(openEntry(main, R.id.ll_home_zip) instanceof ZipRecoverListNewActivity);
        assertTrue(openEntry(main, R.id.ll_container_wx_zip) instanceof ZipRecoverListNewActivity);
        // The data-check entry opens a questionnaire; its question texts are counted below.
        Activity check = openEntry(main, R.id.ll_container_data_check);
        assertTrue(check instanceof ArtificialDataCheckoutActivity);
        List<String> texts = Screens.texts(check);
        // Counts texts shaped as one digit, "、", text and "？". For example, "1、…？" matches, and a
        // question numbered 10 or higher would not.
        assertEquals(texts.toString(), 4, texts.stream().filter(t -> t.matches("\\d、.+？")).count());

        // A 是 answer, then 联系工程师 on the result: the engineer page of the server's config, with the user's params.
        check.findViewById(R.id.rb_1_yes).performClick();
        // One radio choice for each of the three questions; the tap on btn_checkout then shows the
        // result dialog.
        check.findViewById(R.id.rb_2_no).performClick();
        check.findViewById(R.id.rb_3_2).performClick();
        check.findViewById(R.id.btn_checkout).performClick();
        // The tap on the engineer button in the result dialog starts a web page activity from the
        // check screen.
        Screens.dialog().findViewById(R.id.tv_engineer_service).performClick();
        // Reads the link from the intent the check screen started, under the key the web page
        // activity reads.
        String url = shadowOf(check).getNextStartedActivity().getStringExtra(CommonWebviewActivity.KEY_LINK);
        // The prefix comes from the server's configured page, followed by the package name as c2
        // and "android" as c3. Anything after that is not checked.
        assertTrue(url, url.startsWith("https://pages.example/index/tool/customerService?group=engineer&c2=" + check.getPackageName() + "&c3=android"));
        // The last toast must not be the error text; this tells a config read apart from a failed
        // service request.
        assertNotEquals("客服系统异常", ToastUtils.contentView.getText().toString());
    }

    @Test
    public void serverPageConfigShowsChatEntriesAndOpensOldPages() {
        // Stored in the server config before launch, because the page layout is read from start-up
        // data. The one entry sets page_status and find_detail_page_status to "1".
        server.state.config.put("page_show_json",
                "[{\"channel\":\"huawei\",\"version\":\">=100\",\"page_status\":\"1\",\"find_detail_page_status\":\"1\"}]");
        Activity main = agreeAndOpenMain();
        List<String> texts = Screens.texts(main);
        // Under this config, Home shows "微信好友恢复" and hides "微信语音恢复", so other entry ids are
        // visible.
        assertTrue(texts.toString(), texts.contains("微信好友恢复") && !texts.contains("微信语音恢复"));
        grantStorage();

        // With page_status "1", the audio, document, photo and zip entries open the Old list pages
        // instead of the New ones.
        assertTrue(openEntry(main, R.id.ll_container_wx_audio) instanceof AudioRecoverListOldActivity);
        assertTrue(openEntry(main, R.id.ll_container_qq_doc) instanceof DocRecoverListOldActivity);
        assertTrue(openEntry(main, R.id.ll_container_qq_pic) instanceof PhotoRecoverListOldActivity);
        assertTrue(openEntry(main, R.id.ll_home_zip) instanceof ZipRecoverListOldActivity);
        // video has one page for both
        assertTrue(openEntry(main, R.id.ll_container_wx_video) instanceof VideoRecoverListNewActivity);
    }

    /**
     * A phone backup of WeChat: the export entry lists the vendor backups and opens the account of
     * the one picked; the manual entry leads through the guide to reading a copied backup, its
     * account and its chats.
     */
    @Test
    public void homeReadsWeChatBackups() throws Exception {
        // The manufacturer is set before launch so the app picks the vendor backup folder. The
        // same tar is then built once in that folder for the export entry and once in BACKUP_DIR
        // for the manual path.
        ShadowBuild.setManufacturer("HUAWEI");
        // Each tar gets its own fresh temporary folder, so the two builds share no files.
        WeChatFixture.makeTar(new File(AppPaths.HUAWEI_DIR, "20230301_090000/com.tencent.mm_decrypt.tar"), tmp.newFolder());
        WeChatFixture.makeTar(new File(AppPaths.BACKUP_DIR, "20230301_090000/com.tencent.mm_decrypt.tar"), tmp.newFolder());
        Activity main = agreeAndOpenMain();
        grantStorage();

        // Checks that the entry is on screen, not just in the layout, before it is tapped.
        assertTrue("shown in the default page status", main.findViewById(R.id.rl_wx_backup).isShown());
        Activity export = openEntry(main, R.id.rl_wx_backup);
        // The export screen lists each backup by its folder name, here the one made above.
        assertTrue(Screens.texts(export).toString(), Screens.texts(export).contains("20230301_090000"));
        // The backup list is the first child of the dialog's content view. Position 0 is the one
        // backup built in the vendor folder.
        RecyclerView backups = (RecyclerView) ((ViewGroup) Screens.dialog().findViewById(android.R.id.content)).getChildAt(0);
        backups.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Reading the backup takes time, so the account screen is followed only after it has
        // settled.
        Screens.settle(1500);
        assertTrue(Screens.follow(export) instanceof WxUserListActivity);

        Activity step1 = openEntry(main, R.id.rl_wx_backup_manual);
        // The manual path goes through the guide by tapping tv_start on each step. Each step is
        // followed from the one before.
        step1.findViewById(cn.misatix.data.chatrecoverlib.R.id.tv_start).performClick();
        Activity step2 = Screens.follow(step1);
        assertTrue(step2 instanceof BackUpStep2Activity);
        step2.findViewById(cn.misatix.data.chatrecoverlib.R.id.tv_start).performClick();
        Activity read = Screens.follow(step2);
        assertTrue(read instanceof ReadDbFileActivity);
        read.findViewById(cn.misatix.data.chatrecoverlib.R.id.tv_start).performClick();
        // Gives the copied backup time to be read before the account list is opened.
        Screens.settle(1500);
        Activity accounts = Screens.follow(read);
        // The nickname line comes from the account inside the fixture tar.
        assertTrue(Screens.texts(accounts).toString(), Screens.texts(accounts).contains("昵称：张三"));
        ((WxUserListActivity) accounts).recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle(1500);
        // Tapping the first account starts the chat list for that account.
        Activity chats = Screens.follow(accounts);
        assertTrue(chats instanceof ChatGroupActivity);
        // The chats load after the screen opens, so more time passes before the contact name is
        // looked for.
        Screens.settle(1000);
        assertTrue(Screens.texts(chats).toString(), Screens.texts(chats).contains("李四"));
    }

    @Test
    public void startWithServerStoppedReachesMainWithTheShippedScanPaths() {
        // Stopped before launch, so every start-up request fails, and the app has to reach main on
        // what it ships with.
        server.stop();
        Activity main = agreeAndOpenMain();
        // Extra time for the failed requests and their callbacks to finish before the checks.
        Screens.settle(500);

        assertTrue(main instanceof MainActivity);
        // Image paths for scanning all children; the list has to hold the DCIM folder of external
        // storage even without server data.
        List<String> paths = ScanPathRepository.queryPaths(ScanPathRepository.imgType, ScanPathRepository.scanAllChild);
        assertTrue(paths.toString(), paths.contains(Environment.getExternalStorageDirectory() + "/DCIM"));
    }

    @Test
    public void decliningShowsExitDialogThatLeadsBackToPrivacy() {
        Activity wel = Screens.launch();
        // Declines the privacy dialog shown on a fresh launch.
        Screens.dialog().findViewById(R.id.tv_privacy_disagree).performClick();
        Screens.settle(100);

        // The default of true makes this pass only if the flag was written as false.
        assertFalse((Boolean) SPCommonUtil.get("is_agree_privacy", true));
        List<String> texts = Screens.texts(wel);
        // The exit dialog now shows and offers both leaving and viewing the privacy text again.
        // The activity itself stays open.
        assertTrue(texts.toString(), texts.contains("退出应用") && texts.contains("再次查看"));
        assertFalse(wel.isFinishing());
    }

    /**
     * Shared with other test classes. It returns null if tapping agree started no activity within
     * the three seconds.
     */
    public static Activity agreeAndOpenMain() {
        Activity wel = Screens.launch();
        Screens.dialog().findViewById(R.id.tv_privacy_agree).performClick();
        // Three seconds cover the start-up requests to the server before the started activity is
        // read.
        Screens.settle(3000);
        return Screens.follow(wel);
    }

    /**
     * A phone's shared storage, with all-files access granted.
     */
    public static void grantStorage() {
        // Makes an "sdcard" external directory for the storage that entries scan.
        ShadowEnvironment.addExternalDir("sdcard");
        // Grants all-files access as a granted permission on the application, so no permission
        // screen comes up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * Taps a Home entry; the Android/data access dialog that comes first is declined, which still
     * opens the entry's screen.
     */
    public static Activity openEntry(Activity main, int entry) {
        main.findViewById(entry).performClick();
        // Lets the entry's click handling run and any dialog appear before the dialog is looked
        // for.
        Screens.settle(600);
        // Only a showing dialog counts. Its left button declines access, and if no dialog or no
        // such button shows, the tap is used as it is.
        View decline = Screens.dialog() == null ? null : Screens.dialog().findViewById(cn.misatix.data.business.base.R.id.tv_dialog_left_btn);
        if (decline != null) {
            decline.performClick();
        }
        // Returns null if the tap started no activity.
        return Screens.follow(main);
    }
}
