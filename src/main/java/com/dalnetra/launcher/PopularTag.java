package com.dalnetra.launcher;

import com.dalnetra.launcher.item.SavedAction;

/**
 * A ready-made task: its title, description and icon, its type (1 NFC, else a trigger) and
 * actions.
 */
public class PopularTag {
    private final String title;
    private final String description;
    private final int iconResource;
    private final int type;
    private final SavedAction[] actions;

    public PopularTag(String title, String description, int iconResource, int type,
            SavedAction... actions) {
        this.title = title;
        this.description = description;
        this.iconResource = iconResource;
        this.type = type;
        this.actions = actions;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    public final int getIconResource() {
        return iconResource;
    }

    public final int getType() {
        return type;
    }

    public final SavedAction[] getActions() {
        return actions;
    }
}
