package cn.misatix.data.chatrecoverlib;

import android.database.sqlite.SQLiteDatabase;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A small WeChat account database and backup files, as a phone backup would hold them, and a
 * view stand-in that records what a presenter shows.
 */
public class WeChatFixture {
    public static final String ACCOUNT = "MicroMsg/0123456789abcdef0123456789abcdef/EnMicroMsg.db";

    /**
     * Account wxid_me (张三): friend 李四 (type 3), former friend 王五 (type 0, chatted with), official
     * account gh_news, group 123@chatroom with both of them.
     */
    public static File makeDb(File file) {
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE userinfo (id INTEGER PRIMARY KEY, type INTEGER, value TEXT)");
        db.execSQL("CREATE TABLE rcontact (username TEXT PRIMARY KEY, alias TEXT, conRemark TEXT, nickname TEXT, type INTEGER)");
        db.execSQL("CREATE TABLE img_flag (username TEXT PRIMARY KEY, reserved1 TEXT, reserved2 TEXT)");
        db.execSQL("CREATE TABLE rconversation (username TEXT PRIMARY KEY, content TEXT, conversationTime INTEGER)");
        db.execSQL("CREATE TABLE message (msgId INTEGER PRIMARY KEY, type INTEGER, isSend INTEGER, createTime INTEGER, talker TEXT, content TEXT, imgPath TEXT)");
        db.execSQL("CREATE TABLE chatroom (chatroomname TEXT PRIMARY KEY, memberlist TEXT, displayname TEXT)");
        db.execSQL("INSERT INTO userinfo VALUES (2, 3, 'wxid_me'), (4, 3, '张三'), (6, 3, '13800000000'), (42, 3, 'zhangsan')");
        db.execSQL("INSERT INTO rcontact VALUES ('wxid_li', 'lisi', '', '李四', 3), ('wxid_wang', '', '老王', '王五', 0), ('gh_news', '', '', '新闻', 0), ('123@chatroom', '', '', '家人群', 2)");
        db.execSQL("INSERT INTO img_flag VALUES ('wxid_li', '', 'http://img/li.png'), ('wxid_me', '', 'http://img/me.png')");
        db.execSQL("INSERT INTO rconversation VALUES ('wxid_li', '明天见', 3000), ('wxid_wang', '好的', 2000), ('123@chatroom', '大家好', 1000)");
        db.execSQL("INSERT INTO message VALUES (1, 1, 0, 100, 'wxid_li', '你好&lt;3', NULL), (2, 1, 1, 200, 'wxid_li', '明天见', NULL),"
                + " (3, 1, 0, 50, 'wxid_wang', '好的', NULL), (4, 1, 0, 10, '123@chatroom', 'wxid_wang:\n大家好', NULL), (5, 34, 0, 20, 'wxid_li', '', NULL)");
        db.execSQL("INSERT INTO chatroom VALUES ('123@chatroom', 'wxid_li;wxid_wang', '李四、王五')");
        db.close();
        return file;
    }

    /**
     * A tar holding com.tencent.mm/&lt;ACCOUNT&gt;, the way a Huawei backup stores the app data.
     */
    public static File makeTar(File tar, File work) throws IOException {
        File db = makeDb(new File(work, "db/EnMicroMsg.db"));
        tar.getParentFile().mkdirs();
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(tar))) {
            TarArchiveEntry entry = new TarArchiveEntry("com.tencent.mm/" + ACCOUNT);
            entry.setSize(db.length());
            out.putArchiveEntry(entry);
            out.write(Files.readAllBytes(db.toPath()));
            out.closeArchiveEntry();
        }
        return tar;
    }

    /**
     * A view of the given type whose calls are recorded ("name" then the arguments); getViewContext
     * answers the given context.
     */
    @SuppressWarnings("unchecked")
    public static <T> T view(Class<T> type, Object context, List<Object[]> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("getViewContext")) {
                return context;
            }
            List<Object> call = new ArrayList<>();
            call.add(method.getName());
            if (args != null) {
                for (Object arg : args) {
                    call.add(arg);
                }
            }
            calls.add(call.toArray());
            Class<?> r = method.getReturnType();
            if (r == boolean.class) {
                return false;
            }
            return r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
        });
    }

    /**
     * The arguments of the last recorded call of that name, or null.
     */
    public static Object[] last(List<Object[]> calls, String name) {
        Object[] found = null;
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                found = call;
            }
        }
        return found;
    }
}
