/*
 * Callable that builds the API provider. It gathers fixed and constructor-supplied header values
 * into a list and wraps them in one request-header interceptor. It then passes that interceptor to
 * the VdfApiProvider constructor, along with a cache in the application's cache directory, a
 * Jackson-based converter and the given preferences. All configuration is fixed at construction,
 * so each call builds a new provider from the same values.
 */
package pt.vodafone.tvnetvoz.support.helper;

import android.app.Application;
import android.content.SharedPreferences;

import com.zalnotix.vdfapi.data.structs.RequestHeaderInterception;
import com.zalnotix.vdfapi.network.cache.jackson.JacksonCacheableConverter;
import com.zalnotix.vdfapi.network.interceptor.RequestHeaderInterceptor;
import com.zalnotix.vdfapi.network.setup.CacheConfiguration;
import com.zalnotix.vdfapi.network.setup.ConverterConfiguration;
import com.zalnotix.vdfapi.vdf.collections.VdfEndpointCollection;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import lombok.NonNull;
import okhttp3.Interceptor;

public final class VdfApiProviderInitializer implements Callable<VdfApiProvider> {

    public final Application mApplication;
    public final String mUserAgentHeaderValue;
    public final String mApplicationDataHeaderValue;
    public final String mSplunkHeaderValue;
    /**
     * Optional: when it is null or empty, no "ott-sid" header is added at all.
     */
    public final String mSidHeaderValue;
    public final SharedPreferences mSharedPreferencesValue;

    public VdfApiProviderInitializer(Application application, String userAgent, String applicationData, String splunk, String sid, SharedPreferences sharedPreferences) {
        mApplication = application;
        mUserAgentHeaderValue = userAgent;
        mApplicationDataHeaderValue = applicationData;
        mSplunkHeaderValue = splunk;
        mSidHeaderValue = sid;
        mSharedPreferencesValue = sharedPreferences;
    }

    @Override
    public VdfApiProvider call() {
        // Build the header list
        ArrayList<RequestHeaderInterception<String, String, Boolean>> headerList =
                new ArrayList<>(compileNewRequestHeaderData());

        // Create the interceptor instance + add to the collection
        RequestHeaderInterceptor requestHeaderInterceptor = new RequestHeaderInterceptor(headerList);

        // The provider takes a list of OkHttp interceptors; here the list holds only the header
        // interceptor.
        ArrayList<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.add(requestHeaderInterceptor);

        return new VdfApiProvider<>(VdfEndpointCollection.class, interceptorList, true,
                new CacheConfiguration(mApplication.getCacheDir()),
                new ConverterConfiguration(JacksonCacheableConverter.class),
                mSharedPreferencesValue);
    }

    /**
     * The returned list is ordered Accept, user-agent, application-data, splunk, then ott-sid when
     * present. For example, a sid of "x" gives five entries and a sid of "" gives four. The first
     * four headers are added even if their values are null.
     */
    private @NonNull
    List<RequestHeaderInterception<String, String, Boolean>> compileNewRequestHeaderData() {
        List<RequestHeaderInterception<String, String, Boolean>> headerList = new ArrayList<>();

        headerList.add(createAcceptJsonHeader());
        headerList.add(createUserAgentRequestHeader());
        headerList.add(createApplicationDataRequestHeader());
        headerList.add(createSplunkRequestHeader());

        if (mSidHeaderValue != null && !mSidHeaderValue.isEmpty()) {
            headerList.add(createSidRequestHeader());
        }

        return headerList;
    }

    private @NonNull
    RequestHeaderInterception<String, String, Boolean> createAcceptJsonHeader() {
        // Every header here is built with the same third argument, true.
        return new RequestHeaderInterception<>("Accept", "application/json", true);
    }

    private @NonNull
    RequestHeaderInterception<String, String, Boolean> createUserAgentRequestHeader() {
        return new RequestHeaderInterception<>("user-agent", mUserAgentHeaderValue, true);
    }

    private @NonNull
    RequestHeaderInterception<String, String, Boolean> createApplicationDataRequestHeader() {
        return new RequestHeaderInterception<>("application-data", mApplicationDataHeaderValue, true);
    }

    private @NonNull
    RequestHeaderInterception<String, String, Boolean> createSplunkRequestHeader() {
        return new RequestHeaderInterception<>("splunk", mSplunkHeaderValue, true);
    }

    private @NonNull
    RequestHeaderInterception<String, String, Boolean> createSidRequestHeader() {
        // Uses the same "ott-sid" name that ApiProviderGateKeeper.buildTargetHeaderList lists
        // first for every target type.
        return new RequestHeaderInterception<>("ott-sid", mSidHeaderValue, true);
    }
}
