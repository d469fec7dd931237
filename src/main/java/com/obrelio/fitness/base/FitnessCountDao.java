/*
 * Maps FitnessCount beans to the FITNESS_COUNT SQLite table for greenDAO. createTable builds the
 * table, bindValues writes a bean's fields into statement parameters 1 to 6, and readEntity reads
 * them back from cursor columns starting at an offset. Both sides rely on the same column order,
 * fixed by the ordinals in Properties, so a new or moved column must change all three together.
 * The primary key is the SQLite row id, which is copied into the bean after an insert.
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
 * DAO of table "FITNESS_COUNT". A stored set of an action. Values are bound as statement parameters.
 */
public class FitnessCountDao extends AbstractDao<FitnessCount, Long> {

    public static final String TABLENAME = "FITNESS_COUNT";

    /**
     * Column descriptors for queries. The first number is the column's position, which bindValues
     * uses as parameter index minus one and readEntity adds to the cursor offset.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ActionId = new Property(1, Long.class, "actionId", false, "ACTION_ID");
        public final static Property Weight = new Property(2, Double.class, "weight", false, "WEIGHT");
        public final static Property Count = new Property(3, int.class, "count", false, "COUNT");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property Complete = new Property(5, boolean.class, "complete", false, "COMPLETE");
    }

    public FitnessCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement does nothing on an existing table. COUNT and COMPLETE
     * are NOT NULL because their fields are primitives, while the other columns may hold NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"FITNESS_COUNT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"ACTION_ID\" INTEGER,\"WEIGHT\" REAL,\"COUNT\" INTEGER NOT NULL,\"TIME\" INTEGER,\"COMPLETE\" INTEGER NOT NULL);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, FitnessCount entity) {
        // Clears earlier bindings first because the statement is reused. A null field is then left
        // unbound, which SQLite treats as NULL, instead of keeping the previous bean's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Leaving the id unbound lets the AUTOINCREMENT key pick the next row id on insert.
            stmt.bindLong(1, id);
        }
        Long actionId = entity.getActionId();
        if (actionId != null) {
            stmt.bindLong(2, actionId);
        }
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(3, weight);
        }
        stmt.bindLong(4, entity.getCount());
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
        // Booleans become 1 or 0; readEntity treats any nonzero value as true.
        stmt.bindLong(6, entity.isComplete() ? 1L : 0L);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FitnessCount entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected FitnessCount readEntity(Cursor cursor, int offset) {
        FitnessCount entity = new FitnessCount();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, FitnessCount entity, int offset) {
        // offset + n is column n of this entity. Nullable columns are tested with isNull first so
        // a NULL stays null in the bean instead of becoming a number.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWeight(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setComplete(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(FitnessCount entity, long rowId) {
        // Stores the generated row id in the bean so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(FitnessCount entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(FitnessCount entity) {
        // greenDAO uses this to tell a stored bean from a new one: a bean with no id has not been
        // inserted.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows update calls to write changes back into existing rows.
        return true;
    }
}
