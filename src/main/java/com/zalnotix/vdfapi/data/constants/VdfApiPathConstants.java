/*
 * Camel-case names of path values. VERSION has the same value as VdfApiJsonProperties.VERSION,
 * while CHANNEL_ID here is "channelId", not the JSON "id".
 */
package com.zalnotix.vdfapi.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VdfApiPathConstants {

    String CHANNEL_ID = "channelId";
    String PROGRAM_ID = "programId";
    String DEVICE_ID = "deviceId";
    String END_AT = "endAt";
    String START_AT = "startAt";
    String PLAY_TIME = "playTime";
    String VERSION = "version";

}
