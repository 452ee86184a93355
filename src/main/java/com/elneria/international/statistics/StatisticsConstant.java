/*
 * Defines int event codes, grouped into nested classes by feature area. Most groups hold a base
 * value in an SCategory_ field. Each member is that base plus a small offset, written as 1000 * n
 * + k, which equals n thousand plus k. SAction instead numbers its kinds from 1 to 13, and FINDBUG
 * uses the plain literals 600000 to 600002. Every field is a static final int with a constant
 * initializer, so it is a compile-time constant that reading classes inline. Changing a value
 * therefore means rebuilding every class that reads it. No code here checks that values are
 * distinct, so check a new code against the existing ones by hand.
 */
package com.elneria.international.statistics;

/**
 * 统计值常量类
 *
 */
public class StatisticsConstant {

	/**
	 * 动作实现的方式
	 * 
	 */
	public class SAction {

		/**
		 * These codes are plain sequential values with no category base. They start at 1, so they
		 * share numbers with the small offsets other groups add to their base.
		 */
		public static final int SClick_Action = 1;// 点击

		public static final int SDoubleClick_Action = 2;// 双击

		public static final int SLongClick_Action = 3;// 长按

		/**
		 * Value 4 is a slide with no direction. Values 5 through 8 split a slide by direction: up,
		 * down, left and right.
		 */
		public static final int SSlide_Action = 4;// 滑动

		public static final int SSlideUp_Action = 5;// 上滑动

		public static final int SSlideDown_Action = 6;// 下滑动

		public static final int SSlideLeft_Action = 7;// 左滑动

		public static final int SSlideRight_Action = 8;// 右滑动

		public static final int SZoomIn_Action = 9;// 放大

		public static final int SZoomOut_Action = 10;//缩小 
		
		public static final int SCodeLogic_Action = 11;//判断代码逻辑

		public static final int SShake_Action = 12;//摇一摇

		/**
		 * 13 is the highest code in this group, so a new action kind would take 14 to keep the
		 * sequence unbroken.
		 */
		public static final int SCreate_Action = 13;//创建

	}

	/**
	 * 第三方登陆统计
	 * 
	 */
	public class SThirdpartyOauth {
		/**
		 * The base is 191000, and the members below run from 191001 to 191008. Offsets 1 and 2 are
		 * success and back, and offsets 3 to 8 are distinct failure outcomes.
		 */
		public static final int SCategory_Oauth = 1000 * 191;

		public static final int SOAUTH_SUCCEED = 1000 * 191 + 1;// 登陆成功

		public static final int SOAUTH_BACK = 1000 * 191 + 2;// 登陆返回

		public static final int SOAUTH_FAILED_NO_ROLE = 1000 * 191 + 3;// 第三方登陆失败：没有对应的RoleID

		public static final int SOAUTH_FAILED_ERROR = 1000 * 191 + 4;// 第三方登陆失败：解析第三方授权信息文件出错（或者其他错误

		public static final int SOAUTH_FAILED_NO_LOGIN = 1000 * 191 + 5;// 没有该第三方授权对应的openid

		public static final int SOAUTH_FAILED_USER_BIND = 1000 * 191 + 6;// 第三方该用户已经绑定了其他帐号了

		public static final int SOAUTH_FAILED_USER_NOT_MATCH = 1000 * 191 + 7;// 第三方登陆失败，授权用户和已登陆用户不匹配

		/**
		 * 1000 * 191 + 8 = 191008, the last code in this group; the next free offset is 9, giving
		 * 191009.
		 */
		public static final int SOAUTH_FAILED_OAUTH_NO_LOGIN = 1000 * 191 + 8;// 额外获取第三方授权出错
	}

	/**
	 * 第三方同步体重统计
	 * 
	 */
	public class SThirdpartyWeight {
		/**
		 * The base is 201000, and the members run from 201001 to 201012. Offsets 1 and 2 are
		 * success and back, and offsets 3 to 12 are each a failure cause.
		 */
		public static final int SCategory_Weight = 1000 * 201;

		public static final int SWEIGHT_SUCCEED = 1000 * 201 + 1;// 同步成功

		public static final int SWEIGHT_BACK = 1000 * 201 + 2;// 同步返回

		public static final int SWEIGHT_FAILED_NO_ROLE = 1000 * 201 + 3;// 没有对应的RoleID

		public static final int SWEIGHT_FAILED_NO_DEVICE = 1000 * 201 + 4;// 不存在对应的秤

		public static final int SWEIGHT_FAILED_TOEKN_ERROR = 1000 * 201 + 5;// token在服务器存在，但实际已失效

		public static final int SWEIGHT_FAILED_NO_LOGIN = 1000 * 201 + 6;// 没有该第三方授权对应的openid

		public static final int SWEIGHT_FAILED_ERROR = 1000 * 201 + 7;// 同步失败（或者其他错误）

		public static final int SWEIGHT_FAILED_USER_NOT_MATCH = 1000 * 201 + 8;// 授权用户和同步体重用户不匹配（用户并非已登陆）

		public static final int SWEIGHT_FAILED_NO_OPEN_BLE = 1000 * 201 + 9;// 用户未开手机蓝牙

