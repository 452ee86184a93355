/*
 * Sends the app's server requests for body-index records, roles, race and athlete upgrades,
 * blood-pressure data and device settings, with one static method per endpoint. Each method fills
 * a RequestEntity with a path and named parameters, then hands it to an OkHttpUtilsElneria call or
 * to the shared PicThreadPoolExecutor. Executor calls also set an http type string ("get",
 * "getBlood" or "postBlood") on the entity. Anonymous HttpCallable implementations parse the
 * response JSON in backResponse and forward values through duUi and failures through onError,
 * often to a BackResultInterface. Several methods turn millisecond times into seconds by dividing
 * by 1000, and a few read or write local databases and RoleSP around the request.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.bean.dynamic.ThirdPartyModel;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.Interface.BackResultInterface;
import com.elneria.international.db.OperationDB_MatchBloodPressure;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.device.DeviceGifBean;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.ElneriaDateUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.localFile.ElneriaFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that each build one RequestEntity for a server endpoint. Calls taking a
 * UniversalCallBack or ElneriaCallBack go through OkHttpUtilsElneria. Calls taking an HttpCallable
 * or BackResultInterface are submitted to PicThreadPoolExecutor with an http type string.
 */
public class CommonBodyIndexUtil {
	/**
	 * Wraps the CommonBackInterface in a CommonCallBack and forwards every other argument
	 * unchanged, so callers using the older callback type get the same upload.
	 */
	public static void uploadBodyIndexDataByJava(Boolean needBigTag, Context mContext, ArrayList<BodyIndexEntity> entites,
												 long user_id, long role_id, CommonBackInterface callback) {
		Logger.t("elneria111").w("-------uploadBodyIndexDataByJava");
		uploadBodyIndexDataByJava(needBigTag, mContext, entites, user_id, role_id, new CommonCallBack(callback));
	}

	/**
	 * Sends the whole list in one POST. Each entity is serialized with the remote user id found
	 * for its own role, and the results go into the body_indexs array. That array is nested with
	 * user_id, needBigTag and an optional accessToken inside the single req parameter, while
	 * userId and roleId also go out as top-level parameters. An empty list still sends a request
	 * carrying an empty array.
	 */
	public static void uploadBodyIndexDataByJava(Boolean needBigTag, Context mContext, ArrayList<BodyIndexEntity> entites,
												 long user_id, long role_id, UniversalCallBack callback) {
		Logger.t("elneria111").w("-------uploadBodyIndexDataByJava");
		// Appends a timestamped line to a log file on storage before the upload is built, so every
		// call leaves a trace even if the request later fails.
		long time = System.currentTimeMillis();
		String formatTime = ElneriaDateUtils.changeTimeStampToFormatTime(time);
        ElneriaFileUtils.saveLogMessageToSdcardAppend(formatTime + ElneriaLog.getMsgFormat("uploadBodyIndexDataByJava()" +
                " java接口 上传bodyindex到server==> bodyIndex/upload"));
		// Holding the Context's monitor serializes uploads that share the same Context object,
		// including the per-entity database lookups and the post call. Other code that
		// synchronizes on that Context blocks meanwhile.
		synchronized (mContext) {
			RequestEntity requestEntity = new RequestEntity(HttpUtils.UPLOADBODYINDEX);
			JSONArray bodysArray = new JSONArray();
			for (int i = 0; i < entites.size(); i++) {
				BodyIndexEntity entity = entites.get(i);
				// The lookup uses the entity's role id, not the role_id argument, so a list mixing
				// roles gives each entry its own remote user id.
				long remote_user_id = OperationDB_Role.selectRemote_user_id(mContext, entity.getRoleId(), user_id);
				JSONObject object = entity.toJsonObject(remote_user_id);
				bodysArray.put(object);
			}
			// A raw HashMap is turned into a JSONObject so the array, the long and the Boolean
			// become fields of one nested object rather than separate request parameters.
			Map map = new HashMap();
			map.put("body_indexs", bodysArray);
			map.put("user_id", user_id);
			map.put("needBigTag",needBigTag);
			// TextUtils.isEmpty treats null and "" alike, so the accessToken field is left out
			// entirely when no token is held.
			if(!TextUtils.isEmpty(ThirdPartyModel.getInstance().getAccessToken())){
				map.put("accessToken", ThirdPartyModel.getInstance().getAccessToken());
			}
			JSONObject obj = new JSONObject(map);
			requestEntity.addParam("req", obj);
			requestEntity.addParam("userId",user_id);
			requestEntity.addParam("roleId",role_id);
			OkHttpUtilsElneria.OkJavaReqPost(mContext, requestEntity, callback);
		}
	}

