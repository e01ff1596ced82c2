/*
 * Declares the app's custom permission name as a string constant.
 */
package pt.vodafone.tvnetvoz;

public final class Manifest {
  public static final class permission {
    public static final String VODAFONE_SERVICE = "pt.vodafone.tvnetvoz.permission.VODAFONE_SERVICE";
  }
}
