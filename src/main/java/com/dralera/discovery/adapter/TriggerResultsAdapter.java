package com.dralera.discovery.adapter;

import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.TriggerConclusionActivity;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireResult;

import java.util.ArrayList;

/**
 * Non-recycling list adapter for at most three trait results. Observer registration does nothing,
 * so changes to the list after it is attached are not picked up.
 */
public class TriggerResultsAdapter implements ListAdapter {

    private final TriggerConclusionActivity activity;
    private final ArrayList<TraitDiscoveryQuestionnaireResult> triggerResults;
    TextView traitNameView;
    ImageView traitGraph;
    TextView percentageView;

    public TriggerResultsAdapter(TriggerConclusionActivity activity, ArrayList<TraitDiscoveryQuestionnaireResult> triggerResults) {
        this.activity = activity;
        this.triggerResults = triggerResults;
    }

    /**
     * Draws the stick figure on the bell curve image with its horizontal centre at
     * (sd*100+400)/800 of the width. sd=0 lands at the centre, and sd=2 at 600/800 = 75%. Values
     * beyond ±4 fall outside the image.
     */
    public Bitmap getTraitGraph(float standardDeviation) {
        Resources res = activity.getResources();
        Bitmap bellCurve = BitmapFactory.decodeResource(res, res.getIdentifier("drawable/bell_curve", null, activity.getApplicationContext().getPackageName()));
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Bitmap.Config bitmapConfig = bellCurve.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are immutable,
        // so we need to convert it to mutable one
        Bitmap stickFigure = BitmapFactory.decodeResource(res, R.drawable.stickfigure).copy(bitmapConfig, true);
        Bitmap mutableBitmap = bellCurve.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(mutableBitmap);
        // Z-Score Value is calculated and assigned to bitmapScale
        float bitmapScale = (standardDeviation * 100) + 400;
        // Vertical offset: halfway between the image's mid-height and its bottom edge, roughly,
        // plus 7.5 sp to push the figure lower.
        canvas.drawBitmap(stickFigure, bitmapScale * mutableBitmap.getWidth() / 800 - stickFigure.getWidth() / 2f, (mutableBitmap.getHeight() + stickFigure.getHeight() / 2f) / 2f + 15 * metrics.scaledDensity / 2, null);
        return mutableBitmap;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int index) {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        // Only showing at most three trait results
        int count = triggerResults.size();
        if (count > 3) return 3;
        else return count;
    }

    @Override
    public Object getItem(int pos) {
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView = view;
        if (convertView == null) {
            // get view for row item
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_trigger_conclusion_detail, viewGroup, false);
            percentageView = convertView.findViewById(R.id.percentage);
            traitGraph = convertView.findViewById(R.id.traitGraph);
            traitNameView = convertView.findViewById(R.id.traitName);
            String traitName = triggerResults.get(position).getTraitName();
            traitNameView.setText(traitName);
            //Setting text to the percentage view box
            int percentile = Math.round(triggerResults.get(position).getPercentile());
            // Clamped to 1 to 99 so the percentage never reads 0% or 100%.
            if (percentile == 100) percentile = 99;
            else if (percentile == 0) percentile = 1;
            String percentage = "                       " + percentile + "%";
            percentageView.setText(percentage);
            // Assigning the Standard Deviation value got from the test result to float variable
            float standardDeviation = triggerResults.get(position).getStandardDeviation();
            // Getting the modified tick position on the bar using the function
            traitGraph.setImageBitmap(getTraitGraph(standardDeviation));
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int pos) {
        return pos;
    }

    @Override
    public int getViewTypeCount() {
        // Gives one view type per result, so getItemViewType(pos) stays below this count.
        // ListView refuses a count below 1, so an empty list still has one type.
        return Math.max(triggerResults.size(), 1);
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even when there are no results.
        return false;
    }

}
