package com.dalnetra.launcher;

import com.dalnetra.launcher.item.SavedAction;
import com.dalnetra.launcher.item.SavedTag;

/**
 * A ready-made task: its title, description, type (1 NFC, else a trigger; it picks the icon) and
 * actions.
 */
public class PopularTag {
    private final String title;
    private final String description;
    private final int type;
    private final SavedAction[] actions;

    public PopularTag(String title, String description, int type,
            SavedAction... actions) {
        this.title = title;
        this.description = description;
        this.type = type;
        this.actions = actions;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    /** The icon a saved task of this type shows. */
    public final int getIconResource() {
        SavedTag tag = new SavedTag();
        tag.iconType = type;
        return tag.getIconResId();
    }

    public final int getType() {
        return type;
    }

    public final SavedAction[] getActions() {
        return actions;
    }
}
