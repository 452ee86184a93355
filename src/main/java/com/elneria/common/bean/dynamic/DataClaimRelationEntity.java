package com.elneria.common.bean.dynamic;

/**
 * One row of the DataClaimRelation table: a role that a claimed weighing may also belong to
 * (relation_id), shown with its sex, head picture and name when the claim is resolved.
 */
public class DataClaimRelationEntity {
	private long id;
	private long user_id;
	private long role_id;
	private long relation_id;
	/** 0 while the claim is open. */
	private int state;
	private int sex;
	private String headUrl;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getRole_id() {
		return role_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public long getRelation_id() {
		return relation_id;
	}

	public void setRelation_id(long relation_id) {
		this.relation_id = relation_id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
