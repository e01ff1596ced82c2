package pt.vodafone.tvnetvoz.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.multidex.MultiDexApplication;
import android.support.v7.media.MediaRouteSelector;

import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pt.vodafone.tvnetvoz.helpers.model.ConfigurationsItem;
import pt.vodafone.tvnetvoz.model.EPGData;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.bootstrap.ActivityLifecycleMonitor;
import pt.vodafone.tvnetvoz.support.bootstrap.LibraryInitializer;
import pt.vodafone.tvnetvoz.support.bootstrap.ServiceInitializer;
import pt.vodafone.tvnetvoz.support.companion.CompanionOwner;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.fragments.LoadingDialog;

/**
 * Class to manage global instance of Tv Net Voz application.
 * This class also holds and exchanges some global properties that must remain accessible to all components of the application.
 */
@SuppressWarnings({"PMD.GodClass", "PMD.TooManyMethods"})
public class TvNetVoz extends MultiDexApplication {

    // Properties
    public VdfApiProvider vdfApiProvider;
    public EPGData epg;
    public ConfigurationsItem configuration;
    public int screenWidth;
    public int screenHeight;
    // Assigned a fresh random UUID in onCreate, so it is null before that and differs on every
    // process start.
    public String guid;
    // Cleared both by onServiceDisconnected and in onTerminate.
    public boolean bound = false;
    public boolean isOnline = false;
    public boolean recordingsNeedsUpdate;
    // Starts empty rather than null. setVodRented replaces the reference, so a list obtained
    // earlier from getVodRented no longer reflects this field.
    public List<String> vodRented = new ArrayList<>();
    public LoadingDialog loadingDialog;
    // Null until onServiceConnected stores the binding, and set back to null by
    // onServiceDisconnected.
    public ITvNetVozService service;
    public String activityPaused;
    public boolean killActivity = false;
    public boolean newApplicationRun = true;
    // Kept as a separate flag from newApplicationRun, so clearing one leaves the other true. Both
    // start true for each new process.
    public boolean newApplicationRunForWhatsNew = true;
    public boolean disableOnPause = false;
    public boolean vodRotationEnable = true;
    public boolean logout = false;
    public List<Integer> auxOptionsDisabledList = new ArrayList<>();
    public List<Integer> auxOptionsEnabledList = new ArrayList<>();
    // Starts at 1, not 0, for each process.
    public int currentPosition = 1;
    public boolean homeRequestCheckUpdate = true;
    public BaseActivity baseActivity;

    // CAST
    public boolean chromeCastInitialized = false;
    // All cast references stay null until assigned through their setters; nothing in this class
    // creates them.
    public MediaRouteSelector mediaRouteSelector;
    public BaseActivity.MessageChannel messageChannel;
    public CastContext castContext;
    public SessionManagerListener<CastSession> sessionManagerListener;
    public BaseActivity.ICastApplicationConnectionListener castApplicationConnectionListener;

    /**
     * Gets guid.
     *
     * @return the guid
     */
    public String getGuid() {
        return guid;
    }

    /**
     * Gets epg.
     *
     * @return the epg
     */
    public EPGData getEpg() {
        return epg;
    }

    /**
     * Sets epg.
     *
     * @param epg the epg
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setEpg(final EPGData epg) {
        // Setters return this so calls can be chained, e.g. app.setOnline(true).setBound(true).
        this.epg = epg;
        return this;
    }

    /**
     * Gets rented vod's.
     *
     * @return the list of rented vod's
     */
    public List<String> getVodRented() {
        return vodRented;
    }

    /**
     * Sets vod's rented
     *
     * @param vodRented the list of string with the vod's rented
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setVodRented(final List<String> vodRented) {
        // Stores the caller's list itself, so later changes the caller makes to that list show up
        // here.
        this.vodRented = vodRented;
        return this;
    }

    /**
     * Gets configuration of the application
     *
     * @return the configuration item
     */
    public ConfigurationsItem getConfiguration() {
        return configuration;
    }

    /**
     * Sets the configuration of the application
     *
     * @param configurationsItem the configuration item
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setConfiguration(final ConfigurationsItem configurationsItem) {
        // Null until set; getConfiguration returns null before then.
        this.configuration = configurationsItem;
        return this;
    }

    /**
     * Gets state of bound
     *
     * @return the bound
     */
    public boolean isBound() {
        return bound;
    }

    /**
     * Sets the state of bound
     *
     * @param bound the bound
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setBound(final boolean bound) {
        this.bound = bound;
        return this;
    }

    /**
     * Gets state of online
     *
     * @return the isOnline
     */
    public boolean isOnline() {
        return isOnline;
    }

