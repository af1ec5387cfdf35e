package cn.belvotor.chat.recovery.manager;

/**
 * Names of the analytics events logged by the backup screens.
 */
public class AnalyticsEvent {
    public static final String READ_DB_FILE = "Um_Event_ReadDbFile";
    public static final String READ_DB_FILE_ALT_PACKAGE = "Um_Event_ReadDbFile_Alt";
}
