package com.elneria.international;

/**
 *
 * A data binding version of R class that is accessed statically by the data binding library.
 *
 */
public class BR {
  /**
   * Id 0 stands for every bindable property at once; no other ids are declared.
   */
  public static final int _all = 0;
}
