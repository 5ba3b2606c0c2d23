/*
 * Inflates one welcome_page view per WelcomePageItem, fills in its title, summary and image, and
 * decides which buttons show. It then adds the view to the pager, and destroyItem removes it
 * again. The inflated view itself is the key object, which is why isViewFromObject compares by
 * identity.
 */
package com.dalnetra.launcher.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jwsoft.nfcactionlauncher.R;

import java.util.List;

/**
 * Shows each welcome page: the first one (no task) offers the tour, a page with a task offers to
 * create it, the blank one shows nothing.
 */
class WelcomePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<WelcomePageItem> pages;

    WelcomePagerAdapter(Context context, List<WelcomePageItem> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WelcomePageItem page = pages.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.welcome_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(page.title);
        ((TextView) view.findViewById(R.id.summary)).setText(page.summary);
        ((ImageView) view.findViewById(R.id.image)).setImageResource(page.image);
        // The next button is tied to position 0 alone, whatever that page holds.
        view.findViewById(R.id.next_button).setVisibility(
                position == 0 ? View.VISIBLE : View.GONE);
        View create = view.findViewById(R.id.create_button);
        // The create button shows only for pages that have actions. For example, the title-only
        // page has an empty array and hides it. The page item itself serves as the click listener.
        create.setVisibility(page.actions.length > 0 ? View.VISIBLE : View.GONE);
        create.setOnClickListener(page);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
