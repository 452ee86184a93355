/*
 * Lists the current role's balance measurements in a paged RecyclerView and lets the user open a
 * record, delete it or start a new measurement. The activity is the view for one shared presenter
 * that serves the first page and the load-more pages. Both kinds of reply land in onSuccess, where
 * the isLoadingMore flag decides whether the list is replaced or extended. Deletions come back
 * through onDeleted, and opening a record uses a separate presenter with its own callbacks. Pages
 * are anchored on the startTime of the last loaded record, starting from 0, and returning from a
 * new measurement reloads the first page in onResume.
 */
package com.elneria.international.activity.dynamic.balance;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.weight.CommonDetailActivity;
import com.elneria.international.adapter.BalanceAbilityHistoryAdapter;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.model.dynamic.BalanceAbilityInfo;
import com.elneria.international.model.dynamic.SportAbilityModel;
import com.elneria.international.presenter.BalanceAbilityMeasurePresenter;
import com.elneria.international.recyclerview.LoadMoreWrapper;
import com.elneria.international.recyclerview.tools.ScrollSpeedLinearLayoutManger;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SportAbilityManager;
import com.elneria.international.utils.NotifyUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.view.BalanceAbilityMeasureView;
import com.elneria.international.widget.common.SpaceItemDecoration2;
import com.elneria.international.widget.dialog.DialogFactory;
import com.elneria.international.widget.toast.ElneriaToast;

import java.util.ArrayList;
import java.util.List;

public class BalanceAbilityHistoryActivity extends ElneriaActivity implements View.OnClickListener,BalanceAbilityMeasureView {

    /**
     * Number of records requested per page, both for the first page and for each load-more.
     */
    private static final int PAGE_SIZE = 20;
    private RelativeLayout no_network_layout;
    private TextView       no_network_txt;
    private RecyclerView mRecyclerView;

    /**
     * Backing list shared with the adapter; it is changed in place (cleared, appended, items
     * removed) and the wrapper is notified afterwards, so the adapter keeps seeing the same
     * instance.
     */
    private List<SportAbilityModel.MeasureBean> mMeasureBeanList = new ArrayList<>();
    private BalanceAbilityHistoryAdapter mAdapter;
    private LoadMoreWrapper              mLoadMoreWrapper;
    /**
     * True while a load-more request is in flight; it routes the next onSuccess to appending and
     * blocks further load-more triggers, and both failure callbacks clear it.
     */
    private boolean                      isLoadingMore;
    private View attention_list_footer;
    private TextView mFooter_text;
    private ImageView mFooter_load;

