/*
 * Walks a folder tree depth first and collects one WxUserBean for each file named EnMicroMsg.db
 * whose grandparent folder is named MicroMsg, recording the file as database path and its parent
 * folder as resource path; the result is empty when nothing matches.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the WeChat accounts in an unpacked backup: every MicroMsg/&lt;account folder&gt;/EnMicroMsg.db
 * below the given folder is one account.
 */
public class WeChatDbFinder {

    public static List<WxUserBean> findMicroMsgUsers(String dir) {
        List<WxUserBean> users = new ArrayList<>();
        find(new File(dir), users);
        return users;
    }

    public static void find(File dir, List<WxUserBean> users) {
        File[] files = dir.listFiles();
        // listFiles returns null for a path that is not a readable folder, so such a start folder
        // or subfolder adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Each subfolder is searched in full before the next entry, so accounts are
                // appended in listing order.
                find(file, users);
            } else if (file.getName().equals("EnMicroMsg.db") && file.getParentFile().getParentFile().getName().equals("MicroMsg")) {
                WxUserBean user = new WxUserBean();
                user.setDbPath(file.getPath());
                user.setResourcePath(file.getParent());
                users.add(user);
            }
        }
    }
}
