/*
 * Exposes body-composition, scoring, message and step/calorie routines as static methods, with the
 * computation done in a native library loaded when the class initializes. Nearly every public
 * routine comes as a native declaration that takes a controlStr and three trailing int settings,
 * plus shorter Java overloads that fill those in with an empty string and zeros before delegating.
 * Two families, the total score and the score list, also add a version argument that their
 * overloads fix at 2. Natives declared void that receive an entity object have no return value, so
 * whatever they produce reaches Java only through that object or native-side state. No fields hold
 * mutable state; the only Java-side constant is the language version string.
 */
package com.elneria.v2.arithmetic;

import android.content.Context;
import android.content.res.AssetManager;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.BodyModeEntity;
import com.elneria.common.bean.dynamic.MotionEstimationRuleEntity;
import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.bean.dynamic.WeightInfoWithoutLatin;

import java.util.ArrayList;

/**
 * 这是健康报告的类名，分析部分在jni中得到最终结果
 */
public class ReportDirect {

    /**
     * Version string the no-argument needToChangeTheLanguageVersion overload sends to native code;
     * it is a string, so the native side receives "5" as text, not a number.
     */
    private static final String CURRENTVERSION = "5";

    static {
        // Runs once, when the class is first initialized, so any static call below loads the
        // library before it reaches a native method; if loading fails the JVM throws
        // UnsatisfiedLinkError and the class cannot be initialized, making every later call here
        // fail as well.
        System.loadLibrary("Elneria");
    }

    /**
     * Sets language and path in one native call, whereas setLan and setPath set them one at a
     * time.
     */
    public static native void setLanguageAndPath(String lan, String path);

    /**
     * Native check that compares a version string against the given path; the int it returns goes
     * back to the caller unchanged, and the no-argument overload fixes both inputs.
     */
    public static native int needToChangeTheLanguageVersion(String currentVersion, String path);

    /**
     * 功能说明：在底层设置区分输入语言资源的标识。
     *
     * @param lan 语言标识
     */
    public static native void setLan(String lan);

    /**
     * Native counterpart to setLan for the path alone; no Java code in this class calls it.
     */
    public static native void setPath(String path);

    /**
     * Kept private so Android callers go through the Context overload, which supplies the
     * AssetManager and then sets the language.
     */
    private static native int initLanguageMapForAndroid(AssetManager mgr, String pstUnzipDirectoryPath, String lan);

    /**
     * 功能说明：
     * 用应用的assets初始化语言资源，然后设置当前语言
     */
    public static void initLanguageMapForAndroid(Context context, String pstUnzipDirectoryPath, String lan) {
        // The Context is used only to obtain its AssetManager; the int the native call returns is
        // not passed back, since this wrapper is void.
        initLanguageMapForAndroid(context.getAssets(), pstUnzipDirectoryPath, lan);
        // Runs after the map load so the language is set in native code once the map has been
        // built; both steps use the same lan value.
        setLan(lan);
    }

    public static int needToChangeTheLanguageVersion() {
        // Fixes the compared version to CURRENTVERSION and the path to an empty string, so only
        // the native result varies between calls.
        return needToChangeTheLanguageVersion(CURRENTVERSION, "");
    }

    public static float CalculateIdealWeight(RoleEntity userMessage) {
        // Starts a two-step chain: this adds an empty controlStr, and the two-argument overload
        // below then adds 0, 0, 0 before reaching the native method.
        return CalculateIdealWeight(userMessage, "");
    }

