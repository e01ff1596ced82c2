package pt.vodafone.tvnetvoz.data;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ActiveChannelTable {
    /**
     * Always throws, so no instance can be created; only the static members are used.
     */
    public ActiveChannelTable() {
        throw new AssertionError("Instantiating utility class.");
    }

    /**
     * The active channel table name
     */
    public static final String TABLE_NAME = "activeChannel";


    /**
     * Create the active channel table
     *
     * @param db - The database
     */
    public static void onCreate(SQLiteDatabase db) {
        // A single VARCHAR column with no key or uniqueness constraint, so duplicate ids are all
        // kept.
        String CREATE_SCHEDULE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                ActiveChannelTable.ActiveChannelColums.ID + " VARCHAR " +
                "" + ");";
        db.execSQL(CREATE_SCHEDULE_TABLE);
    }

    /**
     * Drop the active channel table and create it again
     *
     * @param db - The database
     */
    public static void onUpgrade(SQLiteDatabase db) {
        // Discards every stored row. DAO saves call this to reset the table, and DAO constructors
        // call it to recover.
        String DROP_SCHEDULE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(DROP_SCHEDULE_TABLE);
        onCreate(db);
    }

    public static class ActiveChannelColums implements BaseColumns {
        public ActiveChannelColums() {
            throw new AssertionError("Instantiating utility class.");
        }

        public static final String ID = "id";
    }
}
