/*
 * Drives ReportActivity under Robolectric through the report flow: the submit checks on the two
 * email fields, the optional-details dialog, the storage permission request, the counselor
 * directory download, the mail send, the metrics upload after it, and the single-mentor card. Each
 * test has the database built and a country row stored in setUp, opens the screen with the
 * testMode extra, fills fields and presses dialog buttons, then calls settle() so that main-looper
 * work and the AsyncTasks held on the paused executor both run to the end before the assertions.
 * send() and startSend() chain submit, Skip and a granted permission result, so tests that care
 * only about the outcome reuse them. Outcomes are read from dialog messages, started intents,
 * written files, the GreenMail server that standIns.mail() returns, and rows read back through
 * TraitDiscovery.
 */
package com.dralera.discovery.activity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dralera.discovery.AppDriver;
import com.dralera.discovery.R;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.common.DiscoveryDBUpdater;
import com.dralera.discovery.dialog.MentorDetailsDialog;
import com.dralera.discovery.dialog.MentorDialog;
import com.dralera.discovery.report.MentorDetails;
import com.dralera.discovery.report.StandIns;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import net.gotev.uploadservice.UploadService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/**
 * Extends AppDriver, which supplies app, dialog(), launch(), follow() and answer(). The standIns
 * rule supplies the mail server, the mentor directory and the upload target, and each test starts
 * only the ones it needs.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest extends AppDriver {

    /**
     * Both permissions appear in the order the activity requests them. assertArrayEquals compares
     * order, and the result arrays passed to onRequestPermissionsResult line up with this array by
     * index.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Every send uses this user address. metricsAreUploadedAfterASend checks that the uploaded
     * file is named by its hash and that the file's contents do not hold the address itself.
     */
    private static final String USER = "ann.lee@example.org";

    @Rule
    public StandIns standIns = new StandIns();
    /**
     * Holds every task that ShadowPausedAsyncTask hands it until runAll() is called, so each test
     * decides when the activity's background steps run.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        // Creates or upgrades the app database before each test, because the country, mentor and
        // response rows written below and by the tests need its tables.
        new DiscoveryDBUpdater().checkAndUpdateDB(app);
        // Several tests rely on this default row: reportIsMailedToTheChosenCounselor finds it in
        // the report as Asia and India. Tests that need another region overwrite it.
        TraitDiscovery.dhdiscoveryInsertUserCountry(1, 95, -1);
        // The async tasks run when settle() says, on this thread.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /**
     * Use open() when only the activity is needed. Use screen() when the test must also pause,
     * stop or destroy it.
     */
    private ReportActivity open() {
        return screen().get();
    }

    /**
     * setup() runs create, start and resume. The screen's first dialog, such as the counselor
     * question, can therefore already be showing when the caller gets the controller.
     */
    private ActivityController<ReportActivity> screen() {
        return Robolectric.buildActivity(ReportActivity.class, new Intent().putExtra("testMode", 1)).setup();
    }

    /** Runs the posted work and the background tasks until both are done. */
    private void settle() {
        // Idles the main looper for one second of clock time, then runs every queued background
        // task, and repeats while runAll() reports that it ran any. For example, after Submit the
        // first pass may find one task, so runAll() returns 1. The next idle delivers that task's
        // result, which may post another task. The loop ends on the first pass where runAll()
        // returns 0.
        do shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); while (background.runAll() > 0);
    }

    /**
     * Works only for dialogs that have the standard android.R.id.message TextView. The details and
     * directory dialogs are read through their own view ids instead.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Idles after the click so that whatever the button posts, such as the next dialog, is showing
     * before the caller looks. It does not run background tasks, so callers that start one follow
     * with settle().
     */
    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Both fields are overwritten on each call, so submitChecksRunInOrder can reuse one screen for
     * every case.
     */
    private void submit(ReportActivity activity, String mentor, String user) {
        ((EditText) activity.findViewById(R.id.mentorEmail)).setText(mentor);
        ((EditText) activity.findViewById(R.id.userEmail)).setText(user);
        // The settle() after the tap lets the checks finish and any dialog they raise show before
        // the caller reads dialog().
        activity.findViewById(R.id.submit).performClick();
        settle();
    }

    /** Submit, Skip in the optional-details dialog, then storage granted when asked; the send runs. */
    private void send(ReportActivity activity, String mentor) {
        startSend(activity, mentor);
        // The second settle runs the send task that the permission grant started, along with
        // whatever that task posts back.
        settle();
    }

    /** The steps of send up to the send's start. */
    private void startSend(ReportActivity activity, String mentor) {
        // After this submit, the current dialog is the optional-details dialog.
        submit(activity, mentor, USER);
        // The negative button of the details dialog is Skip. Its positive button first asks for
        // the fields to be filled, as optionalDetailsThenStoragePermission shows.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        // The permissions are granted in the shadow application as well as reported granted in the
        // callback, so the stored permission state matches the result array.
        shadowOf(app).grantPermissions(STORAGE);
        // The callback is called directly with request code 1. It starts the send but does not run
        // it; that happens in settle().
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
    }

    /** Rates every competency of a sub-domain, so it counts as played. */
    private static void play(int program, int sub) {
        // Each sub-domain has four competencies, and all four are rated here with value 7. The
        // (program, sub) pairs used by the tests are (1, 11) and (2, 21).
        for (int competency = 1; competency <= 4; competency++)
            TraitDiscovery.dhdiscoveryDhUserSelectedCompentencyValue(program, sub, competency, 7, 1);
    }

    /** Answers the quick situations of both quizzes (quiz, group, situation, answer), which opens the report. */
    private static void finishQuizzes() {
        // The group number 2 * quiz - 2 + situation numbers groups across both quizzes. Quiz 1
        // gives groups 1 and 2, quiz 2 gives groups 3 and 4, and every situation is answered with
        // 2.
        for (int quiz = 1; quiz <= 2; quiz++)
            for (int situation = 1; situation <= 2; situation++)
                TraitDiscovery.updateUserResponseLog(quiz, 2 * quiz - 2 + situation, situation, 2);
    }

    @Test
    public void submitChecksRunInOrder() {
        ReportActivity activity = open();
        // Each case passes every check before the one it targets. The first has an empty mentor
        // field. The second has a mentor value with no @. The third has a valid mentor but a user
        // address that ends at the @. The expected messages therefore show the order in which the
        // checks run.
        String[][] cases = {
                {"", USER, activity.getString(R.string.emptyFields)},
                {"counselor", USER, activity.getString(R.string.invalidMentorMailEmail)},
                {"mentor@example.org", "ann.lee@", activity.getString(R.string.invalidUserEmail)}};
        for (String[] c : cases) {
            submit(activity, c[0], c[1]);
            assertEquals(c[2], message(dialog()));
            // Dismissing the error must leave Submit enabled, or the next case could not be
            // submitted on the same screen.
            press(dialog(), AlertDialog.BUTTON_POSITIVE);
            assertTrue(activity.findViewById(R.id.submit).isEnabled());
        }
        // Both addresses below are valid, so only the missing active network can raise this
        // dialog. This shows the network check comes after the address checks.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        submit(activity, "mentor@example.org", USER);
        assertEquals(activity.getString(R.string.noNetwork), message(dialog()));
    }

    @Test
    public void optionalDetailsThenStoragePermission() {
        ReportActivity activity = open();
        submit(activity, "mentor@example.org", USER);
        // Kept in a variable so it can be pressed again after the fillUpAlert dialog is dismissed;
        // it stays usable behind that alert.
        Dialog details = dialog();
        press(details, AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.fillUpAlert), message(dialog()));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);

        // Skip leads straight to the storage request, as the last requested permissions show.
        press(details, AlertDialog.BUTTON_NEGATIVE);
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permissionDeniedDescription), message(dialog()));

        // The same request code is answered again, now granted, so a denial leaves the screen able
        // to continue.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        // No settle() runs here, so the send task is still held in the paused executor and its
        // ProgressDialog is the current dialog.
        assertTrue(dialog() instanceof ProgressDialog);
    }

    @Test
    public void reportThatCannotBeWrittenIsNotSent() {
        ReportActivity activity = open();
        // Without its database the engine cannot write the report.
        assertTrue(new File("/data/data/com.dralera.discovery/databases/DiscoveryDB_v2.0.db").delete());
        // send() grants storage and settles, so writing the report is attempted after the database
        // file is gone.
        send(activity, "mentor@example.org");
        assertEquals(activity.getString(R.string.reportNotFoundDescription), message(dialog()));
    }

    @Test
    public void refusedMailGoesToAMailAppWithTheErrorLog() throws Exception {
        // Registers a mail app that answers ACTION_SEND_MULTIPLE with type message/rfc822, so the
        // activity's fallback intent resolves to a component that can be started.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND_MULTIPLE).setType("message/rfc822"), mailApp);
        ReportActivity activity = open();
        send(activity, "mentor@example.org");   // no SMTP server is listening

        // With SMTP failing, the activity hands the mail to the registered app. The intent carries
        // the mentor address and two streams, and error text is written to error_log.txt in the
        // external files directory.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[]{"mentor@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(2, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        String log = new String(Files.readAllBytes(new File(activity.getExternalFilesDir(null), "error_log.txt").toPath()));
        assertTrue(log.contains("Error Message"));
        // The count of mentor-info rows is what matters here; the four lists are only filled. No
        // row is stored when the mail did not go out over SMTP.
        assertEquals(0, TraitDiscovery.dhdiscoveryGetMentorInfo(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>()));
    }

    @Test
    public void mentorDirectoryUnreachableOrEmpty() throws Exception {
        // Setting this to 0 makes the screen open with the counselor question. Its positive button
        // asks for the mentor directory.
        TraitDiscovery.updateMentorRecommendedInfo(0);
        ReportActivity activity = open();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);   // choose a counselor: no directory server yet
        settle();
        // Without standIns.mentors() the directory download fails, and networkError replaces the
        // directory dialog.
        assertEquals(activity.getString(R.string.networkError), message(dialog()));

        standIns.mentors();
        TraitDiscovery.dhdiscoveryInsertUserCountry(3, 74, -1);   // no mentor works in Europe
        // A new screen reads the new country row. Its directory dialog opens with an empty list
        // rather than an error.
        activity = open();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        settle();
        ListView mentors = dialog().findViewById(R.id.mentorsList);
        assertEquals(0, mentors.getAdapter().getCount());
    }

    @Test
    public void reportIsMailedToTheChosenCounselor() throws Exception {
        // The mail server and the directory must both be running before the activity starts a
        // download or a send.
        GreenMail smtp = standIns.mail();
        standIns.mentors();
        // Two played sub-domains and both finished quizzes make the report card reachable from the
        // sections list, where it is row 2.
        play(1, 11);
        play(2, 21);
        finishQuizzes();
        // Setting this to 0 makes the report screen start with the counselor question.
        TraitDiscovery.updateMentorRecommendedInfo(0);
        SectionsActivity sections = launch(SectionsActivity.class);
        sections.listView.getChildAt(2).findViewById(R.id.section1).performClick();
        ReportActivity activity = follow(ReportActivity.class);
        answer(AlertDialog.BUTTON_POSITIVE);   // choose a counselor
        settle();
        MentorDetailsDialog directory = (MentorDetailsDialog) dialog();
        ListView mentors = directory.findViewById(R.id.mentorsList);
        // Communication and Focus in India: one mentor of the country, one of the continent.
        assertEquals(2, mentors.getAdapter().getCount());
        // The second row holds Mei Lin. Her image view holds a BitmapDrawable after settle().
        assertEquals("Mei Lin", ((TextView) mentors.getChildAt(1).findViewById(R.id.mentorName)).getText().toString());
        assertTrue(((ImageView) mentors.getChildAt(1).findViewById(R.id.mentorImage)).getDrawable() instanceof BitmapDrawable);
        // Selecting her row and then Proceed copies her address into the mentor field, so the send
        // goes to the directory's choice.
        mentors.getChildAt(1).performClick();
        directory.findViewById(R.id.proceed).performClick();
        assertEquals("mei.lin@mentors.example", ((EditText) activity.findViewById(R.id.mentorEmail)).getText().toString());

        ((EditText) activity.findViewById(R.id.userEmail)).setText(USER);
        activity.findViewById(R.id.submit).performClick();
        settle();
        Dialog details = dialog();
        ((EditText) details.findViewById(R.id.userName)).setText("Ann Lee");
        // Unlike Skip in send(), the positive button here sends the filled-in name along; it shows
        // up in the mail body below.
        press(details, AlertDialog.BUTTON_POSITIVE);
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        settle();

        // waitForIncomingEmail blocks until the message reaches GreenMail.
        assertTrue(smtp.waitForIncomingEmail(1));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("mei.lin@mentors.example", mail.getAllRecipients()[0].toString());
        MimeMultipart parts = (MimeMultipart) mail.getContent();
        assertTrue(GreenMailUtil.getBody(parts.getBodyPart(0)).contains("Name  : Ann Lee"));
        assertTrue(parts.getBodyPart(1).getFileName().startsWith("ann_lee_example_org_Discover_"));
        // The report text carries the continent and country from the row stored in setUp.
        assertTrue(GreenMailUtil.getBody(parts.getBodyPart(1)).contains("Asia|India|"));
        // On success, the final dialog's text names the mentor the report went to.
        assertTrue(((TextView) dialog().findViewById(R.id.textView)).getText().toString().contains("mei.lin@mentors.example"));

        ArrayList<String> mentor = new ArrayList<>(), user = new ArrayList<>(), name = new ArrayList<>(), phone = new ArrayList<>();
        // One successful send stores one mentor-info row. The parallel lists hold the mentor
        // address, the user address and the name at index 0.
        assertEquals(1, TraitDiscovery.dhdiscoveryGetMentorInfo(mentor, user, name, phone));
        assertEquals("mei.lin@mentors.example " + USER + " Ann Lee", mentor.get(0) + " " + user.get(0) + " " + name.get(0));
    }

    @Test
    public void eachRegionSendsWithItsOwnAccount() throws Exception {
        GreenMail smtp = standIns.mail();
        send(open(), "mentor@example.org");   // Asia: region one's account
        // Region one's login is refused from now on; Europe sends with region two's.
        smtp.getUserManager().deleteUser(smtp.getUserManager().getUser("reports@region-one.mailer.example"));
        TraitDiscovery.dhdiscoveryInsertUserCountry(3, 74, -1);
        send(open(), "mentor@example.org");
        // waitForIncomingEmail(2) counts every message on the server, including the first send's.
        // It passes only if the second login succeeded with another account.
        assertTrue(smtp.waitForIncomingEmail(2));
    }

    @Test
    public void screenClosedDuringADownloadOrSendShowsNothingMore() throws Exception {
        // Setting this to 0 makes the screen open with the counselor question, whose positive
        // button starts the directory download.
        TraitDiscovery.updateMentorRecommendedInfo(0);
        ActivityController<ReportActivity> screen = screen();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);   // choose a counselor: the download starts
        // The download's progress dialog is captured before the screen is torn down.
        Dialog progress = dialog();
        screen.pause().stop().destroy();
        // The task and its result run only after destroy. The latest dialog is still that progress
        // dialog, so the result opened nothing on the closed screen.
        settle();
        assertSame(progress, dialog());

        // A send still stores that the report went.
        GreenMail smtp = standIns.mail();
        screen = screen();
        // Declining the counselor question leaves the fields empty for startSend to fill by hand.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);   // no counselor
        startSend(screen.get(), "mentor@example.org");
        progress = dialog();
        screen.pause().stop().destroy();
        settle();
        assertSame(progress, dialog());
        // The mail still goes out, and the mentor-info row is still stored, although the screen
        // was gone when the task finished.
        assertTrue(smtp.waitForIncomingEmail(1));
        assertEquals(1, TraitDiscovery.dhdiscoveryGetMentorInfo(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>()));
    }

    @Test
    public void metricsAreUploadedAfterASend() throws Exception {
        standIns.mail();
        // A new temporary directory per run, handed to standIns.uploads, is where uploaded files
        // land.
        File uploads = Files.createTempDirectory("uploads").toFile();
        standIns.uploads(uploads);
        send(open(), "mentor@example.org");

        // The upload service runs when started, as the system would run it.
        Intent upload = shadowOf(app).getNextStartedService();
        // Creates the service with the captured intent and delivers it with flags 0 and start id
        // 1.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        // The stored file's name begins with the hash from generateCryptoHashcode, not the plain
        // address.
        String prefix = TraitDiscovery.generateCryptoHashcode(USER) + "_Discover_";
        File[] stored = {};
        // The upload finishes outside settle()'s control, so the directory is polled every 100 ms,
        // up to 300 times, or about 30 seconds.
        for (int i = 0; i < 300 && stored.length == 0; i++) {
            Thread.sleep(100);
            stored = uploads.listFiles((dir, name) -> name.startsWith(prefix));
        }
        assertEquals(1, stored.length);
        String metrics = new String(Files.readAllBytes(stored[0].toPath()));
        // The metrics hold the [progress] section and never the user address.
        assertTrue(metrics.contains("[progress]") && !metrics.contains(USER));
    }

    @Test
    public void mentorDialogShowsOneMentorsCard() {
        // MentorDialog is built straight from a MentorDetails, without the directory or the
        // network.
        MentorDialog card = new MentorDialog(open(), new MentorDetails(3, "Mei Lin", "Life coach", "mei.lin@mentors.example",
                "https://mentors.example/mei-lin", new String[]{"Communication", "Focus"}));
        card.show();
        settle();
        assertEquals("Mei Lin", ((TextView) card.findViewById(R.id.mentorName)).getText().toString());
        assertEquals("Life coach", ((TextView) card.findViewById(R.id.mentorTitle)).getText().toString());
        assertEquals("https://mentors.example/mei-lin", ((TextView) card.findViewById(R.id.mentorLink)).getText().toString());
        // Specialities are shown one per line, each after a U+25CF bullet and a space.
        assertEquals("\u25cf Communication\n\u25cf Focus", ((TextView) card.findViewById(R.id.mentorSpecialities)).getText().toString());
    }
}
