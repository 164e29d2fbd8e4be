package com.dralera.discovery.database;

import com.dralera.discovery.database.games.TraitDiscoverCompentencyStats;
import com.dralera.discovery.database.games.TraitDiscoverSubProgramCompentency;
import com.dralera.discovery.database.games.TraitDiscoverTriggerDetails;
import com.dralera.discovery.database.games.TraitDiscoverUserLowestCompetencies;
import com.dralera.discovery.database.games.TraitDiscoveryCountriesList;
import com.dralera.discovery.database.games.TraitDiscoveryPostTestSubProgramDetails;
import com.dralera.discovery.database.games.TraitDiscoveryProgramDetails;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireGameSituation;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireList;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireResult;
import com.dralera.discovery.database.games.TraitDiscoverySituationDetails;
import com.dralera.discovery.database.games.TraitDiscoveryStatesList;
import com.dralera.discovery.database.games.TraitDiscoveryTraitStrengthWeakness;
import com.dralera.discovery.report.MentorDetails;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Static bridge to the native DiscoveryEngine library
 */

public class TraitDiscovery
{
    static {
        // This runs once, the first time the class is used. Every native method below depends on
        // it. If the DiscoveryEngine library cannot be found, loading fails with
        // UnsatisfiedLinkError and the class cannot be used at all.
        System.loadLibrary("DiscoveryEngine");
    }

    /**
     *  Function is used to Get the Avatar Name from DB File
     *  Here passing the arrayList as a  parameter.
     *  We will be getting Avatar Name in arrayList
     *  Returns 1 on success
     *          0 otherwise
     */
    public static int getAvatarName(ArrayList<String> avatarImages, ArrayList<String> avatarTexts) {
        return getAvatarNameNative(avatarImages, avatarTexts);
    }

    /**
     * Pass the file path, product and app versions, device specification, install and report times, report mode,
     * app mode, discovery status, user hash, individual attributes and class attributes as parameters.
     * These details are used in the report file.
     */
    public static void generateReportFile(String filePath,
                                          String productVersion,
                                          String appVersion,
                                          String deviceSpecification,
                                          String installedAt,
                                          String generatedAt,
                                          int reportMode,
                                          int appMode,
                                          int discoveryStatus,
                                          String userHash,
                                          String individualAttributes,
                                          String classAttributes) throws Exception {
        // The int returned by the native call is dropped, so callers learn of failure only through
        // an exception thrown from native code. A null individualAttributes or classAttributes is
        // passed through unchanged.
        generateReportFileNative(filePath,
                productVersion,
                appVersion,
                deviceSpecification,
                installedAt,
                generatedAt,
                reportMode,
                appMode,
                discoveryStatus,
                userHash,
                individualAttributes,
                classAttributes);
    }

