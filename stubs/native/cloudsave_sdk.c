// Stand-in for the vendor's cloud-save engine libcloudsave_sdk (outside code, not served): keeps the
// signed-in account's saves as files under the data_dir it is given, answering in the engine's shapes.
#include <jni.h>
#include <dirent.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#define FN(name) Java_com_taptap_sdk_cloudsave_internal_TapCloudSaveRemote_##name
#define LOG(level, ...) jlog(env, thiz, level, __func__, __VA_ARGS__)

static char data_dir[1024], kid[256];
static int log_level = 3;

// A growing buffer for JSON text and file contents.
typedef struct { char *p; size_t n, cap; } buf;

static void put(buf *b, const void *s, size_t n) {
    if (b->n + n + 1 > b->cap) { b->cap = (b->n + n + 1) * 2; b->p = realloc(b->p, b->cap); }
    memcpy(b->p + b->n, s, n);
    b->n += n;
    b->p[b->n] = 0;
}

static void puts_(buf *b, const char *s) { put(b, s, strlen(s)); }

static void put_str(buf *b, const char *s) {
    put(b, "\"", 1);
    for (; *s; s++) {
        if (*s == '"' || *s == '\\') { put(b, "\\", 1); put(b, s, 1); }
        else if ((unsigned char) *s < 0x20) { char e[8]; snprintf(e, sizeof e, "\\u%04x", *s); puts_(b, e); }
        else put(b, s, 1);
    }
    put(b, "\"", 1);
}

static void put_num(buf *b, const char *key, long long v) {
    char t[80];
    snprintf(t, sizeof t, ",\"%s\":%lld", key, v);
    puts_(b, t);
}

static void jlog(JNIEnv *env, jobject thiz, int level, const char *where, const char *fmt, ...) {
    if (level < log_level) return;
    char msg[1024];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);
    jclass c = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetMethodID(env, c, "log", "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, thiz, m, level, (*env)->NewStringUTF(env, where),
                           (*env)->NewStringUTF(env, "CloudSave"), (*env)->NewStringUTF(env, msg));
}

// Copies the string value of "key" in json to out; 0 when absent or null.
static int json_str(const char *json, const char *key, char *out, size_t n) {
    char k[64];
    snprintf(k, sizeof k, "\"%s\"", key);
    const char *p = json ? strstr(json, k) : NULL;
    if (!p) return 0;
    p += strlen(k);
    while (*p == ' ' || *p == ':' || *p == '\n' || *p == '\t' || *p == '\r') p++;
    if (*p++ != '"') return 0;
    size_t i = 0;
    for (; *p && *p != '"' && i + 1 < n; p++) out[i++] = *p == '\\' ? *++p : *p;
    out[i] = 0;
    return 1;
}

static int read_file(const char *path, buf *b) {
    FILE *f = fopen(path, "rb");
    if (!f) return -1;
    char t[8192];
    size_t n;
    put(b, "", 0);
    while ((n = fread(t, 1, sizeof t, f)) > 0) put(b, t, n);
    fclose(f);
    return 0;
}

static int write_file(const char *path, const void *p, size_t n) {
    FILE *f = fopen(path, "wb");
    if (!f) return -1;
    int ok = fwrite(p, 1, n, f) == n;
    return fclose(f) == 0 && ok ? 0 : -1;
}

static int write_bytes(JNIEnv *env, const char *path, jbyteArray a) {
    jbyte *p = (*env)->GetByteArrayElements(env, a, NULL);
    int r = write_file(path, p, (*env)->GetArrayLength(env, a));
    (*env)->ReleaseByteArrayElements(env, a, p, JNI_ABORT);
    return r;
}

static void mkdirs(const char *path) {
    char t[2048];
    snprintf(t, sizeof t, "%s", path);
    for (char *p = t + 1; *p; p++) if (*p == '/') { *p = 0; mkdir(t, 0700); *p = '/'; }
    mkdir(t, 0700);
}

// data_dir/<account kid>/<save uuid>/<name>: files meta (metadata JSON), data, cover and
// info ("file_id created modified save_size cover_size").
static void save_path(char *out, const char *uuid, const char *name) {
    snprintf(out, 2048, "%s/%s/%s%s%s", data_dir, kid, uuid, *name ? "/" : "", name);
}

static void new_id(char *out) {
    unsigned char r[16];
    FILE *f = fopen("/dev/urandom", "rb");
    if (!f || fread(r, 1, sizeof r, f) != sizeof r) for (int i = 0; i < 16; i++) r[i] = rand();
    if (f) fclose(f);
    for (int i = 0; i < 16; i++) sprintf(out + 2 * i, "%02x", r[i]);
}

typedef struct { char file_id[64]; long long created, modified, save_size, cover_size; } info;

