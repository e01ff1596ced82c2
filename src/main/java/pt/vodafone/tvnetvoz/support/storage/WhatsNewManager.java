/*
 * Process-wide singleton whose isEligible runs WhatsNewProcessor on a one-off thread and blocks
 * the caller until it answers. It returns false when the wait is interrupted or the processor
 * throws.
 */
package pt.vodafone.tvnetvoz.support.storage;

import android.content.Context;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import pt.vodafone.tvnetvoz.support.helper.WhatsNewProcessor;
import pt.vodafone.tvnetvoz.utils.exception.WhatsNewManagerInstantiationException;

public final class WhatsNewManager
{
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	public volatile static WhatsNewManager sWhatsNewManager;

	public WhatsNewManager()
	{
		if(sWhatsNewManager != null)
		{
			throw new WhatsNewManagerInstantiationException("::Instantiating singleton class.");
		}
	}

	public static WhatsNewManager getInstance()
	{
		if(sWhatsNewManager == null) //Check 1 for null
		{
			synchronized(WhatsNewManager.class) //Perform check on the WhatsNewManager class
			{
				if(sWhatsNewManager == null) //Check 2 for null
				{
					sWhatsNewManager = new WhatsNewManager(); //Instantiate
				}
			}
		}

		return sWhatsNewManager;
	}

	public boolean isEligible(Context context)
	{
		ExecutorService service = Executors.newFixedThreadPool(1);
		Future<Boolean> futureBoolean = service.submit(new WhatsNewProcessor(context));
		// shutdown still lets the submitted task finish; it only frees the thread once the task is
		// done.
		service.shutdown();

		try
		{
			return futureBoolean.get();
		}
		catch(InterruptedException | ExecutionException e)
		{
			if(e.getMessage() != null)
			{
				e.getMessage();
			}
			// Restores the interrupt flag that get() cleared, so callers up the stack can still
			// see it.
			if(e instanceof InterruptedException)
			{
				Thread.currentThread().interrupt();
			}
		}

		return false;
	}
}
