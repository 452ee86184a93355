/*
 * Plain data model that Gson fills from one JSON object holding a bodyGoal object and two arrays,
 * bigTagList and landmarkView, and can also write back out. Every field carries @SerializedName,
 * so the JSON keys stay fixed even if a Java field is renamed. The static nested bean classes
 * mirror the nesting of the JSON. Getters and setters pass references through with no checks. The
 * toString methods chain from the root down for logging.
 */
package com.elneria.Gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class textJson {

    /**
     * Null when the JSON lacks the key or holds null there, since Gson leaves the field at its
     * default in both cases.
     */
    @SerializedName("bodyGoal")
    private BodyGoalBean bodyGoal;
    /**
     * Gson builds this as an ArrayList in JSON array order: an empty array gives an empty list,
     * and a missing key gives null.
     */
    @SerializedName("bigTagList")
    private List<BigTagListBean> bigTagList;
    /**
     * Same rules as bigTagList: element order follows the JSON array, and a missing key gives
     * null.
     */
    @SerializedName("landmarkView")
    private List<LandmarkViewBean> landmarkView;


    /**
     * Gson writes fields by reflection and does not call these accessors, so logic added to a
     * setter will not run during parsing.
     */
    public BodyGoalBean getBodyGoal() {
        return bodyGoal;
    }

    public void setBodyGoal(BodyGoalBean bodyGoal) {
        this.bodyGoal = bodyGoal;
    }

    public List<BigTagListBean> getBigTagList() {
        return bigTagList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getBigTagList and toString.
     */
    public void setBigTagList(List<BigTagListBean> bigTagList) {
        this.bigTagList = bigTagList;
    }

    public List<LandmarkViewBean> getLandmarkView() {
        return landmarkView;
    }

    public void setLandmarkView(List<LandmarkViewBean> landmarkView) {
        this.landmarkView = landmarkView;
    }

    /**
     * All three values are kept as text exactly as the JSON gives them, so a weight with its unit,
     * as in the sample below, is not parsed here; callers must split off the unit before doing
     * arithmetic.
     */
    public static class BodyGoalBean {
        /**
         * adviseWeight : 59.901 Kg
         * showSetGoal : FALSE
         * bodyGoalAdvise :
         */

        @SerializedName("adviseWeight")
        private String adviseWeight;
        /**
         * Stored as a String rather than a boolean, so callers decide how to compare its text,
         * including its case.
         */
        @SerializedName("showSetGoal")
        private String showSetGoal;
        @SerializedName("bodyGoalAdvise")
        private String bodyGoalAdvise;

        public String getAdviseWeight() {
            return adviseWeight;
        }

        public void setAdviseWeight(String adviseWeight) {
            this.adviseWeight = adviseWeight;
        }

        public String getShowSetGoal() {
            return showSetGoal;
        }

        public void setShowSetGoal(String showSetGoal) {
            this.showSetGoal = showSetGoal;
        }

        public String getBodyGoalAdvise() {
            return bodyGoalAdvise;
        }

        public void setBodyGoalAdvise(String bodyGoalAdvise) {
            this.bodyGoalAdvise = bodyGoalAdvise;
        }

        @Override
        public String toString() {
            // Wraps each String in single quotes, so a null field prints as 'null' and an empty
            // one as ''.
            return "BodyGoalBean{" +
                    "adviseWeight='" + adviseWeight + '\'' +
                    ", showSetGoal='" + showSetGoal + '\'' +
                    ", bodyGoalAdvise='" + bodyGoalAdvise + '\'' +
                    '}';
        }
    }

    /**
     * One entry of the bigTagList array: a layout name plus three nested objects, any of which is
     * null when its key is missing.
     */
    public static class BigTagListBean {

        @SerializedName("layoutModel")
        private String layoutModel;
        @SerializedName("dataModel")
        private DataModelBean dataModel;
        @SerializedName("actionModel")
        private ActionModelBean actionModel;
        @SerializedName("shareModel")
        private ShareModelBean shareModel;

        public String getLayoutModel() {
            return layoutModel;
        }

        public void setLayoutModel(String layoutModel) {
            this.layoutModel = layoutModel;
        }

        public DataModelBean getDataModel() {
            return dataModel;
        }

        public void setDataModel(DataModelBean dataModel) {
            this.dataModel = dataModel;
        }

        public ActionModelBean getActionModel() {
            return actionModel;
        }

        public void setActionModel(ActionModelBean actionModel) {
            this.actionModel = actionModel;
        }

        public ShareModelBean getShareModel() {
            return shareModel;
        }

        public void setShareModel(ShareModelBean shareModel) {
            this.shareModel = shareModel;
        }

        @Override
        public String toString() {
            // Nested beans print through their own toString: DataModelBean and ActionModelBean
            // give readable text, while ShareModelBean has no override and prints as its class
            // name and hash code, or as null when absent.
            return "BigTagListBean{" +
                    "layoutModel='" + layoutModel + '\'' +
                    ", dataModel=" + dataModel +
                    ", actionModel=" + actionModel +
                    ", shareModel=" + shareModel +
                    '}';
        }

        /**
         * Groups the header values and the body message of one tag; either part may be null
         * independently of the other.
         */
        public static class DataModelBean {

            @SerializedName("head")
            private HeadBean head;
            @SerializedName("body")
            private BodyBean body;

            public HeadBean getHead() {
                return head;
            }

            public void setHead(HeadBean head) {
                this.head = head;
            }

            public BodyBean getBody() {
                return body;
            }

            public void setBody(BodyBean body) {
                this.body = body;
            }

            @Override
            public String toString() {
                // BodyBean has no toString, so body prints as its class name and hash code; read
                // getBody().getMessage() to see the text.
                return "DataModelBean{" +
                        "head=" + head +
                        ", body=" + body +
                        '}';
            }

            /**
             * Summary values shown in a tag header; every field is a String, so numbers with units
             * and time text come through unparsed.
             */
            public static class HeadBean {
                /**
                 * bodyFat : 22.12 °
                 * weight : 59.8 Kg
                 * time : 昨天: 13:22
                 */

                @SerializedName("bodyFat")
                private String bodyFat;
                /**
                 * Not listed in the sample above, but still read when the key is present; a
                 * missing key leaves it null.
                 */
                @SerializedName("name")
                private String name;
                @SerializedName("weight")
                private String weight;
                @SerializedName("time")
                private String time;

                public String getBodyFat() {
                    return bodyFat;
                }

                public void setBodyFat(String bodyFat) {
                    this.bodyFat = bodyFat;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getWeight() {
                    return weight;
                }

                public void setWeight(String weight) {
                    this.weight = weight;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                @Override
                public String toString() {
                    return "HeadBean{" +
                            "bodyFat='" + bodyFat + '\'' +
                            ", name='" + name + '\'' +
                            ", weight='" + weight + '\'' +
                            ", time='" + time + '\'' +
                            '}';
                }
            }

            /**
             * Wraps a single message string; any other keys in the JSON body are dropped, since
             * Gson ignores keys with no matching field.
             */
            public static class BodyBean {
                /**
                 * message : 现在的减肥期，体重波动百分之三还属于正常波动，没有长肉也没有减掉脂肪，要多从身体各方面找原因，特别是运动强度。多走多跑多游，适当运动是会让脂肪消减，如果一味的控制饮食，脂肪含量会减少，但体重却不一定下降。脂肪的消耗意味着肌肉量的增多。
                 */

                @SerializedName("message")
                private String message;

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }
            }
        }

        public static class ActionModelBean {
            /**
             * actionType : 3
             */

            @SerializedName("params")
            private ParamsBean params;
            /**
             * A primitive int, so a missing key reads as 0, which callers cannot tell apart from a
             * 0 that was actually sent.
             */
            @SerializedName("actionType")
            private int actionType;

            public ParamsBean getParams() {
                return params;
            }

            public void setParams(ParamsBean params) {
                this.params = params;
            }

            public int getActionType() {
                return actionType;
            }

            public void setActionType(int actionType) {
                this.actionType = actionType;
            }

            @Override
            public String toString() {
                // params prints through Object.toString because ParamsBean has no override, so the
                // ids do not appear in this output.
                return "ActionModelBean{" +
                        "actionType=" + actionType +
                        ", params=" + params +
                        '}';
            }

            /**
             * All three ids are Strings, and Gson's string reading also accepts a JSON number and
             * keeps its text, so 1001 arrives as "1001"; no numeric check is made.
             */
            public static class ParamsBean {
                /**
                 * roleId : 1001
                 */

                @SerializedName("roleId")
                private String roleId;
                /**
                 * userId and bodyIndexId are absent from the sample; each stays null when it is
                 * not sent.
                 */
                @SerializedName("userId")
                private String userId;
                @SerializedName("bodyIndexId")
                private String bodyIndexId;

                public String getRoleId() {
                    return roleId;
                }

                public void setRoleId(String roleId) {
                    this.roleId = roleId;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getBodyIndexId() {
                    return bodyIndexId;
                }

                public void setBodyIndexId(String bodyIndexId) {
                    this.bodyIndexId = bodyIndexId;
                }
            }
        }

        public static class ShareModelBean {
            /**
             * shareBackground : null
             * shareCharacter : null
             * shareContent : 体脂波动可能是季节因素，可随着排汗作用增强部分脂肪敞开转变而增多。
             */

            @SerializedName("shareBackground")
            private Object shareBackground;
            /**
             * Like shareBackground, this is typed Object, so Gson picks the Java type from the
             * JSON: null stays null, a string gives String, an array gives a List, an object gives
             * a Map, and a number gives a Double, so 2 comes back as 2.0. Callers must check the
             * type before casting.
             */
            @SerializedName("shareCharacter")
            private Object shareCharacter;
            @SerializedName("shareContent")
            private String shareContent;

            public String getShareContent() {
                return shareContent;
            }

            public void setShareContent(String shareContent) {
                this.shareContent = shareContent;
            }

            public Object getShareCharacter() {
                return shareCharacter;
            }

            public void setShareCharacter(Object shareCharacter) {
                this.shareCharacter = shareCharacter;
            }

            public Object getShareBackground() {
                return shareBackground;
            }

            public void setShareBackground(Object shareBackground) {
                this.shareBackground = shareBackground;
            }
        }
    }

    /**
     * Every field is optional during parsing: missing keys leave the Strings and the list null and
     * emotion 0.
     */
    public static class LandmarkViewBean {
        /**
         * emotion : 2
         * background : []
         * word : 可以啊，体重指数很合理。但新的一年一定要继续努力哦。
         * title : 体型：偏瘦型。
         * typeText : 我2017年的目标：还是保持这个标准啊，不要吃太辣，多运动！
         */

        @SerializedName("image")
        private String image;
        /**
         * A primitive int: a missing key gives 0, and a non-integer JSON value such as 2.5 makes
         * Gson throw a JsonSyntaxException.
         */
        @SerializedName("emotion")
        private int emotion;
        @SerializedName("shareInfo")
        private String shareInfo;
        @SerializedName("word")
        private String word;
        @SerializedName("title")
        private String title;
        @SerializedName("emotionImage")
        private String emotionImage;
        @SerializedName("typeText")
        private String typeText;
        /**
         * An empty JSON array yields an empty list, not null; each element is read as a String.
         */
        @SerializedName("background")
        private List<String> background;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public int getEmotion() {
            return emotion;
        }

        public void setEmotion(int emotion) {
            this.emotion = emotion;
        }

        public String getEmotionImage() {
            return emotionImage;
        }

        public void setEmotionImage(String emotionImage) {
            this.emotionImage = emotionImage;
        }

        public String getTypeText() {
            return typeText;
        }

        public void setTypeText(String typeText) {
            this.typeText = typeText;
        }

        public String getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(String shareInfo) {
            this.shareInfo = shareInfo;
        }

        public List<String> getBackground() {
            return background;
        }

        public void setBackground(List<String> background) {
            this.background = background;
        }

        @Override
        public String toString() {
            // Prints title first rather than in field order; background uses the List's own
            // toString, so an empty list prints as [].
            return "LandmarkViewBean{" +
                    "title='" + title + '\'' +
                    ", image='" + image + '\'' +
                    ", word='" + word + '\'' +
                    ", emotion=" + emotion +
                    ", emotionImage='" + emotionImage + '\'' +
                    ", typeText='" + typeText + '\'' +
                    ", shareInfo='" + shareInfo + '\'' +
                    ", background=" + background +
                    '}';
        }
    }

    @Override
    public String toString() {
        // A null bodyGoal prints as null, and a null or empty list prints as it is. Only the first
        // element of each list is printed.
        return "textJson{" +
                "bodyGoal=" + bodyGoal +
                ", bigTagList=" + (bigTagList == null || bigTagList.isEmpty() ? bigTagList : bigTagList.get(0)) +
                ", landmarkView=" + (landmarkView == null || landmarkView.isEmpty() ? landmarkView : landmarkView.get(0)) +
                '}';
    }
}
