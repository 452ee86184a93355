/*
 * Plain holder of an integer icon field and a key and a value string.
 */
package com.elneria.international.model.goweight;

public class WeighItemModel {
	
	public int weighItemIcon;
	
	public String weighItemKey;
	
	public String weighItemValue;

}
