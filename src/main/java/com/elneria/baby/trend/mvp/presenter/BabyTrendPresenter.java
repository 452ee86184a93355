/*
 * Drives the baby growth trend screen by loading the current role, picking a reference data set by
 * its sex, and building three line charts (weight, length, head circumference) that overlay
 * reference curves with the baby's own measurements. Calls depend on order: initData injects the
 * sync service, getRoleData fills mRoleEntity and dataModule, the init*Lines methods then build
 * one helper per chart, and only after that do zoomIn and zoomOut act on a chart. The three
 * private builders share one pattern: reference lines labelled from a nine-entry list, an x axis
 * of dates in seconds, then one user line. getDefaultZoom turns the baby's age in months into the
 * zoom applied after each chart is built.
 */
package com.elneria.baby.trend.mvp.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.baby.trend.bean.DataSourceBean;
import com.elneria.baby.trend.helper.HeadCircChartViewTrendHelper;
import com.elneria.baby.trend.helper.LengthChartViewTrendHelper;
import com.elneria.baby.trend.helper.WeightChartViewTrendHelper;
import com.elneria.baby.trend.mvp.contract.BabyTrendContract;
import com.elneria.baby.trend.mvp.model.BabyTrendModel;
import com.elneria.baby.trend.utils.LocalDateUtils;
import com.elneria.baby.trend.utils.LocalJsonAnalyzeUtil;
import com.elneria.baby.trend.widget.chart.pk_charts.PKLineChart;
import com.elneria.baby.trend.widget.chart.pk_module.PKDataModule;
import com.elneria.common.base.BasePresenter;
import com.elneria.common.bean.RoleEntity;
import com.elneria.data.sync.service.service.IRoleDataSyncService;

import java.util.ArrayList;
import java.util.List;

public class BabyTrendPresenter extends BasePresenter<BabyTrendContract.Model, BabyTrendContract.View> implements BabyTrendContract.Presenter {
    private Activity mActivity;
    /**
     * Left package-private so the generated ARouter injector in this package can assign it during
     * initData.
     */
    IRoleDataSyncService mRoleDataSyncService;
    private RoleEntity mRoleEntity;
    /**
     * Reference curves for the role's sex, set by getRoleData; null until then, and unchanged if
     * sex is neither 0 nor 1.
     */
    private PKDataModule dataModule;
    /**
     * Each helper is null until its init method builds it and is replaced on every rebuild; the
     * zoom methods return false while it is null.
     */
    private WeightChartViewTrendHelper weightChartViewTrendHelper;
    private LengthChartViewTrendHelper lengthChartViewTrendHelper;
    private HeadCircChartViewTrendHelper headCircChartViewTrendHelper;
    public BabyTrendPresenter(Activity mActivity){
        this.mActivity = mActivity;
    }


    @Override
    public void initData() {
        // Runs the generated injector, which fills mRoleDataSyncService; this must happen before
        // anything uses that service.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void initShare() {

    }

    @Override
    public RoleEntity getRoleData(){
        // Overwrites the cached role on each call; getDefaultZoom and the chart builders read this
        // cached copy rather than asking the model again.
        mRoleEntity = mModel.getRoleData();
        // sex: 0 girl, 1 boy
        if(mRoleEntity.getSex() == 0){
            dataModule = LocalJsonAnalyzeUtil.JsonToObject(mActivity, "girl_data.json", PKDataModule.class);
        }else if(mRoleEntity.getSex() == 1){
            dataModule = LocalJsonAnalyzeUtil.JsonToObject(mActivity, "boy_data.json", PKDataModule.class);
        }

        return mRoleEntity;
    }
    /**
     * Maps the months count from LocalDateUtils.spacingTime, birthday to now, to a zoom factor: up
     * to 3 gives 8, 4 to 6 gives 4, 7 to 12 gives 2, anything larger gives 1. For example 5 months
     * gives 4. Needs getRoleData to have set mRoleEntity first.
     */
    public int getDefaultZoom() {
        long beginTime = LocalDateUtils.getDateStringToLong("yyyyMMdd",mRoleEntity.getBirthday());
        long endTime = System.currentTimeMillis();
        int  zoom = 0;
        int months  = LocalDateUtils.spacingTime(beginTime,endTime);
        if (months <=3){
            zoom = 8;
        }else if(months > 3 && months <= 6){
            zoom = 4;
        }else if(months > 6 && months <= 12){
            zoom = 2;
        }else {
            zoom = 1;
        }
        return zoom;
    }

