/*
 * Carries one weight-scale reading for display: weight, body fat and score kept as strings that
 * default to "0", flags for manual entry and abnormal or warning state, a text color, and the
 * user's name, avatar and sex. Most state is plain get/set with no checks. getBmi is the only
 * calculation, and it works on its arguments, not on stored fields.
 */
package com.elneria.common.bean.dynamic;

import android.net.Uri;

import com.elneria.common.utils.num.NumUtils;

import java.io.Serializable;

public class DynWeightEntity implements Serializable {
    public DynWeightEntity(){}
  /**
   * Kept as text, so parsing it to a number is up to whoever reads it.
   */
  public String weight="0";//体重值
  public  String bodyFat="0";//  体脂值
  private String score="0";
  private int dateShow;//日期
  public  boolean byHand;//  是否手动称量
   public  int TextColor;
    private boolean isWeightScaleDevice;
    public   int abnormalFlag;

    public int WarningStatus ;
    //用户
    private int fatUnitShow;//是否有脂值
    private String userName;//用户名
    private String headUrl ;//头像图标
    private int sex;//性别
    public Uri ms_icon=Uri.parse("");//用户头像图标
    private float bmi;


    /**
     * Divides weight by height squared and hands the quotient to NumUtils.caclutSaveOnePoint; for
     * example, weight 60 and height 1.6 give 60 / 2.56 = 23.4375 before that call. A height of 0
     * yields Infinity, or NaN when weight is also 0, because float division does not throw.
     */
    public float getBmi(float weight, float height){
        return NumUtils.caclutSaveOnePoint(weight/(height*height));
    }

    public boolean isWeightScaleDevice() {
        return isWeightScaleDevice;
    }

    public void setWeightScaleDevice(boolean weightScaleDevice) {
        isWeightScaleDevice = weightScaleDevice;
    }

    public int getDateShow() {
        return dateShow;
    }

    public void setDateShow(int dateShow) {
        this.dateShow = dateShow;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getFatUnitShow() {
        return fatUnitShow;
    }

    public void setFatUnitShow(int fatUnitShow) {
        this.fatUnitShow = fatUnitShow;
    }

    public int getTextColor() {
        return TextColor;
    }

    public void setTextColor(int textColor) {
        TextColor = textColor;
    }

    public int getWarningStatus() {
        return WarningStatus;
    }

    public void setWarningStatus(int warningStatus) {
        WarningStatus = warningStatus;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(String bodyFat) {
        this.bodyFat = bodyFat;
    }

    public int getAbnormalFlag() {
        return abnormalFlag;
    }

    public void setAbnormalFlag(int abnormalFlag) {
        this.abnormalFlag = abnormalFlag;
    }

    public boolean isByHand() {
        return byHand;
    }

    /**
     * The parameter is a boxed Boolean that is unboxed into the primitive field, so passing null
     * throws NullPointerException.
     */
    public void setByHand(Boolean byHand) {
        this.byHand = byHand;
    }

    @Override
    public String toString() {
        // score, dateShow and isWeightScaleDevice are not part of this text.
        return "DynWeightEntity{" +
                "weight='" + weight + '\'' +
                ", bodyFat='" + bodyFat + '\'' +
                ", abnormalFlag=" + abnormalFlag +
                ", byHand=" + byHand +
                ", TextColor=" + TextColor +
                ", WarningStatus=" + WarningStatus +
                ", fatUnitShow=" + fatUnitShow +
                ", userName='" + userName + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", sex=" + sex +
                ", ms_icon=" + ms_icon +
                '}';

    }


}
