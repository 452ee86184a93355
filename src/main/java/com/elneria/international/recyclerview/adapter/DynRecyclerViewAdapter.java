/*
 * Feeds a RecyclerView timeline from a list of TimeLineEntity items, where each item's integer
 * type is its view type and picks the holder class and layout that onCreateViewHolder inflates.
 * onBindViewHolder wraps the adapter position and type in a fresh HolderEntity, writes the
 * position back into the entity, and hands both to the holder's refrashView. Holders receive the
 * shared click listeners, which read the HolderEntity back from the clicked view's tag, check its
 * position against the current list size, and forward the matching entity to the
 * RecyclerViewItemListener set by the caller. setData and addData change the list without
 * notifying, so callers must notify afterwards.
 */
package com.elneria.international.recyclerview.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.model.dynamic.DynListDataEntity;
import com.elneria.international.model.dynamic.HolderEntity;
import com.elneria.international.model.dynamic.MilestoneModel;
import com.elneria.international.recyclerview.itemlistener.RecyclerViewItemListener;
import com.elneria.international.recyclerview.itemviewholder.DynamicBabyDataItemViewHolder;
import com.elneria.international.recyclerview.itemviewholder.DynamicBloodCliamItemViewHolder;
import com.elneria.international.recyclerview.itemviewholder.DynamicBloodPressuretItemViewHolder;
import com.elneria.international.recyclerview.itemviewholder.DynamicCliamItemViewHolder;
import com.elneria.international.recyclerview.itemviewholder.DynamicDateItemViewHolder;
import com.elneria.international.recyclerview.itemviewholder.DynamicDividingLineViewHolder;
import com.elneria.international.recyclerview.itemviewholder.DynamicMeanModeItemViewHolder;
import com.elneria.international.recyclerview.itemviewholder.DynamicMonthlyReportItemViewHolder;
import com.elneria.international.recyclerview.itemviewholder.DynamicSignItemViewHolder;
import com.elneria.international.recyclerview.itemviewholder.DynamicTipItemViewHolder;
import com.elneria.international.recyclerview.itemviewholder.DynamicVirtualiItemViewHolder;
import com.elneria.international.recyclerview.itemviewholder.DynamicWeightItemViewHolder;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.app.AppUtil;

import java.util.ArrayList;

