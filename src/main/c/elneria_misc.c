/*
 * The other natives of ReportDirect: language setup, the goal page without a body-fat scale,
 * body girth, and the step, trend, nutrition and baby helpers (several of which nothing in the
 * app calls; they get plain computations from their parameters).
 */
#include "elneria_jni.h"

#include <math.h>
#include <stdio.h>
#include <string.h>

/* ------------------------------------------------------------------------------------------ */
/* Language                                                                                   */
/* ------------------------------------------------------------------------------------------ */

/* The texts of this library are English; the language code and resource path are kept only so
 * that they can be set and replaced. No language file is read. */
static char g_lan[16] = "en";
static char g_path[256] = "";

static void copy_jstring(JNIEnv *env, jstring s, char *out, size_t n)
{
    if (s == NULL || n == 0) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c == NULL) return;
    snprintf(out, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL EL_JNI(setLanguageAndPath)(JNIEnv *env, jclass c, jstring lan, jstring path)
{
    (void) c;
    copy_jstring(env, lan, g_lan, sizeof g_lan);
    copy_jstring(env, path, g_path, sizeof g_path);
}

JNIEXPORT void JNICALL EL_JNI(setLan)(JNIEnv *env, jclass c, jstring lan)
{
    (void) c;
    copy_jstring(env, lan, g_lan, sizeof g_lan);
}

JNIEXPORT void JNICALL EL_JNI(setPath)(JNIEnv *env, jclass c, jstring path)
{
    (void) c;
    copy_jstring(env, path, g_path, sizeof g_path);
}

/* 0: the built-in (English) texts never need replacing. */
JNIEXPORT jint JNICALL EL_JNI(needToChangeTheLanguageVersion)(JNIEnv *env, jclass c, jstring version, jstring path)
{
    (void) env, (void) c, (void) version, (void) path;
    return 0;
}

/* Records the language and the asset path; returns 0 (success). */
JNIEXPORT jint JNICALL EL_JNI(initLanguageMapForAndroid)(JNIEnv *env, jclass c, jobject assets, jstring path, jstring lan)
{
    (void) c, (void) assets;
    copy_jstring(env, path, g_path, sizeof g_path);
    copy_jstring(env, lan, g_lan, sizeof g_lan);
    return 0;
}

/* ------------------------------------------------------------------------------------------ */
/* Goal page for a role without a body-fat scale                                              */
/* ------------------------------------------------------------------------------------------ */

/* The callers pass (sex, age, height, weight, weight, info). Fills the weight rating into
 * WeightInfoWithoutLatin: state code 1 low / 2 standard / 3 high, the standard weight range
 * [ideal x 0.9, ideal x 1.1] (so range[0] * 10 / 9 is the ideal weight), the face flag, hazard
 * level and face position, and the texts. */
JNIEXPORT void JNICALL EL_JNI(GetGoalPageInfoWithoutLatinEx)(JNIEnv *env, jclass c, jint sex, jint age, jfloat height, jfloat weight,
                                                            jfloat weight2, jobject info, jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) weight2, (void) ctrl;
    if (info == NULL) return;
    Person p = {sex == 1, age, height, race};
    Body b;
    Judgement j;
    Units u = elj_units(wu, lu);
    memset(&b, 0, sizeof b);
    b.weight = weight;
    el_judge_weight(&p, &b, &u, weight, 0, &j);
    elj_set_int(env, info, "stateCode", j.state);
    elj_set_int(env, info, "defaultCode", j.state);
    elj_set_float(env, info, "defaultValue", j.ideal);
    elj_set_float(env, info, "state_persent", j.percent);
    elj_set_floats(env, info, "weightArray", j.region, 2);
    elj_set_int(env, info, "weightArrayLen", 2);
    elj_set_int(env, info, "hazard_level", j.hazard);
    elj_set_int(env, info, "ancher_image_flag", j.face);
    elj_set_string(env, info, "weightMessage", j.nmsg > 0 ? j.msg[0] : "");
    elj_set_string(env, info, "goalMessage", j.control_msg);
    const char *mod[1] = {j.control_msg};
    elj_set_strings(env, info, "modifyMessage", mod, 1);
    elj_set_int(env, info, "modifyMsgLen", 1);
}

/* ------------------------------------------------------------------------------------------ */
/* Body girth                                                                                 */
/* ------------------------------------------------------------------------------------------ */

