/*
 * Resource ids for the cast notification strings. The channel-name id is set in the static block,
 * so unlike the other three it is not a compile-time constant.
 */
package com.google.android.gms.cast;

public final class R$string {
      public static final int cast_notification_default_channel_name;
	  public static final int cast_notification_connecting_message=2131624199;
	  public static final int cast_notification_connected_message=2131624198;
	  public static final int cast_notification_disconnect=2131624201;

	  static {
	      cast_notification_default_channel_name=2131624200;
	  }
	}
