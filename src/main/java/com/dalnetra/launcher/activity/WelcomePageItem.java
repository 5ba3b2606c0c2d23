package com.dalnetra.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalnetra.launcher.item.ActionViewConfiguration;
import com.dalnetra.launcher.item.SavedAction;

/**
 * One welcome page: a title, summary and picture, and the task of the given type that it offers to
 * create (none when it has no actions). Clicking its create button starts that task.
 */
class WelcomePageItem implements View.OnClickListener {
    private final Context context;
    final String title;
    final String summary;
    final int image;
    private final int taskType;
    final SavedAction[] actions;

    WelcomePageItem(Context context, int title, int summary, int image, int taskType,
            ActionViewConfiguration[] configurations) {
        this.context = context;
        this.title = context.getString(title);
        this.summary = context.getString(summary);
        this.image = image;
        this.taskType = taskType;
        actions = new SavedAction[configurations.length];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = configurations[i].toSavedAction();
        }
    }

    /** A page with only a title, e.g. the blank last page. */
    WelcomePageItem(Context context, String title) {
        this.context = context;
        this.title = title;
        this.summary = "";
        this.image = 0;
        this.taskType = 0;
        this.actions = new SavedAction[0];
    }

    @Override
    public void onClick(View view) {
        ((Activity) context).startActivityForResult(
                ActionViewConfiguration.newTaskIntent(context, taskType, title, actions), 1);
    }
}
