/*
 * JNI helpers shared by elneria_jni.c and elneria_misc.c: reading the Java beans (RoleEntity,
 * BodyIndexEntity) through their getters and writing results into the beans' fields.
 */
#ifndef ELNERIA_JNI_H
#define ELNERIA_JNI_H

#include <jni.h>

#include "elneria_body.h"

#define EL_JNI(name) Java_com_elneria_v2_arithmetic_ReportDirect_##name

double elj_get(JNIEnv *env, jobject obj, const char *getter);
void elj_set_float(JNIEnv *env, jobject obj, const char *field, float v);
void elj_set_int(JNIEnv *env, jobject obj, const char *field, int v);
void elj_set_bool(JNIEnv *env, jobject obj, const char *field, int v);
void elj_set_string(JNIEnv *env, jobject obj, const char *field, const char *v);
void elj_set_floats(JNIEnv *env, jobject obj, const char *field, const float *v, int n);
void elj_set_strings(JNIEnv *env, jobject obj, const char *field, const char *const *v, int n);

jfloatArray elj_floats(JNIEnv *env, const float *v, int n);
jstring elj_string(JNIEnv *env, const char *s);
jobjectArray elj_strings(JNIEnv *env, const char *const *v, int n);

void elj_person(JNIEnv *env, jobject role, Person *p);
void elj_body(JNIEnv *env, jobject body, Body *b);
Units elj_units(int weight_unit, int length_unit);

#endif
