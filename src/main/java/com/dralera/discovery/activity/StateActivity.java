/*
 * Lets the user search the states of the chosen country and save one. continentId and countryId
 * arrive as intent extras. The StateAdapter is built from TraitDiscovery.getStatesList(countryId)
 * and receives the search view and the save button. Saving reads the state id from
 * selectedStateItem, a public field that no code in this class assigns. The save then stores all
 * three ids through TraitDiscovery, opens the sections page and pops three activities from
 * ActivityStack.
 */
package com.dralera.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.StateAdapter;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryStatesList;

/**
 * Searchable state list of the country picked on the country page. Saving stores country and
 * state and jumps to the sections page.
 */
public class StateActivity extends AppCompatActivity {

    StateAdapter stateAdapter;
    ListView listView;
    SearchView searchView;
    TextView saveState;
    int continentId, countryId;
    public TraitDiscoveryStatesList selectedStateItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);
        ActivityStack.pushActivity(this);
        setContentView(R.layout.activity_state);
        // Both ids fall back to -1 when the extra is missing, and that -1 is passed on to the
        // database calls unchanged.
        continentId = getIntent().getIntExtra("continentId", -1);
        countryId = getIntent().getIntExtra("countryId", -1);
        listView = findViewById(R.id.listview);
        searchView = findViewById(R.id.search);
        saveState = findViewById(R.id.saveCountry);

        saveState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so repeated taps do not save and start the sections page twice.
                saveState.setEnabled(false);
                saveState.setBackground(getResources().getDrawable(R.drawable.disabled_button_background));
                // Stores the continent, the country and the selected state id together as the
                // user's location.
                TraitDiscovery.dhdiscoveryInsertUserCountry(continentId, countryId, selectedStateItem.getStateId());

                Intent intent = new Intent(StateActivity.this, SectionsActivity.class);
                startActivity(intent);
                // Tutorial, country and this page leave the custom stack together.
                ActivityStack.popMultipleActivities(3);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Scrolls to the top before filtering, so the list shows the first match rather
                // than a position left over from the old list.
                listView.smoothScrollToPosition(0);
                stateAdapter.filter(s);
                return false;
            }
        });

        // The platform search close button resets the query and with it the filter.
        int closeButtonId = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButton = (ImageView) searchView.findViewById(closeButtonId);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.clearFocus();
                // Setting the empty query fires onQueryTextChange with an empty string, which
                // rescrolls the list and runs the filter with no text.
                searchView.setQuery("", true);
                // Hides the close button itself once the query is cleared.
                v.setVisibility(View.INVISIBLE);
            }
        });

        // Built after the listeners are registered. This is safe because the query listener only
        // reads stateAdapter when text changes, and that cannot happen before onCreate returns.
        stateAdapter = new StateAdapter(this, searchView, TraitDiscovery.getStatesList(countryId), saveState);
        listView.setAdapter(stateAdapter);
    }

    @Override
    public void onBackPressed() {
        // Pops only this page from ActivityStack, without the default back handling.
        ActivityStack.popActivity(this);
    }
}
