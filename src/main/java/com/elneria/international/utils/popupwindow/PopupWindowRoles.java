/*
 * Shows a top-anchored dialog that lists the user's other roles so one can be switched to, added
 * or deleted. The constructor inflates the pop_role layout once, binds RolesAdapter to the shared
 * list field and fills it from the local role database. initPopWindown reloads that list, fills
 * the header from the app's current role, shows the dialog and only then installs the inflated
 * view as its content. The edit toggle and deletes change the same list, and the host hears of
 * switches, dismissal and delete loading through RolesLisener.
 */
package com.elneria.international.utils.popupwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.activity.roles.AddUsersNew;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.recyclerview.adapter.RolesAdapter;
import com.elneria.international.recyclerview.tools.DividerLine;
import com.elneria.international.recyclerview.tools.ScrollSpeedLinearLayoutManger;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.photo.PhotoUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;

public class PopupWindowRoles extends AlertDialog implements RolesAdapter.RoleClickListener {
	private View popupWindow_view;
	private Context mContext;
	/**
	 * Placeholder width; the constructor overwrites it with element 0 of ModUtils.getScreenSize
	 * before popRoles is sized from it.
	 */
	private int witht = 480;
	/**
	 * A separate PopupWindow over the same inflated view, used only by showRolesWindow and
	 * dismissRolesWindow; initPopWindown shows the dialog instead.
	 */
	private PopupWindow popRoles;
	/**
	 * Shared with rolesAdapter; getRoleList replaces the reference, refreshView may clear it, and
	 * deleteSuccess removes from it by adapter position.
	 */
	private ArrayList<RoleEntity> list = new ArrayList<RoleEntity>();
	private RolesAdapter rolesAdapter;
	private SimpleDraweeView headImage;
	private FontTextView role_edit;
	private FontTextView user_name;
	private RecyclerView recyclerView;
	private FontTextView add_user;
	private FontTextView role_manager;
	private FontTextView roles_text;
	private LinearLayout liner;
	/**
	 * Set only in initPopWindown, so onClickItem relies on initPopWindown having run first.
	 */
	private RoleEntity roleEntity;
	private RolesLisener rolesLisener;
	private LinearLayout linerTranslate;
	private ScrollSpeedLinearLayoutManger layoutManager;
	

	/**
	 * mContext must be an Activity, since it is cast to one here and in the add_user and
	 * backgroundDim paths.
	 */
	public PopupWindowRoles(Context mContext, RolesLisener rolesLisener) {
		super(mContext, R.style.MyAlertDialog);
		this.mContext = mContext;
		this.rolesLisener = rolesLisener;
		// requestWindowFeature has to precede any content being set on the dialog, which happens
		// later in initPopWindown.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		onWindownsCreate();
		witht = ModUtils.getScreenSize((Activity) mContext)[0];
		popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.pop_role, null, false);
		popRoles = new PopupWindow(popupWindow_view, witht, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The adapter gets this as its RoleClickListener, so row taps land in onClickItem and
		// onDeleteItem.
		rolesAdapter = new RolesAdapter(mContext, list, this);
		initView();
		initData();
	}

