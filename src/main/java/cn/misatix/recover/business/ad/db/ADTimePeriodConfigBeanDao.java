/*
 * Maps AdConfigBean rows of AD_CONFIG_BEAN for greenDAO. The two bindValues write an entity into
 * an insert or update statement, the readEntity pair build or refill an entity from a cursor row,
 * and the key methods move the autoincrement _id between row and entity. Each column's place must
 * agree in four spots: its Properties ordinal, its CREATE TABLE position, its bind index (ordinal
 * plus one) and its cursor offset. So VALUE is ordinal 3, bind index 4 and offset + 3.
 */
package cn.misatix.recover.business.ad.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.belvotor.chat.recovery.manager.AdConfigBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the per-location ad switches (AdConfigBean); the ad location is kept in the TYPE column.
 */
public class ADTimePeriodConfigBeanDao extends AbstractDao<AdConfigBean, Long> {

    public static final String TABLENAME = "AD_CONFIG_BEAN";

    public static class Properties {
        public static final Property recordId = new Property(0, Long.class, "recordId", true, "_id");
        public static final Property key = new Property(1, String.class, "key", false, "KEY");
        /**
         * Property name type and column TYPE hold the ad location; getType and setType read and
         * write it.
         */
        public static final Property adLocation = new Property(2, int.class, "type", false, "TYPE");
        public static final Property value = new Property(3, String.class, "value", false, "VALUE");
        public static final Property timestamp = new Property(4, long.class, "timestamp", false, "TIMESTAMP");
    }

    public ADTimePeriodConfigBeanDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists; _id
        // autoincrements, so a row inserted without an id gets a fresh one.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AD_CONFIG_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"KEY\" TEXT,\"TYPE\" INTEGER NOT NULL ,\"VALUE\" TEXT,\"TIMESTAMP\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AdConfigBean entity) {
        // Statements are reused, so clearing first leaves a null key or value as SQL NULL instead
        // of the previous entity's value.
        stmt.clearBindings();
        if (entity.getRecordId() != null) {
            stmt.bindLong(1, entity.getRecordId());
        }
        if (entity.getKey() != null) {
            stmt.bindString(2, entity.getKey());
        }
        // TYPE and TIMESTAMP are NOT NULL primitives, so they are bound every time.
        stmt.bindLong(3, entity.getType());
        if (entity.getValue() != null) {
            stmt.bindString(4, entity.getValue());
        }
        stmt.bindLong(5, entity.getTimestamp());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AdConfigBean entity) {
        // The same bindings as the Database form above, for the platform's SQLiteStatement; the
        // two must change together.
        stmt.clearBindings();
        if (entity.getRecordId() != null) {
            stmt.bindLong(1, entity.getRecordId());
        }
        if (entity.getKey() != null) {
            stmt.bindString(2, entity.getKey());
        }
        stmt.bindLong(3, entity.getType());
        if (entity.getValue() != null) {
            stmt.bindString(4, entity.getValue());
        }
        stmt.bindLong(5, entity.getTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as null, matching the entity's Long key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AdConfigBean readEntity(Cursor cursor, int offset) {
        return new AdConfigBean(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getLong(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, AdConfigBean entity, int offset) {
        entity.setRecordId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(AdConfigBean entity, long rowId) {
        // Stores the new row id on the entity, so hasKey is true afterwards and later updates
        // address this row.
        entity.setRecordId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdConfigBean entity) {
        return entity != null ? entity.getRecordId() : null;
    }

    @Override
    public boolean hasKey(AdConfigBean entity) {
        return entity.getRecordId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
