/*
 * Plain holder of an error message and two date strings, defaulting empty.
 */
package com.elneria.international.model.dynamic;

public class ErrorEntity {
	
	public String error = "";
	public String topDate = "";
	public String bottomDate = "";

}
