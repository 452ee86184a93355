package com.elneria.international.recyclerview.widget;

/**
 * Constants for header and footer
 */
public class Constants {

  /**
   * Distinguishes a header from a footer; these two values are the only ones.
   */
  public enum Type {
    HEADER,
    FOOTER
  }

}
