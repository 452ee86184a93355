/*
 * Drives a blood trend screen. It asks BloodTrendModel for trend or analysis data by role and date
 * range, and turns trend data into chart data on a pool thread. It then pushes loading,
 * empty-state, date-range and chart updates to the view. The constructor has to run first, because
 * init creates the model and chart helper that every request uses. lineData keeps the chart data
 * from the first draw, and both the trend and the analysis paths reuse it in later refreshes.
 */
package com.elneria.international.presenter.fragment;

import android.app.Activity;

import com.elneria.baselib.utils.NumberUtils;
import com.elneria.common.bean.dynamic.BloodTrendEntiy;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.Interface.BackResultInterface;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.model.dynamic.ErrorEntity;
import com.elneria.international.model.trend.BloodAnalyzeDetailsEntity;
import com.elneria.international.model.trend.BloodTrendModel;
import com.elneria.international.model.trend.ListEntity;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.fragment.BaseTrendFragmentView;
import com.elneria.international.viewmodel.fragment.BloodFragmentView;
import com.elneria.international.widget.toast.ElneriaToast;
import com.elneria.international.widget.trend.HellochartInitView;

import yzn.com.hellochart.model.LineChartData;

public class BlooodFragmentPresenter extends BasePresenter<BaseTrendFragmentView> {

    private BloodFragmentView view;
    private BloodTrendModel bloodTrendModel;
    private HellochartInitView hellochartInitView;
    private LineChartData lineData;

    private Activity act;
    private ElneriaApplication app;
    /**
     * 初始化时间刻度
     */
    public static final String[] days = {"0", "1",
            "2", "3", "4", "5",
            "6", "7",
            "8", "9", "10",
            "11", "12", "13",
            "14", "15", "16",
            "17", "18",
            "19",};

    /**
     * init runs last so that act is already set when BloodTrendModel is built from it.
     */
    public BlooodFragmentPresenter(Activity act, BloodFragmentView bloodFragmentView) {
        this.view = bloodFragmentView;
        this.act = act;
        app = AppUtil.getApp(act);
        init();
    }


    @Override
    protected void init() {
        bloodTrendModel = new BloodTrendModel(act);
        hellochartInitView = new HellochartInitView();
    }

    /**
     * 初始化基本表，然后显示数据
     * @param listEntity
     */
    public void initChart(ListEntity listEntity) {
        // Replaces lineData with the chart data the helper builds for this entity. Later
        // refreshChart and refreshAnalysisChart calls draw into that same object.
        lineData = hellochartInitView.initBloodTrendView(act,view.getLineChartView(), listEntity);
    }

    /**
     * 初始化最底部 时间刷新
     */
    public void initData(String currentTime) {
        view.showLoading();
        // On success the entity goes on to packageData. On failure the view gets empty code 2, the
        // error's date range with the data flag false, and a toast with the error text.
        bloodTrendModel.initTrendData(currentTime,app.getRole_id(), new BackResultInterface<BloodTrendEntiy, ErrorEntity>() {
            @Override
            public void result(BloodTrendEntiy bloodTrendEntiy) {
                packageData(bloodTrendEntiy);
            }

            @Override
            public void error(ErrorEntity errorEntity) {
                if (view != null) {
                    view.dissMissLoading();
                    view.isEmpty(2);
                }
                view.refreshDate(errorEntity.topDate, errorEntity.bottomDate, false);
                ElneriaToast.showBlackToast(act, errorEntity.error);

            }
        });
    }

