/*
 * Keeps one task's id, name and actions in fields that outlive its views, and copies them into the
 * name field and a string list whenever a view exists. onCreate fills the fields in order: saved
 * instance state, which ends the setup, else a stored task loaded by id, then an imported tag
 * taken as new, then a preloaded name and actions from the arguments. The host activity then
 * drives it through refresh, addActions and clearActions, and reads it back through saveState and
 * hasChanges.
 */
package com.dalnetra.launcher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dalnetra.launcher.activity.ActionListActivity;
import com.dalnetra.launcher.item.SavedAction;
import com.dalnetra.launcher.item.SavedTag;
import com.dalnetra.launcher.util.TagDatabase;
import com.jwsoft.nfcactionlauncher.R;

import java.util.ArrayList;

/**
 * One task of the builder: its name field and its action list. An invalid task (task two not
 * set up yet) shows only the button that converts a saved task into it.
 */
public class TagBuilderFragment extends Fragment implements TextWatcher {
    private static final String EXTRA = "com.dalnetra.launcher.";

    /** A task handed over to be taken in (by onCreate, or by refresh). */
    public SavedTag importedTag;
    public boolean isValid = true;
    public int fragmentNum;
    public boolean hasChanges;

    /** The stored task's id, empty for a task not stored yet. */
    private String tagId = "";
    private String name = "";
    private final ArrayList<SavedAction> actions = new ArrayList<SavedAction>();
    private EditText nameField;
    private ArrayAdapter<String> actionAdapter;
    private View taskViews;
    private View convertButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Each argument defaults to the field's current value, so isValid stays true and
        // fragmentNum stays 0 when the argument is absent.
        isValid = args.getBoolean(EXTRA + "EXTRA_IS_VALID", isValid);
        fragmentNum = args.getInt(EXTRA + "EXTRA_FRAGMENT_NUM", fragmentNum);
        // A restored fragment returns here, so the preloaded name and actions are not applied a
        // second time over the saved ones.
        if (savedInstanceState != null) {
            take((SavedTag) savedInstanceState.getParcelable("task"), true);
            isValid = savedInstanceState.getBoolean("valid");
            hasChanges = savedInstanceState.getBoolean("changes");
            return;
        }
        String id = args.getString(EXTRA + "EXTRA_TAG_ID", args.getString(EXTRA + "EXTRA_TAG_TWO_ID"));
        if (id != null) {
            take(TagDatabase.loadTask(TagDatabase.getInstance(getActivity()).getReadableDatabase(), id),
                    true);
        }
        // An imported or reused task is taken in as a new one.
        if (importedTag == null) {
            importedTag = args.getParcelable(EXTRA + "ImportedTag");
        }
        // With keepId false, tagId stays empty, and the tag's name and actions replace any loaded
        // by id above.
        take(importedTag, false);
        importedTag = null;
        // The preloaded name wins over anything taken in above; failing it, EXTRA_TAG_TWO_NAME is
        // used, and failing both, the current name.
        name = args.getString(EXTRA + "PreloadedName", args.getString(EXTRA + "EXTRA_TAG_TWO_NAME", name));
        Parcelable[] preloaded = args.getParcelableArray(EXTRA + "preloadedActions");
        if (preloaded != null) {
            for (Parcelable action : preloaded) {
                actions.add((SavedAction) action);
            }
        }
    }

    /**
     * A null tag changes nothing; otherwise name and actions are replaced, not merged, and the id
     * is kept only when keepId is set and the tag has one.
     */
    private void take(SavedTag tag, boolean keepId) {
        if (tag != null) {
            tagId = keepId && tag.id != null ? tag.id : "";
            name = tag.name == null ? "" : tag.name;
            actions.clear();
            actions.addAll(tag.actions);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tag_builder, container, false);
        taskViews = view.findViewById(R.id.task_views);
        convertButton = view.findViewById(R.id.convert_button);
        nameField = (EditText) view.findViewById(R.id.tag_name);
        nameField.setText(name);
        nameField.addTextChangedListener(this);
        ListView list = (ListView) view.findViewById(R.id.action_list);
        list.setEmptyView(view.findViewById(R.id.no_actions));
        actionAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(actionAdapter);
        // Fills the adapter, created empty just above, from the fields set in onCreate.
        showActions();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // nameField marks whether a view exists; clearing it makes later showActions and refresh
        // calls update only the fields.
        nameField = null;
    }

    private void showActions() {
        if (nameField != null) {
            taskViews.setVisibility(isValid ? View.VISIBLE : View.GONE);
            convertButton.setVisibility(isValid ? View.GONE : View.VISIBLE);
            // The list is rebuilt from scratch each time, so callers only change the actions list
            // and then call this.
            actionAdapter.clear();
            for (SavedAction action : actions) {
                actionAdapter.add(ActionListActivity.describe(getActivity(), action));
            }
        }
    }

    /** Takes in importedTag, if one was handed over, and shows the task again. */
    public void refresh() {
        // Unlike onCreate, refresh keeps the handed-over tag's id.
        take(importedTag, true);
        importedTag = null;
        if (nameField != null) {
            nameField.setText(name);
        }
        showActions();
    }

    /** Opens the action list; its pick comes back to the activity with request code 1. */
    public void addAction() {
        Intent intent = new Intent(getActivity(), ActionListActivity.class);
        intent.putExtra(EXTRA + "EXTRA_FRAGMENT_NUM", fragmentNum);
        getActivity().startActivityForResult(intent, 1);
    }

    public void addActions(ArrayList<SavedAction> newActions) {
        actions.addAll(newActions);
        hasChanges = true;
        showActions();
    }

    public void clearActions() {
        // Unlike addActions, this does not set hasChanges.
        actions.clear();
        showActions();
    }

    public String getName() {
        return name;
    }

    /** The task as it stands: its id (if stored), name and actions. */
    public SavedTag saveState() {
        // The actions are copied, so later edits in this fragment leave the returned task as it
        // is.
        return new SavedTag(tagId, name, "", new ArrayList<SavedAction>(actions));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back with keepId true, so a stored task keeps its id across
        // recreation.
        outState.putParcelable("task", saveState());
        outState.putBoolean("valid", isValid);
        outState.putBoolean("changes", hasChanges);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The setText in refresh also lands here and marks the task changed; onCreateView sets the
        // text before adding the listener, so showing the view does not.
        name = s.toString();
        hasChanges = true;
    }
}
