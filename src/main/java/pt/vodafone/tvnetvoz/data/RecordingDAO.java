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
 * Data access object for storing and fetching programs from the RECORDING Database
 * Table.
 */
@Deprecated
public class RecordingDAO {

  /**
   * SQL statement for inserting a recording.
   */
  public static final String INSERT =
          "INSERT INTO recording(program_id, serie_id, recording_id, episode_recording_id, channel_id," +
                  " start_time, end_time, parent_title, children_title, status, type, image) values" +
                  " (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

  /**
   * SQL statement selecting all recordings.
   */
  public static final String SELECT = "SELECT DISTINCT * FROM recording ORDER BY start_time";

  /**
   * SQL statement selecting a page of recordings.
   */
  public static final String SELECT_PAGINATION = "SELECT * FROM (SELECT *, oid line FROM recording"
          + " WHERE oid < ? ORDER BY start_time) WHERE line >= ?";

  /**
   * Underlying SQLite database object.
   */
  public SQLiteDatabase db;

  /**
   * A prebuilt insert statement for storing programs.
   */
  public SQLiteStatement insertStatement;

  /**
   * Creates a new SQLite Data Access Object for interacting with RECORDING
   * table.
   *
   * @param db the SQLite database holding the RECORDING Table.
   */
  public RecordingDAO(SQLiteDatabase db) {
    this.db = db;
    try {
      // Compiling throws SQLiteException when the recording table is missing or lacks a column
      // named in INSERT. The handler below rebuilds it.
      insertStatement = db.compileStatement(INSERT);
    }
    catch (SQLiteException e) {
      if (e.getMessage() != null) {
        e.getMessage();
      }
      // Drops every stored recording before recreating the table. A second failure propagates out
      // of the constructor.
      RecordingTable.onUpgrade(db);
      insertStatement = db.compileStatement(INSERT);

    }
  }