		public static final int SWEIGHT_FAILED_ACCOUNT_DELETEED = 1000 * 201 + 10;// 帐号已注销（退出登录

		public static final int SWEIGHT_FAILED_TOKEN_DUE = 1000 * 201 + 11;// 第三方帐号的授权token过期

		/**
		 * 201012 is the highest code here; a new failure cause would take 1000 * 201 + 13 =
		 * 201013.
		 */
		public static final int SWEIGHT_FAILED_NO_ACCESS = 1000 * 201 + 12;// 接口调用次数用完
	}

	/**
	 * 第一次称重精简埋点
	 * 
	 */
	public class FIRSTWEIGHTINGREMIND {
		/**
		 * The base is 316000. Offsets 1 to 3 cover version one, and offsets 4 to 7 cover version
		 * two. Version two adds a claim outcome at 316007, which version one has no counterpart
		 * for.
		 */
		public static final int SCategory_FIRSTWEIGHTINGREMIND = 1000 * 316;

		public static final int FIRSTWEIGHTINGREMIND_SHOW_COUNT = 1000 * 316 + 1;// 出现1次新用户，版本1弹窗次数

		public static final int FIRSTWEIGHTINGREMIND_WEIGHT_NOT_HANDLER = 1000 * 316 + 2;// 出现1次新用户，版本1没绑定

		public static final int FIRSTWEIGHTINGREMIND_WEIGHT_DELETE = 1000 * 316 + 3;// 出现1次新用户，版本1删除

		public static final int FIRSTWEIGHTINGREMIND2_SHOW_COUNT = 1000 * 316 + 4;// 出现1次新用户，版本2，弹框次数

		public static final int FIRSTWEIGHTINGREMIND2_WEIGHT_NOT_HANDLER = 1000 * 316 + 5;// 出现1次新用户，版本2，没绑定

		public static final int FIRSTWEIGHTINGREMIND2_WEIGHT_DELETE = 1000 * 316 + 6;// 出现1次新用户，版本2，删除

		public static final int FIRSTWEIGHTINGREMIND2_WEIGHT_CLIAM = 1000 * 316 + 7;// 出现1次新用户，版本2，认领
	}

	/**
	 * 本地匹配消息
	 * 
	 */
	public class LOCALMATCH {
		/**
		 * The base is 314000. Offsets 1 to 6 are outcomes of the local match message, and offsets
		 * 7 to 11 are the same outcomes for dynamic assignment.
		 */
		public static final int SCategory_LOCALMATCH = 1000 * 314;

		public static final int LOCALMATCH_WEIGHT_NOT_HANDLER = 1000 * 314 + 1;// 出现1次本地匹配消息，没绑定

		public static final int LOCALMATCH_WEIGHT_ASSIGN_TO_MATCHER = 1000 * 314 + 2;// 出现本地匹配消息_指派给匹配角色

		public static final int LOCALMATCH_WEIGHT_ASSIGN_TO_OTHER = 1000 * 314 + 3;// 出现本地匹配消息_分配给其他角色

		public static final int LOCALMATCH_WEIGHT_ASSIGN_TO_SELF = 1000 * 314 + 4;// 出现本地匹配消息_分配给自己

		public static final int LOCALMATCH_WEIGHT_ASSIGN_NEW_ROLE = 1000 * 314 + 5;// 出现本地匹配消息_分配给新创建的角色

		public static final int LOCALMATCH_WEIGHT_DELETE = 1000 * 314 + 6;// 出现本地匹配消息_删除

		/**
		 * Each dynamic outcome is its local-match counterpart plus 5. For example,
		 * ASSIGN_TO_MATCHER is 314002 and DYN_ASSIGN_TO_MATCHER is 314007, and WEIGHT_DELETE
		 * 314006 pairs with DYN_DELETE 314011.
		 */
		public static final int LOCALMATCH_DYN_ASSIGN_TO_MATCHER = 1000 * 314 + 7;// 出现动态分配消息_分配给匹配角色

		public static final int LOCALMATCH_DYN_ASSIGN_TO_OTHER = 1000 * 314 + 8;// 出现动态分配消息_分配给其他角色

		public static final int LOCALMATCH_DYN_ASSIGN_TO_SELF = 1000 * 314 + 9;// 出现动态分配消息_分配给自己

		public static final int LOCALMATCH_DYN_ASSIGN_NEW_ROLE = 1000 * 314 + 10;// 出现动态分配消息_分配给新创建的角色

		public static final int LOCALMATCH_DYN_DELETE = 1000 * 314 + 11;// 动态分配_删除
	}

	/**
	 * 大趋势
	 * 
	 */
	public class BigTrend {
		/**
		 * The base is 40000, but the labels start at offset 130, giving 40130, 40131 and 40132.
		 * Offsets 1 to 129 hold no code in this group.
		 */
		public static final int SCategory_BigTrend = 1000 * 40;

		public static final int SBigTrend_Analyze_RiLi = 1000 * 40 + 130;// bigtrend

		public static final int SBigTrend_Analyze_ChangeShiDuan = 1000 * 40 + 131;// bigtrend

		public static final int SBigTrend_Analyze_XiaoI = 1000 * 40 + 132;// bigtrend
	}

