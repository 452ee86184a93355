/*
 * Gathers integer codes that tell list items apart by kind, grouped loosely by feature, with gaps
 * between runs and a separate block from 200 up. The class holds only constants and no behaviour.
 */
package com.elneria.international.recyclerview.tools;

public class DynamicItemType {
    /**
     * These are static final ints, so the compiler copies their values into every class that uses
     * them. Changing a number means rebuilding those classes too.
     */
    public final static int TYPE_ITEM_BODYINDEX=0;
    public final static int TYPE_SECTION=1;
    /**
     * Numbers are not assigned in order: 5 sits between 1 and 2, and 3, 4, 6, 11 to 14 and 19 are
     * unused in this class. Check the whole list before taking a number for a new type.
     */
    public final static int TYPE_ITEM_WEIGHTING_WARN=5;
    public final static int TYPE_ITEM_BODYMEASURE=2;
    public final static int TYPE_ITEM_DATA_CLAIM=7;
    public final static int TYPE_ITEM_WEIGHT_V=8;
    public final static int TYPE_ITEM_FAT_V=9;
    public final static int TYPE_ITEM_LOSEWEIGHT=10;
    public final static int TYPE_ITEM_LITTLEKID=15;
    public final static int TYPE_ITEM_ADULT=16;
    public final static int TYPE_ITEM_SOLONG_NOTTOUSE=17;
    public final static int TYPE_ITEM_SOMANYUSERS=18;
    public final static int TYPE_ITEM_PROMPT_TO_REGISTER_S3=20;
    public final static int TYPE_ITEM_S3=21;
    public final static int TYPE_SETWEIGHTGOAL=22;
    public final static int TYPE_ITEM_ADULT_WAVE=23;
    public final static int TYPE_MOTH=25;
    public final static int TYPE_CHILDREN_CHANGE_HEIGHT=26;
    public final static int TYPE_HEALTH_REPORT=27;
    /**
     * From 28 through 53 the values run without a gap, so the next free number after this run is
     * 54.
     */
    public final static int TYPE_ITEM_IGONRE_MATCH = 28;
    public static final int TYPE_ITEM_UNKNOW_2_1 = 29;//2体未匹配之未知身高
    public static final int TYPE_ITEM_UNKNOW_3 = 30;//到3体未匹配之未知年龄或者未知身高
    public static final int TYPE_ITEM_KID_2_1_B = 31;//到2体未匹配之已知身高
    public static final int TYPE_ITEM_KID_2_2 = 32;//2体匹配结束提示
    public static final int TYPE_ITEM_KID_3_1_B = 33;//到3体未匹配之已知身高
    public static final int TYPE_ITEM_KID_3_2 = 34;//3体匹配结束提示
    public static final int TYPE_ITEM_CONFIRM = 35;//身份匹配确认提示cell
    public static final int TYPE_ITEM_KID_2_1_A = 36;//从多体用户到少体用户，2体未匹配之明确为儿童
    public static final int TYPE_ITEM_KID_3_1_A = 37;//到3体未匹配之明确为儿童
    public static final int TYPE_ITEM_WEBVIEW_TIPS = 38;//提示cell webview

    public final static int TYPE_ITEM_MULTI_TYPE_DEVICE = 39;//多体类型的设备，称重数据有多条

    public final static int TYPE_ITEM_MORE_USE_WIFIFLOW = 40;//其他用户正在使用
    public final static int TYPE_ITEM_OLD_USER_REMIND = 41;//老用户首次连接S,各种提示;
    public final static int TYPE_ITEM_NEW_USER_FIRST_WEIGH = 42;//首次连接S某一个瞬间;
    /**
     * The local-matching run takes 43 to 48 in order, while TYPE_ITEM_LOCAL_MATCHING_NEW below
     * uses 106, outside every other range.
     */
    public final static int TYPE_ITEM_LOCAL_MATCHING_TWO = 43;
    public final static int TYPE_ITEM_LOCAL_MATCHING_THREE = 44;
    public final static int TYPE_ITEM_LOCAL_MATCHING_FOUR = 45;
    public final static int TYPE_ITEM_LOCAL_MATCHING_FIVE = 46;
    public final static int TYPE_ITEM_LOCAL_MATCHING_SIX = 47;
    public final static int TYPE_ITEM_LOCAL_MATCHING_SEVEN = 48;//身份匹配完成之后;
    public final static int TYPE_ITEM_FEEDBACK_TIPS = 49;//意见反馈内容
    public final static int TYPE_ITEM_SKELETAL = 50;//添加骨骼肌cell
    public final static int TYPE_ITEM_VIRTUAL = 51;//添加人格cell
    public final static int TYPE_ITEM_BIND_EMAIL = 52;//绑定邮箱cell
    public final static int TYPE_ITEM_BLOODPRESSURE = 53;//血压称重后发送量cell

    public final static int TYPE_ITEM_LOCAL_MATCHING_NEW = 106;

    /**
     * 24 fills the gap left between TYPE_ITEM_ADULT_WAVE at 23 and TYPE_MOTH at 25.
     */
    public final static int TYPE_YEAR=24;



    //血压分享部分
    public static final int TYPE_ITEM_BLOOD_PRESSURE_CLAIM_EMPTY_KEY = 200;//血压为空，认领页面
    public static final int TYPE_ITEM_BLOOD_PRESSURE_CLAIM_ADMIN_KEY = 201;//血压不为空，是管理员，认领页面
    public static final int TYPE_ITEM_BLOOD_PRESSURE_CLAIM_NOT_ADMIN_KEY = 202;//血压不为空，不是管理员，认领页面
    /**
     * The 200 block runs from 200 to 207 with no gaps.
     */
    public static final int TYPE_ITEM_DIVIDING_LINE = 203;
    public static final int TYPE_ITEM_AVG_DATA = 204;//平均数据
    public static final int TYPE_ITEM_SINGN = 205;//签名
    public static final int TYPE_ITEM_MEAN_MODE = 206;//平均模式
    public static final int TYPE_ITEM_OPEN_SETTING = 207;//权限


    private static final long serialVersionUID = 1L;
    public final static int VIEWTYPE_ADULT_WAVE=18;
}
