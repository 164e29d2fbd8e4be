package com.dralera.discovery.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dralera.discovery.database.common.DiscoveryDBUpdater;
import com.dralera.discovery.database.games.TraitDiscoverySituationDetails;
import com.dralera.discovery.database.games.TraitDiscoveryTraitStrengthWeakness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EnginePersonalityTest {

    @Before
    public void freshDatabase() {
        new DiscoveryDBUpdater().checkAndUpdateDB(RuntimeEnvironment.getApplication());
    }

    /** Answers situation no of a quiz the way QuizActivity does, with the group the engine gives. */
    private static void answer(int quiz, int no, int value) {
        TraitDiscoverySituationDetails s = TraitDiscovery.getTraitDiscoveryTraitGamesSituationDetails(quiz, no);
        TraitDiscovery.updateUserResponseLog(quiz, s.getGroupId(), s.getSituationId(), value);
    }

    private static ArrayList<String> strengths(int quiz) {
        ArrayList<String> texts = new ArrayList<>();
        for (TraitDiscoveryTraitStrengthWeakness t : TraitDiscovery.getTraitDiscoveryTraitStrengthWeakness(quiz))
            texts.add(t.getTraitStrength());
        return texts;
    }

    @Test
    public void quizMovesFromStartToResultAndRetakeStartsAgain() {
        assertEquals(2, TraitDiscovery.dhdiscoveryDhGetPersonalitySituationCount(1));
        TraitDiscoverySituationDetails first = TraitDiscovery.getTraitDiscoveryTraitGamesSituationDetails(1, 1);
        assertEquals(Arrays.asList("Always", "Sometimes", "Never"), first.getOptionText());
        assertEquals(-999, first.getUserAnswer());
        assertEquals(1, TraitDiscovery.dhdiscoveryGetPersonalityState(1));

        answer(1, 1, 2);
        answer(1, 1, -1); // answering again replaces the first answer
        assertEquals(2, TraitDiscovery.dhdiscoveryGetPersonalityState(1));
        assertEquals(2, TraitDiscovery.dhdiscoveryGetPersonalityCurrSituationNo(1));
        assertEquals(-1, TraitDiscovery.getTraitDiscoveryTraitGamesSituationDetails(1, 1).getUserAnswer());
        TraitDiscovery.inclinationGamesQuickModeInitialization(); // PersonalityActivity on every start: answers stay
        assertEquals(2, TraitDiscovery.dhdiscoveryGetPersonalityCurrSituationNo(1));

        answer(1, 2, 0);
        // Quiz 2 unlocks in PersonalityAdapter once quiz 1 reaches state 3; quiz 2 itself starts afresh.
        assertEquals(3, TraitDiscovery.dhdiscoveryGetPersonalityState(1));
        assertEquals(3, TraitDiscovery.dhdiscoveryGetPersonalityCurrSituationNo(1));
        assertEquals(1, TraitDiscovery.dhdiscoveryGetPersonalityState(2));

        TraitDiscovery.resetTraitDiscoveryUserResponse(1);
        assertEquals(1, TraitDiscovery.dhdiscoveryGetPersonalityState(1));
        assertEquals(1, TraitDiscovery.dhdiscoveryGetPersonalityCurrSituationNo(1));
        assertEquals(-999, TraitDiscovery.getTraitDiscoveryTraitGamesSituationDetails(1, 1).getUserAnswer());
    }

    @Test
    public void inDepthModeAddsTheOtherSituationsAfterTheQuickOnes() {
        answer(1, 1, 1);
        answer(1, 2, 2);
        assertEquals(3, TraitDiscovery.dhdiscoveryGetPersonalityState(1));
        // PersonalityConclusionActivity's "Yes": in-depth mode, quick answers kept.
        TraitDiscovery.dhdiscoveryUpdateAppModeStatus(1);
        TraitDiscovery.resetInclinationGamesInDepthMode();
        assertEquals(4, TraitDiscovery.dhdiscoveryDhGetPersonalitySituationCount(1));
        assertEquals(3, TraitDiscovery.dhdiscoveryGetPersonalityCurrSituationNo(1));
        assertEquals(2, TraitDiscovery.dhdiscoveryGetPersonalityState(1));

        answer(1, 3, -3); // group 1 now scores -2 and drops out
        answer(1, 4, 0);
        assertEquals(3, TraitDiscovery.dhdiscoveryGetPersonalityState(1));
        assertEquals(Arrays.asList("You sense how others feel."), strengths(1));
    }

    @Test
    public void traitShowsOnlyWhenItsGroupScoresAboveZeroByScore() {
        answer(1, 1, 1);
        answer(1, 2, 3);
        answer(2, 1, 0);
        answer(2, 2, -2);
        assertEquals(Arrays.asList("You sense how others feel.", "You make friends easily."), strengths(1));
        assertEquals(0, strengths(2).size());
    }

    @Test
    public void userTraitsComeOnlyFromFinishedQuizzes() {
        answer(1, 1, 3);
        answer(1, 2, -3);
        answer(2, 1, 3); // quiz 2 is not finished
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        assertEquals(1, TraitDiscovery.dhdiscoveryGetUserTraits(ids, names));
        assertEquals(Arrays.asList(1), ids);
        assertEquals(Arrays.asList("Sociable"), names);

        // The traits found become the default pre-test questionnaires, once each.
        TraitDiscovery.dhdiscoveryGetUserTraits(new ArrayList<>(), new ArrayList<>());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DiscoveryDBUpdater.DB_PATH + DiscoveryDBUpdater.DB_NAME_NEW,
                null, SQLiteDatabase.OPEN_READONLY);
        assertEquals("1", DatabaseUtils.stringForQuery(db,
                "SELECT group_concat(trait_pair_id) FROM user_questionnaire WHERE mode = 1 AND source = 0", null));
        db.close();
    }
}