	/**
	 * This group has no SCategory_ field and uses bare literals instead of the 1000 * n form. Its
	 * values, 600000 to 600002, are larger than every other code declared here.
	 */
	public class FINDBUG {
		/**new weight bolus*/
		public static final int NEW_WEIGHT = 600000;
		/**call back to get data*/
		public static final int NEW_WEIGHT_GET = 600001;
		/**refrash ui*/
		public static final int TREND_REFRASH = 600002;
	}

	/**
	 * 权益升级（非拉丁）
	 * 
	 */
	public class UpgradeRace {
		/**
		 * The base is 211000, with two labels at 211001 and 211002.
		 */
		public static final int SCategory_Race = 1000 * 211;

		public static final int SLECTERACE = 1000 * 211 + 1;

		public static final int SLECTERACECOLOR = 1000 * 211 + 2;
	}

	/**
	 * 非拉丁虚拟身份
	 * 
	 */
	public class SNolatinVirtualRole {
		/**
		 * The base is 220000, and the members run from 220001 to 220007. Offset 1 is app entry,
		 * and offsets 2 to 7 are ad bar clicks on different screens.
		 */
		public static final int SCategory_Nolatin = 1000 * 220;

		public static final int SNolatin_EnterApp = 1000 * 220 + 1;// 进入应用

		public static final int SNolatin_HomeTool_Ad_Click = 1000 * 220 + 2;// 主页工具广告栏点击

		public static final int SNolatin_Analyze_Ad_Click = 1000 * 220 + 3;// 体重趋势图广告栏点击

		public static final int SNolatin_DeviceList_Ad_Click = 1000 * 220 + 4;// 绑定设备广告栏点击

		public static final int SNolatin_NotVirtualRole_Ad_Click = 1000 * 220 + 5;// 非虚拟角色，点击广告条

		public static final int SNolatin_MeasureDetail_Ad_Click = 1000 * 220 + 6;// 测量结果广告栏点击

		public static final int SNolatin_VirtualScaleTime_Ad_Click = 1000 * 220 + 7;// 绑定虚拟体脂秤角色的时候，广告栏点击
	}

	/**
	 * 去称重
	 * 
	 */
	public class SGoScale {
		/**
		 * The base is 50000, and the members run from 50001 to 50005. Offsets 4 and 5 pick the
		 * weighing connection type, and offsets 1 to 3 are button clicks.
		 */
		public static final int SCategory_GoScale = 1000 * 50;

		public static final int SGoScale_dismissBtn = 1000 * 50 + 1;// 点击 不绑定秤时弹出的按钮

		public static final int SGoScale_testAgain = 1000 * 50 + 2;// 点击「再试一次」

		public static final int SGoScale_tryAgain = 1000 * 50 + 3;// 点击「尝试获取支持的蓝牙设备」

		public static final int SGoScale_WIFI = 1000 * 50 + 4;// 选择Wifi称重

		public static final int SGoScale_bleth = 1000 * 50 + 5;// 选择蓝牙称重
	}

	/***************************************** 10000->99999 *******************************************/

	/**
	 * 体重详情统计
	 * 
	 */
	public class SWEIGHTDETAIL {
		/**
		 * The base is 1000 * 30 + 400 = 30400, and the labels run from 30401 to 30419. Offset 417
		 * holds no code, so BODY_ITEM_DESC is 30418 and ITEM_CLICK is 30419.
		 */
		public static final int SCategory_WEIGHTDETAIL = 1000 * 30 + 400;

		public static final int SWEIGHTDETAIL_CLOSE = 1000 * 30 + 401;// 退出体重详情

		public static final int SWEIGHTDETAIL_FenXiang = 1000 * 30 + 402;// 分享

		public static final int SWEIGHTDETAIL_BodyType = 1000 * 30 + 403;// 点击“身体类型”

		public static final int SWEIGHTDETAIL_WEIGHT = 1000 * 30 + 404;// 体重数据点击

		public static final int SWEIGHTDETAIL_FAT = 1000 * 30 + 405;// 脂肪点击

		public static final int SWEIGHTDETAIL_MUSCLE = 1000 * 30 + 406;// 肌肉点击

		public static final int SWEIGHTDETAIL_BMR = 1000 * 30 + 407;// 基础代谢率点击

		public static final int SWEIGHTDETAIL_INFAT = 1000 * 30 + 408;// 内脂

		public static final int SWEIGHTDETAIL_WATER = 1000 * 30 + 409;// 水分

		public static final int SWEIGHTDETAIL_PROTEIN = 1000 * 30 + 410;// 蛋白质

		public static final int SWEIGHTDETAIL_BONE = 1000 * 30 + 411;// 骨骼肌

		public static final int SWEIGHTDETAIL_BodyAge = 1000 * 30 + 412;// 身体年龄点击

		public static final int SWEIGHTDETAIL_DOCTOR = 1000 * 30 + 413;// 医生点击

		public static final int SWEIGHTDETAIL_GAOL = 1000 * 30 + 414;// 目标点击

		public static final int SWEIGHTDETAIL_DELETE = 1000 * 30 + 415;// 删除的按钮被点击

		public static final int SWEIGHTDETAIL_Milestone = 1000 * 30 + 416;// milestone

