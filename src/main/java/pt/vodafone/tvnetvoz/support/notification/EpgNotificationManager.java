/*
 * Keeps a set of scheduled alarm ids under the "alarms" key of the default shared preferences, and
 * lets callers read that set or remove ids from it. removeAlarm drops the program id from the set
 * and also deletes a separate preference stored under the id itself.
 */
package pt.vodafone.tvnetvoz.support.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pt.vodafone.tvnetvoz.model.EPGProgram;

public final class EpgNotificationManager
{
	/**
	 * Default for getStringSet when a key is absent; both readers wrap the result in a new
	 * collection, so this set is not modified here.
	 */
	public static Set<String> emptySet = new HashSet<>();

	public EpgNotificationManager()
	{
		// Always throws, so the class is only used through its static methods.
		throw new AssertionError("::Instantiating utility class.");
	}

	public static List<String> getAlarms(Context context)
	{
		return getSet(context, "alarms");
	}

	public static void removeAlarm(Context context, EPGProgram program)
	{
		removeValue(context, program.getId(), "alarms");
		// Removes a second entry whose key is the program id itself, apart from the set entry
		// removed just above.
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove(program.getId()).apply();
	}

	public static void removeValue(Context ctx, String value, String settingStorageKey)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		// The stored set is copied before removing, because the instance returned by getStringSet
		// must not be modified in place.
		Set<String> scheduled = new HashSet<>(settings.getStringSet(settingStorageKey, emptySet));
		SharedPreferences.Editor editor = settings.edit();
		scheduled.remove(value);
		editor.putStringSet(settingStorageKey, scheduled).apply();
	}

	public static List<String> getSet(Context ctx, String settingStorageKey)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		// The list order follows set iteration and carries no meaning.
		return new ArrayList<>(settings.getStringSet(settingStorageKey, emptySet));
	}
}
