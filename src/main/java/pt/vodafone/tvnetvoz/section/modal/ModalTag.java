/*
 * Lists the fragment tags that modals are registered under. @StringDef lets lint flag a String
 * outside these constants where ModalTag is applied, and SOURCE retention keeps the annotation out
 * of compiled classes. ChannelsModal uses CHANNEL_LIST to find and replace its open instance.
 */
package pt.vodafone.tvnetvoz.section.modal;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
    ModalTag.INFO_ALERT,
    ModalTag.NO_CONNECTION,
    ModalTag.CHANNEL_LIST,
    ModalTag.INFO_NOTIFICATION,
    ModalTag.FILTER_LIST,
    ModalTag.NEXT_PROGRAM,
    ModalTag.OPTIONS_RECORDINGS
})
@Retention(RetentionPolicy.SOURCE)
public @interface ModalTag
{
  String NO_CONNECTION = "NO_CONNECTION";
  String INFO_NOTIFICATION = "INFO_NOTIFICATION";
  String INFO_ALERT = "INFO_ALERT";
  String CHANNEL_LIST = "CHANNEL_LIST";
  String FILTER_LIST = "FILTER_LIST";
  String NEXT_PROGRAM = "NEXT_PROGRAM";
  String OPTIONS_RECORDINGS = "OPTIONS_RECORDINGS";
}
