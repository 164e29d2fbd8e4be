/* DiscoveryEngine: database and JNI helpers shared by every area. */
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>
#include "engine.h"

sqlite3 *db_open(void) {
    sqlite3 *db = NULL;
    if (sqlite3_open_v2(DB_FILE, &db, SQLITE_OPEN_READWRITE | SQLITE_OPEN_FULLMUTEX, NULL) != SQLITE_OK) {
        sqlite3_close(db);
        return NULL;
    }
    sqlite3_busy_timeout(db, 5000);
    return db;
}

static sqlite3_stmt *prepare_v(sqlite3 *db, const char *sql, int n, va_list ap) {
    sqlite3_stmt *st = NULL;
    if (!db || sqlite3_prepare_v2(db, sql, -1, &st, NULL) != SQLITE_OK) return NULL;
    for (int i = 1; i <= n; i++) sqlite3_bind_int(st, i, va_arg(ap, int));
    return st;
}

sqlite3_stmt *db_prepare(sqlite3 *db, const char *sql, int n, ...) {
    va_list ap;
    va_start(ap, n);
    sqlite3_stmt *st = prepare_v(db, sql, n, ap);
    va_end(ap);
    return st;
}

int db_int(sqlite3 *db, int def, const char *sql, int n, ...) {
    va_list ap;
    va_start(ap, n);
    sqlite3_stmt *st = prepare_v(db, sql, n, ap);
    va_end(ap);
    int v = def;
    if (st && sqlite3_step(st) == SQLITE_ROW && sqlite3_column_type(st, 0) != SQLITE_NULL) v = sqlite3_column_int(st, 0);
    sqlite3_finalize(st);
    return v;
}

int db_exec(sqlite3 *db, const char *sql, int n, ...) {
    va_list ap;
    va_start(ap, n);
    sqlite3_stmt *st = prepare_v(db, sql, n, ap);
    va_end(ap);
    int rc = st ? sqlite3_step(st) : SQLITE_ERROR;
    sqlite3_finalize(st);
    return rc;
}

const char *col_text(sqlite3_stmt *st, int col) {
    const unsigned char *t = sqlite3_column_text(st, col);
    return t ? (const char *) t : "";
}

jstring jstr(JNIEnv *env, const char *s) {
    return (*env)->NewStringUTF(env, s ? s : "");
}

char *cstr(JNIEnv *env, jstring s) {
    const char *u = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    char *copy = strdup(u ? u : "");
    if (u) (*env)->ReleaseStringUTFChars(env, s, u);
    return copy;
}

void list_add(JNIEnv *env, jobject list, jobject item) {
    jclass c = (*env)->GetObjectClass(env, list);
    jmethodID add = (*env)->GetMethodID(env, c, "add", "(Ljava/lang/Object;)Z");
    (*env)->CallBooleanMethod(env, list, add, item);
    (*env)->DeleteLocalRef(env, c);
    (*env)->DeleteLocalRef(env, item);
}

void list_add_int(JNIEnv *env, jobject list, int v) {
    jclass c = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID of = (*env)->GetStaticMethodID(env, c, "valueOf", "(I)Ljava/lang/Integer;");
    list_add(env, list, (*env)->CallStaticObjectMethod(env, c, of, v));
    (*env)->DeleteLocalRef(env, c);
}

void list_add_str(JNIEnv *env, jobject list, const char *s) {
    list_add(env, list, jstr(env, s));
}

jobject new_object(JNIEnv *env, const char *cls, const char *sig, ...) {
    jclass c = (*env)->FindClass(env, cls);
    if (!c) return NULL;
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", sig);
    va_list ap;
    va_start(ap, sig);
    jobject o = (*env)->NewObjectV(env, c, init, ap);
    va_end(ap);
    (*env)->DeleteLocalRef(env, c);
    return o;
}