    /**
     * Requires to reset specified Games user response to default values
     */
    public static void resetTraitDiscoveryUserResponse(int quizNo) {
        resetTraitDiscoveryUserResponseNative(quizNo);
    }
    /**
     * Used to get Program details, it returns ArrayList of TraitDiscoveryProgramDetails objects
     */
    public static ArrayList<TraitDiscoveryProgramDetails> dhdiscoveryDhProgramDetails() {
        // A new list is made on every call and the native side fills it in place. If the native
        // side adds nothing, the caller gets an empty list, never null.
        ArrayList<TraitDiscoveryProgramDetails> mDiscoveryProgramDetails = new ArrayList<TraitDiscoveryProgramDetails>();
        dhdiscoveryDhProgramDetailsNative(mDiscoveryProgramDetails);
        return mDiscoveryProgramDetails;
    }
    /**
     * Used to get Competency details, it returns ArrayList of TraitDiscoverSubProgramCompentency objects
     */
    public static ArrayList<TraitDiscoverSubProgramCompentency> dhdiscoveryDhCompentencyDetails(int program_id, int sub_program_id, int comptengency_id, int test_mode) {
        // This follows the same fill-in-place pattern: a fresh list for each call, and an empty
        // list when there are no rows.
        ArrayList<TraitDiscoverSubProgramCompentency> mTrait_Discover_Sub_Program_Compentency_array = new ArrayList<TraitDiscoverSubProgramCompentency>();
        dhdiscoveryDhCompentencyDetailsNative(program_id, sub_program_id, comptengency_id, test_mode, mTrait_Discover_Sub_Program_Compentency_array);
        return mTrait_Discover_Sub_Program_Compentency_array;
    }
    /**
     * Used to get Compentency count, it returns number of Compentency
     */
    public static int dhdiscoveryDhGetCompentencyCount(int program_id, int sub_program_id, int test_mode) {
        return dhdiscoveryDhGetCompentencyCountNative(program_id, sub_program_id, test_mode);
    }
    /**
     * Used to delete CompetencyUserValue, it deletes existing value and returns Nothing.
     */
    public static void dhdiscoveryDhDeleteCompentencyUserValue(int program_id, int sub_program_id, int test_mode) {
        dhdiscoveryDhDeleteCompentencyUserValueNative(program_id, sub_program_id, test_mode);
    }
    /**
     * Used to store user selected CompentencyValue, it stores the user value into DB and returns Nothing.
     */
    public static void dhdiscoveryDhUserSelectedCompentencyValue(int program_id, int sub_program_id, int comptengency_id, int user_value, int test_mode) {
        // The int returned by the native call is dropped, so this method gives no sign of whether
        // the value was stored.
        dhdiscoveryDhUserSelectedCompentencyValueNative(program_id, sub_program_id, comptengency_id, user_value, test_mode);
    }
    /**
     * Used to get userSelected CompentencyStats, it returns ArrayList of TraitDiscoverCompentencyStats object
     */
    public static ArrayList<TraitDiscoverCompentencyStats> dhdiscoveryDhCompentencyStats(int program_id, int sub_program_id, int test_mode) {
        // A fresh list is filled in place, and it is empty when the native side adds nothing.
        ArrayList<TraitDiscoverCompentencyStats> mTrait_Discover_Compentency_Stats_array = new ArrayList<TraitDiscoverCompentencyStats>();
        dhdiscoveryDhCompentencyStatsNative(program_id, sub_program_id, test_mode, mTrait_Discover_Compentency_Stats_array);
        return mTrait_Discover_Compentency_Stats_array;
    }
    /**
     * Used to get situational games details, it returns TraitDiscoverySituationDetails object
     */
    public static TraitDiscoverySituationDetails getTraitDiscoveryTraitGamesSituationDetails(int quiz_no, int situation_id) {
        // The object returned from native code is passed straight to the caller, with no null
        // check.
        return getTraitDiscoveryTraitGamesSituationDetailsNative(quiz_no, situation_id);
    }
    /**
     * Used to get Trait StrengthWeakness details, it returns ArrayList of TraitDiscoveryTraitStrengthWeakness objects
     */
    public static ArrayList<TraitDiscoveryTraitStrengthWeakness> getTraitDiscoveryTraitStrengthWeakness(int quiz_no) {
        ArrayList<TraitDiscoveryTraitStrengthWeakness> mTraitDiscoveryTraitStrengthWeakness_array = new ArrayList<TraitDiscoveryTraitStrengthWeakness>();
        // The native side returns a String that is dropped. Only the list it fills in place
        // reaches the caller.
        getTraitDiscoveryTraitStrengthWeaknessNative(quiz_no, mTraitDiscoveryTraitStrengthWeakness_array);
        return mTraitDiscoveryTraitStrengthWeakness_array;
    }
    /**
     * Used storing User game Response into DB File.
     */
    public static void updateUserResponseLog(int quiz_no, int group_id, int situation_no, int answer) {
        // The int status returned by the native call is dropped.
        updateUserResponseLogNative(quiz_no, group_id, situation_no, answer);
    }
    /**
     * Used to get PdfReport status, it returns status for enabling report button.
     */
    public static int getReportStatus() {
        return getReportStatusNative();
    }
    /**
     * Used to get Lowest competencies selected by user , it returns ArrayList of TraitDiscoverUserLowestCompetencies object
     */
    public static ArrayList<TraitDiscoverUserLowestCompetencies> userSelectedLowestCompetencies() {
        // A fresh list is filled in place, and it is empty when nothing is added.
        ArrayList<TraitDiscoverUserLowestCompetencies> mTrait_Discover_User_Lowest_Competencies_array = new ArrayList<TraitDiscoverUserLowestCompetencies>();
        userSelectedLowestCompetenciesNative(mTrait_Discover_User_Lowest_Competencies_array);
        return mTrait_Discover_User_Lowest_Competencies_array;
    }
    /**
     * Used to initialize quick Inclination games mode
     */
    public static void inclinationGamesQuickModeInitialization() {
        // The native int result is dropped, so this method does not report whether initialization
        // succeeded.
        inclinationGamesQuickModeInitializationNative();
    }
    /**
     * Used to reset InclicationGames in DeapthMode
     */
    public static void resetInclinationGamesInDepthMode() {
        // The native int result is dropped here too.
        resetInclinationGamesInDepthModeNative();
    }
    /**
     * Used to get status for enable inclination games, it returns status for enabling and diabling inclications.
     */
    public static int getStatusToEnableInclications() {
        return getStatusToEnableInclicationsNative();
    }
    /**
     * Used to storing user selected competency, it returns Nothing
     */
    public static void updateUserChoosenCompetency(int program_id, int sub_program_id, int game_id, int user_choosen, int test_mode) {
        // The native method returns void, so nothing reports success or failure.
        updateUserChoosenCompetencyNative(program_id, sub_program_id, game_id, user_choosen, test_mode);
    }
    /**
     * Used to get User Traits, it returns 1 for Success
     */
    public static int dhdiscoveryGetUserTraits(ArrayList<Integer> flagarray, ArrayList<String> strarray) {
        // The lists are filled in place, and the int result is passed back unchanged. The caller
        // should supply empty lists if it reads them by position.
        return (dhdiscoveryGetUserTraitsNative(flagarray, strarray));
    }