		public static final int SWEIGHTDETAIL_BODY_ITEM_DESC = 1000 * 30 + 418;// 描述

		public static final int SWEIGHTDETAIL_ITEM_CLICK = 1000 * 30 + 419;// item
	}

	/**
	 * 体重详情分享统计
	 * 
	 */
	public class SWeightDetailShare {
		/**
		 * There is no separate SCategory_ field here; the first member sits at the base 30500
		 * itself, followed by 30501 and 30502.
		 */
		public static final int Weight_Detail_Share = 1000 * 30 + 500;

		public static final int weight_Detail_Milestone_share = 1000 * 30 + 501;

		public static final int Weight_Detail_Share_CLICK = 1000 * 30 + 502;

	}

	/**
	 * 点击分享统计
	 * 
	 */
	public class SDynamicShare {
		/**
		 * As in the share-detail group, the first member uses the base value 30300 directly. The
		 * other members follow at 30301 to 30303.
		 */
		public static final int Dynamic_Share = 1000 * 30 + 300;// 分享成功

		public static final int Dynamic_Share_S3_Tip = 1000 * 30 + 301;// 有多人曾上传体重，分享成功

		public static final int Dynamic_Popup_share = 1000 * 30 + 302;// 分享成功

		public static final int Dynamic_SHARE_CLICK = 1000 * 30 + 303;// 点击分享

	}

	/**
	 * 角色界面点击统计
	 * 
	 */
	public class SROLE {
		/**
		 * The base is 30200, and the four role-screen clicks follow at 30201 to 30204.
		 */
		public static final int SCategory_ROLE = 1000 * 30 + 200;

		public static final int SROLE_CLOSE = 1000 * 30 + 201;// 角色界面的退出界面被点击

		public static final int SROLE_ITME = 1000 * 30 + 202;// 角色界面的每一项被点击

		public static final int SROLE_DELETE = 1000 * 30 + 203;// 角色界面的删除按钮被点击

		public static final int SROLE_ADD = 1000 * 30 + 204;// 角色界面的增加按钮被点击

	}

	/**
	 * 动态界面的统计值
	 * 
	 */
	public class SDYNAMIC {
		/**
		 * The base is 30100, and most members fall between 30101 and 30235. Members are not
		 * declared in numeric order, so scan the whole class before choosing a new offset.
		 */
		public static final int SCategory_DYNAMIC = 1000 * 30 + 100;

		public static final int SDYNAMIC_TouXiang = 1000 * 30 + 101;// 头像点击

		public static final int SDYNAMIC_FenXiang = 1000 * 30 + 102;// 分享

		public static final int SDYNAMIC_DaBiaoQianChengZhong = 1000 * 30 + 103;// 打印标签秤

		public static final int SDYNAMIC_GongJuQu = 1000 * 30 + 104;// 玩转工具

		public static final int SDYNAMIC_GongJuQu_Jibu = 1000 * 30 + 105;// 玩转工具—计步器

		public static final int SDYNAMIC_GongJuQu_TiZhongQuShi = 1000 * 30 + 106;// 玩转工具—体重趋势

		public static final int SDYNAMIC_GongJuQu_TiWei = 1000 * 30 + 107;// 玩转工具—体围

		/**
		 * 30141 is declared here, between offsets 107 and 108, although its value falls after the
		 * TIP codes.
		 */
		public static final int SDYNAMIC_Shake = 1000 * 30 + 141;// 摇一摇体重分享

		public static final int SDYNAMIC_qita = 1000 * 30 + 108;// 其它工具

		public static final int SDYNAMIC_Tip_Weight = 1000 * 30 + 109;// tip体重分享

		/**
		 * For the tips at offsets 109 to 117, the delete code is the show code plus 10. For
		 * example, Tip_Weight 30109 pairs with Tip_Weight_Delete 30119, and 30112 pairs with
		 * 30122.
		 */
		public static final int SDYNAMIC_Tip_Weight_Delete = 1000 * 30 + 119;// tip体重分享（删除

		public static final int SDYNAMIC_Tip_TaiDuoShiYongZhe = 1000 * 30 + 112;// TIP：你有多个帐号

		public static final int SDYNAMIC_Tip_TaiDuoShiYongZhe_Delete = 1000 * 30 + 122;// TIP：你有多个帐号（删除

		public static final int SDYNAMIC_Tip_ShiYongZheTaiJiuMeiShiYong = 1000 * 30 + 113;// TIP：你有好一阵子没用

		public static final int SDYNAMIC_Tip_ShiYongZheTaiJiuMeiShiYong_Delete = 1000 * 30 + 123;// TIP：你有好一阵子没用（删除

		public static final int SDYNAMIC_Tip_XinYongHuKaiQiJiBu = 1000 * 30 + 114;// TIP：没开启计步

		public static final int SDYNAMIC_Tip_XinYongHuKaiQiJiBu_Delete = 1000 * 30 + 124;// TIP：没开启计步（删除）

		public static final int SDYNAMIC_Tip_TiZhongBoDong = 1000 * 30 + 115;// TIP:体重波动

		public static final int SDYNAMIC_Tip_TiZhongBoDong_Delete = 1000 * 30 + 125;// TIP:体重波动（删除）

