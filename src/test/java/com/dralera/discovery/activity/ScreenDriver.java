package com.dralera.discovery.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.dralera.discovery.AppDriver;
import com.dralera.discovery.R;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the start and qualities runs. */
abstract class ScreenDriver extends AppDriver {

    /** Names shown by the rows of a list screen. */
    List<String> rows(Activity screen) {
        // Only the rows laid out as children are read, so this gives the names on screen, not the
        // adapter count.
        ListView list = screen.findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(text(list.getChildAt(i), R.id.country));
        return names;
    }

    /** Types query into the screen's search box; the names then shown. */
    List<String> search(Activity screen, String query) {
        ((SearchView) screen.findViewById(R.id.search)).setQuery(query, false);
        // The query is set without submitting, so only the list filter runs; idle lets the
        // filtered rows lay out.
        idle();
        return rows(screen);
    }

    /** Types query into the screen's search box and taps the row showing name. */
    void pick(Activity screen, String query, String name) {
        ListView list = screen.findViewById(R.id.listview);
        // Child index equals the name's place in the search result; a name not shown gives -1,
        // getChildAt returns null and the click throws.
        list.getChildAt(search(screen, query).indexOf(name)).performClick();
        idle();
    }

    /** The country screen, reached from the launcher through the tutorial. */
    CountryActivity toCountry() {
        TutorialActivity tutorial = launch(TutorialActivity.class);
        // Page 3 is the last tutorial page, the only one with the letsBegin button; idle so its
        // card view exists.
        tutorial.viewPager.setCurrentItem(3);
        idle();
        tutorial.tutorialAdapter.getCardViewAt(3).findViewById(R.id.letsBegin).performClick();
        return follow(CountryActivity.class);
    }

    static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    View card(Activity screen, int row, int id) {
        return ((ListView) screen.findViewById(R.id.listview)).getChildAt(row).findViewById(id);
    }
}
