/*
 * Holds one row of the sync-task table: a nullable row key, the task's id string, a status code
 * and the finish time, with no logic of its own. The three-argument constructor leaves dbId null,
 * and DataSyncTaskDao.hasKey checks only that key, so the DAO treats such a task as one without a
 * row key.
 */
package com.elneria.common.bean.datasync;

/**
 * 角色数据同步任务（表 DATA_SYNC_TASK）
 * taskStatus: 1 同步中, 2 已完成; taskDoneTime 为毫秒
 */
public class DataSyncTask {
    private Long dbId;
    private String taskId;
    private int taskStatus;
    private long taskDoneTime;

    public DataSyncTask() {
    }

    public DataSyncTask(Long dbId, String taskId, int taskStatus, long taskDoneTime) {
        this.dbId = dbId;
        this.taskId = taskId;
        this.taskStatus = taskStatus;
        this.taskDoneTime = taskDoneTime;
    }

    public DataSyncTask(String taskId, int taskStatus, long taskDoneTime) {
        this.taskId = taskId;
        this.taskStatus = taskStatus;
        this.taskDoneTime = taskDoneTime;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public long getTaskDoneTime() {
        return taskDoneTime;
    }

    public void setTaskDoneTime(long taskDoneTime) {
        this.taskDoneTime = taskDoneTime;
    }
}
