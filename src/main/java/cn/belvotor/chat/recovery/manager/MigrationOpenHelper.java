/*
 * greenDAO open helper whose upgrade hands the database to DaoMigrationHelper.migrate. It passes
 * callbacks that create and drop all DaoMaster tables and names AudioV2BeanDao as the DAO class.
 * The old and new version numbers are not used, so every upgrade runs the same migration.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.misatix.data.chatrecoverlib.db.AudioV2BeanDao;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库迁移帮助类
 */
public class MigrationOpenHelper extends DaoMaster.BaseOpenHelper {
    public MigrationOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        DaoMigrationHelper.migrate(db, new DaoMigrationHelper.MigrationCallbacks() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, AudioV2BeanDao.class, AudioV2BeanDao.class);

    }
}
