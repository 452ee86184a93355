/*
 * Holds one contrast analysis: body age, image URLs, change and guide text, the current-state
 * text, and a nested DoctorComment with reason and advice texts for diet and exercise. Two
 * constructors fill it from JSON. One takes the body age and the comment object as separate
 * arguments; the other reads everything from a single object, including a nested "doctorComment".
 * Both use the strict getters, so a missing key throws JSONException, which is caught and printed.
 * Fields set before the failing key keep their values and later ones stay at their defaults.
 */
package com.elneria.international.model.weight;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, and the inner DoctorComment also implements it, so the object graph can be
 * serialized as a whole.
 */
public class ContrastAnalyzeEntity  implements  Serializable {


    /*
     * 身体年龄
     */
    public int bodyAge;
    /*
     * 评估图片url
     */
    public String pinbaoImgUrl;
    /*
     * 家庭医生图片url
     */
    public String doctorImgUrl;
    /*
     * 相对初始变化
     */
    public String contrastChange;

    /*
     * 医生指导语
     */
    public String doctorGuide;
    /*
     * 当前人体状态显示
     */
    public String showBodyNewState;
    /*
     * 医生评语及原因、建议
     */
    public DoctorComment doctorComment;

    /**
     * Being a non-static inner class, each DoctorComment keeps a reference to its enclosing
     * entity, and serializing it also carries that outer object. Instances are created from inside
     * the constructors.
     */
    public class DoctorComment implements Serializable{
        /*
         * 医生评语
         */
        public String comment;
        /*
         * 饮食原因图片url
         */
        public String dietReasonImgUrl;
        /*
         * 饮食原因图说
         */
        public String dietReasonTitle;
        /*
         * 饮食原因内容
         */
        public String dietReasonContent;
        /*
         * 运动原因图片url
         */
        public String exerciseReasonImgUrl;
        /*
         * 运动原因图说
         */
        public String exerciseReasonTitle;
        /*
         * 运动原因内容
         */
        public String exerciseReasonContent;
        /*
         * 饮食建议图片url
         */
        public String dietAdviseImgUrl;
        /*
         * 饮食建议图说
         */
        public String dietAdviseTitle;
        /*
         * 饮食建议内容
         */
        public String dietAdviseContent;
        /*
         * 运动建议图片url
         */
        public String exerciseAdviseImgUrl;
        /*
         * 运动建议图说
         */
        public String exerciseAdviseTitle;
        /*
         * 运动建议内容
         */
        public String exerciseAdviseContent;

    }

    /**
     * Top-level strings come from obj and the comment texts come from comment, while bodyAge is
     * taken as given. A null obj or comment raises NullPointerException, which the catch below
     * does not handle.
     */
    public ContrastAnalyzeEntity(JSONObject obj,int bodyAge,JSONObject comment) {
        try {
            // Assigned first, so the body age survives even if a later key is missing.
            this.bodyAge=bodyAge;
            this.pinbaoImgUrl = obj.getString("pinbaoImgUrl");
            this.doctorImgUrl = obj.getString("doctorImgUrl");
            this.contrastChange = obj.getString("contrastChange");
            this.doctorGuide = obj.getString("doctorGuide");
            this.showBodyNewState = obj.getString("showBodyNewState");
            // doctorComment is created only after all five top-level strings are read; if any of
            // them is missing, it stays null.
            doctorComment = new DoctorComment();
            doctorComment.comment = comment.getString("comment");

            doctorComment.dietReasonImgUrl = comment.getString("dietReasonImgUrl");
            doctorComment.dietReasonTitle = comment.getString("dietReasonTitle");
            doctorComment.dietReasonContent = comment.getString("dietReasonContent");
            doctorComment.exerciseReasonImgUrl = comment.getString("exerciseReasonImgUrl");
            doctorComment.exerciseReasonTitle = comment.getString("exerciseReasonTitle");
            doctorComment.exerciseReasonContent = comment.getString("exerciseReasonContent");
            doctorComment.dietAdviseImgUrl = comment.getString("dietAdviseImgUrl");
            doctorComment.dietAdviseTitle = comment.getString("dietAdviseTitle");
            doctorComment.dietAdviseContent = comment.getString("dietAdviseContent");
            doctorComment.exerciseAdviseImgUrl = comment.getString("exerciseAdviseImgUrl");
            doctorComment.exerciseAdviseTitle = comment.getString("exerciseAdviseTitle");
            doctorComment.exerciseAdviseContent = comment.getString("exerciseAdviseContent");


        } catch (JSONException e) {
            // After printing the trace the constructor returns normally, leaving a partly filled
            // object for the caller.
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other constructor, this one also reads bodyAge from JSON; if that key is missing
     * or not numeric, every field keeps its default of 0 or null.
     */
    public ContrastAnalyzeEntity(JSONObject obj) {
        try {

            this.bodyAge = obj.getInt("bodyAge");
            this.pinbaoImgUrl = obj.getString("pinbaoImgUrl");
            this.doctorImgUrl = obj.getString("doctorImgUrl");
            this.contrastChange = obj.getString("contrastChange");
            this.doctorGuide = obj.getString("doctorGuide");
            this.showBodyNewState = obj.getString("showBodyNewState");
            // Throws if "doctorComment" is absent or is not an object, which leaves doctorComment
            // null even though the top-level fields are set.
            JSONObject comment = obj.getJSONObject("doctorComment");
            doctorComment = new DoctorComment();
            doctorComment.comment = comment.getString("comment");

            doctorComment.dietReasonImgUrl = comment.getString("dietReasonImgUrl");
            doctorComment.dietReasonTitle = comment.getString("dietReasonTitle");
            doctorComment.dietReasonContent = comment.getString("dietReasonContent");
            doctorComment.exerciseReasonImgUrl = comment.getString("exerciseReasonImgUrl");
            doctorComment.exerciseReasonTitle = comment.getString("exerciseReasonTitle");
            doctorComment.exerciseReasonContent = comment.getString("exerciseReasonContent");
            doctorComment.dietAdviseImgUrl = comment.getString("dietAdviseImgUrl");
            doctorComment.dietAdviseTitle = comment.getString("dietAdviseTitle");
            doctorComment.dietAdviseContent = comment.getString("dietAdviseContent");
            doctorComment.exerciseAdviseImgUrl = comment.getString("exerciseAdviseImgUrl");
            doctorComment.exerciseAdviseTitle = comment.getString("exerciseAdviseTitle");
            doctorComment.exerciseAdviseContent = comment.getString("exerciseAdviseContent");


        } catch (JSONException e) {
            // Same handling as the other constructor: the error is printed and construction
            // continues with whatever was set.
            e.printStackTrace();
        }
    }
}
