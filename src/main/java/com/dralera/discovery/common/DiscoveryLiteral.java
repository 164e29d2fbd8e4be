/*
 * Shared constants and static helpers for the screens. The main job is building the ordered
 * home-screen section list from native progress queries and stored preferences. Other helpers read
 * app and screen facts and show the dialogs that move the user between steps. getDiscoverySections
 * fills sections by index, and later sections read or overwrite earlier ones, so the order of its
 * steps matters. The recommended-personality dialog records the answer through TraitDiscovery and
 * SharedPreference, then calls verifyWhoAmIDomain. That opens PersonalityActivity, or
 * ReportActivity through a second dialog, and can trim ActivityStack.
 */
package com.dralera.discovery.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.AvatarActivity;
import com.dralera.discovery.activity.PersonalityActivity;
import com.dralera.discovery.activity.QualitiesConclusionActivity;
import com.dralera.discovery.activity.ReportActivity;
import com.dralera.discovery.database.TraitDiscovery;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Every member is static; the margin fields are computed once, when the class is first loaded.
 */
public class DiscoveryLiteral {

    // Margins
    public static int INNER_MARGIN = (int) (getScreenWidth() * 0.02);
    /**
     * Both margins come from the system display width: on a 1080-pixel-wide screen INNER_MARGIN is
     * 21 (21.6 cast down) and OUTER_MARGIN is 43, and nothing here recomputes them afterwards.
     */
    public static int OUTER_MARGIN = (int) (getScreenWidth() * 0.04);

    // Dialogue
    public static float DIALOG_WIDTH_FACTOR = 0.8f;
    public static float DIALOG_HEIGHT_FACTOR = 0.8f;

    // Application modes
    public static int QUICK_MODE = 0;
    public static int IN_DEPTH_MODE = 1;

    // Maximum answer text
    public static final int MAX_AVATAR_TEXT_LEN = 220;

    // TRAIT Tests
    public static int PRE_TEST = 1, POST_TEST = 2;

    // Questionnaire ID
    public static final int QUESTION_START = 1;
    public static final int QUESTION_RESUME = 2;
    public static final int QUESTION_RESULT = 3;

    // Maximum users can answer the questionnaires
    public static final int MAX_USER_QUESTIONNAIRE = 10;

    // Recommended personalities
    public static final int MENTOR_NOT_RECOMMENDED_PERSONALITY = 0;
    /**
     * This and MENTOR_NOT_RECOMMENDED_PERSONALITY are the values the yes and no buttons of the
     * recommended-personality dialog pass to updateMentorRecommendedInfo.
     */
    public static final int MENTOR_RECOMMENDED_PERSONALITY = 1;
    public static final int MENTOR_RECOMMENDED_NONE = -1;

    // Default value
    public static final int APP_DEFAULT_VALUE = -999;

    // TRIGGERS
    public static final int TRIGGER_START = 1;
    public static final int TRIGGER_DONE = 2;
    public static final int TRIGGER_RESULT = 3;

    /**
     * Compared with dhdiscoveryGetTriggerStatus() in getDiscoverySections; any other value,
     * including TRIGGERS_NOT_READY_STATE, sets none of the three trigger flags.
     */
    public static final int TRIGGERS_NOT_READY_STATE = 0;
    public static final int TRIGGERS_READY_STATE = 1;
    public static final int TRIGGERS_PROGRESS_STATE = 2;
    public static final int TRIGGERS_DONE_STATE = 3;

    // Triggers responses
    public static final int RESULT_GOOD = 1;
    public static final int RESULT_NEUTRAL = 2;
    public static final int RESULT_BAD = 3;

    // Continent
    public static final int ASIA_CONTINENT = 1;