		public static final int SDYNAMIC_Tip_ZhiFangBoDong = 1000 * 30 + 116;// TIP:脂肪波动

		public static final int SDYNAMIC_Tip_ZhiFangBoDong_Delete = 1000 * 30 + 126;// TIP:脂肪波动（删除）

		public static final int SDYNAMIC_Tip_SheZhiTiZhongMuBiao = 1000 * 30 + 117;// TIP：设置体重目标

		public static final int SDYNAMIC_Tip_SheZhiTiZhongMuBiao_Delete = 1000 * 30 + 127;// TIP：设置体重目标（删除）

		/**
		 * 30118 has a delete code only; no show code for it exists in this group.
		 */
		public static final int SDYNAMIC_Tip_ShangChengXiaoTieShi_Delete = 1000 * 30 + 118;// 商城小贴士（删除）

		/**
		 * The register tips keep the plus-10 pairing: 30110 pairs with 30120, and 30111 pairs with
		 * 30121.
		 */
		public static final int SDYNAMIC_Tip_S3_ZhuCe_MeiYou_YuanChenZhangHao = 1000 * 30 + 110;// 注册 没有 远程账号

		public static final int SDYNAMIC_Tip_S3_ZhuCe_MeiYou_YuanChenZhangHao_Delete = 1000 * 30 + 120;// 注册 没有 远程账号（删除）

		public static final int SDYNAMIC_Tip_S3_ZhuCe_You_YuanChenZhangHao = 1000 * 30 + 111;// 注册 有 远程账号

		public static final int SDYNAMIC_Tip_S3_ZhuCe_You_YuanChenZhangHao_Delete = 1000 * 30 + 121;// 注册 有 远程账号（删除）

		/**
		 * The four S3 delete codes take offsets 128 to 131, one for each tip type. Their answer
		 * codes follow from 132, not beside each delete.
		 */
		public static final int SDYNAMIC_Tip_S3_ShuJuPiPei_Delete = 1000 * 30 + 128;// S3数据匹配TIP——删除

		public static final int SDYNAMIC_Tip_S3_ChengRen_Delete = 1000 * 30 + 129;// S3成人TIP——删除

		public static final int SDYNAMIC_Tip_S3_XiaoPengYou_Delete = 1000 * 30 + 130;// S3小朋友TIP——删除

		public static final int SDYNAMIC_Tip_S3_DuanShiJianBoDong_Delete = 1000 * 30 + 131;// S3短时间波动TIP——删除

		/**
		 * The data-match answers are at 30135 and 30136, while its delete is 30128 and its
		 * why-confirm answer is 30149.
		 */
		public static final int SDYNAMIC_Tip_S3_ShuJuPiPei_ShiWo = 1000 * 30 + 135;// S3数据匹配TIP——是我，我要认领

		public static final int SDYNAMIC_Tip_S3_ShuJuPiPei_BuShi = 1000 * 30 + 136;// S3数据匹配TIP——不是我

		public static final int SDYNAMIC_Tip_S3_ChengRen_LingQuBenCi = 1000 * 30 + 132;// S3成人TIP——领取本次

		public static final int SDYNAMIC_Tip_S3_ChengRen_ShiXinPengYou = 1000 * 30 + 133;// S3成人TIP——是新朋友

		public static final int SDYNAMIC_Tip_S3_ChengRen_BuTaiQingChu = 1000 * 30 + 134;// S3成人TIP——不太清楚

		/**
		 * The adult tip answers are 30132, 30133 and 30134, then 30150. The fourth answer is not
		 * contiguous with the first three.
		 */
		public static final int SDYNAMIC_Tip_S3_ChengRen_ShiNinHuoNinJiaRen = 1000 * 30 + 150;// S3成人TIP——是您或您家人

		public static final int SDYNAMIC_Tip_S3_XiaoPengYou_Shi = 1000 * 30 + 137;// S3小朋友TIP——是

		public static final int SDYNAMIC_Tip_S3_XiaoPengYou_BuShi = 1000 * 30 + 138;// S3小朋友TIP——不是

		public static final int SDYNAMIC_Tip_S3_DuanShiJianBoDong_BuShi = 1000 * 30 + 140;// S3短时间波动TIP——不是

		public static final int SDYNAMIC_Tip_S3_DuanShiJianBoDong_ShiWoBenRen = 1000 * 30 + 139;// S3短时间波动TIP——是我本人

		/**
		 * 30192 is a third answer for the short-fluctuation tip. Its first two answers are 30139
		 * and 30140.
		 */
		public static final int SDYNAMIC_Tip_S3_DuanShiJianBoDong_ShiNinJiaRen = 1000 * 30 + 192;// S3短时间波动TIP——是您家人

		public static final int SDYNAMIC_Tip_S3_ShuJuPiPei_WeiShenMeQueRen = 1000 * 30 + 149;// S3数据匹配TIP——为什么确认

		/**
		 * From offset 151, each tip block ends with its delete code. Unknown2_1 spans 151 to 154,
		 * Unknown3 spans 155 to 157, and Allocate spans 158 to 160.
		 */
		public static final int SDYNAMIC_Tip_S3_Unknown2_1_Delete = 1000 * 30 + 154;// S3未知5岁以及以上TIP——删除

