/*
 * Decides whether a claimed record is handed to a role on this device or assigned through the
 * server, and then finishes that route. sendToRole picks the route; a successful server reply
 * either deletes the local copies and broadcasts the removal, or falls through to sendToLocal,
 * which fills in the claim and passes it to the dialog callback. The listener dismisses the dialog
 * on the local route and after a removal; a failed request reports through deleteFaild, and a
 * non-200 result only shows a toast.
 */
package com.elneria.international.model.dynamic;

import android.content.Context;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.bean.dynamic.DeleteEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.dialog.SClaimRoleDialog;
import com.elneria.international.widget.toast.ElneriaToast;

import okhttp3.Call;

public class SclaimRoleDialogModel {
	private SClaimRoleDialog.roleDialogInterface dialogInterface;
	private SClaimRoleDialog.ClaimDialogLisener claimDialogLisener;
	private Context act;

	public SclaimRoleDialogModel(Context act, SClaimRoleDialog.roleDialogInterface dialogInterface, SClaimRoleDialog.ClaimDialogLisener claimDialogLisener) {
		this.act = act;
		this.dialogInterface = dialogInterface;
		this.claimDialogLisener = claimDialogLisener;
	}

	/**
	 * role is the chosen target, claim the record being handed over and timeLine the feed item it
	 * came from; timeLine supplies the id, type, local id and position used on every route.
	 */
	public void sendToRole(final RoleEntity role, final DataClaimEntitiy claim, final TimeLineEntity timeLine) {
		final RoleEntity rolemain = AppUtil.getApp(act).getMainRole();
		// Prefers the stored copy of the target so the routing checks use its saved user and
		// remote ids; the passed role is used only when no stored row matches.
		RoleEntity finalRole = OperationDB_Role.selectRoleDB(act, role.getRole_id());
		if (finalRole == null) {
			finalRole = role;
		}
		// A role owned by the main role's user with remote_user_id 0 goes local with no request,
		// e.g. user 7 with remote id 0 against main user 7; any other combination is sent to the
		// server.
		if (finalRole.getUser_id() == rolemain.getUser_id() && finalRole.getRemote_user_id() == 0) {
			sendToLocal(finalRole, claim, timeLine);
		} else {
			RequestEntity request = new RequestEntity(HttpUtils.ASSIGN);
			RoleEntity currentRole = AppUtil.getApp(act).getCurrentRole();
			// The sender is identified by the current role, while targetRoleId comes from the
			// argument role rather than the stored copy.
			request.addParam("userId", currentRole.getUser_id());
			request.addParam("roleId", currentRole.getRole_id());
			request.addParam("claimId", claim.getClaim_id());
			request.addParam("targetRoleId", role.getRole_id());
			final RoleEntity finalRole1 = finalRole;
			OkHttpUtilsElneria.OkGet(act, request, new UniversalCallBack() {
				@Override
				public void callBackError(Call call, ResponseEntity response, int error) {
					// A failed request only reports the message, so the dialog stays open.
					claimDialogLisener.deleteFaild(response.getMessage());
				}

				@Override
				public void callBackSuccess(ResponseEntity response, int index) {
					try {
						// Only a result code of exactly "200" counts as success; any other code
						// shows the server message and changes nothing locally.
						if ("200".equals(response.getResultCode())) {
							// With remote_user_id 0 the record is removed from this device after
							// assignment; with a nonzero remote id the same local hand-off as the
							// direct route runs.
							if (finalRole1.getRemote_user_id() == 0) {
								// The timeline row is deleted before the claim row; both lookups
								// use the app user id together with the claim's claim id, role id
								// and id.
								OperationDB.selectDataClaimUser_idAndIdAndDeleteTimeLine(act, AppUtil.getApp(act).getUser_id(), claim.getClaim_id(), timeLine.getType(), claim.getRole_id(), claim.getId());
								OperationDB.selectDataClaimUser_idAndDelete(act, AppUtil.getApp(act).getUser_id(), claim.getClaim_id(), claim.getUser_id(), claim.getRole_id(), claim.getId());
								DeleteEntity deleteEntity = new DeleteEntity();
								deleteEntity.setPosition(timeLine.getPosition());
								deleteEntity.setTimelineId(timeLine.getId());
								// Subscribers to DynamicDataChange receive the timeline id and
								// list position of the removed item.
								ClaimOrDeleteData data = new ClaimOrDeleteData();
								data.setDeleteEntity(deleteEntity);
								DynamicDataChange.getInstance().notifyDataChange(data);
								claimDialogLisener.dissmissDialog();
							} else {
								sendToLocal(finalRole1, claim, timeLine);
							}
						} else {
							ElneriaToast.showBlackToast(act, response.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Dismisses first, so the callback at the end runs after the dialog has been asked to close.
	 */
	private void sendToLocal(RoleEntity finalRole, DataClaimEntitiy claim, TimeLineEntity timeLine) {
		claimDialogLisener.dissmissDialog();
		ElneriaLog.i("lite", "本地使用者");
		RoleEntity currentRole = AppUtil.getApp(act).getCurrentRole();
		// If the target is the current role, the claim is marked for confirmation; for any other
		// role it is reassigned to that role and marked as sent to another role.
		if (finalRole.getRole_id() == currentRole.getRole_id()) {
			claim.setTimeLineId(timeLine.getId());
			claim.setDynType(timeLine.getType());
			claim.setId((int) timeLine.getLocal_id());
			claim.setToConfirm(true);
		} else {
			claim.setRole_id(finalRole.getRole_id());
			// Local roles (remote id 0) are shown by name, remote ones by remark name.
			claim.setAssign_role_name(finalRole.getRemote_user_id() == 0 ? finalRole.getName() : finalRole.getRemark_name());
			claim.setToOtherRole(true);
			claim.setTimeLineId(timeLine.getId());
			claim.setDynType(timeLine.getType());
			claim.setId((int) timeLine.getLocal_id());
		}
		claim.setPosition(timeLine.getPosition());
		dialogInterface.claimData(claim, AppUtil.getApp(act).getUser_id());
	}
}
