/*
 * Builds the display data for one body-girth measurement of a role. The constructor copies the six
 * girth values and has ReportDirect fill a BodyModeEntity with waist-to-hip results. It then loads
 * the nearest earlier value of each girth from the database. Every getter reads only fields set in
 * the constructor. The waist-to-hip getters return a fallback when waist or hip is zero. The
 * comparison getters first ask getCheckExistValue whether an earlier value exists for that girth
 * type.
 */
package com.elneria.common.bean.dynamic;

import android.content.Context;

import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.v2.arithmetic.ReportDirect;

public class BodyGirthDetailsActModel {
    /**
     * Girth type codes taken by the comparison, message and default-value methods; the database
     * lookup for a single girth receives the same codes.
     */
    public static final int BODY_GIRTH_HIP = 1;
    public static final int BODY_GIRTH_CHEST = 2;
    public static final int BODY_GIRTH_THIGHT = 3;
    public static final int BODY_GIRTH_WAIST = 4;
    public static final int BODY_GIRTH_ARM = 5;
    public static final int BODY_GIRTH_LEG = 6;
    /**
     * Result codes of getGirthCompareIconFlag: up or down paired with healthy or unhealthy, chosen
     * by the direction of change and the role's weight-change target.
     */
    private static final int HEALTH_UP_FLAG = 3;
    private static final int HEALTH_DOWN_FLAG = 4;
    private static final int UNHEALTH_UP_FLAG = 1;
    private static final int UNHEALTH_DOWN_FLAG = 2;
    private static final int NO_CONTRAST_FLAG = 5;
    private final Context mContext;
    private final RoleEntity role;
    private final BodyMeasureEntity bodyMeasure;
    private final float speed;
    private final int sex;
    private final float height;
    private final int infat;
    private final int target_step;
    private final float waist;
    private final float rump;
    private final float chest;
    private final float thigh;
    private final float arm;
    private final float leg;
    private final BodyModeEntity bodyMode;
    /**
     * Earlier girth values, loaded by checkLastMeasureEnity; a value stays 0 when no earlier
     * record exists.
     */
    private float lastThigh;
    private float lastChest;
    private float lastRump;
    private float lastWaist;
    /**
     * Time of the earlier record each girth came from; 0 means no earlier value, which
     * getCheckExistValue treats as "nothing to compare".
     */
    private long lastWaistTime;
    private long lastThighTime;
    private long lastRumpTime;
    private long lastChestTime;
    private float lastArm;
    private float lastLeg;
    private long lastArmTime;
    private long lastLegTime;

