/* DiscoveryEngine: geography, app state, qualities (competencies) and the section gates. */
#include <string.h>
#include "engine.h"

#define S "Ljava/lang/String;"
#define A "Ljava/util/ArrayList;"
#define PAGE_SIZE 50
#define MAX_ITEMS 64

/* Countries page cursor: the next offset, back to 0 after the empty page. */
static int countries_cursor = 0;

/* Subs in state 3 for mode; their names (spaces as %20, comma separated) go to names when given. */
static int played_subs(sqlite3 *db, int mode, char *names, size_t cap) {
    sqlite3_stmt *st = db_prepare(db, "SELECT program_id, sub_program_id, name FROM sub_program ORDER BY sort", 0);
    int n = 0;
    while (st && sqlite3_step(st) == SQLITE_ROW) {
        if (competency_state(db, sqlite3_column_int(st, 0), sqlite3_column_int(st, 1), mode) != 3) continue;
        if (names) {
            size_t len = strlen(names);
            if (n > 0 && len + 1 < cap) names[len++] = ',';
            for (const char *c = col_text(st, 2); *c && len + 3 < cap; c++) {
                if (*c == ' ') { memcpy(names + len, "%20", 3); len += 3; }
                else names[len++] = *c;
            }
            names[len] = 0;
        }
        n++;
    }
    sqlite3_finalize(st);
    return n;
}

/* Geography */

JNIEXPORT void JNICALL JNI_NAME(getCountriesListNative)(JNIEnv *env, jclass cls, jobject list) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "SELECT country_id, name, continent_id FROM country ORDER BY name LIMIT ? OFFSET ?",
                                  2, PAGE_SIZE, countries_cursor);
    int n = 0;
    for (; st && sqlite3_step(st) == SQLITE_ROW; n++)
        list_add(env, list, new_object(env, GAMES "TraitDiscoveryCountriesList", "(I" S "I)V", sqlite3_column_int(st, 0),
                                       jstr(env, col_text(st, 1)), sqlite3_column_int(st, 2)));
    sqlite3_finalize(st);
    sqlite3_close(db);
    countries_cursor = n ? countries_cursor + n : 0;
}

JNIEXPORT void JNICALL JNI_NAME(getStatesListNative)(JNIEnv *env, jclass cls, jint country, jobject list) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "SELECT state_id, name, country_id FROM geo_state WHERE country_id = ? ORDER BY name", 1, country);
    while (st && sqlite3_step(st) == SQLITE_ROW)
        list_add(env, list, new_object(env, GAMES "TraitDiscoveryStatesList", "(I" S "I)V", sqlite3_column_int(st, 0),
                                       jstr(env, col_text(st, 1)), sqlite3_column_int(st, 2)));
    sqlite3_finalize(st);
    sqlite3_close(db);
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryInsertUserCountryNative)(JNIEnv *env, jclass cls, jint continent, jint country, jint state) {
    sqlite3 *db = db_open();
    int rc = db_exec(db, "UPDATE app_state SET continent_id = ?, country_id = ?, state_id = ? WHERE id = 1", 3, continent, country, state);
    sqlite3_close(db);
    return rc == SQLITE_DONE;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetUserContinentNative)(JNIEnv *env, jclass cls, jobject names) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "SELECT a.continent_id, c.name FROM app_state a LEFT JOIN continent c "
                                      "ON c.continent_id = a.continent_id WHERE a.id = 1", 0);
    int row = st && sqlite3_step(st) == SQLITE_ROW, id = row ? sqlite3_column_int(st, 0) : -1;
    list_add_str(env, names, row ? col_text(st, 1) : "");
    sqlite3_finalize(st);
    sqlite3_close(db);
    return id;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetUserCountryStateNative)(JNIEnv *env, jclass cls, jobject countries, jobject states) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "SELECT a.country_id, c.name, s.name FROM app_state a "
                                      "LEFT JOIN country c ON c.country_id = a.country_id "
                                      "LEFT JOIN geo_state s ON s.state_id = a.state_id WHERE a.id = 1", 0);
    int row = st && sqlite3_step(st) == SQLITE_ROW, id = row ? sqlite3_column_int(st, 0) : -1;
    list_add_str(env, countries, row ? col_text(st, 1) : "");
    list_add_str(env, states, row ? col_text(st, 2) : "");
    sqlite3_finalize(st);
    sqlite3_close(db);
    return id;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetUserStateNative)(JNIEnv *env, jclass cls) {
    sqlite3 *db = db_open();
    int id = db_int(db, -1, "SELECT state_id FROM app_state WHERE id = 1", 0);
    sqlite3_close(db);
    return id;
}

