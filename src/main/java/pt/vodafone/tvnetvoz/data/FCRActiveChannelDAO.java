/*
 * Keeps the list of FCR active channel ids in a one-column table. The constructor compiles one
 * reusable insert statement and rebuilds the table if it cannot. save replaces the whole table
 * inside one transaction and inserts each id with that statement. The count and list reads also
 * run inside a transaction that ends without being marked successful, which is harmless because
 * they only read.
 */
package pt.vodafone.tvnetvoz.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import pt.vodafone.tvnetvoz.model.Channels;

public class FCRActiveChannelDAO {

    public static final String INSERT =
           "INSERT INTO " + FCRActiveChannelTable.TABLE_NAME + "(" + FCRActiveChannelTable.FCRActiveChannelColums.ID
                    + ") values (?)";

    public SQLiteStatement insertStatement;
    public SQLiteDatabase db;

    public FCRActiveChannelDAO(SQLiteDatabase db) {
        this.db = db;
        try {
            // Compiling throws SQLiteException when the table does not match the statement. The
            // catch drops and recreates the table and compiles again, and a second failure
            // propagates out of the constructor.
            this.insertStatement = db.compileStatement(INSERT);
        } catch (SQLiteException e) {
            String msg = e.getMessage();
            if(msg != null) {
            }

            // Recreate the table
            FCRActiveChannelTable.onUpgrade(db);
            this.insertStatement = db.compileStatement(INSERT);
        }
    }

    public boolean hasFCRActiveChannelsData() {

        // Starts as true, so a null cursor or one with no row reports data present. Only a count
        // of zero yields false; a count of 3 gives true.
        boolean hasData = true;
        Cursor c = null;
        try {
            db.beginTransaction();
            c = this.db.rawQuery("SELECT count(*) FROM " + FCRActiveChannelTable.TABLE_NAME,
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

    public boolean save(Channels data) {
        // The table is dropped and recreated inside the transaction. Rows from the previous save
        // are therefore kept when the inserts below fail.
        boolean success = true;
        try {
            db.beginTransaction();
            FCRActiveChannelTable.onUpgrade(db);

            // A null data throws NullPointerException, and a null id makes bindString throw
            // IllegalArgumentException. Neither is caught here, but the finally block still rolls
            // back. An empty list leaves an empty table and returns true.
            for (String c : data.getChannelList()) {
                this.saveFcrChannel(c);
            }

            // Only reached when every insert ran. On SQLException, endTransaction rolls back the
            // drop and the inserts, so the previous rows stay.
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

    public Channels getFCRActiveChannelData(){
        Channels channelData = new Channels();

        channelData.setStatusCode("0");
        channelData.setStatusMessage("");

        Cursor c = null;
        try {
            db.beginTransaction();
            c = db.rawQuery("select * from " + FCRActiveChannelTable.TABLE_NAME, null);

            // Ids come back in table order, duplicates included, since the column has no key.
            while (c.moveToNext()) {

                String id = c.getString(c.getColumnIndex(FCRActiveChannelTable.FCRActiveChannelColums.ID));
                channelData.getChannelList().add(id);

            }
        } finally {
            closeCursor(c);
            db.endTransaction();
        }

        return channelData;
    }

    private void saveFcrChannel(String id) {
        // The statement is shared, so the id bound by the previous insert is cleared first.
        this.insertStatement.clearBindings();

        this.insertStatement.bindString(1, id);

        this.insertStatement.executeInsert();
    }

    private void closeCursor(Cursor c) {
        if (c != null)
            c.close();
    }

}