	/**
	 * Requests one page of body data older or newer than a point in time, depending on the
	 * server's handling of reqType, with priorityType fixed at 0. The caller passes timestamp in
	 * milliseconds.
	 */
	public static void downloadBodyIndex(Context mContext, long user_id, long role_id, long timestamp,
										 final int pageSize, int reqType, final UniversalCallBack callback) {
		Logger.t("elneria111").w("-------mixData/loadingAbroadBodyData");
		RequestEntity requestEntity = new RequestEntity(HttpUtils.MIXDATALOADINGABROADBODYDATA);
		requestEntity.addParam("userId", user_id);
		requestEntity.addParam("roleId", role_id);
		requestEntity.addParam("reqType", reqType);
		requestEntity.addParam("priorityType", 0);
		// Only positive times are converted from milliseconds to seconds, with integer division
		// truncating: 12,345 ms becomes 12. Zero or negative values go out unchanged.
		if (timestamp > 0) {
			timestamp = timestamp / 1000;
		}
		requestEntity.addParam("bodyTime", timestamp);
		requestEntity.addParam("pageSize", pageSize);
		OkHttpUtilsElneria.OkGet(mContext, requestEntity, callback);
	}

	/**
	 * Uses snake_case keys, as the other OkPhp2JavaGet calls here mostly do, rather than the
	 * camelCase keys of the OkGet calls.
	 */
	public static void deleteBodyIndex(Context mContext, long user_id, long role_id, long body_index_id,
									   final ElneriaCallBack callback) {
		RequestEntity requestEntity = new RequestEntity("bodyIndex/deleteBodyIndex");
		requestEntity.addParam("user_id", user_id);
		requestEntity.addParam("role_id", role_id);
		requestEntity.addParam("body_index_id", body_index_id);
		OkHttpUtilsElneria.OkPhp2JavaGet(mContext, requestEntity, callback);
	}

	/**
	 * Reads the latest locally stored time for four record kinds of the role from separate
	 * database helpers. It sends each in seconds, with reqType fixed at 1 and a page size of 1000.
	 */
	public static void dowloadBackSwithData(Context mContext, long user_id, long role_id, int reqType,
											final ElneriaCallBack callback) {
		RequestEntity requestEntity = new RequestEntity(HttpUtils
				.MIXDATALOADINGABROADBODYDATA);
		long weightingTime = OperationDB_BodyIndex.queryLastBodyIndexTime(mContext, role_id);
		long weightingMatch = OperationDB.queryLastWeightClaimTime(mContext, role_id);
		long bloodPressureTime = OperationDB_BloodPressure.queryLastBloodPressureTime(mContext,
				role_id);
		long pulseMatch = OperationDB_MatchBloodPressure.queryLastBodyTime(mContext, role_id);
		requestEntity.addParam("userId", user_id);
		requestEntity.addParam("roleId", role_id);
		requestEntity.addParam("reqType", 1);
		requestEntity.addParam("priorityType", 0);
		// Each millisecond value is divided by 1000 before sending. For example, 5,000 ms becomes
		// 5, and a 0 stays 0.
		requestEntity.addParam("weighingTime", weightingTime / 1000);
		requestEntity.addParam("weightingMatchTime", weightingMatch / 1000);
		requestEntity.addParam("bloodPressureTime", bloodPressureTime / 1000);
		requestEntity.addParam("bloodPressureMatchTime", pulseMatch / 1000);
		requestEntity.addParam("pageSize", 1000);
		OkHttpUtilsElneria.OkGet(mContext, requestEntity, callback);
	}

	/**
	 * Sends a claim change for the claim's own role. remote_uid is looked up for that role and the
	 * caller's user id.
	 */
	public static void updateDataClaim(Context mContext, long user_id, DataClaimEntitiy entity,
									   long role_id, final ElneriaCallBack callback) {
		RequestEntity requestEntity = new RequestEntity("role/updateMatchRole");
		requestEntity.addParam("user_id", user_id);
		requestEntity.addParam("role_id", entity.getRole_id());
		// claim_id is held as a string and parsed here. A null or non-numeric value throws
		// NumberFormatException before any request is made.
		requestEntity.addParam("claim_id", Integer.parseInt(entity.getClaim_id()));
		requestEntity.addParam("claim_type", entity.getState());
		long remote_user_id = OperationDB_Role.selectRemote_user_id(mContext, entity.getRole_id(), user_id);
		requestEntity.addParam("remote_uid", remote_user_id);
		OkHttpUtilsElneria.OkPhp2JavaGet(mContext, requestEntity, callback);
	}

