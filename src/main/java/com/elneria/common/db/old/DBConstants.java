/*
 * Defines the SQLite schema as string constants: each CREATE_* field is a full "CREATE TABLE IF
 * NOT EXISTS" statement, and the nested classes hold table and column names that other code uses
 * to build queries. Most statements are string literals. CREATE_TABLE_BABY_DATA and
 * CREATE_TABLE_FIRMWARE_INFO are assembled from the nested BabyData and FirmwareInfoEntity
 * constants, and the last two take their column names from the two imported DAO Properties
 * classes. Nothing here runs SQL or holds mutable state. Because every statement uses IF NOT
 * EXISTS, running one against a database that already has the table changes nothing, so columns
 * added to a string here never reach an existing table through that string alone.
 */
package com.elneria.common.db.old;

import com.elneria.common.bean.datasync.DataSyncTaskDao;
import com.elneria.common.bean.datasync.TipsDataDao;

/**
 * Only static constants live here; the class keeps no state and has no methods, so callers decide
 * when and in what order each statement is executed.
 */
@SuppressWarnings("unused")
public class DBConstants {

	/** **********************数据库表定义*********************** */
	public final static String CREATE_ROLE = "CREATE TABLE IF NOT EXISTS role("
			+ "id INTEGER NOT NULL PRIMARY KEY,"
			+ "name TEXT DEFAULT 'null',"
			+ "height REAL,"
			+ "sex INTEGER,"
			+ "birthday CHAR,"
			+ "local_time REAL DEFAULT 0,"
			+ "user_id INTEGER,"
			+ "goal_weight REAL,"
			+ "head_portrait_url TEXT DEFAULT '',"
			+ "first_weight REAL DEFAULT 0,"
			+ "first_use BOOL,"
			+ "goal_fat REAL,"
			+ "first_fat REAL,"
			+ "first_use_time real,"
			+ "change_goal_weight_time real,"
			+ "weight_change_target float DEFAULT 0,"
			+ "remark_name text,"
			+ "family_type integer DEFAULT 1,"
			+ "is_new_family boolean,"
			+ "email text,"
			+ "remote_user_id integer,"
			+ "phone_no text,"
			+ "is_athlete integer,"
			+ "server_time real,"
			+ "free1 text,"
			+ "free2 text,"
			+ "free3 text,"
			+ "state1 integer,"
			+ "state2 integer,"
			+ "goal_step integer,"
			+ "country_code text,"
			+ "country_authority BOOL,"
			+ "maximum_weighing_time integer DEFAULT 5,"
			+ "anchor_weight integer NOT NULL DEFAULT 0,"
			+ "anchor_bata integer NOT NULL DEFAULT 0, "
			+ "weightUnit integer NOT NULL DEFAULT 0, "
			+ "heightUnit integer NOT NULL DEFAULT 0, "
			+ "adopted_date CHAR, "// 添加日期
			+ "displayMode integer NOT NULL DEFAULT 0," //显示哪组数据，健身，孕期，还是普通用户
			+"race integer DEFAULT 0," //人种
			+"virtual BOOLEAN(10) DEFAULT false"//是否是虚拟用户
			+");";

	/**
	 * No UNIQUE constraint, so any number of rows may share a role_id. AUTOINCREMENT makes SQLite
	 * never reuse an id, even after the highest row is deleted.
	 */
	public final static String CREATE_ROLE_INFOS = "CREATE TABLE IF NOT EXISTS role_infos("
			+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "role_id INTEGER," + "height REAL," + "sex INTEGER,"
			+ "birthday CHAR," + "time REAL DEFAULT 'null',"
			+ "goal_weight REAL," + "goal_fat REAL,"

			+ "change_goal_weight_time real,"
			+ "weight_change_target float DEFAULT 0," +

			"state1 integer," + "state2 integer," + "goal_step integer" + ");";

