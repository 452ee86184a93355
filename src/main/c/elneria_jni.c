/*
 * JNI side of libElneria for com.elneria.v2.arithmetic.ReportDirect: the composition, rating
 * and score natives. The arithmetic itself is in elneria_body.c.
 *
 * Argument slots: most natives end in (String controlStr, int baseStandFitMode, int fitModel,
 * int useFatPercentForIdealWeightCalculation). The app's callers fill them with the language
 * code, the role's race, the weight unit (0 kg, 1 lb, 2 st) and the length unit (0 cm, 1 inch),
 * so the last two choose the units of the texts; the Java overloads pass ("", 0, 0, 0).
 * Texts are English.
 */
#include "elneria_jni.h"

#include <math.h>
#include <stdio.h>
#include <string.h>

/* ------------------------------------------------------------------------------------------ */
/* Helpers                                                                                    */
/* ------------------------------------------------------------------------------------------ */

static int cleared(JNIEnv *env)
{
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

/* Calls a numeric or boolean no-argument getter; 0 when the object is null or has no such
 * getter. */
double elj_get(JNIEnv *env, jobject obj, const char *getter)
{
    static const char *sigs[] = {"()F", "()I", "()D", "()J", "()Z"};
    double v = 0;
    if (obj == NULL) return 0;
    jclass c = (*env)->GetObjectClass(env, obj);
    for (int i = 0; i < 5; i++) {
        jmethodID m = (*env)->GetMethodID(env, c, getter, sigs[i]);
        if (cleared(env) || m == NULL) continue;
        switch (i) {
        case 0: v = (*env)->CallFloatMethod(env, obj, m); break;
        case 1: v = (*env)->CallIntMethod(env, obj, m); break;
        case 2: v = (*env)->CallDoubleMethod(env, obj, m); break;
        case 3: v = (double) (*env)->CallLongMethod(env, obj, m); break;
        default: v = (*env)->CallBooleanMethod(env, obj, m) ? 1 : 0; break;
        }
        if (cleared(env)) v = 0;
        break;
    }
    (*env)->DeleteLocalRef(env, c);
    return v;
}

static jfieldID field(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
    if (obj == NULL) return NULL;
    jclass c = (*env)->GetObjectClass(env, obj);
    jfieldID f = (*env)->GetFieldID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    if (cleared(env)) return NULL;
    return f;
}

void elj_set_float(JNIEnv *env, jobject obj, const char *name, float v)
{
    jfieldID f = field(env, obj, name, "F");
    if (f) (*env)->SetFloatField(env, obj, f, v);
}

void elj_set_int(JNIEnv *env, jobject obj, const char *name, int v)
{
    jfieldID f = field(env, obj, name, "I");
    if (f) (*env)->SetIntField(env, obj, f, v);
}

void elj_set_bool(JNIEnv *env, jobject obj, const char *name, int v)
{
    jfieldID f = field(env, obj, name, "Z");
    if (f) (*env)->SetBooleanField(env, obj, f, v ? JNI_TRUE : JNI_FALSE);
}

void elj_set_string(JNIEnv *env, jobject obj, const char *name, const char *v)
{
    jfieldID f = field(env, obj, name, "Ljava/lang/String;");
    if (!f) return;
    jstring s = v ? (*env)->NewStringUTF(env, v) : NULL;
    (*env)->SetObjectField(env, obj, f, s);
    if (s) (*env)->DeleteLocalRef(env, s);
}

void elj_set_floats(JNIEnv *env, jobject obj, const char *name, const float *v, int n)
{
    jfieldID f = field(env, obj, name, "[F");
    if (!f) return;
    jfloatArray a = elj_floats(env, v, n);
    (*env)->SetObjectField(env, obj, f, a);
    if (a) (*env)->DeleteLocalRef(env, a);
}

void elj_set_strings(JNIEnv *env, jobject obj, const char *name, const char *const *v, int n)
{
    jfieldID f = field(env, obj, name, "[Ljava/lang/String;");
    if (!f) return;
    jobjectArray a = elj_strings(env, v, n);
    (*env)->SetObjectField(env, obj, f, a);
    if (a) (*env)->DeleteLocalRef(env, a);
}

jfloatArray elj_floats(JNIEnv *env, const float *v, int n)
{
    jfloatArray a = (*env)->NewFloatArray(env, n);
    if (a && n > 0) (*env)->SetFloatArrayRegion(env, a, 0, n, v);
    return a;
}

jstring elj_string(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s ? s : ""); }

