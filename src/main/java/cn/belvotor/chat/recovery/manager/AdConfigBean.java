/*
 * Mutable record for one ad configuration row: a key, an integer type, a string value and a
 * creation timestamp, plus a boxed recordId. AdConfigUtil fills type with an ad location number
 * and value with "on" or "off".
 */
package cn.belvotor.chat.recovery.manager;

public class AdConfigBean {

    /**
     * Boxed so it can be null; the no-arg constructor and AdConfigUtil.createConfig leave it null.
     */
    public Long recordId;

    public String key;
    public int type;
    public String value;
    public long timestamp;

    public AdConfigBean(Long recordId, String key, int type, String value, long timestamp) {
        this.recordId = recordId;
        this.key = key;
        this.type = type;
        this.value = value;
        this.timestamp = timestamp;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Leaves every field at its default (recordId null, type 0, timestamp 0);
     * AdConfigUtil.createConfig builds on this and sets each field except recordId.
     */
    public AdConfigBean() {
    }
}