static float third_percent(float v, float lo, float hi)
{
    float w = hi - lo;
    if (w <= 0) w = 1;
    float p;
    if (v <= lo - w) p = 0;
    else if (v <= lo) p = 33.3f * (v - (lo - w)) / w;
    else if (v <= hi) p = 33.3f + 33.4f * (v - lo) / w;
    else if (v <= hi + w) p = 66.7f + 33.3f * (v - hi) / w;
    else p = 100;
    return el_round1(p);
}

/* The callers pass (sex, height, waist, hip, mode). Waist range: height x 0.448 (men) / 0.425
 * (women) up to 5 % above that, as BodyGirthDetailsActModel.getWaistArray has it. Waist-to-hip
 * ratio limits: 0.85 / 0.90 for men and 0.80 / 0.85 for women, the upper ones being the WHO
 * cut-offs for abdominal obesity (WHO expert consultation 2008). Mode type 1 pear (ratio up to
 * the WHO cut-off), 2 apple (above it), 0 without both girths. */
JNIEXPORT void JNICALL EL_JNI(getBodyGirthInfo)(JNIEnv *env, jclass c, jint sex, jfloat height, jfloat waist, jfloat hip, jobject mode,
                                               jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) ctrl, (void) race, (void) wu;
    if (mode == NULL) return;
    Units u = elj_units(0, lu);
    int male = sex == 1;
    float wa[2], wr[2];
    wa[0] = el_round1(height * (male ? 0.448f : 0.425f));
    wa[1] = el_round1(wa[0] * 1.05f);
    wr[0] = male ? 0.85f : 0.80f;
    wr[1] = male ? 0.90f : 0.85f;
    elj_set_floats(env, mode, "waistArray", wa, 2);
    elj_set_floats(env, mode, "whrArray", wr, 2);

    int waist_assess = 0, whr_assess = 0, type = 0;
    float whr = 0;
    char msg[300] = "";
    if (waist > 0) {
        waist_assess = waist <= wa[0] ? 1 : (waist > wa[1] ? 3 : 2);
        elj_set_float(env, mode, "waist_percent", third_percent(waist, wa[0], wa[1]));
    }
    if (waist > 0 && hip > 0) {
        whr = waist / hip;
        float r = roundf(whr * 100) / 100;
        whr_assess = r <= wr[0] ? 1 : (r <= wr[1] ? 2 : 3);
        type = r <= wr[1] ? 1 : 2;
        elj_set_float(env, mode, "whr_percent", third_percent(whr, wr[0], wr[1]));
        char sw[32], sh[32];
        el_fmt_length(sw, sizeof sw, waist, &u);
        el_fmt_length(sh, sizeof sh, hip, &u);
        if (type == 1)
            snprintf(msg, sizeof msg, "Waist %s and hip %s give a waist-to-hip ratio of %.2f: a pear shape, with fat carried mainly on the hips and thighs.", sw, sh, r);
        else
            snprintf(msg, sizeof msg, "Waist %s and hip %s give a waist-to-hip ratio of %.2f, above %.2f: an apple shape, with fat carried around the middle, which raises heart and metabolic risk.", sw, sh, r, wr[1]);
    }
    elj_set_int(env, mode, "modetype", type);
    elj_set_int(env, mode, "waistassess", waist_assess);
    elj_set_int(env, mode, "whrassess", whr_assess);
    elj_set_float(env, mode, "waisttohip", whr);
    elj_set_int(env, mode, "waist_face_flag", waist_assess);
    elj_set_int(env, mode, "whr_face_flag", whr_assess);
    elj_set_string(env, mode, "modetype_message", msg);
}

static const char *girth_name(int type)
{
    static const char *names[] = {"girth", "hip", "chest", "thigh", "waist", "upper arm", "calf"};
    return type >= 1 && type <= 6 ? names[type] : names[0];
}

static void change_text(char *out, size_t n, const char *what, float before, float now, const Units *u)
{
    char s1[32], s2[32];
    el_fmt_length(s1, sizeof s1, now, u);
    float d = now - before;
    if (before <= 0 || fabsf(d) < 0.05f) {
        snprintf(out, n, "Your %s is %s, the same as last time.", what, s1);
        return;
    }
    el_fmt_length(s2, sizeof s2, fabsf(d), u);
    snprintf(out, n, "Your %s is %s, %s %s than last time.", what, s1, s2, d < 0 ? "less" : "more");
}