	/**
	 * Sends the full editable profile of a role. Height, birthday and the goal-change time are
	 * converted to the server's formats first.
	 */
	public static void updateRoleMessage(Context mContext, RoleEntity role, final ElneriaCallBack
			callback) {
		RequestEntity requestEntity = new RequestEntity("role/updateRole");
		requestEntity.addParam("user_id", role.getUser_id());
		requestEntity.addParam("remote_user_id", role.getRemote_user_id());
		requestEntity.addParam("role_id", role.getRole_id());
		requestEntity.addParam("role_name", role.getName());
		requestEntity.addParam("remote_name", role.getRemark_name());
		// Height is divided by 100f, so a stored 175 is sent as 1.75.
		requestEntity.addParam("height", role.getHeight() / 100f);
		String birthday = role.getBirthday();
		// The stored birthday string is reformatted from the yyyyMMdd pattern to yyyy-MM-dd before
		// sending.
		String b = DateFormatUtils.changeOldTimeStringToNewTimeString(birthday, "yyyyMMdd", "yyyy-MM-dd");
		requestEntity.addParam("birthday", b);
		requestEntity.addParam("is_athlete", role.isIs_athleteInt());
		requestEntity.addParam("head_portrait_url", role.getHead_portrait_url());
		requestEntity.addParam("goal_weight", role.getGoal_weight());
		requestEntity.addParam("goal_fat", role.getGoal_fat());
		requestEntity.addParam("first_weight", role.getFirst_weight());
		requestEntity.addParam("first_fat", role.getFirst_fat());
		// The goal-change time is stored in milliseconds and sent in whole seconds.
		requestEntity.addParam("change_goal_weight_time", role.getChange_goal_weight_time() /
				1000);
		requestEntity.addParam("weight_change_target", role.getWeight_change_target());
		OkHttpUtilsElneria.OkPhp2JavaGet(mContext, requestEntity, callback);
	}

	/**
	 * remote_uid has three cases. If the claim's role equals role_id, it is 0. Otherwise, if the
	 * claim carries a role with a positive remote user id, that id is sent. In every other case
	 * the key is omitted. For example, with role_id 5, a claim for role 5 sends 0, and a claim for
	 * role 7 whose role has remote id 42 sends 42.
	 */
	public static void deleteDataClaim(Context mContext, long user_id, long role_id,
									   DataClaimEntitiy entity, final ElneriaCallBack callback) {
		RequestEntity requestEntity = new RequestEntity("match/deleteMatchRole");
		requestEntity.addParam("user_id", user_id);
		requestEntity.addParam("role_id", entity.getRole_id());
		// Same parse as in updateDataClaim: a non-numeric claim id throws before the request is
		// built.
		requestEntity.addParam("claim_id", Integer.parseInt(entity.getClaim_id()));
		if (entity.getRole_id() == role_id) {
			requestEntity.addParam("remote_uid", 0);
		} else if (entity.getRole() != null) {
			if (entity.getRole().getRemote_user_id() > 0) {
				requestEntity.addParam("remote_uid", entity.getRole().getRemote_user_id());
			}
		}
		OkHttpUtilsElneria.OkPhp2JavaGet(mContext, requestEntity, callback);
	}

	/**
	 * Sends the caller's user_id together with both the independent account and the role id under
	 * it.
	 */
	public static void deleteRoleByIdHasElneriaAccount(Context mContext, long user_id, long
			independent_account, long independent_account_role, UniversalCallBack callBack) {
		RequestEntity requestEntity = new RequestEntity("role/deleteIndependentUser");
		requestEntity.addParam("user_id", user_id);
		requestEntity.addParam("independent_account_role", independent_account_role);
		requestEntity.addParam("independent_account", independent_account);
		OkHttpUtilsElneria.OkPhp2JavaGet(mContext, requestEntity, callBack);
	}

	/**
	 * The role_id key is filled from independent_account_role, and no account id is sent, unlike
	 * the method above.
	 */
	public static void deleteRoleById(Context mContext, long user_id, long independent_account_role,
									  UniversalCallBack callBack) {
		RequestEntity requestEntity = new RequestEntity("role/deleteRole");
		requestEntity.addParam("user_id", user_id);
		requestEntity.addParam("role_id", independent_account_role);
		OkHttpUtilsElneria.OkPhp2JavaGet(mContext, requestEntity, callBack);
	}

	/**
	 * time is passed through unconverted, unlike downloadBodyIndex, so the caller must supply it
	 * in the unit the endpoint expects.
	 */
	public static void downloadBodyMeasure(Context mContext, long user_id, long role_id, long time,
										   int count, UniversalCallBack callBack) {
		RequestEntity requestEntity = new RequestEntity(HttpUtils.DOWNLOADBODYMEASURE);
		requestEntity.addParam("userId", user_id);
		requestEntity.addParam("roleId", role_id);
		requestEntity.addParam("time", time);
		requestEntity.addParam("count", count);
		OkHttpUtilsElneria.OkGet(mContext, requestEntity, callBack);
	}

