/*
 * Turns a tap on a timeline card into navigation, and fills in and shares a body-summary image.
 * dynClickItem switches on the card's numeric type: weight cards pick one of several report
 * screens and attach the linked scale's name. Blood-pressure cards open a detail screen. Other
 * types open settings screens, web pages through WebViewUtils, or the baby detail helper.
 * initShareView reads today's body record and the current role from the application object, draws
 * seven score bars sized to the screen width, lays out the two marker lines, and hands the filled
 * view to the share thread.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DynWeightEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.baby.BabyWeightingDetailActivity;
import com.elneria.international.activity.dynamic.LocalMatchHandlerActivity;
import com.elneria.international.activity.dynamic.UpgradeActivity;
import com.elneria.international.activity.login.SelectRaceActivity;
import com.elneria.international.activity.settings.AverageValueSettingAct;
import com.elneria.international.activity.settings.BindEmailActivity;
import com.elneria.international.activity.settings.BodyGoalSettingActivity;
import com.elneria.international.activity.settings.ElneriaLaboratory;
import com.elneria.international.activity.weight.BloodPressureDetailActivity;
import com.elneria.international.activity.weight.FirstWeighingAbnormal;
import com.elneria.international.activity.weight.WeightDetailActivity;
import com.elneria.international.activity.weight.WeightErrorActivity;
import com.elneria.international.activity.weight.WeightOnlyDetailActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.model.dynamic.BodyShareModel;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.ElneriaDateUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.ScreenUtils;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.utils.photo.elneriaShareThread;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.base.BaseView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>Title: DynamicOnClickHelp</p>
 * <p>Description: 动态列表点击方法类</p>
 */
public class DynamicOnClickHelp {

	/** 动态点击处理 **/
	public static void dynClickItem(Activity activity, TimeLineEntity timeLineEntity,BaseView baseView) {
		// A null entity returns without starting anything, so the caller never needs its own null
		// check.
		if (timeLineEntity == null) {
			return;
		}
		// This shared intent is only used by the weight, blood-pressure, average and laboratory
		// cases; the other cases build their own intents or call WebViewUtils.
		Intent intent = new Intent();
		// 判断当前点击的条目，type是什么
		switch (timeLineEntity.getType()) {

			// The weight entity is dereferenced straight away, so a type-0 card must carry one.
			case 0:
				// 称重数据
				final DynWeightEntity weightEntity = timeLineEntity.getWeightEntity();

				// Flag 100 goes to the weight-only screen; otherwise body fat picks the screen. A
				// fat value of zero goes to the error screen, and any other value goes to the full
				// report. Float.parseFloat throws NumberFormatException if the fat string is not a
				// number.
				if (weightEntity.getAbnormalFlag() == 100) {
					intent.setClass(activity, WeightOnlyDetailActivity.class);
					intent.putExtra("isOnlyWeightScaleDevice", true);
					// The detail-entry log line is appended only in the weight-only branch and the
					// full-report branch, not in the error branch.
					ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat("点击了 DynamicOnClickHelp 的数据，即将进入详情报告页面"));
				}else{
					if (Float.parseFloat(weightEntity.getBodyFat()) == 0){
						intent.setClass(activity, WeightErrorActivity.class);
					}else{
						intent.setClass(activity, WeightDetailActivity.class);
						ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat("点击了 DynamicOnClickHelp 的数据，即将进入详情报告页面"));
					}

				}
				// This check runs after the class was chosen above, and setClass replaces that
				// choice. For example, flag 4 with fat 20.5 first picks the full report, logs it,
				// then ends on the guidance screen.
				if(weightEntity.getAbnormalFlag() == 4 || weightEntity.getAbnormalFlag() == 5){
					//指导页
					intent.setClass(activity, FirstWeighingAbnormal.class);
				}
				String deviceModelName = "";
				// The body record is looked up by the card's local id to get the scale MAC. With
				// no record, the scale lookup is skipped and no model name is sent.
				BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.getBodyIndexByID(activity, timeLineEntity.getLocal_id());
				Latin_mac_record_entity latinRecord =  null;
				if(bodyIndexEntity != null){
					latinRecord =  OperationDB_Latin_record.selectLatin_mac_record(activity,AppUtil.getApp(activity).getUser_id(), bodyIndexEntity.getMac());
				}