/* The callers pass (text of the last record, girth type 1 hip .. 6 calf, last value, value). */
JNIEXPORT jstring JNICALL EL_JNI(getGirthChangeMessage)(JNIEnv *env, jclass c, jstring last, jint type, jfloat before, jfloat now,
                                                       jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) last, (void) ctrl, (void) race, (void) wu;
    Units u = elj_units(0, lu);
    char msg[200];
    change_text(msg, sizeof msg, girth_name(type), before, now, &u);
    return elj_string(env, msg);
}

/* The callers pass (90, goal steps, sex, height, last waist, waist, text of the last record,
 * visceral fat level). The waist-to-height ratio is judged against 0.5 (Ashwell & Hsieh 2005:
 * "keep your waist to less than half your height"). */
JNIEXPORT jstring JNICALL EL_JNI(getWaistAssessMessage)(JNIEnv *env, jclass c, jfloat speed, jint goalStep, jint sex, jfloat height,
                                                       jfloat lastWaist, jfloat waist, jstring last, jint infat, jstring ctrl, jint race,
                                                       jint wu, jint lu)
{
    (void) c, (void) speed, (void) sex, (void) last, (void) ctrl, (void) race, (void) wu;
    Units u = elj_units(0, lu);
    char msg[600], part[200];
    change_text(msg, sizeof msg, "waist", lastWaist, waist, &u);
    if (height > 0 && waist > 0) {
        float whtr = waist / height;
        snprintf(part, sizeof part, " Your waist-to-height ratio is %.2f; %s", whtr,
                 whtr < 0.5f ? "below 0.5 is healthy." : "keeping it below 0.5 lowers the risk of heart and metabolic disease.");
        strncat(msg, part, sizeof msg - strlen(msg) - 1);
    }
    if (infat >= 10) {
        snprintf(part, sizeof part, " With a visceral fat level of %d, reducing your waist is worth the effort.", infat);
        strncat(msg, part, sizeof msg - strlen(msg) - 1);
    }
    if (goalStep > 0) {
        snprintf(part, sizeof part, " Walking %d steps a day helps.", goalStep);
        strncat(msg, part, sizeof msg - strlen(msg) - 1);
    }
    return elj_string(env, msg);
}

/* ------------------------------------------------------------------------------------------ */
/* Goal and body-type texts                                                                    */
/* ------------------------------------------------------------------------------------------ */

JNIEXPORT jstring JNICALL EL_JNI(getPreferTypeMessage)(JNIEnv *env, jclass c, jint type, jobject role, jstring ctrl, jint race, jint wu,
                                                      jint lu)
{
    (void) c, (void) role, (void) ctrl, (void) race, (void) wu, (void) lu;
    char msg[300];
    snprintf(msg, sizeof msg, "Your goal body type is %s.", el_body_type_name(type));
    return elj_string(env, msg);
}

static jobjectArray type_pair(JNIEnv *env, int type, jobject role, jobject body, int measured)
{
    Person p = {0, 0, 0, 0};
    Body b;
    char msg[400];
    if (role) elj_person(env, role, &p);
    elj_body(env, body, &b);
    if (measured || type < 1 || type > 9) type = b.weight > 0 && role ? el_body_type(&p, &b) : 0;
    el_body_type_message(type, &p, &b, msg, sizeof msg);
    const char *v[2] = {el_body_type_name(type), msg};
    return elj_strings(env, v, 2);
}

/* [goal type name, current type description] */
JNIEXPORT jobjectArray JNICALL EL_JNI(getBodyGoalSettingMessage)(JNIEnv *env, jclass c, jint type, jobject role, jobject body, jstring ctrl,
                                                                jint race, jint wu, jint lu)
{
    (void) c, (void) ctrl, (void) race, (void) wu, (void) lu;
    jobjectArray cur = type_pair(env, 0, role, body, 1);
    jstring desc = cur ? (jstring) (*env)->GetObjectArrayElement(env, cur, 1) : NULL;
    const char *d = desc ? (*env)->GetStringUTFChars(env, desc, NULL) : NULL;
    char goal[120];
    snprintf(goal, sizeof goal, "Goal: %s", el_body_type_name(type));
    const char *v[2] = {goal, d ? d : ""};
    jobjectArray out = elj_strings(env, v, 2);
    if (d) (*env)->ReleaseStringUTFChars(env, desc, d);
    return out;
}