	/**
	 * Same parameters as downloadBodyMeasure plus a type filter. The order is fixed to ascending.
	 */
	public static void downloadBodyMeasureNew(Context mContext, long user_id, long role_id, int type, long time,
										   int count, UniversalCallBack callBack) {
		RequestEntity requestEntity = new RequestEntity(HttpUtils.DOWNLOADBODYMEASURE_NEW);
		requestEntity.addParam("userId", user_id);
		requestEntity.addParam("roleId", role_id);
		requestEntity.addParam("type", type);
		requestEntity.addParam("time", time);
		requestEntity.addParam("count", count);
		requestEntity.addParam("orderType", "asc");
		OkHttpUtilsElneria.OkGet(mContext, requestEntity, callBack);
	}

	/**
	 * Needs only the user and the role.
	 */
	public static void downloadBodyMeasureMessage(Context mContext, long user_id, long role_id,
												  UniversalCallBack callBack) {
		RequestEntity requestEntity = new RequestEntity(HttpUtils.BODYMEASUREADDGUIDE);
		requestEntity.addParam("userId", user_id);
		requestEntity.addParam("roleId", role_id);
		OkHttpUtilsElneria.OkGet(mContext, requestEntity, callBack);
	}

	/**
	 * Creates a role on the server. Height goes out in metres, and is_athlete, goal_fat and
	 * goal_weight start at 0, with upgrade_status fixed at 2. Birthday is sent as stored, unlike
	 * updateRoleMessage, which reformats it. The virtual flag and country fields come from the
	 * role itself.
	 */
	public static void addRoleUpload(Context context, RoleEntity role, UniversalCallBack callBack) {
		RequestEntity requestEntity = new RequestEntity("role/uploadRole");
		requestEntity.addParam("user_id", role.getUser_id());
		requestEntity.addParam("role_name", role.getName());
		requestEntity.addParam("height", role.getHeight() / 100f);
		requestEntity.addParam("sex", role.getSex());
		requestEntity.addParam("birthday", role.getBirthday());
		requestEntity.addParam("head_portrait_url", role.getHead_portrait_url());
		requestEntity.addParam("is_athlete", 0);
		requestEntity.addParam("goal_fat", 0);
		requestEntity.addParam("goal_weight", 0);
		requestEntity.addParam("race", role.getRace());
		requestEntity.addParam("upgrade_status", 2);
		requestEntity.addParam("virtualRole", role.getVirtual());
		requestEntity.addParam("countryCode", role.getCountryCode());
		requestEntity.addParam("countryAuthority", role.isCountryAuthority());
		requestEntity.addParam("adoptedDate", role.getAdoptedDate());
		OkHttpUtilsElneria.OkPhp2JavaGet(context, requestEntity, callBack);
	}

	/**
	 * Uses the same endpoint as addRoleUpload but forces virtualRole to 1 and sends no country
	 * fields.
	 */
	public static void addVirtualRoleUpload(Context context, RoleEntity role, UniversalCallBack callBack) {
		RequestEntity requestEntity = new RequestEntity("role/uploadRole");
		requestEntity.addParam("user_id", role.getUser_id());
		requestEntity.addParam("role_name", role.getName());
		requestEntity.addParam("height", role.getHeight() / 100f);
		requestEntity.addParam("sex", role.getSex());
		requestEntity.addParam("birthday", role.getBirthday());
		requestEntity.addParam("head_portrait_url", role.getHead_portrait_url());
		requestEntity.addParam("is_athlete", 0);
		requestEntity.addParam("goal_fat", 0);
		requestEntity.addParam("goal_weight", 0);
		// Race is copied from the app's main role rather than from the new role.
		requestEntity.addParam("race", AppUtil.getApp(context).getMainRole().getRace());
		requestEntity.addParam("upgrade_status", 2);
		requestEntity.addParam("virtualRole", 1);
		OkHttpUtilsElneria.OkPhp2JavaGet(context, requestEntity, callBack);
	}

	/**
	 * 是否需要升级
	 */
	public static void isNeedUpgrade(Context context, RoleEntity role, UniversalCallBack callBack) {
		// Shares its two parameters with startUpgrade and getUpgrade_status; only the path differs
		// among the three.
		RequestEntity requestEntity = new RequestEntity("race/isUpgrade");
		requestEntity.addParam("user_id", role.getUser_id());
		requestEntity.addParam("upgradeRoleId", role.getRole_id());
		OkHttpUtilsElneria.OkGet(context, requestEntity, callBack);
	}

