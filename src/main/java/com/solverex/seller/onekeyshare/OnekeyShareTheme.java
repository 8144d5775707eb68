/*
 * Maps integer codes to share theme implementations, with each constant holding one theme
 * instance.
 */
package com.solverex.seller.onekeyshare;

import com.solverex.seller.onekeyshare.themes.classic.ClassicTheme;

public enum OnekeyShareTheme {
	CLASSIC(0, new ClassicTheme());

	private final int value;
	private final ShareTheme impl;

	OnekeyShareTheme(int value, ShareTheme impl) {
		this.value = value;
		this.impl = impl;
	}

	public int getValue() {
		return value;
	}

	public ShareTheme getImpl() {
		return impl;
	}

	public static OnekeyShareTheme fromValue(int value) {
		for (OnekeyShareTheme theme : OnekeyShareTheme.values()) {
			if (theme.value == value) {
				return theme;
			}
		}
		// An unknown code falls back to CLASSIC instead of yielding null.
		return OnekeyShareTheme.CLASSIC;
	}

}
