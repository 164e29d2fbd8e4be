/*
 * Lets the user pick a country from a searchable list and then either opens StateActivity or saves
 * the country and goes on to SectionsActivity. The full list is built in batches from
 * TraitDiscovery and given to CountryAdapter, which filters it as the search text changes. The
 * save button is disabled on tap and enabled again in onResume while it is visible.
 */
package com.dralera.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.CountryAdapter;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryCountriesList;

import java.util.ArrayList;

public class CountryActivity extends AppCompatActivity {

    CountryAdapter countryAdapter;
    ArrayList<TraitDiscoveryCountriesList> fullCountriesList;
    ListView listView;
    SearchView searchView;
    TextView saveCountry;
    /**
     * Read when save is tapped; this class never assigns it, so it must be set by the time the
     * button can be pressed.
     */
    public TraitDiscoveryCountriesList selectedCountryItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);
        ActivityStack.pushActivity(this);
        setContentView(R.layout.activity_country);
        listView = findViewById(R.id.listview);
        searchView = findViewById(R.id.search);
        saveCountry = findViewById(R.id.saveCountry);

        saveCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first so repeated taps cannot start the next screen twice; onResume
                // restores it on return.
                saveCountry.setEnabled(false);
                saveCountry.setBackground(getResources().getDrawable(R.drawable.disabled_button_background));
                int countryId = selectedCountryItem.getCountryId();
                int continentId = selectedCountryItem.getContinentId();

                // Country ids 95 and 215 pass continent and country ids on to StateActivity; any
                // other id is saved right away with -1 as the third value.
                if (countryId == 95 || countryId == 215) {
                    Intent intent = new Intent(CountryActivity.this, StateActivity.class);
                    intent.putExtra("continentId", continentId);
                    intent.putExtra("countryId", countryId);
                    startActivity(intent);
                } else {
                    TraitDiscovery.dhdiscoveryInsertUserCountry(continentId, countryId, -1);

                    Intent intent = new Intent(CountryActivity.this, SectionsActivity.class);
                    startActivity(intent);
                    // Called after starting SectionsActivity, to remove pages from ActivityStack.
                    ActivityStack.popMultipleActivities(2);
                }
            }
        });

        //Adding listener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                //Scroll back to the top before filtering
                listView.smoothScrollToPosition(0);
                countryAdapter.filter(s);
                return false;
            }
        });

        // Looks up the platform's search close button by resource name, since it has no id
        // constant in the app's R class.
        int closeButtonId = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButton = (ImageView) searchView.findViewById(closeButtonId);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.clearFocus();
                // Submitting an empty query also fires onQueryTextChange, which resets the adapter
                // filter to "".
                searchView.setQuery("", true);
                v.setVisibility(View.INVISIBLE);
            }
        });
        setCountryAdapter();
    }

    private void setCountryAdapter() {
        fullCountriesList = new ArrayList<>();
        ArrayList<TraitDiscoveryCountriesList> countriesList;

        //Populate the list
        do {
            countriesList = TraitDiscovery.getCountriesList();
            fullCountriesList.addAll(countriesList);
        } while (countriesList.size() > 0);

        countryAdapter = new CountryAdapter(this, searchView, fullCountriesList, saveCountry);
        listView.setAdapter(countryAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (saveCountry.getVisibility() == View.VISIBLE) {
            saveCountry.setEnabled(true);
            saveCountry.setBackground(getResources().getDrawable(R.drawable.enabled_button_background));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        ActivityStack.popActivity(this);
    }
}