  /**
   * Saves the List of Programs to the RECORDING Table.
   *
   * @param programs the list of recordings to save to the RECORDING.
   * @return if the save was successful.
   */
  public boolean save(List<EPGProgram> programs) {
    boolean transactionSuccess;
    try {
      // One transaction for the whole list: all recordings are stored, or none are after an
      // SQLException.
      db.beginTransaction();

      for (EPGProgram program : programs) {
        saveRecording(program);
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
   * Searches the RECORDING Table for one page of entries, or for all entries
   * when either argument is -1.
   *
   * @return a list of programs. Empty list should never be null.
   */
  public List<EPGProgram> search(int pageOffset, int pageSize) {
    // Never null. Because the handler below catches every Exception, a parse failure returns only
    // the rows read before it.
    List<EPGProgram> programs = new ArrayList<EPGProgram>();
    Cursor cursor = null;
    try {

      //Calculate the range of rows to retrieve
      final int endRow = (pageOffset * pageSize);
      // Example: pageOffset 3 and pageSize 10 give endRow 30 and startRow 20, so the query selects
      // rows whose oid is 21 through 30. Rows are chosen by oid, which is insertion order, not by
      // start_time.
      final int startRow = endRow - pageSize;

      // A value of -1 for either argument returns all rows ordered by start_time. The range
      // computed above is then unused.
      if (pageOffset == -1 || pageSize==-1) {
        cursor = db.rawQuery(SELECT, null);
      }
      else
        cursor = db.rawQuery(SELECT_PAGINATION,
                new String[] { Integer.toString(endRow + 1), Integer.toString(startRow + 1) });

      if (cursor != null && cursor.moveToFirst()) {
        do {
          EPGProgram program = new EPGProgram();
          program.setProgramId(cursor.getString(cursor.getColumnIndex(RecordingTable.RecordingColumns.PROGRAMID)));
          program.setSerieId(cursor.getString(cursor.getColumnIndex(RecordingTable.RecordingColumns.SERIEID)));
          program.setRecordingId(cursor.getString(cursor.getColumnIndex(RecordingTable.RecordingColumns.RECORDINGID)));
          program.setEpisodeRecordingId(cursor.getString(cursor.getColumnIndex(RecordingTable.RecordingColumns.EPISODERECORDINGID)));
          program.setChannelId(cursor.getString(cursor.getColumnIndex(RecordingTable.RecordingColumns.CHANNELID)));
          // Times are stored as text and parsed back here. A null or non-numeric value throws
          // NumberFormatException.
          program.setStartTime(Long.valueOf(cursor.getString(cursor.getColumnIndex(RecordingTable.RecordingColumns.STARTTIME))));
          program.setEndTime(Long.valueOf(cursor.getString(cursor.getColumnIndex(RecordingTable.RecordingColumns.ENDTIME))));
          program.setParentTitle(cursor.getString(cursor.getColumnIndex(RecordingTable.RecordingColumns.PARENTTITLE)));
          program.setChildrenTitle(cursor.getString(cursor.getColumnIndex(RecordingTable.RecordingColumns.CHILDRENTITLE)));
          program.setStatus(cursor.getString(cursor.getColumnIndex(RecordingTable.RecordingColumns.STATUS)));
          program.setType(cursor.getString(cursor.getColumnIndex(RecordingTable.RecordingColumns.TYPE)));
          program.setImageURL(cursor.getString(cursor.getColumnIndex(RecordingTable.RecordingColumns.IMAGE)));
          programs.add(program);

        }
        while (cursor.moveToNext());
        cursor.close();
      }
    }
    catch (Exception e) {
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
   * Deletes all recording entries from the RECORDING table.
   */
  public void deleteAllRecordings() {

    // Removes every row. Pagination depends on oid, and SQLite numbers new rows from the current
    // largest rowid, so numbering starts again at 1 once the table is empty.
    final String message =
            "Total programs deleted:" + db.delete(RecordingTable.TABLENAME, null, null);
  }

  /**
   * Save a RECORDING program to the table.
   *
   * @param programs the program to save.
   */
  private void saveRecording(EPGProgram programs) {
    // The twelve positions follow the column order in INSERT. Each is bound for every recording,
    // so no value from the previous row carries over.
    if (programs.getProgramId() != null) {
      insertStatement.bindString(1, programs.getProgramId());
    }
    else
      insertStatement.bindNull(1);

    if (programs.getSerieId() != null) {
      insertStatement.bindString(2, programs.getSerieId());
    }
    else
      insertStatement.bindNull(2);

    if (programs.getRecordingId() != null) {
      insertStatement.bindString(3, programs.getRecordingId());
    }
    else
      insertStatement.bindNull(3);

    if (programs.getEpisodeRecordingId() != null) {
      insertStatement.bindString(4, programs.getEpisodeRecordingId());
    }
    else
      insertStatement.bindNull(4);

    if (programs.getChannelId() != null) {
      insertStatement.bindString(5, programs.getChannelId());
    }
    else
      insertStatement.bindNull(5);

    // Times are bound as decimal strings into VARCHAR columns. search parses them back with
    // Long.valueOf.
    if (String.valueOf(programs.getStartTime()) != null) {
      insertStatement.bindString(6, String.valueOf(programs.getStartTime()));
    }
    else
      insertStatement.bindNull(6);

    if (String.valueOf(programs.getEndTime()) != null) {
      insertStatement.bindString(7, String.valueOf(programs.getEndTime()));
    }
    else
      insertStatement.bindNull(7);

    if (programs.getParentTitle() != null) {
      insertStatement.bindString(8, programs.getParentTitle());
    }
    else
      insertStatement.bindNull(8);

    if (programs.getChildrenTitle() != null) {
      insertStatement.bindString(9, programs.getChildrenTitle());
    }
    else
      insertStatement.bindNull(9);

    if (programs.getStatus() != null) {
      insertStatement.bindString(10, programs.getStatus());
    }
    else
      insertStatement.bindNull(10);

    if (programs.getType() != null) {
      insertStatement.bindString(11, programs.getType());
    }
    else
      insertStatement.bindNull(11);

    if (programs.getImageURL() != null) {
      insertStatement.bindString(12, programs.getImageURL());
    }
    else
      insertStatement.bindNull(12);

    // An SQLException here leaves the loop in save, and the whole batch rolls back.
    insertStatement.executeInsert();
  }
}