    @Override
    public boolean  initWeightLines(PKLineChart chart,boolean firstInit){
        if(firstInit) {
            // Shown only on the first build, so later rebuilds redraw without the dialog.
            getView().showLoadingDialog();
        }
        boolean isInit = initChartWeight(chart, dataModule);
        // Applies the age-based default zoom with animation right after building; the result of
        // zoomOut is not used.
        zoomOut(1, true);
        if(firstInit) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one; the dialog is hidden 500 ms later whatever the build returned.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    getView().hideLoadingDialog();
                }
            }, 500);
        }
        return isInit;
    }

    @Override
    public boolean initLengthLines(PKLineChart chart){
        // No loading dialog here, unlike the weight chart; flag 2 selects the length helper for
        // the default zoom.
        boolean isInit = initChartLength(chart, dataModule);
        zoomOut(2, true);
        return isInit;
    }
    @Override
    public boolean initHeadCircLines(PKLineChart chart){
        boolean isInit = initChartHead(chart, dataModule);
        zoomOut(3, true);
        return isInit;
    }

    // flag: 1 weight, 2 length, 3 head circumference
    @Override
    public boolean zoomIn(int flag, int zoomLevel) {
        boolean returnFlag = false;
        if(flag == 1){
            if(weightChartViewTrendHelper != null){
                returnFlag = weightChartViewTrendHelper.zoomIn(zoomLevel);
            }
        }
        if(flag == 2){
            if (lengthChartViewTrendHelper != null){
                returnFlag = lengthChartViewTrendHelper.zoomIn();
            }

        }

        if(flag == 3){
            if (headCircChartViewTrendHelper != null){
                returnFlag = headCircChartViewTrendHelper.zoomIn();
            }
        }
        return returnFlag;
    }

    // flag: 1 weight, 2 length, 3 head circumference
    @Override
    public boolean zoomOut(int flag, boolean isAnimate) {
        boolean returnFlag = false;
        if(flag == 1){
            if(weightChartViewTrendHelper != null){
                returnFlag = weightChartViewTrendHelper.zoomOut(isAnimate,getDefaultZoom());
            }
        }
        if(flag == 2){
            if (lengthChartViewTrendHelper != null){
                returnFlag = lengthChartViewTrendHelper.zoomOut(isAnimate, getDefaultZoom());
            }

        }

        if(flag == 3){
            if (headCircChartViewTrendHelper != null){
                returnFlag = headCircChartViewTrendHelper.zoomOut(isAnimate, getDefaultZoom());
            }
        }

        return returnFlag;
    }

    @Override
    public List<DataSourceBean> getBabyWeightDatas() {
        // Reads the measurements through the model on every call; nothing is cached in the
        // presenter.
        return mModel.getBabyWeightDatas(mActivity);
    }
    @Override
    public List<DataSourceBean> getBabyLengthDatas() {
        return mModel.getBabyLengthDatas(mActivity);
    }

    @Override
    public List<DataSourceBean> getBabyHeadCircDatas() {
        return mModel.getBabyHeadCircDatas(mActivity);
    }
    @Override
    protected BabyTrendContract.Model createModule() {
        return new BabyTrendModel();
    }
    private boolean initChartWeight(PKLineChart chart,PKDataModule dataModule){
        // Without a role there is no birthday to anchor the dates, so the chart stays unbuilt and
        // the caller gets false.
        if(mRoleEntity == null){
            return false;
        }
        String beginTime  = mRoleEntity.getBirthday();
        boolean isDataExist = false;
        // The label at index i names reference series i, so the weight data may hold at most nine
        // series or get(i) throws IndexOutOfBoundsException.
        List<String> scalesList = new ArrayList();
        scalesList.add("2");
        scalesList.add("5");
        scalesList.add("10");
        scalesList.add("25");
        scalesList.add("50");
        scalesList.add("75");
        scalesList.add("90");
        scalesList.add("95");
        scalesList.add("98");
        // Passed to setXAxisData; unlike getDefaultZoom this does not depend on age.
        int zoom = 9;
        /**
         * 初始化计选时间
         */
        List<String> timeList = LocalDateUtils.timeCollection(beginTime,"yyyyMMdd");
        // A new helper replaces any previous one, so later zoom calls target the latest chart.
        weightChartViewTrendHelper = new WeightChartViewTrendHelper(mActivity, chart,beginTime);
        for (int i = 0; i < dataModule.getData().getWeight().size(); i++) {
            /**
             * 装配数据bean
             */
            List<DataSourceBean> pkData = LocalDateUtils.assembleDataBean(dataModule.getData().getWeight().get(i),timeList);

            // The first series sets up the chart through showLineChart with its extra axis
            // arguments; each later series is only added on top, so the order of series matters.
            if (i == 0) {
                weightChartViewTrendHelper.showLineChart(pkData,
                        scalesList.get(i),
                        Color.parseColor("#C1D7FF"),
                        17.0F,
                        1.0F,
                        17);
            } else {
                weightChartViewTrendHelper.addLine(pkData,
                        scalesList.get(i),
                        Color.parseColor("#C1D7FF"));

            }
        }
        List<Long> timeSrc = new ArrayList<Long>();
        for(int i = 0; i < timeList.size();i++){
            // Parsed milliseconds are divided by 1000, so the axis holds seconds: 86,400,000 ms
            // becomes 86,400.
            timeSrc.add(LocalDateUtils.getDateStringToLong("yyyyMMdd",timeList.get(i)) / 1000);
        }
        //设置x轴坐标数
        weightChartViewTrendHelper.setXAxisData(timeSrc, zoom);
        /**
        宝宝实际数据
         */
        List<DataSourceBean> babyWeights = getBabyWeightDatas();
        weightChartViewTrendHelper.addLines(getBabyWeightDatas(), "user",Color.parseColor("#0056F1"));
        // Reports data only with two or more measurements: a single measurement is still drawn but
        // returns false, as does an empty list.
        if(babyWeights.size()>1){
            isDataExist  = true;
        }
       return isDataExist;
    }



    private boolean initChartLength(PKLineChart chart,PKDataModule dataModule){
        if(mRoleEntity == null){
            return false;
        }
        String beginTime  = mRoleEntity.getBirthday();
        boolean isDataExist = false;
        List<String> scalesList = new ArrayList();
        scalesList.add("2");
        scalesList.add("5");
        scalesList.add("10");
        scalesList.add("25");
        scalesList.add("50");
        scalesList.add("75");
        scalesList.add("90");
        scalesList.add("95");
        scalesList.add("98");
        int zoom = 9;
        /**
         * 初始化计选时间
         */
        List<String> timeList = LocalDateUtils.timeCollection(beginTime,"yyyyMMdd");
        // Clears any zoom left on the chart before the helper is rebuilt; the weight and head
        // builders do not do this.
        chart.resetZoom();
        lengthChartViewTrendHelper = new LengthChartViewTrendHelper(mActivity, chart,beginTime);
        // Same limit as weight: more than nine height series would run past the label list.
        for (int i = 0; i < dataModule.getData().getHeight().size(); i++) {
            /**
             * 装配数据bean
             */
            List<DataSourceBean> pkData = LocalDateUtils.assembleDataBean(dataModule.getData().getHeight().get(i),timeList);

            if (i == 0) {
                lengthChartViewTrendHelper.showLineChart(pkData,
                        scalesList.get(i),
                        Color.parseColor("#C1D7FF"),
                        105.0F,
                        35.0F,
                        15);
            } else {
                lengthChartViewTrendHelper.addLine(pkData,
                        scalesList.get(i),
                        Color.parseColor("#C1D7FF"));

            }
        }
        List<Long> timeSrc = new ArrayList<Long>();
        for(int i = 0; i < timeList.size();i++){
            timeSrc.add(LocalDateUtils.getDateStringToLong("yyyyMMdd",timeList.get(i)) / 1000);
        }
        //设置x轴坐标数
        lengthChartViewTrendHelper.setXAxisData(timeSrc, zoom);
        /**
         宝宝实际数据
         */
        List<DataSourceBean> babyWeights = getBabyLengthDatas();
        lengthChartViewTrendHelper.addLines(getBabyLengthDatas(), "user",Color.parseColor("#FF8C34"));
        // More than one length measurement is needed to return true.
        if(babyWeights.size()>1){
            isDataExist  = true;
        }
        return isDataExist;
    }

    private boolean initChartHead(PKLineChart chart,PKDataModule dataModule){
        if(mRoleEntity == null){
            return false;
        }
        String beginTime  = mRoleEntity.getBirthday();
        boolean isDataExist = false;
        List<String> scalesList = new ArrayList();
        scalesList.add("2");
        scalesList.add("5");
        scalesList.add("10");
        scalesList.add("25");
        scalesList.add("50");
        scalesList.add("75");
        scalesList.add("90");
        scalesList.add("95");
        scalesList.add("98");
        int zoom = 9;
        /**
         * 初始化计选时间
         */
        List<String> timeList = LocalDateUtils.timeCollection(beginTime,"yyyyMMdd");
        // Replaces any earlier head circumference helper, so zoom flag 3 always acts on this
        // chart.
        headCircChartViewTrendHelper = new HeadCircChartViewTrendHelper(mActivity, chart,beginTime);
        // More than nine head circumference series would run past the label list.
        for (int i = 0; i <dataModule.getData().getHeadCirc().size(); i++) {
            /**
             * 装配数据bean
             */
            List<DataSourceBean> pkData = LocalDateUtils.assembleDataBean(dataModule.getData().getHeadCirc().get(i),timeList);

            if (i == 0) {
                headCircChartViewTrendHelper.showLineChart(pkData,
                        scalesList.get(i),
                        Color.parseColor("#C1D7FF"),
                        54.0F,
                        28.0F,
                        14);
            } else {
                headCircChartViewTrendHelper.addLine(pkData,
                        scalesList.get(i),
                        Color.parseColor("#C1D7FF"));

            }
        }
        List<Long> timeSrc = new ArrayList<Long>();
        for(int i = 0; i < timeList.size();i++){
            timeSrc.add(LocalDateUtils.getDateStringToLong("yyyyMMdd",timeList.get(i)) / 1000);
        }
        //设置x轴坐标数
        headCircChartViewTrendHelper.setXAxisData(timeSrc, zoom);
        /**
         宝宝实际数据
         */
        List<DataSourceBean> babyWeights = getBabyHeadCircDatas();
        headCircChartViewTrendHelper.addLines(getBabyHeadCircDatas(), "user",Color.parseColor("#1CDDCA"));
        // More than one head circumference measurement is needed to return true.
        if(babyWeights.size()>1){
            isDataExist  = true;
        }
        return isDataExist;
    }

}
