/*
 * Integer request codes, one per screen or action, that are started, returned from or checked
 * against one another, so a result can be matched to what asked for it. The values run 0 to 35
 * with no value used twice, but they are not declared in numeric order: 4 sits between 0 and 1.
 * Codes that name an outcome, such as SEND_EMAIL_SUCCESS or BODY_MEASURE_ADD_RESULT_SUCCESS, share
 * this number space with the codes that name a page.
 */
package com.elneria.international.constants;

/**
 * When adding a constant, give it an unused value (the next free one is 36). If a handler compares
 * against two constants that share a value, it cannot tell them apart.
 */
public class ConstantsRequestCode {
    //修改语言页面的请求码
    public static final int CHANGE_LANGUAGE_REQUEST_CODE = 0;
    //修改身高单位页面的请求码
    public static final int CHANGE_HEIGHT_UNIT_REQUEST_CODE = 4;
    //登录页面跳转到注册页面的请求码
    public static final int Agreement_REQUEST_CODE = 1;
    //登录页面跳转到忘记密码页面的请求码
    public static final int FORGET_PASSWORD_REQUEST_CODE = 2;
    //设置页跳转到转换体重单位的请求码
    public static final int CHANGE_WEIGHT_UNIT_REQUEST_CODE = 3;
    //设备管理跳转到修改称昵称的请求码
    public static final int SET_DEVICE_NICKNAME_REQUEST_CODE = 5;
    //设备管理跳转到更改称体重数据隐私的请求码
    public static final int SET_DEVICE_WEIGHT_PRIVACY_REQUEST_CODE = 6;
    // 拍照
    public static final int TAKE_PHOTO = 7;
    // 选择相册
    public static final int SELECT_PHOTO = 8;
    // 返回数据
    public static final int PHOTO_RESULT = 9;
    // 更新用户昵称
    public static final int MODIFY_NICKNAME = 10;
    // 账户中心
    public static final int ACCOUNT_ACTIVITY = 11;
    // 更改密码
    public static final int CHANGE_PASSWORD = 12;
    // 绑定解绑
    public static final int BIND_UNBIND = 13;
    // 更改邮箱
    public static final int CHANGE_EMAIL = 14;
    // 发送验证码成功
    public static final int SEND_EMAIL_SUCCESS = 15;
    // 更新邮箱命名
    public static final int UPDATE_ACCOUNT_EMAIL = 16;
    // 更改密码成功
    public static final int UPDATE_ACCOUNT_PWD = 17;
    // 编辑体重
    public static final int ADD_BODY_MEASURE = 18;
    // 成功绑定邮箱
    public static final int BIND_EMAIL = 19;
    // 成功绑定邮箱并设置密码
    public static final int BIND_EMAIL_PWD = 20;
    // 体重记录详情
    public static final int BODY_MEASURE_DETAIL = 21;
    // 体重记录修改
    public static final int BODY_MEASURE_EDIT = 22;
    //成功删除体重记录
    public static final int BODY_MEASURE_DELETE_RESULT_SUCCESS= 23;
    //编辑体重成功
    public static final int BODY_MEASURE_EDIT_RESULT_SUCCESS = 24;
    //添加体重成功
    public static final int BODY_MEASURE_ADD_RESULT_SUCCESS = 25;
    //修改账户昵称
    public static final int UPDATE_ACCOUNT_NAME = 26;
    //动态页面进入体重页面的请求码
    public static final int DYNAMIC_INTO_WEIGH_DETAIL_REQUEST_CODE = 27;
    //解绑成功
    public static final int UNBIND_THIRDPARTY_REQUEST_CODE = 28;
    //展示获取分析数据成功
    public static final int SHOWCLIAMSUCCESSTOSAT = 29;
    //跳转OTA页面
    public static final int OTA = 30;
    //用户信息切换国家
    public static final int USER_PROFILE_COUNTRY = 31;
    //动态添加血压修改国家地区跳转请求码
    public static final int ADD_USER_COUNTRY = 32;
    //动态添加血压请求码
    public static final int ADD_USER_BLOOD_PRESUURE = 33;
    //设置选择一周的第一天
    public static final int SELECTE_START_WEEK = 34;
    //血压提示跳转
    public static final int CLICKTIPS = 35;
}
