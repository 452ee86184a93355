/*
 * Names event actions as string constants, grouped in nested classes by area: person info, the
 * baby home screen, role changes, data sync and sync to a third-party service. Most values are the
 * constant's own name in lower snake case. Being compile-time constants, they are copied into
 * callers at compile time, so callers must be recompiled after a value changes.
 */
package com.elneria.common.constants;

/**
 * Because the constants live in nested classes, callers write names such as
 * EventAction.BabyHome.EVENT_HOME_REFRESH, and the same short name can be reused in another group
 * without a clash.
 */
public class EventAction {
	
	/**
	 * Values in PersonInfo and BabyHome start with "event_", while those in the role and sync
	 * groups start with "role_". Keep to that prefix when adding a constant to a group.
	 */
	public static class PersonInfo {
		/** 国家刷新  */
		public static final String EVENT_COUNTRY_REFRESH = "event_country_refresh";
	}
	
	/**
	 * Covers home-screen events: weighing start and success, pushed blood-pressure and
	 * multi-device data, body-measurement refresh, delete and guide, home refresh, baby deletion,
	 * device binding and Bluetooth matching.
	 */
	public static class BabyHome {
		/** 成员切换视图*/
		public static final String EVENT_MORE_FUNCTION = "event_more_function";
		/** 开始称重*/
		public static final String EVENT_ADULT_START_WEIGHING = "event_adult_start_weighing";
		/** 称重成功*/
		public static final String EVENT_ADULT_WEIGHING_SUCCESS = "event_adult_weighing_success";
		/** 平均数据的窗口*/
		public static final String EVENT_AVG_WINDOW = "event_avg_window";
		/** 血压数据推送*/
		public static final String EVENT_BLOOD_PRESSURE_DATA_PUSH = "event_blood_pressure_data_push";
		/** 多面仪数据推送*/
		public static final String EVENT_MATCH_DATA_PUSH = "event_match_data_push";
		/** 多面仪将数据分配立即分配到自己的首页*/
		public static final String EVENT_MATCH_DATA_ASSIGN_TO_NEW = "event_match_data_assign_to_new";
		/** 设置目标成功*/
		public static final String EVENT_SET_WEIGHT_GOAL_SUCCESS = "event_set_weight_goal_success";
		/** 身体测量数据变化 */
		public static final String EVENT_BODY_MEASURE_REFRESH = "event_body_measure_refresh";
		/** 身体测量数据删除 */
		public static final String EVENT_BODY_MEASURE_DELETE = "event_body_measure_delete";
		/** 身体测量Navigation*/
		public static final String EVENT_BODY_MEASURE_GUIDE = "event_body_measure_guide";
		/** 数据刷新action*/
		public static final String EVENT_HOME_REFRESH = "event_home_refresh";
		/** 删除宝宝*/
		public static final String EVENT_HOME_BABY_DELETE = "event_home_baby_delete";
		/** 绑定血压计结束引导页*/
		public static final String EVENT_FIRST_BIND_BP_GAUGE = "event_first_bind_bp_gauge";

		/** 关闭徽章页面*/
		public static final String EVENT_CLOSE_MILESTONE_DIALOG = "event_close_milestone_dialog";

		/** 绑定体重秤 */
		public static final String EVENT_BIND_WEIGHING_SCALE = "event_bind_weighing_scale";

		/** 蓝牙匹配到新成员*/
		public static final String EVENT_BLUETOOTH_MATCH_ASSIGN_SUCCESS = "event_bluetooth_match_assign_success";
		/** 蓝牙匹配消息*/
		public static final String EVENT_BLUETOOTH_MATCH_DATA = "event_bluetooth_match_data";


		public static final String EVENT_ = "event_adult_start_weighing";


		/** 平均数据中的平均模式开关*/
		public static final String EVENT_BP_AVG_MODE_SWITCH = "event_bp_avg_mode_switch";
	}

	/** 角色信息变化 */
	public static class BabyRole {
		/** 角色切换 */
		public static final String ROLE_CHANGE = "role_change";
		/** 角色创建成功 */
		public static final String ROLE_CREATE_SUCCESS = "role_create_success";
		/** 角色删除成功 */
		public static final String ROLE_DELETE_SUCCESS = "role_delete_success";
		/** 角色信息更改 */
		public static final String ROLE_INFO_CHANGE = "role_info_change";
		/** 角色单位更改 */
		public static final String ROLE_UNIT_CHANGE = "role_unit_change";
		/** 成人到宝宝切换 */
		public static final String ROLE_ADULT_TO_BABY = "role_adult_to_baby";
	}

	/** 同步相关属性 */
	public static class DataSync {
		/** 同步数据开始 */
		public static final String ROLE_DATA_SYNC_STARTED = "role_data_sync_started";
		/** 同步数据成功 */
		public static final String ROLE_DATA_SYNC_SUCCESS = "role_data_sync_success";
		/** 同步数据异常 */
		public static final String ROLE_DATA_SYNC_ERROR = "role_data_sync_error";
	}

	/** 同步到第三方 */
	public static class DataSyncToThird {
		/** 数据同步到google fit */
		public static final String ROLE_DATA_SYNC_TO_GOOGLE_FIT = "role_data_sync_to_google_fit";
	}
}
