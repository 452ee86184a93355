/*
 * Body-composition arithmetic of libElneria: equations, reference ranges, ratings, scores and
 * the English texts built from them. No JNI here (see elneria_jni.c).
 *
 * Sources of the published figures used below:
 *  - Fat-free mass (FFM) from bioelectrical impedance, kg (H = height cm, R = impedance ohm,
 *    W = weight kg, sex 1 male / 0 female):
 *    * adults, race-combined, NHANES III (Sun et al. 2003, Am J Clin Nutr 77:331, as printed in
 *      the IOM Dietary Reference Intakes for Energy and Macronutrients, Appendix H):
 *        men   FFM = -10.68 + 0.65 H^2/R + 0.26 W + 0.02 R
 *        women FFM =  -9.53 + 0.69 H^2/R + 0.17 W + 0.02 R
 *      Sun et al. report that these under-predict FFM in black men by 2.1 kg and women by 1.6 kg
 *      and over-predict it in white men by 0.4 kg and women by 0.3 kg; the White and Black
 *      variants correct by those amounts, the Hispanic variant uses the race-combined form.
 *    * Asian adults, standing foot-to-foot BIA against DXA (Nutrition Journal 2015, 554
 *      Taiwanese adults aged 16-75):
 *        FFM = 13.055 + 0.204 W + 0.394 H^2/Z - 0.136 age + 8.125 sex
 *    * children and adolescents (Wang, Hui & Wong 2014, Med Sci Monit 20:2298, ages 9-19):
 *        FFM = 1.613 + 0.742 H^2/Z + 0.151 W
 *    * athletes (Matias et al. 2021, Int J Sports Med 42:27):
 *        FFM = -2.261 + 0.327 H^2/R + 0.525 W + 5.462 sex
 *  - Skeletal muscle mass (Janssen et al. 2000, J Appl Physiol 89:465):
 *        SM = 0.401 H^2/R + 3.825 sex - 0.071 age + 5.102
 *  - Total body water = 0.73 x FFM (FFM = 1.37 x TBW, Pace & Rathbun 1945).
 *  - Bone mineral taken as 5 % of FFM (adult DXA bone mineral content is about 5 % of FFM).
 *  - Resting energy: Katch-McArdle BMR = 370 + 21.6 FFM; without impedance Mifflin-St Jeor
 *    BMR = 10 W + 6.25 H - 5 age + 5 (men) / - 161 (women).
 *  - Body-fat ranges by age and sex from Gallagher et al. 2000 (Am J Clin Nutr 72:694):
 *        %fat = 64.5 - 848/BMI + 0.079 age - 16.4 sex + 0.05 sex age + 39.0 sex/BMI
 *    evaluated at the BMI cut-offs 17, 18.5, 25 and 30 (WHO thinness grade 2 / underweight /
 *    overweight / obesity), which gives the four borders of the five fat levels.
 *  - BMI classes 18.5 / 25 / 30 (WHO). Ideal weight: BMI 22 x H^2 for adults; for under-18s
 *    the BMI-for-age median, approximate values read from the WHO Child Growth Standards
 *    (0-5 y) and WHO Growth Reference (5-19 y). Standard weight range: ideal +/- 10 %.
 *  - Skeletal-muscle share of body weight: the lower edge of "standard" is the class-I
 *    sarcopenia limit of Janssen et al. 2002 (J Am Geriatr Soc 50:889): 37.0 % men, 27.6 %
 *    women; the upper edge is set 10 points higher.
 *  - Water 50-65 % (men) / 45-60 % (women), protein 16-20 % and the weight-band reference bone
 *    masses (men 2.5/2.9/3.2 kg, women 1.8/2.2/2.5 kg) are the usual consumer-BIA guidance.
 *  The rest (visceral fat level, body age, anchor smoothing, scores, muscle-building index)
 *  is this library's own rule, described where it is computed.
 */
#include "elneria_body.h"

#include <math.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static float clampf(float v, float lo, float hi) { return v < lo ? lo : (v > hi ? hi : v); }

float el_round1(float v) { return roundf(v * 10.0f) / 10.0f; }

float el_bmi(float weight, float height)
{
    if (weight <= 0 || height <= 0) return 0;
    float m = height / 100.0f;
    return weight / (m * m);
}

/* ------------------------------------------------------------------------------------------ */
/* Fat-free mass equations                                                                    */
/* ------------------------------------------------------------------------------------------ */

static double ffm_sun(int male, double h, double w, double r)
{
    double hr = h * h / r;
    return male ? -10.68 + 0.65 * hr + 0.26 * w + 0.02 * r
                : -9.53 + 0.69 * hr + 0.17 * w + 0.02 * r;
}

static double ffm_equation(int variant, int male, double h, int age, double w, double r)
{
    double hr = h * h / r;
    if (variant == EQ_ATHLETE && age >= 16)
        return -2.261 + 0.327 * hr + 0.525 * w + 5.462 * male;
    /* The adult equations start at 12 (Sun) and 16 (foot-to-foot); younger people and all
     * athletes under 16 use the paediatric equation. */
    if (age < 12 || (age < 16 && (variant == EQ_ASIAN_OLD || variant == EQ_ATHLETE)))
        return 1.613 + 0.742 * hr + 0.151 * w;
    switch (variant) {
    case EQ_ASIAN_OLD:
        return 13.055 + 0.204 * w + 0.394 * hr - 0.136 * age + 8.125 * male;
    case EQ_WHITE:
        return ffm_sun(male, h, w, r) - (male ? 0.4 : 0.3);
    case EQ_BLACK:
        return ffm_sun(male, h, w, r) + (male ? 2.1 : 1.6);
    default: /* EQ_HISPANIC */
        return ffm_sun(male, h, w, r);
    }
}

static float fat_from_ffm(double ffm, double w)
{
    return clampf((float) (100.0 * (w - ffm) / w), 3.0f, 60.0f);
}

static double skeletal_janssen(int male, double h, int age, double r)
{
    return 0.401 * h * h / r + 3.825 * male - 0.071 * age + 5.102;
}

