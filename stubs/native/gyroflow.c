/*
 * Stand-in for the native library "gyroflow" (libgyroflow.so) that gyroflow/RustJNI.java loads; the
 * real library can't be had. Plain C over JNI, one state for the process, guarded by a mutex. Files
 * are read and written through the Context's ContentResolver, as the URIs the app hands over are
 * content:// URIs of the system pickers.
 *  - loadVideoMeta reads the video's MP4/MOV boxes: size, length, frame count, fps, bitrate
 *    (whole file, Mbps), rotation and creation time, as VideoInfo JSON; "" when it is no video.
 *  - loadGyroData reads gyro samples from a Gyroflow .gcsv log: the picked file (isRaw false) or a log
 *    stored inside the video, in any box but mdat (isRaw true).
 *  - Lens profiles are Gyroflow lens-profile JSON files. The database is the folder
 *    <files>/gyroflow/lens_profiles; a profile loaded by hand is kept there, so the next video of that
 *    camera finds it. loadLenProfile picks the profile the gyro log names, else one of the log's
 *    vendor with the video's size.
 *  - setSyncConfiguration keeps the parameters it is given (loadAll also reads the gyro source
 *    again); setTrimRanges keeps the trim ranges. The camera path is the gyro, with the bias taken
 *    off, low-pass filtered, turned by the IMU rotation and integrated; getSeries answers it in
 *    degrees as the chart's yaw/pitch/roll series, at video time (gyro time + initial_offset).
 *  - recompute smooths the path (smoothing_method: 0 none, 1 default, 2 slower, 3 fixed camera) and
 *    finds the zoom that hides the borders (adaptive_zoom: 0 none, -1 static, else dynamic over that
 *    many seconds); getSmoothingMaxAnglesAndZoom answers the largest corrections (pitch, yaw, roll
 *    in degrees) and the largest zoom (%) inside the trim range.
 *  - processPixels turns and shifts an RGBA frame by the correction at its time (ms) and zooms it.
 *  - exportVideo creates output_filename in the SAF tree output_folder and writes the source video's
 *    stream into it unchanged (this stand-in does not re-encode).
 * Every call is appended to <files>/gyroflow/calls.log with what it was handed, so a run can see
 * what the app asked of the library.
 */
#include <jni.h>
#include <dirent.h>
#include <locale.h>
#include <math.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>

#define MAX_PROFILES 256
#define MAX_TRIMS 32
#define MAX_SERIES 1000
#define DEG (180.0 / M_PI)

typedef struct {
    double t, x, y, z; /* seconds, rad/s in camera axes */
} Sample;

typedef struct {
    char name[256], brand[128];
    double fx;
    int w, h;
} LensProfile;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static locale_t c_locale;
static char files_dir[4096];

static struct {
    char video_uri[4096];
    double duration_ms, fps, bitrate;
    int frames, width, height;
    char gyro_uri[4096];
    int gyro_raw;
    Sample *gyro;
    int gyro_n;
    char log_lens[256], log_vendor[128];
    LensProfile profiles[MAX_PROFILES];
    int profile_n;
    LensProfile lens;
    int lens_loaded;
    /* parameters */
    double imu_lpf, rot_pitch, rot_roll, rot_yaw, bias_x, bias_y, bias_z, fov, smoothing_method,
        adaptive_zoom, initial_offset;
    double trims[MAX_TRIMS][2];
    int trim_n;
    int cpu;
    /* computed: path[i] = pitch, yaw, roll (rad) at gyro[i].t; smooth likewise; zoom per sample */
    double (*path)[3], (*smooth)[3], *zoom;
    int path_dirty, computed;
    double max_angle[3], max_zoom;
} g = {.fov = 1, .smoothing_method = 1, .adaptive_zoom = 1, .imu_lpf = 20, .trim_n = 1,
       .trims = {{0, 1}}, .path_dirty = 1};

/* ---------- small helpers ---------- */

static jobject call_obj(JNIEnv *env, jobject obj, const char *name, const char *sig, ...) {
    va_list ap;
    va_start(ap, sig);
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    jobject r = m ? (*env)->CallObjectMethodV(env, obj, m, ap) : NULL;
    va_end(ap);
    (*env)->DeleteLocalRef(env, cls);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return r;
}

static jobject call_static(JNIEnv *env, const char *cls_name, const char *name, const char *sig, ...) {
    va_list ap;
    va_start(ap, sig);
    jclass cls = (*env)->FindClass(env, cls_name);
    jobject r = NULL;
    if (cls) {
        jmethodID m = (*env)->GetStaticMethodID(env, cls, name, sig);
        r = m ? (*env)->CallStaticObjectMethodV(env, cls, m, ap) : NULL;
        (*env)->DeleteLocalRef(env, cls);
    }
    va_end(ap);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return r;
}

static jobject parse_uri(JNIEnv *env, const char *uri) {
    jstring s = (*env)->NewStringUTF(env, uri);
    jobject r = call_static(env, "android/net/Uri", "parse", "(Ljava/lang/String;)Landroid/net/Uri;", s);
    (*env)->DeleteLocalRef(env, s);
    return r;
}