    // Discovery Sections
    public static ArrayList<DiscoverySection> getDiscoverySections(Context context) {

        /* Returns the list of Discovery sections */


        ArrayList<DiscoverySection> discoverySections = new ArrayList<>();

        // The switch below maps array position to section, so appSections must list the sections
        // in the order of its cases, and sectionIcons needs at least as many entries as
        // appSections.
        String[] discoverySectionsName = context.getResources().getStringArray(R.array.appSections);
        String[] sectionIcons = context.getResources().getStringArray(R.array.sectionsIcon);

        // Every native and preference query is made once, before the loop, so all sections are
        // judged on one snapshot; getNextQuestionnaireId returning -1 means no questionnaire is
        // left.
        boolean isPreTraitTestCompleted = TraitDiscovery.getStatusQualityPlayed(PRE_TEST) != 0;
        boolean isQuestionnaireCompleted = TraitDiscovery.getNextQuestionnaireId(new StringBuilder()) == -1;
        boolean isUserRatedUs = SharedPreference.getIsUserRatedUs(context);
        boolean isTriggerReady = false, isTriggerProgress = false, isTriggerComplete = false;

        int triggerStatus = TraitDiscovery.dhdiscoveryGetTriggerStatus();

        // The status is one value, so at most one of the three flags becomes true.
        if (triggerStatus == DiscoveryLiteral.TRIGGERS_READY_STATE) {
            isTriggerReady = true;

        } else if (triggerStatus == DiscoveryLiteral.TRIGGERS_PROGRESS_STATE) {

            isTriggerProgress = true;

        } else if (triggerStatus == DiscoveryLiteral.TRIGGERS_DONE_STATE) {

            isTriggerComplete = true;
        }

        // The four lists are thrown away; only whether dhdiscoveryGetMentorInfo returns nonzero is
        // kept, and only Send Report uses it.
        boolean showConclusionAlert = TraitDiscovery.dhdiscoveryGetMentorInfo(new ArrayList<String>(), new ArrayList<String>(),
                new ArrayList<String>(), new ArrayList<String>()) != 0;

        boolean isPostTraitTestCompleted = TraitDiscovery.getStatusQualityPlayed(POST_TEST) != 0;


        // Entries are appended in index order, so a case can read or change the one before it
        // through get(index - 1); case 0 cannot, since the list is still empty then.
        for (int index = 0; index < discoverySectionsName.length; index++) {

            // Each section starts LOCKED; an index with no case keeps a null id.
            SectionsId sectionsId = null;
            SectionStates sectionStates = SectionStates.LOCKED;

            switch (index) {
                case 0: // Discover Quality

                    sectionsId = SectionsId.DISCOVER_QUALITIES;
                    sectionStates = SectionStates.IN_PROGRESS;

                    // Qualities stays IN_PROGRESS unless only the post test was played, which
                    // drops it to UNLOCKED; the Personality case may later raise it to COMPLETED.
                    if (isPreTraitTestCompleted == false && isPostTraitTestCompleted) {
                        sectionStates = SectionStates.UNLOCKED;
                    }

                    break;

                case 1: // Discover Personality

                    sectionsId = SectionsId.DISCOVER_PERSONALITY;

                    boolean personalityStatus = TraitDiscovery.getStatusToEnableInclications() == 1;
                    if (personalityStatus) { // If true
                        // Get mentor recommended info

                        ArrayList<String> skipMessages = new ArrayList<>();
                        int mentorValue = TraitDiscovery.skipPersonality(skipMessages);

                        boolean isPopupShown = SharedPreference.getRecommendedPersonalityShown(context);

                        // Personality becomes IN_PROGRESS for mentor value 0, or 1 before the
                        // popup was shown; value 1 after the popup leaves it LOCKED, yet Qualities
                        // is still completed below.
                        if (mentorValue == 0 || (mentorValue == 1 && !isPopupShown)) {
                            // Enabled and in-progress
                            sectionStates = SectionStates.IN_PROGRESS;
                        }

                        // An enabled Personality step means Qualities is done, so the entry
                        // already added is overwritten.
                        discoverySections.get(index - 1).setCompletedState();
                    }

                    break;

                case 2: // Discover Traits

                    sectionsId = SectionsId.DISCOVER_TRAIT;

                    // A report status of 1 also completes Personality; Trait itself reaches
                    // COMPLETED only once no questionnaire is left.
                    int status = TraitDiscovery.getReportStatus();
                    if (status == 1) { // Show
                        sectionStates = SectionStates.IN_PROGRESS;

                        if (isQuestionnaireCompleted) {
                            sectionStates = SectionStates.COMPLETED;
                        }

                        discoverySections.get(index - 1).setCompletedState();

                    }

                    break;

                case 3: // TRIGGERS

                    // The three checks run in order and later ones win: READY with no
                    // questionnaire left ends IN_PROGRESS, DONE with questionnaires left ends
                    // IN_PROGRESS, and DONE with none left ends COMPLETED.
                    sectionsId = SectionsId.DISCOVER_TRIGGER;

                    // isTriggerReady, isTriggerProgress, isTriggerComplete
                    if (isTriggerReady) {
                        sectionStates = SectionStates.UNLOCKED;
                    }

                    if (isTriggerProgress || isQuestionnaireCompleted) {

                        sectionStates = SectionStates.IN_PROGRESS;
                    }

                    // Trigger status displays COMPLETE but questionnaires are available
                    if (isTriggerComplete) {

                        sectionStates = SectionStates.IN_PROGRESS;

                        if (isQuestionnaireCompleted) {
                            sectionStates = SectionStates.COMPLETED;
                        }
                    }

                    break;

                case 4: // Send Report

                    sectionsId = SectionsId.SEND_REPORT;

                    // UNLOCKED when the report is shown or the mentor recommends a skip. It
                    // advances only if Triggers is COMPLETED: to COMPLETED when mentor info
                    // exists, otherwise to IN_PROGRESS unless the post test was played.
                    int reportStatus = TraitDiscovery.getReportStatus();

                    // The mentor recommendation is only queried when the report is not shown
                    if (reportStatus == 1 || TraitDiscovery.skipPersonality(new ArrayList<String>()) == 1) { // Show
                        sectionStates = SectionStates.UNLOCKED;

                        if (discoverySections.get(index - 1).getSectionState() == SectionStates.COMPLETED) {

                            if (showConclusionAlert) {
                                sectionStates = SectionStates.COMPLETED;

                            } else {
                                if (!isPostTraitTestCompleted) {
                                    sectionStates = SectionStates.IN_PROGRESS;
                                }
                            }
                        }
                    }

                    break;

                case 5: // Avatar

                    sectionsId = SectionsId.SHARE_AVATAR;

                    // Avatar opens when enabled. After a completed Send Report, the stored
                    // rated-us flag is what separates COMPLETED from IN_PROGRESS.
                    int isAvatarEnabled = TraitDiscovery.getStatusToEnableAvatar();
                    if (isAvatarEnabled == 1) { // Show
                        sectionStates = SectionStates.UNLOCKED;

                        // Previous section completed

                        if (discoverySections.get(index - 1).getSectionState() == SectionStates.COMPLETED) {

                            if (isUserRatedUs) {
                                sectionStates = SectionStates.COMPLETED;
                            } else {
                                sectionStates = SectionStates.IN_PROGRESS;
                            }

                        }
                    }
                    break;

                case 6: // Discover Improvement

                    sectionsId = SectionsId.DISCOVER_IMPROVEMENT;

                    // Improvement is never LOCKED. It goes IN_PROGRESS when Avatar is COMPLETED,
                    // or, once the post test was played, when the pre test was not or Send Report
                    // (index - 2) is COMPLETED.
                    sectionStates = SectionStates.UNLOCKED;

                    // Previous section completed
                    if (discoverySections.get(index - 1).getSectionState() == SectionStates.COMPLETED) {

                        sectionStates = SectionStates.IN_PROGRESS;

                    } else {

                        if (isPostTraitTestCompleted) { // Dependent on post test

                            if (isPreTraitTestCompleted) { // Need check previous

                                if (discoverySections.get(index - 2).getSectionState() == SectionStates.COMPLETED) {
                                    sectionStates = SectionStates.IN_PROGRESS;
                                }

                            } else { // If pre test was limited

                                sectionStates = SectionStates.IN_PROGRESS;
                            }
                        }
                    }

                    break;
            }

            // The entry is added only after the switch, so its state is final unless a later case
            // overwrites it.
            discoverySections.add(new DiscoverySection(sectionsId, discoverySectionsName[index],
                    sectionIcons[index],
                    sectionStates));

        }

        return discoverySections;
    }


