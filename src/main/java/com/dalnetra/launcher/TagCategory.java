/*
 * Holds a category name and its list of popular tags, both set once in the constructor; getTags
 * hands out that same list, not a copy.
 */
package com.dalnetra.launcher;

import java.util.List;

/**
 * A named group of popular tags.
 */
public class TagCategory {
    private final String name;
    private final List<PopularTag> tags;

    public TagCategory(String name, List<PopularTag> tags) {
        this.name = name;
        this.tags = tags;
    }

    public final String getName() {
        return name;
    }

    public final List<PopularTag> getTags() {
        return tags;
    }
}
