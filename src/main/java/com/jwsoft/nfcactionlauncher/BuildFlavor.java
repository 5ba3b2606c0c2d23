package com.jwsoft.nfcactionlauncher;

/** The flavour this build is; "tmobileus" hides the airplane-mode NFC setting. */
public final class BuildFlavor {
	public static final String	name	= "standard";

	private BuildFlavor() {
	}
}
