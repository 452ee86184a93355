/*
 * Declares binding id 0 as _all, the only binding name here.
 */
package com.elneria.baby.home;

public class BR {
  public static final int _all = 0;
}
