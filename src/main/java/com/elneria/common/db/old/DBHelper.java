/*
 * Builds and migrates the app's local SQLite database through one lazily created SQLiteOpenHelper.
 * A fresh install runs onCreate, which creates every table at the current schema. An existing
 * install runs onUpgrade, which checks ascending version thresholds and applies each step whose
 * threshold is above the stored version; a database stored at version 3 therefore receives the
 * steps for 4, 5, 6, 7, 11, 14, 15, 16, 17 and 18 in that order. Column additions use
 * checkColumnExist or the static SQL-string builders, and several steps catch their own
 * exceptions. Two static helpers empty tables listed in sqlite_master: either all of them, or all
 * except the user, role and device tables.
 */
package com.elneria.common.db.old;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.elneria.common.sp.SharedPreferenceUtils;

/**
 * The framework calls onCreate or onUpgrade the first time getWritableDatabase or
 * getReadableDatabase opens the file. It picks between them by comparing the version stored in the
 * file with dbVersion.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Read only by the version-5 upgrade step, which takes its application context to clear cached
	 * weight files. Because the helper is a singleton, this is the context of the first
	 * getInstance caller.
	 */
	private Context context;
	private final static String dbName = "elneria";
	/**
	 * Must stay equal to the highest threshold below (18). If it is raised without a matching
	 * `oldVersion <` block in onUpgrade, existing installs get no migration while fresh installs
	 * get whatever onCreate declares.
	 */
	private final static int dbVersion = 18;

	/**
	 * Set only at the start of onUpgrade, to the version the file held before migration. As a
	 * static int it stays 0 on a fresh install, and in any process where no upgrade ran.
	 */
	public static int DB_OLD_VERSION;
	/**
	 * 更新数据库到二的版本,添加字段
     */
	private final static int DB_VERSION_FOR_WEIGHTING_ALGORITHM_UPDATE = 2;

	/**
	 * 更新数据库到三的版本,添加字段"skeletal_muscle"
     */
	private final static int DB_VERSION_FOR_SKELETAL_MUSCLE = 3;
	/**
	 * 更新数据库到四的版本,给Latin_mac_record表添加设备字段
	 *
     */
	private final static int DB_VERSION_FOR_DEVICE = 4;

	/**
	 * 更新数据库到5的版本,添加role表中的virtual字段
	 *
	 */
	private final static int DB_VERSION_FOR_ROLE = 5;
	/**
	 * 更新数据库到6的版本,添加血压数据库,添加country_code/country_authority
	 *
	 */
	private final static int DB_VERSION_BLOOD = 6;


	/**
	 * 更新数据库到7的版本,添加latin_mac_record品牌字段
	 */
	private final static int DB_VERSION_THIRD_BRAND = 7;


	/**
	 * The thresholds jump from 7 to 11 and then to 14, so versions 8–10 and 12–13 have no step of
	 * their own. A file stored at 12 or 13 starts its migration at the 14 step.
	 */
	private final static int DB_VERSION_ADD_EXTEND = 11;


	/**
	 * The name says 12 but the value is 14. updateBodyIndexMulti therefore runs for any stored
	 * version up to 13.
	 */
	private final static int DB_VERSION_ADD_EXTEND12 = 14;

	private final static int DB_VERSION_ADD_EXTEND15 = 15;


	private final static int DB_VERSION_ADD_EXTEND16 = 16;

	private final static int DB_VERSION_ADD_EXTEND17 = 17;
	private final static int DB_VERSION_ADD_EXTEND18 = 18;

	/**
	 * volatile is needed for the double-checked locking in getInstance. It makes sure another
	 * thread never sees a reference to a helper whose constructor has not finished.
	 */
	private static volatile DBHelper dbHelper;
	
	/**
	 * Passes a null CursorFactory, so queries use the default cursor. Opening is deferred until
	 * the first database request.
	 */
	private DBHelper(Context context) {
		super(context, dbName, null, dbVersion);
		this.context = context;
	}
	/**
	 * The lock is taken only while the instance is still null. Once created, the same helper is
	 * returned and the context argument is ignored, so every later caller shares one connection
	 * pool.
	 */
	public static DBHelper getInstance(Context context){
		if ( dbHelper == null ) {
			synchronized ( DBHelper.class ) {
				if ( dbHelper == null ) {
					dbHelper = new DBHelper( context );
				}
			}
		}
		return dbHelper;
	}

	/**
	 * Runs only when no database file exists yet. Columns that onUpgrade adds step by step also
	 * appear in these statements, so a fresh install reaches version 18 without running any
	 * migration.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/***
		 *用户表
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS Users" +
				"(user_id integer PRIMARY KEY NOT NULL," +
				"email text," +
				"register_time real NOT NULL," +
				"role_id integer," +
				"phone_number text," +
				"has_password boolean," +
				"facebook_id text," +
				"facebook_token text," +
				"twitter_id text," +
				"twitter_token text," +
				"instagram_id text," +
				"instagram_token text," +
				"whatsapp_id text," +
				"whatsapp_token text," +
				"messenger_id text," +
				"messenger_token text," +
				"talk_id text," +
				"talk_token text," +
				"line_id text," +
				"line_token text," +
				"has_device integer DEFAULT -1," +
				//是否有血压设备
				"has_bpg_device integer DEFAULT 0,"+
				"show_weight integer DEFAULT 0," +/* 是否在主页不在线的时候显示体重*/
				"regist_version float,no_latin_turn_have_time timestamp DEFAULT 0," +
				"is_old_user integer DEFAULT 0);");
		/***
		 *角色表
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS role" +
				"(" +
				"id INTEGER NOT NULL PRIMARY KEY," +
				"name TEXT DEFAULT 'null',height REAL," +
				"sex INTEGER," +
				"birthday CHAR," +
				"local_time REAL DEFAULT 0," +
				"user_id INTEGER," +
				"goal_weight REAL," +
				"head_portrait_url TEXT DEFAULT ''," +
				"first_weight REAL DEFAULT 0," +
				"first_use BOOL," +
				"goal_fat REAL," +
				"first_fat REAL," +
				"first_use_time real," +
				"change_goal_weight_time real," +
				"weight_change_target float DEFAULT 0," +
				"remark_name text," +
				"family_type integer DEFAULT 1," +
				"is_new_family boolean," +
				"email text," +
				"remote_user_id integer," +
				"phone_no text," +
				"is_athlete integer," +
				"server_time real," +
				"free1 text," +
				"free2 text," +
				"free3 text," +
				"state1 integer," +
				"state2 integer," +
				"goal_step integer," +
				"country_code text,"+//血压新增一些字段
				"country_authority BOOL,"+
				"maximum_weighing_time integer DEFAULT 5," +
				"anchor_weight integer NOT NULL DEFAULT 0,"+
				"anchor_bata integer NOT NULL DEFAULT 0, "+
				"weightUnit integer NOT NULL DEFAULT 0, "+
				"heightUnit integer NOT NULL DEFAULT 0, "+
				"adopted_date CHAR, "+ // 被领养的时间
				"displayMode integer NOT NULL DEFAULT 0," +//勿扰模式
				"race integer DEFAULT 0," +//种族
				"virtual BOOLEAN(10) DEFAULT false" +
				");");
		/***
		 *角色信息修改表
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS role_infos"
				+ "(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "role_id INTEGER," 
				+ "height REAL," 
				+ "sex INTEGER," 
				+ "birthday CHAR," 
				+ "time REAL DEFAULT 'null'," 
				+ "goal_weight REAL," 
				+ "goal_fat REAL,"
				+ "change_goal_weight_time real,"
				+ "weight_change_target float DEFAULT 0,"
				+ "state1 integer,"
				+ "state2 integer,"
				+ "goal_step integer);");
		/***
		 *数据表
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS BodyIndex" +
				" (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +//唯一键
				"weight REAL," +//体重
				"body_fat REAL," +//体脂率
				"visceral_fat_level INTEGER DEFAULT null," +//内脏脂肪等级
				"muscle_race REAL DEFAULT null," +//肌肉率    
				"body_age INTEGER," +//身体年龄
				"bone_mass REAL," +//骨量
				"basic_metabolism INTEGER," +//基础代谢
				"bmi REAL," +// BMI
				"local_time REAL DEFAULT null," +//本地时间
				"role_id INTEGER," +//角色ID
				"flag INTEGER," +//0服务器数据，1本地数据,-1手动修改的数据
				"water_race REAL DEFAULT null," +//体水分率
				"fat_under_skin REAL," +//皮下脂肪
				"server_id INTEGER," +//服务器数据ID
				"time_interval INTEGER," +//时间戳
				"server_time REAL," +//服务器时间
				"free1 TEXT," +//字段
				"free2 TEXT," +//字段
				"free3 TEXT," +//字段
				"byhand INTEGER DEFAULT 1," +//是否手动输入 0手动 1体脂称
				"abnormal TEXT," +
				"abnormal_flag INTEGER DEFAULT NULL,"+
				"local_time_index REAL,"+
				"trend_time_period INTEGER," +
				"electric_resistance integer," +
				"data_resources integer,"+
				"mac TEXT NOT NULL DEFAULT '00:00:00:00:00:00',"+
				"anchor_weight INTEGER NOT NULL DEFAULT '0',"+
				"anchor_bata INTEGER NOT NULL DEFAULT '0',"+
				"correction_value_r INTEGER NOT NULL DEFAULT '0',"+
				"body_fat_reference_value REAL NOT NULL DEFAULT '0',"+
				"skeletal_muscle REAL DEFAULT 0,"+
				"heart_rate interger DEFAULT 0,"+
				"heart_rate_flag interger DEFAULT 0,"+
				"resistance_5K interger DEFAULT 0,"+
				"resistance_250K interger DEFAULT 0,"+
				"phase_angle_5K REAL DEFAULT 0,"+
				"phase_angle_50K REAL DEFAULT 0,"+
				"phase_angle_250K REAL DEFAULT 0,"+
				"phase_angle_flag interger DEFAULT 0,"+
				"firmware_version TEXT DEFAULT 0,"+
				"five_khz_correction_impedance interger DEFAULT 0,"+
				"two_hundred_fifty_khz_correction_impedance interger DEFAULT 0,"+
				"UNIQUE(role_id,server_id,local_time)" +
				");");

		/***
		 *身体围度
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS BodyMeasure" +
				"(id integer PRIMARY KEY AUTOINCREMENT," +
				"role_id integer," +
				"chest_measure float," +//胸围
				"waist_measure float," +//腰围
				"rump_measure float," +//胯围
				"thigh_measure float," +//大腿围
				"leg_measure float," +//小腿围
				"arm_measure float," +//手臂围
				"local_time real," +//本地时间
				"local_time_index real," +//本地时间play
				"server_time real," +//服务器时间
				"server_id integer," +//服务器ID
				"type integer," +//类型
				"measure float," +//围度数值
				"free1 text," +//free1
				"free2 text," +//free2
				"free3 text," +//free3
				"UNIQUE(role_id,local_time,type)"+//唯一键
				");");

		/***
		 * 时间线类型标引用
		 * local_id 特殊
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS TimeLineIndex" +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"role_id INTEGER," +
				"local_id INTEGER," +//id
				"type INTEGER," +//类型
				"local_time REAL," +//时间
				"date INTEGER," +//DATE
				"content VARCHAR," +//内容 ，例如角色名
				"extend INTEGER DEFAULT 0," +
				"UNIQUE(role_id,local_time,type,content)" +
				");");
		/***
		 *我的关注
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS DataClaimRelation" +
				"(id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,"+
				"user_id integer DEFAULT 0,"+
				"role_id integer DEFAULT 0,"+
				"relation_id integer DEFAULT 0,"+
				"state INTEGER," +
				"sex INTEGER," +
				"head_portrait_url TEXT," +
				"name TEXT" +
				");");
		/***
		 * 数据认领记录
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS WeightClaim"+
				"(id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,"+
				"user_id integer DEFAULT 0,"+
				"claim_id integer DEFAULT 0,"+
				"role_id integer DEFAULT 0,"+
				"body_id integer DEFAULT 0,"+
				"name TEXT,"+
				"device_name TEXT,"+
				"mac TEXT,"+
				"weight REAL,"+
				"head_portrait_url TEXT,"+
				"electric_resistance INTEGER,"+//0没有阻抗 1有阻抗
				"sex INTEGER,"+//1男 2女3 孩子
				"type INTEGER,"+//1秤等待认领
				"state INTEGER,"+//认领状态
				"is_first INTEGER,"+
				"time REAL DEFAULT 0,"+
				"resistance_5K INTEGER DEFAULT 0,"+
				"phase_angle_5K REAL DEFAULT 0,"+
				"phase_angle_50K REAL DEFAULT 0,"+
				"resistance_250K INTEGER DEFAULT 0,"+
				"phase_angle_250K REAL DEFAULT 0,"+
				"phase_angle_flag INTEGER DEFAULT 0,"+
				"heart_rate_flag INTEGER DEFAULT 0,"+
				"heart_rate INTEGER DEFAULT 0,"+
				"firmware_version TEXT ,"+
				"UNIQUE(claim_id,role_id,time)"+
				");");
		/***
		* 我的好友
		*/
		db.execSQL("CREATE TABLE IF NOT EXISTS MyFriends" +
		"(id integer PRIMARY KEY AUTOINCREMENT,"+
		"user_id integer,"+
		"friend_user_id integer,"+
		"name text,"+
		"sex integer,"+
		"header_url text,"+
		"has_device integer,"+
		"server_time real"+
		");");
		/***
		 * 我的邀请
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS invitation_infos" +
		"(id integer PRIMARY KEY AUTOINCREMENT,"+
		"user_id integer,"+
		"server_time double,"+//服务器时间
		"state_code integer,"+//状态码
		"friend_user_id integer,"+//好友的USER_ID
		"friend_name text,"+
		"elneria_name text,"+
		"message text,"+
		"head_url text,"+
		"sex integer,"+
		"account_id text,"+
		"type integer,"+//是否是受邀请人
		"is_read integer,"+//是否是已读
		"date_time double,"+//时间
		"device integer"+//0 秤 1 手环
		");");
		// The columns after bind_server_time match those that addColumnToDevice adds at version 4.
		// brand matches the version-7 step and deviceTypeValue the version-16 step.
		db.execSQL("CREATE TABLE IF NOT EXISTS Latin_mac_record(" +
		"id integer PRIMARY KEY AUTOINCREMENT," +
		"user_id integer," +
		"latin_mac text," +
		"latin_model integer," +//设备的类型
		"scence integer,"+
		"show_weight integer,"+//秤是否显示是在几第一杠显示在几
		"update_time real," +
		// device setting
		"latin_name text,"+//设备 展示名称，昵称
		"bind_client_time real,"+//客户端记录绑定时间
		"bind_server_time real,"+//服务器绑定时间
        "broadcastName varcahr(16)," +//秤广播名
        "area int," +//WIFI 区域
        "attendMode int," +//长期不在模式
        "frontViewUrl varchar(16)," +//秤图
        "frontyFiveViewUrl varchar(16)," +//250k图
        "matchBalanceUrl varchar(16)," +//呼叫家人秤图
        "ota int," +//模块版本升级开机
        "powerMeasurement int," +//电信阻测量（脂肪称、人体成分分析仪）
        "privacy int," +//隐私设置（隐私保护：公开、仅关注人 ）
        "unitSwitch int," +//单位切换（曲线单位切换）
        "userManagement int," +//新增多人体重管理
        "weightUnit varchar(16)," +//单位
        "wifiSet int," +//WIFI设置
        "name varchar(16)," +//名称
        "ble_version float," +
		"wifi_version float," +
		"server_ble_version float," +
		"server_wifi_version float," +
		"ble_url varchar(16)," +
        "wifi_url varchar(16)," +
        "update_info varchar(16)," +
        "ble_file_md5 varchar(16)," +//文件的md5值
        "ble_update int," +
        "wifi_update int," +
        "brand text," +//品牌
        "deviceTypeValue int"+//设备类型
        ");");
		/**
		 * 健康数据同步
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS SHealthData" +
				"(id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0," +
				"user_id integer DEFAULT 0," +
				"role_id integer DEFAULT 0," +
				"local_id integer DEFAULT 0"+
				");");
		/**
		 * up版本信息
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS upgrade_version_info" +
				"(id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0," +
				"user_id integer DEFAULT 0," +
				"app_version Varchar(10) NOT NULL," +
				"version_code integer DEFAULT 0," +
				"platform Varchar(10) NOT NULL," +
				"is_update_to_server integer DEFAULT 0," +
				"upgrade_time_server REAL DEFAULT 0"+
				");");
		/**
		 * 用户操作
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS userAction(" +
				"local_id integer PRIMARY KEY," +
				"open_time double," +
				"close_time double," +
				"user_id integer"+
				");");
		/**
		 * 血压
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS bloodPressure (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
				"local_time real NOT NULL DEFAULT 0," +
				"role_id int(11) NOT NULL DEFAULT '0'," +
				"server_id int(11) NOT NULL," +
				"sbp int(10) NOT NULL," +
				"dbp int(10) NOT NULL," +
				"pulse int(10) NOT NULL," +
				"mis_operation int(11) DEFAULT 0," +
				"arrhythmia int(11) DEFAULT 0," +
				"period int(11) DEFAULT 0," +
				"remark TEXT DEFAULT ''," +
				"level TEXT DEFAULT ''," +
				"local_time_index REAL," +
				"levelColor int(11) DEFAULT 0," +
				"isAvg integer," +
				"UNIQUE(role_id,server_id,local_time)" +
				");");
		/**
		 * 血压数据认领
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS BloodPressureClaim"+
				"(id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,"+
				"bodyTime REAL DEFAULT 0,"+//体重时间戳本地
				"user_id integer DEFAULT 0,"+//user_id
				"claim_id integer DEFAULT 0,"+//领养人id
				"role_id integer DEFAULT 0,"+//可能是rovingID
				"dataType integer DEFAULT 0,"+//认领数据类型1不正确的数据外加认领，2血压称数据
				"name TEXT,"+//认领人名字
				"mac TEXT,"+//认领秤的mac
				"head_portrait_url TEXT,"+
				"sex INTEGER,"+//1男 2女 3儿童
				"type INTEGER,"+//1秤等待认领 2不正确数据外加认领
				"sbp INTEGER,"+//高压
				"dbp INTEGER,"+
				"pulse INTEGER,"+
				"matchRoleId INTEGER,"+//认领人RoleId
				"matchRoleName TEXT,"+//认领人RoleName
				"matchTime REAL DEFAULT 0,"+//体重时间戳
				"UNIQUE(claim_id,role_id,matchTime)"+
				");");
		/**
		  * 血压称信息
		  */
		db.execSQL("CREATE TABLE IF NOT EXISTS bpg_device(" +
				"id integer PRIMARY KEY AUTOINCREMENT," +
				"user_id integer," +
				"mac text," +
				"unBind BOOL,"+//是否解绑
				"model integer," +//设备的类型
				"name text," +
				"bind_client_time real," +
				"bind_server_time real," +
				"nation int," +//设备地区
				"version text,"+
				"frontViewUrl text"+//秤图的url
				");");
		// The same statement appears in updateBodyIndexMulti for the version-14 upgrade. IF NOT
		// EXISTS makes it harmless when both paths touch one file.
		db.execSQL("CREATE TABLE IF NOT EXISTS firmware_info(" +
				"_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"device_id INTEGER," +
				"mac TEXT," +
				"user_management INTEGER," +
				"wifi_set INTEGER," +
				"ota INTEGER," +
				"privacy INTEGER," +
				"unit_switch INTEGER," +
				"power_measurement INTEGER," +
				"balance INTEGER," +
				"phase_angle INTEGER," +
				"heart_rate INTEGER," +
				"firmware_version TEXT" +
				")");

		// Also created by the version-15 upgrade step with identical columns. Keep the two
		// definitions in step when changing either one.
		db.execSQL("CREATE TABLE IF NOT EXISTS babyData("+
				"_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"+
				"roleId INTEGER,"+
				"serverId INTEGER DEFAULT 0,"+
				"serverTime TEXT,"+
				"localTime TEXT,"+
				"date TEXT,"+
				"weight REAL,"+
				"height REAL,"+
				"headCircumference REAL,"+
				"type INTEGER"+
				")");

		// The SQL text for these two tables lives in DBConstants and is reused by the version-15
		// and version-16 upgrade steps, so each definition has one source.
		db.execSQL(DBConstants.CREATE_TABLE_ROLE_DATA_SYNC_TASK);

      	db.execSQL( DBConstants.CREATE_TABLE_TIPS_INDEX);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Recorded before any step runs, so other code can tell afterwards which version the user
		// came from.
		DBHelper.DB_OLD_VERSION = oldVersion;
		// Each block is a separate `if`, not `else if`, so every step above the stored version
		// runs, oldest first. For oldVersion 5 the blocks for 2–5 are skipped and those for 6, 7,
		// 11, 14, 15, 16, 17 and 18 all run.
		if (oldVersion < DB_VERSION_FOR_WEIGHTING_ALGORITHM_UPDATE) {
			updateTableForWeightingAlgorithmUpdate(db);
		}
		if (oldVersion < DB_VERSION_FOR_SKELETAL_MUSCLE) {
			updateTableForSkeletalMuscle(db);
		}
		// Unlike its neighbours, this step checks no columns and catches nothing. It expects
		// Latin_mac_record to lack every column it adds, and any SQLException it raises leaves
		// onUpgrade.
		if (oldVersion < DB_VERSION_FOR_DEVICE) {
			addColumnToDevice(db);
		}
		if (oldVersion < DB_VERSION_FOR_ROLE) {
			// The existence check lets this step run on a table that already has the column, for
			// example one created by a newer onCreate, without a duplicate-column error.
			if(!checkColumnExist(db, "role", "virtual")){
				db.execSQL("alter table role add column virtual BOOLEAN(10) DEFAULT false" );
			}
			// Uses the context captured by the constructor. This is why checkColumnExist and this
			// step are instance members rather than static ones.
			SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(context.getApplicationContext());
		}
		if (oldVersion < DB_VERSION_BLOOD) {
			// Same definition as in onCreate, including isAvg. On this path the later version-11
			// isAvg check finds the column already present and skips its ALTER.
			db.execSQL("CREATE TABLE IF NOT EXISTS bloodPressure (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
					"local_time real NOT NULL DEFAULT 0," +
					"role_id int(11) NOT NULL DEFAULT '0'," +
					"server_id int(11) NOT NULL," +
					"sbp int(10) NOT NULL," +
					"dbp int(10) NOT NULL," +
					"pulse int(10) NOT NULL," +
					"mis_operation int(11) DEFAULT 0," +
					"arrhythmia int(11) DEFAULT 0," +
					"period int(11) DEFAULT 0," +
					"remark TEXT DEFAULT ''," +
					"level TEXT DEFAULT ''," +
					"local_time_index REAL,"+
					"levelColor int(11) DEFAULT 0," +
					"isAvg integer," +
					"UNIQUE(role_id,server_id,local_time)" +
					");");
			db.execSQL("CREATE TABLE IF NOT EXISTS BloodPressureClaim"+
					"(id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,"+
					"bodyTime REAL DEFAULT 0,"+//体重时间戳本地
					"user_id integer DEFAULT 0,"+//user_id
					"claim_id integer DEFAULT 0,"+//领养人id
					"role_id integer DEFAULT 0,"+//可能是rovingID
					"dataType integer DEFAULT 0,"+//认领数据类型1不正确的数据外加认领，2血压称数据
					"name TEXT,"+//认领人名字
					"mac TEXT,"+//认领秤的mac
					"head_portrait_url TEXT,"+
					"sex INTEGER,"+//1男 2女 3儿童
					"type INTEGER,"+//1秤等待认领 2不正确数据外加认领
					"sbp INTEGER,"+//高压
					"dbp INTEGER,"+
					"pulse INTEGER,"+
					"matchRoleId INTEGER,"+//认领人RoleId
					"matchRoleName TEXT,"+//认领人RoleName
					"matchTime REAL DEFAULT 0,"+//体重时间戳
					"UNIQUE(claim_id,role_id,matchTime)"+
					");");
			db.execSQL("CREATE TABLE IF NOT EXISTS bpg_device(" +
					"id integer PRIMARY KEY AUTOINCREMENT," +
					"user_id integer," +
					"mac text," +
					"unBind BOOL,"+//是否解绑
					"model integer," +//设备的类型
					"name text," +
					"bind_client_time real," +
					"bind_server_time real," +
					"nation int," +//设备地区
					"version text,"+
					"frontViewUrl text"+//秤图的url
					");");
			// The role and Users columns for this version are each guarded. Existing rows receive
			// NULL for them.
			if(!checkColumnExist(db, "role", "country_code")){
				db.execSQL("alter table role add column country_code text" );
			}
			if(!checkColumnExist(db, "role", "country_authority")){
				db.execSQL("alter table role add column country_authority BOOL" );
			}
			// Here the column is added without the DEFAULT 0 that onCreate declares. Rows from
			// before this upgrade therefore read NULL for has_bpg_device, while fresh installs
			// read 0.
			if(!checkColumnExist(db, "Users", "has_bpg_device")){
				db.execSQL("alter table Users add column has_bpg_device integer" );
			}

		}
		if (oldVersion < DB_VERSION_THIRD_BRAND) {
			// Adds the brand column, guarded like the other single-column steps.
			if (!checkColumnExist(db, "Latin_mac_record", "brand")) {
				db.execSQL("alter table Latin_mac_record add column brand text");
			}
		}
		if (oldVersion < DB_VERSION_ADD_EXTEND) {
			// The three columns in this step are independent. Each guard skips only its own ALTER,
			// so a table that already has one still gets the others.
			if (!checkColumnExist(db, "role", "displayMode")) {
				db.execSQL("alter table role add column displayMode integer");
			}

			if (!checkColumnExist(db, "TimeLineIndex", "extend")) {
				db.execSQL("alter table TimeLineIndex add column extend integer DEFAULT 0");
			}

			if (!checkColumnExist(db, "bloodPressure", "isAvg")) {
				db.execSQL("alter table bloodPressure add column isAvg integer DEFAULT 0");
			}
		}
		if (oldVersion < DB_VERSION_ADD_EXTEND12) {
			// Runs all its own statements under separate try blocks, so nothing from this step
			// reaches onUpgrade.
			updateBodyIndexMulti(db);
		}
		if (oldVersion < DB_VERSION_ADD_EXTEND15) {
				// The role columns are added only when missing, and babyData and the sync task
				// table are created in a try of their own. Exceptions are swallowed, so the upgrade
				// still commits as version 18.
				try {
					if (!checkColumnExist(db, "role", "weightUnit")) {
						// alterTableAddColumnSqlByInterger declares the type interger, which
						// SQLite gives INTEGER affinity because the name contains "INT".
						db.execSQL(alterTableAddColumnSqlByInterger("role", "weightUnit"));
					}
					if (!checkColumnExist(db, "role", "heightUnit")) {
						db.execSQL(alterTableAddColumnSqlByInterger("role", "heightUnit"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					db.execSQL("CREATE TABLE IF NOT EXISTS babyData(" +
							"_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
							"roleId INTEGER," +
							"serverId INTEGER DEFAULT 0," +
							"serverTime TEXT," +
							"localTime TEXT," +
							"date TEXT," +
							"weight REAL," +
							"height REAL," +
							"headCircumference REAL," +
							"type INTEGER" +
							")");
					// Sits in the same try as babyData, so if the babyData statement throws, this
					// table is not created in this step.
					db.execSQL(DBConstants.CREATE_TABLE_ROLE_DATA_SYNC_TASK);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		if (oldVersion < DB_VERSION_ADD_EXTEND16) {
			// Neither statement is guarded or wrapped in try. If the tips table or the
			// deviceTypeValue column already exists, the exception leaves onUpgrade.
			db.execSQL(DBConstants.CREATE_TABLE_TIPS_INDEX);
			db.execSQL(alterTableAddColumnSqlByInterger("Latin_mac_record", "deviceTypeValue"));
		}
		if (oldVersion < DB_VERSION_ADD_EXTEND17){
				try {
					// The helper declares adopted_date as interger, while onCreate declares it
					// CHAR. Upgraded and fresh installs therefore carry different declared types
					// for this column.
					db.execSQL(alterTableAddColumnSqlByInterger("role", "adopted_date"));
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		if (oldVersion < DB_VERSION_ADD_EXTEND18){
			try {
				// Dropping and recreating discards every BodyMeasure row held locally. If the DROP
				// throws, for example because the table is absent, the catch also skips the CREATE
				// below it.
				db.execSQL(dropTable("BodyMeasure"));
				db.execSQL("CREATE TABLE IF NOT EXISTS BodyMeasure" +
						"(id integer PRIMARY KEY AUTOINCREMENT," +
						"role_id integer," +
						"chest_measure float," +//胸围
						"waist_measure float," +//腰围
						"rump_measure float," +//胯围
						"thigh_measure float," +//大腿围
						"leg_measure float," +//小腿围
						"arm_measure float," +//手臂围
						"local_time real," +//本地时间
						"local_time_index real," +//本地时间play
						"server_time real," +//服务器时间
						"server_id integer," +//服务器ID
						"type integer," +//类型
						"measure float," +//围度数值
						"free1 text," +//free1
						"free2 text," +//free2
						"free3 text," +//free3
						"UNIQUE(role_id,local_time,type)"+//唯一键
						");");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Has no IF EXISTS clause, so running the returned statement against a missing table throws.
	 */
	public static String dropTable(String name){
		return "DROP TABLE "+name;
	}

	/**
	 * For ("role", "weightUnit") it returns "alter table role add column weightUnit interger".
	 * Names are concatenated unquoted, so they must be plain identifiers.
	 */
	public static String alterTableAddColumnSqlByInterger(String table, String column) {
		return "alter table " + table + " add column " + column + " interger";
	}

	/**
	 * Same text as alterTableAddColumnSqlByInterger with UNIQUE appended to the column definition.
	 */
	public static String alterTableAddColumnSqlByIntergerAndUnique(String table, String column) {
		return "alter table " + table + " add column " + column + " interger UNIQUE";
	}

	/**
	 * Each ALTER runs in its own try with no existence check, so a column that already exists is
	 * skipped and the later statements in the list still run. Exceptions are swallowed.
	 */
	private static void updateBodyIndexMulti(SQLiteDatabase db) {

		// Every ALTER goes through execAlter, which catches its own failures. This outer try
		// therefore only covers building and creating firmware_info and the log call.
		try {
			String table = "BodyIndex";

			String device = "CREATE TABLE IF NOT EXISTS firmware_info(" +
					"_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
					"device_id INTEGER," +
					"mac TEXT," +
					"user_management INTEGER," +
					"wifi_set INTEGER," +
					"ota INTEGER," +
					"privacy INTEGER," +
					"unit_switch INTEGER," +
					"power_measurement INTEGER," +
					"balance INTEGER," +
					"phase_angle INTEGER," +
					"heart_rate INTEGER," +
					"firmware_version TEXT" +
					")";

			Logger.d("------------>","device feature table creator = CREATE_TABLE_FIRMWARE_INFO");

			// firmware_info is created before the ALTERs, so it exists even if every column
			// addition below is skipped.
			db.execSQL(device);

			// BodyIndex gains the impedance, phase-angle, heart-rate and firmware columns that
			// onCreate already declares for fresh installs.
			execAlter(db, alterTableAddColumnSql(table,"heart_rate","interger"));
			execAlter(db, alterTableAddColumnSql(table,"heart_rate_flag","interger"));
			execAlter(db, alterTableAddColumnSql(table,"resistance_5K","interger"));
			execAlter(db, alterTableAddColumnSql(table,"resistance_250K","interger"));
			execAlter(db, alterTableAddColumnSql(table,"phase_angle_5K","float"));
			execAlter(db, alterTableAddColumnSql(table,"phase_angle_50K","float"));
			execAlter(db, alterTableAddColumnSql(table,"phase_angle_250K","float"));
			execAlter(db, alterTableAddColumnSql(table,"phase_angle_flag","interger"));
			execAlter(db, alterTableAddColumnSql(table,"firmware_version","text"));

			execAlter(db, alterTableAddColumnSql(table,"five_khz_correction_impedance","interger"));
			execAlter(db, alterTableAddColumnSql(table,"two_hundred_fifty_khz_correction_impedance","interger"));

			String weight_claim = "WeightClaim";

			// WeightClaim gets the same measurement columns, so claimed readings can carry them
			// through to BodyIndex rows.
			execAlter(db, alterTableAddColumnSql(weight_claim,"resistance_5K","interger"));
			execAlter(db, alterTableAddColumnSql(weight_claim,"phase_angle_5K","float"));
			execAlter(db, alterTableAddColumnSql(weight_claim,"phase_angle_50K","float"));
			execAlter(db, alterTableAddColumnSql(weight_claim,"resistance_250K","interger"));
			execAlter(db, alterTableAddColumnSql(weight_claim,"phase_angle_250K","float"));
			execAlter(db, alterTableAddColumnSql(weight_claim,"phase_angle_flag","interger"));
			execAlter(db, alterTableAddColumnSql(weight_claim,"heart_rate_flag","interger"));
			execAlter(db, alterTableAddColumnSql(weight_claim,"heart_rate","interger"));
			execAlter(db, alterTableAddColumnSql(weight_claim,"firmware_version","text"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Catches and prints every exception, so a failing ALTER neither stops the caller nor ends
	 * onUpgrade early.
	 */
	private static void execAlter(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the device-setting columns of Latin_mac_record as they appear in onCreate. The types
	 * are passed through unchanged, for example varchar(16) and float.
	 */
	private static void addColumnToDevice(SQLiteDatabase db) {
		String latin_mac_record = "Latin_mac_record";

		db.execSQL(alterTableAddColumnSql(latin_mac_record, "broadcastName", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "area", "int"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "attendMode", "int"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "frontViewUrl", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "frontyFiveViewUrl", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "matchBalanceUrl", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "ota", "int"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "powerMeasurement", "int"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "privacy", "int"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "unitSwitch", "int"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "userManagement", "int"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "weightUnit", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "wifiSet", "int"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "name", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "ble_version",
				"float"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "wifi_version",
				"float"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "server_ble_version", "float"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "server_wifi_version",
				"float"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "ble_url",
				"varchar(16)"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "wifi_url",
				"varchar(16)"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "update_info",
				"varchar(16)"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "ble_file_md5",
				"varchar(16)"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "ble_update",
				"int"));
		db.execSQL(alterTableAddColumnSql(latin_mac_record, "wifi_update",
				"int"));
		// Reached only when every ALTER above has succeeded, because any earlier exception leaves
		// the method first.
		Logger.i("DBHelper","表更新");
	}

	public static String alterTableAddColumnSql(String table, String column,
											 String type) {
		// For ("BodyIndex", "heart_rate", "interger") it returns "alter table BodyIndex add column
		// heart_rate interger", with one space before the type.
		return "alter table " + table + " add column " + column + " " + type;
	}
	public static String alterTableAddColumnSqlBoolean(String table, String column,
												String type) {
		// For ("role", "virtual", "BOOLEAN(10)") it returns "alter table role add column virtual
		// BOOLEAN(10) DEFAULT false".
		return "alter table " + table + " add column " + column + " " + type+" DEFAULT false";
	}
	/**
	 * 数据库更新时给BodyIndex表添加骨骼肌字段
	 * @param db
     */
	private void updateTableForSkeletalMuscle(SQLiteDatabase db) {
		// The guard makes this step a no-op when BodyIndex already has skeletal_muscle. Existing
		// rows then read 0 through the DEFAULT.
		if(!checkColumnExist(db, "BodyIndex", "skeletal_muscle")){
			db.execSQL("alter table BodyIndex add column skeletal_muscle REAL DEFAULT 0");
		}

	}

	/**
	 * 给role表与BodyIndex表添加缺少的字段
     */
	private void updateTableForWeightingAlgorithmUpdate(SQLiteDatabase db) {
		//role表
		if (!checkColumnExist(db, "role", "anchor_weight")) {
			// SQLite refuses to add a NOT NULL column without a non-null default. The '0' default
			// makes this ALTER legal and fills every existing row.
			db.execSQL("alter table role add column anchor_weight INTEGER NOT NULL DEFAULT '0'");
		}
		if (!checkColumnExist(db, "role", "anchor_bata")) {
			db.execSQL("alter table role add column anchor_bata INTEGER NOT NULL DEFAULT '0'");
		}

		if (!checkColumnExist(db, "BodyIndex", "mac")) {
			// Existing rows all take this literal default MAC string, since they were recorded
			// before the column existed.
			db.execSQL("alter table BodyIndex add column mac TEXT NOT NULL DEFAULT '00:00:00:00:00:00'");
		}
		if (!checkColumnExist(db, "BodyIndex", "anchor_weight")) {
			db.execSQL("alter table BodyIndex add column anchor_weight INTEGER NOT NULL DEFAULT '0'");
		}
		if (!checkColumnExist(db, "BodyIndex", "anchor_bata")) {
			db.execSQL("alter table BodyIndex add column anchor_bata INTEGER NOT NULL DEFAULT '0'");
		}
		if (!checkColumnExist(db, "BodyIndex", "correction_value_r")) {
			db.execSQL("alter table BodyIndex add column correction_value_r INTEGER NOT NULL DEFAULT '0'");
		}
		if (!checkColumnExist(db, "BodyIndex", "body_fat_reference_value")) {
			db.execSQL("alter table BodyIndex add column body_fat_reference_value REAL NOT NULL DEFAULT '0'");
		}
	}



	/**
	 * 清除数据表
	 */
	public static void clearDb(Context context) {
		// sqlite_master lists every table in the file, including internal ones such as
		// sqlite_sequence, which exists because of the AUTOINCREMENT tables. Emptying it restarts
		// the AUTOINCREMENT counters as well.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor c = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
		while (c.moveToNext()) {
			// The query selects only name, so this index is always 0 for this cursor.
			String tableName = c.getString(c.getColumnIndex("name"));
			Log.i("elneria54", "sqliteName=" + tableName);
			// The table name comes straight from sqlite_master and is concatenated unquoted. This
			// deletes the rows but keeps the table's schema.
			db.execSQL("delete from " + tableName);
		}
		c.close();
	}

	/**
	 * 清除除用户、角色和设备表以外的数据表
	 */
	public static void clearSameTable(Context context) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor c = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
		while (c.moveToNext()) {
			String tableName = c.getString(c.getColumnIndex("name"));
			// Exactly these four names are kept, compared case-sensitively. Every other table is
			// emptied, bpg_device included.
			if (tableName.equals("Users") || tableName.equals("role") || tableName.equals("role_infos") || tableName.equals("Latin_mac_record")) {
				continue;
			}
			db.execSQL("delete from " + tableName);
		}
		c.close();
	}

	/**
	 * LIMIT 0 returns the table's column set without reading any rows, and getColumnIndex returns
	 * -1 for a missing column. A missing table makes rawQuery throw; the empty catch turns that
	 * into false, so the caller then tries an ALTER on that table.
	 */
	private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName){
		boolean result = false ;
		Cursor cursor = null ;
		try{
			//只查询表结构,不取数据
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			result = cursor != null && cursor.getColumnIndex(columnName) != -1 ;
		}catch (Exception e) {
		}finally{
			if(null != cursor && !cursor.isClosed()){
				cursor.close() ;
			}
		}
		return result ;
	}


	
}
