/*
 * Shows a paged, day-grouped list of body-circumference records in a RecyclerView, fed by
 * BodyMeasureListPresenter through the BodyMeasureListView callbacks. onCreate builds the title
 * bar and views, then 100 ms later sets up the list and asks the presenter for the first page.
 * Scrolling near the end asks for further pages, gated by isLoadingMore and isComplete. Each page
 * goes through packageListDataSource, which puts a date header before the first record of each new
 * day and uses lastItemTime to carry the day across pages. Results from the add, details and trend
 * screens either reload the whole list or patch one row in place.
 */
package com.elneria.international.activity.bodymeasure;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.bean.dynamic.Item;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.trend.TrendAct;
import com.elneria.international.presenter.bodymeasure.BodyMeasureListPresenter;
import com.elneria.international.recyclerview.adapter.BodyMeasureAdapter;
import com.elneria.international.recyclerview.itemlistener.BodyRecyclerViewItemListener;
import com.elneria.international.recyclerview.tools.DividerLine;
import com.elneria.international.recyclerview.tools.ScrollSpeedLinearLayoutManger;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.viewmodel.bodymeasure.BodyMeasureListView;
import com.elneria.international.widget.common.FontTextView;

import java.util.ArrayList;

/**
 * Description: 体围趋势页面
 */

public class BodyMeasureList extends BaseActivity<BodyMeasureListView,BodyMeasureListPresenter> implements BodyMeasureListView, View.OnClickListener,BodyRecyclerViewItemListener {

