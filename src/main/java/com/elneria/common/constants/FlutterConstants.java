/*
 * String names shared by native code and Flutter for loading, logging, recipe, back and
 * girth-comparison calls. Each value is a separate literal: PK_FLUTTER_GIRTH_BACK spells out
 * "pk_flutter_girth/back" instead of building it from PK_FLUTTER_GIRTH, so changing one leaves the
 * other unchanged.
 */
package com.elneria.common.constants;

public class FlutterConstants {
public static final String ELNERIA_LOADING="elneria/loading";
public static final String SHOW_LOADING="show_loading";
public static final String REMOVE_LOADING="remove_loading";
//flutter和原生进行和相互 调用
public static final String LOGGER="log_member";
//跳转个人体重食谱
public static final String ELNERIA_MEMBER_RECIPE="elneria/recipe";
public static final String BACK="back";
//围度boundary
public static final String PK_FLUTTER_GIRTH_BOUNDARY="boundary";
//跳转flutter 围度对比的方法
public static final String PK_FLUTTER_GIRTH="pk_flutter_girth";
//返回到flutter的方法
public static final String PK_FLUTTER_GIRTH_BACK="pk_flutter_girth/back";
//添加围度
public static final String PK_FLUTTER_GIRTH_ADD="add";
//删除围度
public static final String PK_FLUTTER_GIRTH_DELETE="delete";
}
