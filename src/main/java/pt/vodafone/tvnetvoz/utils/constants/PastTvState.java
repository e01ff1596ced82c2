/*
 * Screen state codes numbered 0 to 13 with no gaps; HOME_STATE is zero, so an int field left at
 * its default reads as the home state.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PastTvState {
    int HOME_STATE = 0;
    int TOP_100_STATE = 1;
    int CHANNEL_DETAIL_STATE = 2;
    int PROGRAM_CATEGORY_DETAIL_STATE = 3;
    int CHANNEL_PROGRAM_CATEGORY_DETAIL_STATE = 4;
    int RECORDINGS_HOME_STATE = 5;
    int RECORDINGS_PROGRAM_DETAIL_STATE = 6;
    int RECORDINGS_SEASON_DETAIL_STATE = 7;
    int SCHEDULES_HOME_STATE = 8;
    int SCHEDULES_PROGRAM_DETAIL_STATE = 9;
    int SCHEDULES_SEASON_DETAIL_STATE = 10;
    int UNIFIED_BOOKMARKS_STATE = 11;
    /**
     * The last two codes extend the run, so a new state would take 14.
     */
    int PASTTV_PROGRAM_DETAIL_STATE = 12;
    int PASTTV_CATCHUPS_DETAIL_STATE = 13;
}
