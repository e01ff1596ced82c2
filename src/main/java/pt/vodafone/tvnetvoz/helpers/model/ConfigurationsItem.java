/*
 * Turns a flat map of string configuration values into one object with a field per setting, filled
 * by its only constructor and read back through getters. Most settings are copied as raw strings,
 * so a missing key leaves null and callers parse numbers, flags and links themselves. Only three
 * kinds are converted here: the show-Fox flag into a Boolean, the store-rating flag into a
 * boolean, and the ten bitrate values into ints through testForNull, which turns a missing value
 * into zero. Map keys are case-sensitive and mix naming styles, so each lookup string must match
 * the source exactly.
 */
package pt.vodafone.tvnetvoz.helpers.model;

import java.util.Map;

/**
 * There is no no-arg constructor and no setter; instances come only from the map constructor, and
 * every field is public, so code elsewhere can read or overwrite values directly.
 */
public class ConfigurationsItem {

    /**
     * ACCESS
     */

    public String accessLive3gOther;
    /**
     * The access settings are copied as text with no interpretation; whether a value such as
     * "true" or "1" means enabled is decided by whoever reads it.
     */
    public String accessLive3gVodafone;
    public String accessVod3gOther;
    public String accessVod3gVodafone;

    /**
     * ADVERTISING AND APP VERSION
     */

    public String advertisingStatus;
    public String advertisingStatusSmartphones;
    /**
     * The version is kept as a string, so any comparison is up to the caller; compared as text,
     * "10" would sort before "9".
     */
    public String appVersion;

    /**
     * REDIRECT ENABLES
     */

    public String enableRedirectFcr;
    /**
     * The redirect switches are kept as strings, unlike enableStoreRating, so whatever text the
     * map holds reaches callers unchanged.
     */
    public String enableRedirectFcrAndroid;
    public String enableRedirectLive;
    public String enableRedirectLiveAndroid;
    public String enableRedirectLiveFcr;
    public String enableRedirectNdvr;
    public String enableRedirectVod;

    /**
     * LINKS
     */
    public String facebookLink;
    public String favoritesEmptyList;
    public String fcrCondServicoLink;
    public String guiaTvAgendarTexto;
    public String guiaTvCancelarTexto;
    public String guiaTvRefresh;

    /**
     * OTHER THING
     */

    public String cookieExpireTime;
    public String homeStreamingImage;
    public String homeVideoboxChannelId;
    public String livePlayChannel2Link;
    public String livePlayChannelLink;
    public String livePlayChannelLinkAndroid;
    public String livePlayChannelLinkSS;
    public String loginBotao;
    public String loginCondServicoLink;
    public String loginForgotLink;
    public String loginHelp;
    public String loginHelpText;
    public String loginPasswordPrefill;
    public String loginPrefill;
    public String loginRegister;
    public String loginRegisterLink;
    public String loginRegisterWearables;
    public String loginText;
    public String loginTitle;
    public String recordingPlayAssetLink;
    public String recordingPlayAssetLinkSS;
    public String shareAppKeycode;
    public String shareVodKeycode;
    public String vodAlugarTexto;
    /**
     * Numeric-looking settings such as this interval, vodTitlesPerPage and the refresh values are
     * left as strings; a caller parsing them must handle null and non-numeric text itself.
     */
    public String vodBookmarkInterval;
    public String vodPlayAssetLink;
    public String vodPlayAssetLinkSS;
    public String vodRefresh;
    public String vodSearchEmptyId1;
    public String vodSearchEmptyId2;
    public String vodSearchEmptyTitle1;
    public String vodSearchEmptyTitle2;
    public String vodTitlesPerPage;
    public String webLink;

    /**
     * VOD PLAY LINK
     */
    public String dynamicAppsLinkAndroid;
    public String dynamicAppsLinkSS;
    /**
     * A boxed Boolean, yet the constructor assigns it through Boolean.valueOf, which returns TRUE
     * or FALSE, so after construction it is not null unless reassigned directly.
     */
    public Boolean staticAppsShowFoxPlus;
    public String staticAppsLinkSS;

    /**
     * VAO PLAY LINK
     */

    public String vaoRecordingPlayAssetLink;
    public String vaoSVodPlayAssetLink;
    public String vaoFoxPlayAssetLink;
    public String vaoVodPlayAssetLink;
    public String vaoLivePlayChannelLink;
    public String vaoPersonalizationlLink;

    /**
     * VAO BITRATES
     */

