/*
 * Holds one weight-measurement result as Gson fills it from JSON: an analysis block, a list of
 * landmark entries, a body-age number, a comment block, a reports block and two flags, with each
 * nested static class mirroring one JSON object shape. Data flows one way: Gson sets the fields
 * from the parsed JSON, and callers read them back through getters that compute and check nothing.
 * Shapes are shared, so ContrastChangeBodyBean is reached from both AnalyzeBean and CommentBean,
 * and ReportsItemBean backs seven fields of ReportsBean. Every getter returns the stored reference
 * itself, so a list handed out is the same object the model holds.
 */
package com.elneria.international.model.weight;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level result. Keys absent from the JSON leave object fields null and primitive fields at 0
 * or false, so callers must null-check analyze, landmark, comment and reports before reading into
 * them.
 */
public class WeightOnlyModel {

    /**
     * The annotation pins the JSON key, so this Java field can be renamed without changing what is
     * read; the same holds for every annotated field in this file, but not for the unannotated
     * ones in AnalyzeBean, LandmarkBean and the box types.
     */
    @SerializedName("analyze")
    private AnalyzeBean analyze;
    /**
     * Parsed as a list of LandmarkBean, one element per JSON array entry; a missing key leaves it
     * null rather than empty, and an empty JSON array gives an empty list.
     */
    @SerializedName("landmark")
    private List<LandmarkBean> landmark;
    /**
     * Primitive int: a missing key reads as 0, which a caller cannot tell apart from a real 0, and
     * a fractional JSON number such as 41.5 fails to parse into this field.
     */
    @SerializedName("bodyAge")
    private int bodyAge;
    /**
     * Holds a CommentBean, whose contrastChangeBody reuses AnalyzeBean's nested type, so any
     * change to that type alters how both blocks are read.
     */
    @SerializedName("comment")
    private CommentBean comment;
    /**
     * All score and per-metric report data sits under this one object; see ReportsBean for how its
     * lists and single reports share item types.
     */
    @SerializedName("reports")
    private ReportsBean reports;
    /**
     * True when the measured person is a child; as a primitive, a missing key reads as false, the
     * same as an explicit false.
     */
    @SerializedName("child")
    private boolean child; // 是否是儿童
    /**
     * True when this is the day's first measurement; an absent key also yields false, so false
     * alone does not show the server sent the value.
     */
    @SerializedName("firstDay")
    private boolean firstDay; // 是否今天是第一次测量

    public boolean isFirstDay() {
        return firstDay;
    }

    public void setFirstDay(boolean firstDay) {
        this.firstDay = firstDay;
    }

    /**
     * May return null when the JSON had no analyze key; nothing here substitutes an empty
     * AnalyzeBean.
     */
    public AnalyzeBean getAnalyze() {
        return analyze;
    }

    public void setAnalyze(AnalyzeBean analyze) {
        this.analyze = analyze;
    }

    public List<LandmarkBean> getLandmark() {
        return landmark;
    }

    /**
     * Stores the caller's list by reference, so later changes made through either handle are
     * visible through getLandmark.
     */
    public void setLandmark(List<LandmarkBean> landmark) {
        this.landmark = landmark;
    }

    /**
     * Returns 0 both for an absent key and for an actual body age of 0.
     */
    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public ReportsBean getReports() {
        return reports;
    }

    public void setReports(ReportsBean reports) {
        this.reports = reports;
    }

    public boolean isChild() {
        return child;
    }

    public void setChild(boolean child) {
        this.child = child;
    }

    public static class AnalyzeBean {
        /**
         * doctorGuide : string
         * pinbaoImgUrl : string
         * doctorImgUrl : string
         * contrastChange : string
         * contrastChangeBody : {"leftBox":{"dialog":"string","unit":"string","value":0,"mark":0},"rightBox":{"dialog":"string","unit":"string","value":0,"mark":0},"message":"string"}
         */