	private RecyclerView mRecyclerView;
	private ArrayList<Item> mArrayList = new ArrayList<>();
	private BodyMeasureAdapter mAdapter;
	private LinearLayout noDataLayout;
	/**
	 * Starts true so the scroll listener cannot ask for another page before the first
	 * downloadFinish sets it false.
	 */
	private boolean isLoadingMore = true;
	/**
	 * Local time of the last record of the previous page; starts at now and is reset to now by
	 * clearData, so the first page is compared against today.
	 */
	private long lastItemTime;
	/**
	 * Becomes true once the presenter reports the last page, which stops scroll paging.
	 */
	private boolean isComplete;
	/**
	 * EDIT_BODYMEASURE and REQUEST_MEASURE_CHANGED are checked as result codes in
	 * onActivityResult, while REQUEST_GO_MEASURE_TREND is used as a request code.
	 */
	public final static int EDIT_BODYMEASURE = 23;
	public final static int REQUEST_MEASURE_CHANGED = 24;
	public final static int REQUEST_GO_MEASURE_TREND = 0x19;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_bodymeasure_list);
		lastItemTime = System.currentTimeMillis();
		initTitle();
		initView();
		// mAdapter stays null until this delayed initData runs, which is why onClick checks it for
		// null.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		}, 100);
	}

	@Override
	protected BodyMeasureListPresenter createPresenter() {
		return new BodyMeasureListPresenter(this);
	}

	/**
	 * 顶部初始化
	 */
	private void initTitle() {
		FontTextView left = (FontTextView) findViewById(R.id.title_left);
		left.setBackgroundResource(R.drawable.icon_back_black_selector);
		left.setOnClickListener(this);
		FontTextView title = (FontTextView) findViewById(R.id.title_middle_up);
		title.setText(R.string.Scale_trend_trend_bodycircumference);

		findViewById(R.id.title_middle_down).setVisibility(View.GONE);
		FontTextView right = (FontTextView) findViewById(R.id.title_right);
		right.setBackgroundResource(R.drawable.body_measure_list_title_right_selector);
		right.setOnClickListener(this);
		findViewById(R.id.title_bottom_line).setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.body_measure_list);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data);
		findViewById(R.id.add_measure_btn).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// A repeat click on the same view id within 800 ms is dropped.
		if (clickUtil.isFastDoubleClick(800, v.getId())) {
			return;
		}

		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.title_right:
				Intent intent1 = new Intent(this, TrendAct.class);
				startActivityForResult(intent1, REQUEST_GO_MEASURE_TREND);
				break;
			case R.id.add_measure_btn:
				if (mAdapter != null) {
                    // Collapses any expanded row before leaving for the add screen.
                    mAdapter.closeExpandByInitiative();
                }
				Intent intent = new Intent(this, BodyMeasureAdd.class);
				// Request code 18 is matched in onActivityResult to handle a newly added record.
				startActivityForResult(intent, 18);
				break;
			default:
				break;
		}

	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		ScrollSpeedLinearLayoutManger linearLayoutManager = new ScrollSpeedLinearLayoutManger(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setOnScrollListener(mScrollListener);

		mAdapter = new BodyMeasureAdapter(this,mArrayList);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        //添加分割线
		DividerLine dividerItemDecoration = new DividerLine(0);
		dividerItemDecoration.setHeight((int) getResources().getDimension(R.dimen.item_lineheight));
		dividerItemDecoration.setColor(Color.parseColor("#edf3f7"));
		mRecyclerView.addItemDecoration(dividerItemDecoration);

		//从本地数据库获取数据
        mPresenter.downloadData();
	}

	private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            // Counts rows from the last visible one to the end, date headers included; with 20
            // rows and last visible position 18 this gives 2, which triggers a load.
            int limit = linearLayoutManager.getItemCount() - lastPosition;
            if (limit <= 2 && !isLoadingMore && !isComplete) {
                // Set before the request so later scroll events send no duplicate request until
                // downloadFinish or downloadStatus clears it.
                isLoadingMore = true;
                mAdapter.setFinish(false);
                mPresenter.scrollDownloadData();
            } else if (isComplete && limit <= 1) {
                // Once every page is loaded and the bottom row is reached, the adapter is marked
                // finished.
                mAdapter.setFinish(true);
            }
        }
    };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Request 18 with result 25 reloads the whole list and shows a confirmation toast.
        if (requestCode == 18) {//新增返回
            if (resultCode == 25) {
				mPresenter.refreshData();
                showTopCorrectToast(getResources().getString(R.string.me_142), 2500);
            }
        } else if (requestCode == 21) {//修改删除返回
            if(resultCode == EDIT_BODYMEASURE){
				mPresenter.refreshData();
            }else if(resultCode == REQUEST_MEASURE_CHANGED){
				BodyMeasureEntity measureEntity = (BodyMeasureEntity) data.getSerializableExtra(
						"bodyMeasureEntity");
				// The position must be a valid index into mArrayList, and -1 means there is none;
				// otherwise nothing is patched.
				if(mArrayList != null && measureEntity.getPosition() != -1 && measureEntity.getPosition() <= mArrayList.size()-1){
					showTopCorrectToast(getResources().getString(R.string.me_140), 2500);
					BodyMeasureEntity bodyMeasureEntity = (BodyMeasureEntity) mArrayList.get(measureEntity.getPosition());
					bodyMeasureEntity.setChest_measure(measureEntity.getChest_measure());
					bodyMeasureEntity.setWaist_measure(measureEntity.getWaist_measure());
					bodyMeasureEntity.setThigh_measure(measureEntity.getThigh_measure());
					bodyMeasureEntity.setRump_measure(measureEntity.getRump_measure());
					bodyMeasureEntity.setArm_measure(measureEntity.getArm_measure());
					bodyMeasureEntity.setLeg_measure(measureEntity.getLeg_measure());
					mAdapter.notifyItemChanged(measureEntity.getPosition());
				}
			}
        }else if(requestCode == REQUEST_GO_MEASURE_TREND){
            if(resultCode == REQUEST_MEASURE_CHANGED){
				mPresenter.refreshData();
            }
        }
	}

	/**
	 * 对原data进行处理
	 * @param arr
	 * @return
	 */
	private ArrayList<Item> packageListDataSource(ArrayList<Item> arr) {
		// Set when this page is the first one put into an empty list.
		boolean isFirst = false;
		// An empty page is returned unchanged and leaves lastItemTime as it was.
		if (arr.size() <= 0)
			return arr;
		// Days are compared as yyyyMMdd strings parsed to numbers, so getDate() must use the same
		// encoding.
		long lastItemDateEntity = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(lastItemTime,"yyyyMMdd"));
		long todayDate = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd"));
		ArrayList<Item> arrayList = new ArrayList<Item>();
		for (int i = 0; i < arr.size(); i++) {
			Item subItem = arr.get(i);
			long inputDate = subItem.getDate();
			// A record on a different day from the previous one gets a header row before it.
			if(inputDate != lastItemDateEntity){
				arrayList.add(createDateItemTimeLineEntity(subItem.getLocal_time(), subItem.getDate()));
				subItem.setDateTime(DateFormatUtils.changeTimeStampToFormatTime(subItem.getLocal_time(),"HH:mm"));
				arrayList.add(subItem);
			}else{
				// Because lastItemTime starts at now, the first of today's records matches the
				// previous-day value and would get no header. This branch adds it when the list is
				// empty, the record is from today and nothing has been packaged yet.
				if(mArrayList.size() == 0){
					isFirst = true;
				}
				if(inputDate == todayDate && arrayList.size() == 0 && isFirst){
					arrayList.add(createDateItemTimeLineEntity(subItem.getLocal_time(), subItem.getDate()));
				}
				subItem.setDateTime(DateFormatUtils.changeTimeStampToFormatTime(subItem.getLocal_time(),"HH:mm"));
				arrayList.add(subItem);
			}
			// Each record becomes the previous day for the next one, so later records of the same
			// day get no header.
			lastItemDateEntity = inputDate;
		}
		// Remembers the last record's time so the next page continues the grouping without
		// repeating that day's header.
		lastItemTime = arr.get(arr.size() - 1).getLocal_time();
		return arrayList;
	}

	/**
	 * 生成每天第一条数据前的日期条目
	 * @param startTime
	 * @param date
	 * @return
	 */
	private Item createDateItemTimeLineEntity(long startTime, long date) {
		// The header is a BodyIndexEntity with type 1, the day-section text as content and the
		// record's date.
		BodyIndexEntity dateItemTimeLineEntity = new BodyIndexEntity();
		dateItemTimeLineEntity.setType(1);
		dateItemTimeLineEntity.setContent(DateCalculateUtils.getDateTypeSection(this, startTime));
		//将startTime设置为当天的最晚时间
		long[] entities = DateCalculateUtils.getDayStartTimeAndEndTimeByTimestamp( startTime);
		// Element 1 of the day's start/end pair is used, giving the header the latest time of that
		// day.
		dateItemTimeLineEntity.setLocal_time(entities[1]);
		dateItemTimeLineEntity.setDate(date);
		return dateItemTimeLineEntity;
	}

	@Override
	public void noData() {
		noDataLayout.setVisibility(View.VISIBLE);
		mRecyclerView.setVisibility(View.GONE);
	}

	@Override
	public void downloadFinish(ArrayList<Item> mList, boolean isEnd) {
		// Any non-empty result hides the empty-state view again.
		noDataLayout.setVisibility(View.GONE);
		mRecyclerView.setVisibility(View.VISIBLE);
		isLoadingMore=false;
		mList = packageListDataSource(mList);
		// Pages are appended, so a refresh depends on clearData having emptied the list first.
		mArrayList.addAll(mList);
		mAdapter.notifyDataSetChanged();
		// isEnd both marks the adapter finished and stops further scroll paging.
		mAdapter.setFinish(isEnd);
		isComplete = isEnd;
	}

	@Override
	public void downloadStatus(boolean status) {
		isLoadingMore = status;
	}

	@Override
	public void loadOver() {
		isComplete = true;
		mAdapter.setFinish(true);
	}

	@Override
	public void clearData() {
		mArrayList.clear();
		// Resetting to now makes the next first page get today's header logic again.
		lastItemTime = System.currentTimeMillis();
	}

	@Override
	public void setIsLoadingMore(boolean isLoadingMore) {
		this.isLoadingMore = isLoadingMore;
	}

	/**
	 * 点击列表项跳转to 详情
	 * @param v
	 * @param data
	 */
	@Override
	public void onItemClick(View v, Object data) {
		Intent intent = new Intent(this, BodyMeasureDetails.class);
		// The clicked data is cast to BodyMeasureEntity and passed whole to the details screen.
		intent.putExtra("bodyMeasureEntity", (BodyMeasureEntity) data);
		// Request code 21 is matched in onActivityResult for edits and deletions.
		startActivityForResult(intent, 21);
	}

	/**
	 * Right clicks have no action here.
	 */
	@Override
	public void onItemRightClick(View v, int position, Object data) {

	}

	@Override
	public void onItemDelete(final View v, final int position, final Object data) {
		// Shows a confirmation popup; nothing is deleted unless it is confirmed.
		popupWindowUtil.showDeletePop(getResources().getString(R.string.me_121),
				getResources().getString(R.string.S_action_delete),
                getResources().getString(R.string.S_action_cancel),
				getResources().getColor(R.color.popup_window_button_delete_text_color),
				getResources().getColor(R.color.popup_window_button_top_content_text_color), new PopupWindowUtil.SelectListener() {
					@Override
					public void confirm() {
						// The presenter gets both the adapter position and the entity to delete.
						mPresenter.deleteBodyMeasure(position, (BodyMeasureEntity) data);
					}
				});
	}
}
