/*
 * Formats and converts body weights and lengths for display, and builds hexadecimal checksums.
 * Weight values come in as kilograms and length values as centimetres; most methods read the saved
 * unit through SharedPreferenceUtils and compare it with the unit labels held in the static
 * fields. The results are one-decimal floats, feet-and-inch strings, int[] pairs, or text spans
 * sized around a decimal point or a '^' marker. The label fields and the two unit caches are
 * shared static state that refresh() reloads. The checksum helpers chain: makeCheckSum sums hex
 * byte pairs, then parseHex2Opposite inverts the result through parseHexStr2Byte and
 * parseByte2HexStr.
 */
package com.elneria.international.utils.number;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;

import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.VerticalImageSpan;
import com.elneria.international.utils.sp.SharedPreferenceUtils;

import java.math.BigDecimal;

/**
 * 数值相关类:与呈现有关
 */
public class NumUtils {

    /**
     * Weight unit codes taken by changeKGUnitbyType; only TYPE_LB changes the value there, so
     * TYPE_KG, TYPE_SL and any other code return the input unchanged.
     */
    public static final int TYPE_KG = 0;
    public static final int TYPE_LB = 1;
    public static final int TYPE_SL = 2;//斯通
    /**
     * These labels are set once when the class loads and are compared with the saved unit strings;
     * they are not final, and refresh() reassigns them.
     */
    public static String UNIT_KG = ElneriaApplication.getWeightUnit();
    public static String UNIT_CM = ElneriaApplication.getCMUnit();
    public static String UNIT_FT = ElneriaApplication.getFTUnit();

    /**
     * Length unit codes taken by changeCMUnitbyType; any code other than TYPE_FT formats the value
     * as plain centimetres.
     */
    public static final int TYPE_CM = 0;
    public static final int TYPE_FT = 1;

    public static final String UNIT_ST = "st";
    public static final String UNIT_LB = "lb";

    /**
     * Lazy caches for getWeightUnit and getBodyUnit; null means not yet read, and refresh() resets
     * both to null.
     */
    public static String WEIGHTUNIT = null;
    public static String BODYTUNIT = null;

    /**
     * 保留小数后 1 位
     */
    public static float caclutSaveOnePoint(double value) {
        // new BigDecimal(double) keeps the exact binary value, so a tie is decided on that value:
        // 2.25 is exact and gives 2.3, while 0.15 is stored just below and gives 0.1. NaN or
        // infinity makes the constructor throw NumberFormatException.
        BigDecimal b = new BigDecimal(value);
        return (float) b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 保留小数后  x 位
     */
    public static float calculateSaveNumberPoint(double value, int pointnumber) {
        BigDecimal b = new BigDecimal(value);
        return (float) b.setScale(pointnumber, BigDecimal.ROUND_HALF_UP).doubleValue();//四舍五入
    }

    /**
     * @param str  目标单位
     * @param kgPram 单位为kg
     * @return 根据传入的单位转换后的数值（保留小数1位）加单位
     */
    public static String changeWeightUnit(String str, float kgPram) {

        // The kilograms are rounded first, so a pound result is converted from the rounded
        // kilograms. For example, 70.04 becomes 70.0 before the conversion, and the unit label is
        // appended to the number.
        return changeWeightUnitFloat(str, caclutSaveOnePoint(kgPram)) + str;
    }


    public static float changeWeightUnitFloat(String str, float kgPram) {


        // Any unit other than UNIT_LB, including "st", returns the kilograms rounded to one
        // decimal.
        float value = 0;
        value = caclutSaveOnePoint(kgPram);
        if (UNIT_LB.equals(str)) {
            value = kgToLb(kgPram);
        }

        return value;
    }

    public static float changeWeightUnitFloatByTrend(String str, float kgPram, boolean isTrend,int tye) {

        float value = 0;
        value = caclutSaveOnePoint(kgPram);

        // When tye is 1, or when isTrend is true, the result matches changeWeightUnitFloat. In the
        // other case the raw kilograms are returned, unrounded and unconverted, whatever the unit.
        if (1 == tye) {
            if (UNIT_LB.equals(str)) {
                value = kgToLb(kgPram);
            }
        } else {
            if (!isTrend) {
                value = kgPram;
            } else {
                if (UNIT_LB.equals(str)) {
                    value = kgToLb(kgPram);
                }
            }
        }

        return value;
    }

    private static float kgToLb(float kgPram) {
        float value;
        // 定点换算为 0.1 lb，最低位清零
        int s = (int) (kgPram * 10 * 144482.0f / 65536.0f + 1f);
        value = ((((s & 0xFFFE) / 10.0f)));
        value = caclutSaveOnePoint(value);
        return value;
    }

    public static float changeWeightUnitFloatForGoal(String str, float kgPram) {

        float value = 0;
        value = caclutSaveOnePoint(kgPram);
        if (UNIT_LB.equals(str)) {
            // This multiplies once and rounds, so it can differ from kgToLb by 0.1. For 1.5 kg it
            // gives 3.3, where kgToLb gives 3.4.
            value = caclutSaveOnePoint(kgPram * 2.2046226);
        }

        return value;
    }


    public static String changeWeightUnitFloat(Context context, float kgPram) {
        return changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(context), kgPram) + SharedPreferenceUtils.getWeightUnit(context);
    }