static void copy_jstring(JNIEnv *env, jstring s, char *out, size_t size) {
    out[0] = 0;
    if (!s) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c) {
        snprintf(out, size, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
}

/* <files>/gyroflow of the app, made when missing */
static const char *app_dir(JNIEnv *env, jobject ctx) {
    jobject dir = call_obj(env, ctx, "getFilesDir", "()Ljava/io/File;");
    jstring path = dir ? call_obj(env, dir, "getAbsolutePath", "()Ljava/lang/String;") : NULL;
    char base[3072];
    copy_jstring(env, path, base, sizeof base);
    if (dir) (*env)->DeleteLocalRef(env, dir);
    if (path) (*env)->DeleteLocalRef(env, path);
    if (!base[0]) return NULL;
    snprintf(files_dir, sizeof files_dir, "%s/gyroflow", base);
    mkdir(files_dir, 0700);
    return files_dir;
}

static void log_call(JNIEnv *env, jobject ctx, const char *fmt, ...) {
    const char *dir = app_dir(env, ctx);
    if (!dir) return;
    char path[4200];
    snprintf(path, sizeof path, "%s/calls.log", dir);
    FILE *f = fopen(path, "a");
    if (!f) return;
    va_list ap;
    va_start(ap, fmt);
    vfprintf(f, fmt, ap);
    va_end(ap);
    fputc('\n', f);
    fclose(f);
}

/* ---------- reading a URI through the ContentResolver ---------- */

typedef struct {
    JNIEnv *env;
    jobject in;
    jbyteArray buf;
    jmethodID read, close;
} Stream;

static int stream_open(JNIEnv *env, jobject ctx, const char *uri, Stream *s) {
    memset(s, 0, sizeof *s);
    s->env = env;
    jobject resolver = call_obj(env, ctx, "getContentResolver", "()Landroid/content/ContentResolver;");
    jobject u = parse_uri(env, uri);
    if (!resolver || !u) return 0;
    s->in = call_obj(env, resolver, "openInputStream", "(Landroid/net/Uri;)Ljava/io/InputStream;", u);
    if (!s->in) return 0;
    jclass cls = (*env)->GetObjectClass(env, s->in);
    s->read = (*env)->GetMethodID(env, cls, "read", "([BII)I");
    s->close = (*env)->GetMethodID(env, cls, "close", "()V");
    s->buf = (*env)->NewByteArray(env, 65536);
    return 1;
}

/* reads up to n bytes (all of them unless the stream ends); dst NULL skips them */
static int64_t stream_read(Stream *s, void *dst, int64_t n) {
    JNIEnv *env = s->env;
    int64_t done = 0;
    while (done < n) {
        jint want = (jint) (n - done > 65536 ? 65536 : n - done);
        jint got = (*env)->CallIntMethod(env, s->in, s->read, s->buf, 0, want);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            break;
        }
        if (got <= 0) break;
        if (dst) (*env)->GetByteArrayRegion(env, s->buf, 0, got, (jbyte *) dst + done);
        done += got;
    }
    return done;
}

static void stream_close(Stream *s) {
    if (s->in) {
        (*s->env)->CallVoidMethod(s->env, s->in, s->close);
        if ((*s->env)->ExceptionCheck(s->env)) (*s->env)->ExceptionClear(s->env);
    }
}

/* the whole content, NUL-terminated; NULL when it can't be opened */
static char *read_all(JNIEnv *env, jobject ctx, const char *uri, int64_t *len) {
    Stream s;
    if (!stream_open(env, ctx, uri, &s)) return NULL;
    int64_t cap = 1 << 16, n = 0;
    char *data = malloc(cap + 1);
    for (;;) {
        if (n == cap) data = realloc(data, (cap *= 2) + 1);
        int64_t got = stream_read(&s, data + n, cap - n);
        if (got <= 0) break;
        n += got;
    }
    stream_close(&s);
    data[n] = 0;
    if (len) *len = n;
    return data;
}

/* ---------- a little JSON: values found by key ---------- */

static const char *json_key(const char *json, const char *key) {
    if (!json) return NULL;
    char pat[160];
    snprintf(pat, sizeof pat, "\"%s\"", key);
    const char *p = strstr(json, pat);
    if (!p) return NULL;
    p += strlen(pat);
    while (*p == ' ' || *p == '\t' || *p == '\r' || *p == '\n') p++;
    if (*p != ':') return NULL;
    p++;
    while (*p == ' ' || *p == '\t' || *p == '\r' || *p == '\n') p++;
    return p;
}

static int json_number(const char *json, const char *key, double *out) {
    const char *p = json_key(json, key);
    if (!p) return 0;
    if (!strncmp(p, "true", 4) || !strncmp(p, "false", 5)) {
        *out = *p == 't';
        return 1;
    }
    char *end;
    double v = strtod(p, &end);
    if (end == p) return 0;
    *out = v;
    return 1;
}

/* the first number after the key, inside nested arrays too */
static int json_first_number(const char *json, const char *key, double *out) {
    const char *p = json_key(json, key);
    while (p && (*p == '[' || *p == ' ' || *p == '\n' || *p == '\r' || *p == '\t')) p++;
    if (!p) return 0;
    char *end;
    double v = strtod(p, &end);
    if (end == p) return 0;
    *out = v;
    return 1;
}

static int json_string(const char *json, const char *key, char *out, size_t size) {
    const char *p = json_key(json, key);
    if (!p || *p != '"') return 0;
    size_t n = 0;
    for (p++; *p && *p != '"' && n + 1 < size; p++) {
        if (*p == '\\' && p[1]) {
            p++;
            if (*p == 'u' && p[1] && p[2] && p[3] && p[4]) {
                char hex[5] = {p[1], p[2], p[3], p[4], 0};
                long c = strtol(hex, NULL, 16);
                out[n++] = c < 128 ? (char) c : '?';
                p += 4;
                continue;
            }
            out[n++] = *p == 'n' ? '\n' : *p == 't' ? '\t' : *p;
        } else {
            out[n++] = *p;
        }
    }
    out[n] = 0;
    return 1;
}

/* ---------- video boxes ---------- */

static uint32_t be32(const unsigned char *p) {
    return (uint32_t) p[0] << 24 | (uint32_t) p[1] << 16 | (uint32_t) p[2] << 8 | p[3];
}

static uint64_t be64(const unsigned char *p) {
    return (uint64_t) be32(p) << 32 | be32(p + 4);
}

typedef struct {
    uint32_t mv_scale;
    uint64_t mv_duration, created;
    int width, height, rotation, found;
    uint32_t md_scale;
    uint64_t md_duration;
    uint32_t samples;
} Meta;