    private BalanceAbilityMeasurePresenter mPresenter;
    /**
     * Set when the user leaves to take a new measurement, so onResume knows to reload the first
     * page once.
     */
    private boolean isGoToMeasure = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_ability_history);

        // The presenter must exist before initData, which runs last and immediately requests the
        // first page.
        initController();
        initViews();
        initEvents();
        setTitle();
        initData();
    }

    protected void setTitle() {
        ((TextView) findViewById(R.id.title_middle_up)).setText(R.string.S_balance);
        // title左按钮
        TextView titleLeft = (TextView) findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_new);
        titleLeft.setOnClickListener(view -> finish());
        if (findViewById(R.id.back_img) != null) {
            findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    protected void initViews() {
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        no_network_txt    = (TextView) findViewById(R.id.no_network_btn);
        mRecyclerView    = (RecyclerView) findViewById(R.id.recyclerView);

        // Starts a new measurement with an empty bundle and marks that the list must be refreshed
        // on return.
        findViewById(R.id.bottom_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                SportAbilityManager.gotoBalance(BalanceAbilityHistoryActivity.this,bundle);
                isGoToMeasure = true;
            }
        });
        // Opens the reminder with isStartTimer false, which hides its countdown section.
        findViewById(R.id.bottom_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重要性提醒页面
                Intent intent = new Intent(BalanceAbilityHistoryActivity.this, BalanceAbilityImportanceReminder.class);
                intent.putExtra("isStartTimer", false);
                startActivity(intent);
            }
        });
        initRecyclerViewConfig();
    }

    private void initRecyclerViewConfig() {
        ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new BalanceAbilityHistoryAdapter(this, mMeasureBeanList);
        TextView title    = (TextView) LayoutInflater.from(this).inflate(R.layout.attention_list_header, mRecyclerView, false).findViewById(R.id.title);
        // The adapter is wrapped so a footer view can follow the rows; the RecyclerView gets the
        // wrapper, and later change notifications go to the wrapper rather than the adapter.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);

        attention_list_footer = LayoutInflater.from(this).inflate(R.layout.attention_list_footer, mRecyclerView, false);
        mFooter_text           = (TextView) attention_list_footer.findViewById(R.id.text);
        mFooter_load           = (ImageView) attention_list_footer.findViewById(R.id.footer_load);
        mRecyclerView.setAdapter(mLoadMoreWrapper);

        mRecyclerView.addItemDecoration(new SpaceItemDecoration2(ModUtils.dip2px(this, 20)));
        mAdapter.setOnItemClickListener(new BalanceAbilityHistoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(SportAbilityModel.MeasureBean bean) {
                requestDetail(bean.getId(), bean.getKeepTime(), bean.getStartTime());
            }

            @Override
            public void onDelete(int position,SportAbilityModel.MeasureBean bean) {
                // The position is stored before the confirmation dialog opens, because onDeleted
                // uses it later to remove the row once the server replies.
                deletePosition = position;
                deleteRecord(AppUtil.getApp(BalanceAbilityHistoryActivity.this).getRole_id(),bean.getId());
            }
        });
    }

    /**
     * Fetches one record's detail, converts it into a ReportEntity and opens CommonDetailActivity
     * with display type 17; the loading dialog shown here is dismissed by the callbacks.
     */
    private void requestDetail(int measureId, float keepTime, long startTime) {
        showDialogLoading();
        // A dedicated presenter with an anonymous view keeps detail replies out of the activity's
        // own onSuccess, which would otherwise treat them as a list page.
        BalanceAbilityMeasurePresenter presenter = new BalanceAbilityMeasurePresenter(BalanceAbilityHistoryActivity.this,
                new BalanceAbilityMeasureView() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object == null) {
                            return;
                        }
                        BalanceAbilityInfo balanceAbilityInfo = (BalanceAbilityInfo) object;
                        ReportEntity reportEntity = new ReportEntity();
                        String[] message = new String[1];
                        message[0] = balanceAbilityInfo.getMessage();
                        reportEntity.SetMessages(message, 1);
                        // Divides as float by 1000 and rounds, so a keepTime of 12600 gives 12.6
                        // and then 13; this same num later drives the gauge percentage.
                        int num = Math.round(keepTime / 1000);
                        reportEntity.SetNum(num);
                        reportEntity.SetAncherImageFlag(balanceAbilityInfo.getSection());
                        reportEntity.SetAncherImageFlag(balanceAbilityInfo.getSection());
                        reportEntity.SetState(ModUtils.getLevelString(BalanceAbilityHistoryActivity.this, balanceAbilityInfo.getScoreDescription()));
                        // Only the first five intervals are copied, so the reply must carry at
                        // least five; each slot holds that interval's start value as a boundary.
                        float[] regionArray = new float[5];
                        for (int j = 0; j < regionArray.length; j++) {
                            regionArray[j] = (balanceAbilityInfo.getIntervalVOList().get(j).getEntity().getStartTime());
                        }
                        reportEntity.SetRegionArray(regionArray, balanceAbilityInfo.getIntervalVOList().size());
                        reportEntity.SetBodyType(12);
                        // The section returned by the server is passed to getScale as its 1-based
                        // level.
                        reportEntity.SetStatePersent(getScale(balanceAbilityInfo.getIntervalVOList(), balanceAbilityInfo.getSection(), num));
                        Intent intent = new Intent(BalanceAbilityHistoryActivity.this, CommonDetailActivity.class);
                        intent.putExtra("display", 17);
                        intent.putExtra("reportEntity", reportEntity);
                        intent.putExtra("current_role", AppUtil.getApp(BalanceAbilityHistoryActivity.this).getCurrentRole());
                        // startTime is multiplied by 1000 before being passed as "time", so 1500
                        // becomes 1500000.
                        intent.putExtra("time",startTime*1000L);
                        startActivity(intent);
                        dissMissDialogLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        dissMissDialogLoading();
                    }

                    @Override
                    public void onNetworkError() {
                        dissMissDialogLoading();
                        ElneriaToast.showBlackToast(BalanceAbilityHistoryActivity.this, getString(R.string.S_error_networkerrow));
                    }

                    @Override
                    public void onDeleted(String msg) {

                    }
                });
        presenter.getBalanceAbilityDetail(measureId);
    }

    /**
     * Maps a measured value onto a 0 to 100 scale built from 20-point bands: level picks the band,
     * and the position of num between that band's start and end fills it linearly. level must lie
     * between 1 and the list size. Example: level 2, start 10, end 20, num 15 gives 1*20 + 20*5/10
     * = 30. Values outside the band are not clamped, so num 25 in the same band gives 20 + 30 =
     * 50.
     */
    public static int getScale(List<BalanceAbilityInfo.IntervalVOListBean> inlist, int level, int num) {
        int scale; //结果是0-100的
        // A null list yields 0 instead of reaching the get call.
        if (inlist == null) {
            return 0;
        }
        BalanceAbilityInfo.IntervalVOListBean info = inlist.get(level - 1);
        BalanceAbilityInfo.IntervalVOListBean.EntityBean entity = info.getEntity();
        int startNum = entity.getStartTime();
        int endNum = entity.getEndTime();
        int fenmu = endNum - startNum;
        // The float division keeps the fraction until the final int cast, which truncates toward
        // zero; num 14 in the example band gives 20 + 8 = 28.
        scale = (int) ((level - 1) * 20 + (float) (20 * (num - startNum)) / fenmu);
        return scale;
    }

    protected void initEvents() {
        no_network_txt.setOnClickListener(this);
    }

    /**
     * Requests the first page with anchor 0; its reply replaces the list unless a load-more is
     * still marked as in flight.
     */
    protected void initData() {
        showDialogLoading();
        mPresenter.getBalanceAbilityList(AppUtil.getApp(this).getRole_id(), 0, PAGE_SIZE);
    }

    protected void initController() {
        mPresenter = new BalanceAbilityMeasurePresenter(this,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the error layout and retries the first page.
            case R.id.no_network_btn:
                no_network_layout.setVisibility(View.GONE);
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * Both first-page and load-more replies arrive here; the flag set before the request decides
     * whether the result extends the list or replaces it.
     */
    @Override
    public void onSuccess(Object object) {
        dissMissDialogLoading();
        if(isLoadingMore){
            loadMoreFinished((List<SportAbilityModel.MeasureBean>)object);
        }else{
            refreshUI((List<SportAbilityModel.MeasureBean>)object);
        }
    }



    @Override
    public void onFailure(String msg) {
        dissMissDialogLoading();
        // Clearing the flag lets the footer trigger a new load-more attempt later.
        isLoadingMore = false;
        ElneriaToast.showBlackToast(this,msg);
    }

    @Override
    public void onNetworkError() {
        dissMissDialogLoading();
        isLoadingMore = false;
        // A network error shows the retry layout, whose button reloads the first page.
        no_network_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the footer to its animated indicator and requests the page that follows the last
     * loaded record.
     */
    private void loadMore() {
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        // Anchors the next page on the last record. An empty list has no further pages.
        if (mMeasureBeanList.isEmpty()) {
            isLoadingMore = false;
            showNoMoreData();
            return;
        }
        // The last record's startTime becomes the anchor, so with 20 records loaded the next
        // request is anchored on the 20th record's startTime.
        SportAbilityModel.MeasureBean lastItem = mMeasureBeanList.get(mMeasureBeanList.size() - 1);
        long lastTimeStamp = lastItem.getStartTime();
        mPresenter.getBalanceAbilityList(AppUtil.getApp(this).getRole_id(), lastTimeStamp, PAGE_SIZE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only after this screen launched a measurement; the flag is cleared so later
        // resumes do not fetch again.
        if (isGoToMeasure) {
            initData();
            isGoToMeasure = false;
        }
    }

    /**
     * Reached from onSuccess when isLoadingMore was true; the flag is cleared first so the next
     * page can be requested.
     */
    private void loadMoreFinished(List<SportAbilityModel.MeasureBean> measureBeans) {
        isLoadingMore = false;

        // A null or empty page is taken as the end of the data; the visible footer text then stops
        // further load-more requests.
        if (measureBeans != null && measureBeans.size()>0) {
            mMeasureBeanList.addAll(measureBeans);// 开始添加item进入数据源，刷新UI
            mLoadMoreWrapper.notifyDataSetChanged();
        } else {
            showNoMoreData();
        }
    }

    /**
     * Replaces the whole list and registers the footer and load-more listener again; hiding the
     * footer text here lets paging resume after a refresh that follows an earlier end-of-data
     * state.
     */
    private void refreshUI(List<SportAbilityModel.MeasureBean> mMeasureBeans) {
        no_network_layout.setVisibility(View.GONE);
        mMeasureBeanList.clear();
        mMeasureBeanList.addAll(mMeasureBeans);

        mFooter_text.setVisibility(View.INVISIBLE);
        mLoadMoreWrapper.setLoadMoreView(attention_list_footer);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isLoadingMore) {
                    return;
                } else if (mFooter_text.getVisibility() == View.VISIBLE) {//已经显示加载完毕了
                    return;
                } else {
                    // The flag is set before loadMore runs, so a second trigger during the request
                    // returns at the first check.
                    isLoadingMore = true;
                    loadMore();
                }
            }
        });
        mLoadMoreWrapper.notifyDataSetChanged();
    }

    private void showNoMoreData() {
        // Does nothing if the footer views have not been bound yet.
        if (mFooter_text == null || mFooter_load == null) {
            return;
        }
        mFooter_text.setVisibility(View.VISIBLE);
        mFooter_text.setText(R.string.home_01);
        AnimationDrawable ad = (AnimationDrawable) mFooter_load.getDrawable();
        if (ad != null && ad.isRunning()) {
            ad.stop();
        }
        mFooter_load.setVisibility(View.INVISIBLE);
    }

    private int deletePosition;
    /**
     * Asks for confirmation in a bottom dialog before deleting; without a connection only a toast
     * is shown and no request is made, and the dialog closes in both cases.
     */
    private void deleteRecord(long roleId,int measureId) {
        String title  = getString(R.string.home_21);
        String center      = getString(R.string.profile_16);
        String sure        = getString(R.string.S_action_delete);
        DialogFactory df = new DialogFactory(this, R.style.bottom_dialog);
        df.createBottomDialog(R.layout.dialog_bottom, title, sure, center);
        df.setPositiveButton((dialog, which) -> {
            // 如果没有网，提示用户
            if (!HttpUtils.isNetworkConnected(BalanceAbilityHistoryActivity.this)) {
                ElneriaToast.showBlackToast(BalanceAbilityHistoryActivity.this, getString(R.string.adddevice_73));
            } else {
                showDialogLoading();
                mPresenter.deleteBalanceAbility(roleId,measureId);
            }
            dialog.dismiss();
        });
        df.setNegativeButton((dialog, which) -> dialog.dismiss());
        df.show();
    }

    /**
     * Success is recognised only by the reply text matching the home_toast_02 string; any other
     * text is just shown as a toast and the list stays unchanged.
     */
    @Override
    public void onDeleted(String msg) {
        dissMissDialogLoading();
        if (msg.equals(getString(R.string.home_toast_02))){
            mMeasureBeanList.remove(deletePosition); // 刷新列表
            mLoadMoreWrapper.notifyDataSetChanged();
            // Removing the first row changes the latest record, so listeners get the new first
            // record, or an empty bean when no records remain, in which case this screen closes.
            if (deletePosition==0){
                if (mMeasureBeanList.isEmpty()){
                    NotifyUtils.getDefault().notifyDataChange(new SportAbilityModel.MeasureBean());
                    finish();
                }else{
                    NotifyUtils.getDefault().notifyDataChange(mMeasureBeanList.get(0)); // 首页刷新
                }
            }
        }
        ElneriaToast.showBlackToast(this,msg);
    }
}
