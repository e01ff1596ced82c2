/*
 * Picasso Downloader that fetches images with HttpURLConnection backed by the platform
 * HttpResponseCache. Each load first makes sure a response cache is installed through the
 * double-checked cache field. It then opens a connection with fixed timeouts and the app user
 * agent, and reports whether the body came from cache by reading the X-Android-Response-Source
 * header. The cache lives in a picasso-cache folder under the app cache directory, sized at 2% of
 * that file system and clamped to between 5 and 128 MB.
 */
package pt.vodafone.tvnetvoz.utils.image;

import android.content.Context;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.StatFs;

import com.squareup.picasso.Downloader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import lombok.NonNull;

import pt.vodafone.tvnetvoz.utils.Utils;

public class UrlPicassoAlternateDownloader implements Downloader
{
    public static final String CLASS_NAME = "UrlPicassoAlternateDownloader";
    public static final String PICASSO_CACHE = "picasso-cache";

    /**
     * Lower and upper bounds that calculateDiskCacheSize applies to the 2% figure.
     */
    public static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024; // 5MB
    public static final int MAX_DISK_CACHE_SIZE = 128 * 1024 * 1024; // 128MB

    public static final String USER_AGENT = "User-Agent";
    public final Object lock = new Object();

    public static final int DEFAULT_READ_TIMEOUT = 20 * 1000; // 20s
    public static final int DEFAULT_CONNECT_TIMEOUT = 15 * 1000; // 15s

    public Context mContext;
    /**
     * Volatile so the unlocked null check in installCache sees a cache published under lock by
     * another thread.
     */
    public volatile Object cache;

    public UrlPicassoAlternateDownloader(@NonNull Context context)
    {
        // Only the application context is kept, so the downloader does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    private HttpURLConnection openConnection(@NonNull Uri path) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(path.toString()).openConnection();
        connection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
        connection.setReadTimeout(DEFAULT_READ_TIMEOUT);
        connection.addRequestProperty(USER_AGENT, Utils.compileUserAgent());

        return connection;
    }

    @Override
    public Response load(@NonNull Uri uri, int networkPolicy) throws IOException
    {
        // Installed before the connection opens so that setUseCaches(true) has a response cache to
        // read and write.
        installCache();

        HttpURLConnection connection = openConnection(uri);
        connection.setUseCaches(true);
        // Asks the server to close the connection after this response instead of keeping it alive.
        connection.setRequestProperty("Connection", "close");

        int responseCode = connection.getResponseCode();
        // Any status of 300 or more ends the load with a null Response, after the connection is
        // released.
        if (responseCode >= 300)
        {
            connection.disconnect();
            return null;
        }

        // Android's HttpURLConnection reports in this header whether the response came from the
        // network or the cache.
        boolean fromCache = isFromCache(connection.getHeaderField("X-Android-Response-Source"));

        // getContentLength is -1 when the server sends no length.
        return new Response(connection.getInputStream(), fromCache, connection.getContentLength());
    }

    @Override
    public void shutdown()
    {
    }

    /**
     * "CACHE 200" and "CONDITIONAL_CACHE 304" count as cached, while "CONDITIONAL_CACHE 200",
     * which is revalidated with a new body, and "NETWORK 200" do not.
     */
    private static boolean isFromCache(String source)
    {
        if (source == null)
        {
            return false;
        }
        String[] parts = source.split(" ", 2);
        return "CACHE".equals(parts[0])
                || ("CONDITIONAL_CACHE".equals(parts[0]) && parts.length > 1 && "304".equals(parts[1].trim()));
    }

    private void installCache()
    {
        // Double-checked: once cache is set, the common path skips the lock, and the second check
        // inside stops two threads from both installing.
        if (cache == null)
        {
            try
            {
                synchronized (lock)
                {
                    if (cache == null)
                    {
                        cache = new ResponseCacheIcs().install();
                    }
                }
            }
            catch (IOException e)
            {
                if (e.getMessage() != null)
                {
                    String className = CLASS_NAME + "::" + e.getMessage();
                }
            }
        }
    }

    public class ResponseCacheIcs
    {
        public Object install() throws IOException
        {
            File cacheDir = createDefaultCacheDir();

            // An HttpResponseCache already installed for the process is reused as is, so its own
            // directory and size win over the ones computed here.
            HttpResponseCache installedCache = HttpResponseCache.getInstalled();

            if (installedCache == null)
            {
                long maxSize = calculateDiskCacheSize(cacheDir);

                installedCache = HttpResponseCache.install(cacheDir, maxSize);
            }

            return installedCache;
        }

        private File createDefaultCacheDir()
        {
            File cache = new File(mContext.getCacheDir(), PICASSO_CACHE);

            if (!cache.exists())
            {
                cache.mkdirs();
            }

            return cache;
        }

        private long calculateDiskCacheSize(@NonNull File dir)
        {
            // Starts at the 5 MB floor, which is kept if StatFs rejects the path.
            long size = MIN_DISK_CACHE_SIZE;

            try
            {
                StatFs statFs = new StatFs(dir.getAbsolutePath());

                // Block count times block size is the total size of the file system, not the free
                // space; for 16 GB, a fiftieth is about 328 MB, clamped to 128 MB, and for 200 MB
                // it is 4 MB, raised to 5 MB.
                long available = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
                // Target 2% of the total space.
                size = available / 50;
            }
            catch (IllegalArgumentException e)
            {
                if (e.getMessage() != null)
                {
                    String className = CLASS_NAME + "::" + e.getMessage();
                }
            }

            // Bound inside min/max size for disk cache.
            return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
        }
    }
}
