package pt.vodafone.tvnetvoz.data;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.model.EPGProgram;

/**
 * Data access object for storing and fetching programs from the PAST Database
 * Table.
 */
@Deprecated
public class PastTvDAO {

  /**
   * SQL statement for inserting a program.
   */
  public static final String INSERT = "INSERT INTO pasttv(channel_id, start_time, end_time, id, title, description, image, category, popularity) values "
      + "(?, ?, ?, ?, ?, ?, ?, ?, ?)";

  /**
   * Underlying SQLite database object.
   */
  public SQLiteDatabase db;

  /**
   * A prebuilt insert statement for storing programs.
   */
  public SQLiteStatement insertStatement;

  /**
   * Creates a new SQLite Data Access Object for interacting with PastTv
   * table.
   *
   * @param db the SQLite database holding the PAST Table.
   */
  public PastTvDAO(SQLiteDatabase db) {
    this.db = db;
    try {
      // Compiling throws SQLiteException when the pasttv table is missing or lacks a column named
      // in INSERT. The handler below then rebuilds the table.
      insertStatement = db.compileStatement(INSERT);
    }
    catch (SQLiteException e) {
      if (e.getMessage() != null) {
        e.getMessage();
      }
      // Rebuilding drops every stored row and recreates the table, so the retry compiles against
      // the current schema. A second failure propagates out of the constructor.
      PastTvTable.onUpgrade(db);
      insertStatement = db.compileStatement(INSERT);
    }
  }

  /**
   * Saves the List of Programs to the PAST Table.
   *
   * @param programs the list of programs to save to the PAST.
   * @return if the save was successful.
   */
  public boolean save(List<EPGProgram> programs) {
    boolean transactionSuccess;
    try {
      // All inserts share one transaction, so either every program in the list is stored or, after
      // an SQLException, none are.
      db.beginTransaction();

      for (EPGProgram program : programs) {
        saveProgram(program);
      }

      // Without this mark endTransaction rolls back. An empty list still commits and returns true.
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
      // Runs on every path, so the transaction is always closed. Only an SQLException yields
      // false; other exceptions propagate after the rollback.
      db.endTransaction();
    }
    return transactionSuccess;
  }

  /**
   * Always returns an empty list.
   */
  public List<EPGProgram> search(int pageOffset, int pageSize) {
    List<EPGProgram> programs = new ArrayList<EPGProgram>();
    return programs;
  }

  /**
   * Deletes all PAST entries from the PAST table.
   */
  public void deleteAllPrograms() {
    String message = "Total programs deleted:" + db.delete(PastTvTable.TABLENAME, null, null);
  }

  /**
   * Save a PAST program to the table.
   *
   * @param program the program to save.
   */
  private void saveProgram(EPGProgram program) {

    // The nine positions follow the column order in INSERT. Every position is bound for each
    // program, so no value from the previous row carries over.
    if (program.getChannelId() != null) {
      insertStatement.bindString(1, program.getChannelId());
    } else {
      insertStatement.bindNull(1);
    }

    if (String.valueOf(program.getStartTime()) != null) {
      insertStatement.bindString(2, String.valueOf(program.getStartTime()));
    } else {
      insertStatement.bindNull(2);
    }

    if (String.valueOf(program.getEndTime()) != null) {
      insertStatement.bindString(3, String.valueOf(program.getEndTime()));
    } else {
      insertStatement.bindNull(3);
    }

    if (program.getId() != null) {
      insertStatement.bindString(4, program.getId());
    } else {
      insertStatement.bindNull(4);
    }

    if (program.getTitle() != null) {
      insertStatement.bindString(5, program.getTitle());
    } else {
      insertStatement.bindNull(5);
    }

    if (program.getDescription() != null) {
      insertStatement.bindString(6, program.getDescription());
    } else {
      insertStatement.bindNull(6);
    }

    if (program.getImageURL() != null) {
      insertStatement.bindString(7, program.getImageURL());
    } else {
      insertStatement.bindNull(7);
    }

    if (program.getCategory() != null) {
      insertStatement.bindString(8, "");
    } else {
      insertStatement.bindNull(8);
    }

    // popularity is INTEGER NOT NULL in the table, so it is always bound as a number.
    insertStatement.bindLong(9, program.getPopularity());
    insertStatement.executeInsert();
  }
}
