/*
 * Holds the SQLite schema as literal CREATE TABLE IF NOT EXISTS statements, one string constant
 * per table. Nested abstract classes hold table and column names that other code can use in
 * queries instead of typing the names again. Only the firmware_info statement is assembled from
 * those name constants; every other statement spells its column names inline, so each name
 * constant must be kept identical to the matching column text by hand. Because each statement uses
 * IF NOT EXISTS, running it again against a database that already has the table does nothing, and
 * any column added to a string never reaches an existing table that way.
 */
package com.elneria.international.db;

/**
 * Each constant is one complete statement. Users, the first, has user_id as an INTEGER PRIMARY KEY
 * without AUTOINCREMENT. It gives has_device a default of -1 and has_bpg_device and show_weight a
 * default of 0, so a row inserted without those three values reads back -1, 0, 0.
 */
public class DBConstants {

    //用户表
    public static final String CREATE_USERS = "CREATE TABLE IF NOT EXISTS Users("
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
            + "has_device integer DEFAULT -1,"
            + "has_bpg_device integer DEFAULT 0,"
            + "show_weight integer DEFAULT 0,"
            + "regist_version float,"
            + "no_latin_turn_have_time timestamp DEFAULT 0,"
            + "is_old_user integer DEFAULT 0"
            + ");";

    /**
     * One row per body reading. UNIQUE(role_id,server_id,local_time) rejects a second row with the
     * same triple under SQLite's default ABORT conflict handling. SQLite treats NULLs in a unique
     * index as distinct, so two rows for role 3 at the same local_time that both have a NULL
     * server_id do not collide. mac is NOT NULL with a default, so omitting mac stores the
     * default, but binding an explicit null fails the insert. The quoted '0' defaults on INTEGER
     * and REAL columns are converted to the number 0 by column affinity.
     */
    public static final String CREATE_BODY_INDEX = "CREATE TABLE IF NOT EXISTS BodyIndex ("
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
            + "electric_resistance integer,"
            + "data_resources integer,"
            + "mac TEXT NOT NULL DEFAULT '00:00:00:00:00:00',"
            + "anchor_weight INTEGER NOT NULL DEFAULT '0',"
            + "anchor_bata INTEGER NOT NULL DEFAULT '0',"
            + "correction_value_r INTEGER NOT NULL DEFAULT '0',"
            + "body_fat_reference_value REAL NOT NULL DEFAULT '0',"
            + "skeletal_muscle REAL DEFAULT 0,"
            + "heart_rate interger DEFAULT 0,"
            + "heart_rate_flag interger DEFAULT 0,"
            + "resistance_5K interger DEFAULT 0,"
            + "resistance_250K interger DEFAULT 0,"
            + "phase_angle_5K REAL DEFAULT 0,"
            + "phase_angle_50K REAL DEFAULT 0,"
            + "phase_angle_250K REAL DEFAULT 0,"
            + "phase_angle_flag interger DEFAULT 0,"
            + "firmware_version TEXT DEFAULT 0,"
            + "five_khz_correction_impedance interger DEFAULT 0,"
            + "two_hundred_fifty_khz_correction_impedance interger DEFAULT 0,"
            + "UNIQUE(role_id,server_id,local_time));";

    /**
     * id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid. If an insert
     * leaves it out, SQLite assigns one more than the current largest id. name defaults to the
     * four-letter text 'null', not SQL NULL, so a row inserted without a name matches name =
     * 'null' but not name IS NULL. The leading space before displayMode is ignored by SQL, so the
     * column is named exactly displayMode, as DeviceEntry.DISPLAY_MODE expects.
     */
    public static final String CREATE_ROLE = "CREATE TABLE IF NOT EXISTS role("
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
            + "anchor_bata integer NOT NULL DEFAULT 0,"
            + " displayMode integer NOT NULL DEFAULT 0,"
            + "race integer DEFAULT 0,"
            + "virtual BOOLEAN(10) DEFAULT false);";

