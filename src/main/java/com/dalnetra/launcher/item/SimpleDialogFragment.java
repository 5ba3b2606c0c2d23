package com.dalnetra.launcher.item;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * An alert dialog with what its caller sets: a title, a message, a positive button and a list
 * whose item clicks go to the given listener (which dismisses the dialog itself).
 */
public class SimpleDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
	/** Both are the normal framed dialog style; the list shows whenever an adapter is set. */
	public static final int	DEFAULT_STYLE	= STYLE_NORMAL, TYPE_LIST = STYLE_NORMAL;

	/** Closes the dialog. */
	public final DialogInterface.OnClickListener	defaultClickListener	= this;

	private String							title, message, positiveButton;
	private DialogInterface.OnClickListener	positiveListener;
	private ListAdapter						adapter;
	private AdapterView.OnItemClickListener	itemClickListener;

	public SimpleDialogFragment() {
	}

	public SimpleDialogFragment(int style) {
		setStyle(style, 0);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveButton = text;
		positiveListener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
	}

	public void setListAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnListItemClickListener(AdapterView.OnItemClickListener listener) {
		setOnItemClickListener(listener);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title)
				.setMessage(message);
		if (positiveButton != null) {
			builder.setPositiveButton(positiveButton, positiveListener);
		}
		if (adapter != null) {
			ListView list = new ListView(getActivity());
			list.setAdapter(adapter);
			list.setOnItemClickListener(itemClickListener);
			builder.setView(list);
		}
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dismiss();
	}
}
