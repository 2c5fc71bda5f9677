/*
 * Stand-in for the native game engine libsnowkingdom2.so, which can't be had. It implements the
 * natives of com.valletra.hge.HgeJniBridge and com.valletra.hoh3.jni.PurchasesSupport plainly: it
 * keeps what it is given, answers from that, and prints one line per call to stdout, so that a run
 * shows what reached the engine. It draws nothing. Like HGE's frame function, a frame answers true
 * when the engine asks to quit, which it does after the back key.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define KEYCODE_BACK 4
#define MAX_TEXT 1024

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static char *package_name, *writable_path, *resources_apk_path, *resources_base_path, *arguments;
static int screen_width, screen_height;
static float screen_scale;
static int main_called, paused, exit_requested;
static long frames;
static char content_text[MAX_TEXT];
static long profile_size;

static void __attribute__((format(printf, 1, 2))) say(const char *format, ...)
{
	va_list args;
	va_start(args, format);
	printf("snowkingdom2: ");
	vprintf(format, args);
	printf("\n");
	fflush(stdout);
	va_end(args);
}

/* Copies a Java string into *kept, freeing what was there. */
static const char *keep(JNIEnv *env, jstring value, char **kept)
{
	const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	free(*kept);
	*kept = chars ? strdup(chars) : NULL;
	if (chars)
		(*env)->ReleaseStringUTFChars(env, value, chars);
	return *kept ? *kept : "(null)";
}

#define BRIDGE(name) Java_com_valletra_hge_HgeJniBridge_##name
#define PURCHASES(name) Java_com_valletra_hoh3_jni_PurchasesSupport_##name