    public static String changeWeightUnitFloatString(Context context, float kgPram) {
        return changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(context), kgPram) + "";
    }


    public static float changeWeightToKgFloat(Context context, float KgParams) {
        float value = KgParams;
        // A String switch throws NullPointerException if the saved unit is null. Any unit other
        // than "lb" returns the input unchanged. For example, 10 lb gives 4.535924, kept to six
        // decimals.
        switch (SharedPreferenceUtils.getWeightUnit(context)) {
            case UNIT_LB:
                value = calculateSaveNumberPoint(KgParams * 0.4535924f, 6);
                break;
        }
        return value;
    }


    /**
     * 判断输入框内的kg 单位是否和 存入数据库的一致
     *
     * @param context
     * @param kgParam      输入框内数值
     * @param kgDataPramsa 数据库中取出来的kg
     * @return
     */
    public static boolean judgeTwoKGIsEquals(Context context, float kgParam, float kgDataPramsa) {
        boolean isEquals = true;
        String unit = SharedPreferenceUtils.getWeightUnit(context);
        // In kilograms, both values are rounded to one decimal before comparing, so 70.04 and
        // 69.96 both become 70.0 and count as equal. Any unit that is neither kg nor lb always
        // reports not equal.
        if (UNIT_KG.equals(unit)) {
            if (caclutSaveOnePoint(kgParam) != caclutSaveOnePoint(kgDataPramsa)) {
                isEquals = false;
            }
        } else if (UNIT_LB.equals(unit)) {
            if (changeWeightUnitFloat(unit, kgParam) != caclutSaveOnePoint(kgDataPramsa)) {
                isEquals = false;
            }
        } else {//ST
            isEquals = false;
        }

        return isEquals;

    }

    /**
     * @param cmPrame
     * @return 根据SP变换长度单位
     * @return<br/>入参为cm
     * @return<br/>ft：67"  cm：123.5cm
     */
    public static String changeLengthUnit(Context context, float cmPrame) {
        // All length branches except changeLengthUnitFloat's imperial path round the centimetres
        // to one decimal before converting.
        float cmvalue = caclutSaveOnePoint(cmPrame);
        StringBuilder sb = new StringBuilder();
        String unit = SharedPreferenceUtils.getLengthUnit(context);
        if (UNIT_CM.equals(unit)) {
            sb.append(cmvalue).append(unit);
        } else if (UNIT_FT.equals(unit)) {
            // 170.0 cm / 2.54 ≈ 66.93, which rounds to 67, so the text is 67" followed by a space.
            // An unrecognised unit yields only the trailing space.
            double a1 = cmvalue/2.54;
            sb.append((int)Math.round(a1)).append("\"");

        }
        return sb.append(" ").toString();
    }



    public static String changeLengthUnitTwo(Context context, float cmPrame) {
        float cmvalue = caclutSaveOnePoint(cmPrame);
        StringBuilder sb = new StringBuilder();
        String unit = SharedPreferenceUtils.getLengthUnit(context);
        if (UNIT_CM.equals(unit)) {
            sb.append(cmvalue);
        } else if (UNIT_FT.equals(unit)) {
            double a1 = cmvalue/2.54;
            // The feet part is written only when there are at least 12 inches. 170 cm gives 67 in,
            // which becomes 5'7"; 25 cm gives 10 in, which becomes just 10". The unit label is
            // appended after a space in every branch.
            if(((int)Math.round(a1))/12!=0){
                sb.append(((int)Math.round(a1))/12).append("'");
            }
            sb.append(((int)Math.round(a1))%12).append("\"");
        }
        return sb.append(" ").append(unit).toString();
    }

    public static String changeLengthUnitInt(Context context, float cmPrame) {
        float cmvalue = caclutSaveOnePoint(cmPrame);
        StringBuilder sb = new StringBuilder();
        String unit = SharedPreferenceUtils.getLengthUnit(context);
        if (UNIT_CM.equals(unit)) {
            // The cast truncates instead of rounding, so 123.9 cm shows as 123.
            sb.append((int)cmvalue);
        } else if (UNIT_FT.equals(unit)) {
            double a1 = cmvalue/2.54;
            if(((int)Math.round(a1))/12!=0){
                sb.append(((int)Math.round(a1))/12).append("'");
            }
            sb.append(((int)Math.round(a1))%12).append("\"");
        }
        return sb.append(" ").append(unit).toString();
    }

    public static String changeLengthUnitStrForH5(Context context, float cmPrame) {
        float cmvalue = caclutSaveOnePoint(cmPrame);
        StringBuilder sb = new StringBuilder();
        String unit = SharedPreferenceUtils.getLengthUnit(context);
        if (UNIT_CM.equals(unit)) {
            sb.append(cmvalue);
        } else if (UNIT_FT.equals(unit)) {
            double a1 = cmvalue/2.54;
            // &#34; is the HTML entity for a double quote, for use in web content.
            sb.append((int)Math.round(a1)).append("&#34;");
        }
        // Unlike the other length formatters, this one appends no trailing space and no unit
        // label.
        return sb.toString();
    }


    /**
     * @param cmPrame
     * @return 根据SP变换长度单位
     * @return<br/>入参为cm
     * @return<br/>ft：int[]{英尺, 英寸}  cm：123.5
     */
    public static Object changeLengthUnitFloat(Context context, float cmPrame) {
        float cmvalue = caclutSaveOnePoint(cmPrame);
        // The centimetre result is a boxed Float. A unit that is neither cm nor ft also returns
        // this Float, so callers must check the runtime type before casting.
        Object valueFLoat =  cmvalue ;
        String unit = SharedPreferenceUtils.getLengthUnit(context);
        if (UNIT_CM.equals(unit)) {
        } else if (UNIT_FT.equals(unit)) {
            // The imperial path converts the unrounded input. 170 cm gives 66.93 in, which rounds
            // to 67 and splits into {5, 7}.
            double a1 = cmPrame/2.54;
            int a = (int)Math.round(a1)/12;
            int b = (int)Math.round(a1)%12;
            valueFLoat = new int[]{a, b};
        }
        return valueFLoat;
    }


    public static float changeLengthUnitFloatTwo(Context context, float cmPrame) {
        float cmvalue = caclutSaveOnePoint(cmPrame);
        float valueFLoat =  cmvalue ;
        String unit = SharedPreferenceUtils.getLengthUnit(context);
        if (UNIT_CM.equals(unit)) {
        } else if (UNIT_FT.equals(unit)) {
            double a1 = cmPrame/2.54;
             // The imperial result is total inches as a float, for example 67.0 for 170 cm.
             valueFLoat = (int)Math.round(a1);
        }
        return valueFLoat;
    }


    /**
     * 将英寸、cm 转成cm
     *
     * @param unit 本地保存的长度单位
     * @param obj  float（cm 或英寸）
     * @return cm float
     */
    public static float changeLengthToCmFloat(String unit, Object obj) {
        float cmValue = 0;
        if (UNIT_CM.equals(unit)) {
            // The Object must be a boxed Float; a Float is unboxed, but an Integer here throws
            // ClassCastException.
            cmValue = (float) obj;
        } else if (UNIT_FT.equals(unit)) {
            // The imperial result is rounded to whole centimetres: 67 in × 2.54 = 170.18, which
            // gives 170.0. Any other unit returns 0.
            cmValue = (float) Math.round((float) obj * 2.54f);
        }
        return cmValue;
    }

    public static float changeLengthToCmFloatTwo(String unit, Object obj) {
        float cmValue = 0;
        if (UNIT_CM.equals(unit)) {
            cmValue = (float) obj;
        } else if (UNIT_FT.equals(unit)) {
            int[] lenfth = (int[]) obj;
            // This reverses changeLengthUnitFloat's int[] pair: {5, 7} is 67 in, which gives
            // 170.18 and then 170.0. So 170 cm survives the round trip.
            cmValue = (float) Math.round((float) (lenfth[0]*12 + lenfth[1]) * 2.54f);
        }
        return cmValue;
    }


    /**
     * 判断输入框内的cm 单位是否和 存入数据库的一致
     *
     * @param context
     * @param cmParam      输入框内cm
     * @param cmDataPramsa 数据库中取出来的cm
     * @return
     */
    public static boolean judgeTwoCMIsEquals(Context context, float cmParam, float cmDataPramsa) {
        boolean isEquals = true;
        String unit = SharedPreferenceUtils.getLengthUnit(context);
        if (UNIT_CM.equals(unit)) {
            // The centimetre case compares the raw floats exactly, with no rounding.
            if (cmParam != cmDataPramsa) {
                isEquals = false;
            }
        } else if (UNIT_FT.equals(unit)) {
            Object inputBrin = changeLengthUnitFloat(context, cmParam);
            Object dataBrin = changeLengthUnitFloat(context, cmDataPramsa);

            int[] ft1 = (int[]) inputBrin;
            int[] ft2 = (int[]) dataBrin;
            // The imperial case compares the values only after rounding to whole inches. So 170 cm
            // (66.93 in) and 170.5 cm (67.13 in) both become 5'7" and count as equal.
            if (ft1[0] != ft2[0] || ft1[1] != ft2[1]) {
                isEquals = false;
            }
        } else{
            isEquals = false;
        }

        return isEquals;

    }


    /**
     * @param value_str        字符串内容
     * @param size_max         最大字号
     */
    public static SpannableStringBuilder setNumberSize(Context context, String value_str, float size_max, float size_min) {
        String number = value_str;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(number);

        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan((int) size_max);
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan((int) size_min);
        // The integer part gets size_max, and the dot plus the decimals get size_min. For "12.5"
        // that is 0–2 large and 2–4 small. Without a dot, dig[0] is the whole string and the small
        // span is empty.
        String dig[] = value_str.split("\\.");
        int firstIndexNumber = dig[0].length();
        spannableString.setSpan(ass1, 0, firstIndexNumber, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(ass2, firstIndexNumber, value_str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 第一个 ^ 之前用大字号，之后用小字号
     */
    public static SpannableStringBuilder setNumberSizeString(String value_str, float size_max, float size_min) {
        // Every '^' is removed, but only the first marks the split. "70.5^kg" becomes "70.5kg"
        // with 0–4 large and 4–6 small.
        String value_s[] = value_str.split("\\^");
        String number = value_str.replace("^", "");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(number);

        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan((int) size_max);
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan((int) size_min);
        int firstIndexNumber = value_s[0].length();
        spannableString.setSpan(ass1, 0, firstIndexNumber, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(ass2, firstIndexNumber, number.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 第一个 ^ 之前用大字号，之后用小字号，并附加图片
     */
    public static SpannableStringBuilder setNumberSizeString(Context context, String value_str, float size_max, float size_min,int drawable,int w,int h) {
        String value_s[] = value_str.split("\\^");
        String number = value_str.replace("^", "");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(number);

        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan((int) size_max);
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan((int) size_min);
        int firstIndexNumber = value_s[0].length();
        spannableString.setSpan(ass1, 0, firstIndexNumber, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(ass2, firstIndexNumber, number.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        Drawable mDrawable = context.getResources().getDrawable(drawable);
        mDrawable.setBounds(0, 0, dip2px(context,w),dip2px(context,h));
        // The image is attached to an appended space, so it appears after the text. Its bounds are
        // given in dp and converted to pixels through dip2px.
        spannableString.append(" ");
        spannableString.setSpan(new VerticalImageSpan(mDrawable),number.length(),number.length()+1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        return spannableString;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. 20 dp at
        // density 2.75 gives 55.5, which becomes 56.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param value_str        字符串内容
     * @param size_max         最大字号
     */
    public static SpannableStringBuilder setNumberSizeByLength(Context context, String value_str, float size_max, float size_min) {
        String number = value_str;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(number);
        // Text with neither '.' nor '"' is returned with no size spans.
        if (!value_str.contains(".") && !value_str.contains("\"")) {
            return spannableString;

        } else {
            try {
                AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan((int) size_max);
                AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan((int) size_min);
                // The separator depends on the cached body unit: '.' for centimetres, '"'
                // otherwise.
                String dig[] = getBodyUnit(context).equals(UNIT_CM) ?
                        value_str.split("\\.") :
                        value_str.split("\"");
                int firstIndexNumber = dig[0].length();
                spannableString.setSpan(ass1, 0, firstIndexNumber, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // The small span starts one past the separator, so the separator keeps the default
                // size. For "67\"" the small span is empty. Any exception from a bad index is
                // caught, and spans already set stay on the returned text.
                spannableString.setSpan(ass2, firstIndexNumber + 1, value_str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return spannableString;
        }
    }

    public static int roundFloatToInt(float data) {
        BigDecimal b = new BigDecimal(data);
        // ROUND_HALF_UP moves ties away from zero: 2.5 gives 3 and -2.5 gives -3.
        return b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();//四舍五入

    }

    public static String roundValue(float data) {
        // A float string always shows a decimal, so 3 becomes "3.0".
        return caclutSaveOnePoint(data) + "";

    }


    /**
     * @param unitType 设置的单位(0、cm、1、ft、brin)
     * @return 设置单位后的input
     */
    private static String changeCMUnitbyType(float inputValue, int unitType) {
        StringBuilder value_sb = new StringBuilder();
        switch (unitType) {
            case NumUtils.TYPE_CM:
                value_sb.append(inputValue);
                break;
            case NumUtils.TYPE_FT:
                // 170 cm gives 67", using the same rounding as changeLengthUnit but without the
                // trailing space.
                double a1 = inputValue/2.54;
                value_sb.append((int) Math.round(a1)).append("\"");
                break;
            default:
                value_sb.append(inputValue);
                break;
        }
        return value_sb.toString();
    }

    public static float changeKGUnitbyType(float inputValue, int unitType) {
        float value = inputValue;
        switch (unitType) {
            case NumUtils.TYPE_KG:
                value = inputValue;
                break;
            case NumUtils.TYPE_LB:
                // Only TYPE_LB converts; TYPE_SL and other codes pass the kilograms through.
                value = kgToLb(inputValue);
                break;
        }
        return value;
    }

    /**
     * 功能：获取设置后的值
     *
     * @param inputValue 从总数据中表里面取出来的
     * @param type       需要转换值的类型
     * @param unitType   目标设置的单位类型
     *                   入参  float inputValue：需要改变的值
     *                   int type：需要转换值的类型
     *                   int unitType：需要转换的单位
     *                   boolean hasUnit_st:是否按本地保存的体重单位转换
     * @return
     */
    public static String getChangedUnitNum(float inputValue, int type, int unitType, boolean hasUnit_st) {
        float value;
        // Type 1 converts by unitType as weight. Types 2 and 3 ignore unitType and, only when
        // hasUnit_st is true, use the saved weight unit. Types 5 and 9–14 format as length by
        // unitType. Any other type returns the value as text.
        switch (type) {
            case 1:
                value = changeKGUnitbyType(inputValue, unitType);
                return String.valueOf(value);
            case 2:
            case 3:
                if (hasUnit_st) {
                    value = changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(ElneriaApplication.getContext()), inputValue);
                    return value + "";
                }
                return inputValue + "";
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return changeCMUnitbyType(inputValue, unitType);
            default:
                return String.valueOf(inputValue);
        }
    }

    public static String getWeightUnit(Context context) {
        // The value is read once and then reused until refresh() clears it. A later change to the
        // saved unit is not seen before that.
        if (WEIGHTUNIT == null) {
            WEIGHTUNIT = SharedPreferenceUtils.getWeightUnit(context);
        }
        return WEIGHTUNIT;
    }

    public static String getBodyUnit(Context context) {
        if (BODYTUNIT == null) {
            // This reads getLengthUnitTwo, while the other length methods call getLengthUnit.
            BODYTUNIT = SharedPreferenceUtils.getLengthUnitTwo(context);
        }
        return BODYTUNIT;
    }

    /**
     * The caches are cleared here and nowhere else, so changes to the saved units reach
     * getWeightUnit and getBodyUnit only after this call.
     */
    public static void refresh() {
        UNIT_KG = ElneriaApplication.getWeightUnit();
        UNIT_CM = ElneriaApplication.getCMUnit();
        UNIT_FT = ElneriaApplication.getFTUnit();
        WEIGHTUNIT = null;
        BODYTUNIT = null;
    }
    /**
     * 【创建校验码】
     *
     * @param str
     *            为拼接好的字符串（16进制）
     * @return 校验码（取反后）（16进制）
     */
    public static String makeCheckSum(String str) {
        // 如果为空 则返回空字符串
        if (str == null || str.equals("")) {
            return "";
        }
        // 总和
        int total = 0;
        // 总长度
        int len = str.length();
        // 计数器 计数 每次自增2  用于截取字符串
        int num = 0;
        // The input is read two hex digits at a time. An odd length makes substring throw, and a
        // non-hex pair makes parseInt throw NumberFormatException.
        while (num < len) {
            // 1.截取字符串 一次取两个
            String s = str.substring(num, num + 2);
            System.out.println(s);
            // 2.将字符串转为十进制  （创建验证码 将16进制转为10进制 再加起来）
            int parseInt = Integer.parseInt(s, 16);
            total = total + parseInt;
            num = num + 2;
        }
        //3.mod256
        int mod = total % 256;
        // A sum divisible by 256 returns "FF" directly, which is also what inverting 00 would
        // give.
        if (mod == 0) {
            return "FF";
        }
        //4.取反
        String modHex = Integer.toHexString(mod).toUpperCase();// 255=>FF
        Log.e("a", "取反前校验位: "+modHex);
        // Single-digit hex is padded so that parseHexStr2Byte sees one full byte. For "FF02": 255
        // + 2 = 257, so mod is 1, giving "01", which inverts to "FE". For "0102": the sum is 3,
        // giving "03", which inverts to "FC".
        if (modHex.length() < 2) {
            modHex = "0" + modHex;
        }
        String result = parseHex2Opposite(modHex);
        return result;
    }

    /**
     * 【16进制取反】
     *
     * @param hexString
     *            16进制字符串
     * @return 16进制字符串
     */
    public static String parseHex2Opposite(String hexString) {
        String result;
        byte[] bytes = null;
        // 1.将十六进制数转为 byte[]数组
        bytes = parseHexStr2Byte(hexString);
        byte[] bs1 = new byte[bytes.length];
        // 2.按位取反（因为为补码形式 故最高位也直接取反）
        for (int i = 0; i < bytes.length; i++) {
            // Inverting a byte flips all eight bits, so 0x3C becomes 0xC3.
            bs1[i] = (byte) ~bytes[i];
        }
        // 3.将反码转为16进制字符串
        result = parseByte2HexStr(bs1);
        if(result.length()<2){
            result = "0"+result;
        }
        return result;
    }

    /**
     * 【byte[] 转16进制字符串】
     * @param buf
     * @return
     */
    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF stops sign extension. Byte -4 becomes "fc", not "fffffffc", and is
            // then upper-cased to "FC".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 【将十六进制数转为 byte[]数组】
     * @param hexString
     * @return  12EF => [12H,EFH]
     */
    public static byte[] parseHexStr2Byte(String hexString) {
        if (hexString.length() < 1)
            return null;
        // A trailing odd character is dropped because the length is halved. An empty string
        // returns null instead of an empty array.
        byte[] result = new byte[hexString.length() / 2];//12EF => [12H,EFH]
        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(hexString.substring(i * 2,i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(i * 2 + 1,i * 2 + 2), 16);
            // Values above 127 wrap to negative bytes: "EF" is 239, which is stored as -17.
            result[i] = (byte) (high * 16 + low);//两个
        }
        return result;
    }
}