/* walks the boxes in [p, end); the track values are taken while inside a video track */
static void parse_boxes(const unsigned char *p, const unsigned char *end, Meta *m, int *in_video, Meta *trk) {
    while (end - p >= 8) {
        uint64_t size = be32(p);
        const unsigned char *type = p + 4, *body = p + 8;
        if (size == 1 && end - p >= 16) {
            size = be64(p + 8);
            body = p + 16;
        } else if (size == 0) {
            size = end - p;
        }
        if (size < 8 || size > (uint64_t) (end - p)) return;
        const unsigned char *box_end = p + size;
        int64_t len = box_end - body;
        if (!memcmp(type, "moov", 4) || !memcmp(type, "mdia", 4) || !memcmp(type, "minf", 4) ||
            !memcmp(type, "stbl", 4)) {
            parse_boxes(body, box_end, m, in_video, trk);
        } else if (!memcmp(type, "trak", 4)) {
            Meta t = {0};
            int video = 0;
            parse_boxes(body, box_end, m, &video, &t);
            if (video && !m->found && t.width > 0 && t.height > 0) {
                m->found = 1;
                m->width = t.width;
                m->height = t.height;
                m->rotation = t.rotation;
                m->md_scale = t.md_scale;
                m->md_duration = t.md_duration;
                m->samples = t.samples;
            }
        } else if (!memcmp(type, "mvhd", 4) && len >= 20) {
            if (body[0] == 1 && len >= 32) {
                m->created = be64(body + 4);
                m->mv_scale = be32(body + 20);
                m->mv_duration = be64(body + 24);
            } else {
                m->created = be32(body + 4);
                m->mv_scale = be32(body + 12);
                m->mv_duration = be32(body + 16);
            }
        } else if (!memcmp(type, "tkhd", 4) && trk) {
            int off = body[0] == 1 ? 36 : 24; /* to the reserved bytes after duration */
            if (len >= off + 52 + 8) {
                const unsigned char *mx = body + off + 16;
                double a = (int32_t) be32(mx) / 65536.0, b = (int32_t) be32(mx + 4) / 65536.0;
                int deg = (int) lround(atan2(b, a) * DEG);
                trk->rotation = (deg + 360) % 360;
                trk->width = (int) (be32(body + off + 52) >> 16);
                trk->height = (int) (be32(body + off + 56) >> 16);
            }
        } else if (!memcmp(type, "mdhd", 4) && trk && len >= 20) {
            if (body[0] == 1 && len >= 32) {
                trk->md_scale = be32(body + 20);
                trk->md_duration = be64(body + 24);
            } else {
                trk->md_scale = be32(body + 12);
                trk->md_duration = be32(body + 16);
            }
        } else if (!memcmp(type, "hdlr", 4) && in_video && len >= 12) {
            if (!memcmp(body + 8, "vide", 4)) *in_video = 1;
        } else if (!memcmp(type, "stsz", 4) && trk && len >= 12) {
            trk->samples = be32(body + 8);
        }
        p = box_end;
    }
}

static const char *find_log(const char *data, int64_t len) {
    static const char *heads[] = {"GYROFLOW IMU LOG", "CAMERA IMU LOG"};
    for (int64_t i = 0; i + 14 <= len; i++) {
        for (int h = 0; h < 2; h++) {
            size_t hl = strlen(heads[h]);
            if (i + (int64_t) hl <= len && !memcmp(data + i, heads[h], hl)) return data + i;
        }
    }
    return NULL;
}

/*
 * Reads the top-level boxes of a video: fills m (when given) from moov, adds up the file size, and
 * copies the first gyro log found outside mdat (when log is given; the caller frees it).
 */
static int read_video(JNIEnv *env, jobject ctx, const char *uri, Meta *m, int64_t *file_size, char **log) {
    Stream s;
    if (!stream_open(env, ctx, uri, &s)) return 0;
    int64_t total = 0;
    unsigned char head[16];
    for (;;) {
        int64_t got = stream_read(&s, head, 8);
        if (got < 8) {
            total += got;
            break;
        }
        uint64_t size = be32(head), header = 8;
        if (size == 1) {
            if (stream_read(&s, head + 8, 8) < 8) break;
            size = be64(head + 8);
            header = 16;
        }
        if (size == 0) { /* to the end of the file */
            total += header + stream_read(&s, NULL, INT64_MAX);
            break;
        }
        if (size < header) break;
        int64_t body = (int64_t) (size - header);
        int is_moov = !memcmp(head + 4, "moov", 4), is_mdat = !memcmp(head + 4, "mdat", 4);
        if (!is_mdat && (is_moov || (log && !*log)) && body < (256 << 20)) {
            char *data = malloc(body + header + 1);
            memcpy(data, head, header);
            int64_t n = stream_read(&s, data + header, body);
            data[header + n] = 0;
            if (is_moov && m) parse_boxes((unsigned char *) data, (unsigned char *) data + header + n, m, NULL, NULL);
            const char *found = log && !*log ? find_log(data + header, n) : NULL;
            if (found) *log = strdup(found);
            free(data);
            total += header + n;
            if (n < body) break;
        } else {
            int64_t n = stream_read(&s, NULL, body);
            total += header + n;
            if (n < body) break;
        }
    }
    stream_close(&s);
    if (file_size) *file_size = total;
    return 1;
}

/* ---------- the gyro log (.gcsv) ---------- */

