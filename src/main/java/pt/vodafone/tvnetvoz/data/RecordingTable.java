/*
 * Defines the recording table's name, twelve column names and schema. onCreate declares every
 * column as VARCHAR, start_time and end_time included, so RecordingDAO stores times as decimal
 * strings and parses them back with Long.valueOf. onUpgrade drops the table, losing its rows, then
 * recreates it; RecordingDAO calls it when compiling its insert statement fails and then compiles
 * again.
 */
package pt.vodafone.tvnetvoz.data;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * RECORDING Table that stores program recordings and their details.
 */
@Deprecated
public class RecordingTable {

    /**
     * VARCHAR is used repeatedly with each column in the RECORDING table.
     */
    public static final String VARCHAR = " VARCHAR, ";

    /**
     * The Table Name of the RECORDING entries.
     */
    public static final String TABLENAME = "recording";

    /**
     * Throws on every call, so the class is used only through its static members.
     */
    public RecordingTable() {
        throw new AssertionError("Instantiating utility class.");
    }

    /**
     * Column names of the RECORDING table.
     */
    public static class RecordingColumns implements BaseColumns {

        public RecordingColumns() {
            throw new AssertionError("Instantiating utility class.");
        }

        /**
         * RecordingDAO reads these columns by name through getColumnIndex but writes them by
         * position, so its INSERT column list must match the placeholder order.
         */
        public static final String PROGRAMID = "program_id";

        public static final String SERIEID = "serie_id";

        public static final String RECORDINGID = "recording_id";

        public static final String EPISODERECORDINGID = "episode_recording_id";

        public static final String CHANNELID = "channel_id";

        public static final String STARTTIME = "start_time";

        public static final String ENDTIME = "end_time";

        public static final String PARENTTITLE = "parent_title";

        public static final String CHILDRENTITLE = "children_title";

        public static final String STATUS = "status";

        public static final String TYPE = "type";

        public static final String IMAGE = "image";
    }

    /**
     * Creates the RECORDING table.
     * @param db database.
     */
    public static void onCreate(SQLiteDatabase db) {
        // Only the last column, image, ends with its own type and closing parenthesis, because the
        // shared constant ends in a comma.
        db.execSQL("CREATE TABLE " + TABLENAME + " ("
                + RecordingColumns.PROGRAMID + VARCHAR
                + RecordingColumns.SERIEID + VARCHAR
                + RecordingColumns.RECORDINGID + VARCHAR
                + RecordingColumns.EPISODERECORDINGID + VARCHAR
                + RecordingColumns.CHANNELID + VARCHAR
                + RecordingColumns.STARTTIME + VARCHAR
                + RecordingColumns.ENDTIME + VARCHAR
                + RecordingColumns.PARENTTITLE + VARCHAR
                + RecordingColumns.CHILDRENTITLE + VARCHAR
                + RecordingColumns.STATUS + VARCHAR
                + RecordingColumns.TYPE + VARCHAR
                + RecordingColumns.IMAGE + " VARCHAR );");
    }

    public static void onUpgrade(SQLiteDatabase db) {
        // The drop must come first, since this CREATE TABLE has no IF NOT EXISTS and fails while
        // the table exists.
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
        onCreate(db);
    }
}
