/*
 * Integer codes that tell apart the three kinds of reminder message: fat fluctuation, weight
 * fluctuation and sub-scale user upgrade.
 */
package com.elneria.common.constants;

/**
 * 提醒消息类型
 */

public class TipsType {
    public static final int TIPS_TYPE_FAT_FLUCTUATE = 1;//体脂肪波动
    public static final int TIPS_TYPE_WEIGHT_FLUCTUATE = 2;//体重波动
    public static final int TIPS_TYPE_SUB_ROLE_UPGRADE = 3;//子秤用户升级为标准版
}
