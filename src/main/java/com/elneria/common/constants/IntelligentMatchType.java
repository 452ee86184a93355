package com.elneria.common.constants;

/**
 * Each nested class groups the claim-type codes for one measurement kind. Weight uses 1-15 and
 * 106-109 and BloodPressure uses 200-202, so the two groups share no number.
 */
public class IntelligentMatchType {

    public static class Weight {
        /**
         * Bluetooth codes sit in the hundreds, apart from the small match codes below. A new
         * weight code should avoid both ranges in use.
         */
        public static final int CLAIM_TYPE_BLUETOOTH_106 = 106;//用户匹配模块，蓝牙成功。需要定位到特定分类
        public static final int CLAIM_TYPE_BLUETOOTH_107 = 107;//用户匹配模块，蓝牙成功。需要定位到特定分类
        public static final int CLAIM_TYPE_BLUETOOTH_108 = 108;//用户匹配模块，蓝牙成功。需要定位到特定分类
        public static final int CLAIM_TYPE_BLUETOOTH_109 = 109;//用户匹配模块，蓝牙成功。需要定位到特定分类
        public static final int CLAIM_TYPE_MANUAL_MATCH = 2;//找到特定用户，手动匹配
        public static final int CLAIM_TYPE_SMART_MATCH = 1;//智能匹配
        public static final int CLAIM_TYPE_UNKNOWN_CHILD = 3;//未知小孩
        public static final int CLAIM_TYPE_UNKNOWN_ADULT = 4;//未知成人称重
        public static final int CLAIM_TYPE_UNKNOWN_FLUCTUATION = 5;//波动称重
        public static final int CLAIM_TYPE_UNKNOWN_2_1 = 6;//未知2:1称重
        public static final int CLAIM_TYPE_UNKNOWN_3 = 7;//未知3称重
        public static final int CLAIM_TYPE_ALLOCATION = 8;//分配
        public static final int CLAIM_TYPE_CHILD_2_1A = 10;
        public static final int CLAIM_TYPE_CHILD_2_1B = 11;
        public static final int CLAIM_TYPE_CHILD_2_2 = 12;
        public static final int CLAIM_TYPE_CHILD_3_1A = 13;
        public static final int CLAIM_TYPE_CHILD_3_1B = 14;
        public static final int CLAIM_TYPE_CHILD_3_2 = 15;
    }

    public static class BloodPressure {
        /**
         * Blood pressure codes stay in the 200s, clear of every weight code.
         */
        public static final int ONE_ADMIN_USER_TYPE = 201;//用户匹配模块，需要定位只有一位用户，并且是管理员。
        public static final int ONE_NON_ADMIN_USER_TYPE = 202;//用户匹配模块，需要定位只有一位用户，并且是非管理员。
        public static final int NO_USER_TYPE = 200;//用户匹配模块，需要定位只有无用户
    }

}
