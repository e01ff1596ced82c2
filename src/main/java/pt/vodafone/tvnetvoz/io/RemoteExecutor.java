/*
 * Sends HTTP requests through HttpURLConnection and hands each reply either to an XmlHandler
 * through an XML pull parser or, for companion calls, to a BaseResponse as a text message.
 * executeGet and executePost set up the connection and pass it to execute, which checks the
 * status, saves any Set-Cookie value in the "cookie" shared preferences and gives the body to
 * processPull; executePost sends that saved cookie back on later posts. executeCompanionPost
 * writes raw bytes and passes the connection to executeCompanion, which sets the response code to
 * OK or NOK. When a file name is given, the reply is held in memory so it can be parsed and then
 * written to app-private storage.
 */
package pt.vodafone.tvnetvoz.io;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import pt.vodafone.tvnetvoz.handlers.XmlHandler;
import pt.vodafone.tvnetvoz.model.BaseResponse;
import pt.vodafone.tvnetvoz.model.MainModel;

/**
 * Base Remote Executor used for both companion and XML requests
 */
public class RemoteExecutor {
    /**
     * Connect timeout in milliseconds: 1000 * 30 = 30 000 ms. It applies only to opening the
     * connection, because no read timeout is set.
     */
    public static final int TIMEOUT = 1000 * 30;

    public static final String USER_AGENT = "User-Agent";
    public static final String VALUE = "value";
    public static final String COOKIE = "cookie";
    public static final String CONTENT_TYPE = "Content-Type";

    public static final String ACCEPT = "Accept";
    public static final String ACCEPT_ENCODING = "Accept-Encoding";
    public static final String TEXT_PLAIN = "text/plain";
    public static final String TEXT_XML = "text/xml";
    public static final String APPLICATION_XML_CHARSET = "application/xml; charset=utf-8";
    public static final String IDENTITY = "identity";
    public static final String ACCEPT_LANGUAGE = "Accept-Language";
    public static final String EXPECT = "Expect";
    public static final String PT_PT = "pt-pt";
    public static final String GZIP_DEFLATE = "gzip, deflate";
    public static final String ONE_HUNDRED_CONTINUE = "100-continue";
    public static final String UTF8 = "UTF-8";
    /**
     * Used to reach the "cookie" shared preferences and to open files in app-private storage.
     */
    public Context mContext;

    /**
     * Shared by all instances and created by newPullParser on first use.
     */
    public static XmlPullParserFactory sFactory;
    public String mUserAgent;
    /**
     * When false, posts send Accept-Encoding: identity to ask for an uncompressed body.
     */
    public boolean mCompress;

    public RemoteExecutor(Context context, boolean compress, String userAgent) {
        mContext = context;
        mCompress = compress;
        mUserAgent = userAgent;
    }

    /**
     * mCompress keeps its default of false, so posts from this instance ask for an uncompressed
     * body.
     */
    public RemoteExecutor(Context context, String userAgent) {
        mContext = context;
        mUserAgent = userAgent;
    }

