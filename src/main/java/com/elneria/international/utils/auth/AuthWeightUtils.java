/*
 * Hands the result of a third-party authorization or weighing back to the calling app, and routes
 * between the auth, error and weighing screens. Results are encoded as query parameters on a
 * callback or client scheme and opened with an ACTION_VIEW intent only if some activity resolves
 * it. Either way the shared third-party model is reset, the current activity finishes and the
 * application exits. The weigh result carries only the body fields named in the scope held by
 * ThirdPartyModel, so that model must still be set when the URL is built.
 */
package com.elneria.international.utils.auth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.ThirdPartyModel;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.activity.auth.AuthAct;
import com.elneria.international.activity.auth.AuthErrorAct;
import com.elneria.international.activity.goweight.WeightingToThirdpartyActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.model.dynamic.BodyTypeArray;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.goweight.WeighUtils;
import com.elneria.v2.arithmetic.ReportDirect;

/**
 * 授权与称重剥离的工具类
 *
 */

public class AuthWeightUtils {

	/**
	 * Result codes written as the errorCode parameter of the returned URL; here only SUCCEED,
	 * CANCEL and WEIGHT_NOT_FAT are chosen, inside createWeightUrl.
	 */
	public static final String SUCCEED = "200";
	public static final String CANCEL = "201";
	public static final String ERROR = "202";
	public static final  String USER_OTHER_BIND = "1001";
	public static final  String USER_NOT_MATCH = "1002";
	public static final  String AUTH_NOT_LOGIN = "1003";
	public static final  String NO_ROLE = "401";
	public static final  String NO_OPEN_BLE = "402";
	public static final  String TOKEN_ERROR = "6999";
	public static final  String TOKEN_USER_NOT_MATCH = "6998";
	public static final  String TOKEN_LOSE = "6997";
	public static final  String TOKEN_NO_ACCESS = "6996";
	public static final  String ACCOUNT_DELETED = "6995";
	/**
	 * Values of the type parameter in the returned URL, also matched in statistics to pick the
	 * event for entry point 0.
	 */
	public static final String AUTH = "auth";
	public static final String WEIGHT = "weight";
	public static final String NOT_DEVICE = "403";
	public static final String WEIGHT_NOT_FAT = "400";
	/**
	 * 返回第三方授权结果
	 * @param callback 第三方回调地址
	 * @param errorCode 错误码
	 * @param msg	信息
	 * @param accessToken	accessToken
	 * @param refreshToken	refreshToken
	 * @param tokenType		tokenType
	 * @param expiresIn		expiresIn
	 */
	public static void returnThirdpartyAuthInfo(Activity act, String callback, String errorCode,
												String msg, String accessToken, String refreshToken,
												String tokenType, long expiresIn) {
		// This URL is built from the arguments alone, so unlike the weigh path it does not read
		// ThirdPartyModel.
		String authUrl = createAuthUrl(callback, errorCode, msg, accessToken, refreshToken, tokenType, expiresIn);

		Uri uri = Uri.parse(authUrl);
		ElneriaApplication application = AppUtil.getApp(act);
		application.setTodyBody(null);
		// Both branches end the same way: they reset the third-party model, finish this activity
		// and exit the app. Only a resolvable URL also clears cached data and the dynamic fragment
		// and launches the caller.
		if(isVaildScheme(act,uri)){
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			application.clearAllData();
			application.clearDynamicFragment();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			act.startActivity(intent);
			ThirdPartyModel.instance = null;
			act.finish();
			application.exit();
		}else{
			//第三方社区启动失败
			ThirdPartyModel.instance = null;
			act.finish();
			application.exit();

		}
	}


	/**
	 * 返回第三方称重结果
	 */
	public static void returnThirdpartyWeightInfo(Activity act, BodyIndexEntity body) {
		ElneriaApplication application = AppUtil.getApp(act);
		RoleEntity mainRole = application.getMainRole();
		// Built before ThirdPartyModel.instance is cleared below, because createWeightUrl reads
		// the client scheme and scope from that model.
		String authUrl = createWeightUrl(act.getApplicationContext(),mainRole,body);
		Uri uri = Uri.parse(authUrl);
		application.setTodyBody(null);
		//判断是否有应用能处理第三方的回调地址
		if(isVaildScheme(act,uri)){
			ThirdPartyModel.instance = null;
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			application.clearAllData();
			application.clearDynamicFragment();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			act.startActivity(intent);
			act.finish();
			application.exit();
		}else{
			//第三方社区启动失败
			ThirdPartyModel.instance = null;
			act.finish();
			application.exit();
		}
	}



