/*
 * Stand-in for Fresco's native "imagepipeline" library (the AAR ships it only for Android's ABIs and
 * no registry serves one for this host). Fresco keeps encoded images in native memory:
 * com.facebook.imagepipeline.memory.NativeMemoryChunk loads this library and calls the six natives
 * below, which allocate, free, copy and read that memory with the C library. Built as
 * libimagepipeline.so on the java.library.path by tools/prepare-android.sh.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define CHUNK(name) Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_##name

static void *address(jlong pointer) {
    return (void *) (intptr_t) pointer;
}

JNIEXPORT jlong JNICALL CHUNK(nativeAllocate)(JNIEnv *env, jclass type, jint size) {
    return (jlong) (intptr_t) malloc((size_t) size);
}

JNIEXPORT void JNICALL CHUNK(nativeFree)(JNIEnv *env, jclass type, jlong pointer) {
    free(address(pointer));
}

JNIEXPORT void JNICALL CHUNK(nativeCopyToByteArray)(JNIEnv *env, jclass type, jlong pointer,
        jbyteArray array, jint offset, jint count) {
    (*env)->SetByteArrayRegion(env, array, offset, count, (const jbyte *) address(pointer));
}

JNIEXPORT void JNICALL CHUNK(nativeCopyFromByteArray)(JNIEnv *env, jclass type, jlong pointer,
        jbyteArray array, jint offset, jint count) {
    (*env)->GetByteArrayRegion(env, array, offset, count, (jbyte *) address(pointer));
}

JNIEXPORT void JNICALL CHUNK(nativeMemcpy)(JNIEnv *env, jclass type, jlong destination, jlong source, jint count) {
    memcpy(address(destination), address(source), (size_t) count);
}

JNIEXPORT jbyte JNICALL CHUNK(nativeReadByte)(JNIEnv *env, jclass type, jlong pointer) {
    return *(jbyte *) address(pointer);
}