    /**
     * UNIQUE(role_id,local_time) allows at most one measurement set per role per timestamp. A
     * second insert for role 2 at the same local_time is rejected unless the insert names a
     * conflict policy such as REPLACE.
     */
    public static final String CREATE_BODY_MEASURE = "CREATE TABLE IF NOT EXISTS BodyMeasure("
            + "id integer PRIMARY KEY AUTOINCREMENT,"
            + "role_id integer,"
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
            + "free1 text,"
            + "free2 text,"
            + "free3 text,"
            + "UNIQUE(role_id,local_time));";


    /**
     * No unique constraint here, so the same user_id, role_id and relation_id can be stored more
     * than once. Callers that need one relation per pair must check before inserting.
     */
    public static final String CREATE_DATA_CLAIM_RELATION = "CREATE TABLE IF NOT EXISTS DataClaimRelation("
            + "id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,"
            + "user_id integer DEFAULT 0,"
            + "role_id integer DEFAULT 0,"
            + "relation_id integer DEFAULT 0,"
            + "state INTEGER,"
            + "sex INTEGER,"
            + "head_portrait_url TEXT,"
            + "name TEXT"
            + ");";
    /**
     * Column names here match the values in DeviceEntry, whose TABLE_NAME is this table. SQLite
     * does not enforce the (16) length on varchar columns, so URLs and version text longer than 16
     * characters are stored whole. No unique constraint covers latin_mac, so the same scale can
     * appear in several rows.
     */
    public static final String CREATE_LATIN_MAC_RECORD = "CREATE TABLE IF NOT EXISTS Latin_mac_record("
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
            + "brand text);";


    /**
     * app_version and platform are NOT NULL with no default. An insert that leaves either out
     * fails, while every other column falls back to 0 or to an automatically assigned id.
     */
    public static final String CREATE_UPGRADE_VERSION_INFO = "CREATE TABLE IF NOT EXISTS upgrade_version_info("
            + "id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,"
            + "user_id integer DEFAULT 0,"
            + "app_version Varchar(10) NOT NULL,"
            + "version_code integer DEFAULT 0,"
            + "platform Varchar(10) NOT NULL,"
            + "is_update_to_server integer DEFAULT 0,"
            + "upgrade_time_server REAL DEFAULT 0"
            + ");";

    /**
     * No unique constraint, so repeated inserts of the same invitation produce duplicate rows.
     * server_time and date_time are declared double, which SQLite stores with REAL affinity.
     */
    public static final String CREATE_INVITATION_INFOS = "CREATE TABLE IF NOT EXISTS invitation_infos("
            + "id integer PRIMARY KEY AUTOINCREMENT,"
            + "user_id integer,"
            + "server_time double,"
            + "state_code integer,"
            + "friend_user_id integer,"
            + "friend_name text,"
            + "elneria_name text,"
            + "message text,"
            + "head_url text,"
            + "sex integer,"
            + "account_id text,"
            + "type integer,"
            + "is_read integer,"
            + "date_time double,"
    + "device integer"
            + ");";
    /**
     * UNIQUE(role_id,local_time,type,content) collapses exact repeats of one timeline entry. Two
     * entries for role 1 at the same local_time with the same type but different content are both
     * kept. extend defaults to 0 and is named by DeviceEntry.TIMELINE_EXTEND.
     */
    public static final String CREATE_TIME_LINE = "CREATE TABLE IF NOT EXISTS TimeLineIndex("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "role_id INTEGER,"
            + "local_id INTEGER,"
            + "type INTEGER,"
            + "local_time REAL,"
            + "date INTEGER,"
            + "content VARCHAR,"
            + "extend INTEGER DEFAULT 0,"
            + "UNIQUE(role_id,local_time,type,content));";

