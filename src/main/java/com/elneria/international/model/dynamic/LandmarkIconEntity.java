/*
 * Value holder pairing a local id and a landmark icon with its default role id.
 */
package com.elneria.international.model.dynamic;

public class LandmarkIconEntity {
	public long localId;
	/** 地标图标*/
	public String landmarkIcon;
	/** 默认显示的角色*/
	public long role_id;
	
	public LandmarkIconEntity(long localId,String landmarkIcon,long role_id){
		this.localId = localId;
		this.landmarkIcon = landmarkIcon;
		this.role_id = role_id;
	}

}
