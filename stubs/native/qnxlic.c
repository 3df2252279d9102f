/*
 * Stand-in for the native licence library libqnxlic, which is not available here. It completes
 * License's load check as the library would, and refuses every licence: no key is made,
 * recognised or accepted.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static char *licenseDir = NULL;
static char *licenseLogfile = NULL;

/* Java's arithmetic shift right, with the shift count taken modulo 32 */
static int32_t sar(int32_t x, int s) {
	s &= 31;
	return x < 0 ? ~(~x >> s) : x >> s;
}

/* Keeps a copy of the Java string (NULL for null) in *slot */
static void keep(JNIEnv *env, jstring value, char **slot) {
	char *copy = NULL;
	if (value != NULL) {
		const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
		copy = strdup(chars);
		(*env)->ReleaseStringUTFChars(env, value, chars);
	}
	free(*slot);
	*slot = copy;
}

/*
 * License.checkLibrary has done mask ^= 0x1f2e3d4c ^ r before this call; r is recovered from the
 * mask, rotated as the Java side does, and the mask set so that its check passes.
 */
JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1init(JNIEnv *env, jclass cls, jint version) {
	jfieldID mask = (*env)->GetStaticFieldID(env, cls, "mask", "I");
	int32_t r = (*env)->GetStaticIntField(env, cls, mask) ^ -1240560204 ^ 0x1f2e3d4c;
	int n = sar(r, 9) & 0x1f;
	r = (int32_t) ((uint32_t) r << n) | sar(r, 32 - n);
	(*env)->SetStaticIntField(env, cls, mask, r ^ (int32_t) 0xa3e12ba3);
	return version;
}

/* ADD_INVALID */
JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1add(JNIEnv *env, jclass cls, jint flags, jstring data) {
	return 1;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1key_1product(JNIEnv *env, jclass cls, jstring data) {
	return -1;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1key_1serial(JNIEnv *env, jclass cls, jstring data) {
	return -1;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1disable(JNIEnv *env, jclass cls, jint flags, jint product, jint lastSerial) {
	return 1;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1check(JNIEnv *env, jclass cls, jint product, jint flags, jint major, jint minor) {
	return 1;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1activate(JNIEnv *env, jclass cls, jint flags, jint product) {
	return 1;
}

/* No licence is found; info is left as it is */
JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1info(JNIEnv *env, jclass cls, jint product, jobject info) {
	return 1;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1info_1serial(JNIEnv *env, jclass cls, jint serial, jobject info) {
	return 1;
}

JNIEXPORT jstring JNICALL Java_com_alrarix_install_License_license_1dir(JNIEnv *env, jclass cls) {
	return licenseDir == NULL ? NULL : (*env)->NewStringUTF(env, licenseDir);
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1dir_1set(JNIEnv *env, jclass cls, jstring dir) {
	keep(env, dir, &licenseDir);
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_alrarix_install_License_license_1logfile(JNIEnv *env, jclass cls) {
	return licenseLogfile == NULL ? NULL : (*env)->NewStringUTF(env, licenseLogfile);
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1logfile_1set(JNIEnv *env, jclass cls, jstring logfile) {
	keep(env, logfile, &licenseLogfile);
	return 0;
}