        private String doctorGuide;
        private String pinbaoImgUrl;
        private String doctorImgUrl;
        private String contrastChange;
        /**
         * Nested object parsed into ContrastChangeBodyBean; null when the key is absent, so
         * getContrastChangeBody needs a null check before its boxes are read.
         */
        private ContrastChangeBodyBean contrastChangeBody;
        /**
         * Narrowed to float, so a change keeps about seven significant digits; a JSON value of 0.1
         * is stored as the nearest float, and a missing key gives 0, the same as no change.
         */
        private float weightChange;
        /**
         * Follows the same float and default-0 rules as weightChange.
         */
        private float bodyFatChange;

        public String getDoctorGuide() {
            return doctorGuide;
        }

        public void setDoctorGuide(String doctorGuide) {
            this.doctorGuide = doctorGuide;
        }

        /**
         * Returns 0f when the key was missing, not a marker value, so a caller cannot tell an
         * absent change from a zero change.
         */
        public float getWeightChange() {
            return weightChange;
        }

        public void setWeightChange(float weightChange) {
            this.weightChange = weightChange;
        }

        public float getBodyFatChange() {
            return bodyFatChange;
        }

        public void setBodyFatChange(float bodyFatChange) {
            this.bodyFatChange = bodyFatChange;
        }

        public String getPinbaoImgUrl() {
            return pinbaoImgUrl;
        }

        public void setPinbaoImgUrl(String pinbaoImgUrl) {
            this.pinbaoImgUrl = pinbaoImgUrl;
        }

        public String getDoctorImgUrl() {
            return doctorImgUrl;
        }

        public void setDoctorImgUrl(String doctorImgUrl) {
            this.doctorImgUrl = doctorImgUrl;
        }

        public String getContrastChange() {
            return contrastChange;
        }

        public void setContrastChange(String contrastChange) {
            this.contrastChange = contrastChange;
        }

        public ContrastChangeBodyBean getContrastChangeBody() {
            return contrastChangeBody;
        }

        public void setContrastChangeBody(ContrastChangeBodyBean contrastChangeBody) {
            this.contrastChangeBody = contrastChangeBody;
        }

        /**
         * Pairs two boxes with a message. The same type backs AnalyzeBean.contrastChangeBody and
         * CommentBean.contrastChangeBody, so a field added here is read from both JSON locations;
         * its fields are matched by Java name.
         */
        public static class ContrastChangeBodyBean {
            /**
             * leftBox : {"dialog":"string","unit":"string","value":0,"mark":0}
             * rightBox : {"dialog":"string","unit":"string","value":0,"mark":0}
             * message : string
             */

            private BoxBean leftBox;
            /**
             * Both boxes share BoxBean; either side may be null on its own when its key is
             * missing.
             */
            private BoxBean rightBox;
            private String message;

            /**
             * Returns the message text as parsed, or null when the key was absent.
             */
            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public BoxBean getLeftBox() {
                return leftBox;
            }

            public void setLeftBox(BoxBean leftBox) {
                this.leftBox = leftBox;
            }

            public BoxBean getRightBox() {
                return rightBox;
            }

            public void setRightBox(BoxBean rightBox) {
                this.rightBox = rightBox;
            }

            /**
             * One side of the comparison: a dialog text, a unit, a numeric value and an integer
             * mark, all matched by field name since none is annotated.
             */
            public static class BoxBean {
                /**
                 * dialog : string
                 * unit : string
                 * value : 0
                 * mark : 0
                 */

                private String dialog;
                private String unit;
                /**
                 * The sample shows integer 0, which Gson accepts into a float; a decimal such as
                 * 62.4 is kept as the nearest float.
                 */
                private float value;
                /**
                 * Unlike value this is an int, so the JSON must hold a whole number here; 1.5
                 * fails parsing.
                 */
                private int mark;

                public String getDialog() {
                    return dialog;
                }

                public void setDialog(String dialog) {
                    this.dialog = dialog;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public float getValue() {
                    return value;
                }

                public void setValue(float value) {
                    this.value = value;
                }

                public int getMark() {
                    return mark;
                }

                public void setMark(int mark) {
                    this.mark = mark;
                }
            }
        }
    }

