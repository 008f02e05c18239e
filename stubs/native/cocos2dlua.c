/*
 * Stand-in for the Cocos2d-x engine's native library (libcocos2dlua.so): holds the game's JNI method
 * AppActivity.isDoubleOpenApp. It answers whether the parent of the given app data directory can be
 * read, the sign of a cloned app that its caller (DoubleCheckUtil) looks for.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

JNIEXPORT jboolean JNICALL
Java_com_game_cocos2dx_AppActivity_isDoubleOpenApp(JNIEnv *env, jclass clazz, jstring dataDir) {
    const char *dir = (*env)->GetStringUTFChars(env, dataDir, NULL);
    size_t size = strlen(dir) + 4;
    char *parent = malloc(size);
    snprintf(parent, size, "%s/..", dir);
    jboolean readable = access(parent, R_OK) == 0 ? JNI_TRUE : JNI_FALSE;
    free(parent);
    (*env)->ReleaseStringUTFChars(env, dataDir, dir);
    return readable;
}