float el_mifflin(int male, float weight, float height, int age)
{
    return 10.0f * weight + 6.25f * height - 5.0f * age + (male ? 5.0f : -161.0f);
}

float el_katch(float ffm) { return 370.0f + 21.6f * ffm; }

/* ------------------------------------------------------------------------------------------ */
/* References                                                                                 */
/* ------------------------------------------------------------------------------------------ */

/* Approximate BMI-for-age medians (kg/m^2) at whole years 0..18, read from the WHO Child Growth
 * Standards (0-5 y) and the WHO Growth Reference 2007 (5-19 y). Year 0 holds the mean over the
 * first year. */
static const float BMI_MEDIAN_BOYS[19] = {17.0f, 16.5f, 16.0f, 15.6f, 15.3f, 15.2f, 15.3f, 15.5f, 15.7f, 16.0f,
                                          16.4f, 16.9f, 17.5f, 18.2f, 19.0f, 19.8f, 20.5f, 21.1f, 21.7f};
static const float BMI_MEDIAN_GIRLS[19] = {16.6f, 16.1f, 15.7f, 15.4f, 15.2f, 15.1f, 15.3f, 15.4f, 15.7f, 16.1f,
                                           16.6f, 17.2f, 18.0f, 18.8f, 19.6f, 20.2f, 20.7f, 21.0f, 21.3f};

static float ideal_bmi(const Person *p)
{
    if (p->age >= 18) return 22.0f;
    int a = p->age < 0 ? 0 : p->age;
    const float *t = p->male ? BMI_MEDIAN_BOYS : BMI_MEDIAN_GIRLS;
    /* half way between this birthday and the next */
    return (t[a] + t[a + 1]) / 2.0f;
}

float el_ideal_weight(const Person *p)
{
    if (p->height <= 0) return 0;
    float m = p->height / 100.0f;
    return el_round1(ideal_bmi(p) * m * m);
}

static float gallagher(int male, float age, float bmi)
{
    return 64.5f - 848.0f / bmi + 0.079f * age - 16.4f * male + 0.05f * male * age + 39.0f * male / bmi;
}

void el_fat_bounds(const Person *p, float b[4])
{
    /* Gallagher's equation was fitted on ages 20-79; younger people get the 20-year values. */
    float a = clampf((float) p->age, 20.0f, 79.0f);
    b[0] = el_round1(gallagher(p->male, a, 17.0f));
    b[1] = el_round1(gallagher(p->male, a, 18.5f));
    b[2] = el_round1(gallagher(p->male, a, 25.0f));
    b[3] = el_round1(gallagher(p->male, a, 30.0f));
    if (b[0] < 2.0f) b[0] = 2.0f;
}

float el_ideal_fat(const Person *p)
{
    float b[4];
    el_fat_bounds(p, b);
    return el_round1((b[1] + b[2]) / 2.0f);
}

static void muscle_range(const Person *p, float r[2])
{
    /* Muscle here is FFM minus bone (95 % of FFM), so its standard range is the fat-free share
     * of the body at the two edges of the standard fat range. */
    float b[4];
    el_fat_bounds(p, b);
    r[0] = el_round1((100.0f - b[2]) * 0.95f);
    r[1] = el_round1((100.0f - b[1]) * 0.95f);
}

void el_skeletal_range(const Person *p, float r[2])
{
    r[0] = p->male ? 37.0f : 27.6f;
    r[1] = r[0] + 10.0f;
}

static void bone_range(const Person *p, float weight, float r[2])
{
    float ref;
    if (p->age < 18) {
        /* children: the adult table does not apply; 5 % of the fat-free mass at the median
         * weight for their height, with the middle of the standard fat range */
        ref = 0.05f * el_ideal_weight(p) * (1.0f - el_ideal_fat(p) / 100.0f);
    } else if (p->male) {
        ref = weight < 60 ? 2.5f : (weight <= 75 ? 2.9f : 3.2f);
    } else {
        ref = weight < 45 ? 1.8f : (weight <= 60 ? 2.2f : 2.5f);
    }
    r[0] = el_round1(ref * 0.95f);
    r[1] = el_round1(ref * 1.05f);
}

static void water_range(const Person *p, float r[2])
{
    r[0] = p->male ? 50.0f : 45.0f;
    r[1] = p->male ? 65.0f : 60.0f;
}

static void protein_range(float r[2])
{
    r[0] = 16.0f;
    r[1] = 20.0f;
}

/* Standard BMR: Katch-McArdle for the fat-free mass of someone of this height at the ideal
 * weight with fat at the upper edge of the standard range. */
float el_standard_bmr(const Person *p)
{
    float b[4];
    el_fat_bounds(p, b);
    float ffm = el_ideal_weight(p) * (1.0f - b[2] / 100.0f);
    return roundf(el_katch(ffm));
}

/* ------------------------------------------------------------------------------------------ */
/* Composition                                                                                */
/* ------------------------------------------------------------------------------------------ */

/* The anchor value ("bata") is this library's stabiliser for the day-to-day swing of impedance
 * with hydration: it records the impedance band (25-ohm steps from 300 ohm, 1..18) of the first
 * weighing of a group of similar weights. When the caller passes a group's anchor back and the
 * weight is within 2 kg of the anchor weight, the fat rate is the mean of the rate from this
 * impedance and the rate from the anchor's impedance. Values above 18 mark an anchor that was
 * fixed elsewhere (its band is the value minus 20); it is kept as it is. */
static int anchor_band(int impedance)
{
    int band = (int) lroundf((impedance - 300) / 25.0f);
    return band < 1 ? 1 : (band > 18 ? 18 : band);
}