    /* TraitDiscoveryQuestionnaire Module */

    /**
     * Used to get situational games details, it returns ArrayList of TraitDiscoveryQuestionnaireGameSituation object
     */
    public static ArrayList<TraitDiscoveryQuestionnaireGameSituation> getTraitDiscoveryQuestionnaireSituationDetails(int trait_pair_id, int situation_no, int test_mode) {
        // A fresh list is filled in place, and it is empty when nothing matches the ids.
        ArrayList<TraitDiscoveryQuestionnaireGameSituation> mTraitDiscoveryQuestionnaireGameSituation_array = new ArrayList<TraitDiscoveryQuestionnaireGameSituation>();
        getTraitDiscoveryQuestionnaireSituationDetailsNative(trait_pair_id, situation_no, test_mode, mTraitDiscoveryQuestionnaireGameSituation_array);
        return mTraitDiscoveryQuestionnaireGameSituation_array;
    }
    /**
     * Used storing User game Response into DB File.
     */
    public static void updateQuestionnaireUserResponseLog(int trait_pair_id, int trait_id, int situation_no, int answer, int test_mode) {
        // The native method returns void, so there is no status to check.
        updateQuestionnaireUserResponseLogNative(trait_pair_id, trait_id, situation_no, answer, test_mode);
    }
    /**
     * Used to reset Questionnaire Game details with user seleceted response
     */
    public static void resetQuestionnaireGameDetails(int trait_pair_id, int test_mode) {
        resetQuestionnaireGameDetailsNative(trait_pair_id, test_mode);
    }
    /**
     * Used to get Questionnaire results, it returns  ArrayList of TraitDiscoveryQuestionnaireResult object
     */
    public static ArrayList<TraitDiscoveryQuestionnaireResult> questionnaireResults(int trait_pair_id, int test_mode) {
        // A fresh list is filled in place, and it is empty when there are no results.
        ArrayList<TraitDiscoveryQuestionnaireResult> mTraitDiscoveryQuestionnaireResult_array = new ArrayList<TraitDiscoveryQuestionnaireResult>();
        questionnaireResultsNative(trait_pair_id, test_mode, mTraitDiscoveryQuestionnaireResult_array);
        return mTraitDiscoveryQuestionnaireResult_array;
    }
    /**
     * Used to get post test details, it returns   ArrayList of TraitDiscoveryPostTestSubProgramDetails object
     */
    public static ArrayList<TraitDiscoveryPostTestSubProgramDetails> getUserSelectedCompetency() {
        // A fresh list is filled in place, and it is empty when nothing is found.
        ArrayList<TraitDiscoveryPostTestSubProgramDetails> mTraitDiscoveryPostTestSubProgramDetails_array = new ArrayList<TraitDiscoveryPostTestSubProgramDetails>();
        getUserSelectedCompetencyNative(mTraitDiscoveryPostTestSubProgramDetails_array);
        return mTraitDiscoveryPostTestSubProgramDetails_array;
    }

    public static String generateHashcode(String str) {
        // The result comes straight from native code and is returned as is.
        return generateHashcodeNative(str);
    }

    public static ArrayList<TraitDiscoveryCountriesList> getCountriesList() {
        // A fresh list is filled in place, and it is empty when nothing is added.
        ArrayList<TraitDiscoveryCountriesList> mTraitDiscoveryCountriesList_array = new ArrayList<TraitDiscoveryCountriesList>();
        getCountriesListNative(mTraitDiscoveryCountriesList_array);
        return mTraitDiscoveryCountriesList_array;
    }

    public static int dhdiscoveryGetCompetencyCurrSituationNo(int program_id, int sub_program_id, int test_mode) {
        return dhdiscoveryGetCompetencyCurrSituationNoNative(program_id, sub_program_id, test_mode);
    }

