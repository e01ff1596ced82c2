/*
 * Defines the channel table's name and its five VARCHAR columns, and builds the SQL that creates
 * the table and that drops and recreates it.
 */
package pt.vodafone.tvnetvoz.data;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ChannelTable {

    /**
     * Carries the trailing comma that separates column definitions; the last column is written
     * without it, since a comma before the closing parenthesis is a syntax error.
     */
    public static final String VARCHAR = " VARCHAR, ";
    /**
     * The channel table name
     */
    public static final String TABLE_NAME = "channel";

	public ChannelTable()
	{
		throw new AssertionError("Instantiating utility class.");
	}
	
	/**
	 * Create the channel table
	 *
	 * @param db - The database
	 */
	public static void onCreate(SQLiteDatabase db)
	{
		String CREATE_SCHEDULE_TABLE = "CREATE TABLE " + ChannelTable.TABLE_NAME + " ("
				+ ChannelTable.ChannelColumns.ID + VARCHAR
				+ ChannelTable.ChannelColumns.CATEGORY + VARCHAR
				+ ChannelTable.ChannelColumns.ORDER + VARCHAR
				+ ChannelTable.ChannelColumns.TITLE + VARCHAR
				+ ChannelTable.ChannelColumns.IMAGE_URL + " VARCHAR"
				+ ");";

		db.execSQL(CREATE_SCHEDULE_TABLE);
	}

	/**
	 * Drop the channel table and create it again
	 *
	 * @param db - The database
	 */
	public static void onUpgrade(SQLiteDatabase db)
	{
		// IF EXISTS lets this run even when the table was never created; all rows are lost, which
		// ChannelDAO.save uses to clear the table before inserting.
		String DROP_SCHEDULE_TABLE = "DROP TABLE IF EXISTS " + ChannelTable.TABLE_NAME;
		db.execSQL(DROP_SCHEDULE_TABLE);
		onCreate(db);
	}
	 
	public static class ChannelColumns implements BaseColumns
	{
		public ChannelColumns()
		{
			throw new AssertionError("Instantiating utility class.");
		}

		public static final String ID = "id";
		public static final String CATEGORY = "category";
		/**
		 * Named order_channel because ORDER is an SQL keyword and can't serve as a bare column
		 * name.
		 */
		public static final String ORDER = "order_channel";
		public static final String TITLE = "title";
		public static final String IMAGE_URL = "image_url";
	}
}