static int parse_gcsv(const char *text, Sample **out, int *count, char *lens, char *vendor) {
    if (!text || (strncmp(text, "GYROFLOW IMU LOG", 16) && strncmp(text, "CAMERA IMU LOG", 14))) return 0;
    double tscale = 0.001, gscale = 1;
    char orientation[4] = "XYZ";
    int ct = -1, cx = -1, cy = -1, cz = -1, columns = 0;
    lens[0] = vendor[0] = 0;
    const char *p = strchr(text, '\n');
    int cap = 1024, n = 0;
    Sample *samples = malloc(cap * sizeof(Sample));
    while (p && *p) {
        p++;
        const char *eol = strchr(p, '\n');
        size_t len = eol ? (size_t) (eol - p) : strlen(p);
        char line[1024];
        if (len >= sizeof line) len = sizeof line - 1;
        memcpy(line, p, len);
        line[len] = 0;
        if (len && line[len - 1] == '\r') line[--len] = 0;
        p = eol;
        if (!len) continue;
        if (ct < 0) {
            char *comma = strchr(line, ',');
            if (!comma) continue;
            *comma = 0;
            const char *value = comma + 1;
            if (!strcmp(line, "t")) { /* the column names */
                *comma = ',';
                char *save, *tok = strtok_r(line, ",", &save);
                for (int i = 0; tok; tok = strtok_r(NULL, ",", &save), i++, columns++) {
                    if (!strcmp(tok, "t")) ct = i;
                    else if (!strcmp(tok, "gx")) cx = i;
                    else if (!strcmp(tok, "gy")) cy = i;
                    else if (!strcmp(tok, "gz")) cz = i;
                }
                if (cx < 0 || cy < 0 || cz < 0) break;
            } else if (!strcmp(line, "tscale")) tscale = strtod(value, NULL);
            else if (!strcmp(line, "gscale")) gscale = strtod(value, NULL);
            else if (!strcmp(line, "orientation") && strlen(value) == 3) memcpy(orientation, value, 4);
            else if (!strcmp(line, "lensprofile")) snprintf(lens, 256, "%s", value);
            else if (!strcmp(line, "vendor")) snprintf(vendor, 128, "%s", value);
            continue;
        }
        double v[64];
        int k = 0;
        char *q = line, *end;
        while (k < 64 && k < columns) {
            v[k] = strtod(q, &end);
            if (end == q) break;
            k++;
            q = strchr(end, ',');
            if (!q) break;
            q++;
        }
        if (k <= ct || k <= cx || k <= cy || k <= cz) continue;
        double imu[3] = {v[cx] * gscale, v[cy] * gscale, v[cz] * gscale}, cam[3];
        /* letter i of the orientation names the IMU axis that is camera axis i; lower case = negated */
        for (int i = 0; i < 3; i++) {
            char c = orientation[i];
            int axis = (c | 32) - 'x';
            cam[i] = (axis >= 0 && axis < 3 ? imu[axis] : imu[i]) * (c >= 'a' ? -1 : 1);
        }
        if (n == cap) samples = realloc(samples, (cap *= 2) * sizeof(Sample));
        samples[n++] = (Sample) {v[ct] * tscale, cam[0], cam[1], cam[2]};
    }
    if (n < 2) {
        free(samples);
        return 0;
    }
    *out = samples;
    *count = n;
    return 1;
}

static int load_gyro(JNIEnv *env, jobject ctx, const char *uri, int raw) {
    char *text = NULL;
    if (raw) read_video(env, ctx, uri, NULL, NULL, &text);
    else text = read_all(env, ctx, uri, NULL);
    Sample *samples;
    int n;
    char lens[256], vendor[128];
    int ok = parse_gcsv(text, &samples, &n, lens, vendor);
    free(text);
    if (!ok) return 0;
    free(g.gyro);
    g.gyro = samples;
    g.gyro_n = n;
    snprintf(g.log_lens, sizeof g.log_lens, "%s", lens);
    snprintf(g.log_vendor, sizeof g.log_vendor, "%s", vendor);
    snprintf(g.gyro_uri, sizeof g.gyro_uri, "%s", uri);
    g.gyro_raw = raw;
    g.path_dirty = 1;
    g.computed = 0;
    return 1;
}

/* ---------- lens profiles ---------- */

static int parse_profile(const char *json, LensProfile *lp) {
    memset(lp, 0, sizeof *lp);
    const char *fisheye = json_key(json, "fisheye_params"), *calib = json_key(json, "calib_dimension");
    double w = 0, h = 0;
    if (!fisheye || !calib || !json_first_number(fisheye, "camera_matrix", &lp->fx) || lp->fx <= 0 ||
        !json_number(calib, "w", &w) || !json_number(calib, "h", &h) || w <= 0 || h <= 0)
        return 0;
    lp->w = (int) w;
    lp->h = (int) h;
    json_string(json, "name", lp->name, sizeof lp->name);
    json_string(json, "camera_brand", lp->brand, sizeof lp->brand);
    return 1;
}

static void add_profile(const LensProfile *lp) {
    for (int i = 0; i < g.profile_n; i++)
        if (!strcasecmp(g.profiles[i].name, lp->name)) {
            g.profiles[i] = *lp;
            return;
        }
    if (g.profile_n < MAX_PROFILES) g.profiles[g.profile_n++] = *lp;
}

static int load_database(JNIEnv *env, jobject ctx) {
    const char *dir = app_dir(env, ctx);
    if (!dir) return 0;
    char path[4300];
    snprintf(path, sizeof path, "%s/lens_profiles", dir);
    mkdir(path, 0700);
    g.profile_n = 0;
    DIR *d = opendir(path);
    if (!d) return 0;
    struct dirent *e;
    while ((e = readdir(d))) {
        size_t len = strlen(e->d_name);
        if (len < 6 || strcasecmp(e->d_name + len - 5, ".json")) continue;
        char file[4600];
        snprintf(file, sizeof file, "%s/%s", path, e->d_name);
        FILE *f = fopen(file, "rb");
        if (!f) continue;
        char *json = calloc(1, 1 << 20);
        fread(json, 1, (1 << 20) - 1, f);
        fclose(f);
        LensProfile lp;
        if (parse_profile(json, &lp)) {
            if (!lp.name[0]) snprintf(lp.name, sizeof lp.name, "%.*s", (int) (len - 5), e->d_name);
            add_profile(&lp);
        }
        free(json);
    }
    closedir(d);
    return g.profile_n > 0;
}

/* ---------- the camera path ---------- */

