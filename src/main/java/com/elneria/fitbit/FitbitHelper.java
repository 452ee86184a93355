/*
 * Sends body measurements to the account held by AuthenticationManager, and does nothing when no
 * one is logged in. Entries that are null or not normal are skipped. For each remaining entry,
 * weight and body fat are sent in separate calls, and each value is sent only when it is above
 * zero. Both calls carry the entry's timestamp split into a "yyyy-MM-dd" date string and a
 * "HH:mm:ss" time string.
 */
package com.elneria.fitbit;

import com.fitbit.authentication.AuthenticationManager;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.utils.date.DateFormatUtils;

import java.util.List;

public class FitbitHelper {
    /**
     * The weight and body-fat checks are independent: an entry with weight 0 and body fat 20 sends
     * only the fat value, and an entry with neither above zero sends nothing.
     */
    public static void insertWeight(BodyIndexEntity bodyIndexEntity) {
        if (!AuthenticationManager.isLoggedIn()) {
            return;
        }
        // 未知不保存
        if (bodyIndexEntity == null || !bodyIndexEntity.isNormal()) {
            return;
        }
        if (bodyIndexEntity != null && bodyIndexEntity.getWeight() > 0) {
            AuthenticationManager.insertWeight(AuthenticationManager.getCurrentAccessToken(), bodyIndexEntity.getWeight(),
                    DateFormatUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(), "yyyy-MM-dd"),
                    DateFormatUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(), "HH:mm:ss"));
        }
        if (bodyIndexEntity != null && bodyIndexEntity.getBody_fat() > 0) {
            AuthenticationManager.insertFat(AuthenticationManager.getCurrentAccessToken(), bodyIndexEntity.getBody_fat(),
                    DateFormatUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(), "yyyy-MM-dd"),
                    DateFormatUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(), "HH:mm:ss"));
        }
    }

    /**
     * 同步所有数据
     */
    public static void insertWeight(List<BodyIndexEntity> bodyIndexEntities) {
        if (!AuthenticationManager.isLoggedIn()) {
            return;
        }

        // A null list throws here, and an empty list sends nothing; the login check runs once
        // before the loop, not per entry.
        for(BodyIndexEntity bodyIndexEntity : bodyIndexEntities){
            // 未知不保存
            if (bodyIndexEntity == null || !bodyIndexEntity.isNormal()) {
                // continue, not return, so one unknown entry skips only itself and the rest of the
                // list is still sent.
                continue;
            }
            if (bodyIndexEntity != null && bodyIndexEntity.getWeight() > 0) {
                AuthenticationManager.insertWeight(AuthenticationManager.getCurrentAccessToken(), bodyIndexEntity.getWeight(),
                        DateFormatUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(), "yyyy-MM-dd"),
                        DateFormatUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(), "HH:mm:ss"));
            }
            if (bodyIndexEntity != null && bodyIndexEntity.getBody_fat() > 0) {
                AuthenticationManager.insertFat(AuthenticationManager.getCurrentAccessToken(), bodyIndexEntity.getBody_fat(),
                        DateFormatUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(), "yyyy-MM-dd"),
                        DateFormatUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(), "HH:mm:ss"));
            }
        }
    }

}