    public static int dhdiscoverySubmitCompetencyUserAnswers(int program_id, int sub_program_id, int test_mode) {
        // The native int is returned unchanged, unlike the personality and questionnaire submit
        // methods, which drop theirs.
        return dhdiscoverySubmitCompetencyUserAnswersNative(program_id, sub_program_id, test_mode);
    }

    public static int dhdiscoveryGetCompetencyState(int program_id, int sub_program_id, int test_mode) {
        return dhdiscoveryGetCompetencyStateNative(program_id, sub_program_id, test_mode);
    }

    public static int dhdiscoveryDhGetPersonalitySituationCount(int quiz_no) {
        return dhdiscoveryDhGetPersonalitySituationCountNative(quiz_no);
    }

    public static int dhdiscoveryGetPersonalityCurrSituationNo(int quiz_no) {
        return dhdiscoveryGetPersonalityCurrSituationNoNative(quiz_no);
    }

    public static void dhdiscoverySubmitPersonalityUserAnswers(int quiz_no) {
        // The native int result is dropped.
        dhdiscoverySubmitPersonalityUserAnswersNative(quiz_no);
    }

    public static int dhdiscoveryGetPersonalityState(int quiz_no) {
        return dhdiscoveryGetPersonalityStateNative(quiz_no);
    }

    /* TraitDiscoveryQuestionnaire Module */
    public static int dhdiscoveryDhGetQuestionnaireSituationCount(int trait_pair_id) {
        return dhdiscoveryDhGetQuestionnaireSituationCountNative(trait_pair_id);
    }

    public static int dhdiscoveryGetQuestionnaireCurrSituationNo(int trait_pair_id, int test_mode) {
        return dhdiscoveryGetQuestionnaireCurrSituationNoNative(trait_pair_id, test_mode);
    }

    public static void dhdiscoverySubmitQuestionnaireUserAnswers(int trait_pair_id, int test_mode) {
        // The native int result is dropped.
        dhdiscoverySubmitQuestionnaireUserAnswersNative(trait_pair_id, test_mode);
    }

    public static int dhdiscoveryGetQuestionnaireState(int trait_pair_id, int test_mode) {
        return dhdiscoveryGetQuestionnaireStateNative(trait_pair_id, test_mode);
    }

    /**
     * Used to get Played Competencies details from DB ,it returns Number of Competencies played early
     */
    public static int personlaityUserSelectedCompetency(ArrayList<String> comp_name_array) {
        // The list is filled in place, and the count comes from the native side.
        return personlaityUserSelectedCompetencyNative(comp_name_array);
    }

    /**
     * Used to get Enable/Disable Avatar Button
     */
    public static int getStatusToEnableAvatar() {
        return getStatusToEnableAvatarNative();
    }

    /**
     * get QuestionnaireList details from DB
     */
    public static ArrayList<TraitDiscoveryQuestionnaireList> getQuestionnaireList(int testMode) {
        ArrayList<TraitDiscoveryQuestionnaireList> questionnaire_array = new ArrayList<TraitDiscoveryQuestionnaireList>();
        // A fresh list is filled in place, and it is empty when the program has no questionnaires.
        getQuestionnaireListNative(testMode, questionnaire_array);
        return questionnaire_array;
    }

    /**
     * Used to insert User added Questionnaire details into DB, it add the user selection into DB
     */
    public static void dhdiscoveryInsertUserQuestionnaire(int traitPairId, int testMode) {
        // The native int result is dropped.
        dhdiscoveryInsertUserQuestionnaireNative(traitPairId, testMode);
    }

    /**
     * Used to insert user country details in DB
     */
    public static void dhdiscoveryInsertUserCountry(int continentId, int geo_country, int geo_state) {
        // The native int result is dropped.
        dhdiscoveryInsertUserCountryNative(continentId, geo_country, geo_state);
    }

    /**
     * Used to get User selected Continent, it returns corresponding Continent
     */
    public static int dhdiscoveryGetUserContinent(ArrayList<String> continent) {
        // The continent is added to the caller's list, so a list that is not empty keeps its
        // earlier entries in front of it.
        return dhdiscoveryGetUserContinentNative(continent);
    }

    /*TraitDiscoveryQuestionnaireEnd*/

    public static void dhdiscoveryGetUserAddedQuestionnaires(int testMode, ArrayList<Integer> quesId_array, ArrayList<String> quesDes_array) {
        // The two lists are filled in place. Entries at the same index are read as one
        // questionnaire's id and description.
        dhdiscoveryGetUserAddedQuestionnairesNative(testMode, quesId_array, quesDes_array);
    }