/* [type name, description] of the current type (the first argument when it is 1..9). */
JNIEXPORT jobjectArray JNICALL EL_JNI(getTypeMessageBeforeGoalSetting)(JNIEnv *env, jclass c, jint type, jobject role, jobject body,
                                                                      jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) ctrl, (void) race, (void) wu, (void) lu;
    return type_pair(env, type, role, body, 0);
}

/* ------------------------------------------------------------------------------------------ */
/* Trends, matching, nutrition                                                                */
/* ------------------------------------------------------------------------------------------ */

/* Argument order: second last, third last, last, current. Returns [weight trend, fat trend]. */
JNIEXPORT jobjectArray JNICALL EL_JNI(TrendAnalysis)(JNIEnv *env, jclass c, jobject role, jobject second, jobject third, jobject last,
                                                    jobject data, jint curPrefer, jboolean isTrend, jint countDown, jint canChoose,
                                                    jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) role, (void) curPrefer, (void) isTrend, (void) countDown, (void) canChoose, (void) ctrl, (void) race;
    Units u = elj_units(wu, lu);
    Body bs[4];
    jobject objs[4] = {third, second, last, data}; /* oldest first */
    int n = 0;
    for (int i = 0; i < 4; i++) {
        if (objs[i] == NULL) continue;
        elj_body(env, objs[i], &bs[n]);
        if (bs[n].weight > 0) n++;
    }
    char w[200] = "Not enough weighings for a trend yet.", f[200] = "";
    if (n >= 2) {
        char s[32];
        float d = bs[n - 1].weight - bs[0].weight;
        el_fmt_weight(s, sizeof s, fabsf(d), &u);
        if (fabsf(d) < 0.05f) snprintf(w, sizeof w, "Your weight is steady over your last %d weighings.", n);
        else snprintf(w, sizeof w, "Your weight has %s by %s over your last %d weighings.", d < 0 ? "dropped" : "risen", s, n);
        if (bs[0].fat > 0 && bs[n - 1].fat > 0) {
            float df = bs[n - 1].fat - bs[0].fat;
            if (fabsf(df) < 0.05f) snprintf(f, sizeof f, "Your body fat rate is unchanged.");
            else snprintf(f, sizeof f, "Your body fat rate has %s by %.1f points.", df < 0 ? "dropped" : "risen", fabsf(df));
        }
    }
    const char *v[2] = {w, f};
    return elj_strings(env, v, 2);
}

/* [index in dates of the weighing closest in weight to mData within 3.5 kg, or -1; its time] */
JNIEXPORT jlongArray JNICALL EL_JNI(getLocalIntelligentMatchingType)(JNIEnv *env, jclass c, jobject data, jobject dates)
{
    (void) c;
    jlong out[2] = {-1, 0};
    float w = (float) elj_get(env, data, "getWeight");
    if (dates != NULL && w > 0) {
        jclass lc = (*env)->GetObjectClass(env, dates);
        jmethodID size = (*env)->GetMethodID(env, lc, "size", "()I");
        jmethodID get = (*env)->GetMethodID(env, lc, "get", "(I)Ljava/lang/Object;");
        if (!(*env)->ExceptionCheck(env) && size && get) {
            int n = (*env)->CallIntMethod(env, dates, size);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionClear(env);
                n = 0;
            }
            float best = 3.5f;
            for (int i = 0; i < n; i++) {
                jobject e = (*env)->CallObjectMethod(env, dates, get, i);
                if ((*env)->ExceptionCheck(env)) {
                    (*env)->ExceptionClear(env);
                    break;
                }
                if (e == NULL) continue;
                float d = fabsf((float) elj_get(env, e, "getWeight") - w);
                if (d <= best) {
                    best = d;
                    out[0] = i;
                    out[1] = (jlong) elj_get(env, e, "getTime");
                }
                (*env)->DeleteLocalRef(env, e);
            }
        } else {
            (*env)->ExceptionClear(env);
        }
        (*env)->DeleteLocalRef(env, lc);
    }
    jlongArray a = (*env)->NewLongArray(env, 2);
    if (a) (*env)->SetLongArrayRegion(env, a, 0, 2, out);
    return a;
}

