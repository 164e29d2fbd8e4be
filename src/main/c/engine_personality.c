/* DiscoveryEngine: personality quizzes (answers -3..3 per situation, scored per group). */
#include "engine.h"

/* The present groups of a quiz (active score > 0), by score descending: pair, name, strength, weakness. */
static sqlite3_stmt *present_groups(sqlite3 *db, int quiz) {
    return db_prepare(db, "SELECT g.trait_pair_id, g.trait_name, g.strength, g.weakness FROM quiz_group g "
                          "JOIN quiz_answer a ON a.quiz_no = g.quiz_no AND a.group_id = g.group_id "
                          "WHERE g.quiz_no = ? AND a.situation_no <= ? GROUP BY g.group_id "
                          "HAVING SUM(a.value) > 0 ORDER BY SUM(a.value) DESC, g.group_id",
                      2, quiz, quiz_active_count(db, quiz));
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryDhGetPersonalitySituationCountNative)(JNIEnv *env, jclass cls, jint quiz) {
    sqlite3 *db = db_open();
    int n = quiz_active_count(db, quiz);
    sqlite3_close(db);
    return n;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetPersonalityCurrSituationNoNative)(JNIEnv *env, jclass cls, jint quiz) {
    sqlite3 *db = db_open();
    int n = quiz_answered_count(db, quiz) + 1;
    sqlite3_close(db);
    return n;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetPersonalityStateNative)(JNIEnv *env, jclass cls, jint quiz) {
    sqlite3 *db = db_open();
    int state = quiz_state(db, quiz);
    sqlite3_close(db);
    return state;
}

JNIEXPORT jobject JNICALL JNI_NAME(getTraitDiscoveryTraitGamesSituationDetailsNative)(JNIEnv *env, jclass cls, jint quiz,
                                                                                     jint no) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "SELECT s.group_id, s.situation_text, s.question_text, s.bg_image, s.label_max, "
                                      "s.label_neutral, s.label_min, IFNULL(a.value, -999) FROM quiz_situation s "
                                      "LEFT JOIN quiz_answer a ON a.quiz_no = s.quiz_no AND a.situation_no = s.situation_no "
                                      "WHERE s.quiz_no = ? AND s.situation_no = ?", 2, quiz, no);
    int row = st && sqlite3_step(st) == SQLITE_ROW;
    const int ids[3] = {3, 0, -3};
    const char *labels[3] = {row ? col_text(st, 4) : "", row ? col_text(st, 5) : "", row ? col_text(st, 6) : ""};
    jobject o = new_object(env, GAMES "TraitDiscoverySituationDetails",
                           "(IILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/ArrayList;Ljava/util/ArrayList;II)V",
                           row ? sqlite3_column_int(st, 0) : 0, no, jstr(env, row ? col_text(st, 1) : ""),
                           jstr(env, row ? col_text(st, 2) : ""), jstr(env, row ? col_text(st, 3) : "quiz_bg.png"), new_int_list(env, ids, 3),
                           new_str_list(env, labels, 3), 3, row ? sqlite3_column_int(st, 7) : NOT_AVAILABLE);
    sqlite3_finalize(st);
    sqlite3_close(db);
    return o;
}

JNIEXPORT jint JNICALL JNI_NAME(updateUserResponseLogNative)(JNIEnv *env, jclass cls, jint quiz, jint group, jint no,
                                                             jint answer) {
    sqlite3 *db = db_open();
    db_exec(db, "INSERT OR REPLACE INTO quiz_answer(quiz_no, situation_no, group_id, value) VALUES (?, ?, ?, ?)", 4,
            quiz, no, group, answer);
    sqlite3_close(db);
    return 1;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoverySubmitPersonalityUserAnswersNative)(JNIEnv *env, jclass cls, jint quiz) {
    return 1;
}

JNIEXPORT jstring JNICALL JNI_NAME(getTraitDiscoveryTraitStrengthWeaknessNative)(JNIEnv *env, jclass cls, jint quiz,
                                                                                 jobject list) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = present_groups(db, quiz);
    while (st && sqlite3_step(st) == SQLITE_ROW)
        list_add(env, list, new_object(env, GAMES "TraitDiscoveryTraitStrengthWeakness",
                                       "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                                       jstr(env, col_text(st, 1)), jstr(env, col_text(st, 2)), jstr(env, col_text(st, 3))));
    sqlite3_finalize(st);
    sqlite3_close(db);
    return jstr(env, "");
}

JNIEXPORT void JNICALL JNI_NAME(resetTraitDiscoveryUserResponseNative)(JNIEnv *env, jclass cls, jint quiz) {
    sqlite3 *db = db_open();
    db_exec(db, "DELETE FROM quiz_answer WHERE quiz_no = ?", 1, quiz);
    sqlite3_close(db);
}

/* Answers are kept in both modes: the quick situations come first, so in-depth resumes after them. */
JNIEXPORT jint JNICALL JNI_NAME(inclinationGamesQuickModeInitializationNative)(JNIEnv *env, jclass cls) {
    return 1;
}

JNIEXPORT jint JNICALL JNI_NAME(resetInclinationGamesInDepthModeNative)(JNIEnv *env, jclass cls) {
    return 1;
}

/* The pairs of the present groups of finished quizzes; they also become default pre-test questionnaires. */
JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetUserTraitsNative)(JNIEnv *env, jclass cls, jobject ids, jobject names) {
    sqlite3 *db = db_open();
    sqlite3_stmt *quizzes = db_prepare(db, "SELECT quiz_no FROM quiz ORDER BY quiz_no", 0);
    int seen[64], n = 0;
    while (quizzes && sqlite3_step(quizzes) == SQLITE_ROW) {
        int quiz = sqlite3_column_int(quizzes, 0);
        if (quiz_state(db, quiz) != 3) continue;
        sqlite3_stmt *st = present_groups(db, quiz);
        while (st && sqlite3_step(st) == SQLITE_ROW && n < 64) {
            int pair = sqlite3_column_int(st, 0), i = 0;
            while (i < n && seen[i] != pair) i++;
            if (i < n) continue;
            seen[n++] = pair;
            list_add_int(env, ids, pair);
            list_add_str(env, names, col_text(st, 1));
            db_exec(db, "INSERT OR IGNORE INTO user_questionnaire(mode, trait_pair_id, source) VALUES (?, ?, 0)", 2,
                    PRE_TEST, pair);
        }
        sqlite3_finalize(st);
    }
    sqlite3_finalize(quizzes);
    sqlite3_close(db);
    return n;
}
