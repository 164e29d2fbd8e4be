/* DiscoveryEngine: mentor details, the report and metrics files, hashes. */
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "engine.h"

/* SHA-256 (FIPS 180-4) */
static const uint32_t K[64] = {
    0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
    0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
    0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
    0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
    0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
    0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
    0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
    0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2};

#define ROR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void sha256_block(uint32_t h[8], const unsigned char *p) {
    uint32_t w[64], v[8];
    for (int i = 0; i < 16; i++)
        w[i] = (uint32_t) p[4 * i] << 24 | (uint32_t) p[4 * i + 1] << 16 | (uint32_t) p[4 * i + 2] << 8 | p[4 * i + 3];
    for (int i = 16; i < 64; i++) {
        uint32_t s0 = ROR(w[i - 15], 7) ^ ROR(w[i - 15], 18) ^ (w[i - 15] >> 3);
        uint32_t s1 = ROR(w[i - 2], 17) ^ ROR(w[i - 2], 19) ^ (w[i - 2] >> 10);
        w[i] = w[i - 16] + s0 + w[i - 7] + s1;
    }
    memcpy(v, h, sizeof v);
    for (int i = 0; i < 64; i++) {
        uint32_t t1 = v[7] + (ROR(v[4], 6) ^ ROR(v[4], 11) ^ ROR(v[4], 25)) + ((v[4] & v[5]) ^ (~v[4] & v[6])) + K[i] + w[i];
        uint32_t t2 = (ROR(v[0], 2) ^ ROR(v[0], 13) ^ ROR(v[0], 22)) + ((v[0] & v[1]) ^ (v[0] & v[2]) ^ (v[1] & v[2]));
        memmove(v + 1, v, 7 * sizeof(uint32_t));
        v[4] += t1;
        v[0] = t1 + t2;
    }
    for (int i = 0; i < 8; i++) h[i] += v[i];
}

/* Writes the digest of s as 64 hex characters (upper or lower case) into out[65]. */
static void sha256_hex(const char *s, int upper, char *out) {
    uint32_t h[8] = {0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a, 0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19};
    size_t n = strlen(s), i = 0;
    unsigned char block[64];
    for (; i + 64 <= n; i += 64) sha256_block(h, (const unsigned char *) s + i);
    size_t r = n - i;
    memset(block, 0, 64);
    memcpy(block, s + i, r);
    block[r] = 0x80;
    if (r >= 56) {
        sha256_block(h, block);
        memset(block, 0, 64);
    }
    uint64_t bits = (uint64_t) n * 8;
    for (int k = 0; k < 8; k++) block[63 - k] = (unsigned char) (bits >> (8 * k));
    sha256_block(h, block);
    for (int k = 0; k < 8; k++) sprintf(out + 8 * k, upper ? "%08X" : "%08x", h[k]);
}

JNIEXPORT jstring JNICALL JNI_NAME(generateHashcodeNative)(JNIEnv *env, jclass cls, jstring str) {
    char *s = cstr(env, str), hex[65];
    sha256_hex(s, 1, hex);
    free(s);
    return jstr(env, hex);
}

JNIEXPORT jstring JNICALL JNI_NAME(generateCryptoHashcodeNative)(JNIEnv *env, jclass cls, jstring txt) {
    char *s = cstr(env, txt), hex[65];
    char *salted = malloc(strlen(s) + 17);
    sprintf(salted, "DiscoveryEngine:%s", s);
    sha256_hex(salted, 0, hex);
    free(salted);
    free(s);
    return jstr(env, hex);
}

JNIEXPORT void JNICALL JNI_NAME(dhdiscoveryUpdateUserMentorInfoNative)(JNIEnv *env, jclass cls, jstring mentorMail,
                                                                      jstring userMail, jstring userName, jstring userPhone) {
    jstring in[4] = {mentorMail, userMail, userName, userPhone};
    sqlite3 *db = db_open();
    db_exec(db, "INSERT OR IGNORE INTO app_state(id) VALUES (1)", 0);
    sqlite3_stmt *st = db_prepare(db, "UPDATE app_state SET mentor_mail = ?, user_mail = ?, user_name = ?, user_phone = ?, "
                                      "report_sent = 1 WHERE id = 1", 0);
    for (int i = 0; st && i < 4; i++) {
        char *s = cstr(env, in[i]);
        sqlite3_bind_text(st, i + 1, s, -1, SQLITE_TRANSIENT);
        free(s);
    }
    if (st) sqlite3_step(st);
    sqlite3_finalize(st);
    sqlite3_close(db);
}

/* Text in the file: '|' and line breaks become spaces. */
static void put(FILE *f, const char *s) {
    for (; s && *s; s++) fputc(*s == '|' || *s == '\n' || *s == '\r' ? ' ' : *s, f);
}

/* key=value header lines from parallel arrays. */
static void header(FILE *f, const char **keys, char **values, int n) {
    for (int i = 0; i < n; i++) {
        fprintf(f, "%s=", keys[i]);
        put(f, values[i]);
        fputc('\n', f);
    }
}