	/**
	 * register_time is NOT NULL with no default, so an insert that leaves it out fails. user_id is
	 * the key, so at most one row exists per user.
	 */
	public final static String CREATE_USERS = "CREATE TABLE IF NOT EXISTS Users("
			+ "user_id integer PRIMARY KEY NOT NULL,"
			+ "email text,"
			+ "register_time real NOT NULL,"
			+ "role_id integer,"
			+ "phone_number text,"
			+ "has_password boolean,"
			+ "facebook_id text,"
			+ "facebook_token text,"
			+ "twitter_id text,"
			+ "twitter_token text,"
			+ "instagram_id text,"
			+ "instagram_token text,"
			+ "whatsapp_id text,"
			+ "whatsapp_token text,"
			+ "messenger_id text,"
			+ "messenger_token text,"
			+ "talk_id text,"
			+ "talk_token text,"
			+ "line_id text,"
			+ "line_token text,"
			//has_device: default -1 no bind ,0 bind
			+ "has_device integer DEFAULT -1,"
			//has_bpg_device for detect whether bind cellSound
			+ "has_bpg_device integer DEFAULT 0,"
			+ "show_weight integer DEFAULT 0,"
			//regist version (old hardware or new hardware)
			+ "regist_version float,"
			//no_latin_turn_have_time is user what time no latin turn have
			+ "no_latin_turn_have_time timestamp DEFAULT 0,"
			//whether it is an old user
			+ "is_old_user integer DEFAULT 0"
			+ ");";

	/**
	 * local_id is an INTEGER PRIMARY KEY without AUTOINCREMENT, which makes it an alias of
	 * SQLite's rowid. After the highest row is deleted, its id may be handed out again.
	 */
	public final static String CREATE_USER_ACTION="CREATE TABLE IF NOT EXISTS userAction("
			+ "local_id integer PRIMARY KEY,"
			+ "open_time double,"
			+ "close_time double,"
			+ "user_id integer"
			+ ");";

	/**
	 * There is no uniqueness constraint, so inserting the same invitation twice stores two rows;
	 * any de-duplication is left to the code that writes here.
	 */
	public final static String CREATE_INVITATION_INFOS = "CREATE TABLE IF NOT EXISTS invitation_infos("
			+ "id integer PRIMARY KEY AUTOINCREMENT," + "user_id integer,"
			+ "server_time double," + "state_code integer,"
			+ "friend_user_id integer," + "friend_name text," + // 被邀请人的名字
			"elneria_name text," + "message text," + "head_url text,"
			+ "sex integer," + "account_id text," + "type integer,"
			+ "is_read integer," + "date_time double," + "device integer"// 设备类型
			+ ");";

	/**
	 * As in invitation_infos, nothing stops two rows with the same user_id and friend_user_id
	 * pair.
	 */
	public final static String CREATE_MY_FRIENDS = "CREATE TABLE IF NOT EXISTS MyFriends("
			+ "id integer PRIMARY KEY AUTOINCREMENT,"
			+ "user_id integer,"
			+ "friend_user_id integer,"
			+ "name text,"
			+ "sex integer,"
			+ "header_url text,"
			+ "has_device integer," + "server_time real" + ");";

	/**
	 * One row per bound blood-pressure device, keyed by an autoincrement id rather than by mac.
	 * The same mac can therefore appear in several rows, told apart by user_id or by the unBind
	 * flag.
	 */
	public final static String CREATE_BLOOD_PRESSURE_DEVICE = "CREATE TABLE IF NOT EXISTS "
			+ "bpg_device("
			+ "id integer PRIMARY KEY AUTOINCREMENT,"
			+ "user_id integer,"
			+ "mac text,"
			+ "unBind BOOL,"
			+ "model integer,"
			+ "name text,"
			+ "bind_client_time real,"
			+ "bind_server_time real,"
			+ "nation int,"
			+ "version text,"
			+ "frontViewUrl text"
			+ ");";

