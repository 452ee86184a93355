/*
 * Builds the BigTagModel subclass for the first entry of a dynamic feed array, choosing it by the
 * entry's layoutModel string and passing along its dataModel, actionModel, shareModel and the
 * year. It then sets a display score from dataModel.head.score when present. Any exception is
 * swallowed and the method returns whatever model was built, possibly null.
 */
package com.elneria.international.datamodel.factory;

import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.dynamic.DoctorModel;
import com.elneria.international.model.dynamic.FirstDayModel;
import com.elneria.international.model.dynamic.PinBaoModel;
import com.elneria.international.model.dynamic.SpecialModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigTagFactory {
	public static String LAYOUT_FIRSTDAY = "0";//首日
	public static String LAYOUT_DOCOTR_1A = "1A";//随机大标签（金银铜）
	public static String LAYOUT_DOCOTR_1B = "1B";//随机大标签（金银铜）
	public static String LAYOUT_PINBAO = "2";//品爆
	public static String LAYOUT_SPECIAL = "3";//特賣


	/**
	 * 根据获得的body数据获取大标签对象
	 *
	 * @param year 时间年字符串
	 * @return 根据获得的body数据获取大标签对象
	 */
	public static BigTagModel getBitTagModle(JSONArray df, String year) {

		BigTagModel bigTagModel = null;
		try {
			// An empty array, a non-object entry or a missing dataModel, actionModel or shareModel
			// throws here, so the method returns null.
			JSONObject tagobject = (JSONObject) df.get(0);
			JSONObject bigTagDateobject = tagobject.getJSONObject("dataModel");

			JSONObject actionModel = tagobject.getJSONObject("actionModel");
			JSONObject shareModel = tagobject.getJSONObject("shareModel");
			String layoutModel = tagobject.getString("layoutModel");
			//根据每种类型的数据，构建每一种bigtagModel

			if (layoutModel != null) {
				// "1A" and "1B" both build a DoctorModel; an unknown layout leaves the model null,
				// and the score is then computed but not stored.
				if (layoutModel.equals(LAYOUT_FIRSTDAY)) {
					//首日 的tag
					bigTagModel = new FirstDayModel(bigTagDateobject, actionModel, layoutModel, shareModel, year);
				} else if (layoutModel.equals(LAYOUT_DOCOTR_1A)) {
					//随机大标签（金银铜）
					bigTagModel = new DoctorModel(bigTagDateobject, actionModel, layoutModel, shareModel, year);
				} else if (layoutModel.equals(LAYOUT_DOCOTR_1B)) {
					//随机大标签（金银铜）
					bigTagModel = new DoctorModel(bigTagDateobject, actionModel, layoutModel, shareModel, year);
				} else if (layoutModel.equals(LAYOUT_PINBAO)) {
					//品爆的tag
					bigTagModel = new PinBaoModel(bigTagDateobject, actionModel, layoutModel, shareModel, year);
				} else if (layoutModel.equals(LAYOUT_SPECIAL)) {
					//特賣的tag
					bigTagModel = new SpecialModel(bigTagDateobject, actionModel, layoutModel, shareModel, year);
				}
			}

			//取得分数
			if (bigTagDateobject.has("head")
					&& bigTagDateobject.getJSONObject("head").has("score")
					&& bigTagDateobject.getJSONObject("head").get("score") != null
					&& !bigTagDateobject.getJSONObject("head").get("score").toString().equals("null")) {
				// The checks above skip a score that is JSON null, whose string form is "null".
				int mRealtime_bmi = bigTagDateobject.getJSONObject("head").getInt("score");
				String score1 = "";
				// When isKoCode is true the raw score is shown; otherwise it is divided by 10, so
				// 365 becomes "36.5" while 123 becomes 12.3 and, being at least 10, is truncated
				// to "12".
				if (PhoneUtils.isKoCode(ElneriaApplication.getContext())) {
					score1 = mRealtime_bmi + "";
				} else {
					float res = mRealtime_bmi / 10f;
					score1 = res + "";
					if (res >= 10f) {
						score1 = (int) res + "";
					}
				}
				if (bigTagModel != null) {
					bigTagModel.setScore(score1);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bigTagModel;
	}

}
