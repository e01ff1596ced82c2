package pt.vodafone.tvnetvoz.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.model.EPGProgram;

/**
 * Data access object for storing and fetching programs from the Program Database
 * Table.
 */
public class ProgramDAO {

  /**
   * SQL statement for inserting a program.
   */
  public static final String INSERT = "INSERT INTO program(id, channel_id, start_time, end_time, name, image_url," +
      " serie_id, is_blackout, is_chrome_cast_blackout, trick_mode_capability) values"
      + " (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

  /**
   * SQL statement to select the programs of a channel within a time range.
   */
  public static final String SELECT = "SELECT DISTINCT * FROM program WHERE channel_id=?"
      + " AND end_time >= ? AND start_time< ? ORDER BY start_time";

  /**
   * SQL Statement to select the program currently playing on given channel at a given time.
   */
  public static final String SELECT_CURRENT = "SELECT * FROM program WHERE channel_id=?"
      + " AND end_time >= ? AND start_time< ?";

  /**
   * Underlying SQLite database object.
   */
  public SQLiteDatabase db;

  /**
   * A prebuilt insert statement for storing programs.
   */
  public SQLiteStatement insertStatement;

  /**
   * Creates a new SQLite Data Access Object for interacting with program
   * table.
   *
   * @param db the SQLite database holding the Program Table.
   */
  public ProgramDAO(SQLiteDatabase db) {
    this.db = db;
    try {
      // Compiling throws SQLiteException when the program table is missing or lacks a column named
      // in INSERT. The handler below then rebuilds it.
      insertStatement = db.compileStatement(INSERT);
    }
    catch (SQLiteException e) {
      if (e.getMessage() != null) {
        e.getMessage();
      }
      // Drops every stored program before recreating the table. A second compile failure
      // propagates out of the constructor.
      ProgramTable.onUpgrade(db);
      insertStatement = db.compileStatement(INSERT);
    }
  }

  /**
   * Saves the List of Programs to the Program table.
   *
   * @param programs the list of programs to save to the Program table.
   * @return if the save was successful.
   */
  public boolean save(List<EPGProgram> programs) {
    boolean transactionSuccess;
    try {
      // One transaction for the whole list: all programs are stored, or none are after an
      // SQLException.
      db.beginTransaction();

      for (EPGProgram program : programs) {
        saveProgram(program);
      }

      // Without this mark endTransaction rolls back. An empty list commits and returns true.
      db.setTransactionSuccessful();

      transactionSuccess = true;

    }
    catch (SQLException e) {
      if (e.getMessage() != null) {
        e.getMessage();
      }
      transactionSuccess = false;
    }
    finally {
      db.endTransaction();
    }
    return transactionSuccess;
  }

