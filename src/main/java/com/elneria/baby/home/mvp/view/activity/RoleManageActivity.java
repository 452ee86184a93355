/*
 * Lists the user's roles in a vertical RecyclerView, using the list passed in the intent extra
 * "role", and lets the user edit, delete or add a role. Edit and add hand off to the jump service.
 * Delete asks for confirmation in a bottom sheet and then calls the app main service. Results
 * arrive as EventBus events, which update mAllRole and the adapter in place. selectedPosition is
 * set on each item tap and tells those handlers which row to change.
 */
package com.elneria.baby.home.mvp.view.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elneria.app.service.service.DeleteCallBack;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.app.service.service.IJumpService;
import com.elneria.baby.home.R;
import com.elneria.baby.home.databinding.HomeActivityRoleManageBinding;
import com.elneria.baby.home.mvp.view.adapter.CreatedRoleAdapter;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.baselib.widget.dialog.CustomBottomSheetDialog;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseCommonActivity;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoleManageActivity extends BaseCommonActivity<HomeActivityRoleManageBinding> {
    IAppMainService appMainService;
    IJumpService jumpService;
    /**
     * Each change to this list below is followed by an adapter notify call for the same index.
     */
    private List<RoleEntity> mAllRole;
    private CreatedRoleAdapter mCreatedRoleAdapter;
    //当前选中的item位置
    private int selectedPosition;
    /**
     * Guards deleteRefresh so that one deletion removes only one row: it is cleared when a delete
     * is requested and set by the first refresh.
     */
    private boolean isDeleteSuccess;

    @Override
    public HomeActivityRoleManageBinding getViewBinding() {
        return HomeActivityRoleManageBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public boolean showBackBtn() {
        return true;
    }

    @Override
    public void initView() {
        setMainTitle(getResources().getString(R.string.Home_switchuser_usermanagement_title));
        setTitleBarBg(0xFFF6F6F6);
        createRoleList();
        mViewBinding.addNewUser.setOnClickListener(mOnClickListener);
    }


    @Override
    protected void initData() {
        // Unchecked cast of the serializable extra; a missing extra leaves mAllRole null.
        mAllRole = (List<RoleEntity>) getIntent().getSerializableExtra("role");
    }

    private void createRoleList() {
        mViewBinding.roleRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mCreatedRoleAdapter = new CreatedRoleAdapter(R.layout.home_item_created_role, mAllRole, 2);
        mViewBinding.roleRv.setAdapter(mCreatedRoleAdapter);
        mCreatedRoleAdapter.addChildClickViewIds();
        mCreatedRoleAdapter.setOnItemChildClickListener(mDeleteOnItemChildClickListener);
    }

    private final OnItemChildClickListener mDeleteOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            // Remembered for the event handlers, which later act on this row after a delete or an
            // edit result.
            selectedPosition = position;
            RoleEntity roleEntity = mAllRole.get(position);
            if (view.getId() == R.id.role_delete) {
                isDeleteSuccess = false;
                deleteRoleDialogShow(roleEntity, position);
            } else if (view.getId() == R.id.role_edit) {
                // The role is passed as JSON text; the role_info_change handler then replaces the
                // entry at selectedPosition.
                jumpService.jumpToUserProfile(RoleManageActivity.this, GsonUtils.BeanToJson(roleEntity));
            }
        }
    };

    public void deleteRoleDialogShow(final RoleEntity roleEntity, final int position) {
        CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog();
        // Cancel only dismisses the sheet; confirm dismisses it before starting the delete.
        bottomSheetDialog.createCustomBottomSheet(RoleManageActivity.this, R.layout.home_dialog_delete_role, true, new CustomBottomSheetDialog.BottomSheetDialogListener() {
            @Override
            public void onCancelClick(BottomSheetDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClick(BottomSheetDialog dialog) {
                dialog.dismiss();
                // The delete is keyed by the role's remote user id and role id, and the callback
                // reports the outcome.
                appMainService.deleteRole(RoleManageActivity.this, roleEntity.getRemote_user_id(), roleEntity.getRole_id(), new DeleteCallBack() {
                    @Override
                    public void onDeleteStarted() {

                    }

                    @Override
                    public void onDeleteSuccess() {
                        showToast(getResources().getString(R.string.Home_switchuser_usermanagement_deletesuccess));
                        deleteRefresh();
                        // The boolean payload is true when the deleted role is the current role.
                        // If this activity is subscribed, its onMessageEvent calls deleteRefresh
                        // again, and the isDeleteSuccess flag turns that call into a no-op.
                        EventBusUtils.postEvent(new Event("role_delete_success", roleEntity.getRole_id() == BaseApplication.getInstance().getCurrentRole().getRole_id()));
                    }

                    @Override
                    public void onDeleteError(String message) {
                        showToast(getResources().getString(R.string.Home_switchuser_usermanagement_deletefail));
                    }
                });
            }
        }).show();
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.add_new_user) {
                jumpService.jumpToAddNewUser(RoleManageActivity.this);
            }
        }
    };

    /**
     * 数据刷新
     */
    private void deleteRefresh() {
        // Example: deleting row 2 sets the flag false; the first call removes index 2 and sets the
        // flag true, so the event-driven second call leaves the list alone.
        if (!isDeleteSuccess) {
            isDeleteSuccess = true;
            mAllRole.remove(selectedPosition);
            mCreatedRoleAdapter.notifyItemRemoved(selectedPosition);
            // Rebinds the row that has moved up into the removed index.
            mCreatedRoleAdapter.notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        switch (event.getAction()) {
            case "role_delete_success":
                deleteRefresh();
                break;
            case "role_info_change":
                RoleEntity role = (RoleEntity) event.getData();
                // Replaces the row last tapped, so this relies on selectedPosition still pointing
                // at the role that was edited.
                mAllRole.set(selectedPosition, role);
                mCreatedRoleAdapter.notifyItemChanged(selectedPosition);
                break;
            case "role_create_success":
                mAllRole.add((RoleEntity) event.getData());
                // The new role is appended, so its index is the new size minus one; for example,
                // with 3 roles before, it lands at index 3.
                mCreatedRoleAdapter.notifyItemInserted(mAllRole.size() - 1);
                mCreatedRoleAdapter.notifyItemChanged(mAllRole.size() - 1);
                finish();
                break;
        }
    }
}
