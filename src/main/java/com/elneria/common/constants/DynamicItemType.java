/*
 * Defines integer type codes for the items of a dynamic list: month and year group markers,
 * section headers, prompts, matching states, child-state cards and data modules. The values are
 * not declared in numeric order and cluster in ranges: 31 to 37 for child states, 39 to 48 for
 * device, memory-card and local-matching items, 64 to 67 for data modules, and 200 to 208 for
 * claim, divider, average, setting and related items. Check every existing value in the class
 * before adding a new code.
 */
package com.elneria.common.constants;

/**
 * The child-state codes pair A and B variants: 2-1 uses 36 for A and 31 for B, 3-1 uses 37 for A
 * and 33 for B, and 2-2 and 3-2 take 32 and 34.
 */
public class DynamicItemType {


	/** 对父类 分组进行区分的Type--月 */
	public static final int TYPE_MOTH = 25;
	/** 对父类 分组进行区分的Type--年 */
	public static final int TYPE_YEAR = 24;
	
	/** 设置目标 - 4 */
	public static final int TYPE_SETWEIGHTGOAL = 22;
	/** 录入信息 . S3 专用 - 3 */
	public static final int TYPE_ITEM_S3 = 21;
	/** 提示绑定，注册heip养生秀 */
	public static final int TYPE_ITEM_PROMPT_TO_REGISTER_S3 = 20;
	/** 多人使用 */
	public static final int	 TYPE_ITEM_SOMANYUSERS = 18;
	/** 长期不用 */
	public static final int	 TYPE_ITEM_SOLONG_NOTTOUSE  = 17;
	/** 成人 */
	public static final int	 TYPE_ITEM_ADULT = 16;
	/** 小孩  */
	public static final int	 TYPE_ITEM_LITTLEKID  = 15;

	
	/** 波动值视图type*/
	public static final int 	VIEWTYPE_ADULT_WAVE = 18;

	/** 自动定义 */
	public static final int TYPE_ITEM_BODYINDEX = 0;
	
	/** 分组顶点 */
	public static final int TYPE_SECTION = 1;
	/** 测量指标 */
	public static final int TYPE_ITEM_BODYMEASURE = 2;
	/** 开启小孩档案 */
	public static final int TYPE_CHILDREN_CHANGE_HEIGHT = 26;
	/**
	 * Unlabelled code; 51 falls between TYPE_ITEM_SKELETAL at 50 and TYPE_ITEM_BIND_EMAIL at 52.
	 */
	public static final int TYPE_ITEM_VIRTUAL = 51;
	/**
	 * 每周健康报告
	 * */
	public static final int TYPE_HEALTH_REPORT = 27;
	/**
	 * 稍后匹配的 uuid 集合
	 * */
	public static final int TYPE_ITEM_IGONRE_MATCH = 28;
	/**
	 * 儿童2-1状态B
	 * */
	public static final int TYPE_ITEM_KID_2_1_B = 31;
	/**
	 * 儿童2-2状态
	 * */
	public static final int TYPE_ITEM_KID_2_2 = 32;
	/**
	 * 儿童3-1状态B
	 * */
	public static final int TYPE_ITEM_KID_3_1_B = 33;
	/**
	 * 儿童3-2状态
	 * */
	public static final int TYPE_ITEM_KID_3_2 = 34;
	/**
	 * 确认匹配
	 * */
	public static final int TYPE_ITEM_CONFIRM = 35;
	/**
	 * 儿童2-1状态A
	 * */
	public static final int TYPE_ITEM_KID_2_1_A = 36;
	/**
	 * 儿童3-1状态A
	 * */
	public static final int TYPE_ITEM_KID_3_1_A = 37;
	
	
	
	
	/** 自动定义 */
	public static final int TYPE_ITEM_SINGN = 205;
	
	/** 自动定义 */
	public static final int TYPE_ITEM_MEAN_MODE = 206;
	
	
	
	/** 自动定义 */
	public static final int TYPE_ITEM_DIVIDING_LINE = 203;
	
