/*
 * Turns one scale reading (weight, resistance, time) for a role into a BodyIndexEntity, choosing a
 * formula path from the role's athlete flag, race, resistance, age and stored anchor. Each
 * impedance path first smooths resistance with getRRR against an earlier reading, then calls a
 * ReportDirect formula. That formula returns a float array, which
 * changeWeightResultToBodyIndexEntity maps onto the entity by index. For adults whose anchor is
 * still at most 18, the history is replayed in time order and grouped by weight so each group
 * shares an anchor, with stored records and the role rewritten as anchors change. NoNeedToDatabase
 * turns those writes off.
 */
package com.elneria.v2.arithmetic;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.old.DbAssistEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_BodyIndexNew;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.date.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class WeightingDirect {
	/**
	 * Weight gap used to decide whether a reading belongs to an existing group; one more unit is
	 * allowed when resistance also differs by at most 60.
	 */
	private static final int WEIGHT_DIFF_FOR_LOGIC = 3;
	@Autowired
	IAppMainService appMainService;

	public static final boolean CAN_DEBUG = true;

	/**
	 * ARouter fills appMainService through the generated syringe; role-update paths and
	 * needToUpdateRoleAnchor dereference that field.
	 */
	public WeightingDirect(){
		ARouter.getInstance().inject(this);
	}

	/**
	 * Branches are tried in order: athlete, legacy race (<= 0), hand entry without resistance,
	 * adult with unrepaired anchor, then the fixed-anchor path, and the first match decides.
	 * NoNeedToDatabase true still reads history but skips every write to the database,
	 * preferences, current role and app service.
	 */
	public BodyIndexEntity calculateBasicData(Context context,
											  RoleEntity roleEntity,
											  float weight,
											  int electricResistance,
											  long time,
											  boolean NoNeedToDatabase){
		float weightResult[] = new float[20];
		StringBuilder sb = null;
		// The builder exists only when writes are allowed and is passed down to the fixed-anchor
		// path.
		if(!NoNeedToDatabase)
			sb = new StringBuilder();
		if (roleEntity.isIs_athlete()){//运动员
			int JJR;
			BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNoAbnormal(context, roleEntity.getRole_id(), time);
			// Without an earlier record, zeros make the time gap huge, so getRRR just rounds the
			// current resistance.
			if (bodyIndexEntity == null){
				JJR = getRRR(0,0,0, weight,electricResistance,time,0);
			}else{
				JJR = getRRR(bodyIndexEntity.getWeight(),bodyIndexEntity.getElectric_resistance(),bodyIndexEntity.getTime(), weight,electricResistance,time,bodyIndexEntity.getCorrection_value_r());
			}
			// Below 50 no composition is computed: a nine-slot array with only weight set, so
			// every other mapped field stays zero (getFat passes zero through).
			if(electricResistance < 50){
				weightResult = new float[9];
				weightResult[0] = weight;
			}else{
				// Type 3 is sent for sex 1 and type 2 for any other value; the number is only
				// forwarded to ReportDirect.
				int type = 3;
				if(roleEntity.getSex()!=1)
					type = 2;
				weightResult = ReportDirect.calculateBasicDataByImpedanceSportPeople(type, roleEntity.getHeight(), roleEntity.getAge(), weight,JJR);
			}
			return changeWeightResultToBodyIndexEntity(weightResult, time, roleEntity.getRole_id(), electricResistance, roleEntity.getSex());
		}else if (roleEntity.getRace() <= 0){// race<=0表示是老版本的用户
			int JJR;
			BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNoAbnormal(context, roleEntity.getRole_id(), time);
			if (bodyIndexEntity == null){
				JJR = getRRR(0,0,0, weight,electricResistance,time,0);
			}else{
				JJR = getRRR(bodyIndexEntity.getWeight(),bodyIndexEntity.getElectric_resistance(),bodyIndexEntity.getTime(), weight,electricResistance,time,bodyIndexEntity.getCorrection_value_r());
			}
			weightResult = ReportDirect.calculateBasicDataByImpedanceOldVersion2(roleEntity.getSex(),roleEntity.getHeight(), roleEntity.getAge(), weight,JJR);
			BodyIndexEntity resultBodyIndex = changeWeightResultToBodyIndexEntity(weightResult, time, roleEntity.getRole_id(), electricResistance, roleEntity.getSex());
			// The mapper reads skeletal muscle from index 12, and only for arrays of 20 or more,
			// so this legacy result supplies it from index 11 instead.
			if(weightResult.length>=12){
				resultBodyIndex.setSkeletal_muscle(weightResult[11]);
			}
			// Stored so the next reading's getRRR receives it as the carried JJR.
			resultBodyIndex.setCorrection_value_r(JJR);
			return resultBodyIndex;
		}
		else if (electricResistance <= 0){//手输数据（无电阻）
			BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
			bodyIndexEntity.setWeight(weight);
			bodyIndexEntity.setLocal_time(time);
			bodyIndexEntity.setRole_id(roleEntity.getRole_id());
			bodyIndexEntity.setLocal_time(time);
			bodyIndexEntity.setTrendTimePeriod(DateFormatUtils.getWeightPeriodsByTimeStamp(time));
			// BMI is weight over height in metres squared; 70 kg at 175 cm gives 70 / 1.75 / 1.75
			// ≈ 22.86.
			bodyIndexEntity.setBmi(weight/(roleEntity.getHeight()/100)/(roleEntity.getHeight()/100));
			bodyIndexEntity.setMac("00:00:00:00:00:00");
			return bodyIndexEntity;
		}
		// Uses the role's current age and stored anchor; inside the loop the same test is redone
		// per record with the age at that record's time and the anchor found by grouping.
		if (roleEntity.getAge() >= 16 && roleEntity.getAnchor_bata() <= 18) {// 成年人，锚点值没有被修复
			//获取包括传入数据在内的所有数据集合，方便对数据进行分组
			List<BodyIndexEntity> dataList = OperationDB_BodyIndexNew.queryBodysForCaculateBasicData(context, roleEntity.getRole_id(), time);
			BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
			bodyIndexEntity.setWeight(weight);
			bodyIndexEntity.setElectric_resistance(electricResistance);
			bodyIndexEntity.setTime(time);
			// Appended last, so when the loop ends weightResult belongs to this new reading, which
			// the final return maps.
			dataList.add(bodyIndexEntity);
			List<EntityForAlgorithms> algorithmsGroups = new ArrayList<>();//分组算法用到的数据实体
			float previousWeight = 0;//上一次用户体重
			int previousR = 0;//上一次r校正
			int previousAB = 0;//上一次锚点值
			int anchorWeight = 0;//锚点体重需要动态计算
			long previousTime = 0;//上一次时间
			int JJR = 0;//电阻校正值
			int groutType = 0;//组类型： 0，第一组数据；1，第二组与第一组为同一组；2，上一组只有一个数据，且与本组数据为同一组；3，本组数据为新组；
			int groupAnchorBata = 0;//分组确定后的锚点值
			for (int i = 0; i < dataList.size(); i++) {
				BodyIndexEntity entity = dataList.get(i);
				float weightTemp = entity.getWeight();//体重
				int electricResistanceTemp = entity.getElectric_resistance();//电阻
				long timeTemp = entity.getTime();//时间
				int hour = DateCalculateUtils.getHourFromTimeStamp(timeTemp);//小时数
				int age = DateCalculateUtils.getWeightAgeByBirthday(roleEntity.getBirthday(),"yyyyMMdd",timeTemp);
				// JJR carries across iterations, so a reading within ten minutes, 1 kg and 10
				// resistance units of the previous one keeps the earlier smoothed value.
				JJR = getRRR(previousWeight,previousR,previousTime,weightTemp,electricResistanceTemp,timeTemp,JJR);//r校正值
				// previousTime starts at 0, so the first record always resets previousAB; the
				// combined anchor only carries between readings at most half an hour apart.
				if(timeTemp - previousTime > 1800000){//相邻两次测量时间超过半小时
					previousAB = 0;
				}
				// The anchor weight follows the replayed weights; see getAnchorWeight for the
				// shift rule.
				anchorWeight = getAnchorWeight(weightTemp,anchorWeight);//锚点体重重新获取
				// Once a group of four sets groupAnchorBata above 18, every later record leaves
				// grouping and takes the fixed-anchor path.
				if((age>=16&&groupAnchorBata<=18)){//成年人，且锚点值没有被修复
					if (JJR < 300){//正常值以下，r<300
						weightResult = calculateBasicDataByImpedanceWhite(roleEntity.getSex(), roleEntity.getHeight(), age, weightTemp, JJR, anchorWeight, 0,hour,previousAB,roleEntity.getRace());
					}else{//正常值以上,分组处理
						if(groutType == 0){//如果是第一组数据
							weightResult = calculateBasicDataByImpedanceWhite(roleEntity.getSex(), roleEntity.getHeight(), age, weightTemp, JJR, anchorWeight, 0, hour,previousAB,roleEntity.getRace());//本组计算
							// A new group's anchor comes from slot 19 of its first reading's
							// result, computed with anchor 0.
							algorithmsGroups.add(new EntityForAlgorithms((Math.round(weightResult[19])),entity));//算本组锚点值
						}else if(groutType == 1){
							float previousGroupWeight = algorithmsGroups.get(0).getLastWeight();//上一组只有一个数据（体重）
							int previousGroupR = algorithmsGroups.get(0).getLastR();//上一组只有一个数据（r）
							float differenceWeight = weightTemp - previousGroupWeight;
							// Example: group's last reading 70.0 kg at resistance 500, new 73.5 kg
							// at 540; the gap of 3.5 exceeds 3 but is within 4, and resistance
							// differs by 40, so it joins the group.
							if((Math.abs(differenceWeight)<=WEIGHT_DIFF_FOR_LOGIC) || (Math.abs(differenceWeight)<=WEIGHT_DIFF_FOR_LOGIC+1&&Math.abs(electricResistanceTemp - previousGroupR)<=60)){//和上一组为同一组数据（判断条件：体重相差WEIGHT_DIFF_FOR_LOGIC，或者相差WEIGHT_DIFF_FOR_LOGIC+1且电阻相差60）
								int anchorBata = algorithmsGroups.get(0).getAnchorBeta();//上一组锚点值
								weightResult = calculateBasicDataByImpedanceWhite(roleEntity.getSex(), roleEntity.getHeight(), age, weightTemp, JJR, anchorWeight, anchorBata,hour,previousAB,roleEntity.getRace());//计算
								algorithmsGroups.get(0).addRecord(entity);//加入到上一组
							}else{//和上一组为不同组
								weightResult = calculateBasicDataByImpedanceWhite(roleEntity.getSex(), roleEntity.getHeight(), age, weightTemp, JJR, anchorWeight, 0, hour,previousAB,roleEntity.getRace());//用0计算得到
								algorithmsGroups.add(new EntityForAlgorithms((Math.round(weightResult[19])),entity));//新组必然为1组数据，锚点新添加
							}
						}else if(groutType == 2 && algorithmsGroups.size() == 1){//上一组只有一个数据，且与本组数据为同一组
							// Joins when the weight lies within 3 of the group's range, e.g. a
							// group spanning 68–70 accepts 65 to 73.
							if(weightTemp<=algorithmsGroups.get(0).getMaxWeight()+3 && weightTemp>=algorithmsGroups.get(0).getMinWeight()-3){//与上一组数据相差较小，为同一组
								int anchorBata = algorithmsGroups.get(0).getAnchorBeta();//上一组锚点值
								weightResult = calculateBasicDataByImpedanceWhite(roleEntity.getSex(), roleEntity.getHeight(), age, weightTemp, JJR, anchorWeight, anchorBata,hour,previousAB,roleEntity.getRace());//计算
								algorithmsGroups.get(0).addRecord(entity);//加入到上一组
							}else{//与上一组数据相差较大，为新组
								weightResult = calculateBasicDataByImpedanceWhite(roleEntity.getSex(), roleEntity.getHeight(), age, weightTemp, JJR, anchorWeight, 0,hour,previousAB,roleEntity.getRace());//用0计算得到
								algorithmsGroups.add(new EntityForAlgorithms((Math.round(weightResult[19])),entity));//新组必然为1组数据，锚点新添加
							}
						}else{//本组数据为新组，本组只有一个数据
							int groupIndex = -1;
							float average = 0;
							// Starts high so the first candidate always wins; only groups whose
							// average is within WEIGHT_DIFF_FOR_LOGIC qualify, the nearest average
							// wins, and a tie goes to the group with more members.
							float minDifference = 10000;
							EntityForAlgorithms entityChosen = null;
							for(int j=0;j<algorithmsGroups.size();j++){//找到和本组平均体重相差最小的一组
								average = algorithmsGroups.get(j).getAvgWeight();
								if (Math.abs(weightTemp - average) <= WEIGHT_DIFF_FOR_LOGIC){//与各组均值相差小于WEIGHT_DIFF_FOR_LOGIC的组
									if (Math.abs(weightTemp - average) < minDifference){//与该组差值小
										entityChosen = algorithmsGroups.get(j);
										minDifference = Math.abs(weightTemp - average);
										groupIndex = j;
									}else if(Math.abs(weightTemp - average) == minDifference){//与该组差值相同，但该组成员个数更多
										if(algorithmsGroups.get(j).getListSize() > entityChosen.getListSize()){
											entityChosen = algorithmsGroups.get(j);
											minDifference = Math.abs(weightTemp - average);
											groupIndex = j;
										}
									}
								}
							}
							if(groupIndex >=0){//可以找到所属的组
								int anchorBata = entityChosen.getAnchorBeta();//锚点值
								weightResult = calculateBasicDataByImpedanceWhite(roleEntity.getSex(), roleEntity.getHeight(), age, weightTemp, JJR, anchorWeight, anchorBata,hour,previousAB,roleEntity.getRace());//计算
								algorithmsGroups.get(groupIndex).addRecord(entity);//加入到最优所属组
								// Reaching four members makes this reading's slot 19 the new
								// anchor; when writes are allowed, the role object, current role,
								// role table, RoleSP and app service all receive the anchor weight
								// and value.
								if(algorithmsGroups.get(groupIndex).getListSize()>=4){//成为数量达到4的组，可以进行锚点更新
									groupAnchorBata =  Math.round(weightResult[19]);//锚点值
                                    if(!NoNeedToDatabase) {
                                        roleEntity.setAnchor_weight(anchorWeight);
                                        roleEntity.setAnchor_bata(groupAnchorBata);
                                        BaseApplication.getInstance().getCurrentRole().setAnchor_weight(anchorWeight);
                                        BaseApplication.getInstance().getCurrentRole().setAnchor_bata(groupAnchorBata);
                                        OperationDB_Role.updateValueToDbByKey(context,roleEntity.getRole_id(),new DbAssistEntity().setValueAndKey("anchor_weight",""+anchorWeight).setValueAndKey("anchor_bata",""+groupAnchorBata));
                                        RoleSP.changeValueByKey(context, "anchor_weight", anchorWeight,BaseApplication.getInstance().isThisRoleIsMainRole(roleEntity.getRole_id()));
                                        RoleSP.changeValueByKey(context, "anchor_bata", groupAnchorBata, BaseApplication.getInstance().isThisRoleIsMainRole(roleEntity.getRole_id()));
                                        appMainService.changeRoleInfoPresenter(context, GsonUtils.BeanToJson(roleEntity));
                                    }
								}
							}else{//不可以找到所属的组，用0计算
								weightResult = calculateBasicDataByImpedanceWhite(roleEntity.getSex(), roleEntity.getHeight(), age, weightTemp, JJR, anchorWeight, 0,hour,previousAB,roleEntity.getRace());
								algorithmsGroups.add(new EntityForAlgorithms((Math.round(weightResult[19])),entity));
							}
						}
						// Incremented only for readings with JJR of 300 or more, so lower readings
						// never advance the grouping stage.
						groutType++;
					}
				}else{//未成年人或修复锚点值，进入一般算法
					// This path reads the role's stored anchors and latest record, not the loop's
					// running state.
					weightResult = caculateBasicDataWhenAnchorBataIsFixed(context,roleEntity,weightTemp,electricResistanceTemp,timeTemp,sb,NoNeedToDatabase);
				}
				// Combines slots 19 and 14, e.g. 12.4 and 3 give 12*10+3 = 123; the next iteration
				// passes this as the previous anchor.
				previousAB = Math.round(weightResult[19])*10+Math.round(weightResult[14]);//组合后的锚点值
				//将所有锚点都更新，让用户无感知
				if(!NoNeedToDatabase&&entity.getId() > 0 && (anchorWeight != entity.getAnchor_weight() || previousAB != entity.getAnchor_bata())){
					OperationDB_BodyIndexNew.updateAnchorValue(context,entity.getId(), anchorWeight, previousAB,weightResult[17]);
				}
				previousWeight = weightTemp;
				previousR = electricResistanceTemp;
				previousTime = timeTemp;
			}
		}
		else{//其他情况：未成年人或锚点值已修复
			weightResult = caculateBasicDataWhenAnchorBataIsFixed(context,roleEntity,weight,electricResistance,time,sb,NoNeedToDatabase);
		}
		// For the grouping path this is the last loop result, which belongs to the appended new
		// reading.
		return changeWeightResultToBodyIndexEntity(weightResult, time, roleEntity.getRole_id(), electricResistance, roleEntity.getSex());
	}

	/**
	 * 当锚点值被修复时
	 */
	private float[] caculateBasicDataWhenAnchorBataIsFixed(Context context,RoleEntity roleEntity,float weight,int electricResistance,long time,StringBuilder sb,boolean NoNeedToDatabase){
		// Computes from the role's stored anchors instead of regrouping history; the hour argument
		// is passed as 0 below.
		int anchorWeight = roleEntity.getAnchor_weight();//锚点体重
		int anchorBata = roleEntity.getAnchor_bata();//锚点值
		//如果这次传递的体重和锚点相差2kg把锚点改为传递的体重
		/*********************锚点修复相关********************/
		anchorWeight = getAnchorWeight(weight,anchorWeight);
		/**************电阻校正相关*********************/
		BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNoAbnormal(context, roleEntity.getRole_id(), time);
		int JJR = 0;
		int previousAB = 0;//上一次测量的锚点值
		if(bodyIndexEntity == null){
			//没有历史数据时，以0作为上一次的体重和电阻
			JJR = getRRR(0,0,0,weight,electricResistance,time,0);
		}else{
			JJR = getRRR(bodyIndexEntity.getWeight(),bodyIndexEntity.getElectric_resistance(),bodyIndexEntity.getTime(),weight,electricResistance,time,bodyIndexEntity.getCorrection_value_r());
			if (time - bodyIndexEntity.getTime() <= 1800000) {//超过半个小时就用锚点值0来计算
				previousAB = bodyIndexEntity.getAnchor_bata();
			}else{
				previousAB = 0;
			}
		}
		/**************电阻校正相关*********************/
		float[] weightResult = calculateBasicDataByImpedanceWhite(roleEntity.getSex(), roleEntity.getHeight(), roleEntity.getAge(), weight, JJR, anchorWeight, anchorBata, 0, previousAB,roleEntity.getRace());
		// Slot 19 is the anchor the formula produced; a change from the stored value triggers the
		// role update below.
		int newAnchorBata = Math.round(weightResult[19]);
		ElneriaLog.e("elneria","~~~????????????????????????~~~~");
		if(!NoNeedToDatabase){
			ElneriaLog.e("elneria","~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			// Also runs when the preference flag is true. The role object and JSON get both
			// anchors, while the role table, RoleSP and current role get only anchor_weight.
			if(needToUpdateRoleAnchor(context,roleEntity.getRole_id())||newAnchorBata != roleEntity.getAnchor_bata()||anchorWeight != roleEntity.getAnchor_weight()){
				roleEntity.setAnchor_weight(anchorWeight);
				roleEntity.setAnchor_bata(newAnchorBata);
				BaseApplication.getInstance().getCurrentRole().setAnchor_weight(anchorWeight);
				OperationDB_Role.updateValueToDbByKey(context,roleEntity.getRole_id(),new DbAssistEntity().setValueAndKey("anchor_weight",""+anchorWeight));
				RoleSP.changeValueByKey(context, "anchor_weight", anchorWeight,BaseApplication.getInstance().isThisRoleIsMainRole(roleEntity.getRole_id()));
				appMainService.changeRoleInfoPresenter(context, GsonUtils.BeanToJson(roleEntity));
			}
		}
		return weightResult;
	}
	/**
	 * 计算动态锚点体重
	 */
	private int getAnchorWeight(float weight,int anchorWeight){
		//如果这次传递的体重比锚点高2kg 或者 低于锚点1kg以上则把锚点改为传递的体重
		if(Math.round(weight * 10) >= (anchorWeight + 2) * 10 || Math.round(weight * 10) < (anchorWeight - 1) * 10){
			// Compared in tenths: with anchor 60, 62.4 (624 >= 620) moves it to 62, 58.9 (589 <
			// 590) moves it to 58, and 60.5 leaves it at 60; the new anchor is truncated, not
			// rounded.
			anchorWeight = (int) weight;
		}
		return anchorWeight;
	}
	
	private boolean needToUpdateRoleAnchor(Context context,long roleId){
		// Key is the service's change flag and the role id joined by an underscore, read from the
		// user_info preferences.
		Boolean isThisRoleAlreadyToCompleteToUpdateAnchor = (Boolean) SharedPreferenceUtils.getValue(context, "user_info", appMainService.getChangeRoleInfoFlag() + "_" + roleId, Boolean.class);
		return isThisRoleAlreadyToCompleteToUpdateAnchor;
	}

	/**
	 * Picks the ReportDirect formula by race code: 3 uses the Black variant, 2 the Hispanic
	 * variant, any other value the White one.
	 */
	private float[] calculateBasicDataByImpedanceWhite(int sex, float height, int age, float weight, int resistance, int anchor_weight, int anchor_bata,int hour,int AB,int race){
		if(race == 3){
			return ReportDirect.calculateBasicDataByImpedanceBlack(sex, height, age, weight, resistance, anchor_weight, anchor_bata, hour, AB);
		}else if (race == 2){
			return ReportDirect.calculateBasicDataByImpedanceHispanic(sex, height, age, weight, resistance, anchor_weight, anchor_bata, hour,AB);
		}else {
			return ReportDirect.calculateBasicDataByImpedanceWhite(sex, height, age, weight, resistance, anchor_weight, anchor_bata, hour,AB);
		}
	}
	
	/**
	 * Maps by fixed index: 0 weight, 1 body fat clamped by getFat, 2–8 muscle, bone, water, BMR,
	 * protein, BMI, infat; slots 9–10 need at least 11 entries, and slots 12 and 14–19 need 20. A
	 * null array yields a fresh entity with nothing set.
	 */
	private BodyIndexEntity changeWeightResultToBodyIndexEntity(float[] arrayValue, long time, long roleId, int electric_resistance,int sex) {
		BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
		if(arrayValue == null)
			return bodyIndexEntity;
		bodyIndexEntity.setAbnormalFlag(-1);
		bodyIndexEntity.setWeight(arrayValue[0]);
		float fat = getFat(sex, arrayValue[1]);
		ElneriaLog.i("ceshitizhi", "bodyFat==" + fat);
		bodyIndexEntity.setBody_fat(fat);
		bodyIndexEntity.setMuscle_race(arrayValue[2]);
		bodyIndexEntity.setBone_mass(arrayValue[3]);
		bodyIndexEntity.setWater_race(arrayValue[4]);
		bodyIndexEntity.setBmr(Math.round(arrayValue[5]));
		bodyIndexEntity.setProtein_race(arrayValue[6]);
		bodyIndexEntity.setBmi(arrayValue[7]);
		bodyIndexEntity.setInfat(Math.round(arrayValue[8]));
		bodyIndexEntity.setTime(time);
		bodyIndexEntity.setLocal_time(time);
		// The local time index is the calendar day as a yyyyMMdd number.
		bodyIndexEntity.setLocalTimeIndex(Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(time, "yyyyMMdd")));
		bodyIndexEntity.setRole_id(roleId);
		bodyIndexEntity.setByHand(false);
		bodyIndexEntity.setElectric_resistance(electric_resistance);
		bodyIndexEntity.setTrendTimePeriod(DateFormatUtils.getWeightPeriodsByTimeStamp(time));
		if (arrayValue.length >= 11) {
			bodyIndexEntity.setUnfat(arrayValue[9]);
			bodyIndexEntity.setBody_age(arrayValue[10]);
		}
		if (arrayValue.length >= 20) {
			bodyIndexEntity.setBody_fat_reference_value(arrayValue[17]);
			bodyIndexEntity.setAnchor_weight(Math.round(arrayValue[18]));
			// Same combined anchor as the loop: slot 19 times ten plus slot 14.
			bodyIndexEntity.setAnchor_bata(Math.round(arrayValue[19])*10+Math.round(arrayValue[14]));
			bodyIndexEntity.setCorrection_value_r(Math.round(arrayValue[16]));
			bodyIndexEntity.setSkeletal_muscle(arrayValue[12]);
		}
		bodyIndexEntity.setMac("00:00:00:00:00:00");
		return bodyIndexEntity;
	}

	/**
	 * Zero passes through unchanged; otherwise body fat is clamped to 2.4–62.2 for sex 1 and
	 * 3.6–68.7 for any other value, e.g. 1.9 with sex 1 returns 2.4.
	 */
	public float getFat(int sex, float fat) {
		if (fat == 0) {
			return fat;
		} else {
			if (sex == 1) {
				if (fat < 2.4) {
					return (float) 2.4;
				} else if (fat > 62.2) {
					return (float) 62.2;
				} else {
					return fat;
				}
			} else {
				if (fat < (float) 3.6) {
					return (float) 3.6;
				} else if (fat > (float) 68.7) {
					return (float) 68.7;
				} else {
					return fat;
				}
			}
		}
	}

	/**
	 * Smooths resistance to a multiple of ten. A reading within ten minutes and 1 kg of the
	 * previous one, with resistance within 10 of it, keeps the carried JJR when positive, else the
	 * previous resistance rounded. Anything else rounds the current value: 487 gives (int)(48.7 +
	 * 0.5) * 10 = 490.
	 */
	private int getRRR(float previousWeight, int previousR, long previousTime,float weightTemp, int electricResistanceTemp, long timeTemp, int JJR) {
		if(timeTemp - previousTime <= 600000 && Math.abs(weightTemp - previousWeight) <= 1){//如果两次量的时间小于10分钟且差值在1kg内
			if(Math.abs(electricResistanceTemp - previousR) < 10){
				if(JJR > 0){
					return JJR;
				}else{
					return (int)(previousR/10.0+0.5)*10;
				}
			}
		}
		return (int)(electricResistanceTemp/10.0+0.5)*10;
	}

	/**
	 * 多人测量的分组算法的内部类
	 */
	private class EntityForAlgorithms{
		/**
		 * Set from the group's first reading and never changed by addRecord.
		 */
		int anchorBeta;
		/**
		 * Members in insertion order, so the last entry is the latest reading added.
		 */
		List<BodyIndexEntity> list;

		EntityForAlgorithms(int anchorB,BodyIndexEntity bodyIndexEntity){
			anchorBeta = anchorB;
			list = new ArrayList<>();
			list.add(bodyIndexEntity);
		}

		int addRecord(BodyIndexEntity bodyIndexEntity){
			list.add(bodyIndexEntity);
			return list.size();
		}

		int getListSize(){
			return list.size();
		}

		int getAnchorBeta(){
			return anchorBeta;
		}
		/**
		 * 组内最大体重
		 */
		float getMaxWeight(){
			// An empty group reports 0.
			float maxWeight = 0;
			for (int i=0;i<list.size();i++){
				if(list.get(i).getWeight() > maxWeight){
					maxWeight = list.get(i).getWeight();
				}
			}
			return maxWeight;
		}
		/**
		 * 组内最小体重
		 */
		float getMinWeight(){
			// An empty group reports the starting value 10000.
			float minWeight = 10000;
			for (int i=0;i<list.size();i++){
				if(list.get(i).getWeight() < minWeight){
					minWeight = list.get(i).getWeight();
				}
			}
			return minWeight;
		}
		/**
		 * 组内平均体重
		 */
		float getAvgWeight(){
			float avgWeight = 0;
			// An empty group yields 0 instead of dividing by zero.
			if(list.size() > 0){
				for (int i=0;i<list.size();i++){
					avgWeight = avgWeight + list.get(i).getWeight();
				}
				avgWeight = avgWeight/list.size();
			}
			return avgWeight;
		}
		float getLastWeight() {
			// Returns 0 for an empty group.
			if(list!=null&&list.size()>0){
				return list.get(list.size()-1).getWeight();
			}
			return 0;
		}
		int getLastR() {
			if(list!=null&&list.size()>0){
				return list.get(list.size()-1).getElectric_resistance();
			}
			return 0;
		}

		@Override
		public String toString() {
			// Debug dump; the labels read member count, max, min and average weight.
			return "\nanchorBeta = "+anchorBeta+"\n"
					+ "本组成员数量"+getListSize()+"\n"
					+ "本组最大体重"+getMaxWeight()+"\n"
					+ "本组最小体重"+getMinWeight()+"\n"
					+ "本组平均体重"+getAvgWeight()+"\n"
					+ "   \n"
					+"list = "+list+"\n";
		}
	}
}