		public static final int SDYNAMIC_Tip_S3_Unknown3_Delete = 1000 * 30 + 157;// S3未知0——5岁TIP——删除

		public static final int SDYNAMIC_Tip_S3_Allocate_Delete = 1000 * 30 + 160;// 分配身体数据到具体人员后TIP——删除

		public static final int SDYNAMIC_Tip_ITEM_CLICK = 1000 * 30 + 401;// item点击

		public static final int SDYNAMIC_Tip_S3_Unknown2_1_ShiWo = 1000 * 30 + 151;// S3未知5岁以及以上TIP——是我，我要认领

		public static final int SDYNAMIC_Tip_S3_Unknown2_1_BuTaiQingChu = 1000 * 30 + 152;// S3未知5岁以及以上TIP——不太清楚

		public static final int SDYNAMIC_Tip_S3_Unknown2_1_WoZhiDaoShiShei = 1000 * 30 + 153;// S3未知5岁以及以上TIP——我知道是谁我要认领

		public static final int SDYNAMIC_Tip_S3_Unknown3_ShiWo = 1000 * 30 + 155;// S3未知0——5岁TIP——是我，我要认领

		public static final int SDYNAMIC_Tip_S3_Unknown3_BuShi = 1000 * 30 + 156;// S3未知0——5岁TIP——不是

		public static final int SDYNAMIC_Tip_S3_Allocate_ShiWo = 1000 * 30 + 158;// 分配身体数据到具体人员TIP——是我

		public static final int SDYNAMIC_Tip_S3_Allocate_BuShi = 1000 * 30 + 159;// 分配身体数据到具体人员TIP——不是我

		/**
		 * Each child tip takes four consecutive offsets, in the order ShiDe, BuTaiQingChu,
		 * BangTaLingQu, Delete. 2_1A is 161 to 164, 2_1B is 165 to 168, 2_2 is 169 to 172, 3_1A is
		 * 173 to 176, 3_1B is 177 to 180 and 3_2 is 181 to 184.
		 */
		public static final int SDYNAMIC_Tip_S3_Child2_1A_ShiDe = 1000 * 30 + 161;// S3儿童2_1A TIP——是的

		public static final int SDYNAMIC_Tip_S3_Child2_1A_BuTaiQingChu = 1000 * 30 + 162;// S3儿童2_1A TIP——不太清楚

		public static final int SDYNAMIC_Tip_S3_Child2_1A_BangTaLingQu = 1000 * 30 + 163;// S3儿童2_1A TIP——帮TA领取

		public static final int SDYNAMIC_Tip_S3_Child2_1A_Delete = 1000 * 30 + 164;// S3儿童2_1A TIP——删除

		public static final int SDYNAMIC_Tip_S3_Child2_1B_ShiDe = 1000 * 30 + 165;// S3儿童2_1B TIP——是的

		public static final int SDYNAMIC_Tip_S3_Child2_1B_BuTaiQingChu = 1000 * 30 + 166;// S3儿童2_1B TIP——不太清楚

		public static final int SDYNAMIC_Tip_S3_Child2_1B_BangTaLingQu = 1000 * 30 + 167;// S3儿童2_1B TIP——帮TA领取

		public static final int SDYNAMIC_Tip_S3_Child2_1B_Delete = 1000 * 30 + 168;// S3儿童2_1B TIP——删除

		public static final int SDYNAMIC_Tip_S3_Child2_2_ShiWDe = 1000 * 30 + 169;// S3儿童2_2 TIP——是的

		public static final int SDYNAMIC_Tip_S3_Child2_2_BuTaiQingChu = 1000 * 30 + 170;// S3儿童2_2 TIP——不太清楚

		public static final int SDYNAMIC_Tip_S3_Child2_2_BangTaLingQu = 1000 * 30 + 171;// S3儿童2_2 TIP——帮TA领取

		public static final int SDYNAMIC_Tip_S3_Child2_2_Delete = 1000 * 30 + 172;// S3儿童2_2 TIP——删除

		public static final int SDYNAMIC_Tip_S3_Child3_1A_ShiDe = 1000 * 30 + 173;// S3儿童3_1A TIP——是的

		public static final int SDYNAMIC_Tip_S3_Child3_1A_BuTaiQingChu = 1000 * 30 + 174;// S3儿童3_1A TIP——不太清楚

		public static final int SDYNAMIC_Tip_S3_Child3_1A_BangTaLingQu = 1000 * 30 + 175;// S3儿童3_1A TIP——帮TA领取

		public static final int SDYNAMIC_Tip_S3_Child3_1A_Delete = 1000 * 30 + 176;// S3儿童3_1A TIP——删除

		public static final int SDYNAMIC_Tip_S3_Child3_1B_ShiDe = 1000 * 30 + 177;// S3儿童3_1B TIP——是的

		public static final int SDYNAMIC_Tip_S3_Child3_1B_BuTaiQingChu = 1000 * 30 + 178;// S3儿童3_1B TIP——不太清楚

		public static final int SDYNAMIC_Tip_S3_Child3_1B_BangTaLingQu = 1000 * 30 + 179;// S3儿童3_1B TIP——帮TA领取

