/*
 * Sends upload, update and delete requests for a body-measurement record and returns each result
 * asynchronously through the caller's CommonBackInterface, wrapped in a CommonCallBack. Every
 * method reads the user id and current role id from the application object, so a current role must
 * be set before any call. Each method names its endpoint path in a RequestEntity and adds
 * parameters to it. Upload and delete use snake_case names and go out through OkPhp2JavaGet.
 * Update uses camelCase names and goes out through OkGet. No state is kept between calls.
 */
package com.elneria.international.datamodel.bodymeasure;

import android.content.Context;

import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.app.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyMeasureDataModel {

    /**
     * Sends the record as a one-element JSON array, and role_id appears both as a top-level
     * parameter and inside that element. local_time converts milliseconds to whole seconds with
     * integer division, so 5,500 ms becomes 5. local_id is always 0.
     */
    public static void uploadBodyMeasure(Context context,BodyMeasureEntity bodyMeasure, final CommonBackInterface callback) {
        RequestEntity entity = new RequestEntity("bodyMeasure/upload");
        ElneriaApplication app = AppUtil.getApp(context);
        entity.addParam("user_id", app.getUser_id());
        entity.addParam("role_id",app.getCurrentRole().getRole_id());
        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            obj.put("role_id", app.getCurrentRole().getRole_id());
            obj.put("waist_measure", bodyMeasure.getWaist_measure());
            obj.put("rump_measure", bodyMeasure.getRump_measure());
            obj.put("chest_measure", bodyMeasure.getChest_measure());
            obj.put("thigh_measure", bodyMeasure.getThigh_measure());
            obj.put("leg_measure", bodyMeasure.getLeg_measure());
            obj.put("arm_measure", bodyMeasure.getArm_measure());
            obj.put("local_time", bodyMeasure.getTime()/1000L);
            obj.put("local_id",0);
            array.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entity.addParam("body_measure_datas", array);
        OkHttpUtilsElneria.OkPhp2JavaGet(context, entity, new CommonCallBack(callback));
    }

    /**
     * Unlike upload, sends each measure as a flat camelCase parameter and goes through OkGet. The
     * stored record is addressed by the entity's server id, not by a local time.
     */
    public static void updateBodyMeasure(Context context,BodyMeasureEntity bodyMeasure, final CommonBackInterface callback) {
        RequestEntity entity = new RequestEntity("bodyMeasure/update");
        ElneriaApplication app = AppUtil.getApp(context);
        entity.addParam("userId", app.getUser_id());
        entity.addParam("roleId", app.getCurrentRole().getRole_id());
        entity.addParam("bodyMeasureId", bodyMeasure.getServer_id());
        entity.addParam("chestMeasure", bodyMeasure.getChest_measure());
        entity.addParam("waistMeasure", bodyMeasure.getWaist_measure());
        entity.addParam("thighMeasure", bodyMeasure.getThigh_measure());
        entity.addParam("rumpMeasure", bodyMeasure.getRump_measure());
        entity.addParam("legMeasure", bodyMeasure.getLeg_measure());
        entity.addParam("armMeasure", bodyMeasure.getArm_measure());
        OkHttpUtilsElneria.OkGet(context, entity, new CommonCallBack(callback));
    }

    /**
     * Only the server id of bodyMeasure is used here, and its measurement fields are ignored.
     */
    public static void deleteBodyMeasure(Context context,BodyMeasureEntity bodyMeasure, final CommonBackInterface callback){
        RequestEntity entity = new RequestEntity("bodyMeasure/delete");
        ElneriaApplication app = AppUtil.getApp(context);
        entity.addParam("user_id", app.getUser_id());
        entity.addParam("role_id", app.getCurrentRole().getRole_id());
        entity.addParam("role_body_measure_id", bodyMeasure.getServer_id());
        OkHttpUtilsElneria.OkPhp2JavaGet(context, entity, new CommonCallBack(callback));
    }

}
