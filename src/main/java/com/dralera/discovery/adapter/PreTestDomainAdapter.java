package com.dralera.discovery.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.CompetencyActivity;
import com.dralera.discovery.activity.PreTestDomainActivity;
import com.dralera.discovery.activity.QualitiesConclusionActivity;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoverCompentencyStats;
import com.dralera.discovery.database.games.TraitDiscoveryProgramDetails;

import java.util.ArrayList;

/**
 * Domain adapter class to display the pre test domains
 */
public class PreTestDomainAdapter extends PagerAdapter {
    /**
     * One slot per sub-program, holding the inflated card while the pager keeps it alive and null
     * after it is destroyed; getCount is the size of this list.
     */
    private ArrayList<View> domainViewList;
    private PreTestDomainActivity activity;
    public int MAX_ELEVATION_FACTOR = 8;
    private TraitDiscoveryProgramDetails subProgramDetails;

    /**
     * Constructor for domain adapter class
     *
     * @param activity          - activity which holds the view pager
     * @param subProgramDetails - program details
     */
    public PreTestDomainAdapter(PreTestDomainActivity activity, TraitDiscoveryProgramDetails subProgramDetails) {
        // The adapter holds the activity for its whole life; it reads resources from it, starts
        // activities with it and reports progress to it.
        this.activity = activity;
        this.subProgramDetails = subProgramDetails;
        this.domainViewList = new ArrayList<>();
        // Adding one card view with empty value for each domain list
        for (int i = 0; i < this.subProgramDetails.getNoOfSubPrograms(); i++) {
            domainViewList.add(null);
        }
    }

    /**
     * Return the view associated with a specified position in the view pager
     *
     * @param position - Position of the current page
     * @return The view at the specified position
     */
    public View getCardViewAt(int position) {
        // Returns null for a page the pager has destroyed or not yet created, so callers that go
        // on to findViewById must only pass a position whose card is live.
        return domainViewList.get(position);
    }

