/*
 * Binding variable IDs; only _all is defined, as zero.
 */
package com.seldedex.ma2;

public class BR {
  public static final int _all = 0;
}
