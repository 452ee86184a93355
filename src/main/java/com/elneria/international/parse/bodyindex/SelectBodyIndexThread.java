/*
 * Runs a body-index lookup by local id as a prioritized task: doSth loads the row from the
 * database, and doUi passes the result to the callback.
 */
package com.elneria.international.parse.bodyindex;

import android.content.Context;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;

public class SelectBodyIndexThread extends PriorityRunnable {
	private Context context;
	private long bodyIndexId;
	/**
	 * May be null, in which case the result is dropped.
	 */
	private SelectBodyIndexInterface selectInterface;
	public SelectBodyIndexThread(int priority, Context context,long bodyIndexId,SelectBodyIndexInterface selectInterface) {
		super(priority);
		this.context=context;
		this.bodyIndexId=bodyIndexId;
		this.selectInterface=selectInterface;
	}

	@Override
	public Object doSth() {
		return 	OperationDB_BodyIndex.getBodyIndexByID(context, bodyIndexId);
	}

	@Override
	public void doUi(Object result) {
		if(selectInterface!=null){
			// The cast selects the BodyIndexEntity overload, and a null result also reaches that
			// overload as a null entity.
			selectInterface.result(result == null ? null : (BodyIndexEntity)result);
		}
	}
	public interface SelectBodyIndexInterface{
		public  void result(BodyIndexEntity result);
		public  void result(TimeLineEntity result);
	}
}
