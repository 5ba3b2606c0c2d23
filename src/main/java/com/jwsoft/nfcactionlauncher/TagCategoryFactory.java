/*
 * Builds the fixed list of suggested tasks for a category from its id. Ids 1 and 2 each have their
 * own list, and every other id, 3 included, gets the last list. Each PopularTag takes a title, a
 * description, a task type and then its actions in order. HomeTest shows the home screen sending
 * type 6 to trigger setup and type 1 to the tag builder.
 */
package com.jwsoft.nfcactionlauncher;

import com.dalnetra.launcher.PopularTag;
import com.dalnetra.launcher.TagCategory;
import com.dalnetra.launcher.item.SavedAction;

import java.util.Arrays;

/**
 * The popular tags of each category: 1 location profiles, 2 social, 3 phone control.
 */
public final class TagCategoryFactory {
    private TagCategoryFactory() {
    }

    public static TagCategory createCategory(String name, int id) {
        // The default branch also catches ids outside 1..3, so an unknown id never yields null.
        switch (id) {
            case 1:
                // Arrays.asList gives a fixed-size list, so callers cannot add tags to it or
                // remove tags from it.
                return new TagCategory(name, Arrays.asList(
                        new PopularTag("Home", "Bluetooth off and volumes up on home Wi-Fi",
                                3, new SavedAction("002", "D"),
                                new SavedAction("021", "7"), new SavedAction("022", "15")),
                        new PopularTag("Car", "Wi-Fi off and navigation open with the car's Bluetooth",
                                2, new SavedAction("001", "D"),
                                new SavedAction("013", "Navigation")),
                        new PopularTag("Office", "Ringer and media muted at work",
                                5, new SavedAction("021", "0"),
                                new SavedAction("022", "0"))));
            case 2:
                return new TagCategory(name, Arrays.asList(
                        new PopularTag("Party", "Media volume up and the music app open",
                                1, new SavedAction("022", "15"),
                                new SavedAction("013", "Music")),
                        new PopularTag("Meeting", "Ringer and media muted",
                                1, new SavedAction("021", "0"),
                                new SavedAction("022", "0"))));
            default:
                // An action may carry an empty value, as the last action of the first tag in this
                // list does.
                return new TagCategory(name, Arrays.asList(
                        new PopularTag("Bedtime", "Ringer muted and the alarm clock open",
                                1, new SavedAction("021", "0"),
                                new SavedAction("026", "")),
                        new PopularTag("Battery saver", "Wi-Fi and Bluetooth off on low battery",
                                6, new SavedAction("001", "D"),
                                new SavedAction("002", "D"))));
        }
    }
}