	/**
	 * DeviceEntry.TABLE_NAME and most DeviceEntry column constants name this table and its
	 * columns. This statement is a literal, though, so a column renamed here must also be renamed
	 * in DeviceEntry by hand, or queries built from the constants will miss it.
	 */
	public final static String CREATE_LATIN_MAC_RECORD = "CREATE TABLE IF NOT EXISTS Latin_mac_record("
			+ "id integer PRIMARY KEY AUTOINCREMENT,"
			+ "user_id integer,"
			+ "latin_mac text,"
			+ "latin_model integer,"
			+ "scence integer,"
			+ "show_weight integer,"
			+ "update_time real,"
			+ "latin_name text,"
			+ "bind_client_time real,"
			+ "bind_server_time real,"
			+ "broadcastName varcahr(16),"
			+ "area int,"
			+ "attendMode int,"
			+ "frontViewUrl varchar(16),"
			+ "frontyFiveViewUrl varchar(16),"
			+ "matchBalanceUrl varchar(16),"
			+ "ota int,"
			+ "powerMeasurement int,"
			+ "privacy int,"
			+ "unitSwitch int,"
			+ "userManagement int,"
			+ "weightUnit varchar(16),"
			+ "wifiSet int,"
			+ "name varchar(16),"
			+ "ble_version float,"
			+ "wifi_version float,"
			+ "server_ble_version float,"
			+ "server_wifi_version float,"
			+ "ble_url varchar(16),"
			+ "wifi_url varchar(16),"
			+ "update_info varchar(16),"
			+ "ble_file_md5 varchar(16),"
			+ "ble_update int,"
			+ "wifi_update int,"
			+ "brand text,"
			+ "deviceTypeValue int"
			+ ");";

	/**
	 * UNIQUE(claim_id,role_id,time) together with the 0 defaults means two inserts that both give
	 * claim_id 7 and omit role_id and time become (7,0,0) twice. A plain INSERT of the second row
	 * then fails on the constraint.
	 */
	public final static String CREATE_WEIGHT_CLAIM = "CREATE TABLE IF NOT EXISTS "
			+ "WeightClaim("
			+ "id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,"
			+ "user_id integer DEFAULT 0,"
			+ "claim_id integer DEFAULT 0,"
			+ "role_id integer DEFAULT 0,"
			+ "body_id integer DEFAULT 0,"
			+ "name TEXT,"
			+ "device_name TEXT,"
			+ "mac TEXT,"
			+ "weight REAL,"
			+ "head_portrait_url TEXT,"
			+ "electric_resistance INTEGER,"//阻抗值
			+"sex INTEGER,"
			+"type INTEGER,"
			+"state INTEGER,"
			+ "is_first INTEGER,"
			+ "time REAL DEFAULT 0," //认领的时间
			+"resistance_5K INTEGER DEFAULT 0,"
			+"phase_angle_5K REAL DEFAULT 0,"
			+ "phase_angle_50K REAL DEFAULT 0,"
			+"resistance_250K INTEGER DEFAULT 0,"
			+"phase_angle_250K REAL DEFAULT 0,"
			+"phase_angle_flag INTEGER DEFAULT 0,"
			+ "heart_rate_flag INTEGER DEFAULT 0,"
			+ "heart_rate INTEGER DEFAULT 0,"
			+"firmware_version TEXT ,"
			+ "UNIQUE(claim_id,role_id,time));";

	/**
	 * The UNIQUE key uses matchTime, not bodyTime. Two claims with claim_id 3 and role_id 5 but
	 * different bodyTime values still conflict when both have matchTime 0, for example when both
	 * leave it at its default.
	 */
	public final static String CREATE_BLOOD_PRESSURE_CLAIM = "CREATE TABLE IF NOT EXISTS "
			+ "BloodPressureClaim("
			+ "id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,"
			+ "bodyTime REAL DEFAULT 0,"
			+ "user_id integer DEFAULT 0,"
			+ "claim_id integer DEFAULT 0,"
			+ "role_id integer DEFAULT 0,"
			+ "dataType integer DEFAULT 0,"
			+ "name TEXT,"
			+ "mac TEXT,"
			+ "head_portrait_url TEXT,"
			+ "sex INTEGER,"
			+ "type INTEGER,"
			+ "sbp INTEGER,"
			+ "dbp INTEGER,"
			+ "pulse INTEGER,"
			+ "matchRoleId INTEGER,"
			+ "matchRoleName TEXT,"
			+ "matchTime REAL DEFAULT 0,"
			+ "UNIQUE(claim_id,role_id,matchTime));";

