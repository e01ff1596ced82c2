package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This holder class houses all used Strings throughout the Application scope.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Constants {

    //Framework Constants
    /**
     * Holds the application tag for the purpose of filtering logcat data.
     */
    String TAG = "ProviderCompanion";
    /**
     * Holds the application name.
     */
    String APP_NAME = "TvNetVoz";
    /**
     * Holds the typeface to be used on the Application.
     */
    String TYPEFACE_VODAFONE = "VodafoneRg.ttf";
    String ALPHA = "alpha";

    //Login Constants
    /**
     * Holds the provider authority.
     */
    String PROVIDER_ID = "com.zalnotix.vdfapi.vdfapiinitprovider";
    /**
     * Holds the country code.
     */
    String COUNTRY = "PT";
    /**
     * Holds a log msg tag to inform a LoginErrorCode was found.
     */
    String LOGIN_ERROR_CODE_TAG = "LOGIN ERROR CODE";
    /**
     * Holds a log msg tag to inform the login succeeded.
     */
    String LOGIN_SUCCESS_TAG = "LOGIN SUCCESS";
    /**
     * Holds a log tag of an invalid call to TvNetVozLogin Change.
     */
    String INVALID_CALL_TVNETVOZ_LOGIN_CHANGE = "::Invalid call to onLoginChange().";
    /**
     * Holds a log tag of an invalid call to BoxConnectionChanged.
     */
    String INVALID_CALL_BOX_CONNECTION_CHANGE = "::Invalid call to onBoxConnectionChange().";
    /**
     * Holds a log tag that informs that TvNetVoz credentials were requested.
     */
    String TVNETVOZ_CREDENTIALS_REQUEST = "::TvNetVoz Credentials Requested.";
    /**
     * Holds a log tag that informs that the new TvNetVoz credentials were saved.
     */
    String TVNETVOZ_CREDENTIALS_SAVED = "::TvNetVoz Credentials Saved.";
    /**
     * Holds a log tag to indicate of a login attempt retry.
     */
    String TVNETVOZ_RECONNECT_TRY = "::TvNetVoz Retrying Login...";
    /**
     * Holds a Log tag to indicate the need to open a link to the user.
     */
    String OPENING_LINK = "::opening link: ";
    String NEW_TERMS_AND_CONDITIONS_DATA = "NEW_TERMS_AND_CONDITIONS_DATA";
    String NEW_TERMS_AND_CONDITIONS_DETECTED = "NEW_TERMS_AND_CONDITIONS_DETECTED";
    String MULTIPLE_ACCOUNTS_DATA = "MULTIPLE_ACCOUNTS_DATA";
    String MULTIPLE_ACCOUNTS_DETECTED = "MULTIPLE_ACCOUNTS_DETECTED";
    /**
     * Holds a Tag string to be used targeting the multiple Accounts Token on the Device.
     */
    String MULTIPLE_ACCOUNTS_TOKEN = "MULTIPLE_ACCOUNTS_TOKEN";
    String TOKEN_ID_TAG = "tokenId";
    /**
     * The value "LAST_FORCE_RECONNECT" differs from the constant's name. Anything keyed by it is
     * looked up by the value, so changing the value loses whatever was kept under the old one.
     */
    String RECONNECT_WIT_FORCE_KEY = "LAST_FORCE_RECONNECT";
    String RECONNECT_WIT_FORCE = "RECONNECT_WIT_FORCE";

    //Authentication Constants
    String GLOBAL_SP_KEY = "GLOBAL_SP_KEY";
    String REMEMBER_ME = "rememberMe";
    String LOGIN_CREDENTIALS = "LOGIN_CREDENTIALS";
    String HOME_RESET_MAIN_MENU = "resetMainMenu";
    String HOME_SHOW_LOGIN = "homeShowLogin";
    /**
     * Holds a String to use as label.
     */
    String ERROR_NO_INFO = "Sem informação";
    /**
     * Holds a String to use as label.
     */
    String EMPTY = "empty";
    /**
     * Holds a String to use as label.
     */
    String SINGLE_EXCLAMATION_STRING = "!";
    /**
     * Holds a String to use as label.
     */
    String SINGLE_POINT_STRING = ".";
    /**
     * Holds a String to use as label.
     */
    String SINGLE_COMMA_STRING = ",";
    /**
     * Holds a String to use as label.
     */
    String SINGLE_SLASH_STRING = "/";
    /**
     * Holds a String to use as label.
     */
    String EMPTY_STRING = "";
    /**
     * Holds a String to use as label.
     */
    String COMMA_SPACE_STRING = ", ";
    /**
     * Holds a String to use as label.
     */
    String SINGLE_POINT_COMMA_STRING = ";";
    /**
     * Holds a String to use as label.
     */
    String CARRIAGE_RETURN_STRING = "\n";
    /**
     * Holds a String to use as label.
     */
    String ONE_1 = "1";
    /**
     * Holds a String to use as label.
     */
    String TWO_2 = "2";
    /**
     * Holds a String to use as label.
     */
    String THREE_3 = "3";
    String THIRTEEN_13 = "13";
    /**
     * Holds a String to use as label.
     */
    String SINGLE_AT_STRING = "@";

    //Analytics Constants
    /**
     * Holds the application Facebook App ID.
     */
    String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

    //Home Constants
    String COMMON = "COMMON";
    /**
     * Holds the deep linking token to be used in the Home context.
     */
    String HOME_DEEP_LINKING_TOKEN = "homeDeepLinkingToken";

    //Player Constants
    /**
     * Holds a String to be used as the initial progress time for a video.
     */
    String PLAYER_INITIAL_PROGRESS_TAG = "00:00";
    /**
     * Holds a String to be used a log tag for the released player state.
     */
    String PLAYER_RELEASE_STATE = "::Release";
    /**
     * Holds a String to be used a log tag for the ended player state.
     */
    String PLAYER_ENDED_STATE = "::Ended";
    /**
     * Holds a String to be used a log tag for the clean player state.
     */
    String PLAYER_CLEAN_STATE = "::Clean";
    /**
     * Holds a String to be used a log tag for the reset player state.
     */
    String PLAYER_RESET_STATE = "::Reset";
    /**
     * Holds a String to be used a log tag for the resumed player state.
     */
    String PLAYER_RESUME_STATE = "::Resume";
    /**
     * Holds a String to be used a log tag for the stopped player state.
     */
    String PLAYER_STOP_STATE = "::Stop";
    /**
     * Holds a String to be used a log tag for the channel image URL.
     */
    String PLAYER_CHANNEL_IMAGE_URL_TAG = "::ChannelImageUrl: ";
    /**
     * Holds a String to be used a log tag for the program image.
     */
    String PLAYER_PROGRAM_IMAGE_TAG = "::ProgramImage: ";
    /**
     * Holds a String to be used a log tag for the player's current position.
     */
    String PLAYER_SET_CURRENT_POSITION_TAG = "::Set current position: ";
    /**
     * Holds a String to be used a log tag for the need to alter the seek position.
     */
    String PLAYER_SEEK_TO_TAG = "::Player seek to: ";
    /**
     * Holds a String to be used a log tag for the retrying of the playback.
     */
    String PLAYER_RETRYING_PLAY_CHANNEL_TAG = "::Retrying Play Channel";
    /**
     * Holds a String to be used a log tag for the error playing a channel.
     */
    String PLAYER_SHOW_ERROR_TAG = "::Play Channel Show Error";
    String PREVIOUS_ACTIVITY = "previousActivity";
    String CLOSE = "close";
    String SHOW = "show";
    String LAUNCHING_INITIAL_TASKS_TAG = "Launching initial tasks...";
    String HIDE_CHANNEL = "hideChannel";
    /**
     * Holds a String to be used to send a Bundle a channel object.
     */
    String CHANNEL = "Channel";
    /**
     * Holds a String to be used to send a Bundle a channel object.
     */
    String CHANNEL_EXTRA = "Channel";
    /**
     * Both names hold "EPGProgram", just as CHANNEL and CHANNEL_EXTRA both hold "Channel", so
     * either name reads what the other wrote.
     */
    String EPG_PROGRAM = "EPGProgram";
    String EPG_PROGRAM_EXTRA = "EPGProgram";
    String RELOAD_IS_PAUSED_TAG = "reload - ispaused :";
    String PLAYER_VIDEO_DURATION_TAG = "::Video duration: ";
    String SUBSCRIBE = "subscribe";
    String DETAILS = "details";
    String INVALID_SUBSCRIPTION_OPTION = "::Invalid Subscription Option found.";
    /**
     * Holds a String to be used as epg bundle key.
     */
    String EPG_ARGUMENTS = "EPG_ARGUMENTS";
    /**
     * Like most log texts here, these begin with "::", the same text as LOG_MSG_SEPARATOR_STRING.
     */
    String INVALID_CALL_TASK_FAILED = "::Invalid call to onTaskFailed().";
    String INVALID_CALL_TASK_FINISHED = "::Invalid call to onTaskFinished().";
    String INVALID_DATA_FOUND = "::Invalid DynamicApps data found.";
    String INVALID_COLOR_FOUND = "::Invalid DynamicApps Color found.";
    String INVALID_BACKGROUND_COLOR_FOUND = "::Invalid DynamicApps BackgroundColor found.";
    /**
     * Holds a String to be used in order to ignore an Invalid Bookmark configuration request.
     */
    String INVALID_BOOKMARK_CONFIGURATION_FOUND = "::Invalid Bookmark Configuration found.";
    /**
     * Holds a String to be used in order to log the successful save of a Bookmark configuration request.
     */
    String SAVED_BOOKMARK = "::Saved Bookmark.";
    /**
     * Holds a String to be used in order to log the cancellation of a Bookmark process.
     */
    String CANCEL_BOOKMARKING = "::Cancel Bookmarking.";
    /**
     * Holds a String to be used in order to indicate a NPVR player.
     */
    String RECORDINGS_PLAYER_ARGUMENTS = "RECORDINGS_PLAYER_ARGUMENTS";
    String NPVR_AVAILABLE = "npvrAvailable";
    String IS_PAST_TV = "IS_PAST_TV";
    String SCRUBBER_DATA = "SCRUBBER_DATA";
    String RECORDED_PROGRAM = "RECORDED_PROGRAM";
    String ON_BACK_PRESSED = "::onBackPressed";
    String ON_FLING = "::On Fling.";

    //Service Constants
    /**
     * Holds a custom intent filter to be used when calling the service from UI components.
     */
    String EVENT_PREFIX = "pt.vodafone.tvnetvoz.service.";

    //Cast Constants
    /**
     * Holds a String to be used a log tag for the start of the channel connection.
     */
    String CAST_CHANNEL_STARTED = "::Message channel started.";
    /**
     * Holds a String to be used a log tag for the closing of the channel.
     */
    String CAST_CHANNEL_CLOSED = "::Message channel closed.";
    /**
     * Holds a String to be used a log tag for the action that's been performed.
     */
    String CAST_ON_MESSAGE_RECEIVED = "::On Message Received:";
    /**
     * Holds a String to be used as internal key after reading JSON arguments to disconnect the sender.
     */
    String CAST_MSG_DISCONNECT = "disconnect";
    /**
     * Holds a String to be used as internal key after reading JSON arguments to get the error code.
     */
    String CAST_MSG_ERROR_CODE = "errorCode";
    /**
     * Holds a String to be used as internal key after reading JSON arguments to get the duration.
     */
    String CAST_MSG_DURATION = "duration";
    /**
     * Holds a String to be used as internal key after reading JSON arguments to get the playback time.
     */
    String CAST_MSG_PLAYBACK_TIME = "playbackTime";
    String CAST_ERROR_CHANNEL_STARTED = "::Error starting message channel.";
    /**
     * Holds a String to be used as a base URL to fetch the catchup for a given channel.
     */
    String CAST_CONFIG_CATCHUPS_LINK = "https://multiscreen.ott.provider.example/ott-api/companiontv/catchups/";
    String CAST_ERROR_CHANNEL_CLOSED = "::Error closing message channel.";
    String ACTIVE_CHANNEL = "ACTIVE_CHANNEL";
    /**
     * Holds a String to be used as Cast label string.
     */
    String CAST_LABEL = "Chromecast";

    String INVALID_PACK_TITLE = "::Attempt to use an Invalid Pack Title.";
    String INVALID_PACK_DESCRIPTION = "::Attempt to use an Invalid Pack Description.";
    String INVALID_PACK_PRICE = "::Attempt to use an Invalid Pack Price.";
    /**
     * Starts with a space so it can follow the number directly: 45 gives "45 min".
     */
    String MINUTES_LABEL = " min";

    String INVALID_BUY_CHANNELS_REQUEST = "::Invalid BuyChannels request.";
    String INVALID_VIEW_TYPE_RESOURCE_FOUND = "::Invalid Item Type found. Aborting bind operation...";
    String INVALID_VIEW_TITLE_RESOURCE_FOUND = "::Invalid Item Title found. Aborting bind operation...";
    String INVALID_VIEW_COVER_RESOURCE_FOUND = "::Invalid Item Cover URL found. Aborting bind operation...";
    /**
     * Holds a String to be used in order to ignore an Invalid View transaction request.
     */
    String INVALID_VIEW_TRANSACTION_FOUND = "::Invalid View transaction operation. Failed to open Details View...";
    /**
     * Ends in " / " so whatever comes next is appended directly after the separator.
     */
    String VOD_DETAIL_48_HOURS_TAG = "48h / ";

    /**
     * Holds a string to the date format.
     */
    String STORE_RATING_DATE_PATTERN = "dd/MM/yyyy";
    /**
     * Holds a string to the reference to the play store for Android.
     */
    String STORE_RATING_PLAYSTORE_LABEL = "http://play.google.com/store/apps/details?id=";
    /**
     * Holds a string to the reference to the market for Android.
     */
    String STORE_RATING_MARKET_LABEL = "market://details?id=";
    /**
     * The doubled backslash survives in the string, so the message text shows a backslash before
     * the apostrophe in "application's".
     */
    String INVALID_PROVIDER_AUTHORITY = "Incorrect provider authority in manifest. Most likely due to a missing applicationId variable in application\\'s build.gradle.";
    String INVALID_CALL_TRANSLATE_API = "::Invalid call to translateApiModelData().";
    /**
     * Holds a String to be used in order to ignore an Invalid DynamicApps Left Menu data found.
     */
    String INVALID_LEFT_MENU_DATA_FOUND = "::Invalid DynamicApps Left Menu data found.";
    String STORE_RATING_COUNTER_KEY = "COUNTER";
    String STORE_RATING_LAST_DATE_KEY = "LAST_DATE";
    String STORE_RATING_ARGUMENTS = "STORE_RATING_ARGUMENTS";
    /**
     * Holds a String to be used to inform user that no info is available.
     */
    String NO_RELEVANT_INFO_FOUND = "No relevant info to present!";
    String WHATS_NEW = "WHATS_NEW";
    /**
     * Holds a String to be used to bundle the arguments to be presented with the WhatsNew fragment.
     */
    String WHATS_NEW_ARGUMENTS = "WHATS_NEW_ARGUMENTS";
    /**
     * Holds the same text as STORE_RATING_COUNTER_KEY. Both refer to the key "COUNTER", so the two
     * values only stay separate when they are kept in different storage.
     */
    String WHATS_NEW_COUNTER_KEY = "COUNTER";
    /**
     * Holds a String to be used in order to log the start of local schedule refresh process.
     */
    String REFRESH_SCHEDULES = "::Refreshing Schedules...";
    /**
     * Holds a String to be used in order to log the alarm label.
     */
    String NOTIFICATION_CENTER_LABEL = "NotificationCenter-Alarms: ";
    String ALARMS = "alarms";
    String SCHEDULED = "scheduled";
    /**
     * Holds three %s slots joined with no separator. String.format throws
     * MissingFormatArgumentException when fewer than three arguments are passed, and ignores any
     * extra ones.
     */
    String EVENT_FORMAT = "%s%s%s";
    String QR_CODE_CONTENTS = "Contents = ";
    String QR_CODE_FORMAT = "Format = ";
    /**
     * Holds two %s slots with no separator. QR_CODE_CONTENTS and the value "abc" give "Contents =
     * abc", because the label already ends in a space.
     */
    String QR_CODE_LABELS_FORMAT = "%s%s";

    //Network Constants
    String NETWORK_REQUEST_LABEL = "::%s::%s";
    /**
     * Holds a String to be used as log tag.
     */
    String ON_PRE_EXECUTE = "onPreExecute";
    /**
     * Holds a String to be used as log tag.
     */
    String DO_IN_BACKGROUND = "doInBackground";
    /**
     * Holds a String to be used as log tag.
     */
    String ON_POST_EXECUTE = "onPostExecute";

    //Dynamic Apps Constants
    String TAG_SUB_BACK = "subBack";
    String SUBSCRIBE_EXPAND = "subscribeExpand";
    /**
     * Holds the same text as STATIC_APPS_Y and VOD_DETAIL_Y_TAG, "y".
     */
    String DYNAMIC_APPS_Y = "y";
    String DYNAMIC_APPS_DETAIL_TAG = "DynamicAppContentDetail";
    /**
     * Holds a String to be used as a bundle key.
     */
    String DYNAMIC_APPS_SUBSCRIPTION_LISTENER = "SUBSCRIPTION_LISTENER";
    /**
     * Holds a String to be used as a bundle key.
     */
    String DYNAMIC_APPS_PACKAGE_DETAIL = "PACKAGE_DETAIL";
    /**
     * Holds a String to be used as a bundle key.
     */
    String DYNAMIC_APPS_APP_ID = "APP_ID";
    /**
     * Holds a String to be used as a bundle key.
     */
    String DYNAMIC_APPS_ITEM = "ITEM";
    /**
     * Holds a String to be used as a bundle key.
     */
    String DYNAMIC_APPS_DETAIL_TEXT_COLOR = "DETAIL_TEXT_COLOR";
    /**
     * Holds a String to be used as a bundle key.
     */
    String DYNAMIC_APPS_DETAIL_BUTTON_TEXT_COLOR = "DETAIL_BUTTON_TEXT_COLOR";
    /**
     * Holds a String to be used as a bundle key.
     */
    String DYNAMIC_APPS_DETAIL_BAR_TEXT_COLOR = "DETAIL_BAR_TEXT_COLOR";
    /**
     * Holds a String to be used as a bundle key.
     */
    String DYNAMIC_APPS_DETAIL_BACKGROUND_COLOR = "DETAIL_BACKGROUND_COLOR";
    /**
     * Holds a String to be used as a bundle key.
     */
    String DYNAMIC_APPS_DETAIL_BAR_BACKGROUND_COLOR = "DETAIL_BAR_BACKGROUND_COLOR";
    /**
     * Holds a String to be used as a bundle key.
     */
    String DYNAMIC_APPS_DETAIL_BUTTON_FOCUS_TEXT_COLOR = "DETAIL_BUTTON_FOCUS_TEXT_COLOR";
    /**
     * Holds a String to be used as a bundle key.
     */
    String DYNAMIC_APPS_DETAIL_BUTTON_FOCUS_BACKGROUND_COLOR = "DETAIL_BUTTON_FOCUS_BACKGROUND_COLOR";
    /**
     * Holds a String to be used as a bundle key.
     */
    String DYNAMIC_APPS_DETAIL_BUTTON_BACKGROUND_COLOR = "DETAIL_BUTTON_BACKGROUND_COLOR";

    //Static Apps Constants
    String STATIC_APPS_DETAIL_TAG = "StaticAppsContentDetail";
    /**
     * Holds a String to be used as a bundle key.
     */
    String STATIC_APPS_Y = "y";
    String STATIC_APPS_COUNTER_AT = "::StaticApps task counter at";
    String INVALID_VIEW = "::Invalid attempt to alter View property.";
    String INVALID_VIEW_SELECTOR_NOT_APPLIED = "::Invalid View found. Selector not applied.";
    /**
     * Holds a String to be used as a bundle key to STATIC_APPS_DETAIL_TEXT_COLOR passed color.
     */
    String STATIC_APPS_DETAIL_TEXT_COLOR = "DETAIL_TEXT_COLOR";
    /**
     * Holds a String to be used as a bundle key to STATIC_APPS_DETAIL_BACKGROUND_COLOR passed color.
     */
    String STATIC_APPS_DETAIL_BACKGROUND_COLOR = "DETAIL_BACKGROUND_COLOR";
    /**
     * Holds a String to be used as a bundle key to STATIC_APPS_DETAIL_BAR_BACKGROUND_COLOR passed color.
     */
    String STATIC_APPS_DETAIL_BAR_BACKGROUND_COLOR = "DETAIL_BAR_BACKGROUND_COLOR";
    /**
     * Holds a String to be used as a bundle key to STATIC_APPS_DETAIL_BAR_TEXT_COLOR passed color.
     */
    String STATIC_APPS_DETAIL_BAR_TEXT_COLOR = "DETAIL_BAR_TEXT_COLOR";
    /**
     * Holds a String to be used as a bundle key to STATIC_APPS_DETAIL_SUBS_BUTTON_COLOR passed color.
     */
    String STATIC_APPS_DETAIL_SUBS_BUTTON_COLOR = "DETAIL_SUBS_BUTTON_COLOR";
    /**
     * Holds a String to be used as a bundle key to STATIC_APPS_DETAIL_DATA passed data.
     */
    String STATIC_APPS_DETAIL_DATA = "DETAIL_DATA";
    /**
     * Holds a String to be used as a bundle key to STATIC_APPS_DETAIL_MEDIAROOM_ID passed data.
     */
    String STATIC_APPS_DETAIL_MEDIAROOM_ID = "DETAIL_MEDIAROOM_ID";
    /**
     * Holds a String to be used as a bundle key to STATIC_APPS_DETAIL_PACKAGE_ID passed data.
     */
    String STATIC_APPS_DETAIL_PACKAGE_ID = "DETAIL_PACKAGE_ID";
    /**
     * Holds a String to be used as a bundle key to STATIC_APPS_DETAIL_APP_ID passed data.
     */
    String STATIC_APPS_DETAIL_APP_ID = "DETAIL_APP_ID";

    //Dynamic Apps Constants
    String INVALID_MESSAGE_FOUND = "::Invalid Message found.";
    String INVALID_BLOCK_ID_FOUND = "::Invalid DynamicApps Block Id found.";

    //OTP Relates Constants
    String INVALID_SMS_VERIFIER_INSTANTIATION_FOUND = "::SMS Verifier instance already created...";
    /**
     * The "sms_body" extra name is the one SMS apps read for prefilled message text, so it must
     * stay exactly as written.
     */
    String SMS_BODY_STRING = "sms_body";
    /**
     * Matches six digits in a row. With Matcher.find() it picks the first such run inside a longer
     * SMS text, so "Code 123456." yields "123456", but a run of seven or more digits also contains
     * a match. With String.matches() the whole text must be exactly six digits.
     */
    String OTP_MESSAGE_PATTERN = "[0-9]{6}";
    String RETRIEVE_UNIQUE_IDENTIFIER_FAILED = "::Failed to retrieve device unique identifier. Retrying...";
    /**
     * "sms:" is the URI scheme for a text message. Putting it before a number, as in
     * "sms:912345678", forms the URI.
     */
    String SMS_PHONE_NUMBER_STRING = "sms:";
    String OTP_PHONE_NUMBER_FILTER = "00000";
    String DEFAULT_RESET_PASS_LABEL = "Se não se recorda da password do seu utilizador My Provider clique aqui para poder definir uma nova.";
    String DEFAULT_RESET_PASS_HYPERLINK_TEXT = "https://my.provider.example";
    /**
     * Each backslash is doubled for Java, so the regex engine sees \+, \( and \). The pattern
     * needs at least nine digits (1 + 1 + 3 + 4) and accepts at most eighteen, so both "+351 91
     * 234 5678" and "912345678" match. It is anchored only at the start, so with Matcher.find()
     * any text after a match is ignored, while String.matches() still requires the whole input to
     * fit.
     */
    String REGEX_PHONE_NUMBER = "^\\+?\\(?[0-9]{1,3}\\)? ?-?[0-9]{1,3} ?-?[0-9]{3,5} ?-?[0-9]{4}( ?-?[0-9]{3})?";
    /**
     * The "\n" is a real line break, so the label shows on two lines.
     */
    String OTP_RESET_PASS_LABEL = "Irá receber um SMS com uma password My Provider temporária.\n(apenas disponível para números da Provider)";
    String OTP_REQUEST_SUCCESSFUL_LABEL = "::OTP request received OK response. SMS code dispatched by backend.";

    String WIRELESS_WIFI = "WiFi";
    String WIRELESS_THIRD_GENERATION = "3G";
    String WIRELESS_FOURTH_GENERATION = "4G";
    String UNSUPPORTED_OPERATION = "::Unsupported operation.";

    String INVALID_CALL_HANDLE_LOGIN_RESULT = "::Invalid call to handleLoginResult().";
    String ERROR_LOG = "::Error";
    String SUCCESS = "::Success";

    /**
     * Each of these ends in ": " so the activity can be appended right after it.
     */
    String ON_ACTIVITY_CREATED = "::onActivityCreated: ";
    String ON_ACTIVITY_DESTROYED = "::onActivityDestroyed: ";
    String ON_ACTIVITY_PAUSED = "::onActivityPaused: ";
    String ON_ACTIVITY_RESUMED = "::onActivityResumed: ";
    String ON_ACTIVITY_STARTED = "::onActivityStarted: ";
    String ON_ACTIVITY_STOPPED = "::onActivityStopped: ";

    //Mcare Constants
    String HEADER_ENRICHMENT_MSISDN = "HEADER_ENRICHMENT_MSISDN";
    String AUID = "auid";
    String TVID = "TVID";
    String MCARE_SAME_TV_SERVICE = "::Tv service is the same. Maintaining session...";
    String PLAY_STORE_TAG = "Play Store";
    String DONT_KILL_HOME = "::Don't kill Home!";
    String KILL_HOME = "::Kill Home!";
    String CACHE_REFRESH_TAG = "cache_refresh";
    String INSTANTIATING_UTILITY_CLASS_NOT_ALLOWED = "::Instantiating utility class.";
    String SINGLETON_INSTANTIATION_ERROR = "::Instantiating singleton class.";
    String APP_VERSION_NOT_NEWER = "::Current Version is NOT newer!";
    String APP_VERSION_NEWER = "::Current Version is newer!";
    String FROM_BACKGROUND_TAG = "From Background...";
    /**
     * Takes a String first and an integral number second. Passing a non-integer for %d makes
     * String.format throw IllegalFormatConversionException. With MAIN_DRAWER_CURRENT_POSITION and
     * 2 it gives "Main Drawer current position: 2".
     */
    String MAIN_DRAWER_CURRENT_POSITION_FORMAT = "%s%d";
    String MAIN_DRAWER_CURRENT_POSITION = "Main Drawer current position: ";
    String OBLITERATED_OLD_CREDENTIAL_DATA = "Old credentials were obliterated.";

    String LAYOUT_MANAGER_SET = "::LayoutManager Set.";
    String EXECUTED_HOME_DATA_DEFAULT = "executeGetHomeDataDefault called.";
    String EXECUTED_HOME_DATA_CACHE_NON_REFRESH = "executeGetHomeDataCacheNonRefresh called.";
    String EXECUTED_HOME_DATA_NON_CACHED = "executeGetHomeDataNonCached called.";
    String HOME_CONTEXT_TAG = "Home";
    /**
     * Holds the same text as DETAILS, "details", so the two are interchangeable as strings.
     */
    String TAG_DETAILS = "details";
    String TAG_BANNER = "banner";
    String TAG_TWO_FIVE_FOUR = "254";
    /**
     * "User-Agent" is the standard HTTP header name. Header names are case-insensitive in HTTP,
     * but the value sent with it is kept as written.
     */
    String USER_AGENT = "User-Agent";
    String INVALID_VIEW_BINDING_FOUND = "::Found invalid View. Binding failed... View ignored.";
    String ADAPTER_RETURNED_BASE_ITEM_VIEW = "::Adapter returned BaseItemView...";
    String INVALID_ITEM_CLICK = "::Invalid call to onItemClick().";
    String ADAPTER_BINDING_ITEM_VIEWS = "::Adapter binding RecyclerItemView data...";
    String PLUS_99 = "+99";
    /**
     * These pieces build one log line around the item positions:
     * ADAPTER_NOTIFY_ITEM_RANGE_REMOVED_FROM, 3, ADAPTER_NOTIFY_ITEM_RANGE_INSERTED_TO and 5 give
     * "::About to notifyItemRangeRemoved from 3 to 5". The " to " piece reads the same for
     * removals as for insertions.
     */
    String ADAPTER_NOTIFY_ITEM_RANGE_REMOVED_FROM = "::About to notifyItemRangeRemoved from ";
    String ADAPTER_NOTIFY_ITEM_RANGE_INSERTED_TO = " to ";
    String ADAPTER_NOTIFY_ITEM_RANGE_INSERTED_FROM = "::About to notifyItemRangeInserted from ";
    String ADAPTER_NOTIFY_ITEM_RANGE_REMOVED_AT = "::About to notifyItemRangeRemoved at ";
    String ADAPTER_NOTIFY_ITEM_RANGE_INSERTED_TO_ZERO = " to 0";
    String ADAPTER_NOTIFY_ITEM_RANGE_INSERTED_AT = "::About to notifyItemRangeInserted at ";
    String ADAPTER_NOTIFY_ITEM_CHANGED_AT = "::About to notifyItemChanged at ";
    String ADAPTER_CONSTRUCTOR_RAN = "::Adapter Constructor ran...";
    String ADAPTER_PARENT_VIEW = "::Parent View: ";
    String ADAPTER_SET = "::Adapter Set.";
    String ON_SAVE_INSTANCE_STATE = "::onSaveInstanceState";
    String TV_REMOTE_ARGUMENTS = "TV_REMOTE_ARGUMENTS";
    /**
     * Intent actions match only on the exact text, so the sender and the receiver's filter must
     * both use this value. SHOW_NOTIFICATION follows the same naming pattern.
     */
    String AUTHENTICATION_FILTER = "pt.vodafone.tvnetvoz.Authentication";
    String STORE_RATING = "STORE_RATING";
    String AUTHENTICATION_ARGUMENTS = "AUTHENTICATION_ARGUMENTS";
    String USER_NAME = "userName",
    PASS = "password",
    REC_VIEWABLE = "viewable",
    ADAPTER_RETURNED_DYNAMIC_APPS_ITEM_VIEW = "::Adapter returned DynamicAppsItemView...",
    ADAPTER_RETURNED_DYNAMIC_APPS_BLOCK_ITEM_WIDE_VIEW = "::Adapter returned DynamicAppBlockItemWideView...",
    ADAPTER_RETURNED_DYNAMIC_APPS_BLOCK_ITEM_POSTER_VIEW = "::Adapter returned DynamicAppBlockItemPosterView...",
    ADAPTER_RETURNED_BUY_CHANNELS_ITEM_VIEW = "::Adapter returned BuyChannelsItemView...",
    ADAPTER_RETURNED_DYNAMIC_APPS_BLOCK_VIEW = "::Adapter returned DynamicAppBlockView...",
    ADAPTER_RETURNED_BUY_CHANNELS_PACK_ITEM_VIEW = "::Adapter returned BuyChannelsPacksItemView...",
    ON_CREATE = "onCreate",
    STREAMING_LINK = "STREAMING_LINK",
    FROM_RECORDER = "FROM_RECORDER",
    STREAMING_SID = "STREAMING_SID",
    GUIDE_ACTIVITY_CONTENT = "GUIDE_ACTIVITY_CONTENT",
    ON_PAUSE = "onPause",
    ON_RESUME = "onResume",
    ON_RESTART = "onRestart",
    ON_DESTROY = "onDestroy",
    APPLICATION_CREATED = "::Application Created.",
    FCR_ACTIVE_CHANNEL = "FCR_ACTIVE_CHANNEL",
    LAST_CHANNEL = "LAST_CHANNEL",
    APPLICATION_LOW_MEMORY = "::Application Low On Memory.",
    APPLICATION_TERMINATED = "::Application Terminated.",
    LOCATION = "Location",
    LIVE_ARGUMENTS = "LIVE_ARGUMENTS",
    IN_PROGRESS_ITEM = "IN_PROGRESS_ITEM",
    TVGUIDE_PROGRAM = "TVGUIDE_PROGRAM",
    LIVE_PROGRAM = "Agora",
    HTTP_PREFIX = "http://",
    HTTPS_PREFIX = "https://",
    NO_BANNER_IMAGE_FOUND = "::No Banner Image found!",
    NO_BACKGROUND_IMAGE_FOUND = "::No Background Image found!",
    ORIGINAL_REQUESTED_IMAGE_URL_LABEL = "::Original Requested Image URL > %s",
    CONVERTED_IMAGE_URL_LABEL = "::Converted Image URL > %s",
    DISCONNECTED_TO_SERVICE = "::Disconnected from service.",
    EXTRA_SPACING = "extraSpacing",
    CONNECTED_TO_SERVICE = "::Connected to service.",
    FAILED_TO_BIND_SERVICE = "Failed to bind to service.",
    ERROR_RETRIEVING_DATA = "::Exception retrieving initial data from service.",
    RECEIVED_EVENT_BROADCAST_ACTION = "::Received Event Broadcast with action ",
    LIVE_TARGET_PROGRAM = "LIVE_TARGET_PROGRAM",
    SHOW_NOTIFICATION = "pt.vodafone.tvnetvoz.SHOW_NOTIFICATION",
    TAG_RECORDING = "Recording",
    ERROR = "error! ",
    MINUS_1 = "-1",
    PLACEHOLDER = "invalid",
    LS_PARAMETER_TAG = "ls",
    BOUND_TO_SERVICE = "::Bound to service: ",
    FAILED_TO_SET_SCREEN_ON_FLAGS = "Failed to set global Screen On flags.",
    FAILED_TO_CLEAR_SCREEN_ON_FLAGS = "Failed to clear global Screen On flags.",
    FAILED_TO_SET_FULLSCREEN_FLAGS = "Failed to set global Fullscreen flags.",
    FAILED_TO_CLEAR_FULLSCREEN_FLAGS = "Failed to clear global Fullscreen flags.",
    FAILED_TO_SET_ORIENTATION_FLAGS = "Failed to set desired orientation.",
    INVALID_ARGUMENT = "ProviderInfo cannot be null.",
    INVALID_SESSION_CONTROL_PARAMETER_ERROR = "Unable to instantiate Session Control object with invalid parameters.",
    ILLEGAL_SESSION_CONTROL_PARAMETER_ERROR = "Failed to set Session Control object with invalid Api Provider instance.",
    ZALNOTIX_SESSION_KEY = "zalnotixSessionKey",
    GLOBAL_SESSION_CONTROL_QUERY = "?t=",
    QUERY_STRING_PREFIX = "?",
    HANDLE_AFTER_RECONNECT = "handleAfterReconnect",
    HANDLE_AFTER_RECONNECT_FAILED = "handleAfterReconnect failed",
    AND_QUERY_PREFIX = "&",
    GA_FILTER = "GA",
    GUIDE_FILTER = "Guide",
    ATTRIBUTION_QUERY_PREFIX = "=",
    VOD_FILTER = "VOD",
    AND_GA_FILTER = "," + GA_FILTER,
    AND_VOD_FILTER = "," + VOD_FILTER,
    CATCHUPS_GUIDE_VOD_FILTER = GA_FILTER + SINGLE_COMMA_STRING + GUIDE_FILTER + SINGLE_COMMA_STRING + VOD_FILTER,
    HAS_PERMANENT_MENU_KEY_TAG = "hasPermanentMenuKey...",
    IS_NEW_TAG = "isNew",
    IS_ONLINE_TAG = "IsOnline",
    HTTP = "http",
    VOD_LABEL = "vod",
    LIVE_CHANEL_ID = "LIVE_CHANEL_ID",
    EPISODE_RECORD_BADGE_KEY = "RECORD",
    SERIES_RECORD_BADGE_KEY = "SERIES_RECORD",
    EPISODE_SCHEDULE_BADGE_KEY = "SCHEDULE",
    SERIES_SCHEDULE_BADGE_KEY = "SERIES_SCHEDULE",
    EPG_LABEL = "epg",
    HOME_ARGUMENTS = "HOME_ARGUMENTS",
    FAVORITE_CHANNEL_TAG = "FavoriteChannel",
    TAG_MINUS_ONE = "-1",
    FALSE = "false",
    TAG_FAVORITE_IS_TRUE = "::favorite is true",
    TAG_FAVORITE_IS_FALSE = "::favorite is false",
    SINGLE_SPACE_STRING = " ",
    INVALID_STATE_INPUT_MANAGER_SETUP_FOUND = "::Invalid State for Input Manager Setup.",
    INVALID_STATE_FILTER_OPTION_SELECTION_FOUND = "::Invalid State for Filter Option Selection.",
    INVALID_STATE_ANIMATION_SETUP_FOUND = "::Invalid State for Animation Setup.",
    VOD_ID = "VOD_ID",
    VOD_NAME = "VOD_NAME",
    VOD_TOKEN = "VOD_TOKEN",
    MYTV_ARGUMENTS = "MYTV_ARGUMENTS",
    SESSION_KEY = "sessionKey",
    SESSION_ID_PARAMETER = "ls",
    NULL_STRING = "null",
    TAG_NON_CACHED = "non_cached",
    TAG_CACHED_NON_REFRESH = "cached_non_refresh",
    TAG_SHOWS = "shows",
    SEARCH_FILTER = "SEARCH_FILTER",
    TVGUIDE_DETAIL_FRAGMENT = "TVGUIDE_DETAIL_FRAGMENT",
    SEARCH_QUERY = "SEARCH_QUERY",
    PACKAGE_ID = "PACKAGE_ID",
    BROADCAST_RECEIVED = "::Broadcast received: ",
    ADAPTER_BINDING_FINISHED = "::Binding RecyclerItemView data finished!",
    AUTHENTICATION_DATA = "AUTHENTICATION_DATA",
    AUTHENTICATION_MULTIPLE_ACCOUNT_DATA = "AUTHENTICATION_MULTIPLE_ACCOUNT_DATA",
    BUY_CHANNELS_ARGUMENTS = "BUY_CHANNELS_ARGUMENTS",
    BUY_CHANNELS_GOT_CHANNEL_PACK = "::Got Channel Pack for ",
    CHANNEL_NAME = "Channel_name",
    CHANNEL_URL = "Channel_url",
    CONNECTION = "Connection",
    CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE",
    ZALNOTIX_TEST_API_ENDPOINT = "/vdfapi/index.php/",
    HANDLE_LOGIN_RESULT = "::handling Login Result.",
    INVALID_ACTIVITY_ADDITION = "::Don't add same activity!",
    LITE_API_ENDPOINT = "multiscreen.ott-lit.provider.example/",
    LIVE_CONTEXT_TAG = "Live",
    LOG_MSG_SEPARATOR_STRING = "::",
    OPEN_PROGRAM = "openProgram",
    PLAYER_CONTEXT = "PLAYER_CONTEXT",
    PLAYER_EPG_TIME_LANDSCAPE_FORMAT = "%s, %s - %s",
    PLAYER_EPG_TIME_LIVE_LANDSCAPE_FORMAT = "%s - %s",
    PRIVACY_ACCEPTED_AND_REPORTED = "New Privacy has been accepted and the choice was reported.",
    PRIVACY_NOT_ACCEPTED_AND_REPORTED = "New Privacy has not been accepted and the choice was reported.",
    PRODUCTION_API_ENDPOINT = "multiscreen.ott.provider.example/",
    PROGRAM_ID = "PROGRAM_ID",
    REMOVED_DEVICE = "Removed Device.",
    SINGLE_HASH_STRING = "#",
    SINGLE_HIFEN_STRING = "-",
    SINGLE_MINUS_STRING = "-",
    SINGLE_PIPE_STRING = "|",
    SINGLE_TWO_POINTS_STRING = ":",
    SPACE_MINUS_SPACE_STRING = " - ",
    STAGING_API_ENDPOINT = "multiscreen.ott-stg.provider.example/",
    TAG_LAST_EPG_FOR_NOW_UPDATE = "lastEPGForNowUpdate",
    TAG_LS = "ls",
    TAG_MY_VIDEOS = "my_videos",
    TAG_ONE = "1",
    TAG_PAST_TV = "PastTv",
    TAG_POSTERLISTSEARCH = "posterlistsearch",
    TAG_SEARCH_RESULTS = "search_results",
    TAG_SEE_MORE = "see_more",
    TAG_VIDEOTRAILER = "videotrailer",
    TARGET_API_INSTANCE = "ott-api/",
    TEST_API_ENDPOINT = "/",
    VERSION = "Versão",
    VIDEO = "video",
    VOD_ARGUMENTS = "VOD_ARGUMENTS",
    VOD_DETAIL_LOGIN_TAG = "login",
    VOD_DETAIL_TAG = "VodDetail",
    VOD_DETAIL_Y_TAG = "y",
    ZERO_0 = "0";
}
