package cn.misatix.data.chatrecoverlib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.belvotor.chat.recovery.manager.AudioV2Bean;
import cn.belvotor.chat.recovery.manager.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "AUDIO_V2_BEAN".
*/
public class AudioV2BeanDao extends AbstractDao<AudioV2Bean, Long> {

    /**
     * Must match the quoted table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "AUDIO_V2_BEAN";

    /**
     * Properties of entity AudioV2Bean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor position relative to offset, and the bind index is
         * the ordinal plus one. Reordering a property means changing createTable, both bindValues
         * and both readEntity together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ShowName = new Property(3, String.class, "showName", false, "SHOW_NAME");
        /**
         * Duration is a primitive long and its column is NOT NULL, so it is always bound and read
         * without a null check.
         */
        public final static Property Duration = new Property(4, long.class, "duration", false, "DURATION");
        public final static Property ModifiedTime = new Property(5, Long.class, "modifiedTime", false, "MODIFIED_TIME");
        public final static Property Mp3Path = new Property(6, String.class, "mp3Path", false, "MP3_PATH");
    }


    public AudioV2BeanDao(DaoConfig config) {
        super(config);
    }
    
    public AudioV2BeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals. Id 0 maps to _id and mp3Path 6
        // maps to MP3_PATH.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_V2_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"NAME\" TEXT," + // 2: name
                "\"SHOW_NAME\" TEXT," + // 3: showName
                "\"DURATION\" INTEGER NOT NULL ," + // 4: duration
                "\"MODIFIED_TIME\" INTEGER," + // 5: modifiedTime
                "\"MP3_PATH\" TEXT);"); // 6: mp3Path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_V2_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AudioV2Bean entity) {
        // Clearing first leaves any field skipped below as NULL instead of carrying over a value
        // bound for a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so it is NULL and AUTOINCREMENT assigns the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(4, showName);
        }
        // Always bound, even when the duration is 0, because the column rejects NULL.
        stmt.bindLong(5, entity.getDuration());
 
        Long modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindLong(6, modifiedTime);
        }
 
        String mp3Path = entity.getMp3Path();
        if (mp3Path != null) {
            stmt.bindString(7, mp3Path);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, AudioV2Bean entity) {
        // Same bindings as the DatabaseStatement overload. Keep both in step when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(4, showName);
        }
        stmt.bindLong(5, entity.getDuration());
 
        Long modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindLong(6, modifiedTime);
        }
 
        String mp3Path = entity.getMp3Path();
        if (mp3Path != null) {
            stmt.bindString(7, mp3Path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AudioV2Bean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. Every index below is relative
        // to it.
        AudioV2Bean entity = new AudioV2Bean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // showName
            cursor.getLong(offset + 4), // duration
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // modifiedTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // mp3Path
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AudioV2Bean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShowName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.getLong(offset + 4));
        entity.setModifiedTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMp3Path(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(AudioV2Bean entity, long rowId) {
        // Writes the new row id back into the entity so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AudioV2Bean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AudioV2Bean entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
