/*
 * A message row bean that also implements MultiItemEntity, so a multi-type list adapter picks each
 * row's layout from getItemType. The other fields are plain values with matching getters and
 * setters. Because getItemType folds every unlisted type into -1, the adapter needs a layout for
 * -1 as well as for each listed type.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the message table. In a group chat the content starts with "senderid:\n"; senderid,
 * sendername and sendermsg hold the split result, and the item type is the WeChat type, or -1 for a
 * type the list has no layout for.
 */
public class WxMessageBean implements MultiItemEntity, java.io.Serializable {
    /**
     * getItemType scans this array in order. Adding a value here makes that type its own item
     * type, so the adapter must also register a layout for it.
     */
    public static final int[] SHOWN_TYPES = {1, 3, 34, 10000, 419430449, 822083633, 318767153};
    public int type;
    public int isSend;
    public long createTimel;
    public String talker;
    public String content;
    public String imgPath;
    /**
     * senderid, sendername and sendermsg stay null until code that splits a group message content
     * fills them.
     */
    public String senderid;
    public String sendername;
    public String sendermsg;
    public int senderType;
    public String headurl;
    public String resourcePath;

    /**
     * Returns type unchanged if it appears in SHOWN_TYPES, and -1 otherwise. For example, type 3
     * gives 3 and type 2 gives -1. The list is short, so the linear scan on each bind costs
     * little.
     */
    @Override
    public int getItemType() {
        for (int shown : SHOWN_TYPES) {
            if (shown == type) {
                return type;
            }
        }
        return -1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsSend() {
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public long getCreateTimel() {
        return createTimel;
    }

    public void setCreateTimel(long createTimel) {
        this.createTimel = createTimel;
    }

    public String getTalker() {
        return talker;
    }

    public void setTalker(String talker) {
        this.talker = talker;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public String getSendermsg() {
        return sendermsg;
    }

    public void setSendermsg(String sendermsg) {
        this.sendermsg = sendermsg;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }
}
