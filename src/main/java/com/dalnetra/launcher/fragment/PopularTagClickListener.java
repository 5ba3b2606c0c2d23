/*
 * The event is recorded before the activity starts; newTaskIntent then picks the tag builder for
 * type 1 and the trigger setup for any other type, preloading the tag's title and actions.
 */
package com.dalnetra.launcher.fragment;

import android.view.View;

import com.dalnetra.launcher.PopularTag;
import com.dalnetra.launcher.item.ActionViewConfiguration;

/**
 * Tracks the tag's task type and opens its task with the name and actions preloaded.
 */
class PopularTagClickListener implements View.OnClickListener {
    private final PopularTagsFragment fragment;
    private final PopularTag tag;

    PopularTagClickListener(PopularTagsFragment fragment, PopularTag tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        PopularTagsFragment.trackTask(fragment, "Popular Task Opened", String.valueOf(tag.getType()));
        fragment.startActivity(ActionViewConfiguration.newTaskIntent(fragment.getActivity(),
                tag.getType(), tag.getTitle(), tag.getActions()));
    }
}
