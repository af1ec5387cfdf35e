/*
 * Maps ScanFreeNumBean entities to the SCAN_FREE_NUM_BEAN SQLite table for greenDAO. The static
 * helpers create or drop the table, the bindValues overloads write an entity into a prepared
 * statement, and readKey and readEntity rebuild it from cursor columns starting at a given offset.
 * The column order _id, TYPE, CHILD_TYPE, MAX_NUM must agree everywhere: Properties ordinals 0 to
 * 3, the CREATE statement, the 1-based bind indexes and the cursor offsets. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package cn.misatix.data.recover.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.belvotor.chat.recovery.manager.ScanFreeNumBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCAN_FREE_NUM_BEAN".
 */
public class ScanFreeNumBeanDao extends AbstractDao<ScanFreeNumBean, Long> {

    public static final String TABLENAME = "SCAN_FREE_NUM_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property childType = new Property(2, String.class, "childType", false, "CHILD_TYPE");
        /**
         * MaxNum is a primitive int, so it has no null case: it is always bound and read without
         * an isNull check.
         */
        public final static Property MaxNum = new Property(3, int.class, "maxNum", false, "MAX_NUM");
    }

    public ScanFreeNumBeanDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the _id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_FREE_NUM_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TYPE\" TEXT,\"CHILD_TYPE\" TEXT,\"MAX_NUM\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_FREE_NUM_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanFreeNumBean entity) {
        // Clearing first matters because statements are reused: a field skipped below as null
        // stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        if (entity.getId() != null) {
            // Bind index is the Property ordinal plus one, since SQLite parameters are 1-based; Id
            // goes to 1 and MaxNum to 4.
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getType() != null) {
            stmt.bindString(2, entity.getType());
        }
        if (entity.getChildType() != null) {
            stmt.bindString(3, entity.getChildType());
        }
        // Bound unconditionally because maxNum cannot be null.
        stmt.bindLong(4, entity.getMaxNum());
    }

    /**
     * Same binding as the DatabaseStatement overload above; the two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScanFreeNumBean entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getType() != null) {
            stmt.bindString(2, entity.getType());
        }
        if (entity.getChildType() != null) {
            stmt.bindString(3, entity.getChildType());
        }
        stmt.bindLong(4, entity.getMaxNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at offset itself.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ScanFreeNumBean readEntity(Cursor cursor, int offset) {
        ScanFreeNumBean entity = new ScanFreeNumBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ScanFreeNumBean entity, int offset) {
        // Column offset + n matches Property ordinal n, so a row selected from offset 5 reads
        // maxNum at 8.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChildType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMaxNum(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ScanFreeNumBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY the SQLite row id is the _id value, so the entity now carries
        // its stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScanFreeNumBean entity) {
        // A null entity yields a null key here.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ScanFreeNumBean entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells greenDAO these entities may be updated in place after loading.
        return true;
    }
}
