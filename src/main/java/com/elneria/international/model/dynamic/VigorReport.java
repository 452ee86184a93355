package com.elneria.international.model.dynamic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The vitality report of an analysed weighing (vigorReport in analyze/bodyIndexAnalyze): the score,
 * the interval (level, 1-based) it falls in, the levels as regions with their begin and end, and
 * the advice messages. Field names follow the server JSON.
 */
public class VigorReport implements Serializable {
    private static final long serialVersionUID = 1L;
    private int flag;
    private double score;
    private int interval;
    private String report_name;
    private int report_type;
    private List<String> messages = new ArrayList<String>();
    private String vigorDevice;
    private String vigorDescription;
    private List<RegionBean> region = new ArrayList<RegionBean>();

    public int getFlag() {
        return flag;
    }

    public double getScore() {
        return score;
    }

    public int getInterval() {
        return interval;
    }

    public String getReport_name() {
        return report_name;
    }

    public int getReport_type() {
        return report_type;
    }

    public List<String> getMessages() {
        return messages;
    }

    public String getVigorDevice() {
        return vigorDevice;
    }

    public String getVigorDescription() {
        return vigorDescription;
    }

    public List<RegionBean> getRegion() {
        return region;
    }

    /** One level of the vitality scale. */
    public static class RegionBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private double begin;
        private double end;
        private int interval;
        private String intervalName;

        public double getBegin() {
            return begin;
        }

        public double getEnd() {
            return end;
        }

        public int getInterval() {
            return interval;
        }

        public String getIntervalName() {
            return intervalName;
        }
    }
}
