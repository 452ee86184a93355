/*
 * Constant values for the trend screens: two string keys, request and result codes for the weight
 * detail and error screens, trend kind codes, body-circumference codes and week, month and season
 * jump flags. Apart from the jump flags, every int here has its own value, so a code from one
 * group never equals a code from another.
 */
package com.elneria.common.constants;

/**
 * 新的趋势页面的本地常量类
 */

public class TrendConstants {

    private static final String TAG = "TrendFragment";

    public static final String TRENDPOSITION = "TrendPosition";
    public static final String FROMNEWTREND = "fromNewTrend";
    /**
     * Request codes 15 and 16 and result codes 17 and 18 fill the gap between the body-round codes
     * 9-14 and the metric trends 19-23, so they clash with no other constant in this class.
     */
    public static final int REQUEST_GO_WEIGHT_DETAIL = 15;//体重详情页面
    public static final int REQUEST_WEIGHT_ERROR = 16;//体重错误页面
    public static final int RESULT_DELETE_WEIGHT_SUCCESS = 17;//删除体重记录成功
    public static final int RESULT_HAS_DELETE_WEIGHT_SUCCESS = 18;//返回时，体重记录已经被删除了

    /**
     * Trend kinds 1-5, walk periods 6-8, ANALYSIS at 0 and the metric trends 19-23 form one
     * numbered series with the body-round codes.
     */
    public static final int TREND_WEIGHT = 1;//体重趋势
    public static final int TREND_BODY_ROUND = 5;//体围趋势

        /**
         * The first six body-round codes cover 9 to 14, but they are not declared in numeric
         * order.
         */
        public static final int BODY_ROUND_SHANGBI = 13;//上臂围
        public static final int BODY_ROUND_TUN = 11;//臀围
        public static final int BODY_ROUND_XIONG = 9;//胸围
        public static final int BODY_ROUND_YAO = 10;//腰围
        public static final int BODY_ROUND_TUI = 12;//大腿围
        public static final int BODY_ROUND_XIAOTUI = 14;//小腿围

        /**
         * The second body-round set runs 24 to 32, continuing after TREND_VISCERAL at 23.
         */
        public static final int BODY_ROUND_JIANKUAN = 24;//肩宽
        public static final int BODY_ROUND_XIAXIONG = 25;//下胸围
        public static final int BODY_ROUND_ZUOSHANGBI = 26;//左上臂围
        public static final int BODY_ROUND_YOUSHANGBI = 27;//右上臂围
        public static final int BODY_ROUND_KUAN = 28;//体侧宽
        public static final int BODY_ROUND_ZUODATUI = 29;//左大腿围
        public static final int BODY_ROUND_YOUDATUI = 30;//右大腿围
        public static final int BODY_ROUND_ZUOXIAOTUI = 31;//左小腿围
        public static final int BODY_ROUND_YOUXIAOTUI = 32;//右小腿围

    public static final int TREND_FAT = 2;////体脂趋势
    public static final int TREND_MUSCLE = 3;////肌肉趋势
    public static final int TREND_WALK = 4;////步数趋势
    public static final int ANALYSIS = 0;////起始-添加按钮
    /**
     * The jump flags 1-3 reuse the values of TREND_WEIGHT, TREND_FAT and TREND_MUSCLE, so a flag
     * and a trend code cannot be told apart by value alone.
     */
    public static final int TYPE_FLAG_WEEK = 1;////闪电点击跳转，周
    public static final int TYPE_FLAG_MONTH = 2;////闪电点击跳转，月
    public static final int TYPE_FLAG_SEASON = 3;////闪电点击跳转，季
    public static final int WALK_DAY = 6;////步行日
    public static final int WALK_WEEK = 7;////步行周
    public static final int WALK_MONTH = 8;////步行月
    public static final int TREND_VISCERAL = 23;////内脏脂肪

    public static final int TREND_BASIC = 20;////基础代谢
    public static final int TREND_BMI = 19;////BMI
    public static final int TREND_BONE = 21;////骨量
    public static final int TREND_WATER = 22;////水分
}
