/*
 * Answer of getTxTalkList, nested under data; DataBean never references TalkBean, so TalkBean gets
 * filled only by a separate parse of each msgs entry, which yields that message's id, type and
 * sender.
 */
package cn.misatix.data.http.core.bean.tencent;

import java.util.List;

/**
 * Tencent customer-service message list; each message is a JSON text of TalkBean.
 */
public class TxTalkBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> msgs;

        public List<String> getMsgs() {
            return msgs;
        }
    }

    public static class TalkBean {
        private String msgId;
        private String msgType;
        private String from;

        public String getMsgId() {
            return msgId;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getFrom() {
            return from;
        }
    }
}
