package com.elneria.international.model.dynamic;

/**
 * Tag of a list row: its position and item type, and a free tag value, so a shared click listener
 * can tell which row was tapped.
 */
public class HolderEntity {

	private int position;
	private int type;
	private int tag;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