static int read_info(const char *uuid, info *i) {
    char path[2048];
    save_path(path, uuid, "info");
    FILE *f = fopen(path, "r");
    if (!f) return -1;
    int n = fscanf(f, "%63s %lld %lld %lld %lld", i->file_id, &i->created, &i->modified, &i->save_size, &i->cover_size);
    fclose(f);
    return n == 5 ? 0 : -1;
}

static void fail(buf *b, int code, const char *msg) {
    puts_(b, "{\"success\":false,\"data\":{\"code\":");
    char t[16];
    snprintf(t, sizeof t, "%d", code);
    puts_(b, t);
    puts_(b, ",\"msg\":");
    put_str(b, msg);
    puts_(b, "}}");
}

// Writes the save's ArchiveData JSON, the metadata's fields spliced in; -1 when there is no such save.
static int archive(buf *b, const char *uuid) {
    info i;
    char path[2048];
    buf meta = {0};
    save_path(path, uuid, "meta");
    if (read_info(uuid, &i) || read_file(path, &meta)) { free(meta.p); return -1; }
    puts_(b, "{\"uuid\":");
    put_str(b, uuid);
    puts_(b, ",\"file_id\":");
    put_str(b, i.file_id);
    put_num(b, "save_size", i.save_size);
    put_num(b, "cover_size", i.cover_size);
    put_num(b, "created_time", i.created);
    put_num(b, "modified_time", i.modified);
    char *open = strchr(meta.p, '{'), *close = strrchr(meta.p, '}');
    if (open && close) {
        for (open++; open < close && strchr(" \n\r\t", *open); open++);
        if (open < close) { puts_(b, ","); put(b, open, close - open); }
    }
    puts_(b, "}");
    free(meta.p);
    return 0;
}

static int ok_archive(buf *b, const char *uuid) {
    puts_(b, "{\"success\":true,\"data\":");
    if (archive(b, uuid)) { b->n = 0; fail(b, 404, "save not found"); return -1; }
    puts_(b, "}");
    return 0;
}

static jstring answer(JNIEnv *env, buf *b) {
    jstring s = (*env)->NewStringUTF(env, b->p);
    free(b->p);
    return s;
}

// Writes a save's files; created is 0 for a new save.
static jstring store(JNIEnv *env, jobject thiz, const char *uuid, jstring name, jbyteArray cover, jbyteArray data, long long created) {
    buf b = {0};
    char path[2048], file_id[33];
    if (!*kid) { fail(&b, 401, "no sdk token"); return answer(env, &b); }
    long long now = time(NULL);
    new_id(file_id);
    save_path(path, uuid, "");
    mkdirs(path);
    const char *meta = (*env)->GetStringUTFChars(env, name, NULL);
    save_path(path, uuid, "meta");
    int r = write_file(path, meta, strlen(meta));
    (*env)->ReleaseStringUTFChars(env, name, meta);
    save_path(path, uuid, "data");
    r |= write_bytes(env, path, data);
    save_path(path, uuid, "cover");
    if (cover) r |= write_bytes(env, path, cover); else unlink(path);
    save_path(path, uuid, "info");
    FILE *f = fopen(path, "w");
    if (f) {
        fprintf(f, "%s %lld %lld %d %d\n", file_id, created ? created : now, now, (*env)->GetArrayLength(env, data),
                cover ? (*env)->GetArrayLength(env, cover) : 0);
        r |= fclose(f);
    }
    if (r || !f) fail(&b, 500, "write failed"); else ok_archive(&b, uuid);
    LOG(r || !f ? 4 : 3, "stored save %s file %s", uuid, file_id);
    return answer(env, &b);
}

// Reads a save's data or cover: byte 0 then the bytes, or byte 1 then an error JSON.
static jbyteArray read_part(JNIEnv *env, jobject thiz, jstring save_id, jstring file_id, const char *name) {
    buf b = {0};
    info i;
    char path[2048];
    const char *uuid = (*env)->GetStringUTFChars(env, save_id, NULL), *fid = (*env)->GetStringUTFChars(env, file_id, NULL);
    put(&b, "\0", 1);
    save_path(path, uuid, name);
    int err = 1;
    if (!*kid) fail(&b, 401, "no sdk token");
    else if (read_info(uuid, &i) || strcmp(i.file_id, fid)) fail(&b, 404, "file not found");
    else if (read_file(path, &b)) fail(&b, 404, "no such part");
    else err = 0;
    b.p[0] = err;
    LOG(err ? 4 : 3, "read %s of %s: %s", name, uuid, err ? b.p + 1 : "ok");
    (*env)->ReleaseStringUTFChars(env, save_id, uuid);
    (*env)->ReleaseStringUTFChars(env, file_id, fid);
    jbyteArray a = (*env)->NewByteArray(env, b.n);
    (*env)->SetByteArrayRegion(env, a, 0, b.n, (jbyte *) b.p);
    free(b.p);
    return a;
}

