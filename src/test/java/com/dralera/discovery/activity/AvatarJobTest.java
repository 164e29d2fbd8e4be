/*
 * Seeds a database in which pair 1's pre-test is answered and one trigger is picked, then drives
 * the avatar screen the way a user would. The test launches the app to the sections page and opens
 * the avatar card. It checks the image and text, then edits the text past its limit, shares the
 * avatar as a PNG through the file provider, and goes back twice to see the rating prompt and then
 * the exit.
 */
package com.dralera.discovery.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.dralera.discovery.AppDriver;
import com.dralera.discovery.R;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.common.DiscoveryDBUpdater;
import com.dralera.discovery.database.games.TraitDiscoverTriggerDetails;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireGameSituation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvatarJobTest extends AppDriver {

    @Test
    public void avatarShowsEditsSharesAndAsksForARating() throws Exception {
        // The pre-test questionnaire of pair 1 answered and its triggers picked: the triggers are done.
        new DiscoveryDBUpdater().checkAndUpdateDB(app);
        // With a country stored, launch expects the launcher to go straight to the sections page
        // rather than the country screens.
        TraitDiscovery.dhdiscoveryInsertUserCountry(3, 74, -1);
        TraitDiscovery.dhdiscoveryInsertUserQuestionnaire(1, 1);
        // Each item of questionnaire 1 gets its first situation answered with the same response,
        // so the whole questionnaire counts as answered.
        for (int item = 1; item <= TraitDiscovery.dhdiscoveryDhGetQuestionnaireSituationCount(1); item++) {
            TraitDiscoveryQuestionnaireGameSituation s = TraitDiscovery.getTraitDiscoveryQuestionnaireSituationDetails(1, item, 1).get(0);
            TraitDiscovery.updateQuestionnaireUserResponseLog(1, s.getTraitId(), s.getSituationId(), 3, 1);
        }
        ArrayList<TraitDiscoverTriggerDetails> triggers = new ArrayList<>();
        TraitDiscovery.dhdiscoveryGetTraitTriggerDetails(1, triggers);
        // Only the first trigger set is saved, with its selection list marking the first trigger
        // as chosen.
        TraitDiscoverTriggerDetails t = triggers.get(0);
        TraitDiscovery.dhdiscoverySetUserTraitTriggers(new TraitDiscoverTriggerDetails(1, t.getTraitId(),
                t.getTriggerIdList(), new ArrayList<>(Arrays.asList(1, 0, 0)), t.getTriggerTextList(), 3));

        SectionsActivity sections = launch(SectionsActivity.class);
        // Cards sit two to a row, so row 2's right card is section index 5 (2 × 2 + 1). It must
        // already be enabled, because the triggers are done.
        View section = sections.listView.getChildAt(2).findViewById(R.id.section2);
        assertTrue(section.isEnabled());
        section.performClick();
        AvatarActivity avatar = follow(AvatarActivity.class);
        // The avatar is drawn as a rounded drawable, and a bitmap must have been loaded into it.
        assertNotNull(((RoundedBitmapDrawable) avatar.avatarImage.getDrawable()).getBitmap());
        assertEquals("I make friends wherever I go.", avatar.avatarText.getText().toString());

        // Edit: the text is cut to 219 characters, shown and kept.
        avatar.findViewById(R.id.editText).performClick();
        Dialog edit = dialog();
        // Builds a string of 230 'a' characters: an array of '\0' chars replaced one by one. That
        // is 11 more than the limit.
        String longText = new String(new char[230]).replace('\0', 'a');
        ((EditText) edit.findViewById(R.id.avatarMessage)).setText(longText);
        edit.findViewById(R.id.submit).performClick();
        // Submitting closes the dialog before the trimmed text is checked on screen and in
        // storage.
        assertFalse(edit.isShowing());
        String kept = longText.substring(0, 219);
        assertEquals(kept, avatar.avatarText.getText().toString());
        ArrayList<String> texts = new ArrayList<>();
        TraitDiscovery.getAvatarName(new ArrayList<String>(), texts);
        // The stored text carries the trait name as a prefix, while the screen shows the text
        // alone.
        assertEquals("Sociable: " + kept, texts.get(0));

        // Share: the chooser gets a PNG through the file provider.
        avatar.findViewById(R.id.shareAvatar).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", png.getScheme());
        assertEquals("com.dralera.discovery.provider", png.getAuthority());
        byte[] head = new byte[4]; // the provider's external_files path is the app's external files folder
        // The file name is the Uri's last path segment, resolved under the external files folder
        // that the provider maps.
        try (InputStream in = new FileInputStream(new File(app.getExternalFilesDir(null), png.getLastPathSegment()))) {
            assertEquals(4, in.read(head));
        }
        // These are the first four bytes of the PNG signature, proving the shared file is an
        // encoded image.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);

        // The first way back (the home icon) asks for a rating; the next one leaves.
        avatar.homeIcon.performClick();
        // The alert's title view is found by the appcompat id, because the dialog is an appcompat
        // AlertDialog.
        assertEquals(app.getString(R.string.rateUsTitle), ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Declining leaves the home icon usable, so a second way back is possible.
        assertTrue(avatar.homeIcon.isEnabled());
        avatar.onBackPressed();
        assertTrue(avatar.isFinishing());
    }
}
