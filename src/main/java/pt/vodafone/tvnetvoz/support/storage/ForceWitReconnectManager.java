/*
 * Process-wide singleton that decides when a forced reconnect is due and reschedules the next one.
 * isEligible runs ForceReconnectProcessor on a one-off thread and blocks for its answer, returning
 * false if that fails. generateNewEligibility stores, in the "RECONNECT_WIT_FORCE" preferences,
 * the time now plus the configured number of days. forceWitReconnect starts an
 * AuthenticationManager reconnect and then reschedules at once, without waiting for the
 * reconnect's result.
 */
package pt.vodafone.tvnetvoz.support.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Calendar;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.support.helper.ForceReconnectProcessor;
import pt.vodafone.tvnetvoz.utils.exception.ForceReconnectManagerInstantiationException;

public final class ForceWitReconnectManager
{
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    public volatile static ForceWitReconnectManager sForceReconnectManager;

    public ForceWitReconnectManager()
    {
        if(sForceReconnectManager != null)
        {
            throw new ForceReconnectManagerInstantiationException("::Instantiating singleton class.");
        }
    }

    public static ForceWitReconnectManager getInstance()
    {
        if(sForceReconnectManager == null) //Check 1 for null
        {
            synchronized(ForceWitReconnectManager.class) //Perform check on the ForceWitReconnectManager class
            {
                if(sForceReconnectManager == null) //Check 2 for null
                {
                    sForceReconnectManager = new ForceWitReconnectManager(); //Instantiate
                }
            }
        }

        return sForceReconnectManager;
    }

    /**
     * Blocks the calling thread until the processor returns; interruption or any exception it
     * throws gives false.
     */
    public boolean isEligible(Context context)
    {
        ExecutorService service = Executors.newFixedThreadPool(1);
        Future<Boolean> futureBoolean = service.submit(new ForceReconnectProcessor(context));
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
            if(e instanceof InterruptedException)
            {
                Thread.currentThread().interrupt();
            }
        }

        return false;
    }

    public void forceWitReconnect(Context context, Bundle bundle)
    {
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        authenticationManager.reconnect(context, bundle, null);
        // Runs right after reconnect is started, so the next date is set even when reconnect was
        // skipped for an ongoing one or later fails.
        generateNewEligibility(context);
    }

    public void generateNewEligibility(Context context)
    {
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        Runnable submit = () -> {
            SharedPreferences storage = context.getSharedPreferences("RECONNECT_WIT_FORCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = storage.edit();
            // The stored value is the next trigger time in epoch milliseconds, not the time of the
            // last reconnect.
            editor.putLong("LAST_FORCE_RECONNECT",
                    generateNewTriggerDate(context.getResources().getInteger(R.integer.reconnect_wit_force_trigger_interval_days)));
            editor.apply();
        };
        executorService.execute(submit);
        executorService.shutdown();
    }

    private long generateNewTriggerDate(int daysInterval)
    {
        Calendar nextTriggerDate = Calendar.getInstance();
        // Adding Calendar.DATE keeps the local time of day across daylight-saving changes; an
        // interval of 7 gives the same wall-clock time seven days from now.
        nextTriggerDate.add(Calendar.DATE, daysInterval);
        return nextTriggerDate.getTimeInMillis();
    }
}
