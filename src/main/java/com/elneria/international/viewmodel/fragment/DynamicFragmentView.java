/*
 * View contract for the dynamic feed fragment. Its caller pushes tools, trend, body girth, blood,
 * doctor-tag and weight-goal data in through the init and update methods. It feeds the timeline
 * list through initRecyclerView, initHeadView, addListData and noListData, with separate footer
 * loading toggles. The rest covers weighing progress, role list refresh and switching tabs.
 */
package com.elneria.international.viewmodel.fragment;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.BloodTrendEntiy;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.model.dynamic.DynTrendEntity;
import com.elneria.international.model.dynamic.ToolsEntity;
import com.elneria.international.model.dynamic.WeightGoalEntity;
import com.elneria.international.recyclerview.adapter.DynRecyclerViewAdapter;
import com.elneria.international.recyclerview.adapter.widget.HeaderFooterAdapter;
import com.elneria.international.recyclerview.tools.DividerLine;
import com.elneria.international.recyclerview.tools.ScrollSpeedLinearLayoutManger;
import com.elneria.international.viewmodel.base.BaseView;

import java.util.ArrayList;

public interface DynamicFragmentView extends BaseView {

    void updateToolsLockAera(ToolsEntity toolsEntity);

    /**
     * Takes only a count, whereas updateToolsLockAera receives the whole ToolsEntity.
     */
    void updateTools(int lockNum);

    void clearRecyclerView();

    void initTrendData(DynTrendEntity dynTrendEntity);

    void initBodyGirth(BodyMeasureEntity bodyMsg);

    void initBloodTrend(BloodTrendEntiy bloodEntiy);

    void initSDoctorHasData(BigTagModel sBtm);

    void getDataSuccess(String data);

    void initBodyGirthMsg(String msg);

    void backWeightGoal(WeightGoalEntity weightGoalEntity);

    /**
     * Empty-list counterpart of addListData; it carries only a time string, not entries.
     */
    void noListData(String time);

    void addListData(ArrayList<TimeLineEntity> timeLineEntities);

    void showFooterLoading();

    void dismissFooterLoading();

    /**
     * The view receives every list collaborator ready-made rather than building them: the adapter,
     * the scroll-speed layout manager, the header/footer wrapper and the divider.
     */
    void initRecyclerView(DynRecyclerViewAdapter mAdapter, ScrollSpeedLinearLayoutManger mScrollSpeedLinearLayoutManger, HeaderFooterAdapter releasePostHeaderFooterAdapter, DividerLine dividerLine);

    void initHeadView(TimeLineEntity timeLineEntity);

    void downLoadingWeightFailed(String msg);

    void weightComplete();

    /**
     * One method serves both showing and hiding, chosen by isShow, with msg passed alongside.
     */
    void showAndDismissWeight(boolean isShow,String msg);

    void showSDoctorLoading();

    void refreshRoleList();

    void startLocalMatchNotifyAct(RoleEntity entity);

    void changeTabToDynfragment();

}
