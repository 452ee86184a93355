/*
 * Sends a role's anchor values to the server through ChangeRoleInfoModel, then records the outcome
 * as a per-role boolean in the "user_info" preferences. The constructor builds the model with this
 * presenter as its callback. updateRoleAnchorValue stores the role id before it sends the request,
 * and the callbacks use that id to build the key. Success writes false and failure writes true.
 */
package com.elneria.international.presenter.roles;

import android.content.Context;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.datamodel.settings.ChangeRoleInfoModel;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.ResponseEntity;

public class ChangeRoleInfoPresenter implements CommonBackInterface {
	private ChangeRoleInfoModel dataModel;
	private Context context;
	public static final String UPDATE_ROLE_ANCHOR_FLAG = "updateRoleAnchorFlag";
	/**
	 * Set by updateRoleAnchorValue and read by both callbacks to build the preference key.
	 */
	private long roleID;
	
	public ChangeRoleInfoPresenter(Context context){
		this.context = context;
		init();
	}

	protected void init() {
		dataModel = new ChangeRoleInfoModel(context, this);
	}

	public void updateRoleAnchorValue(RoleEntity roleEntity) {
		roleID = roleEntity.getRole_id();
		dataModel.updateRoleAnchorValue(roleEntity);
	}

	@Override
	public void onSuccess(ResponseEntity responseEntity) {
		switch (responseEntity.getMethod()) {
			case "role/updateRoleAnchorWeightAndBata":
				ElneriaLog.e("elneria","更新role锚点值成功"+responseEntity);
				// For role id 42, the key is "updateRoleAnchorFlag_42" and it is set to false.
				SharedPreferenceUtils.putValue(context, "user_info",
						UPDATE_ROLE_ANCHOR_FLAG+"_"+roleID, false);
				break;
		}
		
	}

	@Override
	public void onFail(ResponseEntity responseEntity) {
		// A null response returns before any preference write, so the stored flag keeps its
		// previous value.
		if (responseEntity == null) {
			return;
		}
		switch (responseEntity.getMethod()) {
			case "role/updateRoleAnchorWeightAndBata":
				ElneriaLog.e("elneria","更新role锚点值失败"+responseEntity);
				SharedPreferenceUtils.putValue(context, "user_info",
						UPDATE_ROLE_ANCHOR_FLAG+"_"+roleID, true);
				break;
		}
		
	}
}
