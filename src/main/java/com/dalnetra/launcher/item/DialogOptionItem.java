package com.dalnetra.launcher.item;

/**
 * One choice of a settings option dialog, picked by its position.
 */
public class DialogOptionItem extends DialogListItem {
	public DialogOptionItem(String text) {
		super(text);
	}
}
