/*
 * Works out which list indexes to delete when a timeline entry is removed. An entry of type 1 just
 * before it is also deleted when that removal would leave the type-1 entry with no entry after it,
 * either because the removed entry is last or because the next one is also type 1. Lookup helpers
 * find the entry by id, type, or local id and type, returning -1 when nothing matches.
 */
package com.elneria.international.datamodel.DynamicFragment;

import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.model.dynamic.DeleteOtherTypeEntity;

import java.util.ArrayList;

public class DynamicListTools {

	/**
	 * 获取要删除的位置：传入的item，以及其前面相邻的类型为1的item（当其后已无其他item时）
	 * @param arrayListdata
	 * @param position
	 * @return
	 */
	public static ArrayList<Integer> getDeletePsitionList(ArrayList<TimeLineEntity> arrayListdata , int position){
		// The work runs while holding the list's own monitor, so threads that lock the same list
		// cannot change it during the checks.
		synchronized (arrayListdata) {
			ArrayList<Integer> deletePositionList = new ArrayList<Integer>();
			if (arrayListdata.size()>0 && position>=0) {
				boolean original = (position>0 && arrayListdata.get(position-1).getType() == 1) ? true : false;
				boolean lastTimeline = (position == arrayListdata.size()-1) ? true : false;
				boolean nextUntilPastDynamic = ((position+1)<=(arrayListdata.size()-1) && arrayListdata.get(position+1).getType() == 1) ? true : false ;
				// For types [1, 5, 1, 7], position 1 gives [1, 0] because the next entry is type
				// 1, and position 3 gives [3, 2] because it is last. The higher index comes first,
				// so removing in order leaves the lower index valid. An empty list or a negative
				// position gives an empty result.
				if (original && (lastTimeline || nextUntilPastDynamic)) {
					deletePositionList.add(position);
					deletePositionList.add(position - 1);
				} else {
					deletePositionList.add(position);
				}
			}
			return deletePositionList;
		}
	}
	
	public static ArrayList<Integer> getDeleteBabyPsitionList(ArrayList<TimeLineEntity> arrayListdata , int position) {
		synchronized (arrayListdata) {
			ArrayList<Integer> deletePositionList = new ArrayList<Integer>();
			if (arrayListdata.size() > 0 && position >= 0) {
				boolean original = false;
				// This is the same rule as getDeletePsitionList, except a preceding entry of type
				// 208 also counts as one to delete along with the item.
				if (position > 0 && (arrayListdata.get(position - 1).getType() == 1 || arrayListdata.get(position - 1).getType() == 208)) {
					original = true;
				}
				boolean lastTimeline = (position == arrayListdata.size() - 1) ? true : false;
				boolean nextUntilPastDynamic = ((position + 1) <= (arrayListdata.size() - 1) && arrayListdata.get(position + 1).getType() == 1) ? true : false;
				if (original && (lastTimeline || nextUntilPastDynamic)) {
					deletePositionList.add(position);
					deletePositionList.add(position - 1);
				} else {
					deletePositionList.add(position);
				}
			}
			return deletePositionList;
		}
	}
	
	/**
	 * 获取当前删除的Item所在List的index
	 * @param arrayListdata
	 * @param deleteOtherTypeEntity
	 * @return
	 */
	public static ArrayList<Integer> getDeleteList(ArrayList<TimeLineEntity> arrayListdata, DeleteOtherTypeEntity deleteOtherTypeEntity){
		// Lookup priority is an explicit position, then a non-negative timeline id, then the first
		// entry matching the dynamic type. A failed lookup returns -1, which produces an empty
		// list.
		if (deleteOtherTypeEntity.getPosition()>=0) {
			return getDeletePsitionList(arrayListdata, deleteOtherTypeEntity.getPosition());
		}else if (deleteOtherTypeEntity.getTimelineId()>=0) {
			return getDeletePsitionList(arrayListdata, getCurrentPositionById(arrayListdata, deleteOtherTypeEntity.getTimelineId()));
		}else{
			return getDeletePsitionList(arrayListdata, getCurrentPositionByType(arrayListdata, deleteOtherTypeEntity.getDynType()));
		}
	}
	
	protected static int getCurrentPositionByType(ArrayList<TimeLineEntity> arrayListdata,TimeLineEntity deleteDynamic){
		for (int i = 0; i < arrayListdata.size(); i++) {
			if (arrayListdata.get(i).getType() ==  deleteDynamic.getType()) {
				return i;
			}
		}
		return -1;
	}
	
	protected static int getCurrentPositionByType(ArrayList<TimeLineEntity> arrayListdata,int deleteDynamic){
		for (int i = 0; i < arrayListdata.size(); i++) {
			if (arrayListdata.get(i).getType() ==  deleteDynamic) {
				return i;
			}
		}
		return -1;
	}
	
	public static int getCurrentPositionById(ArrayList<TimeLineEntity> arrayListdata,long timelineID){
		for (int i = 0; i < arrayListdata.size(); i++) {
			if (arrayListdata.get(i).getId() ==  timelineID) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Because this method is static synchronized, it holds the class lock rather than the list's
	 * monitor used by the deletion methods.
	 */
	public static synchronized int getCurrentPositionByLocalIdAndType(ArrayList<TimeLineEntity> arrayListdata,long localID, int type) {
		for (int i = 0; i < arrayListdata.size(); i++) {
			if (arrayListdata.get(i).getLocal_id() == localID && arrayListdata.get(i).getType() == type) {
				return i;
			}
		}
		return -1;
	}
}
