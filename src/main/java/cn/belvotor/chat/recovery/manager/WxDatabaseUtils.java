package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads one WeChat account database (EnMicroMsg.db, plain SQLite here) with the tables userinfo,
 * rcontact, img_flag, rconversation, message and chatroom. The database opened last stays open in
 * a static, as searchChats and findContact take no account.
 */
public class WxDatabaseUtils {
    public static SQLiteDatabase db;
    public static WxUserBean curUser;
    public static Map<String, ContactBean> contacts = new HashMap<>();

    // The databases are plain SQLite, so there is no native library to load.
    public static void loadNativeLibs(Context context) {
    }

    /**
     * Reads each account's own profile from its userinfo table: 2 user name, 4 nickname, 6 phone,
     * 42 WeChat id (alias), falling back to the user name; the head image comes from img_flag.
     * An account whose tables are missing keeps what was read, and the next accounts are still read.
     */
    public static void fillUserInfo(List<WxUserBean> list) {
        for (WxUserBean user : list) {
            SQLiteDatabase userDb = SQLiteDatabase.openDatabase(user.getDbPath(), null, SQLiteDatabase.OPEN_READONLY);
            try {
            try (Cursor c = userDb.rawQuery("SELECT id, value FROM userinfo WHERE id IN (2, 4, 6, 42)", null)) {
                while (c.moveToNext()) {
                    switch (c.getInt(0)) {
                        case 2: user.setUsername(c.getString(1)); break;
                        case 4: user.setName(c.getString(1)); break;
                        case 6: user.setPhone(c.getString(1)); break;
                        case 42: user.setWxid(c.getString(1)); break;
                    }
                }
            }
            if (TextUtils.isEmpty(user.getWxid())) {
                user.setWxid(user.getUsername());
            }
            try (Cursor c = userDb.rawQuery("SELECT reserved2 FROM img_flag WHERE username = ?", new String[]{String.valueOf(user.getUsername())})) {
                if (c.moveToFirst()) {
                    user.setHead_url(c.getString(0));
                }
            }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                userDb.close();
            }
        }
    }

    /**
     * Opens the account's database, closing the one opened before, and caches its contacts.
     */
    public static synchronized void openUserDatabase(WxUserBean user) {
        if (db != null) {
            db.close();
        }
        db = SQLiteDatabase.openDatabase(user.getDbPath(), null, SQLiteDatabase.OPEN_READONLY);
        curUser = user;
        contacts = new HashMap<>();
        try (Cursor c = db.rawQuery("SELECT r.username, r.alias, r.conRemark, r.nickname, r.type, i.reserved2 FROM rcontact r LEFT JOIN img_flag i ON r.username = i.username", null)) {
            while (c.moveToNext()) {
                ContactBean contact = new ContactBean();
                contact.setUsername(c.getString(0));
                contact.setAlias(c.getString(1));
                contact.setConRemark(c.getString(2));
                contact.setNickname(c.getString(3));
                contact.setType(c.getInt(4));
                contact.setHeadurl(c.getString(5));
                contact.setShowname(firstNonEmpty(contact.getConRemark(), contact.getNickname(), contact.getAlias(), contact.getUsername()));
                contacts.put(contact.getUsername(), contact);
            }
        }
    }

    public static SQLiteDatabase database(WxUserBean user) {
        if (db == null || curUser == null || !TextUtils.equals(curUser.getDbPath(), user.getDbPath())) {
            openUserDatabase(user);
        }
        return db;
    }

    /**
     * Red in the lists: a person (not a group, not an official account) whose contact type lacks
     * the friend bit, i.e. who is not, or no longer, a friend.
     */
    public static boolean isHighlightedTalker(int type, String username) {
        return username != null && !username.endsWith("@chatroom") && !username.startsWith("gh_") && (type & 1) == 0;
    }

    public static ContactBean findContact(String username) {
        ContactBean contact = contacts.get(username);
        if (contact == null) {
            contact = new ContactBean();
            contact.setUsername(username);
            contact.setShowname(username);
        }
        return contact;
    }

    /**
     * Friends, plus people the account has chatted with one to one who are no longer friends;
     * the latter first, then by pinyin of the shown name.
     */
    public static List<ContactBean> loadContacts(Context context, WxUserBean user) {
        List<ContactBean> list = new ArrayList<>();
        try (Cursor c = database(user).rawQuery("SELECT username FROM rcontact WHERE username NOT LIKE '%@chatroom' AND username NOT LIKE 'gh\\_%' ESCAPE '\\' AND username != ? AND ((type & 1) != 0 OR username IN (SELECT talker FROM message))", new String[]{String.valueOf(user.getUsername())})) {
            while (c.moveToNext()) {
                list.add(findContact(c.getString(0)));
            }
        }
        Collections.sort(list, (o1, o2) -> {
            boolean red1 = isHighlightedTalker(o1.getType(), o1.getUsername());
            boolean red2 = isHighlightedTalker(o2.getType(), o2.getUsername());
            if (red1 != red2) {
                return red1 ? -1 : 1;
            }
            return PinyinUtils.getPinyin(o1.getShowname()).compareTo(PinyinUtils.getPinyin(o2.getShowname()));
        });
        return list;
    }

