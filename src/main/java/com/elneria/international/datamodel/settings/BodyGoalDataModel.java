/*
 * Sends a role's weight and body-fat goals to the server in one request, with the starting values
 * and the goal's change time. Every value is taken from the given RoleEntity, and the response
 * reaches the CommonBackInterface passed to the constructor.
 */
package com.elneria.international.datamodel.settings;

import android.content.Context;

import com.elneria.common.bean.RoleEntity;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;

public class BodyGoalDataModel {
    private CommonCallBack callback;
    private Context context;

    public BodyGoalDataModel(Context context, CommonBackInterface commonBackInterface){
        this.context = context;
        callback = new CommonCallBack(commonBackInterface);
    }

    public void updateBodyGoal(RoleEntity roleEntity){
        RequestEntity entity = new RequestEntity("goal/updateGoalWeight");
        entity.addParam("user_id", roleEntity.getUser_id());
        entity.addParam("role_id", roleEntity.getRole_id());
        entity.addParam("remote_user_id", roleEntity.getRemote_user_id());
        entity.addParam("goal_weight", roleEntity.getGoal_weight());
        entity.addParam("goal_fat", roleEntity.getGoal_fat());
        entity.addParam("weight_change_target", roleEntity.getWeight_change_target());
        // The change time is divided by 1000 before sending, so 5000 is sent as 5.
        entity.addParam("change_goal_weight_time", roleEntity.getChange_goal_weight_time()/1000);
        entity.addParam("first_weight", roleEntity.getFirst_weight());
        entity.addParam("first_fat", roleEntity.getFirst_fat());
        OkHttpUtilsElneria.OkPhp2JavaGet(context, entity, callback);
    }
}
