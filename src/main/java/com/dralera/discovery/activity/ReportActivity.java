/*
 * Collects a counselor/mentor email and the user's email, validates them, optionally gathers a
 * name and phone, and then starts SendMailAsync once write-storage permission is held. onCreate
 * fills the fields from TraitDiscovery and wires the listeners. A submit click runs the checks,
 * opens showOptionalInformationAlert, and calls sendLogReportToMentor, which goes through
 * verifyStoragePermissions. When permission is missing, onRequestPermissionsResult resumes the
 * send after the user answers. The submit button is disabled on click and re-enabled by the OK,
 * Yes, No or Submit buttons of the follow-up dialogs. The fields mentorMailId, userMailId,
 * userName and userPhone are shared across these steps and read later by getMailBody and
 * updateUserDetails.
 */
package com.dralera.discovery.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.dralera.discovery.R;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.report.MentorDetailsAsync;
import com.dralera.discovery.report.SendMailAsync;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ReportActivity extends AppCompatActivity {

    ImageView homeIcon, informationView;
    TextView descriptionView;
    public EditText mentorEmail;
    EditText userEmail;
    String mindPazId;
    TextView submit;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only handles results
     * carrying this value.
     */
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Holds the intent's "testMode" extra, or -1 when the extra is absent. Both -1 and PRE_TEST
     * make onCreate offer the clinician dialog.
     */
    int testMode;
    /**
     * Captured from the trimmed text fields at submit time, then read by the mail task helpers;
     * null until the first submit.
     */
    String mentorMailId;
    String userMailId;
    String userName;
    String userPhone;
    public int continent;

    /**
     * The result array in onRequestPermissionsResult follows this order: read first, then write.
     */
    private final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(ReportActivity.this);
        ActivityStack.pushActivity(this);
        // A fresh launch reads testMode from the intent, while a recreation restores it from the
        // saved state, where onSaveInstanceState stores it.
        if(savedInstanceState == null){
            testMode = getIntent().getIntExtra("testMode",-1);
        } else{
            testMode = savedInstanceState.getInt("testMode");
        }

        setContentView(R.layout.activity_report_latest);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(VectorDrawableCompat.create(getResources(), R.drawable.ic_app_arrow_left_white_40dp, getTheme()));
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        homeIcon = findViewById(R.id.homeIcon);
        informationView = findViewById(R.id.instruction);
        descriptionView = findViewById(R.id.description);
        mentorEmail = findViewById(R.id.mentorEmail);
        userEmail = findViewById(R.id.userEmail);
        submit = findViewById(R.id.submit);
        // Starts with the non-Asia id and switches to the Asia id when the user's continent, as
        // returned by TraitDiscovery, equals ASIA_CONTINENT. The chosen id is later shown in the
        // description markup and may be written into the mentor field by showClinicianAlert.
        mindPazId = getString(R.string.nonAsiaMindPaz);
        ArrayList continentArray = new ArrayList();
        continent = TraitDiscovery.dhdiscoveryGetUserContinent(continentArray);
        if(continent == DiscoveryLiteral.ASIA_CONTINENT) {
            mindPazId = getString(R.string.asiaMindPaz);
        }

        // Built as HTML and rendered through Html.fromHtml, so the br and b tags become line
        // breaks and bold text. The color resource's int value and mindPazId are spliced into the
        // font tag.
        String mentorHtmlText = "<b>"+"Congratulations!"+"</b>" +"<br><br>" +
                "You can now send the ratings of your qualities and the results of the personality quizzes to your Counselor/Mentor.<br><br>" +
                "If you don't have a Counselor/Mentor please enter" +" <font color="+getResources().getColor(R.color.lightCyan)+"><b>"+mindPazId+"</b></font>"+" in the counselor/Mentor email section.<br><br>" +
                "Any information disclosed to your counselor/mentor will remain confidential. No information shall be disclosed to any other individual without authorization.";

        String noMentorHtmlText = "Any information disclosed to your counselor/mentor will remain confidential. No information shall be disclosed to any other individual without authorization.";

        // When the user is marked as not recommended for a mentor, only the confidentiality
        // sentence is shown instead of the full instructions.
        String htmlTextFinalText = (TraitDiscovery.getMentorRecommendedInfo() == DiscoveryLiteral.MENTOR_NOT_RECOMMENDED_PERSONALITY) ? noMentorHtmlText:mentorHtmlText;

        descriptionView.setText(Html.fromHtml(htmlTextFinalText));

        ArrayList<String> mentorMailList = new ArrayList();
        ArrayList<String> userMailList = new ArrayList();
        ArrayList<String> name = new ArrayList();
        ArrayList<String> phone = new ArrayList();

        // TraitDiscovery fills the four lists, and only element 0 of each is read. Each list must
        // therefore get at least one entry, or get(0) throws IndexOutOfBoundsException.
        TraitDiscovery.dhdiscoveryGetMentorInfo(mentorMailList,userMailList,name,phone);
        mentorEmail.setText(mentorMailList.get(0));
        mentorEmail.setSelection(mentorMailList.get(0).length());
        userEmail.setText(userMailList.get(0));
        userEmail.setSelection(userMailList.get(0).length());
        userName = name.get(0);
        userPhone = phone.get(0);

        // In post-test mode, the mentor field is blanked when it holds either of the two fixed
        // addresses, so the user must type one in.
        if(testMode == DiscoveryLiteral.POST_TEST) {
            if(mentorMailList.get(0).equals("counselor.in@mentorservice.example")||
               mentorMailList.get(0).equals("counselor.us@mentorservice.example")){
                mentorEmail.setText("");
            }
        }

        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                // Disabled first so a second tap cannot trigger the back action again.
                homeIcon.setEnabled(false);
                onBackPressed();
            }
        });

        informationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoveryLiteral.showInformationDialogue(ReportActivity.this, informationView, getString(R.string.reportInstructions));
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled for the whole validation and send path. Each error dialog's OK button
                // turns it back on.
                setSubmitEnable(false);
                hideKeyBoard();

                mentorMailId = mentorEmail.getText().toString().trim();
                userMailId = userEmail.getText().toString().trim();

                // The checks run in order and stop at the first failure: empty fields, then the
                // mentor address, then the user address, then the network. Only input that passes
                // all four reaches the optional-details dialog.
                if (TextUtils.isEmpty(mentorMailId) || TextUtils.isEmpty(userMailId))
                    showReportStatusAlert(getString(R.string.emptyFields), false);
                else if (isInvalidMailId(mentorMailId))
                    showReportStatusAlert(getString(R.string.invalidMentorMailEmail), false);
                else if (isInvalidMailId(userMailId))
                    showReportStatusAlert(getString(R.string.invalidUserEmail), false);
                else if (DiscoveryLiteral.isNetworkUnavailable(getApplicationContext()))
                    showReportStatusAlert(getString(R.string.noNetwork), false);
                else
                    showOptionalInformationAlert();
            }
        });

        // The clinician prompt appears only when the user is not recommended for a mentor and the
        // screen was opened in pre-test mode or without a testMode extra.
        if( (TraitDiscovery.getMentorRecommendedInfo() == DiscoveryLiteral.MENTOR_NOT_RECOMMENDED_PERSONALITY) && ( (testMode == DiscoveryLiteral.PRE_TEST) || (testMode ==-1) ) ) {
            showClinicianAlert();
        }
    }

    private boolean isInvalidMailId(String mailId){
        if(!android.util.Patterns.EMAIL_ADDRESS.matcher(mailId).matches())
            return true;
        return false;
    }

    private void downloadMentorDetails(){
        // The activity is handed over behind a WeakReference, so the background task does not keep
        // it alive.
        MentorDetailsAsync mentorDetailsAsync = new MentorDetailsAsync(new WeakReference<>(ReportActivity.this));
        mentorDetailsAsync.execute();
    }

    private void sendLogReportToMentor(){
        // Starts the mail task only when permission is already granted. Otherwise a permission
        // request is made, and the send resumes from onRequestPermissionsResult.
        if(verifyStoragePermissions()) {
            SendMailAsync sendMailAsync = new SendMailAsync(new WeakReference<>(ReportActivity.this), mentorMailId, userMailId);
            sendMailAsync.execute();
        }
    }

    public void updateUserDetails(){
        // Persists the values captured during submit and the optional-details dialog. If
        // getMailBody ran first, empty name or phone values will already hold its placeholder
        // text.
        TraitDiscovery.dhdiscoveryUpdateUserMentorInfo(mentorMailId,userMailId,userName,userPhone);
    }

    /**
     * Builds a plain-text body around userMailId, userName and userPhone. Empty name or phone
     * values are replaced with a placeholder sentence, and the replacement is written back to the
     * fields, so it stays in place afterwards.
     */
    public String getMailBody(){
        String mailBody;
        mailBody = "Hello,\n\n";
        mailBody += "Hope you are doing well.\n";
        mailBody += "This is to inform you that you have been sent a report from Discover Personality App by Acme Labs. Please find the report attached.\n\n";
        mailBody += "Additionally, if you can contact the sender to check if they would like to participate in the emotional health program. Their details are as mentioned below.";
        mailBody += "\nEmail : " + userMailId;
        if(userName.equals(""))
            userName = "Not shared by the client";
        if(userPhone.equals(""))
            userPhone = "Not shared by the client";
        mailBody += "\nName  : " + userName;
        mailBody += "\nPhone : " + userPhone;
        mailBody += "\n\nRequesting you to keep the report and all the above mentioned personal details strictly confidential.\n\n";
        mailBody += "In case of any technical difficulties, please contact our technical team on\n";
        mailBody += "support@acme-labs.example\n\n";
        mailBody += "Have a good day!\n\n";
        mailBody += "Regards,\n";
        mailBody += "Team Acme Labs";
        return mailBody;
    }

    public void setSubmitEnable(boolean isEnable){
        // The background switches between cyan and light grey, so the enabled state can be seen.
        int submitBackground = isEnable ? R.drawable.full_cyan_corner_5dp : R.drawable.full_light_grey_corner_5dp;
        submit.setEnabled(isEnable);
        submit.setBackgroundResource(submitBackground);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles the action bar menu items.
     * The first item is the <- (left-arrow) icon at the left of the app bar. This causes the
     * activity back navigation.
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow. It behaves like the home icon: it hides the
        // keyboard and goes back.
        if (item.getItemId() == android.R.id.home) {
            hideKeyBoard();
            onBackPressed();
            return true;
        } else return false;
    }

    private void hideKeyBoard() {
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true to consume touches that reach the activity, which hides the soft keyboard
        // on taps outside the input views.
        super.onTouchEvent(event);
        hideKeyBoard();
        return true;
    }

    public void setMentorImage(ImageView profileDisplay){
        // Looks for user_selected_mentor.png in the app's external files directory. It decodes the
        // file into the given view when present, and uses the grey person icon otherwise.
        File profilePicFile = new File(getExternalFilesDir("") + "" + File.separator + "user_selected_mentor.png");
        if (profilePicFile.exists()) {
            Bitmap profilePic = BitmapFactory.decodeFile(profilePicFile.getAbsolutePath());
            profileDisplay.setImageBitmap(profilePic);
        } else {
            profileDisplay.setImageResource(R.drawable.ic_app_person_grey_24dp);
        }
    }

    /**
     * Check whether app has the permission to write-read to the phone storage.
     */

    private boolean verifyStoragePermissions() {
        // Only WRITE_EXTERNAL_STORAGE is checked. When it is not granted, both storage permissions
        // are requested under REQUEST_EXTERNAL_STORAGE and false is returned; the answer arrives
        // later in onRequestPermissionsResult.
        boolean successful = false;
        int storagePermissionStates = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermissionStates != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            } else
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        } else
            successful = true;
        return successful;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean rationalDisplayed = false;

        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                // Each branch ends with break, so only the first result decides the outcome, and
                // that result is the read permission. For example, [GRANTED, GRANTED] sends the
                // report. [DENIED, ...] shows the denied alert when the system would not show a
                // rationale, and the retry prompt otherwise. An empty array runs no branch.
                for (int result = 0; result < grantResults.length; result++) {
                    if (grantResults[result] == PackageManager.PERMISSION_GRANTED) {
                        sendLogReportToMentor();
                        break;
                    }
                    if (grantResults[result] == PackageManager.PERMISSION_DENIED) {
                        // shouldShowRequestPermissionRationale on the activity exists only from
                        // API 23. Older versions go straight to the denied alert.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if(!shouldShowRequestPermissionRationale(permissions[result]) && !rationalDisplayed) {
                                showPermissionDeniedAlert();
                                break;
                            } else{
                                showPermissionAlert();
                                break;
                            }
                        } else {
                            if (!rationalDisplayed) {
                                showPermissionDeniedAlert();
                                break;
                            } else{
                                showPermissionAlert();
                                break;
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Text dialog for validation and send outcomes. With isReportSent it pops and finishes the
     * activity; without it, it re-enables submit so the user can try again.
     */
    public void showReportStatusAlert(String message, final boolean isReportSent) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ReportActivity.this);
        builder.setMessage(Html.fromHtml(message));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isReportSent) {
                    ActivityStack.popActivity(ReportActivity.this);
                    dialog.cancel();
                    finish();
                } else {
                    setSubmitEnable(true);
                    dialog.cancel();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void showReportStatusAlertDialog(String message, final boolean isReportSent) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ReportActivity.this);
        builder.setCancelable(false);
        // Same outcome handling as showReportStatusAlert, but the message sits in a custom layout
        // that adds two social-link buttons.
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_report_sent_successfully, null);
        builder.setView(dialogView);
        TextView messageView = dialogView.findViewById(R.id.textView);
        ImageButton instaImageBtn = dialogView.findViewById(R.id.imageBtn_insta);
        ImageButton linkedImageBtn = dialogView.findViewById(R.id.imageBtn_linkedin);

        instaImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes an in-app URL, a web URL and the app package to check;
                // openInstagramLinkedin picks between the two URLs.
                openInstagramLinkedin("http://instagram.com/_u/acmelabs_example","https://instagram.com/acmelabs_example","com.instagram.android");
            }
        });

        linkedImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagramLinkedin("https://www.linkedin.com/company/acme-labs-example/","https://www.linkedin.com/company/acme-labs-example/","com.linkedin.android");
            }
        });
        messageView.setText(Html.fromHtml(message));

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isReportSent) {
                    ActivityStack.popActivity(ReportActivity.this);
                    dialog.cancel();
                    finish();
                } else {
                    setSubmitEnable(true);
                    dialog.cancel();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    void openInstagramLinkedin(String appUrl,String webUrl,String packageName){
        Intent intent;
        try {
            // getPackageInfo throws when the package is not installed. The catch then falls back
            // to the web URL in a browser.
            getBaseContext().getPackageManager()
                    .getPackageInfo(packageName, 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        } catch (Exception e) {
            intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(webUrl));
        }
        // Starting an activity from a non-Activity context such as the base context requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(intent);
    }

    private void showPermissionDeniedAlert(){
        // Shown when storage permission is refused without a rationale. OK only re-enables submit,
        // and nothing is sent.
        AlertDialog.Builder builder = new AlertDialog.Builder(ReportActivity.this);
        builder.setTitle(R.string.permissionDeniedTitle);
        builder.setMessage(getString(R.string.permissionDeniedDescription));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setSubmitEnable(true);
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void showPermissionAlert(){
        // Yes re-enables submit and asks for the permissions again, and a grant leads
        // onRequestPermissionsResult to send. No only re-enables submit.
        AlertDialog.Builder builder = new AlertDialog.Builder(ReportActivity.this);
        builder.setTitle(R.string.permissionTitle);
        builder.setMessage(getString(R.string.permissionDescription));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setSubmitEnable(true);
                verifyStoragePermissions();
                dialog.cancel();
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setSubmitEnable(true);
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void showReportNotFoundAlert(){
        // OK re-enables submit so the user can try sending again.
        AlertDialog.Builder builder = new AlertDialog.Builder(ReportActivity.this);
        builder.setMessage(getString(R.string.reportNotFoundDescription));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setSubmitEnable(true);
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void showOptionalInformationAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.dialog_report_optional_layout, null, false);
        builder.setView(promptView);
        builder.setCancelable(false);
        // Null listeners here, with the real ones attached after show(). This stops the Submit
        // button from closing the dialog automatically, so it can stay open when both fields are
        // empty.
        builder.setPositiveButton(getString(R.string.submit), null);
        builder.setNegativeButton(getString(R.string.skip),null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The dialog's views and buttons can only be looked up after show(), so these lookups must
        // come after that call.
        final EditText userNameView = alertDialog.findViewById(R.id.userName);
        final EditText userPhoneView = alertDialog.findViewById(R.id.userPhone);
        if(userNameView != null) {
            userNameView.setText(userName);
            userNameView.setSelection(userName.length());
            userNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userNameView.setCursorVisible(true);
                }
            });
        }
        if(userPhoneView != null) {
            userPhoneView.setText(userPhone);
            userPhoneView.setSelection(userPhone.length());
            userPhoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userPhoneView.setCursorVisible(true);
                }
            });
        }

        // getButton returns the actual buttons only once the dialog is showing, which is why this
        // follows show().
        Button buttonPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button buttonNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(getCurrentFocus() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                if(userNameView != null){
                    String name = userNameView.getText().toString().trim();
                    if(userPhoneView != null){
                        String phone = userPhoneView.getText().toString().trim();
                        // When both fields are empty, an alert is shown and this dialog stays
                        // open. Otherwise each non-empty value replaces the stored one, an empty
                        // value keeps the earlier value, and the send starts.
                        if(name.isEmpty() && phone.isEmpty()) {
                            showReportStatusAlert(getString(R.string.fillUpAlert), false);
                        } else {
                            if(!name.isEmpty())
                                userName = name;
                            if(!phone.isEmpty())
                                userPhone = phone;
                            sendLogReportToMentor();
                            alertDialog.cancel();
                        }
                    }
                }
            }
        });

        // Skip sends at once with whatever name and phone came from TraitDiscovery, without
        // reading the dialog fields.
        buttonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(getCurrentFocus() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                sendLogReportToMentor();
                alertDialog.cancel();
            }
        });
    }

    public void showClinicianAlert(){

        // The title color comes from the textColorPrimary resource and is applied through font
        // markup.
        String title = "<font color="+ getResources().getColor(R.color.textColorPrimary) +">"+getString(R.string.clinicianTitle)+"</font>";
        AlertDialog.Builder builder = new AlertDialog.Builder(ReportActivity.this);
        builder.setTitle(Html.fromHtml(title));
        builder.setMessage(getString(R.string.clinicianDescription));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Yes starts downloadMentorDetails and trims the description down to the
                // confidentiality text.
                downloadMentorDetails();
                dialog.cancel();
                String text = "Any Information disclosed to your counselor/mentor will remain confidential. No information shall be disclosed to any other individual without authorization.\n\n\n";
                descriptionView.setText(Html.fromHtml(text));
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel fills the mentor field with the continent-based mindPazId chosen in
                // onCreate.
                mentorEmail.setText(mindPazId);
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("testMode", testMode);
    }

    @Override
    public void onBackPressed() {
        // Back is routed to ActivityStack.popActivity for this activity instead of the default
        // handler; the home icon and the up arrow both come here.
        ActivityStack.popActivity(this);
    }
}
