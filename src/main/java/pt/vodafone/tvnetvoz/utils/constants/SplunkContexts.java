/*
 * Fixed labels naming sections of the app for logging context. The string text is the value that
 * gets sent, so renaming a field has no effect on output, but editing its text changes the emitted
 * value.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SplunkContexts {
    String HOME = "Home";
    String LIVE = "Live";
    String MYTV = "MyTv";
    String VIDEO_CLUB = "Videoclub";
    String APPS_MOVIES_AND_SHOWS = "AppMoviesAndShows";
    String CHANNEL_PURCHASE = "ChannelPurchase";
    String SEARCH = "Search";
    String HELP = "Help";
    String AUTOMATIC_RECORDINGS = "AutomaticRecordings";
    String SCHEDULER = "Scheduler";
    String CHANNEL_GUIDE = "ChannelGuide";
    String REMOTE = "Remote";
    String TV_GUIDE = "TvGuide";
    String RECORDER = "Recorder";

}