    public int vaoLiveTypicalBitrateAndroid;
    /**
     * Bitrate fields are primitive ints, so an absent key reads as 0 rather than null; five
     * typical and five maximum values cover live, VOD, sVOD, catch-up and recordings.
     */
    public int vaoVodTypicalBitrateAndroid;
    public int vaoSVodTypicalBitrateAndroid;
    public int vaoCatchupsTypicalBitrateAndroid;
    public int vaoRecordingsTypicalBitrateAndroid;
    public int vaoLiveMaximumBitrateAndroid;
    public int vaoVodMaximumBitrateAndroid;
    public int vaoSVodMaximumBitrateAndroid;
    public int vaoCatchupsMaximumBitrateAndroid;
    public int vaoRecordingsMaximumBitrateAndroid;

    public String chromecastLiveLink;
    /**
     * Read from the Catchups_playchannel_link_chromecast key.
     */
    public String chromecastChatchupsLink;
    /**
     * Primitive, so it is false when the key is missing or holds anything other than "true" in any
     * letter case.
     */
    public boolean enableStoreRating;

    public String licenseAcquisitionUrl;

    /**
     * ACCESS
     */
    public String getAccessLive3gOther() {
        // Getters return the fields as stored, without defaults or parsing.
        return accessLive3gOther;
    }

    public String getAccessLive3gVodafone() {
        return accessLive3gVodafone;
    }

    public String getAccessVod3gOther() {
        return accessVod3gOther;
    }

    public String getAccessVod3gVodafone() {
        return accessVod3gVodafone;
    }

    /**
     * ADVERTISING AND APP VERSION
     */
    public String getAdvertisingStatus() {
        return advertisingStatus;
    }