	private void onWindownsCreate() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

	}

	private void initView() {
		headImage = (SimpleDraweeView) popupWindow_view.findViewById(R.id.roles_head_img);
		user_name = (FontTextView) popupWindow_view.findViewById(R.id.roles_user_name);
		role_edit = (FontTextView) popupWindow_view.findViewById(R.id.role_edit);
		add_user = (FontTextView) popupWindow_view.findViewById(R.id.add_user);
		recyclerView = (RecyclerView) popupWindow_view.findViewById(R.id.roles_recyclerView);
		liner = (LinearLayout) popupWindow_view.findViewById(R.id.liner);
		role_manager = (FontTextView) popupWindow_view.findViewById(R.id.role_manager);
		roles_text = (FontTextView) popupWindow_view.findViewById(R.id.roles_text);
		role_edit.setOnClickListener(onClickListener);
		add_user.setOnClickListener(onClickListener);
		user_name.setOnClickListener(onClickListener);
		headImage.setOnClickListener(onClickListener);
		linerTranslate = (LinearLayout) popupWindow_view.findViewById(R.id.linerTranslate);
		layoutManager = new ScrollSpeedLinearLayoutManger(mContext);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(rolesAdapter);
		recyclerView.setHasFixedSize(false);
	}

	private DividerLine getRecyclerViewLine() {
		DividerLine line = new DividerLine(0);
		line.setHeight((int) mContext.getResources().getDimension(R.dimen.item_lineheight));
		line.setColor(Color.parseColor("#ffffff"));
		return line;
	}

	private void initData() {
		getRoleList();
	}

	/**
	 * Loads every stored role except the one for the app's current user id and hands the new list
	 * to the adapter, so later edits act on the latest query.
	 */
	public void getRoleList() {
		list = OperationDB_Role.getRoleListExceptCurrentRole(mContext, AppUtil.getApp(mContext).getUser_id());
		rolesAdapter.setData(list);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.roles_user_name:
				case R.id.roles_head_img:
					dismiss();
					break;
				case R.id.role_edit:
					// The button's own text is the edit-mode flag: home_08 means normal mode,
					// home_10 means editing, and dismiss reads it the same way.
					if (role_edit.getText().equals(mContext.getString(R.string.home_08))) {
						role_edit.setText(mContext.getString(R.string.home_10));
						user_name.setVisibility(View.INVISIBLE);
						headImage.setVisibility(View.INVISIBLE);
						role_manager.setVisibility(View.VISIBLE);
						// The edit flag on every entry is set inside doSth of a PriorityRunnable,
						// and the adapter is redrawn in doUi.
						PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {

							@Override
							public void doUi(Object result) {
								rolesAdapter.notifyDataSetChanged();
							}

							@Override
							public Object doSth() {
								for (RoleEntity entity : list) {
									entity.setEdit(true);
								}
								return null;
							}
						});
					} else {
						initDone();

					}
					break;
				// The dialog closes before AddUsersNew starts, launched for result with request
				// code 0 and fromType 1 on the host Activity.
				case R.id.add_user:
					dismiss();
					Intent intent = new Intent(mContext, AddUsersNew.class);
					intent.putExtra("fromType", 1);
					((Activity) mContext).startActivityForResult(intent, 0);
					StatisticsManager.statistics(AppUtil.getApp(mContext), 30200, 30204, 13, "");
					break;
			}
		}
	};



	/**
	 * Size 0 or 1 empties the list and shows roles_text in place of the edit button. More than 4
	 * fixes the list container at dip2px(54 * 5), so 5 rows show and the rest scroll; otherwise it
	 * wraps its content. Example: size 7 gives a fixed 270dp, size 3 gives wrap_content.
	 */
	private void refreshView(int size) {
		if (size == 1 || size == 0) {
			list.clear();
			roles_text.setVisibility(View.VISIBLE);
			role_edit.setVisibility(View.GONE);
		} else {
			roles_text.setVisibility(View.GONE);
			role_edit.setVisibility(View.VISIBLE);
		}
		if (size > 4) {
			LinearLayout.LayoutParams layoutParamsaaa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ModUtils.dip2px(mContext, (float) (54 * 5)));
			liner.setLayoutParams(layoutParamsaaa);
		} else {
			LinearLayout.LayoutParams layoutParamsaaa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			liner.setLayoutParams(layoutParamsaaa);
		}
		rolesAdapter.notifyDataSetChanged();
	}

	/**
	 * Same height rule as refreshView, but it never clears the list or swaps roles_text and
	 * role_edit; used after a delete.
	 */
	private void deleteRefreshView(int size) {
		if (size > 4) {
			LinearLayout.LayoutParams layoutParamsaaa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ModUtils.dip2px(mContext, (float) (54 * 5)));
			liner.setLayoutParams(layoutParamsaaa);
		} else {
			LinearLayout.LayoutParams layoutParamsaaa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			liner.setLayoutParams(layoutParamsaaa);
		}
		rolesAdapter.notifyDataSetChanged();
	}
	/**
	 * Must run before each display: it reloads roles, records the current role and resizes the
	 * list before show().
	 */
	public void initPopWindown() {
		getRoleList();
		roleEntity = AppUtil.getApp(mContext).getCurrentRole();
		// Roles with a remote_user_id above 0 show their remark name; the rest show their own
		// name.
		user_name.setText(roleEntity.getRemote_user_id()>0?roleEntity.getRemark_name():roleEntity.getName());
		refreshView(list.size());
		if(roleEntity.isBaby()){
			PhotoUtil.initBabyHeadImage(mContext,headImage,roleEntity.getHead_portrait_url(),roleEntity.getSex());
		}else{
			PhotoUtil.initHeadImage(mContext,headImage,roleEntity.getHead_portrait_url(),roleEntity.getSex());
		}
		this.setCancelable(true);
		// The AlertDialog builds its own layout when first shown, so the inflated view is set as
		// window content after show() to take its place.
		this.show();
		this.setCanceledOnTouchOutside(true);
		getWindow().setWindowAnimations(R.style.popupwindow_style2);
		Window window = this.getWindow();
		View view = window.getDecorView();
		view.setPadding(0, 0, 0, 0);
		//设置窗体显示位置  
		window.setGravity(Gravity.TOP);
		//自定义布局应该在这里添充到对话框中，这样才能在对话框中显示自定义风格  
		window.setContentView(popupWindow_view);
		// Full width, height wrapping the content, anchored to the top by the gravity set above.
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

	private void backgroundDim(float bgcolor) {
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = bgcolor; // 0.0 完全透明,1.0完全不透明  
		if (lp.alpha == 1)
			((Activity) mContext).getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		else
			((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	public void showRolesWindow() {
		popRoles.showAsDropDown(new Button(mContext), 0, 0);
	}

	/**
	 * Checks isShowing first, so calling it while the popup is hidden does nothing.
	 */
	public void dismissRolesWindow() {
		if (popRoles.isShowing()) {
			popRoles.dismiss();
		}
	}

	/**
	 * Implemented by the host: switching to a role, clearing its backdrop on dismiss, and showing
	 * or hiding a loading indicator around deletes.
	 */
	public interface RolesLisener {
		public void onItemClick(RoleEntity roleEntity);

		public void dismissMainBg();

		public void showRolesLoading();

		public void dissmissRolesLoading();

		public void deleteFaild(String msg);

		public void deleteSuccess(String msg);

	}

	/**
	 * Every close goes through here: the host is told to drop its backdrop, and edit mode is left
	 * so the next opening starts in normal mode.
	 */
	public void dismiss() {
		rolesLisener.dismissMainBg();
		if (role_edit.getText().toString().equals(mContext.getString(R.string.home_10))) {
			initDone();
		}
		super.dismiss();
	}

	/**
	 * Undoes edit mode: header back, edit flags cleared on a PriorityRunnable, then refreshView in
	 * doUi, which empties the list if only one entry or none remains.
	 */
	private void initDone() {
		role_edit.setText(mContext.getString(R.string.home_08));
		user_name.setVisibility(View.VISIBLE);
		headImage.setVisibility(View.VISIBLE);
		role_manager.setVisibility(View.GONE);
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {

			@Override
			public void doUi(Object result) {
				refreshView(list.size());
				rolesAdapter.notifyDataSetChanged();
			}

			@Override
			public Object doSth() {
				for (RoleEntity entity : list) {
					entity.setEdit(false);
				}
				return null;
			}
		});

	}

	@Override
	public void onClickItem(final RolesAdapter.RholderEntity rholderEntity) {
		// The host is told only when a different role is picked; tapping the current role just
		// closes the dialog.
		if (rholderEntity.getEntity().getRole_id() != roleEntity.getRole_id()) {
			rolesLisener.onItemClick(rholderEntity.getEntity());
		}
		dismiss();
		StatisticsManager.statistics(AppUtil.getApp(mContext), 30200, 30202, 13, "");


	}
	@Override
	public void onDeleteItem(final RolesAdapter.RholderEntity rholderEntity) {
		// The confirm text names the role via its remark name (me_115) when it has a remote user
		// id, else uses the generic me_114.
		final DialogFactory dialog = new DialogFactory(mContext, R.style.bottom_dialog);
		String deleteName = "";
		if(rholderEntity.getEntity().getRemote_user_id()>0){
			deleteName = mContext.getString(R.string.me_115, rholderEntity.getEntity().getRemark_name());
		}else{
			deleteName = mContext.getString(R.string.me_114);
		}
		dialog.createBottomDialog(R.layout.dialog_bottom, deleteName, mContext.getString(R.string.S_action_delete), mContext.getString(R.string.S_action_cancel));
		dialog.show();
		// The roles dialog closes once the confirm dialog is up; the delete result is reported
		// through host callbacks and the banners.
		dismiss();
		dialog.setPositiveButton(new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						rolesLisener.showRolesLoading();
						// Roles linked to a remote user are deleted with the remote id as well as
						// the role id; others by role id alone. Both errors hide loading and show
						// the server message.
						if (rholderEntity.getEntity().getRemote_user_id() > 0) {
							long userId = AppUtil.getApp(mContext).getCurrentUser().getUser_id();;
							long remoteId = rholderEntity.getEntity().getRemote_user_id();
							long roleId = rholderEntity.getEntity().getRole_id();
							CommonBodyIndexUtil.deleteRoleByIdHasElneriaAccount(mContext, userId, remoteId, roleId, new UniversalCallBack() {

								@Override
								public void callBackSuccess(ResponseEntity entity, int id) {
									deleteSuccess(entity, rholderEntity.getPosition());
								}

								@Override
								public void callBackError(Call call, ResponseEntity entity, int id) {
									rolesLisener.dissmissRolesLoading();
									deleteFaild(entity.getMessage());
								}
							});
						} else {
							long userId = AppUtil.getApp(mContext).getCurrentUser().getUser_id();
							long roleId = rholderEntity.getEntity().getRole_id();
							CommonBodyIndexUtil.deleteRoleById(mContext, userId, roleId, new UniversalCallBack() {

								@Override
								public void callBackSuccess(ResponseEntity entity, int id) {
									// Only responses whose method is role/deleteRole count as
									// success; others are ignored here.
									if ("role/deleteRole".equals(entity.getMethod())) {
										deleteSuccess(entity, rholderEntity.getPosition());
									}
								}

								@Override
								public void callBackError(Call call, ResponseEntity entity, int id) {
									rolesLisener.dissmissRolesLoading();
									deleteFaild(entity.getMessage());
								}

							});
						}
						// The confirm dialog closes right after the request is sent, without
						// waiting for the response.
						dialog.dismiss();

					}
				});

	}


	/**
	 * Hides loading, shows the success banner, then reads role_id from the response JSON to remove
	 * that role from the database, the list and the adapter.
	 */
	private void deleteSuccess(ResponseEntity entity, int position) {
		rolesLisener.dissmissRolesLoading();
		deleteSucess(mContext.getString(R.string.home_toast_02));
		try {
			long role_id = entity.getResp().getLong("role_id");
			if (role_id > 0 && null != mContext) {
				OperationDB_Role.deleteRoleByRoleId(mContext, role_id);
				rolesAdapter.notifyItemRemoved(position);
				list.remove(position);
				rolesAdapter.notifyDataSetChanged();
			}
			// If the deleted role was the current one, the host is switched to the main role and
			// the header shows its name and head image.
			if (role_id == AppUtil.getApp(mContext).getCurrentRole().getRole_id()) {
				rolesLisener.onItemClick(AppUtil.getApp(mContext).getMainRole());
				user_name.setText(AppUtil.getApp(mContext).getMainRole().getName());
				PhotoUtil.initHeadImage(mContext, headImage, AppUtil.getApp(mContext).getMainRole().getHead_portrait_url(), AppUtil.getApp(mContext).getMainRole().getSex());
			}

		} catch (JSONException e) {
			// A JSON parse failure is only logged; the list height is still recalculated below.
			e.printStackTrace();
		}
		deleteRefreshView(list.size());

	}

	/**
	 * Error banner titled Error carrying the server message.
	 */
	private void deleteFaild(String msg) {
		DialogFactory dialog = new DialogFactory(mContext, R.style.MyAlertDialog);
		dialog.createTopDialogError(R.layout.win_popup_window_top_error, "Error", msg, 5000);
		dialog.show();
	}

	/**
	 * Success banner carrying the given text.
	 */
	private void deleteSucess(String string) {
		DialogFactory dialog = new DialogFactory(mContext, R.style.MyAlertDialog);
		dialog.showTopCorrectPop(R.layout.win_popup_window_top_correct, string, 2500);
		dialog.show();
	}
}
