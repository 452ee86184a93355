/*
 * Pairs a View and a Presenter for the weighing screen in contract style. The Presenter is bound
 * to this View through BasePresenter's type parameter. It declares connect, stop, sound, tip and
 * animation operations for both BLE and Wi-Fi, plus a wifi workflow flag written by
 * setWifi_workflow and read by isWifiWorkflow. The View receives timeouts, connection and data
 * failures, success animation values and heart-rate prompts. It also answers isRetry so the
 * presenter can ask whether a retry is in progress.
 */
package com.elneria.international.viewmodel.goweight;

import android.os.Handler;

import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.model.dynamic.WeightingNewWegihtEntity;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.viewmodel.base.BaseView;

public interface WeightingContract {

    interface View extends BaseView {
        void scanHeartRateTimeOut();

        void refreshBleUI();

        void refreshWifiUI();

        void weightInterrupt();

        void showWifiConnectFail();

        void showWifiRetryFail();

        void showWifiGetDataFail();

        void noConnect();

        void showNotSupportBle();

        boolean isRetry();

        /**
         * The weight arrives as a display string, with level, the show flag and status_score
         * passed as separate values.
         */
        void weightSuccessAnim(String weight, int level, boolean show, int status_score);

        void createTip(WeightingNewWegihtEntity bean);

        void startHeartRate();

        void cancelGoWeightAnimSet();

        void readyMeasureHeartRate(String hrBpWeight);

        void heartRateField();

        void heartRateFieldTwo();

        void changeBleText();


    }

    /**
     * Abstract, so each concrete weighing presenter must implement every operation below against
     * WeightingContract.View.
     */
    abstract class Presenter extends BasePresenter<WeightingContract.View> {

        public abstract Handler getHandler();

        public abstract void startConnect();

        public abstract TimeLineEntity getO();

        public abstract void startBleConnect();

        public abstract void createTip();

        public abstract boolean canSwitch();

        public abstract void startWifiConnect();

        public abstract boolean enableBle();

        public abstract void enableNty();

        public abstract void activateMatch();

        public abstract void notifyWeightShow();

        public abstract void stopWifi();

        public abstract void stopBle();

        public abstract void playSuccessSound();

        public abstract void initData();

        /**
         * Spelled onDestory as declared; implementers must override this exact name or the call
         * will not reach them.
         */
        public abstract void onDestory();

        public abstract void createMoreUseWifiFlowTips();

        public abstract void setWifi_workflow(boolean flag);

        public abstract boolean isWifiWorkflow();

        public abstract void playFailSound();

        public abstract void startAnimation();
    }
}