jobjectArray elj_strings(JNIEnv *env, const char *const *v, int n)
{
    jclass sc = (*env)->FindClass(env, "java/lang/String");
    if (sc == NULL) return NULL;
    jobjectArray a = (*env)->NewObjectArray(env, n, sc, NULL);
    for (int i = 0; a && i < n; i++) {
        jstring s = (*env)->NewStringUTF(env, v[i] ? v[i] : "");
        (*env)->SetObjectArrayElement(env, a, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    (*env)->DeleteLocalRef(env, sc);
    return a;
}

void elj_person(JNIEnv *env, jobject role, Person *p)
{
    p->male = (int) elj_get(env, role, "getSex") == 1;
    p->age = (int) elj_get(env, role, "getAge");
    p->height = (float) elj_get(env, role, "getHeight");
    p->race = (int) elj_get(env, role, "getRace");
}

void elj_body(JNIEnv *env, jobject body, Body *b)
{
    memset(b, 0, sizeof *b);
    if (body == NULL) return;
    b->weight = (float) elj_get(env, body, "getWeight");
    b->fat = (float) elj_get(env, body, "getBody_fat");
    b->muscle = (float) elj_get(env, body, "getMuscle_race");
    b->bone = (float) elj_get(env, body, "getBone_mass");
    b->water = (float) elj_get(env, body, "getWater_race");
    b->protein = (float) elj_get(env, body, "getProtein_race");
    b->bmi = (float) elj_get(env, body, "getBmi");
    b->skeletal = (float) elj_get(env, body, "getSkeletal_muscle");
    b->body_age = (float) elj_get(env, body, "getBody_age");
    b->bmr = (int) lround(elj_get(env, body, "getBmr"));
    b->infat = (int) lround(elj_get(env, body, "getInfat"));
    b->resistance = (int) elj_get(env, body, "getElectric_resistance");
}

Units elj_units(int weight_unit, int length_unit)
{
    Units u;
    u.weight_unit = weight_unit >= 0 && weight_unit <= 2 ? weight_unit : 0;
    u.length_unit = length_unit == 1 ? 1 : 0;
    return u;
}

/* Writes a rating into a ReportEntity, field by field. */
static void write_report(JNIEnv *env, jobject r, const Judgement *j)
{
    const char *msgs[EL_MAX_MSG];
    if (r == NULL) return;
    elj_set_int(env, r, "report_type", j->type);
    elj_set_string(env, r, "report_name", j->name);
    elj_set_float(env, r, "num", j->value);
    elj_set_string(env, r, "num_string", j->value_str);
    elj_set_float(env, r, "num2", j->num2);
    elj_set_string(env, r, "state", j->state_str);
    elj_set_int(env, r, "state_code", j->state);
    elj_set_floats(env, r, "region", j->region, j->nregion);
    elj_set_int(env, r, "region_length", j->nregion);
    elj_set_bool(env, r, "standardOrNot", j->standard);
    elj_set_bool(env, r, "controlValueStandard", j->control_standard);
    elj_set_bool(env, r, "isSubHealth", j->sub_health);
    elj_set_string(env, r, "subHealthMsg", j->sub_health ? j->sub_health_msg : "");
    for (int i = 0; i < j->nmsg; i++) msgs[i] = j->msg[i];
    elj_set_strings(env, r, "messages", msgs, j->nmsg);
    elj_set_int(env, r, "msglen", j->nmsg);
    elj_set_string(env, r, "controlValueMsg", j->control_msg);
    elj_set_string(env, r, "controlValueMsgForInternationalVersion", j->control_msg);
    elj_set_float(env, r, "idealValue", j->ideal);
    elj_set_float(env, r, "controlValue", j->control);
    elj_set_float(env, r, "mass", j->mass);
    elj_set_float(env, r, "state_persent", j->percent);
    elj_set_int(env, r, "line_image_flag", j->state);
    elj_set_int(env, r, "ancher_image_flag", j->face);
    elj_set_int(env, r, "hazard_level", j->hazard);
}

typedef void (*judge_fn)(const Person *, const Body *, const Units *, Judgement *);

static void judge(JNIEnv *env, jobject role, jobject body, jobject report, int wu, int lu, judge_fn fn)
{
    Person p;
    Body b;
    Judgement j;
    Units u = elj_units(wu, lu);
    if (role == NULL || report == NULL) return;
    elj_person(env, role, &p);
    elj_body(env, body, &b);
    fn(&p, &b, &u, &j);
    write_report(env, report, &j);
}

/* ------------------------------------------------------------------------------------------ */
/* Composition                                                                                */
/* ------------------------------------------------------------------------------------------ */

/* Result slots: 0 weight, 1 fat %, 2 muscle %, 3 bone kg, 4 water %, 5 BMR kcal, 6 protein %,
 * 7 BMI, 8 visceral fat level, 9 subcutaneous fat %, 10 body age, 11 and 12 skeletal muscle %,
 * 13 muscle kg, 14 repeat count, 15 fat-free mass kg, 16 impedance used, 17 fat reference %,
 * 18 anchor weight, 19 anchor value. */
static jfloatArray compose(JNIEnv *env, int variant, int male, float height, int age, float weight, int impedance,
                           int anchor_weight, int anchor_value, int previous_anchor)
{
    float out[EL_RESULT_LEN];
    el_compose(variant, male, height, age, weight, impedance, anchor_weight, anchor_value, previous_anchor, out);
    return elj_floats(env, out, EL_RESULT_LEN);
}

/* WeightingDirect passes (sex, height, age, weight, resistance, anchor weight, anchor value,
 * hour of day, previous combined anchor); the hour is not used. */
JNIEXPORT jfloatArray JNICALL EL_JNI(calculateBasicDataByImpedanceWhite)(JNIEnv *env, jclass c, jint gender, jfloat height, jint age,
                                                                         jfloat weight, jint impedance, jint anchorWeight,
                                                                         jint anchorValue, jint hour, jint previousAnchor)
{
    (void) c;
    (void) hour;
    return compose(env, EQ_WHITE, gender == 1, height, age, weight, impedance, anchorWeight, anchorValue, previousAnchor);
}

JNIEXPORT jfloatArray JNICALL EL_JNI(calculateBasicDataByImpedanceBlack)(JNIEnv *env, jclass c, jint gender, jfloat height, jint age,
                                                                         jfloat weight, jint impedance, jint anchorWeight,
                                                                         jint anchorValue, jint hour, jint previousAnchor)
{
    (void) c;
    (void) hour;
    return compose(env, EQ_BLACK, gender == 1, height, age, weight, impedance, anchorWeight, anchorValue, previousAnchor);
}

JNIEXPORT jfloatArray JNICALL EL_JNI(calculateBasicDataByImpedanceHispanic)(JNIEnv *env, jclass c, jint gender, jfloat height, jint age,
                                                                            jfloat weight, jint impedance, jint anchorWeight,
                                                                            jint anchorValue, jint hour, jint previousAnchor)
{
    (void) c;
    (void) hour;
    return compose(env, EQ_HISPANIC, gender == 1, height, age, weight, impedance, anchorWeight, anchorValue, previousAnchor);
}

/* Roles with race <= 0 (Asian, or none chosen yet). The last argument carries the impedance. */
JNIEXPORT jfloatArray JNICALL EL_JNI(calculateBasicDataByImpedanceOldVersion2)(JNIEnv *env, jclass c, jint gender, jfloat height, jint age,
                                                                               jfloat weight, jint impedance)
{
    (void) c;
    return compose(env, EQ_ASIAN_OLD, gender == 1, height, age, weight, impedance, 0, 0, 0);
}

/* Athletes; WeightingDirect sends 3 for a man and 2 for a woman as the gender. */
JNIEXPORT jfloatArray JNICALL EL_JNI(calculateBasicDataByImpedanceSportPeople)(JNIEnv *env, jclass c, jint gender, jfloat height, jint age,
                                                                               jfloat weight, jint impedance)
{
    (void) c;
    int male = gender == 1 || gender == 3;
    return compose(env, EQ_ATHLETE, male, height, age, weight, impedance, 0, 0, 0);
}

/* ------------------------------------------------------------------------------------------ */
/* Ideal weight and fat                                                                       */
/* ------------------------------------------------------------------------------------------ */

JNIEXPORT jfloat JNICALL EL_JNI(CalculateIdealWeight)(JNIEnv *env, jclass c, jobject role, jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) ctrl, (void) race, (void) wu, (void) lu;
    Person p;
    if (role == NULL) return 0;
    elj_person(env, role, &p);
    return el_ideal_weight(&p);
}

/* [0] fat to lose (kg) to reach the goal fat at the goal weight, [1] goal fat rate %, [2] goal
 * fat mass kg, [3] fat to gain (kg). The goal weight is the role's goal, or the ideal weight
 * when none is set; the goal fat rate is the rate left if the whole weight change were fat,
 * held inside the standard fat range. */
static jfloatArray ideal_fat_array(JNIEnv *env, jobject role, jobject body)
{
    float v[4] = {0, 0, 0, 0};
    Person p;
    Body b;
    if (role == NULL) return elj_floats(env, v, 4);
    elj_person(env, role, &p);
    elj_body(env, body, &b);
    float goal = (float) elj_get(env, role, "getGoal_weight");
    if (goal <= 0) goal = el_ideal_weight(&p);
    float fb[4];
    el_fat_bounds(&p, fb);
    float goal_fat = el_ideal_fat(&p);
    if (b.weight > 0 && b.fat > 0 && goal > 0) {
        float ffm = b.weight * (1 - b.fat / 100);
        goal_fat = 100 * (goal - ffm) / goal;
        if (goal_fat < fb[1]) goal_fat = fb[1];
        if (goal_fat > fb[2]) goal_fat = fb[2];
    }
    goal_fat = el_round1(goal_fat);
    float goal_mass = goal * goal_fat / 100;
    float fat_mass = b.weight * b.fat / 100;
    v[1] = goal_fat;
    v[2] = el_round1(goal_mass);
    if (b.fat > 0) {
        v[0] = el_round1(fat_mass > goal_mass ? fat_mass - goal_mass : 0);
        v[3] = el_round1(goal_mass > fat_mass ? goal_mass - fat_mass : 0);
    }
    return elj_floats(env, v, 4);
}

JNIEXPORT jfloatArray JNICALL EL_JNI(GetIdealFatArray)(JNIEnv *env, jclass c, jobject role, jobject body, jstring ctrl, jint race, jint wu,
                                                       jint lu)
{
    (void) c, (void) ctrl, (void) race, (void) wu, (void) lu;
    return ideal_fat_array(env, role, body);
}

/* isPregnancy does not change the figures. */
JNIEXPORT jfloatArray JNICALL EL_JNI(GetIdealFatArrayEx)(JNIEnv *env, jclass c, jobject role, jobject body, jboolean isPregnancy,
                                                         jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) isPregnancy, (void) ctrl, (void) race, (void) wu, (void) lu;
    return ideal_fat_array(env, role, body);
}