    /**
     * Used to update user Mentor details into DB.
     */
    public static void dhdiscoveryUpdateUserMentorInfo(String mentorMail, String userMail, String userName, String userPhone) {
        // The four Strings go to the native side as given, with no checks on this side.
        dhdiscoveryUpdateUserMentorInfoNative(mentorMail, userMail, userName, userPhone);
    }

    /**
     * Used to get Mentor details from DB, it returns 1 for success.
     */
    public static int dhdiscoveryGetMentorInfo(ArrayList<String> mentorMail, ArrayList<String> userMail, ArrayList<String> userName, ArrayList<String> userPhone) {
        // The four lists are filled in place and read in parallel, index by index. The int result
        // is returned unchanged.
        return (dhdiscoveryGetMentorInfoNative(mentorMail, userMail, userName, userPhone));
    }

    /**
     * Used to get App Mode Status, it returns status of App Mode
     */
    public static int dhdiscoveryGetAppModeStatus() {
        return dhdiscoveryGetAppModeStatusNative();
    }

    /**
     * Used to update App Mode Status In DB
     */
    public static void dhdiscoveryUpdateAppModeStatus(int appMode) {
        // The native int result is dropped.
        dhdiscoveryUpdateAppModeStatusNative(appMode);
    }

    /**
     * Used to get Enable/Disable for Retaking Questionnaire Button
     */
    public static int getStatusToEnableRetake(int ProgramID, int subProgramId) {
        return getStatusToEnableRetakeNative(ProgramID, subProgramId);
    }

    /**
     * Used to update user selected avatar text in DB, it returns Nothing
     */
    public static void dhdiscoveryUpdateUserAvatarText(int id, String text) {
        // The native method returns void, so there is no status.
        dhdiscoveryUpdateUserAvatarTextNative(id, text);
    }

    /**
     * Used to get the status for showing Improvement DialogBox, it returns status for Improvement DialogBox
     */
    public static int getStatusForImprovementDialogBox() {
        return getStatusForImprovementDialogBoxNative();
    }

    /**
     * Used to get next Questionnaire id, its description is appended to the given builder
     */
    public static int getNextQuestionnaireId(StringBuilder questionnareDescription) {
        // The description comes back through a single-element list, because the native side
        // returns only the int id.
        int question_id;
        ArrayList<String> questionnaireDescriptions = new ArrayList<String>();
        // The id is read before the list is checked, so a failure at get(0) discards it.
        question_id = getNextQuestionnaireIdNative(questionnaireDescriptions);
        // The native call is expected to add at least one description. If it adds none, get(0)
        // throws IndexOutOfBoundsException, the builder is left unchanged, and the id is never
        // returned. The builder is appended to, not cleared, so text already in it stays in front
        // of the new description.
        questionnareDescription.append(questionnaireDescriptions.get(0));
        return question_id;
    }

    /**
     * Used to get Quality played status, it returns Status
     */
    public static int getStatusQualityPlayed(int testMode) {
        return getStatusQualityPlayedNative(testMode);
    }

    /**
     * Used to get User selected Mentor from DB, it returns mentor number
     */
    public static int getMentorRecommendedInfo() {
        return getMentorRecommendedInfoNative();
    }

    /**
     * Used to update user selected Mentor in DB
     */
    public static int updateMentorRecommendedInfo(int mentorId) {
        // Unlike most update methods here, this one returns the native int.
        return updateMentorRecommendedInfoNative(mentorId);
    }

    /**
     * Used to skipping Personality competencies
     */
    public static int skipPersonality(ArrayList<String> skipMessage) {
        // The list is filled in place, and the int result is returned unchanged.
        return skipPersonalityNative(skipMessage);
    }

    /**
     * Pass the file path, product and app versions, device model, OS release, install and report times, report mode,
     * app mode, metric table name, share hash and report type as parameters.
     * These details are used in the metrics file.
     */
    public static void generateMetricsReportFile(String filePath,
                                                 String productVersion,
                                                 String appVersion,
                                                 String deviceModel,
                                                 String osRelease,
                                                 String installedAt,
                                                 String generatedAt,
                                                 int reportMode,
                                                 int appMode,
                                                 int MetricTableName,
                                                 String shareHash,
                                                 int reportType) throws Exception {
        // The native status code is dropped here as well.
        generateMetricsReportFileNative(filePath,
                productVersion,
                appVersion,
                deviceModel,
                osRelease,
                installedAt,
                generatedAt,
                reportMode,
                appMode,
                MetricTableName,
                shareHash,
                reportType);
    }

