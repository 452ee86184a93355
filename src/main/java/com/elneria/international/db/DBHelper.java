/*
 * Owns the app's local SQLite database as a single shared instance built on SQLiteOpenHelper. On a
 * fresh install, onCreate builds the full current schema. When the stored version is older,
 * onUpgrade runs, in ascending order, each step whose threshold is above that version, adding
 * tables and columns. Most steps first probe the live table with a zero-row SELECT, so a column is
 * added only when it is absent. alterTableAddColumnSql builds those ALTER statements. Two static
 * helpers empty tables but keep the schema: one empties every table, the other all but the user
 * and role tables.
 */
package com.elneria.international.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.elneria.international.utils.ElneriaLog;
import com.elneria.international.utils.sp.SharedPreferenceUtils;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Context from the first getInstance call. Its only use is the version 5 upgrade step, which
	 * reaches the application context through it.
	 */
	private Context context;
	/**
	 * volatile, so a thread that sees a non-null value in the unsynchronized check also sees a
	 * fully constructed helper.
	 */
	private static volatile DBHelper dbHelper;
	private static final String dbName = "elneria";
	/**
	 * Schema version handed to SQLiteOpenHelper. When the stored version is lower, onUpgrade runs
	 * on the next open. Raising it needs a matching guarded step in onUpgrade and the same columns
	 * in onCreate.
	 */
	private static final int dbVersion = 14;
	/**
	 * Upgrade thresholds: a database stored below a threshold runs that step.
	 * DB_VERSION_ADD_EXTEND12 equals dbVersion, so it marks the newest step.
	 */
	private static final int DB_VERSION_BLOOD = 6;
	private static final int DB_VERSION_THIRD_BRAND = 7;
	private static final int DB_VERSION_ADD_EXTEND = 11;
	private static final int DB_VERSION_ADD_EXTEND12 = 14;

	/**
	 * Double-checked locking. The outer null test keeps later calls lock-free. The inner test
	 * stops two threads that both saw null from building two helpers. Only the first caller's
	 * Context is kept; later arguments are ignored.
	 */
	public static DBHelper getInstance(Context context) {
		if (dbHelper == null) {
			synchronized (DBHelper.class) {
				if (dbHelper == null) {
					dbHelper = new DBHelper(context);
				}
			}
		}
		return dbHelper;
	}

	private DBHelper(Context context) {
		// No CursorFactory, so the default cursors are used. The database is not opened here;
		// onCreate or onUpgrade run at the first getWritableDatabase or getReadableDatabase call.
		super(context, dbName, null, dbVersion);
		this.context = context;
	}

	/**
	 * 位比算法更新
	 */
	private static final int DB_VERSION_FOR_WEIGHTING_ALGORITHM_UPDATE = 2;

	/**
	 * 骨骼肌升级
	 */
	private static final int DB_VERSION_FOR_SKELETAL_MUSCLE = 3;

	/**
	 * 更新设备表
	 */
	private static final int DB_VERSION_FOR_DEVICE = 4;

	/**
	 * 更新角色表
	 */
	private static final int DB_VERSION_FOR_ROLE = 5;

	/**
	 * Runs only when no database file exists yet, inside the transaction SQLiteOpenHelper opens.
	 * The stored version then becomes 14 without onUpgrade being called. Any column that an
	 * onUpgrade step adds must also appear in these statements, so fresh and upgraded installs end
	 * up with the same columns.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Users and role are linked only by their user_id columns. No foreign key is declared, so
		// deleting a user row leaves its role rows in place.
		db.execSQL("CREATE TABLE IF NOT EXISTS Users(user_id integer PRIMARY KEY NOT NULL,"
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
				+ "has_device integer DEFAULT -1,"
				+ "has_bpg_device integer DEFAULT 0,"
				+ "show_weight integer DEFAULT 0,"
				+ "regist_version float,"
				+ "no_latin_turn_have_time timestamp DEFAULT 0,"
				+ "is_old_user integer DEFAULT 0" + ");");
		// Holds the anchor_weight, anchor_bata, country and virtual columns that the version 2, 5
		// and 6 steps add to older databases.
		db.execSQL("CREATE TABLE IF NOT EXISTS role(id INTEGER NOT NULL PRIMARY KEY,"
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
				+ "displayMode integer NOT NULL DEFAULT 0,"
				+ "race integer DEFAULT 0,"
				+ "virtual BOOLEAN(10) DEFAULT false);");
		// Repeats role's height, sex, birthday and goal fields with a time column, keyed by
		// role_id; one role can have many rows here.
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS role_infos(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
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
		// One weighing per row. A second row with the same role_id, server_id and local_time
		// violates the UNIQUE constraint; rows that differ only in server_id are both kept. The
		// mac, anchor and multi-frequency columns are also added by the version 2 and 14 steps.
		db.execSQL("CREATE TABLE IF NOT EXISTS BodyIndex "
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,"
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
				+ "local_time_index REAL," + "trend_time_period INTEGER,"
				+ "electric_resistance integer," + "data_resources integer,"
				+ "mac TEXT NOT NULL DEFAULT '00:00:00:00:00:00',"
				+ "anchor_weight INTEGER NOT NULL DEFAULT '0',"
				+ "anchor_bata INTEGER NOT NULL DEFAULT '0',"
				+ "correction_value_r INTEGER NOT NULL DEFAULT '0',"
				+ "body_fat_reference_value REAL NOT NULL DEFAULT '0',"
				+ "skeletal_muscle REAL DEFAULT 0," + "heart_rate interger DEFAULT 0,"+"heart_rate_flag interger DEFAULT 0," + "" +
				"resistance_5K interger DEFAULT 0," + "resistance_250K interger DEFAULT 0,"
				+ "phase_angle_5K REAL DEFAULT 0," + "phase_angle_50K REAL DEFAULT 0," + "" +
				"phase_angle_250K REAL DEFAULT 0," + "phase_angle_flag interger DEFAULT 0,"
				+ "firmware_version TEXT DEFAULT 0,"+ "five_khz_correction_impedance interger DEFAULT 0," + "two_hundred_fifty_khz_correction_impedance interger DEFAULT 0,"
				+ "UNIQUE(role_id,"
				+ "server_id,"
				+ "local_time"
				+ "));");
		// UNIQUE(role_id, local_time) allows only one measurement set per role at a given instant.
		db.execSQL("CREATE TABLE IF NOT EXISTS BodyMeasure"
				+ "(id integer PRIMARY KEY AUTOINCREMENT,"
				+ "role_id integer,"
				+ "chest_measure float,"
				+ "waist_measure float,"
				+ "rump_measure float,"
				+ "thigh_measure float,"
				+ "leg_measure float,"
				+ "arm_measure float,"
				+ "local_time real,"
				+ "local_time_index real," + "server_time real,"
				+ "server_id integer," + "free1 text," + "free2 text,"
				+ "free3 text," + "UNIQUE(role_id,local_time" + "));");
		// The UNIQUE key includes type and content, so one moment can hold several entries of
		// different types. extend is also added by the version 11 step.
		db.execSQL("CREATE TABLE IF NOT EXISTS TimeLineIndex"
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "role_id INTEGER,"
				+ "local_id INTEGER,"
				+ "type INTEGER,"
				+ "local_time REAL,"
				+ "date INTEGER,"
				+ "content VARCHAR,"
				+ "extend INTEGER DEFAULT 0,"
				+ "UNIQUE(role_id,local_time,type,content));");
		db.execSQL("CREATE TABLE IF NOT EXISTS DataClaimRelation(id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,user_id integer DEFAULT 0," +
				"role_id integer DEFAULT 0,relation_id integer DEFAULT 0," +
				"state INTEGER,sex INTEGER,"
				+ "head_portrait_url TEXT,name TEXT);");
		// Rows are unique on claim_id, role_id and time. The resistance, phase-angle, heart-rate
		// and firmware columns are the ones the version 14 step adds to older databases.
		db.execSQL("CREATE TABLE IF NOT EXISTS WeightClaim(id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,user_id integer DEFAULT 0,claim_id integer DEFAULT 0," +
				"role_id integer DEFAULT 0,body_id integer DEFAULT 0," +
				"name TEXT,device_name TEXT,mac TEXT," +
				"weight REAL,head_portrait_url TEXT,electric_resistance INTEGER," +
				"sex INTEGER,type INTEGER,state INTEGER,is_first INTEGER," +
				"time REAL DEFAULT 0,resistance_5K INTEGER DEFAULT 0,phase_angle_5K REAL DEFAULT 0,phase_angle_50K REAL DEFAULT 0,resistance_250K INTEGER DEFAULT 0,phase_angle_250K REAL DEFAULT 0," +
				"phase_angle_flag INTEGER DEFAULT 0,heart_rate_flag INTEGER DEFAULT 0,heart_rate INTEGER DEFAULT 0,firmware_version TEXT ," +
				"UNIQUE(claim_id,role_id,time" + "));");

		db.execSQL("CREATE TABLE IF NOT EXISTS MyFriends("
				+ "id integer PRIMARY KEY AUTOINCREMENT," + "user_id integer,"
				+ "friend_user_id integer," + "name text," + "sex integer,"
				+ "header_url text," + "has_device integer,"
				+ "server_time real);");
		db.execSQL("CREATE TABLE IF NOT EXISTS invitation_infos("
				+ "id integer PRIMARY KEY AUTOINCREMENT," + "user_id integer,"
				+ "server_time double," + "state_code integer,"
				+ "friend_user_id integer," + "friend_name text,"
				+ "elneria_name text," + "message text," + "head_url text,"
				+ "sex integer," + "account_id text," + "type integer,"
				+ "is_read integer," + "date_time double,"
				+ "device integer);");
		// Columns broadcastName through wifi_update are the ones addColumnToDevice adds below
		// version 4; brand is added by the version 7 step.
		db.execSQL("CREATE TABLE IF NOT EXISTS Latin_mac_record("
				+ "id integer PRIMARY KEY AUTOINCREMENT," + "user_id integer,"
				+ "latin_mac text," + "latin_model integer,"
				+ "scence integer," + "show_weight integer,"
				+ "update_time real," + "latin_name text,"
				+ "bind_client_time real," + "bind_server_time real,"
				+ "broadcastName varcahr(16)," + "area int,"
				+ "attendMode int," + "frontViewUrl varchar(16),"
				+ "frontyFiveViewUrl varchar(16)," + "matchBalanceUrl varchar(16),"
				+ "ota int," + "powerMeasurement int," + "privacy int,"
				+ "unitSwitch int," + "userManagement int,"
				+ "weightUnit varchar(16)," + "wifiSet int," + "name varchar(16),"
				+ "ble_version float," + "wifi_version float,"
				+ "server_ble_version float," + "server_wifi_version float,"
				+ "ble_url varchar(16)," + "wifi_url varchar(16),"
				+ "update_info varchar(16)," + "ble_file_md5 varchar(16),"
				+ "ble_update int," + "wifi_update int," + "brand text"
				+ ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS SHealthData(id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,user_id integer DEFAULT 0," +
				"role_id integer DEFAULT 0,local_id integer DEFAULT 0" + ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS upgrade_version_info(id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,user_id integer DEFAULT 0," +
                "app_version Varchar(10) NOT NULL,version_code integer DEFAULT 0,platform Varchar(10) NOT NULL," +
				"is_update_to_server integer DEFAULT 0," +
				"upgrade_time_server REAL DEFAULT 0"+ ");");

		db.execSQL("CREATE TABLE IF NOT EXISTS userAction(local_id integer PRIMARY KEY,open_time double," +
				"close_time double,user_id integer);");
		// bloodPressure, BloodPressureClaim and bpg_device are also created by the version 6 step
		// with the same statements. Change both copies together, because CREATE TABLE IF NOT
		// EXISTS never alters a table that already exists.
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
				"levelColor int(11) DEFAULT 0,"+
				"isAvg integer," +
				"UNIQUE(role_id,"
				+ "server_id,"
				+ "local_time"
				+ "));");
		db.execSQL("CREATE TABLE IF NOT EXISTS BloodPressureClaim(id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,bodyTime REAL DEFAULT 0,user_id integer DEFAULT 0,claim_id integer DEFAULT 0," +
				"role_id integer DEFAULT 0,dataType integer DEFAULT 0," +
				"name TEXT," +
				"mac TEXT,head_portrait_url TEXT,sex INTEGER,type INTEGER," +
				"sbp INTEGER,dbp INTEGER," +
				"pulse INTEGER," +
				"matchRoleId INTEGER," +
				"matchRoleName TEXT," +
				"matchTime REAL DEFAULT 0," +
				"UNIQUE(claim_id,role_id,matchTime" + "));");
		db.execSQL("CREATE TABLE IF NOT EXISTS bpg_device("+
				"id integer PRIMARY KEY AUTOINCREMENT,"+
				"user_id integer,"+
				"mac text,"+
				"unBind BOOL,"+
				"model integer,"+
				"name text,"+
				"bind_client_time real," +
				"bind_server_time real,"+
				"nation int,"+
				"version text,"+
				"frontViewUrl text);");




		// Keyed by _id, not id; the version 14 step creates it with the same columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS firmware_info(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				 + "device_id INTEGER," + "mac TEXT," + "user_management INTEGER,"
				 + "wifi_set INTEGER," + "ota INTEGER," + "privacy INTEGER,"
				 + "unit_switch INTEGER," + "power_measurement INTEGER,"
				 + "balance INTEGER," + "phase_angle INTEGER,"
				 + "heart_rate INTEGER," + "firmware_version TEXT)");
	}

	/**
	 * 更新数据库（当版本不一致时，调用此方法）
	 ***/
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Independent if blocks, not a switch, so an old database runs every step above its
		// version in order. From version 5, the steps for 6, 7, 11 and 14 run; from 11, only the
		// step for 14. SQLiteOpenHelper stores newVersion only if this method returns normally.
		if (oldVersion < DB_VERSION_FOR_WEIGHTING_ALGORITHM_UPDATE) {
			updateTableForWeightingAlgorithmUpdate(db);
		}

		if (oldVersion < DB_VERSION_FOR_SKELETAL_MUSCLE) {
			updateTableForSkeletalMuscle(db);
		}

		// 设备表新增字段
		if (oldVersion < DB_VERSION_FOR_DEVICE) {
			// The one step that adds columns without probing first.
			addColumnToDevice(db);
		}
		if (oldVersion < DB_VERSION_FOR_ROLE) {
			// The probe avoids a duplicate-column error when role already has virtual.
			if (!checkColumnExist(db, "role", "virtual")) {
				db.execSQL(alterTableAddColumnSql("role", "virtual", "BOOLEAN(10) DEFAULT false"));
			}
			// Runs once, when the upgrade crosses version 5, using the application context derived
			// from the stored context.
			SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(context.getApplicationContext());
		}
		// The table DDL here matches onCreate. IF NOT EXISTS leaves any table that is already
		// present unchanged.
		if (oldVersion < DB_VERSION_BLOOD) {
			// 新增血压数据表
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
					"levelColor int(11) DEFAULT 0,"+
					"isAvg integer," +
					"UNIQUE(role_id,"
					+ "server_id,"
					+ "local_time"
					+ "));");
			db.execSQL("CREATE TABLE IF NOT EXISTS BloodPressureClaim(id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,bodyTime REAL DEFAULT 0,user_id integer DEFAULT 0,claim_id integer DEFAULT 0," +
					"role_id integer DEFAULT 0,dataType integer DEFAULT 0," +
					"name TEXT," +
					"mac TEXT,head_portrait_url TEXT,sex INTEGER,type INTEGER," +
					"sbp INTEGER,dbp INTEGER," +
					"pulse INTEGER," +
					"matchRoleId INTEGER," +
					"matchRoleName TEXT," +
					"matchTime REAL DEFAULT 0," +
					"UNIQUE(claim_id,role_id,matchTime" + "));");
			db.execSQL("CREATE TABLE IF NOT EXISTS bpg_device("+
					"id integer PRIMARY KEY AUTOINCREMENT,"+
					"user_id integer,"+
					"mac text,"+
					"unBind BOOL,"+
					"model integer,"+
					"name text,"+
					"bind_client_time real," +
					"bind_server_time real,"+
					"nation int,"+
					"version text,"+
					"frontViewUrl text);");
			// Each column is probed before its ALTER, so a table that already has the column does
			// not make the upgrade throw.
			if(!checkColumnExist(db, "role", "country_code")){
				db.execSQL(alterTableAddColumnSql("role", "country_code", "text"));
			}
			if(!checkColumnExist(db, "role", "country_authority")){
				db.execSQL(alterTableAddColumnSql("role", "country_authority", "BOOL"));
			}

			if(!checkColumnExist(db, "Users", "has_bpg_device")){
				db.execSQL(alterTableAddColumnSql("Users", "has_bpg_device", "integer"));
			}

		}
		// A database stored at version 6 gets only this brand column and the later steps.
		if (oldVersion < DB_VERSION_THIRD_BRAND) {
			if(!checkColumnExist(db, "Latin_mac_record", "brand")){
				db.execSQL(alterTableAddColumnSql("Latin_mac_record", "brand", "text"));
			}
		}
		if (oldVersion < DB_VERSION_ADD_EXTEND) {
			// Existing rows get null in displayMode, because this ALTER sets no default.
			if(!checkColumnExist(db, "role", "displayMode")){
				db.execSQL(alterTableAddColumnSql("role", "displayMode", "integer"));
			}
			if(!checkColumnExist(db, "TimeLineIndex", "extend")){
				// Unlike displayMode, extend gets DEFAULT 0, so existing TimeLineIndex rows read
				// 0.
				db.execSQL(alterTableAddColumnSql("TimeLineIndex", "extend", "integer DEFAULT 0"));
			}
			if(!checkColumnExist(db, "bloodPressure", "isAvg")){
				db.execSQL(alterTableAddColumnSql("bloodPressure", "isAvg", "integer DEFAULT 0"));
			}

		}
		// The threshold equals dbVersion (14), so a database stored at 11, 12 or 13 runs only this
		// step.
		if (oldVersion < DB_VERSION_ADD_EXTEND12) {
			updateBodyIndexMulti(db);
		}
	}

	/**
	 * Adds the firmware_info table and the multi-frequency columns of BodyIndex and WeightClaim
	 * for version 14. Each ALTER is skipped when its column already exists. Any other exception
	 * is only printed, so onUpgrade still completes and the version is raised.
	 */
	private static void updateBodyIndexMulti(SQLiteDatabase db) {
		// An exception from any statement jumps to the catch, so every column listed after it is
		// skipped in this run.
		try {
			ElneriaLog.d("------------>", "device feature table creator = CREATE_TABLE_FIRMWARE_INFO");
			// IF NOT EXISTS leaves an existing firmware_info untouched, whatever columns it has.
			db.execSQL("CREATE TABLE IF NOT EXISTS firmware_info(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,device_id INTEGER,mac TEXT,user_management INTEGER,wifi_set INTEGER,ota INTEGER,privacy INTEGER,unit_switch INTEGER,power_measurement INTEGER,balance INTEGER,phase_angle INTEGER,heart_rate INTEGER,firmware_version TEXT)");
			// Type strings are copied verbatim into the ALTER. SQLite takes column affinity from
			// the type name's text: a name containing INT gets integer affinity, and float gets
			// real affinity.
			addColumnIfMissing(db, "BodyIndex","heart_rate","interger");
			//心率状态
			addColumnIfMissing(db, "BodyIndex","heart_rate_flag","interger");
			//5K电阻
			addColumnIfMissing(db, "BodyIndex","resistance_5K","interger");
			//250K电阻
			addColumnIfMissing(db, "BodyIndex","resistance_250K","interger");
			//5K相角
			addColumnIfMissing(db, "BodyIndex","phase_angle_5K","float");
			//50K相角
			addColumnIfMissing(db, "BodyIndex","phase_angle_50K","float");
			//250K相角
			addColumnIfMissing(db, "BodyIndex","phase_angle_250K","float");
			//相角状态
			addColumnIfMissing(db, "BodyIndex","phase_angle_flag","interger");
			//固件版本
			addColumnIfMissing(db, "BodyIndex","firmware_version","text");
			//5k相角修正阻抗
			addColumnIfMissing(db, "BodyIndex","five_khz_correction_impedance","interger");
			//250k相角修正阻抗
			addColumnIfMissing(db, "BodyIndex","two_hundred_fifty_khz_correction_impedance","interger");

			//5K电阻
			addColumnIfMissing(db, "WeightClaim","resistance_5K","interger");
			//5K相角
			addColumnIfMissing(db, "WeightClaim","phase_angle_5K","float");
			//50K相角
			addColumnIfMissing(db, "WeightClaim","phase_angle_50K","float");
			//250K电阻
			addColumnIfMissing(db, "WeightClaim","resistance_250K","interger");
			//250K相角
			addColumnIfMissing(db, "WeightClaim","phase_angle_250K","float");
			//相角状态
			addColumnIfMissing(db, "WeightClaim","phase_angle_flag","interger");
			//心率状态
			addColumnIfMissing(db, "WeightClaim","heart_rate_flag","interger");
			//心率
			addColumnIfMissing(db, "WeightClaim","heart_rate","interger");
			//固件版本
			addColumnIfMissing(db, "WeightClaim","firmware_version","text");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same zero-row probe as checkColumnExist, but a failing query, such as one on a missing
	 * table, propagates to the caller instead of counting as absent. Example: on a BodyIndex built
	 * by onCreate, heart_rate is found, so no ALTER runs.
	 */
	private static void addColumnIfMissing(SQLiteDatabase db, String tabName,
			String column_name, String column_type) {
		// LIMIT 0 returns no rows, yet the cursor still reports the table's column names.
		Cursor cursor = db.rawQuery("SELECT * FROM " + tabName + " LIMIT 0", null);
		try {
			if (cursor.getColumnIndex(column_name) == -1) {
				db.execSQL(alterTableAddColumnSql(tabName, column_name, column_type));
			}
		} finally {
			// Closed in finally, so the cursor is released even when the ALTER throws.
			cursor.close();
		}
	}

	// 更新设备表
	private static void addColumnToDevice(SQLiteDatabase db) {
		// Relies on Latin_mac_record lacking every one of these columns. An ALTER for a column
		// that already exists throws, which ends onUpgrade and rolls back the whole upgrade
		// transaction.
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "broadcastName", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "area", "int"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "attendMode", "int"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "frontViewUrl", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "frontyFiveViewUrl", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "matchBalanceUrl", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "ota", "int"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "powerMeasurement", "int"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "privacy", "int"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "unitSwitch", "int"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "userManagement", "int"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "weightUnit", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "wifiSet", "int"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "name", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "ble_version", "float"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "wifi_version", "float"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "server_ble_version", "float"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "server_wifi_version", "float"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "ble_url", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "wifi_url", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "update_info", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "ble_file_md5", "varchar(16)"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "ble_update", "int"));
		db.execSQL(alterTableAddColumnSql("Latin_mac_record", "wifi_update", "int"));
		Logger.i("DBHelper", "表更新");
	}

	/****
	 * 生成新增列的sql语句
	 * 
	 * @param tabName  表名称
	 * @param column_name 列名
	 * @param column_type 列类型
	 */
	public static String alterTableAddColumnSql(String tabName,
			String column_name, String column_type) {
		// Example: ("role", "virtual", "BOOLEAN(10) DEFAULT false") gives "alter table role add
		// column virtual BOOLEAN(10) DEFAULT false". Table and column names are concatenated
		// unquoted.
		StringBuilder str = new StringBuilder("alter table ");
		str.append(tabName);
		str.append(" add column ");
		str.append(column_name);
		str.append(" ");
		str.append(column_type);
		return str.toString();
	}

	/****
	 * 生成新增列的sql语句，默认值为false
	 * 
	 * @param tabName  表名称
	 * @param column_name 列名
	 * @param column_type 列类型
	 */
	public static String alterTableAddColumnSqlBoolean(String tabName,
			String column_name, String column_type) {
		// Example: ("role", "virtual", "BOOLEAN") gives "alter table role add column virtual
		// BOOLEAN DEFAULT false". column_type must not carry its own DEFAULT.
		StringBuilder str = new StringBuilder("alter table ");
		str.append(tabName);
		str.append(" add column ");
		str.append(column_name);
		str.append(" ");
		str.append(column_type);
		str.append(" ");
		str.append("DEFAULT false");
		return str.toString();
	}

	/**
	 * 骨骼肌表更新
	 * @param db
     */
	private void updateTableForSkeletalMuscle(SQLiteDatabase db){
		// Existing BodyIndex rows read 0 from the DEFAULT rather than null.
		if(!checkColumnExist(db, "BodyIndex", "skeletal_muscle")){
			db.execSQL("alter table BodyIndex add column skeletal_muscle REAL DEFAULT 0");
		}
	}

	/**
	 * 体脂算法升级
	 * @param db
     */
	private void updateTableForWeightingAlgorithmUpdate(SQLiteDatabase db){
		// Adding a NOT NULL column to a table that has rows works only because each has a non-null
		// DEFAULT; SQLite rejects ADD COLUMN NOT NULL without one.
		if (!checkColumnExist(db,"role","anchor_weight")){
			db.execSQL("alter table role" +
					" add column anchor_weight INTEGER NOT NULL DEFAULT '0'");
		}
		if (!checkColumnExist(db,"role","anchor_bata")){
			db.execSQL("alter table role" +
					" add column anchor_bata INTEGER NOT NULL DEFAULT '0'");
		}
		// Existing BodyIndex rows receive the DEFAULT string as their mac.
		if (!checkColumnExist(db,"BodyIndex","mac")){
			db.execSQL("alter table BodyIndex" +
					" add column mac TEXT NOT NULL DEFAULT '00:00:00:00:00:00'");
		}
		if (!checkColumnExist(db,"BodyIndex","anchor_weight")){
			db.execSQL("alter table BodyIndex" +
					" add column anchor_weight INTEGER NOT NULL DEFAULT '0'");
		}
		if (!checkColumnExist(db,"BodyIndex","anchor_bata")){
			db.execSQL("alter table BodyIndex" +
					" add column anchor_bata INTEGER NOT NULL DEFAULT '0'");
		}
		if (!checkColumnExist(db,"BodyIndex","correction_value_r")){
			db.execSQL("alter table BodyIndex" +
					" add column correction_value_r INTEGER NOT NULL DEFAULT '0'");
		}
		if (!checkColumnExist(db,"BodyIndex","body_fat_reference_value")){
			db.execSQL("alter table BodyIndex" +
					" add column body_fat_reference_value REAL NOT NULL DEFAULT '0'");
		}
	}

	/**
	 * 清空所有数据表
	 * @param context
	 */
	public static void clearDb(Context context) {
		// Rows are deleted but tables remain, so the schema and the stored version survive. The
		// names come from sqlite_master, which also lists internal tables such as sqlite_sequence;
		// emptying that restarts AUTOINCREMENT numbering.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select name from sqlite_master where type='table' order by name",
				null);
		while (cursor.moveToNext()) {
			// sqlite_master holds names exactly as they were created, and each one goes into the
			// DELETE unquoted.
			String sqliteName = cursor.getString(cursor.getColumnIndex("name"));
			Log.i("elneria54","sqliteName="+sqliteName);
				db.execSQL("delete from " + sqliteName);
		}
		cursor.close();
	}

	/**
	 * 清空除用户表和角色表以外的所有数据表
	 * @param context
	 */
	public static void clearSameTable(Context context) {
		// Same walk over sqlite_master as clearDb.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select name from sqlite_master where type='table' order by name",
				null);
		while (cursor.moveToNext()) {
			String sqliteName = cursor.getString(cursor.getColumnIndex("name"));
			// The empty branches keep Users, role and role_infos, so account and profile rows
			// survive. The match is case-sensitive.
			if (sqliteName.equals("Users") ){
			}else if(sqliteName.equals("role") ){
			}else if(sqliteName.equals("role_infos") ){
			}else{
				db.execSQL("delete from " + sqliteName);
			}
		}
		cursor.close();
	}
	/**
	 * check column exist
	 * 
	 * @param tabName
	 * @param column_name
	 * @return
	 */
	private boolean checkColumnExist(SQLiteDatabase db, String tabName,
			String column_name) {
		// Returns false both when the column is absent and when the probe throws, for example on a
		// missing table, because the catch discards the exception.
		boolean result = false;
		Cursor cursor = null;
		try { // 只取表结构，不取数据
			cursor = db.rawQuery("SELECT * FROM " + tabName + " LIMIT 0", null);
			result = cursor != null && cursor.getColumnIndex(column_name) != -1;
		} catch (Exception e) {
		} finally {
			// The null check covers a rawQuery that threw before the cursor was assigned.
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}


}
