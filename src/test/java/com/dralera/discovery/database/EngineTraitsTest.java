package com.dralera.discovery.database;

import com.dralera.discovery.database.common.DiscoveryDBUpdater;
import com.dralera.discovery.database.games.TraitDiscoverTriggerDetails;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireGameSituation;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireList;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EngineTraitsTest {

    private static final int PRE = 1, POST = 2; // DiscoveryLiteral.PRE_TEST, POST_TEST

    @Before
    public void freshDatabase() {
        new DiscoveryDBUpdater().checkAndUpdateDB(RuntimeEnvironment.getApplication());
    }

    /** Answers items 1..last of a pair the way QuestionnaireActivity does. */
    private static void answer(int pair, int mode, int last, int value) {
        for (int item = 1; item <= last; item++) {
            TraitDiscoveryQuestionnaireGameSituation s =
                    TraitDiscovery.getTraitDiscoveryQuestionnaireSituationDetails(pair, item, mode).get(0);
            TraitDiscovery.updateQuestionnaireUserResponseLog(pair, s.getTraitId(), s.getSituationId(), value, mode);
        }
    }

    private static List<Integer> added(int mode) {
        ArrayList<Integer> ids = new ArrayList<>();
        TraitDiscovery.dhdiscoveryGetUserAddedQuestionnaires(mode, ids, new ArrayList<String>());
        return ids;
    }

    private static TraitDiscoverTriggerDetails triggers(int pair) {
        ArrayList<TraitDiscoverTriggerDetails> list = new ArrayList<>();
        assertEquals(3, TraitDiscovery.dhdiscoveryGetTraitTriggerDetails(pair, list));
        return list.get(0);
    }

    /** Submits a selection the way TraitTriggerActivity does. */
    private static void submit(int pair, Integer... selected) {
        TraitDiscoverTriggerDetails d = triggers(pair);
        TraitDiscovery.dhdiscoverySetUserTraitTriggers(new TraitDiscoverTriggerDetails(pair, d.getTraitId(),
                d.getTriggerIdList(), new ArrayList<>(Arrays.asList(selected)), d.getTriggerTextList(), 3));
    }

    @Test
    public void preListKeepsOrderUpToTenAndPostKeepsOneChoice() {
        TraitDiscovery.dhdiscoveryInsertUserQuestionnaire(3, PRE);
        TraitDiscovery.dhdiscoveryInsertUserQuestionnaire(1, PRE);
        TraitDiscovery.dhdiscoveryInsertUserQuestionnaire(3, PRE); // already stored: keeps its place
        assertEquals(Arrays.asList(3, 1), added(PRE));
        for (int pair = 101; pair <= 108; pair++) assertEquals(1, TraitDiscovery.dhdiscoveryInsertUserQuestionnaireNative(pair, PRE));
        assertEquals(0, TraitDiscovery.dhdiscoveryInsertUserQuestionnaireNative(2, PRE));
        assertEquals(1, TraitDiscovery.dhdiscoveryInsertUserQuestionnaireNative(1, PRE));
        ArrayList<TraitDiscoveryQuestionnaireList> list = TraitDiscovery.getQuestionnaireList(PRE);
        assertEquals(4, list.size());
        assertEquals("Sociable", list.get(0).getQuestionnaireName());
        assertEquals(Arrays.asList(1, 0, 1, 0), Arrays.asList(list.get(0).getIsLocked(), list.get(1).getIsLocked(),
                list.get(2).getIsLocked(), list.get(3).getIsLocked()));

        TraitDiscovery.dhdiscoveryInsertUserQuestionnaire(2, POST);
        TraitDiscovery.dhdiscoveryInsertUserQuestionnaire(4, POST);
        assertEquals(Arrays.asList(4), added(POST));
        assertEquals(1, TraitDiscovery.getQuestionnaireList(POST).get(3).getIsLocked());
    }

    @Test
    public void resultsOnlyOnceCompleteAndImprovementNeedsAPreTest() {
        TraitDiscoveryQuestionnaireGameSituation first = TraitDiscovery.getTraitDiscoveryQuestionnaireSituationDetails(1, 1, POST).get(0);
        assertEquals(5, first.getOptions().length);
        assertEquals("Strongly disagree", first.getOptions()[4]);
        assertEquals(-999, first.getUserAnswer());
        assertEquals(4, TraitDiscovery.dhdiscoveryDhGetQuestionnaireSituationCount(1));

        answer(1, POST, 3, 3);
        assertEquals(2, TraitDiscovery.dhdiscoveryGetQuestionnaireState(1, POST));
        assertEquals(4, TraitDiscovery.dhdiscoveryGetQuestionnaireCurrSituationNo(1, POST));
        assertEquals(3, TraitDiscovery.getTraitDiscoveryQuestionnaireSituationDetails(1, 3, POST).get(0).getUserAnswer());
        assertTrue(TraitDiscovery.questionnaireResults(1, POST).isEmpty());
        answer(1, POST, 4, 3);
        assertEquals(3, TraitDiscovery.dhdiscoveryGetQuestionnaireState(1, POST));
        TraitDiscoveryQuestionnaireResult post = TraitDiscovery.questionnaireResults(1, POST).get(0);
        assertEquals(75, post.getPostTestPercentage(), 0.01);
        assertEquals(-999, post.getPreTestPercentage(), 0.01);
        assertEquals(-999, post.getImprovementPercentage(), 0.01);
        assertEquals(2, post.getStandardDeviation(), 0.01);
        assertEquals(97.72, post.getPercentile(), 0.01);

        answer(1, PRE, 4, 2);
        TraitDiscoveryQuestionnaireResult pre = TraitDiscovery.questionnaireResults(1, PRE).get(0);
        assertEquals("Sociable", pre.getTraitName());
        assertEquals(50, pre.getPercentile(), 0.01);
        assertEquals(50, pre.getImprovementPercentage(), 0.01);
        assertEquals(25, TraitDiscovery.questionnaireResults(1, POST).get(0).getImprovementPercentage(), 0.01);

        // Retake of the pre-test: no result until it is answered again.
        TraitDiscovery.resetQuestionnaireGameDetails(1, PRE);
        assertEquals(1, TraitDiscovery.dhdiscoveryGetQuestionnaireState(1, PRE));
        assertTrue(TraitDiscovery.questionnaireResults(1, PRE).isEmpty());
    }

    @Test
    public void triggersWalkTheFinishedPairsAndConfirmedOnesRankByPercentile() {
        ArrayList<String> images = new ArrayList<>(), texts = new ArrayList<>();
        assertEquals(-1, TraitDiscovery.getAvatarName(images, texts));
        assertEquals(Arrays.asList(""), texts);
        for (int pair = 1; pair <= 3; pair++) TraitDiscovery.dhdiscoveryInsertUserQuestionnaire(pair, PRE);
        answer(1, PRE, 4, 3);
        answer(2, PRE, 4, 4);
        answer(3, PRE, 4, 1);
        ArrayList<Integer> ids = new ArrayList<>();
        assertEquals(3, TraitDiscovery.dhdiscoveryGetTriggerTraits(ids, new ArrayList<String>()));
        assertEquals(Arrays.asList(1, 2, 3), ids);

        assertEquals(1, TraitDiscovery.dhdiscoveryGetTriggerState(1));
        submit(1, 1, 0, 0);
        assertEquals(2, TraitDiscovery.dhdiscoveryGetTriggerState(1));
        assertEquals(Arrays.asList(1, 0, 0), triggers(1).getIsTriggerSelectedList());
        assertEquals(2, TraitDiscovery.dhdiscoveryGetPendingTriggersCount(1));
        submit(3, 0, 0, 0);
        assertEquals(0, TraitDiscovery.dhdiscoveryGetPendingTriggersCount(2));
        submit(2, 0, 0, 1);
        assertEquals(3, TraitDiscovery.dhdiscoveryGetTriggerState(1));

        // Pair 3 chose no trigger; pair 2 (100%) ranks above pair 1 (75%).
        ArrayList<Integer> confirmed = new ArrayList<>();
        assertEquals(2, TraitDiscovery.dhdiscoveryGetConfirmedTraits(confirmed));
        assertEquals(Arrays.asList(2, 1), confirmed);

        assertEquals(2, TraitDiscovery.getAvatarName(images, texts));
        assertEquals("avatar_2.png", images.get(1));
        TraitDiscovery.dhdiscoveryUpdateUserAvatarText(2, "I help my friends");
        texts.clear();
        TraitDiscovery.getAvatarName(images, texts);
        assertEquals("Empathetic: I help my friends", texts.get(0));

        // A pre-test retake drops the pair's triggers and takes it out of the trigger list.
        TraitDiscovery.resetQuestionnaireGameDetails(2, PRE);
        assertEquals(1, TraitDiscovery.dhdiscoveryGetTriggerState(2));
        confirmed.clear();
        assertEquals(1, TraitDiscovery.dhdiscoveryGetConfirmedTraits(confirmed));
    }
}