JNIEXPORT jint JNICALL FN(initialize)(JNIEnv *env, jobject thiz, jstring setting) {
    const char *s = (*env)->GetStringUTFChars(env, setting, NULL);
    const char *token = strstr(s, "\"sdk_token\"");
    int found = json_str(s, "data_dir", data_dir, sizeof data_dir);
    if (!json_str(token, "kid", kid, sizeof kid)) kid[0] = 0;
    (*env)->ReleaseStringUTFChars(env, setting, s);
    if (!found) { LOG(5, "initialize: no data_dir"); return -1; }
    mkdirs(data_dir);
    LOG(3, "initialized, data_dir=%s, signed in=%d", data_dir, *kid != 0);
    return 0;
}

JNIEXPORT void JNICALL FN(setLogLevel)(JNIEnv *env, jobject thiz, jint level, jint enabled_report_log) {
    log_level = level;
}

JNIEXPORT jint JNICALL FN(updateSdkToken)(JNIEnv *env, jobject thiz, jstring token) {
    kid[0] = 0;
    if (token) {
        const char *s = (*env)->GetStringUTFChars(env, token, NULL);
        json_str(s, "kid", kid, sizeof kid);
        (*env)->ReleaseStringUTFChars(env, token, s);
    }
    LOG(3, "sdk token %s", *kid ? "set" : "cleared");
    return 0;
}

JNIEXPORT jstring JNICALL FN(createSave)(JNIEnv *env, jobject thiz, jstring name, jbyteArray cover, jbyteArray data) {
    char uuid[33];
    new_id(uuid);
    return store(env, thiz, uuid, name, cover, data, 0);
}

JNIEXPORT jstring JNICALL FN(updateSave)(JNIEnv *env, jobject thiz, jstring save_id, jstring name, jbyteArray cover, jbyteArray data) {
    info i;
    char uuid[64];
    const char *s = (*env)->GetStringUTFChars(env, save_id, NULL);
    snprintf(uuid, sizeof uuid, "%s", s);
    (*env)->ReleaseStringUTFChars(env, save_id, s);
    if (*kid && read_info(uuid, &i)) { buf b = {0}; fail(&b, 404, "save not found"); return answer(env, &b); }
    return store(env, thiz, uuid, name, cover, data, *kid ? i.created : 0);
}

JNIEXPORT jstring JNICALL FN(listSaves)(JNIEnv *env, jobject thiz) {
    buf b = {0};
    char path[2048];
    if (!*kid) { fail(&b, 401, "no sdk token"); return answer(env, &b); }
    puts_(&b, "{\"success\":true,\"data\":{\"saves\":[");
    save_path(path, "", "");
    DIR *d = opendir(path);
    int n = 0;
    for (struct dirent *e; d && (e = readdir(d));) {
        if (e->d_name[0] == '.') continue;
        size_t before = b.n;
        if (n) puts_(&b, ",");
        if (archive(&b, e->d_name)) { b.n = before; b.p[b.n] = 0; } else n++;
    }
    if (d) closedir(d);
    puts_(&b, "]}}");
    LOG(3, "listed %d saves", n);
    return answer(env, &b);
}

JNIEXPORT jstring JNICALL FN(deleteSave)(JNIEnv *env, jobject thiz, jstring save_id) {
    buf b = {0};
    char path[2048];
    const char *uuid = (*env)->GetStringUTFChars(env, save_id, NULL);
    if (!*kid) fail(&b, 401, "no sdk token");
    else if (!ok_archive(&b, uuid)) {
        const char *parts[] = {"meta", "data", "cover", "info", ""};
        for (int i = 0; i < 5; i++) { save_path(path, uuid, parts[i]); i < 4 ? unlink(path) : rmdir(path); }
        LOG(3, "deleted save %s", uuid);
    }
    (*env)->ReleaseStringUTFChars(env, save_id, uuid);
    return answer(env, &b);
}

JNIEXPORT jbyteArray JNICALL FN(readSave)(JNIEnv *env, jobject thiz, jstring save_id, jstring data_id) {
    return read_part(env, thiz, save_id, data_id, "data");
}

JNIEXPORT jbyteArray JNICALL FN(readCover)(JNIEnv *env, jobject thiz, jstring save_id, jstring cover_id) {
    return read_part(env, thiz, save_id, cover_id, "cover");
}

JNIEXPORT jint JNICALL FN(version)(JNIEnv *env, jobject thiz) {
    return 1;
}