void el_compose(int variant, int male, float height, int age, float weight, int impedance,
                int anchor_weight, int anchor_value, int previous_anchor, float out[EL_RESULT_LEN])
{
    memset(out, 0, sizeof(float) * EL_RESULT_LEN);
    out[0] = weight;
    if (weight <= 0 || height <= 0) return;
    if (age < 0) age = 0;
    out[7] = el_round1(el_bmi(weight, height));
    out[16] = (float) impedance;
    out[18] = (float) (anchor_weight > 0 ? anchor_weight : (int) weight);
    if (impedance < 150 || impedance > 1500) {
        /* No usable impedance (bare feet not on the electrodes): weight, BMI and the
         * Mifflin-St Jeor BMR only; a fat rate of 0 tells the app the composition failed. */
        out[5] = roundf(el_mifflin(male, weight, height, age));
        return;
    }

    double ffm_raw = ffm_equation(variant, male, height, age, weight, impedance);
    float fat_raw = fat_from_ffm(ffm_raw, weight);
    float fat = fat_raw, fat_ref = fat_raw;
    int anchor_out = 0;
    if (variant != EQ_ATHLETE) {
        if (anchor_value <= 0) {
            anchor_out = anchor_band(impedance);
        } else {
            int band = anchor_value <= 18 ? anchor_value : anchor_value - 20;
            band = band < 1 ? 1 : (band > 18 ? 18 : band);
            fat_ref = fat_from_ffm(ffm_equation(variant, male, height, age, weight, 300 + 25 * band), weight);
            anchor_out = anchor_value;
            if (anchor_weight > 0 && fabsf(weight - anchor_weight) <= 2.0f)
                fat = (fat_raw + fat_ref) / 2.0f;
        }
    }
    fat = el_round1(fat);

    float ffm = weight * (1.0f - fat / 100.0f);
    float bone = 0.05f * ffm;
    float muscle_kg = ffm - bone;
    float muscle = el_round1(100.0f * muscle_kg / weight);
    float water = el_round1(100.0f * 0.73f * ffm / weight);
    float fat_mass = weight - ffm;
    float m = height / 100.0f;

    out[1] = fat;
    out[2] = muscle;
    out[3] = el_round1(bone);
    out[4] = water;
    out[5] = roundf(el_katch(ffm));
    out[6] = el_round1(muscle - water);

    /* Visceral fat level (1..30, 10 and above is high): the library's own estimate from the
     * fat mass index FMI = fat mass / H^2, scaled so that the upper edge of the normal FMI class
     * of Kelly et al. 2009 (6 kg/m^2 men, 9 kg/m^2 women) gives level 9, plus 0.1 a year after
     * 40. It is not a measured visceral fat area. */
    float fmi = fat_mass / (m * m);
    float vfl = male ? 1.5f * fmi : 1.5f * (fmi - 3.0f);
    if (age > 40) vfl += 0.1f * (age - 40);
    out[8] = clampf(roundf(vfl), 1.0f, 30.0f);

    /* Subcutaneous fat rate: the part of body fat outside the abdominal cavity, taken as 90 %
     * (men) / 93 % (women) of the total, since visceral fat is roughly a tenth of all fat in men
     * and less in women. */
    out[9] = el_round1(fat * (male ? 0.90f : 0.93f));

    /* Body age: the library's own rule, the real age moved 0.6 year per point of fat rate above
     * or below the middle of the standard range, at most 10 years either way; under-18s keep
     * their age. */
    Person p = {male, age, height, 0};
    if (age >= 18) {
        float ba = age + 0.6f * (fat - el_ideal_fat(&p));
        ba = clampf(ba, (float) (age - 10), (float) (age + 10));
        if (ba < 18) ba = 18;
        out[10] = roundf(ba);
    } else {
        out[10] = (float) age;
    }

    /* Skeletal muscle (Janssen), scaled with the fat-free mass when the anchor moved the fat.
     * Janssen's equation is for adults; under 18 skeletal muscle is taken as half the fat-free
     * mass (about its share in young adults). */
    double sm;
    if (age >= 18) {
        sm = skeletal_janssen(male, height, age, impedance);
        double ffm_used = weight * (1.0 - fat_raw / 100.0);
        if (ffm_used > 0) sm *= ffm / ffm_used;
    } else {
        sm = 0.5 * ffm;
    }
    float sm_pct = el_round1(clampf((float) (100.0 * sm / weight), 10.0f, 70.0f));
    out[11] = sm_pct;
    out[12] = sm_pct;
    out[13] = el_round1(muscle_kg);

    /* Slot 14: how many weighings in a row (within half an hour, same anchor) this is, 0..9;
     * the caller stores it beside the anchor as anchor * 10 + slot 14. */
    if (previous_anchor > 0 && anchor_out > 0 && previous_anchor / 10 == anchor_out)
        out[14] = (float) (previous_anchor % 10 + 1 > 9 ? 9 : previous_anchor % 10 + 1);
    out[15] = el_round1(ffm);
    out[17] = el_round1(fat_ref);
    out[19] = (float) anchor_out;
}

/* ------------------------------------------------------------------------------------------ */
/* Formatting                                                                                 */
/* ------------------------------------------------------------------------------------------ */

void el_fmt_weight(char *out, size_t n, float kg, const Units *u)
{
    int unit = u ? u->weight_unit : 0;
    if (unit == 1) snprintf(out, n, "%.1f lb", kg * 2.2046226f);
    else if (unit == 2) snprintf(out, n, "%.1f st", kg / 6.3502932f);
    else snprintf(out, n, "%.1f kg", kg);
}

void el_fmt_length(char *out, size_t n, float cm, const Units *u)
{
    if (u && u->length_unit == 1) snprintf(out, n, "%.1f in", cm / 2.54f);
    else snprintf(out, n, "%.1f cm", cm);
}

/* ------------------------------------------------------------------------------------------ */
/* Ratings                                                                                    */
/* ------------------------------------------------------------------------------------------ */

/* Face position: piecewise linear through (xs[i], ps[i]). */
static float piecewise(float v, const float *xs, const float *ps, int n)
{
    if (v <= xs[0]) return ps[0];
    for (int i = 1; i < n; i++) {
        if (v <= xs[i]) {
            float span = xs[i] - xs[i - 1];
            if (span <= 0) return ps[i];
            return ps[i - 1] + (ps[i] - ps[i - 1]) * (v - xs[i - 1]) / span;
        }
    }
    return ps[n - 1];
}

