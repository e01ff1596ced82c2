// Stand-in for android.support.v7.media.MediaControlIntent (mediarouter-v7), not served by Maven Central at a
// version that fits support library 28: the route category the app asks for besides the cast category.
package android.support.v7.media;

/**
 * Media route control categories.
 */
public final class MediaControlIntent {

    /** Routes that play media on a remote device, such as the stand-in cast device. */
    public static final String CATEGORY_REMOTE_PLAYBACK = "android.media.intent.category.REMOTE_PLAYBACK";

    private MediaControlIntent() {
    }
}
