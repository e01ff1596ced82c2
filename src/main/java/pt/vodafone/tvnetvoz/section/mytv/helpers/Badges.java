/*
 * Declares the four program badge names as a source-retained string annotation, so lint can check
 * badge arguments; the detail card holder matches these values to choose icons.
 */
package pt.vodafone.tvnetvoz.section.mytv.helpers;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Only these four constants count as valid values wherever the annotation is applied.
 */
@StringDef({Badges.RECORD, Badges.SCHEDULE, Badges.SERIES_RECORD, Badges.SERIES_SCHEDULE})
@Retention(RetentionPolicy.SOURCE)
public @interface Badges {
        String RECORD = "RECORD";
        String SCHEDULE = "SCHEDULE";
        String SERIES_RECORD = "SERIES_RECORD";
        String SERIES_SCHEDULE = "SERIES_SCHEDULE";
}
