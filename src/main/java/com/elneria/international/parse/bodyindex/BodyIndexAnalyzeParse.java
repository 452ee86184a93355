/*
 * Converts a weighing-detail response into a Bundle for the next screen. parseBodyIndexAnalyze
 * logs the raw JSON and copies body age, body type, score and flags. It builds
 * ContrastAnalyzeEntity unless firstDay is true. It gathers the all, good, middle and bad report
 * arrays into one list through parseReport and wraps that list with the device model name in
 * BodyCompositionAnalysisModel. Optional keys such as fatFreeReport, landmark and algorithmVersion
 * are added only when present, while a missing required key makes the method throw JSONException.
 */
package com.elneria.international.parse.bodyindex;

import android.os.Bundle;

import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.model.weight.BodyCompositionAnalysisModel;
import com.elneria.international.model.weight.ContrastAnalyzeEntity;
import com.elneria.international.utils.ElneriaDateUtils;
import com.elneria.international.utils.localFile.ElneriaFileUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyIndexAnalyzeParse {
	/**
	 * 处理称重详情请求成功后的Json解析
	 * 
	 * @param jObj
	 *            json对象
	 * @return 跳转时所需要的数据
	 */
	public static Bundle parseBodyIndexAnalyze(JSONObject jObj) throws JSONException{
		//保存日志
		ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ElneriaLog.getMsgFormat("BodyIndexAnalyzeParse parseBodyIndexAnalyze() 处理称重详情请求成功后的Json解析 "+jObj.toString()));
		ElneriaLog.i("------parseBodyIndexAnalyze");
		Bundle bundle = new Bundle();
		bundle.putString("response", jObj.toString());
		JSONObject jAnalyze = jObj.getJSONObject("analyze");
		int bodyAge = jObj.getInt("bodyAge");
		bundle.putInt("bodyAge",bodyAge);
		//第一次称重，不展示钙大师
		 if(!jObj.getBoolean("firstDay")){
			 bundle.putSerializable("sdoctor", new ContrastAnalyzeEntity(jAnalyze, bodyAge,jObj.getJSONObject("doctorComment")));
		 }else{
			 // The key is still put, as null, so sdoctor is present in the bundle in both
			 // branches.
			 bundle.putSerializable("sdoctor",null);
		 }

		JSONObject jReports=jObj.getJSONObject("reports");
		int bodyType = jReports.getInt("bodyType");//体型
		String bodytypeConten = jReports.getString("iconString");//体型描述
		String score = jReports.getString("score");//评分 
		boolean showSDoctor = jObj.getBoolean("showSDoctor");
		//是否打开钙大师，状态
		bundle.putBoolean("showSDoctor",showSDoctor);
		bundle.putInt("bodyType", bodyType);
		bundle.putString("bodyTypeContent",bodytypeConten);
		bundle.putString("score", score);
		// Reports are appended in array order (all, then good, middle and bad) with no check for
		// repeats.
		ArrayList<ReportEntity> list = new ArrayList<ReportEntity>();
		JSONArray jArrayAllWeight = jReports.getJSONArray("allReports");
		for (int i = 0; i < jArrayAllWeight.length(); i++) {
			JSONObject jr = jArrayAllWeight.getJSONObject(i);
			ReportEntity report = parseReport(jr);
			list.add(report);
		}
		JSONArray jgoodReports = jReports.getJSONArray("goodReports");
		for (int i = 0; i < jgoodReports.length(); i++) {
			JSONObject jr = jgoodReports.getJSONObject(i);
			ReportEntity report = parseReport(jr);
			list.add(report);
		}

		JSONArray jmiddleReports = jReports.getJSONArray("middleReports");
		for (int i = 0; i < jmiddleReports.length(); i++) {
			JSONObject jr = jmiddleReports.getJSONObject(i);
			ReportEntity report = parseReport(jr);
			list.add(report);
		}

		JSONArray jAllBadReports = jReports.getJSONArray("badReports");
		for (int i = 0; i < jAllBadReports.length(); i++) {
			JSONObject jr = jAllBadReports.getJSONObject(i);
			ReportEntity report = parseReport(jr);
			list.add(report);
		}
		String deviceModelName = "";
		// A missing or JSON-null deviceModelName leaves the empty string.
		if (jObj.has("deviceModelName")&&!jObj.isNull("deviceModelName")) {
			deviceModelName = jObj.getString("deviceModelName");
		}
		bundle.putString("deviceModelName", deviceModelName);
		// deviceModelId is put only when the key exists, so readers of the bundle must handle its
		// absence.
		if (jObj.has("deviceModelId")) {
			int deviceModelId=jObj.getInt("deviceModelId");
			bundle.putInt("deviceModelId", deviceModelId);
		}
		BodyCompositionAnalysisModel bcModel = new BodyCompositionAnalysisModel(list,deviceModelName);
		bundle.putSerializable("analysisModel", bcModel);
		// bmiReport is required, and getJSONObject throws if it is missing.
		bundle.putSerializable("bmiReport", parseReport(jReports.getJSONObject("bmiReport")));
		// fatFreeReport is skipped when it is absent, JSON null (whose text is "null") or empty
		// text.
		if(jReports.has("fatFreeReport")&&jReports.get("fatFreeReport")!=null&&!jReports.get("fatFreeReport").toString().equals("null")&&!jReports.get("fatFreeReport").toString().equals("")){
			bundle.putSerializable("fatFreeReport", parseReport(jReports.getJSONObject("fatFreeReport")));
		}
		//心率报告不放入bundle
		if(jReports.has("heartRateReport")){
		}
		//活力报告不放入bundle
		if(jReports.has("vigorReport")&&!jReports.getString("vigorReport").equals("null")){
		}
		if (jObj.has("landmark")) {
			JSONArray jArrayMile = jObj.getJSONArray("landmark");
			ElneriaLog.i("返回里程碑"+jArrayMile.toString());
			// An empty landmark array adds neither mileMsg nor landmark.
			if(jArrayMile.length() > 0){
				String res = parseMileMsg(jArrayMile);
				bundle.putString("mileMsg", res);
				bundle.putString("landmark",jArrayMile.toString());
			}
		}else ElneriaLog.i("没有返回里程碑");
		// 算法版本
		try {
			if (jObj.has("algorithmVersion"))
				bundle.putInt("algorithmVersion", jObj.getInt("algorithmVersion"));
		} catch (Exception e) {
		}
		return bundle;
	}

	private static String parseMileMsg(JSONArray jArrayMile) throws JSONException{
		//一条里程碑时取其文案，两条时用固定话术，其他情况为空
		String word = "";
		switch (jArrayMile.length()) {
			case 1:
				word = jArrayMile.getJSONObject(0).getString("word");
				break;

			case 2:
				word = "固件话术，王明提供";
				break;
		}

		return word; 
	}

	/**
	 * 处理每个项目的体重描述数据 解析reportJson
	 */
	private static ReportEntity parseReport(JSONObject jo) throws JSONException{
		ReportEntity report = new ReportEntity();
		report.SetBodyType(jo.getInt("report_type"));
		// Rounds half-up to one decimal on the exact binary value of the double, e.g. 23.47 gives
		// 23.5.
		report.SetNum(new BigDecimal(jo.getDouble("num")).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
		report.SetStatecode(jo.getInt("state_code"));
		report.SetIsStandard(jo.getBoolean("standardOrNot"));
		if (jo.has("region")) {
			JSONArray jRegion = jo.getJSONArray("region");
			// An empty region array leaves the region unset.
			if (jRegion.length() > 0) {
				int len = jRegion.length();
				float[] region = new float[len];
				for (int i = 0; i < jRegion.length(); i++) {
					region[i] = (float) jRegion.getDouble(i);
				}
				report.SetRegionArray(region, len);
			}
		}
		// messages is read only when msglen is positive, and the array's own length, not msglen,
		// sizes the result.
		if (jo.getInt("msglen") > 0) {
			JSONArray jMessages = jo.getJSONArray("messages");
			int len = jMessages.length();
			String[] messages = new String[len];
			for (int i = 0; i < jMessages.length(); i++) {
				messages[i] = jMessages.getString(i);
			}
			report.SetMessages(messages, len);
		}
		report.SetHazardLever(jo.getInt("hazard_level"));
		report.SetLineImageFlag(jo.getInt("line_image_flag"));
		// Same one-decimal half-up rounding as num.
		report.SetStatePersent(new BigDecimal(jo.getDouble("state_persent")).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
		report.SetAncherImageFlag(jo.getInt("ancher_image_flag"));
		report.SetIsSubHealth(jo.getBoolean("subHealth"));
		// Each remaining field is set only when its key exists and is left unset otherwise.
		if (jo.has("controlValue")) {
			report.SetControlValue((float) jo.getDouble("controlValue"));
		}
		if (jo.has("controlValueMsg")) {
			report.SetControlValueMsg(jo.getString("controlValueMsg"));
		}
		if (jo.has("controlValueMsgForInternationalVersion")) {
			report.setControlValueMsgForInternationalVersion(jo.getString("controlValueMsgForInternationalVersion"));
		}
		if (jo.has("mass")) {
			report.setMass((float) jo.getDouble("mass"));
		}
		if (jo.has("num_string")) {
			report.SetNumString(jo.getString("num_string"));
		}
		if (jo.has("idealValue")) {
			report.SetIdealValue((float) jo.getDouble("idealValue"));
		}
		if (jo.has("controlValueStandard")) {
			report.setControlValueStandard(jo.getBoolean("controlValueStandard"));
		}
		if (jo.has("explainMessage")) {
			report.setExplainMessage(jo.getString("explainMessage"));
		}
		return report;
	}

	/**
	 * 解析心率报告
	 */
	private static ReportEntity parseHeartRateReport(JSONObject jo) throws JSONException{
		// Differs from parseReport: it also reads report_name, takes num as an int without
		// rounding and reads messages without a msglen check.
		ReportEntity report = new ReportEntity();
		report.SetBodyType(jo.getInt("report_type"));
		report.SetName(jo.getString("report_name"));
		report.SetNum(jo.getInt("num"));
		if (jo.has("region")) {
			JSONArray jRegion = jo.getJSONArray("region");
			if (jRegion.length() > 0) {
				int len = jRegion.length();
				float[] region = new float[len];
				for (int i = 0; i < jRegion.length(); i++) {
					region[i] = (float) jRegion.getDouble(i);
				}
				report.SetRegionArray(region, len);
			}
		}
		JSONArray jMessages = jo.getJSONArray("messages");
		if (jMessages != null) {
			int len = jMessages.length();
			String[] messages = new String[len];
			for (int i = 0; i < jMessages.length(); i++) {
				messages[i] = jMessages.getString(i);
			}
			report.SetMessages(messages, len);
		}
		return report;
	}
}
