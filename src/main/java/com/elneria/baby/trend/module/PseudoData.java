/*
 * Declares an empty public class that has no fields or methods.
 */
package com.elneria.baby.trend.module;

public class PseudoData {

}
