/*
 * Opens the ad settings database once and exposes a greenDAO session holding one DAO per table.
 * init is synchronized and builds the session only on its first call, so repeated calls are
 * harmless. getDaoSession returns null until init has run. The open helper creates both tables at
 * schema version 1, and its onUpgrade does nothing.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.misatix.recover.business.ad.db.ADTimePeriodConfigBeanDao;
import cn.misatix.recover.business.ad.db.ADTimePeriodConfigExtraBeanDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The ad settings database ("ad_config.db"): per-location ad switches and their time periods.
 * Opened by the Application in onCreate.
 */
public class AdDbManager {
    public static final AdDbManager INSTANCE = new AdDbManager();

    public DaoSession daoSession;

    public static AdDbManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (daoSession == null) {
            // getWritableDatabase opens or creates the file right away. The application context is
            // passed, so the helper keeps no reference to the caller's own context.
            daoSession = new DaoSession(new StandardDatabase(new OpenHelper(context.getApplicationContext()).getWritableDatabase()));
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context) {
            // The null factory uses the default cursor factory. Version 1 means onUpgrade runs
            // only if this number is raised.
            super(context, "ad_config.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Database database = new StandardDatabase(db);
            // The true flag adds IF NOT EXISTS, so creating a table that is already there does not
            // fail.
            ADTimePeriodConfigBeanDao.createTable(database, true);
            ADTimePeriodConfigExtraBeanDao.createTable(database, true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static class DaoSession extends AbstractDaoSession {
        public final ADTimePeriodConfigBeanDao adConfigDao;
        public final ADTimePeriodConfigExtraBeanDao adTimePeriodExtraDao;

        public DaoSession(Database db) {
            super(db);
            DaoConfig configConfig = new DaoConfig(db, ADTimePeriodConfigBeanDao.class);
            // With no identity scope, each load builds a new entity object instead of reusing a
            // cached one with the same key.
            configConfig.initIdentityScope(IdentityScopeType.None);
            adConfigDao = new ADTimePeriodConfigBeanDao(configConfig);
            DaoConfig extraConfig = new DaoConfig(db, ADTimePeriodConfigExtraBeanDao.class);
            extraConfig.initIdentityScope(IdentityScopeType.None);
            adTimePeriodExtraDao = new ADTimePeriodConfigExtraBeanDao(extraConfig);
            // Registering the DAOs lets session-level calls that take an entity of these classes
            // reach the matching DAO.
            registerDao(AdConfigBean.class, adConfigDao);
            registerDao(AdTimePeriodExtraBean.class, adTimePeriodExtraDao);
        }

        public ADTimePeriodConfigBeanDao getAdConfigDao() {
            return adConfigDao;
        }

        public ADTimePeriodConfigExtraBeanDao getAdTimePeriodExtraDao() {
            return adTimePeriodExtraDao;
        }
    }
}
