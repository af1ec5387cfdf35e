/*
 * Mutable record for one ad time-period entry: status, display name, sort order, repeat days,
 * start and end times, weight, a free-form extra string and a timestamp, plus a boxed recordId.
 * AdTimePeriodExtraUtil reads and writes these beans, storing the location in status and testing
 * name against "on".
 */
package cn.belvotor.chat.recovery.manager;

public class AdTimePeriodExtraBean {

    /**
     * Null until assigned; createExtra never sets it.
     */
    public Long recordId;

    public String key;
    public long timestamp;
    /**
     * AdTimePeriodExtraUtil passes the ad location here, and saveExtra matches rows on this value.
     */
    public int status;
    /**
     * AdTimePeriodExtraUtil.isOn reads this field, not extra, and compares it with "on".
     */
    public String name;
    public int sortOrder;
    public int repeatDays;
    public int startTime;
    public int endTime;
    public int weight;
    /**
     * Default beans from AdTimePeriodExtraUtil store "on" here.
     */
    public String extra;

    /**
     * The parameter order differs from the field order: timestamp comes before key, and name comes
     * after status. Positional callers must follow this signature.
     */
    public AdTimePeriodExtraBean(Long recordId, long timestamp, String key, int status, String name, int sortOrder,
                                 int repeatDays, int startTime, int endTime, int weight, String extra) {
        this.recordId = recordId;
        this.timestamp = timestamp;
        this.key = key;
        this.status = status;
        this.name = name;
        this.sortOrder = sortOrder;
        this.repeatDays = repeatDays;
        this.startTime = startTime;
        this.endTime = endTime;
        this.weight = weight;
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public String getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getName() {
        return name;
    }

    public int getWeight() {
        return weight;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getRepeatDays() {
        return repeatDays;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setRepeatDays(int repeatDays) {
        this.repeatDays = repeatDays;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Leaves all fields at their defaults; AdTimePeriodExtraUtil.createExtra fills every field
     * except recordId.
     */
    public AdTimePeriodExtraBean() {
    }
}
