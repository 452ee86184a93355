/*
 * Empty marker type that bounds a presenter's model parameter.
 */
package com.elneria.common.base;

public interface IBaseModel {
}
