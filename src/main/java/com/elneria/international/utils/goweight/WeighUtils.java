/*
 * Turns one body-composition record into the three things a display item needs for a metric key
 * from "w2" to "w14": the value text from getWeighValue, the localized label from getWeighKey and
 * the drawable id from getWeighIcon. The three methods switch over the same keys, so a new metric
 * has to be added to each of them. Stored preferences supply the weight unit, language and score
 * style, and ReportDirect supplies the score and body type. Unmatched keys give an empty string,
 * an empty label or 0.
 */
package com.elneria.international.utils.goweight;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.model.dynamic.BodyTypeArray;
import com.elneria.v2.arithmetic.ReportDirect;

import java.text.DecimalFormat;

public class WeighUtils {

    /**
     * Shared formatter that keeps at most one fraction digit and drops a trailing zero, so
     * 1234.56f becomes "1234.6" and 25.0f becomes "25".
     */
    private static  DecimalFormat format = new DecimalFormat("0.#");

    /**
     * 返回展示的value值
     * @param context
     * @param role
     * @param key
     * @param data
     * @return
     */
    public static String getWeighValue(Context context, RoleEntity role, String key, BodyIndexEntity data){

        StringBuilder sb = new StringBuilder();
        // Read once up front but only used by the mass keys w8, w11 and w12, which hand it to
        // NumUtils.changeWeightUnit together with the mass.
        String weightunit = SharedPreferenceUtils.getWeightUnit(context);

        // A String switch throws NullPointerException on a null key; a key outside w2 to w14
        // appends nothing, so the method returns an empty string.
        switch (key){
            // 体脂率
            case "w2":
                // The percentage metrics w2, w5, w6 and w7 go through NumUtils.caclutSaveOnePoint
                // and get a literal "%" suffix; w9 uses the same helper without a suffix.
                sb.append(NumUtils.caclutSaveOnePoint(data.getBody_fat())).append("%");
                break;

            // 内脏脂肪指数
            case "w3":
                // Index-style values use formatValue, so a whole number shows without a decimal
                // point.
                sb.append(formatValue(data.getInfat()));
                break;

            // 基础代谢
            case "w4":
                sb.append(formatValue(data.getBmr())).append("kcal");
                break;

            // 肌肉率
            case "w5":
                sb.append(NumUtils.caclutSaveOnePoint(data.getMuscle_race())).append("%");
                break;

            // 水分率
            case "w6":
                sb.append(NumUtils.caclutSaveOnePoint(data.getWater_race())).append("%");
                break;

            // 蛋白质
            case "w7":
                sb.append(NumUtils.caclutSaveOnePoint(data.getProtein_race())).append("%");
                break;

            // 骨量
            case "w8":
                sb.append(NumUtils.changeWeightUnit(weightunit, data.getBone_mass()));
                break;

            // BMI
            case "w9":
                sb.append(NumUtils.caclutSaveOnePoint(data.getBmi()));
                break;

            // 身体年龄
            case "w10":
                sb.append(formatValue(data.getBody_age()));
                break;

            // 肌肉重量
            case "w11":
                // Muscle mass is derived from total weight and the muscle percentage: weight 70
                // with muscle_race 40 gives 70 * 40 / 100 = 28 before unit handling. w12 derives
                // fat mass the same way from body_fat.
                sb.append(NumUtils.changeWeightUnit(weightunit, data.getWeight() * data.getMuscle_race() / 100));
                break;

            // 脂肪重量
            case "w12":
                sb.append(NumUtils.changeWeightUnit(weightunit,  data.getWeight() * data.getBody_fat() / 100));
                break;

            // S评估
            case "w13":
                // Stays "0" when no weight was recorded, which also skips the score calculation
                // and the role lookups below.
                String value = "0";
                if(data.getWeight() > 0 ){
                    // Only the first element of the returned score list is used; role must be
                    // non-null here because its race is read.
                    float[] scoreList = ReportDirect.getScoreList(role, data, SharedPreferenceUtils.getCurrentLanguage(context), role.getRace(), SharedPreferenceUtils.getWeightUnitInt(context), SharedPreferenceUtils.getLengthUnitInt(context));
                    float score = NumUtils.caclutSaveOnePoint(scoreList[0]);
                    // The isKoSP branch shows the score truncated to an int, the other divides it
                    // by ten: a score of 85.0 shows as "85" or as "8.5".
                    value = PhoneUtils.isKoSP(context)?((int)score)+"":(score/10)+"";
                }
                sb.append(value);
                break;

            // 体型
            case "w14":
                // The body type code from ReportDirect is turned into text using the role's sex
                // and age, so role must be non-null for this key.
                int bodyType = ReportDirect.JudgeBodyType(role, data);
                String bodyTypeStrInner = BodyTypeArray.getBodyTypeStrInner(bodyType, role.getSex(), role.getAge());
                sb.append(bodyTypeStrInner);
                break;
        }


        return sb.toString();
    }


