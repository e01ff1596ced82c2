/*
 * Keeps a per-day countdown in the "STORE_RATING" preferences that decides when a store-rating
 * prompt may appear. decreaseCounter lowers COUNTER by one at most once per calendar day,
 * comparing today with LAST_DATE stored as a "dd/MM/yyyy" string. generateNewEligibility resets
 * COUNTER to a random value from a range picked by the alert type. isEligible delegates the
 * decision to StoreRatingProcessor on a one-off thread and blocks for the result.
 */
package pt.vodafone.tvnetvoz.support.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.support.helper.StoreRatingProcessor;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.exception.StoreRatingManagerInstantiationException;

public final class StoreRatingManager
{
	public volatile static StoreRatingManager sStoreRatingManager;

	public StoreRatingManager()
	{
		if(sStoreRatingManager != null)
		{
			throw new StoreRatingManagerInstantiationException("::Instantiating singleton class.");
		}
	}

	public static StoreRatingManager getInstance()
	{
		if(sStoreRatingManager == null) //Check 1 for null
		{
			synchronized(StoreRatingManager.class) //Perform check on the StoreRatingManager class
			{
				if(sStoreRatingManager == null) //Check 2 for null
				{
					sStoreRatingManager = new StoreRatingManager(); //Instantiate
				}
			}
		}

		return sStoreRatingManager;
	}

	public void generateNewEligibility(Context context, int alertType)
	{
		ExecutorService executor = Executors.newFixedThreadPool(1);
		Runnable submit = () -> {
			SharedPreferences storage = context.getSharedPreferences("STORE_RATING", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = storage.edit();
			Resources r = context.getResources();
			// Alert types pick ranges: 1 remind-me-later, 2 success, 3 complaint. Any other value
			// throws on the executor thread, not to the caller, and COUNTER stays as it was.
			switch (alertType)
			{
				case 1:
					editor.putInt("COUNTER",
							Utils.generateRandomNumber(r.getInteger(R.integer.store_rating_dismiss_remind_me_later_start_range),
									r.getInteger(R.integer.store_rating_dismiss_remind_me_later_end_range)));
					break;
				case 3:
					editor.putInt("COUNTER",
							Utils.generateRandomNumber(r.getInteger(R.integer.store_rating_complaint_start_range),
									r.getInteger(R.integer.store_rating_complaint_end_range)));
					break;
				case 2:
					editor.putInt("COUNTER",
							Utils.generateRandomNumber(r.getInteger(R.integer.store_rating_success_start_range),
									r.getInteger(R.integer.store_rating_success_end_range)));
					break;
				default:
					throw new UnsupportedOperationException("::Unsupported operation.");
			}
			editor.apply();
		};
		executor.execute(submit);
		executor.shutdown();
	}

	public boolean isEligible(Context context)
	{
		ExecutorService service = Executors.newFixedThreadPool(1);
		Future<Boolean> futureBoolean = service.submit(new StoreRatingProcessor(context));
		service.shutdown();

		try
		{
			// Blocks until StoreRatingProcessor answers; interruption or any exception it throws
			// gives false.
			return futureBoolean.get();
		}
		catch(InterruptedException | ExecutionException e)
		{
			if(e.getMessage() != null)
			{
				e.getMessage();
			}
			if(e instanceof InterruptedException)
				Thread.currentThread().interrupt();
		}

		return false;
	}

	public void decreaseCounter(Context context)
	{
		SharedPreferences storage = context.getSharedPreferences("STORE_RATING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = storage.edit();
		String currentDate = getCurrentDate();
		Resources resources = context.getResources();
		// On the first call there is no LAST_DATE, so yesterday's date is used and the first day
		// already counts.
		String lastDate = storage.getString("LAST_DATE", getInitialDate());
		// Without a stored COUNTER a fresh random start is drawn. For example, a draw of 10 stores
		// 9 with today's date, and a second call on the same day changes nothing.
		int counter = storage.getInt("COUNTER",
				Utils.generateRandomNumber(resources.getInteger(R.integer.store_rating_initial_start_range),
						resources.getInteger(R.integer.store_rating_initial_end_range)));

		if(isCurrentDateNewer(lastDate, currentDate))
		{
			// No lower bound is applied, so repeated days can take the counter below zero.
			counter = counter - 1;
			editor.putInt("COUNTER", counter);
			editor.putString("LAST_DATE", currentDate);
			editor.apply();
		}
	}

	private String getCurrentDate()
	{
		Calendar calendarDate = Calendar.getInstance();
		// Formatting and parsing both use "dd/MM/yyyy" with the default locale, so the dates
		// stored here parse back the same way.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		return simpleDateFormat.format(calendarDate.getTime());
	}

	private String getInitialDate()
	{
		String currentDate = getCurrentDate();
		try
		{
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
			Date date = simpleDateFormat.parse(currentDate);
			// one day before today
			date = new Date(date.getTime() - 86400000L);
			return simpleDateFormat.format(date);
		}
		catch(ParseException e)
		{
			if(e.getMessage() != null)
			{
				e.getMessage();
			}
		}

		// If parsing fails, today is returned, so on a first run the counter is not lowered until
		// the next day.
		return currentDate;
	}

	private boolean isCurrentDateNewer(String lastDate, String currentDate)
	{
		boolean response = false;
		try
		{
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
			Date firstDate = simpleDateFormat.parse(lastDate);
			Date secondDate = simpleDateFormat.parse(currentDate);

			// Only a strictly later day counts; the same day, an earlier day or a parse failure
			// gives false.
			if(firstDate.compareTo(secondDate) < 0)
				response = true;
		}
		catch(ParseException e)
		{
			if(e.getMessage() != null)
			{
				e.getMessage();
			}
		}
		return response;
	}
}
