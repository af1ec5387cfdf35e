package cn.belvotor.chat.recovery.manager;

/**
 * The auto-backup run of the third ROM family (see BackupProgressOverlay).
 */
public class BackupAutomationHandler2 extends BackupOverlay {
}
