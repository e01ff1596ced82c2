package pt.vodafone.tvnetvoz.data;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Programs Table that stores programs and the details of them for displaying within the EPG Screen.
 */
public class ProgramTable {

  /**
   * VARCHAR is used repeatedly with each column in the program table.
   */
  public static final String VARCHAR = " VARCHAR, ";

  /**
   * The Table Name of the Program entries.
   */
  public static final String TABLENAME = "program";

  /**
   * Throws so the class is used only through its static members.
   */
  public ProgramTable() {
    throw new AssertionError("Instantiating utility class.");
  }

  /**
   * Column names of the program table.
   */
  public static class ProgramColumns implements BaseColumns {

    public ProgramColumns() {
      throw new AssertionError("Instantiating utility class.");
    }

    public static final String ID = "id";

    public static final String CHANNELID = "channel_id";

    public static final String STARTTIME = "start_time";

    public static final String ENDTIME = "end_time";

    public static final String NAME = "name";

    public static final String IMAGEURL = "image_url";

    public static final String SERIEID = "serie_id";

    public static final String ISBLACKOUT = "is_blackout";

    public static final String ISCHROMECASTBLACKOUT = "is_chrome_cast_blackout";

    public static final String TRICKMODECAPABILITY = "trick_mode_capability";
  }

  /**
   * Creates the program table.
   *
   * @param database database.
   */
  public static void onCreate(final SQLiteDatabase database) {
    // start_time and end_time are NUMERIC so the range queries in ProgramDAO compare numbers. The
    // three flag columns hold "1" or "0" text. There is no key or unique constraint, so saving a
    // program twice stores two rows; SELECT uses DISTINCT to collapse exact duplicates.
    database.execSQL("CREATE TABLE " + TABLENAME + " ("
        + ProgramColumns.ID + VARCHAR
        + ProgramColumns.CHANNELID + VARCHAR
        + ProgramColumns.STARTTIME + " NUMERIC, "
        + ProgramColumns.ENDTIME + " NUMERIC, "
        + ProgramColumns.NAME + VARCHAR
        + ProgramColumns.IMAGEURL + VARCHAR
        + ProgramColumns.SERIEID + VARCHAR
        + ProgramColumns.ISBLACKOUT + VARCHAR
        + ProgramColumns.ISCHROMECASTBLACKOUT + VARCHAR
        + ProgramColumns.TRICKMODECAPABILITY + " VARCHAR);");
  }

  /**
   * Drops the old table (and data) and re-creates it.
   *
   * @param db database.
   */
  public static void onUpgrade(final SQLiteDatabase db) {
    // Discards every stored program. ProgramDAO calls this when INSERT cannot be compiled.
    db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
    onCreate(db);
  }
}