	/**
	 * Holds no UNIQUE constraint, so one role can have several relation rows. user_id, role_id and
	 * relation_id all default to 0 when omitted.
	 */
	public final static String CREATE_DATA_CLAIM_RELATION = "CREATE TABLE IF NOT EXISTS "
			+ "DataClaimRelation("
			+ "id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,"
			+ "user_id integer DEFAULT 0,"
			+ "role_id integer DEFAULT 0,"
			+ "relation_id integer DEFAULT 0,"
			+ "state INTEGER,"
			+ "sex INTEGER,"
			+ "head_portrait_url TEXT,"
			+ "name TEXT);";

	// 身体指标数据
	public final static String CREATE_BODY_INDEX = "CREATE TABLE IF NOT EXISTS BodyIndex ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,"
			+ "weight REAL,"
			+ "body_fat REAL,"
			+ "visceral_fat_level INTEGER DEFAULT null,"
			+ "muscle_race REAL DEFAULT null,"
			+ "body_age INTEGER,"
			+ "bone_mass REAL,"
			+ "basic_metabolism INTEGER,"
			+ "bmi REAL,"
			+ "local_time REAL DEFAULT null,"
			+ "role_id INTEGER,"
			+ "flag INTEGER,"
			+ "water_race REAL DEFAULT null,"
			+ "fat_under_skin REAL,"
			+ "server_id INTEGER,"
			+ "time_interval INTEGER,"
			+ "server_time REAL,"
			+ "free1 TEXT,"
			+ "free2 TEXT,"
			+ "free3 TEXT,"
			+ "byhand INTEGER DEFAULT 1,"
			+ "abnormal TEXT,"
			+ "abnormal_flag INTEGER DEFAULT NULL,"
			+ "local_time_index REAL,"
			+ "trend_time_period INTEGER,"
			+"electric_resistance integer,"
			+"data_resources integer,"
			+"mac TEXT NOT NULL DEFAULT '00:00:00:00:00:00',"
			+"anchor_weight INTEGER NOT NULL DEFAULT '0',"
			+"anchor_bata INTEGER NOT NULL DEFAULT '0',"
			+"correction_value_r INTEGER NOT NULL DEFAULT '0',"
			+"body_fat_reference_value REAL NOT NULL DEFAULT '0',"
			+"skeletal_muscle REAL DEFAULT 0,"
			+"heart_rate interger DEFAULT 0,"
			+"heart_rate_flag interger DEFAULT 0,"
			+"resistance_5K interger DEFAULT 0,"
			+"resistance_250K interger DEFAULT 0,"
			+"phase_angle_5K REAL DEFAULT 0,"
			+ "phase_angle_50K REAL DEFAULT 0,"
			+"phase_angle_250K REAL DEFAULT 0,"
			+"phase_angle_flag interger DEFAULT 0,"
			+"firmware_version TEXT DEFAULT 0,"
			+ "five_khz_correction_impedance interger DEFAULT 0,"
			+ "two_hundred_fifty_khz_correction_impedance interger DEFAULT 0," +
			"UNIQUE(role_id,server_id,local_time));";


	/**
	 * server_id, sbp, dbp and pulse are NOT NULL without defaults, so each insert must supply all
	 * four. role_id and local_time fall back to 0. The isAvg column is the one
	 * DeviceEntry.BLOOD_ISAVG names.
	 */
	public final static String CREATE_BLOOD_PRESSURE = "CREATE TABLE IF NOT EXISTS "
			+ "bloodPressure ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,"
			+ "local_time real NOT NULL DEFAULT 0,"
			+ "role_id int(11) NOT NULL DEFAULT '0',"
			+ "server_id int(11) NOT NULL,"// 服务器id
			+ "sbp int(10) NOT NULL,"// 收缩压
			+ "dbp int(10) NOT NULL,"// 舒张压
			+ "pulse int(10) NOT NULL,"// 脉搏
			+ "mis_operation int(11) DEFAULT 0," //测量误操作而导致的异常
			+ "arrhythmia int(11) DEFAULT 0," // 心律不齐
			+ "period int(11) DEFAULT 0,"
			+ "remark TEXT DEFAULT '',"
			+ "level TEXT DEFAULT '',"//等级
			+ "local_time_index REAL,"//绘制序标
			+ "levelColor int(11) DEFAULT 0,"//等级对应的颜色
			+ "isAvg integer," //是否是均值
			+ "UNIQUE(role_id,server_id,local_time)"
			+ ");";

