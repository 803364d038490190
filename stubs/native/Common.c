/*
 * Stand-in for the push SDK's native library libCommon (the vendor library is not available).
 * PushService loads it before libAppPush and calls nothing in it, so it only has to exist.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}