static void compute_path(void) {
    if (!g.path_dirty) return;
    free(g.path);
    g.path = calloc(g.gyro_n ? g.gyro_n : 1, sizeof *g.path);
    /* IMU mounting rotation: pitch about x, yaw about y, roll about z */
    double p = g.rot_pitch / DEG, y = g.rot_yaw / DEG, r = g.rot_roll / DEG;
    double Rx[3][3] = {{1, 0, 0}, {0, cos(p), -sin(p)}, {0, sin(p), cos(p)}};
    double Ry[3][3] = {{cos(y), 0, sin(y)}, {0, 1, 0}, {-sin(y), 0, cos(y)}};
    double Rz[3][3] = {{cos(r), -sin(r), 0}, {sin(r), cos(r), 0}, {0, 0, 1}};
    double Ryx[3][3], R[3][3];
    for (int i = 0; i < 3; i++)
        for (int j = 0; j < 3; j++) {
            Ryx[i][j] = 0;
            for (int k = 0; k < 3; k++) Ryx[i][j] += Ry[i][k] * Rx[k][j];
        }
    for (int i = 0; i < 3; i++)
        for (int j = 0; j < 3; j++) {
            R[i][j] = 0;
            for (int k = 0; k < 3; k++) R[i][j] += Rz[i][k] * Ryx[k][j];
        }
    double filtered[3] = {0, 0, 0}, angle[3] = {0, 0, 0};
    for (int i = 0; i < g.gyro_n; i++) {
        double w[3] = {g.gyro[i].x - g.bias_x / DEG, g.gyro[i].y - g.bias_y / DEG, g.gyro[i].z - g.bias_z / DEG};
        double dt = i ? g.gyro[i].t - g.gyro[i - 1].t : 0;
        for (int k = 0; k < 3; k++) {
            double alpha = 1;
            if (g.imu_lpf > 0 && i) {
                double rc = 1 / (2 * M_PI * g.imu_lpf);
                alpha = dt / (rc + dt);
            }
            filtered[k] = i ? filtered[k] + alpha * (w[k] - filtered[k]) : w[k];
        }
        for (int k = 0; k < 3; k++)
            angle[k] += dt * (R[k][0] * filtered[0] + R[k][1] * filtered[1] + R[k][2] * filtered[2]);
        /* camera x turns the pitch, y the yaw, z the roll */
        g.path[i][0] = angle[0];
        g.path[i][1] = angle[1];
        g.path[i][2] = angle[2];
    }
    g.path_dirty = 0;
    g.computed = 0;
}

/* the lens profile's horizontal field of view, else 100 degrees */
static double lens_hfov(void) {
    if (g.lens_loaded && g.lens.fx > 0 && g.lens.w > 0) return 2 * atan(g.lens.w / (2 * g.lens.fx));
    return 100 / DEG;
}

static int in_trim(double video_time_s) {
    double len = g.duration_ms > 0 ? g.duration_ms / 1000 : 0;
    if (len <= 0) return 1;
    for (int i = 0; i < g.trim_n; i++)
        if (video_time_s >= g.trims[i][0] * len && video_time_s <= g.trims[i][1] * len) return 1;
    return 0;
}

static int recompute_all(void) {
    compute_path();
    int n = g.gyro_n;
    if (n < 2) return 0;
    free(g.smooth);
    free(g.zoom);
    g.smooth = malloc(n * sizeof *g.smooth);
    g.zoom = malloc(n * sizeof(double));
    int method = (int) g.smoothing_method;
    double tau = method == 2 ? 1.0 : 0.5;
    for (int k = 0; k < 3; k++) {
        if (method <= 0) {
            for (int i = 0; i < n; i++) g.smooth[i][k] = g.path[i][k];
        } else if (method == 3) {
            int first = 0;
            while (first < n - 1 && !in_trim(g.gyro[first].t + g.initial_offset)) first++;
            for (int i = 0; i < n; i++) g.smooth[i][k] = g.path[first][k];
        } else { /* exponential smoothing forwards, then backwards */
            g.smooth[0][k] = g.path[0][k];
            for (int i = 1; i < n; i++) {
                double a = 1 - exp(-(g.gyro[i].t - g.gyro[i - 1].t) / tau);
                g.smooth[i][k] = g.smooth[i - 1][k] + a * (g.path[i][k] - g.smooth[i - 1][k]);
            }
            for (int i = n - 2; i >= 0; i--) {
                double a = 1 - exp(-(g.gyro[i + 1].t - g.gyro[i].t) / tau);
                g.smooth[i][k] = g.smooth[i + 1][k] + a * (g.smooth[i][k] - g.smooth[i + 1][k]);
            }
        }
    }
    double aspect = g.width > 0 && g.height > 0 ? (double) g.width / g.height : 16.0 / 9.0;
    double half_h = tan(lens_hfov() / 2), half_v = half_h / aspect;
    double fov = g.fov > 0 ? g.fov : 1;
    g.max_angle[0] = g.max_angle[1] = g.max_angle[2] = 0;
    double needed_max = 0;
    for (int i = 0; i < n; i++) {
        double d[3];
        for (int k = 0; k < 3; k++) d[k] = g.smooth[i][k] - g.path[i][k];
        double zx = 1 + fabs(tan(d[1])) / half_h, zy = 1 + fabs(tan(d[0])) / half_v;
        double zr = fabs(cos(d[2])) + (aspect > 1 ? aspect : 1 / aspect) * fabs(sin(d[2]));
        g.zoom[i] = (zx > zy ? zx : zy) * zr / fov;
        if (in_trim(g.gyro[i].t + g.initial_offset)) {
            for (int k = 0; k < 3; k++)
                if (fabs(d[k]) > g.max_angle[k]) g.max_angle[k] = fabs(d[k]);
            if (g.zoom[i] > needed_max) needed_max = g.zoom[i];
        }
    }
    if (g.adaptive_zoom == 0) {
        for (int i = 0; i < n; i++) g.zoom[i] = 1 / fov;
    } else if (g.adaptive_zoom < 0) {
        for (int i = 0; i < n; i++) g.zoom[i] = needed_max;
    } else { /* dynamic: the needed zoom, eased over adaptive_zoom seconds */
        for (int i = 1; i < n; i++) {
            double a = 1 - exp(-(g.gyro[i].t - g.gyro[i - 1].t) / g.adaptive_zoom);
            double eased = g.zoom[i - 1] + a * (g.zoom[i] - g.zoom[i - 1]);
            if (eased > g.zoom[i]) g.zoom[i] = eased;
        }
    }
    g.max_zoom = 0;
    for (int i = 0; i < n; i++)
        if (in_trim(g.gyro[i].t + g.initial_offset) && g.zoom[i] > g.max_zoom) g.max_zoom = g.zoom[i];
    g.computed = 1;
    return 1;
}

