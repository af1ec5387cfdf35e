/*
 * Mutable holder for a recovery status code and its last update time. status starts at
 * STATUS_INITIAL (11), and updateTime stays null until setUpdateTime is called.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.Date;

public class RecoveryState {
    public static final int STATUS_COMPLETE = 12;
    public static final int STATUS_INITIAL = 11;
    public int status = 11;
    public Date updateTime = null;

    public int getStatus() { return this.status; }
    public Date getUpdateTime() { return this.updateTime; }
    public void setStatus(int newStatus) { this.status = newStatus; }
    public void setUpdateTime(Date newTimeUptime) { this.updateTime = newTimeUptime; }
}
