/*
 * greenDAO schema master for a database holding the two scan tables, at schema version 2.
 * openSession opens a writable database through UpgradeHelper, registers both DAO classes and
 * returns a session with per-session identity scope. A new database gets its tables through
 * OpenHelper.onCreate. When an older stored version is found, UpgradeHelper drops both tables and
 * recreates them empty, so stored rows are lost.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.misatix.data.recover.core.db.ScanFreeNumBeanDao;
import cn.misatix.data.recover.core.db.ScanPathBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class ScanDaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number sends existing databases through UpgradeHelper.onUpgrade, which wipes
     * both tables.
     */
    public static final int SCHEMA_VERSION = 2;

    /**
     * With ifNotExists true, this can run on a database that may already have the tables; onCreate
     * passes false because the database is new.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ScanFreeNumBeanDao.createTable(db, ifNotExists);
        ScanPathBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ScanFreeNumBeanDao.dropTable(db, ifExists);
        ScanPathBeanDao.dropTable(db, ifExists);
    }

    public static ScanSession openSession(Context context, String name) {
        Database db = new ScanDaoMaster.UpgradeHelper(context, name).getWritableDb();
        ScanDaoMaster daoMaster = new ScanDaoMaster(db);
        ScanSession daoSession = daoMaster.newSession();
        return daoSession;
    }

    public ScanDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each DAO class must be registered here for sessions to find its config in daoConfigMap.
     */
    public ScanDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ScanFreeNumBeanDao.class);
        registerDaoClass(ScanPathBeanDao.class);
    }

    @Override
    public ScanSession newSession() {
        return new ScanSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public ScanSession newSession(IdentityScopeType type) {
        return new ScanSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class UpgradeHelper extends ScanDaoMaster.OpenHelper {
        public UpgradeHelper(Context context, String name) {
            super(context, name);
        }

        public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            new StringBuilder().append("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion).append(" by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