		public static final int SDYNAMIC_Tip_S3_Child3_1B_Delete = 1000 * 30 + 180;// S3儿童3_1B TIP——删除

		public static final int SDYNAMIC_Tip_S3_Child3_2_ShiDe = 1000 * 30 + 181;// S3儿童3_2 TIP——是的

		public static final int SDYNAMIC_Tip_S3_Child3_2_BuTaiQingChu = 1000 * 30 + 182;// S3儿童3_2 TIP——不太清楚

		public static final int SDYNAMIC_Tip_S3_Child3_2_BangTaLingQu = 1000 * 30 + 183;// S3儿童3_2 TIP——帮TA领取

		public static final int SDYNAMIC_Tip_S3_Child3_2_Delete = 1000 * 30 + 184;// S3儿童3_2 TIP——删除

		/**
		 * The role list actions take offsets 185 to 188, and the S3 share close takes 189.
		 */
		public static final int SDYNAMIC_Tip_S3_RoleList_Add_User = 1000 * 30 + 185;// S3角色列表——添加用户

		public static final int SDYNAMIC_Tip_S3_RoleList_Cancle = 1000 * 30 + 186;// S3角色列表——取消

		public static final int SDYNAMIC_Tip_S3_RoleList_Sure = 1000 * 30 + 187;// S3角色列表——确定

		public static final int SDYNAMIC_Tip_S3_RoleList_ChoseOneRole = 1000 * 30 + 188;// S3角色列表——选择一个角色

		public static final int SDYNAMIC_Tip_S3_Share_Close = 1000 * 30 + 189;// S3分享——关闭

		/**
		 * Here each show code is followed directly by its delete code: health report is 144 and
		 * 145, and ignore match is 146 and 147.
		 */
		public static final int SDYNAMIC_Tip_Health_Report = 1000 * 30 + 144;// Tip健康报告

		public static final int SDYNAMIC_Tip_Health_Report_Delete = 1000 * 30 + 145;// Tip健康报告删除

		public static final int SDYNAMIC_Tip_Ignore_Match = 1000 * 30 + 146;// TIP_忽略匹配

		public static final int SDYNAMIC_Tip_Ignore_Match_Delete = 1000 * 30 + 147;// TIP_忽略匹配
																				// 删除

		public static final int SDYNAMIC_Tip_Weight_Landmark = 1000 * 30 + 148;// TIP_称重milestone

		/**
		 * Child height update uses the same adjacent pairing: show is 30142 and delete is 30143.
		 */
		public static final int SDYNAMIC_Tip_Children_Update_Height = 1000 * 30 + 142;// TIP_儿童更新身高

		public static final int SDYNAMIC_Tip_Children_Update_Height_Delete = 1000 * 30 + 143;// TIP_儿童更新身高
																							// 删除

		public static final int SDYNAMIC_Tip_WebView_Tips = 1000 * 30 + 190;// 显示WebView公告函数

		/**
		 * The WebView notice pair is 30190 for show and 30191 for delete.
		 */
		public static final int SDYNAMIC_Tip_WebView_Tips_Delete = 1000 * 30 + 191;// 删除WebView公告函数

		/**
		 * The old-user reminder uses offsets 197 to 200, in the order create, binding, cancel,
		 * delete. Its delete is 1000 * 30 + 200 = 30200.
		 */
		public static final int SDYNAMIC_Tip_OLD_USER_REMIND_CREATE = 1000 * 30 + 197; // 老用户提示绑定:TiPs显示

		public static final int SDYNAMIC_Tip_OLD_USER_REMIND_BINDING = 1000 * 30 + 198; // 老用户提示绑定:跳转到绑定页

		public static final int SDYNAMIC_Tip_OLD_USER_REMIND_CANCEL = 1000 * 30 + 199; // 老用户提示绑定:点击不绑定

		public static final int SDYNAMIC_Tip_OLD_USER_REMIND_DELETE = 1000 * 30 + 200; // 老用户提示绑定:跳转到绑定页(删除)

        /**
         * The Wififlow tip is 195 and 196, and the multi-device tip declared below is 193 and 194.
         * Each pair is show then delete.
         */
        public static final int SDYNAMIC_Tip_MOER_USE_WIFIFLOW = 1000 * 30 + 195;// WIfiflow你不是最主流

        public static final int SDYNAMIC_Tip_MOER_USE_WIFIFLOW_DELETE = 1000 * 30 + 196;// WIfiflow你不是最主流（删除

        public static final int SDYNAMIC_Tip_MULTI_TYPE_DEVICE = 1000 *30 +193;//拥有多种设备Tip

		public static final int SDYNAMIC_Tip_MULTI_TYPE_DEVICE_DELETE = 1000*30 +194;//拥有多种设备Tip删除


		/**
		 * NOTIP 表示不弹插页，而是直接保存到数据库
		 */
		public static final int SDYNAMIC_Tip_NEW_USER_FIRST_WEIGH = 1000 * 30 + 201; // 新用户首次称重Tip显示，NOTIP

		/**
		 * These two tips are marked NOTIP, meaning the tip is stored rather than popped up. Show
		 * is 30201 and delete is 30202.
		 */
		public static final int SDYNAMIC_Tip_NEW_USER_FIRST_WEIGH_DELETE = 1000 * 30 + 202; // 新用户首次称重Tip删除，NOTIP

