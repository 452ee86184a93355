package com.elneria.international.model.settings;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The measurement reminders of one role, kept as fastjson in the "elneria_remind" preferences under
 * "remindJson" + role id.
 */
public class RemindObject {

    private int roleId;
    private List<MeasureRemindListBean> measureRemindList;

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public List<MeasureRemindListBean> getMeasureRemindList() {
        return measureRemindList;
    }

    public void setMeasureRemindList(List<MeasureRemindListBean> measureRemindList) {
        this.measureRemindList = measureRemindList;
    }

    /**
     * One reminder: its alarm id, the time of day ("H:mm"), name and text of the notification, the
     * weekdays as text and as indexes ("2,5", 1 is Sunday; empty for a one-off), and whether it is
     * on.
     */
    public static class MeasureRemindListBean implements Serializable {

        private int id;
        private String time;
        private String title;
        private String desc;
        private String week;
        private String weekIndex;
        private boolean isOpen;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getWeekIndex() {
            return weekIndex;
        }

        public void setWeekIndex(String weekIndex) {
            this.weekIndex = weekIndex;
        }

        public boolean isIsOpen() {
            return isOpen;
        }

        public void setIsOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        /**
         * The part of the day the time falls in, as the trend charts divide it: 0 for 0-3 h, 1 for
         * 4-11 h, 2 for 12-15 h, 3 for 16-19 h, 4 for 20-23 h; -1 when the time cannot be read.
         */
        @JSONField(serialize = false)
        public int getTimeSlotIndex() {
            int hour;
            try {
                hour = Integer.parseInt(time.split(":")[0].trim());
            } catch (RuntimeException e) {
                return -1;
            }
            if (hour < 4) {
                return 0;
            } else if (hour < 12) {
                return 1;
            } else if (hour < 16) {
                return 2;
            } else if (hour < 20) {
                return 3;
            }
            return 4;
        }

        @Override
        public String toString() {
            return "MeasureRemindListBean{id=" + id + ", time=" + time + ", weekIndex=" + weekIndex
                    + ", isOpen=" + isOpen + "}";
        }
    }
}
