/*
 * Holds the four values a streaming session control call needs: the API provider, the service url,
 * the session identifier and the interval between calls in milliseconds. Instances are made only
 * through the nested builder, which starts from defaults, sets fields through chained
 * with-methods, and refuses to build without a provider. The private constructor turns unset
 * optionals into a null provider or empty strings. Equality, hashing and text form all read the
 * four fields through their getters.
 */
package pt.vodafone.tvnetvoz.support.streaming.control;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;

/**
 * The struct data typed class with all the necessary fields to start a streaming session
 * control request to the application Backend service.
 *
 */
public final class StreamingSessionControlStruct {

	// API provider instance
	public VdfApiProvider apiProvider;

	// Business operation web-service url
	public String serviceUrl;

	// The streaming service session identifier
	public String session;

	// The desired control call interval (in milliseconds)
	public int controlInterval;

	/**
	 * Two structs are equal when all four fields match; a null field matches only another null
	 * field.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof StreamingSessionControlStruct)) {
			return false;
		}
		StreamingSessionControlStruct other = (StreamingSessionControlStruct) o;
		VdfApiProvider thisApiProvider = getApiProvider();
		VdfApiProvider otherApiProvider = other.getApiProvider();
		if (thisApiProvider == null ? otherApiProvider != null : !thisApiProvider.equals(otherApiProvider)) {
			return false;
		}
		String thisServiceUrl = getServiceUrl();
		String otherServiceUrl = other.getServiceUrl();
		if (thisServiceUrl == null ? otherServiceUrl != null : !thisServiceUrl.equals(otherServiceUrl)) {
			return false;
		}
		String thisSession = getSession();
		String otherSession = other.getSession();
		if (thisSession == null ? otherSession != null : !thisSession.equals(otherSession)) {
			return false;
		}
		return getControlInterval() == other.getControlInterval();
	}

	@Override
	public int hashCode() {
		VdfApiProvider thisApiProvider = getApiProvider();
		// Each field folds into the hash by multiplying by 59 and adding its hash, or 43 for null;
		// with a null provider the seed is 43 + 59 = 102, and the interval is added last.
		int result = (thisApiProvider == null ? 43 : thisApiProvider.hashCode()) + 59;
		String thisServiceUrl = getServiceUrl();
		result = result * 59 + (thisServiceUrl == null ? 43 : thisServiceUrl.hashCode());
		String thisSession = getSession();
		return (result * 59 + (thisSession != null ? thisSession.hashCode() : 43)) * 59 + getControlInterval();
	}

	@Override
	public String toString() {
		return "StreamingSessionControlStruct(apiProvider=" + getApiProvider() + ", serviceUrl=" + getServiceUrl()
				+ ", session=" + getSession() + ", controlInterval=" + getControlInterval() + ")";
	}

	/**
	 * Streaming session control struct helper builder customized implementation.
	 *
	 * <p> It deals with safely access the ApiProvider instance and with setting the proper default
	 * values for the needed struct primitive fields.
	 *
	 */
	public static class StreamingSessionControlStructBuilder{

		public Optional<VdfApiProvider> mApiProvider = Optional.noValue();
		/**
		 * Default service url and a 60000 ms (one minute) interval are used when withServiceUrl or
		 * withControlInterval is never called.
		 */
		public Optional<String> mServiceUrl          = Optional.just("https://control.example/A/CTL/");
		public Optional<String> mSession             = Optional.noValue();
		public int              mControlInterval     = 60000;

		public StreamingSessionControlStructBuilder withApiProvider(VdfApiProvider apiProvider) {
			mApiProvider = Optional.just(apiProvider);
			return this;
		}

		public StreamingSessionControlStructBuilder withServiceUrl(String url) {
			mServiceUrl = Optional.just(url);
			return this;
		}

		public StreamingSessionControlStructBuilder withSession(String session) {
			mSession = Optional.just(session);
			return this;
		}

		public StreamingSessionControlStructBuilder withControlInterval(int controlInterval) {
			mControlInterval = controlInterval;
			return this;
		}

		/**
		 * Throws IllegalStateException when withApiProvider was never called; the url, session and
		 * interval are not checked here.
		 */
		public StreamingSessionControlStruct buildStreamingSessionControlStruct() {

			if(!isValidStreamingSessionControl()) {
				throw new IllegalStateException("Failed to set Session Control object with invalid Api Provider instance.");
			}

			return new StreamingSessionControlStruct(this);
		}

		private boolean isValidStreamingSessionControl() {
			// Only the provider's presence decides validity, so an unset session still builds and
			// becomes an empty string.
			return ( mApiProvider.isDefined() );
		}

	}

	public VdfApiProvider getApiProvider() {
		return apiProvider;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public String getSession() {
		return session;
	}

	public int getControlInterval() {
		return controlInterval;
	}

	private StreamingSessionControlStruct(final StreamingSessionControlStructBuilder builder) {
		// An unset session or url becomes an empty string; the interval is copied with no range
		// check.
		this.apiProvider     = (builder.mApiProvider.isDefined()?  builder.mApiProvider.get() : null);
		this.serviceUrl      = (builder.mServiceUrl.isDefined()?   builder.mServiceUrl.get() : "");
		this.session         = (builder.mSession.isDefined()?      builder.mSession.get() : "");
		this.controlInterval = builder.mControlInterval;
	}

}
