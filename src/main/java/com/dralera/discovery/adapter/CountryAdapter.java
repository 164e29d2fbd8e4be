/*
 * List adapter behind a country search. getView builds rows from shownCountries, and filter
 * rebuilds that list from a typed query in ranked passes. Tapping a row stores that country in
 * activity.selectedCountryItem and puts its name into the SearchView with submit. The tap also
 * empties the shown list and reveals saveCountry, labelled save or next by the country id. Each
 * call to filter hides saveCountry again until a row is picked.
 */
package com.dralera.discovery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SearchView;
import android.widget.TextView;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.CountryActivity;
import com.dralera.discovery.database.games.TraitDiscoveryCountriesList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * shownCountries is the list currently shown and is rewritten by filter. countries is the full
 * source and is only read.
 */
public class CountryAdapter extends BaseAdapter {
    private final CountryActivity activity;
    private final LayoutInflater inflater;
    private final List<TraitDiscoveryCountriesList> shownCountries;
    private final ArrayList<TraitDiscoveryCountriesList> countries;
    /**
     * One slot per country in the full list; the shown list never holds more entries than that, so
     * set(position) in getView stays in range.
     */
    private final ArrayList<View> viewHolder;
    private final SearchView searchView;
    private final TextView saveCountry;

    public CountryAdapter(CountryActivity activity, SearchView searchView, ArrayList<TraitDiscoveryCountriesList> countries, TextView saveCountry) {
        this.activity = activity;
        this.searchView = searchView;
        this.countries = countries;
        this.saveCountry = saveCountry;
        inflater = LayoutInflater.from(activity);
        shownCountries = new ArrayList<>();
        shownCountries.addAll(countries);
        viewHolder = new ArrayList<>();
        for (int index = 0; index < shownCountries.size(); index++) {
            viewHolder.add(null);
        }
    }

    @Override
    public int getCount() {
        return shownCountries.size();
    }

