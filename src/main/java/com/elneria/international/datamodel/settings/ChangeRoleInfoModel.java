/*
 * Sends a role's anchor weight and anchor bata values, keyed by role id, in one request whose
 * response goes to the CommonBackInterface passed to the constructor.
 */
package com.elneria.international.datamodel.settings;

import android.content.Context;

import com.elneria.common.bean.RoleEntity;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;

public class ChangeRoleInfoModel {
    private CommonCallBack callback;
    private Context context;
    public ChangeRoleInfoModel(Context context, CommonBackInterface commonBackInterface){
        this.context = context;
        callback = new CommonCallBack(commonBackInterface);
    }

    /**
     * Only role_id and the two anchor fields are sent; no user id or device details go with this
     * request.
     */
    public void updateRoleAnchorValue(RoleEntity roleEntity){
        RequestEntity entity = new RequestEntity("role/updateRoleAnchorWeightAndBata");
        entity.addParam("role_id", roleEntity.getRole_id());
        entity.addParam("anchor_weight", roleEntity.getAnchor_weight());
        entity.addParam("anchor_bata", roleEntity.getAnchor_bata());
        OkHttpUtilsElneria.OkPhp2JavaGet(context, entity, callback);
    }

}