/* State codes of [fat, muscle, protein, water, bone] (see the Judge* natives). */
JNIEXPORT jintArray JNICALL EL_JNI(getNutriAnalyFlagList)(JNIEnv *env, jclass c, jobject role, jobject body, jstring ctrl, jint race,
                                                         jint wu, jint lu)
{
    (void) c, (void) ctrl, (void) race;
    int v[5] = {0, 0, 0, 0, 0};
    if (role != NULL && body != NULL) {
        Person p;
        Body b;
        Judgement j;
        Units u = elj_units(wu, lu);
        elj_person(env, role, &p);
        elj_body(env, body, &b);
        el_judge_fat(&p, &b, &u, 0, 0, &j);
        v[0] = j.state;
        el_judge_muscle(&p, &b, &u, &j);
        v[1] = j.state;
        el_judge_protein(&p, &b, &u, &j);
        v[2] = j.state;
        el_judge_water(&p, &b, &u, &j);
        v[3] = j.state;
        el_judge_bone(&p, &b, &u, &j);
        v[4] = j.state;
    }
    return elj_ints(env, v, 5);
}

/* For each flag: 1 when the item needs attention (its flag is not the standard code 2, or 3
 * for fat), else 0. */
JNIEXPORT jintArray JNICALL EL_JNI(getNutriAnalyResult)(JNIEnv *env, jclass c, jint type, jintArray flags, jintArray values,
                                                       jintArray results)
{
    (void) c, (void) type, (void) values, (void) results;
    int n = flags ? (*env)->GetArrayLength(env, flags) : 0;
    int buf[64];
    if (n > 64) n = 64;
    if (n > 0) (*env)->GetIntArrayRegion(env, flags, 0, n, (jint *) buf);
    for (int i = 0; i < n; i++) buf[i] = (i == 0 ? buf[i] != 3 : buf[i] != 2) && buf[i] != 0 ? 1 : 0;
    return elj_ints(env, buf, n);
}

/* ------------------------------------------------------------------------------------------ */
/* Steps and exercise                                                                         */
/* ------------------------------------------------------------------------------------------ */

/* Step length taken as 41.5 % of height (the usual pedometer rule). */
static double stride_m(double height_cm) { return height_cm > 0 ? height_cm * 0.415 / 100.0 : 0.7; }

/* 0 rest / slow walk, 1 brisk walk (100+ steps a minute, Tudor-Locke et al. 2011), 2 running
 * (130+). */
static int cadence_mode(double steps_per_min) { return steps_per_min >= 130 ? 2 : (steps_per_min >= 100 ? 1 : 0); }

/* ACSM walking equation: VO2 = 0.1 x speed (m/min) + 3.5 ml/kg/min, 5 kcal per litre O2. */
JNIEXPORT jdouble JNICALL EL_JNI(getBurnCalories)(JNIEnv *env, jclass c, jdouble weight, jdouble speed, jfloat timeMin, jint step,
                                                 jstring ctrl, jint race, jint wu, jint lu)
{
    (void) env, (void) c, (void) ctrl, (void) race, (void) wu, (void) lu;
    if (weight <= 0) return 0;
    if (speed > 0 && timeMin > 0) {
        double vo2 = 0.1 * speed * 1000.0 / 60.0 + 3.5;
        return vo2 * weight * timeMin / 1000.0 * 5.0;
    }
    return 0.0005 * weight * step;
}

/* Distance in metres of step steps. */
JNIEXPORT jdouble JNICALL EL_JNI(getStepDistance)(JNIEnv *env, jclass c, jfloat height, jdouble frequency, jdouble speed, jint step,
                                                 jstring ctrl, jint race, jint wu, jint lu)
{
    (void) env, (void) c, (void) frequency, (void) speed, (void) ctrl, (void) race, (void) wu, (void) lu;
    return step * stride_m(height);
}

/* [distance km, calories, mode] for a list of steps per minute. */
JNIEXPORT jdoubleArray JNICALL EL_JNI(judgeMotionMode)(JNIEnv *env, jclass c, jintArray stepList, jint step, jdouble height, jint weight,
                                                      jdouble calorie, jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) ctrl, (void) race, (void) wu, (void) lu;
    double avg = 0;
    int n = stepList ? (*env)->GetArrayLength(env, stepList) : 0;
    if (n > 0) {
        jint *v = (*env)->GetIntArrayElements(env, stepList, NULL);
        double s = 0;
        for (int i = 0; i < n; i++) s += v[i];
        (*env)->ReleaseIntArrayElements(env, stepList, v, JNI_ABORT);
        avg = s / n;
    }
    double out[3];
    out[0] = step * stride_m(height) / 1000.0;
    out[1] = calorie > 0 ? calorie : 0.0005 * weight * step;
    out[2] = cadence_mode(avg);
    return elj_doubles(env, out, 3);
}

