package com.elneria.international.constants;

/**
 * 动态页面中体重的刷新，StoryBody的
 * 更新通知常量类
 */

public class DynamicObserverConstant {

    //删除体重时需要刷新缺失页面和体重页面
    public static final int REFRASHMISSWEIGHT = 1;

    //显示体重修改时需要刷新缺失页面，体重页面和故事中的体重
    public static final int REFRASHSHOWWEIGHT = 2;

    //刷新围度体重页面信息
    public static final int REFRASHGIRTH = 3;

    //角色切换
    public static final int PICOOCCCHANGEROLE = 4;

    //切换体重单位
    public static final int PICOOCCCHANGEWEIGHTUNIT = 5;

    //体检单完成
    public static final int PICOOCCCDOWNLOADCLIAM = 6;

    //通知动态页面角色列表调整
    public static final int PICOOCCCREFRESHROLELIST = 7;

    //将普通用户刷成S3
    public static final int PICOOCCCREFRESUSERFORS3 = 8;

    //跳转到动态
    public static final int PICOOCCHANGE_TO_DYNAMIC = 9;

    //刷新googlefit
    public static final int PICOOCREFRASHGOOGLEFIT = 10;

    //刷新解锁条目
    public static final int PICOOCLOCKAREAREFRASHUI = 11;

    //刷新授权后的动态界面
    public static final int PICOOCREFRESHGOAL = 12;

    //刷新给osSDK 的角色数据
    public static final int PICOOCREFRESHTOOS = 13;

    //刷新表格竖标
    public static final int PICOOCREFRESHLOCALDATA = 14;

    //刷新头像
    public static final int PICOOCREFRESHHEAD = 15;

}
