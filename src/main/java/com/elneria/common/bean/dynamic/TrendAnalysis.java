/*
 * Turns body-composition readings for one role into trend texts for a week, month or quarter
 * (typeFlag 1, 2 or 3). The constructor keeps only readings with positive weight and body fat and
 * picks a baseline and a newest reading. With several readings these are the first and last kept
 * entries; with exactly one, an average of earlier stored readings becomes the baseline. It then
 * builds the summary, fluctuation and composition texts and finally the health verdict. The
 * verdict reads weightWaveState1 from initMessage2 and weightWaveState2 from initMessage3, so that
 * call order is required.
 */
package com.elneria.common.bean.dynamic;

import android.content.Context;

import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.v2.arithmetic.ReportDirect;

import java.util.ArrayList;

/**
 * All texts are computed once in the constructor; the getters only return the stored strings.
 */
public class TrendAnalysis {
    /**
     * Selects a time-of-day interval label through getMessageFromTimeFlag (0 to 4) and is passed
     * to the database query for earlier readings; any other value yields an empty label.
     */
    private int timeFlag;
    private int typeFlag;//类型 1为周 2为月 3为季
    private ArrayList<BodyIndexEntity> bodyIndexList;
    /**
     * firstBody is the baseline and lastBody the newest reading; every delta and the day count are
     * measured between these two.
     */
    private BodyIndexEntity firstBody;
    private BodyIndexEntity lastBody;
    /**
     * maxBody and minBody are the heaviest and lightest readings used by initMessage2; with
     * several readings they come from the caller and are not recomputed from bodyIndexList.
     */
    private BodyIndexEntity maxBody;
    private BodyIndexEntity minBody;
    private String message1 = "";
    private String message2 = "";
    private String message3 = "";
    private String healthyMessage = "";
    /**
     * weightWaveState1 is 1 for steady or slightly fluctuating weight and 2 for large fluctuation;
     * weightWaveState2 is 1 for a healthy composition change and 2 for an unhealthy one. Both stay
     * 0 if their init method leaves them unset.
     */
    private int weightWaveState1 = 0;//体重波动状态1
    private int weightWaveState2 = 0;//体重波动状态2
    private RoleEntity role;
    private Context mContext;
    /**
     * When true, initMessage1 calls the baseline the latest weight before the period rather than
     * the period's starting weight.
     */
    private boolean firstBodyIsNotDateOfThisPhases = false;//第一次数据不为本阶段的开始时间为true

    /**
     * timestamp is used only to fetch earlier readings in the single-reading case, and maxBody and
     * minBody are used only when two or more valid readings remain.
     */
    public TrendAnalysis(Context context, RoleEntity role, long timestamp, long endTime, BodyIndexEntity maxBody, BodyIndexEntity minBody, BodyIndexEntity[] bodyIndexEntitiesOfThisPhases, int typeFlag, int timeFlag) {
        this.typeFlag = typeFlag;
        this.timeFlag = timeFlag;
        this.bodyIndexList = new ArrayList<>();
        this.mContext = context;
        this.role = role;
        for (BodyIndexEntity body : bodyIndexEntitiesOfThisPhases) {
            // Null readings and readings with zero or negative weight or body fat are dropped; the
            // rest keep their array order, so first and last are taken by position.
            if (body != null && body.getWeight() > 0 && body.getBody_fat() > 0)
                bodyIndexList.add(body);
        }
        // With no valid readings only message1 is set and the constructor returns, so message2,
        // message3 and healthyMessage stay empty strings.
        if (bodyIndexList.size() <= 0) {
            message1 = getMessage1WhenHasNoData();
            return;
        } else if (bodyIndexList.size() == 1) {
            // A single reading has nothing to compare against, so day values stored before
            // timestamp for this role and timeFlag are averaged into a substitute baseline.
            ArrayList<BodyIndexEntity> preBodyIndexList = OperationDB_BodyIndex.selectDayValuesBeforeTimestampAndNotAbnormal(mContext, timestamp, role.getRole_id(), timeFlag);
            BodyIndexEntity preBodyIndexEntity = null;
            if (preBodyIndexList != null && preBodyIndexList.size() > 0) {
                preBodyIndexEntity = BodyIndexEntity.getAvgValueByArrayList(preBodyIndexList);
            }
            // Without any earlier data there is no baseline, so only a keep-measuring prompt is
            // stored.
            if (preBodyIndexEntity == null) {
                message1 = "请持续测量，才能查看深度分析喔～";
                return;
            }
            firstBody = preBodyIndexEntity;
            lastBody = bodyIndexList.get(0);
            // Between the baseline and the single reading, the heavier one becomes maxBody; on
            // equal weight the newest reading is treated as the maximum.
            if (firstBody.getWeight() > lastBody.getWeight()) {
                this.maxBody = firstBody;
                this.minBody = lastBody;
            } else {
                this.maxBody = lastBody;
                this.minBody = firstBody;
            }
            firstBodyIsNotDateOfThisPhases = true;
        } else {
            this.firstBody = bodyIndexList.get(0);
            this.lastBody = bodyIndexList.get(bodyIndexList.size() - 1);
            this.maxBody = maxBody;
            this.minBody = minBody;
        }

        // The order matters because initHealthyMessage combines the state fields that initMessage2
        // and initMessage3 fill in.
        initMessage1();
        initMessage2();
        initMessage3();
        initHealthyMessage();
    }

