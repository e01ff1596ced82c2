package pt.vodafone.tvnetvoz.io;

import android.content.Context;

import java.io.File;
import java.util.Calendar;

import pt.vodafone.tvnetvoz.helpers.DateHelper;

/**
 * Utility methods to check, name and delete files cached by the application.
 */
public class FileManager {

    /**
     * init class
     */
    public FileManager() {
        // disable init
        throw new AssertionError("::Instantiating utility class.");
    }

    /**
     * Checks if file already exists.
     *
     * @param context  is  the application context.
     * @param fileName the file to be checked.
     * @return fileExists if file already exists.
     */
    public static boolean fileExists(final Context context, final String fileName) {
        // getFileStreamPath resolves the name inside the app's private files directory; a name
        // that contains a path separator throws IllegalArgumentException.
        final File file = context.getFileStreamPath(fileName);

        return file.exists();
    }

    /**
     * Build EPG file name for the given channel, offset by the given number of days from today.
     */
    public static String buildEpgFileName(final String channelId, final int days) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Adding days rolls over month and year boundaries; a negative value goes back in time.
        calendar.add(Calendar.DAY_OF_MONTH, days);

        // Calendar.MONTH is zero-based, so January appears as 0, and no field is zero-padded.
        // Replacing '/' keeps the channel id usable as a single file name.
        return new StringBuilder()
                .append("epg")
                .append("-")
                .append(calendar.get(Calendar.DAY_OF_MONTH))
                .append("-")
                .append(calendar.get(Calendar.MONTH))
                .append("-")
                .append(calendar.get(Calendar.YEAR))
                .append("-")
                .append(channelId.replace('/', '_'))
                .append(".xml")
                .toString();
    }


    /**
     * Delete local file.
     *
     * @param context  is  the application context.
     * @param fileName the name of the file to delete
     * @return deleteSucess flag if delete has success.
     */
    public static boolean deleteFile(final Context context, final String fileName) {
        final File file = context.getFileStreamPath(fileName);

        // Returns false both when the file is missing and when deletion fails.
        return file.exists() && file.delete();

    }

    /**
     * Deletes cached vod, configuration, epg and channel data files that were not modified today.
     *
     * @param context TVNetVoz context object
     */
    public static void deleteOld(final Context context) {
        // Each call deletes every matching file that was not modified today.
        delete(context, "vod", false);
        delete(context, "configuration", false);
        delete(context, "epg", false);
        delete(context, "channelData", false);
    }

    /**
     * Method is designed to delete single file without check the creation time. It should be used with care.
     *
     * @param context    TVNetVoz context object
     * @param fileToFind file name to be removed from local file system
     */
    public static void deleteNow(final Context context, final String fileToFind) {
        delete(context, fileToFind, true);
    }

    /**
     * Method used to delete local stored files.
     *
     * @param context      TVNetVoz context object
     * @param fileToFind   file name to be deleted
     * @param removeAtOnce flag that is used to check if is necessary remove file regardless the modification date
     * @return true if file is successfully deleted, false otherwise
     */
    public static boolean delete(final Context context, final String fileToFind, final boolean removeAtOnce) {
        final String[] listFile = context.fileList();
        boolean deleted = false;

        for (final String file : listFile) {
            // This is a substring match, so "epg" selects any file whose name contains it.
            if (file.contains(fileToFind)) {
                final File xmlFile = context.getFileStreamPath(file);

                if (removeAtOnce) {
                    // The method returns after the first deletion and leaves any other matches in
                    // place. A match modified today is skipped and the search goes on.
                    return xmlFile.delete();
                } else if (!DateHelper.isFromToday(xmlFile.lastModified())) {
                    deleted |= xmlFile.delete();
                }
            }
        }

        // Also reached when no file name matches at all.
        return deleted;
    }
}
