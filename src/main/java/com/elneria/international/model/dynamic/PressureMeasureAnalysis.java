/*
 * Holds the server's analysis of a blood-pressure reading as a tree of serializable beans: the
 * overall level and arrhythmia flag, one analysis bean for each measured value and, for an
 * average, the readings it was built from. The four analysis beans share BaseEntity's value,
 * level, advice and display code. Only the two pressure beans add level ranges, and both use
 * DbpAnalysisBean.RangesBean. Every class in the tree implements Serializable with its own fixed
 * serialVersionUID, so the whole object is written and read back as one graph. Any nested object
 * is null when it was never set.
 */
package com.elneria.international.model.dynamic;

import java.io.Serializable;
import java.util.List;

/**
 * Server analysis of one blood-pressure measurement or average (pressure/loadMeasureAnalysis).
 * type is the overall level (1 to 6), arrhythmia non-zero when an irregular beat was seen; each
 * of the four values (systolic, diastolic, pulse pressure, pulse) comes with its level, advice and,
 * for the two pressures, the level ranges. bloodPressures holds the measurements of an average.
 * Field names follow the server JSON.
 */
public class PressureMeasureAnalysis implements Serializable {
    /**
     * This value is fixed, so data written before a compatible field change can still be read
     * back. Changing it makes reads of older data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private int type;
    private int arrhythmia;
    private String officialSource;
    private String officialWebsite;
    private SbpAnalysisBean sbpAnalysis;
    private DbpAnalysisBean dbpAnalysis;
    private PulsePressureAnalysisBean pulsePressureAnalysis;
    private PulseAnalysisBean pulseAnalysis;
    /**
     * toString reports only the size of this list, and counts a null list as 0.
     */
    private List<BloodPressuresBean> bloodPressures;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getArrhythmia() {
        return arrhythmia;
    }

    public void setArrhythmia(int arrhythmia) {
        this.arrhythmia = arrhythmia;
    }

    public String getOfficialSource() {
        return officialSource;
    }

    public void setOfficialSource(String officialSource) {
        this.officialSource = officialSource;
    }

    public String getOfficialWebsite() {
        return officialWebsite;
    }

    public void setOfficialWebsite(String officialWebsite) {
        this.officialWebsite = officialWebsite;
    }

    public SbpAnalysisBean getSbpAnalysis() {
        return sbpAnalysis;
    }

    public void setSbpAnalysis(SbpAnalysisBean sbpAnalysis) {
        this.sbpAnalysis = sbpAnalysis;
    }

    public DbpAnalysisBean getDbpAnalysis() {
        return dbpAnalysis;
    }

    public void setDbpAnalysis(DbpAnalysisBean dbpAnalysis) {
        this.dbpAnalysis = dbpAnalysis;
    }

    public PulsePressureAnalysisBean getPulsePressureAnalysis() {
        return pulsePressureAnalysis;
    }

    public void setPulsePressureAnalysis(PulsePressureAnalysisBean pulsePressureAnalysis) {
        this.pulsePressureAnalysis = pulsePressureAnalysis;
    }

    public PulseAnalysisBean getPulseAnalysis() {
        return pulseAnalysis;
    }

    public void setPulseAnalysis(PulseAnalysisBean pulseAnalysis) {
        this.pulseAnalysis = pulseAnalysis;
    }

    public List<BloodPressuresBean> getBloodPressures() {
        return bloodPressures;
    }

    public void setBloodPressures(List<BloodPressuresBean> bloodPressures) {
        this.bloodPressures = bloodPressures;
    }

    @Override
    public String toString() {
        // Builds a summary that never fails on null: a missing analysis prints as an empty value
        // and a null list as size 0. With sbp 128 and no diastolic bean, the text reads "sbp=128,
        // dbp=, ...". The pulse-pressure analysis and the advice texts are left out.
        return "PressureMeasureAnalysis{type=" + type + ", arrhythmia=" + arrhythmia
                + ", sbp=" + (sbpAnalysis == null ? "" : sbpAnalysis.getValue())
                + ", dbp=" + (dbpAnalysis == null ? "" : dbpAnalysis.getValue())
                + ", pulse=" + (pulseAnalysis == null ? "" : pulseAnalysis.getValue())
                + ", bloodPressures=" + (bloodPressures == null ? 0 : bloodPressures.size()) + "}";
    }

