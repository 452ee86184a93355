/*
 * Data for a blood pressure trend chart. It holds separate systolic and diastolic point lists, the
 * selected chart type, a role id and an old time value. It also keeps the index of each list's
 * maximum point and the top and bottom date labels.
 */
package com.elneria.common.bean.dynamic;

import java.util.List;

public class BloodTrendEntiy {

    private String selectType;//选择的日期如曲线图　日图　周图　等
    private long oldTime;
    /**
     * Both lists start null, and the setters keep the given list reference, so later changes by
     * the caller show through the getters.
     */
    private List<BloodTrendVule> sbpList;
    private List<BloodTrendVule> dbpList;
    private long role_id;
    /**
     * Both max indices default to 0, the first position, until they are set; nothing here checks
     * them against the list sizes.
     */
    private int sbpMaxIndx = 0;
    private int dbpMaxIndx = 0;
    /**
     * The date labels default to empty strings, so their getters return "" rather than null before
     * they are set.
     */
    private String topDate = "";
    private String bottomDate = "";

    public List<BloodTrendVule> getSbpList() {
        return sbpList;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }


    public void setSbpList(List<BloodTrendVule> sbpList) {
        this.sbpList = sbpList;
    }

    public List<BloodTrendVule> getDbpList() {
        return dbpList;
    }

    public void setDbpList(List<BloodTrendVule> dbpList) {
        this.dbpList = dbpList;
    }


    public int getSbpMaxIndx() {
        return sbpMaxIndx;
    }

    public long getRole_id() {
        return role_id;
    }

    public void setRole_id(long role_id) {
        this.role_id = role_id;
    }

    public void setSbpMaxIndx(int sbpMaxIndx) {
        this.sbpMaxIndx = sbpMaxIndx;
    }

    public int getDbpMaxIndx() {
        return dbpMaxIndx;
    }

    public void setDbpMaxIndx(int dbpMaxIndx) {
        this.dbpMaxIndx = dbpMaxIndx;
    }

    public long getOldTime() {
        return oldTime;
    }

    public void setOldTime(long oldTime) {
        this.oldTime = oldTime;
    }

    public String getTopDate() {
        return topDate;
    }

    public void setTopDate(String topDate) {
        this.topDate = topDate;
    }

    public String getBottomDate() {
        return bottomDate;
    }

    public void setBottomDate(String bottomDate) {
        this.bottomDate = bottomDate;
    }
}