/* ------------------------------------------------------------------------------------------ */
/* Ratings (ReportEntity)                                                                     */
/* ------------------------------------------------------------------------------------------ */

static void j_muscle(const Person *p, const Body *b, const Units *u, Judgement *j) { el_judge_muscle(p, b, u, j); }
static void j_bone(const Person *p, const Body *b, const Units *u, Judgement *j) { el_judge_bone(p, b, u, j); }
static void j_bmr(const Person *p, const Body *b, const Units *u, Judgement *j) { el_judge_bmr(p, b, u, j); }
static void j_protein(const Person *p, const Body *b, const Units *u, Judgement *j) { el_judge_protein(p, b, u, j); }
static void j_water(const Person *p, const Body *b, const Units *u, Judgement *j) { el_judge_water(p, b, u, j); }
static void j_bmi(const Person *p, const Body *b, const Units *u, Judgement *j) { el_judge_bmi(p, b, u, j); }
static void j_skeletal(const Person *p, const Body *b, const Units *u, Judgement *j) { el_judge_skeletal(p, b, u, j); }
static void j_building(const Person *p, const Body *b, const Units *u, Judgement *j) { el_judge_muscle_building(p, b, u, j); }
static void j_fat(const Person *p, const Body *b, const Units *u, Judgement *j) { el_judge_fat(p, b, u, 0, 0, j); }
static void j_weight(const Person *p, const Body *b, const Units *u, Judgement *j) { el_judge_weight(p, b, u, 0, 0, j); }