    /**
     * Return true if the value returned from instantiateItem is associated with the given view
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page key returned by instantiateItem is the card view itself, so identity comparison
        // is enough.
        return view == o;
    }

    /**
     * Instantiate the current card view with necessary details like domain description, domain image, status of the domain etc
     *
     * @param container - Group view which holds the domain cards
     * @param position  - Position of the current page
     * @return - Object of instantiated value
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Creating object of layout inflater to create the card view
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        View item = layoutInflater.inflate(R.layout.card_domain_details, container, false);
        container.addView(item);

        // Creating an object of the layouts and other elements
        final LinearLayout retakeLayout = item.findViewById(R.id.retake);
        final TextView retakeText = item.findViewById(R.id.retakeText);
        final ImageView retakeImage = item.findViewById(R.id.retakeImage);
        final LinearLayout statusLayout = item.findViewById(R.id.status);
        TextView statusText = item.findViewById(R.id.statusText);

        TextView domainName = item.findViewById(R.id.domainName);
        ImageView domainLogo = item.findViewById(R.id.domainLogo);
        TextView domainDescription = item.findViewById(R.id.domainDescription);

        // Fetching the current state of the domain and enabling / disabling the retake option and setting the status text accordingly
        int state = TraitDiscovery.dhdiscoveryGetCompetencyState(subProgramDetails.getBaseProgramId(), subProgramDetails.getSubProgramId()[position], DiscoveryLiteral.PRE_TEST);
        switch (state) {
            case 1:
                statusText.setText(activity.getResources().getString(R.string.start));
                retakeLayout.setEnabled(false);
                retakeText.setTextColor(activity.getResources().getColor(R.color.light_grey));
                retakeImage.setImageResource(R.drawable.ic_app_retake_grey_24dp);

                break;
            case 2:
                statusText.setText(activity.getResources().getString(R.string.resume));
                retakeLayout.setEnabled(true);
                retakeText.setTextColor(activity.getResources().getColor(R.color.black));
                retakeImage.setImageResource(R.drawable.ic_app_retake_red_24dp);

                break;
            case 3:
                statusText.setText(activity.getResources().getString(R.string.result));
                retakeLayout.setEnabled(true);
                retakeText.setTextColor(activity.getResources().getColor(R.color.black));
                retakeImage.setImageResource(R.drawable.ic_app_retake_red_24dp);
                break;
        }

        // If retake option is set to 1 for the domain, retake option should be turned off
        if (state == 2 || state == 3) {
            int enableRetakeStatus = TraitDiscovery.getStatusToEnableRetake(subProgramDetails.getBaseProgramId(), subProgramDetails.getSubProgramId()[position]);
            // A value of 1 overrides the enabled retake set by the switch above, so this check
            // must stay after the switch.
            if (enableRetakeStatus == 1) {
                retakeLayout.setEnabled(false);
                retakeText.setTextColor(activity.getResources().getColor(R.color.light_grey));
                retakeImage.setImageResource(R.drawable.ic_app_retake_grey_24dp);

            }
        }

        // Setting the card view with domain details like domain name, domain image and domain description
        domainName.setText(subProgramDetails.getSubProgram()[position].toUpperCase());
        domainDescription.setText(subProgramDetails.getSubProgDesc()[position]);
        // Only the part before the first dot is kept, so a name such as "logo.png" becomes "logo".
        // If no drawable has that name, getIdentifier returns 0.
        String imageName = subProgramDetails.getSubProgImg()[position].split("[.]")[0];
        domainLogo.setImageResource(container.getContext().getResources().getIdentifier(imageName, "drawable", container.getContext().getPackageName()));

        // The card is stored before the listeners are attached, and disableDomainOptions reads it
        // back from this list.
        domainViewList.set(position, item);

        // Adding onClickListener for retake layout - to retake the test
        retakeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both options are greyed out right away to block a second tap while the dialog is
                // open; Cancel turns them back on.
                disableDomainOptions(position);
                showRetakeAlertDialogue(position);
            }
        });

        // Adding onClickListener for status layout - time to start / resume / view the result of the domain
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After this, the options stay disabled until this card is inflated again.
                disableDomainOptions(position);

                // The state is read again at tap time instead of using the value from inflation,
                // because the test may have moved on since the card was built.
                int state = TraitDiscovery.dhdiscoveryGetCompetencyState(subProgramDetails.getBaseProgramId(), subProgramDetails.getSubProgramId()[position], DiscoveryLiteral.PRE_TEST);
                Intent intent = null;
                switch (state) {
                    case 1:
                    case 2:

                        // Start the competency activity if the state is 1 (not started) or 2 (Resumable)
                        intent = new Intent(container.getContext(), CompetencyActivity.class);
                        intent.putExtra("testMode", DiscoveryLiteral.PRE_TEST);
                        intent.putExtra("baseProgramId", subProgramDetails.getBaseProgramId());
                        intent.putExtra("subProgramId", subProgramDetails.getSubProgramId()[position]);
                        intent.putExtra("subProgramName", subProgramDetails.getSubProgram()[position]);
                        intent.putExtra("gameInstruction", subProgramDetails.getSubProgInstruction()[position]);

                        break;
                    case 3:
                        // Send the competency results in parcelable array list if the state of the domain is 3( Result status). Launch
                        // qualitiesConclusion activity to view the results
                        ArrayList<TraitDiscoverCompentencyStats> competencyStats = TraitDiscovery.dhdiscoveryDhCompentencyStats(subProgramDetails.getBaseProgramId(), subProgramDetails.getSubProgramId()[position], DiscoveryLiteral.PRE_TEST);
                        // For a state other than 1, 2 or 3, the intent stays null and is still
                        // passed to startActivity below.
                        intent = new Intent(activity, QualitiesConclusionActivity.class);
                        intent.putParcelableArrayListExtra("competencyStats", competencyStats);
                        intent.putExtra("testMode", DiscoveryLiteral.PRE_TEST);
                        break;
                }

                activity.startActivity(intent);
            }
        });

        // Progress is reported for each page the pager creates, and the pager also creates pages
        // next to the visible one.
        activity.setDomainProgress(position);

        // return the instantiated item
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot keeps getCardViewAt from handing back a view that has been detached.
        domainViewList.set(position, null);
    }

    @Override
    public int getCount() {
        return domainViewList.size();
    }


    /**
     * Enable retake and start / resume options of the card view visible at the current page
     *
     * @param position - Position of the page where the domain extra options should be enabled
     */
    private void enableDomainOptions(int position) {
        // If the card has been destroyed, the result is null and the findViewById below throws.
        View view = getCardViewAt(position);

        // Enable the retake option and change the retake text color to black, retake image color to red
        LinearLayout retakeLayout = view.findViewById(R.id.retake);
        TextView retakeText = view.findViewById(R.id.retakeText);
        ImageView retakeImage = view.findViewById(R.id.retakeImage);
        retakeLayout.setEnabled(true);
        retakeText.setTextColor(activity.getResources().getColor(R.color.black));
        retakeImage.setImageResource(R.drawable.ic_app_retake_red_24dp);

        // Enable the start / resume option and change the start / resume text color to black, image color to cyan
        LinearLayout statusLayout = view.findViewById(R.id.status);
        TextView statusText = view.findViewById(R.id.statusText);
        ImageView statusImage = view.findViewById(R.id.statusImage);
        statusLayout.setEnabled(true);
        statusText.setTextColor(activity.getResources().getColor(R.color.black));
        statusImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);

    }

    /**
     * Disable retake and start / resume 0ptions of the card view visible at the current page
     *
     * @param position - Position of the page where the domain extra options should be disabled
     */
    private void disableDomainOptions(int position) {
        View view = getCardViewAt(position);

        // Disable the retake option and change the retake text color to light grey, retake image color to grey
        LinearLayout retakeLayout = view.findViewById(R.id.retake);
        TextView retakeText = view.findViewById(R.id.retakeText);
        ImageView retakeImage = view.findViewById(R.id.retakeImage);
        retakeLayout.setEnabled(false);
        retakeText.setTextColor(activity.getResources().getColor(R.color.light_grey));
        retakeImage.setImageResource(R.drawable.ic_app_retake_grey_24dp);

        // Disable the start / resume option and change the start / resume text color to light grey, image color to grey
        LinearLayout statusLayout = view.findViewById(R.id.status);
        TextView statusText = view.findViewById(R.id.statusText);
        ImageView statusImage = view.findViewById(R.id.statusImage);
        statusLayout.setEnabled(false);
        statusText.setTextColor(activity.getResources().getColor(R.color.light_grey));
        statusImage.setImageResource(R.drawable.ic_app_start_or_resume_grey_24dp);
    }

    /**
     * Show retake alert dialog to confirm the user
     *
     * @param position - Position of current page
     */
    private void showRetakeAlertDialogue(final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(activity.getString(R.string.areYouSure));
        alertDialog.setMessage(activity.getString(R.string.retakeDescription));
        // Not cancelable, so the user has to pick Proceed or Cancel; otherwise the options greyed
        // out before the dialog opened would never be turned back on.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(activity.getString(R.string.proceed), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Launch competencyActivity to retake the test
                TraitDiscovery.dhdiscoveryDhDeleteCompentencyUserValue(subProgramDetails.getBaseProgramId(), subProgramDetails.getSubProgramId()[position], DiscoveryLiteral.PRE_TEST);
                Intent intent = new Intent(activity, CompetencyActivity.class);
                intent.putExtra("baseProgramId", subProgramDetails.getBaseProgramId());
                intent.putExtra("subProgramId", subProgramDetails.getSubProgramId()[position]);
                intent.putExtra("subProgramName", subProgramDetails.getSubProgram()[position]);
                intent.putExtra("gameInstruction", subProgramDetails.getSubProgInstruction()[position]);
                intent.putExtra("testMode", DiscoveryLiteral.PRE_TEST);
                activity.startActivity(intent);
                dialog.cancel();
            }
        });

        alertDialog.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // If the user clicks cancel, re-enable the domain options and cancel the alert dialog
                enableDomainOptions(position);
                dialog.cancel();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Return the base elevation factor set to the elevation of the card by zero
     */
    public float getBaseElevation() {
        // Always zero; MAX_ELEVATION_FACTOR is public and is not read anywhere in this class.
        return 0;
    }
}