    /**
     * Used to generate hashcode to a string. This is specifically used to generate password hashcode
     * @param text - txt to be hashed
     * @return - password hashcode
     */
    public static String generateCryptoHashcode(String text) {
        // The result comes straight from native code and is returned as is.
        return generateCryptoHashcodeNative(text);
    }

    public static String generateHashcodeToLower(String str) {
        // The result comes straight from native code and is returned as is.
        return generateHashcodeToLowerNative(str);
    }

    /**
     * Used to get States list from DB, it returns list of states for corresponding country.
     */
    public static ArrayList<TraitDiscoveryStatesList> getStatesList(int country_id) {
        // A fresh list is filled in place, and it is empty when the country has no states.
        ArrayList<TraitDiscoveryStatesList> statesArray = new ArrayList<TraitDiscoveryStatesList>();
        getStatesListNative(country_id, statesArray);
        return statesArray;
    }

    /**
     * Used to update the state status, it returns a String
     */
    public static String dhdiscoveryUpdateStateStatus(int status, int state_id) {
        // The String is returned unchanged from the native side.
        return dhdiscoveryUpdateStateStatusNative(status, state_id);
    }

    /**
     * Used to get user played sub domain name from DB
     */
    public static int dhdiscoveryGetUserPlayedSubDomains(ArrayList<String> domainNames) {
        // The list is filled in place, and the int result is returned unchanged.
        return dhdiscoveryGetUserPlayedSubDomainsNative(domainNames);
    }

    /**
     * Used to get User country details  from DB
     */
    public static int dhdiscoveryGetUserCountryState(ArrayList<String> country_array, ArrayList<String> state_array) {
        // The two lists are filled in place and read in parallel.
        return dhdiscoveryGetUserCountryStateNative(country_array, state_array);
    }
    /**
     * Used to store user Mentor details in DB
     */
    public static int dhdiscoveryUpdateMentorDetails(MentorDetails mMentor_details) {
        // The object passed in goes to native code, which reads its fields.
        return dhdiscoveryUpdateMentorDetailsNative(mMentor_details);
    }

    /**
     * Used to get user Mentor details from DB
     */
    public static MentorDetails dhdiscoveryGetMentorDetails() {
        // The object is built on the native side and returned with no null check.
        return dhdiscoveryGetMentorDetailsNative();
    }

    /**
     * Used to get subDomain name
     */
    public static void dhdiscoveryGetSubDomainName(HashMap<Integer, String> domainNamesMap) {
        // The caller's map is filled in place. Keys already in the map may be replaced by the
        // native side.
        dhdiscoveryGetSubDomainNameNative(domainNamesMap);
    }
    /**
     * Used to get user state from DB
     */
    public static int dhdiscoveryGetUserState() {
        return dhdiscoveryGetUserStateNative();
    }
    /**
     * Used to get TriggerStatus
     */
    public static int dhdiscoveryGetTriggerStatus() {
        return dhdiscoveryGetTriggerStatusNative();
    }
    /**
     * Used to get pending TriggersCount
     */
    public static int dhdiscoveryGetPendingTriggersCount(int traitPairId) {
        return dhdiscoveryGetPendingTriggersCountNative(traitPairId);
    }
    /**
     *
     * Used to get confirmed Trait details from DB,it returns Number of Traits
     */
    public static int dhdiscoveryGetConfirmedTraits(ArrayList<Integer> traits_array) {
        // The list is filled in place, and the count is returned unchanged.
        return dhdiscoveryGetConfirmedTraitsNative(traits_array);
    }
    /**
     *
     * Used to get user trait Triggers from DB,it fills the ArrayList of TraitDiscoverTriggerDetails objects
     */
    public static int dhdiscoveryGetTraitTriggerDetails(int traitPairId, ArrayList<TraitDiscoverTriggerDetails> triggers_Array) {
        // The list is filled in place, and the int result is returned unchanged.
        return dhdiscoveryGetTraitTriggerDetailsNative(traitPairId, triggers_Array);
    }
    /**
     *
     * Used to set confirmed user Trait Triggers into DB,it returns 1 for success.
     */
    public static int dhdiscoverySetUserTraitTriggers(TraitDiscoverTriggerDetails trigger) {
        return dhdiscoverySetUserTraitTriggersNative(trigger);
    }
    /**
     * Used to get trigger traits from DB, it returns Trigger Count
     */
    public static int dhdiscoveryGetTriggerTraits(ArrayList<Integer> triggerTraits, ArrayList<String> traitName) {
        // The two lists are filled in place and read in parallel.
        return dhdiscoveryGetTriggerTraitsNative(triggerTraits, traitName);
    }
    /**
     * Used to get current trigger status, it returns status of trigger
     */
    public static int dhdiscoveryGetTriggerState(int traitPairId) {
        return dhdiscoveryGetTriggerStateNative(traitPairId);
    }