    public static List<ChatGroupBean> loadRecentChats(Context context, WxUserBean user) {
        database(user);
        return queryChats("SELECT username, content, conversationTime FROM rconversation ORDER BY conversationTime DESC", new String[0]);
    }

    /**
     * Recent chats whose talker's name, or one of whose messages, contains the key.
     */
    public static List<ChatGroupBean> searchChats(String key) {
        String like = "%" + key + "%";
        return queryChats("SELECT username, content, conversationTime FROM rconversation WHERE username IN (SELECT talker FROM message WHERE content LIKE ?)"
                + " OR username IN (SELECT username FROM rcontact WHERE conRemark LIKE ? OR nickname LIKE ? OR alias LIKE ? OR username LIKE ?) ORDER BY conversationTime DESC",
                new String[]{like, like, like, like, like});
    }

    public static List<ChatGroupBean> queryChats(String sql, String[] args) {
        List<ChatGroupBean> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                ContactBean contact = findContact(c.getString(0));
                ChatGroupBean chat = new ChatGroupBean();
                chat.setGropid(contact.getUsername());
                chat.setGroupName(contact.getShowname());
                chat.setHeadurl(contact.getHeadurl());
                chat.setTalkerType(contact.getType());
                chat.setContent(c.getString(1));
                chat.setTime(c.getLong(2));
                list.add(chat);
            }
        }
        return list;
    }

    /**
     * Messages of one talker, oldest first. In a group a received message starts with
     * "sender:\n", which is split off into senderid and sendermsg.
     */
    public static List<WxMessageBean> loadMessagesByTalker(WxUserBean user, String talker) {
        List<WxMessageBean> list = new ArrayList<>();
        try (Cursor c = database(user).rawQuery("SELECT type, isSend, createTime, talker, content, imgPath FROM message WHERE talker = ? ORDER BY createTime", new String[]{talker})) {
            while (c.moveToNext()) {
                WxMessageBean msg = new WxMessageBean();
                msg.setType(c.getInt(0));
                msg.setIsSend(c.getInt(1));
                msg.setCreateTimel(c.getLong(2));
                msg.setTalker(c.getString(3));
                String content = c.getString(4) == null ? "" : c.getString(4);
                msg.setContent(content);
                msg.setImgPath(c.getString(5));
                msg.setResourcePath(user.getResourcePath());
                String sender = msg.getIsSend() == 1 ? user.getUsername() : talker;
                int split = content.indexOf(":\n");
                if (msg.getIsSend() == 0 && talker.endsWith("@chatroom") && split > 0) {
                    sender = content.substring(0, split);
                    content = content.substring(split + 2);
                }
                msg.setSenderid(sender);
                msg.setSendermsg(content);
                if (msg.getIsSend() == 1) {
                    msg.setSendername(user.getName());
                    msg.setHeadurl(user.getHead_url());
                    msg.setSenderType(1);
                } else {
                    ContactBean contact = findContact(sender);
                    msg.setSendername(contact.getShowname());
                    msg.setHeadurl(contact.getHeadurl());
                    msg.setSenderType(contact.getType());
                }
                list.add(msg);
            }
        }
        return list;
    }

    /**
     * Group chats with their members (memberlist holds user names separated by ';').
     */
    public static List<ChatRoomBean> loadChatRooms(Context context, WxUserBean user) {
        List<ChatRoomBean> list = new ArrayList<>();
        try (Cursor c = database(user).rawQuery("SELECT chatroomname, memberlist, displayname FROM chatroom", null)) {
            while (c.moveToNext()) {
                ChatRoomBean room = new ChatRoomBean();
                room.setChatroom(findContact(c.getString(0)));
                room.setMemberlist(members(c.getString(1)));
                room.setDisplayname(c.getString(2) == null ? "" : c.getString(2));
                list.add(room);
            }
        }
        return list;
    }

    /**
     * The members of the group chat with this name.
     */
    public static List<ContactBean> loadChatRoomsByName(Context context, WxUserBean user, String chatroomName) {
        try (Cursor c = database(user).rawQuery("SELECT memberlist FROM chatroom WHERE chatroomname = ?", new String[]{chatroomName})) {
            return c.moveToFirst() ? members(c.getString(0)) : new ArrayList<>();
        }
    }

    public static List<ContactBean> members(String memberlist) {
        List<ContactBean> list = new ArrayList<>();
        for (String username : TextUtils.isEmpty(memberlist) ? new String[0] : memberlist.split(";")) {
            list.add(findContact(username));
        }
        return list;
    }

    public static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }
}