    public String getMessage1() {
        return message1;
    }

    public void setMessage1(String message1) {
        this.message1 = message1;
    }

    public String getMessage2() {
        return message2;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    public String getMessage3() {
        return message3;
    }

    public void setMessage3(String message3) {
        this.message3 = message3;
    }

    public String getHealthyMessage() {
        return healthyMessage;
    }

    public void setHealthyMessage(String healthyMessage) {
        this.healthyMessage = healthyMessage;
    }

    /**
     * For a loss or maintain target (weight_change_target <= 0) both states decide the verdict:
     * 1/1 healthy, 2/1 fairly healthy, 1/2 fairly unhealthy and 2/2 unhealthy. If either state is
     * still 0, only the prefix is kept. For a gain target only weightWaveState2 matters, and any
     * value other than 1 gives unhealthy.
     */
    private void initHealthyMessage() {
        StringBuffer sb = new StringBuffer();
        if (role.getWeight_change_target() <= 0) {
            sb.append("减重方式：");
            if (weightWaveState1 == 1 && weightWaveState2 == 1) {
                sb.append("健康");
            } else if (weightWaveState1 == 2 && weightWaveState2 == 1) {
                healthyMessage = "较健康";
                sb.append("较健康");
            } else if (weightWaveState1 == 1 && weightWaveState2 == 2) {
                healthyMessage = "较不健康";
                sb.append("较不健康");
            } else if (weightWaveState1 == 2 && weightWaveState2 == 2) {
                healthyMessage = "不健康";
                sb.append("不健康");
            }
        } else {
            sb.append("增重方式：");
            if (weightWaveState2 == 1) {
                sb.append("健康");
            } else {
                sb.append("不健康");
            }
        }
        healthyMessage = sb.toString();
    }

    /**
     * Classifies the change between baseline and newest reading by weight, fat and muscle
     * direction, writes the explanation into message3 and sets weightWaveState2. Combinations no
     * branch covers leave message3 empty and the state at 0.
     */
    private void initMessage3() {
        // true once the trend loop has found a changed entry
        boolean isGoldSet = false;
        //计算变化量
        int deltaMuscle = NumUtils.roundFloatToInt((lastBody.getMuscle_race() / 100.0f * lastBody.getWeight() - firstBody.getMuscle_race() / 100.0f * firstBody.getWeight()) * 10);  //肌肉差（放大十倍）
        int deltaFat = NumUtils.roundFloatToInt((lastBody.getBody_fat() / 100.0f * lastBody.getWeight() - firstBody.getBody_fat() / 100.0f * firstBody.getWeight()) * 10);        //脂肪差
        // The basal metabolic rate difference is truncated to whole kcal and printed as is, not
        // divided by 10.
        int deltaBmr = (int) (lastBody.getBmr() - firstBody.getBmr());                    //基础代谢差
        // Because the weight delta is rounded to tenths, a change that rounds to 0 is handled as
        // no change by the final else branches.
        int deltaWeight = NumUtils.roundFloatToInt((lastBody.getWeight() - firstBody.getWeight()) * 10);    //体重差

        //正常减重
        if (role.getWeight_change_target() <= 0) {
            //变胖
            if (deltaWeight > 0) {
                // Weight gain on a loss target: a rise in fat is unhealthy, while falling fat or
                // rising muscle with unchanged fat counts as healthy. Zero fat change with no
                // muscle gain matches no branch.
                if (deltaFat > 0) {
                    weightWaveState2 = 2;
                    if (deltaMuscle >= 0) {
                        String deltaFatText = "上升了" + NumUtils.roundValue(deltaFat / 10.0f) + "kg之多";
                        message3 = "在您增加的" + NumUtils.roundValue(deltaWeight / 10.0f) + "kg体重中，体脂肪" + deltaFatText + "。这说明您应该控制热量摄入啦。目前您摄入的热量超过了每天的消耗量，造成脂肪在身体里逐渐堆积。请参照饮食建议调整自己的生活方式，健康控制体重。";//增脂
                    } else {
                        message3 = "在您增加的" + NumUtils.roundValue(deltaWeight / 10.0f) + "kg体重中，体脂肪上升了" + NumUtils.roundValue(deltaFat / 10.0f) + "kg之多，并伴有水分和肌肉的损失。这说明您应该控制热量摄入，增加运动啦。否则一方面摄入热量过多会造成脂肪囤积，另一方面由于不运动，肌肉的逐渐流失会造成基础代谢率持续下降，摄入的热量就更加消耗不掉。请参照每日运动目标和饮食建议调整自己的生活方式，开始健康减重。";//增脂减肌
                    }
                } else if (deltaFat < 0) {
                    weightWaveState2 = 1;
                    if (deltaBmr > 0) {
                        message3 = "虽然体重增加了" + NumUtils.roundValue(deltaWeight / 10.0f) + "kg，但体脂肪实际下降了" + NumUtils.roundValue(-deltaFat / 10.0f) + "kg，基础代谢率也上升了" + deltaBmr + "Kcal。这说明您身材正在变得更好，而且代谢能力增强了，每天消耗更多热量，就不易复胖。请不必担忧体重的上升，您的减重方式非常健康，请继续保持。";//减脂增肌
                    } else {
                        message3 = "虽然体重增加了" + NumUtils.roundValue(deltaWeight / 10.0f) + "kg，但体脂肪实际下降了" + NumUtils.roundValue(-deltaFat / 10.0f) + "kg。这说明您身材正在变得更好，而且代谢能力增强了，每天消耗更多热量，就不易复胖。请不必担忧体重的上升，您的减重方式非常健康，请继续保持。";//减脂增肌
                    }
                } else if (deltaMuscle > 0) {
                    weightWaveState2 = 1;
                    if (deltaBmr <= 0) {
                        message3 = "虽然体重增加了" + NumUtils.roundValue(deltaWeight / 10.0f) + "kg，但体脂肪并没有增加。这说明您身材正在变得更好，而且代谢能力增强了，每天消耗更多热量，就不易复胖。请不必担忧体重的上升，您的减重方式非常健康，请继续保持。";//增肌
                    } else {
                        message3 = "虽然体重增加了" + NumUtils.roundValue(deltaWeight / 10.0f) + "kg，但体脂肪并没有增加,基础代谢率上升了" + deltaBmr + "Kcal。这说明您身材正在变得更好，而且代谢能力增强了，每天消耗更多热量，就不易复胖。请不必担忧体重的上升，您的减重方式非常健康，请继续保持。";//增肌
                    }
                }
            } else if (deltaWeight < 0) {
                // Weight loss without muscle loss is always healthy; the fat text falls back to a
                // slight drop when fat did not fall in tenths.
                if (deltaMuscle >= 0) {
                    String fmMessage = "";
                    if (deltaFat < 0) {
                        fmMessage = "下降了" + NumUtils.roundValue(-deltaFat / 10.0f) + BaseApplication.getWeightUnit();
                    } else {
                        fmMessage = "略微下降";
                    }
                    if (deltaBmr > 0) {
                        message3 = "在您减掉的" + NumUtils.roundValue(-deltaWeight / 10.0f) + "kg体重中，体脂肪" + fmMessage + "，基础代谢率上升了" + deltaBmr + "Kcal。您的代谢能力正在增强中，每天消耗更多热量，就不易复胖。请继续保持当前的生活方式。";
                    } else {
                        message3 = "在您减掉的" + NumUtils.roundValue(-deltaWeight / 10.0f) + "kg体重中，体脂肪" + fmMessage + "。您的代谢能力正在增强中，每天消耗更多热量，就不易复胖。请继续保持当前的生活方式。";
                    }
                    weightWaveState2 = 1;
                } else {
                    if (deltaFat > 0) {
                        weightWaveState2 = 2;
                        message3 = "您虽然减掉了" + NumUtils.roundValue(-deltaWeight / 10.0f) + "kg体重，但体脂肪反而上升了" + NumUtils.roundValue(deltaFat / 10.0f) + "kg。这说明您减掉的都是身体必需的水分和肌肉，影响健康和身材的脂肪却没有减掉。如果您正在过分节食，请马上停止，并参照每日运动目标和饮食建议调整生活方式，健康减脂。";//减肌增脂
                    } else if (deltaFat < 0) {
                        //健康减重曲线下
                        if (deltaFat / (deltaMuscle * 1.0f) >= 1.5) {
                            weightWaveState2 = 1;
                            message3 = "在您减掉的" + NumUtils.roundValue(-deltaWeight / 10.0f) + "kg体重中，体脂肪占" + NumUtils.roundValue(-deltaFat / 10.0f) + "kg。这说明您减掉的大部分都是体脂肪，伴随着一些正常流失的水分，您的减重方式比较健康，请继续保持。";//减脂
                        } else {
                            weightWaveState2 = 2;
                            message3 = "在您减掉的" + NumUtils.roundValue(-deltaWeight / 10.0f) + "kg体重中，体脂肪只占" + NumUtils.roundValue(-deltaFat / 10.0f) + "kg。这说明您减掉的大部分都是水分，体重极易反弹。过度节食的减重方式严重有损健康，请参照每日运动目标和饮食建议调整自己的生活方式。";//减肌
                        }
                    } else if (deltaFat == 0 && deltaMuscle < 0) {
                        weightWaveState2 = 2;
                        message3 = "您减掉的" + NumUtils.roundValue(-deltaWeight / 10.0f) + "kg体重中没有体脂肪的减少，全部是水分，体重极易反弹。过度节食的减重方式严重有损健康，请参照每日运动目标和饮食建议调整自己的生活方式。";//减肌回弹
                    }
                }
            } else {
                // Unchanged weight on a loss target: losing muscle is unhealthy and gaining muscle
                // is healthy; fat amounts are only printed when they moved in the expected
                // direction.
                if (deltaMuscle < 0) {
                    weightWaveState2 = 2;
                    String deltaFatText = "";
                    if (deltaFat > 0) {
                        deltaFatText = NumUtils.roundValue(deltaFat / 10.0f) + "kg之多";
                    }
                    message3 = "您的体重虽然没有变化，但体脂肪上升了" + deltaFatText + "，并伴有水分和肌肉的损失。这说明您应该控制热量摄入，增加运动啦。否则一方面摄入热量过多会造成脂肪囤积，另一方面由于不运动，肌肉的逐渐流失会造成基础代谢率持续下降，摄入的热量就更加消耗不掉。请参照每日运动目标和饮食建议调整自己的生活方式，开始健康减重。";
                } else if (deltaMuscle > 0) {
                    weightWaveState2 = 1;
                    String fmMessage = "";
                    if (deltaFat < 0) {
                        fmMessage = NumUtils.roundValue(-deltaFat / 10.0f) + BaseApplication.getWeightUnit();
                    }
                    if (deltaBmr > 0) {
                        message3 = "您的体重虽然没有变化，但体脂肪下降了" + fmMessage + "，基础代谢率上升了" + deltaBmr + "Kcal。您的代谢能力正在增强中，每天消耗更多热量，就不易复胖。请继续保持当前的生活方式。";//维持,增肌燃脂
                    } else {
                        message3 = "您的体重虽然没有变化，但体脂肪下降了" + fmMessage + "。您的代谢能力正在增强中，每天消耗更多热量，就不易复胖。请继续保持当前的生活方式。";//维持,增肌燃脂
                    }
                } else {
                    // With weight and muscle both unchanged in tenths, the decision falls to
                    // comparing fat products over the kept readings. The local lastBody hides the
                    // field, and in the single-reading case the loop starts at index −1 and
                    // compares only the averaged baseline.
                    if (bodyIndexList.size() > 0) {
                        BodyIndexEntity lastBody = bodyIndexList.get(bodyIndexList.size() - 1);
                        // Walks back from the second-to-last entry to index 0, then firstBody, and
                        // stops at the first one whose truncated fat product (percent times kg)
                        // differs from the newest entry. If none differs, the "no change" text
                        // below is used.
                        for (int i = bodyIndexList.size() - 2; i >= -1; i--) {
                            BodyIndexEntity temp = i >= 0 ? bodyIndexList.get(i) : firstBody;
                            // The products are raw percent × kg truncated to int, a finer scale
                            // than the tenth-kg deltas: 25.0 % × 60 kg gives 1500 and 24.9 % × 60
                            // kg gives 1494, which counts as a change even where the rounded
                            // deltas do not.
                            if ((int) (temp.getBody_fat() * temp.getWeight()) != (int) (lastBody.getBody_fat() * lastBody.getWeight())) {
                                isGoldSet = true;
                                if ((int) (temp.getBody_fat() * temp.getWeight()) < (int) (lastBody.getBody_fat() * lastBody.getWeight())) {
                                    weightWaveState2 = 2;
                                    message3 = "您的体重没有变化，但体脂肪正在增长中。您应该控制热量摄入，增加运动啦。";
                                } else if ((int) (temp.getBody_fat() * temp.getWeight()) > (int) (lastBody.getBody_fat() * lastBody.getWeight())) {
                                    weightWaveState2 = 1;
                                    message3 = "您的体重没有变化，体脂肪也正在减少中。您身材正在变得更好，而且代谢能力增强了，每天消耗更多热量，就不易复胖。";
                                }
                                break;
                            }
                        }
                    }
                    // No reading differed from the newest one, so the period counts as fully
                    // unchanged and healthy.
                    if (!isGoldSet) {
                        message3 = "您的体重没有变化，身体成分也没有发生任何变化。请参照每日运动目标和饮食建议，开始健康减重吧~";
                        weightWaveState2 = 1;
                    }
                }
            }
        } else {
            //增重
            if (deltaWeight < 0) {
                // For a gain target, losing weight while also losing muscle is unhealthy whatever
                // fat did; only the wording depends on the fat direction.
                if (deltaMuscle < 0) {
                    if (deltaFat > 0) {
                        weightWaveState2 = 2;
                        message3 = "在您减少的" + NumUtils.roundValue(-deltaWeight / 10.0f) + "kg体重中，肌肉量占" + NumUtils.roundValue(-deltaMuscle / 10.0f) + "kg，脂肪反而上升了" + NumUtils.roundValue(deltaFat / 10.0f) + "kg。这说明您的肌肉和水分正在流失，运动严重不足，请参照请每日运动目标和饮食建议调整生活方式，健康增重。";
                    } else if (deltaFat < 0) {
                        weightWaveState2 = 2;
                        message3 = "在您减少的" + NumUtils.roundValue(-deltaWeight / 10.0f) + "kg体重中，肌肉量占" + NumUtils.roundValue(-deltaMuscle / 10.0f) + "kg。您的肌肉和水分正在流失，脂肪也有所下降。应减少有氧运动的比例，增加无氧运动，运动后注意补充营养。请参照每日运动目标和饮食建议调整生活方式。";
                    } else {
                        weightWaveState2 = 2;
                        message3 = "在您减少的" + NumUtils.roundValue(-deltaWeight / 10.0f) + "kg体重中，肌肉量占" + NumUtils.roundValue(-deltaMuscle / 10.0f) + "kg。这说明您的肌肉和水分正在流失，身体消耗远高于摄入。请参照饮食建议调整自己的食谱。";
                    }
                } else if (deltaMuscle >= 0) {
                    // Losing weight without losing muscle on a gain target is treated as healthy
                    // adaptation; the fat amount is printed only when fat actually fell.
                    weightWaveState2 = 1;
                    String fmMessage = "";
                    if (deltaFat < 0) {
                        fmMessage = NumUtils.roundValue(-deltaFat / 10.0f) + BaseApplication.getWeightUnit();
                    }
                    message3 = "在您减少的" + NumUtils.roundValue(-deltaWeight / 10.0f) + "kg体重中，体脂肪下降了" + fmMessage + "，肌肉也有所增长。请不必担心暂时性的体重下降，身体正在适应新的代谢平衡。";
                }
            } else if (deltaWeight > 0) {
                if (deltaMuscle >= 0) {
                    if (deltaFat > 0) {
                        // Muscle gain must exceed three times the fat gain. Example: muscle +12
                        // and fat +3 give 4 (healthy), while +6 and +3 give 2 (unhealthy). Zero
                        // muscle gain gives ratio 0 and reaches the fat-only text.
                        if ((1 * deltaMuscle / (deltaFat * 1.0f)) > 3) {
                            weightWaveState2 = 1;
                            message3 = "在您增加的" + NumUtils.roundValue(deltaWeight / 10.0f) + "kg体重中，肌肉增加了" + NumUtils.roundValue(deltaMuscle / 10.0f) + "kg。这说明您在最大限度生长肌肉的同时，增加了尽量少的脂肪，增重方式非常健康，请继续保持。";//增肌
                        } else {
                            weightWaveState2 = 2;
                            if (deltaMuscle != 0) {
                                message3 = "在您增加的" + NumUtils.roundValue(deltaWeight / 10.0f) + "kg体重中，肌肉增加了" + NumUtils.roundValue(deltaMuscle / 10.0f) + "kg，脂肪也增加了" + NumUtils.roundValue(deltaFat / 10.0f) + "kg。这说明您在生长肌肉的同时，也增加了较多的脂肪，请参照请每日运动目标和饮食建议调整生活方式，健康增重不增肥。";//增肌增脂
                            } else {
                                message3 = "在您增加的" + NumUtils.roundValue(deltaWeight / 10.0f) + "kg体重中，肌肉没有变化，脂肪增加了" + NumUtils.roundValue(deltaFat / 10.0f) + "kg。这说明您增加了较多的脂肪，请参照每日运动目标和饮食建议调整生活方式，健康增重不增肥。";//增脂
                            }
                        }
                    } else if (deltaFat < 0) {
                        weightWaveState2 = 1;
                        message3 = "在您增加的" + NumUtils.roundValue(deltaWeight / 10.0f) + "kg体重中，肌肉增加了" + NumUtils.roundValue(deltaMuscle / 10.0f) + "kg，脂肪下降了" + NumUtils.roundValue(-deltaFat / 10.0f) + "kg。您的增重方式非常健康，请继续保持。";//增肌减脂
                    } else {
                        weightWaveState2 = 1;
                        message3 = "在您增加的" + NumUtils.roundValue(deltaWeight / 10.0f) + "kg体重中，肌肉增加了" + NumUtils.roundValue(deltaMuscle / 10.0f) + "kg。您的增重方式非常健康，请继续保持。";//增肌
                    }
                } else {
                    // Weight up while muscle is down on a gain target is always unhealthy; the fat
                    // amount appears only when fat rose in tenths.
                    weightWaveState2 = 2;
                    String deltaFatText = "";
                    if (deltaFat > 0) {
                        deltaFatText = NumUtils.roundValue(deltaFat / 10.0f) + "kg之多";
                    }
                    message3 = "在您增加的" + NumUtils.roundValue(deltaWeight / 10.0f) + "kg体重中，体脂肪上升了" + deltaFatText + "，并伴有水分和肌肉的损失。这说明您增加的主要是肥肉，肌肉和水分正在流失，运动严重不足，请参照每日运动目标和饮食建议调整生活方式，健康增重不增肥。";//增脂减肌
                }
            } else {
                // Unchanged weight on a gain target is judged by muscle alone: up is healthy and
                // down is unhealthy.
                if (deltaMuscle > 0) {
                    weightWaveState2 = 1;
                    String fmMessage = "";
                    if (deltaFat < 0) {
                        fmMessage = NumUtils.roundValue(-deltaFat / 10.0f) + BaseApplication.getWeightUnit();
                    }
                    message3 = "您的体重没有变化，但肌肉增加了" + NumUtils.roundValue(deltaMuscle / 10.0f) + "kg，脂肪也下降了" + fmMessage + "。您的增重方式非常健康，请继续保持。";
                } else if (deltaMuscle < 0) {
                    weightWaveState2 = 2;
                    message3 = "您的体重虽然没有变化，但肌肉量减少了" + NumUtils.roundValue(-deltaMuscle / 10.0f) + "kg。这说明您的肌肉和水分正在流失，运动严重不足，请参照每日运动目标和饮食建议调整生活方式，健康增重。";
                } else {
                    // With muscle unchanged in tenths, the newest reading is compared against
                    // earlier ones. This loop visits indexes from size − 2 down to 1 only, so with
                    // fewer than three kept readings it does not run and the no-change text is
                    // used.
                    if (bodyIndexList.size() <= 0) {
                        return;
                    }
                    BodyIndexEntity lastBody = bodyIndexList.get(bodyIndexList.size() - 1);
                    for (int i = bodyIndexList.size() - 2; i > 0; i--) {
                        BodyIndexEntity temp = bodyIndexList.get(i);
                        // The comparison uses muscle percent × kg truncated to int; an earlier
                        // smaller product means muscle is growing (healthy), and a larger one
                        // means it is shrinking.
                        if ((int) (temp.getMuscle_race() * temp.getWeight()) != (int) (lastBody.getMuscle_race() * lastBody.getWeight())) {
                            isGoldSet = true;
                            if ((int) (temp.getMuscle_race() * temp.getWeight()) < (int) (lastBody.getMuscle_race() * lastBody.getWeight())) {
                                weightWaveState2 = 1;
                                message3 = "您的体重没有变化，但肌肉正在增长中。您的增重方式非常健康，请继续保持。";
                            } else if ((int) (temp.getMuscle_race() * temp.getWeight()) > (int) (lastBody.getMuscle_race() * lastBody.getWeight())) {
                                weightWaveState2 = 2;
                                message3 = "您的体重没有变化，但肌肉正在减少中。您的运动严重不足，请参照每日运动目标开始运动吧。";
                            }
                            break;
                        }
                    }
                    if (!isGoldSet) {
                        message3 = "您的体重没有变化，身体成分也没有发生任何变化。请参照每日运动目标和饮食建议，开始健康增重吧~";
                        weightWaveState2 = 1;
                    }
                }
            }
        }
    }

    /**
     * Judges the spread between max and min weight against a time-scaled allowance and writes
     * message2. The report state code for the baseline weight picks the allowance per week: 0.5 kg
     * or 1 kg, where 1 kg applies when the body is more than 5 kg from the goal on the side being
     * worked toward.
     */
    private void initMessage2() {
        if (maxBody.getWeight() - minBody.getWeight() >= 2.0f)
            weightWaveState1 = 2;
        ReportEntity report = new ReportEntity();
        // The report is filled from the baseline reading, so the allowance reflects where the
        // period started rather than the newest weight.
        ReportDirect.JudgeWeightEx(role, firstBody, report, firstBody.getWeight(),
                firstBody.getBody_fat(), SharedPreferenceUtils.getCurrentLanguage(mContext),
                BaseApplication.getInstance().getCurrentRole().getRace(),
                SharedPreferenceUtils.getWeightUnitInt(mContext),
                SharedPreferenceUtils.getLengthUnitInt(mContext));
        int roleState = report.GetStateCode();
        float weightResult = 0.5f;
        if (role.getWeight_change_target() <= 0) {
            if ((roleState <= 2))
                weightResult = 0.5f;
            else if (roleState > 2) {
                if ((firstBody.getWeight() - role.getGoal_weight()) <= 5.0f)
                    weightResult = 0.5f;
                else
                    weightResult = 1;
            }
        } else {
            if ((roleState >= 2))
                weightResult = 1;
            else if (roleState < 2) {
                if ((role.getGoal_weight() - firstBody.getWeight()) <= 5.0f)
                    weightResult = 0.5f;
                else
                    weightResult = 1;
            }
        }
        // The allowance is the whole days between the max and min readings / 7 × weightResult.
        // Example: 14 days apart with weightResult 1 gives 2.0 kg. A 2.5 kg spread is within 2.0 +
        // 1.0, so it is a slight fluctuation (state 1), while 3.5 kg is large (state 2).
        float wave = (float) (Math.abs((int) DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(maxBody.getTime(), minBody.getTime())) / 7.0 * weightResult);
        String waveState = "";
        if (maxBody.getWeight() - minBody.getWeight() <= wave) {
            weightWaveState1 = 1;
            waveState = "波动平稳";
        } else if (maxBody.getWeight() - minBody.getWeight() <= wave + 1.0f) {
            weightWaveState1 = 1;
            waveState = "略有波动";
        } else {
            weightWaveState1 = 2;
            waveState = "波动较大";
        }
        // The day count is inclusive, so a baseline and newest reading on the same day give 1.
        long days = DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(lastBody.getTime(), firstBody.getTime()) + 1;
        message2 = new StringBuffer().append(days).append("天内，体重").append(waveState).append("，体重最高值为").append(NumUtils.roundValue(maxBody.getWeight())).append("kg，最低值为").append(NumUtils.roundValue(minBody.getWeight())).append("kg。").toString();
    }

    /**
     * Assembles the summary: an optional time-interval prefix, the period name, the baseline
     * weight, the inclusive day count, the weight change and the distance to the goal weight.
     */
    private void initMessage1() {
        if (bodyIndexList.size() <= 0) {
            message1 = getMessage1WhenHasNoData();
        } else {
            StringBuffer sb = new StringBuffer();
            String timeMesssage = getMessageFromTimeFlag(timeFlag);
            // An unknown timeFlag yields an empty label, and the prefix is then omitted entirely.
            if (!timeMesssage.equals("")) {
                sb.append("在您的").append(timeMesssage).append("，");
            }
            if (typeFlag == 3) {
                sb.append("本季度");
            } else if (typeFlag == 2) {
                sb.append("本月");
            } else {
                sb.append("本周");
            }
            if (firstBodyIsNotDateOfThisPhases) {
                sb.append("前的最近一次体重为").append(NumUtils.roundValue(firstBody.getWeight())).append("kg。");
            } else {
                sb.append("的初始体重为").append(NumUtils.roundValue(firstBody.getWeight())).append("kg。");
            }
            sb.append(DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(lastBody.getTime(), firstBody.getTime()) + 1).append("天内");
            sb.append("体重");
            // A positive value means weight went down. Example: 60.0 to 58.7 kg gives 1.3,
            // reported as a drop; changes within ±0.001 kg are reported as unchanged.
            float deltaWeight = firstBody.getWeight() - lastBody.getWeight();
            if (deltaWeight > 0.001){
                sb.append("下降").append(NumUtils.roundValue(deltaWeight)).append("kg，");
            }else if (deltaWeight < -0.001){
                sb.append("上升").append(NumUtils.roundValue(-deltaWeight)).append("kg，");
            }else {
                sb.append("保持不变，");
            }
            if (role.getWeight_change_target() <= 0) {//减重
                // For a loss target the goal counts as reached once the newest weight is less than
                // 0.001 kg above it; otherwise the remaining kilograms to lose are shown.
                if (lastBody.getWeight() - role.getGoal_weight() < 0.001) {
                    sb.append("已达成目标！");
                } else {
                    sb.append("距目标还有").append(NumUtils.roundValue(lastBody.getWeight() - role.getGoal_weight())).append("kg。");
                }
            } else {
                // For a gain target the goal counts as reached when the last weight is at most
                // 0.001 kg below it.
                if (lastBody.getWeight() - role.getGoal_weight() > -0.001) {
                    sb.append("已达成目标！");
                } else {
                    sb.append("距目标还有").append(NumUtils.roundValue(role.getGoal_weight() - lastBody.getWeight())).append("kg。");
                }
            }
            message1 = sb.toString();
        }
    }

    /**
     * Builds the no-data text for a week, month or quarter, including the time-interval label;
     * typeFlag 0 or any unlisted value gives an empty string.
     */
    private String getMessage1WhenHasNoData() {
        String timeMessage = getMessageFromTimeFlag(timeFlag);
        switch (typeFlag) {
            case 0:
                return "";
            case 1:
                return "啊哦，当周" + timeMessage + "没有测量:(";
            case 2:
                return "啊哦，当月" + timeMessage + "没有测量:(";
            case 3:
                return "啊哦，当季" + timeMessage + "没有测量:(";
            default:
                return "";
        }
    }

    /**
     * Maps interval codes 0 to 4 to time-of-day labels; other codes return the empty string that
     * initMessage1 checks for.
     */
    private String getMessageFromTimeFlag(int timeFlag) {
        String timeMessage = "";
        switch (timeFlag) {
            case 0:
                timeMessage = "凌晨区间";
                break;
            case 1:
                timeMessage = "上午区间";
                break;
            case 2:
                timeMessage = "下午区间";
                break;
            case 3:
                timeMessage = "傍晚区间";
                break;
            case 4:
                timeMessage = "夜晚区间";
                break;
        }
        return timeMessage;
    }
}
