/*
 * Field names for log entries; each camelCase string is the key itself, so editing it changes the
 * emitted field name.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SplunkKeys {
    String ELASTIC_ID = "elasticId";
    String APP_SESSION_ID = "appSessionId";
    String SID = "sid";
    String CHANNEL_ID = "channelId";
    String CONTEXT_ID = "contextId";

}