    public String getAdvertisingStatusSmartphones() {
        return advertisingStatusSmartphones;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * REDIRECT ENABLES
     */
    public String getEnableRedirectFcr() {
        return enableRedirectFcr;
    }

    public String getEnableRedirectFcrAndroid() {
        return enableRedirectFcrAndroid;
    }

    public String getEnableRedirectLive() {
        return enableRedirectLive;
    }

    public String getEnableRedirectLiveAndroid() {
        return enableRedirectLiveAndroid;
    }

    public String getEnableRedirectLiveFcr() {
        return enableRedirectLiveFcr;
    }

    public String getEnableRedirectNdvr() {
        return enableRedirectNdvr;
    }

    public String getEnableRedirectVod() {
        return enableRedirectVod;
    }

    /**
     * LINKS
     */
    public String getFacebookLink() {
        return facebookLink;
    }

    public String getFavoritesEmptyList() {
        return favoritesEmptyList;
    }

    public String getFcrCondServicoLink() {
        return fcrCondServicoLink;
    }

    public String getGuiaTvAgendarTexto() {
        return guiaTvAgendarTexto;
    }

    public String getGuiaTvCancelarTexto() {
        return guiaTvCancelarTexto;
    }

    public String getGuiaTvRefresh() {
        return guiaTvRefresh;
    }

    /**
     * OTHER THING
     */
    public String getCookieExpireTime() {
        return cookieExpireTime;
    }

    public String getHomeStreamingImage() {
        return homeStreamingImage;
    }

    public String getHomeVideoboxChannelId() {
        return homeVideoboxChannelId;
    }

    public String getLivePlayChannel2Link() {
        return livePlayChannel2Link;
    }

    public String getLivePlayChannelLink() {
        return livePlayChannelLink;
    }

    public String getLivePlayChannelLinkAndroid() {
        return livePlayChannelLinkAndroid;
    }

    public String getLivePlayChannelLinkSS() {
        return livePlayChannelLinkSS;
    }

    public String getLoginBotao() {
        return loginBotao;
    }

    public String getLoginCondServicoLink() {
        return loginCondServicoLink;
    }

    public String getLoginForgotLink() {
        return loginForgotLink;
    }

    public String getLoginHelp() {
        return loginHelp;
    }

    public String getLoginHelpText() {
        return loginHelpText;
    }

    public String getLoginPasswordPrefill() {
        return loginPasswordPrefill;
    }

    public String getLoginPrefill() {
        return loginPrefill;
    }

    public String getLoginRegister() {
        return loginRegister;
    }

    public String getLoginRegisterLink() {
        return loginRegisterLink;
    }

    public String getLoginRegisterWearables() {
        return loginRegisterWearables;
    }

    public String getLoginText() {
        return loginText;
    }

    public String getLoginTitle() {
        return loginTitle;
    }

    public String getRecordingPlayAssetLink() {
        return recordingPlayAssetLink;
    }

    public String getRecordingPlayAssetLinkSS() {
        return recordingPlayAssetLinkSS;
    }

    public String getShareAppKeycode() {
        return shareAppKeycode;
    }

    public String getShareVodKeycode() {
        return shareVodKeycode;
    }

    public String getVodAlugarTexto() {
        return vodAlugarTexto;
    }

    public String getVodBookmarkInterval() {
        return vodBookmarkInterval;
    }

    public String getVodPlayAssetLink() {
        return vodPlayAssetLink;
    }

    public String getVodPlayAssetLinkSS() {
        return vodPlayAssetLinkSS;
    }

    public String getVodRefresh() {
        return vodRefresh;
    }

    public String getVodSearchEmptyId1() {
        return vodSearchEmptyId1;
    }

    public String getVodSearchEmptyId2() {
        return vodSearchEmptyId2;
    }

    public String getVodSearchEmptyTitle1() {
        return vodSearchEmptyTitle1;
    }

    public String getVodSearchEmptyTitle2() {
        return vodSearchEmptyTitle2;
    }

    public String getVodTitlesPerPage() {
        return vodTitlesPerPage;
    }

    public String getWebLink() {
        return webLink;
    }

    /**
     * VOD PLAY LINK
     */
    public String getDynamicAppsLinkAndroid() {
        return dynamicAppsLinkAndroid;
    }

    public String getDynamicAppsLinkSS() {
        return dynamicAppsLinkSS;
    }

    /**
     * Returns the Boolean built from show_svod_fox, which is TRUE only for text equal to "true"
     * ignoring case.
     */
    public Boolean getStaticAppsShowFoxPlus() {
        return staticAppsShowFoxPlus;
    }

    public String getStaticAppsLinkSS() {
        return staticAppsLinkSS;
    }

    /**
     * VAO PLAY LINK
     *
     */

    public String getVaoRecordingPlayAssetLink() {
        return vaoRecordingPlayAssetLink;
    }

    public String getVaoSVodPlayAssetLink() {
        return vaoSVodPlayAssetLink;
    }

    public String getVaoFoxPlayAssetLink() {
        return vaoFoxPlayAssetLink;
    }

    public String getVaoVodPlayAssetLink() {
        return vaoVodPlayAssetLink;
    }

    public String getVaoLivePlayChannelLink() {
        return vaoLivePlayChannelLink;
    }

    public String getVaoPersonalizationlLink() {
        return vaoPersonalizationlLink;
    }

    /**
     * VAO BITRATES
     */

    public int getVaoLiveTypicalBitrateAndroid() {
        // Returns the parsed value, or 0 when the key was missing; the number is used as supplied,
        // with no unit conversion.
        return vaoLiveTypicalBitrateAndroid;
    }

    public int getVaoVodTypicalBitrateAndroid() {
        return vaoVodTypicalBitrateAndroid;
    }

    public int getVaoSVodTypicalBitrateAndroid() {
        return vaoSVodTypicalBitrateAndroid;
    }

    public int getVaoCatchupsTypicalBitrateAndroid() {
        return vaoCatchupsTypicalBitrateAndroid;
    }

    public int getVaoRecordingsTypicalBitrateAndroid() {
        return vaoRecordingsTypicalBitrateAndroid;
    }

    public int getVaoLiveMaximumBitrateAndroid() {
        return vaoLiveMaximumBitrateAndroid;
    }

    public int getVaoVodMaximumBitrateAndroid() {
        return vaoVodMaximumBitrateAndroid;
    }

    public int getVaoSVodMaximumBitrateAndroid() {
        return vaoSVodMaximumBitrateAndroid;
    }

    public int getVaoCatchupsMaximumBitrateAndroid() {
        return vaoCatchupsMaximumBitrateAndroid;
    }

    public int getVaoRecordingsMaximumBitrateAndroid() {
        return vaoRecordingsMaximumBitrateAndroid;
    }

    /**
     * Both Chromecast getters return links copied as text from keys ending in _chromecast, or null
     * when absent.
     */
    public String getChromecastLiveLink() {
        return chromecastLiveLink;
    }

    public String getChromecastChatchupsLink() {
        return chromecastChatchupsLink;
    }

    public boolean isEnableStoreRating() {
        return enableStoreRating;
    }

    public String getLicenseAcquisitionUrl() {
        return licenseAcquisitionUrl;
    }

    /**
     * Builds every setting from itemMap in one pass. The map must be non-null, since get is called
     * on it directly. Construction throws NumberFormatException if any bitrate value is present
     * but not a decimal int, so the caller gets no object at all rather than one with some
     * settings missing.
     */
    public ConfigurationsItem(Map<String, String> itemMap) {
        // Keys are exact, case-sensitive strings; if one is renamed in the source data, the
        // matching field is left null without any error.
        accessLive3gOther = itemMap.get("access_live_3g_other");
        accessLive3gVodafone = itemMap.get("access_live_3g_vodafone");
        accessVod3gOther = itemMap.get("access_vod_3g_other");
        accessVod3gVodafone = itemMap.get("access_vod_3g_vodafone");
        advertisingStatus = itemMap.get("advertising_status");
        advertisingStatusSmartphones = itemMap.get("advertising_status_smartphones");
        appVersion = itemMap.get("app_version");
        enableRedirectFcr = itemMap.get("enable_redirect_fcr");
        enableRedirectFcrAndroid = itemMap.get("enable_redirect_fcr_android");
        enableRedirectLive = itemMap.get("enable_redirect_live");
        enableRedirectLiveAndroid = itemMap.get("enable_redirect_live_android");
        enableRedirectLiveFcr = itemMap.get("enable_redirect_live_fcr");
        enableRedirectNdvr = itemMap.get("enable_redirect_ndvr");
        enableRedirectVod = itemMap.get("enable_redirect_vod");
        facebookLink = itemMap.get("facebook_link");
        favoritesEmptyList = itemMap.get("favorites_empty_list");
        // This key and many below start with capitals ("FCR_", "Home_", "Live_", "Login_", "Vod_",
        // "Web_"), so lowercase variants will not match.
        fcrCondServicoLink = itemMap.get("FCR_CondServico_link");
        guiaTvAgendarTexto = itemMap.get("guiatv_agendar_texto");
        guiaTvCancelarTexto = itemMap.get("guiatv_cancelar_texto");
        guiaTvRefresh = itemMap.get("guiatv_refresh");
        cookieExpireTime = itemMap.get("cookie_expire_time");
        homeStreamingImage = itemMap.get("Home_streaming_image");
        homeVideoboxChannelId = itemMap.get("Home_videobox_channelId");
        livePlayChannel2Link = itemMap.get("Live_playchannel2_link");
        livePlayChannelLink = itemMap.get("Live_playchannel_link");
        livePlayChannelLinkAndroid = itemMap.get("Live_playchannel_link_android");
        // The field name has no VAO_ prefix, but the key read here does, as do the other SS links
        // for recording, VOD, sVOD and Fox.
        livePlayChannelLinkSS = itemMap.get("VAO_Live_playchannel_link_SS");
        loginBotao = itemMap.get("Login_botao");
        loginCondServicoLink = itemMap.get("Login_CondServico_link");
        loginForgotLink = itemMap.get("Login_forgot_link");
        loginHelp = itemMap.get("Login_help");
        loginHelpText = itemMap.get("Login_help_text");
        loginPasswordPrefill = itemMap.get("Login_password_prefill");
        loginPrefill = itemMap.get("Login_prefill");
        loginRegister = itemMap.get("Login_register");
        loginRegisterLink = itemMap.get("Login_register_link");
        loginRegisterWearables = itemMap.get("Login_register_wearables");
        loginText = itemMap.get("Login_text");
        loginTitle = itemMap.get("Login_title");
        recordingPlayAssetLink = itemMap.get("Recording_playasset_link");
        recordingPlayAssetLinkSS = itemMap.get("VAO_Recording_playasset_link_SS");
        shareAppKeycode = itemMap.get("share_app_keycode");
        shareVodKeycode = itemMap.get("share_vod_keycode");
        vodAlugarTexto = itemMap.get("vod_alugar_texto");
        vodBookmarkInterval = itemMap.get("vod_bookmark_interval");
        vodPlayAssetLink = itemMap.get("Vod_playasset_link");
        vodPlayAssetLinkSS = itemMap.get("VAO_Vod_playasset_link_SS");
        vodRefresh = itemMap.get("vod_refresh");
        vodSearchEmptyId1 = itemMap.get("Vod_search_empty_id1");
        vodSearchEmptyId2 = itemMap.get("Vod_search_empty_id2");
        vodSearchEmptyTitle1 = itemMap.get("Vod_search_empty_title1");
        vodSearchEmptyTitle2 = itemMap.get("Vod_search_empty_title2");
        vodTitlesPerPage = itemMap.get("Vod_titles_per_page");
        webLink = itemMap.get("Web_link");

        /**
         * VOD PLAY LINKS
         */
        dynamicAppsLinkAndroid = itemMap.get("sVod_playasset_link_android");
        // The dynamic-apps links are read from sVOD keys, so field names and keys differ;
        // dynamicAppsLinkAndroid above comes from sVod_playasset_link_android.
        dynamicAppsLinkSS = itemMap.get("VAO_sVod_playasset_link_SS");
        // Boolean.valueOf yields TRUE only for "true" in any case; a missing key, "1" or "yes" all
        // give FALSE.
        staticAppsShowFoxPlus = Boolean.valueOf(itemMap.get("show_svod_fox"));
        staticAppsLinkSS = itemMap.get("VAO_sVodFox_playasset_link_SS");

        /**
         * VAO PLAY LINK
         */
        vaoRecordingPlayAssetLink = itemMap.get("VAO_Recording_playasset_link_android");
        vaoSVodPlayAssetLink = itemMap.get("VAO_sVod_playasset_link_android");
        vaoFoxPlayAssetLink = itemMap.get("VAO_Fox_playasset_link_android");
        vaoVodPlayAssetLink = itemMap.get("VAO_Vod_playasset_link_android");
        vaoLivePlayChannelLink = itemMap.get("VAO_Live_playchannel_link_android");
        // Unlike the VAO_ keys just above, this one is spelled "Vao_", matching the bitrate keys
        // below.
        vaoPersonalizationlLink = itemMap.get("Vao_personalization_link");

        /**
         * VAO BITRATES
         */
        vaoLiveTypicalBitrateAndroid = Integer.parseInt(testForNull((itemMap.get("Vao_live_typical_bitrate_android"))));
        // Each bitrate goes through testForNull and then Integer.parseInt: a missing key gives "0"
        // and so 0, and "2500000" gives 2500000. An empty string, surrounding spaces, a decimal
        // such as "2.5" or a value above 2147483647 throws NumberFormatException and ends
        // construction.
        vaoVodTypicalBitrateAndroid =Integer.parseInt(testForNull((itemMap.get("Vao_vod_typical_bitrate_android"))));
        vaoSVodTypicalBitrateAndroid =Integer.parseInt(testForNull((itemMap.get("Vao_svod_typical_bitrate_android"))));
        vaoCatchupsTypicalBitrateAndroid =Integer.parseInt(testForNull((itemMap.get("Vao_catchups_typical_bitrate_android"))));
        vaoRecordingsTypicalBitrateAndroid =Integer.parseInt(testForNull((itemMap.get("Vao_recordings_typical_bitrate_android"))));

        // The maximum values are parsed the same way, and each is stored independently of its
        // typical value, with no comparison between the two.
        vaoLiveMaximumBitrateAndroid =Integer.parseInt(testForNull((itemMap.get("Vao_live_maximum_bitrate_android"))));
        vaoVodMaximumBitrateAndroid =Integer.parseInt(testForNull((itemMap.get("Vao_vod_maximum_bitrate_android"))));
        vaoSVodMaximumBitrateAndroid =Integer.parseInt(testForNull((itemMap.get("Vao_svod_maximum_bitrate_android"))));
        vaoCatchupsMaximumBitrateAndroid =Integer.parseInt(testForNull((itemMap.get("Vao_catchups_maximum_bitrate_android"))));
        vaoRecordingsMaximumBitrateAndroid = Integer.parseInt(testForNull(itemMap.get("Vao_recordings_maximum_bitrate_android")));

        chromecastLiveLink = itemMap.get("Live_playchannel_link_chromecast");
        chromecastChatchupsLink = itemMap.get("Catchups_playchannel_link_chromecast");
        // The null check gives the same result Boolean.valueOf would give for null, false; a
        // present value counts as true only if it equals "true" ignoring case, and the Boolean is
        // then unboxed into the primitive field.
        enableStoreRating = itemMap.get("enable_store_rating") != null ? Boolean.valueOf(itemMap.get("enable_store_rating")) : false;
        licenseAcquisitionUrl = itemMap.get("license_acquisition_url");

    }
    /**
     * Used only by the ten bitrate assignments: a null becomes "0" so parseInt yields zero, while
     * any non-null value, including an empty string, is returned unchanged for parseInt to accept
     * or reject.
     */
    private String testForNull (String var){
        if (var == null)
            return "0";
        else
            return var;
    }
}