				// The extra is added only when a scale record exists and its brand is non-empty;
				// the value sent is the record's name, not its brand.
				if(latinRecord != null && !TextUtils.isEmpty(latinRecord.getBrand())) {
					deviceModelName = latinRecord.getName();
					intent.putExtra("deviceModelName", deviceModelName);
				}

				intent.putExtra("current_role_id", timeLineEntity.getRole_id());
				intent.putExtra("timelineId", timeLineEntity.getId());
				// Weight cards send 51 as the from value and blood-pressure cards send 1, so the
				// target screen can tell the callers apart.
				intent.putExtra("from", 51);
				intent.putExtra("bid", timeLineEntity.getLocal_id());
				intent.putExtra("position", timeLineEntity.getPosition());
				ElneriaLog.i("tester55667", "timelineId="+timeLineEntity.getId()+"---big="+timeLineEntity.getLocal_id()+"--position="+timeLineEntity.getPosition());
				// Request code 27 is shared by the weight, blood-pressure and average cases. The
				// caller's onActivityResult gets the same code for all three and must rely on the
				// position and timelineId extras.
				activity.startActivityForResult(intent, 27);
				break;

			case 53:
				// 血压详情
				intent.setClass(activity, BloodPressureDetailActivity.class);
				intent.putExtra("current_role_id", timeLineEntity.getRole_id());
				intent.putExtra("timelineId", timeLineEntity.getId());
				intent.putExtra("from", 1);
				// getBloodShowEntity must be non-null for type 53, because its server id is read
				// here.
				intent.putExtra("server_id", timeLineEntity.getBloodShowEntity().getServer_id());
				intent.putExtra("position", timeLineEntity.getPosition());
				// The whole entity is passed as its toString() text, not as a parcelable object.
				intent.putExtra("timeLineEntity", timeLineEntity.toString());
				activity.startActivityForResult(intent, 27);
				break;
			case 206:
				// 血压平均值详情
				intent.setClass(activity, BloodPressureDetailActivity.class);
				intent.putExtra("current_role_id", timeLineEntity.getRole_id());
				intent.putExtra("timelineId", timeLineEntity.getId());
				intent.putExtra("from", 1);
				// The average card has no server record, so server_id is -1 and the local id goes
				// in avgId instead. The detail screen tells the two blood-pressure cases apart
				// this way.
				intent.putExtra("server_id", -1);
				intent.putExtra("avgId", timeLineEntity.getLocal_id());
				intent.putExtra("position", timeLineEntity.getPosition());
				activity.startActivityForResult(intent, 27);
				break;
			case 207:
			{
				// 平均值设置
				Intent averageIntent = new Intent(activity, AverageValueSettingAct.class);
				// Opens the average settings screen with key 1 and request code 35, kept apart
				// from the 27 used by the detail screens.
				averageIntent.putExtra("key", 1);
				activity.startActivityForResult(averageIntent, 35);
			}
			break;
			case 28:

				//匹配不当
				WebViewUtils.jumpBindsNotMatching(activity);

				break;
			case 8:
				//早晚策略
				WebViewUtils.jumpBindsSoonerOrLater(activity);
				break;

			case 20:
				//升级
				ElneriaApplication app = AppUtil.getApp(activity);
				// A role with a positive remote user id gets the web upgrade page keyed by its
				// email. Zero or a negative id opens the local UpgradeActivity with no extras.
				if (app.getCurrentRole().getRemote_user_id() > 0) {
					WebViewUtils.jumpBindsRoleUpgrade(activity,app.getCurrentRole().getEmail());
				}else{
					Intent local_intent = new Intent(activity, UpgradeActivity.class);
					activity.startActivity(local_intent);
				}
				break;

