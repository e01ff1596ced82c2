/*
 * Defines the pasttv table's name, column names and schema. onCreate builds the CREATE TABLE text
 * by joining each column name with the shared VARCHAR constant, and onUpgrade drops the table,
 * losing all its rows, then recreates it. PastTvDAO calls onUpgrade when compiling its insert
 * statement fails, then compiles it again.
 */
package pt.vodafone.tvnetvoz.data;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * PAST Table that stores past programs and their details.
 */
@Deprecated
public class PastTvTable {

  /**
   * VARCHAR is used repeatedly with each column in the PAST table.
   */
  public static final String VARCHAR = " VARCHAR, ";

  /**
   * The Table Name of the PAST entries.
   */
  public static final String TABLENAME = "pasttv";

  /**
   * Throws on every call, so the class is used only through its static members.
   */
  public PastTvTable() {
    throw new AssertionError("Instantiating utility class.");
  }

  /**
   * Column names of the PAST table.
   */
  public static class PastTvColumns implements BaseColumns {

    public PastTvColumns() {
      throw new AssertionError("Instantiating utility class.");
    }

    public static final String CHANNELID = "channel_id";

    public static final String STARTTIME = "start_time";

    public static final String ENDTIME = "end_time";

    public static final String ID = "id";

    public static final String TITLE = "title";

    public static final String DESCRIPTION = "description";

    public static final String IMAGE = "image";

    public static final String CATEGORY = "category";

    public static final String POPULARITY = "popularity";
  }

  public static void onCreate(SQLiteDatabase db) {
    // The shared constant ends in a comma, so only the last column, popularity, writes its own
    // type and the closing parenthesis; a new last column must take over that ending.
    db.execSQL("CREATE TABLE " + TABLENAME + " ("
        + PastTvColumns.CHANNELID + VARCHAR
        + PastTvColumns.STARTTIME + VARCHAR
        + PastTvColumns.ENDTIME + VARCHAR
        + PastTvColumns.ID + VARCHAR
        + PastTvColumns.TITLE + VARCHAR
        + PastTvColumns.DESCRIPTION + VARCHAR
        + PastTvColumns.IMAGE + VARCHAR
        + PastTvColumns.CATEGORY + VARCHAR
        + PastTvColumns.POPULARITY + " INTEGER NOT NULL );");
  }

  public static void onUpgrade(SQLiteDatabase db) {
    // The table name is written out here instead of using TABLENAME, so the two must change
    // together.
    db.execSQL("DROP TABLE IF EXISTS pasttv");
    onCreate(db);
  }
}
