package pt.vodafone.tvnetvoz.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import pt.vodafone.tvnetvoz.model.HomeData;

/**
 * Holds the single home row. Each save drops the table before inserting.
 */
public class HomeDao {

    public static final String INSERT =
            "INSERT INTO " + HomeTable.TABLE_NAME + "(" + HomeTable.HomeColumns.VIDEO_BOX_URL
                    + ", " + HomeTable.HomeColumns.FRAME_ID
                    + ") values ( ?, ?)";

    public SQLiteStatement insertStatement;
    public SQLiteDatabase db;

    /**
     * On a compile failure the table is rebuilt and the INSERT compiled once more; a second
     * failure propagates.
     */
    public HomeDao(SQLiteDatabase db) {
        this.db = db;
        try {
            this.insertStatement = db.compileStatement(INSERT);
        } catch (SQLiteException e) {
            String msg = e.getMessage();
            if(msg != null) {
            }
            // Recreate the table
            HomeTable.onUpgrade(db);

            this.insertStatement = db.compileStatement(INSERT);
        }

    }

    public boolean hasHomeData() {

        // Defaults to true, so a null cursor or a missing count row reports data as present.
        boolean hasData = true;
        Cursor c = null;
        try {
            db.beginTransaction();
            c = this.db.rawQuery("SELECT count(*) FROM " + HomeTable.TABLE_NAME,
                    null);

            if (c != null) {
                if (c.moveToFirst()) {
                    hasData = !(c.getInt(0) == 0);
                }
            }
        } finally {
            closeCursor(c);
            db.endTransaction();
        }
        return hasData;
    }

    public boolean save(HomeData data) {
        // Recreating the table first means it holds at most one row after any save. It is done
        // inside the transaction, so a failed save keeps the previous row.
        boolean success = true;
        try {
            db.beginTransaction();
            HomeTable.onUpgrade(db);

            // A null data throws NullPointerException. A null video box URL makes bindString throw
            // IllegalArgumentException. Only SQLException is caught; both propagate after the
            // rollback, which keeps the previous row.
            this.saveHomeData(data);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.getMessage();
            success = false;
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Returns a new object even when the table is empty, with the URL left unset. Only the first
     * row is read.
     */
    public HomeData getHomeData() {
        HomeData frames = new HomeData();
        Cursor c = null;
        try {
            db.beginTransaction();
            c = db.rawQuery("select * from " + HomeTable.TABLE_NAME, null);
            c.moveToFirst();
            if (c.getCount()!=0) {
                    frames.setVideoBoxUrl(c.getString(c.getColumnIndex(HomeTable.HomeColumns.VIDEO_BOX_URL)));
            }
        } finally {
            closeCursor(c);
            db.endTransaction();
        }
        return frames;
    }


    private void saveHomeData(HomeData data) {
        this.insertStatement.clearBindings();

        this.insertStatement.bindString(1, data.getVideoBoxUrl());

        // fixed frame id
        this.insertStatement.bindString(2, "1");

        this.insertStatement.executeInsert();
    }


    private void closeCursor(Cursor c) {
        if (c != null)
            c.close();
    }

}
