/*
 * Stand-in for the native library qwParams, which decrypts the platform config. It decrypts
 * nothing: ParamsDecryptUtil.decrypt returns the text of the plain JSON asset platform_config.json
 * (stubs/assets). A missing asset leaves AssetManager.open's IOException to the caller.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_dorratro_util_ParamsDecryptUtil_decrypt(JNIEnv *env, jclass cls,
        jobject context, jobject asset, jstring versionName, jstring versionCode, jstring packageName, jstring key)
{
    jclass assetClass = (*env)->GetObjectClass(env, asset);
    jmethodID open = (*env)->GetMethodID(env, assetClass, "open", "(Ljava/lang/String;)Ljava/io/InputStream;");
    jobject in = (*env)->CallObjectMethod(env, asset, open, (*env)->NewStringUTF(env, "platform_config.json"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jclass inClass = (*env)->GetObjectClass(env, in);
    jmethodID readAll = (*env)->GetMethodID(env, inClass, "readAllBytes", "()[B");
    jobject bytes = (*env)->CallObjectMethod(env, in, readAll);
    (*env)->CallVoidMethod(env, in, (*env)->GetMethodID(env, inClass, "close", "()V"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, stringClass, "<init>", "([BLjava/lang/String;)V");
    return (jstring) (*env)->NewObject(env, stringClass, init, bytes, (*env)->NewStringUTF(env, "UTF-8"));
}