    /**
     * Each native declaration binds by class, method name and parameter types to a symbol in
     * DiscoveryEngine. Renaming a method, moving the class or changing a parameter type breaks
     * that binding, and the call then fails with UnsatisfiedLinkError.
     */
    static public native int getAvatarNameNative(ArrayList<String> avatarImages, ArrayList<String> avatarTexts);

    static public native int generateReportFileNative(String filePath,
                                                      String productVersion,
                                                      String appVersion,
                                                      String deviceSpecification,
                                                      String installedAt,
                                                      String generatedAt,
                                                      int reportMode,
                                                      int appMode,
                                                      int discoveryStatus,
                                                      String userHash,
                                                      String individualAttributes,
                                                      String classAttributes);

    static public native void resetTraitDiscoveryUserResponseNative(int quiz_no);

    static public native void dhdiscoveryDhProgramDetailsNative(ArrayList<TraitDiscoveryProgramDetails> prog_details_array);

    static public native void dhdiscoveryDhCompentencyDetailsNative(int program_id, int sub_program_id, int comptengency_id, int test_mode, ArrayList<TraitDiscoverSubProgramCompentency> compentency_details_array);

    static public native int dhdiscoveryDhGetCompentencyCountNative(int program_id, int sub_program_id, int test_mode);

    static public native void dhdiscoveryDhDeleteCompentencyUserValueNative(int program_id, int sub_program_id, int test_mode);

    static public native int dhdiscoveryDhUserSelectedCompentencyValueNative(int program_id, int sub_program_id, int compentency_id, int user_value, int test_mode);

    static public native void dhdiscoveryDhCompentencyStatsNative(int program_id, int sub_program_id, int test_mode, ArrayList<TraitDiscoverCompentencyStats> compentency_stats_array);

    static public native TraitDiscoverySituationDetails getTraitDiscoveryTraitGamesSituationDetailsNative(int quiz_no, int situation_id);

    static public native String getTraitDiscoveryTraitStrengthWeaknessNative(int quiz_no, ArrayList<TraitDiscoveryTraitStrengthWeakness> strength_weakness_array);

    static public native int updateUserResponseLogNative(int quiz_no, int group_id, int situation_no, int answer);

    static public native int getReportStatusNative();

    static public native void userSelectedLowestCompetenciesNative(ArrayList<TraitDiscoverUserLowestCompetencies> lowcomp_array);

    static public native int inclinationGamesQuickModeInitializationNative();

    static public native int resetInclinationGamesInDepthModeNative();

    static public native int getStatusToEnableInclicationsNative();

    static public native void updateUserChoosenCompetencyNative(int program_id, int sub_program_id, int game_id, int user_choosen, int test_mode);

    /**
     * This is private, so the public wrapper is the only way to reach it. The same holds for every
     * other private native in this class.
     */
    static private native int dhdiscoveryGetUserTraitsNative(ArrayList<Integer> user_traits_array, ArrayList<String> user_traits_strings_array);

    static public native void getTraitDiscoveryQuestionnaireSituationDetailsNative(int trait_pair_id, int situation_no, int test_mode, ArrayList<TraitDiscoveryQuestionnaireGameSituation> situation_response_array);

    static public native void updateQuestionnaireUserResponseLogNative(int trait_pair_id, int trait_id, int situation_no, int answer, int test_mode);

    static public native void resetQuestionnaireGameDetailsNative(int trait_pair_id, int test_mode);

    static public native void questionnaireResultsNative(int trait_pair_id, int test_mode, ArrayList<TraitDiscoveryQuestionnaireResult> result_response_array);

    static public native void getUserSelectedCompetencyNative(ArrayList<TraitDiscoveryPostTestSubProgramDetails> post_test_sub_details);

    static private native String generateHashcodeNative(String str);

    static public native void getCountriesListNative(ArrayList<TraitDiscoveryCountriesList> countries_list_array);

    static public native int dhdiscoveryGetCompetencyCurrSituationNoNative(int program_id, int sub_program_id, int test_mode);

    static public native int dhdiscoverySubmitCompetencyUserAnswersNative(int program_id, int sub_program_id, int test_mode);

    static public native int dhdiscoveryGetCompetencyStateNative(int program_id, int sub_program_id, int test_mode);

    static public native int dhdiscoveryDhGetPersonalitySituationCountNative(int quiz_no);