#define JUDGE_NATIVE(name, fn)                                                                                        \
    JNIEXPORT void JNICALL EL_JNI(name)(JNIEnv * env, jclass c, jobject role, jobject body, jobject report, jstring ctrl, \
                                        jint race, jint wu, jint lu)                                                 \
    {                                                                                                                 \
        (void) c, (void) ctrl, (void) race;                                                                           \
        judge(env, role, body, report, wu, lu, fn);                                                                   \
    }

JUDGE_NATIVE(JudgeMuscleRace, j_muscle)
JUDGE_NATIVE(JudgeBoneMass, j_bone)
JUDGE_NATIVE(JudgeBmr, j_bmr)
JUDGE_NATIVE(JudgeProteinRace, j_protein)
JUDGE_NATIVE(JudgeWaterRace, j_water)
JUDGE_NATIVE(JudgeBMI, j_bmi)
JUDGE_NATIVE(JudgeSkeletalMuscleRace, j_skeletal)
JUDGE_NATIVE(JudgeStorageMuscleCapacityIndex, j_building)
JUDGE_NATIVE(JudgeBodyFat, j_fat)
JUDGE_NATIVE(JudgeWeight, j_weight)

/* The callers pass the comparison weighing's weight and fat in the two float slots. */
JNIEXPORT void JNICALL EL_JNI(JudgeWeightEx)(JNIEnv *env, jclass c, jobject role, jobject body, jobject report, jfloat lastWeight,
                                             jfloat lastFat, jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) lastFat, (void) ctrl, (void) race;
    Person p;
    Body b;
    Judgement j;
    Units u = elj_units(wu, lu);
    if (role == NULL || report == NULL) return;
    elj_person(env, role, &p);
    elj_body(env, body, &b);
    el_judge_weight(&p, &b, &u, lastWeight, lastWeight > 0, &j);
    write_report(env, report, &j);
}

