/*
 * Builds account and role requests for the settings screens and hands each to OkHttpUtilsElneria
 * with one shared CommonCallBack, so responses from every method reach the same
 * CommonBackInterface. Most methods fill a RequestEntity with an endpoint and parameters and send
 * it at once, through either OkPhp2JavaGet or OkGet. mixUpload differs: an AsyncTask reads
 * unsynced body measures, body indexes and location claims from the local databases in the
 * background, then posts the combined JSON with OkJavaReqPost. Apart from the context and callback
 * no state is kept, so the methods can be called in any order.
 */
package com.elneria.international.datamodel;

import android.content.Context;
import android.os.AsyncTask;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面的还有一些账户相关的
 */
public class SettingsDataModel {

	/**
	 * Requests that use the application's user id cast this context to ElneriaApplication, so it
	 * must be the application context.
	 */
	private Context context;
	/**
	 * Built once in the constructor around the given interface, so every request from this
	 * instance reports to that same listener, whatever endpoint it called.
	 */
	private CommonCallBack callBack;
	public SettingsDataModel(Context context,CommonBackInterface commonBackInterface ){
		this.context = context;
		callBack = new CommonCallBack(commonBackInterface);
	}

	/**
	 * 退出登录
	 */
	public void loginOut(){
		// The user id is not a parameter here; it is read from the application object, so the
		// context must be an ElneriaApplication or the cast throws ClassCastException.
		RequestEntity requestEntity = new RequestEntity("account/logout");
		requestEntity.addParam("user_id", ((ElneriaApplication)context).getUser_id());
		OkHttpUtilsElneria.OkPhp2JavaGet(context, requestEntity, callBack);
	}
	/**
	 * 角色信息上传到服务器
	 * @param role
	 */
	public void updateRoleMessageToServer(RoleEntity role,boolean has_race){
		// Sends the whole role profile, not just changed fields; the role's stored name and remark
		// name go out unchanged, unlike the overload that takes a new name.
		RequestEntity requestEntity = new RequestEntity("role/updateRole");
		requestEntity.addParam("user_id", role.getUser_id());
		requestEntity.addParam("remote_user_id", role.getRemote_user_id());
		requestEntity.addParam("role_id", role.getRole_id());
		requestEntity.addParam("role_name", role.getName());
		requestEntity.addParam("remote_name", role.getRemark_name());
		// The stored height is divided by 100 before sending, so 175 goes out as 1.75; the
		// birthday that follows is reformatted from yyyyMMdd to yyyy-MM-dd, for example 19900102
		// becomes 1990-01-02.
		requestEntity.addParam("height", role.getHeight()/100.0F);
		//更新生日
		requestEntity.addParam("birthday", DateFormatUtils.changeOldTimeStringToNewTimeString(role.getBirthday(),"yyyyMMdd","yyyy-MM-dd"));
		requestEntity.addParam("is_athlete", role.isIs_athleteInt());
		//更新头像
		requestEntity.addParam("head_portrait_url", role.getHead_portrait_url());
		//更新目标体重，体脂
		requestEntity.addParam("goal_weight", role.getGoal_weight());
		requestEntity.addParam("goal_fat", role.getGoal_fat());

		// 更新角色的默认体重，体脂肪
		requestEntity.addParam("first_weight", role.getFirst_weight());
		requestEntity.addParam("first_fat", role.getFirst_fat());

		// Divided by 1000 to turn milliseconds into seconds; for an integer value 1999 becomes 1,
		// so the sub-second part is dropped.
		requestEntity.addParam("change_goal_weight_time", role.getChange_goal_weight_time()/1000);
		// 减脂的意向
		requestEntity.addParam("weight_change_target", role.getWeight_change_target());

		// Country fields, adoptedDate and virtualRole are sent only by this overload; the
		// name-changing overload leaves out adoptedDate, virtualRole and sex.
		requestEntity.addParam("countryCode", role.getCountryCode());
		requestEntity.addParam("countryAuthority", role.isCountryAuthority());
		requestEntity.addParam("adoptedDate", role.getAdoptedDate());
		requestEntity.addParam("virtualRole", role.getVirtual());
		//更新sex字段，未知时传null
		if(role.getSex()==-1){
			// -1 marks an unknown sex, which is sent as null instead of the number.
			requestEntity.addParam("sex", null);
		}else{
			requestEntity.addParam("sex", role.getSex());
		}
		//更新种族
		if(has_race)
			requestEntity.addParam("race", role.getRace());
		// When has_race is false the race key is left out of the request entirely.
		OkHttpUtilsElneria.OkPhp2JavaGet(context, requestEntity, callBack);
	}

