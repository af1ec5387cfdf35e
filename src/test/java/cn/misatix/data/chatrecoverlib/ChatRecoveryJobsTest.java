/*
 * Runs the chat-recovery presenters and their static jobs against fixture data. Presenters get a
 * view from WeChatFixture.view that records calls into calls, and last(calls, name) returns the
 * entry for the newest call with that name, whose element 1 is read as the payload. Static jobs
 * run on the test thread through emit, which collects what they emit and turns an emitted error
 * into a failure. openAccount builds the fixture database and loads and parses its first user. The
 * tests then query chats, contacts, messages and group members, and check the zip, HTML and text
 * exports.
 */
package cn.misatix.data.chatrecoverlib;

import static cn.misatix.data.chatrecoverlib.WeChatFixture.last;
import static cn.misatix.data.chatrecoverlib.WeChatFixture.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import cn.belvotor.chat.recovery.manager.AppPaths;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.belvotor.chat.recovery.manager.WeChatDbFinder;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.backup.WxUserContract;
import cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom.ChatRoomContract;
import cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom.ChatRoomListContract;
import cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom.ChatRoomListPresenter;
import cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom.ChatRoomPresenter;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ContactGroupPresenterImpl;
import cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist.MessageListPresenter;
import cn.misatix.data.chatrecoverlib.mvp.wechat.userlist.WxUserListContract;
import cn.misatix.data.chatrecoverlib.mvp.wechat.userlist.WxUserPresenter;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import io.reactivex.Emitter;