    /**
     * Sets the state of online
     *
     * @param isOnline the isOnline
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setOnline(final boolean isOnline) {
        // isOnline starts false, so the app reads as offline until this is called.
        this.isOnline = isOnline;
        return this;
    }

    /**
     * Gets the screen width
     *
     * @return the screen width
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Sets the screen width
     *
     * @param screenWidth the screen width
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setScreenWidth(final int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    /**
     * Gets the screen height
     *
     * @return the screen height
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Sets the screen height
     *
     * @param screenHeight the screen height
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setScreenHeight(final int screenHeight) {
        this.screenHeight = screenHeight;
        return this;
    }

    /**
     * Sets the recordingsNeedsUpdate
     *
     * @param recordingsNeedsUpdate
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setRecordingsNeedsUpdate(final boolean recordingsNeedsUpdate) {
        this.recordingsNeedsUpdate = recordingsNeedsUpdate;
        return this;
    }

    /**
     * Gets the recordingsNeedsUpdate
     *
     * @return the recordingsNeedsUpdate
     */
    public boolean isRecordingsNeedsUpdate() {
        return recordingsNeedsUpdate;
    }

    /**
     * Gets the activityPaused
     *
     * @return the activityPaused
     */
    public String getActivityPaused() {
        return activityPaused;
    }

    /**
     * Sets the activityPaused
     *
     * @param activityPaused
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setActivityPaused(final String activityPaused) {
        this.activityPaused = activityPaused;
        return this;
    }

    /**
     * Gets the loading dialog
     *
     * @return the loading dialog
     */
    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * Sets the loading dialog
     *
     * @param loadingDialog the loading dialog
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setLoadingDialog(final LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
        return this;
    }

    /**
     * Gets the itvNetVozService
     *
     * @return the interface
     */
    public ITvNetVozService getService() {
        // Null before the connection is established and after it is lost, so callers must check it
        // before use.
        return service;
    }

    /**
     * Sets the itvNetVozService
     *
     * @param service the interface
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setService(final ITvNetVozService service) {
        this.service = service;
        return this;
    }

    /**
     * Gets the kill activity flag
     *
     * @return if true kill the activity, else not
     */
    public boolean isKillActivity() {
        return killActivity;
    }

    /**
     * Sets new value for the property kill activity
     *
     * @param killActivity new value for the property kill activity
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setKillActivity(final boolean killActivity) {
        this.killActivity = killActivity;
        return this;
    }

    /**
     * Gets for know if is a new application run.
     *
     * @return the value to know if is a new application run.
     */
    public boolean isNewApplicationRun() {
        return newApplicationRun;
    }

    /**
     * Sets the new value for know if is a new application run.
     *
     * @param newApplicationRun new value for know if is a new application run.
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setNewApplicationRun(final boolean newApplicationRun) {
        this.newApplicationRun = newApplicationRun;
        return this;
    }

    /**
     * Gets for know if is a new application run for the case of Whats New.
     *
     * @return the value to know if is a new application run.
     */
    public boolean isNewApplicationRunForWhatsNew() {
        return newApplicationRunForWhatsNew;
    }

    /**
     * Sets the new value for know if is a new application run for whats new.
     *
     * @param newApplicationRunForWhatsNew new value for know if is a new application run for whats new.
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setNewApplicationRunForWhatsNew(final boolean newApplicationRunForWhatsNew) {
        this.newApplicationRunForWhatsNew = newApplicationRunForWhatsNew;
        return this;
    }

    /**
     * Gets if is to disable the onPause method or not
     *
     * @return true/false for disable/enable the onPause method
     */
    public boolean isDisableOnPause() {
        return disableOnPause;
    }

    /**
     * Sets new value for the property
     *
     * @param disableOnPause new value for the property
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setDisableOnPause(final boolean disableOnPause) {
        this.disableOnPause = disableOnPause;
        return this;
    }

    /**
     * Gets if is to enable the auto-rotation of the vod's or not
     *
     * @return true/false for enable/disable the auto-rotation of the vod's
     */
    public boolean isVodRotationEnable() {
        return vodRotationEnable;
    }

    /**
     * Sets new value for the property
     *
     * @param vodRotationEnable new value for the property
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setVodRotationEnable(final boolean vodRotationEnable) {
        this.vodRotationEnable = vodRotationEnable;
        return this;
    }

    /**
     * Gets if is a logout flow or not
     *
     * @return true for is a logout flow, false for it is not
     */
    public boolean isLogout() {
        return logout;
    }

    /**
     * Sets new value for the property
     *
     * @param logout new value for the property
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setLogout(final boolean logout) {
        this.logout = logout;
        return this;
    }

    /**
     * Gets the list of disabled aux options
     *
     * @return the list of disabled aux options
     */
    public List<Integer> getAuxOptionsDisabledList() {
        return auxOptionsDisabledList;
    }