jobject new_int_list(JNIEnv *env, const int *v, int n) {
    jobject list = new_object(env, "java/util/ArrayList", "()V");
    for (int i = 0; i < n; i++) list_add_int(env, list, v[i]);
    return list;
}

jobject new_str_list(JNIEnv *env, const char **v, int n) {
    jobject list = new_object(env, "java/util/ArrayList", "()V");
    for (int i = 0; i < n; i++) list_add_str(env, list, v[i]);
    return list;
}

void throw_io(JNIEnv *env, const char *msg) {
    jclass c = (*env)->FindClass(env, "java/io/IOException");
    if (c) (*env)->ThrowNew(env, c, msg);
}

int state_of(int answered, int total) {
    return answered <= 0 ? 1 : (answered < total ? 2 : 3);
}

int app_mode(sqlite3 *db) {
    return db_int(db, 0, "SELECT app_mode FROM app_state WHERE id = 1", 0);
}

int competency_state(sqlite3 *db, int program, int sub, int mode) {
    int total = db_int(db, 0, "SELECT COUNT(*) FROM competency WHERE program_id = ? AND sub_program_id = ?", 2, program, sub);
    int answered = db_int(db, 0, "SELECT COUNT(*) FROM competency_answer WHERE program_id = ? AND sub_program_id = ? AND mode = ?",
                          3, program, sub, mode);
    return state_of(answered, total);
}

int quiz_active_count(sqlite3 *db, int quiz) {
    if (app_mode(db) == 1) return db_int(db, 0, "SELECT COUNT(*) FROM quiz_situation WHERE quiz_no = ?", 1, quiz);
    return db_int(db, 0, "SELECT quick_count FROM quiz WHERE quiz_no = ?", 1, quiz);
}

int quiz_answered_count(sqlite3 *db, int quiz) {
    return db_int(db, 0, "SELECT COUNT(*) FROM quiz_answer WHERE quiz_no = ? AND situation_no <= ?", 2, quiz,
                  quiz_active_count(db, quiz));
}

int quiz_state(sqlite3 *db, int quiz) {
    return state_of(quiz_answered_count(db, quiz), quiz_active_count(db, quiz));
}

int report_status(sqlite3 *db) {
    sqlite3_stmt *st = db_prepare(db, "SELECT quiz_no FROM quiz ORDER BY quiz_no", 0);
    int all = st != NULL;
    while (st && sqlite3_step(st) == SQLITE_ROW)
        if (quiz_state(db, sqlite3_column_int(st, 0)) != 3) all = 0;
    sqlite3_finalize(st);
    return all;
}

int questionnaire_state(sqlite3 *db, int pair, int mode) {
    int total = db_int(db, 0, "SELECT COUNT(*) FROM questionnaire_item WHERE trait_pair_id = ?", 1, pair);
    int answered = db_int(db, 0, "SELECT COUNT(*) FROM questionnaire_answer WHERE trait_pair_id = ? AND mode = ?", 2, pair, mode);
    return state_of(answered, total);
}

int finished_pairs(sqlite3 *db, int *ids, int max) {
    sqlite3_stmt *st = db_prepare(db, "SELECT trait_pair_id FROM user_questionnaire WHERE mode = ? ORDER BY seq", 1, PRE_TEST);
    int n = 0;
    while (st && sqlite3_step(st) == SQLITE_ROW && n < max) {
        int pair = sqlite3_column_int(st, 0);
        if (questionnaire_state(db, pair, PRE_TEST) == 3) ids[n++] = pair;
    }
    sqlite3_finalize(st);
    return n;
}

int trigger_status(sqlite3 *db) {
    int ids[64], n = finished_pairs(db, ids, 64), submitted = 0;
    for (int i = 0; i < n; i++)
        if (db_int(db, 0, "SELECT COUNT(*) FROM user_trigger WHERE trait_pair_id = ?", 1, ids[i]) > 0) submitted++;
    if (n == 0) return 0;
    return submitted == 0 ? 1 : (submitted < n ? 2 : 3);
}
