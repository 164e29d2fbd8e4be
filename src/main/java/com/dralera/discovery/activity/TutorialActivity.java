/*
 * Shows the app tutorial as swipeable pages, with one page per string in a resource array. A
 * TutorialAdapter builds the pages, a TutorialTransformer animates swipes between them, and a dot
 * TabLayout follows the pager. onCreate registers the activity on ActivityStack and builds the
 * pager. onResume turns the "let's begin" button on the current page back on when that page's view
 * is held. Back goes through ActivityStack instead of the default finish.
 */
package com.dralera.discovery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.TutorialAdapter;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.transformer.TutorialTransformer;
import com.google.android.material.tabs.TabLayout;

public class TutorialActivity extends AppCompatActivity {
    public ViewPager viewPager;
    TabLayout tabLayout;
    public String[] appTutorialsDescription;
    public TutorialAdapter tutorialAdapter;
    /**
     * The transformer is built with both the pager and the adapter, so it is created only after
     * the adapter exists.
     */
    public TutorialTransformer tutorialTransformer;
    public ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(TutorialActivity.this);
        ActivityStack.pushActivity(TutorialActivity.this);
        setContentView(R.layout.activity_tutorial);

        constraintLayout = findViewById(R.id.constraintLayout);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabDots);


        setTutorialAdapter();
    }

    private void setTutorialAdapter() {
        appTutorialsDescription = getResources().getStringArray(R.array.appTutorialsDescription);
        tutorialAdapter = new TutorialAdapter(this, appTutorialsDescription);
        tutorialTransformer = new TutorialTransformer(viewPager, tutorialAdapter);

        viewPager.setAdapter(tutorialAdapter);
        //transform view page
        viewPager.setPageTransformer(false, tutorialTransformer);

        // Keeps up to three pages on each side of the current one built, so nearby pages are not
        // destroyed and rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);

        // true lets the dots rebuild themselves whenever the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int currentPosition = viewPager.getCurrentItem();
        // Returns null when the adapter holds no view for the current position, and in that case
        // the button is left as it is.
        View letsBeginCard = tutorialAdapter.getCardViewAt(currentPosition);
        if (letsBeginCard != null) {
            TextView letsBegin = letsBeginCard.findViewById(R.id.letsBegin);
            letsBegin.setEnabled(true);
            // Enabling and swapping the background together keeps the button's look in step with
            // whether it can be tapped.
            letsBegin.setBackground(getResources().getDrawable(R.drawable.enabled_button_background));
        }
    }
         @Override
    public void onBackPressed() {
        // super is not called, so leaving the tutorial is done only by ActivityStack.
        ActivityStack.popActivity(TutorialActivity.this);
    }
}
