/* DiscoveryEngine: trait questionnaires (answers 0..4 per item), triggers and the avatar. */
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include "engine.h"

#define MAX_PAIRS 64

/* Percentage of the pair's answers in a mode, or -999 while the mode is not finished. */
static double mode_pct(sqlite3 *db, int pair, int mode) {
    if (questionnaire_state(db, pair, mode) != 3) return NOT_AVAILABLE;
    sqlite3_stmt *st = db_prepare(db, "SELECT 100.0 * SUM(value) / (4 * COUNT(*)) FROM questionnaire_answer "
                                      "WHERE trait_pair_id = ? AND mode = ?", 2, pair, mode);
    double pct = st && sqlite3_step(st) == SQLITE_ROW ? sqlite3_column_double(st, 0) : NOT_AVAILABLE;
    sqlite3_finalize(st);
    return pct;
}

int questionnaire_result(sqlite3 *db, int pair, int mode, q_result *r) {
    double pct = mode_pct(db, pair, mode);
    sqlite3_stmt *st = db_prepare(db, "SELECT (SELECT MIN(trait_id) FROM trait WHERE trait_pair_id = p.trait_pair_id), "
                                      "name, norm_mean, norm_sd FROM trait_pair p WHERE trait_pair_id = ?", 1, pair);
    int ok = pct != NOT_AVAILABLE && st && sqlite3_step(st) == SQLITE_ROW;
    if (ok) {
        r->trait_id = sqlite3_column_int(st, 0);
        snprintf(r->name, sizeof r->name, "%s", col_text(st, 1));
        r->pct = pct;
        r->z = fmax(-4, fmin(4, (pct - sqlite3_column_double(st, 2)) / sqlite3_column_double(st, 3)));
        r->percentile = 50 * (1 + erf(r->z / sqrt(2)));
        r->pre = mode_pct(db, pair, PRE_TEST);
        r->post = mode_pct(db, pair, POST_TEST);
        r->improvement = mode == PRE_TEST ? 100 - r->pre : (r->pre == NOT_AVAILABLE ? NOT_AVAILABLE : r->post - r->pre);
    }
    sqlite3_finalize(st);
    return ok;
}

static int submitted(sqlite3 *db, int pair) {
    return db_int(db, 0, "SELECT COUNT(*) FROM user_trigger WHERE trait_pair_id = ?", 1, pair) > 0;
}

/* T by PRE percentile descending (ties keep T's order); only the confirmed pairs when confirmed is set. */
static int ranked_pairs(sqlite3 *db, int *ids, int confirmed) {
    int t[MAX_PAIRS], n = finished_pairs(db, t, MAX_PAIRS), k = 0;
    double p[MAX_PAIRS];
    q_result r;
    for (int i = 0; i < n; i++) {
        if (confirmed && !db_int(db, 0, "SELECT COUNT(*) FROM user_trigger WHERE trait_pair_id = ? AND selected = 1", 1, t[i]))
            continue;
        double v = questionnaire_result(db, t[i], PRE_TEST, &r) ? r.percentile : 0;
        int j = k++;
        for (; j > 0 && p[j - 1] < v; j--) ids[j] = ids[j - 1], p[j] = p[j - 1];
        ids[j] = t[i], p[j] = v;
    }
    return k;
}