/* App state */

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetAppModeStatusNative)(JNIEnv *env, jclass cls) {
    sqlite3 *db = db_open();
    int mode = app_mode(db);
    sqlite3_close(db);
    return mode;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryUpdateAppModeStatusNative)(JNIEnv *env, jclass cls, jint mode) {
    sqlite3 *db = db_open();
    int rc = db_exec(db, "UPDATE app_state SET app_mode = ? WHERE id = 1", 1, mode);
    sqlite3_close(db);
    return rc == SQLITE_DONE;
}

JNIEXPORT jint JNICALL JNI_NAME(getMentorRecommendedInfoNative)(JNIEnv *env, jclass cls) {
    sqlite3 *db = db_open();
    int v = db_int(db, -1, "SELECT mentor_recommended FROM app_state WHERE id = 1", 0);
    sqlite3_close(db);
    return v;
}

JNIEXPORT jint JNICALL JNI_NAME(updateMentorRecommendedInfoNative)(JNIEnv *env, jclass cls, jint v) {
    sqlite3 *db = db_open();
    int rc = db_exec(db, "UPDATE app_state SET mentor_recommended = ? WHERE id = 1", 1, v);
    sqlite3_close(db);
    return rc == SQLITE_DONE;
}

/* Qualities */

JNIEXPORT void JNICALL JNI_NAME(dhdiscoveryDhProgramDetailsNative)(JNIEnv *env, jclass cls, jobject list) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "SELECT program_id, name, image, has_desc, descr FROM program ORDER BY program_id", 0);
    while (st && sqlite3_step(st) == SQLITE_ROW) {
        int program = sqlite3_column_int(st, 0), n = 0;
        jobject ids = new_object(env, "java/util/ArrayList", "()V"), names = new_object(env, "java/util/ArrayList", "()V"),
                has = new_object(env, "java/util/ArrayList", "()V"), descs = new_object(env, "java/util/ArrayList", "()V"),
                imgs = new_object(env, "java/util/ArrayList", "()V"), instr = new_object(env, "java/util/ArrayList", "()V");
        sqlite3_stmt *sub = db_prepare(db, "SELECT sub_program_id, name, has_desc, descr, image, instructions FROM sub_program "
                                           "WHERE program_id = ? ORDER BY sort", 1, program);
        for (; sub && sqlite3_step(sub) == SQLITE_ROW; n++) {
            list_add_int(env, ids, sqlite3_column_int(sub, 0));
            list_add_str(env, names, col_text(sub, 1));
            list_add_int(env, has, sqlite3_column_int(sub, 2));
            list_add_str(env, descs, col_text(sub, 3));
            list_add_str(env, imgs, col_text(sub, 4));
            list_add_str(env, instr, col_text(sub, 5));
        }
        sqlite3_finalize(sub);
        list_add(env, list, new_object(env, GAMES "TraitDiscoveryProgramDetails", "(I" S S "I" S "I" A A A A A A ")V", program,
                                       jstr(env, col_text(st, 1)), jstr(env, col_text(st, 2)), sqlite3_column_int(st, 3),
                                       jstr(env, col_text(st, 4)), n, ids, names, has, descs, imgs, instr));
    }
    sqlite3_finalize(st);
    sqlite3_close(db);
}

