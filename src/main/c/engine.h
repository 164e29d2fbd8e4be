/* DiscoveryEngine: the app's native rules over the SQLite file that DiscoveryDBUpdater copies.
 * Shared helpers; each area of the engine lives in its own .c file. */
#ifndef DISCOVERY_ENGINE_H
#define DISCOVERY_ENGINE_H
#include <jni.h>
#include <sqlite3.h>

#define DB_FILE "/data/data/com.dralera.discovery/databases/DiscoveryDB_v2.0.db"
#define PRE_TEST 1
#define POST_TEST 2
#define NOT_AVAILABLE (-999)
#define JNI_NAME(n) Java_com_dralera_discovery_database_TraitDiscovery_##n
#define GAMES "com/dralera/discovery/database/games/"

/* Opens the database file afresh (it may have been replaced since the last call). */
sqlite3 *db_open(void);
/* Prepares sql and binds the ints that follow (count given by n). NULL on error. */
sqlite3_stmt *db_prepare(sqlite3 *db, const char *sql, int n, ...);
/* First column of the first row as int, or def when there is no row. Binds n ints. */
int db_int(sqlite3 *db, int def, const char *sql, int n, ...);
/* Runs a statement that returns no rows, binding n ints. Returns SQLITE_DONE on success. */
int db_exec(sqlite3 *db, const char *sql, int n, ...);
/* Column text, never NULL. */
const char *col_text(sqlite3_stmt *st, int col);

/* Progress rules every area shares (engine.c). States: 1 start, 2 resume, 3 result (all answered). */
int state_of(int answered, int total);
int app_mode(sqlite3 *db);
int competency_state(sqlite3 *db, int program, int sub, int mode);
/* Situations of a quiz in the active set: the quick ones in quick mode (0), all in in-depth mode (1). */
int quiz_active_count(sqlite3 *db, int quiz);
int quiz_answered_count(sqlite3 *db, int quiz);
int quiz_state(sqlite3 *db, int quiz);
/* 1 when every quiz is in state 3. */
int report_status(sqlite3 *db);
int questionnaire_state(sqlite3 *db, int pair, int mode);
/* T: the pre-test pairs whose pre-test questionnaire is finished, in insertion order. Fills up to max ids. */
int finished_pairs(sqlite3 *db, int *ids, int max);
/* 0 when T is empty, 1 none of T has submitted triggers, 2 some, 3 all. */
int trigger_status(sqlite3 *db);

/* A trait questionnaire's result; pre, post and improvement are -999 when not available. */
typedef struct { int trait_id; char name[128]; double pct, z, percentile, pre, post, improvement; } q_result;
/* 1 and *r filled when the mode's items of the pair are all answered, else 0. */
int questionnaire_result(sqlite3 *db, int pair, int mode, q_result *r);

/* Java helpers */
jstring jstr(JNIEnv *env, const char *s);
/* Copies a Java string into a malloc'd UTF-8 C string ("" for null); free() it. */
char *cstr(JNIEnv *env, jstring s);
void list_add(JNIEnv *env, jobject list, jobject item);
void list_add_int(JNIEnv *env, jobject list, int v);
void list_add_str(JNIEnv *env, jobject list, const char *s);
jobject new_object(JNIEnv *env, const char *cls, const char *sig, ...);
jobject new_int_list(JNIEnv *env, const int *v, int n);
jobject new_str_list(JNIEnv *env, const char **v, int n);
void throw_io(JNIEnv *env, const char *msg);

#endif
