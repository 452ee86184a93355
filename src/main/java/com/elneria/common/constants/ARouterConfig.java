/*
 * Collects route path strings in nested classes, one class per first path segment. Each path is a
 * literal of the form "/group/Name" whose first segment matches that class's private GROUP value.
 * For example, "/babyhome/BabyHomeFragment" begins with "/babyhome". These are compile-time
 * constants, so code that reads them has the text copied in at compile time and must be recompiled
 * after a value changes.
 */
package com.elneria.common.constants;

public class ARouterConfig {

    public static class App {
        /**
         * GROUP is private and none of the paths read it, so editing GROUP alone changes no path;
         * the path literals must be edited too.
         */
        private static final String GROUP ="/app";

        //首页,跳转
        public static final String APP_MAIN_SERVICE ="/app/AppMainServiceImpl" ;
        public static final String APP_JUMP_SERVICE = "/app/JumpServiceImpl";
        //身体趋势页面
        public static final String APP_TREND_FRAGMENT = "/app/BodyTrendFragment";
    }

    public static class BabyHome {
        private static final String GROUP = "/babyhome";

        //首页,跳转
        public static final String BABY_HOME_FRAGMENT = "/babyhome/BabyHomeFragment";
        public static final String BABY_HOME_ACTIVITY = "/babyhome/BabyHomeActivity";
        public static final String BABY_HOME_SERVICE = "/babyhome/BabyHomeServiceImpl";
        public static final String MATCH_DATA_ASSIGN_SERVICE = "/babyhome/MatchDataAssignServiceImpl";
    }

    public static class BabyTrend {
        private static final String GROUP = "/babytrend";

        //身体趋势页面
        public static final String BABY_TREND_FRAGMENT = "/babytrend/BabyTrendFragment";
        public static final String BABY_TREND_ACTIVITY = "/babytrend/BabyTrendActivity";
        public static final String BABY_TREND_SERVICE = "/babytrend/BabyTrendServiceImpl";
    }

    public static class BabyAnalyze {
        private static final String GROUP = "/babyanalyze";

        //身体分析页面
        public static final String BABY_ANALYZE_FRAGMENT = "/babyanalyze/BabyAnalyzeFragment";
        public static final String BABY_ANALYZE_ACTIVITY = "/babyanalyze/BabyAnalyzeActivity";
        public static final String BABY_ANALYZE_SERVICE = "/babyanalyze/BabyAnalyzeServiceImpl";
    }

    public static class LanguageChanger {
        private static final String GROUP = "/languageChanger";

        //语言切换服务
        public static final String LANGUAGE_CHANGE_SERVICE = "/languageChanger/LanguageChangerServiceImpl";
    }

    /**
     * Both paths here begin with "/roleDataSync", matching this class's GROUP, and the mixed case
     * must be kept exactly as written.
     */
    public static class RoleDataSync {
        private static final String GROUP = "/roleDataSync";
        public static final String ROLE_DATA_SYNC_SERVICE = "/roleDataSync/RoleDataSyncServiceImpl";
        public static final String WEIGHT_DATA_UPLOAD_SERVICE = "/roleDataSync/WeightDataUploadServiceImpl";

    }
}
