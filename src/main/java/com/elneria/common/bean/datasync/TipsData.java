/*
 * Holds one home-page tip both as a greenDAO row and as a Serializable object. The eighteen
 * constructor arguments are the stored columns, in the order TipsDataDao.readEntity passes them.
 * param, titleKeyArg and contentKeyArg are not columns, and neither the constructor nor any setter
 * here assigns them, so a TipsData loaded from the table has all three null. Param and KeyArg also
 * implement Serializable, since TipsData holds them in its serialized fields.
 */
package com.elneria.common.bean.datasync;

import java.io.Serializable;
import java.util.List;

/**
 * 首页提示（表 tips_indexs）
 *
 * The server sends param, titleKeyArg and contentKeyArg as objects; the sync copies param into the
 * flat columns and keeps the two key argument lists as JSON strings, which PlaceholdersUtils reads.
 */
public class TipsData implements Serializable {
    /**
     * A fixed value keeps serialized instances readable after compatible field changes; each
     * nested class declares its own.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Maps to the primary key column _id. It is null until the row is inserted, after which
     * TipsDataDao writes the generated id here.
     */
    private Long dbId;
    private String title;
    private String titleKey;
    /**
     * Stored as-is. Nothing in this class converts between this string and titleKeyArg, so the two
     * can disagree; the same holds for contentKeyArgString and contentKeyArg.
     */
    private String titleKeyArgString;
    private String content;
    private String contentKey;
    private String contentKeyArgString;
    private String method;
    /**
     * roleId, createTime and sex are primitives, so they default to 0 and are always bound on
     * save, while the String fields may be null and then stored as NULL.
     */
    private long roleId;
    private long createTime;
    private String pageUrl;
    private String pageTitle;
    private int sex;
    private String mac;
    private String latinName;
    private String masterName;
    private String deviceName;
    private String function;

    private Param param;
    private List<KeyArg> titleKeyArg;
    private List<KeyArg> contentKeyArg;

    /**
     * Leaves every reference field null and roleId, createTime and sex at 0.
     */
    public TipsData() {
    }

    /**
     * The argument order must match the TipsDataDao.Properties ordinals, because readEntity passes
     * cursor values positionally. Swapping two String parameters here would silently put one
     * column's value into the other field.
     */
    public TipsData(Long dbId, String title, String titleKey, String titleKeyArgString, String content, String contentKey, String contentKeyArgString, String method, long roleId, long createTime, String pageUrl, String pageTitle, int sex, String mac, String latinName, String masterName, String deviceName, String function) {
        this.dbId = dbId;
        this.title = title;
        this.titleKey = titleKey;
        this.titleKeyArgString = titleKeyArgString;
        this.content = content;
        this.contentKey = contentKey;
        this.contentKeyArgString = contentKeyArgString;
        this.method = method;
        this.roleId = roleId;
        this.createTime = createTime;
        this.pageUrl = pageUrl;
        this.pageTitle = pageTitle;
        this.sex = sex;
        this.mac = mac;
        this.latinName = latinName;
        this.masterName = masterName;
        this.deviceName = deviceName;
        this.function = function;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleKey() {
        return titleKey;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    public String getTitleKeyArgString() {
        return titleKeyArgString;
    }

    public void setTitleKeyArgString(String titleKeyArgString) {
        this.titleKeyArgString = titleKeyArgString;
    }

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

    public String getContentKeyArgString() {
        return contentKeyArgString;
    }

    public void setContentKeyArgString(String contentKeyArgString) {
        this.contentKeyArgString = contentKeyArgString;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLatinName() {
        return latinName;
    }

    public void setLatinName(String latinName) {
        this.latinName = latinName;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    /**
     * This getter and the two list getters below have no setters, and TipsDataDao stores none of
     * the three, so a save and reload never brings them back.
     */
    public Param getParam() {
        return param;
    }

    public List<KeyArg> getTitleKeyArg() {
        return titleKeyArg;
    }

    public List<KeyArg> getContentKeyArg() {
        return contentKeyArg;
    }

    /**
     * 提示跳转参数
     */
    public static class Param implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * These fields share names with the flat TipsData fields. sex is a primitive, so it reads
         * 0 when never set, while the Strings read null.
         */
        private String pageTitle;
        private String pageUrl;
        private int sex;
        private String mac;
        private String latinName;
        private String masterName;
        private String deviceName;
        private String function;

        public String getPageTitle() {
            return pageTitle;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public int getSex() {
            return sex;
        }

        public String getMac() {
            return mac;
        }

        public String getLatinName() {
            return latinName;
        }

        public String getMasterName() {
            return masterName;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getFunction() {
            return function;
        }
    }

    /**
     * 多语言占位参数：argName 对应占位符，key 为 true 时 argValue 是多语言 key
     */
    public static class KeyArg implements Serializable {
        /**
         * A KeyArg can hold further KeyArg lists through keyArg, so one argument can itself be
         * built from arguments; this type sets no limit on how deep that nesting goes.
         */
        private static final long serialVersionUID = 1L;

        private String argName;
        private String argValue;
        private boolean key;
        private List<KeyArg> keyArg;
    }
}
