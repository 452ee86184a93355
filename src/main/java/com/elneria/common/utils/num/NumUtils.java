/*
 * Converts body weights and lengths between metric and imperial units for display, and builds
 * checksums over hex strings. Most conversions read the current unit string from
 * SharedPreferenceUtils and compare it with equals against the UNIT_* labels taken from
 * BaseApplication. Values held in kg and cm are rounded half-up to one decimal through
 * caclutSaveOnePoint, converted with kgToLb or by dividing by 2.54, and returned as numbers,
 * strings, or spans from the setNumberSize methods. The labels and the four cached unit strings
 * are shared static state; refresh reloads the labels and clears the caches. makeCheckSum sums
 * byte pairs and inverts the result through parseHex2Opposite, parseHexStr2Byte and
 * parseByte2HexStr.
 */
package com.elneria.common.utils.num;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;

import com.elneria.baselib.utils.NumberUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.helper.VerticalImageSpan;
import com.elneria.common.sp.SharedPreferenceUtils;

import java.math.BigDecimal;

public class NumUtils {

	/**
	 * Integer unit codes overlap across kinds: TYPE_KG, TYPE_CM and TYPE_LB, TYPE_FT share the
	 * values 0 and 1, and 2 is used by TYPE_SL, TYPE_IN, TYPE_BABY_LB and TYPE_BABY_WEIGHT_ALONE,
	 * so a code only has meaning together with the measurement it belongs to.
	 */
	public static final int TYPE_BABY_WEIGHT_ALONE = 2;
	public static final int TYPE_HOLDING_BABY_WEIGHT = 1;
	public static final int TYPE_NONE = -1;
	/**公斤*/
	public static final int TYPE_KG = 0;
	public static final int TYPE_LB = 1;
	/**斤*/
	public static final int TYPE_SL = 2;
	/**厘米*/
	public static final int TYPE_CM = 0;
	/**尺*/
	public static final int TYPE_FT = 1;
	/**英寸*/
	public static final int TYPE_IN = 2;
	public static final int TYPE_BABY_LB = 2;

	/**
	 * Kb multiplies pound values into kg in the ToKg methods, and Bk multiplies kg into pounds in
	 * kgToLb; the two are reciprocals within float precision.
	 */
	private static final float Kb = 0.4535924f;
	private static final float Bk = 2.2046225f;

	/**
	 * Labels are read once when the class loads and are matched against stored preference strings
	 * with equals, so a stored unit must equal one of these labels exactly; refresh reloads them.
	 */
	public static String UNIT_KG = BaseApplication.getWeightUnit();
	public static String UNIT_LB = BaseApplication.getLBUnit();
	public static String UNIT_CM = BaseApplication.getCMUnit();
	public static String UNIT_FT = BaseApplication.getFTUnit();
	public static String UNIT_IN = BaseApplication.getINUnit();
	public static final String UNIT_ST = "st";
	/**
	 * Lazy caches filled by the matching getters on first call; they keep their first value until
	 * refresh sets them back to null.
	 */
	public static String WEIGHTUNIT = null;
	public static String BODYTUNIT = null;
	public static String BABY_WEIGHTUNIT = null;
	public static String BABY_BODYTUNIT = null;

	/**
	 * 始终返回0
	 * @param cmodel
	 * @return
	 */
	public float getBodyScore(int cmodel) {
		return 0;
	}


	/**
     * 四舍五入保留指定的小数点位数
     *
     * @param f
     * @return
     */
    public static float round(float f, int places) {
        return round(f, places, BigDecimal.ROUND_HALF_UP);
    }
    public static float round(float f, int places, int roundingMode) {
    	 // new BigDecimal(f) keeps the exact binary value of the float, so a value stored just
    	 // below a .5 boundary rounds down.
    	 BigDecimal bd = new BigDecimal(f);
         bd = bd.setScale(places, roundingMode);
         return bd.floatValue();
    }

 