    /**
     * Rows are not unique on user_id and friend_user_id, so the same friend can be inserted twice.
     * Replacing a friend list therefore needs a delete before the inserts.
     */
    public static final String CREATE_MY_FRIENDS = "CREATE TABLE IF NOT EXISTS MyFriends("
            + "id integer PRIMARY KEY AUTOINCREMENT,"
            + "user_id integer,"
            + "friend_user_id integer,"
            + "name text,"
            + "sex integer,"
            + "header_url text,"
            + "has_device integer,"
            + "server_time real"
            + ");";
    /**
     * local_id is an INTEGER PRIMARY KEY without AUTOINCREMENT. An omitted local_id becomes one
     * more than the current largest, so an id freed by deleting the last row can be reused.
     */
    public static final String CREATE_USER_ACTION = "CREATE TABLE IF NOT EXISTS userAction("
            +"local_id integer PRIMARY KEY,"
            +"open_time double,"
            +"close_time double,"
            +"user_id integer"
            +");";
    /**
     * server_id, sbp, dbp and pulse are NOT NULL with no default, so every insert must supply all
     * four. The widths in int(11) and int(10) are ignored by SQLite, which gives these columns
     * integer affinity. UNIQUE(role_id,server_id,local_time) prevents storing the same reading
     * twice for one role. isAvg is named by DeviceEntry.BLOOD_ISAVG.
     */
    public static final String CREATE_BLOOD_PRESSURE = "CREATE TABLE IF NOT EXISTS bloodPressure ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,"
            + "local_time real NOT NULL DEFAULT 0,"
            + "role_id int(11) NOT NULL DEFAULT '0',"
            + "server_id int(11) NOT NULL,"
            + "sbp int(10) NOT NULL,"
            + "dbp int(10) NOT NULL,"
            + "pulse int(10) NOT NULL,"
            + "mis_operation int(11) DEFAULT 0,"
            + "arrhythmia int(11) DEFAULT 0,"
            + "period int(11) DEFAULT 0,"
            + "remark TEXT DEFAULT '',"
            + "level TEXT DEFAULT '',"
            + "local_time_index REAL,"
            + "levelColor int(11) DEFAULT 0,"
            + "isAvg integer,"
            + "UNIQUE(role_id,server_id,local_time));";
    /**
     * Every column except id defaults to 0. An inserted row that sets only user_id, for example,
     * reads back role_id 0 and local_id 0.
     */
    public static final String CREATE_SHEALTH_DATA = "CREATE TABLE IF NOT EXISTS SHealthData("
            + "id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,"
            + "user_id integer DEFAULT 0,"
            + "role_id integer DEFAULT 0,"
            + "local_id integer DEFAULT 0"
            + ");";

    /**
     * UNIQUE(claim_id,role_id,matchTime) combines with matchTime DEFAULT 0, so unmatched rows do
     * collide. Inserting claim_id 5 with role_id 0 twice without a matchTime gives two rows whose
     * triple is (5,0,0), and the second insert is rejected.
     */
    public static final String CREATE_BLOOD_PRESSURE_CLAIM = "CREATE TABLE IF NOT EXISTS BloodPressureClaim("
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
     * One row per bound blood-pressure device. mac is not unique, so unBind, which SQLite stores
     * with numeric affinity, is what distinguishes old bindings from current ones when the same
     * mac is bound again.
     */
    public static final String CREATE_BLOOD_PRESSURE_DEVICE = "CREATE TABLE IF NOT EXISTS bpg_device("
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
     * The string after firmware_version TEXT begins with a comma, so the concatenation reads
     * "firmware_version TEXT ,UNIQUE(...)", which is a valid table constraint. As in
     * BloodPressureClaim, time defaults to 0, so two rows with the same claim_id and role_id and
     * no time collide on the unique constraint.
     */
    public static final String CREATE_WEIGHT_CLAIM = "CREATE TABLE IF NOT EXISTS WeightClaim("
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
            + "electric_resistance INTEGER,"
            + "sex INTEGER,"
            + "type INTEGER,"
            + "state INTEGER,"
            + "is_first INTEGER,"
            + "time REAL DEFAULT 0,"
            + "resistance_5K INTEGER DEFAULT 0,"
            + "phase_angle_5K REAL DEFAULT 0,"
            + "phase_angle_50K REAL DEFAULT 0,"
            + "resistance_250K INTEGER DEFAULT 0,"
            + "phase_angle_250K REAL DEFAULT 0,"
            + "phase_angle_flag INTEGER DEFAULT 0,"
            + "heart_rate_flag INTEGER DEFAULT 0,"
            + "heart_rate INTEGER DEFAULT 0,"
            + "firmware_version TEXT "