JNIEXPORT void JNICALL EL_JNI(JudgeBodyFatEx)(JNIEnv *env, jclass c, jobject role, jobject body, jobject report, jfloat lastWeight,
                                              jfloat lastFat, jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) lastWeight, (void) ctrl, (void) race;
    Person p;
    Body b;
    Judgement j;
    Units u = elj_units(wu, lu);
    if (role == NULL || report == NULL) return;
    elj_person(env, role, &p);
    elj_body(env, body, &b);
    el_judge_fat(&p, &b, &u, lastFat, lastFat > 0, &j);
    write_report(env, report, &j);
}

/* The fourth argument is the comparison weighing's visceral fat level. */
JNIEXPORT void JNICALL EL_JNI(JudgeInFatEx)(JNIEnv *env, jclass c, jobject role, jobject body, jobject report, jint lastInfat,
                                            jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) ctrl, (void) race;
    Person p;
    Body b;
    Judgement j;
    Units u = elj_units(wu, lu);
    if (role == NULL || report == NULL) return;
    elj_person(env, role, &p);
    elj_body(env, body, &b);
    el_judge_infat(&p, &b, &u, lastInfat, lastInfat > 0, &j);
    write_report(env, report, &j);
}

/* ------------------------------------------------------------------------------------------ */
/* Body type                                                                                  */
/* ------------------------------------------------------------------------------------------ */

JNIEXPORT jint JNICALL EL_JNI(JudgeBodyType)(JNIEnv *env, jclass c, jobject role, jobject body, jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) ctrl, (void) race, (void) wu, (void) lu;
    Person p;
    Body b;
    if (role == NULL || body == NULL) return 0;
    elj_person(env, role, &p);
    elj_body(env, body, &b);
    if (b.weight <= 0) return 0;
    return el_body_type(&p, &b);
}

/* The first argument is the body type (1..9) whose description is wanted. */
JNIEXPORT jstring JNICALL EL_JNI(getCurPreferTypeMessage)(JNIEnv *env, jclass c, jint type, jobject role, jobject body, jstring ctrl,
                                                          jint race, jint wu, jint lu)
{
    (void) c, (void) ctrl, (void) race, (void) wu, (void) lu;
    Person p = {0, 0, 0, 0};
    Body b;
    char msg[400];
    if (role) elj_person(env, role, &p);
    elj_body(env, body, &b);
    el_body_type_message(type, &p, &b, msg, sizeof msg);
    return elj_string(env, msg);
}

/* ------------------------------------------------------------------------------------------ */
/* Scores                                                                                     */
/* ------------------------------------------------------------------------------------------ */

static void scores(JNIEnv *env, jobject role, jobject body, int lite, float list[EL_SCORE_LEN])
{
    Person p;
    Body b;
    memset(list, 0, sizeof(float) * EL_SCORE_LEN);
    if (role == NULL || body == NULL) return;
    elj_person(env, role, &p);
    elj_body(env, body, &b);
    el_score_list(&p, &b, lite, list);
}