	/**
	 * 开始升级
	 */
	public static void startUpgrade(Context context, RoleEntity role, UniversalCallBack callBack) {
		RequestEntity requestEntity = new RequestEntity("race/startUpgrade");
		requestEntity.addParam("user_id", role.getUser_id());
		requestEntity.addParam("upgradeRoleId", role.getRole_id());
		OkHttpUtilsElneria.OkGet(context, requestEntity, callBack);
	}

	/**
	 * 获取升级状态
	 */
	public static void getUpgrade_status(Context context, RoleEntity role, UniversalCallBack callBack) {
		RequestEntity requestEntity = new RequestEntity("race/getUpgradeStatus");
		requestEntity.addParam("user_id", role.getUser_id());
		requestEntity.addParam("upgradeRoleId", role.getRole_id());
		OkHttpUtilsElneria.OkGet(context, requestEntity, callBack);
	}

	/**
	 * Fetches roles using only the user id.
	 */
	public static void downloadRole(Context mContext, long user_id, UniversalCallBack callBack) {
		RequestEntity requestEntity = new RequestEntity("role/downloadRole");
		requestEntity.addParam("user_id", user_id);
		OkHttpUtilsElneria.OkPhp2JavaGet(mContext, requestEntity, callBack);
	}

	public static void uploadActive_log(Context mContext, long user_id, UniversalCallBack
			callBack) {
		// The log payload is produced by ModUtils.uploadUserAction from the context and user id at
		// call time.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.pactive_log);
		requestEntity.addParam("log", ModUtils.uploadUserAction(mContext, user_id));
		OkHttpUtilsElneria.OkPhp2JavaGet(mContext, requestEntity, callBack);
	}

	/**
	 * Sends only the user id, under the camelCase key userId.
	 */
	public static void lockRegion(Context mContext, long user_id, UniversalCallBack callBack) {
		RequestEntity requestEntity = new RequestEntity("lockRegion/getUserDeviceStatus");
		requestEntity.addParam("userId", user_id);
		OkHttpUtilsElneria.OkGet(mContext, requestEntity, callBack);
	}

	/**
	 * Identifies the report by user, role and report id.
	 */
	public static void deletReport(Context mContext, long user_id, long role_id, long report_id,
								   UniversalCallBack callBack) {
		RequestEntity requestEntity = new RequestEntity("periodReport/delete");
		requestEntity.addParam("userId", user_id);
		requestEntity.addParam("roleId", role_id);
		requestEntity.addParam("reportId", report_id);
		OkHttpUtilsElneria.OkGet(mContext, requestEntity, callBack);
	}

	/**
	 * Uses the "getBlood" http type, as the other blood-pressure and device calls below do, and
	 * submits through the Activity overload of sumitRequest.
	 */
	public static void deletePressure(final Activity activity, long rec_id, HttpCallable
			httpCallable) {
		RequestEntity requestEntity = new RequestEntity(HttpUtils.DELETEPRSSURE);
		requestEntity.addParam("id", rec_id);
		requestEntity.setHttpType("getBlood");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(activity, requestEntity, true,
				httpCallable);
	}

	/**
	 * Two overloads share this path. This one, chosen when the second argument is a long, deletes
	 * one average by avgId.
	 */
	public static void deleteAvgPressure(final Activity activity, long avgId, long roleId,
										 HttpCallable
			httpCallable) {
		RequestEntity requestEntity = new RequestEntity(HttpUtils.DELETEAVGVALUE);
		requestEntity.addParam("avgId", avgId);
		requestEntity.addParam("roleId", roleId);
		requestEntity.setHttpType("getBlood");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(activity, requestEntity, true,
				httpCallable);
	}

	/**
	 * This overload, chosen when the second argument is a String, sends the ids string as
	 * pressureIdList instead of a single avgId.
	 */
	public static void deleteAvgPressure(final Activity activity, String ids, long roleId,
										 HttpCallable httpCallable) {
		RequestEntity requestEntity = new RequestEntity(HttpUtils.DELETEAVGVALUE);
		requestEntity.addParam("pressureIdList", ids);
		requestEntity.addParam("roleId", roleId);
		requestEntity.setHttpType("getBlood");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(activity, requestEntity, true,
				httpCallable);
	}

	/**
	 * Uses the sumitRequest overload that also takes a queue name. bottomTime is sent unconverted
	 * as bodyTime, with incr as the page size.
	 */
	public static void downloadWeightOnly(final Context activity, long roleId, long bottomTime,
										  int incr, String taskqueue_find_more, HttpCallable httpCallable) {
		RequestEntity requestEntity = new RequestEntity(HttpUtils.MIXDATALOADINGBODYINDEX);
		requestEntity.addParam("roleId", roleId);
		requestEntity.addParam("bodyTime", bottomTime);
		requestEntity.addParam("pageSize", incr);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(activity, taskqueue_find_more,
				requestEntity, true, httpCallable);
	}

