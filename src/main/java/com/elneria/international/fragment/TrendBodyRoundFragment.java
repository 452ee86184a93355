/*
 * Displays a body-measurement trend inside a container layout and hands the loading and drawing to
 * BodyTrendModel. When the view is created, it builds a TrendModelNew for the current role with
 * the "weight" type and wraps it in a BodyTrendModel. It then reads the saved type and time range
 * from the "role_trend_habit" preferences and asks the model to fill the container. The model's
 * callbacks either show a no-data placeholder or report whether data exists, which drives the
 * share button on a hosting TrendAct. Results from other screens go back through the model and
 * trigger a reload, and the range is saved again on destroy.
 */
package com.elneria.international.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaFragment;
import com.elneria.international.activity.trend.TrendAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.trend.BodyTrendModel;
import com.elneria.international.model.trend.TrendModelNew;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.trend.CustomLinearLayout;

public class TrendBodyRoundFragment extends ElneriaFragment {
        private ElneriaApplication app;
        private View mContentView;
        private RoleEntity mCurrentRole;
        private TrendModelNew trendMode;
        private CustomLinearLayout mContainerLayout;
        private  Activity activity;

        /**
         * Falls back to the Activity cached in onAttach, so callers still get a host when
         * getActivity() returns null.
         */
        public Activity getFinalActivity(){
            Activity activity = getActivity();
            if(activity == null)
                activity = this.activity;
            return activity;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            this.activity = activity;
        }


        private BodyTrendModel bodyTrendModel;
        /**是否数据变化标志**/
        private boolean flagChange;
        /**
         * Written only by the model callbacks and read by refreshShareButton to enable or disable
         * sharing.
         */
        public boolean hasData;
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            ElneriaLog.i("AAA", "trend onCreateView");
            mContentView = inflater.inflate(R.layout.fragment_trend_layout,
                    container, false);

            app = AppUtil.getApp(getActivity());
            mCurrentRole = app.getCurrentRole();
            // The trend model is bound to the current role's id, so switching roles needs a new
            // view for fresh data.
            trendMode=new TrendModelNew(getActivity(), mCurrentRole.getRole_id(), "weight");