/* The 4th argument is the mode. */
JNIEXPORT void JNICALL JNI_NAME(dhdiscoveryDhCompentencyDetailsNative)(JNIEnv *env, jclass cls, jint program, jint sub, jint no,
                                                                        jint mode, jobject list) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "SELECT c.name, c.descr, a.value FROM competency c LEFT JOIN competency_answer a "
                                      "ON a.program_id = c.program_id AND a.sub_program_id = c.sub_program_id "
                                      "AND a.competency_no = c.competency_no AND a.mode = ? "
                                      "WHERE c.program_id = ? AND c.sub_program_id = ? AND c.competency_no = ?", 4, mode, program, sub, no);
    if (st && sqlite3_step(st) == SQLITE_ROW) {
        int value = sqlite3_column_type(st, 2) == SQLITE_NULL ? NOT_AVAILABLE : sqlite3_column_int(st, 2);
        list_add(env, list, new_object(env, GAMES "TraitDiscoverSubProgramCompentency", "(IIII" S S "II)V", program, sub, 1, no,
                                       jstr(env, col_text(st, 0)), jstr(env, col_text(st, 1)), 0, value));
    }
    sqlite3_finalize(st);
    sqlite3_close(db);
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryDhGetCompentencyCountNative)(JNIEnv *env, jclass cls, jint program, jint sub, jint mode) {
    sqlite3 *db = db_open();
    int n = db_int(db, 0, "SELECT COUNT(*) FROM competency WHERE program_id = ? AND sub_program_id = ?", 2, program, sub);
    sqlite3_close(db);
    return n;
}

/* The 4th argument is the value (1..10), the 5th the mode. */
JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryDhUserSelectedCompentencyValueNative)(JNIEnv *env, jclass cls, jint program, jint sub,
                                                                                  jint no, jint value, jint mode) {
    sqlite3 *db = db_open();
    int rc = db_exec(db, "INSERT OR REPLACE INTO competency_answer(program_id, sub_program_id, competency_no, mode, value) "
                         "VALUES (?, ?, ?, ?, ?)", 5, program, sub, no, mode, value);
    sqlite3_close(db);
    return rc == SQLITE_DONE;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetCompetencyCurrSituationNoNative)(JNIEnv *env, jclass cls, jint program, jint sub, jint mode) {
    sqlite3 *db = db_open();
    int n = db_int(db, 0, "SELECT COUNT(*) FROM competency_answer WHERE program_id = ? AND sub_program_id = ? AND mode = ?",
                   3, program, sub, mode);
    sqlite3_close(db);
    return n + 1;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetCompetencyStateNative)(JNIEnv *env, jclass cls, jint program, jint sub, jint mode) {
    sqlite3 *db = db_open();
    int state = competency_state(db, program, sub, mode);
    sqlite3_close(db);
    return state;
}

/* The 3rd argument is the mode. */
JNIEXPORT void JNICALL JNI_NAME(dhdiscoveryDhDeleteCompentencyUserValueNative)(JNIEnv *env, jclass cls, jint program, jint sub, jint mode) {
    sqlite3 *db = db_open();
    db_exec(db, "DELETE FROM competency_answer WHERE program_id = ? AND sub_program_id = ? AND mode = ?", 3, program, sub, mode);
    sqlite3_close(db);
}

/* Groups by weight w (11 - value when the sub's scale is 1): 1 good (w >= 7), 2 neutral (4..6), 3 bad (<= 3),
 * 0 unanswered. The lowest items are those with the least w. */