JNIEXPORT void JNICALL JNI_NAME(getQuestionnaireListNative)(JNIEnv *env, jclass cls, jint mode, jobject list) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "SELECT p.name, p.trait_pair_id, u.seq IS NOT NULL FROM trait_pair p LEFT JOIN "
                                      "user_questionnaire u ON u.trait_pair_id = p.trait_pair_id AND u.mode = ? "
                                      "ORDER BY p.trait_pair_id", 1, mode);
    while (st && sqlite3_step(st) == SQLITE_ROW)
        list_add(env, list, new_object(env, GAMES "TraitDiscoveryQuestionnaireList", "(Ljava/lang/String;II)V",
                                       jstr(env, col_text(st, 0)), sqlite3_column_int(st, 1), sqlite3_column_int(st, 2)));
    sqlite3_finalize(st);
    sqlite3_close(db);
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryInsertUserQuestionnaireNative)(JNIEnv *env, jclass cls, jint pair, jint mode) {
    sqlite3 *db = db_open();
    int ok = 1;
    if (mode == POST_TEST) db_exec(db, "DELETE FROM user_questionnaire WHERE mode = ?", 1, mode);
    else ok = db_int(db, 0, "SELECT COUNT(*) FROM user_questionnaire WHERE mode = ? AND trait_pair_id <> ?", 2, mode, pair) < 10;
    if (ok) db_exec(db, "INSERT OR IGNORE INTO user_questionnaire(mode, trait_pair_id, source) VALUES (?, ?, 1)", 2, mode, pair);
    sqlite3_close(db);
    return ok;
}

JNIEXPORT void JNICALL JNI_NAME(dhdiscoveryGetUserAddedQuestionnairesNative)(JNIEnv *env, jclass cls, jint mode, jobject ids,
                                                                            jobject names) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "SELECT u.trait_pair_id, p.name FROM user_questionnaire u JOIN trait_pair p "
                                      "ON p.trait_pair_id = u.trait_pair_id WHERE u.mode = ? ORDER BY u.seq", 1, mode);
    while (st && sqlite3_step(st) == SQLITE_ROW) {
        list_add_int(env, ids, sqlite3_column_int(st, 0));
        list_add_str(env, names, col_text(st, 1));
    }
    sqlite3_finalize(st);
    sqlite3_close(db);
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryDhGetQuestionnaireSituationCountNative)(JNIEnv *env, jclass cls, jint pair) {
    sqlite3 *db = db_open();
    int n = db_int(db, 0, "SELECT COUNT(*) FROM questionnaire_item WHERE trait_pair_id = ?", 1, pair);
    sqlite3_close(db);
    return n;
}

JNIEXPORT void JNICALL JNI_NAME(getTraitDiscoveryQuestionnaireSituationDetailsNative)(JNIEnv *env, jclass cls, jint pair,
                                                                                      jint item, jint mode, jobject list) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "SELECT q.text, q.opt0, q.opt1, q.opt2, q.opt3, q.opt4, q.trait_id, IFNULL(a.value, -999) "
                                      "FROM questionnaire_item q LEFT JOIN questionnaire_answer a ON a.trait_pair_id = "
                                      "q.trait_pair_id AND a.situation_no = q.situation_no AND a.mode = ? "
                                      "WHERE q.trait_pair_id = ? AND q.situation_no = ?", 3, mode, pair, item);
    if (st && sqlite3_step(st) == SQLITE_ROW) {
        const int ids[5] = {4, 3, 2, 1, 0};
        const char *opts[5] = {col_text(st, 1), col_text(st, 2), col_text(st, 3), col_text(st, 4), col_text(st, 5)};
        list_add(env, list, new_object(env, GAMES "TraitDiscoveryQuestionnaireGameSituation",
                                       "(IILjava/lang/String;Ljava/util/ArrayList;Ljava/util/ArrayList;III)V", pair, item,
                                       jstr(env, col_text(st, 0)), new_int_list(env, ids, 5), new_str_list(env, opts, 5), 5,
                                       sqlite3_column_int(st, 6), sqlite3_column_int(st, 7)));
    }
    sqlite3_finalize(st);
    sqlite3_close(db);
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetQuestionnaireCurrSituationNoNative)(JNIEnv *env, jclass cls, jint pair, jint mode) {
    sqlite3 *db = db_open();
    int n = db_int(db, 0, "SELECT COUNT(*) FROM questionnaire_answer WHERE trait_pair_id = ? AND mode = ?", 2, pair, mode) + 1;
    sqlite3_close(db);
    return n;
}

