/*
 * Groups a boolean isEstablish flag, false by default, with three TimeLineEntity references named
 * for delete, update and the timeline itself.
 */
package com.elneria.common.bean.dynamic;

public class WaveEntity {
	
	/**
	 * The fields are public as well as having accessors, so other code can change them directly
	 * without going through the setters.
	 */
	public boolean isEstablish = false;
	public TimeLineEntity deleteEntity;
	public TimeLineEntity updateEntity;
	public TimeLineEntity timeLineEntity;
	
	public TimeLineEntity getDeleteEntity() {
		return deleteEntity;
	}
	public void setDeleteEntity(TimeLineEntity deleteEntity) {
		this.deleteEntity = deleteEntity;
	}
	public boolean isEstablish() {
		return isEstablish;
	}
	public void setEstablish(boolean isEstablish) {
		this.isEstablish = isEstablish;
	}
	public TimeLineEntity getUpdateEntity() {
		return updateEntity;
	}
	public void setUpdateEntity(TimeLineEntity updateEntity) {
		this.updateEntity = updateEntity;
	}
	public TimeLineEntity getTimeLineEntity() {
		return timeLineEntity;
	}
	public void setTimeLineEntity(TimeLineEntity timeLineEntity) {
		this.timeLineEntity = timeLineEntity;
	}
	
	

}