static void set_configuration(const char *json) {
    const char *stab = json_key(json, "stabilizationConfig"), *sync = json_key(json, "syncParams");
    if (stab) {
        json_number(stab, "imu_lpf", &g.imu_lpf);
        json_number(stab, "imu_rotation_pitch", &g.rot_pitch);
        json_number(stab, "imu_rotation_roll", &g.rot_roll);
        json_number(stab, "imu_rotation_yaw", &g.rot_yaw);
        json_number(stab, "imu_bias_x", &g.bias_x);
        json_number(stab, "imu_bias_y", &g.bias_y);
        json_number(stab, "imu_bias_z", &g.bias_z);
        json_number(stab, "fov", &g.fov);
        json_number(stab, "smoothing_method", &g.smoothing_method);
        json_number(stab, "adaptive_zoom", &g.adaptive_zoom);
    }
    if (sync) json_number(sync, "initial_offset", &g.initial_offset);
    g.path_dirty = 1;
    g.computed = 0;
}

/* ---------- JNI entry points ---------- */

#define ENTER locale_t old_locale = uselocale(c_locale); pthread_mutex_lock(&lock)
#define LEAVE pthread_mutex_unlock(&lock); uselocale(old_locale)
#define JNI_NAME(name) Java_com_dorrelia_dorrelia2_gyroflow_RustJNI_##name

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    c_locale = newlocale(LC_ALL_MASK, "C", (locale_t) 0);
    return JNI_VERSION_1_6;
}

JNIEXPORT jstring JNICALL JNI_NAME(loadVideoMeta)(JNIEnv *env, jobject self, jstring path, jobject ctx) {
    (void) self;
    ENTER;
    char uri[4096], json[512] = "";
    copy_jstring(env, path, uri, sizeof uri);
    Meta m = {0};
    int64_t size = 0;
    if (read_video(env, ctx, uri, &m, &size, NULL) && m.found) {
        double seconds = m.mv_scale && m.mv_duration ? (double) m.mv_duration / m.mv_scale
                         : m.md_scale ? (double) m.md_duration / m.md_scale : 0;
        double track_seconds = m.md_scale ? (double) m.md_duration / m.md_scale : seconds;
        snprintf(g.video_uri, sizeof g.video_uri, "%s", uri);
        g.duration_ms = seconds * 1000;
        g.frames = (int) m.samples;
        g.fps = track_seconds > 0 ? m.samples / track_seconds : 0;
        g.bitrate = seconds > 0 ? size * 8.0 / seconds / 1e6 : 0;
        g.width = m.width;
        g.height = m.height;
        long long created = m.created > 2082844800ULL ? (long long) (m.created - 2082844800ULL) : 0;
        snprintf(json, sizeof json,
                 "{\"duration_ms\":%.3f,\"frame_count\":%d,\"fps\":%.3f,\"width\":%d,\"height\":%d,"
                 "\"bitrate\":%.3f,\"rotation\":%d,\"created_at\":%lld}",
                 g.duration_ms, g.frames, g.fps, g.width, g.height, g.bitrate, m.rotation, created);
        /* a new video: its gyro data and lens are looked for again */
        free(g.gyro);
        g.gyro = NULL;
        g.gyro_n = 0;
        g.gyro_uri[0] = g.log_lens[0] = g.log_vendor[0] = 0;
        g.lens_loaded = 0;
        g.path_dirty = 1;
        g.computed = 0;
    }
    log_call(env, ctx, "loadVideoMeta %s -> %s", uri, json);
    LEAVE;
    return (*env)->NewStringUTF(env, json);
}

JNIEXPORT jboolean JNICALL JNI_NAME(loadGyroData)(JNIEnv *env, jobject self, jstring path, jboolean raw, jobject ctx) {
    (void) self;
    ENTER;
    char uri[4096];
    copy_jstring(env, path, uri, sizeof uri);
    int ok = load_gyro(env, ctx, uri, raw);
    log_call(env, ctx, "loadGyroData %s raw=%d -> %d (%d samples)", uri, raw, ok, ok ? g.gyro_n : 0);
    LEAVE;
    return ok;
}

JNIEXPORT jobjectArray JNICALL JNI_NAME(getSeries)(JNIEnv *env, jobject self, jobject ctx) {
    (void) self;
    ENTER;
    compute_path();
    int n = g.gyro_n, step = n > MAX_SERIES ? (n + MAX_SERIES - 1) / MAX_SERIES : 1;
    int count = n ? (n + step - 1) / step : 0;
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jobjectArray result = (*env)->NewObjectArray(env, count, string_class, NULL);
    for (int i = 0, j = 0; i < n && j < count; i += step, j++) {
        char item[160];
        snprintf(item, sizeof item, "{\"timestamp_us\":%lld,\"values\":[%.4f,%.4f,%.4f]}",
                 (long long) llround((g.gyro[i].t + g.initial_offset) * 1e6),
                 g.path[i][1] * DEG, g.path[i][0] * DEG, g.path[i][2] * DEG);
        jstring s = (*env)->NewStringUTF(env, item);
        (*env)->SetObjectArrayElement(env, result, j, s);
        (*env)->DeleteLocalRef(env, s);
    }
    log_call(env, ctx, "getSeries -> %d points", count);
    LEAVE;
    return result;
}