            + ",UNIQUE(claim_id,role_id,time));";

    /**
     * Unlike role, id here is AUTOINCREMENT, so each row gets a new id and several snapshots of
     * one role_id can coexist. Nothing restricts role_id to one row.
     */
    public static final String CREATE_ROLE_INFOS = "CREATE TABLE IF NOT EXISTS role_infos("
            + "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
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
            + "goal_step integer);";

    /**
     * Built from FirmwareInfoEntity, so the result begins "CREATE TABLE IF NOT EXISTS
     * firmware_info(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,device_id INTEGER,mac TEXT,..."
     * and ends "firmware_version TEXT)". Changing a constant's value renames the column only for
     * newly created tables, while existing databases keep the old name.
     */
    public static final String CREATE_TABLE_FIRMWARE_INFO = "CREATE TABLE IF NOT EXISTS "
            + FirmwareInfoEntity.TABLE_NAME
            + "("
            + FirmwareInfoEntity.ID
            + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," + FirmwareInfoEntity.DEVICE_ID
            + " INTEGER," + FirmwareInfoEntity.MAC + " TEXT," + FirmwareInfoEntity.USER_MANAGEMENT
            + " INTEGER," + FirmwareInfoEntity.WIFI_SET + " INTEGER" + ","
            + FirmwareInfoEntity.OTA + " INTEGER" + "," + FirmwareInfoEntity.PRIVACY + " INTEGER"
            + "," + FirmwareInfoEntity.UNIT_SWITCH + " INTEGER" + ","
            + FirmwareInfoEntity.POWER_MEASUREMENT + " INTEGER" + ","
            + FirmwareInfoEntity.BALANCE + " INTEGER" + ","
            + FirmwareInfoEntity.PHASE_ANGLE + " INTEGER" + ","
            + FirmwareInfoEntity.HEART_RATE + " INTEGER" + ","
            + FirmwareInfoEntity.FIRMWARE_VERSION + " TEXT" + ")";

    /**
     * Column and table names for firmware_info. CREATE_TABLE_FIRMWARE_INFO is built from them, so
     * these values and the schema cannot drift apart.
     */
    public static abstract class FirmwareInfoEntity {
        /**
         * Used both in CREATE_TABLE_FIRMWARE_INFO and by any query against the table, so changing
         * the value points queries at a table that existing installs do not have.
         */
        public static final String TABLE_NAME         = "firmware_info";
        public static final String ID                 = "_id";
        public static final String DEVICE_ID          = "device_id";
        public static final String MAC                = "mac";
        public static final String USER_MANAGEMENT    = "user_management";
        public static final String WIFI_SET           = "wifi_set";
        public static final String OTA                = "ota";
        public static final String PRIVACY            = "privacy";
        public static final String UNIT_SWITCH        = "unit_switch";
        public static final String POWER_MEASUREMENT  = "power_measurement";
        public static final String BALANCE            = "balance";
        public static final String PHASE_ANGLE        = "phase_angle";
        public static final String HEART_RATE         = "heart_rate";
        public static final String FIRMWARE_VERSION   = "firmware_version";
    }

    /**
     * Table and column names for balance_ability records, which store a score, its description, a
     * section, start_time and keep_time per role and device mac. No CREATE statement in this class
     * is built from these names.
     */
    public static abstract class BalanceAbilityEntity {
        public static final String TABLE_NAME               = "balance_ability";
        public static final String ID                       = "_id";
        public static final String SCORE                    = "score";
        public static final String SCORE_DESC               = "score_desc";
        public static final String ROLE_ID                  = "role_id";
        public static final String SERVER_ID                = "server_id";
        public static final String SECTION                  = "section";
        public static final String START_TIME               = "start_time";
        public static final String KEEP_TIME                = "keep_time";
        public static final String MAC                      = "mac";
    }

