/*
 * Menu state codes numbered 0 through 16 with no gaps, starting at INITIAL_STATE. A new state must
 * take an unused value, because two equal codes used as case labels in one switch are a compile
 * error.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PastTvMainMenuStates {
    int INITIAL_STATE = 0;
    int OPENED_STATE = 1;
    int CHANNEL_MENU_STATE = 2;
    int TIME_MENU_STATE = 3;
    int SORT_MENU_STATE = 4;
    int TOP_100_MENU_STATE = 5;
    int PROGRAM_CATEGORY_MENU_STATE = 6;
    int CHANNEL_CATEGORY_MENU_STATE = 7;
    int CHANNEL_PROGRAM_CATEGORY_MENU_STATE = 8;
    int REC_MENU_STATE = 9;
    int GENRE_MENU_STATE = 10;
    int REC_MENU_PROGRAM_STATE = 11;
    int REC_MENU_SERIES_STATE = 12;
    int SCHEDULES_MENU_PROGRAM_STATE = 13;
    int SCHEDULES_MENU_SERIES_STATE = 14;
    int UNIFIED_BOOKMARKS_MENU_STATE = 15;
    int PAST_TV_PROGRAM_DETAIL_MENU_STATE = 16;
}
