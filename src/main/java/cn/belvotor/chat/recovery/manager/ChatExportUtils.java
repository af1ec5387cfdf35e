/*
 * Every export builds its whole text in a StringBuilder first and then hands it to write, which
 * creates the parent folders and writes UTF-8, replacing any file of that name. Chat exports take
 * their path from chatFile and their message text from messageText; HTML exports escape each value
 * and wrap the body in page.
 */
package cn.belvotor.chat.recovery.manager;

import android.text.TextUtils;

import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Writes chats, friends and group members as html, or as text lines for "txt" and "doc". Chats of
 * one account go to EXPORT_DIR/聊天记录_&lt;account&gt;/&lt;title&gt;.&lt;format&gt;, an html chat into a folder of
 * its own, EXPORT_DIR/聊天记录_&lt;account&gt;/&lt;title&gt;/&lt;title&gt;.html, since its folder is zipped; contacts go to
 * EXPORT_DIR/&lt;name&gt;.&lt;format&gt;. Each method returns the written file's path.
 */
public class ChatExportUtils {

    public static String exportHtml(WxUserBean user, String title, String headUrl, List<WxMessageBean> messages) throws IOException {
        StringBuilder body = new StringBuilder();
        for (WxMessageBean m : messages) {
            // Sent messages (isSend 1) show the account's head image, others the sender's; an
            // empty one falls back to headUrl.
            String head = m.getIsSend() == 1 ? user.getHead_url() : m.getHeadurl();
            body.append("<div class=\"").append(m.getIsSend() == 1 ? "me" : "other").append("\"><img src=\"").append(escape(TextUtils.isEmpty(head) ? headUrl : head))
                    .append("\"/><p class=\"name\">").append(escape(m.getSendername())).append(" ").append(time(m.getCreateTimel()))
                    .append("</p><p>").append(escape(messageText(m))).append("</p></div>\n");
        }
        File file = chatFile(user, title, "html");
        // Strips .html from the path to make a folder named like the file, so .../t.html becomes
        // .../t/t.html.
        return write(new File(file.getPath().replaceAll("\\.html$", ""), file.getName()), page(title, body.toString()));
    }

    public static String exportByFormat(WxUserBean user, String title, String format, List<WxMessageBean> messages) throws IOException {
        StringBuilder text = new StringBuilder();
        for (WxMessageBean m : messages) {
            text.append(m.getSendername()).append(" ").append(time(m.getCreateTimel())).append("\n").append(messageText(m)).append("\n\n");
        }
        return write(chatFile(user, title, format), text.toString());
    }

    public static String exportHtml(String name, List<ContactBean> contacts) throws IOException {
        StringBuilder body = new StringBuilder("<table><tr><th>昵称</th><th>备注</th><th>微信号</th></tr>\n");
        for (ContactBean c : contacts) {
            body.append("<tr><td>").append(escape(c.getNickname())).append("</td><td>").append(escape(c.getConRemark())).append("</td><td>")
                    .append(escape(wxId(c))).append("</td></tr>\n");
        }
        // name may hold folders under EXPORT_DIR; the page title uses only its last part, so
        // friends/all gives the title all.
        return write(new File(AppConstant.EXPORT_DIR + name + ".html"), page(new File(name).getName(), body + "</table>"));
    }

    public static String exportByFormat(String name, String format, List<ContactBean> contacts) throws IOException {
        StringBuilder text = new StringBuilder();
        for (ContactBean c : contacts) {
            text.append("昵称：").append(nonNull(c.getNickname())).append("  备注：").append(nonNull(c.getConRemark())).append("  微信号：").append(wxId(c)).append("\n");
        }
        return write(new File(AppConstant.EXPORT_DIR + name + "." + format), text.toString());
    }

    /**
     * What a message shows as text, by WeChat message type.
     */
    public static String messageText(WxMessageBean m) {
        // Only the listed types get text; any other type shows the unknown-message placeholder.
        switch (m.getType()) {
            // Types 1 and 822083633 have their text HTML-decoded; the others show the content as
            // stored, a fixed label, or a label plus one XML field.
            case 1: return HtmlTextDecoder.decode(m.getSendermsg());
            case 3: return "[图片]";
            case 34: return "[语音]";
            case 10000: return m.getContent();
            case 822083633: return HtmlTextDecoder.decode(UinSetXmlParser.extractXmlValue("title", m.getContent()));
            case 419430449: return "[转账] " + UinSetXmlParser.extractXmlValue("feedesc", m.getContent());
            case 318767153: return "[支付] " + UinSetXmlParser.extractXmlValue("display_name", m.getContent());
            default: return "[未知消息]";
        }
    }

    public static File chatFile(WxUserBean user, String title, String format) {
        // The characters / " * : < > ? \ and | in the title become underscores, so a/b:c is saved
        // as a_b_c; the account name is used as it is.
        return new File(AppConstant.EXPORT_DIR + "聊天记录_" + user.getName() + File.separator + title.replaceAll("[/\"*:<>?\\\\|]", "_") + "." + format);
    }

    public static String write(File file, String text) throws IOException {
        // If the folder cannot be created, opening the file throws FileNotFoundException, which
        // reaches the caller.
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(text);
        }
        return file.getPath();
    }

    public static String page(String title, String body) {
        // The title is escaped here but body is inserted as given, so callers escape their own
        // values.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title><style>img{width:36px;height:36px}"
                + ".me{text-align:right}.name{color:#888}</style></head><body><h3>" + escape(title) + "</h3>\n" + body + "</body></html>";
    }

    public static String time(long millis) {
        // A new SimpleDateFormat per call, so no formatter instance is shared between threads; the
        // time is shown in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    public static String wxId(ContactBean c) {
        // Alias first; without one the username, and an empty string if that is null too.
        return TextUtils.isEmpty(c.getAlias()) ? nonNull(c.getUsername()) : c.getAlias();
    }

    public static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static String escape(String s) {
        // & is replaced first so the & of the later entities is not escaped again: a<b&c becomes
        // a&lt;b&amp;c.
        return nonNull(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