	/**
	 * The UNIQUE key spans role_id, local_time, type and content. SQLite treats NULLs as distinct
	 * in UNIQUE, so rows whose content is NULL never conflict with one another. The extend column
	 * is the one DeviceEntry.TIMELINE_EXTEND names.
	 */
	public final static String CREATE_TIME_LINE = "CREATE TABLE IF NOT EXISTS TimeLineIndex("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "role_id INTEGER,"
			+ "local_id INTEGER,"
			+ "type INTEGER,"
			+ "local_time REAL,"
			+ "date INTEGER,"
			+ "content VARCHAR,"
			+ "extend INTEGER DEFAULT 0,"
			+ "UNIQUE(role_id,local_time,type,content)"
			+ ");";

	/**
	 * app_version and platform are NOT NULL, so a row cannot be stored without both.
	 * is_update_to_server and upgrade_time_server start at 0 when omitted.
	 */
	public final static String CREATE_UPGRADE_VERSION_INFO = "CREATE TABLE IF NOT EXISTS "
			+ "upgrade_version_info("
			+ "id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,"
			+ "user_id integer DEFAULT 0,"
			+ "app_version Varchar(10) NOT NULL,"
			+ "version_code integer DEFAULT 0,"
			+ "platform Varchar(10) NOT NULL,"
			+ "is_update_to_server integer DEFAULT 0,"
			+ "upgrade_time_server REAL DEFAULT 0" + ");";

	/**
	 * Maps a user and role to a local_id, with all three defaulting to 0. There is no constraint
	 * against duplicate mappings.
	 */
	public final static String CREATE_SHEALTH_DATA = "CREATE TABLE IF NOT EXISTS "
			+ "SHealthData("
			+ "id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,"
			+ "user_id integer DEFAULT 0,"
			+ "role_id integer DEFAULT 0," + "local_id integer DEFAULT 0" + ");";

	/**
	 * 记录围度测量数据
	 */
	public final static String CREATE_BODY_MEASURE = "CREATE TABLE IF NOT EXISTS BodyMeasure("
			+ "id integer PRIMARY KEY AUTOINCREMENT," + "role_id integer,"
			+ "chest_measure float,"
			+ "waist_measure float,"
			+ "rump_measure float,"
			+ "thigh_measure float,"
			+ "leg_measure float,"
			+ "arm_measure float,"
			+ "local_time real,"
			+ "local_time_index real,"
			+ "server_time real,"
			+ "server_id integer,"
			+ "type integer,"
			+ "measure float,"
			+ "free1 text,"
			+ "free2 text,"
			+ "free3 text,"
			+ "UNIQUE(role_id,local_time,type));";