/* Position on a three-part bar whose borders sit at 25 % and 75 %. */
static float percent3(float v, float lo, float hi)
{
    float w = hi - lo;
    if (w <= 0) w = 1;
    float xs[4] = {lo - w, lo, hi, hi + w};
    float ps[4] = {0, 25, 75, 100};
    return el_round1(piecewise(v, xs, ps, 4));
}

static void add_msg(Judgement *j, const char *fmt, ...) __attribute__((format(printf, 2, 3)));

static void add_msg(Judgement *j, const char *fmt, ...)
{
    if (j->nmsg >= EL_MAX_MSG) return;
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(j->msg[j->nmsg], sizeof j->msg[0], fmt, ap);
    va_end(ap);
    j->nmsg++;
}

static void start(Judgement *j, int type, const char *name, float value)
{
    memset(j, 0, sizeof *j);
    j->type = type;
    j->name = name;
    j->value = value;
    snprintf(j->value_str, sizeof j->value_str, "%.1f", value);
}

static void no_data(Judgement *j, const char *what)
{
    j->state = 0;
    snprintf(j->state_str, sizeof j->state_str, "--");
    j->hazard = 0;
    j->face = 5;
    j->percent = 0;
    add_msg(j, "There is no %s value in this measurement.", what);
}

/* Three-level item where more is better (1 insufficient, 2 standard, 3 excellent). */
static void rate_higher_better(Judgement *j, float lo, float hi, const char *what, const char *unit)
{
    float v = j->value;
    j->nregion = 2;
    j->region[0] = lo;
    j->region[1] = hi;
    j->state = v < lo ? 1 : (v > hi ? 3 : 2);
    static const char *names[] = {"", "Insufficient", "Standard", "Excellent"};
    snprintf(j->state_str, sizeof j->state_str, "%s", names[j->state]);
    j->standard = j->state >= 2;
    j->hazard = j->state == 1 ? 2 : 1;
    j->face = j->state == 1 ? 4 : (j->state == 2 ? 5 : 6);
    j->percent = percent3(v, lo, hi);
    j->ideal = el_round1((lo + hi) / 2.0f);
    if (j->state == 1)
        add_msg(j, "Your %s of %.1f%s is below the standard range of %.1f-%.1f%s.", what, v, unit, lo, hi, unit);
    else if (j->state == 2)
        add_msg(j, "Your %s of %.1f%s is within the standard range of %.1f-%.1f%s.", what, v, unit, lo, hi, unit);
    else
        add_msg(j, "Your %s of %.1f%s is above the standard range of %.1f-%.1f%s, which is excellent.", what, v, unit, lo, hi, unit);
}

static float fat_free_mass(const Body *b)
{
    return b->fat > 0 ? b->weight * (1.0f - b->fat / 100.0f) : 0;
}

void el_judge_weight(const Person *p, const Body *b, const Units *u, float last_weight, int with_change, Judgement *j)
{
    char s1[32], s2[32], s3[32];
    start(j, RT_WEIGHT, "Weight", b->weight);
    float ideal = el_ideal_weight(p);
    float lo = el_round1(ideal * 0.9f), hi = el_round1(ideal * 1.1f);
    j->nregion = 2;
    j->region[0] = lo;
    j->region[1] = hi;
    j->num2 = ideal;
    j->ideal = ideal;
    if (b->weight <= 0) {
        no_data(j, "weight");
        return;
    }
    float v = b->weight;
    j->state = v < lo ? 1 : (v > hi ? 3 : 2);
    float bmi = el_bmi(v, p->height);
    int severe = p->age >= 18 ? ((j->state == 1 && bmi < 17.0f) || (j->state == 3 && bmi >= 30.0f))
                              : (v < ideal * 0.8f || v > ideal * 1.2f);
    static const char *names[] = {"", "Low", "Standard", "High"};
    snprintf(j->state_str, sizeof j->state_str, "%s", names[j->state]);
    j->standard = j->state == 2;
    j->hazard = j->state == 2 ? 1 : (severe ? 3 : 2);
    j->face = j->state == 2 ? 5 : (severe ? 2 : 4);
    j->percent = percent3(v, lo, hi);
    j->control = el_round1(ideal - v);
    j->control_standard = j->state == 2;
    j->mass = el_round1(fat_free_mass(b));

    el_fmt_weight(s1, sizeof s1, v, u);
    el_fmt_weight(s2, sizeof s2, lo, u);
    el_fmt_weight(s3, sizeof s3, hi, u);
    if (j->state == 2)
        add_msg(j, "Your weight of %s is within the standard range (%s to %s) for your height.", s1, s2, s3);
    else if (j->state == 1)
        add_msg(j, "Your weight of %s is below the standard range (%s to %s) for your height; eat regularly and add strength training.", s1, s2, s3);
    else
        add_msg(j, "Your weight of %s is above the standard range (%s to %s) for your height; a balanced diet and regular exercise will help.", s1, s2, s3);
    if (with_change) {
        float d = v - last_weight;
        el_fmt_weight(s1, sizeof s1, fabsf(d), u);
        /* no sentence when there is no difference: the callers pass the current weight itself
         * when there is no comparison weighing */
        if (fabsf(d) >= 0.05f)
            add_msg(j, "That is %s %s than at the last comparable weighing.", s1, d < 0 ? "less" : "more");
    }
    el_fmt_weight(s1, sizeof s1, ideal, u);
    el_fmt_weight(s2, sizeof s2, fabsf(j->control), u);
    if (j->state == 2)
        snprintf(j->control_msg, sizeof j->control_msg, "Your weight is in the standard range; the ideal weight for your height is %s.", s1);
    else
        snprintf(j->control_msg, sizeof j->control_msg, "To reach the ideal weight of %s you would %s about %s.", s1,
                 j->control < 0 ? "lose" : "gain", s2);
    if (j->mass > 0) {
        el_fmt_weight(s1, sizeof s1, j->mass, u);
        add_msg(j, "Your fat-free mass (everything but fat) is %s.", s1);
    }
}

