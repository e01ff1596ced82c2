/*
 * Defines the two-column home_data table that HomeDao fills, along with its drop-and-recreate.
 * HomeDao runs that on each save and when its insert will not compile, and OpenHelper runs it on
 * upgrades.
 */
package pt.vodafone.tvnetvoz.data;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Represents the home data table.
 *
 */
public class HomeTable {

    /**
     * Table name
     */
    public static final String TABLE_NAME = "home_data";

    /**
     * Create the table
     * @param db
     */
    public static void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(TABLE_NAME);
        builder.append(" (");

        builder.append(HomeColumns.VIDEO_BOX_URL).append(" VARCHAR, ");
        builder.append(HomeColumns.FRAME_ID).append(" VARCHAR");

        builder.append(" );");
        // Unlike FrameTable, any SQLiteException here, including one for an existing table,
        // reaches the caller; onUpgrade avoids that by dropping first.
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
    public static class HomeColumns implements BaseColumns {

        /**
         * These names are matched by HomeDao's INSERT and by getColumnIndex in its read, so
         * renaming one here affects both.
         */
        public static final String VIDEO_BOX_URL = "video_Box_Url";
        public static final String FRAME_ID = "frame_id";


        public HomeColumns() {
            throw new AssertionError("Instantiating utility class.");
        }
    }

    public HomeTable() {
        throw new AssertionError("Instantiating utility class.");
    }

}
