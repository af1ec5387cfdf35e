/*
 * Lazily creates one process-wide instance, which opens the scan_config.db session on first
 * request and reuses it afterwards.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * Holds the one session of the scan configuration database.
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private ScanSession daoSession;

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls open only one session.
     */
    public synchronized ScanSession getDaoSession() {
        if (daoSession == null) {
            daoSession = ScanDaoMaster.openSession(AppGlobals2.getApplication(), "scan_config.db");
        }
        return daoSession;
    }
}