JNIEXPORT void JNICALL JNI_NAME(updateQuestionnaireUserResponseLogNative)(JNIEnv *env, jclass cls, jint pair, jint trait,
                                                                         jint item, jint answer, jint mode) {
    sqlite3 *db = db_open();
    db_exec(db, "INSERT OR REPLACE INTO questionnaire_answer(trait_pair_id, situation_no, mode, trait_id, value) "
                "VALUES (?, ?, ?, ?, ?)", 5, pair, item, mode, trait, answer);
    sqlite3_close(db);
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetQuestionnaireStateNative)(JNIEnv *env, jclass cls, jint pair, jint mode) {
    sqlite3 *db = db_open();
    int state = questionnaire_state(db, pair, mode);
    sqlite3_close(db);
    return state;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoverySubmitQuestionnaireUserAnswersNative)(JNIEnv *env, jclass cls, jint pair, jint mode) {
    return 1;
}

JNIEXPORT void JNICALL JNI_NAME(resetQuestionnaireGameDetailsNative)(JNIEnv *env, jclass cls, jint pair, jint mode) {
    sqlite3 *db = db_open();
    db_exec(db, "DELETE FROM questionnaire_answer WHERE trait_pair_id = ? AND mode = ?", 2, pair, mode);
    if (mode == PRE_TEST) db_exec(db, "DELETE FROM user_trigger WHERE trait_pair_id = ?", 1, pair);
    sqlite3_close(db);
}

JNIEXPORT void JNICALL JNI_NAME(questionnaireResultsNative)(JNIEnv *env, jclass cls, jint pair, jint mode, jobject list) {
    sqlite3 *db = db_open();
    q_result r;
    if (questionnaire_result(db, pair, mode, &r))
        list_add(env, list, new_object(env, GAMES "TraitDiscoveryQuestionnaireResult", "(ILjava/lang/String;FFFFF)V",
                                       r.trait_id, jstr(env, r.name), r.percentile, r.z, r.pre, r.post, r.improvement));
    sqlite3_close(db);
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetTriggerTraitsNative)(JNIEnv *env, jclass cls, jobject ids, jobject names) {
    sqlite3 *db = db_open();
    int t[MAX_PAIRS], n = finished_pairs(db, t, MAX_PAIRS);
    for (int i = 0; i < n; i++) {
        sqlite3_stmt *st = db_prepare(db, "SELECT name FROM trait_pair WHERE trait_pair_id = ?", 1, t[i]);
        list_add_int(env, ids, t[i]);
        list_add_str(env, names, st && sqlite3_step(st) == SQLITE_ROW ? col_text(st, 0) : "");
        sqlite3_finalize(st);
    }
    sqlite3_close(db);
    return n;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetTriggerStateNative)(JNIEnv *env, jclass cls, jint pair) {
    sqlite3 *db = db_open();
    int state = !submitted(db, pair) ? 1 : (trigger_status(db) == 3 ? 3 : 2);
    sqlite3_close(db);
    return state;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetTraitTriggerDetailsNative)(JNIEnv *env, jclass cls, jint pair, jobject list) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "SELECT t.trigger_id, IFNULL(u.selected, 0), t.text, t.trait_id FROM trigger_def t "
                                      "LEFT JOIN user_trigger u ON u.trait_pair_id = t.trait_pair_id AND u.trigger_id = "
                                      "t.trigger_id WHERE t.trait_pair_id = ? ORDER BY t.sort LIMIT 3", 1, pair);
    jobject ids = new_int_list(env, NULL, 0), selected = new_int_list(env, NULL, 0), texts = new_str_list(env, NULL, 0);
    int n = 0, trait = pair;
    for (; st && sqlite3_step(st) == SQLITE_ROW; n++) {
        list_add_int(env, ids, sqlite3_column_int(st, 0));
        list_add_int(env, selected, sqlite3_column_int(st, 1));
        list_add_str(env, texts, col_text(st, 2));
        trait = sqlite3_column_int(st, 3);
    }
    list_add(env, list, new_object(env, GAMES "TraitDiscoverTriggerDetails",
                                   "(IILjava/util/ArrayList;Ljava/util/ArrayList;Ljava/util/ArrayList;I)V", pair, trait, ids,
                                   selected, texts, n));
    sqlite3_finalize(st);
    sqlite3_close(db);
    return n;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetPendingTriggersCountNative)(JNIEnv *env, jclass cls, jint pair) {
    sqlite3 *db = db_open();
    int t[MAX_PAIRS], n = finished_pairs(db, t, MAX_PAIRS), pending = 0;
    for (int i = 0; i < n; i++)
        if (t[i] != pair && !submitted(db, t[i])) pending++;
    sqlite3_close(db);
    return pending;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoverySetUserTraitTriggersNative)(JNIEnv *env, jclass cls, jobject details) {
    jclass c = (*env)->GetObjectClass(env, details);
    int pair = (*env)->CallIntMethod(env, details, (*env)->GetMethodID(env, c, "getTraitPairId", "()I"));
    jintArray ids = (*env)->CallObjectMethod(env, details, (*env)->GetMethodID(env, c, "getTriggerId", "()[I"));
    jintArray sel = (*env)->CallObjectMethod(env, details, (*env)->GetMethodID(env, c, "getIsTriggerSelected", "()[I"));
    int n = (*env)->GetArrayLength(env, ids), m = (*env)->GetArrayLength(env, sel);
    jint *id = (*env)->GetIntArrayElements(env, ids, NULL), *s = (*env)->GetIntArrayElements(env, sel, NULL);
    sqlite3 *db = db_open();
    for (int i = 0; i < n && i < m; i++)
        db_exec(db, "INSERT OR REPLACE INTO user_trigger(trait_pair_id, trigger_id, selected) VALUES (?, ?, ?)", 3, pair,
                id[i], s[i]);
    sqlite3_close(db);
    (*env)->ReleaseIntArrayElements(env, ids, id, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, sel, s, JNI_ABORT);
    return 1;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetConfirmedTraitsNative)(JNIEnv *env, jclass cls, jobject list) {
    sqlite3 *db = db_open();
    int ids[MAX_PAIRS], n = ranked_pairs(db, ids, 1);
    for (int i = 0; i < n; i++) list_add_int(env, list, ids[i]);
    sqlite3_close(db);
    return n;
}

