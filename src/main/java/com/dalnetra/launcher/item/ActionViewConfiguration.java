package com.dalnetra.launcher.item;

import android.content.Context;
import android.content.Intent;

import com.dalnetra.launcher.activity.TagBuilderActivity;
import com.dalnetra.launcher.activity.TriggerTaskSetupActivity;

import org.apache.http.message.BasicNameValuePair;

/**
 * The starting setting of one action of a new task: its code and, for actions that take one, an
 * option name and value.
 */
public class ActionViewConfiguration {
    private final String code;
    private final BasicNameValuePair option;

    public ActionViewConfiguration(String code, BasicNameValuePair option) {
        this.code = code;
        this.option = option;
    }

    public ActionViewConfiguration(String code) {
        this(code, null);
    }

    public final SavedAction toSavedAction() {
        return new SavedAction(code, option == null ? "" : option.getValue());
    }

    /**
     * The intent that creates a new task of the type with the name and actions preloaded: the
     * builder for an NFC task (1), else the trigger setup with the type's layout.
     */
    public static Intent newTaskIntent(Context context, int type, String name, SavedAction[] actions) {
        Intent intent = new Intent(context,
                type == 1 ? TagBuilderActivity.class : TriggerTaskSetupActivity.class);
        if (type != 1) {
            intent.putExtra("com.dalnetra.launcher.new_task_layout_id", TaskLayouts.getLayoutId(type));
        }
        intent.putExtra("com.dalnetra.launcher.new_task_type", type);
        intent.putExtra("com.dalnetra.launcher.PreloadedName", name);
        intent.putExtra("com.dalnetra.launcher.preloadedActions", actions);
        intent.putExtra("com.dalnetra.launcher.EXTRA_TAG_IS_NEW", true);
        return intent;
    }
}
