/*
 * Holds one set of configuration values read from a JSON object and lets it travel between Android
 * components. Gson fills the public fields by matching each JSON key named in @SerializedName. The
 * object is then passed around as a Parcelable. Almost every value is kept as a raw String,
 * alongside one nullable Boolean and five primitive int fields, so turning text into numbers,
 * flags or URIs is left to code outside this class. Chained setters and plain getters both work on
 * the same public fields. writeToParcel and readFromParcelConf must visit the fields in exactly
 * the same order with matching types, because a Parcel stores only a sequence of values, with no
 * field names and no version marker.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementing Parcelable requires the public static CREATOR field and the describeContents and
 * writeToParcel overrides further down. Android finds CREATOR by name through reflection when it
 * rebuilds an instance from a Parcel, so renaming or removing that field stops instances from
 * being read back out of an Intent or Bundle.
 */
public class ConfigurationsData implements Parcelable {

    //region Fields
    @Expose
    @SerializedName("access_live_3g_other")
    public String accessLive3gOther;
    @Expose
    @SerializedName("access_live_3g_vodafone")
    public String accessLive3gVodafone;
    @Expose
    @SerializedName("access_vod_3g_other")
    public String accessVod3gOther;
    @Expose
    @SerializedName("access_vod_3g_vodafone")
    public String accessVod3gVodafone;
    @Expose
    @SerializedName("advertising_status")
    public String advertisingStatus;
    @Expose
    @SerializedName("advertising_status_smartphones")
    public String advertisingStatusSmartphones;
    @Expose
    @SerializedName("app_version")
    public String appVersion;
    @Expose
    @SerializedName("enable_redirect_fcr")
    public String enableRedirectFcr;
    /**
     * The plain key and its "_android" variant land in two independent fields. Nothing in this
     * class picks one over the other or falls back from one to the other, so whichever one a
     * caller reads is the only one that matters to it.
     */
    @Expose
    @SerializedName("enable_redirect_fcr_android")
    public String enableRedirectFcrAndroid;
    @Expose
    @SerializedName("enable_redirect_live")
    public String enableRedirectLive;
    @Expose
    @SerializedName("enable_redirect_live_android")
    public String enableRedirectLiveAndroid;
    @Expose
    @SerializedName("enable_redirect_live_fcr")
    public String enableRedirectLiveFcr;
    @Expose
    @SerializedName("enable_redirect_ndvr")
    public String enableRedirectNdvr;
    @Expose
    @SerializedName("enable_redirect_vod")
    public String enableRedirectVod;
    @Expose
    @SerializedName("facebook_link")
    public String facebookLink;
    @Expose
    @SerializedName("favorites_empty_list")
    public String favoritesEmptyList;
    /**
     * Key casing differs from field to field: some keys start with an upper-case word, some with
     * an all-caps prefix, others are lower-case. Only the key string in the annotation has to
     * match the JSON; the camelCase Java name plays no part in the mapping.
     */
    @Expose
    @SerializedName("FCR_CondServico_link")
    public String fcrCondServicoLink;
    @Expose
    @SerializedName("guiatv_agendar_texto")
    public String guiaTvAgendarTexto;
    @Expose
    @SerializedName("guiatv_cancelar_texto")
    public String guiaTvCancelarTexto;
    @Expose
    @SerializedName("guiatv_refresh")
    public String guiaTvRefresh;
    /**
     * Kept as a String like most values here, so any unit or number handling happens in the
     * caller. When the key is absent from the JSON, the field stays null.
     */
    @Expose
    @SerializedName("cookie_expire_time")
    public String cookieExpireTime;
    @Expose
    @SerializedName("Home_streaming_image")
    public String homeStreamingImage;
    @Expose
    @SerializedName("Home_videobox_channelId")
    public String homeVideoboxChannelId;
    @Expose
    @SerializedName("Live_playchannel2_link")
    public String livePlayChannel2Link;
    @Expose
    @SerializedName("Live_playchannel_link")
    public String livePlayChannelLink;
    @Expose
    @SerializedName("Live_playchannel_link_android")
    public String livePlayChannelLinkAndroid;
    /**
     * The key has the "VAO_" prefix and "_SS" suffix, but the Java name drops the prefix. A
     * separate field, vaoLivePlayChannelLink, is bound to another key. When adding or renaming
     * links, trace them by JSON key rather than by Java name so the two are not mixed up.
     */
    @Expose
    @SerializedName("VAO_Live_playchannel_link_SS")
    public String livePlayChannelLinkSS;
    @Expose
    @SerializedName("Login_botao")
    public String loginBotao;
    @Expose
    @SerializedName("Login_CondServico_link")
    public String loginCondServicoLink;
    @Expose
    @SerializedName("Login_forgot_link")
    public String loginForgotLink;
    @Expose
    @SerializedName("Login_help")
    public String loginHelp;
    @Expose
    @SerializedName("Login_help_text")
    public String loginHelpText;
    @Expose
    @SerializedName("Login_password_prefill")
    public String loginPasswordPrefill;
    @Expose
    @SerializedName("Login_prefill")
    public String loginPrefill;
    @Expose
    @SerializedName("Login_register")
    public String loginRegister;
    @Expose
    @SerializedName("Login_register_link")
    public String loginRegisterLink;
    @Expose
    @SerializedName("Login_register_wearables")
    public String loginRegisterWearables;
    @Expose
    @SerializedName("Login_text")
    public String loginText;
    @Expose
    @SerializedName("Login_title")
    public String loginTitle;
    @Expose
    @SerializedName("Recording_playasset_link")
    public String recordingPlayAssetLink;
    @Expose
    @SerializedName("VAO_Recording_playasset_link_SS")
    public String recordingPlayAssetLinkSS;
    @Expose
    @SerializedName("share_app_keycode")
    public String shareAppKeycode;
    @Expose
    @SerializedName("share_vod_keycode")
    public String shareVodKeycode;
    @Expose
    @SerializedName("vod_alugar_texto")
    public String vodAlugarTexto;
    /**
     * Numeric-looking settings such as this one and vodTitlesPerPage are declared as String.
     * Gson's String adapter also reads a JSON number or boolean into a String field as its text.
     * Any conversion to a number must therefore happen outside this class, and it must cope with
     * null when the key is missing.
     */
    @Expose
    @SerializedName("vod_bookmark_interval")
    public String vodBookmarkInterval;
    @Expose
    @SerializedName("Vod_playasset_link")
    public String vodPlayAssetLink;
    @Expose
    @SerializedName("VAO_Vod_playasset_link_SS")
    public String vodPlayAssetLinkSS;
    @Expose
    @SerializedName("vod_refresh")
    public String vodRefresh;
    @Expose
    @SerializedName("Vod_search_empty_id1")
    public String vodSearchEmptyId1;
    @Expose
    @SerializedName("Vod_search_empty_id2")
    public String vodSearchEmptyId2;
    @Expose
    @SerializedName("Vod_search_empty_title1")
    public String vodSearchEmptyTitle1;
    @Expose
    @SerializedName("Vod_search_empty_title2")
    public String vodSearchEmptyTitle2;
    @Expose
    @SerializedName("Vod_titles_per_page")
    public String vodTitlesPerPage;
    @Expose
    @SerializedName("Web_link")
    public String webLink;
    /**
     * The Java name has no textual link to its JSON key "sVod_playasset_link_android". The same
     * holds for the next field and its "_SS" key, so search by key when tracing where a value
     * comes from.
     */
    @Expose
    @SerializedName("sVod_playasset_link_android")
    public String dynamicAppsLinkAndroid;
    @Expose
    @SerializedName("VAO_sVod_playasset_link_SS")
    public String dynamicAppsLinkSS;
    /**
     * This is a Boolean wrapper rather than a primitive, so it is null when the key is absent or
     * the JSON value is null. Unboxing it straight into a boolean then throws
     * NullPointerException. For the same reason it is parceled with writeValue and readValue
     * instead of a primitive write.
     */
    @Expose
    @SerializedName("show_svod_fox")
    public Boolean staticAppsShowFoxPlus;
    @Expose
    @SerializedName("VAO_sVodFox_playasset_link_SS")
    public String staticAppsLinkSS;
    @Expose
    @SerializedName("VAO_Recording_playasset_link_android")
    public String vaoRecordingPlayAssetLink;
    @Expose
    @SerializedName("VAO_sVod_playasset_link_android")
    public String vaoSVodPlayAssetLink;
    @Expose
    @SerializedName("VAO_Fox_playasset_link_android")
    public String vaoFoxPlayAssetLink;
    @Expose
    @SerializedName("VAO_Vod_playasset_link_android")
    public String vaoVodPlayAssetLink;
    @Expose
    @SerializedName("VAO_Live_playchannel_link_android")
    public String vaoLivePlayChannelLink;
    @Expose
    @SerializedName("Vao_personalization_link")
    public String vaoPersonalizationlLink;
    /**
     * This and the next four bitrate fields are primitive ints. If their keys are missing, they
     * keep Java's default of 0, and a caller cannot tell that apart from an explicit 0. They are
     * also parceled as raw ints with no null marker.
     */
    @Expose
    @SerializedName("Vao_live_typical_bitrate_android")
    public int vaoLiveTypicalBitrateAndroid;
    @Expose
    @SerializedName("Vao_vod_typical_bitrate_android")
    public int vaoVodTypicalBitrateAndroid;
    @Expose
    @SerializedName("Vao_svod_typical_bitrate_android")
    public int vaoSVodTypicalBitrateAndroid;
    @Expose
    @SerializedName("Vao_catchups_typical_bitrate_android")
    public int vaoCatchupsTypicalBitrateAndroid;
    @Expose
    @SerializedName("Vao_recordings_typical_bitrate_android")
    public int vaoRecordingsTypicalBitrateAndroid;
    @Expose
    @SerializedName("Live_playchannel_link_chromecast")
    public String chromecastLiveLink;
    /**
     * These last two fields are also the last two values written to and read from the parcel. A
     * new field should be appended after them at the end of both writeToParcel and
     * readFromParcelConf. Inserting it anywhere else means changing both methods at the same
     * position.
     */
    @Expose
    @SerializedName("Catchups_playchannel_link_chromecast")
    public String chromecastChatchupsLink;


