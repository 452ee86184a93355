/*
 * Parses a JSON array of milestone objects into a list of MileItem values and can persist the raw
 * array with SharedPreferenceUtils, keyed by a server id. Both constructors go through init, which
 * keeps the original array next to the parsed list, so saveToSp writes back exactly what was
 * received rather than rebuilding JSON from the items.
 */
package com.elneria.international.model.dynamic;

import android.content.Context;

import com.elneria.international.utils.ElneriaLog;
import com.elneria.international.utils.sp.SharedPreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MilestoneEntity {

    /**
     * Raw input kept as given; saveToSp serializes this array, not list.
     */
    private JSONArray jsonArray;
    public ArrayList<MileItem> list;

    public MilestoneEntity(JSONArray array) {
        init(array);
    }

    public MilestoneEntity(String json) {
        try {
            init(new JSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init(JSONArray array) {

        jsonArray = array;
        // Created before the try so that a malformed element later leaves a non-null list holding
        // only the items parsed before it, while jsonArray still holds every element.
        list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsO = array.getJSONObject(i);
                JSONArray ba = jsO.getJSONArray("background");
                // The "background" array needs at least two entries; fewer throws and ends parsing
                // at this element.
                String back = ba.getString(0);
                String fore = ba.getString(1);
                int emotion = jsO.getInt("emotion");
                String emotionImage = jsO.getString("emotionImage");
                String image = jsO.getString("image");
                String word = jsO.getString("word");
                String shareInfo = "@有品PICOOC";
                // Only shareInfo and title are optional, each with a fixed default; every other
                // key is required and a missing one ends the loop.
                if (jsO.has("shareInfo")) {
                    shareInfo = jsO.getString("shareInfo");
                }

                String title = "xiaoming";
                if (jsO.has("title")) {
                    title = jsO.getString("title");
                }
                // the second color of "background" is stored as background, the first as foreground
                MileItem mile = new MileItem(title, fore, back,
                        emotion, emotionImage, image, word, shareInfo);
                list.add(mile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveToSp(Context context, long serverId) {
        if (context == null) {
            return;
        }
        // For serverId 42 the key is "share_milestone42"; a null or empty array writes nothing.
        if (jsonArray != null && jsonArray.length() > 0) {
            ElneriaLog.i("mile", "里程碑分享save serverId = " + serverId);
            SharedPreferenceUtils.putValue(context, "role_share", "share_milestone" + serverId, jsonArray.toString());
        }
    }

    public class MileItem {
        public String title;
        public String background;
        public int emotion;
        public String emotionImage;
        public String image;
        public String word;
        public String shareInfo;
        public String foreground;

        /**
         * The parameter order is back then fore, while init passes fore in the back slot, which
         * produces the mapping noted there.
         */
        public MileItem(String title, String back, String fore, int emotion, String emotionImage, String image, String word, String share) {

            this.title = title;
            this.background = back;
            this.foreground = fore;
            this.emotion = emotion;
            this.emotionImage = emotionImage;
            this.image = image;
            this.word = word;
            this.shareInfo = share;
        }
    }
}
