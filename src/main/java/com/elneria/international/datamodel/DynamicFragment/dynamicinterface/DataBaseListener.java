/*
 * Base listener whose methods all have empty bodies, so a subclass overrides only the callbacks it
 * needs: body-index sync for one entity or a list, a loading signal, big-tag data and an error
 * message.
 */
package com.elneria.international.datamodel.DynamicFragment.dynamicinterface;

import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.BodyIndexEntity;

import java.util.List;

public abstract class DataBaseListener {

    public void synchronousSamsungData(BodyIndexEntity entity){

    }
    public void synchronousSamsungData(List<BodyIndexEntity> data){

    }
    /**
     * 展示读取服务器内容的loading
     */
    public void showSDoctorLoading(){

    }
    /**
     * 返回大标签信息
     */
    public void backSDoctorData(BigTagModel bigTagEntity){

    }
    /**
     * 报错异常的方法
     */
    public void Error(String msg){

    }
}