    public void initData(String startDate,String endDate){
        view.showLoading();
        // The incoming dates use the display pattern chosen by locale: numeric month for Chinese,
        // month abbreviation otherwise. They are rewritten as yyyyMMdd and parsed to a long before
        // they reach the model.
        long startTime = NumberUtils.toLong(DateFormatUtils.changeOldTimeStringToNewTimeString(startDate, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd"));
        long endTime = NumberUtils.toLong(DateFormatUtils.changeOldTimeStringToNewTimeString(endDate, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd"));
        bloodTrendModel.initTrendData(startTime, endTime, app.getRole_id(), new BackResultInterface<BloodTrendEntiy, ErrorEntity>() {
            @Override
            public void result(BloodTrendEntiy bloodTrendEntiy) {
                packageData(bloodTrendEntiy);
            }

            @Override
            public void error(ErrorEntity errorEntity) {
                if (view != null) {
                    view.dissMissLoading();
                    view.isEmpty(2);
                }
                view.refreshDate(errorEntity.topDate, errorEntity.bottomDate, false);
                ElneriaToast.showBlackToast(act, errorEntity.error);

            }
        });
    }

    /**
     * 初始化 右侧分享按钮 数据
     */
    public void initShareButton(String currentTime) {
        view.showLoading();
        // Sends the same request with the same callbacks as initData(String), so the view ends up
        // in the same states.
        bloodTrendModel.initTrendData(currentTime,app.getRole_id(), new BackResultInterface<BloodTrendEntiy, ErrorEntity>() {
            @Override
            public void result(BloodTrendEntiy bloodTrendEntiy) {
                packageData(bloodTrendEntiy);
            }

            @Override
            public void error(ErrorEntity errorEntity) {
                if (view != null) {
                    view.dissMissLoading();
                    view.isEmpty(2);
                }
                view.refreshDate(errorEntity.topDate, errorEntity.bottomDate, false);
                ElneriaToast.showBlackToast(act, errorEntity.error);

            }
        });
    }

    private void packageData(final BloodTrendEntiy bloodTrendEntiy) {
        // createData runs on the pool, away from the view, and duUi then receives its return value
        // to update the view.
        PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(act, true, new ElneriaCallable<Object>() {

            @Override
            public Object run() {
                return hellochartInitView.createData(act,bloodTrendEntiy);
            }

            @Override
            public void duUi(Object result) {
                if (view != null) {
                    view.dissMissLoading();
                    // An empty dbp list means the range has no readings and shows empty code 1,
                    // while failures use code 2.
                    if (bloodTrendEntiy.getDbpList().size() <=0) {
                        view.isEmpty(1);
                    }
                }
                // A ListEntity result builds the chart anew through initChart, which also sets
                // lineData. Any other result is cast to BloodTrendEntiy and redrawn into the
                // existing lineData.
                if (result instanceof ListEntity) {
                    initChart((ListEntity) result);
                } else {
                    hellochartInitView.refreshChart(view.getLineChartView(), lineData ,(BloodTrendEntiy) result);
                }


                // The last flag is true only when the dbp list is non-null and holds at least one
                // entry.
                view.refreshDate(bloodTrendEntiy.getTopDate(), bloodTrendEntiy.getBottomDate(), bloodTrendEntiy.getDbpList() == null || bloodTrendEntiy.getDbpList().size() <= 0 ? false : true);
            }
        });
    }


    /**
     * 查询数据
     *
     * @param roleId
     * @param touchTime
     */
    public void selectData(long roleId, String touchTime) {
        // Only the result callback is handled. Without a network connection, the entity's dates
        // are shown with the flag false and empty code 2, and nothing is drawn.
        bloodTrendModel.getBloodData(roleId, touchTime, new BackResultInterface<BloodTrendEntiy, String>() {
            @Override
            public void result(final BloodTrendEntiy bloodTrendEntiy) {
                if (!HttpUtils.isNetworkConnected(act)) {
                    if (view != null) {
                        view.dissMissLoading();
                        view.refreshDate(bloodTrendEntiy.getTopDate(), bloodTrendEntiy.getBottomDate(), false);
                        view.isEmpty(2);
                    }
                    return;
                }
                packageData(bloodTrendEntiy);
            }
        });
    }

    /**
     * 查询数据
     *
     * @param role_id
     * @param startDate
     * @param diff
     */
    public void selectData(long role_id, long startDate, long diff) {
        // Works like the roleId/touchTime version but queries by start date and diff, with the
        // same offline handling.
        bloodTrendModel.getBloodData(role_id, startDate, diff,new BackResultInterface<BloodTrendEntiy, String>() {
            @Override
            public void result(BloodTrendEntiy bloodTrendEntiy) {
                if (!HttpUtils.isNetworkConnected(act)) {
                    if (view != null) {
                        view.dissMissLoading();
                        view.refreshDate(bloodTrendEntiy.getTopDate(), bloodTrendEntiy.getBottomDate(), false);
                        view.isEmpty(2);
                    }

                    return;
                }
                packageData(bloodTrendEntiy);
            }
        });
    }

    //请求分析数据，然后展示在textView和图表中
    public void requestTrendAnalyzeData(String timeTag){
        view.showLoading();
        //7,30,90天前开始查询
        long beginTime = 20180324;
        //当前时间
        long endTime = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd"));
        // Each tag moves beginTime back by one less than the count in its name: 6, 29 or 89. An
        // unmatched tag leaves beginTime at its initial value.
        switch (timeTag){
            case "7days" :
                beginTime = DateFormatUtils.getOldTime(6);
            break;
            case "30days" :
                beginTime = DateFormatUtils.getOldTime(29);
            break;
            case "3months" :
                beginTime = DateFormatUtils.getOldTime(89);
                break;
        }
        // beginTime is reassigned in the switch, so it is not effectively final. The anonymous
        // callback can only capture this final copy, whereas endTime is never reassigned and can
        // be used directly.
        final long finalOldTime = beginTime;
        bloodTrendModel.requestTrendAnalyzeData(app.getRole_id(),""+beginTime, ""+endTime, new BackResultInterface<BloodAnalyzeDetailsEntity, String>() {
            @Override
            public void result(BloodAnalyzeDetailsEntity entity) {
                // When there are no pressure entries, the view shows empty code 1 and the chart is
                // left untouched.
                if(entity.getPressureList().size() <=0){//无数据，显示空状态
                    if (view!=null){
                        view.isEmpty(1);
                    }
                }else{
                    // lineData is shared with the trend chart. The analysis chart is built from
                    // ChangeData's conversion only while lineData is still null, and otherwise the
                    // entity is redrawn into the existing data.
                    if(lineData==null){//初始化图表
                        lineData = hellochartInitView.initBloodAnalysisChart(act,view.getLineChartView(),hellochartInitView.ChangeData(act,entity));
                    }else{//刷新图表
                        hellochartInitView.refreshAnalysisChart(view.getLineChartView(),lineData,entity);
                    }
                }
                if(view!=null){
                    view.dissMissLoading();
                    // The requested range is written onto the entity before refreshView, including
                    // when its pressure list was empty.
                    entity.setBeginTime(finalOldTime+"");
                    entity.setEndTime(endTime+"");
                    view.refreshView(entity);
                }
            }

            @Override
            public void error(String errorEntity) {
                if(view!=null){
                    view.dissMissLoading();
                    // On failure, a blank entity still carries the requested range to refreshView,
                    // followed by empty code 2.
                    BloodAnalyzeDetailsEntity entity = new BloodAnalyzeDetailsEntity();
                    entity.setBeginTime(finalOldTime+"");
                    entity.setEndTime(endTime+"");
                    view.refreshView(entity);
                    view.isEmpty(2);
                }
            }
        });

    }

    //自选时间的分析请求
    public void requestTrendAnalyzeDataSpaceTime(String startTime,String endTime){
        ElneriaLog.i("------", " startTime "+startTime+" endTime "+endTime);
        view.showLoading();
        // startTime must be plain digits. Long.parseLong throws NumberFormatException for anything
        // else, before the request is sent.
        long beginTime = Long.parseLong(startTime);
        final long finalOldTime = beginTime;
        // Unlike the tag-based version, endTime is passed through as given and never parsed, so
        // only startTime has to be numeric.
        bloodTrendModel.requestTrendAnalyzeData(app.getRole_id(), startTime,endTime, new BackResultInterface<BloodAnalyzeDetailsEntity, String>() {
            @Override
            public void result(BloodAnalyzeDetailsEntity entity) {
                if(entity.getPressureList().size() <=0){//无数据，显示空状态
                    if (view!=null){
                        view.isEmpty(1);
                    }
                }else{
                    if(lineData==null){//初始化图表
                        lineData = hellochartInitView.initBloodAnalysisChart(act,view.getLineChartView(),hellochartInitView.ChangeData(act,entity));
                    }else{//刷新图表
                        hellochartInitView.refreshAnalysisChart(view.getLineChartView(),lineData,entity);
                    }
                }
                if(view!=null){
                    view.dissMissLoading();
                    entity.setBeginTime(finalOldTime+"");
                    entity.setEndTime(endTime);
                    view.refreshView(entity);
                }
            }

            @Override
            public void error(String errorEntity) {
                if(view!=null){
                    view.dissMissLoading();
                    BloodAnalyzeDetailsEntity entity = new BloodAnalyzeDetailsEntity();
                    entity.setBeginTime(finalOldTime+"");
                    entity.setEndTime(endTime);
                    view.refreshView(entity);
                    view.isEmpty(2);
                }
            }
        });

    }
}
