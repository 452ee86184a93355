/*
 * Plain data holder for one day's report. reportList carries one ReportListBean per measurement
 * type, each with its average and its list of DataListBean records, and BabyReportAdapter renders
 * each ReportListBean as one card. Every nested class implements Serializable, so the whole tree
 * can go through Java serialization together.
 */
package com.elneria.international.activity.baby.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A baby's measurements of one day (analyze/babyIndexAnalyze): the doctor's comment and, per
 * type (1 weight, 2 height, 3 head circumference), the day's average and records.
 */
public class BabyDetailBean implements Serializable {

    /**
     * Has no setter, so code here cannot fill it; it stays null until it is set another way.
     */
    private DoctorDTOBean doctorDTO;

    /**
     * May be null; callers that iterate it must check first.
     */
    private List<ReportListBean> reportList;

    public DoctorDTOBean getDoctorDTO() {
        return doctorDTO;
    }

    public List<ReportListBean> getReportList() {
        return reportList;
    }

    public void setReportList(List<ReportListBean> reportList) {
        this.reportList = reportList;
    }

    public static class DoctorDTOBean implements Serializable {

        private String doctorAnalysis;

        public String getDoctorAnalysis() {
            return doctorAnalysis;
        }
    }

    public static class ReportListBean implements Serializable {

        /** 1 weight, 2 height, 3 head circumference */
        private int type;

        /** the day's average, in kg or cm */
        private float dataAvg;

        /**
         * May be null; the adapter then shows the card without rows.
         */
        private List<DataListBean> dataList;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public float getDataAvg() {
            return dataAvg;
        }

        public void setDataAvg(float dataAvg) {
            this.dataAvg = dataAvg;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /** One record: its server id, type, measuring time (ms) and value (kg or cm). */
        public static class DataListBean implements Serializable {

            /**
             * Has no setter, so it stays 0 for a record built in code.
             */
            private int id;

            private int type;

            /**
             * Epoch milliseconds, which the adapter shows as a local HH:mm time.
             */
            private long localTime;

            /**
             * Stays in kg or cm; the adapter converts it to the user's unit only for display.
             */
            private float value;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public long getLocalTime() {
                return localTime;
            }

            public void setLocalTime(long localTime) {
                this.localTime = localTime;
            }

            public float getValue() {
                return value;
            }

            public void setValue(float value) {
                this.value = value;
            }
        }
    }
}
