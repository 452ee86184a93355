/*
 * Computes body-composition scores for a share screen and supplies their labels, icons and summary
 * text. The constructor fetches the score array once from ReportDirect, using the current
 * language, the role's race, and the weight and length unit settings. Slot 0 is kept as the total,
 * and slots 1 to 8 hold the item scores. getStr labels one item view, GetScoreList reorders the
 * item scores for display, and getValueScalce and getWeightBeatScale turn numbers into display
 * strings.
 */
package com.elneria.international.model.dynamic;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.weight.BodyCompositionSectionGlobal;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.v2.arithmetic.ReportDirect;

import java.math.BigDecimal;

public class BodyShareModel {
	/**
	 * The constructor replaces this with the array from ReportDirect; GetScoreList reads up to
	 * slot 8 of that array.
	 */
	float[] scoreList = new float[9];
	float totalScore;
	public BodyShareModel(RoleEntity roleEntity,BodyIndexEntity b) {
		super();
		//逻辑处理：用于分享页的体脂各项分数的显示和总分的显示
		scoreList=ReportDirect.getScoreList(roleEntity, b, SharedPreferenceUtils.getCurrentLanguage(ElneriaApplication.getContext()), AppUtil.getApp(ElneriaApplication.getContext()).getCurrentRole().getRace(),SharedPreferenceUtils.getWeightUnitInt(ElneriaApplication.getContext()),SharedPreferenceUtils.getLengthUnitInt(ElneriaApplication.getContext()));
		// Slot 0 of the returned array is the overall score.
		totalScore = scoreList[0];
	}
	
	public String getStr(int i,ImageView left,TextView right,Context header){
		String str="";
		// Always true here, so every item uses the same icon variant.
		Boolean state = true;

		// Indices 0 to 7 set both the label and the icon; any other index sets empty text and
		// leaves the icon unchanged.
		switch (i) {
			case 0:
				str=ElneriaApplication.getContext().getString(R.string.S_weight);
				left.setImageResource(BodyCompositionSectionGlobal.getWeightLeftImage(state,AppUtil.getApp(header).getCurrentRole().getSex(),header));
                break;
			case 1:
				str=ElneriaApplication.getContext().getString(R.string.S_fat);
				left.setImageResource(BodyCompositionSectionGlobal.getFatLeftImage(state));
				break;
			case 2:
				str=ElneriaApplication.getContext().getString(R.string.S_muscle);
				left.setImageResource(BodyCompositionSectionGlobal.getMuscleLeftImage(state));
				break;
			case 3:
				str=ElneriaApplication.getContext().getString(R.string.S_fatindex);
				left.setImageResource(BodyCompositionSectionGlobal.getInfatLeftImage(state));
				break;
			case 4:
				str=ElneriaApplication.getContext().getString(R.string.Scale_trend_trend_bmr);
				left.setImageResource(BodyCompositionSectionGlobal.getBmrLeftImage(state));
				break;
			case 5:
				str=ElneriaApplication.getContext().getString(R.string.S_water);
				left.setImageResource(BodyCompositionSectionGlobal.getWaterLeftImage(state));
				break;
			case 6:
				str=ElneriaApplication.getContext().getString(R.string.S_protein);
				left.setImageResource(BodyCompositionSectionGlobal.getProteinLeftImage(state));
				break;
			case 7:
				str=ElneriaApplication.getContext().getString(R.string.S_bone);
				left.setImageResource(BodyCompositionSectionGlobal.getBoneLeftImage(state));
				break;
		}
		right.setText(str);
		return str;
	}
	
	public float[] GetScoreList(){
		// Moves slots 1 to 8 into display order; for example, slot 8 lands at position 3 and slot
		// 4 lands at position 7.
		float[] minus = new float[8];
		/**
		 * 顺序按照Corop顺序排列
		 */
		minus[0] = scoreList[1];//体重	
		minus[1] = scoreList[2];//脂肪
		minus[2] = scoreList[3];//肌肉
		minus[3] = scoreList[8];//内脏
		minus[4] = scoreList[7];//蛋白
		minus[5] = scoreList[5];//骨量
		minus[6] = scoreList[6];//水分
		minus[7] = scoreList[4];//BMR
		return minus;
	}
	public int GetTotalScore(){
		// The cast truncates, so 89.9 gives 89.
		return (int)totalScore;
	}
	public String getValueScalce(){
		// Bands are checked from the top down: a score of 85 fails the 100 and 90 checks, passes
		// 80, and returns "39.6%"; anything under 20 returns "0%".
		if(totalScore >= 100){
			return "15.7%";
		}else if(totalScore >= 90){
			return "59.5%";
		}else if(totalScore >= 80){
			return "39.6%";
		}else if(totalScore >= 70){
			return "24.9%";
		}else if(totalScore >= 60){
			return "16.7%";
		}else if(totalScore >= 50){
			return "9.4%";
		}else if(totalScore >= 40){
			return "3.9%";
		}else if(totalScore >= 30){
			return "1.3%";
		}else if(totalScore >= 20){
			return "0.3%";
		}
		return"0%";
	}
	/**
	 * 按性别分段计算体重比例，保留两位小数
	 */
	public String getWeightBeatScale(int Sex,float b){
		float weightBeatScale = 0;
		// Values under 10 return an empty string; values above 100 match no band, keep 0, and
		// return "0.0".
		if(b<10){
			return "";
		}
			// Example: with Sex 0 and b 50, the result is 0.002*2500 + 50*0.3469 - 3.5905 =
			// 18.7545, which is rounded to 18.75.
			if(b>=10 &&b<=70){
				if(Sex==0)
					weightBeatScale = (float) (0.002*b*b+b*0.3469-3.5905);
				else
					weightBeatScale = (float) (0.0025*b*b+b*0.1997-1.4662);
			}else if(b>70&&b<=100){
				if(Sex==0)
					weightBeatScale = (float) (0.0441*b*b-b*6.1063+242.66);
				else
					weightBeatScale = (float) (0.0438*b*b-b*5.1759+170.17);
			}
		// Rounds half-up to two places; Double.toString then drops a trailing zero, so 12.50
		// prints as 12.5.
		BigDecimal bigDecimal = new BigDecimal((double)weightBeatScale).setScale(2, BigDecimal.ROUND_HALF_UP);
		return Double.toString(bigDecimal.doubleValue());
	}
}