    static public native int dhdiscoveryGetPersonalityCurrSituationNoNative(int quiz_no);

    static public native int dhdiscoverySubmitPersonalityUserAnswersNative(int quiz_no);

    static public native int dhdiscoveryGetPersonalityStateNative(int quiz_no);

    static public native int dhdiscoveryDhGetQuestionnaireSituationCountNative(int trait_pair_id);

    static public native int dhdiscoveryGetQuestionnaireCurrSituationNoNative(int trait_pair_id, int test_mode);

    static public native int dhdiscoverySubmitQuestionnaireUserAnswersNative(int trait_pair_id, int test_mode);

    static public native int dhdiscoveryGetQuestionnaireStateNative(int trait_pair_id, int test_mode);

    static public native int personlaityUserSelectedCompetencyNative(ArrayList<String> competency_array);

    static public native int getStatusToEnableAvatarNative();

    static public native void getQuestionnaireListNative(int test_mode, ArrayList<TraitDiscoveryQuestionnaireList> questionnaire_array);

    static public native int dhdiscoveryInsertUserQuestionnaireNative(int trait_pair_id, int test_mode);

    static public native int dhdiscoveryInsertUserCountryNative(int continent_id, int geo_country, int geo_state);

    static public native int dhdiscoveryGetUserContinentNative(ArrayList<String> continent);

    static private native void dhdiscoveryGetUserAddedQuestionnairesNative(int test_mode, ArrayList<Integer> game_id_array, ArrayList<String> game_name_array);

    static private native void dhdiscoveryUpdateUserMentorInfoNative(String mentor_mail, String user_mail, String user_name, String user_phone);

    static public native int dhdiscoveryGetMentorInfoNative(ArrayList<String> mentor_mail, ArrayList<String> user_mail, ArrayList<String> user_name, ArrayList<String> user_phone);

    static public native int dhdiscoveryGetAppModeStatusNative();

    static public native int dhdiscoveryUpdateAppModeStatusNative(int app_mode);

    static public native int getStatusToEnableRetakeNative(int Program_ID, int sub_program_id);

    static private native void dhdiscoveryUpdateUserAvatarTextNative(int id, String user_choosen_desc);

    static public native int getStatusForImprovementDialogBoxNative();

    static public native int getNextQuestionnaireIdNative(ArrayList<String> questionnareDescription);

    static public native int getStatusQualityPlayedNative(int testMode);

    static public native int getMentorRecommendedInfoNative();

    static public native int updateMentorRecommendedInfoNative(int Id);

    static public native int skipPersonalityNative(ArrayList<String> skip_message_array);

    public static native int generateMetricsReportFileNative(String filePath,
                                                             String productVersion,
                                                             String appVersion,
                                                             String deviceModel,
                                                             String osRelease,
                                                             String installedAt,
                                                             String generatedAt,
                                                             int reportMode,
                                                             int appMode,
                                                             int MetricTableName,
                                                             String shareHash,
                                                             int reportType);

    private static native String generateCryptoHashcodeNative(String txt);

    private static native String generateHashcodeToLowerNative(String str);

    public static native void getStatesListNative(int country_id, ArrayList<TraitDiscoveryStatesList> statesArray);

    static private native String dhdiscoveryUpdateStateStatusNative(int status, int state_id);

    static public native int dhdiscoveryGetUserPlayedSubDomainsNative(ArrayList<String> domainNames);

    static public native int dhdiscoveryGetUserCountryStateNative(ArrayList<String> country_array, ArrayList<String> state_array);

    static private native int dhdiscoveryUpdateMentorDetailsNative(MentorDetails mMentor_details);

    static public native MentorDetails dhdiscoveryGetMentorDetailsNative();

    static public native void dhdiscoveryGetSubDomainNameNative(HashMap<Integer, String> domainNamesMap);

    static public native int dhdiscoveryGetUserStateNative();

    static public native int dhdiscoveryGetTriggerStatusNative();

    static public native int dhdiscoveryGetPendingTriggersCountNative(int trait_pair_id);

    static public native int dhdiscoveryGetConfirmedTraitsNative(ArrayList<Integer> traits_array);

    static public native int dhdiscoveryGetTraitTriggerDetailsNative(int trait_pair_id, ArrayList<TraitDiscoverTriggerDetails> triggers_Array);

    static public native int dhdiscoverySetUserTraitTriggersNative(TraitDiscoverTriggerDetails trigger);

    static private native int dhdiscoveryGetTriggerTraitsNative(ArrayList<Integer> triggerTraits, ArrayList<String> traitName);

    static private native int dhdiscoveryGetTriggerStateNative(int trait_pair_id);

}
