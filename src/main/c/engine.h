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
jintArray new_int_array(JNIEnv *env, const int *v, int n);
jobjectArray new_str_array(JNIEnv *env, const char **v, int n);
void throw_io(JNIEnv *env, const char *msg);

#endif
