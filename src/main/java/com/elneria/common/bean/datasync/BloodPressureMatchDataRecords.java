/*
 * Carries one blood-pressure claim row together with the server's match result, as plain
 * Serializable beans whose only logic is one lazily created list. The outer record holds the
 * stored columns, filled by the long constructor or by setters. It also holds three fields that
 * the constructor never touches: arrhythmia, the parsed MatchResult and that result's JSON text.
 * MatchResult in turn holds a description and a list of ButtonList entries, so the whole tree is
 * written and read together with the record when it is serialized.
 */
package com.elneria.common.bean.datasync;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 血压数据匹配（认领）记录（表 BloodPressureClaim）
 * arrhythmia, matchResult and matchResultContent have no column; the sync keeps the match result
 * as JSON in matchResultContent for the timeline content.
 */
public class BloodPressureMatchDataRecords implements Serializable {
    /**
     * Fixed at 1 so that serialized records stay readable after compatible field changes.
     * MatchResult and ButtonList each declare their own.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it can be null. roleId, claimId and matchRoleId are primitives and read 0 when
     * never set.
     */
    private Long dbId;
    /**
     * A String here, while WeightMatchContentEntity keeps user_id as a long, so copying a user id
     * between the two needs a conversion.
     */
    private String userId;
    private long roleId;
    private int claimId;
    private String name;
    private int sex;
    private String headPortraitUrl;
    private String mac;
    /**
     * sbp, dbp and pulse are ints, and BloodPressureMatchContentEntity has fields with the same
     * names and types, so these values copy across without conversion.
     */
    private int sbp;
    private int dbp;
    private int pulse;
    private long bodyTime;
    private long matchTime;
    private int type;
    private int dataType;
    /**
     * The constructor sets matchRoleId and matchRoleName together, but each has its own setter, so
     * a caller that changes one must change the other itself.
     */
    private long matchRoleId;
    private String matchRoleName;

    /**
     * Left out of the constructor. A record filled from its stored columns therefore keeps 0, null
     * and null in these three fields until a caller sets them.
     */
    private int arrhythmia;
    /**
     * matchResultContent below holds this result's JSON text. This class does not keep the two
     * fields in step, so setting one leaves the other as it was.
     */
    private MatchResult matchResult;
    private String matchResultContent;

    public BloodPressureMatchDataRecords() {
    }

    public BloodPressureMatchDataRecords(Long dbId, String userId, long roleId, int claimId, String name, int sex, String headPortraitUrl, String mac, int sbp, int dbp, int pulse, long bodyTime, long matchTime, int type, int dataType, long matchRoleId, String matchRoleName) {
        this.dbId = dbId;
        this.userId = userId;
        this.roleId = roleId;
        this.claimId = claimId;
        this.name = name;
        this.sex = sex;
        this.headPortraitUrl = headPortraitUrl;
        this.mac = mac;
        this.sbp = sbp;
        this.dbp = dbp;
        this.pulse = pulse;
        this.bodyTime = bodyTime;
        this.matchTime = matchTime;
        this.type = type;
        this.dataType = dataType;
        this.matchRoleId = matchRoleId;
        this.matchRoleName = matchRoleName;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public int getClaimId() {
        return claimId;
    }

    public void setClaimId(int claimId) {
        this.claimId = claimId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    public long getBodyTime() {
        return bodyTime;
    }

    public void setBodyTime(long bodyTime) {
        this.bodyTime = bodyTime;
    }

    public long getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getMatchRoleId() {
        return matchRoleId;
    }

    public void setMatchRoleId(long matchRoleId) {
        this.matchRoleId = matchRoleId;
    }

    public String getMatchRoleName() {
        return matchRoleName;
    }

    public void setMatchRoleName(String matchRoleName) {
        this.matchRoleName = matchRoleName;
    }

    public int getArrhythmia() {
        return arrhythmia;
    }

    public void setArrhythmia(int arrhythmia) {
        this.arrhythmia = arrhythmia;
    }

    public MatchResult getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(MatchResult matchResult) {
        this.matchResult = matchResult;
    }

    public String getMatchResultContent() {
        return matchResultContent;
    }

    public void setMatchResultContent(String matchResultContent) {
        this.matchResultContent = matchResultContent;
    }

    /**
     * 匹配结果：描述的多语言 key 和按钮
     */
    public static class MatchResult implements Serializable {
        private static final long serialVersionUID = 1L;

        private String content;
        private String contentKey;
        /**
         * A single button name kept apart from buttonList. BloodPressureMatchContentEntity has a
         * btnName field with the same name and type.
         */
        private String btnName;
        /**
         * Stays null until it is set or first read. Because getButtonList replaces null with a new
         * list, a null passed to setButtonList reads back as an empty list.
         */
        private List<ButtonList> buttonList;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContentKey() {
            return contentKey;
        }

        public void setContentKey(String contentKey) {
            this.contentKey = contentKey;
        }

        public String getBtnName() {
            return btnName;
        }

        public void setBtnName(String btnName) {
            this.btnName = btnName;
        }

        /**
         * Never null: a missing list is replaced by an empty one kept on this result.
         */
        public List<ButtonList> getButtonList() {
            // The new list is stored on the field before it is returned, so items a caller adds to
            // the returned list stay on this result and show up in later reads and when it is
            // serialized.
            if (buttonList == null) {
                buttonList = new ArrayList<>();
            }
            return buttonList;
        }

        public void setButtonList(List<ButtonList> buttonList) {
            this.buttonList = buttonList;
        }

        /**
         * One button of a match result: a title, a titleKey, an action string and an int type.
         * These are plain fields that default to null or 0.
         */
        public static class ButtonList implements Serializable {
            private static final long serialVersionUID = 1L;

            private String title;
            private String action;
            private String titleKey;
            private int type;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public String getTitleKey() {
                return titleKey;
            }

            public void setTitleKey(String titleKey) {
                this.titleKey = titleKey;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