    /**
     * 返回展示的key值
     * @param resource
     * @param key
     * @return
     */
    public static String getWeighKey(Resources resource, String key){

        // Each key maps to a fixed label resource; unmatched keys fall through to the empty string
        // at the end.
        switch (key){
            // 体脂率
            case "w2":
                return resource.getString(R.string.S_simple_fat);
            // 内脏脂肪
            case "w3":
                return resource.getString(R.string.S_simple_fatindex);
                // 基础代谢
            case "w4":
                return resource.getString(R.string.S_simple_bmr);
                // 肌肉率
            case "w5":
                return resource.getString(R.string.S_simple_muscle);
                // 水分率
            case "w6":
                return resource.getString(R.string.S_simple_water);

                // 蛋白质
            case "w7":
                return resource.getString(R.string.S_simple_protein);
                // 骨量
            case "w8":
                return resource.getString(R.string.S_simple_bone);

                // BMI
            case "w9":
                return resource.getString(R.string.S_simple_bmi);
                // 身体年龄
            case "w10":
                return resource.getString(R.string.S_bodyage);
                // 肌肉重量
            case "w11":
                return resource.getString(R.string.authorize_21);
                // 脂肪重量
            case "w12":
                return resource.getString(R.string.authorize_22);
                // s评估
            case "w13":
                return resource.getString(R.string.report_2);
                //体型
            case "w14":
                return resource.getString(R.string.S_bodytype);
        }

        return "";
    }

    /**
     * 返回展示的icon
     * @param context
     * @param key
     * @return
     */
    public static int getWeighIcon(Context context, String key){

        int resId = 0;
        // Language only affects w9, and the stored weight unit only affects w11 and w12.
        String language = PhoneUtils.getLanguage();

        // 0 为公斤, 其他为磅
        int unit = SharedPreferenceUtils.getWeightUnitInt(context);

        switch (key){
            // 体脂率
            case "w2":
                resId = R.drawable.icon_weight_fat;
                break;
            // 内脏脂肪
            case "w3":
                resId = R.drawable.icon_weight_nzzf;
                break;
            // 基础代谢
            case "w4":
                resId = R.drawable.icon_weight_jcdx;
                break;
            // 肌肉率
            case "w5":
                resId = R.drawable.icon_weight_jr;
                break;
            // 水分率
            case "w6":
                resId = R.drawable.icon_weight_sf;
                break;

            // 蛋白质
            case "w7":
                resId = R.drawable.icon_weight_dbz;
                break;
            // 骨量
            case "w8":
                resId = R.drawable.icon_weight_gl;
                break;

            // BMI
            case "w9":
                // Spanish and French users get the "imc" icon, every other language the "bmi" one.
                if(TextUtils.equals("es", language) || TextUtils.equals("fr", language)){
                    resId = R.drawable.icon_weight_imc;
                } else {
                    resId = R.drawable.icon_weight_bmi;
                }
                break;
            // 身体年龄
            case "w10":
                resId = R.drawable.icon_weight_stnl;
                break;
            // 肌肉重量
            case "w11":
                resId = unit == 0?R.drawable.icon_weight_jr_zl_kg:R.drawable.icon_weight_jr_zl_lb;
                break;
            // 脂肪重量
            case "w12":
                resId = unit == 0?R.drawable.icon_weight_fat_zl_kg:R.drawable.icon_weight_fat_zl_lb;
                break;
            // s评估
            case "w13":
                // Uses the same isKoSP check as the w13 value, so the integer score pairs with the
                // _100 icon and the divided-by-ten score with the other.
                resId = PhoneUtils.isKoSP(context)?R.drawable.icon_weight_stdf_100:R.drawable.icon_weight_stdf;
                break;
                //体型
            case "w14":
                resId = R.drawable.icon_weight_stlx;
                break;
        }

        // Stays 0 for any unmatched key, and 0 never names an Android resource, so callers must
        // check it before loading a drawable.
        return resId;
    }

    /**
     * Formats through the shared format field, so 23.0f gives "23" and 1450.75f gives "1450.8".
     */
    public static String formatValue(float value){
        return format.format(value);
    }
}