    /**
     * Only the User-Agent is set here. The null file name makes execute parse the stream directly,
     * without buffering it.
     */
    public void executeGet(String url, XmlHandler handler) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        urlConnection.setConnectTimeout(TIMEOUT);
        urlConnection.setRequestProperty(USER_AGENT, mUserAgent);
        execute(null, urlConnection, handler);
    }

    /**
     *
     * @param strings name of the file the response is stored in, or null
     */
    public void executePost(String strings, String url, String postBody, XmlHandler handler, String enconding) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        urlConnection.setDoOutput(true);
        urlConnection.setUseCaches(false);
        urlConnection.setConnectTimeout(TIMEOUT);
        urlConnection.setRequestProperty(USER_AGENT, mUserAgent);

        if (!mCompress){
            urlConnection.setRequestProperty(ACCEPT_ENCODING, IDENTITY);
        }

        urlConnection.setRequestProperty(ACCEPT, TEXT_XML);
        // Reads the cookie that execute stored from an earlier reply. The empty default means no
        // cookie header is sent.
        final SharedPreferences preferences = mContext.getSharedPreferences(COOKIE, 0);

        String cookie = preferences.getString(VALUE, "");

        if (!"".equals(cookie)) {
            urlConnection.setRequestProperty(COOKIE, cookie);
        }

        try {
            byte[] outputInBytes;
            // With no encoding, the body is UTF-8 and the header says charset=utf-8. Otherwise the
            // bytes and the header both use the given name, so "ISO-8859-1" gives
            // "application/xml; charset=ISO-8859-1". An unknown name makes getBytes throw
            // UnsupportedEncodingException, an IOException that is rethrown as is.
            if (enconding == null) {
                urlConnection.setRequestProperty(CONTENT_TYPE, APPLICATION_XML_CHARSET);
                outputInBytes = postBody.getBytes(UTF8);
            } else {
                outputInBytes = postBody.getBytes(enconding);
                urlConnection.setRequestProperty(CONTENT_TYPE, "application/xml; charset=" + enconding);
            }
            // Must be set before getOutputStream opens the connection. It sends a Content-Length
            // equal to the encoded byte count, not the character count.
            urlConnection.setFixedLengthStreamingMode(outputInBytes.length);
            urlConnection.getOutputStream().write(outputInBytes);

            execute(strings, urlConnection, handler);

        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }
            urlConnection.disconnect();
            // IOExceptions pass through unchanged. Any other exception, such as a RuntimeException
            // from the handler, is wrapped, so callers only have to catch IOException.
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        }
    }

    /**
     * Each int in sendData is cast to a byte, which keeps only its low 8 bits: 65 becomes 0x41 and
     * 300 becomes 44.
     */
    public void executeCompanionPost(String url, int[] sendData, BaseResponse response) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        urlConnection.setDoOutput(true);
        urlConnection.setUseCaches(false);
        urlConnection.setConnectTimeout(TIMEOUT);
        urlConnection.setRequestProperty(USER_AGENT, mUserAgent);
        if (!mCompress){
            urlConnection.setRequestProperty(ACCEPT_ENCODING, IDENTITY);
        }
        urlConnection.setRequestProperty(ACCEPT, "*/*");
        urlConnection.setRequestProperty(ACCEPT_LANGUAGE, PT_PT);
        urlConnection.setRequestProperty(ONE_HUNDRED_CONTINUE, EXPECT);

        try {
            byte[] outputInBytes = new byte[sendData.length];

            for (int i = 0; i < sendData.length; i++) {
                outputInBytes[i] = (byte) sendData[i];
            }

            urlConnection.setRequestProperty(CONTENT_TYPE, TEXT_PLAIN);
            urlConnection.setFixedLengthStreamingMode(outputInBytes.length);
            urlConnection.getOutputStream().write(outputInBytes);

            executeCompanion(urlConnection, response);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }
            urlConnection.disconnect();
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        }
    }

    /**
     * Always disconnects in finally. The caller must already have written any request body.
     */
    public void execute(String strings, HttpURLConnection urlConnection, XmlHandler handler) throws IOException {
        try {
            final InputStream input = urlConnection.getInputStream();

            final int statusCode = urlConnection.getResponseCode();

            // A status of 400 or above becomes a HandlerException whose message holds the error
            // body as text.
            if (statusCode >= 400) {
                String response = convertStreamToString(urlConnection.getErrorStream());
                throw new XmlHandler.HandlerException("Unexpected server response: " + statusCode + " for " + response);
            }
            // A new Set-Cookie value replaces the stored cookie, and executePost sends it on later
            // requests.
            String cookieValue = urlConnection.getHeaderField("Set-Cookie");

            if (cookieValue != null) {
                mContext.getSharedPreferences(COOKIE, 0).edit().putString(VALUE, cookieValue).apply();
            }

            byte[] bytes = null;

            // Keep a copy of the response when it is to be stored in a file
            if (strings != null) {
                String inputs = convertStreamToString(input);
                // The text, decoded as UTF-8, is encoded again with the platform default charset.
                // The stream is now used up, so processPull has to parse these bytes and not
                // input.
                bytes = inputs.getBytes();
            }

            processPull(bytes, input, handler, strings);

        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * getContent is cast to InputStream. The code is set to NOK before the exception is thrown, so
     * the caller can see the failure on the response object.
     */
    public void executeCompanion(HttpURLConnection urlConnection, BaseResponse response) throws IOException {
        try {
            final InputStream input = (InputStream) urlConnection.getContent();
            final int statusCode = urlConnection.getResponseCode();

            if (statusCode >= 400) {
                response.setCode("NOK");
                String responses = convertStreamToString(urlConnection.getErrorStream());
                throw new XmlHandler.HandlerException("Unexpected server response: " + statusCode + " for " + responses);
            }
            response.setCode("OK");

            // Reads the body to the end of the stream. The String built below decodes it with the
            // platform default charset.
            byte[] strings = convertStreamByteIntArray(input, urlConnection.getContentLength());

            try {
                response.setMessage(new String(strings));
            } catch (Exception e) {
                throw new XmlHandler.HandlerException("Malformed response for ", e);
            } finally {
                if (input != null) input.close();
            }

        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * Parses from the buffered bytes when they exist and otherwise from the live stream. It turns
     * parser errors into HandlerException.
     */
    private void processPull(byte[] bytes, InputStream inputStream, XmlHandler handler, String strings) throws IOException {
        try {

            // Opening with MODE_PRIVATE replaces any earlier file of that name at once, so it is
            // opened only after the response status is known.
            try {
                handler.runParse(bytes != null ? newPullParser(new ByteArrayInputStream(bytes)) : newPullParser(inputStream));

                // The cast expects the handler's parcelable to be a MainModel. The file is written
                // only when a name was given, the parsed status equals "ok" in any letter case,
                // and the bytes were buffered.
                if (strings != null && "ok".equalsIgnoreCase(((MainModel) handler.getParcelable()).getStatus())
                        && bytes != null) {
                    try (FileOutputStream outputStream = mContext.openFileOutput(strings, Context.MODE_PRIVATE)) {
                        outputStream.write(bytes);
                    }
                }

            } catch (XmlPullParserException e) {
                throw new XmlHandler.HandlerException("Malformed response for ", e);
            }
        } finally {
            // The stream is closed here on every path. In the buffered case convertStreamToString
            // has already closed it.
            if (inputStream != null) inputStream.close();
        }
    }

    /**
     * Builds the factory on first use and then reuses it. The null encoding lets the parser take
     * the charset from the XML declaration or its own default.
     */
    public static XmlPullParser newPullParser(InputStream input) throws XmlPullParserException {
        if (sFactory == null) {
            sFactory = XmlPullParserFactory.newInstance();
        }

        XmlPullParser parser = sFactory.newPullParser();
        parser.setInput(input, null);
        return  parser;
    }

    /**
     * Decodes the whole stream as UTF-8 in 1024-char chunks. A null stream gives "". The stream is
     * closed in every case.
     */
    private String convertStreamToString(InputStream inputStream) throws IOException {
        try {
            if (inputStream != null) {
                Writer writer = new StringWriter();

                char[] buffer = new char[1024];
                try (Reader reader = new BufferedReader(
                        new InputStreamReader(inputStream, UTF8))) {
                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }
                }
                return writer.toString();
            } else {
                return "";
            }
        } finally {
            if (inputStream != null) inputStream.close();
        }
    }

    /**
     * The returned array holds every raw byte read from the stream until its end.
     */
    private byte[] convertStreamByteIntArray(InputStream inputStream, int contentLength) throws IOException {
        // A null stream gives an empty array, so new String on it yields "". The stream is closed
        // on every path.
        try {
            if (inputStream != null) {
                ByteArrayOutputStream outputData = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = inputStream.read(buffer)) != -1) {
                    outputData.write(buffer, 0, n);
                }
                return outputData.toByteArray();
            } else {
                return new byte[0];
            }
        } finally {
            if (inputStream != null) inputStream.close();
        }
    }
}