/* Each row of the query as '|'-separated columns after the prefix; n ints bound. */
static void rows(FILE *f, sqlite3 *db, const char *prefix, const char *sql, int n, int a, int b) {
    sqlite3_stmt *st = db_prepare(db, sql, n, a, b);
    while (st && sqlite3_step(st) == SQLITE_ROW) {
        fputs(prefix, f);
        for (int c = 0; c < sqlite3_column_count(st); c++) {
            if (c) fputc('|', f);
            put(f, col_text(st, c));
        }
        fputc('\n', f);
    }
    sqlite3_finalize(st);
}

/* result= rows for every complete questionnaire, in list order. */
static void results(FILE *f, sqlite3 *db) {
    sqlite3_stmt *st = db_prepare(db, "SELECT mode, trait_pair_id FROM user_questionnaire ORDER BY mode, seq", 0);
    while (st && sqlite3_step(st) == SQLITE_ROW) {
        int mode = sqlite3_column_int(st, 0), pair = sqlite3_column_int(st, 1);
        q_result r;
        if (!questionnaire_result(db, pair, mode, &r)) continue;
        fprintf(f, "result=%d|%d|", mode, pair);
        put(f, r.name);
        fprintf(f, "|%.2f|%.2f|%.2f|%.2f|%.2f|%.2f\n", r.pct, r.percentile, r.z, r.pre, r.post, r.improvement);
    }
    sqlite3_finalize(st);
}

/* Closes the file and throws IOException when anything failed. Returns 1 on success. */
static int finish(JNIEnv *env, FILE *f, sqlite3 *db, const char *path) {
    int bad = ferror(f);
    if (fclose(f) != 0) bad = 1;
    sqlite3_close(db);
    if (bad) throw_io(env, path);
    return !bad;
}

JNIEXPORT jint JNICALL JNI_NAME(generateReportFileNative)(JNIEnv *env, jclass cls, jstring filePath, jstring productVersion,
                                                         jstring appVersion, jstring device, jstring installedAt,
                                                         jstring generatedAt, jint reportMode, jint appMode,
                                                         jint discoveryStatus, jstring userHash,
                                                         jstring individualAttributes, jstring classAttributes) {
    static const char *keys[] = {"path", "product_version", "app_version", "device", "installed_at", "generated_at",
                                 "individual_attributes", "class_attributes", "user_hash"};
    jstring in[9] = {filePath, productVersion, appVersion, device, installedAt, generatedAt, individualAttributes,
                     classAttributes, userHash};
    char *v[9];
    for (int i = 0; i < 9; i++) v[i] = cstr(env, in[i]);
    sqlite3 *db = db_open();
    FILE *f = db ? fopen(v[0], "w") : NULL;
    if (!f) {
        sqlite3_close(db);
        throw_io(env, v[0]);
        for (int i = 0; i < 9; i++) free(v[i]);
        return 0;
    }
    header(f, keys, v, 6);
    fprintf(f, "report_mode=%d\napp_mode=%d\ndiscovery_status=%d\n", reportMode, appMode, discoveryStatus);
    header(f, keys + 8, v + 8, 1);
    header(f, keys + 6, v + 6, 2);

    fputs("[geo]\n", f);
    rows(f, db, "", "SELECT IFNULL(c.name, ''), IFNULL(k.name, ''), IFNULL(s.name, '') FROM app_state a "
                    "LEFT JOIN continent c ON c.continent_id = a.continent_id LEFT JOIN country k ON k.country_id = a.country_id "
                    "LEFT JOIN geo_state s ON s.state_id = a.state_id WHERE a.id = 1", 0, 0, 0);
    /* group: w = 11 - v on scale 1, else v; 1 good (w >= 7), 2 neutral, 3 bad (w <= 3) */
    fputs("[qualities]\n", f);
    rows(f, db, "", "SELECT a.mode, a.program_id, a.sub_program_id, a.competency_no, c.name, a.value, "
                    "CASE WHEN w >= 7 THEN 1 WHEN w >= 4 THEN 2 ELSE 3 END FROM "
                    "(SELECT a.*, CASE WHEN s.scale = 1 THEN 11 - a.value ELSE a.value END AS w FROM competency_answer a "
                    "JOIN sub_program s ON s.sub_program_id = a.sub_program_id) a JOIN competency c "
                    "ON c.program_id = a.program_id AND c.sub_program_id = a.sub_program_id AND c.competency_no = a.competency_no "
                    "ORDER BY a.mode, a.program_id, a.sub_program_id, a.competency_no", 0, 0, 0);
    fputs("[personality]\n", f);
    rows(f, db, "", "SELECT quiz_no, situation_no, group_id, value FROM quiz_answer ORDER BY quiz_no, situation_no", 0, 0, 0);
    sqlite3_stmt *q = db_prepare(db, "SELECT quiz_no FROM quiz ORDER BY quiz_no", 0);
    while (q && sqlite3_step(q) == SQLITE_ROW) {
        int quiz = sqlite3_column_int(q, 0);
        if (quiz_state(db, quiz) != 3) continue;
        /* present groups: the active answers sum to more than 0 */
        rows(f, db, "strength=", "SELECT g.quiz_no, g.trait_name FROM quiz_group g JOIN quiz_answer a ON a.group_id = g.group_id "
                                 "AND a.quiz_no = g.quiz_no WHERE g.quiz_no = ? AND a.situation_no <= ? GROUP BY g.group_id "
                                 "HAVING SUM(a.value) > 0 ORDER BY SUM(a.value) DESC", 2, quiz, quiz_active_count(db, quiz));
    }
    sqlite3_finalize(q);
    fputs("[questionnaire]\n", f);
    rows(f, db, "", "SELECT mode, trait_pair_id, situation_no, value FROM questionnaire_answer "
                    "ORDER BY mode, trait_pair_id, situation_no", 0, 0, 0);
    results(f, db);
    fputs("[triggers]\n", f);
    rows(f, db, "", "SELECT trait_pair_id, trigger_id, selected FROM user_trigger ORDER BY trait_pair_id, trigger_id", 0, 0, 0);
    rows(f, db, "confirmed=", "SELECT trait_pair_id FROM user_trigger GROUP BY trait_pair_id HAVING MAX(selected) > 0 "
                              "ORDER BY trait_pair_id", 0, 0, 0);
    fputs("[mentor]\n", f);
    rows(f, db, "", "SELECT mentor_recommended, mentor_mail, report_sent FROM app_state WHERE id = 1", 0, 0, 0);
    fputs("[avatar]\n", f);
    rows(f, db, "", "SELECT trait_pair_id, text FROM avatar_text ORDER BY trait_pair_id", 0, 0, 0);
    fputs("END\n", f);
    int ok = finish(env, f, db, v[0]);
    for (int i = 0; i < 9; i++) free(v[i]);
    return ok;
}

