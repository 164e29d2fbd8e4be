package com.dralera.discovery.database;

import com.dralera.discovery.database.common.DiscoveryDBUpdater;
import com.dralera.discovery.database.games.TraitDiscoverCompentencyStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EngineStateTest {

    private static final int PRE = 1, POST = 2;

    @Before
    public void freshDatabase() {
        new DiscoveryDBUpdater().checkAndUpdateDB(RuntimeEnvironment.getApplication());
    }

    private static void rate(int program, int sub, int mode, int... values) {
        for (int i = 0; i < values.length; i++)
            TraitDiscovery.dhdiscoveryDhUserSelectedCompentencyValue(program, sub, i + 1, values[i], mode);
    }

    @Test
    public void countryPagesRestartAfterTheEmptyPage() {
        int first = TraitDiscovery.getCountriesList().size();
        assertTrue(first > 0);
        assertEquals(0, TraitDiscovery.getCountriesList().size());
        assertEquals(first, TraitDiscovery.getCountriesList().size());
        assertEquals(0, TraitDiscovery.getCountriesList().size());
    }

    @Test
    public void competencyStateFollowsAnswersPerMode() {
        assertEquals(1, TraitDiscovery.dhdiscoveryGetCompetencyState(1, 11, PRE));
        rate(1, 11, PRE, 6);
        assertEquals(2, TraitDiscovery.dhdiscoveryGetCompetencyState(1, 11, PRE));
        assertEquals(2, TraitDiscovery.dhdiscoveryGetCompetencyCurrSituationNo(1, 11, PRE));
        assertEquals(1, TraitDiscovery.dhdiscoveryGetCompetencyState(1, 11, POST));
        assertEquals(6, TraitDiscovery.dhdiscoveryDhCompentencyDetails(1, 11, 1, PRE).get(0).getUserValue());
        assertEquals(-999, TraitDiscovery.dhdiscoveryDhCompentencyDetails(1, 11, 1, POST).get(0).getUserValue());

        rate(1, 11, PRE, 6, 7, 8, 9);
        rate(1, 11, POST, 5);
        assertEquals(3, TraitDiscovery.dhdiscoveryGetCompetencyState(1, 11, PRE));
        assertEquals(5, TraitDiscovery.dhdiscoveryGetCompetencyCurrSituationNo(1, 11, PRE));

        // Retake clears only the given mode.
        TraitDiscovery.dhdiscoveryDhDeleteCompentencyUserValue(1, 11, PRE);
        assertEquals(1, TraitDiscovery.dhdiscoveryGetCompetencyState(1, 11, PRE));
        assertEquals(1, TraitDiscovery.dhdiscoveryGetCompetencyCurrSituationNo(1, 11, PRE));
        assertEquals(2, TraitDiscovery.dhdiscoveryGetCompetencyCurrSituationNo(1, 11, POST));
    }

    @Test
    public void statsGroupByThresholdsAndReversedScale() {
        rate(1, 11, PRE, 7, 6, 4, 3);
        TraitDiscoverCompentencyStats plain = TraitDiscovery.dhdiscoveryDhCompentencyStats(1, 11, PRE).get(0);
        assertArrayEquals(new int[]{1, 2, 2, 3}, plain.getCompetencyGroup());
        assertArrayEquals(new int[]{7, 6, 4, 3}, plain.getCompentencyValue());
        assertEquals(0, plain.getSubProgramScale());

        // Sub 12 has scale 1: a high rating is a bad sign.
        rate(1, 12, PRE, 10, 1, 5, 8);
        TraitDiscoverCompentencyStats reversed = TraitDiscovery.dhdiscoveryDhCompentencyStats(1, 12, PRE).get(0);
        assertArrayEquals(new int[]{3, 1, 2, 3}, reversed.getCompetencyGroup());
        assertEquals(1, reversed.getSubProgramScale());

        // Unanswered items stay in the arrays with group 0.
        assertArrayEquals(new int[]{0, 0, 0, 0}, TraitDiscovery.dhdiscoveryDhCompentencyStats(2, 21, PRE).get(0).getCompetencyGroup());
    }

    @Test
    public void gatesOpenAsQualitiesAreFinished() {
        assertEquals(0, TraitDiscovery.getStatusToEnableInclications());
        rate(1, 11, PRE, 5, 5, 5);
        assertEquals(0, TraitDiscovery.getStatusQualityPlayed(PRE));
        rate(1, 11, PRE, 5, 5, 5, 5);
        rate(1, 12, PRE, 5, 5, 5, 5);
        assertEquals(1, TraitDiscovery.getStatusToEnableInclications());
        assertEquals(2, TraitDiscovery.getStatusQualityPlayed(PRE));
        assertEquals(0, TraitDiscovery.getStatusQualityPlayed(POST));
        ArrayList<String> domains = new ArrayList<>();
        assertEquals(2, TraitDiscovery.dhdiscoveryGetUserPlayedSubDomains(domains));
        assertEquals("Communication,Stress%20Signs", domains.get(0));

        // The post-test choice keeps its baseline: Retake is disabled there.
        TraitDiscovery.updateUserChoosenCompetency(1, 12, -1, -1, POST);
        assertEquals(1, TraitDiscovery.getStatusToEnableRetake(1, 12));
        assertEquals(0, TraitDiscovery.getStatusToEnableRetake(1, 11));
        rate(1, 12, POST, 5, 5, 5, 5);
        assertEquals(1, TraitDiscovery.getStatusQualityPlayed(POST));

        // The counselor's program skips the personality quizzes only until the report is sent.
        assertEquals(0, TraitDiscovery.skipPersonality(new ArrayList<>()));
        TraitDiscovery.updateMentorRecommendedInfo(1);
        assertEquals(1, TraitDiscovery.skipPersonality(new ArrayList<>()));
        TraitDiscovery.dhdiscoveryUpdateUserMentorInfo("mentor@example.com", "user@example.com", "", "");
        assertEquals(0, TraitDiscovery.skipPersonality(new ArrayList<>()));
    }
}
