/*
 * The other natives of ReportDirect: language setup, the goal page without a body-fat scale,
 * and body girth.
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

JNIEXPORT void JNICALL EL_JNI(setLan)(JNIEnv *env, jclass c, jstring lan)
{
    (void) c;
    copy_jstring(env, lan, g_lan, sizeof g_lan);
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

