/*
 * Body-composition arithmetic behind com.elneria.v2.arithmetic.ReportDirect (libElneria).
 *
 * elneria_body.c holds the plain C arithmetic (equations, reference ranges, ratings, scores and
 * message texts); elneria_jni.c reads the Java objects and writes the results back through JNI;
 * elneria_misc.c holds the language, goal-page and girth natives.
 */
#ifndef ELNERIA_BODY_H
#define ELNERIA_BODY_H

#include <stddef.h>

/* Variants of the fat-free-mass equation (calculateBasicDataByImpedance*). */
enum {
    EQ_ASIAN_OLD = 0, /* OldVersion2: race <= 0 (Asian or not chosen) */
    EQ_WHITE = 1,
    EQ_HISPANIC = 2,
    EQ_BLACK = 3,
    EQ_ATHLETE = 4
};

/* Report types, as ComponentBodyTypeEnum numbers them. */
enum {
    RT_MUSCLE = 1, RT_FAT = 2, RT_BONE = 3, RT_WEIGHT = 4, RT_INFAT = 5, RT_WATER = 6,
    RT_PROTEIN = 7, RT_BMR = 8, RT_BMI = 9, RT_SKELETAL = 10, RT_MUSCLE_BUILDING = 11
};

/* Length of the float[] the calculateBasicDataByImpedance* natives return. */
#define EL_RESULT_LEN 20

typedef struct {
    int male;      /* 1 male, 0 female */
    int age;       /* whole years */
    float height;  /* cm */
    int race;      /* -1/0 Asian or unset, 1 white, 2 Hispanic, 3 black */
} Person;

typedef struct {
    float weight, fat, muscle, bone, water, protein, bmi, skeletal, body_age;
    int bmr, infat, resistance;
} Body;

/* Display options that the Java side passes in the (controlStr, baseStandFitMode, fitModel,
 * useFatPercent...) slots: language code, race, weight unit (0 kg, 1 lb, 2 st), length unit
 * (0 cm, 1 inch). */
typedef struct {
    int weight_unit;
    int length_unit;
} Units;

/* One rated item, the content of a ReportEntity. */
#define EL_MAX_MSG 4
typedef struct {
    int type;
    const char *name;
    float value;
    char value_str[32];
    float num2;
    int nregion;
    float region[6];
    int state;
    char state_str[32];
    int standard;
    int sub_health;
    char sub_health_msg[160];
    int hazard;          /* 1 fine, 2 attention, 3 danger, 0 no data */
    int face;            /* 1 (worst) .. 6 (excellent) */
    float percent;       /* face position on the bar, 0 bottom .. 100 top */
    float ideal;
    float control;
    int control_standard;
    char control_msg[200];
    float mass;
    int nmsg;
    char msg[EL_MAX_MSG][320];
} Judgement;

/* --- composition --- */
void el_compose(int variant, int male, float height, int age, float weight, int impedance,
                int anchor_weight, int anchor_value, int previous_anchor, float out[EL_RESULT_LEN]);

/* --- references --- */
float el_round1(float v);
float el_bmi(float weight, float height);
float el_ideal_weight(const Person *p);
void el_fat_bounds(const Person *p, float b[4]);
float el_ideal_fat(const Person *p);
void el_skeletal_range(const Person *p, float r[2]);
float el_mifflin(int male, float weight, float height, int age);
float el_katch(float ffm);
float el_standard_bmr(const Person *p);

/* --- ratings --- */
void el_judge_weight(const Person *p, const Body *b, const Units *u, float last_weight, int with_change, Judgement *j);
void el_judge_fat(const Person *p, const Body *b, const Units *u, float last_fat, int with_change, Judgement *j);
void el_judge_muscle(const Person *p, const Body *b, const Units *u, Judgement *j);
void el_judge_bone(const Person *p, const Body *b, const Units *u, Judgement *j);
void el_judge_water(const Person *p, const Body *b, const Units *u, Judgement *j);
void el_judge_protein(const Person *p, const Body *b, const Units *u, Judgement *j);
void el_judge_bmr(const Person *p, const Body *b, const Units *u, Judgement *j);
void el_judge_infat(const Person *p, const Body *b, const Units *u, int last_infat, int with_change, Judgement *j);
void el_judge_bmi(const Person *p, const Body *b, const Units *u, Judgement *j);
void el_judge_skeletal(const Person *p, const Body *b, const Units *u, Judgement *j);
void el_judge_muscle_building(const Person *p, const Body *b, const Units *u, Judgement *j);

int el_body_type(const Person *p, const Body *b);
void el_body_type_message(int type, const Person *p, const Body *b, char *out, size_t n);

/* Scores: list[0] total 0..100, then weight, fat, muscle, BMR, bone, water, protein, visceral
 * fat as fractions 0..1. lite leaves out bone, protein and visceral fat. */
#define EL_SCORE_LEN 9
void el_score_list(const Person *p, const Body *b, int lite, float list[EL_SCORE_LEN]);
float el_weight_only_score(const Person *p, const Body *b);
void el_score_message(const Person *p, int total, int last, char *out, size_t n);

/* --- formatting --- */
void el_fmt_weight(char *out, size_t n, float kg, const Units *u);
void el_fmt_length(char *out, size_t n, float cm, const Units *u);

#endif
