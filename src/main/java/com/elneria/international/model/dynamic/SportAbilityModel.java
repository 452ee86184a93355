package com.elneria.international.model.dynamic;

import java.io.Serializable;

/**
 * Sport-ability measurements. MeasureBean is one balance test: the scale's mac, the role, the start
 * in seconds since the epoch and the time kept in balance in milliseconds; the server adds its id,
 * score, section (level 1 to 5) and the level key (scoreDescription, e.g. "S_balance_level_3").
 * Field names follow the JSON of balanceAbility/load.
 */
public class SportAbilityModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class MeasureBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private long roleId;
        private String mac;
        /** Seconds since the epoch. */
        private long startTime;
        /** Milliseconds kept in balance. */
        private long keepTime;
        private int score;
        private int section;
        private String scoreDescription;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getRoleId() {
            return roleId;
        }

        public void setRoleId(long roleId) {
            this.roleId = roleId;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getKeepTime() {
            return keepTime;
        }

        public void setKeepTime(long keepTime) {
            this.keepTime = keepTime;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getSection() {
            return section;
        }

        public void setSection(int section) {
            this.section = section;
        }

        public String getScoreDescription() {
            return scoreDescription;
        }

        public void setScoreDescription(String scoreDescription) {
            this.scoreDescription = scoreDescription;
        }
    }
}