JNIEXPORT jint JNICALL JNI_NAME(generateMetricsReportFileNative)(JNIEnv *env, jclass cls, jstring filePath,
                                                                jstring productVersion, jstring appVersion,
                                                                jstring deviceModel, jstring osRelease, jstring installedAt,
                                                                jstring generatedAt, jint reportMode, jint appMode,
                                                                jint metricTableName,
                                                                jstring shareHash, jint reportType) {
    static const char *keys[] = {"path", "product_version", "app_version", "device_model", "os_release", "installed_at",
                                 "generated_at", "share_hash"};
    jstring in[8] = {filePath, productVersion, appVersion, deviceModel, osRelease, installedAt, generatedAt, shareHash};
    char *v[8];
    for (int i = 0; i < 8; i++) v[i] = cstr(env, in[i]);
    sqlite3 *db = db_open();
    FILE *f = db ? fopen(v[0], "w") : NULL;
    if (!f) {
        sqlite3_close(db);
        throw_io(env, v[0]);
        for (int i = 0; i < 8; i++) free(v[i]);
        return 0;
    }
    header(f, keys, v, 7);
    fprintf(f, "report_mode=%d\napp_mode=%d\nmetric_table=%d\n", reportMode, appMode, metricTableName);
    header(f, keys + 7, v + 7, 1);
    fprintf(f, "report_type=%d\n[progress]\n", reportType);

    sqlite3_stmt *st = db_prepare(db, "SELECT program_id, sub_program_id FROM sub_program ORDER BY program_id, sort, sub_program_id", 0);
    while (st && sqlite3_step(st) == SQLITE_ROW)
        for (int mode = PRE_TEST; mode <= POST_TEST; mode++)
            fprintf(f, "competency|%d|%d|%d|%d\n", mode, sqlite3_column_int(st, 0), sqlite3_column_int(st, 1),
                    competency_state(db, sqlite3_column_int(st, 0), sqlite3_column_int(st, 1), mode));
    sqlite3_finalize(st);
    st = db_prepare(db, "SELECT quiz_no FROM quiz ORDER BY quiz_no", 0);
    while (st && sqlite3_step(st) == SQLITE_ROW)
        fprintf(f, "quiz|%d|%d\n", sqlite3_column_int(st, 0), quiz_state(db, sqlite3_column_int(st, 0)));
    sqlite3_finalize(st);
    st = db_prepare(db, "SELECT mode, trait_pair_id FROM user_questionnaire ORDER BY mode, seq", 0);
    while (st && sqlite3_step(st) == SQLITE_ROW)
        fprintf(f, "questionnaire|%d|%d|%d\n", sqlite3_column_int(st, 0), sqlite3_column_int(st, 1),
                questionnaire_state(db, sqlite3_column_int(st, 1), sqlite3_column_int(st, 0)));
    sqlite3_finalize(st);
    fprintf(f, "trigger_status|%d\nreport_status|%d\n[results]\n", trigger_status(db), report_status(db));
    results(f, db);
    fputs("END\n", f);
    int ok = finish(env, f, db, v[0]);
    for (int i = 0; i < 8; i++) free(v[i]);
    return ok;
}