    /**
     * Shape of each element of the top-level landmark list; fields are unannotated and matched by
     * Java name, and emotion and type are integer codes kept as raw numbers.
     */
    public static class LandmarkBean {

        /**
         * title : string
         * image : string
         * word : string
         * emotion : 0
         * emotionImage : string
         * typeText : string
         * type : 0
         * shareInfo : string
         */

        private String title;
        private String image;
        private String word;
        /**
         * An absent key reads as 0, so 0 cannot be told from a missing emotion code.
         */
        private int emotion;
        private String emotionImage;
        private String typeText;
        /**
         * Same default-0 rule as emotion; no mapping from code to text happens here, typeText
         * arrives separately as a string.
         */
        private int type;
        private String shareInfo;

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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(String shareInfo) {
            this.shareInfo = shareInfo;
        }
    }

    /**
     * Groups the reports: goodReports, middleReports, badReports and allReports are lists of the
     * same ReportsItemBean shape, and bmiReport, muscleMassReport and heartRateReport are single
     * items of that shape. Gson builds a new object for each JSON element, so one metric that
     * appears in two lists yields two independent objects, and setting a value on one does not
     * change the other.
     */
    public static class ReportsBean {
        /**
         * scoreReport : {"score":0,"scoreReport":"string","reportType":0,"reportName":"string"}
         * goodReports : [{"ancher_image_flag":0,"controlValue":"string","hazard_level":0,"line_image_flag":0,"msglen":0,"num":0,"num2":0,"region":[0],"region_length":0,"report_name":"string","report_type":0,"standardOrNot":true,"state":"string","state_code":0,"state_persent":"string","subHealth":true}]
         * middleReports : [{"ancher_image_flag":0,"controlValue":"string","hazard_level":0,"line_image_flag":0,"msglen":0,"num":0,"num2":0,"region":[0],"region_length":0,"report_name":"string","report_type":0,"standardOrNot":true,"state":"string","state_code":0,"state_persent":"string","subHealth":true}]
         * badReports : [{"ancher_image_flag":0,"controlValue":"string","hazard_level":0,"line_image_flag":0,"msglen":0,"num":0,"num2":0,"region":[0],"region_length":0,"report_name":"string","report_type":0,"standardOrNot":true,"state":"string","state_code":0,"state_persent":"string","subHealth":true}]
         * score : 0
         * allReports : [{"ancher_image_flag":0,"controlValue":"string","hazard_level":0,"line_image_flag":0,"msglen":0,"num":0,"num2":0,"region":[0],"region_length":0,"report_name":"string","report_type":0,"standardOrNot":true,"state":"string","state_code":0,"state_persent":"string","subHealth":true}]
         * muscleMassReport : mass
         * bmiReport : bmi
         * heartRateReport: 脉搏
         * vigorReport : 血管充盈度
         * iconString : string
         * bodyType : 0
         * time : string
         */
        @SerializedName("scoreReport")
        private ScoreReportBean scoreReport;
        /**
         * The key scoreReport names an object here but a string inside ScoreReportBean; the two
         * sit at different depths and map to different types.
         */
        @SerializedName("goodReports")
        private List<ReportsItemBean> goodReports;
        @SerializedName("middleReports")
        private List<ReportsItemBean> middleReports;
        /**
         * A missing key leaves this list null, not empty; the same holds for goodReports,
         * middleReports and allReports.
         */
        @SerializedName("badReports")
        private List<ReportsItemBean> badReports;
        /**
         * A single item of the shared ReportsItemBean shape rather than a list; null when absent.
         */
        @SerializedName("bmiReport")
        private ReportsItemBean bmiReport;
        @SerializedName("muscleMassReport")
        private ReportsItemBean muscleMassReport;
        @SerializedName("heartRateReport")
        private ReportsItemBean heartRateReport;
        /**
         * Typed VigorReportsItemBean because its region key holds objects with begin and end,
         * while ReportsItemBean's region is a list of numbers; reading this JSON into
         * ReportsItemBean would fail on region.
         */
        @SerializedName("vigorReport")
        private VigorReportsItemBean vigorReport;
        /**
         * A separate int from ScoreReportBean.score; nothing in this class keeps the two equal,
         * and a fractional JSON score fails to parse here.
         */
        @SerializedName("score")
        private int score;
        @SerializedName("allReports")
        private List<ReportsItemBean> allReports;
        @SerializedName("iconString")
        private String iconString;
        /**
         * Raw integer code; 0 when the key is missing.
         */
        @SerializedName("bodyType")
        private int bodyType;
        /**
         * Kept as the raw string; no conversion to a date or time type happens in this class.
         */
        @SerializedName("time")
        private String time;

