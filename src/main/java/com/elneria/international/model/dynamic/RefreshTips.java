package com.elneria.international.model.dynamic;

/**
 * Tells the feed that the big tags of a weighing row changed: the row is found by position, or,
 * while position is -1, by the weighing's local id and the row type (0, a weighing).
 * timeLineContent is the row's new content.
 */
public class RefreshTips {
	private long local_id;
	private int type = 0;
	private int position = -1;
	private String timeLineContent;

	public long getLocal_id() {
		return local_id;
	}

	public void setLocal_id(long local_id) {
		this.local_id = local_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTimeLineContent() {
		return timeLineContent;
	}

	public void setTimeLineContent(String timeLineContent) {
		this.timeLineContent = timeLineContent;
	}
}
