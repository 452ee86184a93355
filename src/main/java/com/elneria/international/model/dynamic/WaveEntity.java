/*
 * Carries the outcome of a timeline change: a flag for whether a new entry was created plus three
 * TimeLineEntity references, one to delete, one to update and the new one. The fields are public
 * and also have getters and setters, so both paths reach the same values.
 */
package com.elneria.international.model.dynamic;

public class WaveEntity {
	public boolean isEstablish;// 标识是否是新建的动态
	public TimeLineEntity deleteEntity; // 需要删除的实体类
	public TimeLineEntity updateEntity; // 需要更新的实体类
	public TimeLineEntity timeLineEntity; // 新的动态

	/**
	 * Sets the boolean default explicitly; the three entity references start null.
	 */
	public WaveEntity() {
		this.isEstablish = false;
	}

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