        public ReportsItemBean getBmiReport() {
            return bmiReport;
        }

        public void setBmiReport(ReportsItemBean bmiReport) {
            this.bmiReport = bmiReport;
        }

        public ReportsItemBean getMuscleMassReport() {
            return muscleMassReport;
        }

        public void setMuscleMassReport(ReportsItemBean muscleMassReport) {
            this.muscleMassReport = muscleMassReport;
        }

        public ReportsItemBean getHeartRateReport() {
            return heartRateReport;
        }

        public void setHeartRateReport(ReportsItemBean heartRateReport) {
            this.heartRateReport = heartRateReport;
        }

        public VigorReportsItemBean getVigorReport() {
            return vigorReport;
        }

        public void setVigorReport(VigorReportsItemBean vigorReport) {
            this.vigorReport = vigorReport;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        /**
         * Returns the held list itself, so sorting or filtering it in place changes what every
         * later caller sees.
         */
        public List<ReportsItemBean> getAllReports() {
            return allReports;
        }

        public void setAllReports(List<ReportsItemBean> allReports) {
            this.allReports = allReports;
        }

        public String getIconString() {
            return iconString;
        }

        public void setIconString(String iconString) {
            this.iconString = iconString;
        }

        public int getBodyType() {
            return bodyType;
        }

        public void setBodyType(int bodyType) {
            this.bodyType = bodyType;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public ScoreReportBean getScoreReport() {
            return scoreReport;
        }

        public void setScoreReport(ScoreReportBean scoreReport) {
            this.scoreReport = scoreReport;
        }

        public List<ReportsItemBean> getGoodReports() {
            return goodReports;
        }

        public void setGoodReports(List<ReportsItemBean> goodReports) {
            this.goodReports = goodReports;
        }

        public List<ReportsItemBean> getMiddleReports() {
            return middleReports;
        }

        public void setMiddleReports(List<ReportsItemBean> middleReports) {
            this.middleReports = middleReports;
        }

        public List<ReportsItemBean> getBadReports() {
            return badReports;
        }

        public void setBadReports(List<ReportsItemBean> badReports) {
            this.badReports = badReports;
        }

        /**
         * Annotated mapping of the scoreReport object: an int score, a text report, an int report
         * type and a name.
         */
        public static class ScoreReportBean {
            /**
             * score : 0
             * scoreReport : string
             * reportType : 0
             * reportName : string
             */
            @SerializedName("score")
            private int score;
            @SerializedName("scoreReport")
            private String scoreReport;
            @SerializedName("reportType")
            private int reportType;
            @SerializedName("reportName")
            private String reportName;

            /**
             * Returns an int, so the JSON score must be a whole number; 78 parses, 78.5 does not.
             */
            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getScoreReport() {
                return scoreReport;
            }

            public void setScoreReport(String scoreReport) {
                this.scoreReport = scoreReport;
            }

            public int getReportType() {
                return reportType;
            }

            public void setReportType(int reportType) {
                this.reportType = reportType;
            }

            public String getReportName() {
                return reportName;
            }

            public void setReportName(String reportName) {
                this.reportName = reportName;
            }
        }

        /**
         * The vigor item keeps report_name and report_type under snake-case keys but maps them to
         * camelCase fields through the annotations. Its score is a double, so fractional scores
         * parse here, unlike the int score of ScoreReportBean.
         */
        public static class VigorReportsItemBean {

            /**
             * flag : 0
             * score : 0
             * interval : 0
             * report_name : string
             * report_type : 0
             * region : [{"begin":0,"end":0,"interval":0,"intervalName":"string"}]
             * messages : ["string"]
             * vigorDescription : string
             * vigorDevice : string
             */

            @SerializedName("flag")
            private int flag;
            @SerializedName("score")
            private double score;
            /**
             * A whole-number code for the item; each region entry carries its own interval field,
             * and nothing in this class links the two.
             */
            @SerializedName("interval")
            private int interval;
            @SerializedName("report_name")
            private String reportName;
            @SerializedName("report_type")
            private int reportType;
            /**
             * List of message strings, null when the key is absent and empty when the JSON array
             * is empty.
             */
            @SerializedName("messages")
            private List<String> messages;
            @SerializedName("vigorDevice")
            private String vigorDevice;
            @SerializedName("vigorDescription")
            private String vigorDescription;
            /**
             * Parsed as a list of VigorRegionBean objects, one per JSON array entry, in the order
             * the JSON gives them.
             */
            @SerializedName("region")
            private List<VigorRegionBean> region;

            public int getReportType() {
                return reportType;
            }

            public void setReportType(int reportType) {
                this.reportType = reportType;
            }

            public String getReportName() {
                return reportName;
            }

            public void setReportName(String reportName) {
                this.reportName = reportName;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public int getInterval() {
                return interval;
            }

            public void setInterval(int interval) {
                this.interval = interval;
            }

            /**
             * Returns the held list itself, not a copy.
             */
            public List<String> getMessages() {
                return messages;
            }

            public void setMessages(List<String> messages) {
                this.messages = messages;
            }

            public String getVigorDevice() {
                return vigorDevice;
            }

            public void setVigorDevice(String vigorDevice) {
                this.vigorDevice = vigorDevice;
            }

            public String getVigorDescription() {
                return vigorDescription;
            }

            public void setVigorDescription(String vigorDescription) {
                this.vigorDescription = vigorDescription;
            }

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public List<VigorRegionBean> getRegion() {
                return region;
            }

            public void setRegion(List<VigorRegionBean> region) {
                this.region = region;
            }

            /**
             * One band of the vigor scale: begin and end as doubles plus an int interval code and
             * its name. Nothing here checks that begin is at most end or that bands are ordered,
             * so callers that rely on either must check it themselves.
             */
            public static class VigorRegionBean {
                /**
                 * begin : 0
                 * end : 0
                 * interval : 0
                 * intervalName : string
                 */

                @SerializedName("begin")
                private double begin;
                /**
                 * A missing key reads as 0.0, so a band with both ends absent looks like a
                 * zero-width band at 0.
                 */
                @SerializedName("end")
                private double end;
                @SerializedName("interval")
                private int interval;
                @SerializedName("intervalName")
                private String intervalName;

                public double getBegin() {
                    return begin;
                }

                public void setBegin(double begin) {
                    this.begin = begin;
                }

                public double getEnd() {
                    return end;
                }

                public void setEnd(double end) {
                    this.end = end;
                }

                public int getInterval() {
                    return interval;
                }

                public void setInterval(int interval) {
                    this.interval = interval;
                }

                public String getIntervalName() {
                    return intervalName;
                }

                public void setIntervalName(String intervalName) {
                    this.intervalName = intervalName;
                }
            }
        }

        /**
         * Shared item shape for all seven report fields of ReportsBean. Annotations map snake-case
         * keys to camelCase fields, except num_string and num_string_msg, whose field names repeat
         * the key; several mapped keys, such as mass, controlValueMsg and idealValue, are read
         * though the sample above does not list them.
         */
        public static class ReportsItemBean {
            /**
             * standardOrNot : true
             * ancher_image_flag : 0
             * controlValue : string
             * hazard_level : 0
             * line_image_flag : 0
             * msglen : 0
             * num : 0
             * num2 : 0
             * region_length : 0
             * report_name : string
             * report_type : 0
             * state : string
             * state_code : 0
             * state_persent : string
             * subHealth : true
             * region : [0]
             */
            @SerializedName("ancher_image_flag")
            private int ancherImageFlag;
            @SerializedName("controlValue")
            private String controlValue;
            /**
             * A separate key from controlValueMsg; both are read independently and either may be
             * null.
             */
            @SerializedName("controlValueMsgForInternationalVersion")
            private String controlValueMsgForInternationalVersion;
            @SerializedName("hazard_level")
            private int hazardLevel;
            @SerializedName("line_image_flag")
            private int lineImageFlag;
            @SerializedName("msglen")
            private int msglen;
            /**
             * num and num2 are doubles, so a whole-number JSON value such as 23 arrives as 23.0
             * and a missing key as 0.0.
             */
            @SerializedName("num")
            private double num;
            @SerializedName("num2")
            private double num2;
            /**
             * Read as a string, not a number; Gson's string adapter also accepts a JSON number
             * here and keeps its text.
             */
            @SerializedName("mass")
            private String mass;
            /**
             * Text form of the value, kept beside the numeric num; nothing here keeps the two in
             * step.
             */
            @SerializedName("num_string")
            private String num_string;
            @SerializedName("num_string_msg")
            private String num_string_msg;
            /**
             * A plain int from the JSON; nothing here ties it to the size of region.
             */
            @SerializedName("region_length")
            private int regionLength;
            @SerializedName("report_name")
            private String reportName;
            @SerializedName("report_type")
            private int reportType;
            @SerializedName("state")
            private String state;
            @SerializedName("state_code")
            private int stateCode;
            /**
             * Primitive boolean, so a missing key reads as false, the same as an explicit false.
             */
            @SerializedName("standardOrNot")
            private boolean standardOrNot;
            @SerializedName("state_persent")
            private String statePersent;
            @SerializedName("subHealth")
            private boolean subHealth;
            /**
             * Boxed Doubles: a JSON integer such as 18 arrives as 18.0, and a null array element
             * stays null, so unboxing it into a double throws NullPointerException.
             */
            @SerializedName("region")
            private List<Double> region;
            @SerializedName("controlValueMsg")
            private String controlValueMsg; //控制值的描述
            @SerializedName("idealMsg")
            private String idealMsg; //理想值描述
            /**
             * Like standardOrNot, reads as false when the key is missing.
             */
            @SerializedName("controlValueStandard")
            private boolean controlValueStandard; //控制值是否标准
            /**
             * The ideal value arrives as text, not a number, so arithmetic on it needs a parse
             * step at the caller.
             */
            @SerializedName("idealValue")
            private String idealValue;  //理想值
            /**
             * Same shape as the vigor item's messages: null when absent, otherwise one string per
             * array entry.
             */
            @SerializedName("messages")
            private List<String> messages;

            public String getControlValueMsgForInternationalVersion() {
                return controlValueMsgForInternationalVersion;
            }

            public void setControlValueMsgForInternationalVersion(String controlValueMsgForInternationalVersion) {
                this.controlValueMsgForInternationalVersion = controlValueMsgForInternationalVersion;
            }

            public String getMass() {
                return mass;
            }

            public void setMass(String mass) {
                this.mass = mass;
            }

            public String getNum_string_msg() {
                return num_string_msg;
            }

            public void setNum_string_msg(String num_string_msg) {
                this.num_string_msg = num_string_msg;
            }

            public String getControlValueMsg() {
                return controlValueMsg;
            }

            public void setControlValueMsg(String controlValueMsg) {
                this.controlValueMsg = controlValueMsg;
            }

            public String getIdealMsg() {
                return idealMsg;
            }

            public void setIdealMsg(String idealMsg) {
                this.idealMsg = idealMsg;
            }

            public String getNum_string() {
                return num_string;
            }

            public void setNum_string(String num_string) {
                this.num_string = num_string;
            }

            public int getReportType() {
                return reportType;
            }

            public void setReportType(int reportType) {
                this.reportType = reportType;
            }

            public String getReportName() {
                return reportName;
            }

            public void setReportName(String reportName) {
                this.reportName = reportName;
            }

            public double getNum() {
                return num;
            }

            public void setNum(double num) {
                this.num = num;
            }

            public double getNum2() {
                return num2;
            }

            public void setNum2(double num2) {
                this.num2 = num2;
            }

            public String getControlValue() {
                return controlValue;
            }

            public void setControlValue(String controlValue) {
                this.controlValue = controlValue;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public int getStateCode() {
                return stateCode;
            }

            public void setStateCode(int stateCode) {
                this.stateCode = stateCode;
            }

            public boolean isStandardOrNot() {
                return standardOrNot;
            }

            public void setStandardOrNot(boolean standardOrNot) {
                this.standardOrNot = standardOrNot;
            }

            public int getRegionLength() {
                return regionLength;
            }

            public void setRegionLength(int regionLength) {
                this.regionLength = regionLength;
            }

            public int getMsglen() {
                return msglen;
            }

            public void setMsglen(int msglen) {
                this.msglen = msglen;
            }

            public int getHazardLevel() {
                return hazardLevel;
            }

            public void setHazardLevel(int hazardLevel) {
                this.hazardLevel = hazardLevel;
            }

            public int getLineImageFlag() {
                return lineImageFlag;
            }

            public void setLineImageFlag(int lineImageFlag) {
                this.lineImageFlag = lineImageFlag;
            }

            public String getStatePersent() {
                return statePersent;
            }

            public void setStatePersent(String statePersent) {
                this.statePersent = statePersent;
            }

            public int getAncherImageFlag() {
                return ancherImageFlag;
            }

            public void setAncherImageFlag(int ancherImageFlag) {
                this.ancherImageFlag = ancherImageFlag;
            }

            public String getIdealValue() {
                return idealValue;
            }

            public void setIdealValue(String idealValue) {
                this.idealValue = idealValue;
            }

            public boolean isControlValueStandard() {
                return controlValueStandard;
            }

            public void setControlValueStandard(boolean controlValueStandard) {
                this.controlValueStandard = controlValueStandard;
            }

            public boolean isSubHealth() {
                return subHealth;
            }

            public void setSubHealth(boolean subHealth) {
                this.subHealth = subHealth;
            }

            /**
             * Returns the stored list of Double, not a copy and not a primitive array.
             */
            public List<Double> getRegion() {
                return region;
            }

            public void setRegion(List<Double> region) {
                this.region = region;
            }

            public List<String> getMessages() {
                return messages;
            }

            public void setMessages(List<String> messages) {
                this.messages = messages;
            }

        }
    }

    /**
     * Pairs a comment string with a contrast body of the same shape AnalyzeBean uses. The
     * annotation maps only the outer key; the body's own fields are still matched by their Java
     * names.
     */
    public static class CommentBean {

        /**
         * contrastChangeBody : {"leftBox":{"dialog":"string","unit":"string","value":0,"mark":0},"rightBox":{"dialog":"string","unit":"string","value":0,"mark":0},"message":"string"}
         * comment : string
         */

        @SerializedName("contrastChangeBody")
        private AnalyzeBean.ContrastChangeBodyBean contrastChangeBody;
        /**
         * The top-level key comment holds this object, and this inner comment key holds the text;
         * the two levels share a name but not a type.
         */
        @SerializedName("comment")
        private String comment;

        /**
         * Returns the shared ContrastChangeBodyBean type, or null when the key was absent.
         */
        public AnalyzeBean.ContrastChangeBodyBean getContrastChangeBody() {
            return contrastChangeBody;
        }

        public void setContrastChangeBody(AnalyzeBean.ContrastChangeBodyBean contrastChangeBody) {
            this.contrastChangeBody = contrastChangeBody;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

    }

}