    /**
     * Holds the names of three tables (Latin_mac_record, role and Users) and columns spread across
     * several tables. Because the matching DDL spells these names literally, each value must equal
     * the column text in its CREATE string exactly.
     */
    public abstract static class DeviceEntry {
        /**
         * Matches the table name in CREATE_LATIN_MAC_RECORD. Most of the column constants below up
         * to SERVER_WIFI_VERSION belong to that table.
         */
        public static final String TABLE_NAME="Latin_mac_record";
        public static final String TABLE_NAME_ROLE="role";
        public static final String TABLE_NAME_USER="Users";
        public static final String USER_ID = "user_id";
        public static final String LATIN_MAC = "latin_mac";
        public static final String LATIN_MODEL = "latin_model";
        public static final String SCENCE = "scence";
        public static final String SHOW_WEIGHT = "show_weight";
        public static final String UPDATE_TIME = "update_time";
        public static final String LATIN_NAME = "latin_name";
        public static final String AREA="area";
        public static final String BROADCAST_NAME="broadcastName";
        public static final String OTA="ota";
        public static final String UNIT_SWITCH="unitSwitch";
        public static final String ATTEND_MODE="attendMode";
        public static final String USER_MANAGEMENT="userManagement";
        public static final String PRIVACY="privacy";
        public static final String POWER_MEASUREMENT="powerMeasurement";
        public static final String WIFI_SET="wifiSet";
        public static final String WEIGHT_UNIT="weightUnit";
        public static final String FRONT_VIEW_URL="frontViewUrl";
        public static final String FRONTY_FIVE_VIEW_URL="frontyFiveViewUrl";
        public static final String MATCH_BALANCE_URL="matchBalanceUrl";
        public static final String NAME="name";
        public static final String BLE_VERSION="ble_version";
        public static final String WIFI_VERSION="wifi_version";
        public static final String BLE_URL="ble_url";
        public static final String WIFI_URL="wifi_url";
        /**
         * The value is the update_info column of Latin_mac_record. Queries get the right column
         * only through the value, whatever the constant is called.
         */
        public static final String  UPDATE_INTO="update_info";
        public static final String  BLE_FILE_MD5="ble_file_md5";
        public static final String BLE_UPDATE="ble_update";
        public static final String WIFI_UPDATE="wifi_update";
        public static final String BIND_CLIENT_TIME="bind_client_time";
        public static final String BIND_SERVER_TIME="bind_server_time";
        public static final String SERVER_BLE_VERSION="server_ble_version";
        public static final String SERVER_WIFI_VERSION="server_wifi_version";
        /**
         * Names a Users column, not a device column. It defaults to 0 in CREATE_USERS.
         */
        public static final String USER_HAS_BPG_DEVICE="has_bpg_device";
        /**
         * Names a bloodPressure column, which has no default, so rows inserted without it read
         * NULL.
         */
        public static final String BLOOD_ISAVG="isAvg";
        /**
         * Names a TimeLineIndex column that defaults to 0.
         */
        public static final String TIMELINE_EXTEND="extend";
        /**
         * Names a role column declared BOOLEAN(10), which SQLite gives numeric affinity.
         */
        public static final String ROLE_VIRTUAL="virtual";
        /**
         * Names the last column of Latin_mac_record.
         */
        public static final String THIRD_BRAND="brand";
        /**
         * DISPLAY_MODE, COUNTRY_CODE and COUNTRY_AUTHORITY name role columns. displayMode is NOT
         * NULL with default 0, while the two country columns have no default.
         */
        public static final String DISPLAY_MODE="displayMode";
        public static final String COUNTRY_CODE="country_code";
        public static final String COUNTRY_AUTHORITY="country_authority";

    }
}
