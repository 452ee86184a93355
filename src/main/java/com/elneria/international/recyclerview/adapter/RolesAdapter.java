/*
 * Shows a list of RoleEntity items, each bound through RolesItemHolder with the roles_item layout.
 * onBindViewHolder wraps the position and the role in a new RholderEntity. A single click
 * listener, passed to every holder, casts the clicked view's tag back to that wrapper and reports
 * either a delete or a row click to the RoleClickListener given at construction.
 */
package com.elneria.international.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.RoleEntity;
import com.elneria.international.R;
import com.elneria.international.recyclerview.itemviewholder.RolesItemHolder;

import java.util.ArrayList;

public class RolesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private ArrayList<RoleEntity> list;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private RoleClickListener roleClickListener;
	
	public RolesAdapter(Context context, ArrayList<RoleEntity> list, RoleClickListener roleClickListener) {
		super();
		mContext = context;
		this.list = list;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.roleClickListener = roleClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Both branches inflate the same layout and holder, and getItemViewType always returns 1,
		// so only the first branch is reached.
		if(viewType == 1){

			return new RolesItemHolder(mContext, mLayoutInflater.inflate(R.layout.roles_item,parent,false),itemClick);
		}else{
			return new RolesItemHolder(mContext, mLayoutInflater.inflate(R.layout.roles_item,parent,false),itemClick);
		}
	}

	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			RholderEntity entity = new RholderEntity();
			entity.setPosition(position);
			entity.setEntity(list.get(position));
			((RolesItemHolder)holder).refreshView(entity);
	}
	

	
	/**
	 * Replaces the list reference without notifying, so callers must notify afterwards.
	 */
	public void setData(ArrayList<RoleEntity> list) {
			this.list = list;
	}

	@Override
	public int getItemCount() {
			return list.size();
	}
	
	/**
	 * Wrapper the holder receives on bind; the click listener expects it as the tag of the clicked
	 * view.
	 */
	public class RholderEntity{
		public int position;
		public RoleEntity entity;
		
		public int getPosition() {
			return position;
		}
		public void setPosition(int position) {
			this.position = position;
		}
		public RoleEntity getEntity() {
			return entity;
		}
		public void setEntity(RoleEntity entity) {
			this.entity = entity;
		}
		
	}
	
	@Override
	public int getItemViewType(int position) {
		return 1;
	}
	
	private View.OnClickListener itemClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
				case R.id.roles_delete:
						roleClickListener.onDeleteItem((RholderEntity)v.getTag());
					break;
				case R.id.role_item_relative:
						// Row clicks are ignored when the view has no tag or the role is in edit
						// mode; delete clicks go through without either check.
						if(null != v.getTag()){
							if(!((RholderEntity)v.getTag()).getEntity().isEdit()){
								roleClickListener.onClickItem((RholderEntity)v.getTag());
							}
						}
					break;
			}
		}
	};
	
	public interface RoleClickListener{
		void onDeleteItem(RholderEntity entity);
		void onClickItem(RholderEntity Entity);
	}
	
	
}