            bodyTrendModel=new BodyTrendModel(getFinalActivity(),trendMode,mCurrentRole,TrendBodyRoundFragment.this, new BodyTrendModel.OnReleaseListener() {
                @Override
                public void releaseChart() {

                }
            });
            // Must run before initData, because the refresh passes mContainerLayout to the model.
            initViews();
            initData(getActivity(), false);
            return mContentView;
        }

        private void initViews() {
            mContainerLayout = mContentView.findViewById(R.id.body_container);
        }
        /**
         * Starts with type 10 and a start and end of -1. Saved values replace them only when
         * isNotRoleTrendHabit returns false. For example, if the stored role_id equals the current
         * role and body_time is today, dayNums is 0 and the saved type and range are used.
         */
        private void initData(Context context, boolean isRefresh) {
            long sourceStartTime = -1;
            long sourceEndTime = -1;
            int type = 10;//默认类型
            if (!isNotRoleTrendHabit(context)) {
                type = (int) SharedPreferenceUtils.getValue(context,
                        "role_trend_habit", "last_body_round_type", Integer.class);
                sourceStartTime = (long) SharedPreferenceUtils.getValue(context, "role_trend_habit", "last_body_round_start_time", Long.class);
                sourceEndTime = (long) SharedPreferenceUtils.getValue(context, "role_trend_habit", "last_body_round_end_time", Long.class);
            }

            refreshBodyRoundTrendContent(type, sourceStartTime, sourceEndTime, isRefresh);
        }


        @Override
        public void onDestroy() {
            super.onDestroy();
            // The model is null if onCreateView never ran, and then nothing is saved.
            if (bodyTrendModel!=null){
                bodyTrendModel.saveRoleBodyTrendHabit();
            }
        }

        /**
         * Returns true, meaning the saved habit is ignored, in three cases: no role id is stored
         * (value 0 or less), the stored id belongs to another role, or body_time falls on an
         * earlier day. In the last case it also clears the stored times first.
         */
        private boolean isNotRoleTrendHabit(Context context) {
            long role_id = (long) SharedPreferenceUtils.getValue(context,
                    "role_trend_habit", "role_id", Long.class);
            if (role_id > 0) {
                if (mCurrentRole.getRole_id() == role_id) {
                    long body_time = (long) SharedPreferenceUtils.getValue(context,
                            "role_trend_habit", "body_time", Long.class);
                    long dayNums = DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(),
                            body_time);
                    if (dayNums > 0) {
                        //上次查看与今天不是同一天，重置起止时间
                        resetData();
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        /**
         * Writes 0 to the "start_time" and "end_time" keys, which are separate from the
         * last_body_round_* keys that initData reads.
         */
        private void resetData() {
            SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit",
                    "start_time", 0l);
            SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit",
                    "end_time", 0l);
        }



        @Override
        public void onResume() {
            super.onResume();
        }

        private void refreshScreenNoData(int type) {
            refreshScreenNoDataOthers(type);
        }

        /**
         * Type 5 picks analysis_21 and any other type picks analysis_14; the only caller passes 5.
         * Callers clear the container first, because the placeholder is added as a full-size
         * child.
         */
        private void refreshScreenNoDataOthers(int type) {
            refreshShareButton();
            String warmTips;
            if (type == 5) {
                warmTips = getString(R.string.analysis_21);
            } else {
                warmTips = getString(R.string.analysis_14);
            }

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.tread_default_no_data_layout, null);
            TextView textView = view.findViewById(R.id.no_data_text);
            textView.setText(warmTips);
            mContainerLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        private void refreshShareButton() {
            Activity activity=getFinalActivity();
            // Share state is pushed only when the host is a TrendAct; other hosts are left alone.
            if (activity instanceof  TrendAct){
                ((TrendAct)activity).changeShareState(hasData);
            }
        }





        private void refreshBodyRoundTrendContent(int type,long sourceStartTime,long sourceEndTime,boolean isRefresh){
            // The model fills the container itself. refreshNoData clears the container and shows
            // the placeholder, and the other callback stores the model's hasData before updating
            // the share button.
            bodyTrendModel.refreshBodyTrendContent(mContainerLayout, isRefresh, type, sourceStartTime, sourceEndTime, new BodyTrendModel.IBodyTrendCallback() {
                @Override
                public void refreshNoData() {
                    hasData = false;
                    mContainerLayout.removeAllViews();
                    refreshScreenNoData(5);
                }

                @Override
                public void setHasDataAndRefreshShare(boolean hasData) {
                    TrendBodyRoundFragment.this.hasData=hasData;
                    refreshShareButton();
                }
            },false);

        }

        public String getStartTime(){
            String startTime = "";
            if (bodyTrendModel != null) {
                // Returns an empty string before the model exists; otherwise the model's last
                // start time is turned into text.
                startTime = bodyTrendModel.getLastBodyRoundStartTime()+"";
            }


            return startTime;
        }

        public String getEndTime(){
            String endTime = "";
            if (bodyTrendModel!=null){
                // Same fallback as getStartTime, but for the end of the range.
                endTime = bodyTrendModel.getLastBodyRoundEndTime() + "";
            }
            return endTime ;
        }


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

            // The model is switched with setTrendGroup(true)
            // before the new range is applied.
            if (requestCode == 18) {
                // The range picker's result is applied only on RESULT_OK; a cancel leaves the
                // model unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    if (bodyTrendModel!=null){
                        bodyTrendModel.setTrendGroup(true);
                    }
                    refreshTrendData(data);
                }

            } else if (requestCode == 15) {
                // Code 17 shows a success toast and code 18 an error toast, yet both take the same
                // deletion refresh path. Code 23 is an edit. All three set flagChange.
                if (resultCode == 17) {
                    showTopCorrectToast(getString(R.string.home_toast_02), 2500);
                    flagChange = true;
                    deleteSuccessRefreshList(data);
                } else if (resultCode == 23) {
                    flagChange = true;
                    editSuccessRefreshlist(data);
                } else if (resultCode == 18) {
                    showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.home_34), 2500);
                    flagChange = true;
                    deleteSuccessRefreshList(data);
                }
            }
            // Runs after the fragment's own handling, whatever the request code.
            super.onActivityResult(requestCode, resultCode, data);
        }

        private void deleteSuccessRefreshList(Intent data) {
            bodyTrendModel.deleteSuccessRefreshList(data);
            // After a deletion the data is reloaded with isRefresh true, while an edit reloads
            // with false.
            initData(getContext(), true);
        }

        private void editSuccessRefreshlist(Intent data) {
            bodyTrendModel.editSuccessRefreshlist(data);
            initData(getContext(), false);
        }


        /**
         * Tells the host whether any record result arrived; nothing in this class resets the flag.
         */
        public boolean isChange() {
            return flagChange;
        }

        public  void   setTimeLine(String startTime, String endTime, boolean isRefresh){

        }

    /**
     * 分享
     */
    public void share() {
    }


    private void refreshTrendData(Intent intent) {
            // The new range is saved right after it is applied, so the next initData reads it even
            // if onDestroy never runs.
            bodyTrendModel.refreshBodyTrendDate(intent);
            bodyTrendModel.saveRoleBodyTrendHabit();
        }

        @Override
        protected void releaseImg() {
            super.releaseImg();

        }

        @Override
        protected void releaseVariable() {
            // Drops the view and role references. Any exception is only printed, so the release
            // never fails the caller.
            try {
                super.releaseVariable();
                mContentView = null;
                app = null;
                mCurrentRole = null;

                mContainerLayout = null;


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

}