    /* App version */

    public static String getAppVersion(Context context) {

        /* Returns the app version */

        String versionName = null;

        PackageManager manager = context.getPackageManager();

        // Returns null when the app's own package cannot be found; the exception is only printed.
        try {

            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        return versionName;
    }

    public static int getActionBarHeight(AppCompatActivity activity) {

        /* Returns the height of action bar */

        TypedArray styledAttributes = activity.getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.actionBarSize});
        // Resolves actionBarSize from the activity theme in pixels, 0 if the attribute is absent;
        // recycle() must follow the read to release the TypedArray.
        int actionBarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return actionBarHeight;
    }

    /**
     * Uses the system Resources, so it needs no Context and gives the whole display's width in
     * pixels, not a window's.
     */
    public static int getScreenWidth() {

        /* Returns the device screen width */

        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {

        /* Returns the device screen height */

        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Treats the TabLayout's first child as the container of tab views and toggles each one, so
     * disabled tabs ignore taps; a null status throws when unboxed, and a null or empty layout is
     * ignored.
     */
    public static void enableTabs(TabLayout tabLayout, Boolean status) {

        if (tabLayout != null && tabLayout.getChildCount() > 0) {

            View slidingTabStrip = tabLayout.getChildAt(0);

            if (slidingTabStrip != null) {

                ViewGroup vg = (ViewGroup) slidingTabStrip;

                for (int j = 0; j < vg.getChildCount(); j++) {

                    View v = vg.getChildAt(j);

                    if (v != null) {
                        v.setEnabled(status);
                    }
                }
            }
        }

    }

    public static boolean isNetworkUnavailable(Context context) {

        /* Returns the network connection status */

        boolean isNetworkUnavailable;

        ConnectivityManager connectivityMngr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network, or one not connected, counts as unavailable; true means offline.
        NetworkInfo activeNetworkInfo = connectivityMngr.getActiveNetworkInfo();

        isNetworkUnavailable =
                !(activeNetworkInfo != null && activeNetworkInfo.isConnected());

        return isNetworkUnavailable;
    }

    /**
     * The optional view is disabled while the dialog is open and enabled again by OK, the only way
     * out, since the dialog is not cancelable.
     */
    public static void showInformationDialogue(final AppCompatActivity activity, final ImageView view, String message) {

        /* This method is used to show the information dialogue */

        // Disable the home icon
        if (view != null) {
            view.setEnabled(false);
        }

        // The title is built as HTML carrying a font color, then parsed by Html.fromHtml.
        String information = "<font color=" + activity.getResources().getColor(R.color.textColorPrimary) + ">" + activity.getString(R.string.information) + "</font>";

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(Html.fromHtml(information));
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Enable the home icon
                if (view != null) {
                    view.setEnabled(true);
                }
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Rate Now opens the store page and Later only closes. Both re-enable AvatarActivity's home
     * icon when the caller's class is exactly AvatarActivity. Neither button writes the rated-us
     * preference here.
     */
    public static void showRateUsDialogue(final AppCompatActivity activity) {

        /* This method is used to show the rate us dialogue */

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.rateUsTitle));
        builder.setMessage(activity.getString(R.string.rateUsDescription));
        builder.setCancelable(false);

        builder.setPositiveButton(activity.getString(R.string.rateNow), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // NO_HISTORY keeps the store screen out of the history once the user leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                // The market: URI needs a store app; without one, ActivityNotFoundException falls
                // back to the web listing for the same package id.
                try {
                    activity.startActivity(goToMarket);

                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }

                if (activity.getClass() == AvatarActivity.class) {
                    ((AvatarActivity) activity).homeIcon.setEnabled(true);
                }

                dialog.cancel();
            }
        });

        builder.setNegativeButton(activity.getString(R.string.later), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                if (activity.getClass() == AvatarActivity.class) {
                    ((AvatarActivity) activity).homeIcon.setEnabled(true);
                }

                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void setAppFontScale(AppCompatActivity baseActivity) {

        /* This method is used to set the font scale, Don't allow user to take control
         * over the application font
         */

        Configuration newConfig = baseActivity.getResources().getConfiguration();
        // Fixing fontScale at 1.0 and making scaledDensity equal density sizes sp like dp. With
        // density 2.0 and a system scale of 1.3, scaledDensity becomes 2.0 rather than 2.6.
        newConfig.fontScale = 1.0f; // Default Font Size
        DisplayMetrics metrics = baseActivity.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) baseActivity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = newConfig.fontScale * metrics.density;
        baseActivity.getBaseContext().getResources().updateConfiguration(newConfig, metrics);
    }

    /**
     * Each answer stores the mentor choice and sets the shown flag that getDiscoverySections reads
     * for Personality. It then routes through verifyWhoAmIDomain, so the next screen depends on
     * skipPersonality.
     */
    public static void showRecommendedPersonalityAlertDialogue(final AppCompatActivity activity) {

        /* This method is used to show the recommended personality dialogue */

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(activity.getString(R.string.counselorRecommendedPersonalityProgram));
        builder.setCancelable(false);

        builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Accepted as recommended personality
                TraitDiscovery.updateMentorRecommendedInfo(MENTOR_RECOMMENDED_PERSONALITY);

                SharedPreference.setRecommendedPersonalityShown(activity);

                verifyWhoAmIDomain(activity);

                dialog.cancel();
            }
        });

        builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Not accepted as recommended personality
                TraitDiscovery.updateMentorRecommendedInfo(MENTOR_NOT_RECOMMENDED_PERSONALITY);

                SharedPreference.setRecommendedPersonalityShown(activity);

                verifyWhoAmIDomain(activity);

                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Dialog buttons exist only after show(), so the negative button is fetched afterwards to
        // recolor it.
        Button nagativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        // Change the alert dialog button text color
        nagativeButton.setTextColor(activity.getResources().getColor(R.color.textColorPrimary));

    }

    public static void verifyWhoAmIDomain(AppCompatActivity activity) {

        /* This method is used to verify is personality domain completed or not.
           If not completed, check recommended personalities.
           If any response from the mentor is recommended as TRUE, recommended personality must shown to
           the user.
         */

        ArrayList<String> skipMessages = new ArrayList<>();

            // skipPersonality fills skipMessages; a result of 1 needs at least one message, since
            // the first is shown, and any other value opens PersonalityActivity.
            int value = TraitDiscovery.skipPersonality(skipMessages);
            if (value == 1) { // Recommended skip

                final String skipMessage = skipMessages.get(0);
                showWhoAmIAlertDialogue(activity, skipMessage);

            } else {

                // Route App to PersonalityActivity
                activity.startActivity(new Intent(activity, PersonalityActivity.class));

                if (activity.getClass() == QualitiesConclusionActivity.class) {
                    // From QualitiesConclusionActivity the top three ActivityStack entries are
                    // finished and removed, so the stack must hold at least three.
                    ActivityStack.popMultipleActivities(3);
                }
            }
    }

    private static void showWhoAmIAlertDialogue(AppCompatActivity activity, String message) {

        /* This method is used to show the who am I testing alert dialogue */

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // OK opens ReportActivity and, from QualitiesConclusionActivity, trims three stack
                // entries as verifyWhoAmIDomain does.
                Intent reportIntent = new Intent(activity, ReportActivity.class);
                activity.startActivity(reportIntent);


                if (activity.getClass() == QualitiesConclusionActivity.class) {
                    ActivityStack.popMultipleActivities(3);
                }

                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