JNIEXPORT jboolean JNICALL JNI_NAME(loadLenProfile)(JNIEnv *env, jobject self, jobject ctx) {
    (void) self;
    ENTER;
    const char *wanted = strrchr(g.log_lens, '/') ? strrchr(g.log_lens, '/') + 1 : g.log_lens;
    int found = -1;
    for (int i = 0; i < g.profile_n && found < 0; i++)
        if (wanted[0] && !strcasecmp(g.profiles[i].name, wanted)) found = i;
    for (int i = 0; i < g.profile_n && found < 0; i++)
        if (g.log_vendor[0] && !strcasecmp(g.profiles[i].brand, g.log_vendor) &&
            g.profiles[i].w == g.width && g.profiles[i].h == g.height)
            found = i;
    if (found >= 0) {
        g.lens = g.profiles[found];
        g.lens_loaded = 1;
        g.computed = 0;
    }
    log_call(env, ctx, "loadLenProfile -> %s", found >= 0 ? g.lens.name : "none");
    LEAVE;
    return found >= 0;
}

JNIEXPORT jboolean JNICALL JNI_NAME(loadLensProfileDataBase)(JNIEnv *env, jobject self, jobject ctx) {
    (void) self;
    ENTER;
    int ok = load_database(env, ctx);
    log_call(env, ctx, "loadLensProfileDataBase -> %d profiles", g.profile_n);
    LEAVE;
    return ok;
}

JNIEXPORT jboolean JNICALL JNI_NAME(manualLoadLensProfile)(JNIEnv *env, jobject self, jstring path, jobject ctx) {
    (void) self;
    ENTER;
    char uri[4096];
    copy_jstring(env, path, uri, sizeof uri);
    int64_t len = 0;
    char *json = read_all(env, ctx, uri, &len);
    LensProfile lp;
    int ok = json && parse_profile(json, &lp);
    if (ok) {
        if (!lp.name[0]) snprintf(lp.name, sizeof lp.name, "profile_%d", g.profile_n + 1);
        g.lens = lp;
        g.lens_loaded = 1;
        g.computed = 0;
        add_profile(&lp);
        /* kept in the database under its name */
        const char *dir = app_dir(env, ctx);
        if (dir) {
            char file[4600], safe[256];
            snprintf(safe, sizeof safe, "%s", lp.name);
            for (char *c = safe; *c; c++)
                if (*c == '/' || *c == '\\') *c = '_';
            snprintf(file, sizeof file, "%s/lens_profiles", dir);
            mkdir(file, 0700);
            snprintf(file, sizeof file, "%s/lens_profiles/%s.json", dir, safe);
            FILE *f = fopen(file, "wb");
            if (f) {
                fwrite(json, 1, len, f);
                fclose(f);
            }
        }
    }
    free(json);
    log_call(env, ctx, "manualLoadLensProfile %s -> %s", uri, ok ? lp.name : "invalid");
    LEAVE;
    return ok;
}

JNIEXPORT jboolean JNICALL JNI_NAME(recompute)(JNIEnv *env, jobject self, jobject ctx) {
    (void) self;
    ENTER;
    int ok = recompute_all();
    log_call(env, ctx, "recompute -> %d max pitch %.2f yaw %.2f roll %.2f zoom %.1f%%", ok,
             g.max_angle[0] * DEG, g.max_angle[1] * DEG, g.max_angle[2] * DEG, g.max_zoom * 100);
    LEAVE;
    return ok;
}

JNIEXPORT jboolean JNICALL JNI_NAME(loadTelemetry)(JNIEnv *env, jobject self, jstring path, jobject ctx) {
    (void) self;
    ENTER;
    char uri[4096], *log = NULL;
    copy_jstring(env, path, uri, sizeof uri);
    read_video(env, ctx, uri, NULL, NULL, &log);
    int found = log != NULL;
    free(log);
    log_call(env, ctx, "loadTelemetry %s -> %d", uri, found);
    LEAVE;
    return found;
}

JNIEXPORT void JNICALL JNI_NAME(setSyncConfiguration)(JNIEnv *env, jobject self, jstring config, jboolean load_all, jobject ctx) {
    (void) self;
    ENTER;
    const char *json = (*env)->GetStringUTFChars(env, config, NULL);
    set_configuration(json);
    log_call(env, ctx, "setSyncConfiguration loadAll=%d %s", load_all, json);
    (*env)->ReleaseStringUTFChars(env, config, json);
    if (load_all && g.gyro_uri[0]) { /* everything again, from the files */
        char uri[4096];
        snprintf(uri, sizeof uri, "%s", g.gyro_uri);
        load_gyro(env, ctx, uri, g.gyro_raw);
        recompute_all();
    }
    LEAVE;
}

JNIEXPORT jboolean JNICALL JNI_NAME(exportVideo)(JNIEnv *env, jobject self, jstring config, jobject ctx) {
    (void) self;
    ENTER;
    const char *json = (*env)->GetStringUTFChars(env, config, NULL);
    char folder[4096] = "", name[1024] = "";
    const char *output = json_key(json, "output");
    json_string(output, "output_folder", folder, sizeof folder);
    json_string(output, "output_filename", name, sizeof name);
    log_call(env, ctx, "exportVideo %s", json);
    (*env)->ReleaseStringUTFChars(env, config, json);
    int ok = 0;
    jobject resolver = call_obj(env, ctx, "getContentResolver", "()Landroid/content/ContentResolver;");
    jobject tree = folder[0] ? parse_uri(env, folder) : NULL;
    jstring tree_id = tree ? call_static(env, "android/provider/DocumentsContract", "getTreeDocumentId",
                                         "(Landroid/net/Uri;)Ljava/lang/String;", tree) : NULL;
    jobject parent = tree_id ? call_static(env, "android/provider/DocumentsContract", "buildDocumentUriUsingTree",
                                           "(Landroid/net/Uri;Ljava/lang/String;)Landroid/net/Uri;", tree, tree_id) : NULL;
    jstring mime = (*env)->NewStringUTF(env, "video/mp4"), display = (*env)->NewStringUTF(env, name);
    jobject doc = parent && resolver && name[0] && g.video_uri[0]
                  ? call_static(env, "android/provider/DocumentsContract", "createDocument",
                                "(Landroid/content/ContentResolver;Landroid/net/Uri;Ljava/lang/String;Ljava/lang/String;)Landroid/net/Uri;",
                                resolver, parent, mime, display) : NULL;
    jobject out = doc ? call_obj(env, resolver, "openOutputStream", "(Landroid/net/Uri;)Ljava/io/OutputStream;", doc) : NULL;
    Stream in;
    if (out && stream_open(env, ctx, g.video_uri, &in)) {
        jclass cls = (*env)->GetObjectClass(env, out);
        jmethodID write = (*env)->GetMethodID(env, cls, "write", "([BII)V");
        jmethodID close = (*env)->GetMethodID(env, cls, "close", "()V");
        ok = 1;
        for (;;) {
            jint got = (*env)->CallIntMethod(env, in.in, in.read, in.buf, 0, 65536);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionClear(env);
                ok = 0;
                break;
            }
            if (got <= 0) break;
            (*env)->CallVoidMethod(env, out, write, in.buf, 0, got);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionClear(env);
                ok = 0;
                break;
            }
        }
        (*env)->CallVoidMethod(env, out, close);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            ok = 0;
        }
        stream_close(&in);
    }
    log_call(env, ctx, "exportVideo -> %d", ok);
    LEAVE;
    return ok;
}