public class DynRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Backing list, held by reference; getItemCount, getItemViewType and the position-based click
	 * listeners all index into it.
	 */
	private ArrayList<TimeLineEntity> data;
	private LayoutInflater mLayoutInflater;
	public static String TAG = "DynRecyclerViewAdapter";
	private RecyclerViewItemListener onItmListener;//RecyclerView的item监听事件
	private Context context;
	/**
	 * Built once from the constructor's dialog and used only by the dyn_item_ms branch of
	 * onItemClick to load milestones.
	 */
	private MilestoneModel milestoneModel;
	/**
	 * Display mode of the main role, passed only to the blood pressure holder; it is read in the
	 * constructor and changes only when setDisplayModel is called.
	 */
	private int displayModel = 0;
	/**
	 * Passed only to the date holder on bind.
	 */
	public String selectName;

	public DynRecyclerViewAdapter(Context context,ArrayList<TimeLineEntity> data,Dialog milestoneDialog) {
		super();
		this.data=data;
		this.context=context;
		this.mLayoutInflater=LayoutInflater.from(context);
		this.milestoneModel =  new MilestoneModel(context,milestoneDialog);
		this.displayModel = AppUtil.getApp(context).getMainRole().getDisplayMode();
	}
	
	/**
	 * Re-reads the main role's display mode; without this call and a rebind, blood pressure rows
	 * keep the mode read at construction.
	 */
	public void setDisplayModel(){
		this.displayModel = AppUtil.getApp(context).getMainRole().getDisplayMode();
	}

	/**
	 * 设置监听事件
	 * @param onRecyclerViewItemClickListener
	 */
	public void setOnRecyclerViewItemClickListener(RecyclerViewItemListener onRecyclerViewItemClickListener) {
		this.onItmListener = onRecyclerViewItemClickListener;
	}
	public void setData(ArrayList<TimeLineEntity> data) {
		this.data = data;
	}

	/**
	 * Appends to the current list in place without notifying, and throws NullPointerException if
	 * no list has been set.
	 */
	public void addData(ArrayList<TimeLineEntity> dataList) {
		data.addAll(dataList);
	}
	public void setSelectName(String selectName){
		this.selectName = selectName;
	}

	/**
	 * 添加测量的一条数据
	 * @param newData
	 */
	public void addOneItem(DynListDataEntity newData){
		// Sends only notifications, so the entity must already be in the list; a position equal to
		// data.size() counts as an append. For a list of 10 entries and position 3, row 3 is
		// announced as inserted and rows from 3 on are marked changed with a payload object, which
		// only a payload-taking onBindViewHolder overload would see; this adapter's two-argument
		// version does a full rebind.
		if(newData.getPosition() <= data.size()){
			this.notifyItemInserted(newData.getPosition());
			this.notifyItemRangeChanged(newData.getPosition(), getItemCount(),"zhangsan");
		}
	}
	
	public void refreshOneItem(int position){
		this.notifyItemChanged(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// View types are the entity type values from getItemViewType; several types share one
		// holder and layout.
		switch (viewType) {
		case 1:
			//日期
			return new DynamicDateItemViewHolder(context,this.mLayoutInflater.inflate(R.layout.fragment_dyn_item_time,parent,false), selectData);
		// These types share the claim layout and route the right-side action through
		// listenerRight.
		case 7:
		case 15:
		case 16:
		case 23:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
			return new DynamicCliamItemViewHolder(context,this.mLayoutInflater.inflate(R.layout.fragment_dyn_item_claim_data,parent,false),listenerRight);
		// Same claim layout as above, but with listenerRightBlood, so clicks reach
		// onItemBloodRightClick instead of onItemRightClick.
		case 200:
		case 201:
		case 202:
			return new DynamicBloodCliamItemViewHolder(context,this.mLayoutInflater.inflate(R.layout.fragment_dyn_item_claim_data,parent,false),listenerRightBlood);
		case 51:
			return new  DynamicVirtualiItemViewHolder(context,this.mLayoutInflater.inflate(R.layout.fragment_dyn_item_virtual,parent,false),listener, onItemClick);
		case 64:
			return new DynamicBabyDataItemViewHolder(context,this.mLayoutInflater.inflate(R.layout.item_baby_dynamic,parent,false),onItemClick);
		// Tip rows receive the delete listener and the general click listener.
		case 5:
		case 8:
		case 9:
		case 10:
		case 17:
		case 18:
		case 20:
		case 21:
		case 22:
		case 26:
		case 28:
		case 38:
		case 39:
		case 40:
		case 42:
		case 49:
		case 50:
		case 52:
		case 207:
			//提示数据
			return new DynamicTipItemViewHolder(context,this.mLayoutInflater.inflate(R.layout.fragment_dyn_item_tip,parent,false),listener, onItemClick);
		case 27:
			return new DynamicMonthlyReportItemViewHolder(context,this.mLayoutInflater.inflate(R.layout.fragment_dyn_item_monthly_report,parent,false),listener, onItemClick);

		case 53:
			return new DynamicBloodPressuretItemViewHolder(context,this.mLayoutInflater.inflate(R.layout.fragment_dyn_item_blood_pressure,parent,false),listener, onItemClick);

		// Both dividing line types use the same holder class with different layouts and get only
		// the general click listener.
		case 203:
			return new DynamicDividingLineViewHolder(context,this.mLayoutInflater.inflate(R.layout.fragment_dividing_line,parent,false),onItemClick);
		case 208:
			return new DynamicDividingLineViewHolder(context,this.mLayoutInflater.inflate(R.layout.fragment_baby_dividing_line,parent,false),onItemClick);
		case 205:
			return new DynamicSignItemViewHolder(context, this.mLayoutInflater.inflate(R.layout.fragment_dyn_item_sign, parent, false), listener, onItemClick);

		case 206:
			return new DynamicMeanModeItemViewHolder(context, this.mLayoutInflater.inflate(R.layout.fragment_dyn_item_mean_value, parent, false), listener, onItemClick);
		// Any type not listed above, including unknown ones, is shown as a weight row.
		default:
			return new DynamicWeightItemViewHolder(context,this.mLayoutInflater.inflate(R.layout.fragment_dyn_item_weight,parent,false), listener,onItemClick);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The click listeners cast the clicked view's tag to HolderEntity, so this object is where
		// they read the row position back from.
		HolderEntity holderEntity = new HolderEntity();
		holderEntity.setPosition(position);
		holderEntity.setType(data.get(position).getType());
		// Stores the bind position in the entity, so code that holds the entity knows its current
		// row.
		data.get(position).setPosition(position);
		holderEntity.setTag(0);
		// The date holder alone also gets selectName, and the blood pressure holder alone also
		// gets the whole list and displayModel; a holder of none of these classes is left unbound.
		if(holder instanceof DynamicDateItemViewHolder){
			((DynamicDateItemViewHolder)holder).refrashView(data.get(position),holderEntity,selectName);
		}else if(holder instanceof DynamicWeightItemViewHolder){
			((DynamicWeightItemViewHolder)holder).refrashView(data.get(position),holderEntity);
		}else if(holder instanceof DynamicTipItemViewHolder){
			((DynamicTipItemViewHolder)holder).refrashView(data.get(position),holderEntity);
		}else if(holder instanceof DynamicBabyDataItemViewHolder){
			((DynamicBabyDataItemViewHolder)holder).refrashView(data.get(position),holderEntity);
		}else if(holder instanceof DynamicCliamItemViewHolder){
			((DynamicCliamItemViewHolder)holder).refrashView(data.get(position),holderEntity);
		}else if(holder instanceof DynamicBloodCliamItemViewHolder){
			((DynamicBloodCliamItemViewHolder)holder).refrashView(data.get(position),holderEntity);
		}else if(holder instanceof DynamicMonthlyReportItemViewHolder){
			((DynamicMonthlyReportItemViewHolder)holder).refrashView(data.get(position),holderEntity);
		}else if(holder instanceof DynamicVirtualiItemViewHolder){
			((DynamicVirtualiItemViewHolder)holder).refrashView(data.get(position),holderEntity);
		}else if(holder instanceof DynamicBloodPressuretItemViewHolder){
			((DynamicBloodPressuretItemViewHolder)holder).refrashView(data.get(position),holderEntity, data,displayModel);
		}else if(holder instanceof DynamicDividingLineViewHolder){
			((DynamicDividingLineViewHolder)holder).refrashView(data.get(position),holderEntity);
		}else if(holder instanceof DynamicSignItemViewHolder){
			((DynamicSignItemViewHolder)holder).refrashView(data.get(position),holderEntity);
		}else if(holder instanceof DynamicMeanModeItemViewHolder){
			((DynamicMeanModeItemViewHolder)holder).refrashView(data.get(position),holderEntity);
		}
	}

	@Override
	public int getItemViewType(int position) {
		return data.get(position).getType();
	}

	@Override
	public int getItemCount() {
		return data.size();
	}
	/**
	 * A click on dyn_item_ms asks for milestones; a click on any other view is forwarded to
	 * onItemClick with its entity.
	 */
	private View.OnClickListener onItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ElneriaLog.i("--------", "-----123");
			switch (v.getId()) {
			case R.id.dyn_item_ms:
				ElneriaLog.i("--------", "-----789");
				HolderEntity holderEntity = (HolderEntity) v.getTag();
				// A tag bound before deletions may point past the end, so the position is checked
				// before data.get.
				if (holderEntity.getPosition() < data.size()) {
					TimeLineEntity entity = data.get(holderEntity.getPosition());
					long local_id = entity.getLocal_id();
					// The milestone request runs only when the weight entry's icon text is neither
					// empty nor the string null, abnormalFlag is not 1, and both model and context
					// are present.
					if (entity.weightEntity != null) {
						if (!TextUtils.isEmpty(entity.weightEntity.ms_icon
								.toString()) && !("null").equals(entity.weightEntity.ms_icon.toString())) {

							if (entity.weightEntity.abnormalFlag != 1) {
								if (milestoneModel != null && context != null) {
									milestoneModel
											.getItemMilestone(local_id,0,AppUtil.getApp(context).getCurrentRole().getRole_id(),10);
								}

							}
						}
				   }
				}
				// Recorded on every dyn_item_ms click, even when the milestone checks above fail.
				StatisticsManager.statistics(AppUtil.getApp(context), 30100, 30148, 1, "");
				break;

			default:
				ElneriaLog.i("--------", "-----456");
				// The entity's position is reset to the tagged row before it is handed over, so
				// the listener sees the row that was clicked.
				if (onItmListener != null && data != null) {
					HolderEntity entity = (HolderEntity) v.getTag();
					if(entity.getPosition()<data.size()){
						TimeLineEntity newEntity =data.get(entity.getPosition());
						newEntity.setPosition(entity.getPosition());
						onItmListener.onItemClick(v, newEntity);
					}
				}
				break;        
			}
		}
	};
	/**
	 * Given only to the date holder; it calls onSelectData without a null check, so the item
	 * listener must be set before the view can be clicked.
	 */
	private View.OnClickListener selectData = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onItmListener.onSelectData(view);
		}
	};
	/**
	 * A tagged position past the end means the list shrank since binding; the click is dropped and
	 * every row is redrawn. Otherwise onItemDelete gets the position and the entity.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HolderEntity holderEntity = (HolderEntity) v.getTag();
			if(holderEntity.getPosition()>=data.size()){
				DynRecyclerViewAdapter.this.notifyDataSetChanged();
				return;
			}
			TimeLineEntity entity = data.get(holderEntity.getPosition());
			onItmListener.onItemDelete(v, holderEntity.getPosition(), entity);
		}
	};
	/**
	 * Same bounds check as the delete listener; also refreshes the entity's position before
	 * calling onItemRightClick.
	 */
	private View.OnClickListener listenerRight = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HolderEntity holderEntity = (HolderEntity) v.getTag();
			if(holderEntity.getPosition()>=data.size()){
				DynRecyclerViewAdapter.this.notifyDataSetChanged();
				return;
			}
			TimeLineEntity entity = data.get(holderEntity.getPosition());
			entity.setPosition(holderEntity.getPosition());
			onItmListener.onItemRightClick(v, holderEntity.getPosition(), entity);
		}
	};
	/**
	 * Same as listenerRight, but reports through onItemBloodRightClick.
	 */
	private View.OnClickListener listenerRightBlood = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HolderEntity holderEntity = (HolderEntity) v.getTag();
			if(holderEntity.getPosition()>=data.size()){
				DynRecyclerViewAdapter.this.notifyDataSetChanged();
				return;
			}
			TimeLineEntity entity = data.get(holderEntity.getPosition());
			entity.setPosition(holderEntity.getPosition());
			onItmListener.onItemBloodRightClick(v, holderEntity.getPosition(), entity);
		}
	};

	/**
	 * Removes the given positions from the passed list, which should be the list this adapter
	 * shows, announcing each removal just before it happens. Positions are applied one by one in
	 * list order, and each removal shifts the later indexes: with 5 items and positions [1, 2],
	 * the items originally at 1 and 3 are removed. Rows from the last position on are then rebound
	 * if that index is still in range, and onRefreshList fires once the list is empty.
	 */
	public void deleteItem(final ArrayList<TimeLineEntity> data,
			ArrayList<Integer> positionList) {
		// Locks on the list object itself, so this excludes only other code that also synchronizes
		// on that list.
		synchronized (data) {
			if (data.size() <= 0) {
				return;
			} else {
				if (positionList.size() > 0) {
					Logger.t(TAG).w("positionList==" + positionList.get(0));
					for (int i = 0; i < positionList.size(); i++) {
						// A position past the end at the time of its removal is skipped.
						if(positionList.get(i)<=data.size()-1){
							this.notifyItemRemoved(positionList.get(i));
							data.remove((int)positionList.get(i));
							
						}
					}
					if(positionList.get(positionList.size()-1)<=data.size()-1){
						this.notifyItemRangeChanged(positionList.get(positionList.size()-1), getItemCount());
					}
					if(onItmListener!=null&&data.size()==0){
						onItmListener.onRefreshList();
					}
				} else {
					return;
				}
			}
		}
	}
}
