/*
 * Records a baby's height (kind 2) or head circumference (any other kind) on a scrollable ruler.
 * On creation a pool task reads the latest stored record of that kind and sends it through
 * MyHandler to refreshNumber, which converts it, clamps it and shows it. If no record exists, the
 * task sends an age-based reference value instead. Sliding the ruler then updates currentNumber.
 * Saving writes the value to the local baby-data table, then inserts or re-averages the day's type
 * 64 timeline entry, then uploads the value. The screen closes after an error reply or a parsed
 * success reply.
 */
package com.elneria.international.activity.baby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.DynBabyDataEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.activity.baby.numberSelectView.MyHorizontalScrollView;
import com.elneria.international.activity.baby.numberSelectView.RuleView;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.baby.BabyDataModel;
import com.elneria.international.baby.BabyModel;
import com.elneria.international.db.OperationDB_BabyData;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.toast.ElneriaToast;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyRecordActivity extends ElneriaActivity implements View.OnClickListener{
	/**
	 * Intent extra key for the record kind. 2 selects height, and any other value is handled as
	 * head circumference. It defaults to 2 when absent.
	 */
	public static final String INTENT_EXTRA_STRING = "type";		// 数据类型 type
	/**
	 * Height ruler bounds for a unit setting other than 2. The head-circumference ruler uses these
	 * minus 10 and minus 60, giving 20 to 60.
	 */
	public static final int MAX_HEIGHT = 120, MIN_HEIGHT = 30;
	/**
	 * Height ruler bounds when the role's unit setting is 2. Head circumference derives 6 to 25
	 * from these.
	 */
	public static final int MAX_HEIGHT_FT = 50, MIN_HEIGHT_FT = 10;
	ElneriaApplication app;

	private int type;

	private TextView selectNumber;		// 选择的数字
	private RuleView ruleView;
	private MyHorizontalScrollView horizontalScrollView;
	private TextView tv_title, tv_unit, title_middle_up;
	private TextView tv_save;
	/**
	 * Clamp bounds for refreshNumber, set in initView to the same range the ruler receives.
	 */
	private int max = 0, min = 0;
	private int default_max, default_min;
	private FontTextView titleLeft;
	private FractionView fraction_view;
	private ImageView iv_head;
	private MyHandler mHandler;
	/**
	 * Set to currentNumber only when an upload fails, and -1 until then. insertOrUpdateBabyData
	 * skips writing when it equals currentNumber, and updateTimeLine subtracts it from the running
	 * average.
	 */
	private float lastSelectedNumber = -1; // 上次选择的数据
	/**
	 * Value shown on the ruler, or -1 until the loaded start value or a slide sets it. The save
	 * button ignores taps while it is negative.
	 */
	private float currentNumber = -1; // 本次选择的数据

	/**
	 * Row written by this screen's last save. It is null until then, so the first save inserts a
	 * row and later saves update that same row.
	 */
	private BabyDataModel cacheBabyDataModel; 	// 每次都是用这个最新的对象
	/**
	 * Timeline entry of the saved record's date, set during updateData and read when the upload
	 * succeeds.
	 */
	private TimeLineEntity timeLineEntity;
	private RoleEntity currentRole;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = AppUtil.getApp(this);
		currentRole = app.getCurrentRole();
		setContentView(R.layout.win_baby_record);
		initData();
		initView();
	}

	private void initView(){
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		selectNumber = (TextView) findViewById(R.id.number);
		fraction_view = (FractionView) findViewById(R.id.fraction_view);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setOnClickListener(this);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_unit.setText(NumUtils.getBabyBodyUnit(this));
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_middle_up = (TextView)findViewById(R.id.title_middle_up);
		ruleView = (RuleView) findViewById(R.id.rule_view);
		horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.hor_scrollview);
		horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		title_middle_up.setText(getString(R.string.Babyrecord_head_record_title));
		switch (type){
			case 2:
				iv_head.setImageResource(R.drawable.baby_height_bg);
				tv_title.setText(R.string.Babyrecord_height_record_tips);
				break;
			case 3:
				iv_head.setImageResource(R.drawable.baby_head_bg);
				tv_title.setText(R.string.Babyrecord_head_record_tip);
				break;
		}

		// Bounds depend on kind and unit. Height gets 10–50 or 30–120, and head circumference gets
		// 6–25 or 20–60, the smaller ranges when the unit setting is 2.
		if (type == 2) {
			if (currentRole.getBabyHeightUnit(this) == 2) {
				ruleView.setType(2);
				ruleView.setUnit(8);
				ruleView.setMinAndMax(MIN_HEIGHT_FT , MAX_HEIGHT_FT);
				min = MIN_HEIGHT_FT;
				default_min = MIN_HEIGHT_FT;
				max = MAX_HEIGHT_FT;
				default_max = MAX_HEIGHT_FT;
			} else {
				ruleView.setMinAndMax(MIN_HEIGHT , MAX_HEIGHT);
				min = MIN_HEIGHT;
				default_min = MIN_HEIGHT;
				max = MAX_HEIGHT;
				default_max = MAX_HEIGHT;
			}
		} else {
			if (currentRole.getBabyHeightUnit(this) == 2) {
				ruleView.setType(2);
				ruleView.setUnit(8);
				ruleView.setMinAndMax(MIN_HEIGHT_FT - 4, MAX_HEIGHT_FT - 25);
				min = MIN_HEIGHT_FT - 4;
				default_min = MIN_HEIGHT_FT - 4;
				max = MAX_HEIGHT_FT - 25;
				default_max = MAX_HEIGHT_FT - 25;
			} else {
				ruleView.setMinAndMax(MIN_HEIGHT - 10, MAX_HEIGHT - 60);
				min = MIN_HEIGHT - 10;
				default_min = MIN_HEIGHT - 10;
				max = MAX_HEIGHT - 60;
				default_max = MAX_HEIGHT - 60;
			}
		}


		// The ruler gets the scroll view, and scroll offsets are forwarded to it so it can work
		// out the value under the pointer.
		ruleView.setHorizontalScrollView(horizontalScrollView);

		horizontalScrollView.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				ruleView.setScrollerChanaged(l, t, oldl, oldt);
			}
		});

		ruleView.onChangedListener(new RuleView.onChangedListener() {
			@Override
			public void onSlide(String slideValue) {
				// The slide value arrives as a string and is shown in float form, so "52" displays
				// as "52.0".
				currentNumber = Float.parseFloat(slideValue);
				selectNumber.setText(currentNumber + "");
				fraction_view.setValue(currentNumber , 2);
			}
		});

	}

	private void initData(){
		mHandler = new MyHandler(this);
		type = getIntent().getIntExtra(INTENT_EXTRA_STRING, 2);

		// Runs off the main thread because it reads the database. The result goes to mHandler
		// instead of touching views here.
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {

			@Override
			public Object doSth() {
				float floatValue = 0;
				BabyDataModel babyData = OperationDB_BabyData.getLastBabyDataByType(BabyRecordActivity.this, app.getRole_id(),(type == 2) ? 2 : 3);
				// A record dated today, compared as yyyyMMdd text, is used as is.
				if (null != babyData && TextUtils.equals(babyData.getDate() , DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"))){
					if (type == 2) {
						floatValue = babyData.getHeight();
					} else {
						floatValue = babyData.getHeadCircumference();
					}
				}else {
					// Otherwise an age-based reference value is computed from months since the
					// role's birthday. Any older record of this kind still overrides it, so the
					// reference is used only when the role has no record of this kind.
					int baby_month_num = DateFormatUtils.getBabyMonth(System.currentTimeMillis(), app.getCurrentRole().getBirthday());
					if (type == 2) {
						floatValue = BabyModel.getHeightReferValue(baby_month_num, currentRole);
					} else {
						floatValue = BabyModel.getHeadReferValue(baby_month_num, currentRole);
					}
					if (null != babyData) {
						if (type == 2) {
							floatValue = babyData.getHeight();
						} else {
							floatValue = babyData.getHeadCircumference();
						}
					}
				}

				// The boxed Float in obj is cast back in MyHandler.
				Message msg = new Message();
				msg.obj = floatValue;
				msg.what = MyHandler.WHAT_GET_REFERENCE_VALUE;
				mHandler.sendMessage(msg);
				return null;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_save:
				// Nothing to save until the start value has been loaded.
				if (currentNumber < 0)
					break;
				// updateData writes locally before the upload starts, and the upload then reads
				// the model that updateData filled.
				showDialogLoading();
				updateData();
				uploadBabyData(this, this.cacheBabyDataModel);
				break;

			case R.id.tv_title:
				// Opens the measuring tips for the same record kind.
				Intent intent = new Intent(this , BabyMeasuteTipAcitivity.class) ;
				intent.putExtra("type" , type) ;
				startActivity(intent);
				break;
		}
	}

	/**
	 * 上传宝宝数据接口
	 */
	private void uploadBabyData(Context mContext, BabyDataModel babyDataModel) {

		RequestEntity requestEntity = new RequestEntity("baby/upload");
		requestEntity.addParam("babyRoleId", babyDataModel.getRoleId());
		requestEntity.addParam("localId", babyDataModel.getLocalId());
		// Local time is held in milliseconds and sent in seconds.
		requestEntity.addParam("localTime", babyDataModel.getLocalTime() / 1000);
		requestEntity.addParam("type", babyDataModel.getType());
		// Weight is only the starting value. Kinds 2 and 3 replace it, and each also sends an
		// analytics event.
		float tempValue = babyDataModel.getWeight();
		if (babyDataModel.getType() == 2) {
			tempValue = babyDataModel.getHeight();
			track("身高");
		} else if (babyDataModel.getType() == 3) {
			tempValue = babyDataModel.getHeadCircumference();
			track("头围");
		}
		requestEntity.addParam("value", tempValue);
		OkHttpUtilsElneria.OkPostJson(mContext, requestEntity, new ElneriaCallBack() {

			@Override
			public void onErrorMessage(Call call, ResponseEntity response, int req) {
				dissMissDialogLoading();
				// 请求失败
				lastSelectedNumber = currentNumber;
				ElneriaToast.showBlackToast(BabyRecordActivity.this , response.getMessage());
				finish();
			}

			@Override
			public void onResponseSuccess(ResponseEntity response, int req) {
				dissMissDialogLoading();
				// 请求成功
				try {
					JSONObject res = response.getResp();
					long localId = res.getLong("localId");
					long babyRoleId = res.getLong("babyInfoId");
					long serverTime = res.getLong("serverTime");
					// ===============将获取的数据存入数据库
					OperationDB_BabyData.updateBabyDataById(ElneriaApplication.getContext(), localId, babyRoleId, serverTime);
					// 刷新当天的首页
					EventBusUtils.postEvent(new Event<Long>("event_home_refresh", Long.valueOf(timeLineEntity.getDate())));
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAfterm(int arg0) {

			}

			@Override
			public void onBeforem(Request arg0, int arg1) {

			}
		});
	}

	/**
	 * Sends a SaveBabyResult analytics event whose type property names the measured kind. A JSON
	 * failure is only printed.
	 */
	private void track(String type){
		try {
			JSONObject properties = new JSONObject();
			properties.put("type" , type);
			SensorsDataAPI.sharedInstance().track("SaveBabyResult" , properties);
		}catch (JSONException f){
			f.printStackTrace();
		}
	}

	/**
	 * 插入或更新babyData
	 * 
	 * @return 返回true，表示新增的数据
	 */
	private boolean insertOrUpdateBabyData() {
		// 判断数据是否存在变化
		// 上次选择和这次选择一致
		if (lastSelectedNumber == currentNumber)
			return false;
		// Reached only when the value differs from lastSelectedNumber; otherwise false returns and
		// nothing is written. A null cache means no save yet, so a new row is built for the
		// current role.
		boolean flag = cacheBabyDataModel == null; //判断是否为新增模式
		if (flag) {
			cacheBabyDataModel = new BabyDataModel();
			cacheBabyDataModel.setRoleId(app.getRole_id());
		}
		// Time is cut to whole seconds, so 123456 ms becomes 123000 and matches the seconds value
		// sent on upload.
		cacheBabyDataModel.setLocalTime(System.currentTimeMillis() / 1000 * 1000);
		if (type == 2) {
			cacheBabyDataModel.setType(2);
			// Any non-zero unit setting converts the ruler value with changeBabyLengthUnitCm
			// before storing. A setting of 0 stores it unchanged.
			if (currentRole.getBabyHeightUnit(this) > 0)
				cacheBabyDataModel.setHeight(NumUtils.changeBabyLengthUnitCm(currentNumber));
			else
				cacheBabyDataModel.setHeight(currentNumber);
		} else {
			cacheBabyDataModel.setType(3);
			if (currentRole.getBabyHeightUnit(this) > 0)
				cacheBabyDataModel.setHeadCircumference(NumUtils.changeBabyLengthUnitCm(currentNumber));
			else
				cacheBabyDataModel.setHeadCircumference(currentNumber);
		}

		// The returned local id is kept on the model so later updates and the upload address the
		// same row.
		if (flag) {
			long localId_babydata = OperationDB_BabyData.insert(this, cacheBabyDataModel);
			cacheBabyDataModel.setLocalId(localId_babydata);
		} else {
			OperationDB_BabyData.updateBabyDataById(this, cacheBabyDataModel);
		}
		// True only for a new row, which tells updateData to find or create a timeline entry.
		return flag;
	}

	/**
	 * 更新或添加timeline
	 */
	private void updateData() {
		// 先更新babyData的数据
		if (insertOrUpdateBabyData()) {
			// 新增的
			ArrayList<TimeLineEntity> arrayListTemp = OperationDB.queryTimeLineByTypeAndDate(this, cacheBabyDataModel.getRoleId(),
							64, Long.valueOf(cacheBabyDataModel.getDate()));
			// A new record first looks up this role's type 64 entry for the record's date. An
			// existing entry is re-averaged with 0 as the previous value, since the record adds a
			// sample; otherwise a fresh entry is inserted.
			if (null != arrayListTemp && arrayListTemp.size() > 0) {
				// 该日期下已有timeline数据
				timeLineEntity = arrayListTemp.get(0);
				updateTimeLine(0);
			} else {
				insertTimeLine();
			}
		} else {
			// An update passes the previous value so updateTimeLine can take it out of the
			// average.
			updateTimeLine(lastSelectedNumber);
		}

	}

	/**
	 * 插入timeLine
	 */
	private void insertTimeLine() {
		// 新增的
		timeLineEntity = new TimeLineEntity();
		// Kind 64 is the same kind updateData queries for the day's baby-data entry.
		timeLineEntity.setType(64);

		timeLineEntity.setRole_id(cacheBabyDataModel.getRoleId());
		timeLineEntity.setLocal_time(cacheBabyDataModel.getLocalTime());
		timeLineEntity.setDate(cacheBabyDataModel.getDate());

		// A new entry starts with this single value as its average and a count of 1.
		DynBabyDataEntity babyDataEntity = new DynBabyDataEntity();
		if (type == 2) {
			babyDataEntity.setAverageHeight(cacheBabyDataModel.getHeight());
			babyDataEntity.setHeightCount(1);
			// For height, the role's height is also set, converted with changeBabyLengthUnitFloat,
			// and saved to the role table.
			RoleEntity tempUser = AppUtil.getApp(this).getCurrentRole();
			float height = NumUtils.changeBabyLengthUnitFloat(this, cacheBabyDataModel.getHeight());
			tempUser.setHeight(height);
			OperationDB_Role.updateRoleDB(this, tempUser);
		} else {
			babyDataEntity.setAverageHeadCircumference(cacheBabyDataModel.getHeadCircumference());
			babyDataEntity.setHeadCircumferenceCount(1);
		}
		timeLineEntity.setContent(babyDataEntity.getJsonStr());
		timeLineEntity.setBabyDataEntity(babyDataEntity);
		long localId_TimeLine = OperationDB.insertTimeLineIndexDB(this, timeLineEntity);
		timeLineEntity.setId(localId_TimeLine);

		// The time is set after insertion, then the entity is published on the application as
		// today's data.
		babyDataEntity.setTime(timeLineEntity.getLocal_time());
		AppUtil.getApp(this).setTodayBabyData(babyDataEntity);
	}

	/**
	 * 更改timeLine
	 */
	private void updateTimeLine(float lastNumber) {
		// Returns without changes when the previous value equals the newly stored one.
		DynBabyDataEntity babyDataEntity = timeLineEntity.getBabyDataEntity();
		if (lastNumber == (type == 2 ? cacheBabyDataModel.getHeight() : cacheBabyDataModel.getHeadCircumference()))
			return;
		// 有可能原来无内容的插入
		if (type == 2) {
			// A count of 0 or less means the entry has no value of this kind yet, so it is seeded
			// as in insertTimeLine.
			if (babyDataEntity.getHeightCount() <= 0) {
				babyDataEntity.setAverageHeight(cacheBabyDataModel.getHeight());
				babyDataEntity.setHeightCount(1);
			} else {
				// Running average: (avg × count + new − last) / (count + 1). With avg 60, count 2,
				// new 63 and last 0, this gives (120 + 63 − 0) / 3 = 61, and the count becomes 3.
				babyDataEntity.setAverageHeight((babyDataEntity.getAverageHeight() * babyDataEntity.getHeightCount() + cacheBabyDataModel.getHeight()
						- lastNumber)
						/ (babyDataEntity.getHeightCount() + 1));
				babyDataEntity.setHeightCount(babyDataEntity.getHeightCount() + 1);
			}
			// Height also becomes the role's height, which is set on the application and saved to
			// the role table.
			RoleEntity tempUser = AppUtil.getApp(this).getCurrentRole();
			tempUser.setHeight(NumUtils.changeBabyLengthUnitFloat(this, cacheBabyDataModel.getHeight()));
			AppUtil.getApp(this).setCurrentRole(tempUser);
			OperationDB_Role.updateRoleDB(this, tempUser);

		} else {
			if (babyDataEntity.getHeadCircumferenceCount() <= 0) {
				babyDataEntity.setAverageHeadCircumference(cacheBabyDataModel.getHeadCircumference());
				babyDataEntity.setHeadCircumferenceCount(1);
			} else {
				babyDataEntity.setAverageHeadCircumference((babyDataEntity.getAverageHeadCircumference() * babyDataEntity.getHeadCircumferenceCount()
						+ cacheBabyDataModel.getHeadCircumference() - lastNumber)
						/ (babyDataEntity.getHeadCircumferenceCount() + 1));
				babyDataEntity.setHeadCircumferenceCount(babyDataEntity.getHeadCircumferenceCount() + 1);
			}
		}
		// Once either kind has two or more samples, the average window is announced once per role.
		// The role_share flag "<roleId>_isShowBabyAvg" is set to true and event_avg_window is
		// posted, and later calls see true and skip this.
		if (babyDataEntity.getHeightCount() >= 2 || babyDataEntity.getHeadCircumferenceCount() >= 2) {
			Object isShowBabyAvg = SharedPreferenceUtils.getValue(this, "role_share", app.getRole_id() + "_isShowBabyAvg", Boolean.class);
			if (!(boolean) isShowBabyAvg) {
				SharedPreferenceUtils.putValue(this, "role_share", app.getRole_id() + "_isShowBabyAvg", true);
				EventBusUtils.postEvent(new Event("event_avg_window"));
			}
		}

		// The JSON content is refreshed so the stored row matches the updated entity.
		timeLineEntity.setContent(babyDataEntity.getJsonStr());
		OperationDB.updateTimeLineIndex(this, timeLineEntity.getId(), timeLineEntity);
		AppUtil.getApp(this).setTodayBabyData(babyDataEntity);
	}

	/**
	 * 刷新选择的数值
	 * 
	 * @param newFloat 新数值
	 */
	private void refreshNumber(Float newFloat) {
		// A stored value is converted with changeBabyLengthUnitFloat for any non-zero unit setting
		// before display.
		if (currentRole.getBabyHeightUnit(this) > 0) {
			// 英尺
			currentNumber = NumUtils.changeBabyLengthUnitFloat(this, newFloat);
		} else {
			// Cm
			currentNumber = newFloat;
		}
		//检测数值是否在最大值和最小值的范围内
		if (currentNumber >= max) {
			// Clamps into [min, max] from initView. With the 30–120 range, a loaded 130 becomes
			// 120 and 25 becomes 30.
			currentNumber = Math.min(currentNumber, max);
		}
		if (currentNumber <= min) {
			currentNumber = Math.max(currentNumber, min);
		}
		selectNumber.setText(currentNumber + "");
		fraction_view.setValue(currentNumber , 2);
		// The same value goes to the number text, the fraction view and the ruler's default scale
		// value.
		ruleView.setDefaultScaleValue(currentNumber);
	}

	@Override
	protected void onDestroy() {
		// Drops a queued load result so refreshNumber cannot run after the screen is destroyed.
		if (null != mHandler)
			mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Delivers the loaded start value to the activity on the main thread. It holds the activity
	 * only weakly, so a queued message does not keep a closed screen in memory, and it ignores
	 * messages once the activity is gone.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<BabyRecordActivity> reference;
		public static final int WHAT_GET_REFERENCE_VALUE = 1; // 获取参考值

		public MyHandler(BabyRecordActivity activity) {
			reference = new WeakReference<BabyRecordActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null != reference && null != reference.get()) {
				switch (msg.what) {

				case WHAT_GET_REFERENCE_VALUE:
					reference.get().refreshNumber((Float) msg.obj);
					break;
				default:
					break;
				}
			}
		}
	}
}
