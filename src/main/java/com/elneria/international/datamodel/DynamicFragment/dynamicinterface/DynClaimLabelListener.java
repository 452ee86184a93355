/*
 * Adds no-op timeline callbacks to the base listener for deleting items, pre-inserting weighing
 * data, reporting a claim, loading, toast text and activity teardown, so subclasses override only
 * what they handle.
 */
package com.elneria.international.datamodel.DynamicFragment.dynamicinterface;

import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.model.dynamic.S3DataEntity;

import java.util.ArrayList;

public abstract class DynClaimLabelListener extends DataBaseListener {

    /**
     * 获取当前Timeline列表
     */
    public ArrayList<TimeLineEntity> getCurrentList(){
        return new ArrayList<>();
    }

    /**
     * 删除指定索引的Item
     */
    public void deletItem(ArrayList<Integer> data){

    }
    /**
     * 向信息流List成功预加入称重信息
     */
    public void insertItem(S3DataEntity s3DataEntity){

    }
    /**
     * 声明成功
     */
    public void claimSuccess(long weightId, S3DataEntity s3DataEntity){

    }

    /**
     * 外层有Loading处理，暂时自定义添加方法
     */
    public void showmLoading(){
    }
    /**
     * 外层提示的处理，暂时自定义添加方法
     */
    public void backToastMsg(String msg){
    }
    /**
     * ACt销毁
     */
    public void onDestroyAct(){

    }
}
