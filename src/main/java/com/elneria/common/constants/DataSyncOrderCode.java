/*
 * Holds the sync codes, as strings, that name each kind of role data, with "0" standing for all
 * data.
 */
package com.elneria.common.constants;

public class DataSyncOrderCode {

    public static class Role {

        public static final String BODY_DATA_CODE = "1";
        public static final String BLOOD_PRESSURE_DATA_CODE = "2";
        public static final String BODY_MEASURE_DATA_CODE = "3";
        public static final String BABY_DATA_CODE = "4";
        public static final String WEIGHT_MATCH_DATA_CODE = "5";
        public static final String BLOOD_PRESSURE_MATCH_DATA_CODE = "6";



        /**
         * "7" and its sub-codes "7_1" and "7_2" are distinct strings, so an equals check against
         * OTHER_DATA_CODE does not match either sub-code.
         */
        public static final String OTHER_DATA_CODE = "7";
        public static final String HEALTH_REPORT_DATA_CODE = "7_1";
        public static final String TIPS_DATA_CODE = "7_2";
        /**
         * 全部数据
         */
        public static final String ALL_DATA_CODE = "0";
    }

}