void el_judge_fat(const Person *p, const Body *b, const Units *u, float last_fat, int with_change, Judgement *j)
{
    char s1[32], s2[32];
    float bd[4];
    start(j, RT_FAT, "Body fat", b->fat);
    el_fat_bounds(p, bd);
    j->nregion = 6;
    j->region[0] = el_round1(bd[0] - (bd[1] - bd[0]) < 0 ? 0 : bd[0] - (bd[1] - bd[0]));
    j->region[1] = bd[0];
    j->region[2] = bd[1];
    j->region[3] = bd[2];
    j->region[4] = bd[3];
    j->region[5] = el_round1(bd[3] + (bd[3] - bd[2]));
    j->ideal = el_ideal_fat(p);
    if (b->fat <= 0 || b->weight <= 0) {
        no_data(j, "body fat");
        return;
    }
    float v = b->fat;
    j->state = v < bd[0] ? 1 : (v < bd[1] ? 2 : (v <= bd[2] ? 3 : (v <= bd[3] ? 4 : 5)));
    static const char *names[] = {"", "Thin", "Slightly thin", "Standard", "Slightly high", "High"};
    static const int faces[] = {0, 3, 4, 5, 4, 2};
    static const int hazards[] = {0, 3, 2, 1, 2, 3};
    snprintf(j->state_str, sizeof j->state_str, "%s", names[j->state]);
    j->standard = j->state == 3;
    j->face = faces[j->state];
    j->hazard = hazards[j->state];
    {
        static const float ps[6] = {0, 20, 40, 60, 80, 100};
        j->percent = el_round1(piecewise(v, j->region, ps, 6));
    }
    float fat_mass = b->weight * v / 100.0f;
    float ffm = b->weight - fat_mass;
    float ideal_mass = ffm * j->ideal / (100.0f - j->ideal);
    j->num2 = el_round1(fat_mass);
    j->mass = el_round1(fat_mass);
    j->control = el_round1(ideal_mass - fat_mass);
    j->control_standard = j->state == 3;
    if (j->state >= 4) {
        j->sub_health = 1;
        snprintf(j->sub_health_msg, sizeof j->sub_health_msg, "Body fat above the standard range (%.1f%%) raises health risks.", bd[2]);
    }
    if (j->state == 3)
        add_msg(j, "Your body fat rate of %.1f%% is within the standard range of %.1f-%.1f%% for your age and sex.", v, bd[1], bd[2]);
    else if (j->state <= 2)
        add_msg(j, "Your body fat rate of %.1f%% is below the standard range of %.1f-%.1f%%; too little fat can affect hormones and immunity.", v, bd[1], bd[2]);
    else
        add_msg(j, "Your body fat rate of %.1f%% is above the standard range of %.1f-%.1f%%; more activity and fewer calories will bring it down.", v, bd[1], bd[2]);
    if (with_change && last_fat > 0) {
        float d = v - last_fat;
        if (fabsf(d) >= 0.05f)
            add_msg(j, "That is %.1f points %s than at the last comparable weighing.", fabsf(d), d < 0 ? "lower" : "higher");
    }
    el_fmt_weight(s1, sizeof s1, fabsf(j->control), u);
    if (j->state == 3)
        snprintf(j->control_msg, sizeof j->control_msg, "Your fat is in the standard range; the ideal rate is %.1f%%.", j->ideal);
    else
        snprintf(j->control_msg, sizeof j->control_msg, "To reach the ideal fat rate of %.1f%% you would %s about %s of fat.", j->ideal,
                 j->control < 0 ? "lose" : "gain", s1);
    el_fmt_weight(s2, sizeof s2, fat_mass, u);
    add_msg(j, "Your fat mass is %s.", s2);
}

void el_judge_muscle(const Person *p, const Body *b, const Units *u, Judgement *j)
{
    char s1[32];
    float r[2];
    start(j, RT_MUSCLE, "Muscle", b->muscle);
    muscle_range(p, r);
    j->nregion = 2;
    j->region[0] = r[0];
    j->region[1] = r[1];
    j->ideal = el_round1((r[0] + r[1]) / 2);
    if (b->muscle <= 0 || b->weight <= 0) {
        no_data(j, "muscle");
        return;
    }
    rate_higher_better(j, r[0], r[1], "muscle rate", "%");
    float mass = b->weight * b->muscle / 100.0f;
    j->mass = el_round1(mass);
    j->num2 = j->mass;
    j->control = el_round1(j->state == 1 ? b->weight * r[0] / 100.0f - mass : 0);
    j->control_standard = j->state != 1;
    if (j->state == 1) {
        j->sub_health = 1;
        snprintf(j->sub_health_msg, sizeof j->sub_health_msg, "Muscle below the standard range.");
        el_fmt_weight(s1, sizeof s1, j->control, u);
        snprintf(j->control_msg, sizeof j->control_msg, "Building about %s of muscle would bring you into the standard range.", s1);
    } else {
        snprintf(j->control_msg, sizeof j->control_msg, "Your muscle is where it should be; keep up regular strength training.");
    }
    el_fmt_weight(s1, sizeof s1, mass, u);
    add_msg(j, "Your muscle mass is %s.", s1);
}

