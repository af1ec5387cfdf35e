/*
 * Holds an engineer's profile fields. It is Serializable and holds only String and int fields, so
 * default Java serialization covers the whole bean.
 */
package cn.misatix.data.http.core.bean.order;

import java.io.Serializable;

/**
 * A recovery engineer: level, skills, finished orders and years of work.
 */
public class EngineerBean implements Serializable {
    private String name;
    private String avatar;
    /**
     * The level is a plain int; it reads 0 when unset.
     */
    private int level;
    private String skill;
    private int recover_order_number;
    /**
     * Work time comes as a ready-made string, not a number, so it can be shown but not computed
     * with.
     */
    private String work_time_str;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public String getSkill() {
        return skill;
    }

    public int getRecover_order_number() {
        return recover_order_number;
    }

    public String getWork_time_str() {
        return work_time_str;
    }
}
