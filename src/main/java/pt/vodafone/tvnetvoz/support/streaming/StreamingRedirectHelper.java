package pt.vodafone.tvnetvoz.support.streaming;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Resolves a streaming url to the location it redirects to. When the server does not answer
 * with a redirect, the original url is returned.
 */
public final class StreamingRedirectHelper implements Callable<String> {

	// Streaming information
	public final String mUrl;

	// Network parameters
	public final String mUserAgent;
	public final int    mReadTimeout;

	/**
	 * Class constructor.
	 *
	 * @param url The streaming url to resolve.
	 * @param userAgent  The current application user-agent.
	 * @param readTimeout The desired read timeout (in ms).
	 */
	public StreamingRedirectHelper(final String url, final String userAgent, final int readTimeout) {
		mUrl = url;
		mUserAgent = userAgent;
		mReadTimeout = readTimeout;
	}

	@Override
	public String call() {
		return processUrl();
	}

	// **
	//  Class private helper methods.
	// **

	private String processUrl() {

		String result = mUrl;

		// Connect to designated url and try to fetch the replacement one.
		HttpURLConnection http = null;
		try {

			// Configure control channel
			http = (HttpURLConnection) new URL(mUrl).openConnection();
			// Redirects are not followed so that the status code and Location header of the first
			// response can be read. If they were followed, a redirect would come back as the final
			// 200 and the original url would be returned.
			http.setInstanceFollowRedirects(false);
			http.setRequestProperty("User-Agent", mUserAgent);
			http.setRequestProperty("Connection", "close");
			http.setReadTimeout(this.mReadTimeout);

			// Open a buffered input stream on the response
			BufferedInputStream strm = new BufferedInputStream(http.getInputStream());
			try {

				int rc = http.getResponseCode();

				if (rc != HttpURLConnection.HTTP_OK) {
					switch (rc) {

						case HttpURLConnection.HTTP_MOVED_TEMP:
						case HttpURLConnection.HTTP_MOVED_PERM:
						case HttpURLConnection.HTTP_SEE_OTHER:
						// HttpURLConnection has no named constant for 307, so the literal is used.
						case 307: {
							// Temporary redirect
							result = http.getHeaderField("Location");
						}
						break;
					}
				}

			} finally {

				// Close the response stream
				if (Collections.singletonList(strm).get(0) != null)
					strm.close();
			}

		} catch (IOException e) {

			if (e.getMessage() != null)
				// Just leave it here if there's the need to log exception messages.
				e.getMessage();

		} finally {

			// Runs on every path, including when getInputStream throws, so the connection is
			// always released.
			if (http != null) {
				http.disconnect();
			}
		}

		// Holds mUrl unless the first response was one of the redirect codes above. An IOException
		// also leaves mUrl.
		return result;
	}

}