    /**
     * Sets new list of disabled aux options
     *
     * @param auxOptionsDisabledList new list of disabled aux options
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setAuxOptionsDisabledList(final List<Integer> auxOptionsDisabledList) {
        // Stores the given list reference, replacing the initial empty list.
        this.auxOptionsDisabledList = auxOptionsDisabledList;
        return this;
    }

    /**
     * Gets the list of enabled aux options
     *
     * @return the list of enabled aux options
     */
    public List<Integer> getAuxOptionsEnabledList() {
        return auxOptionsEnabledList;
    }

    /**
     * Sets new list of enabled aux options
     *
     * @param auxOptionsEnabledList new list of enabled aux options
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setAuxOptionsEnabledList(final List<Integer> auxOptionsEnabledList) {
        this.auxOptionsEnabledList = auxOptionsEnabledList;
        return this;
    }

    /**
     * Gets current position to save the position we are navigating in the app
     *
     * @return the current position
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Sets the current position to save the position we are navigating in the app
     *
     * @param currentPosition the current position
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setCurrentPosition(final int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    /**
     * Gets the value of the property to request to check for update.
     *
     * @return the value of the property to request to check for update
     */
    public boolean isHomeRequestCheckUpdate() {
        return homeRequestCheckUpdate;
    }

    /**
     * Sets new value for the property to request to check for update.
     *
     * @param homeRequestCheckUpdate new value for the property to request to check for update.
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setHomeRequestCheckUpdate(final boolean homeRequestCheckUpdate) {
        this.homeRequestCheckUpdate = homeRequestCheckUpdate;
        return this;
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public TvNetVoz setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        return this;
    }

    // CAST
    /**
     * Gets if the chromeCast is initialized or not
     *
     * @return if the chromeCast is initialized or not
     */
    public boolean isChromeCastInitialized() {
        return chromeCastInitialized;
    }

    /**
     * Sets new value if ChromeCast has been initialized
     *
     * @param chromeCastInitialized new value
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setChromeCastInitialized(boolean chromeCastInitialized) {
        // Only records the flag; it does not initialize cast itself.
        this.chromeCastInitialized = chromeCastInitialized;
        return this;
    }

    /**
     * Gets the media route selector.
     *
     * @return the media route selector.
     */
    public MediaRouteSelector getMediaRouteSelector() {
        return mediaRouteSelector;
    }

    /**
     * Sets the property to media route selector.
     *
     * @param mediaRouteSelector media route selector.
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setMediaRouteSelector(final MediaRouteSelector mediaRouteSelector) {
        this.mediaRouteSelector = mediaRouteSelector;
        return this;
    }

    /**
     * Gets the messageChannel.
     *
     * @return the message channel.
     */
    public BaseActivity.MessageChannel getMessageChannel() {
        return messageChannel;
    }

    /**
     * Sets the property to message channel.
     *
     * @param messageChannel message channel.
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setMessageChannel(final BaseActivity.MessageChannel messageChannel) {
        this.messageChannel = messageChannel;
        return this;
    }

    /**
     * Gets the castContext.
     *
     * @return the cast context.
     */
    public CastContext getCastContext() {
        return castContext;
    }

    /**
     * Sets the property to cast context.
     *
     * @param castContext cast context.
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setCastContext(final CastContext castContext) {
        this.castContext = castContext;
        return this;
    }

    /**
     * Gets the sessionManagerListener.
     *
     * @return the session manager listener.
     */
    public SessionManagerListener<CastSession> getSessionManagerListener() {
        return sessionManagerListener;
    }

    /**
     * Sets the property to session manager listener.
     *
     * @param sessionManagerListener session manager listener.
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setSessionManagerListener(final SessionManagerListener<CastSession> sessionManagerListener) {
        this.sessionManagerListener = sessionManagerListener;
        return this;
    }

    /**
     * Gets the castApplicationConnectionListener.
     *
     * @return the cast application connection listener.
     */
    public BaseActivity.ICastApplicationConnectionListener getCastApplicationConnectionListener() {
        return castApplicationConnectionListener;
    }

    /**
     * Sets the property to castApplicationConnectionListener.
     *
     * @param castApplicationConnectionListener cast application connection listener.
     * @return the instance of TvNetVoz class
     */
    public TvNetVoz setCastApplicationConnectionListener(final BaseActivity.ICastApplicationConnectionListener castApplicationConnectionListener) {
        this.castApplicationConnectionListener = castApplicationConnectionListener;
        return this;
    }

    /**
     * Gets the vdfApiProvider.
     *
     * @return the VDF API Provider.
     */
    public VdfApiProvider getVdfApiProvider() {
        return vdfApiProvider;
    }