	/**
	 * 角色信息上传到服务器
	 * @param role
	 */
	public void updateRoleMessageToServer(RoleEntity role,String remarkName,boolean has_race){
		// Same endpoint and mostly the same fields as the other overload, but the new name given
		// in remarkName replaces one of the two name fields.
		RequestEntity requestEntity = new RequestEntity("role/updateRole");
		requestEntity.addParam("user_id", role.getUser_id());
		requestEntity.addParam("remote_user_id", role.getRemote_user_id());
		requestEntity.addParam("role_id", role.getRole_id());
		//根据角色去判断是修改谁的名字
		if(role.getRemote_user_id()>0){
			requestEntity.addParam("role_name", role.getName());
			requestEntity.addParam("remote_name", remarkName);
		}else{
			requestEntity.addParam("role_name", remarkName);
			requestEntity.addParam("remote_name", role.getRemark_name());
		}
		requestEntity.addParam("height", role.getHeight()/100.0F);
		//更新生日
		requestEntity.addParam("birthday", DateFormatUtils.changeOldTimeStringToNewTimeString(role.getBirthday(),"yyyyMMdd","yyyy-MM-dd"));
		requestEntity.addParam("is_athlete", role.isIs_athleteInt());
		//更新头像
		requestEntity.addParam("head_portrait_url", role.getHead_portrait_url());
		//更新目标体重，体脂
		requestEntity.addParam("goal_weight", role.getGoal_weight());
		requestEntity.addParam("goal_fat", role.getGoal_fat());
		//更新默认体重，体脂肪
		requestEntity.addParam("first_weight", role.getFirst_weight());
		requestEntity.addParam("first_fat", role.getFirst_fat());
		//目标修改时间 单位转成秒
		requestEntity.addParam("change_goal_weight_time", role.getChange_goal_weight_time()/1000);

		//体重修改目标
		requestEntity.addParam("weight_change_target", role.getWeight_change_target());

		requestEntity.addParam("countryCode", role.getCountryCode());
		requestEntity.addParam("countryAuthority", role.isCountryAuthority());
		//更新种族
		if(has_race)
			requestEntity.addParam("race", role.getRace());
		OkHttpUtilsElneria.OkPhp2JavaGet(context, requestEntity, callBack);
	}
	/**
	 * 使用java版本进行upload
	 * @param role_id
	 * @param user_id
	 */
	public void mixUpload(final long role_id,final long user_id){
		// doInBackground does the three database reads off the main thread; onPostExecute then
		// sends the finished request on the main thread.
		AsyncTask<Void,Void,RequestEntity> task = new AsyncTask<Void, Void, RequestEntity>() {
			@Override
			protected RequestEntity doInBackground(Void... params) {
				RequestEntity reqEntity = new RequestEntity(HttpUtils.UPLOADMIXDATA);
				// Collects three sections, reqBodyMeasure, reqBodyIndex and reqLocateMatchInfo,
				// which are attached together as the single req parameter.
				JSONObject reqParams = new JSONObject();
				// A JSONException ends filling part-way, but whatever reqParams holds at that
				// point is still attached and sent after the catch.
				try {
					reqEntity.addParam("userId",user_id);
					reqEntity.addParam("roleId",role_id);
					/**
					 * for body_measures datas
					 */
					//获取没有上传服务器的数据
					ArrayList<BodyMeasureEntity> bodyMeasureEntities = OperationDB_BodyMeasure.selectBodyMeasureByServerTime(context, user_id);
					JSONArray bodyMeasuredatas = new JSONArray();
					for(BodyMeasureEntity bodyMeasureEntity :bodyMeasureEntities){
						//body measure json 拼接
						JSONObject data = new JSONObject();
						data.put("chest_measure", bodyMeasureEntity.getChest_measure());
						data.put("waist_measure", bodyMeasureEntity.getWaist_measure());
						data.put("rump_measure", bodyMeasureEntity.getRump_measure());
						data.put("thigh_measure", bodyMeasureEntity.getThigh_measure());
						data.put("arm_measure", bodyMeasureEntity.getArm_measure());
						data.put("leg_measure", bodyMeasureEntity.getLeg_measure());
						//measure local time 因为服务器是秒做单位。所以需要转换
						data.put("local_time", bodyMeasureEntity.getLocal_time()/1000);
						// The local row id goes with each measure alongside its role id.
						data.put("local_id", bodyMeasureEntity.getId());
						data.put("role_id", bodyMeasureEntity.getRole_id());

						bodyMeasuredatas.put(data);
					}
					// With no unsynced rows the section still goes out, holding an empty
					// body_measure_datas array.
					JSONObject reqBodyMeasure = new JSONObject();
					reqBodyMeasure.put("user_id", user_id);
					reqBodyMeasure.put("body_measure_datas", bodyMeasuredatas);
					reqParams.put("reqBodyMeasure", reqBodyMeasure);

					/**
					 * for body_index datas
					 */
					ArrayList<BodyIndexEntity> bodyIndexEntityArrayList = OperationDB_BodyIndex.selectBodyIndexByNoServerid(context,user_id);
					JSONArray bodyIndexdatas = new JSONArray();
					for(int i = 0;i<bodyIndexEntityArrayList.size();i++){
						BodyIndexEntity index = bodyIndexEntityArrayList.get(i);
						long n_id = -1L;
						bodyIndexdatas.put(index.toJsonObject(n_id));
					}
					// Built as a map and converted to a JSONObject, with needBigTag set to false
					// alongside the index list and user id.
					Map<String,Object> reqBodyIndex = new HashMap<>();
					reqBodyIndex.put("body_indexs",bodyIndexdatas);
					reqBodyIndex.put("user_id",user_id);
					//上传不获取大标签
					reqBodyIndex.put("needBigTag",false);
					JSONObject reqBodyIndexObject = new JSONObject(reqBodyIndex);
					reqParams.put("reqBodyIndex", reqBodyIndexObject);

					/**
					 * for 位置数据
					 */
					ArrayList<DataClaimEntitiy> matchinfos = OperationDB.selectNotUploadDataClaimEntityByUserId(context, user_id);
					// Each unsynced location claim contributes its own toJson() output.
					JSONArray DataClaimEntityArray = new JSONArray();
					for(DataClaimEntitiy match: matchinfos){
						DataClaimEntityArray.put(match.toJson());
					}
					JSONObject reqLocateMatchInfo = new JSONObject();
					reqLocateMatchInfo.put("locate_match_infos",DataClaimEntityArray);
					reqParams.put("reqLocateMatchInfo",reqLocateMatchInfo);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The whole nested object travels as one value under the key req.
				reqEntity.addParam("req",reqParams);
				return reqEntity;
			}

			@Override
			protected void onPostExecute(RequestEntity requestEntity) {
				// Runs on the main thread with the entity returned by doInBackground.
				OkHttpUtilsElneria.OkJavaReqPost(context, requestEntity, callBack);
			}
		};
		task.execute();
	}
	/**
	 * 查询邮箱状态
	 * @param user_id
	 */
	public void getEmailValidateState(long user_id,long verifyUserId){
		// Uses the camelCase keys and the OkGet helper rather than OkPhp2JavaGet.
		RequestEntity reqEntity = new RequestEntity("email/getVerifyStatus");
		reqEntity.addParam("userId",user_id);
		reqEntity.addParam("verifyUserId",verifyUserId);
		OkHttpUtilsElneria.OkGet(context, reqEntity, callBack);
	}

	/**
	 * 修改密码
	 * @param oldPwd
	 * @param newPwd
	 */
	public void modifyPwd(long user_id,String oldPwd,String newPwd){
		// Both passwords are sent as given; the new one goes under password and the previous one
		// under old_password.
		RequestEntity reqEntity = new RequestEntity("account/updateUserPassword");
		reqEntity.addParam("user_id", user_id);
		reqEntity.addParam("password", newPwd);
		reqEntity.addParam("old_password", oldPwd);
		OkHttpUtilsElneria.OkPhp2JavaGet(context, reqEntity, callBack);
	}

	/**
	 *  绑定第三方
	 * @param user_id
	 * @param type
	 * @param uid
	 * @param token
	 * @param name
	 */
	public void bindThridpart(long user_id,int type,String uid,String token,String name){
		// type is passed through as given; the third-party uid, display name and access token go
		// with it.
		RequestEntity reqEntity = new RequestEntity("account/thirdPartyBinding");
		reqEntity.addParam("thirdparty_uid", uid);
		reqEntity.addParam("thirdparty_name",name);
		reqEntity.addParam("type",type);
		reqEntity.addParam("user_id",user_id);
		reqEntity.addParam("access_token", token);
		OkHttpUtilsElneria.OkPhp2JavaGet(context, reqEntity, callBack);
	}

	/**
	 * 解绑第三方
	 * @param user_id
	 * @param type
	 */
	public void unBindThridpart(long user_id,int type){
		// Only the type and user id are needed to unbind.
		RequestEntity reqEntity = new RequestEntity("account/thirdPartyUnBinding");
		reqEntity.addParam("type",type);
		reqEntity.addParam("user_id",user_id);
		OkHttpUtilsElneria.OkPhp2JavaGet(context, reqEntity, callBack);
	}

	/**
	 * 发送邮件
	 * @param type
	 */
	public void sendEmail(int type,String email){
		// The same OkGet helper and callback serve the email send, reset and status requests.
		RequestEntity reqEntity = new RequestEntity("email/send");
		reqEntity.addParam("type",type);
		reqEntity.addParam("email",email);
		OkHttpUtilsElneria.OkGet(context, reqEntity, callBack);
	}

	/**
	 * 更改邮箱
	 */
	public void changeEmail(String userId,String resetUserId,String email){
		RequestEntity reqEntity = new RequestEntity("email/resetEmail");
		reqEntity.addParam("userId",userId);
		reqEntity.addParam("resetUserId",resetUserId);
		reqEntity.addParam("email",email);
		OkHttpUtilsElneria.OkGet(context, reqEntity, callBack);
	}

	/**
	 * 独立账户升级，使用邮箱验证信息
	 * @param user_id
	 * @param email
	 * @param authentication_code 验证码
	 * @param step
	 */

	public void upgradeIndependentAccount(long user_id,long role_id,String email,String authentication_code,String step,String password,String remoteName,
	final int race, final int weightUnit, final int heightUnit){
		// Sends the verification code with a step value as given, so the same endpoint can be
		// called for different stages of the upgrade.
		RequestEntity requestEntity = new RequestEntity("account/upgradeIndependentAccount");
		requestEntity.addParam("user_id", user_id);
		requestEntity.addParam("role_id", role_id);
        // The phone field is always sent as an empty string; the account is identified by email.
        requestEntity.addParam("phone", "");
		requestEntity.addParam("email", email);
		requestEntity.addParam("code", authentication_code);
		requestEntity.addParam("step",step);
		requestEntity.addParam("password",password);
		requestEntity.addParam("remote_name",remoteName);

		//设置版本号，设备类型，App类型
		requestEntity.addParam("app_version", PhoneUtils.getApkVersion(context));
		requestEntity.addParam("phone_type",PhoneUtils.phoneType());
		requestEntity.addParam("phone_system", PhoneUtils.phoneSystem());
		requestEntity.addParam("app_channel", PhoneUtils.appChannel(context));

        // Race and the two unit settings are passed through unchanged as ints.
        requestEntity.addParam("race", race);
        requestEntity.addParam("weightUnit", weightUnit);
        requestEntity.addParam("heightUnit", heightUnit);
        OkHttpUtilsElneria.OkPhp2JavaGet(context, requestEntity, callBack);
	}

	/**
	 * 绑定邮箱
	 * @param user_id
	 * @param email
	 */
	public void bindEmail(long user_id,String email){
		// The endpoint comes from the HttpUtils constant rather than a literal path.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.PBINDINGUSEREMAIL);
		requestEntity.addParam("user_id", user_id);
		requestEntity.addParam("email", email);
		OkHttpUtilsElneria.OkPhp2JavaGet(context, requestEntity, callBack);
	}

	/**
	 * 第三方绑定邮箱
	 * @param user_id
	 * @param role_id
	 * @param email
	 * @param password
	 */
	public void bindEmailThird(long user_id,long role_id,String email,String password){
		// Unlike bindEmail, this also carries a role id and a password.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.THIRDPARTYBIND);
		requestEntity.addParam("user_id", user_id);
		requestEntity.addParam("role_id", role_id);
		requestEntity.addParam("email", email);
		requestEntity.addParam("password", password);
		OkHttpUtilsElneria.OkPhp2JavaGet(context, requestEntity, callBack);
	}

	/**
	 * 判断邮箱是否注册
	 */
	public void verifyEmail(String email){
		// Only the email is sent; the answer arrives through the shared callback.
		RequestEntity reqEntity = new RequestEntity("account/isEmailRegister");
		reqEntity.addParam("email",email);
		OkHttpUtilsElneria.OkGet(context, reqEntity, callBack);
	}
	
	/**
	 * 增加一个应用内更改语言设置的上传服务器的方法
	 * @param user_id
	 * @param target
	 */
	public void uploadLanguage(long user_id,String target){
		// Sends the chosen language under targetLang with the user id.
		RequestEntity reqEntity = new RequestEntity("account/updateLoginProfileLang");
		reqEntity.addParam("userId",user_id);
		reqEntity.addParam("targetLang",target);
		OkHttpUtilsElneria.OkGet(context, reqEntity, callBack);
	}

	/**
	 * 更新消息已读状态
	 */
	public void updateMessageStatus(){
		RequestEntity requestEntity = new RequestEntity("message/updateMessageReadStatus");
		// Casts the context to ElneriaApplication to read the current user id.
		requestEntity.addParam("userId", ((ElneriaApplication)context).getUser_id());
		OkHttpUtilsElneria.OkGet(context, requestEntity, callBack);
	}

}