	/**
	 * Same shape as downloadWeightOnly, with only the endpoint path differing.
	 */
	public static void loadingPressuresOnly(final Context context, long roleId, long bottomTime,
											int incr, String taskqueue_find_more,
											HttpCallable httpCallable) {
		RequestEntity requestEntity = new RequestEntity(HttpUtils.MIXDATALOADINGPRESSURES);
		requestEntity.addParam("roleId", roleId);
		requestEntity.addParam("bodyTime", bottomTime);
		requestEntity.addParam("pageSize", incr);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, taskqueue_find_more,
				requestEntity, true, httpCallable);
	}

	/**
	 * Fire and forget. The callback ignores the response, returns null from backResponse and drops
	 * errors, so the caller never learns the outcome.
	 */
	public static void triggerTipsNetwork(final Activity activity, String mac) {
		RequestEntity requestEntity = new RequestEntity(HttpUtils.TIPSNETWORK);
		requestEntity.addParam("mac", mac);
		requestEntity.setHttpType("getBlood");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(activity, requestEntity, true, new
				HttpCallable() {
					@Override
					public Object backResponse(ResponseEntity response) {
						return null;
					}

					@Override
					public void duUi(Object object) {

					}

					@Override
					public void onError(ElneriaError e) {

					}

				});
	}

	/**
	 * Turns the server's tip into a local timeline entry. The database insert runs inside
	 * backResponse, so it happens before duUi and independently of the empty UI callback.
	 */
	public static void triggerTipsDistirbution(final Activity activity) {
		RequestEntity requestEntity = new RequestEntity(HttpUtils.TIPSDISTIRBUTION);
		requestEntity.setHttpType("getBlood");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(activity, requestEntity, true, new
				HttpCallable<TimeLineEntity>() {

					@Override
					public TimeLineEntity backResponse(ResponseEntity response) throws JSONException {
						// The entry's content is a JSON string holding pageTitle and pageUrl as
						// received, and the response's content field stored under description.
						JSONObject json = new JSONObject();
						// createTime arrives in seconds and is scaled to milliseconds, so 1,000
						// becomes 1,000,000. Both the yyyyMMdd date string and local_time use the
						// scaled value.
						long createTime = response.getResp().getLong("createTime");
						long time2 = createTime * 1000;
						String date = DateFormatUtils.changeTimeStampToFormatTime(time2, "yyyyMMdd");
						json.put("pageTitle",response.getResp().getString("pageTitle"));
						json.put("pageUrl",response.getResp().getString("pageUrl"));
						json.put("description",response.getResp().getString("content"));
						String content = json.toString();

						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setContent(content);
						timeLineEntity.setRole_id(response.getResp().getLong("roleId"));
						timeLineEntity.setDate(date);
						timeLineEntity.setLocal_time(time2);
						timeLineEntity.setType(38);
						// If any of the read keys is missing, org.json's getLong or getString
						// throws JSONException earlier in this method, and nothing is inserted.
						OperationDB.insertTimeLineIndexDB(activity, timeLineEntity);
						return timeLineEntity;
					}

					@Override
					public void duUi(TimeLineEntity object) {
					}

					@Override
					public void onError(ElneriaError e) {
					}

				});
	}

	/**
	 * beginTime and endTime are passed as the caller's strings without reformatting.
	 */
	public static void trendLoadingPressures(final Activity activity, long roleId, String begin,
											 String end, final HttpCallable httpCallable) {
		RequestEntity requestEntity = new RequestEntity(HttpUtils.TRENDTRENDDETAILS);
		requestEntity.addParam("roleId", roleId);
		requestEntity.addParam("beginTime", begin);
		requestEntity.addParam("endTime", end);
		requestEntity.setHttpType("getBlood");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(activity, requestEntity, true,
				httpCallable);
	}

	/**
	 * Same parameters as trendLoadingPressures, sent to the analysis path.
	 */
	public static void trendLoadingPressuresAnalyze(final Activity activity, long roleId, String begin,
													String end, final HttpCallable httpCallable) {
		RequestEntity requestEntity = new RequestEntity(HttpUtils.ANALYZEANALYZEDETAILS);
		requestEntity.addParam("roleId", roleId);
		requestEntity.addParam("beginTime", begin);
		requestEntity.addParam("endTime", end);
		requestEntity.setHttpType("getBlood");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(activity, requestEntity, true,
				httpCallable);
	}

	/**
	 * Submits through sumitRequestDelay, passing delay along with the request.
	 */
	public static void getLastData(Activity activity, int delay, long roleId, final HttpCallable
			httpCallable) {
		RequestEntity requestEntity = new RequestEntity(HttpUtils.GETLASTINDEX);
		requestEntity.addParam("roleId", roleId);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequestDelay(activity, delay, requestEntity,
				true, httpCallable);
	}

	/**
	 * 请求运动员升级的执行状态
	 */
	public static void requestCheckAthletesUpgrade(final Activity context,long roleId,
												   final HttpCallable httpCallable) {
		// Asks for the role's athlete-upgrade execution state.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.ATHLETEEXECUTIONSTATUS);
		requestEntity.addParam("roleId", roleId);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true,
				httpCallable);
	}

	/**
	 * 升级和降级请求
	 */
	public static void requestAthletesUpgrade(final Activity context,long roleId,String startTime,String url,
											  HttpCallable httpCallable) {
		// The path comes from the caller, so this one method can hit any endpoint that takes
		// roleId and startTime. requestBackAthletesUpgrade below fixes the path instead.
		RequestEntity requestEntity = new RequestEntity(url);
		requestEntity.addParam("roleId", roleId);
		requestEntity.addParam("startTime", startTime);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true,
				httpCallable);
	}

	/**
	 * 运动员降级请求
	 */
	public static void requestBackAthletesUpgrade(final Activity context,long roleId,String startTime,
												  HttpCallable httpCallable) {
		// Same parameters as requestAthletesUpgrade, with the path fixed to the downgrade
		// endpoint.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.ATHLETEDOWNGRADE);
		requestEntity.addParam("roleId", roleId);
		requestEntity.addParam("startTime", startTime);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true,
				httpCallable);
	}

	/**
	 * 获取设备设置
	 */
	public static void requestBloodVoice(final Activity context, String mac, HttpCallable
			httpCallable) {
		// Looks up device settings by mac.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.DEVICESETTINGS);
		requestEntity.addParam("mac", mac);
		requestEntity.setHttpType("getBlood");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true,
				httpCallable);
	}

	/**
	 * 设置设备语音开关
	 */
	public static void requestBloodVoiceSetting(final Activity context, String mac, int voice, HttpCallable
			httpCallable) {
		// The only call here with the "postBlood" http type. It sends the voice value together
		// with the mac.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.DEVICEVOICE);
		requestEntity.addParam("mac", mac);
		requestEntity.addParam("voice",voice);
		requestEntity.setHttpType("postBlood");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true,
				httpCallable);
	}

	/**
	 * 根据sn码获取设备详情
	 */
	public static void requestDeviceDetailBySN(final Activity context, String sn, HttpCallable
			httpCallable) {
		// Looks up device details by the serial string.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.DEVICEDETAILBYSN);
		requestEntity.addParam("sn", sn);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true,
				httpCallable);
	}

	/**
	 * 请求是否显示升级运动员消息dialog
	 */
	public static void isShowDialog(final Activity context, HttpCallable
			httpCallable) {
		// Sends no parameters beyond the http type.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.ATHLETEPOPUP);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true,
				httpCallable);
	}

	/**
	 * 海外是否显示
	 */
	public static void abroadShowOrElse(final Activity context, final BackResultInterface backResultInterface) {
		// A failure is reported as result(false) rather than through error, so callers cannot tell
		// a failed request from the server answering false.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.LABORATORYABROADSHOWORELSE);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true,
				new HttpCallable<Boolean>() {
					@Override
					public Boolean backResponse(ResponseEntity response) throws JSONException {
						// Reads showOrElse with getBoolean, which throws JSONException if the key
						// is absent.
						JSONObject route = response.getResp();
						return route.getBoolean("showOrElse");
					}

					@Override
					public void onError(ElneriaError e) {
						backResultInterface.result(false);
					}

					@Override
					public void duUi(Boolean object) {
						backResultInterface.result(object);
					}
		});
	}

	/**
	 * 设备是否登入用户
	 */
	public static void bloodLoginStatus(final Activity context, String mac, final BackResultInterface backResultInterface) {
		// Reports the device's login status from the status field. Errors reach the caller as the
		// wrapped exception's message.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.LOGIN_LOGINSTATUS);
		requestEntity.addParam("mac",mac);
		requestEntity.setHttpType("getBlood");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true,
				new HttpCallable<Boolean>() {
					@Override
					public Boolean backResponse(ResponseEntity response) throws JSONException {
						JSONObject route = response.getResp();
						return route.getBoolean("status");
					}
					@Override
					public void onError(ElneriaError e) {
						backResultInterface.error(e.getException().getMessage());
					}
					@Override
					public void duUi(Boolean object) {
						backResultInterface.result(object);
					}
				});
	}

	/**
	 * 请求设置平均值显示方式
	 */
	public static void requestSettingAverageValue(final Activity context, final long roleId, final int displayMode,
												  final BackResultInterface backResultInterface) {
		// On success, backResponse stores the new displayMode on the app's current role and saves
		// it to the role database. It then writes that role as both the current and the main role
		// in RoleSP. Last, it clears the app's in-memory current and main role fields.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.PRESSURESETTINGDISPLAYMODE);
		requestEntity.setHttpType("getBlood");
		requestEntity.addParam("roleId",roleId);
		requestEntity.addParam("displayMode",displayMode);
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<Boolean>() {
			@Override
			public Boolean backResponse(ResponseEntity response) throws JSONException {
				ElneriaApplication app = AppUtil.getApp(context);
				// If the app or its current role is null, nothing is stored locally but the call
				// still reports success.
				if(app != null){
					RoleEntity current_role = app.getCurrentRole();
					if(current_role != null){
						current_role.setDisplayMode(displayMode);
						OperationDB_Role.updateRoleDB(context,current_role);
						RoleSP.putCurrentRole(context, current_role);
						RoleSP.putMainRole(context, current_role);
						app.setCurrentRole(null);
						app.setMainRole(null);
					}
				}
				// The response body is never read; any successful response yields true.
				return true;
			}
			@Override
			public void onError(ElneriaError e) {
				backResultInterface.error(e.getException().getMessage());
			}

			@Override
			public void duUi(Boolean object) {
				backResultInterface.result(object);
			}
		});
	}

	/**
	 * 根据按钮id 判断
	 */
	public static void getDistribution(Activity context, String mac,int btn,
												  final BackResultInterface backResultInterface) {
		// The raw resp JSONObject is passed to the caller unparsed, so the caller must read the
		// button's fields itself.
		RequestEntity requestEntity = new RequestEntity("distribution/button");
		requestEntity.setHttpType("getBlood");
		requestEntity.addParam("mac",mac);
		requestEntity.addParam("btn",btn);
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<JSONObject>() {
			@Override
			public JSONObject backResponse(ResponseEntity response) throws JSONException {
				return response.getResp();
			}

			@Override
			public void onError(ElneriaError e) {
				backResultInterface.error(e.getException().getMessage());
			}

			@Override
			public void duUi(JSONObject object) {
				backResultInterface.result(object);
			}
		});
	}

	/**
	 * 根据型号id获取设备动图
	 */
	public static void getDeviceById(Activity activity, int modelBomId, final BackResultInterface backResultInterface) {
		// appType is fixed at 1. The resp object is converted to text and parsed into a
		// DeviceGifBean with fastjson, so field names must match the bean's properties.
		RequestEntity requestEntity = new RequestEntity("deviceBom/getDeviceGif");
		requestEntity.addParam("modelId", modelBomId);
		requestEntity.addParam("appType", 1);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(activity, requestEntity, true,
				new HttpCallable<DeviceGifBean>() {
					@Override
					public DeviceGifBean backResponse(ResponseEntity response) throws JSONException {
						return JSON.parseObject(response.getResp().toString(), DeviceGifBean.class);}
					@Override
					public void onError(ElneriaError e) {backResultInterface.error(e.getException().getMessage());}
					@Override
					public void duUi(DeviceGifBean object) {backResultInterface.result(object);}
				});
	}

	/**
	 * 根据mac获取秤的mac
	 */
	public static void getScaleMac(final Activity activity, String mac, final BackResultInterface backResultInterface) {
		// backResponse ignores the response body and returns true, so a successful call delivers
		// only true and not the scale mac.
		RequestEntity requestEntity = new RequestEntity("device/getScaleMacByMac");
		requestEntity.addParam("mac", mac);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(activity, requestEntity, true,
				new HttpCallable<Boolean>() {
					@Override
					public Boolean backResponse(ResponseEntity response) throws JSONException {
						return true;
					}
					@Override
					public void onError(ElneriaError e) {backResultInterface.error(e.getException().getMessage());}
					@Override
					public void duUi(Boolean object) {backResultInterface.result(object);}
				});
	}

	/**
	 * 是否支持平衡仪
	 */
	public static void getBalance(final Activity context, final BackResultInterface backResultInterface) {
		// Reads isBalanceAbility from the response with getBoolean, which throws JSONException
		// when the field is missing.
		RequestEntity requestEntity = new RequestEntity("device/getIsBalanceAbilityByUser");
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true,
				new HttpCallable<Boolean>() {
					@Override
					public Boolean backResponse(ResponseEntity response) throws JSONException {
						JSONObject route = response.getResp();
						return route.getBoolean("isBalanceAbility");
					}
					@Override
					public void onError(ElneriaError e) {
						backResultInterface.error(e.getException().getMessage());
					}
					@Override
					public void duUi(Boolean object) {
						backResultInterface.result(object);
					}
				});
	}
}