	public static float caclutSaveOnePoint(double f) {
		// NaN or an infinity makes the BigDecimal constructor throw; the catch turns that into 0.
		try {
			BigDecimal bigDecimal = new BigDecimal(f);
			bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
			return (float) bigDecimal.doubleValue();
		} catch (Exception e) {
			return 0.0f;
		}
	}
	public static float calculateSaveNumberPoint(double f,int num) {
		BigDecimal bigDecimal = new BigDecimal(f);
		bigDecimal = bigDecimal.setScale(num, BigDecimal.ROUND_HALF_UP);
		return (float) bigDecimal.doubleValue();
	}

	public static String changeWeightUnit(String unit, float f) {
		// The value is rounded before conversion, so the pound result comes from the one-decimal
		// kg value, e.g. 70.04 becomes 70.0 and then 154.3; the unit label is appended directly
		// after the number.
		f = caclutSaveOnePoint(f);
		float weightStr = changeWeightUnitFloat(unit, f);
		return weightStr + unit;
	}
	public static String changeWeightUnit(String unit, double f) {
		f = caclutSaveOnePoint(f);
		float weightStr = changeWeightUnitFloat(unit, (float) f);
		return weightStr  + unit;
	}
	public static float changeWeightUnitFloat(String unit,float f){
		// The kg path is rounded, while the lb path converts the unrounded f, e.g. 70 kg gives 70
		// * 2.2046225 = 154.32 and then 154.3.
		float weightStr = caclutSaveOnePoint(f);
		if (UNIT_LB.equals(unit)) {
			weightStr = kgToLb(f);
		}
		return weightStr;
	}
	/**
	 * selectType 1 always converts to the given unit; otherwise a non-null trend returns f as it
	 * is, unrounded and unconverted, and a null trend converts like selectType 1.
	 */
	public static float changeWeightUnitFloatByTrend(String unit,float f,boolean trendIsNull,int selectType){
		float weightStr = caclutSaveOnePoint(f);
		if(1 == selectType){
			if(UNIT_LB.equals(unit))
				weightStr = kgToLb(f);
			return weightStr;
		}else if(!trendIsNull){
			return f;
		}else{
			if(UNIT_LB.equals(unit))
				weightStr = kgToLb(f);
			return weightStr;
		}

	}

    private static float kgToLb(float f) {
        float rst = caclutSaveOnePoint(f  * Bk);
        return rst;
    }

	public static float changeWeightUnitFloatForGoal(String unit, float f) {
		float weightStr = caclutSaveOnePoint(f);
		if (UNIT_LB.equals(unit)) {
			// Uses a double constant instead of Bk, so the product is computed in double before
			// one-decimal rounding.
			weightStr = caclutSaveOnePoint(f * 2.2046226);
		}
		return weightStr;
	}

