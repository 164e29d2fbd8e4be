/*
 * Walks the trigger job under Robolectric. With three traits whose pre-tests are answered, each
 * trait is opened from the trigger pager and its triggers are picked, and the last trait leads to
 * the top-traits conclusion. start() taps a card's status button and follows to the trait's
 * screen. returnTo brings the pager back, so the card's state can be read before the next trait.
 * The end state is checked both on the conclusion list and in TraitDiscovery's trigger status.
 */
package com.dralera.discovery.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.TriggerAdapter;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TriggerJobTest extends TraitsDriver {

    /** Opens the trait at position on the trigger pager and returns its trigger screen. */
    private TraitTriggerActivity start(TriggerActivity triggers, int position) {
        View card = ((TriggerAdapter) triggers.viewPager.getAdapter()).getCardViewAt(position);
        tap(card.findViewById(R.id.status));
        return follow(TraitTriggerActivity.class);
    }

    @Test
    public void triggersOfEachTraitThenTopTraits() {
        quizzesDone(0);
        TraitDiscovery.dhdiscoveryGetUserTraits(new ArrayList<Integer>(), new ArrayList<String>()); // pairs 1, 3
        // Adds pair 4, Persistent, as a third pre-test questionnaire beside the two quiz traits.
        TraitDiscovery.dhdiscoveryInsertUserQuestionnaire(4, DiscoveryLiteral.PRE_TEST);
        preTestDone(1, 2); // 50%: 50th percentile
        preTestDone(3, 4); // 100%: shown as 99
        preTestDone(4, 3); // 75%: 98th
        openSection(launch(SectionsActivity.class), 3);
        TriggerActivity triggers = follow(TriggerActivity.class);

        TraitTriggerActivity sociable = start(triggers, 0);
        assertEquals("A party where I know nobody", text(sociable, R.id.triggerText1));
        assertEquals(sociable.getString(R.string.nextStepTrigger), text(sociable, R.id.nextStepTrigger));
        tap(sociable.findViewById(R.id.trigger1));
        tap(sociable.findViewById(R.id.bottomLayout));
        // Moving on finishes the trait's screen and returns to the pager.
        assertTrue(sociable.isFinishing());
        returnTo(triggers);
        View first = ((TriggerAdapter) triggers.viewPager.getAdapter()).getCardViewAt(0);
        // A finished trait cannot be started again from its card, but it can be retaken.
        assertFalse(first.findViewById(R.id.status).isEnabled());
        assertTrue(first.findViewById(R.id.retake).isEnabled());

        TraitTriggerActivity organised = start(triggers, 1);
        tap(organised.findViewById(R.id.trigger2));
        tap(organised.findViewById(R.id.trigger3));
        tap(organised.findViewById(R.id.bottomLayout));
        returnTo(triggers);

        TraitTriggerActivity persistent = start(triggers, 2);
        // The last trait's next step points to the top traits instead of the next trigger.
        assertEquals("Check out your top traits", text(persistent, R.id.nextStepTrigger));
        tap(persistent.findViewById(R.id.bottomLayout)); // nothing picked: asks first
        answer(DialogInterface.BUTTON_POSITIVE);
        TriggerConclusionActivity top = follow(TriggerConclusionActivity.class);
        ListView list = top.findViewById(R.id.triggerResultList);
        // Only the two traits with picked triggers are listed, highest percentile first: Organised
        // at 99%, then Sociable. Persistent had nothing picked.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Organised", text(list.getChildAt(0), R.id.traitName));
        assertEquals("99%", text(list.getChildAt(0), R.id.percentage));
        assertEquals("Sociable", text(list.getChildAt(1), R.id.traitName));
        // The trigger status stored in the database marks the job as done.
        assertEquals(DiscoveryLiteral.TRIGGERS_DONE_STATE, TraitDiscovery.dhdiscoveryGetTriggerStatus());
    }
}
