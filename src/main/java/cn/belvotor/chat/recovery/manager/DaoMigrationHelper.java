/*
 * Migration runs in three passes whose order matters. First, each existing table is renamed to
 * NAME_TEMP. Next, the callbacks drop and recreate the schema. Last, the columns both versions
 * share are copied back and the temp tables are dropped. The callbacks own the schema; this class
 * knows only the table names from each DAO's DaoConfig and the column lists it reads from empty
 * queries.
 */
package cn.belvotor.chat.recovery.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Upgrades greenDAO tables keeping their rows: each table is renamed aside, all tables are dropped
 * and created anew, and the columns both versions share are copied back.
 */
public class DaoMigrationHelper {

    public interface MigrationCallbacks {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqLiteDatabase, MigrationCallbacks callbacks, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqLiteDatabase);
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            // This skips a table already listed, so two DAOs on one table rename it only once. It
            // also skips a table with no columns, which is what columns() returns when the query
            // fails, for example when the table does not exist yet.
            if (!tables.contains(table) && !columns(db, table).isEmpty()) {
                tables.add(table);
                // Removes a leftover temp table from an earlier run, which would otherwise make
                // the rename fail.
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + "_TEMP\"");
            }
        }
        // The drop must come after the renames, or the old rows would be lost along with the
        // tables.
        callbacks.onDropAllTables(db, true);
        callbacks.onCreateAllTables(db, false);
        for (String table : tables) {
            List<String> shared = columns(db, table);
            // Only columns present in both versions are copied, so added columns take their SQL
            // defaults and removed ones are lost. For example, old columns (A,B,C) and new columns
            // (A,C,D) copy only A and C.
            shared.retainAll(columns(db, table + "_TEMP"));
            String names = "\"" + String.join("\",\"", shared) + "\"";
            db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + table + "_TEMP\"");
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    public static List<String> columns(Database db, String table) {
        // LIMIT 0 returns no rows, only the column names.
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null)) {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
