/*
 * Each call to isEnabled throws a NullPointerException through throw null.
 */
package com.telvanex.voplayer;

public class VOFlat360Manager {
  public boolean isEnabled() { throw null; }
}