#define SETTER(name, field) \
	JNIEXPORT void JNICALL BRIDGE(name)(JNIEnv *env, jclass cls, jstring value) \
	{ \
		pthread_mutex_lock(&lock); \
		say(#name "(\"%s\")", keep(env, value, &field)); \
		pthread_mutex_unlock(&lock); \
	}

SETTER(nativeSetPackageName, package_name)
SETTER(nativeSetWritablePath, writable_path)
SETTER(nativeSetResourcesApkPath, resources_apk_path)
SETTER(nativeSetResourcesBasePath, resources_base_path)
SETTER(nativeSetCommandLineArguments, arguments)

JNIEXPORT void JNICALL BRIDGE(nativeSetScreenParams)(JNIEnv *env, jclass cls, jint width, jint height, jfloat scale, jboolean refresh)
{
	pthread_mutex_lock(&lock);
	screen_width = width;
	screen_height = height;
	screen_scale = scale;
	say("nativeSetScreenParams(%d, %d, %.2f, %s)", width, height, scale, refresh ? "true" : "false");
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL BRIDGE(main)(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	main_called = 1;
	say("main() package %s, resources %s in %s, writable %s, arguments %s, screen %dx%d at %.2f",
		package_name ? package_name : "(null)", resources_base_path ? resources_base_path : "(null)",
		resources_apk_path ? resources_apk_path : "(null)", writable_path ? writable_path : "(null)",
		arguments ? arguments : "(none)", screen_width, screen_height, screen_scale);
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT jboolean JNICALL BRIDGE(nativeDoesMainCalledOnce)(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	say("nativeDoesMainCalledOnce() = %s", main_called ? "true" : "false");
	jboolean result = main_called ? JNI_TRUE : JNI_FALSE;
	pthread_mutex_unlock(&lock);
	return result;
}

JNIEXPORT void JNICALL BRIDGE(nativeOnPause)(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	paused = 1;
	say("nativeOnPause()");
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL BRIDGE(nativeOnResume)(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	paused = 0;
	say("nativeOnResume()");
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL BRIDGE(nativeGotoMainMenu)(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	say("nativeGotoMainMenu()");
	pthread_mutex_unlock(&lock);
}

/* Answers true, once, when the engine asks to quit. */
JNIEXPORT jboolean JNICALL BRIDGE(nativeRender)(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	frames++;
	jboolean result = exit_requested ? JNI_TRUE : JNI_FALSE;
	exit_requested = 0;
	say("nativeRender() frame %ld%s = %s", frames, paused ? " (paused)" : "", result ? "true" : "false");
	pthread_mutex_unlock(&lock);
	return result;
}

JNIEXPORT void JNICALL BRIDGE(nativeReloadGraphics)(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	say("nativeReloadGraphics()");
	pthread_mutex_unlock(&lock);
}

/* Only the typed change comes, not the field's whole content. */
JNIEXPORT void JNICALL BRIDGE(nativeInsertText)(JNIEnv *env, jclass cls, jstring text)
{
	const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
	pthread_mutex_lock(&lock);
	size_t length = strlen(content_text);
	/* Inserted at the end, as typed. */
	snprintf(content_text + length, sizeof content_text - length, "%s", chars);
	say("nativeInsertText(\"%s\") text \"%s\"", chars, content_text);
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, text, chars);
}

JNIEXPORT void JNICALL BRIDGE(nativeDeleteBackward)(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	size_t length = strlen(content_text);
	/* Drops the last character with its UTF-8 continuation bytes. */
	while (length > 0 && (content_text[--length] & 0xC0) == 0x80)
		;
	content_text[length] = '\0';
	say("nativeDeleteBackward() text \"%s\"", content_text);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL BRIDGE(nativeValidateInputText)(JNIEnv *env, jclass cls, jstring buffer, jint length)
{
	const char *chars = (*env)->GetStringUTFChars(env, buffer, NULL);
	jboolean result = length < MAX_TEXT ? JNI_TRUE : JNI_FALSE;
	say("nativeValidateInputText(\"%s\", %d) = %s", chars, length, result ? "true" : "false");
	(*env)->ReleaseStringUTFChars(env, buffer, chars);
	return result;
}

/* The stand-in has no text tables: a text is its id. */
JNIEXPORT jstring JNICALL BRIDGE(nativeGetTextById)(JNIEnv *env, jclass cls, jstring key)
{
	const char *chars = (*env)->GetStringUTFChars(env, key, NULL);
	say("nativeGetTextById(\"%s\")", chars);
	jstring result = (*env)->NewStringUTF(env, chars);
	(*env)->ReleaseStringUTFChars(env, key, chars);
	return result;
}

/* Takes the profile data from the file; false if it can't be read. */
JNIEXPORT jboolean JNICALL BRIDGE(nativeReplaceProfileData)(JNIEnv *env, jclass cls, jstring file)
{
	const char *path = (*env)->GetStringUTFChars(env, file, NULL);
	FILE *stream = fopen(path, "rb");
	pthread_mutex_lock(&lock);
	if (stream) {
		fseek(stream, 0, SEEK_END);
		profile_size = ftell(stream);
		fclose(stream);
	}
	say("nativeReplaceProfileData(\"%s\") = %s, %ld bytes", path, stream ? "true" : "false", profile_size);
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, file, path);
	return stream ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL BRIDGE(nativeGetContentText)(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	say("nativeGetContentText() = \"%s\"", content_text);
	jstring result = (*env)->NewStringUTF(env, content_text);
	pthread_mutex_unlock(&lock);
	return result;
}

JNIEXPORT jboolean JNICALL BRIDGE(nativeKeyDown)(JNIEnv *env, jclass cls, jint keyCode)
{
	pthread_mutex_lock(&lock);
	if (keyCode == KEYCODE_BACK)
		exit_requested = 1;
	say("nativeKeyDown(%d)%s", keyCode, keyCode == KEYCODE_BACK ? " quit requested" : "");
	pthread_mutex_unlock(&lock);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL BRIDGE(nativeTouchesBegin)(JNIEnv *env, jclass cls, jint id, jfloat x, jfloat y)
{
	say("nativeTouchesBegin(%d, %.1f, %.1f)", id, x, y);
}

JNIEXPORT void JNICALL BRIDGE(nativeTouchesEnd)(JNIEnv *env, jclass cls, jint id, jfloat x, jfloat y)
{
	say("nativeTouchesEnd(%d, %.1f, %.1f)", id, x, y);
}

static void touches(JNIEnv *env, const char *name, jintArray ids, jfloatArray xs, jfloatArray ys)
{
	jsize count = (*env)->GetArrayLength(env, ids);
	jint *id = (*env)->GetIntArrayElements(env, ids, NULL);
	jfloat *x = (*env)->GetFloatArrayElements(env, xs, NULL);
	jfloat *y = (*env)->GetFloatArrayElements(env, ys, NULL);
	char line[MAX_TEXT] = "";
	size_t used = 0;
	for (jsize i = 0; i < count && used < sizeof line; i++)
		used += snprintf(line + used, sizeof line - used, "%s%d at %.1f, %.1f", i ? "; " : "", id[i], x[i], y[i]);
	say("%s(%s)", name, line);
	(*env)->ReleaseIntArrayElements(env, ids, id, JNI_ABORT);
	(*env)->ReleaseFloatArrayElements(env, xs, x, JNI_ABORT);
	(*env)->ReleaseFloatArrayElements(env, ys, y, JNI_ABORT);
}

JNIEXPORT void JNICALL BRIDGE(nativeTouchesMove)(JNIEnv *env, jclass cls, jintArray ids, jfloatArray xs, jfloatArray ys)
{
	touches(env, "nativeTouchesMove", ids, xs, ys);
}

JNIEXPORT void JNICALL BRIDGE(nativeTouchesCancel)(JNIEnv *env, jclass cls, jintArray ids, jfloatArray xs, jfloatArray ys)
{
	touches(env, "nativeTouchesCancel", ids, xs, ys);
}

JNIEXPORT void JNICALL PURCHASES(nativePurchaseFinished)(JNIEnv *env, jclass cls, jint requestId, jstring productId, jboolean result)
{
	const char *product = (*env)->GetStringUTFChars(env, productId, NULL);
	say("nativePurchaseFinished(%d, \"%s\", %s)", requestId, product, result ? "true" : "false");
	(*env)->ReleaseStringUTFChars(env, productId, product);
}

JNIEXPORT void JNICALL PURCHASES(nativeRestoreFinished)(JNIEnv *env, jclass cls, jint requestId, jboolean result)
{
	say("nativeRestoreFinished(%d, %s)", requestId, result ? "true" : "false");
}