void el_judge_bone(const Person *p, const Body *b, const Units *u, Judgement *j)
{
    char s1[32], s2[32], s3[32];
    float r[2];
    start(j, RT_BONE, "Bone mass", b->bone);
    bone_range(p, b->weight, r);
    j->nregion = 2;
    j->region[0] = r[0];
    j->region[1] = r[1];
    j->ideal = el_round1((r[0] + r[1]) / 2);
    if (b->bone <= 0) {
        no_data(j, "bone mass");
        return;
    }
    rate_higher_better(j, r[0], r[1], "bone mass", " kg");
    /* the texts in weight units */
    j->nmsg = 0;
    el_fmt_weight(s1, sizeof s1, b->bone, u);
    el_fmt_weight(s2, sizeof s2, r[0], u);
    el_fmt_weight(s3, sizeof s3, r[1], u);
    add_msg(j, "Your bone mass of %s is %s the reference range of %s to %s for your weight.", s1,
            j->state == 1 ? "below" : (j->state == 2 ? "within" : "above"), s2, s3);
    if (j->state == 1) add_msg(j, "Calcium, vitamin D and weight-bearing exercise help keep bones strong.");
    j->mass = b->bone;
}

void el_judge_water(const Person *p, const Body *b, const Units *u, Judgement *j)
{
    float r[2];
    (void) u;
    start(j, RT_WATER, "Body water", b->water);
    water_range(p, r);
    j->nregion = 2;
    j->region[0] = r[0];
    j->region[1] = r[1];
    j->ideal = el_round1((r[0] + r[1]) / 2);
    if (b->water <= 0) {
        no_data(j, "body water");
        return;
    }
    rate_higher_better(j, r[0], r[1], "body water rate", "%");
    if (b->weight > 0) j->mass = el_round1(b->weight * b->water / 100.0f);
    if (j->state == 1) add_msg(j, "Drink enough water through the day; muscle holds water, so training also helps.");
}

void el_judge_protein(const Person *p, const Body *b, const Units *u, Judgement *j)
{
    float r[2];
    (void) p;
    (void) u;
    start(j, RT_PROTEIN, "Protein", b->protein);
    protein_range(r);
    j->nregion = 2;
    j->region[0] = r[0];
    j->region[1] = r[1];
    j->ideal = 18.0f;
    if (b->protein <= 0) {
        no_data(j, "protein");
        return;
    }
    rate_higher_better(j, r[0], r[1], "protein rate", "%");
    if (b->weight > 0) j->mass = el_round1(b->weight * b->protein / 100.0f);
    if (j->state == 1) add_msg(j, "Eat enough protein (meat, fish, eggs, beans, dairy) with every meal.");
}

void el_judge_bmr(const Person *p, const Body *b, const Units *u, Judgement *j)
{
    (void) u;
    float v = (float) b->bmr;
    if (v <= 0 && b->weight > 0) v = roundf(el_mifflin(p->male, b->weight, p->height, p->age));
    start(j, RT_BMR, "Basal metabolic rate", v);
    float std_bmr = el_standard_bmr(p);
    j->num2 = std_bmr;
    j->ideal = std_bmr;
    j->nregion = 1;
    j->region[0] = std_bmr;
    if (v <= 0) {
        no_data(j, "basal metabolic rate");
        return;
    }
    /* value_str: the daily energy need at a light activity level (BMR x 1.375). */
    snprintf(j->value_str, sizeof j->value_str, "%d", (int) lroundf(v * 1.375f));
    j->state = v < std_bmr ? 1 : 2;
    snprintf(j->state_str, sizeof j->state_str, "%s", j->state == 1 ? "Low" : "Excellent");
    j->standard = j->state == 2;
    j->hazard = j->state == 1 ? 2 : 1;
    j->face = j->state == 1 ? 4 : 6;
    j->percent = el_round1(clampf(50.0f * v / (std_bmr > 0 ? std_bmr : 1), 0, 100));
    if (j->state == 2)
        add_msg(j, "Your basal metabolic rate of %d kcal reaches the standard of %d kcal for your height.", (int) v, (int) std_bmr);
    else
        add_msg(j, "Your basal metabolic rate of %d kcal is below the standard of %d kcal for your height; more muscle raises it.", (int) v, (int) std_bmr);
    add_msg(j, "At a light activity level you use about %s kcal a day.", j->value_str);
}

void el_judge_infat(const Person *p, const Body *b, const Units *u, int last_infat, int with_change, Judgement *j)
{
    (void) p;
    (void) u;
    float v = (float) b->infat;
    start(j, RT_INFAT, "Visceral fat", v);
    snprintf(j->value_str, sizeof j->value_str, "%d", b->infat);
    j->nregion = 2;
    j->region[0] = 9;
    j->region[1] = 14;
    j->ideal = 9;
    if (b->infat <= 0) {
        no_data(j, "visceral fat");
        return;
    }
    j->state = v <= 9 ? 1 : (v <= 14 ? 2 : 3);
    static const char *names[] = {"", "Standard", "Alert", "Danger"};
    snprintf(j->state_str, sizeof j->state_str, "%s", names[j->state]);
    j->standard = j->state == 1;
    j->hazard = j->state;
    j->face = j->state == 1 ? 5 : (j->state == 2 ? 3 : 2);
    {
        static const float xs[4] = {0, 9, 14, 20};
        static const float ps[4] = {0, 38, 86, 100};
        j->percent = el_round1(piecewise(v, xs, ps, 4));
    }
    j->control = j->state == 1 ? 0 : 9 - v;
    j->control_standard = j->state == 1;
    if (j->state >= 2) {
        j->sub_health = 1;
        snprintf(j->sub_health_msg, sizeof j->sub_health_msg, "Visceral fat level %d is above 9.", b->infat);
    }
    if (j->state == 1)
        add_msg(j, "Your visceral fat level of %d is in the standard range (9 or below).", b->infat);
    else if (j->state == 2)
        add_msg(j, "Your visceral fat level of %d is high (10-14); aerobic exercise and less sugar and alcohol reduce it.", b->infat);
    else
        add_msg(j, "Your visceral fat level of %d is very high (15 or more); it is linked to heart and metabolic disease, so act on diet and exercise.", b->infat);
    if (with_change && last_infat > 0 && last_infat != b->infat)
        add_msg(j, "It was %d at the last comparable weighing.", last_infat);
}