/**
 * The chat recovery jobs through their presenters: list and unpack a phone backup, open its
 * account, read chats, contacts, messages and group members and export.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRecoveryJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    public FragmentActivity activity;
    /**
     * Shared by every presenter in a test; because last() reads the newest matching entry, a later
     * call with the same name replaces the earlier one as the value read.
     */
    public List<Object[]> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Runs the job on the calling thread and returns its onNext values in order; callers take
     * get(0), the first emitted value.
     */
    public static <T> List<T> emit(Job<T> job) throws Exception {
        List<T> values = new ArrayList<>();
        job.run(new Emitter<T>() {
            @Override
            public void onNext(T value) {
                values.add(value);
            }

            @Override
            public void onError(Throwable error) {
                // Rethrown as AssertionError so a job failure stops the test with its cause
                // attached.
                throw new AssertionError(error);
            }

            @Override
            public void onComplete() {
            }
        });
        return values;
    }

    /**
     * Lets a lambda that throws checked exceptions wrap the static job methods, each of which
     * takes an Emitter as its last argument.
     */
    public interface Job<T> {
        void run(Emitter<T> emitter) throws Exception;
    }

    /**
     * parseWxUser runs only after loadWxUsers has had its settle, and the bean returned is the
     * same instance that openChatGroup must receive and that later queries and exports use.
     */
    public WxUserBean openAccount() {
        WeChatFixture.makeDb(new File(tmp.getRoot(), WeChatFixture.ACCOUNT));
        List<WxUserBean> users = WeChatDbFinder.findMicroMsgUsers(tmp.getRoot().getPath());
        WxUserPresenter presenter = new WxUserPresenter();
        presenter.attachView(view(WxUserListContract.WxUserViewContract.class, activity, calls));
        presenter.loadWxUsers(users);
        Screens.settle(300);
        presenter.parseWxUser(users.get(0));
        Screens.settle(300);
        return users.get(0);
    }

    @Test
    public void listsCopiedHuaweiBackupsNewestFirstAndFindsTheAccountInTheNewest() throws Exception {
        // The manufacturer string is set first, so the presenter sees that make; the two tars sit
        // in folders whose names sort by time, and the later one must be listed first.
        ShadowBuild.setManufacturer("HUAWEI");
        WeChatFixture.makeTar(new File(AppPaths.BACKUP_DIR, "20230105_100000/com.tencent.mm_decrypt.tar"), tmp.newFolder());
        WeChatFixture.makeTar(new File(AppPaths.BACKUP_DIR, "20230301_090000/com.tencent.mm_decrypt.tar"), tmp.newFolder());
        cn.misatix.data.chatrecoverlib.mvp.backup.WxUserPresenter presenter = new cn.misatix.data.chatrecoverlib.mvp.backup.WxUserPresenter();
        presenter.attachView(view(WxUserContract.View2.class, activity, calls));

        presenter.loadBackUpFiles(true);
        Screens.settle(1500);

        List<BackUpFileBean> files = (List<BackUpFileBean>) last(calls, "showBackUpFiles")[1];
        assertEquals("20230301_090000", files.get(0).getName());
        List<WxUserBean> users = (List<WxUserBean>) last(calls, "showWxUsers")[1];
        assertEquals(1, users.size());
        // Accounts come only from the newest backup, which the database path starting with that
        // folder shows.
        assertTrue(users.get(0).getDbPath().startsWith(AppPaths.BACKUP_DIR + "20230301_090000"));
    }

    /** On a phone of another make: no copied backup gives an empty list, and a copied one ends the wait for its accounts. */
    @Test
    public void copiedBackupsOnAnotherMakeAreListedAndReadWithoutHanging() throws Exception {
        // BACKUP_DIR is not under the temporary folder, so it is deleted first to stop files from
        // other tests being listed.
        FileUtils.deleteDirectory(new File(AppPaths.BACKUP_DIR));
        cn.misatix.data.chatrecoverlib.mvp.backup.WxUserPresenter presenter = new cn.misatix.data.chatrecoverlib.mvp.backup.WxUserPresenter();
        presenter.attachView(view(WxUserContract.View2.class, activity, calls));
        presenter.loadBackUpFiles(true);
        Screens.settle(500);
        // With no copies, showBackUpFiles must still be called, with an empty list.
        assertEquals(0, ((List<?>) last(calls, "showBackUpFiles")[1]).size());

        WeChatFixture.makeTar(new File(AppPaths.BACKUP_DIR, "20230301_090000/com.tencent.mm_decrypt.tar"), tmp.newFolder());
        presenter.loadBackUpFiles(true);
        Screens.settle(1500);
        // A recorded onWxDataLoaded shows that loading the copied backup's accounts reached its
        // end instead of waiting forever.
        assertTrue(last(calls, "onWxDataLoaded") != null);
    }

    @Test
    public void opensTheAccountAndReadsItsChatsContactsMessagesAndGroupMembers() throws Exception {
        WxUserBean user = openAccount();
        assertEquals("张三", ((List<WxUserBean>) last(calls, "showWxUsers")[1]).get(0).getName());
        assertEquals(user, last(calls, "openChatGroup")[1]);

        List<ChatGroupBean> chats = emit((Emitter<List<ChatGroupBean>> e) -> ContactGroupPresenterImpl.queryChatGroups(activity, user, e)).get(0);
        // Expected order: the two one-to-one chats first, then the group.
        assertEquals(Arrays.asList("李四", "老王", "家人群"), Arrays.asList(chats.get(0).getGroupName(), chats.get(1).getGroupName(), chats.get(2).getGroupName()));
        List<ContactBean> contacts = emit((Emitter<List<ContactBean>> e) -> ContactGroupPresenterImpl.queryContacts(activity, user, e)).get(0);
        assertEquals("老王", contacts.get(0).getShowname());
        assertEquals(2, contacts.size());
        List<WxMessageBean> messages = emit((Emitter<List<WxMessageBean>> e) -> MessageListPresenter.queryMessages(user, "wxid_li", e)).get(0);
        // Entities stay encoded in the loaded text; index 0 is a message of item type 34, so the
        // text messages start at index 1.
        assertEquals(Arrays.asList("你好&lt;3", "明天见"), Arrays.asList(messages.get(1).getSendermsg(), messages.get(2).getSendermsg()));
        assertEquals(34, messages.get(0).getItemType());

        ChatRoomPresenter rooms = new ChatRoomPresenter();
        rooms.attachView(view(ChatRoomContract.View2.class, activity, calls));
        rooms.loadChatRoomList(user, "123@chatroom");
        Screens.settle(300);
        List<ContactBean> members = (List<ContactBean>) last(calls, "showChatRooms")[1];
        assertEquals(Arrays.asList("李四", "老王"), Arrays.asList(members.get(0).getShowname(), members.get(1).getShowname()));

        ChatRoomListPresenter list = new ChatRoomListPresenter();
        list.attachView(view(ChatRoomListContract.View2.class, activity, calls));
        list.loadChatRooms(activity, user);
        Screens.settle(300);
        // The room list comes from the showChatRooms call just recorded; the zip path arrives as
        // the payload of onExportSuccess, and the zip holds one HTML page per group, named after
        // the group.
        list.exportMembers(user, (List<ChatRoomBean>) last(calls, "showChatRooms")[1], "html");
        Screens.settle(1500);
        try (ZipFile zip = new ZipFile((String) last(calls, "onExportSuccess")[1])) {
            ZipEntry page = zip.stream().filter(entry -> entry.getName().endsWith("/家人群.html")).findFirst().get();
            String html = new String(zip.getInputStream(page).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<title>家人群</title>") && html.contains("王五"));
        }
    }

    @Test
    public void exportsChatsAsZippedHtmlAndOneChatAsText() throws Exception {
        WxUserBean user = openAccount();
        List<ChatGroupBean> chats = emit((Emitter<List<ChatGroupBean>> e) -> ContactGroupPresenterImpl.queryChatGroups(activity, user, e)).get(0);

        // A zip with a top folder named after the account, then one folder and page per chat.
        String zipPath = emit((Emitter<String> e) -> ContactGroupPresenterImpl.buildChatGroupExport(chats, user, "html", e)).get(0);

        try (ZipFile zip = new ZipFile(zipPath)) {
            String html = new String(zip.getInputStream(zip.getEntry("聊天记录_张三/李四/李四.html")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("你好&lt;3") && html.contains("明天见"));
            assertTrue(zip.getEntry("聊天记录_张三/家人群/家人群.html") != null);
        }
        List<WxMessageBean> messages = emit((Emitter<List<WxMessageBean>> e) -> MessageListPresenter.queryMessages(user, "123@chatroom", e)).get(0);
        // The text export returns a plain file path, and the file must begin with the first
        // sender's display name followed by a space.
        String txt = emit((Emitter<String> e) -> MessageListPresenter.exportToFile("txt", user, "家人群", "", messages, e)).get(0);
        assertTrue(new String(Files.readAllBytes(new File(txt).toPath()), StandardCharsets.UTF_8).startsWith("老王 "));
        List<WxMessageBean> li = emit((Emitter<List<WxMessageBean>> e) -> MessageListPresenter.queryMessages(user, "wxid_li", e)).get(0);
        String liZip = emit((Emitter<String> e) -> MessageListPresenter.exportToFile("html", user, "李四", "", li, e)).get(0);
        try (ZipFile zip = new ZipFile(liZip)) {
            // A single-chat HTML export holds exactly the chat folder and its page, in that order.
            assertEquals(Arrays.asList("李四/", "李四/李四.html"), zip.stream().map(ZipEntry::getName).collect(Collectors.toList()));
        }
        // Quote characters in the chat name become underscores in the entry names but are
        // HTML-escaped in the page title.
        String quotedZip = emit((Emitter<String> e) -> MessageListPresenter.exportToFile("html", user, "\"阿杰\"", "", li, e)).get(0);
        try (ZipFile zip = new ZipFile(quotedZip)) {
            String html = new String(zip.getInputStream(zip.getEntry("_阿杰_/_阿杰_.html")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<title>&quot;阿杰&quot;</title>"));
        }
    }
}
