package pt.vodafone.tvnetvoz.io;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helper class used to resolve the redirect target of a url.
 * <p>
 * This class provides a single method function capable of returning the redirected url given a url and a user agent.
 */
public class RedirectUrl {
    // returns string constants kept to not duplicate strings
    public static final String LOCATION = "Location";
    public static final String USER_AGENT = "User-Agent";
    //  user agent and url used in request to check for redirect url
    public final String mUserAgent, mUrl;

    public RedirectUrl(final String url, final String userAgent) {
        mUrl = url;
        mUserAgent = userAgent;
    }

    /**
     * @return the redirect location if the server answered with a redirect, otherwise the original url
     */
    public String newURl() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            // Redirects must not be followed here; otherwise the response code would come from the
            // final target and the Location header could not be read.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty(USER_AGENT, mUserAgent);
            // Only a read timeout is set; connecting uses the default.
            conn.setReadTimeout(5000);
            final int responseCode = conn.getResponseCode();

            // only redirect response codes yield a new url
            if (responseCode != HttpURLConnection.HTTP_OK &&
                    (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode ==
                            HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection
                            .HTTP_SEE_OTHER || responseCode == 307)) {
                // Handles 301, 302, 303 and 307. If the Location header is absent, null is
                // returned instead of the original url.
                return conn.getHeaderField(LOCATION);
            }
        } catch (final IOException ex) {
            // errors are ignored and the original url is returned
        } finally {
            if (conn != null) {
                // Runs on every path, including the early return, so the connection is always
                // released.
                conn.disconnect();
            }
        }

        // Reached for non-redirect codes and for I/O failures alike.
        return mUrl;
    }
}
