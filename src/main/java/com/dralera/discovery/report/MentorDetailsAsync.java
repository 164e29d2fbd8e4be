/*
 * Downloads mentor details for the current user's region and played sub-domains and shows them in
 * a dialog on the report screen. The constructor, on the calling thread, reads the continent,
 * country, state and first sub-domain string from TraitDiscovery. onPreExecute shows a
 * non-cancellable progress dialog, and doInBackground fetches the service response into
 * resultBuilder and returns a status code. onPostExecute dismisses the progress dialog and either
 * shows an error alert or parses the text with JsonParser into a MentorDetailsDialog. The activity
 * is held weakly, so the task does not keep a closed screen alive.
 */
package com.dralera.discovery.report;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.ReportActivity;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.dialog.MentorDetailsDialog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MentorDetailsAsync extends AsyncTask<String, Void,Integer> {

    private final WeakReference<ReportActivity> activityWeakReference;
    private ProgressDialog progressDialog;
    private String domains;
    private final StringBuilder resultBuilder;
    private int continentId, countryId, stateId;

    public MentorDetailsAsync (WeakReference<ReportActivity> activityWeakReference) {
        this.activityWeakReference = activityWeakReference;
        resultBuilder = new StringBuilder();

        continentId     = TraitDiscovery.dhdiscoveryGetUserContinent(new ArrayList<>());
        countryId       = TraitDiscovery.dhdiscoveryGetUserCountryState(new ArrayList<>(), new ArrayList<>());
        stateId         = TraitDiscovery.dhdiscoveryGetUserState();

        ArrayList<String> domainArrayList = new ArrayList<>();
        TraitDiscovery.dhdiscoveryGetUserPlayedSubDomains(domainArrayList);
        // The sub-domain list must hold at least one entry; an empty list makes get(0) throw
        // IndexOutOfBoundsException here.
        domains = domainArrayList.get(0);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        //Create a new progress dialog
        progressDialog = new ProgressDialog(activityWeakReference.get());

        //Set the dialog title
        progressDialog.setTitle("Downloading counselor details");
        //Set the dialog message
        progressDialog.setMessage("Please wait...");

        //This dialog can't be canceled by pressing the back key
        progressDialog.setCancelable(false);

        //Display the progress dialog
        progressDialog.show();
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // These codes match the ones in onPostExecute by value: 0 for a completed read and 2 for
        // any exception, including a bad URL or an HTTP error status.
        final int SUCCESS = 0, NETWORK_ERROR = 2;

        try {
            String urlStr = "https://www.mentor-service.example/discover_personality/mentor_details/discover_mentor_details.php?cont_id=" + continentId +
                    "&cid=" + countryId + "&sid=" + stateId + "&sd_str=" + domains;

            URL url = new URL(urlStr);

            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            try (InputStream inputStream = httpConnection.getInputStream();
                 InputStreamReader inputStreamReader = new InputStreamReader(inputStream)) {

                // Reads one char at a time in the platform's default charset until end of stream.
                // The text accumulates in the field, which onPostExecute reads after this method
                // returns.
                for (int data = inputStreamReader.read(); data != -1; data = inputStreamReader.read()) {
                    resultBuilder.append((char) data);
                }
            } finally {
                // disconnect runs after the streams close, whether or not the read succeeded.
                httpConnection.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return NETWORK_ERROR;
        }

        return SUCCESS;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // A screen closed meanwhile, e.g. recreated, has no window left for the dialogs.
        if (activityWeakReference.get() == null || activityWeakReference.get().isDestroyed())
            return;
        progressDialog.dismiss();
        final int SUCCESS = 0, NO_DATA_FOUND = 1, NETWORK_ERROR = 2;

        switch (result) {
            case NETWORK_ERROR:
                activityWeakReference.get().showReportStatusAlert(activityWeakReference.get().getString(R.string.networkError), false);
                break;

            case NO_DATA_FOUND:
                activityWeakReference.get().showReportStatusAlert(activityWeakReference.get().getString(R.string.misTypedMentor), false);
                break;

            case SUCCESS:
                // The parsed list can be empty or contain null entries, and it is handed to the
                // dialog as is.
                ArrayList<MentorDetails> mentorDetailsList = JsonParser.getMentorDetailsList(resultBuilder.toString());

                MentorDetailsDialog mentorDetailsDialog = new MentorDetailsDialog(activityWeakReference.get(), mentorDetailsList);
                mentorDetailsDialog.setCancelable(false);
                mentorDetailsDialog.show();
                break;
        }
    }
}
