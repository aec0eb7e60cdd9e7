/*
 * Stand-in for the native game, libgame (Cocos2d-x engine and game code), which is not rebuilt
 * here. It implements every native method of JNIHspMgr and KakaoJniMgr: each one logs its name
 * and arguments through android.util.Log under the tag "libgame", so a run reads from the log
 * what the Java side handed the game. JNI_retSocialId answers "" (nobody signed in) and
 * JNI_retTnkReward answers true.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Appends text to the growing buffer *buf of *cap bytes. */
static void append(char **buf, size_t *cap, const char *text)
{
	size_t used = strlen(*buf), len = strlen(text);
	if (used + len + 1 > *cap) {
		*cap = (used + len + 1) * 2;
		*buf = realloc(*buf, *cap);
	}
	memcpy(*buf + used, text, len + 1);
}

/*
 * Logs "name(arg, ...)". fmt lists the arguments' kinds, separated by ", ":
 * %S a Java string (null shown as null), %I an int, %J a long.
 */
static void called(JNIEnv *env, const char *name, const char *fmt, ...)
{
	size_t cap = 256;
	char *msg = calloc(cap, 1);
	char number[32];
	const char *p;
	va_list args;

	append(&msg, &cap, name);
	append(&msg, &cap, "(");
	va_start(args, fmt);
	for (p = fmt; *p; p++) {
		if (*p != '%') {
			number[0] = *p;
			number[1] = '\0';
			append(&msg, &cap, number);
			continue;
		}
		switch (*++p) {
		case 'S': {
			jstring s = va_arg(args, jstring);
			if (s == NULL) {
				append(&msg, &cap, "null");
			} else {
				const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
				append(&msg, &cap, utf);
				(*env)->ReleaseStringUTFChars(env, s, utf);
			}
			break;
		}
		case 'I':
			snprintf(number, sizeof number, "%d", (int) va_arg(args, jint));
			append(&msg, &cap, number);
			break;
		case 'J':
			snprintf(number, sizeof number, "%lld", (long long) va_arg(args, jlong));
			append(&msg, &cap, number);
			break;
		}
	}
	va_end(args);
	append(&msg, &cap, ")");

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "libgame");
	jstring text = (*env)->NewStringUTF(env, msg);
	(*env)->CallStaticIntMethod(env, log, d, tag, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
	free(msg);
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1init(JNIEnv *env, jobject self)
{
	called(env, "JNI_init", "");
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1setSerialKey(JNIEnv *env, jobject self, jstring a0)
{
	called(env, "JNI_setSerialKey", "%S", a0);
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1retCouponNum(JNIEnv *env, jobject self, jstring a0)
{
	called(env, "JNI_retCouponNum", "%S", a0);
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1setNicknameWithCheck(JNIEnv *env, jobject self, jstring a0)
{
	called(env, "JNI_setNicknameWithCheck", "%S", a0);
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1retNickName(JNIEnv *env, jobject self, jstring a0)
{
	called(env, "JNI_retNickName", "%S", a0);
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1searchNickName(JNIEnv *env, jobject self, jstring a0)
{
	called(env, "JNI_searchNickName", "%S", a0);
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1retMyDiaryMent(JNIEnv *env, jobject self, jstring a0)
{
	called(env, "JNI_retMyDiaryMent", "%S", a0);
}

JNIEXPORT jstring JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1retSocialId(JNIEnv *env, jobject self)
{
	called(env, "JNI_retSocialId", "");
	return (*env)->NewStringUTF(env, ""); /* nobody signed in */
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1sendPushToken(JNIEnv *env, jobject self, jstring a0)
{
	called(env, "JNI_sendPushToken", "%S", a0);
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1retCatRename(JNIEnv *env, jobject self, jstring a0)
{
	called(env, "JNI_retCatRename", "%S", a0);
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1retGuestBookMessage(JNIEnv *env, jobject self, jstring a0)
{
	called(env, "JNI_retGuestBookMessage", "%S", a0);
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1retSavePhoto(JNIEnv *env, jobject self, jstring a0)
{
	called(env, "JNI_retSavePhoto", "%S", a0);
}

JNIEXPORT jboolean JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1retTnkReward(JNIEnv *env, jobject self, jlong a0, jstring a1)
{
	called(env, "JNI_retTnkReward", "%J, %S", a0, a1);
	return JNI_TRUE; /* the game accepts the reward */
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1saveGameTime(JNIEnv *env, jobject self)
{
	called(env, "JNI_saveGameTime", "");
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1refreshUI(JNIEnv *env, jobject self)
{
	called(env, "JNI_refreshUI", "");
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1purchaseResult(JNIEnv *env, jobject self, jint a0, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5)
{
	called(env, "JNI_purchaseResult", "%I, %S, %S, %S, %S, %S", a0, a1, a2, a3, a4, a5);
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_JNIHspMgr_JNI_1movieEnd(JNIEnv *env, jobject self)
{
	called(env, "JNI_movieEnd", "");
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_KakaoJniMgr_JNI_1KakaoAccessTokenComplete(JNIEnv *env, jclass cls, jstring a0, jstring a1)
{
	called(env, "JNI_KakaoAccessTokenComplete", "%S, %S", a0, a1);
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_KakaoJniMgr_JNI_1KakaoLogInSuccess(JNIEnv *env, jclass cls)
{
	called(env, "JNI_KakaoLogInSuccess", "");
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_KakaoJniMgr_JNI_1KakaoAddGameFriendList(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3)
{
	called(env, "JNI_KakaoAddGameFriendList", "%S, %S, %S, %S", a0, a1, a2, a3);
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_KakaoJniMgr_JNI_1KakaoAddGeneralFriendList(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3)
{
	called(env, "JNI_KakaoAddGeneralFriendList", "%S, %S, %S, %S", a0, a1, a2, a3);
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_KakaoJniMgr_JNI_1KakaoLogoutComplete(JNIEnv *env, jclass cls)
{
	called(env, "JNI_KakaoLogoutComplete", "");
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_KakaoJniMgr_JNI_1KakaoUnregisterComplete(JNIEnv *env, jclass cls)
{
	called(env, "JNI_KakaoUnregisterComplete", "");
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_KakaoJniMgr_JNI_1KakaoGetLocalUserComplete(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jint a5)
{
	called(env, "JNI_KakaoGetLocalUserComplete", "%S, %S, %S, %S, %S, %I", a0, a1, a2, a3, a4, a5);
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_KakaoJniMgr_JNI_1KakaoGetFrienListComplete(JNIEnv *env, jclass cls)
{
	called(env, "JNI_KakaoGetFrienListComplete", "");
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_KakaoJniMgr_JNI_1KakaosendMessageComplete(JNIEnv *env, jclass cls, jstring a0, jint a1, jstring a2)
{
	called(env, "JNI_KakaosendMessageComplete", "%S, %I, %S", a0, a1, a2);
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_KakaoJniMgr_JNI_1KakaoGuestLoginComplete(JNIEnv *env, jclass cls)
{
	called(env, "JNI_KakaoGuestLoginComplete", "");
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_KakaoJniMgr_JNI_1LoginAlertConfirm(JNIEnv *env, jclass cls)
{
	called(env, "JNI_LoginAlertConfirm", "");
}

JNIEXPORT void JNICALL Java_kr_dorrotro_HappyLifeJP_KakaoJniMgr_JNI_1LoginAlertCancel(JNIEnv *env, jclass cls)
{
	called(env, "JNI_LoginAlertCancel", "");
}