JNIEXPORT jint JNICALL JNI_NAME(getAvatarNameNative)(JNIEnv *env, jclass cls, jobject images, jobject texts) {
    sqlite3 *db = db_open();
    int ids[MAX_PAIRS], pair = ranked_pairs(db, ids, 1) || ranked_pairs(db, ids, 0) ? ids[0] : -1;
    sqlite3_stmt *st = db_prepare(db, "SELECT p.avatar_image, IFNULL(p.name || ': ' || a.text, p.avatar_text) FROM trait_pair p "
                                      "LEFT JOIN avatar_text a ON a.trait_pair_id = p.trait_pair_id WHERE p.trait_pair_id = ?",
                                  1, pair);
    int row = st && sqlite3_step(st) == SQLITE_ROW;
    list_add_str(env, images, row ? col_text(st, 0) : "");
    list_add_str(env, texts, row ? col_text(st, 1) : "");
    sqlite3_finalize(st);
    sqlite3_close(db);
    return pair;
}

JNIEXPORT void JNICALL JNI_NAME(dhdiscoveryUpdateUserAvatarTextNative)(JNIEnv *env, jclass cls, jint pair, jstring text) {
    char *t = cstr(env, text);
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "INSERT OR REPLACE INTO avatar_text(trait_pair_id, text) VALUES (?, ?)", 1, pair);
    if (st) {
        sqlite3_bind_text(st, 2, t, -1, SQLITE_TRANSIENT);
        sqlite3_step(st);
    }
    sqlite3_finalize(st);
    sqlite3_close(db);
    free(t);
}
