package cn.belvotor.chat.recovery.manager;

import java.util.Map;

/**
 * One data report: its business type, business data and device data.
 */
public class ReportInput {
    public String bizType;
    public Map<String, String> bizData;
    public Map<String, String> deviceData;
}
