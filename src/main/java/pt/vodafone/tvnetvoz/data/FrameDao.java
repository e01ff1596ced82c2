/*
 * Stores the frames shown with the home data in the frame table and reads them back as Frame
 * objects. Both directions rely on the same twelve columns: the INSERT lists them in the order
 * that saveFrame binds indexes 1 to 12, and getFrames looks each one up by name. save empties the
 * table by recreating it inside a transaction, then inserts every frame with the one compiled
 * statement. getFrames reads every row in a transaction that is never marked successful, which
 * writes nothing.
 */
package pt.vodafone.tvnetvoz.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.model.Frame;

public class FrameDao {

    /**
     * Column order here fixes the bind indexes in saveFrame. Adding or moving a column means
     * changing both this and FrameTable.onCreate.
     */
    public static final String INSERT =
            "INSERT INTO " + FrameTable.TABLE_NAME + "(" + FrameTable.FrameColumns.ID
                    + ", " + FrameTable.FrameColumns.MODULE + ", " + FrameTable.FrameColumns.IMAGE
                       + ", " + FrameTable.FrameColumns.CHANNEL_ID + ", " + FrameTable.FrameColumns.START_TIME
                       + ", " + FrameTable.FrameColumns.END_TIME + ", " + FrameTable.FrameColumns.TITLE
                       + ", " + FrameTable.FrameColumns.CATEGORY_NAME + ", " + FrameTable.FrameColumns.VIDEO_TRAILER
                       + ", " + FrameTable.FrameColumns.URL
                       + ", " + FrameTable.FrameColumns.WEEKDAY
                       + ", " + FrameTable.FrameColumns.HOUR
                    + ") values ("
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

    public SQLiteStatement insertStatement;
    public SQLiteDatabase db;

    public FrameDao(SQLiteDatabase db) {
        this.db = db;
        try {
            // If the existing table lacks any of these columns, compiling throws SQLiteException,
            // and the catch rebuilds the table before compiling again.
            this.insertStatement = db.compileStatement(INSERT);
        } catch (SQLiteException e) {
            String msg = e.getMessage();
            if(msg != null) {
            }
            // Recreate the table
            FrameTable.onUpgrade(db);
            this.insertStatement = db.compileStatement(INSERT);
        }

    }