JNIEXPORT void JNICALL JNI_NAME(dhdiscoveryDhCompentencyStatsNative)(JNIEnv *env, jclass cls, jint program, jint sub, jint mode,
                                                                      jobject list) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "SELECT p.name, s.name, s.scale FROM sub_program s JOIN program p ON p.program_id = s.program_id "
                                      "WHERE s.program_id = ? AND s.sub_program_id = ?", 2, program, sub);
    if (!st || sqlite3_step(st) != SQLITE_ROW) {
        sqlite3_finalize(st);
        sqlite3_close(db);
        return;
    }
    jstring baseName = jstr(env, col_text(st, 0)), subName = jstr(env, col_text(st, 1));
    int scale = sqlite3_column_int(st, 2);
    sqlite3_finalize(st);

    int nos[MAX_ITEMS], values[MAX_ITEMS], weights[MAX_ITEMS], groups[MAX_ITEMS], n = 0, low = 11, lowValue = NOT_AVAILABLE, lowCount = 0;
    jobject names = new_object(env, "java/util/ArrayList", "()V"), lowest = new_object(env, "java/util/ArrayList", "()V");
    st = db_prepare(db, "SELECT c.competency_no, c.name, a.value FROM competency c LEFT JOIN competency_answer a "
                        "ON a.program_id = c.program_id AND a.sub_program_id = c.sub_program_id "
                        "AND a.competency_no = c.competency_no AND a.mode = ? "
                        "WHERE c.program_id = ? AND c.sub_program_id = ? ORDER BY c.competency_no", 3, mode, program, sub);
    for (; st && n < MAX_ITEMS && sqlite3_step(st) == SQLITE_ROW; n++) {
        nos[n] = sqlite3_column_int(st, 0);
        list_add_str(env, names, col_text(st, 1));
        values[n] = sqlite3_column_type(st, 2) == SQLITE_NULL ? NOT_AVAILABLE : sqlite3_column_int(st, 2);
        weights[n] = values[n] == NOT_AVAILABLE ? 0 : (scale == 1 ? 11 - values[n] : values[n]);
        groups[n] = values[n] == NOT_AVAILABLE ? 0 : (weights[n] >= 7 ? 1 : (weights[n] >= 4 ? 2 : 3));
        if (groups[n] && weights[n] < low) { low = weights[n]; lowValue = values[n]; }
    }
    sqlite3_finalize(st);
    for (int i = 0; i < n; i++)
        if (groups[i] && weights[i] == low) { list_add_int(env, lowest, nos[i]); lowCount++; }
    list_add(env, list, new_object(env, GAMES "TraitDiscoverCompentencyStats", "(II" S S A A A A "II" A "I)V", program, sub, baseName,
                                   subName, new_int_list(env, nos, n), names, new_int_list(env, values, n), lowest, lowCount,
                                   lowValue, new_int_list(env, groups, n), scale));
    sqlite3_close(db);
}

/* 1 (Retake disabled) for the sub chosen for the post test: it keeps its baseline. */
JNIEXPORT jint JNICALL JNI_NAME(getStatusToEnableRetakeNative)(JNIEnv *env, jclass cls, jint program, jint sub) {
    sqlite3 *db = db_open();
    int v = db_int(db, 0, "SELECT COUNT(*) FROM app_state WHERE id = 1 AND post_program_id = ? AND post_sub_program_id = ?", 2, program, sub);
    sqlite3_close(db);
    return v;
}

JNIEXPORT void JNICALL JNI_NAME(updateUserChoosenCompetencyNative)(JNIEnv *env, jclass cls, jint program, jint sub, jint unused1,
                                                                    jint unused2, jint mode) {
    sqlite3 *db = db_open();
    db_exec(db, "UPDATE app_state SET post_program_id = ?, post_sub_program_id = ? WHERE id = 1", 2, program, sub);
    sqlite3_close(db);
}

JNIEXPORT void JNICALL JNI_NAME(getUserSelectedCompetencyNative)(JNIEnv *env, jclass cls, jobject list) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "SELECT s.program_id, s.sub_program_id, s.name, s.has_desc, s.descr, s.image, s.instructions "
                                      "FROM app_state a JOIN sub_program s ON s.program_id = a.post_program_id "
                                      "AND s.sub_program_id = a.post_sub_program_id WHERE a.id = 1", 0);
    if (st && sqlite3_step(st) == SQLITE_ROW)
        list_add(env, list, new_object(env, GAMES "TraitDiscoveryPostTestSubProgramDetails", "(III" S "I" S S S ")V",
                                       sqlite3_column_int(st, 0), sqlite3_column_int(st, 1), -1, jstr(env, col_text(st, 2)),
                                       sqlite3_column_int(st, 3), jstr(env, col_text(st, 4)), jstr(env, col_text(st, 5)),
                                       jstr(env, col_text(st, 6))));
    sqlite3_finalize(st);
    sqlite3_close(db);
}

JNIEXPORT jint JNICALL JNI_NAME(getStatusQualityPlayedNative)(JNIEnv *env, jclass cls, jint mode) {
    sqlite3 *db = db_open();
    int n = played_subs(db, mode, NULL, 0);
    sqlite3_close(db);
    return n;
}

