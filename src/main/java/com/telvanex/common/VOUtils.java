package com.telvanex.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * Small helpers of the player SDK: time text and plain HTTP requests.
 */
public final class VOUtils {

    /** API level of the device. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private static final int TIMEOUT_MS = 10000;

    private VOUtils() {
    }

    /**
     * Formats milliseconds as "mm:ss", or "h:mm:ss" from one hour. Example: 3725000 gives
     * "1:02:05"; negative values count as 0.
     *
     * @param timeMs time in milliseconds.
     * @return the text.
     */
    public static String convertTimeToText(final int timeMs) {
        int seconds = Math.max(timeMs, 0) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Downloads and decodes an image.
     *
     * @param url image address.
     * @return the bitmap.
     * @throws IOException on a network error, an error status or undecodable data.
     */
    public static Bitmap readBitmapFromUrl(final String url) throws IOException {
        byte[] data = sendHTTPRequest(url, "GET", null, null, true);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new IOException("Not an image: " + url);
        }
        return bitmap;
    }

    /**
     * Downloads a JSON object.
     *
     * @param url document address.
     * @return the parsed object.
     * @throws IOException   on a network error or an error status.
     * @throws JSONException when the body is not a JSON object.
     */
    public static JSONObject readJsonFromUrl(final String url) throws IOException, JSONException {
        return new JSONObject(new String(sendHTTPRequest(url, "GET", null, null, true), StandardCharsets.UTF_8));
    }

    /**
     * Sends an HTTP request and reads the whole answer.
     *
     * @param url             address.
     * @param method          HTTP method.
     * @param body            request body, or null.
     * @param headers         request headers, or null.
     * @param followRedirects whether redirects are followed.
     * @return the answer body.
     * @throws IOException on a network error or a status of 400 or more.
     */
    public static byte[] sendHTTPRequest(final String url, final String method, final String body,
                                         final Map<String, String> headers, final boolean followRedirects)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads a stream to its end and closes it.
     *
     * @param in the stream.
     * @return its bytes.
     * @throws IOException on a read error.
     */
    private static byte[] readAll(final InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }
}
