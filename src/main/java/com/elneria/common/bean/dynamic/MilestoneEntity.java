/*
 * Parses a JSON array of milestone descriptions into MileItem objects and keeps the raw array so
 * it can be saved per role. Both constructors run init, which fills list in array order. saveToSp
 * writes the kept array as a string under the key "share_milestone" plus the role id in the
 * "role_share" store.
 */
package com.elneria.common.bean.dynamic;

import android.content.Context;

import com.elneria.common.sp.SharedPreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MilestoneEntity {
    /**
     * The array as received. saveToSp stores it whole, including any items that failed to parse
     * into list.
     */
    private JSONArray jsonArray;
    public ArrayList<MileItem> list;

    /**
     * This is an inner, non-static class, so each MileItem is created through an enclosing
     * MilestoneEntity.
     */
    public class MileItem {
        public String background;
        public String emotionImage;
        public String foreground;
        public String image;
        public String shareInfo;
        public String title;
        public int emotion;
        public int type;
        public String word;

        /**
         * This constructor leaves type at 0, while init always uses the nine-argument one with a
         * default of -1.
         */
        public MileItem(String title, String background, String foreground, int emotion, String emotionImage, String image, String word, String shareInfo) {
            this.title = title;
            this.background = background;
            this.foreground = foreground;
            this.emotion = emotion;
            this.emotionImage = emotionImage;
            this.image = image;
            this.word = word;
            this.shareInfo = shareInfo;
        }

        public MileItem(String title, String background, String foreground, int emotion, String emotionImage, String image, String word, String shareInfo, int type) {
            this.title = title;
            this.background = background;
            this.foreground = foreground;
            this.emotion = emotion;
            this.emotionImage = emotionImage;
            this.image = image;
            this.word = word;
            this.shareInfo = shareInfo;
            this.type = type;
        }
    }

    public MilestoneEntity(JSONArray jsonArray) {
        init(jsonArray);
    }

    /**
     * If the string is not a JSON array, init never runs and both jsonArray and list stay null.
     */
    public MilestoneEntity(String str) {
        try {
            init(new JSONArray(str));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init(JSONArray jsonArr) {
        this.jsonArray = jsonArr;
        this.list = new ArrayList<>();
        // A missing required key or a wrong type throws and ends the whole loop: items already
        // added stay in list, and later ones are dropped.
        try {
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject obj = jsonArr.getJSONObject(i);
                // background must hold at least two strings, or getString throws JSONException.
                JSONArray ja = obj.getJSONArray("background");
                String bg1 = ja.getString(0);
                String bg2 = ja.getString(1);
                int emotion = obj.getInt("emotion");
                String emotionImage = obj.getString("emotionImage");
                String image = obj.getString("image");
                String word = obj.getString("word");
                // The optional keys shareInfo, title and type fall back to fixed defaults when
                // absent.
                String shareInfo = "@ExampleScale";
                if (obj.has("shareInfo")) {
                    shareInfo = obj.getString("shareInfo");
                }
                String title = "tester";
                if (obj.has("title")) {
                    title = obj.getString("title");
                }
                int type = -1;
                if (obj.has("type")) {
                    type = obj.getInt("type");
                }
                // 第二种颜色作为背景，第一种作为前景
                MileItem item = new MileItem(title, bg2, bg1, emotion, emotionImage, image, word, shareInfo, type);
                this.list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveToSp(Context context, long roleId) {
        if (context == null || this.jsonArray == null) {
            return;
        }
        // An empty array is not written, so a value saved earlier under the same key is kept.
        if (this.jsonArray.length() > 0) {
            SharedPreferenceUtils.putValue(context, "role_share", "share_milestone" + roleId, this.jsonArray.toString());
        }
    }
}
