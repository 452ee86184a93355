/*
 * Holds two integer flags and a message string, each read and written through a plain getter and
 * setter with no checks; they start as 0, 0 and null.
 */
package com.elneria.international.model.dynamic;

public class MotionEstimationRuleEntity {
	// 是否显示推荐目标的标识
	private int button_change_target;
	// 制定目标规则的标识
	private int face_flag;
	private String message_face;

	public void setChangeTargetFlag(int target_status_flag) {
		button_change_target = target_status_flag;
	}

	public int getChangeTargetFlag() {
		return button_change_target;
	}

	public void setFaceFlag(int target_status_flag) {
		face_flag = target_status_flag;
	}

	public int getFaceFlag() {
		return face_flag;
	}

	public void setFaceMessage(String target_status_flag) {
		message_face = target_status_flag;
	}

	public String getFaceMessage() {
		return message_face;
	}
}
