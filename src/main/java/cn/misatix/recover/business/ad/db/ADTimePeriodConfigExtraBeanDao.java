/*
 * Maps AdTimePeriodExtraBean rows of AD_TIME_PERIOD_EXTRA_BEAN for greenDAO in the same way as the
 * ad config DAO. bindValues copies the eleven fields into statement slots 1 to 11, readEntity
 * turns a cursor row back into a new or an existing entity, and updateKeyAfterInsert hands the
 * autoincrement _id back. A column's Properties ordinal, its CREATE TABLE position, its slot minus
 * one and its cursor offset are the same number, so EXTRA is ordinal 10, slot 11 and offset + 10.
 * Moving one column means changing all four.
 */
package cn.misatix.recover.business.ad.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.belvotor.chat.recovery.manager.AdTimePeriodExtraBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the ad time-period details (AdTimePeriodExtraBean); the ad location is kept in the
 * STATUS column.
 */
public class ADTimePeriodConfigExtraBeanDao extends AbstractDao<AdTimePeriodExtraBean, Long> {

    public static final String TABLENAME = "AD_TIME_PERIOD_EXTRA_BEAN";

    public static class Properties {
        public static final Property recordId = new Property(0, Long.class, "recordId", true, "_id");
        public static final Property timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
        public static final Property key = new Property(2, String.class, "key", false, "KEY");
        /**
         * Property name status and column STATUS hold the ad location, read and written through
         * getStatus and setStatus.
         */
        public static final Property adLocation = new Property(3, int.class, "status", false, "STATUS");
        public static final Property name = new Property(4, String.class, "name", false, "NAME");
        public static final Property sortOrder = new Property(5, int.class, "sortOrder", false, "SORT_ORDER");
        public static final Property repeatDays = new Property(6, int.class, "repeatDays", false, "REPEAT_DAYS");
        public static final Property startTime = new Property(7, int.class, "startTime", false, "START_TIME");
        public static final Property endTime = new Property(8, int.class, "endTime", false, "END_TIME");
        public static final Property weight = new Property(9, int.class, "weight", false, "WEIGHT");
        public static final Property extra = new Property(10, String.class, "extra", false, "EXTRA");
    }

    public ADTimePeriodConfigExtraBeanDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Only KEY, NAME and EXTRA may be NULL; the integer columns are NOT NULL and are always
        // bound from primitives.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AD_TIME_PERIOD_EXTRA_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"TIMESTAMP\" INTEGER NOT NULL ,\"KEY\" TEXT,\"STATUS\" INTEGER NOT NULL ,\"NAME\" TEXT,\"SORT_ORDER\" INTEGER NOT NULL ,\"REPEAT_DAYS\" INTEGER NOT NULL ,\"START_TIME\" INTEGER NOT NULL ,\"END_TIME\" INTEGER NOT NULL ,\"WEIGHT\" INTEGER NOT NULL ,\"EXTRA\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AdTimePeriodExtraBean entity) {
        // Clearing first matters because statements are reused: a null key, name or extra must go
        // in as NULL, not as the last entity's text.
        stmt.clearBindings();
        // A null id stays unbound, so SQLite assigns the next _id on insert.
        if (entity.getRecordId() != null) {
            stmt.bindLong(1, entity.getRecordId());
        }
        stmt.bindLong(2, entity.getTimestamp());
        if (entity.getKey() != null) {
            stmt.bindString(3, entity.getKey());
        }
        stmt.bindLong(4, entity.getStatus());
        if (entity.getName() != null) {
            stmt.bindString(5, entity.getName());
        }
        stmt.bindLong(6, entity.getSortOrder());
        stmt.bindLong(7, entity.getRepeatDays());
        stmt.bindLong(8, entity.getStartTime());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getWeight());
        if (entity.getExtra() != null) {
            stmt.bindString(11, entity.getExtra());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AdTimePeriodExtraBean entity) {
        // This overload takes the platform's SQLiteStatement; its bindings must match the Database
        // overload above slot for slot.
        stmt.clearBindings();
        if (entity.getRecordId() != null) {
            stmt.bindLong(1, entity.getRecordId());
        }
        stmt.bindLong(2, entity.getTimestamp());
        if (entity.getKey() != null) {
            stmt.bindString(3, entity.getKey());
        }
        stmt.bindLong(4, entity.getStatus());
        if (entity.getName() != null) {
            stmt.bindString(5, entity.getName());
        }
        stmt.bindLong(6, entity.getSortOrder());
        stmt.bindLong(7, entity.getRepeatDays());
        stmt.bindLong(8, entity.getStartTime());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getWeight());
        if (entity.getExtra() != null) {
            stmt.bindString(11, entity.getExtra());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as null, matching the entity's Long key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AdTimePeriodExtraBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order, and offset marks where this table's first
        // column sits in the cursor row, so each field is read at offset plus its ordinal.
        return new AdTimePeriodExtraBean(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getInt(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getInt(offset + 7),
                cursor.getInt(offset + 8),
                cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    public void readEntity(Cursor cursor, AdTimePeriodExtraBean entity, int offset) {
        // Fills an existing entity in place with the same offsets as the constructor form, for
        // example WEIGHT from offset + 9.
        entity.setRecordId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortOrder(cursor.getInt(offset + 5));
        entity.setRepeatDays(cursor.getInt(offset + 6));
        entity.setStartTime(cursor.getInt(offset + 7));
        entity.setEndTime(cursor.getInt(offset + 8));
        entity.setWeight(cursor.getInt(offset + 9));
        entity.setExtra(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(AdTimePeriodExtraBean entity, long rowId) {
        // Copies the row id from the insert onto the entity, so hasKey is true afterwards.
        entity.setRecordId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdTimePeriodExtraBean entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getRecordId() : null;
    }

    @Override
    public boolean hasKey(AdTimePeriodExtraBean entity) {
        return entity.getRecordId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
