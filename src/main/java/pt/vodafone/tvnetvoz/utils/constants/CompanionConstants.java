/*
 * Command strings, format templates and key names for driving a TV box as a companion remote. A
 * key code fills the single %s of REMOTE_KEY to form a remote-key command, and URLs go through
 * OPEN_URL. The strings that begin with '::' are message templates for String.format. The names at
 * the end are keys under which box details and command data are stored or passed.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * CLASS retention records the annotation in class files but hides it from runtime reflection,
 * unlike the sibling constant holders here, which use SOURCE.
 */
@Retention(RetentionPolicy.CLASS)
public @interface CompanionConstants {
    /**
     * Formatted with one KEYCODE_* value: KEYCODE_POWER gives remotekey&key=power.
     */
    String REMOTE_KEY = "remotekey&key=%s";
    String KEYCODE_POWER = "power";
    String KEYCODE_ZERO = "0";
    String KEYCODE_ONE = "1";
    String KEYCODE_TWO = "2";
    String KEYCODE_THREE = "3";
    String KEYCODE_FOUR = "4";
    String KEYCODE_FIVE = "5";
    String KEYCODE_SIX = "6";
    String KEYCODE_SEVEN = "7";
    String KEYCODE_EIGHT = "8";
    String KEYCODE_NINE = "9";
    String KEYCODE_UP = "up";
    String KEYCODE_DOWN = "down";
    String KEYCODE_LEFT = "left";
    String KEYCODE_RIGHT = "right";
    String KEYCODE_GUIDE = "guide";
    String KEYCODE_EXIT = "exit";
    String KEYCODE_MENU = "menu";
    String KEYCODE_TELETEXT = "teletext";
    String KEYCODE_INFO = "info";
    String KEYCODE_SELECT = "select";
    String KEYCODE_BACK = "back";
    String KEYCODE_CHANNEL_UP = "channelup";
    String KEYCODE_CHANNEL_DOWN = "channeldown";
    String KEYCODE_VOLUME_UP = "volumeup";
    String KEYCODE_VOLUME_DOWN = "volumedown";
    String KEYCODE_MUTE = "mute";
    String KEYCODE_OPTIONS = "options";
    String KEYCODE_VOD = "vod";
    String KEYCODE_RECORDED_TV = "recordedtv";
    String KEYCODE_RECENT = "recent";
    String KEYCODE_RED = "red";
    String KEYCODE_GREEN = "green";
    String KEYCODE_YELLOW = "yellow";
    String KEYCODE_BLUE = "blue";
    String KEYCODE_PLAY_PAUSE = "playpause";
    String KEYCODE_RECORD = "record";
    String KEYCODE_STOP = "stop";
    String KEYCODE_PAUSE = "pause";
    String KEYCODE_FFWD = "ffwd";
    String KEYCODE_RWD = "rwd";
    String KEYCODE_SKIP_BACK = "skipback";
    String KEYCODE_SKIP_FWD = "skipfwd";
    String UNPAIR_COMMAND = "unpair";
    String KEYBOARD_COMMAND = "keyboard";
    String VOICE_COMMAND = "voice";
    String CHAR_SEQUENCE = "::Char sequence: %s";

    /**
     * One %s slot for the URL; ENCODE_UTF8 names the charset for percent-encoding it.
     */
    String OPEN_URL = "open&url=%s";
    /**
     * Two %s slots placed back to back after the page: prefix, with no separator between them.
     */
    String ENCODE_PAGE = "page:%s%s";
    String ENCODE_UTF8 = "UTF-8";
    String ENCODE_SOURCE = "&source=devstudio";
    /**
     * The text is already percent-encoded, so it must not be encoded a second time; it ends just
     * after an encoded equals sign, so the next text appended becomes that parameter's value.
     */
    String SHARE_TO_TV = "open&url=page%3Ahttp%3A%2F%2Ffrontend.iptv.tvprovider.example%2Fvodstore2%2FDeepLink.aspx%3Faction%3Dasset_details%26guid%3D";
    /**
     * Matches what REMOTE_KEY yields for the key clear, but comes ready-formatted.
     */
    String REMOTE_KEY_CLEAR = "remotekey&key=clear";

    String SENDING_COMMAND = "::Sending command: %s";

    String PORTUGUESE_LANGUAGE = "pt-PT";

    String IS_ON_MOBILE_DATA = "::Device is on a Mobile Data connection.";
    String TV_REMOTE_VIEW_WIDTH = "::View width is: %s";
    String BOX_FOUND = "::Box found: %s";
    String VOICE_COMMAND_CATEGORY = "::Category: %s";
    String VOICE_COMMAND_PLAY_CHANNEL_ID = "::Play Channel ID: %s";
    String VOICE_COMMAND_KEYCODE = "::Keycode: %s";
    String UNSELECTING = "::Unselecting: %s";
    String ATEMPT_TO_CONNECT = "::Attempting to connect to box with IP %s";
    String ATEMPT_TO_RECONNECT = "::Attempting to reconnect to box with IP %s";
    String ATEMPT_TO_DISCONNECT = "::Attempting to disconnect from box.";

    String COMPANION_HELLO = "hello";
    String TV_BOX_COMMAND = "tvBox";
    String CLOSE_APPS_COMMAND = "closeApps";
    String OPEN_APPS_COMMAND = "openApps";

    /**
     * Storage key for the saved box; changing its text would lose any values already saved under
     * the old key.
     */
    String COMPANION_BOX_KEY_SP = "save_companion_box";

    String COMPANION = "COMPANION";
    String COMPANION_COMMAND_TASK_CLASS = "COMPANION_COMMAND_TASK_CLASS";
    String COMPANION_COMMAND_TASK_COMMAND = "COMPANION_COMMAND_TASK_COMMAND";

    /**
     * Key names whose text equals their identifier, so a value stored under one can be read back
     * under the same constant.
     */
    String BOX_MAC_ADDR = "BOX_MAC_ADDR";
    String BOX_IP = "BOX_IP";
    String BOX_STATUS = "BOX_STATUS";
    String START_AUTO_BOX_SEARCH = "start_auto_box_search";

}
