package com.elneria.international.model.dynamic;

import java.util.List;

/**
 * Answer of balanceAbility/dataDetail: the rating of one balance test. section is the level (1 to
 * 5) the time falls in, scoreDescription its key, message the advice, and intervalVOList the five
 * levels with their start and end times in seconds. sportString holds the coach's action list as
 * JSON text when the server sends one.
 */
public class BalanceAbilityInfo {
    private int id;
    private int section;
    private int score;
    private String scoreDescription;
    private String message;
    private List<IntervalVOListBean> intervalVOList;
    private String sportString;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoreDescription() {
        return scoreDescription;
    }

    public void setScoreDescription(String scoreDescription) {
        this.scoreDescription = scoreDescription;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<IntervalVOListBean> getIntervalVOList() {
        return intervalVOList;
    }

    public void setIntervalVOList(List<IntervalVOListBean> intervalVOList) {
        this.intervalVOList = intervalVOList;
    }

    public void setSportString(String sportString) {
        this.sportString = sportString;
    }

    /** One level: its number and the range of seconds it covers. */
    public static class IntervalVOListBean {
        private int section;
        private EntityBean entity;

        public int getSection() {
            return section;
        }

        public void setSection(int section) {
            this.section = section;
        }

        public EntityBean getEntity() {
            return entity;
        }

        public void setEntity(EntityBean entity) {
            this.entity = entity;
        }

        public static class EntityBean {
            private int startTime;
            private int endTime;

            public int getStartTime() {
                return startTime;
            }

            public void setStartTime(int startTime) {
                this.startTime = startTime;
            }

            public int getEndTime() {
                return endTime;
            }

            public void setEndTime(int endTime) {
                this.endTime = endTime;
            }
        }
    }
}