/* version: 2 is what every caller asks for; there is only one scoring. */
JNIEXPORT jfloatArray JNICALL EL_JNI(getScoreList)(JNIEnv *env, jclass c, jobject role, jobject body, jstring ctrl, jint race, jint wu,
                                                   jint lu, jint version)
{
    (void) c, (void) ctrl, (void) race, (void) wu, (void) lu, (void) version;
    float list[EL_SCORE_LEN];
    scores(env, role, body, 0, list);
    return elj_floats(env, list, EL_SCORE_LEN);
}

JNIEXPORT jint JNICALL EL_JNI(CaculateTotalNum)(JNIEnv *env, jclass c, jobject role, jobject body, jstring ctrl, jint race, jint wu,
                                                jint lu, jint version)
{
    (void) c, (void) ctrl, (void) race, (void) wu, (void) lu, (void) version;
    float list[EL_SCORE_LEN];
    scores(env, role, body, 0, list);
    return (jint) list[0];
}

JNIEXPORT jint JNICALL EL_JNI(CaculateTotalNumLite)(JNIEnv *env, jclass c, jobject role, jobject body, jstring ctrl, jint race, jint wu,
                                                    jint lu)
{
    (void) c, (void) ctrl, (void) race, (void) wu, (void) lu;
    float list[EL_SCORE_LEN];
    scores(env, role, body, 1, list);
    return (jint) list[0];
}

/* The callers pass the current total and the comparison weighing's total. */
JNIEXPORT jstring JNICALL EL_JNI(getBodyScoreMessageEx)(JNIEnv *env, jclass c, jobject role, jobject body, jint total, jint last,
                                                        jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) body, (void) ctrl, (void) race, (void) wu, (void) lu;
    Person p = {0, 0, 0, 0};
    char msg[300];
    if (role) elj_person(env, role, &p);
    el_score_message(&p, total, last, msg, sizeof msg);
    return elj_string(env, msg);
}

/* Weight-only scale: [score 0..100 from BMI, BMI, ideal weight, BMR (Mifflin-St Jeor)]. The
 * int argument (the race at every caller) is not needed. */
JNIEXPORT jfloatArray JNICALL EL_JNI(BodyScoreForWeightScale)(JNIEnv *env, jclass c, jobject role, jobject body, jint unused)
{
    (void) c, (void) unused;
    float v[4] = {0, 0, 0, 0};
    Person p;
    Body b;
    if (role != NULL && body != NULL) {
        elj_person(env, role, &p);
        elj_body(env, body, &b);
        if (b.weight > 0) {
            v[0] = el_weight_only_score(&p, &b);
            v[1] = b.bmi > 0 ? b.bmi : el_round1(el_bmi(b.weight, p.height));
            v[2] = el_ideal_weight(&p);
            v[3] = roundf(el_mifflin(p.male, b.weight, p.height, p.age));
        }
    }
    return elj_floats(env, v, 4);
}

/* Weight-only report without the server: [0] weight, [1] ideal weight, [2] change to the ideal
 * weight (negative: lose), [3] BMI, [4] BMR (Mifflin-St Jeor), [5] BMR at the ideal weight,
 * [6] and [7] the standard BMR range (that value -/+ 10 %). */
JNIEXPORT jfloatArray JNICALL EL_JNI(ReportForWeightScaleNoNetwork)(JNIEnv *env, jclass c, jobject role, jobject body, jint race)
{
    (void) c, (void) race;
    float v[8] = {0, 0, 0, 0, 0, 0, 0, 0};
    Person p;
    Body b;
    if (role != NULL && body != NULL) {
        elj_person(env, role, &p);
        elj_body(env, body, &b);
        float ideal = el_ideal_weight(&p);
        v[0] = b.weight;
        v[1] = ideal;
        v[2] = b.weight > 0 ? el_round1(ideal - b.weight) : 0;
        v[3] = el_round1(el_bmi(b.weight, p.height));
        v[4] = b.weight > 0 ? roundf(el_mifflin(p.male, b.weight, p.height, p.age)) : 0;
        v[5] = ideal > 0 ? roundf(el_mifflin(p.male, ideal, p.height, p.age)) : 0;
        v[6] = roundf(v[5] * 0.9f);
        v[7] = roundf(v[5] * 1.1f);
    }
    return elj_floats(env, v, 8);
}
