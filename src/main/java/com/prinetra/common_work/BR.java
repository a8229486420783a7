/*
 * Fixed integer ids for the bindable property names used by this module's data-binding layouts.
 */
package com.prinetra.common_work;

public class BR {
  public static final int _all = 0;

  public static final int faceStuInfo = 1;

  public static final int showTitle = 2;
}