static int round_to(int v, int unit) { return (v + unit / 2) / unit * unit; }

/* [target steps for the first day, face flag]: a little above the current steps, 6000..12000. */
JNIEXPORT jintArray JNICALL EL_JNI(getFirstDayTargetStep)(JNIEnv *env, jclass c, jobject role, jobject body, jint step, jint week,
                                                         jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) role, (void) body, (void) week, (void) ctrl, (void) race, (void) wu, (void) lu;
    int t = round_to(step + 1000, 500);
    if (t < 6000) t = 6000;
    if (t > 12000) t = 12000;
    int v[2] = {t, step >= t ? 3 : (step >= t / 2 ? 2 : 1)};
    return elj_ints(env, v, 2);
}

/* The common 10,000-step daily goal. */
JNIEXPORT jint JNICALL EL_JNI(getShareDefaultGoalStep)(JNIEnv *env, jclass c, jobject role, jobject body, jint week, jstring ctrl,
                                                      jint race, jint wu, jint lu)
{
    (void) env, (void) c, (void) role, (void) body, (void) week, (void) ctrl, (void) race, (void) wu, (void) lu;
    return 10000;
}

/* 3 for 10,000 steps or more, 2 for 6,000 or more, else 1. */
JNIEXPORT jint JNICALL EL_JNI(getFaceFlagAfterStepModify)(JNIEnv *env, jclass c, jint todayStep, jint week, jstring ctrl, jint race,
                                                         jint wu, jint lu)
{
    (void) env, (void) c, (void) week, (void) ctrl, (void) race, (void) wu, (void) lu;
    return todayStep >= 10000 ? 3 : (todayStep >= 6000 ? 2 : 1);
}

/* [new target: the mean of stepList plus 10 %, to the nearest 100; 1 if it differs from
 * tempStep]. */
JNIEXPORT jintArray JNICALL EL_JNI(getFourthDayTargetChange)(JNIEnv *env, jclass c, jint tempStep, jintArray stepList, jstring ctrl,
                                                            jint race, jint wu, jint lu)
{
    (void) c, (void) ctrl, (void) race, (void) wu, (void) lu;
    int n = stepList ? (*env)->GetArrayLength(env, stepList) : 0;
    double s = 0;
    if (n > 0) {
        jint *v = (*env)->GetIntArrayElements(env, stepList, NULL);
        for (int i = 0; i < n; i++) s += v[i];
        (*env)->ReleaseIntArrayElements(env, stepList, v, JNI_ABORT);
    }
    int t = n > 0 ? round_to((int) (s / n * 1.1), 100) : tempStep;
    int out[2] = {t, t != tempStep};
    return elj_ints(env, out, 2);
}

/* Seven daily targets: step, raised by per % on each later day. */
JNIEXPORT jintArray JNICALL EL_JNI(getEveryWeekTargetStep)(JNIEnv *env, jclass c, jfloat regressValue, jint per, jint step, jint tail,
                                                          jint curTail, jint yesterday, jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) regressValue, (void) tail, (void) curTail, (void) yesterday, (void) ctrl, (void) race, (void) wu, (void) lu;
    int v[7];
    for (int i = 0; i < 7; i++) v[i] = round_to((int) (step * (1.0 + per / 100.0 * i)), 100);
    return elj_ints(env, v, 7);
}

/* Sets the face flag (finalFlag) and a text with the day's calories. */
JNIEXPORT void JNICALL EL_JNI(getFaceMessage)(JNIEnv *env, jclass c, jdoubleArray calorieArr, jdouble total, jint totalKey, jint finalFlag,
                                             jdouble pv, jint animal, jint bodyType, jint aaSensor, jint protLack, jdoubleArray modeTime,
                                             jint version, jdoubleArray modeCalorie, jdoubleArray modeCalorieIndex, jint music,
                                             jobject rule, jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) calorieArr, (void) totalKey, (void) pv, (void) animal, (void) bodyType, (void) aaSensor, (void) protLack;
    (void) modeTime, (void) version, (void) modeCalorie, (void) modeCalorieIndex, (void) music, (void) ctrl, (void) race, (void) wu,
        (void) lu;
    if (rule == NULL) return;
    char msg[160];
    snprintf(msg, sizeof msg, "You burned %d kcal through exercise today.", (int) lround(total));
    elj_set_int(env, rule, "face_flag", finalFlag);
    elj_set_int(env, rule, "button_change_target", 0);
    elj_set_string(env, rule, "message_face", msg);
}

