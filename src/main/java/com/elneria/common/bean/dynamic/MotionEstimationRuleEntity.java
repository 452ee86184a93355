/*
 * Holds a change-target flag, a face flag and a face message behind getters and setters whose
 * names differ from the field names. The setters store their values without any checks.
 */
package com.elneria.common.bean.dynamic;

// 运动评估规则实体类
public class MotionEstimationRuleEntity {
       private int button_change_target;
	   private int face_flag;
       private String message_face;
	public void setChangeTargetFlag(int flag) {
		this.button_change_target = flag;
	}
	public int getChangeTargetFlag(){
		return this.button_change_target;
	}
	public void setFaceFlag(int flag){
		this.face_flag = flag;
	}
	public int getFaceFlag(){
		return this.face_flag;
	}
	public void setFaceMessage(String message){
		this.message_face = message;
	}
	public String getFaceMessage(){
		return this.message_face;
	}
}
