/*
 * Stores channel records (id, category, order, title, image url) in the channel table and reads
 * them back as Channel objects. The constructor compiles one five-placeholder insert, which
 * saveChannel reuses for every row. save clears the table and inserts the whole list in one
 * transaction, and returns false when an SQLException rolls that transaction back. hasChannelsData
 * and getChannels run in transactions that are never marked successful, which leaves the data
 * untouched since they only read.
 */
package pt.vodafone.tvnetvoz.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.model.Channel;

public class ChannelDAO
{
	public static final String INSERT = "INSERT INTO " + ChannelTable.TABLE_NAME + "("
			+ ChannelTable.ChannelColumns.ID + ", "
			+ ChannelTable.ChannelColumns.CATEGORY + ", "
			+ ChannelTable.ChannelColumns.ORDER + ", "
			+ ChannelTable.ChannelColumns.TITLE + ", "
			+ ChannelTable.ChannelColumns.IMAGE_URL + ")"
			+ " values (?, ?, ?, ?, ?)";
	
	public SQLiteDatabase db;
	
	public SQLiteStatement insertStatement;

	/**
	 * A failed compile, for instance on a missing table, recreates the table empty and compiles
	 * once more; a second failure propagates.
	 */
	public ChannelDAO(SQLiteDatabase dbh)
	{
		db = dbh;
		try
		{
			insertStatement = dbh.compileStatement(INSERT);
		} catch (SQLiteException exception)
		{
			if (exception.getMessage() != null)
			{
				exception.getMessage();
			}
			ChannelTable.onUpgrade(db);
			insertStatement = dbh.compileStatement(INSERT);
		}
	}

	public boolean hasChannelsData()
	{

		Cursor c = null;
		boolean isEmpty = true;
		try
		{
			db.beginTransaction();
			String sqlCount = "SELECT count(*) FROM " + ChannelTable.TABLE_NAME;
			c = db.rawQuery(sqlCount, null);
			if (c != null)
			{
				if (c.moveToFirst())
				{
					int count = c.getInt(0);
					// Gives false only for a returned count of zero and true otherwise, including
					// when the query yields no row.
					if (count == 0)
					{
						isEmpty = false;
					}
				}
			}
		} finally
		{
			closeCursor(c);
			db.endTransaction();
		}

		return isEmpty;
	}

	public boolean save(List<Channel> channels)
	{
		boolean status = false;

		// The table is emptied inside the transaction, so the previous channels are kept
		// when a later insert fails.
		try
		{
			db.beginTransaction();
			// Example: a list of two channels leads to a drop, a create, two inserts and a commit,
			// and returns true; an empty list leaves an empty table and also returns true.
			ChannelTable.onUpgrade(db);
			for (Channel channel : channels)
			{
				saveChannel(channel);
			}
			db.setTransactionSuccessful();
			status = true;
		} catch (SQLException exception)
		{
			if (exception.getMessage() != null)
			{
				exception.getMessage();
			}
			Log.e("ChannelDAO", "Failed to save channels", exception);

		} finally
		{
			db.endTransaction();
		}
		return status;
	}

	public List<Channel> getChannels()
	{
		List<Channel> list = new ArrayList<>();
		Cursor c = null;
		try
		{
			db.beginTransaction();
			String sql = "select * from " + ChannelTable.TABLE_NAME;
			c = db.rawQuery(sql, null);
			// Every column, the order included, is read as a string; an empty table ends the loop
			// at once and yields an empty list.
			c.moveToFirst();
			while (!c.isAfterLast())
			{
				Channel channel = new Channel();
				channel.setId(c.getString(c.getColumnIndex(ChannelTable.ChannelColumns.ID)));
				channel.setCategory(c.getString(c.getColumnIndex(ChannelTable.ChannelColumns.CATEGORY)));
				channel.setOrder(c.getString(c.getColumnIndex(ChannelTable.ChannelColumns.ORDER)));
				channel.setTitle(c.getString(c.getColumnIndex(ChannelTable.ChannelColumns.TITLE)));
				channel.setImage(c.getString(c.getColumnIndex(ChannelTable.ChannelColumns.IMAGE_URL)));
				list.add(channel);

				c.moveToNext();
			}
		} finally
		{
			closeCursor(c);
			db.endTransaction();
		}

		return list;
	}

	private void saveChannel(Channel channel)
	{
		insertStatement.clearBindings();
		// Positions 1 to 5 follow the column order of INSERT, and since bindString does not take
		// null, each missing field is stored as SQL NULL.
		if(channel.getId()!= null)
			insertStatement.bindString(1, channel.getId());
		else
			insertStatement.bindNull(1);
		if(channel.getCategory()!= null)
			insertStatement.bindString(2, channel.getCategory());
		else
			insertStatement.bindNull(2);
		if(channel.getOrder()!= null)
			insertStatement.bindString(3, channel.getOrder());
		else
			insertStatement.bindNull(3);
		if(channel.getTitle()!= null)
			insertStatement.bindString(4, channel.getTitle());
		else
			insertStatement.bindNull(4);
		if(channel.getImage()!= null)
			insertStatement.bindString(5, channel.getImage());
		else
			insertStatement.bindNull(5);

		insertStatement.executeInsert();
	}
	
	private void closeCursor(Cursor c)
	{
		if (c != null)
		{
			c.close();
		}
	}
}