JNIEXPORT jstring JNICALL EL_JNI(getCalEvaluateString)(JNIEnv *env, jclass c, jint total, jint standard, jint qFlag, jint animalFlag,
                                                      jint animalCalorie, jint animalTime, jint zh, jdouble planCalorie, jint planFlag,
                                                      jstring nickName, jstring music, jint idx, jint shareType, jstring ctrl, jint race,
                                                      jint wu, jint lu)
{
    (void) c, (void) qFlag, (void) animalFlag, (void) animalCalorie, (void) animalTime, (void) zh, (void) planCalorie, (void) planFlag;
    (void) music, (void) idx, (void) shareType, (void) ctrl, (void) race, (void) wu, (void) lu;
    char name[64] = "You", msg[256];
    copy_jstring(env, nickName, name, sizeof name);
    if (name[0] == 0) snprintf(name, sizeof name, "You");
    if (standard > 0)
        snprintf(msg, sizeof msg, "%s burned %d kcal today, %d%% of the daily goal of %d kcal.", name, total, total * 100 / standard, standard);
    else
        snprintf(msg, sizeof msg, "%s burned %d kcal today.", name, total);
    return elj_string(env, msg);
}

/* 1 under 100 kcal, 2 under 300 kcal, 3 from 300 kcal. */
JNIEXPORT jint JNICALL EL_JNI(getMainCircleFaceFlag)(JNIEnv *env, jclass c, jdouble calorie, jint index, jint showFlag, jint animalFlag,
                                                    jdoubleArray typeArr, jdoubleArray motionArr, jdoubleArray modeIndex, jint mode,
                                                    jstring ctrl, jint race, jint wu, jint lu)
{
    (void) env, (void) c, (void) index, (void) showFlag, (void) animalFlag, (void) typeArr, (void) motionArr, (void) modeIndex;
    (void) mode, (void) ctrl, (void) race, (void) wu, (void) lu;
    return calorie >= 300 ? 3 : (calorie >= 100 ? 2 : 1);
}

/* One minute of activity: the second argument is the steps in that minute. [km, kcal, mode]. */
JNIEXPORT jdoubleArray JNICALL EL_JNI(getKmCalModeFor1Min)(JNIEnv *env, jclass c, jdouble time, jdouble steps, jdouble height,
                                                          jdouble calorie, jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) time, (void) ctrl, (void) race, (void) wu, (void) lu;
    double out[3] = {steps * stride_m(height) / 1000.0, calorie, cadence_mode(steps)};
    return elj_doubles(env, out, 3);
}

/* [minutes, kcal, km at a 5 km/h walk] for a duration in seconds. */
JNIEXPORT jdoubleArray JNICALL EL_JNI(getTimeCalKm)(JNIEnv *env, jclass c, jint seconds, jfloat height, jfloat calorie, jstring ctrl,
                                                   jint race, jint wu, jint lu)
{
    (void) c, (void) height, (void) ctrl, (void) race, (void) wu, (void) lu;
    double min = seconds / 60.0;
    double out[3] = {min, calorie, min / 60.0 * 5.0};
    return elj_doubles(env, out, 3);
}

/* The step array unchanged. */
JNIEXPORT jintArray JNICALL EL_JNI(changeStepArrayForSamsung)(JNIEnv *env, jclass c, jint isChina, jintArray steps, jdoubleArray a,
                                                             jdoubleArray b, jdoubleArray d, jdoubleArray clear, jstring ctrl, jint race,
                                                             jint wu, jint lu)
{
    (void) c, (void) isChina, (void) a, (void) b, (void) d, (void) clear, (void) ctrl, (void) race, (void) wu, (void) lu;
    int n = steps ? (*env)->GetArrayLength(env, steps) : 0;
    jintArray out = (*env)->NewIntArray(env, n);
    if (n > 0 && out) {
        jint *v = (*env)->GetIntArrayElements(env, steps, NULL);
        (*env)->SetIntArrayRegion(env, out, 0, n, v);
        (*env)->ReleaseIntArrayElements(env, steps, v, JNI_ABORT);
    }
    return out;
}

