/*
 * Builds the twelve-column frame table that FrameDao writes and reads, and drops and recreates it.
 * FrameDao uses the drop-and-recreate to clear the table on each save, and OpenHelper uses it on
 * schema upgrades.
 */
package pt.vodafone.tvnetvoz.data;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;

/**
 * Represents the frame data table.
 *
 */
public class FrameTable {

    /**
     * Holds the trailing comma and space between column definitions. Only the last column, HOUR,
     * is appended without it, because a comma before the closing parenthesis would be a syntax
     * error.
     */
    public static final String VARCHAR = " VARCHAR, ";

    /**
     * Table name
     */
    public static final String TABLE_NAME = "frame";

    /**
     * Create the table
     * @param db
     */
    public static void onCreate(SQLiteDatabase db) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE ");
            builder.append(TABLE_NAME);
            builder.append(" (");

            // Every column, the times included, gets VARCHAR and so text affinity. FrameDao binds
            // longs for the times, and SQLite stores them as text.
            builder.append(FrameColumns.ID).append(VARCHAR);
            builder.append(FrameColumns.MODULE).append(VARCHAR);
            builder.append(FrameColumns.IMAGE).append(VARCHAR);
            builder.append(FrameColumns.CHANNEL_ID).append(VARCHAR);
            builder.append(FrameColumns.START_TIME).append(VARCHAR);
            builder.append(FrameColumns.END_TIME).append(VARCHAR);
            builder.append(FrameColumns.TITLE).append(VARCHAR);
            builder.append(FrameColumns.CATEGORY_NAME).append(VARCHAR);
            builder.append(FrameColumns.VIDEO_TRAILER).append(VARCHAR);
            builder.append(FrameColumns.URL).append(VARCHAR);
            builder.append(FrameColumns.WEEKDAY).append(VARCHAR);
            builder.append(FrameColumns.HOUR).append(" VARCHAR");

            builder.append(" );");
            // Any SQLiteException from CREATE, such as one for a table that already exists, is
            // swallowed. This call does not throw for it, and an existing table is left as it was.
            db.execSQL(builder.toString());
        } catch (SQLiteException e) {
            String msg = e.getMessage();
            if (msg != null) {
            }
        }
    }

    /**
     * Drop the table
     * @param db
     */
    public static void onUpgrade(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME);
        // The drop runs outside any try, so its failure still propagates. onCreate then builds an
        // empty table with the current columns.
        db.execSQL(builder.toString());
        onCreate(db);
    }

    /**
     * Class that stores the columns label
     *
     */
    public static class FrameColumns implements BaseColumns {

        public static final String ID = "id";
        public static final String MODULE = "module";
        public static final String IMAGE = "image";
        public static final String CHANNEL_ID = "channelId";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String TITLE = "title";
        public static final String CATEGORY_NAME = "categoryName";
        public static final String VIDEO_TRAILER = "videoTrailer";
        public static final String URL = "url";
        public static final String WEEKDAY = "weekday";
        public static final String HOUR = "hour";

        public FrameColumns() {
            throw new AssertionError("Instantiating utility class.");
        }
    }

    public FrameTable() {
        throw new AssertionError("Instantiating utility class.");
    }

}
