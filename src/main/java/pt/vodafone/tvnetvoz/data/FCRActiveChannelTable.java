/*
 * Defines the single-column table behind FCRActiveChannelDAO. Its drop-and-recreate is used both
 * by OpenHelper on upgrades and by every DAO save to empty the table.
 */
package pt.vodafone.tvnetvoz.data;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Represents the FCR active channel table.
 *
 */
public class FCRActiveChannelTable {

    /**
     * Table name
     */
    public static final String TABLE_NAME = "fCRActiveChannel";

    /**
     * Create the table
     * @param db
     */
    public static void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(TABLE_NAME);
        builder.append(" (");

        // There is no key or uniqueness constraint, so the same id can be stored more than once.
        builder.append(FCRActiveChannelColums.ID).append(" VARCHAR");

        builder.append(" );");
        // This is CREATE TABLE without IF NOT EXISTS, so it throws SQLiteException when the table
        // already exists; onUpgrade drops it first to avoid that.
        db.execSQL(builder.toString());
    }

    /**
     * Drop the table
     * @param db
     */
    public static void onUpgrade(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME);
        db.execSQL(builder.toString());
        onCreate(db);
    }

    /**
     * Class that stores the columns label
     *
     */
    public static class FCRActiveChannelColums implements BaseColumns {

        public static final String ID = "id";

        public FCRActiveChannelColums() {
            throw new AssertionError("Instantiating utility class.");
        }
    }

    public FCRActiveChannelTable() {
        throw new AssertionError("Instantiating utility class.");
    }

}