void el_judge_bmi(const Person *p, const Body *b, const Units *u, Judgement *j)
{
    (void) u;
    float v = b->bmi > 0 ? b->bmi : el_round1(el_bmi(b->weight, p->height));
    start(j, RT_BMI, "BMI", v);
    j->nregion = 3;
    j->region[0] = 18.5f;
    j->region[1] = 25.0f;
    j->region[2] = 30.0f;
    j->ideal = 22.0f;
    if (v <= 0) {
        no_data(j, "BMI");
        return;
    }
    j->state = v < 18.5f ? 1 : (v < 25.0f ? 2 : (v < 30.0f ? 3 : 4));
    static const char *names[] = {"", "Underweight", "Normal", "Overweight", "Obese"};
    static const int faces[] = {0, 4, 5, 4, 2};
    static const int hazards[] = {0, 2, 1, 2, 3};
    snprintf(j->state_str, sizeof j->state_str, "%s", names[j->state]);
    j->standard = j->state == 2;
    j->face = faces[j->state];
    j->hazard = hazards[j->state];
    {
        static const float xs[5] = {12, 18.5f, 25, 30, 35};
        static const float ps[5] = {0, 25, 50, 75, 100};
        j->percent = el_round1(piecewise(v, xs, ps, 5));
    }
    add_msg(j, "Your BMI is %.1f (%s; the normal range is 18.5-24.9).", v, names[j->state]);
}

void el_judge_skeletal(const Person *p, const Body *b, const Units *u, Judgement *j)
{
    char s1[32];
    float r[2];
    start(j, RT_SKELETAL, "Skeletal muscle", b->skeletal);
    el_skeletal_range(p, r);
    j->nregion = 2;
    j->region[0] = r[0];
    j->region[1] = r[1];
    j->ideal = el_round1((r[0] + r[1]) / 2);
    if (b->skeletal <= 0) {
        no_data(j, "skeletal muscle");
        return;
    }
    rate_higher_better(j, r[0], r[1], "skeletal muscle rate", "%");
    if (b->weight > 0) {
        j->mass = el_round1(b->weight * b->skeletal / 100.0f);
        el_fmt_weight(s1, sizeof s1, j->mass, u);
        add_msg(j, "That is %s of skeletal muscle.", s1);
    }
}

/* Muscle-building index: kilograms of skeletal muscle still missing to the middle of the
 * standard skeletal-muscle range (0 when there is nothing to build). Lower is better: up to
 * 0.5 kg excellent, 1.5 kg standard, 3 kg low, more very poor. */
void el_judge_muscle_building(const Person *p, const Body *b, const Units *u, Judgement *j)
{
    char s1[32];
    float r[2];
    el_skeletal_range(p, r);
    float need = 0;
    if (b->skeletal > 0 && b->weight > 0) {
        need = b->weight * ((r[0] + r[1]) / 2.0f - b->skeletal) / 100.0f;
        if (need < 0) need = 0;
    }
    start(j, RT_MUSCLE_BUILDING, "Muscle building", el_round1(need));
    j->nregion = 5;
    j->region[0] = 0.5f;
    j->region[1] = 1.5f;
    j->region[2] = 3.0f;
    j->region[3] = 5.0f;
    j->region[4] = 8.0f;
    float v = j->value;
    j->state = v <= 0.5f ? 4 : (v <= 1.5f ? 3 : (v <= 3.0f ? 2 : 1));
    static const char *names[] = {"", "Very poor", "Low", "Standard", "Excellent"};
    static const int faces[] = {0, 3, 4, 5, 6};
    static const int hazards[] = {0, 3, 2, 1, 1};
    snprintf(j->state_str, sizeof j->state_str, "%s", names[j->state]);
    j->standard = j->state >= 3;
    j->face = faces[j->state];
    j->hazard = hazards[j->state];
    {
        static const float xs[6] = {0, 0.5f, 1.5f, 3, 5, 8};
        static const float ps[6] = {0, 20, 40, 60, 80, 100};
        j->percent = el_round1(piecewise(v, xs, ps, 6));
    }
    j->mass = v;
    j->control = v;
    j->control_standard = j->state >= 3;
    if (v <= 0) {
        add_msg(j, "Your skeletal muscle already reaches the middle of the standard range; keep training to hold it. ");
    } else {
        el_fmt_weight(s1, sizeof s1, v, u);
        add_msg(j, "About %s more skeletal muscle would bring you to the middle of the standard range; train each major muscle group twice a week. ", s1);
    }
}

/* ------------------------------------------------------------------------------------------ */
/* Body type                                                                                  */
/* ------------------------------------------------------------------------------------------ */

/* Nine body types on a 3 x 3 grid: rows by fat level (1-3 high fat, 4-6 standard, 7-9 low),
 * columns by skeletal-muscle level (low, standard, high). Without a fat rate the type follows
 * the weight alone: low 8, standard 5, high 2. */
int el_body_type(const Person *p, const Body *b)
{
    Judgement j;
    if (b->fat <= 0) {
        el_judge_weight(p, b, NULL, b->weight, 0, &j);
        return j.state == 1 ? 8 : (j.state == 3 ? 2 : 5);
    }
    el_judge_fat(p, b, NULL, 0, 0, &j);
    int row = j.state >= 4 ? 0 : (j.state == 3 ? 1 : 2);
    int col = 1;
    if (b->skeletal > 0) {
        el_judge_skeletal(p, b, NULL, &j);
        col = j.state - 1;
    }
    return row * 3 + col + 1;
}

void el_body_type_message(int type, const Person *p, const Body *b, char *out, size_t n)
{
    (void) p;
    (void) b;
    static const char *text[] = {
        "Your body type could not be determined from this measurement.",
        "Hidden obesity: your body fat is above the standard range and your muscle is low, even if your weight looks normal. Combine strength training with a lower-calorie diet.",
        "Overfat: your body fat is above the standard range while your muscle is average. Reduce calories and add aerobic exercise.",
        "Solidly built: you carry a lot of muscle but also high body fat. Keep training and trim the fat with aerobic exercise and diet.",
        "Under-exercised: your body fat is standard but your muscle is low. Strength training will firm up your body.",
        "Standard: your body fat and muscle are both in the standard range. Keep your current habits.",
        "Standard muscular: standard body fat with more muscle than average. A fit and healthy build.",
        "Thin: both your body fat and your muscle are low. Eat enough and add strength training.",
        "Slim: low body fat with standard muscle. Keep a balanced diet and regular exercise.",
        "Athletic: low body fat and high muscle, the build of a trained athlete."};
    snprintf(out, n, "%s", text[type >= 1 && type <= 9 ? type : 0]);
}

