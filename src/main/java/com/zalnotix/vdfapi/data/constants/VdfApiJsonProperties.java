/*
 * JSON member names, grouped by the model they belong to (program, channel, action, series, help,
 * home highlight, update, callback). They are held as implicitly public static final String fields
 * of a source-retained annotation. Many constants share a value, such as "id", "name", "url",
 * "title", "image" and "type". Each constant is still separate, so changing one value affects only
 * the code that uses that constant, not its namesakes. JSON member names are case-sensitive, so
 * every value must match the payload exactly.
 */
package com.zalnotix.vdfapi.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VdfApiJsonProperties {

    String MESSAGE = "message";
    String MASTER = "master";
    String DATA = "data";
    String VERSION = "version";
    String PROGRAM_GUID = "guid";
    String PROGRAM_DESCRIPTION = "description";
    /**
     * "id" is also the value of MULTIPLE_ACCOUNTS_ID, SERIES_ID, ACTION_ID, HOME_HIGHLIGHT_ID,
     * CHANNEL_ID, MY_TV_ID and PROGRAM_ID.
     */
    String ID = "id";
    String PROGRAM_CHANNEL = "channel";
    String PROGRAM_CHANNEL_CODE = "channelCode";
    String PROGRAM_START_TIME = "startTime";
    String PROGRAM_END_TIME = "endTime";
    String PROGRAM_TITLE = "title";
    String PROGRAM_IMAGE = "image";
    String PROGRAM_IS_PLAYABLE = "isPlayable";
    String ERROR = "error";
    String CHANNEL_CATEGORY = "category";
    /**
     * PROGRAM_IS_CATCHUP uses the same "isCatchup" name.
     */
    String CHANNEL_IS_CATCHUP = "isCatchup";
    String CHANNEL_IS_PROVISIONED = "isProvisioned";
    String CHANNEL_NAME = "name";
    String CHANNEL_LOGO = "logo";
    String CHANNEL_POPULARITY = "popularity";
    String CHANNEL_POSITION = "position";
    String CHANNEL_PROVISIONED = "provisioned";
    String CODE = "code";
    /**
     * PLAY_PARAMETER_KEY and CONFIGURATION_KEY hold the same "key".
     */
    String KEY = "key";
    String CHANNEL_ORDER = "order";
    /**
     * PROGRAM_BOOKMARK holds this same "bookmarkPercentage" value.
     */
    String PROGRAM_BOOKMARK_PERCENTAGE = "bookmarkPercentage";
    /**
     * CHANNEL_IS_OTT on the next line holds the identical "isOtt".
     */
    String PROGRAM_IS_OTT = "isOtt";
    String CHANNEL_IS_OTT = "isOtt";
    String CHANNEL_LAYOUT_STATUS = "channelLayoutStatus";
    String TOKEN = "token";
    String MSISDN = "msisdn";
    /**
     * The capital D is significant: a member named "date" would not match.
     */
    String DATE = "Date";
    String REQUESTED_BY = "requestedBy";
    String TYPE = "type";
    /**
     * "url" is shared with PLAY_URL, APPLICATION_UPDATE_URL, PROGRAM_ACTIONS_ACTION_REQUEST_URL
     * and CALLBACK_URL.
     */
    String VISUAL_SCRUBBER_URL = "url";
    String VISUAL_SCRUBBER_COLUMNS = "columns";
    String VISUAL_SCRUBBER_LINES = "lines";
    String VISUAL_SCRUBBER_INTERVAL = "interval";
    String PLAY_PARAMETER_KEY = "key";
    String PLAY_PARAMETER_VALUE = "value";
    String PLAY_SCRUBBER = "scrubber";
    String PLAY_LS = "ls";
    String PLAY_URL = "url";
    String PLAY_STREAM_PARAMETERS = "parameters";
    String PLAY_STREAM_ASSET = "asset";
    String CHANNEL_PROGRAMS = "programs";
    String PROGRAM_BOOKMARK = "bookmarkPercentage";
    String PROGRAM_HAS_RECORD = "hasRecord";
    String ACTION_ICON = "icon";
    String ACTION_NAME = "name";
    String ACTION_TYPE = "type";
    String ACTION_CALLBACK = "callback";
    String ACTION_IS_PLAYER = "isPlayer";
    String ACTION_IS_DETAIL = "isDetail";
    String ACTION_IS_MAIN = "isMain";
    String ACTION_SUB_ACTION = "subActions";
    String ACTION_ID = "id";
    String ACTIONS = "actions";
    /**
     * It is capitalised like DATE, unlike the camelCase names around it.
     */
    String INFO = "Info";
    String PROGRAM_CHANNEL_LOGO = "channelLogo";
    String PROGRAM_RECORD_ID = "recordId";
    String EPISODE_SEASON = "season";
    String EPISODE_EPISODE = "episode";
    String PROGRAM_BADGES = "badges";
    String NAME = "name";
    String SUCCESSFUL = "successful";
    String ACCOUNT_ID = "accountId";
    String PROVISIONING_DATE = "provisioningDate";
    String DEVICE_NAME = "deviceName";
    String MULTIPLE_ACCOUNTS_ID = "id";
    String MULTIPLE_ACCOUNTS_NAME = "name";
    String REMOVABLE = "removable";
    String PROGRAM_SERIES_ID = "seriesId";
    String PROGRAM_DISCLAIMER = "disclaimer";
    String PROGRAM_EPISODE_TITLE = "episodeTitle";
    String PROGRAM_SERIES = "series";
    String SERIES_ID = "id";
    String SERIES_TITLE = "title";
    String SERIES_DESCRIPTION = "description";
    String SERIES_IMAGE = "image";
    String SERIES_SEASONS = "seasons";
    String SERIES_SEASON_EPISODES = "episodes";
    String SERIES_SEASON_NUMBER = "number";
    String SERIES_SEASON_LABEL = "label";
    String HELP_SECTIONS = "sections";
    String HELP_TOPIC = "topic";
    String HELP_TEXT = "text";
    String HELP_IMAGE = "image";
    String PROGRAM_BOOKMARK_TYPE = "bookmarkType";
    String PROGRAM_IS_LIVE = "isLive";
    String PROGRAM_EPISODE = "episode";
    String PROGRAM_SEASON = "season";
    String PROGRAM_EPISODE_COUNT = "episodesCount";
    String PROGRAM_EPISODE_COUNT_LABEL = "episodesCountLabel";
    String PROGRAM_DURATION = "duration";
    String PROGRAM_BOOKMARK_CALBACK = "bookmarkCallback";
    String PROGRAM_META_REFRESH_TIME = "refreshTime";
    String TEXT = "text";
    String PROGRAM_SERIES_URL = "seriesURL";
    String PROGRAM_IS_CATCHUP = "isCatchup";
    String PROGRAM_TYPE = "type";
    String PROGRAM_TYPE_PROGRAM = "program";
    String PROGRAM_TYPE_SERIE = "serie";
    String CHANNEL_IS_SUBSCRIBED = "isSubscribed";
    String PROGRAM_REFRESH_URL = "refreshURL";
    String HOME_HIGHLIGHT_START_TIME = "startTime";
    String HOME_HIGHLIGHT_IMAGE = "image";
    String HOME_HIGHLIGHT_ID = "id";
    String HOME_HIGHLIGHT_END_TIME = "endTime";
    String HOME_HIGHLIGHT_CATEGORY_NAME = "categoryName";
    String HOME_HIGHLIGHT_CHANNEL_ID = "channelId";
    String HOME_HIGHLIGHT_MODULE = "module";
    String HOME_HIGHLIGHT_TITLE = "title";
    String APPLICATION_UPDATE = "applicationUpdate";
    String APPLICATION_UPDATE_URL = "url";
    String APPLICATION_UPDATE_MESSAGE = "message";
    String APPLICATION_UPDATE_MANDATORY = "mandatory";
    String PRIVACY_UPDATE = "privacyUpdate";
    String PRIVACY_UPDATE_TERMS = "terms";
    String PRIVACY_UPDATE_DESCRIPTION = "description";
    String PRIVACY_UPDATE_VERSION = "version";
    String STATE = "state";
    String NETWORK_TYPE = "networkType";
    /**
     * The value is all lowercase, not camelCase, so "detailedMessage" would not match.
     */
    String DETAILED_MESSAGE = "detailedmessage";
    String LIMIT = "limit";
    String PROGRAM_ACTIONS = "actions";
    String PROGRAM_ACTIONS_ACTION = "action";
    String PROGRAM_ACTIONS_VERB = "verb";
    String PROGRAM_ACTIONS_ACTION_REQUEST = "actionRequest";
    String PROGRAM_ACTIONS_ACTION_REQUEST_URL = "url";
    String PROGRAM_ACTIONS_ACTION_REQUEST_BODY = "body";
    String PROGRAM_ACTIONS_ACTION_REQUEST_BODY_ASSET = "asset";
    String PROGRAM_ACTIONS_ACTION_REQUEST_BODY_PARAMETER = "parameter";
    String PROGRAM_ACTIONS_ACTION_REQUEST_BODY_EXTRA_PARAMETERS = "extraParameters";
    String META = "meta";
    String CHANNEL_ID = "id";
    String MY_TV_ID = "id";
    String MY_TV_TITLE = "title";
    String MY_TV_PREVIEW = "preview";
    String MY_TV_PARENT_ID = "parentId";
    String MY_TV_PARENT_CALLBACK = "parentCallback";
    String MY_TV_IS_PLAIN = "isPlain";
    String MY_TV_CHILDREN_CALLBACK = "childrenCallback";
    String CONFIGURATION_KEY = "key";
    String CONFIGURATION_VALUE = "value";
    String HELP_TITLE = "title";
    String DIALOG_TITLE = "dialogTitle";
    String PROGRAM_PLAYBACK_AVAILABLE = "playbackAvailable";
    String PROGRAM_ID = "id";
    String USERNAME = "username";

    /**
     * Callback structure
     */
    String CALLBACK_VERB = "verb";
    /**
     * Unlike its neighbours, the value has the m-prefixed form of a Java field name.
     */
    String CALLBACK_SERIALIZED_BODY = "mSerializedBody";
    String CALLBACK_URL = "url";
    String CALLBACK_BODY = "body";

    /**
     * Json properties for deep linking.
     */
    String DEEP_LINKING_FINAL_TOKEN = "finalToken";
}