    public boolean save(List<Frame> data) {
        // Drops all stored frames inside the transaction, so a failed save keeps the previous
        // frames.
        boolean success = true;
        try {
            db.beginTransaction();
            FrameTable.onUpgrade(db);

            // A null list throws NullPointerException, which is not caught here but is still
            // rolled back by the finally block. An empty list leaves the table empty and returns
            // true.
            for (Frame f : data) {
                this.saveFrame(f);
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            String msg = e.getMessage();
            if (msg != null) {
            }
            success = false;
        } finally {
            db.endTransaction();
        }
        return success;
    }

    public List<Frame> getFrames() {
        List<Frame> frames = new ArrayList<>();
        Cursor c = null;
        try {
            db.beginTransaction();
            c = db.rawQuery("select * from " + FrameTable.TABLE_NAME, null);
            // The return value of moveToFirst is ignored; the count check below is what keeps an
            // empty result from being read.
            c.moveToFirst();
            if (c.getCount()!=0) {
                while (!c.isAfterLast()) {
                    Frame f = new Frame();
                    // Ids are stored as text and parsed back, so id 7 saved as "7" reads as 7. The
                    // parse needs a decimal string, which saveFrame writes through String.valueOf
                    // for each non-null frame.
                    f.setId(Integer.valueOf(c.getString(c.getColumnIndex(FrameTable.FrameColumns.ID))));
                    f.setModuleFromRetrofit(c.getString(c.getColumnIndex(FrameTable.FrameColumns.MODULE)));
                    f.setImage(c.getString(c.getColumnIndex(FrameTable.FrameColumns.IMAGE)));
                    f.setChannelId(c.getString(c.getColumnIndex(FrameTable.FrameColumns.CHANNEL_ID)));
                    // The column is VARCHAR, so SQLite stores the bound long as text, and getLong
                    // converts it back: 1700 stored as "1700" reads as 1700.
                    f.setStartTime(c.getLong(c.getColumnIndex(FrameTable.FrameColumns.START_TIME)));
                    f.setEndTime(c.getLong(c.getColumnIndex(FrameTable.FrameColumns.END_TIME)));

                    f.setTitle(c.getString(c.getColumnIndex(FrameTable.FrameColumns.TITLE)));
                    f.setCategoryName(c.getString(c.getColumnIndex(FrameTable.FrameColumns.CATEGORY_NAME)));
                    f.setVideoTrailer(c.getString(c.getColumnIndex(FrameTable.FrameColumns.VIDEO_TRAILER)));
                    f.setUrl(c.getString(c.getColumnIndex(FrameTable.FrameColumns.URL)));

                    f.setWeekday(c.getString(c.getColumnIndex(FrameTable.FrameColumns.WEEKDAY)));
                    f.setHour(c.getString(c.getColumnIndex(FrameTable.FrameColumns.HOUR)));

                    frames.add(f);

                    c.moveToNext();
                }
            }
        } finally {
            closeCursor(c);
            db.endTransaction();
        }
        return frames;
    }


    private void saveFrame(Frame data) {
        // The statement is reused for every frame, so the bindings from the previous frame are
        // cleared first.
        this.insertStatement.clearBindings();

        // A null frame still inserts a row of twelve nulls. For a non-null frame, the id is bound
        // as its String.valueOf text with no null check.
        if ((data != null)) this.insertStatement.bindString(1, String.valueOf(data.getId()));
        else this.insertStatement.bindNull(1);

        if ((data != null) && (data.getModuleFromRetrofit() != null)) this.insertStatement.bindString(2,
                data.getModuleFromRetrofit());
        else this.insertStatement.bindNull(2);

        if ((data != null) && (data.getImage() != null)) this.insertStatement.bindString(3, data.getImage());
        else this.insertStatement.bindNull(3);


        if ((data != null) && (data.getChannelId() != null)) this.insertStatement.bindString(4,
                data.getChannelId());
        else this.insertStatement.bindNull(4);

        // Times are bound as longs only when non-null, so an absent time is stored as SQL NULL
        // rather than zero.
        if ((data != null) && (data.getStartTime() != null)) this.insertStatement.bindLong(5,
                data.getStartTime());
        else this.insertStatement.bindNull(5);

        if ((data != null) && (data.getEndTime() != null)) this.insertStatement.bindLong(6,
                data.getEndTime());
        else this.insertStatement.bindNull(6);

        if ((data != null) && (data.getTitle() != null)) this.insertStatement.bindString(7,
                data.getTitle());
        else this.insertStatement.bindNull(7);

        if ((data != null) && (data.getCategoryName() != null)) this.insertStatement.bindString(8,
                data.getCategoryName());
        else this.insertStatement.bindNull(8);

        if ((data != null) && (data.getVideoTrailer() != null)) this.insertStatement.bindString(9,
                data.getVideoTrailer());
        else this.insertStatement.bindNull(9);

        if ((data != null) && (data.getUrl() != null)) this.insertStatement.bindString(10,
                data.getUrl());
        else this.insertStatement.bindNull(10);

        if ((data != null) && (data.getWeekday() != null)) this.insertStatement.bindString(11,
                data.getWeekday());
        else this.insertStatement.bindNull(11);

        if ((data != null) && (data.getHour() != null)) this.insertStatement.bindString(12,
                data.getHour());
        else this.insertStatement.bindNull(12);


        // An SQLException here aborts the loop in save, which then rolls back the whole
        // replacement.
        this.insertStatement.executeInsert();
    }


    private void closeCursor(Cursor c) {
        if (c != null)
            c.close();
    }

}
