package com.elneria.international.viewmodel.fragment;

/**
 * 趋势——view接口
 * 
 */
public interface TrendFragmentView extends BaseTrendFragmentView {
}
