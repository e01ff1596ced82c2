/*
 * Builds Crashlytics custom events for home-screen actions (live entry, VOD highlight and EPG
 * highlight) and hands each one to ExternalLoggingUtils for logging. Every event is named with the
 * home label, and its attribute keys and values are read from string resources through the stored
 * context. VOD and EPG events map the module identifier to a label through
 * setEventCustomParameters, which also refreshes the shared user field from the login state before
 * that field is read into the event.
 */
package pt.vodafone.tvnetvoz.section.home.delegate.events;

import android.content.Context;

import com.crashlytics.android.answers.CustomEvent;
import com.zalnotix.vdfapi.data.structs.Optional;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;

public final class HomeCustomEventsDelegate {

    /**
     * Context is kept as an Optional built from the constructor argument, and every method below
     * unwraps it with get() before reading string resources.
     */
    public final Optional<Context> mContext;
    /**
     * Label for the kind of user, written only by updateUserDataForEvent. It starts empty and
     * stays empty until a VOD or EPG event has been registered.
     */
    public String user = "";

    public HomeCustomEventsDelegate(Context context) {
        mContext = Optional.nullIsNothing(context);
    }

    /**
     * Registers an attempt to enter the live section.
     */
    public void registerEventForLiveEntryAttempt(String channelName) {
        Context context = mContext.get();

        // Setup event.
        CustomEvent event = new CustomEvent(context.getString(R.string.global_fabric_home_label));
        // Name and type both get the live label, and the channel name is stored under the
        // user-label key; the user field is neither read nor refreshed here.
        event
                .putCustomAttribute(context.getString(R.string.global_fabric_name_label),
                        context.getString(R.string.global_fabric_live_label))
                .putCustomAttribute(context.getString(R.string.global_fabric_type_label),
                        context.getString(R.string.global_fabric_live_label))
                .putCustomAttribute(context.getString(R.string.global_fabric_user_label),
                        channelName);

        ExternalLoggingUtils.logCrashlyticsEvent(event);
    }

    /**
     * Registers the selection of a VOD highlight.
     */
    public void registerEventForVodSelectionAttempt(String tree, String module) {
        Context ctx = mContext.get();

        // Setup event.
        CustomEvent event = new CustomEvent(ctx.getString(R.string.global_fabric_home_label));
        // Java evaluates chained arguments left to right, so setEventCustomParameters runs and
        // refreshes the user field before the last call reads it. Placing the user attribute above
        // the module attribute would log the value left by the previous event, or the empty
        // initial one.
        event
                .putCustomAttribute(ctx.getString(R.string.global_fabric_name_label), tree)
                .putCustomAttribute(ctx.getString(R.string.global_fabric_type_label),
                        ctx.getString(R.string.global_fabric_vod_label))
                .putCustomAttribute(ctx.getString(R.string.global_fabric_module_label),
                        setEventCustomParameters(module, false))
                .putCustomAttribute(ctx.getString(R.string.global_fabric_user_label), user);

        ExternalLoggingUtils.logCrashlyticsEvent(event);
    }

    /**
     * Registers the selection of an EPG highlight.
     */
    public void registerEventForEpgSelectionAttempt(String tree, String module, String user) {
        Context ctx = mContext.get();

        // Setup event.
        CustomEvent event = new CustomEvent(ctx.getString(R.string.global_fabric_home_label));
        // The parameter named user shadows the field: this.user, just refreshed by
        // setEventCustomParameters, goes under the user label, and the parameter goes under the
        // channel-name label.
        event
                .putCustomAttribute(ctx.getString(R.string.global_fabric_name_label), tree)
                .putCustomAttribute(ctx.getString(R.string.global_fabric_type_label),
                        ctx.getString(R.string.global_fabric_epg_label))
                .putCustomAttribute(ctx.getString(R.string.global_fabric_module_label),
                        setEventCustomParameters(module, true))
                .putCustomAttribute(ctx.getString(R.string.global_fabric_user_label), this.user)
                .putCustomAttribute(ctx.getString(R.string.global_fabric_channel_name_label), user);

        ExternalLoggingUtils.logCrashlyticsEvent(event);
    }

    /**
     * Common method to define custom parameters to return for both (VOD/EPG) events.
     *
     * @param isEpg: Defines if the receiving string should be for EPG or for VOD.
     */
    private String setEventCustomParameters(String moduleIdentifier, boolean isEpg) {
        // The user field is refreshed first, then the EPG or VOD mapping is chosen. For example,
        // "T_EPG3" with isEpg true returns the EPG-three label, but "T_EPG3" with isEpg false
        // matches no VOD case and returns an empty string.
        Context ctx = mContext.get();

        updateUserDataForEvent(ctx);

        return isEpg ? setEpgEventCustomParameters(ctx, moduleIdentifier)
                : setVodEventCustomParameters(ctx, moduleIdentifier);
    }

    /** Sets the correct VOD module string for the event parameter. */
    private String setVodEventCustomParameters(Context context, String moduleIdentifier) {
        // Matching is exact and case-sensitive on T_VOD1 to T_VOD7. Any other identifier yields an
        // empty string, and a null identifier makes the String switch throw NullPointerException.
        switch (moduleIdentifier) {
            case "T_VOD1":
                return context.getString(R.string.global_fabric_module_t_vod_one_label);
            case "T_VOD2":
                return context.getString(R.string.global_fabric_module_t_vod_two_label);
            case "T_VOD3":
                return context.getString(R.string.global_fabric_module_t_vod_three_label);
            case "T_VOD4":
                return context.getString(R.string.global_fabric_module_t_vod_four_label);
            case "T_VOD5":
                return context.getString(R.string.global_fabric_module_t_vod_five_label);
            case "T_VOD6":
                return context.getString(R.string.global_fabric_module_t_vod_six_label);
            case "T_VOD7":
                return context.getString(R.string.global_fabric_module_t_vod_seven_label);
            default:
                return "";
        }
    }

    /** Sets the correct EPG module string for the event parameter. */
    private String setEpgEventCustomParameters(Context context, String moduleIdentifier) {
        // Uses the same scheme for T_EPG1 to T_EPG7: unmatched identifiers give an empty string,
        // and null throws NullPointerException.
        switch (moduleIdentifier) {
            case "T_EPG1":
                return context.getString(R.string.global_fabric_module_t_epg_one_label);
            case "T_EPG2":
                return context.getString(R.string.global_fabric_module_t_epg_two_label);
            case "T_EPG3":
                return context.getString(R.string.global_fabric_module_t_epg_three_label);
            case "T_EPG4":
                return context.getString(R.string.global_fabric_module_t_epg_four_label);
            case "T_EPG5":
                return context.getString(R.string.global_fabric_module_t_epg_five_label);
            case "T_EPG6":
                return context.getString(R.string.global_fabric_module_t_epg_six_label);
            case "T_EPG7":
                return context.getString(R.string.global_fabric_module_t_epg_seven_label);
            default:
                return "";
        }
    }

    /**
     * Resets user to the guest label on every call and replaces it with the TV label only when
     * AuthenticationManager reports a login, so a logout between events is reflected.
     */
    private void updateUserDataForEvent(Context context) {
        user = context.getString(R.string.global_fabric_guest_label);

        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            user = context.getString(R.string.global_fabric_tv_vodafone_label);
        }
    }
}