    //endregion

    //region Setters
    public ConfigurationsData setAccessLive3gOther(String accessLive3gOther) {
        // Each setter assigns its field and returns this, so calls can be chained. For example,
        // new ConfigurationsData().setAppVersion(a).setWebLink(b) yields a single instance with
        // both fields set. No setter validates, trims or copies its argument; null is stored
        // exactly as given.
        this.accessLive3gOther = accessLive3gOther;
        return this;
    }

    public ConfigurationsData setAccessLive3gVodafone(String accessLive3gVodafone) {
        this.accessLive3gVodafone = accessLive3gVodafone;
        return this;
    }
    public ConfigurationsData setAccessVod3gOther(String accessVod3gOther) {
        this.accessVod3gOther = accessVod3gOther;
        return this;
    }
    public ConfigurationsData setAccessVod3gVodafone(String accessVod3gVodafone) {
        this.accessVod3gVodafone = accessVod3gVodafone;
        return this;
    }
    public ConfigurationsData setAdvertisingStatus(String advertisingStatus) {
        this.advertisingStatus = advertisingStatus;
        return this;
    }
    public ConfigurationsData setAdvertisingStatusSmartphones(String advertisingStatusSmartphones) {
        this.advertisingStatusSmartphones = advertisingStatusSmartphones;
        return this;
    }
    public ConfigurationsData setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }
    public ConfigurationsData setChromecastChatchupsLink(String chromecastChatchupsLink) {
        this.chromecastChatchupsLink = chromecastChatchupsLink;
        return this;
    }
    public ConfigurationsData setChromecastLiveLink(String chromecastLiveLink) {
        this.chromecastLiveLink = chromecastLiveLink;
        return this;
    }
    public ConfigurationsData setCookieExpireTime(String cookieExpireTime) {
        this.cookieExpireTime = cookieExpireTime;
        return this;
    }
    public ConfigurationsData setDynamicAppsLinkAndroid(String dynamicAppsLinkAndroid) {
        this.dynamicAppsLinkAndroid = dynamicAppsLinkAndroid;
        return this;
    }
    public ConfigurationsData setDynamicAppsLinkSS(String dynamicAppsLinkSS) {
        this.dynamicAppsLinkSS = dynamicAppsLinkSS;
        return this;
    }
    public ConfigurationsData setEnableRedirectFcr(String enableRedirectFcr) {
        this.enableRedirectFcr = enableRedirectFcr;
        return this;
    }
    public ConfigurationsData setEnableRedirectFcrAndroid(String enableRedirectFcrAndroid) {
        this.enableRedirectFcrAndroid = enableRedirectFcrAndroid;
        return this;
    }
    public ConfigurationsData setEnableRedirectLive(String enableRedirectLive) {
        this.enableRedirectLive = enableRedirectLive;
        return this;
    }
    public ConfigurationsData setEnableRedirectLiveAndroid(String enableRedirectLiveAndroid) {
        this.enableRedirectLiveAndroid = enableRedirectLiveAndroid;
        return this;
    }
    public ConfigurationsData setEnableRedirectLiveFcr(String enableRedirectLiveFcr) {
        this.enableRedirectLiveFcr = enableRedirectLiveFcr;
        return this;
    }
    public ConfigurationsData setEnableRedirectNdvr(String enableRedirectNdvr) {
        this.enableRedirectNdvr = enableRedirectNdvr;
        return this;
    }
    public ConfigurationsData setEnableRedirectVod(String enableRedirectVod) {
        this.enableRedirectVod = enableRedirectVod;
        return this;
    }
    public ConfigurationsData setFacebookLink(String facebookLink) {
        this.facebookLink = facebookLink;
        return this;
    }
    public ConfigurationsData setFavoritesEmptyList(String favoritesEmptyList) {
        this.favoritesEmptyList = favoritesEmptyList;
        return this;
    }
    public ConfigurationsData setFcrCondServicoLink(String fcrCondServicoLink) {
        this.fcrCondServicoLink = fcrCondServicoLink;
        return this;
    }
    public ConfigurationsData setGuiaTvAgendarTexto(String guiaTvAgendarTexto) {
        this.guiaTvAgendarTexto = guiaTvAgendarTexto;
        return this;
    }
    public ConfigurationsData setGuiaTvCancelarTexto(String guiaTvCancelarTexto) {
        this.guiaTvCancelarTexto = guiaTvCancelarTexto;
        return this;
    }
    public ConfigurationsData setGuiaTvRefresh(String guiaTvRefresh) {
        this.guiaTvRefresh = guiaTvRefresh;
        return this;
    }
    public ConfigurationsData setHomeStreamingImage(String homeStreamingImage) {
        this.homeStreamingImage = homeStreamingImage;
        return this;
    }
    public ConfigurationsData setHomeVideoboxChannelId(String homeVideoboxChannelId) {
        this.homeVideoboxChannelId = homeVideoboxChannelId;
        return this;
    }
    public ConfigurationsData setLivePlayChannel2Link(String livePlayChannel2Link) {
        this.livePlayChannel2Link = livePlayChannel2Link;
        return this;
    }
    public ConfigurationsData setLivePlayChannelLink(String livePlayChannelLink) {
        this.livePlayChannelLink = livePlayChannelLink;
        return this;
    }
    public ConfigurationsData setLivePlayChannelLinkAndroid(String livePlayChannelLinkAndroid) {
        this.livePlayChannelLinkAndroid = livePlayChannelLinkAndroid;
        return this;
    }
    public ConfigurationsData setLivePlayChannelLinkSS(String livePlayChannelLinkSS) {
        this.livePlayChannelLinkSS = livePlayChannelLinkSS;
        return this;
    }
    public ConfigurationsData setLoginBotao(String loginBotao) {
        this.loginBotao = loginBotao;
        return this;
    }
    public ConfigurationsData setLoginCondServicoLink(String loginCondServicoLink) {
        this.loginCondServicoLink = loginCondServicoLink;
        return this;
    }
    public ConfigurationsData setLoginForgotLink(String loginForgotLink) {
        this.loginForgotLink = loginForgotLink;
        return this;
    }
    public ConfigurationsData setLoginHelp(String loginHelp) {
        this.loginHelp = loginHelp;
        return this;
    }
    public ConfigurationsData setLoginHelpText(String loginHelpText) {
        this.loginHelpText = loginHelpText;
        return this;
    }
    public ConfigurationsData setLoginPasswordPrefill(String loginPasswordPrefill) {
        this.loginPasswordPrefill = loginPasswordPrefill;
        return this;
    }
    public ConfigurationsData setLoginPrefill(String loginPrefill) {
        this.loginPrefill = loginPrefill;
        return this;
    }
    public ConfigurationsData setLoginRegister(String loginRegister) {
        this.loginRegister = loginRegister;
        return this;
    }
    public ConfigurationsData setLoginRegisterLink(String loginRegisterLink) {
        this.loginRegisterLink = loginRegisterLink;
        return this;
    }
    public ConfigurationsData setLoginRegisterWearables(String loginRegisterWearables) {
        this.loginRegisterWearables = loginRegisterWearables;
        return this;
    }
    public ConfigurationsData setLoginText(String loginText) {
        this.loginText = loginText;
        return this;
    }
    public ConfigurationsData setLoginTitle(String loginTitle) {
        this.loginTitle = loginTitle;
        return this;
    }
    public ConfigurationsData setRecordingPlayAssetLink(String recordingPlayAssetLink) {
        this.recordingPlayAssetLink = recordingPlayAssetLink;
        return this;
    }
    public ConfigurationsData setRecordingPlayAssetLinkSS(String recordingPlayAssetLinkSS) {
        this.recordingPlayAssetLinkSS = recordingPlayAssetLinkSS;
        return this;
    }
    public ConfigurationsData setShareAppKeycode(String shareAppKeycode) {
        this.shareAppKeycode = shareAppKeycode;
        return this;
    }
    public ConfigurationsData setShareVodKeycode(String shareVodKeycode) {
        this.shareVodKeycode = shareVodKeycode;
        return this;
    }
    public ConfigurationsData setStaticAppsLinkSS(String staticAppsLinkSS) {
        this.staticAppsLinkSS = staticAppsLinkSS;
        return this;
    }
    /**
     * Accepts null, which puts the field back into the same state as a missing JSON key. The
     * parcel code below keeps that null intact.
     */
    public ConfigurationsData setStaticAppsShowFoxPlus(Boolean staticAppsShowFoxPlus) {
        this.staticAppsShowFoxPlus = staticAppsShowFoxPlus;
        return this;
    }
    /**
     * The int setters take a primitive, so they cannot mark a bitrate as absent. Passing 0 is the
     * only way to get back to the value a missing key leaves behind.
     */
    public ConfigurationsData setVaoCatchupsTypicalBitrateAndroid(int vaoCatchupsTypicalBitrateAndroid) {
        this.vaoCatchupsTypicalBitrateAndroid = vaoCatchupsTypicalBitrateAndroid;
        return this;
    }
    public ConfigurationsData setVaoFoxPlayAssetLink(String vaoFoxPlayAssetLink) {
        this.vaoFoxPlayAssetLink = vaoFoxPlayAssetLink;
        return this;
    }
    public ConfigurationsData setVaoLivePlayChannelLink(String vaoLivePlayChannelLink) {
        this.vaoLivePlayChannelLink = vaoLivePlayChannelLink;
        return this;
    }
    public ConfigurationsData setVaoLiveTypicalBitrateAndroid(int vaoLiveTypicalBitrateAndroid) {
        this.vaoLiveTypicalBitrateAndroid = vaoLiveTypicalBitrateAndroid;
        return this;
    }
    public ConfigurationsData setVaoPersonalizationlLink(String vaoPersonalizationlLink) {
        this.vaoPersonalizationlLink = vaoPersonalizationlLink;
        return this;
    }
    public ConfigurationsData setVaoRecordingPlayAssetLink(String vaoRecordingPlayAssetLink) {
        this.vaoRecordingPlayAssetLink = vaoRecordingPlayAssetLink;
        return this;
    }

    /**
     * Chainable like the other setters. Because this takes an int, the value is always parceled as
     * exactly one writeInt, in the fixed spot of the five-int block.
     */
    public ConfigurationsData setVaoRecordingsTypicalBitrateAndroid(int vaoRecordingsTypicalBitrateAndroid) {
        this.vaoRecordingsTypicalBitrateAndroid = vaoRecordingsTypicalBitrateAndroid;
        return this;
    }

    public ConfigurationsData setVaoSVodPlayAssetLink(String vaoSVodPlayAssetLink) {
        this.vaoSVodPlayAssetLink = vaoSVodPlayAssetLink;
        return this;
    }
    public ConfigurationsData setVaoSVodTypicalBitrateAndroid(int vaoSVodTypicalBitrateAndroid) {
        this.vaoSVodTypicalBitrateAndroid = vaoSVodTypicalBitrateAndroid;
        return this;
    }
    public ConfigurationsData setVaoVodPlayAssetLink(String vaoVodPlayAssetLink) {
        this.vaoVodPlayAssetLink = vaoVodPlayAssetLink;
        return this;
    }
    public ConfigurationsData setVaoVodTypicalBitrateAndroid(int vaoVodTypicalBitrateAndroid) {
        this.vaoVodTypicalBitrateAndroid = vaoVodTypicalBitrateAndroid;
        return this;
    }
    public ConfigurationsData setVodAlugarTexto(String vodAlugarTexto) {
        this.vodAlugarTexto = vodAlugarTexto;
        return this;
    }
    public ConfigurationsData setVodBookmarkInterval(String vodBookmarkInterval) {
        this.vodBookmarkInterval = vodBookmarkInterval;
        return this;
    }
    public ConfigurationsData setVodPlayAssetLink(String vodPlayAssetLink) {
        this.vodPlayAssetLink = vodPlayAssetLink;
        return this;
    }
    public ConfigurationsData setVodPlayAssetLinkSS(String vodPlayAssetLinkSS) {
        this.vodPlayAssetLinkSS = vodPlayAssetLinkSS;
        return this;
    }
    public ConfigurationsData setVodRefresh(String vodRefresh) {
        this.vodRefresh = vodRefresh;
        return this;
    }
    public ConfigurationsData setVodSearchEmptyId1(String vodSearchEmptyId1) {
        this.vodSearchEmptyId1 = vodSearchEmptyId1;
        return this;
    }
    public ConfigurationsData setVodSearchEmptyId2(String vodSearchEmptyId2) {
        this.vodSearchEmptyId2 = vodSearchEmptyId2;
        return this;
    }
    public ConfigurationsData setVodSearchEmptyTitle1(String vodSearchEmptyTitle1) {
        this.vodSearchEmptyTitle1 = vodSearchEmptyTitle1;
        return this;
    }
    public ConfigurationsData setVodSearchEmptyTitle2(String vodSearchEmptyTitle2) {
        this.vodSearchEmptyTitle2 = vodSearchEmptyTitle2;
        return this;
    }
    public ConfigurationsData setVodTitlesPerPage(String vodTitlesPerPage) {
        this.vodTitlesPerPage = vodTitlesPerPage;
        return this;
    }
    public ConfigurationsData setWebLink(String webLink) {
        this.webLink = webLink;
        return this;
    }
    //endregion

    //region Getters
    public String getAccessLive3gOther() {
        // Each getter returns the stored reference unchanged, with no default substituted for
        // null. Since every field is also public, other code can read or assign fields directly
        // and bypass both getters and setters.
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

    public String getAdvertisingStatus() {
        return advertisingStatus;
    }

    public String getAdvertisingStatusSmartphones() {
        return advertisingStatusSmartphones;
    }

    public String getAppVersion() {
        return appVersion;
    }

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

    public String getDynamicAppsLinkAndroid() {
        return dynamicAppsLinkAndroid;
    }

    public String getDynamicAppsLinkSS() {
        return dynamicAppsLinkSS;
    }

    /**
     * May return null, as described at the field declaration. Check for null before using the
     * result in a condition.
     */
    public Boolean getStaticAppsShowFoxPlus() {
        return staticAppsShowFoxPlus;
    }

    public String getStaticAppsLinkSS() {
        return staticAppsLinkSS;
    }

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
     * Returns 0 when the JSON had no value for this key, because the primitive field keeps its
     * default.
     */
    public int getVaoLiveTypicalBitrateAndroid() {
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

    /**
     * Returns one of the two last-parceled string fields, or null if the key was missing.
     */
    public String getChromecastLiveLink(){return chromecastLiveLink; }

    public String getChromecastChatchupsLink(){ return chromecastChatchupsLink;}
    //endregion

    public ConfigurationsData() {
    }

    //region Parceling
    public  static final Creator<ConfigurationsData> CREATOR =  new Creator<ConfigurationsData>() {
        // Android calls createFromParcel when it rebuilds an instance from a Parcel. The Parcel
        // arrives positioned at the first value written by writeToParcel.
        @Override
        public ConfigurationsData createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads every field in turn. This leaves
            // the Parcel positioned just past this object's data, ready for whatever follows it.
            return new ConfigurationsData(source);
        }

        @Override
        public ConfigurationsData[] newArray(int size) {
            // Returns an array of the requested size with every slot null. Android uses it when
            // reading arrays of this type, then fills the slots itself.
            return new ConfigurationsData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because writeToParcel writes only strings, ints and a Boolean, and no file
        // descriptors.
        return 0;
    }

    public ConfigurationsData(Parcel in){
        // Reading is done in a separate private method, so all of the field order lives in one
        // place next to writeToParcel. The constructor must not read anything before or after that
        // call, or the order would shift.
        readFromParcelConf(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields one after another in a fixed order that readFromParcelConf repeats
        // exactly. For example, if a String were written right after appVersion but not read
        // there, its value would land in enableRedirectFcr and every later read would shift by
        // one, eventually mixing string data with the Boolean and int slots. writeString accepts
        // null and marks it, so readString returns null for it. The flags argument is not used,
        // since no nested Parcelable is written.
        dest.writeString(this.accessLive3gOther);
        dest.writeString(this.accessLive3gVodafone);
        dest.writeString(this.accessVod3gOther);
        dest.writeString(this.accessVod3gVodafone);
        dest.writeString(this.advertisingStatus);
        dest.writeString(this.advertisingStatusSmartphones);
        dest.writeString(this.appVersion);
        dest.writeString(this.enableRedirectFcr);
        dest.writeString(this.enableRedirectFcrAndroid);
        dest.writeString(this.enableRedirectLive);
        dest.writeString(this.enableRedirectLiveAndroid);
        dest.writeString(this.enableRedirectLiveFcr);
        dest.writeString(this.enableRedirectNdvr);
        dest.writeString(this.enableRedirectVod);
        dest.writeString(this.facebookLink);
        dest.writeString(this.favoritesEmptyList);
        dest.writeString(this.fcrCondServicoLink);
        dest.writeString(this.guiaTvAgendarTexto);
        dest.writeString(this.guiaTvCancelarTexto);
        dest.writeString(this.guiaTvRefresh);
        dest.writeString(this.cookieExpireTime);
        dest.writeString(this.homeStreamingImage);
        dest.writeString(this.homeVideoboxChannelId);
        dest.writeString(this.livePlayChannel2Link);
        dest.writeString(this.livePlayChannelLink);
        dest.writeString(this.livePlayChannelLinkAndroid);
        dest.writeString(this.livePlayChannelLinkSS);
        dest.writeString(this.loginBotao);
        dest.writeString(this.loginCondServicoLink);
        dest.writeString(this.loginForgotLink);
        dest.writeString(this.loginHelp);
        dest.writeString(this.loginHelpText);
        dest.writeString(this.loginPasswordPrefill);
        dest.writeString(this.loginPrefill);
        dest.writeString(this.loginRegister);
        dest.writeString(this.loginRegisterLink);
        dest.writeString(this.loginRegisterWearables);
        dest.writeString(this.loginText);
        dest.writeString(this.loginTitle);
        dest.writeString(this.recordingPlayAssetLink);
        dest.writeString(this.recordingPlayAssetLinkSS);
        dest.writeString(this.shareAppKeycode);
        dest.writeString(this.shareVodKeycode);
        dest.writeString(this.vodAlugarTexto);
        dest.writeString(this.vodBookmarkInterval);
        dest.writeString(this.vodPlayAssetLink);
        dest.writeString(this.vodPlayAssetLinkSS);
        dest.writeString(this.vodRefresh);
        dest.writeString(this.vodSearchEmptyId1);
        dest.writeString(this.vodSearchEmptyId2);
        dest.writeString(this.vodSearchEmptyTitle1);
        dest.writeString(this.vodSearchEmptyTitle2);
        dest.writeString(this.vodTitlesPerPage);
        dest.writeString(this.webLink);
        dest.writeString(this.dynamicAppsLinkAndroid);
        dest.writeString(this.dynamicAppsLinkSS);
        // writeValue writes a type tag before the value, so a null Boolean is recorded as a null
        // tag and read back as null. writeInt could not carry null, which is why the Boolean does
        // not use it.
        dest.writeValue(this.staticAppsShowFoxPlus);
        dest.writeString(this.staticAppsLinkSS);
        dest.writeString(this.vaoRecordingPlayAssetLink);
        dest.writeString(this.vaoSVodPlayAssetLink);
        dest.writeString(this.vaoFoxPlayAssetLink);
        dest.writeString(this.vaoVodPlayAssetLink);
        dest.writeString(this.vaoLivePlayChannelLink);
        dest.writeString(this.vaoPersonalizationlLink);
        // The five bitrate ints are written as plain ints, back to back and with no markers.
        // Swapping two of these writes, or two of the matching reads, exchanges the values
        // silently, with no error, because every slot has the same type.
        dest.writeInt(this.vaoLiveTypicalBitrateAndroid);
        dest.writeInt(this.vaoVodTypicalBitrateAndroid);
        dest.writeInt(this.vaoSVodTypicalBitrateAndroid);
        dest.writeInt(this.vaoCatchupsTypicalBitrateAndroid);
        dest.writeInt(this.vaoRecordingsTypicalBitrateAndroid);
        // These are the final two writes. Any field added later belongs after them, with the
        // matching reads added after the last read in readFromParcelConf.
        dest.writeString(this.chromecastLiveLink);
        dest.writeString(this.chromecastChatchupsLink);

    }


    /**
     * Restores every field from the Parcel in exactly the order writeToParcel used, and calls no
     * setters. Because the layout has no names or version, sender and receiver must both use this
     * same class layout. Changing the order on one side only corrupts every field after the first
     * difference.
     */
    private void readFromParcelConf(Parcel in) {
        // Each readString returns null where writeString was given null. A String field that was
        // null before parceling is therefore null again afterwards.
        this.accessLive3gOther = in.readString();
        this.accessLive3gVodafone = in.readString();
        this.accessVod3gOther = in.readString();
        this.accessVod3gVodafone = in.readString();
        this.advertisingStatus = in.readString();
        this.advertisingStatusSmartphones = in.readString();
        this.appVersion = in.readString();
        this.enableRedirectFcr = in.readString();
        this.enableRedirectFcrAndroid = in.readString();
        this.enableRedirectLive = in.readString();
        this.enableRedirectLiveAndroid = in.readString();
        this.enableRedirectLiveFcr = in.readString();
        this.enableRedirectNdvr = in.readString();
        this.enableRedirectVod = in.readString();
        this.facebookLink = in.readString();
        this.favoritesEmptyList = in.readString();
        this.fcrCondServicoLink = in.readString();
        this.guiaTvAgendarTexto = in.readString();
        this.guiaTvCancelarTexto = in.readString();
        this.guiaTvRefresh = in.readString();
        this.cookieExpireTime = in.readString();
        this.homeStreamingImage = in.readString();
        this.homeVideoboxChannelId = in.readString();
        this.livePlayChannel2Link = in.readString();
        this.livePlayChannelLink = in.readString();
        this.livePlayChannelLinkAndroid = in.readString();
        this.livePlayChannelLinkSS = in.readString();
        this.loginBotao = in.readString();
        this.loginCondServicoLink = in.readString();
        this.loginForgotLink = in.readString();
        this.loginHelp = in.readString();
        this.loginHelpText = in.readString();
        this.loginPasswordPrefill = in.readString();
        this.loginPrefill = in.readString();
        this.loginRegister = in.readString();
        this.loginRegisterLink = in.readString();
        this.loginRegisterWearables = in.readString();
        this.loginText = in.readString();
        this.loginTitle = in.readString();
        this.recordingPlayAssetLink = in.readString();
        this.recordingPlayAssetLinkSS = in.readString();
        this.shareAppKeycode = in.readString();
        this.shareVodKeycode = in.readString();
        this.vodAlugarTexto = in.readString();
        this.vodBookmarkInterval = in.readString();
        this.vodPlayAssetLink = in.readString();
        this.vodPlayAssetLinkSS = in.readString();
        this.vodRefresh = in.readString();
        this.vodSearchEmptyId1 = in.readString();
        this.vodSearchEmptyId2 = in.readString();
        this.vodSearchEmptyTitle1 = in.readString();
        this.vodSearchEmptyTitle2 = in.readString();
        this.vodTitlesPerPage = in.readString();
        this.webLink = in.readString();
        this.dynamicAppsLinkAndroid = in.readString();
        this.dynamicAppsLinkSS = in.readString();
        // readValue returns Object, so the cast is needed; it yields null where a null tag was
        // written. Boolean's class loader is enough because Boolean is a platform class. This read
        // must stay between the dynamicAppsLinkSS and staticAppsLinkSS string reads, matching the
        // writeValue call in writeToParcel.
        this.staticAppsShowFoxPlus = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.staticAppsLinkSS = in.readString();
        this.vaoRecordingPlayAssetLink = in.readString();
        this.vaoSVodPlayAssetLink = in.readString();
        this.vaoFoxPlayAssetLink = in.readString();
        this.vaoVodPlayAssetLink = in.readString();
        this.vaoLivePlayChannelLink = in.readString();
        this.vaoPersonalizationlLink = in.readString();
        // Reads the five bitrate ints in the same order they were written: live, vod, svod,
        // catchups, recordings. No null can appear here, because the writes were primitive.
        this.vaoLiveTypicalBitrateAndroid = in.readInt();
        this.vaoVodTypicalBitrateAndroid = in.readInt();
        this.vaoSVodTypicalBitrateAndroid = in.readInt();
        this.vaoCatchupsTypicalBitrateAndroid  = in.readInt();
        this.vaoRecordingsTypicalBitrateAndroid  = in.readInt();
         // The last two reads match the last two writes. Nothing else is read after them, so the
         // Parcel is left at the end of this object's data.
         this.chromecastLiveLink =  in.readString();
        this.chromecastChatchupsLink = in.readString();

    }
    //endregion
}
