package com.dalnetra.launcher.item;

/**
 * A row of a dialog list; DialogListItemAdapter shows its text.
 */
public class DialogListItem {
	private final String	text;

	public DialogListItem(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