			case 21:
				// Uses the current role's email, not data from the tapped card.
				WebViewUtils.jumpBindsS3(activity, AppUtil.getApp(activity).getCurrentRole().getEmail());
				break;

			case 49:
				WebViewUtils.jumpFeedbackActivity(activity);
				//反馈

				break;

			case 22:
				//目标设置
				Intent goalIntent = new Intent(activity, BodyGoalSettingActivity.class);
				activity.startActivity(goalIntent);

				break;
			case 9:
				WebViewUtils.jumpBindsFatWave(activity);
				// 测脂率收不到测
				break;

			case 51:
			{
				//添加虚拟角色
				addVirtualRole(activity, baseView);
			}
			break;
			case 52:
			{
				// 绑定邮箱
				Intent emailIntent = new Intent(activity, BindEmailActivity.class);
				// The card position is sent under this exact key with request code 19; the
				// receiving screen must read the same spelling.
				emailIntent.putExtra("postion", timeLineEntity.getPosition());
				activity.startActivityForResult(emailIntent, 19);
			}
			break;
			case 50:
				//骨骼识别提醒教程
				WebViewUtils.jumpSkeletal(activity);
				break;
			case 27:
				// Both the title and the URL come from the card, so a card of type 27 must carry
				// its own link.
				WebViewUtils.healthUrl(activity, timeLineEntity.getTitle(),timeLineEntity.getWebViewUrl());
				//千篇一律报名链接
				break;
			case 203:
				intent.setClass(activity, ElneriaLaboratory.class);
				activity.startActivity(intent);

