package com.elneria.international.viewmodel.fragment;

/**
 * 用户分析——view接口
 * 
 */
public interface AnalyzeFragmentView extends BaseTrendFragmentView{
}
