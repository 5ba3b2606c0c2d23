package com.dalnetra.launcher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.jwsoft.nfcactionlauncher.R;
import com.jwsoft.nfcactionlauncher.TagCategoryFactory;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.dalnetra.launcher.PopularTag;
import com.dalnetra.launcher.TagCategory;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows three tag categories. Each one is a heading followed by a white box that holds its tags in
 * rows.
 */
public class PopularTagsFragment extends SherlockFragment {

    MixpanelAPI mixpanelTracker;
    /**
     * Raw List, so elements are cast to TagCategory when they are iterated.
     */
    private List categories;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.actionbarsherlock.app.SherlockFragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent. The fragment manager adds the returned view to the container.
        return inflater.inflate(R.layout.fragment_popular_tags, null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.actionbarsherlock.app.SherlockFragment#onViewCreated(android.view
     * .View, android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Reference linear layout
        LinearLayout contentLayout = (LinearLayout) view
                .findViewById(R.id.content);

        // Instantiate the tag categories
        categories = com.google.common.collect.ImmutableList
                .of(TagCategoryFactory.createCategory(
                        getString(R.string.tag_category_location_profiles), 1),
                        TagCategoryFactory.createCategory(getString(R.string.tag_category_social),
                                2),
                        TagCategoryFactory
                                .createCategory(getString(R.string.tag_category_phone_control),
                                        3));

        // Initialize analytics
        mixpanelTracker = MixpanelAPI.getInstance(getActivity(),
                "MIXPANEL_TOKEN_PLACEHOLDER");

        // Initialize view layout
        int numColumns = 1;
        View divider;
        LinearLayout rowLayout = null;

        // Fetch the inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Iterate over each category
        for (Iterator<?> c = categories.iterator(); c.hasNext();) {

            TagCategory category = (TagCategory) c.next();
            View categoryView = inflater.inflate(R.layout.popular_tags_category,
                    null);

            // Set the category heading
            TextView heading = (TextView) categoryView;
            // The root of the category layout must be a TextView, because the inflated view itself
            // is used as the heading.
            heading.setText(category.getName());

            // Add to the content layout
            contentLayout.addView(categoryView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            // Add the parent tag container
            LinearLayout parentLayout = new LinearLayout(getActivity());
            parentLayout.setBackgroundResource(R.drawable.white_box);
            parentLayout.setOrientation(LinearLayout.VERTICAL);

            // Reset the row layout
            rowLayout = null;

            // Iterate over each tag
            int ind = 0;
            // With numColumns 1, ind % numColumns is always 0, so every tag starts its own row.
            // For example, a category of 3 tags gives 3 rows with 2 one-pixel dividers between
            // them.
            for (Iterator<?> t = category.getTags().iterator(); t.hasNext();) {

                PopularTag tag = (PopularTag) t.next();

                // Check to see if a new row should be added
                if (rowLayout == null || ind % numColumns == 0) {

                    // Add a horizontal divider when creating a row
                    if (rowLayout != null) {
                        // Create a horizontal divider
                        View hDiv = new View(getActivity());
                        hDiv.setBackgroundResource(R.color.divider_color);
                        parentLayout.addView(hDiv, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                1));
                    }

                    // rowLayout is reset to null for each category, so the first row in a box gets
                    // no divider above it.
                    rowLayout = new LinearLayout(getActivity());
                    parentLayout.addView(rowLayout, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                // Define the tag view
                View tagView = inflater.inflate(R.layout.popular_tag, null);

                // Set the icon resource
                ImageView icon = (ImageView) tagView.findViewById(android.R.id.icon);
                icon.setImageResource(tag.getIconResource());

                // Set the text resource
                TextView textLine1 = (TextView) tagView
                        .findViewById(android.R.id.text1);
                textLine1.setText(tag.getTitle());

                // Set the text resource
                TextView textLine2 = (TextView) tagView
                        .findViewById(android.R.id.text2);
                // The params below use width 0 and weight 1, so the tags in a row split its width
                // equally.
                textLine2.setText(tag.getDescription());

                // Set the layout parameters
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT);

                // Set the on click listener for the tag
                tagView.setOnClickListener(new PopularTagClickListener(this, tag));

                // Set the weight to 1
                params.weight = 1;

                // Add to the layout
                rowLayout.addView(tagView, params);

                // Add a vertical divider for every other item
                if (ind % 2 == 0) {
                    // Create a vertical divider
                    divider = new View(getActivity());
                    // A 1-pixel vertical divider follows each tag at an even index (0, 2, 4, ...),
                    // so with one column it sits to the right of every second tag.
                    divider.setBackgroundResource(R.color.divider_color);

                    // Add to the row layout
                    rowLayout.addView(divider, new LinearLayout.LayoutParams(
                            1,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                }
                // Increment the tag index
                ind++;
            }

            // Add the tag container to the content layout
            contentLayout.addView(parentLayout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

        }

    }

    /**
     * Tracks an event with the given task type and sends the queued events
     */
    static void trackTask(PopularTagsFragment fragment, String event, String taskType) {
        // Requires onViewCreated to have run, since that sets mixpanelTracker. A failure in the
        // first call is swallowed, so the second call still runs.
        try {
            fragment.mixpanelTracker.track(event, new JSONObject().put("task_type", taskType));
        } catch (Exception e) {
        }
        fragment.mixpanelTracker.flush();
    }
}