		/**
		 * LOCAL_MATCH 本地数据匹配的tip
		 **/
		public static final int SDYNAMIC_Tip_LOCAL_MATCH_TWO_YES = 1000 * 30 + 203; // 第一个tip是我认领

		/**
		 * Each local match tip takes four offsets in the order YES, NO, EXEGESIS, DELETE, starting
		 * at 203. The tip named TWO is the first, so tip i starts at 203 + 4 * (i - 1). For
		 * example, FIVE is the fourth tip and starts at 203 + 12 = 215.
		 */
		public static final int SDYNAMIC_Tip_LOCAL_MATCH_TWO_NO = 1000 * 30 + 204; // 第一个tip不是我

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_TWO_EXEGESIS = 1000 * 30 + 205; // 第一个tip意思标识

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_TWO_DELETE = 1000 * 30 + 206; // 第一个tip删除

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_THREE_YES = 1000 * 30 + 207; // 第二个tip是我认领

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_THREE_NO = 1000 * 30 + 208; // 第二个tip不是我

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_THREE_EXEGESIS = 1000 * 30 + 209; // 第二个tip意思标识

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_THREE_DELETE = 1000 * 30 + 210; // 第二个tip删除

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_FOUR_YES = 1000 * 30 + 211; // 第三个tip是我认领

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_FOUR_NO = 1000 * 30 + 212; // 第三个tip不是我

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_FOUR_EXEGESIS = 1000 * 30 + 213; // 第三个tip意思标识

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_FOUR_DELETE = 1000 * 30 + 214; // 第三个tip删除

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_FIVE_YES = 1000 * 30 + 215; // 第四个tip是我认领

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_FIVE_NO = 1000 * 30 + 216; // 第四个tip不是我

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_FIVE_EXEGESIS = 1000 * 30 + 217; // 第四个tip意思标识

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_FIVE_DELETE = 1000 * 30 + 218; // 第四个tip删除

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_SIX_YES = 1000 * 30 + 219; // 第五个tip是我认领

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_SIX_NO = 1000 * 30 + 220; // 第五个tip不是我

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_SIX_EXEGESIS = 1000 * 30 + 221; // 第五个tip意思标识

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_SIX_DELETE = 1000 * 30 + 222; // 第五个tip删除

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_SEVEN_YES = 1000 * 30 + 223; // 第六个tip是我认领

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_SEVEN_NO = 1000 * 30 + 224; // 第六个tip不是我

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_SEVEN_EXEGESIS = 1000 * 30 + 225; // 第六个tip意思标识

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_SEVEN_DELETE = 1000 * 30 + 226; // 第六个tip删除

		/**
		 * NEW_CREATE takes 30229 and NEW_DELETE takes 30228, the reverse of the show-then-delete
		 * order used elsewhere. Offset 227 is taken by the pedometer switch below.
		 */
		public static final int SDYNAMIC_Tip_LOCAL_MATCH_SEVEN_NEW_CREATE = 1000 * 30 + 229;// 第六个tip不是我,新创建

		public static final int SDYNAMIC_Tip_LOCAL_MATCH_SEVEN_NEW_DELETE = 1000 * 30 + 228;// 第六个tip不是我,新创建(删除)

		public static final int SDYNAMIC_PEDOMETER_TOOL_SETTING = 1000 * 30 + 227;// 玩转工具下显示的计步开关

		/**
		 * The tool entries take offsets 230, 231 and 232, right after the local match block.
		 */
		public static final int SDYNAMIC_TOOL_BURN_CHECK = 1000 * 30 + 230;// 运动打卡下的开关
		public static final int SDYNAMIC_TOOL_BURN_CAMP = 1000 * 30 + 231;// 进入训练营页面
		public static final int SDYNAMIC_TOOL_BURN_DYNAMIC = 1000 * 30 + 232;// 进入社区第一项
		
		/**手机绑定**/
		public static final int SDYNAMIC_BIND_PHONE_SUCCESS = 1000*30 + 233;
		/**
		 * Phone binding takes 30233 for success, 30234 for show and 30235 for jump. 30235 is the
		 * highest value in the 30100-based range of this group.
		 */
		public static final int SDYNAMIC_BIND_PHONE_SHOW = 1000*30 + 234;
		public static final int SDYNAMIC_BIND_PHONE_JUMP = 1000*30 + 235;
	}

	/**
	 * Tab统计值
	 * 
	 */
	public class STAB {
		/**
		 * The base is 20100, with one code per tab from 20101 to 20106.
		 */
		public static final int SCategory_TAB = 1000 * 20 + 100;

		public static final int STAB_ShouYe = 1000 * 20 + 101;// 首页被点击

		public static final int STAB_QuShi = 1000 * 20 + 102;// 趋势被点击

		public static final int STAB_ShangCheng = 1000 * 20 + 103;// 商城被点击

		public static final int STAB_FaXian = 1000 * 20 + 104;// 发现被点击

		public static final int STAB_SheDing = 1000 * 20 + 105;// 设置被点击

		public static final int STAB_fenxi = 1000 * 20 + 106;// 分析被点击
	}
}