    /**
     * Full native form; every Java overload of this name reaches it with baseStandFitMode,
     * fitModel and useFatPercentForIdealWeightCalculation all 0, so other settings require calling
     * it directly.
     */
    public static native float CalculateIdealWeight(RoleEntity userMessage, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static float CalculateIdealWeight(RoleEntity userMessage, String controlStr) {
        // Fills the three int settings with 0 while forwarding the caller's controlStr unchanged.
        return CalculateIdealWeight(userMessage, controlStr, 0, 0, 0);
    }

    public static float[] CalculateIdealWeightAndRange(RoleEntity userMessage) {
        // Same two-step default chain as CalculateIdealWeight, ending in the float[] native below;
        // the array length is decided natively.
        return CalculateIdealWeightAndRange(userMessage, "");
    }

    /**
     * Returns a float[] rather than a single float; callers must handle whatever length the native
     * side builds.
     */
    public static native float[] CalculateIdealWeightAndRange(RoleEntity userMessage, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static float[] CalculateIdealWeightAndRange(RoleEntity userMessage, String controlStr) {
        // Forwards controlStr and pins the three int settings to 0.
        return CalculateIdealWeightAndRange(userMessage, controlStr, 0, 0, 0);
    }

    public static float[] GetIdealFatArray(RoleEntity userMessage, BodyIndexEntity mData) {
        // Adds an empty controlStr; the next overload then supplies the zeros.
        return GetIdealFatArray(userMessage, mData, "");
    }

    /**
     * Takes a BodyIndexEntity in addition to the role, so the result can depend on the measured
     * record as well as the person.
     */
    public static native float[] GetIdealFatArray(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static float[] GetIdealFatArray(RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Zero-fills the three trailing ints before calling the native array routine.
        return GetIdealFatArray(userMessage, mData, controlStr, 0, 0, 0);
    }

    public static float[] GetIdealFatArrayEx(RoleEntity userMessage, BodyIndexEntity mData, boolean isPregnancy) {
        // Keeps the caller's isPregnancy flag and only appends an empty controlStr.
        return GetIdealFatArrayEx(userMessage, mData, isPregnancy, "");
    }

    /**
     * Variant of GetIdealFatArray with an extra boolean placed before controlStr; argument order
     * matters because all trailing parameters are positional.
     */
    public static native float[] GetIdealFatArrayEx(RoleEntity userMessage, BodyIndexEntity mData, boolean isPregnancy, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static float[] GetIdealFatArrayEx(RoleEntity userMessage, BodyIndexEntity mData, boolean isPregnancy, String controlStr) {
        // Forwards isPregnancy and controlStr and zero-fills the three int settings.
        return GetIdealFatArrayEx(userMessage, mData, isPregnancy, controlStr, 0, 0, 0);
    }

    public static void JudgeInFatEx(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, int fitModel) {
        // The caller's fitModel stays in the fourth position all the way down; only controlStr is
        // defaulted here.
        JudgeInFatEx(userMessage, mData, mReport, fitModel, "");
    }

    /**
     * Has two fit-model ints: fitModel right after mReport and fitModel2 among the trailing
     * settings. The Java overloads pass the caller's value only to the first; fitModel2 always
     * arrives as 0 through them.
     */
    public static native void JudgeInFatEx(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, int fitModel, String controlStr, int baseStandFitMode, int fitModel2, int useFatPercentForIdealWeightCalculation);

    public static void JudgeInFatEx(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, int fitModel, String controlStr) {
        // Places the caller's fitModel in the early slot and 0 in the fitModel2 slot, so the two
        // never carry the same value through this path unless the caller passes 0.
        JudgeInFatEx(userMessage, mData, mReport, fitModel, controlStr, 0, 0, 0);
    }

    public static void JudgeMuscleRace(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport) {
        // Void routine: appends an empty controlStr, and the next overload adds 0, 0, 0 before the
        // native call.
        JudgeMuscleRace(userMessage, mData, mReport, "");
    }

    /**
     * Returns nothing to Java; the ReportEntity argument is the only Java object handed in that
     * the call could fill.
     */
    public static native void JudgeMuscleRace(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static void JudgeMuscleRace(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr) {
        // Forwards controlStr and zero-fills the int settings.
        JudgeMuscleRace(userMessage, mData, mReport, controlStr, 0, 0, 0);
    }

    public static void JudgeBoneMass(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport) {
        // Defaults controlStr to an empty string, then the chain continues with zeros.
        JudgeBoneMass(userMessage, mData, mReport, "");
    }

    /**
     * Same parameter shape as JudgeMuscleRace; only the native entry point differs.
     */
    public static native void JudgeBoneMass(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static void JudgeBoneMass(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr) {
        // Forwards controlStr with the three int settings at 0.
        JudgeBoneMass(userMessage, mData, mReport, controlStr, 0, 0, 0);
    }

    public static void JudgeBmr(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport) {
        // Defaults controlStr to empty before the zero-filling overload.
        JudgeBmr(userMessage, mData, mReport, "");
    }

    /**
     * Native judgement with the standard role, record and report triple plus the four trailing
     * settings.
     */
    public static native void JudgeBmr(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static void JudgeBmr(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr) {
        // Zero-fills the three int settings.
        JudgeBmr(userMessage, mData, mReport, controlStr, 0, 0, 0);
    }

    public static void JudgeProteinRace(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport) {
        // Appends an empty controlStr; zeros follow in the next overload.
        JudgeProteinRace(userMessage, mData, mReport, "");
    }

    /**
     * Same argument layout as the other Judge routines, reaching a separate native entry point.
     */
    public static native void JudgeProteinRace(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static void JudgeProteinRace(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr) {
        // Forwards controlStr with 0, 0, 0.
        JudgeProteinRace(userMessage, mData, mReport, controlStr, 0, 0, 0);
    }

    public static void JudgeBodyFat(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport) {
        // Defaults controlStr to an empty string.
        JudgeBodyFat(userMessage, mData, mReport, "");
    }

    /**
     * Native body-fat judgement in the standard layout; see JudgeBodyFatEx for the variant that
     * takes explicit bounds.
     */
    public static native void JudgeBodyFat(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static void JudgeBodyFat(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr) {
        // Zero-fills the three int settings.
        JudgeBodyFat(userMessage, mData, mReport, controlStr, 0, 0, 0);
    }

    public static void JudgeBodyFatEx(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, float idealBodyFatUp, float idealBodyFatDown) {
        // The caller supplies the bounds: up first, then down. Swapping them here changes which
        // value the native side reads as each bound, with no Java check.
        JudgeBodyFatEx(userMessage, mData, mReport, idealBodyFatUp, idealBodyFatDown, "");
    }

    /**
     * Two floats sit between mReport and controlStr; for example, passing 25f then 18f sends 25 as
     * idealBodyFatUp and 18 as idealBodyFatDown.
     */
    public static native void JudgeBodyFatEx(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, float idealBodyFatUp, float idealBodyFatDown, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static void JudgeBodyFatEx(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, float idealBodyFatUp, float idealBodyFatDown, String controlStr) {
        // Keeps both bounds and controlStr, then pins the three ints to 0.
        JudgeBodyFatEx(userMessage, mData, mReport, idealBodyFatUp, idealBodyFatDown, controlStr, 0, 0, 0);
    }

    public static float CalculateYXPFatPercentForGoalSetting(float targetWeight, float[] IDEAL_FAT_ARRAY) {
        // Passes the array through unchanged; it has the same float[] type GetIdealFatArray
        // returns, and no length check happens on the Java side.
        return CalculateYXPFatPercentForGoalSetting(targetWeight, IDEAL_FAT_ARRAY, "");
    }

    /**
     * Native goal-setting routine that takes a target weight and a float array instead of role and
     * record entities.
     */
    public static native float CalculateYXPFatPercentForGoalSetting(float targetWeight, float[] IDEAL_FAT_ARRAY, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static float CalculateYXPFatPercentForGoalSetting(float targetWeight, float[] IDEAL_FAT_ARRAY, String controlStr) {
        // Forwards controlStr and zero-fills the int settings.
        return CalculateYXPFatPercentForGoalSetting(targetWeight, IDEAL_FAT_ARRAY, controlStr, 0, 0, 0);
    }
    public static void JudgeWaterRace(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport) {
        // Defaults controlStr to empty; the zeros come in the next overload.
        JudgeWaterRace(userMessage, mData, mReport, "");
    }

    /**
     * Standard judgement layout reaching its own native entry point.
     */
    public static native void JudgeWaterRace(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static void JudgeWaterRace(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr) {
        // Zero-fills the three int settings.
        JudgeWaterRace(userMessage, mData, mReport, controlStr, 0, 0, 0);
    }

    public static void JudgeBMI(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport) {
        // Appends an empty controlStr before the zero-filling overload.
        JudgeBMI(userMessage, mData, mReport, "");
    }

    /**
     * Standard judgement layout; like the other void Judge natives it hands back nothing except
     * through the passed objects.
     */
    public static native void JudgeBMI(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static void JudgeBMI(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr) {
        // Forwards controlStr with 0, 0, 0.
        JudgeBMI(userMessage, mData, mReport, controlStr, 0, 0, 0);
    }

    /**
     * No Java overloads exist for this or the two routines below, so callers must always supply
     * controlStr and all three int settings themselves.
     */
    public static native void JudgeBabyHeadSize(ReportEntity mReport, int month, float idealRangeHeight, float idealRangeWeight, float idealRangeFat, float headWtSz, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    /**
     * Same layout as JudgeBabyHeadSize, with beiShuH in the fifth float slot in place of headWtSz.
     */
    public static native void JudgeBabyHeight(ReportEntity mReport, int month, float idealRangeHeight, float idealRangeWeight, float idealRangeFat, float beiShuH, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    /**
     * Same layout again, with beiShuW in that fifth float slot; all three take month as an int
     * before the three ideal-range floats.
     */
    public static native void JudgeBabyWeight(ReportEntity mReport, int month, float idealRangeHeight, float idealRangeWeight, float idealRangeFat, float beiShuW, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static void JudgeWeight(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport) {
        // Defaults controlStr to an empty string.
        JudgeWeight(userMessage, mData, mReport, "");
    }

    /**
     * Standard judgement layout; see JudgeWeightEx for the variant that takes explicit range
     * bounds.
     */
    public static native void JudgeWeight(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static void JudgeWeight(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr) {
        // Zero-fills the three int settings.
        JudgeWeight(userMessage, mData, mReport, controlStr, 0, 0, 0);
    }

    public static void JudgeWeightEx(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, float idealRangeUp, float idealRangeDown) {
        // Up bound comes before down bound, matching JudgeBodyFatEx; only controlStr is defaulted
        // here.
        JudgeWeightEx(userMessage, mData, mReport, idealRangeUp, idealRangeDown, "");
    }

    /**
     * Native weight judgement with caller-given range floats placed before controlStr.
     */
    public static native void JudgeWeightEx(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, float idealRangeUp, float idealRangeDown, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static void JudgeWeightEx(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, float idealRangeUp, float idealRangeDown, String controlStr) {
        // Keeps the bounds and controlStr and pins the three ints to 0.
        JudgeWeightEx(userMessage, mData, mReport, idealRangeUp, idealRangeDown, controlStr, 0, 0, 0);
    }

    public static void JudgeStorageMuscleCapacityIndex(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport) {
        // Unlike most short overloads here, this goes straight to the native call with "", 0, 0,
        // 0; there is no overload that takes only a controlStr.
        JudgeStorageMuscleCapacityIndex(userMessage, mData, mReport, "", 0, 0, 0);
    }

    public static native void JudgeStorageMuscleCapacityIndex(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    /**
     * Declared without any Java overloads, so every call passes all four trailing settings
     * explicitly.
     */
    public static native void JudgeSkeletalMuscleRace(RoleEntity userMessage, BodyIndexEntity mData, ReportEntity mReport, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int JudgeBodyType(RoleEntity userMessage, BodyIndexEntity mData){
        // Begins the usual chain: empty controlStr, then zeros, then the native int result.
        return JudgeBodyType(userMessage,mData,"");
    }

    /**
     * Returns an int computed natively; its meaning as a body type is not checked or mapped on the
     * Java side.
     */
    public static native int JudgeBodyType(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int JudgeBodyType(RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Zero-fills the three int settings.
        return JudgeBodyType(userMessage, mData, controlStr, 0, 0, 0);
    }

    public static String[] getBodyTypeMessageEx(int score, RoleEntity userMessage, BodyIndexEntity mData) {
        // Takes an int score as its first argument, in the same int form JudgeBodyType returns;
        // here only controlStr is defaulted.
        return getBodyTypeMessageEx(score, userMessage, mData, "");
    }

    /**
     * Returns a String array built natively; its length and order are set by native code.
     */
    public static native String[] getBodyTypeMessageEx(int score, RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static String[] getBodyTypeMessageEx(int score, RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Forwards score and controlStr with 0, 0, 0.
        return getBodyTypeMessageEx(score, userMessage, mData, controlStr, 0, 0, 0);
    }

    public static String getCurPreferTypeMessage(int curPrefer, RoleEntity userMessage, BodyIndexEntity mData) {
        // Appends an empty controlStr before the zero-filling overload.
        return getCurPreferTypeMessage(curPrefer, userMessage, mData, "");
    }

    /**
     * 返回一个短语
     */
    public static native String getCurPreferTypeMessage(int curPrefer, RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static String getCurPreferTypeMessage(int curPrefer, RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Forwards curPrefer and controlStr with the three int settings at 0.
        return getCurPreferTypeMessage(curPrefer, userMessage, mData, controlStr, 0, 0, 0);
    }

    /**
     * Needs only the role, not a BodyIndexEntity, so it can run without a measurement record.
     */
    public static native String getPreferTypeMessage(int preferType, RoleEntity userMessage, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static String getPreferTypeMessage(int preferType, RoleEntity userMessage, String controlStr) {
        // Zero-fills the three int settings.
        return getPreferTypeMessage(preferType, userMessage, controlStr, 0, 0, 0);
    }

    public static String getPreferTypeMessage(int preferType, RoleEntity userMessage) {
        // Defaults controlStr to empty; reaches the native call through the overload above.
        return getPreferTypeMessage(preferType, userMessage, "");
    }

    /**
     * Returns an array of message strings for a preference type, based on role and record.
     */
    public static native String[] getBodyGoalSettingMessage(int preferType, RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static String[] getBodyGoalSettingMessage(int preferType, RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Forwards controlStr with 0, 0, 0.
        return getBodyGoalSettingMessage(preferType, userMessage, mData, controlStr, 0, 0, 0);
    }

    public static String[] getBodyGoalSettingMessage(int preferType, RoleEntity userMessage, BodyIndexEntity mData) {
        // Appends an empty controlStr and then follows the zero-filling overload.
        return getBodyGoalSettingMessage(preferType, userMessage, mData, "");
    }

    /**
     * Named as the counterpart run before goal setting; takes curPrefer where
     * getBodyGoalSettingMessage takes preferType.
     */
    public static native String[] getTypeMessageBeforeGoalSetting(int curPrefer, RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static String[] getTypeMessageBeforeGoalSetting(int curPrefer, RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Zero-fills the three int settings.
        return getTypeMessageBeforeGoalSetting(curPrefer, userMessage, mData, controlStr, 0, 0, 0);
    }

    public static String[] getTypeMessageBeforeGoalSetting(int curPrefer, RoleEntity userMessage, BodyIndexEntity mData) {
        // Defaults controlStr to an empty string.
        return getTypeMessageBeforeGoalSetting(curPrefer, userMessage, mData, "");
    }

    public static int CaculateWeightScore(RoleEntity userMessage, BodyIndexEntity mData) {
        // Starts the usual chain: empty controlStr, then zeros, then the native int score.
        return CaculateWeightScore(userMessage, mData, "");
    }

    /**
     * The score comes back as an int; no range check or clamping happens in Java.
     */
    public static native int CaculateWeightScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int CaculateWeightScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Zero-fills the three int settings.
        return CaculateWeightScore(userMessage, mData, controlStr, 0, 0, 0);
    }

    public static int CaculateFatScore(RoleEntity userMessage, BodyIndexEntity mData) {
        // Defaults controlStr to empty before the zero-filling overload.
        return CaculateFatScore(userMessage, mData, "");
    }

    /**
     * Native fat score in the same layout as the other score routines.
     */
    public static native int CaculateFatScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int CaculateFatScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Forwards controlStr with 0, 0, 0.
        return CaculateFatScore(userMessage, mData, controlStr, 0, 0, 0);
    }

    public static int CaculateMuscleScore(RoleEntity userMessage, BodyIndexEntity mData) {
        // Appends an empty controlStr.
        return CaculateMuscleScore(userMessage, mData, "");
    }

    /**
     * Native muscle score with the standard role and record inputs.
     */
    public static native int CaculateMuscleScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int CaculateMuscleScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Zero-fills the three int settings.
        return CaculateMuscleScore(userMessage, mData, controlStr, 0, 0, 0);
    }

    public static int CaculateBoneMassScore(RoleEntity userMessage, BodyIndexEntity mData) {
        // Defaults controlStr to empty.
        return CaculateBoneMassScore(userMessage, mData, "");
    }

    /**
     * Native bone-mass score in the shared score layout.
     */
    public static native int CaculateBoneMassScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int CaculateBoneMassScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Forwards controlStr with 0, 0, 0.
        return CaculateBoneMassScore(userMessage, mData, controlStr, 0, 0, 0);
    }

    public static int CaculateWaterScore(RoleEntity userMessage, BodyIndexEntity mData) {
        // Appends an empty controlStr.
        return CaculateWaterScore(userMessage, mData, "");
    }

    /**
     * Native water score in the shared score layout.
     */
    public static native int CaculateWaterScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int CaculateWaterScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Zero-fills the three int settings.
        return CaculateWaterScore(userMessage, mData, controlStr, 0, 0, 0);
    }

    public static int CaculateProteinScore(RoleEntity userMessage, BodyIndexEntity mData) {
        // Defaults controlStr to empty.
        return CaculateProteinScore(userMessage, mData, "");
    }

    /**
     * Native protein score in the shared score layout.
     */
    public static native int CaculateProteinScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int CaculateProteinScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Forwards controlStr with 0, 0, 0.
        return CaculateProteinScore(userMessage, mData, controlStr, 0, 0, 0);
    }

    public static int CaculateBmrScore(RoleEntity userMessage, BodyIndexEntity mData) {
        // Appends an empty controlStr; resolves to the overload just below even though the native
        // declaration comes after it.
        return CaculateBmrScore(userMessage, mData, "");
    }

    public static int CaculateBmrScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Declaring this overload before its native target is fine, since Java resolves calls by
        // signature, not by order in the file.
        return CaculateBmrScore(userMessage, mData, controlStr, 0, 0, 0);
    }

    /**
     * Native BMR score in the shared score layout.
     */
    public static native int CaculateBmrScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int CaculateInFatScore(RoleEntity userMessage, BodyIndexEntity mData) {
        // Defaults controlStr to empty.
        return CaculateInFatScore(userMessage, mData, "");
    }

    public static int CaculateInFatScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Zero-fills the three int settings, ordered before the native declaration just like the
        // BMR pair.
        return CaculateInFatScore(userMessage, mData, controlStr, 0, 0, 0);
    }

    /**
     * Native visceral-fat score in the shared score layout.
     */
    public static native int CaculateInFatScore(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int CaculateTotalNum(RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Middle link of a three-step chain: (user, data) adds "", this adds 0, 0, 0, and the next
        // adds version 2 before the native call.
        return CaculateTotalNum(userMessage, mData, controlStr, 0, 0, 0);
    }

    public static int CaculateTotalNum(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation) {
        // Supplies version 2, so for example CaculateTotalNum(u, d) ends up as the native call
        // with "", 0, 0, 0, 2; other versions need the native method directly.
        return CaculateTotalNum(userMessage, mData, controlStr, baseStandFitMode, fitModel, useFatPercentForIdealWeightCalculation, 2);
    }

    public static int CaculateTotalNum(RoleEntity userMessage, BodyIndexEntity mData) {
        // Entry point of the default chain; it adds only the empty controlStr.
        return CaculateTotalNum(userMessage, mData, "");
    }

    /**
     * Only native routine of the total-score family that takes a version; every Java overload
     * above fixes it at 2.
     */
    public static native int CaculateTotalNum(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation, int version);

    /**
     * Has no version parameter and no Java overloads, so callers always pass all trailing
     * settings.
     */
    public static native int CaculateTotalNumLite(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static String getBodyScoreMessageEx(RoleEntity userMessage, BodyIndexEntity mData, int field, int state) {
        // Keeps field and state and appends an empty controlStr.
        return getBodyScoreMessageEx(userMessage, mData, field, state, "");
    }

    /**
     * field and state are passed through as plain ints; their valid values are not checked in
     * Java.
     */
    public static native String getBodyScoreMessageEx(RoleEntity userMessage, BodyIndexEntity mData, int field, int state, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static String getBodyScoreMessageEx(RoleEntity userMessage, BodyIndexEntity mData, int field, int state, String controlStr) {
        // Forwards controlStr with 0, 0, 0.
        return getBodyScoreMessageEx(userMessage, mData, field, state, controlStr, 0, 0, 0);
    }

    public static float[] getScoreList(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation) {
        // Fills in version 2 but, unlike CaculateTotalNum, has no overload that defaults
        // controlStr or the three int settings.
        return getScoreList(userMessage, mData, controlStr, baseStandFitMode, fitModel, useFatPercentForIdealWeightCalculation, 2);
    }

    /**
     * Returns a float array of scores whose length is decided natively; the version argument picks
     * among native behaviours.
     */
    public static native float[] getScoreList(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation, int version);

    /**
     * Like CaculateTotalNumLite, this has no version parameter and no Java overloads.
     */
    public static native float[] getScoreListLite(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    /**
     * Takes only role, record and an int named unusage, with no controlStr or trailing settings.
     */
    public static native float[] BodyScoreForWeightScale(RoleEntity userMessage, BodyIndexEntity mData, int unusage);

    public static void GetGoalPageInfoWithoutLatinEx(int indexNum, int sex, float height, float weight, float idealWeight, WeightInfoWithoutLatin info) {
        // The fifth argument is named idealWeight here but lands in the slot the native side names
        // idealWeightInterval; the value is passed as is.
        GetGoalPageInfoWithoutLatinEx(indexNum, sex, height, weight, idealWeight, info, "");
    }

    /**
     * Void native that receives a WeightInfoWithoutLatin object, the only Java object among its
     * arguments the call could fill.
     */
    public static native void GetGoalPageInfoWithoutLatinEx(int indexNum, int sex, float height, float weight, float idealWeightInterval, WeightInfoWithoutLatin info, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static void GetGoalPageInfoWithoutLatinEx(int indexNum, int sex, float height, float weight, float idealWeightInterval, WeightInfoWithoutLatin info, String controlStr) {
        // Forwards every argument and zero-fills the three int settings.
        GetGoalPageInfoWithoutLatinEx(indexNum, sex, height, weight, idealWeightInterval, info, controlStr, 0, 0, 0);
    }

    /**
     * Takes one record and a list of records and returns a long array; it has no controlStr or
     * settings parameters.
     */
    public static native long[] getLocalIntelligentMatchingType(BodyIndexEntity mData, ArrayList<BodyIndexEntity> dates);

    public static int[] getNutriAnalyFlagList(RoleEntity userMessage, BodyIndexEntity mData) {
        // Appends an empty controlStr before the zero-filling overload.
        return getNutriAnalyFlagList(userMessage, mData, "");
    }

    /**
     * Returns an int array of flags computed natively from role and record.
     */
    public static native int[] getNutriAnalyFlagList(RoleEntity userMessage, BodyIndexEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int[] getNutriAnalyFlagList(RoleEntity userMessage, BodyIndexEntity mData, String controlStr) {
        // Forwards controlStr with 0, 0, 0.
        return getNutriAnalyFlagList(userMessage, mData, controlStr, 0, 0, 0);
    }

    /**
     * All three list arguments are passed as int array references, so JNI code can read them and
     * also write into them; the int array return is separate from resultList.
     */
    public static native int[] getNutriAnalyResult(int type, int[] flagList, int[] valueList, int[] resultList);

    /**
     * Void native with a BodyModeEntity argument, the only object the call could fill; age is an
     * int and the limits are floats.
     */
    public static native void getBodyGirthInfo(int age, float lowerLimit, float upLmt, float girthOne, BodyModeEntity girthKind, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static void getBodyGirthInfo(int age, float lowerLimit, float upLmt, float girthOne, BodyModeEntity girthKind, String controlStr) {
        // Forwards controlStr and zero-fills the int settings.
        getBodyGirthInfo(age, lowerLimit, upLmt, girthOne, girthKind, controlStr, 0, 0, 0);
    }

    public static void getBodyGirthInfo(int age, float lowerLimit, float upLmt, float girthOne, BodyModeEntity girthKind) {
        // Defaults controlStr to an empty string.
        getBodyGirthInfo(age, lowerLimit, upLmt, girthOne, girthKind, "");
    }

    /**
     * Mixes the current and previous measurements (waist vs preWaist, age vs preAge) with a date
     * passed as a String; the date format is not checked in Java.
     */
    public static native String getWaistAssessMessage(float waist, int age, int interval, float preWaist, float height, float idealBodyFatUp, String nowDate, int preAge, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static String getWaistAssessMessage(float waist, int age, int interval, float preWaist, float height, float idealBodyFatUp, String nowDate, int preAge, String controlStr) {
        // Forwards all inputs and zero-fills the three int settings.
        return getWaistAssessMessage(waist, age, interval, preWaist, height, idealBodyFatUp, nowDate, preAge, controlStr, 0, 0, 0);
    }

    public static String getWaistAssessMessage(float waist, int age, int interval, float preWaist, float height, float idealBodyFatUp, String nowDate, int preAge) {
        // Appends an empty controlStr.
        return getWaistAssessMessage(waist, age, interval, preWaist, height, idealBodyFatUp, nowDate, preAge, "");
    }

    /**
     * The girth kind is passed as a String type rather than an int code; preGirth and girthOne are
     * the earlier and current values handed to native code.
     */
    public static native String getGirthChangeMessage(String type, int age, float preGirth, float girthOne, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static String getGirthChangeMessage(String type, int age, float preGirth, float girthOne, String controlStr) {
        // Forwards controlStr with 0, 0, 0.
        return getGirthChangeMessage(type, age, preGirth, girthOne, controlStr, 0, 0, 0);
    }

    public static String getGirthChangeMessage(String type, int age, float preGirth, float girthOne) {
        // Defaults controlStr to empty.
        return getGirthChangeMessage(type, age, preGirth, girthOne, "");
    }

    /**
     * Height is a double in centimetres while weight is an int, so a fractional weight must be
     * rounded or truncated by the caller before this call.
     */
    public static native double[] judgeMotionMode(int[] stepList, int step, double heightCm, int weight, double calorie, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static double[] judgeMotionMode(int[] stepList, int step, double heightCm, int weight, double calorie, String controlStr) {
        // Zero-fills the three int settings.
        return judgeMotionMode(stepList, step, heightCm, weight, calorie, controlStr, 0, 0, 0);
    }

    public static double[] judgeMotionMode(int[] stepList, int step, double heightCm, int weight, double calorie) {
        // Appends an empty controlStr.
        return judgeMotionMode(stepList, step, heightCm, weight, calorie, "");
    }

    /**
     * Returns an int array of target steps computed from role, record, a step count and a week
     * value.
     */
    public static native int[] getFirstDayTargetStep(RoleEntity userMessage, BodyIndexEntity mData, int step, int week, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int[] getFirstDayTargetStep(RoleEntity userMessage, BodyIndexEntity mData, int step, int week, String controlStr) {
        // Forwards controlStr with 0, 0, 0.
        return getFirstDayTargetStep(userMessage, mData, step, week, controlStr, 0, 0, 0);
    }

    public static int[] getFirstDayTargetStep(RoleEntity userMessage, BodyIndexEntity mData, int step, int week) {
        // Defaults controlStr to an empty string.
        return getFirstDayTargetStep(userMessage, mData, step, week, "");
    }

    /**
     * Returns a single int step goal from role, record and week.
     */
    public static native int getShareDefaultGoalStep(RoleEntity userMessage, BodyIndexEntity mData, int week, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int getShareDefaultGoalStep(RoleEntity userMessage, BodyIndexEntity mData, int week, String controlStr) {
        // Zero-fills the three int settings.
        return getShareDefaultGoalStep(userMessage, mData, week, controlStr, 0, 0, 0);
    }

    public static int getShareDefaultGoalStep(RoleEntity userMessage, BodyIndexEntity mData, int week) {
        // Appends an empty controlStr.
        return getShareDefaultGoalStep(userMessage, mData, week, "");
    }

    /**
     * Takes only today's steps and the week as inputs and returns an int flag.
     */
    public static native int getFaceFlagAfterStepModify(int todayStep, int week, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int getFaceFlagAfterStepModify(int todayStep, int week, String controlStr) {
        // Forwards controlStr with 0, 0, 0.
        return getFaceFlagAfterStepModify(todayStep, week, controlStr, 0, 0, 0);
    }

    public static int getFaceFlagAfterStepModify(int todayStep, int week) {
        // Defaults controlStr to empty.
        return getFaceFlagAfterStepModify(todayStep, week, "");
    }


    /**
     * Takes a single step value and a step array and returns a new int array.
     */
    public static native int[] getFourthDayTargetChange(int tempStep, int[] stepList, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int[] getFourthDayTargetChange(int tempStep, int[] stepList, String controlStr) {
        // Zero-fills the three int settings.
        return getFourthDayTargetChange(tempStep, stepList, controlStr, 0, 0, 0);
    }

    public static int[] getFourthDayTargetChange(int tempStep, int[] stepList) {
        // Appends an empty controlStr.
        return getFourthDayTargetChange(tempStep, stepList, "");
    }

    /**
     * Six numeric inputs, one float then five ints, precede controlStr; they are positional, so
     * their order must match exactly.
     */
    public static native int[] getEveryWeekTargetStep(float regressValue, int per, int step, int tail, int curTail, int yestarTodayStep, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int[] getEveryWeekTargetStep(float regressValue, int per, int step, int tail, int curTail, int yestarTodayStep, String controlStr) {
        // Forwards all inputs and zero-fills the three int settings.
        return getEveryWeekTargetStep(regressValue, per, step, tail, curTail, yestarTodayStep, controlStr, 0, 0, 0);
    }

    public static int[] getEveryWeekTargetStep(float regressValue, int per, int step, int tail, int curTail, int yestarTodayStep) {
        // Defaults controlStr to an empty string.
        return getEveryWeekTargetStep(regressValue, per, step, tail, curTail, yestarTodayStep, "");
    }

    /**
     * Returns calories as a double from weight, speed, minutes given as a float, and a step count.
     */
    public static native double getBurnCalories(double weight, double speed, float timeMin, int step, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static double getBurnCalories(double weight, double speed, float timeMin, int step, String controlStr) {
        // Forwards controlStr with 0, 0, 0.
        return getBurnCalories(weight, speed, timeMin, step, controlStr, 0, 0, 0);
    }

    public static double getBurnCalories(double weight, double speed, float timeMin, int step) {
        // Appends an empty controlStr.
        return getBurnCalories(weight, speed, timeMin, step, "");
    }


    /**
     * Returns a distance as a double from height, frequency, speed and steps.
     */
    public static native double getStepDistance(float height, double frequency, double speed, int step, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static double getStepDistance(float height, double frequency, double speed, int step, String controlStr) {
        // Zero-fills the three int settings.
        return getStepDistance(height, frequency, speed, step, controlStr, 0, 0, 0);
    }

    public static double getStepDistance(float height, double frequency, double speed, int step) {
        // Defaults controlStr to empty.
        return getStepDistance(height, frequency, speed, step, "");
    }


    /**
     * The int named version here is an ordinary argument and is not defaulted by the overloads,
     * unlike the version of getScoreList; the void return leaves the MotionEstimationRuleEntity
     * and the passed arrays as the only Java-side outputs.
     */
    public static native void getFaceMessage(double[] calorieArr, double tempTotalCalorie, int totalCalorieKey, int finalFlag, double pvValue, int animalNyValue, int bodyTypeValue, int aaSensorValue, int protLackValue, double[] modeTimeArr, int version, double[] modeCalorieArr, double[] modeCalorieIndexArr, int shareMsgMusic, MotionEstimationRuleEntity mData, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static void getFaceMessage(double[] calorieArr, double tempTotalCalorie, int totalCalorieKey, int finalFlag, double pvValue, int animalNyValue, int bodyTypeValue, int aaSensorValue, int protLackValue, double[] modeTimeArr, int version, double[] modeCalorieArr, double[] modeCalorieIndexArr, int shareMsgMusic, MotionEstimationRuleEntity mData, String controlStr) {
        // Forwards all fifteen leading arguments and zero-fills the three int settings.
        getFaceMessage(calorieArr, tempTotalCalorie, totalCalorieKey, finalFlag, pvValue, animalNyValue, bodyTypeValue, aaSensorValue, protLackValue, modeTimeArr, version, modeCalorieArr, modeCalorieIndexArr, shareMsgMusic, mData, controlStr, 0, 0, 0);
    }

    public static void getFaceMessage(double[] calorieArr, double tempTotalCalorie, int totalCalorieKey, int finalFlag, double pvValue, int animalNyValue, int bodyTypeValue, int aaSensorValue, int protLackValue, double[] modeTimeArr, int version, double[] modeCalorieArr, double[] modeCalorieIndexArr, int shareMsgMusic, MotionEstimationRuleEntity mData) {
        // Appends an empty controlStr.
        getFaceMessage(calorieArr, tempTotalCalorie, totalCalorieKey, finalFlag, pvValue, animalNyValue, bodyTypeValue, aaSensorValue, protLackValue, modeTimeArr, version, modeCalorieArr, modeCalorieIndexArr, shareMsgMusic, mData, "");
    }

    /**
     * The caller's nickName and shareMusicStr strings go to native code along with the numbers,
     * and a single String comes back.
     */
    public static native String getCalEvaluateString(int totalCalorie, int standardCalorie, int qFlag, int animalFlag, int animalCalorie, int animalTime, int zHequal, double planCalorie, int planFlag, String nickName, String shareMusicStr, int idx, int shareMsgType, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static String getCalEvaluateString(int totalCalorie, int standardCalorie, int qFlag, int animalFlag, int animalCalorie, int animalTime, int zHequal, double planCalorie, int planFlag, String nickName, String shareMusicStr, int idx, int shareMsgType, String controlStr) {
        // Forwards every argument and pins the three int settings to 0.
        return getCalEvaluateString(totalCalorie, standardCalorie, qFlag, animalFlag, animalCalorie, animalTime, zHequal, planCalorie, planFlag, nickName, shareMusicStr, idx, shareMsgType, controlStr, 0, 0, 0);
    }

    public static String getCalEvaluateString(int totalCalorie, int standardCalorie, int qFlag, int animalFlag, int animalCalorie, int animalTime, int zHequal, double planCalorie, int planFlag, String nickName, String shareMusicStr, int idx, int shareMsgType) {
        // Defaults controlStr to an empty string.
        return getCalEvaluateString(totalCalorie, standardCalorie, qFlag, animalFlag, animalCalorie, animalTime, zHequal, planCalorie, planFlag, nickName, shareMusicStr, idx, shareMsgType, "");
    }

    /**
     * Returns an int flag from a calorie value, two int flags and three double arrays plus a mode.
     */
    public static native int getMainCircleFaceFlag(double tempCalorie, int index, int animalShowFlag, int animalFlag, double[] calorieTypeArr, double[] motionCalorieArr, double[] modeCalorieIndex, int mode, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int getMainCircleFaceFlag(double tempCalorie, int index, int animalShowFlag, int animalFlag, double[] calorieTypeArr, double[] motionCalorieArr, double[] modeCalorieIndex, int mode, String controlStr) {
        // Zero-fills the three int settings.
        return getMainCircleFaceFlag(tempCalorie, index, animalShowFlag, animalFlag, calorieTypeArr, motionCalorieArr, modeCalorieIndex, mode, controlStr, 0, 0, 0);
    }

    public static int getMainCircleFaceFlag(double tempCalorie, int index, int animalShowFlag, int animalFlag, double[] calorieTypeArr, double[] motionCalorieArr, double[] modeCalorieIndex, int mode) {
        // Appends an empty controlStr.
        return getMainCircleFaceFlag(tempCalorie, index, animalShowFlag, animalFlag, calorieTypeArr, motionCalorieArr, modeCalorieIndex, mode, "");
    }

    /**
     * All inputs are doubles; compare getTimeCalKm, which takes a similar set as int and floats.
     */
    public static native double[] getKmCalModeFor1Min(double sportTimeStamp, double senAgeValue, double userHeight, double curCalorie, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static double[] getKmCalModeFor1Min(double sportTimeStamp, double senAgeValue, double userHeight, double curCalorie, String controlStr) {
        // Forwards controlStr with 0, 0, 0.
        return getKmCalModeFor1Min(sportTimeStamp, senAgeValue, userHeight, curCalorie, controlStr, 0, 0, 0);
    }

    public static double[] getKmCalModeFor1Min(double sportTimeStamp, double senAgeValue, double userHeight, double curCalorie) {
        // Defaults controlStr to empty.
        return getKmCalModeFor1Min(sportTimeStamp, senAgeValue, userHeight, curCalorie, "");
    }

    /**
     * Takes the timestamp as an int and height and calorie as floats, but returns a double array.
     */
    public static native double[] getTimeCalKm(int sportTimeStamp, float userHeight, float curCalorie, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static double[] getTimeCalKm(int sportTimeStamp, float userHeight, float curCalorie, String controlStr) {
        // Zero-fills the three int settings.
        return getTimeCalKm(sportTimeStamp, userHeight, curCalorie, controlStr, 0, 0, 0);
    }

    public static double[] getTimeCalKm(int sportTimeStamp, float userHeight, float curCalorie) {
        // Appends an empty controlStr.
        return getTimeCalKm(sportTimeStamp, userHeight, curCalorie, "");
    }


    /**
     * The region choice comes in as an int flag, not a boolean, alongside a step array and four
     * double arrays; an int array comes back.
     */
    public static native int[] changeStepArrayForSamsung(int isChina, int[] stepArray, double[] todayChinaLatestDay, double[] todayIndiaLatestDay, double[] todayNewYorkLatestDay, double[] clearArray, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int[] changeStepArrayForSamsung(int isChina, int[] stepArray, double[] todayChinaLatestDay, double[] todayIndiaLatestDay, double[] todayNewYorkLatestDay, double[] clearArray, String controlStr) {
        // Forwards every array and zero-fills the three int settings.
        return changeStepArrayForSamsung(isChina, stepArray, todayChinaLatestDay, todayIndiaLatestDay, todayNewYorkLatestDay, clearArray, controlStr, 0, 0, 0);
    }

    public static int[] changeStepArrayForSamsung(int isChina, int[] stepArray, double[] todayChinaLatestDay, double[] todayIndiaLatestDay, double[] todayNewYorkLatestDay, double[] clearArray) {
        // Defaults controlStr to an empty string.
        return changeStepArrayForSamsung(isChina, stepArray, todayChinaLatestDay, todayIndiaLatestDay, todayNewYorkLatestDay, clearArray, "");
    }


    /**
     * The records are positional in the order second-last, third-last, last, current, which is not
     * chronological, so swapping any two changes what native code compares.
     */
    public static native String[] TrendAnalysis(RoleEntity mUser, BodyIndexEntity mSecondLastData, BodyIndexEntity mThirdLastData,
                                                BodyIndexEntity mLastData, BodyIndexEntity mData, int curPrefer, boolean isTrendAnalysis,
                                                int counDownWeightDays, int ifCanChooseGoal, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static String[] TrendAnalysis(RoleEntity mUser, BodyIndexEntity mSecondLastData, BodyIndexEntity mThirdLastData,
                                         BodyIndexEntity mLastData, BodyIndexEntity mData, int curPrefer, boolean isTrendAnalysis,
                                         int counDownWeightDays, int ifCanChooseGoal, String controlStr) {
        // Keeps the record order and all flags and appends 0, 0, 0.
        return TrendAnalysis(mUser, mSecondLastData, mThirdLastData, mLastData, mData, curPrefer, isTrendAnalysis, counDownWeightDays, ifCanChooseGoal, controlStr, 0, 0, 0);
    }
    public static String[] TrendAnalysis(RoleEntity mUser, BodyIndexEntity mSecondLastData, BodyIndexEntity mThirdLastData, BodyIndexEntity mLastData,
                                         BodyIndexEntity mData, int curPrefer, boolean isTrendAnalysis, int counDownWeightDays, int ifCanChooseGoal) {
        // Defaults controlStr to empty while keeping the same non-chronological record order.
        return TrendAnalysis(mUser, mSecondLastData, mThirdLastData, mLastData, mData, curPrefer, isTrendAnalysis, counDownWeightDays, ifCanChooseGoal, "");
    }

    /**
     * Takes an int count and a step array and returns an int array.
     */
    public static native int[] ModeForFatBurning(int oldSportCotainSample10minutes, int[] Step, String controlStr, int baseStandFitMode, int fitModel, int useFatPercentForIdealWeightCalculation);

    public static int[] ModeForFatBurning(int oldSportCotainSample10minutes, int[] Step, String controlStr) {
        // Zero-fills the three int settings.
        return ModeForFatBurning(oldSportCotainSample10minutes, Step, controlStr, 0, 0, 0);
    }

    public static int[] ModeForFatBurning(int oldSportCotainSample10minutes, int[] Step) {
        // Appends an empty controlStr.
        return ModeForFatBurning(oldSportCotainSample10minutes, Step, "");
    }

    /**
     * Takes a role, a record and an int bmr and has no controlStr or settings; the routines below
     * share that lack.
     */
    public static native float[] ReportForWeightScaleNoNetwork(RoleEntity user, BodyIndexEntity mBabyData, int bmr);

    /**
     * Takes only gender, height, age and weight, with no impedance value.
     */
    public static native float[] caculateBasicDataForWeightScale(int gender, float height, int age, float weight);

    /**
     * Returns a double from gender, age in months, height and weight.
     */
    public static native double getBabyValuePercent(int gender, int ageInMonth, float height, float weight);

    /**
     * Takes a type selector and a double value alongside gender and age in months.
     */
    public static native double getBabyValueByPercentAndMonthAge(int type, int gender, int ageInMonth, double value);

    /**
     * Returns one String built from the child's measurements and the given childName.
     */
    public static native String getDoctorSMessageForChild(int gender, float height, float weight, float fatRatio, float abaa, String childName);

    /**
     * Takes an int type where the variants below take an impedance value.
     */
    public static native float[] calculateBasicDataByImpedanceOldVersion2(int gender, float height, int age, float weight, int type);

    /**
     * Identical signature to the next two variants; only the native entry point differs, so the
     * caller picks the group by the method it calls.
     */
    public static native float[] calculateBasicDataByImpedanceHispanic(int gender, float height, int age, float weight, int impedance,
                                                                       int Experience, int XueJiao, int Exercise, int Sleep);

    /**
     * Same parameters and order as the other two variants that take the four extra ints.
     */
    public static native float[] calculateBasicDataByImpedanceBlack(int gender, float height, int age, float weight, int impedance,
                                                                    int Experience, int XueJiao, int Exercise, int Sleep);

    /**
     * Same parameters and order as the previous two variants.
     */
    public static native float[] calculateBasicDataByImpedanceWhite(int gender, float height, int age, float weight, int impedance,
                                                                    int Experience, int XueJiao, int Exercise, int Sleep);

    /**
     * Drops the four trailing ints (Experience, XueJiao, Exercise, Sleep) that the three variants
     * above take, keeping impedance.
     */
    public static native float[] calculateBasicDataByImpedanceSportPeople(int gender, float height, int age, float weight, int impedance);

}
