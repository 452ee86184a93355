/*
 * Lets the user pick a blood pressure device model from two lists and then opens the matching
 * setup screen. On start it calls the same device list endpoint twice: once filtered by
 * countryCode, which starts as the current user's country, into the upper list, and once
 * unfiltered into the lower list. Choosing another country through the country popup changes
 * countryCode and reloads only the filtered list. A tap on an item in either list asks the server
 * for that model's details, builds a BloodPressureEntity from the reply, and starts
 * BloodSecondConfigAct or ConnectStep1Act depending on the reply's secondBinding flag.
 */
package com.elneria.international.activity.deviceblood;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.device.BloodSecondConfigAct;
import com.elneria.international.adapter.DeviceBloodListAdapter;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.device.BloodDataModel;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.device.CountryEntity;
import com.elneria.international.model.settings.BloodDeviceEntity;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.toast.ElneriaToast;
import com.elneria.language.changer.service.service.ILanguageChangerService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectBloodDeviceAct extends ElneriaActivity implements View.OnClickListener {
	ElneriaApplication app;

	LinearLayout groupLiner;

	private RecyclerView recyclerView;

	private DeviceBloodListAdapter adapter;

	private RecyclerView recyclerView_all;

	private DeviceBloodListAdapter adapterAll;

	private String bloodPressureUrl;

	private FontTextView titleLeft;
	private FontTextView titleMiddleUp;
	private FontTextView remindText;
	private FontTextView helpText;
	ScrollView scrollView;
	ArrayList<CountryEntity> countryList;
	private TextView tv_country;
	/**
	 * Used by initView and by the country popup to turn countryCode into display text, so it has
	 * to be set before initView runs.
	 */
	@Autowired
	public ILanguageChangerService languageChangerService;
	/**
	 * Country filter sent with the upper list's request; getSelect also uses it to decide which
	 * popup row starts selected.
	 */
	private String countryCode;
	/** 界面入口 */
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_select_blood_device);
		app = AppUtil.getApp(this);
		from = getIntent().getStringExtra("from");
		// Read before initView and requestDeviceList because both depend on it: the label shows it
		// and the filtered request sends it.
		countryCode=app.getCurrentUser().getCountryCode(this);
		initView();
		requestDeviceList();
	}

	private RelativeLayout no_data_layout;


	private TextView no_network_btn;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.no_network_btn:
			// Retry path: hides the error view, then repeats both list requests, not only the one
			// that failed.
			no_data_layout.setVisibility(View.GONE);
			requestDeviceList();
			break;
			case R.id.tv_country:
				getCountryList();
				break;
		}

	}
	private RelativeLayout rl_empty;
	private void initView() {
		findViewById(R.id.blue_title_layout).setBackgroundColor(Color.parseColor("#00000000"));
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);

		no_network_btn = (TextView) findViewById(R.id.no_network_btn);
		no_network_btn.setOnClickListener(this);
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		remindText = (FontTextView) findViewById(R.id.remind_text);
		helpText = (FontTextView) findViewById(R.id.help_text);

		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);

		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);

		titleMiddleUp.setText(R.string.adddevice_7);
		tv_country=(TextView) findViewById(R.id.tv_country);
		tv_country.setText(languageChangerService.getLanguageValue(this,countryCode));
		tv_country.setOnClickListener(this);
		rl_empty=(RelativeLayout) findViewById(R.id.rl_empty);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(false);
		// Vertical scrolling is turned off in the layout manager, and nested scrolling is turned
		// off below, so this list never scrolls on its own.
		recyclerView.setLayoutManager(new LinearLayoutManager(this) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		recyclerView.getRecycledViewPool().clear();
		adapter = new DeviceBloodListAdapter(R.layout.item_select_device);

		// This replaces the false set right after findViewById; the last call is the one in
		// effect.
		recyclerView.setHasFixedSize(true);
		recyclerView.setNestedScrollingEnabled(false);

		recyclerView.setAdapter(adapter);

		recyclerView_all = (RecyclerView) findViewById(R.id.recyclerView_all);
		recyclerView_all.setHasFixedSize(false);
		recyclerView_all.setLayoutManager(new LinearLayoutManager(this) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		recyclerView_all.getRecycledViewPool().clear();
		adapterAll = new DeviceBloodListAdapter(R.layout.item_select_device);

		recyclerView_all.setHasFixedSize(true);
		recyclerView_all.setNestedScrollingEnabled(false);
		recyclerView_all.setAdapter(adapterAll);
		// Both lists share one listener, so a tap in either list leads to the same details
		// request.
		adapter.setOnItemClickListener(onItemListener);
		adapterAll.setOnItemClickListener(onItemListener);

	}
	/**
	 * Fetches the country list each time the label is tapped, then shows a popup with the current
	 * country preselected through getSelect. Picking a row updates countryCode and the label, then
	 * reloads only the filtered list; the unfiltered list stays as it was.
	 */
	public	void getCountryList() {
		RequestEntity entity = new RequestEntity(HttpUtils.GETCOUNTRY_LIST);
		OkHttpUtilsElneria.OkGet(this, entity, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call call, ResponseEntity resEntity, int requestType) {
				// On failure only a toast is shown; countryList and countryCode are not touched on
				// this path.
				ElneriaToast.showBlackToast(SelectBloodDeviceAct.this, resEntity.getMessage());
			}

			@Override
			public void onAfterm(int requestType) {

			}

			@Override
			public void onResponseSuccess(ResponseEntity resEntity, int requestType) {
				countryList = (ArrayList<CountryEntity>) BloodDataModel.handlerRequestCountryList(resEntity.getResps());
				int selectIndex = getSelect();
				popupWindowUtil.getPopupWindowCountry(selectIndex, countryList, new PopupWindowUtil.SelectUnit() {
					@Override
					public void selectUnit(int currentIndex) {
						countryCode = countryList.get(currentIndex).getLetterCode();

						tv_country.setText(languageChangerService.getLanguageValue(SelectBloodDeviceAct.this,countryCode));
						requestCountry();
					}
				});

			}

			@Override
			public void onBeforem(Request request, int requestType) {

			}


		});
	}

	/**
	 * Looks up a string resource id by its name in this app's package; Resources.getIdentifier
	 * returns 0 when no resource has that name.
	 */
	public int getResource(String key) {
		Context ctx = getBaseContext();
		return getResources().getIdentifier(key, "string", ctx.getPackageName());
	}

	/**
	 * Case-insensitive linear search over countryList for countryCode. It falls back to 0, the
	 * first row, when nothing matches or the list is empty. For example, a code of "fr" against
	 * the codes "DE", "FR" gives 1.
	 */
	private int getSelect() {
		for (int i = 0; i < countryList.size(); i++) {
			if (countryCode.equalsIgnoreCase(countryList.get(i).getLetterCode())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Issues the filtered request and then the unfiltered one. Each shows the loading dialog, and
	 * each callback dismisses it on its own.
	 */
	private void requestDeviceList() {
		requestCountry();
		requestAll();
	}
	/**
	 * Filtered request: same endpoint and http type as requestAll, plus the countryCode parameter.
	 */
	private void requestCountry() {
		showDialogLoading();
		RequestEntity entity = new RequestEntity(HttpUtils.DEVICE_GETDEVICELIST);
		entity.setHttpType("getBlood");
		entity.addParam("countryCode",countryCode);
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, entity, true,
				new HttpCallable<List<BloodDeviceEntity>>() {

					@Override
					public void onError(ElneriaError mError) {
						dissMissDialogLoading();
						// A failure of either request shows the shared error view, whose retry
						// button reloads both lists.
						no_data_layout.setVisibility(View.VISIBLE);
					}

					@Override
					public void duUi(List<BloodDeviceEntity> t) {
						dissMissDialogLoading();
						// A null or empty result clears the upper list and shows rl_empty instead;
						// a non-empty one hides rl_empty.
						if (t != null && !t.isEmpty()) {
							rl_empty.setVisibility(View.GONE);
							adapter.setNewInstance(t);
							adapter.notifyDataSetChanged();
						}else{
							rl_empty.setVisibility(View.VISIBLE);
							adapter.setNewInstance(null);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public List<BloodDeviceEntity> backResponse(ResponseEntity entity) throws JSONException {
						List<BloodDeviceEntity> list = new ArrayList<BloodDeviceEntity>();
						JSONArray jsonArray = entity.getResps();
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								list.add(JSON.parseObject(json.toString(), new TypeReference<BloodDeviceEntity>() {
								}));
							}
						}
						return list;
					}
				});
	}
	/**
	 * Unfiltered request: it sends no countryCode parameter, so it is not repeated when the
	 * country changes.
	 */
	private void requestAll() {
		showDialogLoading();
		RequestEntity entity = new RequestEntity(HttpUtils.DEVICE_GETDEVICELIST);
		entity.setHttpType("getBlood");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, entity, true,
				new HttpCallable<List<BloodDeviceEntity>>() {

					@Override
					public void onError(ElneriaError mError) {
						dissMissDialogLoading();
						no_data_layout.setVisibility(View.VISIBLE);
					}

					@Override
					public void duUi(List<BloodDeviceEntity> t) {
						dissMissDialogLoading();
						// Unlike the filtered list, no empty view is toggled here.
						adapterAll.setNewData(t);
					}

					@Override
					public List<BloodDeviceEntity> backResponse(ResponseEntity entity) throws JSONException {
						List<BloodDeviceEntity> list = new ArrayList<BloodDeviceEntity>();
						JSONArray jsonArray = entity.getResps();
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								list.add(JSON.parseObject(json.toString(), new TypeReference<BloodDeviceEntity>() {
								}));
							}
						}
						return list;
					}
				});
	}
	/**
	 * Rebuilt from scratch for each details reply, so no field from an earlier tap carries over.
	 */
	private BloodPressureEntity bloodPressureEntity;
	private OnItemClickListener onItemListener = new OnItemClickListener() {
		@Override
		public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
			BloodDeviceEntity model = (BloodDeviceEntity) adapter.getItem(position);
			// Only model and nation come from the tapped row; language and MAC are sent as empty
			// strings.
			getBloodPressureDetails(model.getModel(),model.getNation(),"","");
		}
	};
	/**
	 * Requests one model's details. On success the reply's resp object goes to
	 * parseBloodPressureDetails; on failure the exception message is shown as a toast.
	 */
	public void getBloodPressureDetails(int model,int nation,String pressureLang,String pressureMac) {
		showDialogLoading();
		RequestEntity entity = new RequestEntity(HttpUtils.GET_BLOODPRESSURE_DETAILS);
		entity.addParam("model",model);
		entity.addParam("nation",nation);
		entity.addParam("pressureLang",pressureLang);
		entity.addParam("pressureMac",pressureMac);
		entity.setHttpType("getBlood");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, entity, true, new HttpCallable<JSONObject>() {

			@Override
			public void onError(ElneriaError mError) {
				dissMissDialogLoading();
				ElneriaToast.showBlackToast(SelectBloodDeviceAct.this,mError.getException().getMessage());
			}

			@Override
			public void duUi(JSONObject t) {
				dissMissDialogLoading();
				parseBloodPressureDetails(t);
			}

			@Override
			public JSONObject backResponse(ResponseEntity entity) throws JSONException {
				return entity.getResp();
			}
		});
	}

	/**
	 * Every field is optional: a key is copied only when it is present and not JSON null, so
	 * missing ones keep the entity's defaults.
	 */
	private void parseBloodPressureDetails(JSONObject obj) {
		bloodPressureEntity = new BloodPressureEntity();
		try {
			if (obj.has("frontViewUrl") && !obj.isNull("frontViewUrl")) {
				bloodPressureUrl = obj.getString("frontViewUrl");
				bloodPressureEntity.setImageUrl(bloodPressureUrl);
			}
			if (obj.has("version") && !obj.isNull("version")) {
				String version = obj.getString("version");
				bloodPressureEntity.setVersion(version);
			}

			// Stays false when the reply has no secondBinding, which sends the user to
			// ConnectStep1Act.
			boolean isSecondBinding = false;

			if (obj.has("secondBinding") && !obj.isNull("secondBinding")) {
				isSecondBinding = obj.getBoolean("secondBinding");
				bloodPressureEntity.setSecondBinding(isSecondBinding);
			}
			// Stays null when absent, and is forwarded only on the BloodSecondConfigAct path.
			String bindRoleName = null;
			if (obj.has("bindRoleName") && !obj.isNull("bindRoleName")) {
				bindRoleName = obj.getString("bindRoleName");
			}

			Intent intent;
			if (isSecondBinding) {
				intent = new Intent(SelectBloodDeviceAct.this, BloodSecondConfigAct.class);
				// Both paths send an empty deviceMac and put the entity under "bloodentity", the
				// key ConnectStep1Act keeps.
				intent.putExtra("deviceMac", "");
				intent.putExtra("bloodentity", bloodPressureEntity);
                intent.putExtra("bindRoleName",bindRoleName);
				intent.putExtra("from", from);
			} else {
				intent = new Intent(SelectBloodDeviceAct.this, ConnectStep1Act.class);
				intent.putExtra("deviceMac", "");
				intent.putExtra("bloodentity", bloodPressureEntity);
				intent.putExtra("from", from);
			}
			// These two URLs are set on the same entity object after it has been put into the
			// intent, and before startActivity.
			if (obj.has("addDeviceViewUrl") && !obj.isNull("addDeviceViewUrl")) {
				bloodPressureEntity.setAddDeviceViewUrl(obj.getString("addDeviceViewUrl"));
			}
			if (obj.has("settingDeviceViewUrl") && !obj.isNull("settingDeviceViewUrl")) {
				bloodPressureEntity.setSettingDeviceViewUrl(obj.getString("settingDeviceViewUrl"));
			}
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