    /**
     * One analysed value: its level (type), advice text and value. baseType is the display code of
     * the detail screen it opens; setBaseType returns this so it can be used as a view tag.
     */
    public static class BaseEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private int baseType;
        private int value;
        private int type;
        private String analysis;

        public int getBaseType() {
            return baseType;
        }

        /**
         * Because it returns this, a caller can set the code and pass the same bean on in one
         * expression, as in view.setTag(analysis.getSbpAnalysis().setBaseType(code)). The bean is
         * changed in place, not copied.
         */
        public BaseEntity setBaseType(int baseType) {
            this.baseType = baseType;
            return this;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }
    }

    /** Systolic pressure; its ranges share the diastolic range type. */
    public static class SbpAnalysisBean extends BaseEntity {
        private static final long serialVersionUID = 1L;
        /**
         * Uses the diastolic RangesBean type, so any change to that class also changes how
         * systolic ranges are stored.
         */
        private List<DbpAnalysisBean.RangesBean> ranges;

        public List<DbpAnalysisBean.RangesBean> getRanges() {
            return ranges;
        }

        public void setRanges(List<DbpAnalysisBean.RangesBean> ranges) {
            this.ranges = ranges;
        }
    }

    /** Diastolic pressure. */
    public static class DbpAnalysisBean extends BaseEntity {
        private static final long serialVersionUID = 1L;
        /**
         * One entry per level. A value belongs to the entry whose min and max enclose it; for
         * example, 135 falls in an entry from 130 to 139.
         */
        private List<RangesBean> ranges;

        public List<RangesBean> getRanges() {
            return ranges;
        }

        public void setRanges(List<RangesBean> ranges) {
            this.ranges = ranges;
        }

        /** One level: the values from min to max, both included, and its name. */
        public static class RangesBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * The bounds are whole numbers and both are included, so adjoining levels such as 120
             * to 129 and 130 to 139 leave no value uncovered and share none.
             */
            private int min;
            private int max;
            private String words;

            public int getMin() {
                return min;
            }

            public void setMin(int min) {
                this.min = min;
            }

            public int getMax() {
                return max;
            }

            public void setMax(int max) {
                this.max = max;
            }

            public String getWords() {
                return words;
            }

            public void setWords(String words) {
                this.words = words;
            }
        }
    }

    /** Pulse pressure (systolic minus diastolic). */
    public static class PulsePressureAnalysisBean extends BaseEntity {
        /**
         * Adds no fields of its own. The separate type only gives this value its own class in the
         * tree.
         */
        private static final long serialVersionUID = 1L;
    }

    /** Pulse in beats a minute. */
    public static class PulseAnalysisBean extends BaseEntity {
        /**
         * Like the pulse-pressure bean, it has no fields of its own; all of its data comes from
         * BaseEntity.
         */
        private static final long serialVersionUID = 1L;
    }

    /** One measurement of an average. */
    public static class BloodPressuresBean implements Serializable {
        /**
         * This class needs its own serialVersionUID because a list of these is written together
         * with the parent. An element that was not serializable would make writing the whole
         * analysis fail.
         */
        private static final long serialVersionUID = 1L;
        private int id;
        private long time;
        private int sbp;
        private int dbp;
        private int pulse;
        private int arrhythmia;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getSbp() {
            return sbp;
        }

        public void setSbp(int sbp) {
            this.sbp = sbp;
        }

        public int getDbp() {
            return dbp;
        }

        public void setDbp(int dbp) {
            this.dbp = dbp;
        }

        public int getPulse() {
            return pulse;
        }

        public void setPulse(int pulse) {
            this.pulse = pulse;
        }

        public int getArrhythmia() {
            return arrhythmia;
        }

        public void setArrhythmia(int arrhythmia) {
            this.arrhythmia = arrhythmia;
        }
    }
}