	/**
	 * 表字段名定义
	 */
	public abstract static class DeviceEntry {
		/**
		 * Although the class is named for devices, its constants span three tables: this one names
		 * Latin_mac_record, and the next ones name Users and role. A column constant belongs to
		 * whichever of these tables defines that column.
		 */
		public static final String TABLE_NAME = "Latin_mac_record";
		/**
		 * Names the Users column has_bpg_device, which defaults to 0 in CREATE_USERS.
		 */
		public static final String USER_HAS_BPG_DEVICE = "has_bpg_device";
		public static final String TABLE_NAME_USER = "Users";
		public static final String TABLE_NAME_ROLE = "role";
		/**
		 * COUNTRY_CODE and COUNTRY_AUTHORITY are columns of role (TABLE_NAME_ROLE), not of
		 * Latin_mac_record.
		 */
		public static final String COUNTRY_CODE = "country_code";
		public static final String COUNTRY_AUTHORITY = "country_authority";
		/**
		 * user_id exists in both Latin_mac_record and Users, so a query using this constant must
		 * qualify it with the table when it joins the two.
		 */
		public static final String USER_ID = "user_id";
		public static final String LATIN_MAC = "latin_mac";
		public static final String LATIN_MODEL = "latin_model";
		public static final String SCENCE = "scence";
		public static final String SHOW_WEIGHT = "show_weight";
		public static final String UPDATE_TIME = "update_time";
		public static final String LATIN_NAME = "latin_name";
		public static final String BIND_CLIENT_TIME = "bind_client_time";
		public static final String BIND_SERVER_TIME = "bind_server_time";
		/**
		 * These camelCase names match the camelCase columns in CREATE_LATIN_MAC_RECORD.
		 * FirmwareInfoEntity spells the same ideas in snake_case (wifi_set, unit_switch), so
		 * constants from one class do not fit the other table.
		 */
		public static final String BROADCAST_NAME = "broadcastName";
		public static final String AREA = "area";
		public static final String ATTEND_MODE = "attendMode";
		public static final String FRONT_VIEW_URL = "frontViewUrl";
		public static final String FRONTY_FIVE_VIEW_URL = "frontyFiveViewUrl";
		public static final String MATCH_BALANCE_URL = "matchBalanceUrl";
		public static final String OTA = "ota";
		public static final String POWER_MEASUREMENT = "powerMeasurement";
		public static final String PRIVACY = "privacy";
		public static final String UNIT_SWITCH = "unitSwitch";
		public static final String USER_MANAGEMENT = "userManagement";
		/**
		 * "weightUnit" is a varchar(16) column in Latin_mac_record but an integer NOT NULL DEFAULT
		 * 0 column in role. Values read through this constant differ in type depending on the
		 * table queried.
		 */
		public static final String WEIGHT_UNIT = "weightUnit";
		public static final String WIFI_SET = "wifiSet";
		public static final String NAME = "name";
		public static final String BLE_VERSION = "ble_version";
		public static final String WIFI_VERSION = "wifi_version";
		public static final String SERVER_BLE_VERSION = "server_ble_version";
		public static final String SERVER_WIFI_VERSION = "server_wifi_version";
		public static final String BLE_URL = "ble_url";
		public static final String WIFI_URL = "wifi_url";
		/**
		 * The constant is spelled UPDATE_INTO but its value is the column update_info.
		 */
		public static final String UPDATE_INTO = "update_info";
		public static final String BLE_FILE_MD5 = "ble_file_md5";
		public static final String BLE_UPDATE = "ble_update";
		public static final String WIFI_UPDATE = "wifi_update";
		public static final String THIRD_BRAND = "brand";
		/**
		 * The last column of CREATE_LATIN_MAC_RECORD. The following constants name columns of
		 * bloodPressure, TimeLineIndex and role.
		 */
		public static final String DEVICE_TYPE_VALUE = "deviceTypeValue";
		//血压计的是否平均值
		public static final String BLOOD_ISAVG = "isAvg";
		//血压计的时间线扩展字段
		public static final String TIMELINE_EXTEND = "extend";
		//显示模式
		public static final String DISPLAY_MODE = "displayMode";
		//是否是虚拟role用户
		public static final String ROLE_VIRTUAL = "virtual";
	}

	/**用户身体平衡能力信息表字段*/
	public abstract static class BalanceAbilityEntity {
		/**
		 * The local key column here is "_id", the same name BabyData and FirmwareInfoEntity use,
		 * unlike the "id" key columns in the literal statements above.
		 */
		public static final String TABLE_NAME = "balance_ability";
		public static final String ID = "_id";
		public static final String SERVER_ID = "server_id";
		public static final String ROLE_ID = "role_id";
		public static final String MAC = "mac";
		public static final String SCORE = "score";
		public static final String SECTION = "section";
		public static final String KEEP_TIME = "keep_time";
		/**
		 * start_time and keep_time are separate columns. These constants fix only their names, not
		 * their types.
		 */
		public static final String START_TIME = "start_time";
		public static final String SCORE_DESC = "score_desc";
	}

