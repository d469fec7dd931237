/*
 * Gives greenDAO the column mapping for FitnessBody rows in FITNESS_BODY: values are bound on
 * writes, read from the cursor on loads, and the generated id is copied back into the object after
 * an insert. Each of the nine columns accepts NULL, and a null field round-trips as null.
 * Properties ordinals, bind positions (ordinal + 1) and cursor columns (offset + ordinal) share
 * one order, so changing one without the others shifts values into the wrong fields. Saving a body
 * never saves its actions, because they are not a column here.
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
 * DAO of table "FITNESS_BODY". A stored training record; its actions are stored by FitnessActionDao under bodyId. Values are bound as statement parameters.
 */
public class FitnessBodyDao extends AbstractDao<FitnessBody, Long> {

    public static final String TABLENAME = "FITNESS_BODY";

    /**
     * Each ordinal must match the column's place in createTable.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BodyName = new Property(1, String.class, "bodyName", false, "BODY_NAME");
        public final static Property BodyNameId = new Property(2, Long.class, "bodyNameId", false, "BODY_NAME_ID");
        public final static Property ShowName = new Property(3, String.class, "showName", false, "SHOW_NAME");
        public final static Property Extra = new Property(4, String.class, "extra", false, "EXTRA");
        public final static Property Picture = new Property(5, String.class, "picture", false, "PICTURE");
        public final static Property Time = new Property(6, Long.class, "time", false, "TIME");
        public final static Property StartTime = new Property(7, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(8, Long.class, "endTime", false, "END_TIME");
    }

    public FitnessBodyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // No column here is NOT NULL, so an entity with every field null still inserts and only
        // gets a new id.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"FITNESS_BODY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"BODY_NAME\" TEXT,\"BODY_NAME_ID\" INTEGER,\"SHOW_NAME\" TEXT,\"EXTRA\" TEXT,\"PICTURE\" TEXT,\"TIME\" INTEGER,\"START_TIME\" INTEGER,\"END_TIME\" INTEGER);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, FitnessBody entity) {
        // The statement is reused, so without clearing, a field that is null now would be written
        // with the last entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, and SQLite fills the INTEGER PRIMARY KEY with a fresh row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bodyName = entity.getBodyName();
        if (bodyName != null) {
            stmt.bindString(2, bodyName);
        }
        Long bodyNameId = entity.getBodyNameId();
        if (bodyNameId != null) {
            stmt.bindLong(3, bodyNameId);
        }
        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(4, showName);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(5, extra);
        }
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(6, picture);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(7, time);
        }
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(8, startTime);
        }
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            // endTime, ordinal 8, binds at position 9 and is read back from offset + 8.
            stmt.bindLong(9, endTime);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FitnessBody entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first column at offset; a NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected FitnessBody readEntity(Cursor cursor, int offset) {
        FitnessBody entity = new FitnessBody();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, FitnessBody entity, int offset) {
        // Each column is checked for NULL first, since a primitive read such as getLong cannot
        // give null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBodyName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBodyNameId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setShowName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtra(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPicture(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStartTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEndTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(FitnessBody entity, long rowId) {
        // Storing the row id back means a later update or delete of the same object targets that
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(FitnessBody entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(FitnessBody entity) {
        // Requires a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