	public static String changeWeightUnitFloat(Context context, float f) {
		 // The unit string is read from preferences once for the check and again for the suffix.
		 if (UNIT_LB.equals(SharedPreferenceUtils.getWeightUnit(context))) {
			return kgToLb(f) + SharedPreferenceUtils.getWeightUnit(context);

		}
		return "" + caclutSaveOnePoint(f) + SharedPreferenceUtils.getWeightUnit(context);
	}
	public static String changeWeightUnitFloatString(Context context, float f) {
		return changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(context), f) + "";
	}
	public static float changeBabyWeightUnitFloat1(Context context, float f) {
		return changeWeightUnitFloat(SharedPreferenceUtils.getBabyWeightUnit(context), f);
	}
	/**
	 * Same result as changeBabyWeightUnitFloat1, but reads the baby unit once and skips the extra
	 * rounding of the kg value.
	 */
	public static float changeBabyWeightUnitFloat(Context context, float f) {
		String babyUnit = SharedPreferenceUtils.getBabyWeightUnit(context);
		if (UNIT_LB.equals(babyUnit)) {
			return kgToLb(f);
		}
		return caclutSaveOnePoint(f);
	}
	public static float changeWeightToKgFloat(Context context, float f) {
		//如果是磅，转化为千克
		if (UNIT_LB.equals(SharedPreferenceUtils.getWeightUnit(context))) {
			// Keeps six decimals so a pound value converted back to kg keeps its precision, e.g.
			// 154.3 lb gives about 69.98931 kg; kg input is returned unchanged and unrounded.
			return calculateSaveNumberPoint(f * Kb, 6);
		}
		return f;
	}
	public static float changeBabyWeightToKgFloat(Context context, float f) {
		//如果是磅，转化为千克
		if (UNIT_LB.equals(SharedPreferenceUtils.getBabyWeightUnit(context))) {
			return calculateSaveNumberPoint(f * Kb, 6);
		}
		return f;
	}
	/**
	 * In kg both values are compared after one-decimal rounding; in lb only f1 is converted, so f2
	 * is expected to be in pounds already. Any other stored unit returns false.
	 */
	public static boolean judgeTwoKGIsEquals(Context context,float f1,float f2){
		String wightUnit = SharedPreferenceUtils.getWeightUnit(context);
		if(UNIT_KG.equals(wightUnit)){
			return  caclutSaveOnePoint(f1) == caclutSaveOnePoint(f2);
		}else if(UNIT_LB.equals(wightUnit)){
			return  changeWeightUnitFloat(wightUnit,f1) == caclutSaveOnePoint(f2);
		}
		return false;
	}

	/**
	 * Centimetres print as the rounded value plus the label; feet print total inches only, e.g.
	 * 170 cm gives 170 / 2.54 = 66.93, so "67\" ". An unknown unit yields a single space.
	 */
	public static String changeLengthUnit(Context context, float f) {
		f = caclutSaveOnePoint(f);
		String lengthUnit = SharedPreferenceUtils.getLengthUnit(context);
		if (UNIT_CM.equals(lengthUnit)) {
			return "" + f + lengthUnit + " ";
		} else if (UNIT_FT.equals(lengthUnit)) {
			int ft1 = (int) Math.round(f / 2.54);
			return ft1 + "\"" + " ";
		}
		return " ";
	}
	public static String changeLengthUnitTwo(Context context, float f) {
		f = caclutSaveOnePoint(f);
		StringBuilder stringBuilder = new StringBuilder();
		String lengthUnit = SharedPreferenceUtils.getLengthUnit(context);
		if (UNIT_CM.equals(lengthUnit)) {
			stringBuilder.append(f);
		} else if (UNIT_FT.equals(lengthUnit)) {
			double ft1 = f / 2.54;
			int ft = (int) Math.round(ft1);
			// Splits rounded total inches into feet and the remaining inches, e.g. 170 cm gives 67
			// inches, so 5 feet 7 inches and "5'7\" " plus the label; below 12 inches the feet
			// part is left out.
			int foot = ft / 12;// 英尺
			int ft12 = (int) Math.round(ft1) % 12;// 英寸
			if (foot != 0) {
				stringBuilder.append(foot).append("'");
			}
			stringBuilder.append(ft12).append("\"");
		}
		stringBuilder.append(" ").append(lengthUnit);
		return stringBuilder.toString();
	}

	public static String changeLengthUnitInt(Context context, float f) {
		f = caclutSaveOnePoint(f);
		StringBuilder stringBuilder = new StringBuilder();
		String lengthUnit = SharedPreferenceUtils.getLengthUnit(context);
		if (UNIT_CM.equals(lengthUnit)) {
			// Truncates rather than rounds the centimetre value, e.g. 170.9 becomes 170.
			stringBuilder.append((int)f);
		} else if (UNIT_FT.equals(lengthUnit)) {
			double ft1 = f / 2.54;
			int ft = (int) Math.round(ft1);
			int foot = ft / 12;// 英尺
			int ft12 = (int) Math.round(ft1) % 12;// 英寸
			if (foot != 0) {
				stringBuilder.append(foot).append("'");
			}
			stringBuilder.append(ft12).append("\"");
		}
		stringBuilder.append(" ").append(lengthUnit);
		return stringBuilder.toString();
	}
	public static String changeLengthUnitStrForH5(Context context, float f) {
		f = caclutSaveOnePoint(f);
		StringBuilder stringBuilder = new StringBuilder();
		String lengthUnit = SharedPreferenceUtils.getLengthUnit(context);
		if (UNIT_CM.equals(lengthUnit)) {
			stringBuilder.append(f);
		} else if (UNIT_FT.equals(lengthUnit)) {
			int ft = (int) Math.round(f / 2.54);
			// Emits the HTML character reference for a double quote instead of a literal quote; no
			// unit label is appended, and an unknown unit yields an empty string.
			stringBuilder.append(ft).append("&#34;");
		}
		return stringBuilder.toString();
	}
	/**
	 * The return type depends on the stored unit: an int array {feet, inches} when it equals
	 * UNIT_FT, otherwise a Float holding the rounded centimetres, so callers must cast to match.
	 * The feet path uses the unrounded f.
	 */
	public static Object changeLengthUnitFloat(Context context, float f) {
		float rounded = caclutSaveOnePoint(f);
		String lengthUnit = SharedPreferenceUtils.getLengthUnit(context);
		if (!UNIT_CM.equals(lengthUnit) && UNIT_FT.equals(lengthUnit)) {
			double ft = f / 2.54;
			int ft1 = (int) Math.round(ft);
			return new int[] { ft1 / 12, ft1 % 12 };
		}
		return rounded;
	}

	/**
	 * For feet the result is total inches as a whole number, e.g. 170 cm gives 67.0; other units
	 * give the one-decimal centimetres.
	 */
	public static float changeLengthUnitFloatTwo(Context context, float f) {
		float rounded = caclutSaveOnePoint(f);
		String lengthUnit = SharedPreferenceUtils.getLengthUnit(context);
		if (!UNIT_CM.equals(lengthUnit) && UNIT_FT.equals(lengthUnit)) {
			int ft1 = (int) Math.round(f / 2.54);
			return ft1;
		}
		return rounded;
	}
	public static float changeBabyLengthUnitFloat(Context context, float f) {
		String babyUnit = SharedPreferenceUtils.getBabyLengthUnit(context);
		 // Only the inch unit converts, rounded to one decimal; any other unit returns f
		 // unrounded.
		 if (!UNIT_CM.equals(babyUnit) && UNIT_IN.equals(babyUnit)) {// 英寸
			return caclutSaveOnePoint(f / 2.54f);
		}
		return f;
	}
	public static float changeBabyLengthUnitCm(float f) {
		return caclutSaveOnePoint(f * 2.54f);
	}

	/**
	 * 转化成cm单位的Float
	 * */
	public static float changeLengthToCmFloat(String unit, Object object) {
		float finalNumber = 0f;
		if (UNIT_CM.equals(unit)) {
			return (Float)object;
		} else if (UNIT_FT.equals(unit)) {
			finalNumber = Math.round((Float)object * 2.54f);
		}
		return finalNumber;
	}
	// 英制时 object 为 {英尺, 英寸} 数组
	public static float changeLengthToCmFloatTwo(String unit, Object object) {
		float finalNumber = 0f;
		if (UNIT_CM.equals(unit)) {
			finalNumber = (Float)object;
		} else if (UNIT_FT.equals(unit)) {
			int[] intArray = (int[]) object;
			// Feet and inches are folded into total inches first, e.g. {5, 7} gives 67 inches,
			// then 170.18 and 170 cm.
			finalNumber = Math.round(((intArray[0] * 12) + intArray[1])* 2.54f);
		}
		return finalNumber;
	}
	/**
	 * Centimetres are compared with exact float equality. Feet compare the rounded feet and
	 * inches, so 170 cm and 170.5 cm count as equal, since both round to 67 inches. Any other unit
	 * returns false.
	 */
	public static boolean judgeTwoCMIsEquals(Context context,float f1,float f2){
		String unit = SharedPreferenceUtils.getLengthUnit(context);
		if (UNIT_CM.equals(unit)) {
			return f1 == f2;
		} else if (UNIT_FT.equals(unit)) {
			int[] intArray1 = (int[]) changeLengthUnitFloat(context,f1);
			int[] intArray2 = (int[]) changeLengthUnitFloat(context,f2);
			return intArray1[0] == intArray2[0] && intArray1[1] == intArray2[1];
		}
		return false;
	}
	public static SpannableStringBuilder setNumberSize(Context context,String weightStr,float firstSize,float laterSize){
		SpannableStringBuilder textSpanLiBao = new SpannableStringBuilder(weightStr);
		AbsoluteSizeSpan firstSizeSpan = new AbsoluteSizeSpan((int) firstSize);
		AbsoluteSizeSpan laterSizeSpan = new AbsoluteSizeSpan((int) laterSize);
		// The integer part is the text before the first dot; it gets firstSize and everything from
		// the dot on gets laterSize, e.g. "65.3kg" sizes "65" and ".3kg". With no dot the whole
		// string gets firstSize. Sizes are in pixels.
		int inter = weightStr.split("\\.")[0].length();
		textSpanLiBao.setSpan(firstSizeSpan, 0, inter, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textSpanLiBao.setSpan(laterSizeSpan, inter, weightStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return textSpanLiBao;
	}
	public static SpannableStringBuilder setNumberSizeString(String weightStr,float firstSize,float laterSize){
		
		// A caret marks where the large part ends and is removed from the shown text, e.g. "12^kg"
		// shows "12kg" with "12" in firstSize. Only the first caret sets the boundary.
		String[] barterArray =weightStr.split("\\^");
		weightStr = weightStr.replace("^", "");
		SpannableStringBuilder textSpanLiBao = new SpannableStringBuilder(weightStr);
		AbsoluteSizeSpan firstSizeSpan = new AbsoluteSizeSpan((int) firstSize);
		AbsoluteSizeSpan laterSizeSpan = new AbsoluteSizeSpan((int) laterSize);
		int inter = barterArray[0].length();
		textSpanLiBao.setSpan(firstSizeSpan, 0, inter, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textSpanLiBao.setSpan(laterSizeSpan, inter, weightStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return textSpanLiBao;
	}
	public static SpannableStringBuilder setNumberSizeString(Context context,String weightStr,float firstSize,float laterSize,int id,int width,int height){
		
		String[] barterArray =weightStr.split("\\^");
		weightStr = weightStr.replace("^", "");
		SpannableStringBuilder textSpanLiBao = new SpannableStringBuilder(weightStr);
		AbsoluteSizeSpan firstSizeSpan = new AbsoluteSizeSpan((int) firstSize);
		AbsoluteSizeSpan laterSizeSpan = new AbsoluteSizeSpan((int) laterSize);
		int inter = barterArray[0].length();
		textSpanLiBao.setSpan(firstSizeSpan, 0, inter, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textSpanLiBao.setSpan(laterSizeSpan, inter, weightStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// The drawable is sized in dp through dip2px and placed on an appended space, so it
		// follows the text after the sized parts.
		Drawable myDrawable= context.getResources().getDrawable(id);
		myDrawable.setBounds(0,0,dip2px(context,width),dip2px(context,height));
		VerticalImageSpan verticalImageSpan = new VerticalImageSpan(myDrawable);
		textSpanLiBao.append(" ");
		textSpanLiBao.setSpan(verticalImageSpan, weightStr.length(), weightStr.length()+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return textSpanLiBao;
	}
	/**
	    * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	    */
	   public static int dip2px(Context context,float dpValue) {
	       final float scale = context.getResources().getDisplayMetrics().density;
	       // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 24
	       // dp at density 3 gives 72.
	       return (int) (dpValue * scale + 0.5f);
	   }
	public static SpannableStringBuilder setNumberSizeByLength(Context context ,String weightStr,float firstSize,float laterSize){
		SpannableStringBuilder textSpanLiBao = new SpannableStringBuilder(weightStr);
		// Text with neither a dot nor a double quote is returned without spans.
		if(!weightStr.contains(".") && !weightStr.contains("\""))return textSpanLiBao;
		try{
		AbsoluteSizeSpan firstSizeSpan = new AbsoluteSizeSpan((int) firstSize);
		AbsoluteSizeSpan laterSizeSpan = new AbsoluteSizeSpan((int) laterSize);
		String str="";
		// The separator depends on the cached body unit: a dot for centimetres, the inch mark
		// otherwise. The later span starts at inter + 1, so the separator keeps the default size,
		// e.g. "170.5 cm" sizes "170" and "5 cm".
		if(getBodyUnit(context).equals(UNIT_CM)){
			str = weightStr.split("\\.")[0];
		}else{
			str = weightStr.split("\"")[0];
		}
		int inter = str.length();
			textSpanLiBao.setSpan(firstSizeSpan, 0, inter, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textSpanLiBao.setSpan(laterSizeSpan, inter + 1, weightStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}catch (Exception e){
			e.printStackTrace();
		}
		return textSpanLiBao;
	}

	public static int roundFloatToInt(float f) {
		BigDecimal bd = new BigDecimal(f);
		// Half-up rounds ties away from zero, e.g. 2.5 gives 3 and -2.5 gives -3.
		bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		return bd.intValue();
	}
	
	/**
	 * 四舍五入保留一位小数
	 * @param f
	 * @return
	 */
	public static String roundValue(float f) {
		String newStr = caclutSaveOnePoint(f)+"";
		return newStr;
	}

	/**
	 * TYPE_CM and any unknown code return the value as it is; TYPE_FT gives rounded total inches
	 * with an inch mark.
	 */
	private static String changeCMUnitbyType(float changeNum, int type) {
		StringBuilder stringBuilder = new StringBuilder();
		switch (type) {
			case TYPE_CM:
				return String.valueOf(changeNum);
			case TYPE_FT:
				stringBuilder.append((int) Math.round(changeNum / 2.54))
						.append("\"");
				return stringBuilder.toString();
			default:
				return String.valueOf(changeNum);
		}
	}

	/**
	 * Only TYPE_LB converts and rounds; every other code returns the value unchanged and
	 * unrounded.
	 */
	public static float changeKGUnitbyType(float changeNum, int type) {
		switch (type) {
			case TYPE_LB:
				return kgToLb(changeNum);
			default:
				return changeNum;
		}
	}

	/**
	 * 返回英制或者公制单位,不带单位
	 *
	 * @param value
	 * @param type 测量项类型
	 * @param unitType
	 * @param isTrend
	 * @return
	 */
	public static String getChangedUnitNum(float value, int type, int unitType, boolean isTrend) {
		// type is a measurement code: the listed length codes take unitType as a length code, code
		// 1 takes it as a weight code, and codes 2 and 3 ignore unitType.
		switch (type) {
			// 长度类测量项
			case 5:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
				return changeCMUnitbyType(value, unitType);
			case 1:
				return String.valueOf(changeKGUnitbyType(value,
						unitType));
			case 2:
			case 3:
				// Trend values follow the stored weight unit; non-trend values are returned as
				// given.
				if (isTrend) {
					float weight = value;
					weight = changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(BaseApplication.getInstance()), weight);
					return weight + "";
				} else {
					return value + "";
				}
			default:
				return String.valueOf(value);
		}
	}

	public static String getWeightUnit(Context context){
		// After the first read, later preference changes are not seen until refresh clears the
		// cache.
		if(WEIGHTUNIT == null)
			WEIGHTUNIT = SharedPreferenceUtils.getWeightUnit(context);
		return WEIGHTUNIT;
	}
	public static String getBodyUnit(Context context){
		if(BODYTUNIT == null)
			BODYTUNIT = SharedPreferenceUtils.getLengthUnitTwo(context);
		return BODYTUNIT;
	}
	public static int getBabyDefaultWeightUnit(BaseApplication baseApplication) {
		// A user weight unit of 1 maps to the baby code 2; 0 and any other value map to TYPE_KG.
		switch (baseApplication.getCurrentUser().getWeightUnit()) {
		case 1:
			return TYPE_BABY_WEIGHT_ALONE;
		case 0:
		default:
			return TYPE_KG;
		}
	}
	
	public static int getBabyDefaultHeightUnit(BaseApplication baseApplication) {
		switch (baseApplication.getCurrentUser().getHeightUnit()) {
		case 1:
			return TYPE_BABY_LB;
		case 0:
		default:
			return TYPE_CM;
		}
	}
	public static String getBabyWeightUnit(Context context) {
		if (BABY_WEIGHTUNIT == null)
			BABY_WEIGHTUNIT = SharedPreferenceUtils.getBabyWeightUnit(context);
		return BABY_WEIGHTUNIT;
	}

	public static int getBabyWeightUnitType(Context context){
		// -1 means no role unit is stored, so the user's weight_unit is used instead, where 1
		// gives code 2. A stored role value other than 0 or 2 falls back to TYPE_KG.
		int type = (Integer) SharedPreferenceUtils.getValue(context, "role_info", "current_roleweightunit", Integer.class);
		if(type != -1){
			if(type == TYPE_KG || type == TYPE_BABY_WEIGHT_ALONE){
				return type;
			}
		}else if((Integer) SharedPreferenceUtils.getValue(context, "user-Info", "weight_unit", Integer.class) == 1){
			return TYPE_BABY_WEIGHT_ALONE;
		}
		return TYPE_KG;
	}

	public static int getBabyLengthUnit(Context context){
		// Same fallback as getBabyWeightUnitType: a stored 0, 1 or 2 is used as it is, -1 defers
		// to the user's height_unit, and other values give TYPE_CM.
		int type = (Integer) SharedPreferenceUtils.getValue(context, "role_info", "current_roleheightunit", Integer.class);
		if(type != -1){
			if(TYPE_CM == type || TYPE_FT == type || TYPE_IN == type){
				return type;
			}
		}else if((Integer) SharedPreferenceUtils.getValue(context, "user-Info", "height_unit", Integer.class) == 1){
			return TYPE_BABY_LB;
		}
		return TYPE_CM;
	}
	public static String getBabyBodyUnit(Context context) {
		if (BABY_BODYTUNIT == null)
			BABY_BODYTUNIT = SharedPreferenceUtils.getBabyLengthUnit(context);
		return BABY_BODYTUNIT;
	}
	/**
	 * Must run for changed unit labels or preferences to be seen by the cached getters and by the
	 * equals checks against UNIT_*.
	 */
	public static void refresh(){
		UNIT_KG = BaseApplication.getWeightUnit();
	    UNIT_CM = BaseApplication.getCMUnit();
		UNIT_FT = BaseApplication.getFTUnit();
		UNIT_LB = BaseApplication.getLBUnit();
		UNIT_IN = BaseApplication.getINUnit();
		WEIGHTUNIT = null;
		BODYTUNIT = null;
		BABY_WEIGHTUNIT = null;
		BABY_BODYTUNIT = null;
	}

	/**
	 *
	 * @param hexStr  16进制字符串
	 * @return 取反后的校验位
	 */
	public static String makeCheckSum(String hexStr) {
		if(hexStr==null || hexStr.equals("")){
			return "";
		}
		int total = 0;
		// 每两位按16进制累加
		int parseInt = 0;
		int len = hexStr.length();
		// Input needs an even number of hex digits; with an odd length the last substring call
		// throws, and any non-hex pair makes parseInt throw.
		for (int i = 0; i < len; i = i + 2) {
			String subStr = hexStr.substring(i, i+2);
			System.out.println(subStr);
			parseInt = Integer.parseInt(subStr, 16);
			total += parseInt;
		}
		// Only the low byte of the sum is kept. A sum of 0 gives "FF" directly, the inverse of 00;
		// otherwise the byte is inverted, e.g. "0102" sums to 3, then "3" is padded to "03" and
		// inverted to "FC".
		int mMod = total % 256;
		if(mMod == 0){
			return "FF";
		}else{
			String hexString = Integer.toHexString(mMod).toUpperCase();
			Log.e("a", "取反前校验位: "+hexString);
			return parseHex2Opposite(hexString);
		}

	}

	/*
	 * 将16进制字符串的每个字节按位取反
	 */
	public static String parseHex2Opposite(String hex) {
		byte[] parseHexStr2Byte = parseHexStr2Byte(hex);
		byte[] bytes = new byte[parseHexStr2Byte.length];
		for (int i = 0; i < parseHexStr2Byte.length; i++) {
			// Bitwise NOT flips every bit of each byte, e.g. 0x03 becomes 0xFC.
			bytes[i] = (byte) ~parseHexStr2Byte[i];
		}

		String parseByte2HexStr = parseByte2HexStr(bytes);
		if(parseByte2HexStr.length()<2){
			parseByte2HexStr = "0" +parseByte2HexStr;
		}
		return parseByte2HexStr;
	}

	public static String parseByte2HexStr(byte buf[]) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xFF stops sign extension of negative bytes, e.g. (byte) 0xFC is -4 and
			// becomes 252, written "FC".
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 *
	 * @param hexStr  16进制字符串
	 * @return 对应的字节数组
	 */
	public static byte[] parseHexStr2Byte(String hexStr) {
		// Empty input gives null. A single digit is padded to one byte; with any other odd length
		// the last digit is dropped by the integer division, e.g. "ABC" yields only 0xAB.
		if (hexStr.length() < 1)
			return null;
		if (hexStr.length() == 1) {
			hexStr = "0" + hexStr;// 若只有一位则补0
		}
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < hexStr.length() / 2; i++) {
			int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
			int low = Integer
					.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}

	public static String[] getFractional(String str){
		String[] array = new String[2];
		float decimal = NumberUtils.getFractionalPart(str);
		// Rounds the fractional part to the nearest eighth: 0.3 gives 2 whole eighths with a
		// remainder of 0.05, below 0.0625, so it stays 2. A result of 0 returns null. Both
		// numerator and 8 are then divided by the value from getGongYueShu.
		int molecular = (int) (decimal / 0.125f);// 分子
		float decimalPart = decimal % 0.125f;
		if (decimalPart >= 0.0625f) {
			molecular = molecular + 1;
		}
		if(molecular == 0)
			return null;
		int divisor = 8;// 分母
		int gongyueshu = NumberUtils.getGongYueShu(molecular, divisor);
		molecular = molecular / gongyueshu;
		divisor = divisor / gongyueshu;
		array[0] = String.valueOf(molecular);
		array[1] = String.valueOf(divisor);
		return array;
	}

	public static float changeBabyWeightUnit(Context context, float f) {
		String babyUnit = SharedPreferenceUtils.getBabyWeightUnit(context);
		if (UNIT_LB.equals(babyUnit)) {
			// Unlike changeBabyWeightUnitFloat, the pound value is not rounded.
			return f * Bk;
		}
		return f;
	}

	public static float changeBabyLengthUnit(Context context, float f) {
		String babyUnit = SharedPreferenceUtils.getBabyLengthUnit(context);
		if (UNIT_IN.equals(babyUnit)) {
			// Only the inch unit converts, and the result is not rounded.
			return f / 2.54f;
		}
		return f;
	}
}