				//首页卡片跳转实验室
				break;
			case 64:
				// 宝宝称重详情
				goToBabyDetails(activity, timeLineEntity);
				break;
			case 106:
			{
				// 本地匹配处理
				Intent matchIntent = new Intent(activity, LocalMatchHandlerActivity.class);
				matchIntent.putExtra("timelineId", timeLineEntity.getId());
				matchIntent.putExtra("position", timeLineEntity.getPosition());
				// The local-match entity is put in the intent as an extra, so its type must be one
				// Intent can carry.
				matchIntent.putExtra("localMatch", timeLineEntity.getLocalMatchEntity());
				activity.startActivity(matchIntent);
			}
			break;
			// 应用自定义网页
			case 38:
			{
				// The tracking event is sent before the jump. A JSONException is only printed, so
				// the page still opens when tracking fails.
				String adContent=timeLineEntity.getWebViewTitle();
				String url=timeLineEntity.getWebViewUrl();
				int inner=timeLineEntity.getWebViewType();
				try {
					JSONObject jsonObject=new JSONObject();
					jsonObject.put("adContent",adContent);
					jsonObject.put("url",url );
					SensorsDataAPI.sharedInstance().track("ScanCustomWebTip", jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A web type of 0 opens the URL in the in-app page with the card title. Any other
				// value calls jumpOfficalWebsite with the URL only, and the title is not passed.
				if (inner == 0) {
					WebViewUtils.jumpUrl(activity, adContent, url);
				} else {
					WebViewUtils.jumpOfficalWebsite(activity, url);
				}
			}
			break;
			case 18:
				WebViewUtils.jumpUserManagerActivity(activity, timeLineEntity.getMac());
				break;
			case 5:
				WebViewUtils.jumpBindsUpcsale(activity);
				break;
			// Unknown types do nothing, so new card types stay inert until a case is added here.
			default:
				break;
		}

	}
	/** 添加虚拟角色（空实现） **/
	public static void addVirtualRole(Activity activtiy, final BaseView baseView) {

	}
	/** 升级种族弹窗* **/
	public static void initDialogUpgrade(final Activity mContext) {
		// The confirm button opens race selection with fromKey 2 and then dismisses. The cancel
		// button only dismisses.
		final DialogFactory dialogFactory = new DialogFactory(mContext, R.style.bookmark_dialog);// 创建dialog
		dialogFactory.createTwoButton(R.layout.regist_dialog, mContext.getString(R.string.ethnicity_home_alert_01), mContext.getString(R.string.ethnicity_home_alert_02),
				mContext.getString(R.string.ethnicity_home_alert_03), Color.parseColor("#00AFF0"),Color.parseColor("#A3A3A3"),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext, SelectRaceActivity.class);
						intent.putExtra("fromKey", 2);
						mContext.startActivity(intent);
						dialogFactory.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogFactory.dismiss();
					}
				});
		dialogFactory.show();
	}
	/**
	 * The baby screen gets both the local time and the long date, plus position and timelineId. It
	 * is started without a request code, so no result comes back to the list.
	 */
	public static void goToBabyDetails(Context context, TimeLineEntity timeLineEntity){
		Intent intent = new Intent(context,BabyWeightingDetailActivity.class);
		intent.putExtra("localTime", timeLineEntity.getLocal_time());
		intent.putExtra("longDate", timeLineEntity.getDate());
		intent.putExtra("position", timeLineEntity.getPosition());
		intent.putExtra("timelineId", timeLineEntity.getId());
		context.startActivity(intent);
	}
	/** 点击分享 **/
	public static void initShareView(Context context,Handler handler, View view) {
		// The passed view must contain share_view and the share_top, share_bottom, head image and
		// text views found below, or the casts and setters fail.
		LinearLayout linearView = (LinearLayout) view.findViewById(R.id.share_view);
		FontTextView dyn_item_weight_value = (FontTextView) linearView.findViewById(R.id.dyn_item_weight_value);
		FontTextView dyn_item_fat_value = (FontTextView) linearView.findViewById(R.id.dyn_item_fat_value);

		LinearLayout contentLiner = (LinearLayout) linearView
				.findViewById(R.id.contentLiner);
		LinearLayout dyn_list_item_weight_unit_parent = (LinearLayout) linearView
				.findViewById(R.id.share_view);
		LinearLayout line1 = (LinearLayout)linearView.findViewById(R.id.line_layout1);
		LinearLayout line2 = (LinearLayout)linearView.findViewById(R.id.line_layout2);
		// 获取体重
		BodyIndexEntity todaybody = AppUtil.getApp(context).getTodayBody();
		RoleEntity role = AppUtil.getApp(context).getCurrentRole();
		// The stored weight is converted to the unit saved in preferences before display.
		dyn_item_weight_value.setText(""
						+ NumUtils.changeWeightUnitFloat(
						SharedPreferenceUtils.getWeightUnit(context),
						todaybody.getWeight()));
		{
			FontTextView weightUnit = (FontTextView) dyn_list_item_weight_unit_parent
					.findViewById(R.id.dyn_list_item_weight_unit);
			weightUnit.setText(NumUtils.getWeightUnit(context));
		}
		// Body fat is shown through NumUtils.caclutSaveOnePoint rather than as the raw float.
		dyn_item_fat_value.setText(""
				+ NumUtils.caclutSaveOnePoint(todaybody.getBody_fat()));
		// 根据当前角色和数据来获获取各个指标对应的评分
		RoleEntity currentRole = AppUtil.getApp(context).getCurrentRole();
		BodyShareModel myRatingModel = new BodyShareModel(currentRole, todaybody);
		// 这里拿到了评分的分数,在设置view的宽度的时候进行处理，
		int[] scarcenSize = ScreenUtils.getScreenSize(context);
		int screenWidth = scarcenSize[0];
		int screenHeiht = scarcenSize[1];

		// The bar area is the screen width minus 102dp. On a 1080px screen at density 3 this gives
		// 1080 - 306 = 774px.
		int contentWidth = screenWidth
				- ModUtils.dip2px(context, 102);
		float[] GetScoreList = myRatingModel.GetScoreList();
		// Old rows are cleared first, so calling this again does not stack a second set of bars.
		contentLiner.removeAllViews();
		// Indexes 1 to 7 draw seven bars and index 0 of the score list is never read. The list
		// must therefore have at least eight entries.
		for (int i = 1; i < 8; i++) {
			View itemView = LayoutInflater.from(context).inflate(
					R.layout.dyn_home_share_item_view, null);
			ImageView image_icon = (ImageView) itemView
					.findViewById(R.id.image_icon);
			FontTextView footer_text = (FontTextView) itemView
					.findViewById(R.id.footer_text);
			myRatingModel.getStr(i, image_icon, footer_text, context);

			View item_view = itemView.findViewById(R.id.item_view);
			item_view.setBackgroundColor(ModUtils
					.getPaintColor( GetScoreList[i]));
			// A zero score still gets 5% of the width so its bar stays visible. With 774px, score
			// 0 gives 38px and score 0.5 gives 387px; the height is 5dp in both cases.
			int w = (int) (GetScoreList[i] == 0 ? contentWidth * 0.05
					: contentWidth * GetScoreList[i]);
			int h = ModUtils.dip2px(context, 5);
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					w, h);
			item_view.setLayoutParams(params);
			contentLiner.addView(itemView);
		}
		// 设置line_layout2的位置
		RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The left margin is contentWidth plus 61dp, minus line2's current width, minus 9dp. At
		// density 3 with line2 at 30px, this gives 774 + 183 - 30 - 27 = 900px.
		lineParams2
				.setMargins(
						contentWidth
								+ ModUtils.dip2px(context, 61)
								- line2.getWidth()
								- ModUtils.dip2px(context,9),
						ModUtils.dip2px(context,13), 0,
						ModUtils.dip2px(context, 15));
		lineParams2.addRule(RelativeLayout.BELOW, R.id.top_layout);
		line2.setLayoutParams(lineParams2);
		// 设置line_layout1的位置拿到这条线在右边走
		RelativeLayout.LayoutParams tishen = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Line one sits at 60% of the bar width. With 774px this is 464px, plus 183px, minus
		// line2's width, which is also used as the offset here.
		int w = (int) (contentWidth * 0.6F);
		tishen.setMargins(w + ModUtils.dip2px(context, 61) - line2.getWidth(),
				ModUtils.dip2px(context,13), 0, ModUtils.dip2px(context, 15));
		tishen.addRule(RelativeLayout.BELOW, R.id.top_layout);
		line1.setLayoutParams(tishen);

		RelativeLayout share_top = (RelativeLayout) view.findViewById(R.id.share_top);
		RelativeLayout share_bottom = (RelativeLayout) view.findViewById(R.id.share_bottom);
		ModUtils.changeNum(share_bottom);

		SimpleDraweeView headImage = (SimpleDraweeView) view.findViewById(R.id.share_headimg);
		//设置头像
		ModUtils.initHeadImage(AppUtil.getApp(context), headImage,
				role.getHead_portrait_url(), role.getSex());
		TextView share_name = (TextView) view.findViewById(R.id.share_name);
		TextView share_time = (TextView) view.findViewById(R.id.share_time);
		TextView share_celiang = (TextView) view.findViewById(R.id.share_celiang);
		String nameStr;
		// A role with a nonzero remote user id shows its remark name; otherwise it shows its own
		// name. Either name is cut with subStringForName using 18 as the limit.
		if (role.getRemote_user_id() != 0) {
			nameStr = role.getRemark_name();
		} else {
			nameStr = role.getName();
		}
		share_name.setText(StringUtil.subStringForName(nameStr,18));
		// The time comes from today's body record and is formatted with the pattern held in the
		// V_date_5 string resource.
		share_time.setText(DateFormatUtils.changeTimeStampToFormatTime(todaybody.getTime(),context.getString(R.string.V_date_5)));
		share_celiang.setText(context.getString(R.string.Share_1));
		// 调用分享
		Activity activity = (Activity) context;
		elneriaShareThread share = new elneriaShareThread(activity, handler, null);
		// Only share_view, the top bar and the bottom bar are passed to the share call, after
		// every field above has been filled.
		share.share(linearView, share_top, share_bottom);

	}
	
	
}
