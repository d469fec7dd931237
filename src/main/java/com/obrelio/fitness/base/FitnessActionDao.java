/*
 * Maps FitnessAction objects to rows of FITNESS_ACTION for greenDAO. bindValues copies fields into
 * a write statement, readEntity copies a cursor row back, and updateKeyAfterInsert stores the new
 * row id in the object. All of these use one column order, the ordinal in Properties: statement
 * position n is ordinal n-1, and cursor column offset+n-1. A new column needs the same slot in
 * Properties, createTable, bindValues and readEntity, or values land in the wrong fields.
 */
package com.obrelio.fitness.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "FITNESS_ACTION". A stored action; its sets are stored by FitnessCountDao under actionId. Values are bound as statement parameters.
 */
public class FitnessActionDao extends AbstractDao<FitnessAction, Long> {

    public static final String TABLENAME = "FITNESS_ACTION";

    /**
     * Property handles for building queries, such as filtering actions by BodyId. The last
     * argument is the column name, which can differ from the field name, as it does for index.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BodyId = new Property(1, Long.class, "bodyId", false, "BODY_ID");
        public final static Property ActionName = new Property(2, String.class, "actionName", false, "ACTION_NAME");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property Extra = new Property(5, String.class, "extra", false, "EXTRA");
        public final static Property Index = new Property(6, int.class, "index", false, "INDEX_NO");
        public final static Property ShowMore = new Property(7, boolean.class, "showMore", false, "SHOW_MORE");
        public final static Property SampleId = new Property(8, Long.class, "sampleId", false, "SAMPLE_ID");
    }

    public FitnessActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // AUTOINCREMENT keeps a deleted row's id from being handed out again. INDEX_NO and
        // SHOW_MORE are NOT NULL because their fields are primitives; every other column may be
        // NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"FITNESS_ACTION\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"BODY_ID\" INTEGER,\"ACTION_NAME\" TEXT,\"TYPE\" INTEGER,\"TIME\" INTEGER,\"EXTRA\" TEXT,\"INDEX_NO\" INTEGER NOT NULL,\"SHOW_MORE\" INTEGER NOT NULL,\"SAMPLE_ID\" INTEGER);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, FitnessAction entity) {
        // The statement is reused across entities, so bindings are cleared first. A null field
        // then stays unbound and is written as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving id unbound on insert gives the INTEGER PRIMARY KEY a NULL, so SQLite assigns the
        // next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long bodyId = entity.getBodyId();
        if (bodyId != null) {
            stmt.bindLong(2, bodyId);
        }
        String actionName = entity.getActionName();
        if (actionName != null) {
            stmt.bindString(3, actionName);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(6, extra);
        }
        stmt.bindLong(7, entity.getIndex());
        // Booleans are stored as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(8, entity.isShowMore() ? 1L : 0L);
        Long sampleId = entity.getSampleId();
        if (sampleId != null) {
            stmt.bindLong(9, sampleId);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FitnessAction entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected FitnessAction readEntity(Cursor cursor, int offset) {
        FitnessAction entity = new FitnessAction();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, FitnessAction entity, int offset) {
        // offset is where this entity's columns start in the cursor, so with a nonzero offset
        // every column shifts by the same amount; Index, for example, is read from offset + 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBodyId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setActionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setExtra(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIndex(cursor.getInt(offset + 6));
        entity.setShowMore(cursor.getShort(offset + 7) != 0);
        entity.setSampleId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(FitnessAction entity, long rowId) {
        // Writes the new row id back, so after inserting an action with a null id that gets row id
        // 12, getId() returns 12 and hasKey becomes true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(FitnessAction entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(FitnessAction entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