    /**
     * Sets the property to vdfApiProvider.
     *
     * @param vdfApiProvider VDF API provider.
     * @return the instance of TvNetVoz class
     */
    @SuppressWarnings({"PMD.TooManyMethods", "PMD.BooleanGetMethodName"})
    public TvNetVoz setVdfApiProvider(final VdfApiProvider vdfApiProvider) {
        this.vdfApiProvider = vdfApiProvider;
        return this;
    }

    /**
     * Gets connection
     *
     * @return the connection
     */
    public ServiceConnection getConnection() {
        // unbindService in onTerminate uses this same instance, and Android matches an unbind only
        // to the ServiceConnection object that was bound.
        return connection;
    }

    /**
     *      This is an anonymous class that implements ServiceConnection; 
     *      it is instantiated to provide an implementation of methods for 
     *      receiving information about the connection once it is established, 
     *      or when it is lost. Implements the methods onServiceConnected and onServiceDisconnected. 
     *      The first is used to perform certain operations immediately after 
     *      we connect to the service, while the second configures a callback 
     *      that may be invoked upon unexpected termination of service; i.e., 
     *      the service process hosting it has crashed or has been terminated 
     *      by the system, but not when the client has unlinked. 
     */
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(final ComponentName name) {
            // Android calls this only when the service's hosting process is lost, not after
            // unbindService. That is why onTerminate clears bound itself.
            setService(null);
            bound = false;
        }

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            // For a binder living in this process asInterface returns the local object; for a
            // remote one it returns a proxy that makes IPC calls.
            ITvNetVozService myService = ITvNetVozService.Stub.asInterface(service);
            // Stored before the helpers below run, so anything they trigger that reads
            // getService() already gets the new binding.
            setService(myService);
            
            // initializes the date helper
            ServiceInitializer.initializeDateHelper();

            // configures the service library
            ServiceInitializer.configureLibsService(TvNetVoz.this);
        }
    };

    /*
     * (non-Javadoc)
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {

        // Whatever connects the service, service stays null for all of this method.
        // ServiceConnection callbacks are posted to the main thread, so onServiceConnected cannot
        // run before onCreate returns.
        super.onCreate();
        
        // defines the lifecycle monitor to listen to application 
        // and activities state changes
        registerActivityLifecycleCallbacks(new ActivityLifecycleMonitor(this));

        // initialize application wide libraries such as fabric
        initializeLibraries();

        // initialize development tools
        initializeDevTools();

        // generates a random guid for this run
        this.guid = UUID.randomUUID().toString();

        // attempts to bind service.
        ServiceInitializer.bindLibsService(this);
        
        // load the registered credentials
        AuthenticationManager.getInstance().loadTvNetVozCredentials(this);

        // binds the companion owner
        CompanionOwner.getInstance().bindCompanionOwner(this);

    }

    /*
     * (non-Javadoc)
     * @see android.app.Application#onTerminate()
     */
    @Override
    public void onTerminate() {
        // unbinds from the Tv Net Voz Library service
        unbindService(connection);
        // unbindService does not lead to onServiceDisconnected, so the flag is reset here.
        // unbindService throws IllegalArgumentException if this connection is not currently bound.
        this.bound = false;

        // disconnects from the box
        CompanionOwner.getInstance().disconnectFromBox(this, true);

        // Android calls onTerminate only in emulated process environments; on devices the process
        // is killed without it, so this teardown cannot be relied on.
        super.onTerminate();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application#onLowMemory()
     */
    @Override
    public void onLowMemory() {
        // Only delegates; nothing held by this class is released on low memory.
        super.onLowMemory();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application#onTrimMemory(int)
     */
    @Override
    public void onTrimMemory(final int level) {
        // only the known trim levels are accepted
        switch (level) {
            // The listed levels only break out of the switch; no data is trimmed here for any of
            // them.
            case TRIM_MEMORY_RUNNING_MODERATE:
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_CRITICAL:
            case TRIM_MEMORY_UI_HIDDEN:
            case TRIM_MEMORY_BACKGROUND:
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_COMPLETE:
                break;
            default:
                // Any other level throws, so super.onTrimMemory below never runs for it.
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
        
        super.onTrimMemory(level);        
    }

    /**
     * Initializes application wide libraries.
     */
    private void initializeLibraries() {
        // fabric initialization
        LibraryInitializer.initializeFabric(this);

        // picasso initialization
        LibraryInitializer.initializePicasso(this);

        // Tealium library initialization
        LibraryInitializer.initializeTealium(this);
    }

    /**
     * Initialize development tools.
     */
    private void initializeDevTools() {
    }

    // Same assignment as setCurrentPosition, but it returns nothing, so it cannot be chained.
    public void setNewCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    // Same assignment as setKillActivity, but it returns nothing, so it cannot be chained.
    public void setNewKillActivity(boolean killActivity) {
        this.killActivity = killActivity;
    }

}