JNIEXPORT void JNICALL JNI_NAME(setTrimRanges)(JNIEnv *env, jobject self, jstring ranges, jobject ctx) {
    (void) self;
    ENTER;
    char text[2048];
    copy_jstring(env, ranges, text, sizeof text);
    int n = 0;
    char *save, *item = strtok_r(text, ";", &save);
    for (; item && n < MAX_TRIMS; item = strtok_r(NULL, ";", &save)) {
        double a, b;
        if (sscanf(item, "%lf:%lf", &a, &b) == 2 && b >= a) {
            g.trims[n][0] = a;
            g.trims[n][1] = b;
            n++;
        }
    }
    if (n) {
        g.trim_n = n;
        g.computed = 0;
    }
    copy_jstring(env, ranges, text, sizeof text);
    log_call(env, ctx, "setTrimRanges %s -> %d ranges", text, n);
    LEAVE;
}

JNIEXPORT jobjectArray JNICALL JNI_NAME(getSmoothingMaxAnglesAndZoom)(JNIEnv *env, jobject self, jobject ctx) {
    (void) self;
    ENTER;
    if (!g.computed) recompute_all();
    double values[4] = {g.max_angle[0] * DEG, g.max_angle[1] * DEG, g.max_angle[2] * DEG, g.max_zoom * 100};
    if (!g.computed) values[0] = values[1] = values[2] = values[3] = 0;
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jobjectArray result = (*env)->NewObjectArray(env, 4, string_class, NULL);
    char item[64];
    for (int i = 0; i < 4; i++) {
        snprintf(item, sizeof item, "%.3f", values[i]);
        jstring s = (*env)->NewStringUTF(env, item);
        (*env)->SetObjectArrayElement(env, result, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    log_call(env, ctx, "getSmoothingMaxAnglesAndZoom -> %.3f %.3f %.3f %.3f", values[0], values[1], values[2], values[3]);
    LEAVE;
    return result;
}

JNIEXPORT jbyteArray JNICALL JNI_NAME(processPixels)(JNIEnv *env, jobject self, jint width, jint height, jint stride,
                                                     jfloat timestamp, jbyteArray bytes, jobject ctx) {
    (void) self;
    (void) ctx;
    ENTER;
    jsize in_len = (*env)->GetArrayLength(env, bytes);
    jbyteArray result = (*env)->NewByteArray(env, width * height * 4);
    unsigned char *in = (unsigned char *) (*env)->GetByteArrayElements(env, bytes, NULL);
    unsigned char *out = malloc((size_t) width * height * 4);
    /* the correction at the frame's gyro time, between the two nearest samples */
    double d[3] = {0, 0, 0}, zoom = 1;
    if (g.computed && g.gyro_n > 1) {
        double t = timestamp / 1000.0 - g.initial_offset;
        int lo = 0, hi = g.gyro_n - 1;
        while (hi - lo > 1) {
            int mid = (lo + hi) / 2;
            if (g.gyro[mid].t <= t) lo = mid;
            else hi = mid;
        }
        double span = g.gyro[hi].t - g.gyro[lo].t, f = span > 0 ? (t - g.gyro[lo].t) / span : 0;
        f = f < 0 ? 0 : f > 1 ? 1 : f;
        for (int k = 0; k < 3; k++)
            d[k] = (g.smooth[lo][k] - g.path[lo][k]) * (1 - f) + (g.smooth[hi][k] - g.path[hi][k]) * f;
        zoom = g.zoom[lo] * (1 - f) + g.zoom[hi] * f;
    }
    double focal = width / (2 * tan(lens_hfov() / 2));
    double cx = width / 2.0, cy = height / 2.0, c = cos(d[2]), s = sin(d[2]);
    double sx = focal * tan(d[1]), sy = focal * tan(d[0]);
    if (zoom <= 0) zoom = 1;
    for (int v = 0; v < height; v++) {
        for (int u = 0; u < width; u++) {
            double x = (u - cx) / zoom, y = (v - cy) / zoom;
            int su = (int) lround(x * c - y * s + sx + cx), sv = (int) lround(x * s + y * c + sy + cy);
            unsigned char *o = out + ((size_t) v * width + u) * 4;
            size_t at = (size_t) sv * stride + (size_t) su * 4;
            if (su >= 0 && su < width && sv >= 0 && sv < height && at + 4 <= (size_t) in_len) {
                memcpy(o, in + at, 4);
            } else {
                o[0] = o[1] = o[2] = 0;
                o[3] = 255;
            }
        }
    }
    (*env)->ReleaseByteArrayElements(env, bytes, (jbyte *) in, JNI_ABORT);
    (*env)->SetByteArrayRegion(env, result, 0, width * height * 4, (jbyte *) out);
    free(out);
    LEAVE;
    return result;
}

JNIEXPORT void JNICALL JNI_NAME(setCPUProcess)(JNIEnv *env, jobject self, jobject ctx) {
    (void) self;
    ENTER;
    g.cpu = 1;
    log_call(env, ctx, "setCPUProcess");
    LEAVE;
}
