package com.dralera.discovery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SearchView;
import android.widget.TextView;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.StateActivity;
import com.dralera.discovery.database.games.TraitDiscoveryStatesList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * List adapter for picking a state from a search box. `states` holds the full source list and
 * stays unchanged, while `shownStates` holds the rows currently shown and is rebuilt by filter().
 */
public class StateAdapter extends BaseAdapter {

    private final List<TraitDiscoveryStatesList> shownStates;
    private final StateActivity activity;
    private final SearchView searchView;
    private final ArrayList<TraitDiscoveryStatesList> states;
    private final ArrayList<View> viewHolder;
    private final LayoutInflater inflater;
    private final TextView saveState;

    public StateAdapter(StateActivity activity, SearchView searchView, ArrayList<TraitDiscoveryStatesList> states, TextView saveState) {
        this.activity = activity;
        this.searchView = searchView;
        this.states = states;
        this.saveState = saveState;
        inflater = LayoutInflater.from(activity);
        shownStates = new ArrayList<>();
        shownStates.addAll(states);
        viewHolder = new ArrayList<>();
        // Pre-sized with one null slot per state, one slot for each row the list starts with.
        for (int i = 0; i < shownStates.size(); i++) viewHolder.add(null);
    }

    @Override
    public int getCount() {
        return shownStates.size();
    }

    @Override
    public String getItem(int position) {
        return shownStates.get(position).getStateName();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled `view` is ignored, so nothing
        // from an earlier row can carry over.
        View convertView = inflater.inflate(R.layout.list_country_item, viewGroup, false);
        TextView name = convertView.findViewById(R.id.country);
        name.setText(shownStates.get(position).getStateName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectedStateItem = shownStates.get(position);
                searchView.setQuery(shownStates.get(position).getStateName(), true);
                // Clearing the shown rows after a pick collapses the list to zero items. Only the
                // query text and `selectedStateItem` keep the choice.
                shownStates.clear();
                StateAdapter.this.notifyDataSetChanged();
                saveState.setVisibility(View.VISIBLE);
            }
        });
        // Fills this row's slot; the shown rows never outnumber the slots.
        viewHolder.set(position, convertView);
        return convertView;
    }

    /**
     * Rebuilds `shownStates` from `states` in ranked groups, and a state joins at most one group.
     * Each match is removed from `tempList` so later passes skip it. Hides the save button until a
     * row is picked again.
     */
    public void filter(String string) {
        saveState.setVisibility(View.INVISIBLE);
        String filter = string.trim().toLowerCase(Locale.getDefault());
        // If the length of the string is more than 4
        // We need to cap it down to 4 for pattern searching
        if (filter.length() > 4) {
            filter = filter.substring(0, 4);
        }
        // Empty after trimming means every state is shown in its original order.
        shownStates.clear();
        ArrayList<TraitDiscoveryStatesList> tempList = new ArrayList<>(states);
        switch (filter.length()) {
            case 0:
                shownStates.addAll(states);
                break;
            // With one character, only names starting with it match. "a" matches "alabama" but not
            // "iowa".
            case 1:
                for (int i = 0; i < tempList.size(); i++) {
                    String temp = tempList.get(i).getStateName().toLowerCase(Locale.getDefault());
                    // Each name is cut to the filter's length, so matches() only tests the start
                    // of the name.
                    if (filter.length() < temp.length()) {
                        temp = temp.substring(0, filter.length());
                    }
                    // The filter is quoted, so a typed '.' or other metacharacter is plain text.
                    if (temp.matches(Pattern.quote(filter))) {
                        shownStates.add(tempList.get(i));
                        tempList.remove(tempList.get(i));
                        // Steps back one place, because the removal shifted the next element into
                        // index i.
                        i--;
                    }
                }
                break;
            default:
                // Names Starting with the String given
                for (int i = 0; i < tempList.size(); i++) {
                    String temp = tempList.get(i).getStateName().toLowerCase(Locale.getDefault());
                    if (filter.length() < temp.length()) {
                        temp = temp.substring(0, filter.length());
                    }
                    if (temp.matches(Pattern.quote(filter))) {
                        shownStates.add(tempList.get(i));
                        tempList.remove(tempList.get(i));
                        i--;
                    }
                }
                // Names not starting with the String given but having the similar letters in the name
                String[] patterns = getPatterns(filter);
                for (int i = 0; i < tempList.size(); i++) {
                    String temp = tempList.get(i).getStateName().toLowerCase(Locale.getDefault());
                    if (isMatched(temp, patterns)) {
                        shownStates.add(tempList.get(i));
                        tempList.remove(tempList.get(i));
                        i--;
                    }
                }
                // Applying patterns with one period lesser than last pattern
                for (int i = 1; i <= filter.length() - 3; i++) {
                    patterns = getPatterns(filter.substring(0, filter.length() - i));
                    for (int j = 0; j < tempList.size(); j++) {
                        String temp = tempList.get(j).getStateName().toLowerCase(Locale.getDefault());
                        if (isMatched(temp, patterns)) {
                            shownStates.add(tempList.get(j));
                            tempList.remove(tempList.get(j));
                            j--;
                        }
                    }
                }
                // Checking if text contains the given string
                for (int i = 0; i < tempList.size(); i++) {
                    String temp = tempList.get(i).getStateName().toLowerCase(Locale.getDefault());
                    if (temp.contains(filter)) {
                        shownStates.add(tempList.get(i));
                        tempList.remove(tempList.get(i));
                        i--;
                    }
                }
                // Applying the first pattern to the remaining text
                for (int i = 0; i < tempList.size(); i++) {
                    String temp = tempList.get(i).getStateName().toLowerCase(Locale.getDefault());
                    if (patterns.length < temp.length()) {
                        temp = temp.substring(0, patterns.length);
                    }
                    if (temp.matches(patterns[0])) {
                        shownStates.add(tempList.get(i));
                        tempList.remove(tempList.get(i));
                        i--;
                    }
                }
                break;
        }
        this.notifyDataSetChanged();
    }

    /**
     * True if any pattern from index 1 on matches the start of `temp`. Once `temp` is cut it stays
     * cut, which is harmless here because every pattern has the same length. An array of length 0
     * or 1 gives false.
     */
    private boolean isMatched(String temp, String[] patterns) {
        boolean matched = false;
        for (int i = 1; i < patterns.length; i++) {
            String pattern = patterns[i];
            if (patterns.length < temp.length()) {
                temp = temp.substring(0, patterns.length);
            }
            matched = temp.matches(pattern);
            if (matched) {
                break;
            }
        }
        return matched;
    }

    /**
     * One pattern per position, each with that one character replaced by '.' and the others quoted
     * as plain text. "abc" gives ".bc", "a.c", "ab.", so the count of patterns is the length each
     * one matches.
     */
    private String[] getPatterns(String filter) {
        String[] patterns = new String[filter.length()];
        for (int i = 0; i < filter.length(); i++) {
            patterns[i] = Pattern.quote(filter.substring(0, i)) + "." + Pattern.quote(filter.substring(i + 1));
        }
        return patterns;
    }
}