	/**
	 * Unlike the other entry classes this one is not abstract, but it still holds only constants.
	 * CREATE_TABLE_BABY_DATA is concatenated from these values, so renaming a constant renames
	 * that column in newly created tables only.
	 */
	public static class BabyData {
		// 宝宝
		public static final String TABLE_NAME = "babyData";
		/**
		 * Becomes the INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT column of babyData.
		 */
		public static final String LOCAL_ID = "_id";
		public static final String ROLE_ID = "roleId";
		public static final String SERVER_ID = "serverId";
		/**
		 * serverTime, localTime and date are declared TEXT in babyData, whereas most time columns
		 * in the other tables are REAL.
		 */
		public static final String SERVER_TIME = "serverTime";
		public static final String LOCAL_TIME = "localTime";
		public static final String DATE = "date";
		public static final String WEIGHT = "weight";
		public static final String HEIGHT = "height";
		public static final String HEAD_CIRCUMFERENCE = "headCircumference";
		/**
		 * The final column of babyData, declared INTEGER. The assembled statement ends with ")"
		 * and no trailing semicolon.
		 */
		public static final String TYPE = "type";
	}

	/** **********************数据库语句********************** */
	public static final String CREATE_TABLE_BABY_DATA = "CREATE TABLE IF NOT EXISTS "
			+ BabyData.TABLE_NAME
			+ "(" // 表名称
			+ BabyData.LOCAL_ID
			+ " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," // 本地Id
			+ BabyData.ROLE_ID
			+ " INTEGER,"
			// role id
			+ BabyData.SERVER_ID + " INTEGER DEFAULT 0," + BabyData.SERVER_TIME
			+ " TEXT," + BabyData.LOCAL_TIME + " TEXT," + BabyData.DATE
			+ " TEXT," + BabyData.WEIGHT + " REAL," + BabyData.HEIGHT + " REAL,"
			+ BabyData.HEAD_CIRCUMFERENCE + " REAL," + BabyData.TYPE
			+ " INTEGER" + ")";

	/**
	 * Column names for firmware_info. Its feature columns (ota, privacy, wifi_set and so on) use
	 * snake_case, unlike the camelCase columns of Latin_mac_record.
	 */
	public abstract static class FirmwareInfoEntity {
		public static final String TABLE_NAME = "firmware_info";
		public static final String ID = "_id";
		public static final String DEVICE_ID = "device_id";
		public static final String MAC = "mac";
		public static final String USER_MANAGEMENT = "user_management";
		public static final String WIFI_SET = "wifi_set";
		public static final String OTA = "ota";
		public static final String PRIVACY = "privacy";
		public static final String UNIT_SWITCH = "unit_switch";
		public static final String POWER_MEASUREMENT = "power_measurement";
		/**
		 * BALANCE, PHASE_ANGLE and HEART_RATE are all declared INTEGER in
		 * CREATE_TABLE_FIRMWARE_INFO.
		 */
		public static final String BALANCE = "balance";
		public static final String PHASE_ANGLE = "phase_angle";
		public static final String HEART_RATE = "heart_rate";
		/**
		 * The only TEXT column besides mac.
		 */
		public static final String FIRMWARE_VERSION = "firmware_version";
	}

