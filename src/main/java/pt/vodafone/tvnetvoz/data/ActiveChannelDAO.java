/*
 * Keeps a list of active channel ids in a one-column SQLite table. The constructor compiles one
 * insert statement, and save reuses it for every id while replacing the whole table in one
 * transaction. getActiveChannelData reads every id back into a Channels object.
 * hasActiveChannelsData and the read run in transactions that are never marked successful, so
 * ending them leaves the data as it was. The caller supplies the database handle, which must stay
 * open while this object is used.
 */
package pt.vodafone.tvnetvoz.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.List;

import pt.vodafone.tvnetvoz.model.Channels;

public class ActiveChannelDAO {

    public static final String INSERT = "INSERT INTO " + ActiveChannelTable.TABLE_NAME + "(" + ActiveChannelTable.ActiveChannelColums.ID + ") values (?)";

    public SQLiteDatabase db;

    public SQLiteStatement insertStatement;

    /**
     * When the statement can't be compiled, for instance because the table is missing, the table
     * is dropped and recreated empty and compiling is tried once more; a second failure propagates
     * to the caller.
     */
    public ActiveChannelDAO(SQLiteDatabase dbh) {
        db = dbh;
        try {
            insertStatement = dbh.compileStatement(INSERT);
        } catch (SQLiteException exception) {

            if (exception.getMessage() != null) {
                exception.getMessage();
            }
            ActiveChannelTable.onUpgrade(db);
            insertStatement = dbh.compileStatement(INSERT);
        }
    }

    /**
     * Returns false only when the count query gives a row whose count is zero, and true otherwise,
     * including when no row comes back.
     */
    public boolean hasActiveChannelsData() {

        Cursor c = null;
        boolean isEmpty = true;
        try {
            db.beginTransaction();
            String sqlCount = "SELECT count(*) FROM " + ActiveChannelTable.TABLE_NAME;
            c = db.rawQuery(sqlCount, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    int count = c.getInt(0);
                    if (count == 0) {
                        isEmpty = false;
                    }
                }
            }
        } finally {
            closeCursor(c);
            db.endTransaction();
        }

        return isEmpty;
    }

    public boolean save(Channels channels) {
        boolean status = false;

        // Replaces the whole table. The drop happens inside the transaction, so the old rows are
        // kept when an insert later fails and false is returned.
        try {
            db.beginTransaction();
            // Example: three ids give a drop, a create, three inserts and a commit, then true.
            // Only SQLException is caught, so any other exception escapes after endTransaction
            // rolls the work back.
            ActiveChannelTable.onUpgrade(db);
            List<String> channelIDsList = channels.getChannelList();
            String tmpString = "channelID size = " + channelIDsList.size();
            for (String channelId : channelIDsList) {
                saveProgram(channelId);
            }
            db.setTransactionSuccessful();
            status = true;
        } catch (SQLException exception) {
            Log.e("ActiveChannelDAO", "Failed to save active channels", exception);
            if (exception.getMessage() != null) {
                exception.getMessage();
            }

        } finally {
            db.endTransaction();
        }
        return status;
    }

    public Channels getActiveChannelData() {
        Channels channels = new Channels();
        Cursor c = null;
        try {
            db.beginTransaction();
            String sql = "select * from " + ActiveChannelTable.TABLE_NAME;
            c = db.rawQuery(sql, null);
            // On an empty table moveToFirst fails and isAfterLast is already true, so an empty
            // Channels comes back.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String id = c.getString(c.getColumnIndex(ActiveChannelTable.ActiveChannelColums.ID));
                channels.getChannelList().add(id);

                c.moveToNext();
            }
        } finally {
            closeCursor(c);
            db.endTransaction();
        }

        return channels;
    }

    private void saveProgram(String channelId) {

        // The single compiled statement is reused for every row, so old bindings are cleared
        // before the id is bound to its one placeholder.
        insertStatement.clearBindings();
        insertStatement.bindString(1, channelId);

        insertStatement.executeInsert();
    }

    private void closeCursor(Cursor c) {
        if (c != null) {
            c.close();
        }
    }
}
