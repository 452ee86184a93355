/*
 * A test screen with three buttons. Two start a role data sync through the injected service, one
 * forced and one not, with the same fixed plan id, role id, device type and timeout, and report
 * start, success and failure as toasts. The third reads timeline index rows from the local
 * database for that same role id and shows them as JSON text. mRoleDataSyncService must be
 * injected before a sync button is tapped, or the click throws a NullPointerException.
 */
package com.elneria.data.sync.module;

import android.view.View;

import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.base.BaseCommonActivity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.db.DbFactory;
import com.elneria.data.sync.databinding.ActivityDataSyncBinding;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.RoleDataSyncCallback;

import java.util.List;

public class DataSyncActivity extends BaseCommonActivity<ActivityDataSyncBinding> {


    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {

    }


    // Injected by DataSyncActivity$$ARouter$$Autowired
    IRoleDataSyncService mRoleDataSyncService;

    @Override
    public ActivityDataSyncBinding getViewBinding() {
        return ActivityDataSyncBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        mViewBinding.forceSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments in order: this activity as LifecycleOwner, plan id, role id, device
                // type, isForceSync set to true, and disconnectto of 10.
                mRoleDataSyncService.syncRoleData(DataSyncActivity.this, 257283864L,
                        257289044L, "4", true, 10L,
                        new RoleDataSyncCallback() {
                            // Both match callbacks are empty, so an automatic match gives no
                            // feedback on this screen.
                            @Override
                            public void onAutomaticMatch(String roleId) {
                            }

                            @Override
                            public void onAutomaticMatchSuccess() {
                            }

                            @Override
                            public void onSyncStarted() {
                                // Start uses a short toast, while success and error use showToast.
                                showShortToast("开始go。。。");
                            }

                            @Override
                            public void onSyncSuccess() {
                                showToast("同步数据成功");
                            }

                            @Override
                            public void onSyncError(Throwable throwable) {
                                // If the throwable has no message, string concatenation appends
                                // the text null.
                                showToast("同步数据失败" + throwable.getMessage());
                            }
                        });
            }
        });


        // Same call as the forceSync handler except that isForceSync is false.
        mViewBinding.unforceSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRoleDataSyncService.syncRoleData(DataSyncActivity.this, 257283864L,
                        257289044L, "4", false, 10L,
                        new RoleDataSyncCallback() {
                            @Override
                            public void onAutomaticMatch(String roleId) {
                            }

                            @Override
                            public void onAutomaticMatchSuccess() {
                            }

                            @Override
                            public void onSyncStarted() {
                                showShortToast("开始go。。。");
                            }

                            @Override
                            public void onSyncSuccess() {
                                showToast("同步数据成功");
                            }

                            @Override
                            public void onSyncError(Throwable throwable) {
                                showToast("同步数据失败" + throwable.getMessage());
                            }
                        });
            }
        });


        mViewBinding.readData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is returned directly, so the query runs synchronously on the UI thread
                // inside the click. It reads with the role id that the sync buttons use.
                List<TimeLineIndex> ti = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndex(64, 0, 20, 257289044L, -1);
                // Serializes the whole list into one JSON string before showing it.
                mViewBinding.showData.setText(GsonUtils.BeanToJson(ti));
                mViewBinding.showData.setVisibility(View.VISIBLE);
            }
        });


    }

    @Override
    public boolean showTitleBar() {
        return false;
    }
}