/* 1 for each minute at a brisk-walking cadence (100+ steps), else 0. */
JNIEXPORT jintArray JNICALL EL_JNI(ModeForFatBurning)(JNIEnv *env, jclass c, jint old, jintArray steps, jstring ctrl, jint race, jint wu,
                                                     jint lu)
{
    (void) c, (void) old, (void) ctrl, (void) race, (void) wu, (void) lu;
    int n = steps ? (*env)->GetArrayLength(env, steps) : 0;
    jintArray out = (*env)->NewIntArray(env, n);
    if (n > 0 && out) {
        jint *v = (*env)->GetIntArrayElements(env, steps, NULL);
        for (int i = 0; i < n; i++) {
            jint f = v[i] >= 100 ? 1 : 0;
            (*env)->SetIntArrayRegion(env, out, i, 1, &f);
        }
        (*env)->ReleaseIntArrayElements(env, steps, v, JNI_ABORT);
    }
    return out;
}

/* ------------------------------------------------------------------------------------------ */
/* Baby and child                                                                             */
/* ------------------------------------------------------------------------------------------ */

/* The baby ratings record the measured value (the last float) for the month; this library has
 * no growth table of its own, so the rating is left as standard. */
static void baby_report(JNIEnv *env, jobject report, int type, const char *name, int month, float value)
{
    if (report == NULL) return;
    char msg[160];
    snprintf(msg, sizeof msg, "%s at %d months: %.1f.", name, month, value);
    const char *m[1] = {msg};
    elj_set_int(env, report, "report_type", type);
    elj_set_string(env, report, "report_name", name);
    elj_set_float(env, report, "num", value);
    elj_set_float(env, report, "num2", (float) month);
    elj_set_int(env, report, "state_code", 2);
    elj_set_strings(env, report, "messages", m, 1);
    elj_set_int(env, report, "msglen", 1);
    elj_set_int(env, report, "hazard_level", 1);
    elj_set_int(env, report, "ancher_image_flag", 5);
}

JNIEXPORT void JNICALL EL_JNI(JudgeBabyHeadSize)(JNIEnv *env, jclass c, jobject report, jint month, jfloat h, jfloat w, jfloat f,
                                                jfloat value, jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) h, (void) w, (void) f, (void) ctrl, (void) race, (void) wu, (void) lu;
    baby_report(env, report, 17, "Head circumference", month, value);
}

JNIEXPORT void JNICALL EL_JNI(JudgeBabyHeight)(JNIEnv *env, jclass c, jobject report, jint month, jfloat h, jfloat w, jfloat f,
                                              jfloat value, jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) h, (void) w, (void) f, (void) ctrl, (void) race, (void) wu, (void) lu;
    baby_report(env, report, 15, "Height", month, value);
}

JNIEXPORT void JNICALL EL_JNI(JudgeBabyWeight)(JNIEnv *env, jclass c, jobject report, jint month, jfloat h, jfloat w, jfloat f,
                                              jfloat value, jstring ctrl, jint race, jint wu, jint lu)
{
    (void) c, (void) h, (void) w, (void) f, (void) ctrl, (void) race, (void) wu, (void) lu;
    baby_report(env, report, 16, "Weight", month, value);
}

/* No growth table here: 0 means "not computed". */
JNIEXPORT jdouble JNICALL EL_JNI(getBabyValuePercent)(JNIEnv *env, jclass c, jint gender, jint month, jfloat height, jfloat weight)
{
    (void) env, (void) c, (void) gender, (void) month, (void) height, (void) weight;
    return 0;
}

JNIEXPORT jdouble JNICALL EL_JNI(getBabyValueByPercentAndMonthAge)(JNIEnv *env, jclass c, jint type, jint gender, jint month,
                                                                  jdouble value)
{
    (void) env, (void) c, (void) type, (void) gender, (void) month, (void) value;
    return 0;
}

JNIEXPORT jstring JNICALL EL_JNI(getDoctorSMessageForChild)(JNIEnv *env, jclass c, jint gender, jfloat height, jfloat weight,
                                                           jfloat fatRatio, jfloat abaa, jstring childName)
{
    (void) c, (void) gender, (void) abaa;
    char name[64] = "", msg[300];
    copy_jstring(env, childName, name, sizeof name);
    float bmi = el_bmi(weight, height);
    if (fatRatio > 0)
        snprintf(msg, sizeof msg, "%s%sheight %.1f cm, weight %.1f kg, BMI %.1f, body fat %.1f%%.", name, name[0] ? ": " : "", height, weight,
                 bmi, fatRatio);
    else
        snprintf(msg, sizeof msg, "%s%sheight %.1f cm, weight %.1f kg, BMI %.1f.", name, name[0] ? ": " : "", height, weight, bmi);
    return elj_string(env, msg);
}