/* ------------------------------------------------------------------------------------------ */
/* Scores                                                                                     */
/* ------------------------------------------------------------------------------------------ */

/* Item score 0..1: 1.0 at the best point of the standard range, 0.85 at its edge, falling by
 * 0.6 per range-width outside it, never below 0.1. */
static float score_two_sided(float v, float lo, float hi)
{
    float w = hi - lo, c = (lo + hi) / 2;
    if (w <= 0) w = 1;
    if (v >= lo && v <= hi) return 1.0f - 0.15f * fabsf(v - c) / (w / 2);
    float d = v < lo ? lo - v : v - hi;
    return clampf(0.85f - 0.6f * d / w, 0.1f, 0.85f);
}

static float score_higher_better(float v, float lo, float hi)
{
    float w = hi - lo;
    if (w <= 0) w = 1;
    if (v > hi) return 1.0f;
    if (v >= lo) return 0.85f + 0.15f * (v - lo) / w;
    return clampf(0.85f - 0.6f * (lo - v) / w, 0.1f, 0.85f);
}

static float score_lower_better(float v, float best, float hi)
{
    float w = hi - best;
    if (w <= 0) w = 1;
    if (v <= best) return 1.0f;
    if (v <= hi) return 1.0f - 0.15f * (v - best) / w;
    return clampf(0.85f - 0.6f * (v - hi) / w, 0.1f, 0.85f);
}

static float score_bmi(float bmi)
{
    if (bmi <= 0) return 0;
    float d = fabsf(bmi - 22.0f);
    float s = (bmi >= 18.5f && bmi < 25.0f) ? 1.0f - 0.03f * d : 0.895f - 0.05f * (bmi < 18.5f ? 18.5f - bmi : bmi - 25.0f);
    return clampf(s, 0.3f, 1.0f);
}

float el_weight_only_score(const Person *p, const Body *b)
{
    float bmi = b->bmi > 0 ? b->bmi : el_bmi(b->weight, p->height);
    if (p->age < 18) {
        /* children: distance from the median weight for height, in tenths */
        float ideal = el_ideal_weight(p);
        if (ideal <= 0 || b->weight <= 0) return 0;
        return roundf(100.0f * clampf(1.0f - 1.5f * fabsf(b->weight - ideal) / ideal, 0.3f, 1.0f));
    }
    return roundf(100.0f * score_bmi(bmi));
}

void el_score_list(const Person *p, const Body *b, int lite, float list[EL_SCORE_LEN])
{
    memset(list, 0, sizeof(float) * EL_SCORE_LEN);
    if (b->weight <= 0) return;
    float ideal = el_ideal_weight(p);
    list[1] = roundf(100.0f * score_two_sided(b->weight, ideal * 0.9f, ideal * 1.1f)) / 100.0f;
    if (b->fat <= 0) {
        list[0] = el_weight_only_score(p, b);
        return;
    }
    float fb[4], r[2];
    el_fat_bounds(p, fb);
    list[2] = score_two_sided(b->fat, fb[1], fb[2]);
    muscle_range(p, r);
    list[3] = b->muscle > 0 ? score_higher_better(b->muscle, r[0], r[1]) : 0;
    float std_bmr = el_standard_bmr(p);
    list[4] = b->bmr > 0 ? score_higher_better((float) b->bmr, std_bmr * 0.9f, std_bmr) : 0;
    bone_range(p, b->weight, r);
    list[5] = b->bone > 0 ? score_higher_better(b->bone, r[0], r[1]) : 0;
    water_range(p, r);
    list[6] = b->water > 0 ? score_higher_better(b->water, r[0], r[1]) : 0;
    protein_range(r);
    list[7] = b->protein > 0 ? score_higher_better(b->protein, r[0], r[1]) : 0;
    list[8] = b->infat > 0 ? score_lower_better((float) b->infat, 1.0f, 9.0f) : 0;

    /* weights of the items in the total */
    static const float full[EL_SCORE_LEN] = {0, 0.20f, 0.25f, 0.15f, 0.07f, 0.05f, 0.10f, 0.08f, 0.10f};
    static const float basic[EL_SCORE_LEN] = {0, 0.25f, 0.35f, 0.20f, 0.08f, 0, 0.12f, 0, 0};
    const float *wt = lite ? basic : full;
    float sum = 0, wsum = 0;
    for (int i = 1; i < EL_SCORE_LEN; i++) {
        if (wt[i] <= 0) continue;
        sum += wt[i] * list[i];
        wsum += wt[i];
    }
    list[0] = wsum > 0 ? roundf(100.0f * sum / wsum) : 0;
    for (int i = 1; i < EL_SCORE_LEN; i++) list[i] = roundf(list[i] * 100.0f) / 100.0f;
}

void el_score_message(const Person *p, int total, int last, char *out, size_t n)
{
    (void) p;
    const char *verdict = total >= 90 ? "excellent" : (total >= 80 ? "good" : (total >= 60 ? "fair" : "poor"));
    int d = total - last;
    /* equal scores: the callers pass the current score as the last one when there is nothing
     * to compare with, so no comparison is claimed */
    if (d == 0)
        snprintf(out, n, "Your body composition score is %d out of 100 (%s).", total, verdict);
    else
        snprintf(out, n, "Your body composition score is %d out of 100 (%s), %d point%s %s than last time.", total, verdict,
                 d < 0 ? -d : d, (d == 1 || d == -1) ? "" : "s", d > 0 ? "higher" : "lower");
}