	/** 数据认领  并且出现不确定分享选项 for 多面仪 */
	public static final int TYPE_ITEM_BLOOD_PRESSURE_CLAIM_ADMIN_KEY = 201;
	/** 数据认领  并且出现不确定分享选项 for 多面仪 */
	public static final int TYPE_ITEM_BLOOD_PRESSURE_CLAIM_NOT_ADMIN_KEY = 202;
	/** 数据认领  并且出现不确定分享选项 for 多面仪 */
	public static final int TYPE_ITEM_BLOOD_PRESSURE_CLAIM_EMPTY_KEY = 200;
	
	/** 独立宝宝模块 */
	public static final int TYPE_ITEM_BABY_DATA = 64;
	/**
	 * 67 continues the run of data-module codes after baby data at 64, weight matching at 65 and
	 * blood-pressure matching at 66.
	 */
	public static final int TYPE_ITEM_PETS_DATA = 67;

	/** 独立宝宝模块 */
	public static final int TYPE_ITEM_BABY_DEVIDE = 208;
	
	/** 云匹配功能 */
	public static final int TYPE_ITEM_WEIGHT_MATCH_DATA = 65;
	/** 血压手环云同步血压 */
	public static final int TYPE_ITEM_BLOOD_PRESSURE_MATCH_DATA = 66;
	/** 开启手机设置引导  */
	public static final int TYPE_ITEM_OPEN_SETTING = 207;
	/** 平均数据模块 */
	public static final int TYPE_ITEM_AVG_DATA = 204;
	/** 本地数据匹配功能 */
	public static final int TYPE_ITEM_LOCAL_MATCHING_THREE = 44;//三个按钮的平局体重显示
	/**
	 * The local-matching codes equal 41 plus the number in the name: TWO is 43, THREE is 44, and
	 * so on up to SEVEN at 48. NEW, at 106, sits outside that run.
	 */
	public static final int TYPE_ITEM_LOCAL_MATCHING_TWO = 43;//显示一会再说
	public static final int TYPE_ITEM_LOCAL_MATCHING_FIVE = 46;//显示两个
	public static final int TYPE_ITEM_LOCAL_MATCHING_FOUR = 45;//显示一个
	public static final int TYPE_ITEM_LOCAL_MATCHING_SIX = 47;//显示时间轴
	public static final int TYPE_ITEM_LOCAL_MATCHING_SEVEN = 48;//显示反馈意见
	public static final int TYPE_ITEM_LOCAL_MATCHING_NEW = 106;//显示更多plus功能
	/** 反馈提示意见 */
	public static final int TYPE_ITEM_FEEDBACK_TIPS = 49;
    /** 欢迎使用内存卡 */
	public static final int TYPE_ITEM_NEW_USER_FIRST_WEIGH = 42;

    /** 是否继续使用内存卡？ */
	public static final int TYPE_ITEM_OLD_USER_REMIND = 41;

    /** 更多测量者 */
	public static final int TYPE_ITEM_MORE_USE_WIFIFLOW = 40;

    /** 激活多种类型的wifi设备 */
	public static final int TYPE_ITEM_MULTI_TYPE_DEVICE = 39;
	
	/**
	 * Unlabelled code; 38 sits just below the 39 to 42 block of device and memory-card prompts.
	 */
	public static final int TYPE_ITEM_WEBVIEW_TIPS = 38;

	/** 体重警报 */
	public static final int TYPE_ITEM_WEIGHTING_WARN = 5;

	/** 体脂V值 */
	public static final int TYPE_ITEM_FAT_V = 9;

	/** 减重动力 */
	public static final int TYPE_ITEM_LOSEWEIGHT = 10;

	/** 测量详情 */
	public static final int TYPE_ITEM_WEIGHT_V = 8;

	/** 请认领该宝宝的数据试一试   */
	public static final int TYPE_ITEM_DATA_CLAIM = 7;

	/** 绑定邮箱  */
	public static final int TYPE_ITEM_BIND_EMAIL = 52;
	
	/** 血压计引导   */
	public static final int TYPE_ITEM_BLOODPRESSURE = 53;
	
	/**
	 *  骨骼肌轨迹   
	 */
	public static final int TYPE_ITEM_SKELETAL = 50;
	
	
	private static final long serialVersionUID = 1L;

}