	// 是否有Activity能处理该地址
	private static boolean isVaildScheme(Context context,Uri url){
		Intent intent = new Intent(Intent.ACTION_VIEW,url);
		// Flags 0 applies no match filtering; an empty list means no installed activity handles
		// the URI, and startActivity would throw ActivityNotFoundException.
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * Appends the parameters in fixed order, giving
	 * callback?type=auth&errorCode=200&msg=...&expiresIn=3600. msg and the three token fields go
	 * through Uri.encode so spaces and reserved characters survive, while errorCode and expiresIn
	 * are appended as they are.
	 */
	private static String createAuthUrl(String callback, String errorCode,
										String msg, String accessToken, String refreshToken,
										String tokenType, long expiresIn){
		StringBuffer sb = new StringBuffer("");
		sb.append(callback).append("?");
		sb.append("type=").append(AUTH).append("&");
		sb.append("errorCode=").append(errorCode).append("&");
		sb.append("msg=").append(Uri.encode(msg)).append("&");
		sb.append("accessToken=").append(Uri.encode(accessToken)).append("&");
		sb.append("refreshToken=").append(Uri.encode(refreshToken)).append("&");
		sb.append("tokenType=").append(Uri.encode(tokenType)).append("&");
		sb.append("expiresIn=").append(expiresIn);

		return sb.toString();
	}

	/**
	 * Without a body the URL stops after errorCode=CANCEL and msg. With a body, errorCode is
	 * WEIGHT_NOT_FAT when body fat is 0 and SUCCEED otherwise, and then time and the scope fields
	 * follow.
	 */
	private static String createWeightUrl(Context context, RoleEntity role, BodyIndexEntity body){
		String clientSchema  = ThirdPartyModel.getInstance().getClientSchema();

		String weightUnit = SharedPreferenceUtils.getWeightUnit(context);
		StringBuffer sb = new StringBuffer("");
		sb.append(clientSchema).append("?");
		sb.append("type=").append(WEIGHT).append("&");
		String scope = ThirdPartyModel.getInstance().getScope();
		// A missing scope becomes empty, so split yields one empty token that matches no case and
		// adds nothing after time=...&.
		if(TextUtils.isEmpty(scope)){
			scope = "";
		}
		String varStrollData[] = scope.split(" ");
		if(body == null){
			sb.append("errorCode=").append(CANCEL).append("&");
			sb.append("msg=").append("取消称重");
		}else{
			if(body.getBody_fat() ==0){
				sb.append("errorCode=").append(WEIGHT_NOT_FAT).append("&");
				sb.append("msg=").append("错误称重").append("&");
			}else{
				sb.append("errorCode=").append(SUCCEED).append("&");
				sb.append("msg=").append("称重成功").append("&");
			}
			sb.append("time=").append(body.getTime()).append("&");
			// Tokens are read in scope order, and an & follows each one except the last, whether
			// or not it matched a case; for scope "w1 w9" the tail is time=T&weight=W&bmi=B.
			for(int i =0 ; i< varStrollData.length ; i++){
				switch (varStrollData[i]) {
					case "w1":
						// Weight is converted to the user's saved unit; the mass fields w11 and
						// w12 go through the same conversion.
						sb.append("weight="+NumUtils.changeWeightUnit(weightUnit,body.getWeight()));
						break;
					case "w2":
						sb.append("body_fat_race="+NumUtils.caclutSaveOnePoint(body.getBody_fat()));
						break;
					case "w3":
						sb.append("viseral_fat_level="+WeighUtils.formatValue(body.getInfat()));
						break;
					case "w4":
						sb.append("bmr="+WeighUtils.formatValue(body.getBmr()));
						break;
					case "w5":
						sb.append("muscle_rate="+NumUtils.caclutSaveOnePoint(body.getMuscle_race()));
						break;
					case "w6":
						sb.append("water_rate="+NumUtils.caclutSaveOnePoint(body.getWater_race()));
						break;
					case "w7":
						sb.append("protein_race="+NumUtils.caclutSaveOnePoint(body.getProtein_race()));
						break;
					case "w8":
						sb.append("bone_mass="+NumUtils.caclutSaveOnePoint(body.getBone_mass()));
						break;
					case "w9":
						sb.append("bmi="+NumUtils.caclutSaveOnePoint(body.getBmi()));
						break;
					case "w10":
						// Writes -1 instead of the measured body age when role.isAge18() returns
						// true.
						sb.append("body_age="+(role.isAge18()?-1f:body.getBody_age()));
						break;
					case "w11":
						// Muscle mass is weight times the percentage divided by 100; for example,
						// 60 and 40 give 24 before unit conversion.
						sb.append("muscle_mass="+NumUtils.changeWeightUnit(weightUnit,body.getWeight()*body.getMuscle_race()/100.0f));
						break;
					case "w12":
						sb.append("fat_mass="+NumUtils.changeWeightUnit(weightUnit,body.getWeight()*body.getBody_fat()/100.0f));
						break;
					case "w13":
						// The score is 0 for a non-positive weight and the computed total
						// otherwise; either value is divided by 10 before it is written.
						sb.append("body_score="+(body.getWeight() > 0 ? ReportDirect.CaculateTotalNum(role, body) : 0)/10);
						break;
					case "w14":
						// An empty body_type is written when body fat is not positive, so the type
						// lookup runs only on a fat reading.
						sb.append("body_type="+(body.getBody_fat() > 0 ?
								BodyTypeArray.getBodyTypeStrInner(ReportDirect.JudgeBodyType(role, body),role.getSex(),role.getAge()) : ""));
						break;
					default:
						break;
				}
				if(i<varStrollData.length-1){
					sb.append("&");
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Each go2 method starts its screen and then finishes the current activity, which removes it
	 * from the back stack.
	 */
	public static void go2AuthAct(Activity act){
		Intent intent = new Intent(act, AuthAct.class);
		act.startActivity(intent);
		act.finish();
	}

	public static void go2AuthErrorAct(Activity act, int type){
		Intent intent = new Intent(act, AuthErrorAct.class);
		// The failure kind travels to the error screen as the int extra errorType.
		intent.putExtra("errorType",type);
		act.startActivity(intent);
		act.finish();
	}

	public static void go2WeightingAct(Activity act){
		Intent intent = new Intent(act, WeightingToThirdpartyActivity.class);
		act.startActivity(intent);
		act.finish();
	}

	/**
	 * targetStr is a format pattern that takes sourceStr once: "Back to %s" with "Shop" shows
	 * "Back to Shop". An empty or null sourceStr shows defaultStr instead.
	 */
	public static void setBackThirdpartyName(String targetStr,
											 String sourceStr, TextView view, String defaultStr) {
		ElneriaLog.i("TAG", "clientName = " + sourceStr);
		if (TextUtils.isEmpty(sourceStr)) {
			view.setText(defaultStr);
		} else {
			view.setText(String.format(targetStr, sourceStr));
		}
	}

	public static boolean isRemindBluetoothOpen(Context context){
		ElneriaApplication application = AppUtil.getApp(context);
		boolean hasS3Lite = OperationDB_Latin_record.isHasS3Lite(context, application.getUser_id());

		boolean hasNotS3Lite = OperationDB_Latin_record.isHasNotS3Lite(context, 3, application.getUser_id());

        // No reminder is shown when the user's records report an S3Lite and isHasNotS3Lite,
        // queried with 3, is false. Otherwise the reminder is shown only if the device has no
        // bluetooth adapter or the adapter is turned off.
        if(hasS3Lite && !hasNotS3Lite){
                return false;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if(adapter == null || !adapter.isEnabled()){
        		return true;
        }

        return false;
	}

    /**
     * Maps the entry point from to one fixed statistics event, always passing 1 and an empty
     * string as the last arguments. For from 0 the event depends on whether type is AUTH or
     * WEIGHT, and any other type logs nothing. Values of from outside 0 to 8 also log nothing.
     */
    public static void statistics(Context context , long user_id , long role_id , String type , int from){
		switch (from){
            case 0:
                if(TextUtils.equals(AuthWeightUtils.AUTH,type)){
                    StatisticsManager.statistics(context,user_id,role_id, 191000, 191003, 1,"");
                }else if(TextUtils.equals(AuthWeightUtils.WEIGHT,type)){
                    StatisticsManager.statistics(context,user_id,role_id, 201000, 201003, 1,"");
                }
                break;
            case 1:
                StatisticsManager.statistics(context,user_id,role_id, 191000, 191006, 1,"");
                break;
            case 2:
                StatisticsManager.statistics(context,user_id,role_id, 191000, 191007, 1,"");
                break;
            case 3:
                StatisticsManager.statistics(context,user_id,role_id, 201000, 201009, 1,"");
                break;
            case 4:
                StatisticsManager.statistics(context,user_id,role_id, 201000, 201005, 1,"");
                break;
            case 5:
                StatisticsManager.statistics(context,user_id,role_id, 201000, 201011, 1,"");
                break;
            case 6:
                StatisticsManager.statistics(context,user_id,role_id, 201000, 201008, 1,"");
                break;
            case 7:
                StatisticsManager.statistics(context,user_id,role_id, 201000, 201012, 1,"");
                break;
            case 8:
                StatisticsManager.statistics(context,user_id,role_id, 201000, 201004, 1,"");
                break;
            default:
                break;
        }
    }


}
