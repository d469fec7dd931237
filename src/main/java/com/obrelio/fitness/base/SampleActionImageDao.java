/*
 * Maps SampleActionImage beans to SAMPLE_ACTION_IMAGE for greenDAO. bindValues writes the id and
 * three text fields to parameters 1 to 4, and readEntity reads them back from the cursor starting
 * at offset. The Properties ordinals fix that shared order. After an insert the new row id is
 * copied into the bean, so a later save updates the same row.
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
 * DAO of table "SAMPLE_ACTION_IMAGE". A stored copy of a picked action sample. Values are bound as statement parameters.
 */
public class SampleActionImageDao extends AbstractDao<SampleActionImage, Long> {

    public static final String TABLENAME = "SAMPLE_ACTION_IMAGE";

    /**
     * Positions 0 to 3 match parameter indexes 1 to 4 in bindValues and the cursor offsets in
     * readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ActionName = new Property(1, String.class, "actionName", false, "ACTION_NAME");
        public final static Property SampleName = new Property(2, String.class, "sampleName", false, "SAMPLE_NAME");
        public final static Property ImageKey = new Property(3, String.class, "imageKey", false, "IMAGE_KEY");
    }

    public SampleActionImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // All three text columns accept NULL, matching fields that may be unset.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SAMPLE_ACTION_IMAGE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"ACTION_NAME\" TEXT,\"SAMPLE_NAME\" TEXT,\"IMAGE_KEY\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SampleActionImage entity) {
        // Bindings are cleared so a null string leaves its parameter NULL instead of the value
        // from the bean bound before.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Without an id, the AUTOINCREMENT key assigns one.
            stmt.bindLong(1, id);
        }
        String actionName = entity.getActionName();
        if (actionName != null) {
            stmt.bindString(2, actionName);
        }
        String sampleName = entity.getSampleName();
        if (sampleName != null) {
            stmt.bindString(3, sampleName);
        }
        String imageKey = entity.getImageKey();
        if (imageKey != null) {
            stmt.bindString(4, imageKey);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SampleActionImage entity) {
        // Adapts the platform statement to the shared routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected SampleActionImage readEntity(Cursor cursor, int offset) {
        SampleActionImage entity = new SampleActionImage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SampleActionImage entity, int offset) {
        // Each column is tested with isNull so a NULL stays null in the bean.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActionName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSampleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(SampleActionImage entity, long rowId) {
        // Writes the generated id back so this bean refers to its row from now on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SampleActionImage entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(SampleActionImage entity) {
        // A bean with no id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