  /**
   * Searches the program Table for the programs of a channel within a time range.
   *
   * @return a list of programs. Empty list should never be null.
   */
  public List<EPGProgram> search(final String channelId, final long currentTimeSeconds, final long endTimeSeconds ) {
    // Never null. It is empty when no rows match or the query throws SQLException.
    List<EPGProgram> programs = new ArrayList<EPGProgram>();
    Cursor cursor = null;
    try {
      // Overlap test: a program matches when it ends at or after currentTimeSeconds and starts
      // before endTimeSeconds. For the range 1000 to 2000, a program from 900 to 1000 is included
      // and one starting at 2000 is not. The arguments are strings, but the NUMERIC affinity of
      // both columns makes SQLite compare them as numbers.
      cursor = db.rawQuery(SELECT, new String[]{channelId, String.valueOf(currentTimeSeconds),
          String.valueOf(endTimeSeconds)});
      if (cursor != null && cursor.moveToFirst()) {
        do {
          // Create a Program object and set all of its fields.
          EPGProgram program = new EPGProgram();
          program.setId(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.ID)));
          program.setChannelId(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.CHANNELID)));
          // Long.valueOf throws NumberFormatException on a null or non-numeric value. The
          // SQLException handler does not catch it.
          program.setStartTime(Long.valueOf(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.STARTTIME))));
          program.setEndTime(Long.valueOf(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.ENDTIME))));
          program.setTitle(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.NAME)));
          program.setImageURL(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.IMAGEURL)));
          // Flags are written as "1" or "0" by saveProgram. Any other non-null value reads as
          // false.
          program.setIsBlackout(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.ISBLACKOUT)).equals("1"));
          program.setIsChromeCastBlackout(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.ISCHROMECASTBLACKOUT)).equals("1"));
          program.setTrickModeCapability(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.TRICKMODECAPABILITY)).equals("1"));
          programs.add(program);
        }
        while (cursor.moveToNext());
      }
    }
    catch (SQLException e) {
      if (e.getMessage() != null) {
        e.getMessage();
      }
    }
    finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return programs;
  }

  /**
   * Gets the program currently playing on the given channel from the SQLite database.
   */
  public EPGProgram getCurrentLiveProgramId(final String channelId) {

    EPGProgram program;
    Cursor cursor = null;
    try {
      // Seconds, the same unit as the arguments of search, deleteOld and deleteDay.
      final long currentTimeSeconds = System.currentTimeMillis() / 1000;
      // Passing the same value as both bounds matches a program with start_time < now <= end_time.
      // No ORDER BY is given, so if several rows match, the first in the cursor is returned.
      cursor = db.rawQuery(SELECT_CURRENT, new String[]{channelId, String.valueOf(currentTimeSeconds),
          String.valueOf(currentTimeSeconds)});
      if (cursor != null && cursor.moveToFirst()) {
        program = new EPGProgram();
        program.setId(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.ID)));
        program.setChannelId(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.CHANNELID)));
        program.setStartTime(Long.valueOf(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.STARTTIME))));
        program.setEndTime(Long.valueOf(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.ENDTIME))));
        program.setTitle(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.NAME)));
        program.setImageURL(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.IMAGEURL)));
        program.setIsBlackout(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.ISBLACKOUT)).equals("1"));
        program.setIsChromeCastBlackout(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.ISCHROMECASTBLACKOUT)).equals("1"));
        program.setTrickModeCapability(cursor.getString(cursor.getColumnIndex(ProgramTable.ProgramColumns.TRICKMODECAPABILITY)).equals("1"));
        return program;
      }
    }
    catch (SQLException e) {
      if (e.getMessage() != null) {
        e.getMessage();
      }
    }
    finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // null when no stored program covers the current time or the query throws SQLException.
    return null;
  }


  /**
   * Deletes all entries from the program Table that end before the given time.
   *
   * @param endTimeSeconds the time to delete all programs up to.
   */
  public void deleteOld(final long endTimeSeconds) {

    // Strictly less: a program ending exactly at endTimeSeconds is kept.
    final String whereClause = ProgramTable.ProgramColumns.ENDTIME + "<?";
    final String[] whereArgs = {String.valueOf(endTimeSeconds)};
    final String message2 = "Total programs deleted :" + db.delete(ProgramTable.TABLENAME, whereClause, whereArgs)
        + " from begin: " + endTimeSeconds;
  }

  /**
   * Deletes the entries from the program Table that belong to the day
   *
   * @param beginTimeSeconds the time to start deleting all programs from the day
   * @param endTimeSeconds the time to delete ends.
   */
  public void deleteDay(final long beginTimeSeconds, final long endTimeSeconds) {

    // Same overlap test as SELECT, so programs that straddle either boundary of the day are
    // removed too.
    final String whereClause = ProgramTable.ProgramColumns.ENDTIME + ">=? AND "
        + ProgramTable.ProgramColumns.STARTTIME + "< ?";
    final String[] whereArgs = {String.valueOf(beginTimeSeconds), String.valueOf(endTimeSeconds)};
    final String message = "Total programs deleted:" + db.delete(ProgramTable.TABLENAME, whereClause, whereArgs);
  }

  /**
   * Save a single EPG Program to the Program table.
   *
   * @param program the program to save.
   */
  private void saveProgram(final EPGProgram program) {

    // Clears values bound for the previous program. Position 7 is the only one bound as null.
    insertStatement.clearBindings();
    // bindString throws IllegalArgumentException on null, so id, channel id, title and image URL
    // must be non-null. That exception is not an SQLException, so it leaves save and the batch
    // rolls back.
    insertStatement.bindString(1, program.getId());
    insertStatement.bindString(2, program.getChannelId());
    // Times are bound as integers, matching the NUMERIC columns used in the range queries.
    insertStatement.bindLong(3, program.getStartTime());
    insertStatement.bindLong(4, program.getEndTime());
    insertStatement.bindString(5, program.getTitle());
    insertStatement.bindString(6, program.getImageURL());
    if(program.getSerieId() == null) {
      insertStatement.bindNull(7);
    }
    else{
      insertStatement.bindString(7, program.getSerieId());
    }
    // Booleans are stored as "1" or "0" text. search reads them back by comparing with "1".
    insertStatement.bindString(8, program.getIsBlackout() ? "1" : "0");
    insertStatement.bindString(9, program.getIsChromeCastBlackout() ? "1" : "0");
    insertStatement.bindString(10, program.getTrickModeCapability() ? "1" : "0");
    insertStatement.executeInsert();
  }
}
