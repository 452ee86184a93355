/*
 * Loading-style codes that ApiCallBack compares against; only LOADING_VIEW and LOADING_DIALOG make
 * it show any loading UI.
 */
package com.elneria.common.network.constants;

public class LoadType {
    public static final  int LOADING_VIEW = 1;
    public static final  int LOADING_DIALOG = 2;
    public static final  int LOADING_REFRESH = 3;
    /**
     * 不盖布局、Loading框（可在ApiCallback onStart方法进行自定义显示）
     * 静默请求数据（不影响数据加载状态）
     */
    public static final  int LOADING_SILENT = 4;
}