	/**
	 * Concatenation yields "CREATE TABLE IF NOT EXISTS firmware_info(_id INTEGER NOT NULL PRIMARY
	 * KEY AUTOINCREMENT,device_id INTEGER,mac TEXT,user_management INTEGER,…,firmware_version
	 * TEXT)". Each separator comes from the type strings, so a column inserted in the middle needs
	 * its own trailing comma.
	 */
	public static final String CREATE_TABLE_FIRMWARE_INFO = "CREATE TABLE IF NOT EXISTS "
			+ FirmwareInfoEntity.TABLE_NAME
			+ "("
			+ // 表名称
			FirmwareInfoEntity.ID
			+ " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," + // 本地 ID
			FirmwareInfoEntity.DEVICE_ID + " INTEGER,"
			// device id
			+ FirmwareInfoEntity.MAC + " TEXT,"
			+ FirmwareInfoEntity.USER_MANAGEMENT + " INTEGER,"
			+ FirmwareInfoEntity.WIFI_SET + " INTEGER,"
			+ FirmwareInfoEntity.OTA + " INTEGER,"
			+ FirmwareInfoEntity.PRIVACY + " INTEGER,"
			+ FirmwareInfoEntity.UNIT_SWITCH + " INTEGER,"
			+ FirmwareInfoEntity.POWER_MEASUREMENT + " INTEGER,"
			+ FirmwareInfoEntity.BALANCE + " INTEGER,"
			+ FirmwareInfoEntity.PHASE_ANGLE + " INTEGER,"
			+ FirmwareInfoEntity.HEART_RATE + " INTEGER,"
			+ FirmwareInfoEntity.FIRMWARE_VERSION
			+ " TEXT"
			+")";

	/**
	 * Column names come from DataSyncTaskDao.Properties objects. This string is therefore not a
	 * compile-time constant: it is built when DBConstants is initialized, which also initializes
	 * that Properties class. TaskStatus is NOT NULL with no default, so every insert must set it.
	 */
	public static final String CREATE_TABLE_ROLE_DATA_SYNC_TASK = "CREATE TABLE IF NOT EXISTS "
			+ "DATA_SYNC_TASK"
			+ "("
			+ DataSyncTaskDao.Properties.DbId.columnName
			+ " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ DataSyncTaskDao.Properties.TaskId.columnName
			+ " TEXT,"
			+ DataSyncTaskDao.Properties.TaskStatus.columnName
			+ " INTEGER NOT NULL,"
			+ DataSyncTaskDao.Properties.TaskDoneTime.columnName
			+ " INTEGER" + ")";

	/**
	 * Builds tips_indexs from 18 TipsDataDao.Properties column names, with DbId as the
	 * autoincrement key. RoleId and Sex are INTEGER, CreateTime is REAL, and the rest are TEXT. As
	 * with the sync table, the string is computed at class initialization, and no UNIQUE
	 * constraint prevents duplicate tips.
	 */
	public static final String CREATE_TABLE_TIPS_INDEX = "CREATE TABLE IF NOT EXISTS "
			+ "tips_indexs"
			+ "("
			+ TipsDataDao.Properties.DbId.columnName
			+ " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ TipsDataDao.Properties.Title.columnName
			+ " TEXT,"
			+ TipsDataDao.Properties.TitleKey.columnName
			+ " TEXT,"
			+ TipsDataDao.Properties.TitleKeyArgString.columnName
			+ " TEXT,"
			+ TipsDataDao.Properties.Content.columnName
			+ " TEXT,"
			+ TipsDataDao.Properties.ContentKey.columnName
			+ " TEXT,"
			+ TipsDataDao.Properties.ContentKeyArgString.columnName
			+ " TEXT,"
			+ TipsDataDao.Properties.Method.columnName
			+ " TEXT,"
			+ TipsDataDao.Properties.RoleId.columnName
			+ " INTEGER,"
			+ TipsDataDao.Properties.CreateTime.columnName
			+ " REAL,"
			+ TipsDataDao.Properties.PageUrl.columnName
			+ " TEXT,"
			+ TipsDataDao.Properties.PageTitle.columnName
			+ " TEXT,"
			+ TipsDataDao.Properties.Sex.columnName
			+ " INTEGER,"
			+ TipsDataDao.Properties.Mac.columnName
			+ " TEXT,"
			+ TipsDataDao.Properties.LatinName.columnName
			+ " TEXT,"
			+ TipsDataDao.Properties.MasterName.columnName
			+ " TEXT,"
			+ TipsDataDao.Properties.DeviceName.columnName
			+ " TEXT,"
			+ TipsDataDao.Properties.Function.columnName
			+ " TEXT"
			+")";
}
