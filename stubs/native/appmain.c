/*
 * Stand-in for the vendor's native library libappmain.so (cn.meldetro.ctrl.appencrypt.Appencrypt),
 * which can't be had here. It keeps Appencrypt's buffer contract but is no real cipher: a plain,
 * reversible 4x expansion encoding.
 *
 * Block: an 8-byte header ("MKX1" and the payload length, big-endian) followed by the payload;
 * every byte of the block is XORed with a position-based mask and written as four bytes of
 * 2 bits each ('a' + bits + 4 * filler). So encrypt writes 4 * (n + 8) <= 4n + 128 bytes and
 * decrypt writes n bytes <= input/4, or returns -1 on bad input. The key buffer is not used.
 */
#include <jni.h>
#include <string.h>

#define HEADER 8

static unsigned char mask(jsize i) {
    return (unsigned char) ((i * 31 + 0x5A) & 0xFF);
}

static void put_byte(jbyte *out, jsize i, unsigned char b) {
    unsigned char x = b ^ mask(i);
    for (int k = 0; k < 4; k++) {
        unsigned char bits = (x >> (6 - 2 * k)) & 3;
        out[4 * i + k] = (jbyte) ('a' + bits + 4 * ((i + k) & 3));
    }
}

static int get_byte(const jbyte *in, jsize i) {
    unsigned char x = 0;
    for (int k = 0; k < 4; k++) {
        int c = (unsigned char) in[4 * i + k] - 'a';
        if (c < 0 || c > 15) {
            return -1;
        }
        x = (unsigned char) ((x << 2) | (c & 3));
    }
    return x ^ mask(i);
}

JNIEXPORT jint JNICALL Java_cn_meldetro_ctrl_appencrypt_Appencrypt_encrypt(JNIEnv *env, jclass clazz,
        jbyteArray input, jbyteArray output, jbyteArray key) {
    if (input == NULL || output == NULL) {
        return -1;
    }
    jsize n = (*env)->GetArrayLength(env, input);
    jsize capacity = (*env)->GetArrayLength(env, output);
    if ((long) 4 * (n + HEADER) > capacity) {
        return -1;
    }

    jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, output, NULL);
    unsigned char header[HEADER] = {'M', 'K', 'X', '1',
            (unsigned char) (n >> 24), (unsigned char) (n >> 16), (unsigned char) (n >> 8), (unsigned char) n};
    for (jsize i = 0; i < HEADER; i++) {
        put_byte(out, i, header[i]);
    }
    for (jsize i = 0; i < n; i++) {
        put_byte(out, HEADER + i, (unsigned char) in[i]);
    }
    (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, output, out, 0);
    return 4 * (n + HEADER);
}

JNIEXPORT jint JNICALL Java_cn_meldetro_ctrl_appencrypt_Appencrypt_decrypt(JNIEnv *env, jclass clazz,
        jbyteArray input, jbyteArray output, jint offset, jint length, jbyteArray key) {
    if (input == NULL || output == NULL) {
        return -1;
    }
    jsize inLength = (*env)->GetArrayLength(env, input);
    jsize capacity = (*env)->GetArrayLength(env, output);
    if (offset < 0 || length < 4 * HEADER || length % 4 != 0 || (long) offset + length > inLength) {
        return -1;
    }

    jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
    const jbyte *block = in + offset;
    jint result = -1;
    unsigned char header[HEADER];
    int ok = 1;
    for (jsize i = 0; i < HEADER && ok; i++) {
        int b = get_byte(block, i);
        ok = b >= 0;
        header[i] = (unsigned char) b;
    }
    if (ok && memcmp(header, "MKX1", 4) == 0) {
        long n = ((long) header[4] << 24) | ((long) header[5] << 16) | ((long) header[6] << 8) | header[7];
        if (n <= length / 4 - HEADER && n <= capacity) {
            jbyte *out = (*env)->GetByteArrayElements(env, output, NULL);
            for (jsize i = 0; i < n && ok; i++) {
                int b = get_byte(block, HEADER + i);
                ok = b >= 0;
                out[i] = (jbyte) b;
            }
            (*env)->ReleaseByteArrayElements(env, output, out, ok ? 0 : JNI_ABORT);
            if (ok) {
                result = (jint) n;
            }
        }
    }
    (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
    return result;
}
