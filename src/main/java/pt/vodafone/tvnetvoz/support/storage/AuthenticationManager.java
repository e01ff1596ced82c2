/*
 * Process-wide holder of the session keys and auid, which it persists in the "LOGIN_CREDENTIALS"
 * preferences and uses for reconnect calls. saveTvNetVozCredentials writes preferences and fields
 * on the calling thread. loadTvNetVozCredentials reads them back on a shared single-thread
 * executor, so the fields change only once that task runs. reconnect blocks while an API provider
 * is built, then calls authReconnect and reports 1 or 2 to the handler; ongoingReconnect keeps
 * calls from overlapping. Saving two non-empty keys also sets a new force-reconnect date through
 * ForceWitReconnectManager.
 */
package pt.vodafone.tvnetvoz.support.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.IAfterReconnect;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.model.SubscribedChannels;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.helper.VdfApiProviderInitializer;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.exception.AuthenticationManagerInstantiationException;

public final class AuthenticationManager
{
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built object to
	 * other threads.
	 */
	public volatile static AuthenticationManager sAuthManager;
	/** Loads of the credentials run one after another, in the order they are asked for. */
	private static final ExecutorService CREDENTIALS_EXECUTOR = Executors.newSingleThreadExecutor();
	/**
	 * These start as "" and the setters reject null, so userIsLoggedInTvNetVoz can call isEmpty
	 * directly; the fields are public, and writing them directly bypasses that check.
	 */
	public String tvNetVozSessionKey = "";
	public String zalnotixSessionKey = "";
	public String tvNetVozUserName = "";
	public String auid = "";
	/**
	 * Set while an authReconnect is in flight and cleared in each callback or when no provider is
	 * built. While it is set, reconnect returns at once without calling the handler.
	 */
	public boolean ongoingReconnect = false;

	public AuthenticationManager()
	{
		// Once the shared instance exists, any further construction throws. A direct call before
		// getInstance succeeds, but that object is not stored in sAuthManager.
		if(sAuthManager != null)
		{
			throw new AuthenticationManagerInstantiationException("::Instantiating singleton class.");
		}
	}

	public String getTvNetVozSessionKey()
	{
		return tvNetVozSessionKey;
	}

	public AuthenticationManager setTvNetVozSessionKey(String tvNetVozSessionKey)
	{
		if(tvNetVozSessionKey == null)
		{
			throw new NullPointerException("tvNetVozSessionKey is marked non-null but is null");
		}
		this.tvNetVozSessionKey = tvNetVozSessionKey;
		return this;
	}

	public String getZalnotixSessionKey()
	{
		return zalnotixSessionKey;
	}

	public AuthenticationManager setZalnotixSessionKey(String zalnotixSessionKey)
	{
		if(zalnotixSessionKey == null)
		{
			throw new NullPointerException("zalnotixSessionKey is marked non-null but is null");
		}
		this.zalnotixSessionKey = zalnotixSessionKey;
		return this;
	}

	public String getTvNetVozUserName()
	{
		return tvNetVozUserName;
	}

	public AuthenticationManager setTvNetVozUserName(String tvNetVozUserName)
	{
		if(tvNetVozUserName == null)
		{
			throw new NullPointerException("tvNetVozUserName is marked non-null but is null");
		}
		this.tvNetVozUserName = tvNetVozUserName;
		return this;
	}

	public String getAuid()
	{
		return auid;
	}

	public AuthenticationManager setAuid(String auid)
	{
		if(auid == null)
		{
			throw new NullPointerException("auid is marked non-null but is null");
		}
		this.auid = auid;
		return this;
	}

	/**
	 * Double-checked locking: the unsynchronized check keeps the common path lock-free, and the
	 * second check inside the lock stops two threads from each creating an instance.
	 */
	public static AuthenticationManager getInstance()
	{
		if(sAuthManager == null) //Check 1 for null
		{
			synchronized(AuthenticationManager.class) //Perform check on the AuthenticationManager class
			{
				if(sAuthManager == null) //Check 2 for null
				{
					sAuthManager = new AuthenticationManager(); //Instantiate
				}
			}
		}

		return sAuthManager;
	}