    @Override
    public String getItem(int i) {
        return shownCountries.get(i).getCountryName();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view passed in is ignored.
        View holder = inflater.inflate(R.layout.list_country_item, viewGroup, false);
        TextView country = holder.findViewById(R.id.country);
        country.setText(shownCountries.get(position).getCountryName());

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads shownCountries at tap time, using the position this row was
                // built for.
                activity.selectedCountryItem = shownCountries.get(position);
                searchView.setQuery(shownCountries.get(position).getCountryName(), true);
                // Clearing the shown list after a pick leaves only the chosen name in the search
                // box, with no rows below it.
                shownCountries.clear();
                notifyDataSetChanged();
                saveCountry.setVisibility(View.VISIBLE);
                int countryId = activity.selectedCountryItem.getCountryId();
                // Ids 95 and 215 get the next label, and every other country gets save.
                if (countryId != 95 && countryId != 215) {
                    saveCountry.setText(activity.getString(R.string.save));
                } else {
                    saveCountry.setText(activity.getString(R.string.next));
                }
            }
        });
        viewHolder.set(position, holder);
        return holder;
    }

    public void filter(String charText) {
        saveCountry.setVisibility(View.INVISIBLE);
        // The query is trimmed, lowercased and cut to its first four characters, so "Germany "
        // becomes "germ".
        charText = charText.trim();
        charText = charText.toLowerCase(Locale.getDefault());
        if (charText.length() > 4) {
            charText = charText.substring(0, 4);
        }

        shownCountries.clear();
        // Each pass removes what it matches from this copy, so no country is listed twice and
        // earlier passes rank higher.
        ArrayList<TraitDiscoveryCountriesList> tempCountries = new ArrayList<>(countries);
        // An empty query shows every country, one character gives a prefix match only, and two to
        // four characters run all the passes below.
        switch (charText.length()) {
            case 0:
                shownCountries.addAll(countries);
                break;
            case 1:
                for (int index = 0; index < (tempCountries.size()); index++) {
                    String namePrefix = tempCountries.get(index).getCountryName().toLowerCase(Locale.getDefault());
                    // The name is cut to the query length so matches(), which tests the whole
                    // string with the query taken as plain text, acts as a prefix test. A name
                    // shorter than the query is compared whole.
                    if (charText.length() < namePrefix.length()) {
                        namePrefix = namePrefix.substring(0, charText.length());
                    }
                    if (namePrefix.matches(Pattern.quote(charText))) {
                        shownCountries.add(tempCountries.get(index));
                        // Removing shifts the next entry into this index, so the index is stepped
                        // back to look at it.
                        tempCountries.remove(tempCountries.get(index));
                        index--;
                    }
                }
                break;
            default:
                for (int index = 0; index < tempCountries.size(); index++) {
                    String namePrefix = tempCountries.get(index).getCountryName().toLowerCase(Locale.getDefault());
                    if (charText.length() < namePrefix.length()) {
                        namePrefix = namePrefix.substring(0, charText.length());
                    }
                    if (namePrefix.matches(Pattern.quote(charText))) {
                        shownCountries.add(tempCountries.get(index));
                        tempCountries.remove(tempCountries.get(index));
                        index--;
                    }
                }

                // One-letter-substitution patterns for the whole query. isMatched skips the first
                // pattern, so the first letter must still match exactly.
                String[] str = getPatterns(charText);
                for (int i = 0; i < tempCountries.size(); i++) {
                    if (isMatched(tempCountries.get(i).getCountryName().toLowerCase(Locale.getDefault()), str)) {
                        shownCountries.add(tempCountries.get(i));
                        tempCountries.remove(tempCountries.get(i));
                        i--;
                    }
                }

                // Runs length minus three times, so only for a four-character query: "germ" also
                // tries the patterns of "ger". For shorter queries it is skipped.
                for (int j = 1; j <= charText.length() - 3; j++) {
                    str = getPatterns(charText.substring(0, charText.length() - j));
                    for (int i = 0; i < tempCountries.size(); i++) {
                        if (isMatched(tempCountries.get(i).getCountryName().toLowerCase(Locale.getDefault()), str)) {
                            shownCountries.add(tempCountries.get(i));
                            tempCountries.remove(tempCountries.get(i));
                            i--;
                        }
                    }
                }

                //Adding country which contains text
                for (int index = 0; index < tempCountries.size(); index++) {
                    // Contains-test on the whole query, so a name with the text in its middle is
                    // still found.
                    if (tempCountries.get(index).getCountryName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        shownCountries.add(tempCountries.get(index));
                        tempCountries.remove(tempCountries.get(index));
                        index--;
                    }
                }

                // Adding country whose start matches the last pattern with its first letter as wildcard
                for (int index = 0; index < tempCountries.size(); index++) {
                    String namePrefix = tempCountries.get(index).getCountryName().toLowerCase(Locale.getDefault());
                    // The name is cut to the length of the last patterns built; for "germ" that is
                    // three, from "ger", and for a two- or three-character query it is the query
                    // length.
                    if (str.length < namePrefix.length()) {
                        namePrefix = namePrefix.substring(0, str.length);
                    }
                    if (namePrefix.matches(str[0])) {
                        shownCountries.add(tempCountries.get(index));
                        tempCountries.remove(tempCountries.get(index));
                        index--;
                    }
                }
                break;
        }
        // The list is refreshed once, after all passes have run.
        notifyDataSetChanged();
    }

    /**
     * Returns one pattern per position, each with that character replaced by the regex wildcard
     * '.' and the others quoted as plain text. For "abc" it returns ".bc", "a.c" and "ab.", so the
     * count of patterns is the length each one matches.
     */
    private String[] getPatterns(String charText) {
        String[] patterns = new String[charText.length()];
        for (int i = 0; i < charText.length(); i++) {
            patterns[i] = Pattern.quote(charText.substring(0, i)) + "." + Pattern.quote(charText.substring(i + 1));
        }
        return patterns;
    }

    private boolean isMatched(String country, String[] patterns) {
        boolean isMatched = false;
        // Starting at 1 skips the pattern with a wildcard first letter, so for "germ" the names
        // tried are those matching "g.rm", "ge.m" or "ger." in their first four letters.
        for (int i = 1; i < patterns.length; i++) {
            String pattern = patterns[i];
            String namePrefix = country;
            // A name shorter than the patterns is compared whole and can't match, since each
            // pattern needs exactly that many characters.
            if (patterns.length < namePrefix.length()) {
                namePrefix = namePrefix.substring(0, patterns.length);
            }
            isMatched = namePrefix.matches(pattern);
            if (isMatched) {
                // One matching pattern is enough.
                break;
            }
        }
        return isMatched;
    }
}
