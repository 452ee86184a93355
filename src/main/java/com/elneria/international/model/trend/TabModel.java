/*
 * Describes one trend tab as an int type, a color and an on/off status. getOwnColor and getName
 * derive a fixed color and a string resource id from the type alone, both returning 0 for types
 * outside 1 to 8. The stored color is only what the first constructor or setColor put there.
 */
package com.elneria.international.model.trend;

import android.graphics.Color;

import com.elneria.international.R;

public class TabModel {

	private String name; // 描述
	private int type;
	private int color;
	private boolean status;
	
	public TabModel(int type , int color ,boolean status) {
		super();
		this.name = name;
		this.type = type;
		this.color = color;
		this.status = status;
	}
	
	/**
	 * Color is not passed here, so it stays 0 until setColor is called.
	 */
	public TabModel(int type  ,boolean status) {
		super();
		this.name = name;
		this.type = type;
		this.status = status;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * Types 1, 6 and 8 share one color, 2, 4 and 7 another, and 3 and 5 a third; for example, type
	 * 7 yields the parsed #EC9B3B.
	 */
	public int getOwnColor(){
		int colorInt = 0;
		switch (type) {
		case 1:
		case 6:
		case 8:
			colorInt = Color.parseColor("#0056F1");
			break;
		case 2:
		case 4:
		case 7:
			colorInt = Color.parseColor("#EC9B3B");
			break;
		case 3:
		case 5:
			colorInt = Color.parseColor("#6587EB");
			break;
		default:
			break;
		}
		return colorInt;

	}

	/**
	 * Returns an R.string id chosen by type, where 0 means the type has no label resource.
	 */
	public int getName() {
		int name = 0;
		switch (type) {
		case 1:
			name = R.string.S_weight;;
			break;
		case 2:
			name = R.string.S_fat;
			break;
		case 3:
			name = R.string.S_muscle;
			break;
		case 8:
			name = R.string.S_bmi;
			break;
		case 6:
			name = R.string.S_water;
			break;
		case 4:
			name = R.string.Scale_trend_trend_bmr;
			break;
		case 5:
			name = R.string.S_fatindex;
			break;
		case 7:
			name = R.string.S_bone;
			break;
		default:
			break;
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * Prints only type and status; color and name are left out.
	 */
	@Override
	public String toString() {
		return "{type=" + type + ", status=" + status + "}";
	}
}