	/**
	 * Runs on the calling thread, so the fields hold the new keys when it returns (callers rebuild
	 * the API provider right after). Null keys are stored as "", and a null auid becomes "TVID".
	 */
	public void saveTvNetVozCredentials(final Context context, final String sessionKey, final String zalnotixSessionKey, final String auid)
	{
		// The lambda is run directly below and not submitted to an executor.
		Runnable submit = () -> {
			SharedPreferences storage = context.getSharedPreferences("LOGIN_CREDENTIALS", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = storage.edit();
			editor.putString("sessionKey", sessionKey == null ? "" : sessionKey);
			editor.putString("zalnotixSessionKey", zalnotixSessionKey == null ? "" : zalnotixSessionKey);
			if (auid != null)
			{
				editor.putString("auid", auid);
				this.setAuid(auid);
			}
			else
			{
				editor.putString("auid", "TVID");
				this.setAuid("TVID");
			}
			// apply updates the in-memory preferences at once and writes to disk in the
			// background.
			editor.apply();

            setTvNetVozSessionKey(sessionKey == null ? "" : sessionKey);
            setZalnotixSessionKey(zalnotixSessionKey == null ? "" : zalnotixSessionKey);

            // compareToIgnoreCase against "" is 0 only for the empty string, so this tests for two
            // non-empty keys. resetTvNetVozCredentials passes "" and so never sets a new
            // eligibility date.
            if(zalnotixSessionKey != null && "".compareToIgnoreCase(zalnotixSessionKey) != 0
                    && sessionKey != null && "".compareToIgnoreCase(sessionKey) != 0)
            {
                ForceWitReconnectManager.getInstance().generateNewEligibility(context);
            }
        };
		submit.run();
	}

	public void loadTvNetVozCredentials(final Context context)
	{
		// The shared single-thread executor runs loads in the order they are asked for. The caller
		// returns before the fields are set, so a check made right after may still see the old
		// values.
		ExecutorService executor = CREDENTIALS_EXECUTOR;
		Runnable submit = () -> {
			SharedPreferences storage = context.getSharedPreferences("LOGIN_CREDENTIALS", Context.MODE_PRIVATE);
			setTvNetVozSessionKey(storage.getString("sessionKey", ""));
			setZalnotixSessionKey(storage.getString("zalnotixSessionKey", ""));
			// A missing auid loads as "", unlike saving, where a null auid is stored as "TVID".
			setAuid(storage.getString("auid", ""));
		};
		executor.execute(submit);
	}

	/**
	 * Empties the cached channel data first, then stores empty keys and the "TVID" auid through
	 * saveTvNetVozCredentials.
	 */
	public void resetTvNetVozCredentials(final Context context)
	{
		ChannelDealer channelDealerInstance = ChannelDealer.getInstance();
		channelDealerInstance.setActiveChannelData(new Channels());
		channelDealerInstance.setFcrChannelData(new Channels());
		channelDealerInstance.setSubscribedChannels(new SubscribedChannels());
		saveTvNetVozCredentials(context, "", "", null);
	}

	public boolean userIsLoggedInTvNetVoz()
	{
		String sessionKey = getTvNetVozSessionKey();
		String zalnotixSessionKey = getZalnotixSessionKey();
		// Both keys must be non-empty; one alone does not count as logged in.
		return !sessionKey.isEmpty() && !zalnotixSessionKey.isEmpty();
	}

	public void reconnect(Context context, Bundle bundle, IAfterReconnect afterReconnectHandler)
	{
		if(!ongoingReconnect)
		{
			ongoingReconnect = true;
			// The context must be a BaseActivity, or this cast throws; bundle must not be null
			// either.
			BaseActivity activity = (BaseActivity) context;
			String splunkData = activity.requestSplunkData(bundle.getString("contextId", ""), bundle.getString("channelId", ""));
			// Blocks the calling thread until provideAuthenticationApi returns a provider or null.
			VdfApiProvider apiProvider = provideAuthenticationApi(activity.getTvNetVoz(), splunkData);

			if (apiProvider != null)
			{
				apiProvider.authReconnect(context, getTvNetVozSessionKey(), getZalnotixSessionKey(),
						new ApiCallback<Void>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(8))
				{
					@Override
					public void onSuccess(Optional<Void> optional, int i, String... strings)
					{
						activity.checkForSidRenewal(strings);
						if (afterReconnectHandler != null)
						{
							// 1 reports success to the handler; the error path reports 2.
							afterReconnectHandler.handleAfterReconnect(1);
						}
						ongoingReconnect = false;
					}

					@Override
					public void onError(ApiError apiError, String... strings)
					{
						activity.checkForSidRenewal(strings);
						apiError.getMessage();
						if (afterReconnectHandler != null)
						{
							afterReconnectHandler.handleAfterReconnect(2);
						}
						checkForceUnpair(apiError);
						ongoingReconnect = false;
					}

					private void checkForceUnpair(ApiError apiError)
					{
						// new Handler() binds to the looper of the thread running this callback.
						Handler handler = new Handler();
						Runnable runnable = () -> {
							// Only error code 1001 forces the user out, and only after the delay
							// given by the milliseconds_1000 resource.
							if (apiError.getCode() == 1001)
							{
								Utils.forceUserOut(activity, activity.getTvNetVoz());
							}
						};
						handler.postDelayed(runnable, context.getResources().getInteger(R.integer.milliseconds_1000));
					}
				});
			}
			else
			{
				// With no provider the flag is cleared and the handler is never called.
				ongoingReconnect = false;
			}
		}
	}

	/**
	 * Removes the stored userName and password keys on a one-off thread, then shuts the executor
	 * down so that thread ends after the task.
	 */
	public void obliterateOldCredentials(final Context context)
	{
		ExecutorService executor = Executors.newFixedThreadPool(1);
		Runnable submit = () -> {
			SharedPreferences storage = context.getSharedPreferences("LOGIN_CREDENTIALS", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = storage.edit();
			editor.remove("userName");
			editor.remove("password");
			editor.apply();
		};
		executor.execute(submit);
		executor.shutdown();
	}

	private VdfApiProvider provideAuthenticationApi(TvNetVoz application, String splunkData)
	{
		SharedPreferences sharedPreferences = application.getSharedPreferences("GLOBAL_SP_KEY", Context.MODE_PRIVATE);
		// A one-off executor runs VdfApiProviderInitializer, and get() below waits for its result
		// on the calling thread.
		ExecutorService service = Executors.newFixedThreadPool(1);
		Future<VdfApiProvider> futureApiProvider =
				service.submit(new VdfApiProviderInitializer(application,
						Utils.compileUserAgent(),
						Utils.compileApplicationData(application),
						splunkData, getZalnotixSessionKey(),
						sharedPreferences));
		// shutdown still lets the submitted task finish; it only stops new tasks and frees the
		// thread afterwards.
		service.shutdown();
		try
		{
			return futureApiProvider.get();
		}
		catch(InterruptedException | ExecutionException e)
		{
			if(e.getMessage() != null)
			{
				e.getMessage();
			}
			// Restores the interrupt flag that get() cleared, so callers can still see it; both
			// failures fall through to return null.
			if(e instanceof InterruptedException)
			{
				Thread.currentThread().interrupt();
			}
		}
		return null;
	}
}