    public BodyGirthDetailsActModel(Context mContext, RoleEntity role, BodyIndexEntity bodyIndex, BodyMeasureEntity bodyMeasure) {
        // Fixed value passed to the waist assessment message; bodyIndex is used only for infat,
        // truncated to int.
        this.speed = 90;
        this.role = role;
        this.bodyMeasure = bodyMeasure;
        this.mContext = mContext;
        this.sex = role.getSex();
        this.height = role.getHeight();
        this.infat = (int) bodyIndex.getInfat();
        this.target_step = role.getGoal_step();
        waist = bodyMeasure.getWaist_measure();
        rump = bodyMeasure.getRump_measure();
        chest = bodyMeasure.getChest_measure();
        thigh = bodyMeasure.getThigh_measure();
        arm = bodyMeasure.getArm_measure();
        leg = bodyMeasure.getLeg_measure();
        bodyMode = new BodyModeEntity();
        // Fills bodyMode, which every waist-to-hip getter reads. The race comes from the
        // application's current role, not from the role argument, while language and units come
        // from shared preferences.
        ReportDirect.getBodyGirthInfo(sex, height, waist, rump, bodyMode, SharedPreferenceUtils.getCurrentLanguage(mContext), BaseApplication.getInstance().getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
        // Uses this measurement's own time as the cutoff, so the comparison is with data recorded
        // before it.
        checkLastMeasureEnity(mContext, role, bodyMeasure.getTime());
    }

    /**
     * Returns what getBodyGirthInfo stored in bodyMode; it is not recomputed per call.
     */
    public float getWhrFacePercent() {
        return bodyMode.GetWhrPercent();
    }

    public float getWaistFacePercent() {
        return bodyMode.GetWaistPercent();
    }


    public float getWhrValue() {
        // Without both waist and hip no ratio exists, so -1 tells the caller to show nothing.
        if (waist == 0 || rump == 0)
            return -1;
        float whrvalue = bodyMode.GetWaistToHip();
        // Rounds the ratio through NumUtils.calculateSaveNumberPoint with 2 as the digit argument.
        whrvalue = NumUtils.calculateSaveNumberPoint(whrvalue, 2);
        return whrvalue;
    }

    public String getGirthTypeString() {
        String message = null;
        // Returns null when waist or hip is missing or the mode type is 0. Type 1 gives the
        // pear-shape label, and any other nonzero type gives the apple-shape label; both carry a
        // trailing space.
        if (waist != 0 && rump != 0) {
            int GetModeTypeFlag = bodyMode.GetModeType();
            if (GetModeTypeFlag != 0)
                message = GetModeTypeFlag == 1 ? "梨型 " : "苹果型 ";
        }
        return message;
    }


    /**
     * 按时间戳的小时划分时段，4点之前返回0
     */
    public static int getSunCode(long time) {
        // Reads hour and minute separately from the formatted timestamp. A period's end is
        // inclusive only at minute 0: 11:00 gives 1, 11:01 gives 2, 16:00 gives 2, 20:30 gives 4,
        // and 03:59 gives 0.
        String hour = DateFormatUtils.changeTimeStampToFormatTime(time, "HH");
        String min = DateFormatUtils.changeTimeStampToFormatTime(time, "mm");
        int minInt = Integer.parseInt(min);
        int hourInt = Integer.parseInt(hour);
        if (hourInt >= 4) {
            if (hourInt < 11 || (hourInt == 11 && minInt == 0)) {
                return 1;
            } else if (hourInt < 16 || (hourInt == 16 && minInt == 0)) {
                return 2;
            } else if (hourInt < 20 || (hourInt == 20 && minInt == 0)) {
                return 3;
            } else if (hourInt < 24 || (hourInt == 24 && minInt == 0)) {
                return 4;
            }
        }
        return 0;
    }

    public int getWaistAssessCode() {
        // Returns 0 for no waist value. With waist but no hip, it grades the waist alone against
        // getWaistArray. With both, it uses the grade from bodyMode.
        if (waist == 0)
            return 0;
        if (rump == 0) {
            float WaistArray[] = getWaistArray();
            // Example for sex other than 1 and height 160: the bounds are 68.0 and 71.4. Waist 68
            // gives 1, 70 gives 2, and 72 gives 3.
            if (waist <= WaistArray[0]) {
                return 1;
            } else if (waist > WaistArray[1]) {
                return 3;
            } else {
                return 2;
            }
        } else {
            return bodyMode.GetWaistAssess();
        }
    }

    public int getWhrAssessCode() {
        // Returns 0 when waist or hip is missing, so 0 means "no assessment" here, as it does in
        // getWaistAssessCode.
        if (waist == 0 || rump == 0)
            return 0;
        int WaitAssess = bodyMode.GetWhrAssess();
        return WaitAssess;
    }

    public int getWhrFaceFlag() {
        return bodyMode.GetWhrFaceFlag();
    }


    public String getWaistComparHipMessage() {
        // A single space is returned instead of null, so a text view shows blank when waist or hip
        // is missing.
        if (waist == 0 || rump == 0)
            return " ";
        return bodyMode.GetModeTypeMessage();
    }

    public int getGirthCompareIconFlag(int bodyGirthType) {
        // Returns -1 when no earlier value exists. getCheckExistValue also reports 0 for a type
        // code outside 1 to 6, so such codes return -1 as well.
        int checkext = getCheckExistValue(bodyGirthType);
        if (checkext == 0)
            return -1;
        int compareFlag = NO_CONTRAST_FLAG;
        if (bodyGirthType == BODY_GIRTH_HIP) {
            // A difference of zero or more means the girth stayed the same or shrank. Example: an
            // earlier 95 and a current 93 give 2, which is HEALTH_DOWN_FLAG (4). With a positive
            // weight-change target it becomes UNHEALTH_DOWN_FLAG (2), and growth becomes
            // HEALTH_UP_FLAG (3).
            float hipcompareValue = lastRump - rump;
            if (hipcompareValue >= 0) {
                compareFlag = HEALTH_DOWN_FLAG;
                if (role.getWeight_change_target() > 0)
                    compareFlag = UNHEALTH_DOWN_FLAG;
            } else {
                compareFlag = UNHEALTH_UP_FLAG;
                if (role.getWeight_change_target() > 0)
                    compareFlag = HEALTH_UP_FLAG;
            }
        } else if (bodyGirthType == BODY_GIRTH_CHEST) {
            // The same rule as for hip is applied to chest, and in turn to thigh, waist, arm and
            // leg below.
            float chestcompareValue = lastChest - chest;
            if (chestcompareValue >= 0) {
                compareFlag = HEALTH_DOWN_FLAG;
                if (role.getWeight_change_target() > 0)
                    compareFlag = UNHEALTH_DOWN_FLAG;
            } else {
                compareFlag = UNHEALTH_UP_FLAG;
                if (role.getWeight_change_target() > 0)
                    compareFlag = HEALTH_UP_FLAG;
            }

        } else if (bodyGirthType == BODY_GIRTH_THIGHT) {
            float thightcompareValue = lastThigh - thigh;
            if (thightcompareValue >= 0) {
                compareFlag = HEALTH_DOWN_FLAG;
                if (role.getWeight_change_target() > 0)
                    compareFlag = UNHEALTH_DOWN_FLAG;
            } else {
                compareFlag = UNHEALTH_UP_FLAG;
                if (role.getWeight_change_target() > 0)
                    compareFlag = HEALTH_UP_FLAG;
            }

        } else if (bodyGirthType == BODY_GIRTH_WAIST) {
            float waistcompareValue = lastWaist - waist;
            if (waistcompareValue >= 0) {
                compareFlag = HEALTH_DOWN_FLAG;
                if (role.getWeight_change_target() > 0)
                    compareFlag = UNHEALTH_DOWN_FLAG;
            } else {
                compareFlag = UNHEALTH_UP_FLAG;
                if (role.getWeight_change_target() > 0)
                    compareFlag = HEALTH_UP_FLAG;
            }

        } else if (bodyGirthType == BODY_GIRTH_ARM) {
            float waistcompareValue = lastArm - arm;
            if (waistcompareValue >= 0) {
                compareFlag = HEALTH_DOWN_FLAG;
                if (role.getWeight_change_target() > 0)
                    compareFlag = UNHEALTH_DOWN_FLAG;
            } else {
                compareFlag = UNHEALTH_UP_FLAG;
                if (role.getWeight_change_target() > 0)
                    compareFlag = HEALTH_UP_FLAG;
            }

        } else if (bodyGirthType == BODY_GIRTH_LEG) {
            float waistcompareValue = lastLeg - leg;
            if (waistcompareValue >= 0) {
                compareFlag = HEALTH_DOWN_FLAG;
                if (role.getWeight_change_target() > 0)
                    compareFlag = UNHEALTH_DOWN_FLAG;
            } else {
                compareFlag = UNHEALTH_UP_FLAG;
                if (role.getWeight_change_target() > 0)
                    compareFlag = HEALTH_UP_FLAG;
            }
        }

        return compareFlag;
    }

    public float getGirthCompareValue(int bodyGirthType) {
        int checkext = getCheckExistValue(bodyGirthType);
        // Returns -1 for a missing earlier value. Otherwise it returns the size of the change
        // only, so the direction must come from getGirthCompareIconFlag.
        if (checkext == 0)
            return -1;
        float compareValue = 0;
        if (bodyGirthType == BODY_GIRTH_HIP) {
            compareValue = lastRump - rump;
            // Example: an earlier 95 and a current 93.5 give 1.5. The absolute value is passed
            // through NumUtils.caclutSaveOnePoint.
            compareValue = NumUtils.caclutSaveOnePoint(Math.abs(compareValue));
        } else if (bodyGirthType == BODY_GIRTH_CHEST) {
            compareValue = lastChest - chest;
            compareValue = NumUtils.caclutSaveOnePoint(Math.abs(compareValue));
        } else if (bodyGirthType == BODY_GIRTH_THIGHT) {
            compareValue = lastThigh - thigh;
            compareValue = NumUtils.caclutSaveOnePoint(Math.abs(compareValue));
        } else if (bodyGirthType == BODY_GIRTH_WAIST) {
            compareValue = lastWaist - waist;
            compareValue = NumUtils.caclutSaveOnePoint(Math.abs(compareValue));
        } else if (bodyGirthType == BODY_GIRTH_ARM) {
            compareValue = lastArm - arm;
            compareValue = NumUtils.caclutSaveOnePoint(Math.abs(compareValue));
        } else if (bodyGirthType == BODY_GIRTH_LEG) {
            compareValue = lastLeg - leg;
            compareValue = NumUtils.caclutSaveOnePoint(Math.abs(compareValue));
        }
        return compareValue;
    }

    public String getGirthAssessMessage(int bodyGirthType) {
        int checkext = getCheckExistValue(bodyGirthType);
        // Without an earlier value, a prompt is returned saying results will appear after the next
        // measurement.
        if (checkext == 0)
            return "下次测量就能查看分析结果啦~";
        // getLastExistString always returns an empty string, so every ReportDirect call here
        // receives "".
        String lastExist = getLastExistString(bodyGirthType);
        String message = "";
        if (bodyGirthType == BODY_GIRTH_HIP) {
            message = ReportDirect.getGirthChangeMessage(lastExist, bodyGirthType, lastRump, rump, SharedPreferenceUtils.getCurrentLanguage(mContext), BaseApplication.getInstance().getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
        } else if (bodyGirthType == BODY_GIRTH_CHEST) {
            message = ReportDirect.getGirthChangeMessage(lastExist, bodyGirthType, lastChest, chest, SharedPreferenceUtils.getCurrentLanguage(mContext), BaseApplication.getInstance().getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
        } else if (bodyGirthType == BODY_GIRTH_THIGHT) {
            message = ReportDirect.getGirthChangeMessage(lastExist, bodyGirthType, lastThigh, thigh, SharedPreferenceUtils.getCurrentLanguage(mContext), BaseApplication.getInstance().getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
        } else if (bodyGirthType == BODY_GIRTH_WAIST) {
            // Waist uses a separate assessment that also takes speed, step goal, sex, height and
            // infat, besides the earlier and current waist.
            message = ReportDirect.getWaistAssessMessage(speed, target_step, sex, height, lastWaist, waist, lastExist, infat, SharedPreferenceUtils.getCurrentLanguage(mContext), BaseApplication.getInstance().getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
        } else if (bodyGirthType == BODY_GIRTH_ARM) {
            // Arm and leg produce no text, and neither does any unlisted type code.
            message = "";
        } else if (bodyGirthType == BODY_GIRTH_LEG) {
            message = "";
        }

        return message;
    }

    private String getLastExistString(int bodyGirthType) {
        return "";
    }

    /**
     * 获取当前腰臀比的合理范围区间  用于展示坐标范围
     */
    public float[] getWhrArray() {
        // The array comes straight from bodyMode as filled in the constructor.
        float WhrArray[] = bodyMode.GetWhrArray();
        return WhrArray;
    }

    public float[] getWaistArray() {
        float rhArray[] = new float[2];
        double fWaistVal = 0;
        // The lower bound is height times 0.448 for sex 1 and 0.425 otherwise. The upper bound is
        // 5% above it. Both are passed through caclutSaveOnePoint.
        if (sex == 1) {
            fWaistVal = (float) (height * 0.448);
        } else {
            fWaistVal = (float) (height * 0.425);
        }

        rhArray[0] = NumUtils.caclutSaveOnePoint(fWaistVal);
        rhArray[1] = NumUtils.caclutSaveOnePoint(fWaistVal * 1.05);

        return rhArray;

    }

    public int getSettingDefaultValue(int bodyGirthType) {
        int iresult = 0;
        // Hip, chest and thigh have their own defaults by sex. Waist, arm, leg and any other code
        // fall to the last branch, giving 80 for sex 1 and 70 otherwise.
        if (bodyGirthType == BODY_GIRTH_HIP) {
            if (sex == 1)
                iresult = 100;
            else
                iresult = 90;

        } else if (bodyGirthType == BODY_GIRTH_CHEST) {
            if (sex == 1)
                iresult = 95;
            else
                iresult = 85;

        } else if (bodyGirthType == BODY_GIRTH_THIGHT) {

            if (sex == 1)
                iresult = 58;
            else
                iresult = 53;

        } else {
            if (sex == 1)
                iresult = 80;
            else
                iresult = 70;
        }

        return iresult;
    }

    public float[] getModifyArray(int bodyGirthType) {
        float rhArray[] = new float[2];

        // Sets the editable range as 0.6 and 2.3 times the default. Example: hip for sex 1 has a
        // default of 100, giving 60 to 230.
        int fdefaultVal = getSettingDefaultValue(bodyGirthType);

        rhArray[0] = NumUtils.caclutSaveOnePoint(fdefaultVal * 0.6);
        rhArray[1] = NumUtils.caclutSaveOnePoint(fdefaultVal * 2.3);


        return rhArray;
    }

    private int getCheckExistValue(int bodyGirthType) {
        boolean isExist = false;
        if (bodyGirthType == BODY_GIRTH_HIP) {
            // Existence depends only on the stored time being positive, not on the value itself.
            isExist = lastRumpTime > 0;
        } else if (bodyGirthType == BODY_GIRTH_CHEST) {
            isExist = lastChestTime > 0;
        } else if (bodyGirthType == BODY_GIRTH_THIGHT) {
            isExist = lastThighTime > 0;
        } else if (bodyGirthType == BODY_GIRTH_WAIST) {
            isExist = lastWaistTime > 0;
        } else if (bodyGirthType == BODY_GIRTH_ARM) {
            isExist = lastArmTime > 0;
        } else if (bodyGirthType == BODY_GIRTH_LEG) {
            isExist = lastLegTime > 0;
        }

        return isExist ? 1 : 0;
    }


    private void checkLastMeasureEnity(Context mContext, RoleEntity role, long time) {
        // First takes the latest record of any kind before the cutoff. All six values and times
        // are copied from it, even values that are 0.
        BodyMeasureEntity lastBdyMeasureEntity = OperationDB_BodyMeasure.queryLastBodyMeasureBeforeTime(mContext, role.getRole_id(), time);
        if (lastBdyMeasureEntity != null) {
            //可能部分数据为0  不过不影响计算结果
            lastThigh = lastBdyMeasureEntity.getThigh_measure();
            lastWaist = lastBdyMeasureEntity.getWaist_measure();
            lastRump = lastBdyMeasureEntity.getRump_measure();
            lastChest = lastBdyMeasureEntity.getChest_measure();
            lastArm = lastBdyMeasureEntity.getArm_measure();
            lastLeg = lastBdyMeasureEntity.getLeg_measure();
            lastWaistTime = lastRumpTime = lastThighTime = lastLegTime = lastArmTime = lastChestTime = lastBdyMeasureEntity.getTime();
            // A zero or negative value means the latest record lacked that girth. A per-girth
            // query then looks further back for that girth alone and replaces both its value and
            // its time. If none is found, the time is set to 0, so that girth counts as having no
            // earlier value.
            if (lastWaist <= 0) {
                // The local variable is reused for each per-girth result. Every fallback check
                // below reads only its own field, so reassigning the variable does not affect
                // later checks.
                lastBdyMeasureEntity = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(mContext, role.getRole_id(), time, BODY_GIRTH_WAIST);
                if (lastBdyMeasureEntity != null) {
                    lastWaistTime = lastBdyMeasureEntity.getTime();
                    lastWaist = lastBdyMeasureEntity.getWaist_measure();
                } else {
                    lastWaistTime = 0;
                }
            }
            if (lastChest <= 0) {
                lastBdyMeasureEntity = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(mContext, role.getRole_id(), time, BODY_GIRTH_CHEST);
                if (lastBdyMeasureEntity != null) {
                    lastChest = lastBdyMeasureEntity.getChest_measure();
                    lastChestTime = lastBdyMeasureEntity.getTime();
                } else {
                    lastChestTime = 0;
                }
            }

            if (lastRump <= 0) {
                lastBdyMeasureEntity = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(mContext, role.getRole_id(), time, BODY_GIRTH_HIP);
                if (lastBdyMeasureEntity != null) {
                    lastRump = lastBdyMeasureEntity.getRump_measure();
                    lastRumpTime = lastBdyMeasureEntity.getTime();
                } else {
                    lastRumpTime = 0;
                }
            }
            if (lastThigh <= 0) {
                lastBdyMeasureEntity = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(mContext, role.getRole_id(), time, BODY_GIRTH_THIGHT);
                if (lastBdyMeasureEntity != null) {
                    lastThigh = lastBdyMeasureEntity.getThigh_measure();
                    lastThighTime = lastBdyMeasureEntity.getTime();
                } else {
                    lastThighTime = 0;
                }
            }

            if (lastArm <= 0) {
                lastBdyMeasureEntity = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(mContext, role.getRole_id(), time, BODY_GIRTH_ARM);
                if (lastBdyMeasureEntity != null) {
                    lastArm = lastBdyMeasureEntity.getArm_measure();
                    lastArmTime = lastBdyMeasureEntity.getTime();
                } else {
                    lastArmTime = 0;
                }
            }
            if (lastLeg <= 0) {
                lastBdyMeasureEntity = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(mContext, role.getRole_id(), time, BODY_GIRTH_LEG);
                if (lastBdyMeasureEntity != null) {
                    lastLeg = lastBdyMeasureEntity.getLeg_measure();
                    lastLegTime = lastBdyMeasureEntity.getTime();
                } else {
                    lastLegTime = 0;
                }
            }
        } else {
            // Without any earlier record, all times are 0, which turns every comparison into its
            // "no data" result; the earlier values keep their default 0.
            lastWaistTime = lastRumpTime = lastThighTime = lastChestTime = lastArmTime = lastLegTime = 0;
        }

    }
}
