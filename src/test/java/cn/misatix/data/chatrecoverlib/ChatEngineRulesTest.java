/*
 * Pins down rules of the chat-recovery helpers on data that WeChatFixture builds in a temporary
 * folder. The tests cover which talkers are highlighted, how group and own messages get their
 * sender, and chat search. They also cover reading accounts from a partial backup, unpacking a
 * headed .bak archive, and AES-CTR file encryption keyed from an info.xml value. The rest check
 * exit codes of the 7z command wrapper and the decoding of entities and initial letters. account()
 * builds the fixture database, finds and fills its users, and opens the first one's database; the
 * message and search tests need that open database before they query.
 */
package cn.misatix.data.chatrecoverlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import cn.belvotor.chat.recovery.manager.AbstractCipher;
import cn.belvotor.chat.recovery.manager.AesCtrCipherParams;
import cn.belvotor.chat.recovery.manager.ArchiveExtractor;
import cn.belvotor.chat.recovery.manager.HtmlTextDecoder;
import cn.belvotor.chat.recovery.manager.InfoXmlReader;
import cn.belvotor.chat.recovery.manager.PinyinUtils;
import cn.belvotor.chat.recovery.manager.WeChatDbFinder;
import cn.belvotor.chat.recovery.manager.WxDatabaseUtils;
import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import com.hzy.libp7zip.P7ZipApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.InvalidAlgorithmParameterException;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/**
 * The rules the chat jobs rest on: who is drawn red, how group messages are split, search, the
 * Xiaomi and encrypted Huawei backup formats, the zip command and text decoding.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEngineRulesTest {
    /**
     * A fresh folder for each test, so one test's databases and archives never show up under
     * another test's search root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public WxUserBean account() {
        WeChatFixture.makeDb(new File(tmp.getRoot(), WeChatFixture.ACCOUNT));
        // The order matters: users are found by scanning the folder, their info is filled, and
        // only then is the first user's database opened; searchChats takes no user, so it depends
        // on this open.
        List<WxUserBean> users = WeChatDbFinder.findMicroMsgUsers(tmp.getRoot().getPath());
        WxDatabaseUtils.fillUserInfo(users);
        WxDatabaseUtils.openUserDatabase(users.get(0));
        return users.get(0);
    }

    @Test
    public void onlyPeopleWhoAreNoLongerFriendsAreRed() {
        // The expected cases show a 0 with a plain id is highlighted while 3 is not; with 0, an id
        // ending in @chatroom or starting with gh_ is not highlighted either.
        assertTrue(WxDatabaseUtils.isHighlightedTalker(0, "wxid_wang"));
        assertFalse(WxDatabaseUtils.isHighlightedTalker(3, "wxid_li"));
        assertFalse(WxDatabaseUtils.isHighlightedTalker(0, "123@chatroom"));
        assertFalse(WxDatabaseUtils.isHighlightedTalker(0, "gh_news"));
    }

    @Test
    public void groupMessagesNameTheirSenderAndOwnMessagesTheAccount() {
        WxUserBean user = account();
        // The first group message must come back split into sender id, bare text and that sender's
        // display name.
        WxMessageBean group = WxDatabaseUtils.loadMessagesByTalker(user, "123@chatroom").get(0);
        assertEquals("wxid_wang", group.getSenderid());
        assertEquals("大家好", group.getSendermsg());
        assertEquals("老王", group.getSendername());
        // Index 2 of the one-to-one chat is a message the account sent, so its name and avatar URL
        // come from the opened account, not from the talker.
        WxMessageBean own = WxDatabaseUtils.loadMessagesByTalker(user, "wxid_li").get(2);
        assertEquals("张三", own.getSendername());
        assertEquals("http://img/me.png", own.getHeadurl());
    }

    @Test
    public void searchFindsChatsByNameRemarkOrMessageText() {
        account();
        // A text search hits exactly one chat, a name search finds that contact's chat first, and
        // an unmatched term gives an empty list.
        List<ChatGroupBean> byText = WxDatabaseUtils.searchChats("你好");
        assertEquals(1, byText.size());
        assertEquals("wxid_li", byText.get(0).getGropid());
        assertEquals("wxid_wang", WxDatabaseUtils.searchChats("老王").get(0).getGropid());
        assertEquals(0, WxDatabaseUtils.searchChats("不存在").size());
    }

    /** A partial backup: one account's database lacks its tables, and the other account is still read. */
    @Test
    public void anAccountWithoutItsTablesLeavesTheOtherAccountRead() {
        WeChatFixture.makeDb(new File(tmp.getRoot(), WeChatFixture.ACCOUNT));
        // A second account folder beside the fixture account, so the finder picks up both.
        File partial = new File(tmp.getRoot(), "MicroMsg/ffffffffffffffffffffffffffffffff/EnMicroMsg.db");
        partial.getParentFile().mkdirs();
        // openOrCreateDatabase makes a database file with no tables, and closing it leaves no
        // handle open when fillUserInfo reads it.
        SQLiteDatabase.openOrCreateDatabase(partial, null).close();
        List<WxUserBean> users = WeChatDbFinder.findMicroMsgUsers(tmp.getRoot().getPath());

        WxDatabaseUtils.fillUserInfo(users);
        // Both accounts stay in the list, and the readable one still gets its name, so the
        // table-less database must not throw or drop the other.
        assertEquals(2, users.size());
        assertTrue(users.stream().anyMatch(user -> "张三".equals(user.getName())));
    }

    @Test
    public void xiaomiBackupIsUnpackedAndOtherFilesAreRefused() throws Exception {
        File tar = WeChatFixture.makeTar(new File(tmp.getRoot(), "w/app.tar"), tmp.newFolder());
        File bak = new File(tmp.getRoot(), "20230101_101010/微信(com.tencent.mm).bak");
        bak.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(bak)) {
            // Header lines first, then the tar compressed with DeflaterOutputStream in zlib
            // format; this is the layout unzip must accept for a .bak file.
            out.write("MIUI BACKUP\n2\ncom.tencent.mm\n微信\n-1\n0\nANDROID BACKUP\n5\n1\nnone\n".getBytes(StandardCharsets.UTF_8));
            ByteArrayOutputStream deflated = new ByteArrayOutputStream();
            // The deflater is closed before toByteArray so that its last block and checksum are
            // flushed into the buffer.
            try (DeflaterOutputStream z = new DeflaterOutputStream(deflated)) {
                z.write(Files.readAllBytes(tar.toPath()));
            }
            out.write(deflated.toByteArray());
        }

        // unzip returns 0 for the .bak and leaves an account the finder can read in the same
        // folder, while a plain tar given as the source returns 2.
        assertEquals(0, ArchiveExtractor.unzip(bak.getPath(), bak.getParent() + File.separator));
        assertEquals(1, WeChatDbFinder.findMicroMsgUsers(bak.getParent()).size());
        assertEquals(2, ArchiveExtractor.unzip(tar.getPath(), tmp.newFolder().getPath()));
    }

    @Test
    public void encryptedHuaweiBackupDecryptsWithItsInfoXmlAndRefusesABrokenOne() throws Exception {
        // The info.xml column holds the salt hex directly followed by the IV hex, 64 plus 32
        // characters, and fromEncMsg receives that whole string.
        String salt = "00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff";
        String iv = "0f0e0d0c0b0a09080706050403020100";
        File info = new File(tmp.getRoot(), "info.xml");
        Files.write(info.toPath(), ("<info.xml><row><column name=\"encMsgV3\">" + salt + iv + "</column></row></info.xml>").getBytes(StandardCharsets.UTF_8));
        File plain = new File(tmp.getRoot(), "plain.tar"), enc = new File(tmp.getRoot(), "enc.tar"), dec = new File(tmp.getRoot(), "dec.tar");
        Files.write(plain.toPath(), "tar data of com.tencent.mm".getBytes(StandardCharsets.UTF_8));

        // Parameters read from the file do the encryption and parameters built from the literal
        // strings do the decryption, so a round trip proves readEncMsg returned the same salt and
        // IV; in CTR mode the same key and IV undo the encryption.
        AbstractCipher cipher = AesCtrCipherParams.fromEncMsg("Aa123456", InfoXmlReader.readEncMsg(info.getPath()));
        cipher.encryptFile(plain.getPath(), enc.getPath());
        AesCtrCipherParams.fromEncMsg("Aa123456", salt + iv).decryptFile(enc.getPath(), dec.getPath());

        // The ciphertext must not contain the plaintext's marker, so a plain copy would fail this
        // check.
        assertFalse(new String(Files.readAllBytes(enc.toPath()), StandardCharsets.UTF_8).contains("com.tencent.mm"));
        assertEquals("tar data of com.tencent.mm", new String(Files.readAllBytes(dec.toPath()), StandardCharsets.UTF_8));
        try {
            // With only the salt there is no IV part; fail() is reached only if no exception is
            // thrown, and any other exception type fails the test as well.
            AesCtrCipherParams.fromEncMsg("Aa123456", salt);
            fail();
        } catch (InvalidAlgorithmParameterException expected) {
        }
    }

    @Test
    public void zipCommandFailsOnAMissingSourceOrAnUnknownCommand() throws Exception {
        String zip = new File(tmp.getRoot(), "a.zip").getPath();
        // executeCommand returns the command's exit code; these checks pin 2 for adding a missing
        // source and 7 for the second command.
        assertEquals(2, P7ZipApi.executeCommand("7z a -tzip \"" + zip + "\" \"" + tmp.getRoot() + "/missing\""));
        assertEquals(7, P7ZipApi.executeCommand("7z x \"" + zip + "\""));
    }

    @Test
    public void messageTextIsDecodedAndNamesGroupByPinyinInitial() {
        // Named and numeric entities are decoded, the numeric one as a code point, while an
        // unknown entity is left as written.
        assertEquals("<a> & \"你\"", HtmlTextDecoder.decode("&lt;a&gt; &amp; &quot;&#20320;&quot;"));
        assertEquals("&unknown;", HtmlTextDecoder.decode("&unknown;"));
        assertEquals("L", PinyinUtils.getFirstLetter("李四"));
        assertEquals("W", PinyinUtils.getFirstLetter("王五"));
        // Input that does not start with a letter or Chinese character is grouped under #.
        assertEquals("#", PinyinUtils.getFirstLetter("123"));
    }
}
