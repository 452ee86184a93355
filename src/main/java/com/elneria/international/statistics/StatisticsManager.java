/*
 * Reports one analytics event by sending a GET request to statistic/appAction. The request packs
 * category, label, action and value into a single ap parameter and adds a user id and a role id.
 * The overload taking the application reads both ids from it and delegates. statisticsforSpecial
 * sends zero for both ids.
 */
package com.elneria.international.statistics;

import android.content.Context;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;

public class StatisticsManager{
	
	public static void statistics(ElneriaApplication mApp,int category , int label, int action ,String value){
		statistics(mApp,mApp.getUser_id(), mApp.getRole_id(), category, label, action, value);
	}
	/**
	 * 
	 * @param aty 上下文对象
	 * @param userId
	 * @param roleId
	 * @param category 统计分类
	 * @param label 统计值
	 * @param action 动作
	 * @param value 附加值，为null时按空字符串发送
	 */
	public static void statistics(Context aty, long userId, long roleId, int category , int label, int action ,String value){

		RequestEntity entity = new RequestEntity("statistic/appAction");
		// Fields are joined with a vertical bar, so 191000, 191001, 1 and null give
		// "191000|191001|1|". The log line below prints the raw value, so it shows "null" instead.
		String a=category+"|"+label+"|"+action+"|"+(value == null ? "" : value);
		entity.addParam("ap", a);
		entity.addParam("userId", userId);
		entity.addParam("roleId", roleId);
		
		ElneriaLog.i("StatisticsManager", "category = "+category + ", label = "+ label + " , action = "+action+",value=" + value +"已发送");
		OkHttpUtilsElneria.OkGet(aty, entity, null);
	}
	/**
	 * 使用该方法，不管是否处于登录状态，都会发送请求，userId和roleId均为0
	 * @param aty 上下文对象
	 * @param category 统计分类
	 * @param label 统计值
	 * @param action 动作
	 * @param value 附加值，为null时按空字符串发送
	 */
	public static void statisticsforSpecial(Context aty, int category , int label, int action ,String value){
		RequestEntity entity = new RequestEntity("statistic/appAction");

		String a=category+"|"+label+"|"+action+"|"+(value == null ? "" : value);
		entity.addParam("ap", a);
		// The ids are fixed at zero here, whatever user is logged in.
		entity.addParam("userId", 0);
		entity.addParam("roleId", 0);
		
		ElneriaLog.i("StatisticsManager", "category = "+category + ", label = "+ label + " , action = "+action+",value=" + value +"已发送");
		OkHttpUtilsElneria.OkGet(aty, entity, null);
	}

}
