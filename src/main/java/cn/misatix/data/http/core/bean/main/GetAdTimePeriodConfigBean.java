/*
 * A read-only config bean with no setters, so every value comes from deserialization. Missing
 * numbers read as 0 and missing strings as null.
 */
package cn.misatix.data.http.core.bean.main;

/**
 * Ad config of one location: switch (status 1 on), type, order, repeat days, time window, weight and extra data.
 */
public class GetAdTimePeriodConfigBean {
    private String ad_type;
    private int ad_location;
    /**
     * A missing key gives 0, which is not 1 and so reads as off.
     */
    private int status;
    /**
     * sort and weight are plain ints that also default to 0 when absent.
     */
    private int sort;
    private int repeat_days;
    private int start_time;
    private int end_time;
    private int weight;
    private String extra;

    public String getAd_type() {
        return ad_type;
    }

    public int getAd_location() {
        return ad_location;
    }

    public int getStatus() {
        return status;
    }

    public int getSort() {
        return sort;
    }

    public int getRepeat_days() {
        return repeat_days;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public int getWeight() {
        return weight;
    }

    public String getExtra() {
        return extra;
    }
}
