package app.runtime;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The ANR timestamps and, per timestamp, the SDKs that still have to report it. */
public final class AnrTimestampDbHelper extends SQLiteOpenHelper {

    public AnrTimestampDbHelper(Context context) {
        super(context, "anr_timestamps.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE anr_timestamps (timestamp INTEGER PRIMARY KEY, pending_sdks TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
