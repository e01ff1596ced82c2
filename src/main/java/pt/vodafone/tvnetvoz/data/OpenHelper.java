/*
 * Opens companion.db through SQLiteOpenHelper, which calls onCreate for a new file and onUpgrade
 * when the stored version is below DATABASE_VERSION.
 */
package pt.vodafone.tvnetvoz.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A class to return connection to db and manage db-related tasks.
 *
 */
public class OpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open run onUpgrade, which drops and recreates all eight
     * tables and so discards stored data.
     */
    public static final int DATABASE_VERSION = 10;
    public static final String DATABASE_NAME = "companion.db";

    public OpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ProgramTable.onCreate(db);
        RecordingTable.onCreate(db);
        PastTvTable.onCreate(db);
        ChannelTable.onCreate(db);
        HomeTable.onCreate(db);
        FrameTable.onCreate(db);
        FCRActiveChannelTable.onCreate(db);
        ActiveChannelTable.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String logs = "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data";
        ProgramTable.onUpgrade(db);
        RecordingTable.onUpgrade(db);
        PastTvTable.onUpgrade(db);
        ChannelTable.onUpgrade(db);
        HomeTable.onUpgrade(db);
        FrameTable.onUpgrade(db);
        FCRActiveChannelTable.onUpgrade(db);
        ActiveChannelTable.onUpgrade(db);
    }

    /**
     * Rebuilds only the recordings table, emptying it. DataManager calls this every time it is
     * constructed, before creating the DAOs.
     */
    public void onUpgradeRecordings(SQLiteDatabase db) {
        RecordingTable.onUpgrade(db);
    }
}
