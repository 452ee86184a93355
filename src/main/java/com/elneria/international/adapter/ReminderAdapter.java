/*
 * Shows measurement reminders in a RecyclerView; each row has a time-slot title, a time, a
 * description, the weekdays and an on/off switch. Binding hands off to ItemHolder.initImageView,
 * which sets a row click, a touch filter and a checked-change handler. Turning the switch on
 * schedules an alarm through ElneriaAlarm, and turning it off cancels the alarm by id. In both
 * cases the entity's open flag is updated and listener.changeItem is called. The switch's tag
 * keeps binding from scheduling: bind sets it false before setChecked, and a touch-down sets it
 * true so the user's change goes through.
 */
package com.elneria.international.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.settings.RemindObject;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.widget.common.ElneriaAlarm;

import java.util.ArrayList;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ItemHolder>{
	private Activity context;
	private ArrayList<RemindObject.MeasureRemindListBean> data;
	private OnItemClickListener listener;
	private LayoutInflater inflater;
	private int layoutId;

	public ReminderAdapter(Activity context, ArrayList<RemindObject.MeasureRemindListBean> data) {
		this.context = context;
		this.data = data;
		layoutId = R.layout.win_reminder_item;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row uses win_reminder_item, inflated into the parent without being attached.
		return new ItemHolder(context, inflater.inflate(layoutId, parent, false));
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, int position) {
		RemindObject.MeasureRemindListBean entity = data.get(position);
		// A null entry skips binding, so the recycled row keeps the contents it showed before.
		if (entity != null) {
			holder.initImageView(entity, context, listener, position);
		}
	}

	public OnItemClickListener getListener() {
		return listener;
	}

	/**
	 * Same effect as setOnItemClickListener; both write the one listener field.
	 */
	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * series must not be null, since size() is called on it. The list reference is replaced: the
	 * old rows are reported removed, and the whole new range inserted and then changed.
	 */
	public void addDataSource(ArrayList<RemindObject.MeasureRemindListBean> series) {
		notifyItemRangeRemoved(0, getItemCount());
		data = series;
		notifyItemRangeInserted(0, data.size());
		notifyItemRangeChanged(0,data.size());
	}
	/**
	 * 刷新数据
	 */
	public void changeData(ArrayList<RemindObject.MeasureRemindListBean> data){
		// Same remove, insert and change sequence as addDataSource. A null list throws at
		// data.size() after the field has already been replaced.
		notifyItemRangeRemoved(0, getItemCount());
		this.data = data;
		notifyItemRangeInserted(0, data.size());
		notifyItemRangeChanged(0,data.size());
	}

	public void setOnItemClickListener(
			OnItemClickListener listener) {
		this.listener = listener;
	}
	public interface OnItemClickListener {
		/**
		 * Called on a tap on the row layout.
		 */
		public void onRoleItemClick(RemindObject.MeasureRemindListBean obj, int position);

		/**
		 * Called after the switch changes and the alarm has been set or cancelled.
		 */
		public void changeItem(RemindObject.MeasureRemindListBean obj, int position);
	}




	static class ItemHolder extends RecyclerView.ViewHolder  {

		TextView title;
		CheckBox my_switch;
		TextView time;
		TextView week;
		TextView dsc;
		public RelativeLayout relativeLayout;

		public ItemHolder (Context context, View view) {
			super(view);

			title = (TextView) view.findViewById(R.id.title);
			time = (TextView) view.findViewById(R.id.time);
			dsc = (TextView) view.findViewById(R.id.dsc);
			week = (TextView) view.findViewById(R.id.week);
			relativeLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
			my_switch = (CheckBox) view.findViewById(R.id.my_switch);

		}


		public void initImageView(final RemindObject.MeasureRemindListBean entity, final Activity context, final OnItemClickListener listener, final int position) {
			// ModUtils maps the time-slot index to a label using the application context.
			title.setText(ModUtils.getTimeSlotText(ElneriaApplication.getContext(),entity.getTimeSlotIndex()));
			time.setText(entity.getTime());
			// A null title falls back to the Reminder_notification string.
			dsc.setText(entity.getTitle()!=null?entity.getTitle(): context.getString(R.string.Reminder_notification));
			// The weekday text is prefixed with a comma.
			week.setText(","+ModUtils.getWeekString(context, entity.getWeekIndex()));
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener is not null-checked, so it must be set before the user taps a
					// row.
					listener.onRoleItemClick(entity, position);
				}
			});

			my_switch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					// A touch-down marks the next checked change as the user's. When turning on,
					// if checkNotifySetting(context) returns false, the down event is consumed so
					// the switch does not turn on.
					if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
						my_switch.setTag(true);
						if(!my_switch.isChecked()){
							return !PermissionUtil.checkNotifySetting(context);
						}
					}
					return false;
				}
			});

			my_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// A false tag means the change came from binding, so no alarm work is done. A
					// null tag is not blocked.
					if(my_switch.getTag()!=null&&!(boolean)my_switch.getTag()){
						return;
					}
					ElneriaLog.i("naozhong", "isCheck=" + isChecked + "999=" + entity.getDesc());
					entity.setIsOpen(isChecked);
					if (isChecked) {
						ElneriaAlarm.settingAlarm(context, entity);
					} else {
						ElneriaAlarm.cancelAlarm(context, entity.getId());
					}
					listener.changeItem(entity, position);
				}
			});

			// The tag is set false before setChecked because the handler above is already
			// attached. Without it, every bind would schedule or cancel alarms again.
			if(entity.isIsOpen()){
				my_switch.setTag(false);
				my_switch.setChecked(true);
			}else{
				my_switch.setTag(false);
				my_switch.setChecked(false);
			}
		}

	}

}
