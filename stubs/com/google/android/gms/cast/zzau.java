// Stand-in for the obfuscated play-services-cast class com.google.android.gms.cast.zzau, which the tree's zzat
// takes as an extra constructor argument (a package-access token of the library); it carries nothing.
package com.google.android.gms.cast;

/**
 * Access token passed to the second constructor of {@link zzat}.
 */
public final class zzau {
}
