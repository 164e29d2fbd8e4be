/*
 * Downloads one mentor's photo as Base64 text and puts it into a given ImageView, showing a
 * progress label meanwhile. onPreExecute swaps the label in and the image out, and doInBackground
 * reads the response for mentorId, setting isExists false on any error. onPostExecute swaps them
 * back and decodes the text into a bitmap. It falls back to a grey person icon when the download
 * failed, the text is empty or it is not valid Base64.
 */
package com.dralera.discovery.report;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.ReportActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class MentorImageAsync extends AsyncTask<String, String, String> {

    private final WeakReference<ReportActivity> activityWeakReference;
    private final TextView progress;
    private final ImageView imageView;
    private int mentorId;
    /**
     * Written on the background thread and read in onPostExecute; false means the download failed
     * and the result is null.
     */
    boolean isExists = true;

    public MentorImageAsync (WeakReference<ReportActivity> activityWeakReference, TextView progress, ImageView imageView, int mentorId) {
        this.activityWeakReference = activityWeakReference;
        this.progress = progress;
        this.imageView = imageView;
        this.mentorId = mentorId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progress.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.INVISIBLE);
    }

    @SuppressWarnings("PointlessBooleanExpression")
    @Override
    protected String doInBackground(String... strings) {

        String urlStr = "https://www.mentor-service.example/discover_personality/mentor_details/ClinicianImages/" +
                "DownloadImage.php?id=" + mentorId;

        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream stream = connection.getInputStream();

            reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder buffer = new StringBuilder();
            String line;
            // readLine drops line breaks, so a Base64 body split across lines is joined into one
            // string.
            while ((line = reader.readLine()) != null)
            {
                buffer.append(line);
            }
            return buffer.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
            isExists = false;
        }
        finally {
            if (connection != null)
                connection.disconnect();
            try {
                if (reader != null)
                    reader.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after an exception, when isExists is already false.
        return null;
    }

    @Override
    protected void onPostExecute(String encodedBytes) {
        progress.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);

        // The isExists check comes first, so a null result never reaches isEmpty.
        if (isExists == true && !encodedBytes.isEmpty()) {
            System.out.println("MentorImage: encodedBytes: |" + encodedBytes + "|");
            try {
                // Malformed input, such as an error page, throws here and shows the placeholder.
                byte[] decodeBytes = Base64.decode(encodedBytes, Base64.DEFAULT);
                System.out.println("MentorImage: decodedBytes: " + decodeBytes);

                // decodeByteArray returns null for bytes that are not an image, which leaves the
                // view empty rather than showing the placeholder.
                Bitmap mentorImageBitmap = BitmapFactory.decodeByteArray(decodeBytes,0, decodeBytes.length);
                imageView.setImageBitmap(mentorImageBitmap);
            } catch (IllegalArgumentException e) {
                imageView.setImageResource(R.drawable.ic_app_person_grey_24dp);
            }
        }
        else {
            imageView.setImageResource(R.drawable.ic_app_person_grey_24dp);
        }

    }
}