JNIEXPORT jint JNICALL JNI_NAME(getStatusToEnableInclicationsNative)(JNIEnv *env, jclass cls) {
    sqlite3 *db = db_open();
    int n = played_subs(db, PRE_TEST, NULL, 0);
    sqlite3_close(db);
    return n > 0;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetUserPlayedSubDomainsNative)(JNIEnv *env, jclass cls, jobject list) {
    char names[1024] = "";
    sqlite3 *db = db_open();
    int n = played_subs(db, PRE_TEST, names, sizeof names);
    sqlite3_close(db);
    list_add_str(env, list, names);
    return n;
}

/* Section gates */

JNIEXPORT jint JNICALL JNI_NAME(getReportStatusNative)(JNIEnv *env, jclass cls) {
    sqlite3 *db = db_open();
    int v = report_status(db);
    sqlite3_close(db);
    return v;
}

/* 1 with a message when the counselor's program was accepted, the quizzes are not all done and no report is sent. */
JNIEXPORT jint JNICALL JNI_NAME(skipPersonalityNative)(JNIEnv *env, jclass cls, jobject list) {
    sqlite3 *db = db_open();
    int skip = db_int(db, 0, "SELECT mentor_recommended = 1 AND report_sent = 0 FROM app_state WHERE id = 1", 0)
               && !report_status(db);
    sqlite3_close(db);
    list_add_str(env, list, skip ? "Your counselor's recommended program skips the personality quizzes. "
                                   "Your report comes next." : "");
    return skip;
}

/* The first pre-test pair not finished (its name added); -1 when all are, 0 when none is chosen. */
JNIEXPORT jint JNICALL JNI_NAME(getNextQuestionnaireIdNative)(JNIEnv *env, jclass cls, jobject list) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "SELECT u.trait_pair_id, p.name FROM user_questionnaire u "
                                      "LEFT JOIN trait_pair p ON p.trait_pair_id = u.trait_pair_id WHERE u.mode = ? ORDER BY u.seq", 1, PRE_TEST);
    int id = 0;
    const char *name = "";
    while (st && sqlite3_step(st) == SQLITE_ROW) {
        id = -1;
        if (questionnaire_state(db, sqlite3_column_int(st, 0), PRE_TEST) != 3) {
            id = sqlite3_column_int(st, 0);
            name = col_text(st, 1);
            break;
        }
    }
    list_add_str(env, list, name);
    sqlite3_finalize(st);
    sqlite3_close(db);
    return id;
}

JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetTriggerStatusNative)(JNIEnv *env, jclass cls) {
    sqlite3 *db = db_open();
    int v = trigger_status(db);
    sqlite3_close(db);
    return v;
}

/* One entry to each list: mentor mail, user mail, user name, user phone. Returns 1 once the report is sent. */
JNIEXPORT jint JNICALL JNI_NAME(dhdiscoveryGetMentorInfoNative)(JNIEnv *env, jclass cls, jobject mentorMail, jobject userMail,
                                                                 jobject userName, jobject userPhone) {
    sqlite3 *db = db_open();
    sqlite3_stmt *st = db_prepare(db, "SELECT mentor_mail, user_mail, user_name, user_phone, report_sent FROM app_state WHERE id = 1", 0);
    int row = st && sqlite3_step(st) == SQLITE_ROW;
    list_add_str(env, mentorMail, row ? col_text(st, 0) : "");
    list_add_str(env, userMail, row ? col_text(st, 1) : "");
    list_add_str(env, userName, row ? col_text(st, 2) : "");
    list_add_str(env, userPhone, row ? col_text(st, 3) : "");
    int sent = row && sqlite3_column_int(st, 4) == 1;
    sqlite3_finalize(st);
    sqlite3_close(db);
    return sent;
}

JNIEXPORT jint JNICALL JNI_NAME(getStatusToEnableAvatarNative)(JNIEnv *env, jclass cls) {
    sqlite3 *db = db_open();
    int v = trigger_status(db) == 3;
    sqlite3_close(db);
    return v;
}
